package de.dallavex.identityvideo.network;

/**
 * A request whose answer body is ignored; only the status counts.
 */
public class VoidRequest extends NetworkRequest<Void> {

    public interface VoidRequestResultCallback extends NetworkRequest.Callback<Void> {
    }

    public VoidRequest(String url, int mode, VoidRequestResultCallback callback) {
        super(url, mode, callback);
    }

    @Override
    protected Void parse(String body) {
        // The body has already been read in full by execute. The result is always null.
        return null;
    }
}
