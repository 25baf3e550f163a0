/*
 * Redeems a recharge card. The user enters a card number and password, and a tap on the recharge
 * button sends both, trimmed, through IHttpService.recharge. The JSON reply is parsed into a
 * BaseBean. A reply code of 1 closes the host activity and posts a PayEvent on the default Bus so
 * other screens can react. The reply message is toasted for every reply that reaches the success
 * callback.
 */
package com.velvivan.ntcc.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONObject;
import com.aries.ui.view.radius.RadiusTextView;
import com.hjq.toast.ToastUtils;
import com.mcxiaoke.bus.Bus;
import com.velvivan.ntcc.BaseFragment;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.bean.BaseBean;
import com.velvivan.ntcc.event.PayEvent;
import com.velvivan.ntcc.http.HttpHandler;
import com.velvivan.ntcc.http.IHttpService;

public class CardNoRechargeFragment extends BaseFragment {
    Unbinder unbinder;
    @BindView(R.id.card_no)
    EditText cardNo;
    @BindView(R.id.card_pwd)
    EditText cardPwd;
    @BindView(R.id.recharge)
    RadiusTextView recharge;
    private View rootView;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in rootView and reused if onCreateView runs again. Binding is
        // still redone each time because onDestroyView unbinds the previous binding.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_card_no_recharge, container, false);
        }
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.recharge)
    public void onViewClicked() {
        IHttpService.getInstance().recharge(cardNo.getText().toString().trim(), cardPwd.getText().toString().trim(), new HttpHandler() {
            @Override
            public void requestSuccess(String data) {
                // The reply can arrive after the fragment has left its activity, when
                // getActivity() returns null; the reply is then dropped.
                if (getActivity() == null) return;
                BaseBean baseBean = JSONObject.parseObject(data, BaseBean.class);
                if (baseBean.getCode() == 1) {
                    getActivity().finish();
                    Bus.getDefault().post(new PayEvent());
                }
                ToastUtils.show(baseBean.getMsg());
            }

            @Override
            public void requestError(String msg) {

            }
        });
    }
}
