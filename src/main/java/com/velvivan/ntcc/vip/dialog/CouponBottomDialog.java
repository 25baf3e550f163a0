/*
 * Bottom sheet that lists VIP coupons above a button for the green VIP membership. bindView reads
 * the cached MineUserInfo from Hawk once. That value sets the button label to renew or open, and
 * it decides whether a tap goes to GreenVipCenterActivity or to LoginActivity. The list starts
 * with an empty CouponAdapter, which is filled when getVipCoupon replies with code 1. The cached
 * user info is read only at bind time, so a login made while the sheet is open does not change the
 * button.
 */
package com.velvivan.ntcc.vip.dialog;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.bean.MineUserInfo;
import com.velvivan.ntcc.http.HttpHandler;
import com.velvivan.ntcc.http.IHttpService;
import com.velvivan.ntcc.ui.activity.LoginActivity;
import com.velvivan.ntcc.util.GridSpacingItemDecoration;
import com.velvivan.ntcc.vip.GreenVipCenterActivity;
import com.velvivan.ntcc.vip.adapter.CouponAdapter;
import com.velvivan.ntcc.vip.entity.BaseEntity;
import com.velvivan.ntcc.vip.entity.VipCoupon;
import com.orhanobut.hawk.Hawk;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import me.shaohui.bottomdialog.BottomDialog;

public class CouponBottomDialog extends BottomDialog {

    /**
     * Created in bindView and kept so the request callback can replace its data once the coupons
     * arrive.
     */
    private CouponAdapter couponAdapter;
    @Override
    public void bindView(View v) {
        RecyclerView list = (RecyclerView) v.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        LinearLayout open_vip = (LinearLayout) v.findViewById(R.id.open_vip);
        TextView close = (TextView) v.findViewById(R.id.close);
        TextView tv_open = (TextView) v.findViewById(R.id.tv_open);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // A null value means no profile is cached, and the code treats that as not logged in.
        MineUserInfo userinfoBean = Hawk.get("mine_user_info");
        if (userinfoBean!=null){
            // Only an is_green_card value of 1 shows the renew label, and any other value shows
            // the open label; the chain expects getData and getUserinfo to be non-null whenever a
            // cached profile exists.
            if (userinfoBean.getData().getUserinfo().getIs_green_card()== 1){
                tv_open.setText("立即续费");
            }else {
                tv_open.setText("立即开通");
            }
        }else {
            tv_open.setText("立即开通");
        }
        open_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the profile captured at bind time, so a user who was not cached when the
                // sheet opened is always sent to login.
                if (userinfoBean!=null){
                    startActivity(new Intent(getActivity(),GreenVipCenterActivity.class));
                }else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
            }
        });
        // Starts with an empty list so the RecyclerView has an adapter before the request returns,
        // and setNewData swaps in the real list later.
        couponAdapter = new CouponAdapter(R.layout.item_vip_coupon_list,new ArrayList<>());
        // A span count of 1 matches the single-column LinearLayoutManager, and the 10 dp gap is
        // turned into pixels for the current screen density.
        list.addItemDecoration(new GridSpacingItemDecoration(1, DensityUtil.dp2px(10),true));
        list.setAdapter(couponAdapter);
        IHttpService.getInstance().getVipCoupon(new HttpHandler(){
            @Override
            public void requestSuccess(String response) {
                BaseEntity<List<VipCoupon>> baseEntity = JSONObject.parseObject(response,new TypeReference<BaseEntity<List<VipCoupon>>>(){});
                // On any other code, or on requestError, the list stays empty.
                if (baseEntity.getCode()==1){
                    couponAdapter.setNewData(baseEntity.getData());
                }
            }

            @Override
            public void requestError(String err) {

            }
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.bottom_dialog_coupon;
    }
}
