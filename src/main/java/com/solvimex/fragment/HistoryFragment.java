/*
 * Lists saved event history from the app database and lets the user open an entry or wipe them
 * all. initializeComponent wires a reversed RecyclerView to an EventHistoryAdapter over arrHistory
 * and loads the rows from fetchHistory. onReloadClick loads them again, and onDeleteClick deletes
 * every stored entry after a yes/no dialog. Each of these paths changes arrHistory in place, calls
 * notifyDataSetChanged, and then shows either the list or the empty view depending on whether any
 * rows remain. Tapping a row opens a HistoryDetailsFragment for that entry.
 */
package com.solvimex.fragment;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.solvimex.SolviMexApp;
import com.solvimex.R;
import com.solvimex.activity.HomeActivity;
import com.solvimex.adapter.EventHistoryAdapter;
import com.solvimex.model.HistoryModel;
import com.solvimex.util.Constants;
import com.solvimex.util.DisplayDialog;
import com.solvimex.util.Utils;

import java.util.ArrayList;

@SuppressWarnings({"CanBeFinal", "unused", "FieldCanBeLocal"})
public class HistoryFragment extends BaseFragment implements EventHistoryAdapter.ItemClickListener {

    // The adapter holds a reference to this list, so it is only cleared and refilled, never
    // reassigned.
    private ArrayList<HistoryModel> arrHistory = new ArrayList<>();
    private EventHistoryAdapter mEventHistoryAdapter;

    private RecyclerView rvEventList;
    private LinearLayout llEmptyView;

    @Override
    protected int defineLayoutResource() {
        return R.layout.fragment_history;
    }

    @Override
    protected void initializeComponent(View view) {

        rvEventList = view.findViewById(R.id.fragment_history_rvEventList);
        llEmptyView = view.findViewById(R.id.fragment_history_llEmptyView);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        // With reverse layout, index 0 sits at the bottom and the highest index at the top, so the
        // last row returned by fetchHistory is shown first.
        mLayoutManager.setStackFromEnd(true);
        mLayoutManager.setReverseLayout(true);
        rvEventList.setLayoutManager(mLayoutManager);
        rvEventList.setHasFixedSize(true);

        mEventHistoryAdapter = new EventHistoryAdapter(getActivity(), arrHistory, this);
        rvEventList.setAdapter(mEventHistoryAdapter);

        // Rows are appended rather than replaced, and the list is empty here on first setup. The
        // adapter is notified afterwards so it draws the new rows.
        arrHistory.addAll(SolviMexApp.getInstance().getDatabaseHelper().fetchHistory());
        mEventHistoryAdapter.notifyDataSetChanged();

        // Exactly one of the list and the empty view is visible, and zero rows shows the empty
        // view.
        if (arrHistory.size() > 0) {
            rvEventList.setVisibility(View.VISIBLE);
            llEmptyView.setVisibility(View.GONE);
        } else {
            rvEventList.setVisibility(View.GONE);
            llEmptyView.setVisibility(View.VISIBLE);
        }
    }

    public void onDeleteClick() {
        // The keyboard is hidden before the debounce check, so it closes even when the tap is
        // ignored.
        Utils.hideSoftKeyBoard(getActivity(), rvEventList);
        // Ignores a tap that arrives within Constants.MAX_CLICK_INTERVAL milliseconds of the last
        // accepted one, so a double tap cannot open two dialogs. lastClickedTime is updated only
        // when a tap passes this check.
        if (SystemClock.elapsedRealtime() - lastClickedTime < Constants.MAX_CLICK_INTERVAL) {
            return;
        }
        lastClickedTime = SystemClock.elapsedRealtime();

        // Deletion is offered only when rows exist. Otherwise a snackbar reports that there is
        // nothing to delete.
        if (arrHistory.size() > 0) {

            DisplayDialog.getInstance().displayDialog(getActivity(),
                    "",
                    getString(R.string.alert_delete_history),
                    getString(R.string.yes),
                    getString(R.string.no),
                    false,
                    true,
                    new DisplayDialog.DialogButtonListener() {
                        @Override
                        public void onPositiveButtonClicked() {

                            // Database rows are removed before the in-memory list, so a later
                            // reload does not bring them back. After the clear the list is always
                            // empty, so the else branch shows the empty view.
                            SolviMexApp.getInstance().getDatabaseHelper().deleteHistory();
                            arrHistory.clear();
                            mEventHistoryAdapter.notifyDataSetChanged();

                            if (arrHistory.size() > 0) {
                                rvEventList.setVisibility(View.VISIBLE);
                                llEmptyView.setVisibility(View.GONE);

                            } else {
                                rvEventList.setVisibility(View.GONE);
                                llEmptyView.setVisibility(View.VISIBLE);
                            }
                        }

                        // Choosing no leaves both the database and the list untouched.
                        @Override
                        public void onNegativeButtonClicked() {

                        }
                    });
        } else {
            Utils.showSnackBar(getActivity(),
                    llEmptyView,
                    getString(R.string.alert_no_history_available_to_delete),
                    "",
                    "",
                    null);
        }
    }

    // Clears the list before fetching so rows are not doubled. The fetched rows then replace
    // whatever was shown before.
    public void onReloadClick() {

        arrHistory.clear();
        arrHistory.addAll(SolviMexApp.getInstance().getDatabaseHelper().fetchHistory());
        mEventHistoryAdapter.notifyDataSetChanged();

        if (arrHistory.size() > 0) {
            rvEventList.setVisibility(View.VISIBLE);
            llEmptyView.setVisibility(View.GONE);

        } else {
            rvEventList.setVisibility(View.GONE);
            llEmptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRowItemClick(int mPosition) {

        HistoryDetailsFragment mHistoryDetailsFragment = new HistoryDetailsFragment();
        Bundle mBundle = new Bundle();
        // Passes the model at mPosition as a Parcelable under the same key that
        // HistoryDetailsFragment reads in onCreateView.
        mBundle.putParcelable(Constants.BUNDLE_HISTORY_DETAILS, arrHistory.get(mPosition));
        mHistoryDetailsFragment.setArguments(mBundle);

        addFragment(R.id.activity_home_flContainer, this, mHistoryDetailsFragment, false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Restores the tab layout and the toolbar without a back flag when this screen is shown
        // again, because the details screen hides the tabs.
        if (!hidden) {
            if (getActivity() != null) {
                ((HomeActivity) getActivity()).hideOrShowTabLayout(true);
                ((HomeActivity) getActivity()).setToolbar(getString(R.string.title_history), false);
                ((HomeActivity) getActivity()).setSaveIconVisibility(false);
                ((HomeActivity) getActivity()).setToolbarIconVisibility(true);
            }
        }
    }
}
