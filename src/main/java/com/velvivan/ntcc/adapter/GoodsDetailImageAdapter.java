package com.velvivan.ntcc.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvivan.ntcc.R;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.List;

public class GoodsDetailImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public GoodsDetailImageAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView imageView = helper.getView(R.id.goods_img);
        displayImageContent(mContext, item, imageView);
    }

    /**
     * Any string containing "http" is used as a full URL. Anything else is treated as a path and
     * prefixed with the shop host.
     */
    private void displayImageContent(Context context, Object content, final ImageView imageView) {
        String photoUrl;
        if (content.toString().contains("http")||content.toString().contains("https")) {
            photoUrl = content.toString();
        } else {
            photoUrl = "https://shop.example" + content.toString();
        }
        // Loading at SIZE_ORIGINAL gives the full bitmap, so the view size is set by hand in
        // onResourceReady. The target is tied to the row's ImageView, so binding the row again
        // cancels its earlier request and shows the placeholder until the new image comes.
        Glide.with(context).asBitmap().load(photoUrl)
                .apply(new RequestOptions().error(R.mipmap.ic_load_error)
                        .placeholder(R.mipmap.ic_load_error).override(Target.SIZE_ORIGINAL)).into(new BitmapImageViewTarget(imageView) {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                int imageCurrentWidth = mContext.getResources().getDisplayMetrics().widthPixels;
                int originalWidth = bitmap.getWidth();
                int originalHeight = bitmap.getHeight();
                ViewGroup.LayoutParams para = imageView.getLayoutParams();
                int maxImageHeight=DensityUtil.dp2px(3000);
                // Example: a screen 1080 px wide and a 750×1500 image give 1080 / 750 × 1500 =
                // 2160 px. The height is capped at 3000 dp, which is 9000 px at density 3.
                int scaledHeight=(int) (imageCurrentWidth / (float) originalWidth * originalHeight);
                //按屏幕宽度等比缩放，高度不超过上限
                para.height = scaledHeight>maxImageHeight ? maxImageHeight :scaledHeight;
                // The width is the full screen width, not the width of the parent.
                para.width = imageCurrentWidth;
                imageView.setLayoutParams(para);
                imageView.setImageBitmap(bitmap);

            }
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                // super shows the error drawable in place of any earlier image; it is set as the
                // background too.
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setBackground(errorDrawable);
            }
        });
    }
}
