/*
 * Shows the payment-success screen. On creation it closes any open OrderConfirmActivity through
 * AppManager. Its single button opens an order list or an account page depending on the order type
 * stored in Hawk, then closes this screen.
 */
package com.velvivan.ntcc.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aries.ui.view.radius.RadiusTextView;
import com.hjq.bar.TitleBar;
import com.velvivan.ntcc.BaseActivity;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.util.AppManager;
import com.orhanobut.hawk.Hawk;

public class PayResultSuccessActivity extends BaseActivity {

    @BindView(R.id.title)
    TitleBar title;
    @BindView(R.id.to_look)
    RadiusTextView toLook;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);
        ButterKnife.bind(this);
        initToolBar(title, "支付成功", "");

        AppManager.getAppManager().finishActivity(OrderConfirmActivity.class);
    }

    @OnClick(R.id.to_look)
    public void onViewClicked() {
        // A stored order_type of 0 opens MineOrderActivity; any other value opens
        // AccountDetailActivity.
        if (((Integer) Hawk.get("order_type")).intValue() == 0) {
            startActivity(new Intent(PayResultSuccessActivity.this, MineOrderActivity.class));
        } else {
            startActivity(new Intent(PayResultSuccessActivity.this, AccountDetailActivity.class));
        }
        // Finishing after the start means Back from the next screen does not return to this result
        // page.
        finish();
    }
}
