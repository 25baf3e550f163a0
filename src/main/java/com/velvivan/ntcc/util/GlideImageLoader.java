/*
 * Loads pictures into ImageViews with Glide and also serves as the banner library's image loader,
 * which it extends. Many methods build the same options (stub placeholder, high priority, all disk
 * caching) and put the image server base from Constant in front of a path lacking "http". The
 * variants add rounded corners or GIF decoding, or set the view's height from the loaded picture's
 * proportions. Apart from getInstance, no method touches a field.
 */
package com.velvivan.ntcc.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.velvivan.ntcc.R;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {



    /**
     * Creates the shared loader on the first call and returns that same object afterwards. The
     * method is static synchronized, so threads that call it first at the same time still get one
     * instance.
     */
    public static synchronized GlideImageLoader getInstance() {
        if (instance == null) {
            synchronized (GlideImageLoader.class) {
                if (instance == null) {
                    instance = new GlideImageLoader();
                }
            }
        }
        return instance;
    }

    private static GlideImageLoader instance;

    /**
     * The banner library calls this hook for each picture. The path arrives as an Object, so its
     * text form is used to build the url.
     */
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {

        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.icon_stub)//图片加载出来前，显示的图片
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        String url = path.toString();
        // A path containing "http" anywhere is loaded as it is. Any other path is appended to the
        // image server base with no slash added, so "/a/b.jpg" becomes the base followed by
        // "/a/b.jpg". A null path throws on toString here.
        if (!path.toString().contains("http") && !path.toString().contains("https"))
            url = Constant.SERVER_IMAGE_URL + path.toString();
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    /**
     * Java picks this overload over the Object one when the argument's static type is String. It
     * builds the url by the same rule.
     */
    public void displayImage(Context context, String path, ImageView imageView) {


        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.icon_stub)//图片加载出来前，显示的图片
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        String url = path;
        if (!path.contains("http") && !path.contains("https"))
            url = Constant.SERVER_IMAGE_URL + path;
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    /**
     * Glide treats an Integer as a resource id. No options are applied, so this load has no
     * placeholder, priority or cache setting.
     */
    public void displayImage(Context context, Integer path, ImageView imageView) {

        Glide.with(context).load(path).into(imageView);
    }

    /**
     * Unlike displayImage, this loads the path's text without the server prefix, so Glide receives
     * a relative path unchanged. The corner radius is 10 pixels.
     */
    public void displayImageRound(Context context, Object path, ImageView imageView) {
        RequestOptions options = new RequestOptions();

        options = RequestOptions.bitmapTransform(new RoundedCorners(10))
                .placeholder(R.mipmap.icon_stub)//图片加载出来前，显示的图片
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        Glide.with(context).load(path.toString()).apply(options).into(imageView);
    }

    /**
     * Passes the path object itself, so Glide picks how to load it by its type, such as a String
     * url or an Integer resource id. The caller chooses the corner radius.
     */
    public void displayImageRound(Context context, Object path, int radius, ImageView imageView) {
        RequestOptions options = new RequestOptions();

        options = RequestOptions.bitmapTransform(new RoundedCorners(radius))
                .placeholder(R.mipmap.icon_stub)//图片加载出来前，显示的图片
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        Glide.with(context).load(path).apply(options).into(imageView);
    }

    /**
     * Uses the same url rule as displayImage, but shows the default header picture while loading.
     */
    public void displayHeaderImage(Context context, Object path, ImageView imageView) {

        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.ic_default_header_img)//图片加载出来前，显示的图片
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        String url = path.toString();
        if (!path.toString().contains("http") && !path.toString().contains("https"))
            url = Constant.SERVER_IMAGE_URL + path.toString();
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    public void displayImageRound(Context context, Integer path, ImageView imageView) {
        RequestOptions options = new RequestOptions();
        options = RequestOptions
                .bitmapTransform(new RoundedCorners(10))
                .placeholder(R.mipmap.icon_stub)//图片加载出来前，显示的图片
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        Glide.with(context).load(path).apply(options).into(imageView);
    }

    /**
     * Rounds the corners by 30 pixels. Once the drawable is ready, it sets the view's height so
     * the picture fills the view's inner width at its own proportions. The path is used without
     * the server prefix.
     */
    public void displayImageContentRound(Context context, Object path, ImageView imageView) {
        RequestOptions options = new RequestOptions();

         options = RequestOptions
                .bitmapTransform(new RoundedCorners(30))
                 .placeholder(R.mipmap.icon_stub)//图片加载出来前，显示的图片
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);


        Glide.with(context).load(path.toString()).apply(options).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (imageView == null) {
                    return false;
                }
                ViewGroup.LayoutParams para = imageView.getLayoutParams();

                // The scale is inner width over picture width. A 1080 px view with no padding and
                // a 540 x 300 drawable gives scale 2 and a height of 600, plus top and bottom
                // padding. If the view is not laid out yet (width 0, no padding), the height
                // becomes 0.
                final float scale = ((float) (imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight())) / resource.getIntrinsicWidth();

                int finalHeight = Math.round(scale * resource.getIntrinsicHeight());
                para.height = finalHeight + imageView.getPaddingTop() + imageView.getPaddingBottom();

                imageView.setLayoutParams(para);


                // Returning false lets Glide go on to put the drawable into the view itself.
                return false;
            }
        }).into(imageView);
    }
    /**
     * Measures the picture before showing it. A first load decodes the bitmap only to size the
     * view, and a second load displays it.
     */
    public void displayImageContent1(Context context, Object path, ImageView imageView) {

        // A null path returns before the tag, clear and placeholder steps, so the view keeps
        // whatever it showed before.
        if (path == null){

            return;

        }

        String url =path.toString();

        if (!path.toString().contains("http") && !path.toString().contains("https"))

            url =Constant.SERVER_IMAGE_URL + path.toString();

        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.icon_stub)
                //图片加载出来前，显示的图片
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        final String finalUrl = url;
        // The view keeps the url it shows now: its earlier load is cancelled and the placeholder
        // shown, and a measure that comes back for an earlier url (a recycled row) is dropped.
        imageView.setTag(finalUrl);
        Glide.with(context).clear(imageView);
        imageView.setImageResource(R.mipmap.icon_stub);
        // SimpleTarget at SIZE_ORIGINAL decodes the full-size bitmap into a target that is not
        // bound to the view. Only its width and height are used.
        Glide.with(context).asBitmap()
                .apply(options)
                .load(url)
                .into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL,Target.SIZE_ORIGINAL) {
                    @Override
                    public void onResourceReady(@NonNull  Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        if (!finalUrl.equals(imageView.getTag())) return;
                        int width= bitmap.getWidth();
                        int gao=bitmap.getHeight();
                        // 重新设置 ImageView 大小，高度不超过 3000dp
                        ViewGroup.LayoutParams para = imageView
                                .getLayoutParams();
                        int mlayoutHeigth=DensityUtil.dp2px(3000);

                        // The height follows the view's width at the bitmap's proportions. A 720
                        // px view and a 1000 x 5000 bitmap give 720 / 1000 x 5000 = 3600 px. That
                        // value is kept unless it exceeds 3000 dp converted to pixels. Padding is
                        // ignored.
                        int bili=(int)((((float)imageView.getWidth())/width)*gao);

                        if(bili>mlayoutHeigth){
                            para.height=mlayoutHeigth;
                        }else{
                            para.height=bili;
                        }
                        imageView.setLayoutParams(para);
                        // Loads the same url again to display the picture. This time Glide sizes
                        // it to the view, and the options above are not applied.
                        Glide.with(context).asBitmap()
                                .load(finalUrl)
                                .into(imageView);
                    }
                });
    }
    /**
     * Works like displayImageContentRound without the corner rounding. It differs in three ways:
     * it adds the server prefix to the url, returns early on a null path, and ignores padding.
     */
    public void displayImageContent(Context context, Object path, ImageView
            imageView) {

        if (path == null){

            return;

        }

        RequestOptions options =new RequestOptions()
                .placeholder(R.mipmap.icon_stub)//图片加载出来前，显示的图片
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        String url = path.toString();
        if (!path.toString().contains("http") && !path.toString().contains("https"))
            url = Constant.SERVER_IMAGE_URL + path.toString();
        Glide.with(context).load(url).apply(options).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if(imageView==null){
                    return false;
                }
                int width= resource.getIntrinsicWidth();
                int gao=resource.getIntrinsicHeight();
                // 按 ImageView 宽度等比例重新设置高度
                ViewGroup.LayoutParams para = imageView
                        .getLayoutParams();
               // The two 0.1 factors cancel, leaving height x view width / picture width. A 1080
               // px view and a 540 x 300 drawable give 600. The cast drops any fraction instead of
               // rounding.
               int bili=(int)( gao* ((  (float)(imageView.getWidth() * 0.1)/((float)(width*0.1)))));
                para.height=bili;
                imageView.setLayoutParams(para);



                return false;
            }
        }).into(imageView);
    }

    /**
     * asGif decodes only GIF data, so a path to any other format fails to load. The path's text is
     * used without the server prefix.
     */
    public void displayImageGif(Context context, Object path, ImageView imageView) {

        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.icon_stub)//图片加载出来前，显示的图片
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        Glide.with(context).asGif().load(path.toString()).apply(options).into(imageView);
    }
}
