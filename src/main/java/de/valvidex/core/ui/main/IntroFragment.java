/*
 * Shows the introduction screen with a localized header, an animated close control and a start
 * button, and ties the start button to connection state. Once the host activity exists, it
 * installs a ConnectionListener on the IDnowActivity. On connection loss that listener disables
 * the start button and shows a no-connection dialog, and it re-enables the button a second after
 * the connection returns. The fragment records an insights event when shown and times the screen
 * from onActivityCreated to onDestroy. Layout changes of the list and both clicks are handled by
 * separate classes that receive this fragment.
 */
package de.valvidex.core.ui.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;

import de.valvidex.core.data.rest.IDnowIntroItemData;
import de.valvidex.core.network.ConnectionListener;
import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.core.ui.ThemeColors;
import de.valvidex.core.util.IDnowCommonUtils;
import de.valvidex.core.util.InsightsTracker;
import de.valvidex.core.util.LocalizedStrings;
import de.valvidex.core.util.LottieAnimations;
import de.valvidex.render.R;

import java.util.ArrayList;
import java.util.List;

public class IntroFragment extends Fragment {

    public static final int DEFAULT_INDEX = 0;

    public List<IDnowIntroItemData> items = new ArrayList<>();
    public IDnowIntroItemData currentItem;
    public int index = DEFAULT_INDEX;
    public int itemCount;

    public View listView;
    public LinearLayout listItemLayout;
    public Button startButton;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be an IDnowActivity, since the cast fails otherwise; this assignment
        // replaces any listener an earlier screen set on it.
        Activity host = getActivity();
        ((IDnowActivity) host).connectionListener = new ConnectionListener() {

            @Override
            public void onConnectionLost() {
                // Before onCreateView has bound startButton, a lost connection is ignored, dialog
                // included.
                if (startButton != null) {
                    startButton.setEnabled(false);
                    ((IDnowActivity) host).showMessageDialog(host.getResources().getString(R.string.idnow_platform_error_noConnection));
                }
            }

            @Override
            public void onConnectionRestored() {
                if (startButton != null) {
                    // Re-enabling waits 1000 ms after the restore event and is posted through the
                    // button's own handler, so it runs on the UI thread.
                    startButton.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (startButton != null) {
                                startButton.setEnabled(true);
                            }
                        }
                    }, 1000);
                }
            }
        };
        InsightsTracker.recordEvent2("Introduction screen shown");
        // Started here and ended in onDestroy, so the timed event covers the whole screen
        // lifetime.
        InsightsTracker.startEvent2("TS_Introduction Screen");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.idnow_fragment_intro, container, false);

        listItemLayout = view.findViewById(R.id.intro_list_item_layout);
        listView = view.findViewById(R.id.intro_list_linear);
        // IntroLayoutListener receives this fragment and is called on each relayout of the list
        // container.
        listView.addOnLayoutChangeListener(new IntroLayoutListener(this));

        TextView title = view.findViewById(R.id.intro_title);
        title.setText(LocalizedStrings.getString("idnow.platform.intro.header"));
        IDnowCommonUtils.applyTypeface(getContext(), title, "medium");

        LottieAnimationView closeBtn = view.findViewById(R.id.idnow_close_button);
        LottieAnimations.setAndPlayAnimation(closeBtn, "animation_close.json",
                R.raw.idnow_animation_close_button);
        LottieAnimations.applyColorFilter(closeBtn, "disabledState", ThemeColors.getColor(ThemeColors.ColorKey.GRAY_1));
        closeBtn.setContentDescription(LocalizedStrings.getString("idnow.platform.label.close"));


        startButton = view.findViewById(R.id.intro_instruction_start);
        startButton.setText(LocalizedStrings.getString("idnow.platform.intro.button.ready"));

        closeBtn.setOnClickListener(new CancelClickListener(this));
        startButton.setOnClickListener(new ReadyClickListener(this));

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        InsightsTracker.endEvent2("TS_Introduction Screen");
    }

}
