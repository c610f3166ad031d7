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

/**
 * Process-wide mutable capture state shared through one instance; all fields are public and set
 * directly by callers.
 */
public class CaptureSessionData {
    /**
     * Guards only the lazy creation in getInstance, not reads or writes of the fields.
     */
    public static final Object lock = new Object();
    /**
     * Public, so callers can also replace or clear the shared instance without taking the lock.
     */
    public static CaptureSessionData instance;
    public IDnowQesApprovalPhrase[] qesApprovalPhrases;
    public List<IDnowIntroItemData> introItems;
    public IDnowCustomLogData customLogData;
    public IDnowRecording recording;
    public IDnowClientInfo clientInfo;

    public String sessionId;
    public int timeout;
    public Frame extraFrame1;
    public Frame extraFrame2;
    public Frame extraFrame3;
    public Frame frontImage;
    public Frame backImage;
    public Frame documentImage;

    public ImageData imageData;
    public Frame frontCaptureDefault;
    public Frame backCaptureDefault;
    public Quad quad1;
    public Quad quad2;
    public int frameWidth;
    public int frameHeight;
    public byte[] frontBytes;
    public byte[] backBytes;
    public byte[] defaultBytes;
    public byte[] extraBytes;
    public List<UserInputField> userInputFields;

    public String[] stringArray;
    public String text1;
    public String text2;
    public String text3;
    public String text4;
    public String text5;
    public String text6;
    public int intValue1;
    public String text7;
    public String text8;
    public String text9;
    public String text10;
    public String text11;
    public String text12;
    public String text13 = "";
    public String text14 = "";
    public String text15 = "";
    public String text16 = "";
    public String text17 = "";
    public String text18 = "";
    public String text19 = "";
    public String text20 = "";
    public String text21 = "";
    public boolean flag1 = false;
    public String text22 = "";
    public String text23 = "";
    public String text24 = "";
    public String text25 = "";
    public String text26 = "";
    public boolean flag2 = false;

    public Object payload;

    /**
     * Checking and creating under the lock means concurrent first calls still get one instance.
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
     * Re-encodes the stored frame for the given state and side; returns null when that frame is
     * absent.
     */
    public byte[] getDocumentBytes(SessionState state, int side) {
        ImageProcessor imageProcessor = IDnowOrchestrator.getInstance().imageProcessor;
        Frame frame;
        // Unlike getBytesForState and getCaptureFor, the SECURITY_FEATURE states also map to the
        // front and back frames here.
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
                return imageProcessor.encode(imageProcessor.decode(frame.data, frame.width, frame.height), side);

            case BACK_DOCUMENT_IMAGE_CAPTURE:
            case BACK_SEGMENTATION:
            case BACK_CLASSIFICATION:
            case BACK_OCR:
            case BACK_SECURITY_FEATURE:
                frame = backImage;
                if (frame == null) {
                    return null;
                }
                return imageProcessor.encode(imageProcessor.decode(frame.data, frame.width, frame.height), side);

            // Every state not listed above, including all non-document states, falls back to
            // documentImage.
            default:
                frame = documentImage;
                if (frame == null) {
                    return null;
                }
                return imageProcessor.encode(imageProcessor.decode(frame.data, frame.width, frame.height), side);
        }
    }

    /**
     * Returns the raw byte arrays without re-encoding; SECURITY_FEATURE states fall to
     * defaultBytes here.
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
     * In compact layout, builds a new Frame from frontBytes and the shared frame size on each
     * call; otherwise returns the stored default capture.
     */
    public Frame getFrontCapture() {
        if (AppConfig2.getInstance().isCompactLayout()) {
            // A null orientation counts as 0.
            int orientation = IDnowOrchestrator.getInstance().orientation == null ? 0 : IDnowOrchestrator.getInstance().orientation.value;
            return new Frame(this.frontBytes, this.frameWidth, this.frameHeight, 4, orientation);
        } else {
            return frontCaptureDefault;
        }
    }

    public IDnowRecording getRecording() {
        return recording;
    }

    /**
     * A timeout of 0 means unset, so 15 seconds is used; a set value of 20 returns 20.
     */
    public int getTimeoutSeconds() {
        if (timeout == 0) {
            return 15;
        } else {
            return timeout;
        }
    }

    /**
     * Mirrors getFrontCapture, using backBytes and backCaptureDefault.
     */
    public Frame getBackCapture() {
        if (AppConfig2.getInstance().isCompactLayout()) {
            int orientation = IDnowOrchestrator.getInstance().orientation == null ? 0 : IDnowOrchestrator.getInstance().orientation.value;
            return new Frame(this.backBytes, this.frameWidth, this.frameHeight, 4, orientation);
        } else {
            return backCaptureDefault;
        }
    }

    /**
     * Same state grouping as getBytesForState, but returns Frame objects instead of bytes.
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
}
