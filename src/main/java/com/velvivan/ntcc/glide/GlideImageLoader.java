/*
 * Banner image loader that loads each path as a string through Glide, with high priority and full
 * disk caching. Corners are rounded when requested. Once the image is ready, the ImageView's
 * height is changed to keep the image's aspect ratio at the view's current width.
 */
package com.velvivan.ntcc.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {
    /**
     * Defaults to false, so the no-argument constructor gives square corners.
     */
    private Boolean isCorner=false;
    public GlideImageLoader( Boolean isCorner)
    {
        this.isCorner=isCorner;
    }
    public GlideImageLoader() {
    }

    @Override
    public void displayImage(Context context, Object path, final ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        if (isCorner) {
            // The rounding transform is applied on top of the priority and cache settings, which
            // stay in force.
            options = options.apply(RequestOptions.bitmapTransform(new RoundedCorners(10)));
        }
        // With a null context nothing is loaded and the view is left unchanged.
        if(context!=null){
            Glide.with(context).load(path.toString()).apply(options).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // Returning false lets Glide go on with its usual failure handling for the
                    // target.
                    return false;
                }
                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    if (imageView == null) {
                        return false;
                    }
                    // 按图片宽高比调整控件高度
                    ViewGroup.LayoutParams params = imageView.getLayoutParams();
                    // This uses the width from the last layout. A view that has not been laid out
                    // yet gives 0, so the height becomes just its vertical padding.
                    int vw = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
                    // Example: content width 1080 and a 540×300 image give scale 2.0, vh 600, and
                    // a height of 600 plus top and bottom padding.
                    float scale = (float) vw / (float) resource.getIntrinsicWidth();
                    int vh = Math.round(resource.getIntrinsicHeight() * scale);
                    params.height = vh + imageView.getPaddingTop() + imageView.getPaddingBottom();
                    imageView.setLayoutParams(params);
                    // Returning false lets Glide still set the drawable into the view after the
                    // resize.
                    return false;
                }
            }).into(imageView);
        }
    }
}
