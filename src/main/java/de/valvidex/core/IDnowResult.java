package de.valvidex.core;

/**
 * The outcome of an identification, handed to the listener given to IDnowSDK.startIdent. The
 * status code carries the cancel reason or the error message; it is empty for a finished ident.
 */
public class IDnowResult {

    public enum ResultType {
        FINISHED, CANCELLED, ERROR
    }

    public final ResultType resultType;
    /**
     * Empty for FINISHED; otherwise for example a cancel reason, an HTTP code such as "404",
     * "NETWORK_ERROR" or "ABORTED".
     */
    public final String statusCode;

    public IDnowResult(ResultType resultType, String statusCode) {
        this.resultType = resultType;
        this.statusCode = statusCode;
    }

    public ResultType getResultType() {
        return resultType;
    }

    public String getStatusCode() {
        return statusCode;
    }
}
