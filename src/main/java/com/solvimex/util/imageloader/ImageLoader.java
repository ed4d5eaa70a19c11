/*
 * Loads an image URL into an ImageView with Glide, as a circle-cropped bitmap. While loading, and
 * if loading fails, it shows a round letter avatar with a border of width 2. The avatar's colour
 * comes from ColorGenerator.MATERIAL, keyed by the adapter position.
 */
package com.solvimex.util.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solvimex.customview.ColorGenerator;
import com.solvimex.customview.TextDrawable;

public class ImageLoader {

    public static void loadImage(Context mContext, ImageView mImageView, char firstChar, int mAdapterPosition, String imgUrl) {

        TextDrawable.IBuilder mDrawableBuilder = TextDrawable.builder()
                .beginConfig()
                .withBorder(2)
                .endConfig()
                .round();
        ColorGenerator mColorGenerator = ColorGenerator.MATERIAL;
        TextDrawable drawable = mDrawableBuilder.build(String.valueOf(firstChar), mColorGenerator.getColor(mAdapterPosition));
        Glide.with(mContext)
                .asBitmap()
                .apply(new RequestOptions()
                        .placeholder(drawable)
                        .apply(RequestOptions.circleCropTransform()).error(drawable))
                .load(imgUrl)
                .into(mImageView);
    }
}
