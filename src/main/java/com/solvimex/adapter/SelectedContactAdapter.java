/*
 * Shows a list of contacts in rows, each with a picture, a name and a delete cross, and reports
 * taps to its owner through RecyclerItemClickListener. onBindViewHolder hands each row to
 * setContactView, which fills it from the list entry at that position and sets new click listeners
 * on the row and on the cross. The list is held by reference and is never changed here; the
 * listener decides what a tap or a confirmed delete does. A tap on the cross passes a shared
 * double-tap guard and a yes/no dialog before the delete callback runs.
 */
package com.solvimex.adapter;

import android.content.Context;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvimex.R;
import com.solvimex.model.EventContactModel;
import com.solvimex.util.Constants;
import com.solvimex.util.DisplayDialog;
import com.solvimex.util.Utils;
import com.solvimex.util.imageloader.ImageLoader;

import java.util.ArrayList;

public class SelectedContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private ArrayList<EventContactModel> arrSelectedContacts;
    private final RecyclerItemClickListener mRecyclerItemClickListener;
    /**
     * Time of the last accepted cross tap, taken from SystemClock.elapsedRealtime. It is shared by
     * every row, so the guard covers the whole list rather than one row.
     */
    private long lastClickedTime = 0;

    public SelectedContactAdapter(Context mContext, ArrayList<EventContactModel> arrSelectedContacts,
                                  RecyclerItemClickListener mRecyclerItemClickListener) {
        this.mContext = mContext;
        this.arrSelectedContacts = arrSelectedContacts;
        this.mRecyclerItemClickListener = mRecyclerItemClickListener;
    }

    @Override
    public int getItemCount() {
        return arrSelectedContacts.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup mViewGroup, int viewType) {
        return new RowContactHolder(LayoutInflater.from(mViewGroup.getContext()).inflate(R.layout.row_selected_contact_list, mViewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder mViewHolder, final int position) {
        setContactView((RowContactHolder) mViewHolder, position);
    }

    private void setContactView(final RowContactHolder mViewHolder, int position) {
        // Reads the bound position, which holds for the whole bind.
        final EventContactModel mEventContactModel = arrSelectedContacts.get(position);
        // The name is shown only for a selected entry. Other entries get empty text and, below,
        // INVISIBLE, which keeps the row's space where GONE would not.
        mViewHolder.tvContactName.setText(mEventContactModel.isSelected() ? mEventContactModel.getContactName() : "");
        // Cleared first so a recycled holder never keeps the previous contact's picture, including
        // when no load is started below.
        mViewHolder.ivImage.setImageDrawable(null);
        mViewHolder.ivCross.setVisibility(mEventContactModel.isSelected() ? View.VISIBLE : View.GONE);
        mViewHolder.tvContactName.setVisibility(mEventContactModel.isSelected() ? View.VISIBLE : View.INVISIBLE);
        // charAt(0) needs at least one character, so a row with a null or empty name gets no image
        // load and stays blank.
        if (mEventContactModel.getContactName() != null && mEventContactModel.getContactName().length() > 0) {
            ImageLoader.loadImage(mContext, mViewHolder.ivImage, mEventContactModel.getContactName().charAt(0),
                    position, mEventContactModel.getContactImage());
        }

        mViewHolder.llParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideSoftKeyBoard(mContext, v);
                // The position is read at tap time, not captured at bind, so it follows any later
                // inserts or removals in the adapter.
                mRecyclerItemClickListener.onParentSelection(mViewHolder.getAdapterPosition());
            }
        });

        mViewHolder.ivCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideSoftKeyBoard(mContext, v);
                // Taps closer together than Constants.MAX_CLICK_INTERVAL are dropped. With taps at
                // 0 and 300 ms, the second is ignored whenever the interval is above 300. Only
                // accepted taps move lastClickedTime, so ignored taps do not extend the window.
                if (SystemClock.elapsedRealtime() - lastClickedTime < Constants.MAX_CLICK_INTERVAL) {
                    return;
                }
                lastClickedTime = SystemClock.elapsedRealtime();
                DisplayDialog.getInstance().displayDialog(mContext, "", mContext.getString(R.string.alert_delete_contact),
                        mContext.getString(R.string.yes), mContext.getString(R.string.no), false, true, new DisplayDialog.DialogButtonListener() {
                    @Override
                    public void onPositiveButtonClicked() {
                        // Runs only on the yes button. The position is read again at that moment,
                        // after the dialog closes.
                        mRecyclerItemClickListener.onDeleteSelectedContact(mViewHolder.getAdapterPosition());
                    }

                    // Choosing no leaves the list untouched.
                    @Override
                    public void onNegativeButtonClicked() {

                    }
                });
            }
        });
    }

    private class RowContactHolder extends RecyclerView.ViewHolder {

        private final ImageView ivImage;
        private final TextView tvContactName;
        private final ImageView ivCross;
        private final LinearLayout llParent;

        RowContactHolder(View mView) {
            super(mView);
            llParent = mView.findViewById(R.id.row_selected_contact_list_llParent);
            ivImage = mView.findViewById(R.id.row_selected_contact_list_ivContact);
            tvContactName = mView.findViewById(R.id.row_selected_contact_list_tvContactName);
            ivCross = mView.findViewById(R.id.row_selected_contact_list_ivCross);
        }
    }

    /**
     * Implemented by the owner of the list. Both methods receive the holder's adapter position at
     * the time of the tap or the confirmation.
     */
    public interface RecyclerItemClickListener {

        void onParentSelection(int position);

        void onDeleteSelectedContact(int position);
    }
}
