/*
 * Shared constants for the identification flow: Intent extra keys, activity request codes,
 * fragment IDs, selfie and OCR step numbers, document type codes and one custom result code.
 * NetworkTestResultFragment passes REQUEST_CODE_VIDEO_SDK to the video SDK when it starts an
 * identification.
 */
package de.dallavex.auto.ui.legacy.need_refactoring;

public class Utils {

    public enum videoTestSender {
        videoTest,
        other
    }

    /**
     * Each extra key string is unique, so two extras stored in the same Bundle never overwrite
     * each other.
     */
    public static final String EXTRA_IS_OCR_RETRY = "extra_is_ocr_retry";
    public static final String EXTRA_VIDEO_TEST_RESULT = "extra_video_test_result";
    public static final String EXTRA_VIDEO_TEST_SENDER = "extra_video_test_sender";
    public static final String EXTRA_IS_ID_NEEDED = "extra_is_id_needed";
    public static final String EXTRA_IS_DL_NEEDED = "extra_is_dl_needed";
    /**
     * The key string is extra_image, not a value derived from the constant's name, so readers must
     * use the constant itself.
     */
    public static final String EXTRA_MEDIA = "extra_image";
    public static final String EXTRA_DOCUMENT = "extra_document";
    public static final String EXTRA_OCR_STEP = "extra_ocr_step";
    public static final String EXTRA_ID_DOCUMENT = "extra_id_document";
    public static final String EXTRA_CAMERA_PROBLEM = "extra_camera_problem";
    public static final String EXTRA_DRIVERS_LICENSE = "extra_drivers_license";
    public static final String EXTRA_SELFIE_STEP = "extra_selfie_step";
    public static final String EXTRA_SELFIE_ERROR = "extra_selfie_error";
    public static final String EXTRA_NAME = "extra_name";
    public static final String EXTRA_REFERENCE_CODE = "extra_reference_code";
    public static final String EXTRA_REDIRECT_URL = "extra_redirect_url";
    public static final String EXTRA_VID_SEQ_PATH = "extra_vid_seq_path";

    /**
     * Request codes are boxed Integer objects, so compare them with equals or unbox them, since ==
     * between two Integers compares references and these values fall outside the usual small-value
     * cache. All fifteen codes are distinct and fit in 16 bits, which FragmentActivity requires
     * for request codes.
     */
    public static final Integer REQUEST_CODE_BARCODE = 9876;
    public static final Integer REQUEST_CODE_CHOOSE_DOCUMENT = 1234;
    public static final Integer REQUEST_CODE_CHOOSE_ID_DOCUMENT = 1468;
    public static final Integer REQUEST_CODE_START_IDENT = 5678;
    public static final Integer REQUEST_CODE_OCR = 1357;
    public static final Integer REQUEST_CODE_VID_SEQ = 2468;
    public static final Integer REQUEST_CODE_VIDEO_CAPTURE = 8642;
    public static final Integer REQUEST_CODE_START_SDK = 7891;
    /**
     * NetworkTestResultFragment passes this code to startIdentification.
     */
    public static final Integer REQUEST_CODE_VIDEO_SDK = 7654;
    public static final Integer REQUEST_CODE_START_VIDEO = 7123;
    public static final Integer REQUEST_CODE_LOGIN_SDK = 7812;
    public static final Integer REQUEST_CODE_VIDEO_TEST_RESULT = 7921;
    public static final Integer REQUEST_CODE_CONFIRM_SELFIE = 7717;
    public static final Integer REQUEST_CODE_CONFIRM_PICTURE = 7719;
    public static final Integer REQUEST_CODE_ACUANT_FLOW = 2404;

    /**
     * Fragment IDs run consecutively from 1 to 10.
     */
    public static final int FRAGMENT_WAIT_ID = 1;
    public static final int FRAGMENT_WAIT2_ID = 2;
    public static final int FRAGMENT_WAIT_SENDING_ID = 3;
    public static final int FRAGMENT_WAIT_VIDEO_ID = 4;
    public static final int FRAGMENT_WAIT_VIDEO2_ID = 5;
    public static final int FRAGMENT_SUCCESS_ID = 6;
    public static final int FRAGMENT_FAILURE_ID = 7;
    public static final int FRAGMENT_FAILURE2_ID = 8;
    public static final int FRAGMENT_FAILURE_NETWORK_ID = 9;
    public static final int FRAGMENT_PERMISSIONS_ID = 10;

    /**
     * Step numbers restart at 1 in each group, so a selfie step and an OCR step can share a value;
     * keep each one under its own extra key, EXTRA_SELFIE_STEP or EXTRA_OCR_STEP.
     */
    public static final int SELFIE_STEP_1 = 1;
    public static final int SELFIE_STEP_2 = 2;

    /**
     * The two driver's licence sides, 1 and 2, come before the two ID card sides, 3 and 4.
     */
    public static final int OCR_STEP_DRIVERS_LICENSE_FRONT = 1;
    public static final int OCR_STEP_DRIVERS_LICENSE_BACK = 2;
    public static final int OCR_STEP_ID_CARD_FRONT = 3;
    public static final int OCR_STEP_ID_CARD_BACK = 4;

    //documents
    public static final int DOCUMENT_GERMAN_DRIVERS_LICENSE = 1;
    /**
     * Document codes run from 1 to 32 without gaps, so the next free code is 33.
     */
    public static final int DOCUMENT_OTHERS_DRIVERS_LICENSE = 2;
    public static final int DOCUMENT_GERMAN_ID = 3;
    public static final int DOCUMENT_OTHER_ID = 4;
    public static final int DOCUMENT_AUSTRIAN_DRIVERS_LICENSE = 5;
    public static final int DOCUMENT_AUSTRIAN_ID = 6;
    public static final int DOCUMENT_US_DRIVERS_LICENSE = 7;
    public static final int DOCUMENT_AUSTRALIAN_DRIVERS_LICENSE = 8;
    public static final int DOCUMENT_GB_DRIVERS_LICENSE = 9;
    public static final int DOCUMENT_CANADIAN_DRIVERS_LICENSE = 10;
    public static final int DOCUMENT_MALAYSIAN_DRIVERS_LICENSE = 11;
    public static final int DOCUMENT_NEWZEALAND_DRIVERS_LICENSE = 12;
    public static final int DOCUMENT_SWEDEN_DRIVERS_LICENSE = 13;
    public static final int DOCUMENT_SWISS_DRIVERS_LICENSE = 14;
    public static final int DOCUMENT_SINGAPUR_DRIVERS_LICENSE = 15;
    public static final int DOCUMENT_SPANISH_DRIVERS_LICENSE = 16;
    public static final int DOCUMENT_REISEPASS = 17;
    public static final int DOCUMENT_CROATIA_ID = 18;
    public static final int DOCUMENT_POLAND_ID = 19;
    public static final int DOCUMENT_ROMANIA_ID = 20;
    public static final int DOCUMENT_SLOWAKIA_ID = 21;
    public static final int DOCUMENT_SLOWENIA_ID = 22;
    public static final int DOCUMENT_CZECH_ID = 23;
    public static final int DOCUMENT_NIGERIAN_DRIVERS_LICENSE = 24;
    public static final int DOCUMENT_PANAMA_DRIVERS_LICENSE = 25;
    public static final int DOCUMENT_OTHER_EU_ID = 26;
    public static final int DOCUMENT_SWISS_ID = 27;
    public static final int DOCUMENT_RESIDENCE_PERMIT = 28;
    public static final int DOCUMENT_ICELAND_DRIVERS_LICENSE = 29;
    public static final int DOCUMENT_LIECHTENSTEIN_DRIVERS_LICENSE = 30;
    public static final int DOCUMENT_NORWAY_DRIVERS_LICENSE = 31;
    public static final int DOCUMENT_CYPRUS_ID = 32;

    /**
     * This value is negative and differs from the platform's RESULT_OK (-1), RESULT_CANCELED (0)
     * and RESULT_FIRST_USER (1), so it cannot be mistaken for any of them.
     */
    public static final int RESULT_CLOSE_APP = -5;

}
