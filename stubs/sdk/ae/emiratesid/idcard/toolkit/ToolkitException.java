package ae.emiratesid.idcard.toolkit;

/** Stand-in for the Emirates ID toolkit's error, with its numeric code. */
public class ToolkitException extends Exception {
    private final long code;

    public ToolkitException(long code, String message) {
        super(message);
        this.code = code;
    }

    public long getCode() {
        return code;
    }
}
