/*
 * Loads an image from a URL into an ImageView with Picasso, using the view's own context.
 */
package com.velvivan.ntcc.util;

import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/*
 * 加载网络图片
 */
public class RemoteImageHelper {

    public void loadImage(ImageView imageView, String url) {
        Picasso.with(imageView.getContext()).load(url).into(imageView);
    }
}
