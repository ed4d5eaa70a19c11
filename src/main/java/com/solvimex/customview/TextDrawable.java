/*
 * Draws a round avatar whose circle fills the smaller side of its bounds, with an optional ring
 * and the text sized and centred from that same radius on every draw. Instances come only from
 * Builder.build, which passes the builder's border width and the caller's colour to the private
 * constructor. The constructor derives every paint colour once. setAlpha and setColorFilter apply
 * to all three paints alike.
 */
package com.solvimex.customview;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.ColorUtils;

/**
 * Round letter avatar: a circle filled with a colour, a slightly darker border and the text
 * centred on it in white, or in black when the colour is light.
 */
public class TextDrawable extends Drawable {

    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String mText;
    private final int mBorderThickness;

    private TextDrawable(String text, int color, int borderThickness) {
        mText = text;
        mBorderThickness = borderThickness;
        mFillPaint.setColor(color);
        // blendARGB at 0.2 keeps 80% of each channel and adds 20% of black, so a red channel of
        // 0xF4 (244) becomes 195.
        mBorderPaint.setColor(ColorUtils.blendARGB(color, Color.BLACK, 0.2f));
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(borderThickness);
        // calculateLuminance runs from 0 for black to 1 for white. Fills brighter than the
        // midpoint get black text, so white (1.0) gets black and pure black (0.0) gets white.
        mTextPaint.setColor(ColorUtils.calculateLuminance(color) > 0.5 ? Color.BLACK : Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect mRect = getBounds();
        // Bounds of 100 by 60 give a radius of 30, so the circle never spills past the shorter
        // side.
        float radius = Math.min(mRect.width(), mRect.height()) / 2f;
        canvas.drawCircle(mRect.exactCenterX(), mRect.exactCenterY(), radius, mFillPaint);
        if (mBorderThickness > 0) {
            // A stroke is centred on its path, so pulling the path in by half the thickness keeps
            // the ring inside the fill. A radius of 40 and thickness 4 puts the path at 38 and
            // paints from 36 to 40.
            canvas.drawCircle(mRect.exactCenterX(), mRect.exactCenterY(), radius - mBorderThickness / 2f, mBorderPaint);
        }
        // Text height follows the radius, so 80-pixel bounds give 40-pixel text.
        mTextPaint.setTextSize(radius);
        // ascent is negative, so subtracting half of ascent plus descent lowers the baseline until
        // the glyphs sit centred on the circle's middle.
        canvas.drawText(mText, mRect.exactCenterX(), mRect.exactCenterY() - (mTextPaint.ascent() + mTextPaint.descent()) / 2, mTextPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mFillPaint.setAlpha(alpha);
        mBorderPaint.setAlpha(alpha);
        mTextPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mFillPaint.setColorFilter(colorFilter);
        mBorderPaint.setColorFilter(colorFilter);
        mTextPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // The area outside the circle stays unpainted, so the drawable can never report itself
        // opaque.
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Builds round TextDrawables; the config calls only set the border width.
     */
    public static class Builder implements IBuilder {

        /**
         * Stays 0 unless withBorder is called, and draw then skips the ring.
         */
        private int mBorderThickness;

        public Builder beginConfig() {
            return this;
        }

        /**
         * @param borderThickness Border width, in px.
         */
        public Builder withBorder(int borderThickness) {
            mBorderThickness = borderThickness;
            return this;
        }

        public Builder endConfig() {
            return this;
        }

        /**
         * Returns the same builder; the shape is round whatever is called.
         */
        public IBuilder round() {
            return this;
        }

        @Override
        public TextDrawable build(String text, int color) {
            return new TextDrawable(text, color, mBorderThickness);
        }
    }

    public interface IBuilder {

        TextDrawable build(String text, int color);
    }
}
