/*
 * Default screen shell for an activity that holds fragments. It inflates a layout with a toolbar,
 * an end-side navigation drawer and a content frame, and exposes the frame's id so fragments can
 * be placed into it. initView must run before any other method, since it inflates the root view
 * and finds the child views the other methods use. The toolbar's right image toggles the drawer, a
 * back press closes an open drawer first, and every drawer state change hides the soft keyboard.
 */
package de.dallavex.auto.sdk.defaults;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;

import de.dallavex.auto.R;
import de.dallavex.auto.sdk.interfaces.ui.IFragmentHolderActivityView;
import de.dallavex.auto.ui.drawer.DrawerNavigationFragment;
import de.dallavex.auto.ui.legacy.need_refactoring.MToolbarView;

public class FragmentHolderActivityDefaultView implements IFragmentHolderActivityView {

    private View rootView;
    private MToolbarView toolbarView;
    private DrawerLayout drawerLayout;
    private View navView;
    private FrameLayout content;

    @Override
    public int getContainerId() {
        return R.id.content;
    }

    @Override
    public boolean onBackPressClick() {

        // Returns true when it handled the back press by closing an open end drawer. False leaves
        // the back press to the caller.
        if(isDrawerShown()){
            closeDrawer();
            return true;
        }

        return false;
    }

    @Override
    public void showNavigation(boolean show) {
        toolbarView.setVisibility(show ? View.VISIBLE : View.GONE);
        navView.setVisibility(show ? View.VISIBLE : View.GONE);
        // Resets the title to a fixed string resource even when the navigation is being hidden.
        toolbarView.setTitle(R.string.screent_acuant_state_toolbar);
    }

    @Override
    public void showNavigation(boolean show, int titleStringId) {
        toolbarView.setVisibility(show ? View.VISIBLE : View.GONE);
        navView.setVisibility(show ? View.VISIBLE : View.GONE);
        toolbarView.setTitle(titleStringId);
    }

    @Override
    public void showButtonBack(boolean show) {
        // INVISIBLE rather than GONE keeps the button's space, so the toolbar content does not
        // shift when the button hides.
        rootView.findViewById(R.id.iv_left).setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setOnBackListener(Runnable onBackListener) {
        // Replaces any earlier click listener on the back image, and runs the given runnable on
        // each click.
        rootView.findViewById(R.id.iv_left).setOnClickListener(v -> onBackListener.run());

    }

    @Override
    public void initView(LayoutInflater layoutInflater) {

        // Inflated with no parent, so the view is not attached anywhere here, and the caller
        // places getView() itself.
        rootView = layoutInflater.inflate(R.layout.screen_main, null);
        findViews();
        // The drawer fragment and the toggle listener are set up only when the inflater's context
        // is an AppCompatActivity. Otherwise the drawer panel stays empty and no listener is set
        // on the toolbar's right image.
        if (layoutInflater.getContext() instanceof AppCompatActivity) {
            initDrawer(((AppCompatActivity) layoutInflater.getContext()).getSupportFragmentManager());
            setOnClickListeners();
        }
    }

    @Override
    public View getView() {
        return rootView;
    }

    public void addedContentView(View contentView) {
        // Clears the frame first, so it holds at most the one view passed in.
        content.removeAllViews();
        content.addView(contentView);
    }

    private void findViews() {
        toolbarView = rootView.findViewById(R.id.toolbar);
        drawerLayout = rootView.findViewById(R.id.dl_drawer);
        navView = rootView.findViewById(R.id.nav_view);
        content = rootView.findViewById(R.id.content);
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View view, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View view) {

            }

            @Override
            public void onDrawerClosed(@NonNull View view) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {
                // Fires on each change among idle, dragging and settling, so the keyboard hides as
                // soon as the drawer starts to move.
                hideKeyboard();
            }
        });

    }

    public void hideKeyboard() {

        InputMethodManager imm = (InputMethodManager) rootView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the window token of the top of the view hierarchy, so the keyboard hides whichever
        // view in the window has focus.
        imm.hideSoftInputFromWindow(getView().getRootView().getWindowToken(), 0);

    }

    private void initDrawer(FragmentManager fragmentManager) {

        DrawerNavigationFragment navigationFragment = new DrawerNavigationFragment();
        // commitAllowingStateLoss lets this run even after the activity's state was saved, but the
        // transaction may then be lost when that state is restored.
        fragmentManager.beginTransaction().replace(R.id.nav_view, navigationFragment).commitAllowingStateLoss();
    }

    private void setOnClickListeners() {

        toolbarView.setOnRightImageClickListener(view -> {
            // Toggles the drawer, closing it if the end drawer is open and opening it otherwise.
            if (isDrawerShown()) {
                closeDrawer();
            } else openDrawer();
        });
    }


    private void openDrawer() {

        drawerLayout.openDrawer(GravityCompat.END, true);
    }

    public void closeDrawer() {

        // Closes every drawer, not only the end drawer that isDrawerShown checks.
        drawerLayout.closeDrawers();
    }

    private boolean isDrawerShown() {
        return drawerLayout.isDrawerOpen(GravityCompat.END);
    }

}
