/*
 * Shows a list of HistoryModel entries as row_history rows: event title, formatted schedule date,
 * time and description, a gradient strip chosen by the scheduled month, and a horizontal nested
 * list of the event's contacts. onCreateViewHolder inflates the row, and its holder prepares the
 * nested list once. onBindViewHolder then passes each row to setHistoryView, which fills the views
 * and gives the nested list a fresh EventContactAdapter. Row taps are throttled through one
 * lastClickedTime field shared by every row and reported to ItemClickListener with the row's
 * current adapter position.
 */
package com.solvimex.adapter;

import android.content.Context;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvimex.R;
import com.solvimex.model.HistoryModel;
import com.solvimex.util.Constants;
import com.solvimex.util.DateUtils;
import com.solvimex.util.Utils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * This Adapter will show History detail in recycleView.
 */

public class EventHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Kept by reference from the constructor; the row count and every bound row are read from it
     * directly.
     */
    private ArrayList<HistoryModel> arrHistory;
    private Context mContext;
    /**
     * Elapsed-realtime milliseconds of the last accepted row tap. There is one field for the whole
     * adapter, so a tap on any row within Constants.MAX_CLICK_INTERVAL of an accepted tap on any
     * other row is ignored. Starting at 0 lets the first tap through once the device has been up
     * longer than the interval.
     */
    private long lastClickedTime = 0;

    public EventHistoryAdapter(Context mContext, ArrayList<HistoryModel> arrHistory, ItemClickListener mItemClickListener) {
        this.mContext = mContext;
        this.arrHistory = arrHistory;
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * Final and assigned in the constructor despite being declared after it; it receives this
     * adapter's row taps and is also handed to each row's EventContactAdapter.
     */
    private final ItemClickListener mItemClickListener;

    @Override
    public int getItemCount() {
        return arrHistory.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup mViewGroup, int viewType) {
        return new RowHistoryHolder(LayoutInflater.from(mViewGroup.getContext())
                .inflate(R.layout.row_history, mViewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder mViewHolder, int position) {
        setHistoryView((RowHistoryHolder) mViewHolder, position);
    }

    /**
     * Set histroy details.
     *
     * @param mViewHolder RecyclerView ViewHolder.
     * @param position    Position of the bound row.
     */
    private void setHistoryView(final RowHistoryHolder mViewHolder, int position) {
        // The row is read by the bound position, which also goes to the contact adapter. At click
        // time the listener gets the holder's adapter position.
        final HistoryModel mHistoryModel = arrHistory.get(position);
        // A new EventContactAdapter is built on every bind and replaces the one the recycled
        // holder's nested list had, so a row never shows the previous entry's contacts.
        EventContactAdapter mEventContactAdapter = new EventContactAdapter(mContext, mHistoryModel.getArrEventContacts(), position, mItemClickListener);
        mViewHolder.rvContacts.setAdapter(mEventContactAdapter);

        mViewHolder.tvEventName.setText(mHistoryModel.getEventTitle());

        try {
            // Only TimeStampConverter is inside the try; on a ParseException the trace is printed,
            // the date view keeps its old text, and binding continues with the gradient and time.
            mViewHolder.tvEventDate.setText(DateUtils.TimeStampConverter(mHistoryModel.getScheduleDate()));
        } catch (ParseException mE) {
            mE.printStackTrace();
        }

        Calendar mCalendar = DateUtils.formatDateAndTimeStringToCalendar(mHistoryModel.getScheduleDate(), mHistoryModel.getScheduleTime());
        // Calendar.MONTH is zero-based, so a schedule date in March yields 2 and selects the March
        // gradient.
        setViewColorAccordingToMonth(mViewHolder.viewGradient, mCalendar.get(Calendar.MONTH));

        mViewHolder.tvEventTime.setText(mHistoryModel.getScheduleTime());
        mViewHolder.tvDescription.setText(mHistoryModel.getDescription());

        mViewHolder.llParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before the throttle check, so even an ignored tap
                // dismisses it.
                Utils.hideSoftKeyBoard(mContext, v);
                if (SystemClock.elapsedRealtime() - lastClickedTime < Constants.MAX_CLICK_INTERVAL) {
                    return;
                }
                lastClickedTime = SystemClock.elapsedRealtime();
                // The position is read at tap time rather than captured at bind, so it stays right
                // after rows above are inserted or removed; it can be RecyclerView.NO_POSITION
                // (-1) while the row is being removed.
                mItemClickListener.onRowItemClick(mViewHolder.getAdapterPosition());
            }
        });
    }

    /**
     * Set View color according to month.
     *
     * @param mViewGradient Gradient View.
     * @param month         Selected month.
     */
    private void setViewColorAccordingToMonth(View mViewGradient, int month) {
        // Maps Calendar's zero-based month to one of twelve gradients, 0 for January through 11
        // for December; any other value matches no case and leaves the background as it was.
        switch (month) {
            case 0:
                mViewGradient.setBackground(mContext.getResources().getDrawable(R.drawable.drawable_bg_gradient_january));
                break;
            case 1:
                mViewGradient.setBackground(mContext.getResources().getDrawable(R.drawable.drawable_bg_gradient_february));
                break;
            case 2:
                mViewGradient.setBackground(mContext.getResources().getDrawable(R.drawable.drawable_bg_gradient_march));
                break;
            case 3:
                mViewGradient.setBackground(mContext.getResources().getDrawable(R.drawable.drawable_bg_gradient_april));
                break;
            case 4:
                mViewGradient.setBackground(mContext.getResources().getDrawable(R.drawable.drawable_bg_gradient_may));
                break;
            case 5:
                mViewGradient.setBackground(mContext.getResources().getDrawable(R.drawable.drawable_bg_gradient_june));
                break;
            case 6:
                mViewGradient.setBackground(mContext.getResources().getDrawable(R.drawable.drawable_bg_gradient_july));
                break;
            case 7:
                mViewGradient.setBackground(mContext.getResources().getDrawable(R.drawable.drawable_bg_gradient_august));
                break;
            case 8:
                mViewGradient.setBackground(mContext.getResources().getDrawable(R.drawable.drawable_bg_gradient_september));
                break;
            case 9:
                mViewGradient.setBackground(mContext.getResources().getDrawable(R.drawable.drawable_bg_gradient_october));
                break;
            case 10:
                mViewGradient.setBackground(mContext.getResources().getDrawable(R.drawable.drawable_bg_gradient_november));
                break;
            case 11:
                mViewGradient.setBackground(mContext.getResources().getDrawable(R.drawable.drawable_bg_gradient_december));
                break;
        }
    }

    private class RowHistoryHolder extends RecyclerView.ViewHolder {
        private final LinearLayout llParent;
        private final TextView tvEventName, tvEventDate, tvEventTime, tvDescription;
        private final RecyclerView rvContacts;
        private final View viewGradient;

        /**
         * Constructor
         *
         * @param mView
         */
        RowHistoryHolder(View mView) {
            super(mView);
            llParent = mView.findViewById(R.id.row_history_llParent);
            tvEventName = mView.findViewById(R.id.row_history_tvEventName);
            tvEventDate = mView.findViewById(R.id.row_history_tvEventDate);
            tvEventTime = mView.findViewById(R.id.row_history_tvEventTime);
            tvDescription = mView.findViewById(R.id.row_history_tvDescription);
            rvContacts = mView.findViewById(R.id.row_history_rvContacts);
            viewGradient = mView.findViewById(R.id.row_history_viewGradient);

            // The nested contact list is set horizontal and fixed-size once per holder, so each
            // bind only swaps its adapter.
            LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            rvContacts.setLayoutManager(mLinearLayoutManager);
            rvContacts.setHasFixedSize(true);
        }
    }

    /**
     * Receives the adapter position of a tapped history row.
     */
    public interface ItemClickListener {
        void onRowItemClick(int pos);
    }
}
