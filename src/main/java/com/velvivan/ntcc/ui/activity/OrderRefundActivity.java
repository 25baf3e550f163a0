/*
 * Shows a refund request form for one order and sends it to the server. The order arrives in the
 * launching Intent as an OrderVo or an OrderDetailVo. onCreate fills in the order number, amount
 * and goods list from whichever is present, and fills in the status only for an OrderVo.
 * initReason builds a bottom picker whose selection sets chooseReasonType and the reason row's
 * text. The submit click sends order_id, that reason type and the trimmed note through
 * IHttpService, and closes the screen when the server answers with code 1.
 */
package com.velvivan.ntcc.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.allen.library.SuperTextView;
import com.aries.ui.view.radius.RadiusTextView;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;
import com.velvivan.ntcc.BaseActivity;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.adapter.OrderGoodsAdapter;
import com.velvivan.ntcc.bean.BaseBean;
import com.velvivan.ntcc.bean.OrderDetailVo;
import com.velvivan.ntcc.bean.OrderVo;
import com.velvivan.ntcc.bean.TimeTypeVo;
import com.velvivan.ntcc.http.HttpHandler;
import com.velvivan.ntcc.http.IHttpService;
import com.velvivan.ntcc.util.Util;

import java.util.ArrayList;
import java.util.List;

public class OrderRefundActivity extends BaseActivity {

    @BindView(R.id.title)
    TitleBar title;
    @BindView(R.id.order_no)
    TextView orderNo;
    @BindView(R.id.order_status)
    TextView orderStatus;
    @BindView(R.id.goods_list)
    RecyclerView goodsList;
    @BindView(R.id.amount)
    SuperTextView amount;
    @BindView(R.id.choose_reason)
    SuperTextView chooseReason;
    @BindView(R.id.editor)
    EditText editor;
    @BindView(R.id.submit)
    RadiusTextView submit;

    private OrderVo orderVo;
    private OrderDetailVo orderDetail;
    /**
     * Starts at 0, the type of the first reason, so submitting without opening the picker sends 0.
     */
    private int chooseReasonType;
    /**
     * Set only in onCreate from the incoming order; if neither extra is present it stays null and
     * submit sends null.
     */
    private String order_id;
    private OptionsPickerView pvCustomOptions1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_refund);
        // Must run before any code below, since initToolBar, the picker callback and the fills all
        // write to the bound view fields.
        ButterKnife.bind(this);

        orderVo = getIntent().getParcelableExtra("orderVo");
        orderDetail = getIntent().getParcelableExtra("orderDetail");

        initToolBar(title, "申请退款", "");
        initReason();

        goodsList.setLayoutManager(new LinearLayoutManager(this));
        if (orderVo != null) {
            // Status codes other than "1" to "4" match no case and leave the status text as the
            // layout defines it.
            switch (orderVo.getStatus()) {
                case "1":
                    orderStatus.setText("待支付");
                    break;
                case "2":
                    orderStatus.setText("待配送");
                    break;
                case "3":
                    orderStatus.setText("配送中");
                    break;
                case "4":
                    orderStatus.setText("配送完成");
                    break;
            }

            orderNo.setText("订单号:" + orderVo.getId());
            order_id = orderVo.getId();
            amount.setRightString(Util.decimalFormatMoney(orderVo.getTotal()));
            OrderGoodsAdapter adapter = new OrderGoodsAdapter(R.layout.item_order_goods, orderVo.getGoods());
            goodsList.setAdapter(adapter);
        }

        // Runs after the OrderVo block, so if both extras are present the detail's id, total and
        // goods replace the ones set above.
        if (orderDetail != null) {
            orderNo.setText("订单号:" + orderDetail.getId());
            order_id = orderDetail.getId();
            amount.setRightString(Util.decimalFormatMoney(orderDetail.getTotal()));
            OrderGoodsAdapter adapter = new OrderGoodsAdapter(R.layout.item_order_goods, orderDetail.getGoods());
            goodsList.setAdapter(adapter);
        }
    }

    private void initReason() {
        // The type numbers are what the server receives, and they are not picker positions:
        // choosing the second row (index 1) sends type 2.
        List<TimeTypeVo> reasons = new ArrayList<>();
        reasons.add(new TimeTypeVo("其他原因", 0));
        reasons.add(new TimeTypeVo("商品质量问题", 2));
        pvCustomOptions1 = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // options1 is the row index in reasons; the picker has one column, so options2 and
                // options3 are ignored.
                chooseReasonType = reasons.get(options1).getType();
                chooseReason.setRightString(reasons.get(options1).getName());
            }
        }).isDialog(false)
                .setOutSideCancelable(true)
                .build();
        pvCustomOptions1.setPicker(reasons);

        Dialog mDialog = pvCustomOptions1.getDialog();
        // The bottom-sheet layout below is applied only when the picker supplies a dialog;
        // otherwise the defaults set in the builder stay.
        if (mDialog != null) {
            // Full width, content height and pinned to the bottom, so the picker sits like a sheet
            // along the screen's lower edge.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pvCustomOptions1.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);
                dialogWindow.setGravity(Gravity.BOTTOM);
            }
        }
    }

    @OnClick({R.id.choose_reason, R.id.submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.choose_reason:
                if (pvCustomOptions1 != null) {
                    pvCustomOptions1.show();
                }
                break;
            case R.id.submit:
                // The progress indicator is hidden in both callbacks, so every response path
                // clears it.
                showProgress();
                // The note is trimmed and may be empty; no field is checked before sending.
                IHttpService.getInstance().onRefundOrder(order_id, chooseReasonType, editor.getText().toString().trim(), new HttpHandler() {
                    @Override
                    public void requestSuccess(String result) {
                        hideProgress();
                        BaseBean bean = JSONObject.parseObject(result, BaseBean.class);
                        // finish() does not return early, so the server message is shown as a
                        // toast on success and on failure alike.
                        if (bean.getCode() == 1) {
                            finish();
                        }
                        ToastUtils.show(bean.getMsg());
                    }

                    @Override
                    public void requestError(String errMsg) {
                        // A transport error only hides the progress; the user sees no message and
                        // the form stays open for another try.
                        hideProgress();
                    }
                });
                break;
        }
    }
}
