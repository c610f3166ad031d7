package ae.emiratesid.idcard.toolkit.datamodel;

/** Stand-in for the Emirates ID toolkit's response status. */
public enum ResponseStatus {
    SUCCESS
}
