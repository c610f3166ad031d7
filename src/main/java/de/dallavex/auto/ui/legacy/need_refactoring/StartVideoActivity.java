/*
 * An activity with a navigation drawer that finishes with RESULT_OK from btnNextClicked and with
 * RESULT_CANCELED on back. onCreate only calls super. The layout is set in onResume, which prefers
 * a layout named activity_start_video_custom if one exists, and setText then fills the title and
 * the six drawer menu titles.
 */
package de.dallavex.auto.ui.legacy.need_refactoring;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import de.dallavex.auto.R;

public class StartVideoActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void init() {
        // getIdentifier returns 0 when no layout has that name, so screen_start_video is used; a
        // layout resource with that name replaces the default.
        int layoutId = getResources().getIdentifier("activity_start_video_custom", "layout", getPackageName());
        if (layoutId <= 0) {
            setContentView(R.layout.screen_start_video);
        } else {
            setContentView(layoutId);
        }
    }

    /**
     * The current layout must contain menuText, nav_view and a menu with items at indices 0
     * through 5, or these lookups fail.
     */
    private void setText() {
        TextView menuText = findViewById(R.id.menuText);
        menuText.setText(R.string.autoid_title_portraits);


        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.getMenu().getItem(0).setTitle(getString(R.string.autoid_menu_contact));
        navigationView.getMenu().getItem(1).setTitle(getString(R.string.autoid_menu_language));
        navigationView.getMenu().getItem(2).setTitle(getString(R.string.autoid_menu_agb));
        navigationView.getMenu().getItem(3).setTitle(getString(R.string.autoid_menu_privacy));
        navigationView.getMenu().getItem(4).setTitle(getString(R.string.autoid_menu_imprint));
        navigationView.getMenu().getItem(5).setTitle(getString(R.string.autoid_menu_close));
    }

    /**
     * init and setText run on every resume, so the content view is set again each time the
     * activity returns to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        init();
        setText();
    }

    /**
     * Returning false leaves the item unselected in the drawer, and a selection has no other
     * effect here.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        return false;
    }

    /**
     * Delegates to a new DialogsUtils with this activity and the given value.
     */
    public void showInfoDialog(int identNotFinished) {
        DialogsUtils dialog = new DialogsUtils();
        dialog.showInfo(this, identNotFinished);
    }

    /**
     * RESULT_CANCELED is set before the drawer check, so even a back press that only closes the
     * END drawer marks the result as cancelled.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawer(GravityCompat.END);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The public (View) signature fits an XML onClick handler; this reports RESULT_OK and closes
     * the activity.
     */
    public void btnNextClicked(View view) {
        setResult(RESULT_OK);
        finish();
    }
}
