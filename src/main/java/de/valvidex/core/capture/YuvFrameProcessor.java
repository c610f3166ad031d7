/*
 * Turns camera images into byte frames laid out as a full luma plane followed by interleaved V/U
 * pairs, and hands each one, with a second frame object, to the listener's onSecurityFrame. The
 * listener is cast to CameraCapture at every use. Still captures arrive through CaptureCallback
 * and analysis frames through FrameAnalyzer, which drops frames by the listener's timing fields
 * and pause flag; both run convertFrame. BitmapConsumer is a third path that converts ARGB bitmaps
 * into the same layout at the capture size. The shared CaptureSize is set by the first converted
 * image while a side is -1, and the bitmap path and timer wait for that.
 */
package de.valvidex.core.capture;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.media.Image;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.ImageProxy;

import de.valvidex.core.IDnowOrchestrator;
import de.valvidex.core.data.Frame;
import de.valvidex.core.data.ImageData;
import de.valvidex.core.data.ImageProcessor;
import de.valvidex.core.util.DefaultCountdownListener;
import de.valvidex.core.util.TimerControl;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class YuvFrameProcessor {
    /**
     * Receives converted frames and capture errors; code here casts it to CameraCapture, so any
     * other implementation fails with ClassCastException.
     */
    public final FrameListener listener;
    /**
     * Stays at -1 until convertFrame records the first image's dimensions; deliverBitmap resizes
     * to it.
     */
    public final CaptureSize settings;

    public YuvFrameProcessor(FrameListener frameListener, CaptureSize captureSize) {
        this.listener = frameListener;
        this.settings = captureSize;
    }

    public interface FrameListener {
    }

    public interface BitmapListener {
    }

    public interface SizeSource {
    }

    public class CaptureCallback extends ImageCapture.OnImageCapturedCallback {
        @Override
        public void onCaptureSuccess(ImageProxy imageProxy) {
            super.onCaptureSuccess(imageProxy);
            try {
                // convertFrame closes the proxy itself; the finally block closes it on the error
                // path too.
                YuvFrameProcessor.convertFrame(YuvFrameProcessor.this, imageProxy);
            } catch (Exception e) {
                FrameListener frameListener = YuvFrameProcessor.this.listener;
                // Processing failures are reported as an ImageCaptureException with error code 0
                // and the thrown exception's cause, through the same listener method as camera
                // errors.
                ImageCaptureException imageCaptureException = new ImageCaptureException(0, "Exception thrown while processing image", e.getCause());
                ((CameraCapture) frameListener).onCaptureError(imageCaptureException);
            } finally {
                imageProxy.close();
            }
        }

        @Override
        public void onError(ImageCaptureException imageCaptureException) {
            super.onError(imageCaptureException);
            ((CameraCapture) YuvFrameProcessor.this.listener).onCaptureError(imageCaptureException);
        }
    }

    public class FrameAnalyzer implements ImageAnalysis.Analyzer {
        @Override
        public void analyze(ImageProxy imageProxy) {
            CameraCapture cameraCapture = (CameraCapture) YuvFrameProcessor.this.listener;
            long currentTimeMillis = System.currentTimeMillis();
            // A frame is admitted once timestamp plus startTime has been reached: timestamp 1000
            // and startTime 500 drop a frame at 1499 and admit one at 1500.
            long lastCaptureTime = cameraCapture.timestamp;
            // -1 lets a frame through at once, -2 holds every frame back
            if (lastCaptureTime == -1L
                    || (lastCaptureTime != -2L && lastCaptureTime + cameraCapture.startTime <= currentTimeMillis)) {
                // Even an admitted frame is dropped while the listener is paused.
                if (!((CameraCapture) YuvFrameProcessor.this.listener).paused) {
                    try {
                        YuvFrameProcessor.convertFrame(YuvFrameProcessor.this, imageProxy);
                        // convertFrame has already closed the proxy, so returning skips the close
                        // below.
                        return;
                    } catch (Exception e) {
                        // A failed analysis frame is closed and dropped without notifying the
                        // listener.
                        imageProxy.close();
                        return;
                    }
                }
            }
            // Every path closes the proxy; CameraX analysis delivers no further frame until the
            // current one is closed.
            imageProxy.close();
        }
    }

    /**
     * CaptureTimerListener requests bitmaps for this consumer on each tick, passing the consumer
     * along.
     */
    public class BitmapConsumer implements BitmapListener {
        public final DefaultCountdownListener helper;
        public final SizeSource settings;
        public final ImageProcessor dataStore;
        /**
         * Handle to the running timer; CaptureTimerListener.onFinish sets it to null.
         */
        public TimerControl callback;

        public BitmapConsumer(SizeSource sizeSource) {
            helper = new DefaultCountdownListener();
            this.settings = sizeSource;
            // Resizing goes through the orchestrator singleton's processor, read once at
            // construction.
            this.dataStore = IDnowOrchestrator.getInstance().imageProcessor;
        }

        YuvFrameProcessor getProcessor() {
            return YuvFrameProcessor.this;
        }

        // Scales the bitmap to the capture size, converts it from ARGB to NV21 and passes it on.
        public void deliverBitmap(Bitmap bitmap) {
            // Null bitmaps and an unknown capture size are ignored, so nothing is delivered before
            // convertFrame has run once.
            if (bitmap != null) {
                int targetWidth = YuvFrameProcessor.this.settings.width;
                if (!(targetWidth == -1 ||
                        YuvFrameProcessor.this.settings.height == -1)) {
                    // resize receives height before width; a null result or a result without a
                    // bitmap ends the call with no frame.
                    ImageData resized = this.dataStore.resize(new ImageData(bitmap), YuvFrameProcessor.this.settings.height, targetWidth);
                    if (resized != null) {
                        Bitmap scaled = resized.bitmap;
                        if (scaled != null) {
                            int width = scaled.getWidth();
                            int height = scaled.getHeight();
                            int[] pixels = new int[(width * height)];
                            scaled.getPixels(pixels, 0, width, 0, 0, width, height);
                            // One luma byte per pixel plus one V/U pair per 2x2 block: 320x240
                            // needs 115200 bytes, with chroma starting at index 76800.
                            byte[] yuv = new byte[(((width * height) * 3) / 2)];
                            int yIndex = 0;
                            int uvIndex = width * height;
                            int pixelIndex = 0;
                            for (int row = 0; row < height; row++) {
                                for (int column = 0; column < width; column++) {
                                    int color = pixels[pixelIndex];
                                    // The masks drop alpha and take red, green and blue from the
                                    // 0xAARRGGBB pixel.
                                    int red = (color & 16711680) >> 16;
                                    int green = (color & 65280) >> 8;
                                    int blue = color & 255;
                                    // Integer BT.601 formulas with rounding: white (255,255,255)
                                    // gives Y = ((56100 + 128) >> 8) + 16 = 235 and U = V = 128.
                                    int yValue = (((((red * 66) + (green * 129)) + (blue * 25)) + 128) >> 8) + 16;
                                    int uValue = (((((red * -38) - (green * 74)) + (blue * 112)) + 128) >> 8) + 128;
                                    int vValue = (((((red * 112) - (green * 94)) - (blue * 18)) + 128) >> 8) + 128;
                                    int nextPixel = pixelIndex + 1;
                                    if (yValue < 0) {
                                        yValue = 0;
                                    } else if (yValue > 255) {
                                        yValue = 255;
                                    }
                                    int nextY = yIndex + 1;
                                    yuv[yIndex] = (byte) yValue;
                                    // Chroma is written only for pixels on even rows with even
                                    // pixelIndex, V before U, and uvIndex then advances by two.
                                    if (row % 2 == 0 && pixelIndex % 2 == 0) {
                                        int nextUv = uvIndex + 1;
                                        if (vValue < 0) {
                                            vValue = 0;
                                        } else if (vValue > 255) {
                                            vValue = 255;
                                        }
                                        yuv[uvIndex] = (byte) vValue;
                                        uvIndex = nextUv + 1;
                                        if (uValue < 0) {
                                            uValue = 0;
                                        } else if (uValue > 255) {
                                            uValue = 255;
                                        }
                                        yuv[nextUv] = (byte) uValue;
                                    }
                                    yIndex = nextY;
                                    pixelIndex = nextPixel;
                                }
                            }
                            // Both frames wrap the same yuv array.
                            Frame frame = new Frame(yuv, YuvFrameProcessor.this.settings.height,
                                    targetWidth, 4, 0);
                            Frame yuvFrame = new Frame(yuv, YuvFrameProcessor.this.settings.height,
                                    targetWidth, 4, 0);
                            FrameListener frameListener = YuvFrameProcessor.this.listener;
                            ((CameraCapture) frameListener).onSecurityFrame(frame, yuvFrame);
                        }
                    }
                }
            }
        }
    }

    // Packs the image planes into one buffer, applies the rotation and passes the frames to the listener.
    public static void convertFrame(YuvFrameProcessor yuvFrameProcessor, ImageProxy imageProxy) {
        // A proxy without an Image is only closed at the end.
        Image image = imageProxy.getImage();
        if (image != null) {
            int width = image.getWidth();
            int height = image.getHeight();
            // Only an image arriving while a side is -1 sets the size; later images of other sizes
            // leave it unchanged.
            if (yuvFrameProcessor.settings.width == -1 || yuvFrameProcessor.settings.height == -1) {
                yuvFrameProcessor.settings.width = width;
                yuvFrameProcessor.settings.height = height;
            }
            Image.Plane[] planes = image.getPlanes();
            ByteBuffer yBuffer = planes[0].getBuffer();
            ByteBuffer uBuffer = planes[1].getBuffer();
            ByteBuffer vBuffer = planes[2].getBuffer();
            int planeWidth = image.getWidth();
            int planeHeight = image.getHeight();
            int bitsPerPixel = ImageFormat.getBitsPerPixel(image.getFormat());
            int rowStride = planes[0].getRowStride();
            int pixelStride = planes[1].getPixelStride();
            // For a 12-bit format such as YUV_420_888, 640x480 gives 460800 bytes.
            byte[] data = new byte[((planeWidth * planeHeight * bitsPerPixel) / 8)];
            // Read before any copying, so it is the Y buffer's full readable length, which later
            // sizes the luma-only frame.
            int yRemaining = yBuffer.remaining();
            int rowPadding = rowStride - planeWidth;
            int offset;
            // Without row padding the whole plane is one bulk read and luma ends at width*height.
            if (planeWidth == rowStride) {
                yBuffer.get(data, 0, planeWidth * planeHeight);
                offset = planeWidth * planeHeight;
            } else {
                int rowOffset = 0;
                for (int row = 0; row < planeHeight; row++) {
                    yBuffer.get(data, rowOffset, planeWidth);
                    rowOffset += planeWidth;
                    // Rows are copied one at a time with their padding skipped; the loop stops
                    // when skipping would move the position past the limit, which Buffer.position
                    // rejects with an exception.
                    if (yBuffer.limit() <= yBuffer.position() + rowPadding) {
                        break;
                    }
                    ((Buffer) yBuffer).position(yBuffer.position() + rowPadding);
                }
                // Chroma starts here, at width times the number of rows copied.
                offset = rowOffset;
            }
            int chromaRows = planeHeight / 2;
            int chromaWidth;
            // Planar chroma (pixel stride 1) takes width/2 samples per plane row; otherwise whole
            // width-byte rows are read from the V buffer.
            if (pixelStride == 1) {
                chromaWidth = planeWidth / 2;
            } else {
                chromaWidth = planeWidth;
            }
            int index = offset;
            // For interleaved planes, copies one chroma row fewer than half the height; the last
            // row is handled after the loop.
            for (int chromaRow = 0; chromaRow < chromaRows - (pixelStride == 1 ? 0 : 1); chromaRow++) {
                if (pixelStride == 1) {
                    int writeIndex = index;
                    for (int column = 0; column < chromaWidth; column++) {
                        int nextIndex = writeIndex + 1;
                        // V then U per sample, so 640 wide gives 320 pairs filling 640 bytes per
                        // row.
                        data[writeIndex] = vBuffer.get();
                        int afterIndex = nextIndex + 1;
                        data[nextIndex] = uBuffer.get();
                        // After a row's last sample both buffers skip their row padding, except
                        // after the final row, where that skip could pass the limit.
                        if (column == chromaWidth - 1 && chromaRow < chromaRows - 1) {
                            ((Buffer) uBuffer).position(uBuffer.position() + planes[1].getRowStride() - chromaWidth);
                            ((Buffer) vBuffer).position(vBuffer.position() + planes[2].getRowStride() - chromaWidth);
                        }
                        writeIndex = afterIndex;
                    }
                    index = writeIndex;
                } else {
                    // Copies chromaWidth bytes of the V buffer per row, then skips rowPadding, the
                    // Y plane's padding.
                    vBuffer.get(data, index, chromaWidth);
                    ((Buffer) vBuffer).position(vBuffer.position() + rowPadding);
                    index += chromaWidth;
                }
            }
            if (pixelStride != 1) {
                // The last interleaved row copies chromaWidth - pixelStride + 1 bytes, 639 for 640
                // wide with stride 2.
                vBuffer.get(data, index, (chromaWidth - pixelStride) + 1);
            }
            int rotationDegrees = imageProxy.getImageInfo().getRotationDegrees();
            if (rotationDegrees != 0) {
                // Only 90, 180 and 270 pass; other nonzero values throw, which the still-capture
                // path reports and the analyzer drops.
                if (rotationDegrees < 0 || rotationDegrees >= 360 || rotationDegrees % 90 != 0) {
                    throw new IllegalArgumentException("0 <= rotation < 360, rotation % 90 == 0");
                }
                byte[] rotated = new byte[data.length];
                int frameSize = width * height;
                boolean flipX = true;
                // Traced: 90 swaps axes and mirrors x, so outX = height-1-row and outY = column;
                // 180 mirrors both, outX = width-1-column and outY = height-1-row; 270 swaps and
                // mirrors y, outX = row and outY = width-1-column.
                boolean swapAxes = rotationDegrees % 180 != 0;
                if (rotationDegrees % 270 == 0) {
                    flipX = false;
                }
                boolean flipY = rotationDegrees >= 180;
                for (int row = 0; row < height; row++) {
                    for (int column = 0; column < width; column++) {
                        int yIn = (row * width) + column;
                        int uvRowOffset = (row >> 1) * width;
                        // A pixel's chroma pair comes from its row halved and its column rounded
                        // down to even: row 5, column 7 at width 640 gives frameSize + 1280 + 6.
                        int uvIn = frameSize + uvRowOffset + (column & -2);
                        int uvInNext = uvIn + 1;
                        int outWidth = swapAxes ? height : width;
                        int outHeight = swapAxes ? width : height;
                        int outX = swapAxes ? row : column;
                        int outY = swapAxes ? column : row;
                        if (flipX) {
                            outX = (outWidth - outX) - 1;
                        }
                        if (flipY) {
                            outY = (outHeight - outY) - 1;
                        }
                        int outUvRowOffset = (outY >> 1) * outWidth;
                        // Output pairs use the same rule in the rotated geometry, so each pixel of
                        // a 2x2 block writes its block's pair again.
                        int uvOut = frameSize + outUvRowOffset + (outX & -2);
                        int uvOutNext = uvOut + 1;
                        rotated[(outY * outWidth) + outX] = (byte) (data[yIn] & 255);
                        rotated[uvOut] = (byte) (data[uvIn] & 255);
                        rotated[uvOutNext] = (byte) (data[uvInNext] & 255);
                    }
                }
                data = rotated;
            }
            byte[] lumaData = new byte[yRemaining];
            // The luma frame takes the first yRemaining bytes of the possibly rotated data.
            System.arraycopy(data, 0, lumaData, 0, yRemaining);
            // a quarter turn swaps the frame's width and height
            int frameWidth = rotationDegrees % 180 == 0 ? width : height;
            int frameHeight = rotationDegrees % 180 == 0 ? height : width;
            Frame frame = new Frame(data, frameWidth,
                    frameHeight, 4, 0);
            // The second frame reuses the first frame's transformationMatrix.
            Frame yuvFrame = new Frame(lumaData, frameWidth,
                    frameHeight, 5, 0, frame.transformationMatrix);
            ((CameraCapture) yuvFrameProcessor.listener).onSecurityFrame(frame, yuvFrame);
        }
        // Reached whether or not the proxy had an Image.
        imageProxy.close();
    }
}
