/*
 * Shows an alert with a title, a message and one OK button, built by newInstance from three
 * strings stored as arguments and read back in onCreate. The listener is the host activity if it
 * implements AlertListener, or else the parent fragment if that does. A tap on OK calls
 * onAlertConfirmed on it, or does nothing when neither implements the interface.
 */
package de.valvidex.core.ui.main;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import de.valvidex.render.R;

public class SimpleAlertFragment extends Fragment {
    public String title;
    public String message;
    public String buttonText;
    public AlertListener listener;

    public interface AlertListener {
        void onAlertConfirmed();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity wins when both it and the parent fragment implement AlertListener.
        if (context instanceof AlertListener) {
            this.listener = (AlertListener) context;
        } else if (getParentFragment() instanceof AlertListener) {
            this.listener = (AlertListener) getParentFragment();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Without arguments, all three fields stay null and the views get null text.
        if (getArguments() != null) {
            this.title = getArguments().getString("alert_title");
            this.message = getArguments().getString("alert_message");
            this.buttonText = getArguments().getString("button_text");
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.idnow_fragment_simple_alert, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        bindViews(view);
    }

    public final void bindViews(View view) {
        ((TextView) view.findViewById(R.id.title_view)).setText(this.title);
        ((TextView) view.findViewById(R.id.message_body_view)).setText(this.message);
        ((TextView) view.findViewById(R.id.ok_button)).setText(this.buttonText);
        // The listener field is read when the click happens, not when the views are bound.
        view.findViewById(R.id.ok_button).setOnClickListener(clickedView -> {
            AlertListener alertListener = this.listener;
            if (alertListener != null) {
                alertListener.onAlertConfirmed();
            }
        });
    }

    /**
     * The keys match those read in onCreate; any of the three strings may be null.
     */
    public static SimpleAlertFragment newInstance(String title, String message, String buttonText) {
        SimpleAlertFragment simpleAlertFragment = new SimpleAlertFragment();
        Bundle bundle = new Bundle();
        bundle.putString("alert_title", title);
        bundle.putString("alert_message", message);
        bundle.putString("button_text", buttonText);
        simpleAlertFragment.setArguments(bundle);
        return simpleAlertFragment;
    }
}
