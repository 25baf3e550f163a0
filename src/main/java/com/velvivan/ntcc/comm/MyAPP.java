/*
 * Runs once per process when the application starts. It stores itself in a static field,
 * initialises Hawk storage and the toast helper, and registers the empty-page callbacks with
 * LoadSir's global builder. The two address strings are final instance fields, reached only
 * through the object from getInstance.
 */
package com.velvivan.ntcc.comm;

import android.app.Application;

import com.hjq.toast.ToastUtils;
import com.kingja.loadsir.core.LoadSir;
import com.orhanobut.hawk.Hawk;
import com.velvivan.ntcc.call.CartEmptyCallback;
import com.velvivan.ntcc.call.GoodsEmptyCallback;
import com.velvivan.ntcc.call.OrderEmptyCallback;
import com.velvivan.ntcc.call.PartnerEmptyCallback;
import com.velvivan.ntcc.call.PartnerEmptyCallback1;

/*
 * 应用程序类
 * 保存公用的服务地址
 */
public class MyAPP extends Application {

    private static MyAPP instance;

    //商品分类服务地址
    private final String url_Category = "https://api.shop.example:9001/category/category.ashx";
    //版本更新服务地址
    private final String url_Update = "https://api.shop.example:9001/client/client.ashx";

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so getInstance works for code reached during the rest of onCreate; before
        // onCreate runs, getInstance returns null.
        instance = this;
        // Hawk must be built before any Hawk.get call, such as the token lookup in
        // HttpUtil.request.
        Hawk.init(this).build();
        ToastUtils.init(this);
        //空页面
        LoadSir.beginBuilder()
                .addCallback(new CartEmptyCallback())
                .addCallback(new GoodsEmptyCallback())
                .addCallback(new OrderEmptyCallback())
                .addCallback(new PartnerEmptyCallback())
                .addCallback(new PartnerEmptyCallback1())
                .commit();
    }

    //获取 MyAPP 实例
    public static MyAPP getInstance() {
        return instance;
    }

    public String getUrl_Category() {
        return url_Category;
    }

    public String getUrl_Update() {
        return url_Update;
    }
}
