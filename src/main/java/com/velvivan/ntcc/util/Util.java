/*
 * Static helpers shared across screens: currency and date formatting, fixed payment-option lists,
 * a storage path builder, time-of-day window checks, stored-id lookups, and network calls for the
 * cart and for payment. The network helpers call IHttpService with anonymous HttpHandler
 * callbacks, parse the JSON reply with fastjson and treat code 1 as success. addCart and
 * getCartNumber share the static isShowToast flag, so the result of the latest add-to-cart reply
 * decides whether getCartNumber adds one to the count the server returns. The keys carried by
 * getPay entries ("Account", "Alipay", "WeChat") are the type strings PayWeChat switches on.
 */
package com.velvivan.ntcc.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.badgeview.BGABadgeFrameLayout;
import cn.bingoogolapple.badgeview.BGABadgeImageView;
import cn.bingoogolapple.badgeview.BGABadgeViewHelper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.hjq.toast.ToastUtils;
import com.mcxiaoke.bus.Bus;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.alipay.AliPayHandler;
import com.velvivan.ntcc.alipay.AliPayUtils;
import com.velvivan.ntcc.bean.BaseBean;
import com.velvivan.ntcc.bean.HomeData;
import com.velvivan.ntcc.bean.PayVo;
import com.velvivan.ntcc.bean.WechartVo;
import com.velvivan.ntcc.http.HttpHandler;
import com.velvivan.ntcc.http.IHttpService;
import com.velvivan.ntcc.ui.activity.LoginActivity;
import com.velvivan.ntcc.ui.activity.OrderConfirmActivity;
import com.velvivan.ntcc.ui.activity.PayResultSuccessActivity;
import com.orhanobut.hawk.Hawk;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Util {
    /**
     * Formats with the China currency rules, so a value such as 12.5 comes out with the yuan sign
     * and two decimals, as 12.50; a new formatter is built on each call.
     */
    public static String decimalFormatMoney(double m) {
        java.text.NumberFormat NF = java.text.NumberFormat.getCurrencyInstance(Locale.CHINA);
        return NF.format(m);
    }

    /**
     * Each call returns a new list of label and icon-resource pairs, so a caller may change its
     * copy without affecting others.
     */
    public static List<Pair<String, Integer>> getPayType() {
        List<Pair<String, Integer>> strings = new ArrayList<>();
        strings.add(new Pair<>("支付宝支付", R.mipmap.ic_ali_pay));
        strings.add(new Pair<>("微信支付", R.mipmap.ic_wx_pay));
        return strings;
    }

    /**
     * Same shape as getPayType, but with a card option first and different icons for all three
     * entries.
     */
    public static List<Pair<String, Integer>> getGreenPayType() {
        List<Pair<String, Integer>> strings = new ArrayList<>();
        strings.add(new Pair<>("实体卡支付", R.mipmap.ic_pay_01));
        strings.add(new Pair<>("支付宝支付", R.mipmap.ic_pay_02));
        strings.add(new Pair<>("微信支付", R.mipmap.ic_pay_03));
        return strings;
    }

    /**
     * The last PayVo argument is the type key that PayWeChat matches in its switch, so these
     * strings must stay in step with its cases.
     */
    public static List<PayVo> getPay() {
        List<PayVo> list = new ArrayList<>();
        list.add(new PayVo("余额支付", "推荐已经充值,并且余额充足的用户使用", R.mipmap.ic_amount_pay, "Account"));
        list.add(new PayVo("支付宝支付", "推荐已经安装支付宝客户端的用户使用", R.mipmap.ic_ali_pay, "Alipay"));
        list.add(new PayVo("微信支付", "推荐已经安装微信客户端的用户使用", R.mipmap.ic_wx_pay, "WeChat"));
        return list;
    }

    public static File getFileByPath(String folder, String name) {
        // The folder sits under external storage as caicai/<folder>; an empty folder argument
        // resolves to caicai itself.
        String filePath = Environment.getExternalStorageDirectory() + File.separator + "caicai" + File.separator + folder;
        File file = new File(filePath);
        // Only the directory is created here; the returned File for name is not created, so the
        // caller must write it.
        if (!file.exists()) {//判断文件是否已存在，如果不存在，新建一个文件夹
            file.mkdirs();
        }
        return new File(filePath + File.separator + name);
    }

    public static String longToString(long currentTime, String formatType) {
        // The input is in seconds; for example 1700000000 becomes 1700000000000 ms, then it is
        // formatted in the device's default time zone and locale.
        Date date = new Date(currentTime * 1000); // 秒转换为毫秒
        return new SimpleDateFormat(formatType).format(date);
    }

    public static String DateToString(Date currentTime, String formatType) {
        return new SimpleDateFormat(formatType).format(currentTime);
    }

    public static void addCart(Context context, String goodsId, String type, int caisuda) {
        // An empty address id from getAddress_id is passed through unchanged when nothing is
        // stored.
        IHttpService.getInstance().addCart(goodsId, type, getAddress_id(), new HttpHandler() {
            @Override
            public void requestSuccess(String data) {
                BaseBean baseBean = JSONObject.parseObject(data, BaseBean.class);
                // Code 1 sets isShowToast so a later getCartNumber call with isAdd true shows one
                // more than the server count, and the posted HomeData event tells bus subscribers
                // to refresh.
                if (baseBean.getCode() == 1) {
                    isShowToast = true;
                    Bus.getDefault().post(new HomeData());
                    ToastUtils.show("添加购物车成功");
                } else if (baseBean.getCode() == 10001) {
                    //重新登陆
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                } else {
                    isShowToast = false;
                }
                // The server message is shown for every code, so a successful add shows two toasts
                // in a row.
                ToastUtils.show(baseBean.getMsg());
            }

            @Override
            public void requestError(String error) {

            }
        });

    }

    /**
     * Written only by addCart's reply and read by getCartNumber; it starts true, so before any
     * add-to-cart reply the increment in getCartNumber applies.
     */
    private static boolean isShowToast = true;

    public static void PayWeChat(final Context context, String orderNumber, final String type) {
        // orderNumber and type are sent to payReast; on code 1 the reply's data field is used
        // according to type.
        IHttpService.getInstance().payReast(orderNumber, type, new HttpHandler() {
            @Override
            public void requestSuccess(String data) {
                JSONObject jsonObject = JSONObject.parseObject(data);
                int code = jsonObject.getInteger("code");
                if (code == 1) {
                    switch (type) {
                        case "WeChat":
                            // For "WeChat" the data field is a JSON object whose fields are handed
                            // one by one to WXPayUtil.Pay.
                            WechartVo vo = JSONObject.parseObject(jsonObject.getString("data"), WechartVo.class);
                            WXPayUtil.Pay(context, vo.getAppid(), vo.getPartnerid(), vo.getPrepayid(), vo.getPaypackage(), vo.getNoncestr(), vo.getTimestamp(), vo.getSign());
                            break;
                        case "Alipay":
                            // For "Alipay" the data field is the order string for AliPayUtils, and
                            // context is cast to Activity, so this case requires an Activity
                            // context.
                            String aliPayInfo = jsonObject.getString("data");
                            AliPayUtils aliPayUtils = new AliPayUtils((Activity) context, new AliPayHandler() {
                                @Override
                                protected void onSuccess() {
                                    Intent intent = new Intent(context, PayResultSuccessActivity.class);
                                    context.startActivity(intent);
                                }

                                @Override
                                protected void onFail() {
                                    ToastUtils.show("支付失败");
                                }

                                @Override
                                protected void onChecking() {

                                }
                            });
                            aliPayUtils.pay(aliPayInfo);
                            break;
                        // "Account" needs no client SDK, so success of the request itself leads
                        // straight to the success screen; any other type does nothing here beyond
                        // the toast below.
                        case "Account":
                            Intent intent = new Intent(context, PayResultSuccessActivity.class);
                            context.startActivity(intent);
                            break;
                    }

                }
                // Shown whatever the code, including after a payment has been started.
                ToastUtils.show(jsonObject.getString("msg"));
            }

            @Override
            public void requestError(String error) {
            }
        });
    }


    public static void getCartNumberFrameLayout(final boolean isAdd, final BGABadgeFrameLayout badgeFrameLayout) {
        IHttpService.getInstance().getCartNumber(new HttpHandler() {
            @Override
            public void requestSuccess(String data) {
                // The reply's data field holds the cart count as an integer; a count of zero or
                // below hides the badge instead of showing 0.
                JSONObject jsonObject = JSON.parseObject(data);
                if (jsonObject.getInteger("code") == 1) {
                    badgeFrameLayout.getBadgeViewHelper().setBadgeGravity(BGABadgeViewHelper.BadgeGravity.RightTop);
                    int number = jsonObject.getInteger("data");
                    if (number > 0) {
                        badgeFrameLayout.showTextBadge(String.valueOf(number));
                    } else {
                        badgeFrameLayout.hiddenBadge();
                    }
                }
            }

            @Override
            public void requestError(String error) {

            }
        });
    }

    public static void getCartNumber(final boolean isAdd, final BGABadgeImageView badgeImageView) {
        IHttpService.getInstance().getCartNumber(new HttpHandler() {
            @Override
            public void requestSuccess(String data) {
                JSONObject jsonObject = JSON.parseObject(data);
                if (jsonObject.getInteger("code") == 1) {
                    badgeImageView.getBadgeViewHelper().setBadgeGravity(BGABadgeViewHelper.BadgeGravity.RightTop);
                    int number = jsonObject.getInteger("data");
                    // When the caller has just added an item and the last addCart reply was a
                    // success, one is added: a server count of 3 becomes a badge of 4.
                    if (isAdd && Util.isShowToast) {
                        number++;
                    }
                    if (number > 0) {
                        badgeImageView.showTextBadge(String.valueOf(number));
                    } else {
                        badgeImageView.hiddenBadge();
                    }
                }
            }

            @Override
            public void requestError(String error) {

            }
        });
    }

    public static void reflex(final TabLayout tabLayout) {
        // Posted to the TabLayout's queue so the tab views exist, and have usually been laid out,
        // by the time their widths are read.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    //拿到tabLayout的mTabStrip属性
                    LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);

                    int dp10 = DensityUtil.dp2px(10);
                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);
                        //拿到tabView的mTextView属性  tab的字数不固定一定用反射取mTextView
                        Field mTextViewField = tabView.getClass().getDeclaredField("mTextView");
                        mTextViewField.setAccessible(true);
                        TextView mTextView = (TextView) mTextViewField.get(tabView);
                        // Padding is cleared so the tab's width equals its text width, with
                        // spacing coming only from the margins set below.
                        tabView.setPadding(0, 0, 0, 0);
                        //测量mTextView的宽度，tab宽度与文字宽度一致
                        int width = 0;
                        width = mTextView.getWidth();
                        if (width == 0) {
                            // A width of zero means the view has not been laid out yet; measure(0,
                            // 0) uses unspecified specs, so the text's natural width is used
                            // instead.
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }

                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        // For example, text 48 px wide gives a 48 px tab with 10 dp on each side,
                        // so neighbouring tabs are 20 dp apart.
                        params.width = width;
                        params.leftMargin = dp10;
                        params.rightMargin = dp10;
                        tabView.setLayoutParams(params);

                        tabView.invalidate();
                    }

                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static boolean between() {
        boolean isBetween = false;
        SimpleDateFormat df = new SimpleDateFormat("HH:mm");
        Date nowTime = null;
        Date beginTime = null;
        Date endTime = null;
        try {
            // Formatting and reparsing as HH:mm drops the date and seconds, so the current time
            // and both bounds fall on the same epoch day and compare by minute only.
            nowTime = df.parse(df.format(new Date()));
            beginTime = df.parse("07:00");
            endTime = df.parse("14:30");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Bounds are exclusive: at 07:00 or 14:30 exactly this returns false, while 07:01 and
        // 14:29 return true.
        isBetween = belongCalendar(nowTime, beginTime, endTime);
        return isBetween;
    }

    public static boolean before() {
        boolean isBetween = false;
        SimpleDateFormat df = new SimpleDateFormat("HH:mm");
        Date nowTime = null;
        Date beginTime = null;
        try {
            nowTime = df.parse(df.format(new Date()));
            beginTime = df.parse("07:00");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // True only for times strictly earlier than 07:00, so 07:00 itself counts as not before.
        isBetween = beforeBeginTime(nowTime, beginTime);
        return isBetween;
    }

    public static boolean after() {
        boolean isBetween = false;
        SimpleDateFormat df = new SimpleDateFormat("HH:mm");
        Date nowTime = null;
        Date endTime = null;
        try {
            nowTime = df.parse(df.format(new Date()));
            endTime = df.parse("14:30");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // True only strictly after 14:30; at exactly 14:30 before, between and after all return
        // false.
        isBetween = AfterEndTime(nowTime, endTime);
        return isBetween;
    }


    public static boolean belongCalendar(Date nowTime, Date beginTime, Date endTime) {
        Calendar date = Calendar.getInstance();
        date.setTime(nowTime);
        Calendar begin = Calendar.getInstance();
        begin.setTime(beginTime);
        Calendar end = Calendar.getInstance();
        end.setTime(endTime);
        // Calendar.after and before are strict, so equality with either bound falls to false.
        if (date.after(begin) && date.before(end)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean beforeBeginTime(Date nowTime, Date beginTime) {
        Calendar date = Calendar.getInstance();
        date.setTime(nowTime);
        Calendar begin = Calendar.getInstance();
        begin.setTime(beginTime);
        if (date.before(begin)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean AfterEndTime(Date nowTime, Date endTime) {
        Calendar date = Calendar.getInstance();
        date.setTime(nowTime);
        Calendar end = Calendar.getInstance();
        end.setTime(endTime);
        if (date.after(end)) {
            return true;
        } else {
            return false;
        }
    }


    public static String getMap_id() {
        // The stored poi_result value is returned when it is non-empty; otherwise a fixed default
        // id is used.
        String map_id = Hawk.get("poi_result");
        if (!TextUtils.isEmpty(map_id)) {
            return map_id;
        } else {
            return "B0FFG8CO5F";
        }

    }

    public static String getAddress_id() {
        String address_id = Hawk.get("address_id");
        // TextUtils.isEmpty is true for both null and "", so a missing key and a stored empty
        // string both yield "".
        if (!TextUtils.isEmpty(address_id)) {
            return address_id;
        } else {
            return "";
        }

    }

    /**
     * 购物车结算：所选商品进入订单确认
     */
    public static void submitConfirm(Context context, int type, List<String> goods) {
        Intent intent = new Intent(context, OrderConfirmActivity.class);
        // goods is copied into an ArrayList because the extra requires one; a null list would
        // throw here.
        intent.putStringArrayListExtra("goods", new ArrayList<>(goods));
        // An empty free_goods list is always attached, so the receiving screen gets a list rather
        // than null for that extra.
        intent.putStringArrayListExtra("free_goods", new ArrayList<String>());
        context.startActivity(intent);
    }
}
