/*
 * Builds the navigation drawer: it shows the app version, fills a vertical list with menu entries
 * and routes taps on them. onCreateView inflates the layout, finds the views, builds the adapter
 * and then attaches the click listeners. The DrawerItem id of each tapped NavigationItem picks the
 * action: closing the drawer through the activity's back handling, opening a PDF viewer, or
 * showing the imprint dialog.
 */
package de.dallavex.auto.ui.drawer;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.dallavex.auto.R;
import de.dallavex.auto.ui.drawer.adapters.NavigationAdapter;
import de.dallavex.auto.ui.drawer.adapters.NavigationItem;
import de.dallavex.auto.ui.interfaces.IHolderActivityView;
import de.dallavex.auto.ui.legacy.need_refactoring.DialogsUtils;
import de.dallavex.identityvideo.activity.PdfViewActivity;
import de.dallavex.identityvideo.utils.DialogsUtilsImprint;

import java.util.ArrayList;
import java.util.List;

public class DrawerNavigationFragment extends Fragment {

    private View rootView;
    private RecyclerView menuRecycler;
    private NavigationAdapter adapter;
    private AppCompatImageView ivMenu;

    public DrawerNavigationFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.drawer_state_screen, container, false);
        // Order matters here: initItems needs the menuRecycler that findViews looks up, and
        // initOnClickListeners needs the adapter that initItems creates, so swapping these calls
        // would use a null field.
        findViews();
        initItems();
        initOnClickListeners();
        return rootView;
    }

    private void findViews() {
        menuRecycler = rootView.findViewById(R.id.menu_recycle);
        ivMenu = rootView.findViewById(R.id.iv_menu);
        TextView version = rootView.findViewById(R.id.version);

        try {
            // Reads the installed package's versionName and inserts it into the R.string.version
            // format. If the package lookup fails, the label keeps its layout text and only the
            // stack trace is printed.
            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            String versionName = String.format(getResources().getString(R.string.version), pInfo.versionName);
            version.setText(versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void initItems() {
        adapter = new NavigationAdapter();
        // The order of this list is the order shown in the drawer, top to bottom.
        List<NavigationItem> items = new ArrayList<>();
        items.add(new NavigationItem(DrawerItem.AGB, R.string.autoid_menu_agb));
        items.add(new NavigationItem(DrawerItem.PRIVACY, R.string.autoid_menu_privacy));
        items.add(new NavigationItem(DrawerItem.IMPRINT, R.string.autoid_menu_imprint));
        items.add(new NavigationItem(DrawerItem.CLOASE_DRAWER, R.string.autoid_menu_close));
        adapter.updateItems(items);
        menuRecycler.setAdapter(adapter);
        // Rows are laid out vertically and not reversed, so the first item appears at the top.
        menuRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

    }

    private void initOnClickListeners() {
        adapter.setOnItemClickListener(this::onItemClick);
        ivMenu.setOnClickListener(v -> closeDrawer());
    }

    private void closeDrawer() {
        // Closes the drawer through the activity's back handling, and does nothing once the
        // fragment is detached and getActivity returns null.
        if (getActivity() != null) getActivity().onBackPressed();
    }

    private void onItemClick(View view, NavigationItem item) {
        switch (item.getId()) {
            case CLOASE_DRAWER:
                closeDrawer();
                break;
            case AGB:
                getContext().startActivity(PdfViewActivity.getIntent(rootView.getContext(), 0));
                break;
            case PRIVACY:
                getContext().startActivity(PdfViewActivity.getIntent(rootView.getContext(), 1));
                break;
            case IMPRINT:
                new DialogsUtilsImprint().showInfo(getActivity());
                break;
            case APP_END:
                // Ends the flow through the result presenter when the host implements
                // IHolderActivityView; otherwise finishAffinity closes this activity and those
                // below it in the same task.
                if (getActivity() instanceof IHolderActivityView) {
                    ((IHolderActivityView) getActivity()).getResultPresenter().onUserCancel();
                } else {
                    getActivity().finishAffinity();
                }
                break;
        }
    }

    public void showInfoDialog(int title) {
        new DialogsUtils().showInfo(getContext(), title);
    }
}
