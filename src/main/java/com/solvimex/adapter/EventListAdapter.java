/*
 * Shows EventModel entries as row_event_list rows with title, time, an optional description, a
 * formatted date and a gradient strip coloured by month. Each row also has an overflow icon that
 * opens an edit/delete popup menu. Binding picks which date to use: predefined events use their
 * event date and never show the icon, while other events use their schedule date and show the icon
 * only when that moment is not yet past. Row taps and icon taps share one lastClickedTime throttle
 * and report the holder's current adapter position to onRecycleItemClickListener.
 */
package com.solvimex.adapter;

import android.content.Context;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvimex.R;
import com.solvimex.model.EventModel;
import com.solvimex.util.Constants;
import com.solvimex.util.DateUtils;
import com.solvimex.util.Utils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * This Adapter will show Event detail in recycleView.
 */
public class EventListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Kept by reference; getItemCount and each bind read it directly.
     */
    private ArrayList<EventModel> arrEvents;
    private Context mContext;
    private onRecycleItemClickListener mOnRecycleItemClickListener;
    /**
     * Elapsed-realtime milliseconds of the last accepted tap. Both click handlers of every row
     * check and update this one field, so opening the menu on one row blocks a row tap anywhere
     * for Constants.MAX_CLICK_INTERVAL, and the reverse.
     */
    private long lastClickedTime = 0;

    public EventListAdapter(Context mContext, ArrayList<EventModel> arrEvents, onRecycleItemClickListener mOnRecycleItemClicklistener) {
        this.mContext = mContext;
        this.arrEvents = arrEvents;
        this.mOnRecycleItemClickListener = mOnRecycleItemClicklistener;

    }

    @Override
    public int getItemCount() {
        return arrEvents.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup mViewGroup, int viewType) {
        return new RowEventListHolder(LayoutInflater.from(mViewGroup.getContext())
                .inflate(R.layout.row_event_list, mViewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder mViewHolder, int position) {
        setEventListView((RowEventListHolder) mViewHolder, position);
    }

    /**
     * Set Event List data.
     *
     * @param mViewHolder RecyclerView ViewHolder.
     * @param position    Position of the bound row.
     */
    private void setEventListView(final RowEventListHolder mViewHolder, int position) {
        final EventModel mEventModel = arrEvents.get(position);
        mViewHolder.tvEventName.setText(mEventModel.getEventTitle());
        mViewHolder.tvEventTime.setText(mEventModel.getScheduleTime());
        mViewHolder.tvDescription.setText(mEventModel.getEventDescription());
        // The text is set first either way; when the description is null or empty the view is set
        // to GONE, not INVISIBLE, so the row gives up its space.
        if (mEventModel.getEventDescription() != null && !mEventModel.getEventDescription().isEmpty()) {
            mViewHolder.tvDescription.setVisibility(View.VISIBLE);
        } else {
            mViewHolder.tvDescription.setVisibility(View.GONE);
        }

        String strEventDate = mEventModel.getEventDate();
        String strScheduleDate = mEventModel.getScheduleDate();
        // Fallback used only when the model has no schedule time, so the date-and-time parse below
        // still receives a time string.
        String strScheduleTime = "00:00 AM";
        if (mEventModel.getScheduleTime() != null) {
            strScheduleTime = mEventModel.getScheduleTime();
        }
        // Predefined events hide the icon before the try, so it stays hidden even when parsing
        // fails, and their date and month come from getEventDate.
        if (mEventModel.isPredefined()) {
            mViewHolder.ivMore.setVisibility(View.GONE);
            try {
                mViewHolder.tvEventDate.setText(DateUtils.TimeStampConverter(mEventModel.getEventDate()));
                // Calendar.MONTH is zero-based: an event date in October yields 9 and selects the
                // October gradient.
                Calendar mCalendar = DateUtils.formatDateAndTimeStringToCalendar(strEventDate, strScheduleTime);
                setViewColorAccordingToMonth(mViewHolder.viewGradient, mCalendar.get(Calendar.MONTH));
            } catch (ParseException mE) {
                mE.printStackTrace();
            }
        } else {
            try {
                mViewHolder.tvEventDate.setText(DateUtils.TimeStampConverter(mEventModel.getScheduleDate()));
                Calendar mCalendar = DateUtils.formatDateAndTimeStringToCalendar(strScheduleDate, strScheduleTime);
                setViewColorAccordingToMonth(mViewHolder.viewGradient, mCalendar.get(Calendar.MONTH));
                // Compared with the current moment: an event scheduled an hour ago is before now,
                // so its icon is hidden, while one an hour ahead keeps it visible. before is
                // strict, so an event at the current millisecond stays editable.
                Calendar mCalendar1 = Calendar.getInstance();
                if (mCalendar.before(mCalendar1)) {
                    mViewHolder.ivMore.setVisibility(View.GONE);
                } else {
                    mViewHolder.ivMore.setVisibility(View.VISIBLE);
                }
            } catch (ParseException mE) {
                mE.printStackTrace();
            }
        }

        mViewHolder.ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before the throttle check, so even an ignored tap
                // dismisses it.
                Utils.hideSoftKeyBoard(mContext, v);
                if (SystemClock.elapsedRealtime() - lastClickedTime < Constants.MAX_CLICK_INTERVAL) {
                    return;
                }
                lastClickedTime = SystemClock.elapsedRealtime();

                // A new popup is built on each accepted tap, anchored to the tapped icon and
                // filled from the event_menu resource.
                PopupMenu mPopupMenu = new PopupMenu(mContext, v);
                mPopupMenu.inflate(R.menu.event_menu);
                mPopupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Positions are read when the item is chosen, not at bind, so they follow
                        // any moves since. They can be RecyclerView.NO_POSITION (-1) while the row
                        // is leaving. Item ids other than edit and delete do nothing.
                        switch (item.getItemId()) {
                            case R.id.event_menu_edit_event:
                                mOnRecycleItemClickListener.onEditClick(mViewHolder.getAdapterPosition());
                                break;
                            case R.id.event_menu_delete_event:
                                mOnRecycleItemClickListener.onDeleteClick(mViewHolder.getAdapterPosition());
                                break;
                        }
                        return false;
                    }
                });
                mPopupMenu.show();
            }
        });
        mViewHolder.rlParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideSoftKeyBoard(mContext, v);
                if (SystemClock.elapsedRealtime() - lastClickedTime < Constants.MAX_CLICK_INTERVAL) {
                    return;
                }
                lastClickedTime = SystemClock.elapsedRealtime();
                // Same throttle and tap-time position as the icon handler; a plain row tap goes to
                // onRowItemClick.
                mOnRecycleItemClickListener.onRowItemClick(mViewHolder.getAdapterPosition());
            }
        });
    }

    /**
     * Set View color according to month.
     *
     * @param mViewGradient gradient view of each row.
     * @param month         set color according to month.
     */
    private void setViewColorAccordingToMonth(View mViewGradient, int month) {
        // Maps Calendar's zero-based month to one of twelve gradients, 0 for January through 11
        // for December; any other value leaves the background unchanged.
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

    private class RowEventListHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout rlParent;
        private final TextView tvEventName, tvEventTime, tvDescription, tvEventDate;
        private final View viewGradient;
        private final ImageView ivMore;

        /**
         * Constructor
         *
         * @param mView
         */
        RowEventListHolder(View mView) {
            super(mView);
            rlParent = mView.findViewById(R.id.row_event_list_rlParent);
            tvEventName = mView.findViewById(R.id.row_event_list_tvEventName);
            ivMore = mView.findViewById(R.id.row_event_list_ivMore);
            tvEventDate = mView.findViewById(R.id.row_event_list_tvEventDate);
            tvEventTime = mView.findViewById(R.id.row_event_list_tvEventTime);
            tvDescription = mView.findViewById(R.id.row_event_list_tvDescription);
            viewGradient = mView.findViewById(R.id.row_event_list_viewGradient);
        }
    }

    /**
     * Implemented by the caller; each method receives the adapter position of the row involved.
     */
    public interface onRecycleItemClickListener {
        void onRowItemClick(int pos);

        void onEditClick(int pos);

        void onDeleteClick(int pos);
    }
}
