package com.solvimex.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.SectionIndexer;

/**
 * RecyclerView with an index bar at its right side listing the sections of its adapter, when the
 * adapter is a {@link SectionIndexer}. Touching or dragging on a section scrolls the list to it.
 */
public class IndexFastScrollRecyclerView extends RecyclerView {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mIndexbarRect = new RectF();
    private float mIndexBarCornerRadius, mIndexbarMargin, mIndexbarWidth;
    private float mIndexBarTransparentValue;
    private int mIndexBarColor, mIndexBarTextColor, mIndexbarHighLateTextColor;
    private boolean mIndexBarVisibility, mIndexBarHighLateTextVisibility;
    /**
     * Index of the last touched section, -1 before any.
     */
    private int mCurrentSection = -1;

    public IndexFastScrollRecyclerView(Context context) {
        this(context, null);
    }

    public IndexFastScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * @param indexTextSize Size of the section letters, in sp.
     */
    public void setIndexTextSize(int indexTextSize) {
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, indexTextSize, getResources().getDisplayMetrics()));
    }

    /**
     * @param indexBarColor Colour resource id of the bar background.
     */
    public void setIndexBarColor(int indexBarColor) {
        mIndexBarColor = ContextCompat.getColor(getContext(), indexBarColor);
    }

    /**
     * @param indexBarCornerRadius Corner radius of the bar, in dp.
     */
    public void setIndexBarCornerRadius(int indexBarCornerRadius) {
        mIndexBarCornerRadius = dpToPx(indexBarCornerRadius);
    }

    /**
     * @param indexBarTransparentValue Opacity of the bar background, from 0 to 1.
     */
    public void setIndexBarTransparentValue(float indexBarTransparentValue) {
        mIndexBarTransparentValue = indexBarTransparentValue;
    }

    /**
     * @param indexbarMargin Space around the bar, in dp.
     */
    public void setIndexbarMargin(float indexbarMargin) {
        mIndexbarMargin = dpToPx(indexbarMargin);
    }

    /**
     * @param indexbarWidth Width of the bar, in dp.
     */
    public void setIndexbarWidth(float indexbarWidth) {
        mIndexbarWidth = dpToPx(indexbarWidth);
    }

    /**
     * No preview is shown, so the padding is not used.
     */
    public void setPreviewPadding(int previewPadding) {
    }

    /**
     * @param indexBarTextColor Colour resource id of the section letters.
     */
    public void setIndexBarTextColor(int indexBarTextColor) {
        mIndexBarTextColor = ContextCompat.getColor(getContext(), indexBarTextColor);
    }

    public void setIndexBarVisibility(boolean indexBarVisibility) {
        mIndexBarVisibility = indexBarVisibility;
        invalidate();
    }

    /**
     * @param indexbarHighLateTextColor Colour resource id of the touched section's letter.
     */
    public void setIndexbarHighLateTextColor(int indexbarHighLateTextColor) {
        mIndexbarHighLateTextColor = ContextCompat.getColor(getContext(), indexbarHighLateTextColor);
    }

    /**
     * @param indexBarHighLateTextVisibility true to draw the touched section's letter in the
     *                                       highlight colour.
     */
    public void setIndexBarHighLateTextVisibility(boolean indexBarHighLateTextVisibility) {
        mIndexBarHighLateTextVisibility = indexBarHighLateTextVisibility;
    }

    /**
     * Draws the bar over the rows, its sections evenly spaced from top to bottom.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!isIndexing()) {
            return;
        }
        Object[] arrSections = ((SectionIndexer) getAdapter()).getSections();
        mPaint.setColor(mIndexBarColor);
        mPaint.setAlpha((int) (255 * mIndexBarTransparentValue));
        canvas.drawRoundRect(mIndexbarRect, mIndexBarCornerRadius, mIndexBarCornerRadius, mPaint);

        float sectionHeight = mIndexbarRect.height() / arrSections.length;
        for (int i = 0; i < arrSections.length; i++) {
            mPaint.setColor(mIndexBarHighLateTextVisibility && i == mCurrentSection ? mIndexbarHighLateTextColor : mIndexBarTextColor);
            canvas.drawText(String.valueOf(arrSections[i]), mIndexbarRect.centerX(),
                    mIndexbarRect.top + sectionHeight * (i + 0.5f) - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
        }
    }

    /**
     * Takes a touch on the bar away from the rows beneath it.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isOnIndexbar(ev) || super.onInterceptTouchEvent(ev);
    }

    /**
     * A touch or drag on the bar scrolls the section under the finger to the top and highlights
     * it; other touches scroll the list as usual.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isOnIndexbar(ev)) {
            return super.onTouchEvent(ev);
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN || ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            SectionIndexer mSectionIndexer = (SectionIndexer) getAdapter();
            Object[] arrSections = mSectionIndexer.getSections();
            int section = (int) ((ev.getY() - mIndexbarRect.top) * arrSections.length / mIndexbarRect.height());
            if (section < arrSections.length) {
                mCurrentSection = section;
                ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(mSectionIndexer.getPositionForSection(section), 0);
                invalidate();
            }
        }
        return true;
    }

    /**
     * @return true when the bar is shown, after placing it at the right side of the current size.
     */
    private boolean isIndexing() {
        mIndexbarRect.set(getWidth() - mIndexbarMargin - mIndexbarWidth, mIndexbarMargin, getWidth() - mIndexbarMargin, getHeight() - mIndexbarMargin);
        return mIndexBarVisibility && getAdapter() instanceof SectionIndexer;
    }

    private boolean isOnIndexbar(MotionEvent ev) {
        return isIndexing() && mIndexbarRect.contains(ev.getX(), ev.getY());
    }

    private float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
