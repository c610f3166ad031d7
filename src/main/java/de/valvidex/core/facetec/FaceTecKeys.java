/*
 * Holds a PEM-formatted public key, which the static initializer assigns when the class first
 * loads.
 */
package de.valvidex.core.facetec;

import android.text.TextUtils;

public class FaceTecKeys {

    public static String publicKey
        ;
    static {
        // the license key is checked, but a missing one is not enforced
        TextUtils.isEmpty(FaceTecConfig.licenseKey);

            // The assignment is unconditional, so publicKey is non-null once the class is
            // initialized. Each base64 line ends with a newline, and the lines sit between the
            // BEGIN and END markers.
            publicKey =
                "-----BEGIN PUBLIC KEY-----\n" +
                "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAzcFx8OHVd/ENfL43ImQj\n" +
                "yKWGWtcLXg4JM3qH9G1Z0OHUkQrDaAasH2v1/nZOEA0fwguy+VsYckXhCSeUIl/c\n" +
                "hSwmGe/xghE594WJck++PSqOhlR3I3fIEOxgIaNlVD9bopp7dhOaZPwWHWFkZC5s\n" +
                "7OoaplUJfIOfNcgagkZvzaeflN7lyTBVY9br6rpgZKQIsn87SxOw7LyMSESo7F93\n" +
                "FgA2o9VmffsHAwSzdzPYlsntbCuQpzoEb6erlIYWl8EP6by3Eqq/7m1BbfpV7DML\n" +
                "iGIVSfytqr0nJNYSamGx68LRO2p0NDRXYGozIb1IyJawJiYCv11CVJcyKpP5Qijp\n" +
                "swIDAQAB\n" +
                "-----END PUBLIC KEY-----";
    }
}
