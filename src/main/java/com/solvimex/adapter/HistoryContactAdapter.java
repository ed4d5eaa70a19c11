/*
 * Shows the contacts of one event in row_contact_list rows with name, number, an avatar, and a
 * coloured dot that depends on whether the message was sent to that contact. Because holders are
 * recycled, each bind resets the avatar and the dot before filling them. It then asks ImageLoader
 * for the avatar only when the contact has a name. The adapter has no click handling and no
 * listener.
 */
package com.solvimex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvimex.R;
import com.solvimex.model.EventContactModel;
import com.solvimex.util.imageloader.ImageLoader;

import java.util.ArrayList;

/**
 * This Adapter will show Contact List in RecycleView.
 */

public class HistoryContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<EventContactModel> arrEventContacts;
    private Context mContext;

    public HistoryContactAdapter(Context mContext, ArrayList<EventContactModel> arrEventContacts) {
        this.mContext = mContext;
        this.arrEventContacts = arrEventContacts;
    }

    @Override
    public int getItemCount() {
        return arrEventContacts.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup mViewGroup, int viewType) {
        return new RowHistoryContactHolder(LayoutInflater.from(mViewGroup.getContext())
                .inflate(R.layout.row_contact_list, mViewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder mViewHolder, int position) {
        setHistoryContactView((RowHistoryContactHolder) mViewHolder, position);
    }

    /**
     * Set Contact detail.
     *
     * @param mViewHolder RecyclerView ViewHolder.
     * @param position    Position of the bound row.
     */
    private void setHistoryContactView(final RowHistoryContactHolder mViewHolder, int position) {
        EventContactModel mEventContactModel = arrEventContacts.get(position);
        mViewHolder.tvContactName.setText(mEventContactModel.getContactName());
        mViewHolder.tvContactNumber.setText(mEventContactModel.getContactNumber());
        // Cleared first so a recycled row does not keep the previous contact's picture, which
        // would otherwise remain when the name is empty and loading is skipped.
        mViewHolder.ivImage.setImageDrawable(null);

        // The non-empty check is needed because charAt(0) on an empty string throws
        // StringIndexOutOfBoundsException; a null name also skips loading.
        if (mEventContactModel.getContactName() != null && mEventContactModel.getContactName().length() > 0) {
            ImageLoader.loadImage(mContext, mViewHolder.ivImage, mEventContactModel.getContactName().charAt(0), position, mEventContactModel.getContactImage());
        }

        //select image depends on sent message status.
        mViewHolder.ivSelect.setVisibility(View.VISIBLE);
        mViewHolder.ivSelect.setImageDrawable(null);

        // Every bound row gets one of two round drawables: lime green when isMsgSend is true,
        // light carmine pink otherwise.
        if (mEventContactModel.isMsgSend()) {
            mViewHolder.ivSelect.setImageDrawable(mContext.getDrawable(R.drawable.drawable_bg_lime_green_round));
        } else {
            mViewHolder.ivSelect.setImageDrawable(mContext.getDrawable(R.drawable.drawable_bg_light_carmine_pink_round));
        }
    }

    /**
     * Looks up the four row views once per holder so each bind reuses them.
     */
    private class RowHistoryContactHolder extends RecyclerView.ViewHolder {
        private final ImageView ivImage, ivSelect;
        private final TextView tvContactName, tvContactNumber;

        /**
         * Constructor
         *
         * @param view
         */
        RowHistoryContactHolder(View view) {
            super(view);

            ivImage = view.findViewById(R.id.row_contact_list_ivImage);
            tvContactName = view.findViewById(R.id.row_contact_list_tvContactName);
            tvContactNumber = view.findViewById(R.id.row_contact_list_tvContactNumber);
            ivSelect = view.findViewById(R.id.row_contact_list_ivSelect);
        }
    }
}
