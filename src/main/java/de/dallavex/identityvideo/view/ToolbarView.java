/*
 * Inflates a toolbar layout into itself and exposes its title, version label and three image
 * buttons as public fields, which ButterKnife fills through the binding class. The background
 * color is redirected to an inner bar view.
 */
package de.dallavex.identityvideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.dallavex.identityvideo.sdk.R;

public class ToolbarView extends LinearLayout {
    /**
     * Set by initView; it is this view itself, since inflate with a root returns that root.
     */
    ViewGroup rootLayout;
    @BindView(R.id.tabbar_title)
    public TextView title;
    @BindView(R.id.version_number)
    public TextView versionNumber;
    @BindView(R.id.tabbar_button_left)
    public ImageView buttonLeft;
    @BindView(R.id.tabbar_button_right)
    public ImageView buttonRight;
    @BindView(R.id.tabbar_chat_icon)
    public ImageView buttonAdditional;

    public ToolbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ToolbarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public ToolbarView(Context context) {
        super(context);
        initView();
    }

    public void initView() {
        rootLayout = (ViewGroup) inflate(getContext(), R.layout.itm_vsdk_view_toolbar, this);
        // Binding to rootLayout, which is this view, fills the annotated fields from the inflated
        // children; the returned unbinder is not kept.
        ButterKnife.bind(rootLayout);
    }

    @Override
    public void setBackgroundColor(int color) {
        // Colors the inner tabbar view, not this container; rootLayout must already be set, so
        // this depends on initView having run.
        rootLayout.findViewById(R.id.tabbar).setBackgroundColor(color);
    }
}
