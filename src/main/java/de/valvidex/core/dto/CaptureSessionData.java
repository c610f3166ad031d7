/*
 * Process-wide store for one capture session, reached through getInstance. Its public fields hold
 * settings, the user's entered values, and the captured document and face frames with their
 * encoded bytes. setImage and setBytes store captures by session state, sharing the private side
 * mapping of states to front, back, face or other. Readers fetch captures by state through
 * getCaptureFor, getBytesForState and getDocumentBytes. They can also use getFrontCapture and
 * getBackCapture, which depend on the layout setting. Only getInstance is synchronized; the fields
 * carry no locking of their own.
 */
package de.valvidex.core.dto;

import de.valvidex.ai.websocket.SessionState;
import de.valvidex.ai.websocket.additionalDocument.UserInputField;
import de.valvidex.core.IDnowOrchestrator;
import de.valvidex.core.data.Frame;
import de.valvidex.core.data.ImageData;
import de.valvidex.core.data.ImageProcessor;
import de.valvidex.core.data.rest.IDnowClientInfo;
import de.valvidex.core.data.rest.IDnowCustomLogData;
import de.valvidex.core.data.rest.IDnowIntroItemData;
import de.valvidex.core.data.rest.IDnowQesApprovalPhrase;
import de.valvidex.core.data.rest.IDnowRecording;
import de.valvidex.core.util.AppConfig2;
import de.valvidex.core.util.Quad;

import java.util.List;

public class CaptureSessionData {
    /**
     * Monitor for getInstance, held only while checking and creating the instance.
     */
    public static final Object lock = new Object();
    /**
     * Created lazily on the first getInstance call. Because it is public and non-final, code can
     * also read or assign it directly without the lock.
     */
    public static CaptureSessionData instance;
    public IDnowQesApprovalPhrase[] qesApprovalPhrases;
    public List<IDnowIntroItemData> introItems;
    public IDnowCustomLogData customLogData;
    public IDnowRecording recording;
    public IDnowClientInfo clientInfo;

    public String sessionId;
    /**
     * In seconds. Zero means unset, and getTimeoutSeconds then reports 15.
     */
    public int timeout;
    public Frame frontCaptureSecondary;
    public Frame backCaptureSecondary;
    public Frame selfieFrame;
    public Frame frontImage;
    public Frame backImage;
    public Frame documentImage;

    public ImageData additionalDocument;
    public Frame frontCaptureDefault;
    public Frame backCaptureDefault;
    public Quad frontQuad;
    public Quad backQuad;
    /**
     * Set by every setBytes call whatever the side, so all sides share one size.
     */
    public int frameWidth;
    public int frameHeight;
    public byte[] frontBytes;
    public byte[] backBytes;
    public byte[] defaultBytes;
    public byte[] extraBytes;
    public byte[] cachedFaceBytes;
    public List<UserInputField> userInputFields;

    public String[] faceTecImages;
    public String configurationJson;
    public String countryCode;
    public String phonePrefix;
    public String phoneNumber;
    public String otpCode;
    public String nfcVerificationCode;
    public int captureIndex;
    public String nfcAuthFirstParameter;
    public String nfcAuthSecondParameter;
    public String nfcAuthThirdParameter;
    /**
     * The document whose chip is checked, as the server describes it before the check.
     */
    public String nfcDocumentType;
    public String nfcIssuingCountry;
    public String nfcDocumentNumber;
    public String nfcDateOfExpiry;
    public String faceTecSessionToken;
    public String signDocumentPath;
    public String transactionNumber;
    /**
     * These fields start as empty strings or false rather than null.
     */
    public String fullName = "";
    public String phoneCountryCode = "";
    public String savedPhoneNumber = "";
    public String confirmedPrefix = "";
    public String confirmedNumber = "";
    public String confirmedCountryIso = "";
    public String otpRequestType = "";
    public String signingType = "";
    public String userName = "";
    public boolean nfcSupported = false;
    public String documentUrl = "";
    public String termsAndConditionsUrl = "";
    public String privacyPolicyUrl = "";
    public String text25 = "";
    public String text26 = "";
    public boolean bankTransferConfirmed = false;

    public Object payload;
    /**
     * The kind of document the document component asks for (e.g. a utility bill).
     */
    public String documentType;
    /**
     * Luma mask of the last photo capture.
     */
    public Frame mask;

    /**
     * Takes the lock on every call, so two threads calling for the first time at once still get
     * the same object.
     */
    public static CaptureSessionData getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new CaptureSessionData();
            }
            return instance;
        }
    }

    /**
     * Picks the front frame for front states and the back frame for back states, security-feature
     * states included here. Any other state uses documentImage. The chosen frame's raw data is
     * converted with its width and height and JPEG-encoded, with side passed through to
     * encodeJpeg. Returns null when the chosen frame is unset. The security-feature states are
     * grouped with front and back here but fall to the default in getCaptureFor and side.
     */
    public byte[] getDocumentBytes(SessionState state, int side) {
        ImageProcessor imageProcessor = IDnowOrchestrator.getInstance().imageProcessor;
        Frame frame;
        switch (state) {
            case FRONT_DOCUMENT_IMAGE_CAPTURE:
            case FRONT_SEGMENTATION:
            case FRONT_CLASSIFICATION:
            case FRONT_SECURITY_FEATURE:
            case FRONT_OCR:
                frame = frontImage;
                if (frame == null) {
                    return null;
                }
                return imageProcessor.encodeJpeg(imageProcessor.createImageData(frame.data, frame.width, frame.height), side);

            case BACK_DOCUMENT_IMAGE_CAPTURE:
            case BACK_SEGMENTATION:
            case BACK_CLASSIFICATION:
            case BACK_OCR:
            case BACK_SECURITY_FEATURE:
                frame = backImage;
                if (frame == null) {
                    return null;
                }
                return imageProcessor.encodeJpeg(imageProcessor.createImageData(frame.data, frame.width, frame.height), side);

            default:
                frame = documentImage;
                if (frame == null) {
                    return null;
                }
                return imageProcessor.encodeJpeg(imageProcessor.createImageData(frame.data, frame.width, frame.height), side);
        }
    }

    /**
     * Returns the stored bytes without encoding. Security-feature and face states fall to
     * defaultBytes, so bytes that setBytes stored for a face state in cachedFaceBytes are not
     * returned here.
     */
    public byte[] getBytesForState(SessionState state) {
        switch (state) {
            case FRONT_DOCUMENT_IMAGE_CAPTURE:
            case FRONT_SEGMENTATION:
            case FRONT_CLASSIFICATION:
            case FRONT_OCR:
                return frontBytes;
            case BACK_DOCUMENT_IMAGE_CAPTURE:
            case BACK_SEGMENTATION:
            case BACK_CLASSIFICATION:
            case BACK_OCR:
                return backBytes;
            default:
                return defaultBytes;
        }
    }

    /**
     * With the compact layout, builds a new Frame on each call from frontBytes and the shared
     * frameWidth and frameHeight. The size used is therefore from whichever setBytes call ran
     * last, front or not. Otherwise returns frontCaptureDefault as stored.
     */
    public Frame getFrontCapture() {
        if (AppConfig2.getInstance().isCompactLayout()) {
            // Orientation is read from the orchestrator at call time, not stored with the bytes.
            int orientation = IDnowOrchestrator.getInstance().orientation;
            return new Frame(this.frontBytes, this.frameWidth, this.frameHeight, 4, orientation);
        } else {
            return frontCaptureDefault;
        }
    }

    public IDnowRecording getRecording() {
        return recording;
    }

    /**
     * Treats zero as unset: timeout 0 gives 15 and timeout 30 gives 30. A negative value is
     * returned unchanged.
     */
    public int getTimeoutSeconds() {
        if (timeout == 0) {
            return 15;
        } else {
            return timeout;
        }
    }

    /**
     * Mirrors getFrontCapture for the back side, using backBytes with the same shared size.
     */
    public Frame getBackCapture() {
        if (AppConfig2.getInstance().isCompactLayout()) {
            int orientation = IDnowOrchestrator.getInstance().orientation;
            return new Frame(this.backBytes, this.frameWidth, this.frameHeight, 4, orientation);
        } else {
            return backCaptureDefault;
        }
    }

    /**
     * Returns the raw frame without encoding. Face states fall to documentImage, so a frame that
     * setImage stored as the selfie is not returned here.
     */
    public Frame getCaptureFor(SessionState state) {
        switch (state) {
            case FRONT_DOCUMENT_IMAGE_CAPTURE:
            case FRONT_SEGMENTATION:
            case FRONT_CLASSIFICATION:
            case FRONT_OCR:
                return frontImage;
            case BACK_DOCUMENT_IMAGE_CAPTURE:
            case BACK_SEGMENTATION:
            case BACK_CLASSIFICATION:
            case BACK_OCR:
                return backImage;
            default:
                return documentImage;
        }
    }

    public String getCurrentSessionId() {
        return sessionId;
    }

    public void setMask(SessionState state, Frame mask) {
        this.mask = mask;
    }

    /**
     * Stores a photo capture by the state it was taken in, grouped as getCaptureFor reads it; a
     * capture in a face state is the selfie.
     */
    public void setImage(SessionState state, Frame frame) {
        // side returns 0 to 3, so every result other than 0, 1 or 2 lands in documentImage,
        // including that for a null state.
        switch (side(state)) {
            case 0: frontImage = frame; break;
            case 1: backImage = frame; break;
            case 2: selfieFrame = frame; break;
            default: documentImage = frame;
        }
    }

    /**
     * Stores a photo capture's encoded bytes by state, grouped as getBytesForState reads them; a
     * face state's bytes are the cached face image. The size is kept for the compact frames.
     */
    public void setBytes(SessionState state, byte[] bytes, int width, int height) {
        switch (side(state)) {
            case 0: frontBytes = bytes; break;
            case 1: backBytes = bytes; break;
            case 2: cachedFaceBytes = bytes; break;
            default: defaultBytes = bytes;
        }
        // The size is stored for every state, so a later call for another side overwrites the size
        // the compact front or back frame will use.
        frameWidth = width;
        frameHeight = height;
    }

    /**
     * Maps a state to 0 for front, 1 for back, 2 for face and 3 for anything else. Null is checked
     * first because switching on a null enum throws NullPointerException.
     */
    private static int side(SessionState state) {
        if (state == null) {
            return 3;
        }
        switch (state) {
            case FRONT_DOCUMENT_IMAGE_CAPTURE:
            case FRONT_SEGMENTATION:
            case FRONT_CLASSIFICATION:
            case FRONT_OCR:
                return 0;
            case BACK_DOCUMENT_IMAGE_CAPTURE:
            case BACK_SEGMENTATION:
            case BACK_CLASSIFICATION:
            case BACK_OCR:
                return 1;
            case FACE_LIVENESS:
            case FACE_LOOKLEFT_IMAGE_VERIFICATION:
            case FACE_LOOKRIGHT_IMAGE_VERIFICATION:
            case FACE_FRONTAL_IMAGE_VERIFICATION:
            case FACE_COMPARISON:
                return 2;
            default:
                return 3;
        }
    }
}
