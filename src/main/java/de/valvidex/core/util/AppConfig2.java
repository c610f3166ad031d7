/*
 * Holds a process-wide configuration object whose settings start as null and are filled in from
 * outside. getInstance creates the shared instance on first use and hands the same one to every
 * later caller. The getters turn unset settings into fixed defaults, so callers never get null
 * from them. replaceTransactionNumber fills a placeholder in text with the transaction number of
 * the current capture session.
 */
package de.valvidex.core.util;

import de.valvidex.core.dto.CaptureSessionData;

import java.util.List;

/**
 * Holds configuration values for the IDnow SDK and the defaults used when a value is not set.
 */
public class AppConfig2 {

    public static String cachedTemplate;

    /**
     * Primitive, so it starts at 0 instead of null and needs no default.
     */
    public int attemptCount;

    public Boolean skipIntro;

    public Boolean showHints;

    public Boolean compactLayout;

    public Boolean autoCapture;

    public Boolean qrScanEnabled;

    public Integer cornerThreshold;

    public Boolean bioEnabled;

    public Integer frameRate;

    public Integer maxImageSize;

    public Integer minImageSize;

    public String supportEmail;

    public List<String> allowedCodes;

    public String region;

    public Integer maxAttempts;

    public Integer durationMillis;

    public Integer cornerRadius;

    public String language;

    public Integer timeoutSeconds;

    public Boolean recordAudio;

    public Boolean vibrate;

    public Boolean soundEnabled;

    public Boolean debugMode;

    public Boolean livenessEnabled;

    public Boolean flashlightEnabled;

    public Boolean autoRotate;

    public Integer pollIntervalMs;

    public Integer readTimeoutInMs;

    public String baseUrl;

    public String apiKey;

    public Boolean isConsentV2Enabled;

    public Boolean alternativeFlowEnabled;

    public Boolean autoRetryEnabled;

    public Integer autoRetryDelayMs;

    public Boolean flashlightOffByDefault;

    public int ocrVersion;

    public static String ratingAppId;

    public String ratingType;

    public String ratingServiceUrl;

    public static AppConfig2 instance;

    public static AppConfig2 getInstance() {
        // Locking on the class keeps two threads from each creating an instance on first use.
        synchronized (AppConfig2.class) {
            if (EmptyChecks.isNull(AppConfig2.instance)) {
                AppConfig2.instance = new AppConfig2();

            }
        }
        return AppConfig2.instance;

    }

    public Integer getCornerRadius() {
        // An unset radius falls back to 25, which applyCornerRadius treats as dp.
        return cornerRadius == null ? Integer.valueOf(25) : cornerRadius;
    }

    public int getDurationMillis() {
        // An unset duration falls back to 3000; a set value is unboxed.
        return durationMillis == null ? 3000 : durationMillis;
    }

    public Integer getCornerThreshold() {
        return cornerThreshold == null ? Integer.valueOf(70) : cornerThreshold;
    }

    public boolean isSkipIntro() {
        // A null flag counts as false, here and in the three similar checks below.
        return (skipIntro != null && skipIntro);
    }

    public boolean isShowHints() {
        return (showHints != null && showHints);
    }

    public boolean isCompactLayout() {
        return (compactLayout != null && compactLayout);
    }

    public boolean isAlternativeFlowEnabled() {
        return (alternativeFlowEnabled != null && alternativeFlowEnabled);
    }

    public final String replaceTransactionNumber(String sentence) {
        // Every occurrence is replaced: with transaction number ABC-1, "Ref ${transactionnumber}"
        // becomes "Ref ABC-1"; a null or blank number removes the placeholder; null or
        // placeholder-free text is returned unchanged.
        if (sentence != null && sentence.contains("${transactionnumber}")) {
            String transactionNumber = CaptureSessionData.getInstance().transactionNumber;
            transactionNumber = EmptyChecks.isBlank(transactionNumber) ? "" : transactionNumber;
            sentence = sentence.replace("${transactionnumber}", transactionNumber);
        }

        return sentence;
    }
}
