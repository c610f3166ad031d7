/*
 * Keeps whatever text the view holds when state is restored and discards the text the saved state
 * carries, so text set from layout or code before restoration wins.
 */
package de.dallavex.identityvideo.view;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class NoPersistentTextTextView extends AppCompatTextView {
    public NoPersistentTextTextView(Context context) {
        super(context);
    }

    public NoPersistentTextTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoPersistentTextTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Captured before the superclass call replaces it with the saved text.
        CharSequence textSaved = getText();

        super.onRestoreInstanceState(state);

        setText(textSaved);
    }
}
