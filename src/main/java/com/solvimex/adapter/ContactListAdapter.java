package com.solvimex.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.solvimex.R;
import com.solvimex.model.EventContactModel;
import com.solvimex.util.Utils;
import com.solvimex.util.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * <h1>ContactListAdapter</h1>
 * <p>
 * {@link RecyclerView.Adapter} base adapter class
 * for which to define the functionality of class.
 * Used to display the contact list.
 * Also select/Deselct the particular contact information.
 */

public class ContactListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SectionIndexer {

    /**
     * A local instance of {@link ArrayList} of {@link EventContactModel}
     */
    private ArrayList<EventContactModel> arrContacts;
    /**
     * A local instance of {@link ArrayList} of {@link Integer}
     * To store position of the section.
     */
    private ArrayList<Integer> mSectionPositions;
    /**
     * A local instance of {@link Context}
     */
    private Context mContext;

    /**
     * @param mContext    A local instance of {@link Context}
     * @param arrContacts A local instance of {@link ArrayList} of {@link EventContactModel}
     */
    public ContactListAdapter(Context mContext, ArrayList<EventContactModel> arrContacts) {
        this.mContext = mContext;
        // The list is held, not copied. Selection changes are written to its models and seen by
        // the caller.
        this.arrContacts = arrContacts;
    }

    @Override
    public int getItemCount() {
        return arrContacts.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup mViewGroup, int viewType) {
        return new RowContactHolder(LayoutInflater.from(mViewGroup.getContext())
                .inflate(R.layout.row_contact_list, mViewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder mViewHolder, int position) {
        this.setContactView((RowContactHolder) mViewHolder, position);
    }

    private void setContactView(final RowContactHolder mViewHolder, int position) {
        // Reads the bound position, which holds for the whole bind.
        final EventContactModel mEventContactModel = arrContacts.get(position);
        mViewHolder.tvContactName.setText(mEventContactModel.getContactName());
        mViewHolder.tvContactNumber.setText(mEventContactModel.getContactNumber());
        // Cleared first so a recycled row does not keep the previous contact's image, including
        // when no load is made for an empty name.
        mViewHolder.ivImage.setImageDrawable(null);
        mViewHolder.ivSelect.setVisibility(mEventContactModel.isSelected() ? View.VISIBLE : View.GONE);
        mViewHolder.llParent.setBackgroundColor(ContextCompat.getColor(mContext, mEventContactModel.isSelected() ? R.color.colorAliceBlue : R.color.colorGhostWhite));
        if (mEventContactModel.getContactName() != null && mEventContactModel.getContactName().length() > 0)
            ImageLoader.loadImage(mContext, mViewHolder.ivImage, mEventContactModel.getContactName().charAt(0), position, mEventContactModel.getContactImage());

        mViewHolder.llParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.hideSoftKeyBoard(mContext, view);

                // The click flips the model's flag and rebinds the row, so the checkmark and
                // background follow it. The position is read at click time because the row may
                // have moved.
                mEventContactModel.setSelected(!mEventContactModel.isSelected());
                ContactListAdapter.this.notifyItemChanged(mViewHolder.getAdapterPosition());
            }
        });
    }


    @Override
    public Object[] getSections() {
        // Rebuilt on each call: one section per distinct upper-cased first letter, in order of
        // first appearance, with mSectionPositions holding the first row of each. Example: Anna,
        // Bob, alex gives sections A, B at rows 0, 1. As in binding, a null or empty name is
        // passed over.
        List<String> sections = new ArrayList<>(26);
        mSectionPositions = new ArrayList<>(26);
        for (int i = 0, size = arrContacts.size(); i < size; i++) {
            if (arrContacts.get(i).getContactName() == null || arrContacts.get(i).getContactName().isEmpty()) {
                continue;
            }
            String section = String.valueOf(arrContacts.get(i).getContactName().charAt(0)).toUpperCase(); //section for first char of contact name
            if (!sections.contains(section)) {
                sections.add(section);
                mSectionPositions.add(i);
            }
        }
        return sections.toArray(new String[0]);
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Valid only after getSections has run, and only for an index below its section count.
        return mSectionPositions.get(sectionIndex);
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    /**
     * <h1>RowContactHolder</h1>
     * <p>
     * {@link RecyclerView.ViewHolder} base class
     * for which to define the functionality of view.
     */
    private class RowContactHolder extends RecyclerView.ViewHolder {


        private final ImageView ivImage, ivSelect;
        private final TextView tvContactName, tvContactNumber;
        private final LinearLayout llParent;


        RowContactHolder(View mView) {
            super(mView);
            llParent = mView.findViewById(R.id.row_contact_list_llParent);
            ivImage = mView.findViewById(R.id.row_contact_list_ivImage);
            tvContactName = mView.findViewById(R.id.row_contact_list_tvContactName);
            tvContactNumber = mView.findViewById(R.id.row_contact_list_tvContactNumber);
            ivSelect = mView.findViewById(R.id.row_contact_list_ivSelect);
        }
    }
}
