/*
 * Full-width bottom dialog that draws a share card for the logged-in user and shares it as an
 * image. onCreate fills in the cached mobile number and avatar. It asks onCreateQrCode for a QR
 * image in Base64 that encodes the user id together with a page path, and it turns on the drawing
 * cache of rootView. Tapping one of the two menu entries saves that cached bitmap as
 * share_green.jpg under NewBitmap on external storage and adds it to the media store. It then
 * opens the share UI for the chosen platform with that same file as the image, so the save has to
 * happen before showShare.
 */
package com.velvivan.ntcc.vip.dialog;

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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.adapter.CharitableMenuAdapter;
import com.velvivan.ntcc.bean.CharitableMenuVo;
import com.velvivan.ntcc.bean.MineUserInfo;
import com.velvivan.ntcc.http.HttpHandler;
import com.velvivan.ntcc.http.IHttpService;
import com.velvivan.ntcc.util.GlideImageLoader;
import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShareVipDialog extends Dialog {

    private RecyclerView recyclerView;
    /**
     * Kept for the grid layout manager, for saving the image and for showShare, and it is the same
     * Context passed to the Dialog constructor.
     */
    private Context context;

    public ShareVipDialog(Context context) {
        super(context, R.style.dialog_select_gender);
        this.context=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_vip_green);
        recyclerView = (RecyclerView) findViewById(R.id.share_list);
        /****************************首先生成二维码、头像、手机号**********************************/
        ImageView imageView = (ImageView) findViewById(R.id.zxing);
        ImageView avatar = (ImageView) findViewById(R.id.avatar);
        TextView mobile = (TextView) findViewById(R.id.mobile);
        // The profile is read from Hawk without a null check, so the user info must be cached
        // before this dialog is opened.
        MineUserInfo info = Hawk.get("mine_user_info");
        mobile.setText(info.getData().getUserinfo().getMobile());
        GlideImageLoader.getInstance().displayHeaderImage(getContext(), info.getData().getUserinfo().getAvatar(), avatar);

        // The QR payload is a plain key-value string, so a user id of 15 gives "type:share;id:15".
        String data = "type:share;id:" +info.getData().getUserinfo().getId();
        /***************************转换二维码*******************************/
        IHttpService.getInstance().onCreateQrCode(data, "vip/pages/main/index", new HttpHandler() {
            @Override
            public void requestSuccess(String response) {
                JSONObject jsonObject = JSONObject.parseObject(response);
                // Only code 1 sets the image, and otherwise the QR view keeps whatever the layout
                // shows.
                if (jsonObject.getInteger("code") == 1){
                    String data = jsonObject.getString("data");
                    imageView.setImageBitmap(stringtoBitmap(data));
                }
            }

            @Override
            public void requestError(String err) {

            }
        });

        /************************截图部分***************************/
        ConstraintLayout rootView= (ConstraintLayout) findViewById(R.id.rootView);
        //截屏需要
        rootView.setDrawingCacheEnabled(true);//开启catch
        rootView.buildDrawingCache();//调用并生成Bitamp

        // Five columns with a two-item menu place both entries side by side in the first row.
        recyclerView.setLayoutManager(new GridLayoutManager(context,5));
        CharitableMenuAdapter charitableMenuAdapter = new CharitableMenuAdapter(R.layout.item_charitable_menu,getMenu());
        recyclerView.setAdapter(charitableMenuAdapter);

        charitableMenuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getDrawingCache is read at tap time, after the QR request may have filled in the
                // image, and destroying the cache right afterwards makes the next tap rebuild it
                // from the current view.
                saveImageToGallery(context, rootView.getDrawingCache());
                rootView.destroyDrawingCache();
                // Positions follow the order of getMenu: 0 is WeChat friends and 1 is WeChat
                // Moments, and any other position would only save the image.
                switch (position){
                    case 0:
                        showShare(Wechat.NAME);
                        break;
                    case 1:
                        showShare(WechatMoments.NAME);
                        break;
                }
            }
        });

        DisplayMetrics outMetrics = new DisplayMetrics();
        // 获取屏幕信息
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        int screenWidth = outMetrics.widthPixels;
        int screenHeight = outMetrics.heightPixels;

        android.view.WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
        // The height is 90% of the screen height, truncated, so 1920 gives 1728; the width is the
        // full screen width and gravity pins the dialog to the bottom.
        localLayoutParams.height = (int)(screenHeight * 0.9);
        localLayoutParams.gravity = Gravity.BOTTOM;
        localLayoutParams.width = screenWidth;
        getWindow().setAttributes(localLayoutParams);

    }

    /**
     * The order of this list sets the positions that the click handler switches on.
     */
    private List<CharitableMenuVo> getMenu(){
        List<CharitableMenuVo> list = new ArrayList<>();
        list.add(new CharitableMenuVo("微信好友", R.drawable.ssdk_oks_classic_wechat));
        list.add(new CharitableMenuVo("朋友圈", R.drawable.ssdk_oks_classic_wechatmoments));
        return list;
    }

    /**
     * Decodes the Base64 text with the default flags and builds a bitmap from the bytes; bad
     * Base64 is caught and logged, and bytes that are not an image make decodeByteArray return
     * null, so a failure gives null.
     */
    public Bitmap stringtoBitmap(String string) {
        //将字符串转换成Bitmap类型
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
     * Builds a OnekeyShare request whose only content is the local image path, with the text,
     * title and title URL all null, and fixes it to one platform; the callbacks are empty, so
     * success, error and cancel are not passed back.
     */
    private void showShare( String platform) {
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        // text是分享文本
        oks.setText(null);
        // title标题
        oks.setTitle(null);
        // titleUrl是标题的网络链接
        oks.setTitleUrl(null);
        // imagePath是图片的本地路径
        oks.setImagePath(Environment.getExternalStorageDirectory() + "/NewBitmap/share_green.jpg");//确保SDcard下面存在此张图片
        // 分享平台
        oks.setPlatform(platform);
        oks.setCallback(new PlatformActionListener() {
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

    //保存到相册
    private void saveImageToGallery(Context context, Bitmap bmp) {
        //生成路径
        String root = Environment.getExternalStorageDirectory().toString();
        // The fixed folder and file names mean each save overwrites the previous share image.
        String dirName = "NewBitmap";
        File appDir = new File(root, dirName);
        // mkdir creates only this one folder directly under the storage root.
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = "share_green.jpg";

        File file = new File(appDir, fileName);

        try {
            // Quality 100 is the highest JPEG setting, and if opening or writing fails the
            // exception is logged and the method goes on to the media store step.
            FileOutputStream fos = new FileOutputStream(file);
            //通过io流的方式来压缩保存图片
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // insertImage adds the file to the system gallery with share_green.jpg as its title,
            // and a missing file is caught and logged.
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    file.getAbsolutePath(), "share_green.jpg", null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // The file Uri is broadcast so the media scanner indexes the new file.
        Uri uri = Uri.fromFile(file);
        Log.e("文件路径", "保存已经至" + appDir + "下");
        //发送广播通知媒体库扫描新文件
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
    }

}
