/*
 * Shows a waiting screen with a picture carousel whose dot indicators track the current page. A
 * Timer advances the carousel, and 15 seconds after the view is created an additional wait text is
 * swapped in. Timer ticks run on the Timer's own thread and post page changes to the main looper;
 * the page-change listener then repaints the dots. onDestroyView cancels the timer so the ticks
 * stop with the view.
 */
package de.dallavex.auto.ui.waits;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import de.dallavex.auto.R;
import de.dallavex.auto.sdk.defaults.adapters.WaitViewPagerAdapter;
import de.dallavex.auto.ui.helpers.MPageChangeListener;

import java.util.Timer;
import java.util.TimerTask;

public class WaitFragment extends Fragment {

    View views;
    private TextView tvWait;

    protected ViewPager viewPager;
    protected ImageView dots[];
    protected int dotsCount;
    private Timer timer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        views = inflater.inflate(R.layout.fragment_wait, container, false);

        tvWait = views.findViewById(R.id.tvWait);

        initViewPager();

        String waitText = getString(R.string.autoid_wait_text_additional);

        // The swap is scheduled only when the additional-text resource is non-empty. The
        // no-argument Handler binds to the looper of the thread running onCreateView, which is the
        // main thread, so changeText touches the view there.
        if (waitText!=null && !waitText.isEmpty()){
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (tvWait!=null)
                        changeText();
                }
            }, 15000);
        }
        return views;
    }

    @Override
    public void onDestroyView() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroyView();
    }

    private void changeText() {
        tvWait.setText(R.string.autoid_wait_text_additional);
    }

    private void initViewPager() {
        viewPager = (ViewPager) views.findViewById(R.id.viewPager);
        LinearLayout sliderDotspanel = (LinearLayout) views.findViewById(R.id.SliderDots);

        if (viewPager != null) {
            WaitViewPagerAdapter viewPagerAdapter = new WaitViewPagerAdapter(this.views.getContext());
            viewPager.setAdapter(viewPagerAdapter);

            // One dot per adapter page; dotsCount also bounds the listener's repaint loop.
            dotsCount = viewPagerAdapter.getCount();
            dots = new ImageView[dotsCount];

            for (int i = 0; i < dotsCount; i++) {
                dots[i] = new ImageView(this.views.getContext());
                dots[i].setImageDrawable(this.views.getContext().getDrawable(R.drawable.non_active_dot));

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(8, 0, 8, 0);

                // Without a dots panel the dots are still created, so the dots array stays
                // indexable by page position.
                if (sliderDotspanel != null)
                    sliderDotspanel.addView(dots[i], params);
            }

            // The pager opens on page 0, so that dot starts active.
            dots[0].setImageDrawable(ContextCompat.getDrawable(this.views.getContext(), R.drawable.active_dot));

            viewPager.addOnPageChangeListener(onPageChangedListener());
            timer = new Timer();
            TimerTask timedTask = new TimedTask();
            // Advances the carousel every 4 seconds after a 2-second start. The timer is
            // cancelled in onDestroyView.
            timer.scheduleAtFixedRate(timedTask, 2000, 4000);
        }
    }

    private MPageChangeListener onPageChangedListener(){
        return new MPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Every dot is reset before the selected one is set, so exactly one dot is active
                // at a time.
                for (int i = 0; i < dotsCount; i++)
                    dots[i].setImageDrawable(views.getContext().getDrawable(R.drawable.non_active_dot));
                dots[position].setImageDrawable(views.getContext().getDrawable(R.drawable.active_dot));
            }
        };
    }

    /**
     * Runs on the Timer thread, which must not touch the ViewPager, so each tick posts the page
     * change to the main looper. Trace: on page 2 a tick moves to page 3; on page 4 it moves to
     * page 0.
     */
    public class TimedTask extends TimerTask{
        @Override
        public void run() {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> {
                int currentPage = viewPager.getCurrentItem();

                // wraps back to the first page after the fifth
                if (currentPage >= 4)
                    viewPager.setCurrentItem(0);
                else
                    viewPager.setCurrentItem(++currentPage);
            });
        }
    }
}
