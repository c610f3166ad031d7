package com.facetec.sdk;

/**
 * Stand-in for the FaceTec SDK's internal string helper, which the code calls as
 * new StringBuilder(String).
 */
public final class a0 {

    public static StringBuilder a(String start) {
        return new StringBuilder(start);
    }
}
