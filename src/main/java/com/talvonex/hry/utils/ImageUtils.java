/*
 * Loads images from a URL into ImageViews through Glide, either unchanged or with rounded corners.
 */
package com.talvonex.hry.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

public class ImageUtils {

    public static void setImage(Context context, String url, ImageView view) {
        Glide.with(context).load(url).into(view);
    }

    /** Loads the image with rounded corners. */
    public static void setImageWithRound(final Context context, String url, final ImageView view) {
        // asBitmap makes Glide hand a Bitmap to setResource, which wraps it in a
        // RoundedBitmapDrawable instead of setting it directly.
        Glide.with(context).load(url).asBitmap().into(new BitmapImageViewTarget(view) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable round = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                // The radius is 6dp in pixels, so 6dp at density 3 gives 18px.
                round.setCornerRadius(DensityUtil.dip2px(context, 6));
                view.setImageDrawable(round);
            }
        });
    }
}
