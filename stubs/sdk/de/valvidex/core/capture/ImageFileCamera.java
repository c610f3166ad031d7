/*
 * Frames come from one static counter shared by the analyzer feed and takePicture, so both step
 * through the same list of files in turn. The analyzer feed and the filming both run on the
 * instance's single scheduler thread. The recording fields are read and changed only under the
 * instance's lock.
 */
package de.valvidex.core.capture;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.media.Image;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.impl.TagBundle;
import androidx.camera.core.impl.utils.ExifData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

/**
 * Stand-in for the camera device, for runs where no camera delivers frames (the JVM, tests): the
 * image files named by the system property core.camera.images (paths separated by commas) are
 * decoded and handed out in turn as YUV_420_888 camera images, to CameraCapture's analyzer about
 * ten times a second and to its photo callback on each picture, the way CameraX hands them on. A
 * recording films them in turn at that rate into the output file, a JPEG a frame (Motion JPEG).
 */
public final class ImageFileCamera {
    public static final String SETTING = "core.camera.images";
    public static final long FRAME_INTERVAL_MS = 100;

    private static Bitmap decode(String path) {
        try {
            byte[] bytes = Files.readAllBytes(Paths.get(path));
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static final AtomicInteger next = new AtomicInteger();

    private final ScheduledExecutorService feeder = Executors.newSingleThreadScheduledExecutor();
    private final AtomicBoolean analyzing = new AtomicBoolean();

    public static boolean isSet() {
        String files = System.getProperty(SETTING);
        return files != null && !files.trim().isEmpty();
    }

    /**
     * Starts handing frames to the analyzer on the executor, until stop() or the setting is cleared
     * (the device is gone).
     */
    public static ImageFileCamera analyze(Executor executor, ImageAnalysis.Analyzer analyzer) {
        ImageFileCamera camera = new ImageFileCamera();
        camera.feeder.scheduleWithFixedDelay(() -> {
            if (!isSet()) {
                camera.stop();
            } else if (camera.analyzing.compareAndSet(false, true)) {
                // as CameraX by default: a frame that comes while the analyzer is busy is dropped
                executor.execute(() -> {
                    try {
                        analyzer.analyze(nextFrame());
                    } finally {
                        camera.analyzing.set(false);
                    }
                });
            }
        }, 0, FRAME_INTERVAL_MS, TimeUnit.MILLISECONDS);
        return camera;
    }

    public synchronized void stop() {
        feeder.shutdownNow();
        // as CameraX when the camera goes while it films: the recording ends with an error
        if (recording != null) {
            finishRecording(false);
        }
    }

    private FileOutputStream recording;
    private ScheduledFuture<?> filming;
    private Executor recordingExecutor;
    private Consumer<Boolean> onFinalized;
    private boolean written = true;
    private int filmed;

    /**
     * Films into the file until stopRecording(), then hands the listener on the executor whether
     * the file is complete (CameraX's finalize event).
     */
    public synchronized void record(File output, Executor executor, Consumer<Boolean> onFinalized) {
        recordingExecutor = executor;
        this.onFinalized = onFinalized;
        try {
            recording = new FileOutputStream(output);
        } catch (IOException e) {
            executor.execute(() -> onFinalized.accept(false));
            return;
        }
        filming = feeder.scheduleWithFixedDelay(this::film, 0, FRAME_INTERVAL_MS, TimeUnit.MILLISECONDS);
    }

    private synchronized void film() {
        if (recording == null) {
            return;
        }
        String[] files = System.getProperty(SETTING, "").split(",");
        try {
            written &= decode(files[filmed++ % files.length].trim()).compress(Bitmap.CompressFormat.JPEG, 80, recording);
        } catch (UncheckedIOException e) {
            written = false;
        }
    }

    public synchronized void stopRecording() {
        if (recording != null) {
            filming.cancel(false);
            finishRecording(written && filmed > 0);
        }
    }

    private synchronized void finishRecording(boolean complete) {
        try {
            recording.close();
        } catch (IOException e) {
            complete = false;
        }
        recording = null;
        boolean finalized = complete;
        try {
            recordingExecutor.execute(() -> onFinalized.accept(finalized));
        } catch (RejectedExecutionException released) {
            // the camera is released: nobody waits for the recording
        }
    }

    public static void takePicture(Executor executor, ImageCapture.OnImageCapturedCallback callback) {
        // Unlike CameraX's in-memory capture, which hands on a JPEG image, this hands the picture
        // on as a YUV_420_888 frame, like the analyzer's.
        executor.execute(() -> callback.onCaptureSuccess(nextFrame()));
    }

    /**
     * The next image file as a camera image, its planes laid out as on most devices: a full luma
     * plane and the chroma planes interleaved (pixel stride 2).
     */
    public static ImageProxy nextFrame() {
        String[] files = System.getProperty(SETTING).split(",");
        Bitmap bitmap = decode(files[Math.floorMod(next.getAndIncrement(), files.length)].trim());
        int width = bitmap.getWidth() & ~1;
        int height = bitmap.getHeight() & ~1;
        int[] argb = new int[width * height];
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);
        byte[] luma = new byte[width * height];
        // chroma rows as V,U,V,U... (NV21 order)
        byte[] vu = new byte[width * height / 2];
        for (int row = 0; row < height; row++) {
            for (int column = 0; column < width; column++) {
                int color = argb[row * width + column];
                int r = (color >> 16) & 255;
                int g = (color >> 8) & 255;
                int b = color & 255;
                luma[row * width + column] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if (row % 2 == 0 && column % 2 == 0) {
                    int index = (row / 2) * width + column;
                    vu[index] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                    vu[index + 1] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                }
            }
        }
        long timestamp = System.nanoTime();
        Image.Plane[] planes = {
                plane(ByteBuffer.wrap(luma), width, 1),
                plane(ByteBuffer.wrap(vu, 1, vu.length - 1).slice(), width, 2),
                plane(ByteBuffer.wrap(vu, 0, vu.length - 1).slice(), width, 2)};
        Image image = new Image() {
            @Override
            public int getFormat() {
                return ImageFormat.YUV_420_888;
            }

            @Override
            public int getWidth() {
                return width;
            }

            @Override
            public int getHeight() {
                return height;
            }

            @Override
            public long getTimestamp() {
                return timestamp;
            }

            @Override
            public int getTransform() {
                return 0;
            }

            @Override
            public int getScalingMode() {
                return 0;
            }

            @Override
            public Plane[] getPlanes() {
                return planes;
            }

            @Override
            public void close() {
            }
        };
        return new FrameProxy(image);
    }

    private static Image.Plane plane(ByteBuffer buffer, int rowStride, int pixelStride) {
        return new Image.Plane() {
            @Override
            public int getRowStride() {
                return rowStride;
            }

            @Override
            public int getPixelStride() {
                return pixelStride;
            }

            @Override
            public ByteBuffer getBuffer() {
                return buffer;
            }
        };
    }

    private static final class FrameProxy implements ImageProxy, ImageInfo {
        private final Image image;
        private Rect cropRect;

        FrameProxy(Image image) {
            this.image = image;
            this.cropRect = new Rect(0, 0, image.getWidth(), image.getHeight());
        }

        @Override
        public void close() {
            // Closing does nothing here, and the analyzer feed frees itself as soon as analyze
            // returns. An analyzer that never closes its frame therefore still gets the next one,
            // unlike in CameraX, whose analysis stops until each frame is closed.
            image.close();
        }

        @Override
        public Rect getCropRect() {
            return cropRect;
        }

        @Override
        public void setCropRect(Rect rect) {
            cropRect = rect;
        }

        @Override
        public int getFormat() {
            return image.getFormat();
        }

        @Override
        public int getHeight() {
            return image.getHeight();
        }

        @Override
        public int getWidth() {
            return image.getWidth();
        }

        @Override
        public PlaneProxy[] getPlanes() {
            PlaneProxy[] planes = new PlaneProxy[3];
            for (int i = 0; i < 3; i++) {
                Image.Plane plane = image.getPlanes()[i];
                planes[i] = new PlaneProxy() {
                    @Override
                    public int getRowStride() {
                        return plane.getRowStride();
                    }

                    @Override
                    public int getPixelStride() {
                        return plane.getPixelStride();
                    }

                    @Override
                    public ByteBuffer getBuffer() {
                        return plane.getBuffer();
                    }
                };
            }
            return planes;
        }

        @Override
        public ImageInfo getImageInfo() {
            return this;
        }

        @Override
        public Image getImage() {
            return image;
        }

        @Override
        public TagBundle getTagBundle() {
            return TagBundle.emptyBundle();
        }

        @Override
        public long getTimestamp() {
            return image.getTimestamp();
        }

        @Override
        public int getRotationDegrees() {
            // Always 0 in this stub, unlike CameraX, which gives the rotation from the sensor's
            // orientation and the target rotation.
            return 0;
        }

        @Override
        public void populateExifData(ExifData.Builder exifBuilder) {
        }
    }
}
