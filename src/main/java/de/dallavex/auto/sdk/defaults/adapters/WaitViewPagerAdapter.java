/*
 * Supplies a ViewPager with five pages, one for each image in a fixed list. Each page is a freshly
 * inflated layout that shows one image. The object returned for a position is the page view
 * itself, so isViewFromObject only needs an identity comparison.
 */
package de.dallavex.auto.sdk.defaults.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import de.dallavex.auto.R;

public class WaitViewPagerAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    private Integer[] images = {R.drawable.bild1, R.drawable.bild2, R.drawable.bild3, R.drawable.bild4, R.drawable.bild5};

    public WaitViewPagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The inflater is fetched again on every call. The page is inflated without a parent and
        // then added to the pager itself at index 0.
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.custom_layout, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
        // position runs from 0 to getCount() - 1, so position 2 shows bild3.
        imageView.setImageResource(images[position]);
        ViewPager vp = (ViewPager) container;
        vp.addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        ViewPager vp = (ViewPager) container;
        View view = (View) object;
        // Removes the page view that instantiateItem created. Nothing is cached, so scrolling back
        // to that position inflates the page again.
        vp.removeView(view);
    }
}
