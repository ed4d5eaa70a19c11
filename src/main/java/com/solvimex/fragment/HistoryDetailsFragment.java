/*
 * Shows one event history entry. onCreateView takes the HistoryModel passed in the fragment
 * arguments under Constants.BUNDLE_HISTORY_DETAILS. initializeComponent then fills the title,
 * date, time and description views, sorts each contact's send result into a sent or a failed
 * total, and gives the contacts to a HistoryContactAdapter list. The adapter is built around
 * arrEventContacts, and that same list is refilled in place, so the adapter shows the new rows
 * once notified. initializeComponent and onHiddenChanged both put the HomeActivity toolbar into
 * the details state.
 */
package com.solvimex.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvimex.R;
import com.solvimex.activity.HomeActivity;
import com.solvimex.adapter.HistoryContactAdapter;
import com.solvimex.model.EventContactModel;
import com.solvimex.model.HistoryModel;
import com.solvimex.util.Constants;
import com.solvimex.util.DateUtils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;

@SuppressWarnings("CanBeFinal")
public class HistoryDetailsFragment extends BaseFragment {

    /**
     * Starts as an empty model and is replaced by the argument value. getParcelable returns null
     * when the key is missing, which is why initializeComponent checks for null before using it.
     */
    private HistoryModel mHistoryModel = new HistoryModel();
    /**
     * The adapter holds a reference to this list, so it is cleared and refilled rather than
     * reassigned.
     */
    private ArrayList<EventContactModel> arrEventContacts = new ArrayList<>();

    @Override
    protected int defineLayoutResource() {
        return R.layout.fragment_history_details;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Arguments are read before delegating, so the model is already in place for any work
        // super.onCreateView does with this fragment.
        if (getArguments() != null) {
            mHistoryModel = getArguments().getParcelable(Constants.BUNDLE_HISTORY_DETAILS);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initializeComponent(View view) {

        TextView tvEventName = view.findViewById(R.id.fragment_history_details_tvEventName);
        TextView tvEventDate = view.findViewById(R.id.fragment_history_details_tvEventDate);
        TextView tvEventTime = view.findViewById(R.id.fragment_history_details_tvEventTime);
        TextView tvDescription = view.findViewById(R.id.fragment_history_details_tvDescription);
        TextView tvSentSMSCount = view.findViewById(R.id.fragment_history_details_tvSentSMSCount);
        TextView tvFailedSMSCount = view.findViewById(R.id.fragment_history_details_tvFailedSMSCount);

        RecyclerView rvContactList = view.findViewById(R.id.fragment_history_details_rvContactList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        rvContactList.setLayoutManager(mLayoutManager);
        rvContactList.setHasFixedSize(true);

        HistoryContactAdapter mHistoryContactAdapter = new HistoryContactAdapter(getActivity(), arrEventContacts);
        rvContactList.setAdapter(mHistoryContactAdapter);

        // getActivity is null while the fragment is detached. The casts assume the host is
        // HomeActivity and would throw ClassCastException otherwise.
        if (getActivity() != null) {
            ((HomeActivity) getActivity()).hideOrShowTabLayout(false);
            ((HomeActivity) getActivity()).setToolbar(getString(R.string.title_history_details), true);
            ((HomeActivity) getActivity()).setSaveIconVisibility(false);
            ((HomeActivity) getActivity()).setToolbarIconVisibility(false);
        }

        if (mHistoryModel != null) {

            tvEventName.setText(mHistoryModel.getEventTitle());
            try {
                // If the schedule date cannot be parsed, the exception is only printed and the
                // date view keeps whatever text the layout gives it.
                tvEventDate.setText(DateUtils.TimeStampConverter(mHistoryModel.getScheduleDate()));
            } catch (ParseException mE) {
                mE.printStackTrace();
            }
            tvEventTime.setText(mHistoryModel.getScheduleTime());

            tvDescription.setText(mHistoryModel.getDescription());

            int sentSMSCount = 0, failedSMSCount = 0;

            // Every contact falls into exactly one bucket, so the two counts add up to the list
            // size. For example, three delivered contacts and one undelivered one give 3 sent and
            // 1 failed.
            for (int i = 0; i < mHistoryModel.getArrEventContacts().size(); i++) {

                if (mHistoryModel.getArrEventContacts().get(i).isMsgSend())
                    sentSMSCount++;
                else
                    failedSMSCount++;
            }

            // Pads each count to at least two digits: 3 becomes "03", 0 becomes "00" and 12 stays
            // "12".
            DecimalFormat formatter = new DecimalFormat("00");

            tvSentSMSCount.setText(formatter.format(sentSMSCount));
            tvFailedSMSCount.setText(formatter.format(failedSMSCount));

            // A null or empty contact list leaves arrEventContacts as it was, which for a freshly
            // created fragment is still empty.
            if (mHistoryModel.getArrEventContacts() != null && mHistoryModel.getArrEventContacts().size() > 0) {
                arrEventContacts.clear();
                arrEventContacts.addAll(mHistoryModel.getArrEventContacts());
            }
            mHistoryContactAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs when this fragment becomes visible again after being hidden. It restores the same
        // toolbar state as initializeComponent because another screen may have changed it.
        if (!hidden) {
            if (getActivity() != null) {
                ((HomeActivity) getActivity()).hideOrShowTabLayout(false);
                ((HomeActivity) getActivity()).setToolbar(getString(R.string.title_history_details), true);
                ((HomeActivity) getActivity()).setSaveIconVisibility(false);
                ((HomeActivity) getActivity()).setToolbarIconVisibility(false);
            }
        }
    }
}
