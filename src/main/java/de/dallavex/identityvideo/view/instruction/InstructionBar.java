/*
 * A LinearLayout that inflates its own layout and shows an instruction step's main message, with
 * an optional detail line. All four constructors end in init, so both text views exist before any
 * other method runs. showInstruction sets visibility from the step, while setMessage and setColors
 * change only text or colours and leave visibility as it is.
 */
package de.dallavex.identityvideo.view.instruction;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.dallavex.identityvideo.sdk.R;

public class InstructionBar extends LinearLayout {

    private TextView instructionMessage;
    private TextView instructionMessageDetailed;

    public InstructionBar(Context context) {
        super(context);
        init();
    }

    public InstructionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public InstructionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The four-argument LinearLayout constructor exists only from API 21, hence the target
     * annotation.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public InstructionBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Inflating with this as the parent attaches the layout's views to the bar, so the lookups
     * that follow can find them.
     */
    private void init() {
        inflate(getContext(), R.layout.itm_vsdk_instruction_bar, this);
        instructionMessage = (TextView) findViewById(R.id.instruction_message);
        instructionMessageDetailed = (TextView) findViewById(R.id.instruction_message_detailed);
    }

    public void showInstruction(InstructionStep instructionStep) {
        // A null step hides the whole bar, and a non-null step makes it visible again.
        if (instructionStep != null) {
            setVisibility(View.VISIBLE);

            instructionMessage.setText(instructionStep.getMessage());

            final String details = instructionStep.getMessageDetails();
            // The detail line appears only when the step has a second message; otherwise GONE
            // removes it from the layout.
            if (details != null) {
                instructionMessageDetailed.setVisibility(View.VISIBLE);
                instructionMessageDetailed.setText(details);
                // Selection is what lets a TextView run a marquee when its layout sets ellipsize
                // to marquee.
                instructionMessageDetailed.setSelected(true);
            } else {
                instructionMessageDetailed.setVisibility(View.GONE);
            }
        } else {
            setVisibility(View.GONE);
        }
    }

    public void setMessage(int messageID) {
        instructionMessage.setText(messageID);
    }

    public void setMessage(String messageText) {
        instructionMessage.setText(messageText);
    }

    /**
     * These arguments are colour values, not resource ids.
     */
    public void setColors(int backgroundColor, int textColor, int detailTextColor) {
        this.setBackgroundColor(backgroundColor);
        instructionMessage.setTextColor(textColor);
        instructionMessageDetailed.setTextColor(detailTextColor);
    }

}
