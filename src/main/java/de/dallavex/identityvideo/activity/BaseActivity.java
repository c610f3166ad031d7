/*
 * Gives each SDK screen a shared frame. onCreate inflates a base layout holding the toolbar and a
 * content container, and both setContentView overloads put the subclass's view into that container
 * instead of the window. The toolbar's left button acts as back, and its right button calls
 * onRightMenuButtonClicked. Text passed to setTitle is shown in the toolbar's title.
 */
package de.dallavex.identityvideo.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.appcompat.app.AppCompatActivity;

import de.dallavex.identityvideo.sdk.IdentityVideoSDK;
import de.dallavex.identityvideo.sdk.ToolbarButton;
import de.dallavex.identityvideo.sdk.databinding.ItmVsdkActivityBaseBinding;
import de.dallavex.identityvideo.view.ToolbarView;
import de.dallavex.identityvideo.view.ViewUtils;

/**
 * SDK screen with the SDK toolbar on top; setContentView fills the area below it. The title goes
 * to the toolbar.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private ItmVsdkActivityBaseBinding baseBinding;

    protected abstract boolean keepScreenOn();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseBinding = ItmVsdkActivityBaseBinding.inflate(getLayoutInflater());
        // Must be the superclass method, because this class's override would add the root into its
        // own content container.
        super.setContentView(baseBinding.getRoot());
        if (keepScreenOn()) {
            // keepScreenOn is read only here, once per creation.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        ToolbarView toolbar = baseBinding.toolbarView;
        ViewUtils.setupAppToolbar(this, toolbar, "");
        ViewUtils.setupAppToolbarDebugMode(toolbar, IdentityVideoSDK.isWithDebug());
        toolbar.buttonLeft.setOnClickListener(v -> onBackPressed());
        toolbar.buttonRight.setOnClickListener(v -> onRightMenuButtonClicked());
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflated against the container without attaching, so the layout's root gets layout
        // params for that container.
        setContentView(getLayoutInflater().inflate(layoutResID, baseBinding.content, false));
    }

    @Override
    public void setContentView(View view) {
        // Each call replaces the previous content instead of stacking it.
        baseBinding.content.removeAllViews();
        baseBinding.content.addView(view);
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        baseBinding.toolbarView.title.setText(title);
    }

    /**
     * Closes the screen unless the screen does something else.
     */
    protected void onRightMenuButtonClicked() {
        finish();
    }

    public void setMenuButton(@DrawableRes int drawableRes, ToolbarButton button) {
        ToolbarView toolbar = baseBinding.toolbarView;
        // Any value other than LEFT or RIGHT selects the additional button, which this call also
        // makes visible.
        ImageView view = button == ToolbarButton.LEFT ? toolbar.buttonLeft
                : button == ToolbarButton.RIGHT ? toolbar.buttonRight : toolbar.buttonAdditional;
        view.setImageResource(drawableRes);
        view.setVisibility(View.VISIBLE);
    }
}
