/*
 * Shows a bottom-anchored share sheet with a product card (first title image, name, spec, styled
 * price and a code image fetched from the server as Base64) above a grid of two share targets. The
 * card's root view keeps a drawing cache, and any grid click first saves that snapshot as a JPEG
 * named after the product id in a NewBitmap folder on external storage and registers it with the
 * gallery. Position 0 then shares to WeChat friends through OnekeyShare as a mini-program pointing
 * at the product page. Position 1 shares the saved JPEG to Moments, so it relies on that save
 * having just run. The window is sized to the full screen width and 85% of its height.
 */
package com.velvivan.ntcc.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSONObject;
import com.aries.ui.view.radius.RadiusRelativeLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.adapter.CharitableMenuAdapter;
import com.velvivan.ntcc.bean.CharitableMenuVo;
import com.velvivan.ntcc.bean.GoodDetailVo;
import com.velvivan.ntcc.bean.MineUserInfo;
import com.velvivan.ntcc.http.HttpHandler;
import com.velvivan.ntcc.http.IHttpService;
import com.velvivan.ntcc.util.GlideImageLoader;
import com.orhanobut.hawk.Hawk;
import com.zrq.spanbuilder.Spans;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SharePlatformDialog extends Dialog {
    private RecyclerView recyclerView;
    private Context context;
    private GoodDetailVo goodDetailVo;
    /**
     * Passed unchanged both to the code-image request and as the caisuda query parameter of the
     * shared mini-program path.
     */
    private int caisuda;

    public SharePlatformDialog(Context context, GoodDetailVo goodDetailVo, int caisuda) {
        super(context, R.style.dialog_select_gender);
        this.context = context;
        this.goodDetailVo = goodDetailVo;
        this.caisuda = caisuda;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        recyclerView = (RecyclerView) findViewById(R.id.share_list);
        ImageView goods_img = (ImageView) findViewById(R.id.goods_img);
        TextView sub = (TextView) findViewById(R.id.sub);
        sub.setText(goodDetailVo.getData().getName());
        ImageView zxing = (ImageView) findViewById(R.id.zxing);
        TextView sub_scone = (TextView) findViewById(R.id.sub_scone);
        sub_scone.setText(goodDetailVo.getData().getSpec());
        TextView price = (TextView) findViewById(R.id.price);

        // The product id is sent as a string together with caisuda; only a JSON reply whose code
        // is 1 fills the code image, so other codes and request errors leave it empty.
        IHttpService.getInstance().getBase64WeChat(String.valueOf(goodDetailVo.getData().getId()), caisuda, new HttpHandler() {
            @Override
            public void requestSuccess(String s) {
                JSONObject jsonObject = JSONObject.parseObject(s);
                if (jsonObject.getInteger("code") == 1) {
                    String wxcode = jsonObject.getString("data");
                    // stringtoBitmap returns null for undecodable data, which leaves the image
                    // view with no bitmap.
                    zxing.setImageBitmap(stringtoBitmap(wxcode));
                }
            }

            @Override
            public void requestError(String s) {

            }
        });

        // The price is built from three spans in the same colour at sizes 12, 18 and 13, e.g.
        // price "9.90" with unit "kg" renders as "￥9.90/kg" with the number largest.
        price.setText(Spans.builder().text("￥", 12, ContextCompat.getColor(context, R.color.color_FF8300)).text(goodDetailVo.getData().getPrice(), 18, ContextCompat.getColor(context, R.color.color_FF8300)).text("/" + goodDetailVo.getData().getUnit(), 13, ContextCompat.getColor(context, R.color.color_FF8300)).build());

        // Requires at least one title image; the same first image is reused as the WeChat share
        // thumbnail.
        GlideImageLoader.getInstance().displayImage(context, goodDetailVo.getData().getTitle_img().get(0), goods_img);


        RadiusRelativeLayout rootView = (RadiusRelativeLayout) findViewById(R.id.rootView);
        // Enabling the cache is what lets the click handler take the whole card, code image
        // included, as one bitmap.
        rootView.setDrawingCacheEnabled(true);
        rootView.buildDrawingCache();


        // Five columns with only two menu items puts both targets at the start of a single row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 5));
        CharitableMenuAdapter adapter = new CharitableMenuAdapter(R.layout.item_charitable_menu, getMenu());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The snapshot is saved before either share branch because the Moments share reads
                // this file; destroying the cache afterwards makes the next click capture the card
                // afresh.
                saveImageToGallery(context, rootView.getDrawingCache());
                rootView.destroyDrawingCache();
                switch (position) {
                    case 0:
                        // The logged-in user's info must already be stored under this key, since
                        // its user id becomes the partnerid parameter.
                        MineUserInfo mineUserInfo = Hawk.get("mine_user_info");
                        // For product id 42, caisuda 3 and user id 7 this gives
                        // "/pages/goods/detail?id=42&caisuda=3&partnerid=7", used both as the
                        // share url and as the mini-program path.
                        String path = "/pages/goods/detail?id=" + goodDetailVo.getData().getId() + "&caisuda=" + caisuda+"&partnerid="+mineUserInfo.getData().getUserinfo().getId();
                        OnekeyShare oks = new OnekeyShare();
                        //关闭sso授权
                        oks.disableSSOWhenAuthorize();
                        // title标题，微信、QQ和QQ空间等平台使用
                        oks.setTitle(goodDetailVo.getData().getName() + "￥" + goodDetailVo.getData().getPrice() + "/" + goodDetailVo.getData().getUnit());
                        // Fixes the target to WeChat friends, so the share goes straight there
                        // instead of through a platform chooser.
                        oks.setPlatform(Wechat.NAME);
                        // titleUrl QQ和QQ空间跳转链接
                        oks.setTitleUrl("https://shop.example/");
                        // text是分享文本，所有平台都需要这个字段
                        oks.setText(goodDetailVo.getData().getDetails());
                        // url在微信、Facebook等平台中使用
                        oks.setUrl(path);
                        // This branch shares the network title image, unlike the Moments branch,
                        // which shares the locally saved card.
                        oks.setImageUrl(goodDetailVo.getData().getTitle_img().get(0));

                        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
                            @Override
                            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                                // Only for WeChat is the share turned into a mini-program card;
                                // other platforms would get the plain title, text, url and image
                                // set above.
                                if(platform.getName().equals("Wechat")){
                                    // 设置分享的小程序参数
                                    //分享类型：小程序
                                    paramsToShare.setShareType(11);
                                    //设置分享小程序的用户名
                                    paramsToShare.setWxUserName("YOUR_MINIPROGRAM_USERNAME");
                                    //设置小程序的路径
                                    paramsToShare.setWxPath(path);
                                }

                            }
                        });
                        // 启动分享GUI
                        oks.show(context);
                        break;
                    case 1:
                        // Moments gets the saved card image only, with no title, text or link.
                        showShare(WechatMoments.NAME);
                        break;
                }
            }
        });

        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        WindowManager.LayoutParams p = getWindow().getAttributes();  // 获取对话框当前的参数值

        // For a 2000 px high screen the dialog becomes 1700 px high, pinned to the bottom edge.
        p.height = (int) (screenHeight * 0.85);   // 高度设置为屏幕的0.85
        p.gravity = Gravity.BOTTOM;

        p.width = screenWidth; // 宽度设置为屏幕的1.0
        getWindow().setAttributes(p);     // 设置生效
    }

    /**
     * The order here decides the click positions: index 0 is WeChat friends and index 1 is
     * Moments, matching the switch cases.
     */
    private List<CharitableMenuVo> getMenu() {
        List<CharitableMenuVo> charitableMenuVos = new ArrayList<>();
        charitableMenuVos.add(new CharitableMenuVo("微信好友", R.drawable.ssdk_oks_classic_wechat));
        charitableMenuVos.add(new CharitableMenuVo("朋友圈", R.drawable.ssdk_oks_classic_wechatmoments));
        return charitableMenuVos;
    }

    /**
     * Base64 text is decoded with default flags, then the bytes are decoded as an image; malformed
     * Base64 throws and is caught, and non-image bytes make BitmapFactory return null, so either
     * way the result is null.
     */
    public Bitmap stringtoBitmap(String string) {
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray;
            bitmapArray = Base64.decode(string, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    /**
     * Sets only the platform and a local image path, clears text, title and title link, and
     * ignores the share result because all three callbacks are empty.
     */
    private void showShare(String name) {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        oks.setPlatform(name);

        // text是分享文本，所有平台都需要这个字段
        oks.setText(null);
        oks.setTitle(null);
        oks.setTitleUrl(null);
        // imagePath是图片的本地路径，Linked-In以外的平台都支持此参数
        oks.setImagePath(Environment.getExternalStorageDirectory() + "/NewBitmap/" + goodDetailVo.getData().getId() + ".jpg");
        oks.setCallback(new PlatformActionListener() {
            //启动分享GUI后一平台分享完成后的回调
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        // 启动分享GUI
        oks.show(context);
    }

    /**
     * Writes bmp to <external storage>/NewBitmap/<product id>.jpg, overwriting any earlier file
     * for the same product, then adds it to the media store and asks the scanner to index it.
     * Write and insert failures are only printed, and the later steps still run.
     */
    private void saveImageToGallery(Context context, Bitmap bmp) {
        //新建一个目录：名为NewBitmap
        File dir = new File(Environment.getExternalStorageDirectory(), "NewBitmap");
        if (!dir.exists()) {
            //注意mkdir()和mkdirs()的区别
            dir.mkdir();
        }
        String fileName = goodDetailVo.getData().getId() + ".jpg";
        File file = new File(dir, fileName);

        try {
            FileOutputStream outStream = new FileOutputStream(file);
            //将bitmap按JPEG定义的格式压缩
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            outStream.flush();
            outStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        //将图片信息插入到图库，可以在图库中看到保存的图片
        try {
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // 最后通知图库更新
        Uri uri = Uri.fromFile(file);
        Log.e("文件路径", "保存已经至" + dir + "下");
        // The scan request makes the file show up in gallery apps without waiting for a later
        // media scan.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
    }

    /**
     * 判断File对象对应的文件是否存在
     *
     * @return 如果返回false表示文件不存，反之则存在
     */
    private boolean fileIsExists() {
        try {
            File f = new File(Environment.getExternalStorageDirectory() + "/NewBitmap/" + goodDetailVo.getData().getId() + ".jpg");
            if (!f.exists()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }

        return true;
    }

}
