package com.solvimex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solvimex.R;
import com.solvimex.model.EventContactModel;
import com.solvimex.util.imageloader.ImageLoader;

import java.util.ArrayList;

/**
 * <h1>EventContactAdapter</h1>
 * <p>
 * {@link RecyclerView.Adapter} base adapter class
 * for which to define the functionality of class.
 * Used to display the contact images of an event.
 */
public class EventContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * A local instance of {@link ArrayList} of {@link EventContactModel}
     */
    private ArrayList<EventContactModel> mEventContactModels;
    /**
     * A local instance of {@link Integer}
     * To store position of the parent row.
     */
    private final int mAdapterPosition;
    /**
     * A local instance of {@link EventHistoryAdapter.ItemClickListener}
     * notified when a contact image is clicked.
     */
    private final EventHistoryAdapter.ItemClickListener mItemClickListener;
    /**
     * A local instance of {@link Context}
     */
    private Context mContext;

    /**
     * @param mContext       A local instance of {@link Context}
     * @param mArrContact    A local instance of {@link ArrayList} of {@link EventContactModel}
     * @param mAdapterPosition A local instance of int
     * @param mItemClickListener A local instance of {@link EventHistoryAdapter.ItemClickListener}
     */
    EventContactAdapter(Context mContext, ArrayList<EventContactModel> mArrContact, int mAdapterPosition, EventHistoryAdapter.ItemClickListener mItemClickListener) {
        this.mContext = mContext;
        mEventContactModels = mArrContact;
        // The parent row's position is fixed here and is not updated if that row later moves.
        this.mAdapterPosition = mAdapterPosition;
        this.mItemClickListener = mItemClickListener;
    }

    @Override
    public int getItemCount() {
        return mEventContactModels.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup mViewGroup, int viewType) {
        return new RowContactHolder(LayoutInflater.from(mViewGroup.getContext())
                .inflate(R.layout.row_contact_image, mViewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder mViewHolder, int position) {
        this.setContactView((RowContactHolder) mViewHolder, position);
    }

    private void setContactView(RowContactHolder mViewHolder, int position) {
        // Reads the bound position, which holds for the whole bind.
        final EventContactModel mEventContactModel = mEventContactModels.get(position);
        // No image is loaded for a null or empty name.
        if (mEventContactModel.getContactName() != null && mEventContactModel.getContactName().length() > 0)
            ImageLoader.loadImage(mContext, mViewHolder.ivContact, mEventContactModel.getContactName().charAt(0), position, mEventContactModel.getContactImage());

        // Every contact image reports the parent row position, not its own index, so any image in
        // the row gives the same callback.
        mViewHolder.ivContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a listener the click is ignored.
                if (mItemClickListener != null) {
                    mItemClickListener.onRowItemClick(mAdapterPosition);
                }
            }
        });
    }

    /**
     * <h1>RowContactHolder</h1>
     * <p>
     * {@link RecyclerView.ViewHolder} base class
     * for which to define the functionality of ImageView.
     */
    private class RowContactHolder extends RecyclerView.ViewHolder {

        private final ImageView ivContact;


        RowContactHolder(View mView) {
            super(mView);
            ivContact = mView.findViewById(R.id.row_contact_image_ivContact);
        }
    }

}
