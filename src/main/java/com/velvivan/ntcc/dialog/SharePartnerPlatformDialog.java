/*
 * Bottom dialog for sharing a partner invitation. It shows an image decoded from a Base64 string
 * fetched from the server, plus a two-entry grid of WeChat share targets. Tapping either target
 * first snapshots the root layout from its drawing cache and writes it to a fixed JPEG on external
 * storage, which is also registered with the media store. The friend target then shares a mini
 * program page carrying the logged-in user's id. The moments target shares that saved JPEG by
 * path, so it relies on the save done in the same tap.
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
import com.velvivan.ntcc.bean.UserInfo;
import com.velvivan.ntcc.http.HttpHandler;
import com.velvivan.ntcc.http.IHttpService;
import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SharePartnerPlatformDialog extends Dialog {

    private RecyclerView recyclerView;

    private Context context;

    public SharePartnerPlatformDialog(Context context) {
        super(context, R.style.dialog_select_gender);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_partner_share);
        recyclerView = findViewById(R.id.share_list);
        ImageView zxing = findViewById(R.id.zxing);
        // A request error leaves the image unchanged; an undecodable string gives a null bitmap,
        // which clears the view.
        IHttpService.getInstance().getBase64WeChat(new HttpHandler() {
            @Override
            public void requestSuccess(String response) {
                JSONObject jsonObject = JSONObject.parseObject(response);
                if (jsonObject.getInteger("code") == 1) {
                    String data = jsonObject.getString("data");
                    zxing.setImageBitmap(stringtoBitmap(data));
                }
            }

            @Override
            public void requestError(String response) {

            }
        });
        RadiusRelativeLayout rootView = findViewById(R.id.rootView);
        // Caching is enabled so that getDrawingCache in the tap handler can render the whole
        // layout, fetched image included, into a bitmap.
        rootView.setDrawingCacheEnabled(true);
        rootView.buildDrawingCache();
        // Five columns for two entries, so both targets sit on one row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 5));
        CharitableMenuAdapter charitableMenuAdapter = new CharitableMenuAdapter(R.layout.item_charitable_menu, getMenu());
        recyclerView.setAdapter(charitableMenuAdapter);
        charitableMenuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The snapshot is saved on every tap, whichever target is chosen; destroying the
                // cache afterwards makes the next tap render a fresh bitmap.
                saveImageToGallery(context, rootView.getDrawingCache());
                rootView.destroyDrawingCache();
                switch (position) {
                    case 0:
                        // Needs a user saved in Hawk under user_info; that user's id becomes the
                        // partnerid query of the shared page path.
                        String url = "pages/distribution/share?partnerid=" + ((UserInfo) Hawk.get("user_info")).getData().getUser().getId();
                        OnekeyShare oks = new OnekeyShare();
                        oks.disableSSOWhenAuthorize();
                        oks.setTitle("加入合伙人");
                        oks.setPlatform(Wechat.NAME);
                        oks.setTitleUrl("https://www.shop.example/");
                        oks.setText(null);
                        oks.setUrl(url);
                        oks.setImageUrl("https://img.shop.example/app/partner_share.png");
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
                        // 为微信小程序的分享增加回调
                        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
                            @Override
                            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                                // For the Wechat platform the share becomes a mini program share,
                                // reusing the same page path, partnerid included, as its path.
                                if (platform.getName().equals("Wechat")) {
                                    // mini program share type
                                    paramsToShare.setShareType(11);
                                    paramsToShare.setWxUserName("YOUR_WX_MINIPROGRAM_USERNAME");
                                    paramsToShare.setWxPath(url);
                                }
                            }
                        });
                        oks.show(context);
                        break;
                    case 1:
                        // Shares the JPEG just written by saveImageToGallery rather than a link.
                        showShare(WechatMoments.NAME);
                        break;
                }
            }
        });
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int widthPixels = displayMetrics.widthPixels;
        int heightPixels = displayMetrics.heightPixels;
        WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
        // Full width and 85% of the screen height, anchored to the bottom; a 2000-pixel-high
        // screen gives 1700.
        attributes.height = (int) (heightPixels * 0.85);
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = widthPixels;
        this.getWindow().setAttributes(attributes);
    }

    /**
     * Order matters: index 0 is the friend entry and index 1 the moments entry, matching the cases
     * in the tap handler.
     */
    private List<CharitableMenuVo> getMenu() {
        List<CharitableMenuVo> charitableMenuVos = new ArrayList<>();
        charitableMenuVos.add(new CharitableMenuVo("微信好友", R.drawable.ssdk_oks_classic_wechat));
        charitableMenuVos.add(new CharitableMenuVo("朋友圈", R.drawable.ssdk_oks_classic_wechatmoments));
        return charitableMenuVos;
    }

    /**
     * Returns null when the string is not valid Base64 or the bytes are not a decodable image; any
     * exception is only printed.
     */
    public Bitmap stringtoBitmap(String string) {
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray;
            bitmapArray = Base64.decode(string, Base64.DEFAULT);
            bitmap =
                    BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Shares a local image on the given platform with text, title and title link cleared. The path
     * must match the directory and file name that saveImageToGallery writes.
     */
    private void showShare(String platform) {
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setPlatform(platform);
        oks.setText(null);
        oks.setTitle(null);
        oks.setTitleUrl(null);
        oks.setImagePath(Environment.getExternalStorageDirectory() + "/NewBitmap/邀请合伙人.jpg");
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
        oks.show(context);
    }

    /**
     * Writes bmp as a full-quality JPEG to a fixed name under NewBitmap, replacing any earlier
     * copy. It then inserts the file into MediaStore and sends a scan broadcast. Write and insert
     * failures are only printed, and the broadcast is sent either way.
     */
    private void saveImageToGallery(Context context, Bitmap bmp) {
        File appDir = new File(Environment.getExternalStorageDirectory(), "NewBitmap");
        if (!appDir.exists()) {
            // mkdir makes only the NewBitmap level; if it fails, opening the stream below throws
            // FileNotFoundException, which is printed.
            appDir.mkdir();
        }
        String fileName = "邀请合伙人" + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        Uri uri = Uri.fromFile(file);
        Log.e("文件路径","保存已经至"+ appDir +"下");
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,uri));
    }

    /**
     * Reports whether the invite JPEG exists at the path showShare reads; any exception counts as
     * absent.
     */
    private boolean fileIsExists(){
        try{
            File f=new File(Environment.getExternalStorageDirectory()+"/NewBitmap/邀请合伙人" + ".jpg");

            if(!f.exists()){
                return false;
            }

        }catch (Exception e) {
            return false;
        }

        return true;
    }
}
