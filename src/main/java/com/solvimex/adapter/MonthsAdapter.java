/*
 * Shows MonthModel entries as row_months tiles. Each tile has its name, a gradient chosen by list
 * position, a dot when the month has a custom event, and raised, fully opaque styling when
 * selected. Tapping a tile makes its month the single selected one in the shared list and passes
 * the tile's adapter position to onMonthChangeListener. The adapter does not refresh itself after
 * a tap, so the new selection styling appears only when rows are bound again.
 */
package com.solvimex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solvimex.R;
import com.solvimex.model.MonthModel;
import com.solvimex.util.Utils;

import java.util.ArrayList;

/**
 * This Adapter will show Months in recycleView.
 */

public class MonthsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Shared with the caller by reference; taps change the selection flags on these same objects.
     */
    private ArrayList<MonthModel> arrMonths;
    private final onMonthChangeListener mOnMonthChangeListener;
    private Context mContext;

    public MonthsAdapter(Context mContext, ArrayList<MonthModel> arrMonths, onMonthChangeListener
            mOnMonthChangeListener) {
        this.mContext = mContext;
        this.arrMonths = arrMonths;
        this.mOnMonthChangeListener = mOnMonthChangeListener;
    }

    @Override
    public int getItemCount() {
        return arrMonths.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup mViewGroup, int viewType) {
        return new RowMonthsHolder(LayoutInflater.from(mViewGroup.getContext())
                .inflate(R.layout.row_months, mViewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder mViewHolder, int position) {
        setMonthView((RowMonthsHolder) mViewHolder, position);
    }

    /**
     * Set Month data on screen.
     *
     * @param mViewHolder RecyclerView ViewHolder.
     * @param position    Position of the bound row.
     */
    private void setMonthView(final RowMonthsHolder mViewHolder, int position) {
        final MonthModel mMonthModel = arrMonths.get(position);
        mViewHolder.tvMonth.setText(mMonthModel.getMonthName());
        // The gradient follows the row index, not the model's month: position 0 gives January and
        // position 13 gives 13 % 12 = 1, February. The colours therefore match the names only when
        // the list starts at January and runs in calendar order.
        switch (position % 12) {
            case 0:
                mViewHolder.tvMonth.setBackgroundResource(R.drawable.drawable_bg_gradient_january);
                break;
            case 1:
                mViewHolder.tvMonth.setBackgroundResource(R.drawable.drawable_bg_gradient_february);
                break;
            case 2:
                mViewHolder.tvMonth.setBackgroundResource(R.drawable.drawable_bg_gradient_march);
                break;
            case 3:
                mViewHolder.tvMonth.setBackgroundResource(R.drawable.drawable_bg_gradient_april);
                break;
            case 4:
                mViewHolder.tvMonth.setBackgroundResource(R.drawable.drawable_bg_gradient_may);
                break;
            case 5:
                mViewHolder.tvMonth.setBackgroundResource(R.drawable.drawable_bg_gradient_june);
                break;
            case 6:
                mViewHolder.tvMonth.setBackgroundResource(R.drawable.drawable_bg_gradient_july);
                break;
            case 7:
                mViewHolder.tvMonth.setBackgroundResource(R.drawable.drawable_bg_gradient_august);
                break;
            case 8:
                mViewHolder.tvMonth.setBackgroundResource(R.drawable.drawable_bg_gradient_september);
                break;
            case 9:
                mViewHolder.tvMonth.setBackgroundResource(R.drawable.drawable_bg_gradient_october);
                break;
            case 10:
                mViewHolder.tvMonth.setBackgroundResource(R.drawable.drawable_bg_gradient_november);
                break;
            case 11:
                mViewHolder.tvMonth.setBackgroundResource(R.drawable.drawable_bg_gradient_december);
                break;
        }

        mViewHolder.viewMonthIndicator.setVisibility(mMonthModel.isHasCustomEvent() ?
                View.VISIBLE :
                View.GONE);
        // Selected tiles get a dimen_5dp elevation and alpha 1.0, and all others get zero
        // elevation and alpha 0.6. Both values are set on every bind, so a recycled tile never
        // keeps its previous look.
        mViewHolder.tvMonth.setElevation(mMonthModel.isSelected() ?
                mContext.getResources().getDimension(R.dimen.dimen_5dp) :
                0);
        mViewHolder.flParent.setAlpha(mMonthModel.isSelected() ? 1.0f : 0.6f);

        mViewHolder.flParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideSoftKeyBoard(mContext, v);
                // Clearing every flag before setting this one leaves exactly one month selected
                // after a tap, even if several were selected before.
                for (int i = 0; i < arrMonths.size(); i++) {
                    arrMonths.get(i).setSelected(false);
                }
                mMonthModel.setSelected(true);
                // The position is read at tap time, while the model flagged above is the one
                // captured at bind; the two refer to the same entry as long as the list has not
                // changed since that bind.
                mOnMonthChangeListener.onMonthChange(mViewHolder.getAdapterPosition());
            }
        });
    }

    private class RowMonthsHolder extends RecyclerView.ViewHolder {
        private final TextView tvMonth;
        private final FrameLayout flParent;
        private final View viewMonthIndicator;

        /**
         * Constructor
         *
         * @param mView
         */
        RowMonthsHolder(View mView) {
            super(mView);
            flParent = mView.findViewById(R.id.row_months_flParent);
            tvMonth = mView.findViewById(R.id.row_months_tvMonth);
            viewMonthIndicator = mView.findViewById(R.id.row_months_viewMonthIndicator);
        }
    }

    /**
     * Receives the adapter position of the tapped month tile.
     */
    public interface onMonthChangeListener {
        void onMonthChange(int pos);
    }
}
