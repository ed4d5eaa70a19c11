/*
 * The main screen builds a bottom bar of five icon-only tabs. When a tab is chosen, it swaps the
 * fragment shown in the content container and restyles the toolbar to match. BaseActivity's
 * onCreate inflates the layout and then calls initializeComponents, which looks up every view that
 * the other methods use. Clicks on the toolbar buttons go through onClick to whatever fragment
 * currently sits in the container, checked by type. Public setters let other code change the
 * title, the back button, the save icon and whether the tab bar is visible.
 */
package com.solvimex.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvimex.R;
import com.solvimex.fragment.AboutUsFragment;
import com.solvimex.fragment.ContactListFragment;
import com.solvimex.fragment.EventListFragment;
import com.solvimex.fragment.HistoryFragment;
import com.solvimex.fragment.HomeFragment;
import com.solvimex.fragment.SettingsFragment;
import com.solvimex.util.DisplayDialog;
import com.solvimex.util.Utils;

/**
 * <h1>HomeActivity</h1>
 * <p>
 * {@link BaseActivity} based activity class
 * for which Used to manage home pages including tab layout etc..
 */

public class HomeActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {

    /**
     * A Toolbar user interface component that is an essentialy
     * component of user interface.
     * Used Toolbar ibReload, ivBack, ibSave, ibDelete, ibShare widget here.
     */
    private ImageButton ivBack, ibShare, ibDelete, ibReload, ibSave;
    /**
     * A Toolbar user interface component to display current screen title.
     */
    private TextView tvTitle;
    /**
     * A user interface component to design layout under toolbar.
     */
    private RelativeLayout rlToolbar;
    /**
     * A Toolbar user interface component to display available pages
     * on more menu on bottom.
     */
    private TabLayout tlNavigationTab;

    /**
     * BaseActivity.onCreate passes this to setContentView before it calls initializeComponents, so
     * the view lookups there find their views.
     */
    @Override
    protected int defineLayoutResource() {
        return R.layout.activity_home;
    }

    @Override
    protected void initializeComponents() {
        // These fields must be assigned before any setter or tab callback runs, because those
        // methods use them without null checks.
        tvTitle = findViewById(R.id.activity_home_tvTitle);
        rlToolbar = findViewById(R.id.activity_home_rlToolbar);
        tlNavigationTab = findViewById(R.id.activity_home_tlNavigationTab);
        ivBack = findViewById(R.id.activity_home_ibBack);
        ibShare = findViewById(R.id.activity_home_ibShare);
        ibDelete = findViewById(R.id.activity_home_ibDelete);
        ibReload = findViewById(R.id.activity_home_ibReload);
        ibSave = findViewById(R.id.activity_home_ibSave);

        // An indicator height of zero hides the underline, so only the custom tab views can show
        // which tab is selected.
        tlNavigationTab.setSelectedTabIndicatorHeight(0);

        // The order of these calls fixes positions 0 to 4, which onTabSelected switches on.
        // Reordering the tabs without changing the switch would open the wrong fragment for an
        // icon.
        tlNavigationTab.addTab(tlNavigationTab.newTab().setCustomView(createTabItem(R.drawable.drawable_ic_home_selector)));
        tlNavigationTab.addTab(tlNavigationTab.newTab().setCustomView(createTabItem(R.drawable.drawable_ic_list_selector)));
        tlNavigationTab.addTab(tlNavigationTab.newTab().setCustomView(createTabItem(R.drawable.drawable_ic_history_selector)));
        tlNavigationTab.addTab(tlNavigationTab.newTab().setCustomView(createTabItem(R.drawable.drawable_ic_about_selector)));
        tlNavigationTab.addTab(tlNavigationTab.newTab().setCustomView(createTabItem(R.drawable.drawable_ic_setting_selector)));

        // TabLayout selects the first tab added to an empty layout. Because the listener is
        // attached only after that, no selection callback fires during setup, so the home fragment
        // is shown by hand here.
        tlNavigationTab.addOnTabSelectedListener(this);
        //Show home fragment first.
        replaceFragment(R.id.activity_home_flContainer, new HomeFragment(), false);

        // No tab callback ran for the first tab, so only the title is set here; setToolbarColor
        // and setToolbarIconVisibility are not called.
        tvTitle.setText(getString(R.string.title_home));

        ivBack.setOnClickListener(this);
        ibShare.setOnClickListener(this);
        ibSave.setOnClickListener(this);
        ibDelete.setOnClickListener(this);
        ibReload.setOnClickListener(this);

    }

    //show dialog.
    private void showSwitchNetworkDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                HomeActivity.this.finish();
            }
        });
        AlertDialog dialog = builder.setMessage("Please switch off your WIFI and connect to Mobile Internet in order to confirm your service available").create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // While a sub-screen is on the back stack, back, including the toolbar back button, which
        // routes here, returns to the screen before it. Only on the first screen is the process
        // ended.
        if (getLocalFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
            return;
        }
        super.onBackPressed();
        // This runs only when the back stack is empty. After the default handling, the process is
        // killed, so leaving the first screen ends the whole app rather than just this activity.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }


    /**
     * Create custom view on Tab Layout
     *
     * @param drawable defined drawable image id
     * @return Inflated view of custom tab layout with image set on it.
     */
    private View createTabItem(int drawable) {
        // The view is inflated with a null parent and not attached; TabLayout places it inside the
        // tab's own view.
        View headerView = LayoutInflater.from(this).inflate(R.layout.layout_custom_tab, null, false);
        ImageView ivMenu = headerView.findViewById(R.id.layout_custom_tab_ivMenu);
        ivMenu.setImageResource(drawable);
        return headerView;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Each case creates a new fragment and replaces the container without adding a back stack
        // entry, so switching tabs drops the previous tab's fragment. Reselecting the current tab
        // does nothing, because onTabReselected is empty. Example: position 2 shows
        // HistoryFragment with reload and delete visible and share hidden. Position 3 is the only
        // case that passes true to setToolbarColor.
        switch (tab.getPosition()) {
            case 0:
                HomeActivity.this.replaceFragment(R.id.activity_home_flContainer, new HomeFragment(), false);
                this.setToolbarIconVisibility(false);
                this.setToolbarColor(false, getString(R.string.title_home));

                break;
            case 1:
                HomeActivity.this.replaceFragment(R.id.activity_home_flContainer, new EventListFragment(), false);
                this.setToolbarIconVisibility(false);
                this.setToolbarColor(false, getString(R.string.title_my_list));

                break;
            case 2:
                HomeActivity.this.replaceFragment(R.id.activity_home_flContainer, new HistoryFragment(), false);
                this.setToolbarIconVisibility(true);
                this.setToolbarColor(false, getString(R.string.title_history));

                break;

            case 3:
                HomeActivity.this.replaceFragment(R.id.activity_home_flContainer, new AboutUsFragment(), false);
                this.setToolbarIconVisibility(false);
                this.setToolbarColor(true, getString(R.string.title_about_us));

                break;

            case 4:
                HomeActivity.this.replaceFragment(R.id.activity_home_flContainer, new SettingsFragment(), false);
                this.setToolbarIconVisibility(false);
                this.setToolbarColor(false, getString(R.string.title_settings));
                break;
        }
    }

    //show according UI.
    private void setToolbarColor(boolean isAboutUs, String title) {
        // With true, the toolbar is accent-coloured with no elevation, and the title text and
        // share icon are white. With false, the toolbar is white with 4dp elevation and gray title
        // text.
        ibShare.setBackgroundResource(isAboutUs ? R.drawable.drawable_ic_share_white : R.drawable.drawable_ic_share);
        tvTitle.setText(title);
        rlToolbar.setElevation(isAboutUs ? 0 : getResources().getDimension(R.dimen.dimen_4dp));
        rlToolbar.setBackgroundColor(ContextCompat.getColor(this, isAboutUs ? R.color.colorAccent : R.color.colorWhite));
        tvTitle.setBackgroundColor(ContextCompat.getColor(this, !isAboutUs ? R.color.colorWhite : R.color.colorAccent));
        tvTitle.setTextColor(ContextCompat.getColor(this, !isAboutUs ? R.color.colorDavyGray : R.color.colorWhite));
    }

    /**
     * Share is visible exactly when reload and delete are hidden, so the two groups never appear
     * together.
     */
    public void setToolbarIconVisibility(boolean isVisible) {
        ibReload.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        ibDelete.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        ibShare.setVisibility(!isVisible ? View.VISIBLE : View.GONE);
    }

    public void setSaveIconVisibility(boolean isShow) {
        ibSave.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void hideOrShowTabLayout(boolean isShow) {
        tlNavigationTab.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Only the back button and the title text change here; colours and elevation stay as the last
     * setToolbarColor call left them.
     */
    public void setToolbar(String title, boolean isBackVisible) {
        ivBack.setVisibility(isBackVisible ? View.VISIBLE : View.GONE);
        tvTitle.setText(title);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    //method to get instance of current fragment from container.
    public Fragment getCurrentFragment() {
        // commit only schedules a transaction, so right after a replace this can still return the
        // old fragment, or null before the first one runs.
        return getLocalFragmentManager().findFragmentById(R.id.activity_home_flContainer);
    }

    @Override
    public void onClick(View v) {
        // The parent call hides the keyboard and records the click time. Its early return ends
        // only that call, so every click still reaches the switch below.
        super.onClick(v);
        Utils.hideSoftKeyBoard(this, v);
        switch (v.getId()) {
            case R.id.activity_home_ibBack:
                // The toolbar back button takes the same path as the system back key: it pops the
                // back stack, or on the first screen it ends the process.
                this.onBackPressed();
                break;
            case R.id.activity_home_ibSave:
                // instanceof is false for null, so save does nothing unless a ContactListFragment
                // is in the container.
                if (getCurrentFragment() instanceof ContactListFragment) {
                    ((ContactListFragment) getCurrentFragment()).onSaveClick();
                }
                break;
            case R.id.activity_home_ibShare:
                // Share opens the dialog whichever fragment is showing.
                DisplayDialog.getInstance().showShareDialog(HomeActivity.this);
                break;
            case R.id.activity_home_ibDelete:
                // Delete and reload act only while a HistoryFragment is in the container, which is
                // also the only tab that makes these buttons visible.
                if (getCurrentFragment() instanceof HistoryFragment) {
                    ((HistoryFragment) getCurrentFragment()).onDeleteClick();
                }
                break;
            case R.id.activity_home_ibReload:
                if (getCurrentFragment() instanceof HistoryFragment) {
                    ((HistoryFragment) getCurrentFragment()).onReloadClick();
                }
                break;
        }
    }


}
