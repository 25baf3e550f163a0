/*
 * Centred dialog that lists the coupons passed to its constructor in a single vertical column,
 * built with CouponAdapter and the flag "1". It has no buttons or callbacks of its own; it only
 * displays.
 */
package com.velvivan.ntcc.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velvivan.ntcc.R;
import com.velvivan.ntcc.adapter.CouponAdapter;
import com.velvivan.ntcc.bean.CouponVo;
import com.velvivan.ntcc.util.GridSpacingItemDecoration;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.List;

public class CouponDialog extends Dialog implements DialogInterface {

    private Context context;
    private List<CouponVo.DataBeanX.DataBean> couponsVos;

    /**
     * Keeps the caller's list reference; the adapter is built from it only in onCreate, so the
     * list should be filled before the dialog is first shown.
     */
    public CouponDialog(Context context, List<CouponVo.DataBeanX.DataBean> couponsVos) {
        super(context, R.style.dialog_select_gender);
        this.context = context;
        this.couponsVos = couponsVos;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        View view = getLayoutInflater().inflate(R.layout.dialog_coupon, null);
        RecyclerView coupon = view.findViewById(R.id.coupon);
        coupon.setLayoutManager(new LinearLayoutManager(context));
        // One column with 10 dp between items, converted to pixels for the current screen density.
        coupon.addItemDecoration(new GridSpacingItemDecoration(1, DensityUtil.dp2px(10), true));
        CouponAdapter couponAdapter = new CouponAdapter(R.layout.item_coupon, couponsVos, "1");
        coupon.setAdapter(couponAdapter);
        setContentView(view);
        // Although setCancelable(false) ran first, setCanceledOnTouchOutside(true) makes a Dialog
        // cancelable again, so both outside taps and back close it.
        setCanceledOnTouchOutside(true);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
        attributes.gravity = Gravity.CENTER;
        // Division comes first, so a 1080-pixel-wide screen gives 1080 / 6 = 180, times 5 = 900
        // pixels; widths not divisible by 6 round down before multiplying.
        attributes.width = width / 6 * 5;
        this.getWindow().setAttributes(attributes);
    }
}
