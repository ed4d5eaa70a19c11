/*
 * Shows a column of single characters from SliderModel entries, drawing selected ones in
 * blue-violet and the rest in lavender gray. It only displays the list and has no click handling.
 * isSelected is set outside this class, and the colours change only when the adapter rebinds.
 */
package com.solvimex.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvimex.R;
import com.solvimex.model.SliderModel;

import java.util.ArrayList;

public class SliderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    /**
     * Shared by reference; getItemCount reads its current size on each call.
     */
    private final ArrayList<SliderModel> arrFirstCharSliderModel;

    public SliderAdapter(Context mContext, ArrayList<SliderModel> arrFirstCharSliderModel) {
        this.mContext = mContext;
        this.arrFirstCharSliderModel = arrFirstCharSliderModel;
    }

    @Override
    public int getItemCount() {
        return arrFirstCharSliderModel.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup mViewGroup, int viewType) {
        return new RowContactHolder(LayoutInflater.from(mViewGroup.getContext()).inflate(R.layout.row_slider, mViewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder mViewHolder, final int position) {
        setContactView((RowContactHolder) mViewHolder, position);
    }

    private void setContactView(final RowContactHolder mViewHolder, int position) {
        // Item is read by the bound position, which holds for the whole bind.
        final SliderModel mSliderModel = arrFirstCharSliderModel.get(position);
        mViewHolder.tvFirstCharacter.setText(mSliderModel.getFirstChar());

        // Both branches set a colour, so a recycled holder never keeps the previous item's colour.
        if (mSliderModel.isSelected()) {
            mViewHolder.tvFirstCharacter.setTextColor(ContextCompat.getColor(mContext, R.color.colorBlueViolet));
        } else {
            mViewHolder.tvFirstCharacter.setTextColor(ContextCompat.getColor(mContext, R.color.colorLavenderGray));
        }
    }

    private class RowContactHolder extends RecyclerView.ViewHolder {

        private final TextView tvFirstCharacter;

        RowContactHolder(View mView) {
            super(mView);
            tvFirstCharacter = mView.findViewById(R.id.row_slider_tvFirstCharacter);
        }
    }
}
