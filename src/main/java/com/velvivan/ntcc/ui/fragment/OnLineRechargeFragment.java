/*
 * Runs an online recharge: a three-column grid of amounts loaded from the server, a list of
 * payment methods, and a button that starts an Alipay or WeChat payment for the chosen amount.
 * onViewCreated sets up both lists, builds the Alipay result handler and requests the amount
 * rules, whose reply fills datas and installs the amount adapter. Taps on the lists only record
 * indices, mPosition for the method and rPosition for the amount, which onViewClicked reads to
 * pick the branch and the value sent to the server. An int bus event opens the success screen and
 * finishes the activity.
 */
package com.velvivan.ntcc.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.aries.ui.view.radius.RadiusTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.annotation.BusReceiver;
import com.velvivan.ntcc.BaseFragment;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.adapter.ChoosePayAdapter;
import com.velvivan.ntcc.adapter.RechargeAmountAdapter;
import com.velvivan.ntcc.alipay.AliPayHandler;
import com.velvivan.ntcc.alipay.AliPayUtils;
import com.velvivan.ntcc.bean.RechargeVo;
import com.velvivan.ntcc.bean.WechartVo;
import com.velvivan.ntcc.event.PayEvent;
import com.velvivan.ntcc.http.HttpHandler;
import com.velvivan.ntcc.http.IHttpService;
import com.velvivan.ntcc.ui.activity.PayResultSuccessActivity;
import com.velvivan.ntcc.util.GridSpacingItemDecoration;
import com.velvivan.ntcc.util.Util;
import com.velvivan.ntcc.util.WXPayUtil;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.List;

public class OnLineRechargeFragment extends BaseFragment {
    @BindView(R.id.amount_list)
    RecyclerView amountList;
    @BindView(R.id.pay_type)
    RecyclerView payType;
    @BindView(R.id.recharge)
    RadiusTextView recharge;
    private View rootView;
    private List<RechargeVo> datas;
    private AliPayHandler aliPayHandler;
    /**
     * -1 means no method chosen yet; while it stays -1, onViewClicked only shows a prompt to pick
     * a method.
     */
    private int mPosition = -1;
    /**
     * Starts at 0, so without a tap the first loaded amount is the one charged.
     */
    private int rPosition = 0;

    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across view recreation and reused, but rebound every time
        // because onDestroyView unbinds it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_online_recharge, container, false);
        }
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        payType.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Three columns, matching the span count given to the spacing decoration on the next line;
        // both must change together.
        amountList.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        amountList.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dp2px(10), true));
        // The index tapped in this list is what onViewClicked switches on: 0 sends "Alipay", 1
        // sends "WeChat", anything else only prompts.
        ChoosePayAdapter choosePayAdapter = new ChoosePayAdapter(R.layout.item_pay, Util.getPayType());
        payType.setAdapter(choosePayAdapter);
        // AliPayUtils reports back through this handler: success shows a toast, posts a PayEvent
        // on the bus and opens the success screen; the checking state does nothing; failure shows
        // a toast.
        aliPayHandler = new AliPayHandler() {

            @Override
            protected void onSuccess() {
                ToastUtils.show("充值成功");
                Bus.getDefault().post(new PayEvent());
                Intent intent = new Intent(getContext(), PayResultSuccessActivity.class);
                startActivity(intent);
            }

            @Override
            protected void onChecking() {
            }

            @Override
            protected void onFail() {
                ToastUtils.show("支付失败");
            }
        };
        choosePayAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter is told the tapped index, and the same index is kept for
                // onViewClicked.
                choosePayAdapter.setPosition(position);
                mPosition = position;
            }
        });
        IHttpService.getInstance().getRechargerule(new HttpHandler() {
            @Override
            public void requestSuccess(String response) {
                // The reply can arrive after onDestroyView has unbound the views and set
                // amountList to null; returning then keeps the callback off a released view.
                if (amountList == null) return;
                JSONObject object = JSONObject.parseObject(response);
                // Only code 1 fills the list; any other code leaves datas null, so the recharge
                // button keeps returning early.
                if (object.getInteger("code") == 1) {
                    datas = JSONArray.parseArray(object.getString("data"), RechargeVo.class);
                    RechargeAmountAdapter rechargeAmountAdapter = new RechargeAmountAdapter(R.layout.item_recharge, datas);
                    amountList.setAdapter(rechargeAmountAdapter);
                    rechargeAmountAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            rechargeAmountAdapter.setmPosition(position);
                            // rPosition indexes datas when the button is tapped, so it always
                            // refers to the list loaded here.
                            rPosition = position;
                        }
                    });
                }
            }

            @Override
            public void requestError(String msg) {

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound fields, which is what the null check in the amount-rules
        // callback tests.
        unbinder.unbind();
    }

    /**
     * Charges datas.get(rPosition); does nothing until the amount list has loaded with amounts.
     */
    @OnClick(R.id.recharge)
    public void onViewClicked() {
        if (datas == null || datas.isEmpty()) return;
        switch (mPosition) {
            case 0:
                // The chosen amount's value goes to the server as a string; the reply's "data"
                // field is handed to AliPayUtils as the payment order, and any exception while
                // parsing or launching shows an Alipay error toast.
                IHttpService.getInstance().Recharge("Alipay", String.valueOf(datas.get(rPosition).getValue()), new HttpHandler() {
                    @Override
                    public void requestSuccess(String response) {
                        try {
                            JSONObject jsonObject = JSONObject.parseObject(response);
                            String ziFubaoRet = jsonObject.getString("data");
                            new AliPayUtils(getActivity(), aliPayHandler).pay(ziFubaoRet);
                        } catch (Exception e) {
                            ToastUtils.show("支付宝支付异常");
                        }
                    }

                    @Override
                    public void requestError(String msg) {

                    }
                });
                break;
            case 1:
                IHttpService.getInstance().Recharge("WeChat", String.valueOf(datas.get(rPosition).getValue()), new HttpHandler() {
                    @Override
                    public void requestSuccess(String response) {
                        JSONObject jsonObject = JSONObject.parseObject(response);
                        // A code other than 1 shows the server's msg and stops; otherwise the
                        // "data" object supplies every field WXPayUtil.Pay needs to open the
                        // WeChat payment.
                        if (jsonObject.getInteger("code") != 1) {
                            ToastUtils.show(jsonObject.getString("msg"));
                            return;
                        }
                        WechartVo wecharVo = JSONObject.parseObject(jsonObject.getString("data"), WechartVo.class);
                        WXPayUtil.Pay(getActivity(), wecharVo.getAppid(), wecharVo.getPartnerid(), wecharVo.getPrepayid(),
                                wecharVo.getPaypackage(), wecharVo.getNoncestr(), wecharVo.getTimestamp(), wecharVo.getSign());
                    }

                    @Override
                    public void requestError(String msg) {

                    }
                });
                break;
            default:
                ToastUtils.show("请选择充值方式");
                break;
        }

    }

    /**
     * Receives an int event from the bus; the value is not read, so any such event opens the
     * success screen and finishes the hosting activity.
     */
    @BusReceiver
    public void onMainThread(int result) {

        startActivity(new Intent(getActivity(), PayResultSuccessActivity.class));

        getActivity().finish();

    }
}
