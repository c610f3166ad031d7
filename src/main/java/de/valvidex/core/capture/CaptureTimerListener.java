/*
 * On each countdown tick, asks the consumer's SizeSource, cast to an activity, for a bitmap once
 * the capture size is known, and detaches the consumer's timer handle when the countdown ends.
 */
package de.valvidex.core.capture;

import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.core.util.CountdownListener;

public class CaptureTimerListener implements CountdownListener.TimerCallback {
    public final YuvFrameProcessor.BitmapConsumer consumer;

    public CaptureTimerListener(YuvFrameProcessor.BitmapConsumer bitmapConsumer) {
        this.consumer = bitmapConsumer;
    }

    @Override
    public void onTick(long tickCount) {
        YuvFrameProcessor.BitmapConsumer bitmapConsumer = this.consumer;
        // Ticks are skipped while no SizeSource is set or either capture side is still -1; height
        // is passed before width.
        if (bitmapConsumer.settings != null && bitmapConsumer.getProcessor().settings.width != -1
                && bitmapConsumer.getProcessor().settings.height != -1) {
            ((IDnowActivity) bitmapConsumer.settings).requestBitmap(bitmapConsumer,
                    bitmapConsumer.getProcessor().settings.height, bitmapConsumer.getProcessor().settings.width);
        }
    }

    @Override
    public void onFinish() {
        // Only the consumer's timer handle is cleared; the consumer itself stays usable.
        this.consumer.callback = null;
    }
}
