/*
 * Extends a text field so a listener hears a delete key press made while the field is already
 * empty. The view wraps each input connection it creates. The wrapper checks each key event sent
 * through it against the current text, then forwards the event unchanged.
 */
package de.dallavex.identityvideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import androidx.appcompat.widget.AppCompatEditText;

public class CustomEditText extends AppCompatEditText {
    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomEditText(Context context) {
        super(context);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // The second argument true lets the wrapper's target be replaced later through setTarget.
        return new ZanyInputConnection(super.onCreateInputConnection(outAttrs),
                true);
    }

    private class ZanyInputConnection extends InputConnectionWrapper {

        ZanyInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            // Fires only on the ACTION_DOWN of KEYCODE_DEL, so one key press notifies once and not
            // again on key-up; nothing happens while no listener is set.
            if(event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL && CustomEditText.this.getText().toString().isEmpty() && CustomEditText.this.onClearedListener != null) {
                CustomEditText.this.onClearedListener.onInputClear();
            }
            // The event is always forwarded, so the listener runs in addition to the normal delete
            // handling, not instead of it.
            return super.sendKeyEvent(event);
        }
    }

    public interface OnClearedListener {
        void onInputClear();
    }

    /**
     * Null until setOnClearListener is called; passing null turns notifications off again.
     */
    private OnClearedListener onClearedListener;

    public void setOnClearListener(OnClearedListener onClearedListener) {
        this.onClearedListener = onClearedListener;
    }
}
