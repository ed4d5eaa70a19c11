/*
 * Shows contacts in the same row layout as the selected-contact list, but without a delete cross,
 * and lets the user move a mark between rows by tapping. A tap updates the isSelected flags in the
 * shared list and lastSelectedPosition, clearing the row marked by the previous tap. It then
 * redraws every row with notifyDataSetChanged, so only marked rows show their name.
 */
package com.solvimex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvimex.R;
import com.solvimex.model.EventContactModel;
import com.solvimex.util.Utils;
import com.solvimex.util.imageloader.ImageLoader;

import java.util.ArrayList;

public class ShowContactDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private ArrayList<EventContactModel> arrSelectedContacts;
    /**
     * Position of the last row marked by a tap, or -1 before any tap. It is not reset when a mark
     * is tapped off.
     */
    private int lastSelectedPosition = -1;

    public ShowContactDetailsAdapter(Context mContext, ArrayList<EventContactModel> arrSelectedContacts) {
        this.mContext = mContext;
        this.arrSelectedContacts = arrSelectedContacts;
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
        final EventContactModel mEventContactModel = arrSelectedContacts.get(position);
        mViewHolder.tvContactName.setText(mEventContactModel.isSelected() ? mEventContactModel.getContactName() : "");
        mViewHolder.ivImage.setImageDrawable(null);
        // The cross is always hidden here, since this list has no delete action.
        mViewHolder.ivCross.setVisibility(View.GONE);
        mViewHolder.tvContactName.setVisibility(mEventContactModel.isSelected() ? View.VISIBLE : View.INVISIBLE);
        if (mEventContactModel.getContactName() != null && mEventContactModel.getContactName().length() > 0) {
            ImageLoader.loadImage(mContext, mViewHolder.ivImage, mEventContactModel.getContactName().charAt(0),
                    position, mEventContactModel.getContactImage());
        }

        mViewHolder.llParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideSoftKeyBoard(mContext, v);
                // Trace: starting at -1, a tap on row 2 stores 2 and marks row 2. A tap on row 5
                // then clears row 2, stores 5 and marks row 5. Tapping row 5 again keeps 5 stored
                // and only unmarks it.
                if ((lastSelectedPosition != -1 && !arrSelectedContacts.get(mViewHolder.getAdapterPosition()).isSelected())) {
                    arrSelectedContacts.get(lastSelectedPosition).setSelected(false);
                    lastSelectedPosition = mViewHolder.getAdapterPosition();
                } else if (lastSelectedPosition == -1) {
                    lastSelectedPosition = mViewHolder.getAdapterPosition();
                }
                // Toggles the entry captured when this row was bound.
                mEventContactModel.setSelected(!mEventContactModel.isSelected());
                // A full refresh is used because two rows can change: the one cleared above and
                // the one toggled here.
                notifyDataSetChanged();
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
}
