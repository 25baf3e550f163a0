/*
 * Drives the order-confirmation screen. It asks the server to price the goods and free goods from
 * the launching intent, shows the address, line items, discounts, delivery fee and amount to pay,
 * then gathers delivery method, time slot, coupon, remark and payment type before placing the
 * order. getOrderData is the central refresh: it runs on create, when the green-card box flips and
 * when an address event arrives. Each successful reply clears the delivery choices, rebuilds the
 * list and time picker through init, then recomputes the payable amount through PayAmount. Coupon
 * and delivery-method picks return as bus events that update fields and rerun only PayAmount.
 */
package com.velvivan.ntcc.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.allen.library.SuperTextView;
import com.aries.ui.view.radius.RadiusRelativeLayout;
import com.aries.ui.view.radius.RadiusTextView;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;
import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.annotation.BusReceiver;
import com.velvivan.ntcc.BaseActivity;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.adapter.OrderConfirmGoodsAdapter;
import com.velvivan.ntcc.adapter.PayAdapter;
import com.velvivan.ntcc.alipay.AliPayHandler;
import com.velvivan.ntcc.alipay.AliPayUtils;
import com.velvivan.ntcc.bean.AddressList;
import com.velvivan.ntcc.bean.CouponVo;
import com.velvivan.ntcc.bean.MineUserInfo;
import com.velvivan.ntcc.bean.SubmitOrderEntity;
import com.velvivan.ntcc.bean.WechartVo;
import com.velvivan.ntcc.event.PayFailEvent;
import com.velvivan.ntcc.http.HttpHandler;
import com.velvivan.ntcc.http.IHttpService;
import com.velvivan.ntcc.util.ItemDecorationDivider;
import com.velvivan.ntcc.util.Util;
import com.velvivan.ntcc.util.WXPayUtil;
import com.velvivan.ntcc.vip.entity.BaseEntity;
import com.velvivan.ntcc.vip.entity.GreenCardInfo;
import com.orhanobut.hawk.Hawk;
import com.zrq.spanbuilder.Spans;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class OrderConfirmActivity extends BaseActivity {
    @BindView(R.id.title)
    TitleBar title;
    @BindView(R.id.choose_address)
    SuperTextView chooseAddress;
    @BindView(R.id.goods_list)
    RecyclerView goodsList;
    @BindView(R.id.choose_delivery_method)
    SuperTextView chooseDeliveryMethod;
    @BindView(R.id.choose_time)
    SuperTextView chooseTime;
    @BindView(R.id.delivery_price)
    SuperTextView deliveryPrice;
    @BindView(R.id.coupon)
    SuperTextView coupon;
    @BindView(R.id.account_amount)
    SuperTextView accountAmount;
    @BindView(R.id.dazhe)
    SuperTextView dazhe;
    @BindView(R.id.goods_total_price)
    SuperTextView goodsTotalPrice;
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.sub)
    TextView sub;
    @BindView(R.id.title_1)
    TextView title1;
    @BindView(R.id.pay_list)
    RecyclerView payList;
    @BindView(R.id.pay_amount)
    TextView payAmount;
    @BindView(R.id.submit)
    RadiusTextView submit;
    @BindView(R.id.checkbox)
    CheckBox checkbox;
    /**
     * Filled from the pricing reply's address or from an address event; the delivery-method button
     * and submit both stop with a toast while it is empty.
     */
    private String adress_id = "";//收货地址id
    /**
     * Built once in onCreate and handed to AliPayUtils on each Alipay submit.
     */
    private AliPayHandler aliPayHandler;
    /**
     * -1 means no delivery slot picked. Submit blocks on -1, and every successful getOrderData
     * sets it back, so a repriced order always needs a slot chosen again.
     */
    private int timeType = -1;
    /**
     * Sent with PayOrder; set only by a coupon event.
     */
    private String coupon_id = "";//优惠券id
    /**
     * Coupon discount subtracted in PayAmount. getOrderData does not reset it, so a chosen coupon
     * still applies after repricing.
     */
    private double offMoney = 0;
    /**
     * Delivery type from a delivery-method event; empty blocks submit and each successful
     * getOrderData empties it.
     */
    private String delivery = "";
    private String delivery_number = "";
    /**
     * Type string of the tapped Util.getPay() entry. The submit switch acts on "WeChat", "Alipay"
     * and "Account".
     */
    private String payType = "";
    private int mPosition = -1;
    @BindView(R.id.tv_text_num)
    TextView textNum;
    @BindView(R.id.et_remark)
    EditText remark;
    /**
     * Cap for the remark length, shown as the denominator of the counter.
     */
    private int MAX_INPUT_TEXT_NUM = 200;
    /**
     * Built fresh in every init call, so it always reflects the latest pricing reply.
     */
    private OptionsPickerView pvCustomOptions;
    /**
     * options1Items holds one label per delivery day, and options2Items holds that day's slot
     * labels at the same index, the two-level shape setPicker expects.
     */
    private List<String> options1Items = new ArrayList<>();  //日期数据
    private List<List<String>> options2Items = new ArrayList<>(); //时间数据
    private double delivery_price;//配送费
    /**
     * Set together with timeType by the picker, so once submit passes the timeType check it holds
     * the chosen day's value.
     */
    private int day = -1;
    /**
     * Last computed payable amount, written only inside PayAmount's callbacks.
     */
    private double payMoney;
    /**
     * "1" when the green-card checkbox is ticked, else "0"; sent both to the pricing request and
     * to PayOrder.
     */
    private String openGreen = "0";//是否开通绿卡
    @BindView(R.id.open_green_vip)
    RadiusRelativeLayout openGreenVip;
    /**
     * Static weak reference so finishActivity can close the screen without keeping it alive; each
     * onCreate overwrites it, so it targets the newest instance.
     */
    private static WeakReference<OrderConfirmActivity> orderConfirmActivityWeakReference;
    /**
     * Null until the first successful pricing reply; the address and coupon clicks check for null
     * before using it.
     */
    private SubmitOrderEntity submitOrderVo;
    private SubmitOrderEntity.address addressVo;
    /**
     * Items sent with PayOrder. Cleared before each pricing request and refilled from the reply,
     * so replies never pile up.
     */
    private List<SubmitOrderEntity.goods> goods = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_confirm);
        // Binding must happen before any view field is touched below.
        ButterKnife.bind(this);
        orderConfirmActivityWeakReference = new WeakReference<OrderConfirmActivity>(this);
        initToolBar(title, "订单确认", "");
        // The pricing and user-info requests run at the same time; neither waits for the other.
        getOrderData();
        getUserinfo();
        sub.setText(Spans.builder().text("一年可帮您节省约", 11, Color.parseColor("#999999"))
                .text("800", 12, Color.parseColor("#333333"))
                .text("元", 12, Color.parseColor("#999999")).build());
        // Only the yearly price label depends on this reply; it changes only when code is 1, and
        // errors leave it as laid out.
        IHttpService.getInstance().getGreenVipInfo(new HttpHandler(){

            @Override
            public void requestSuccess(String result) {
                BaseEntity<GreenCardInfo> parse = JSONObject.parseObject(result, new TypeReference<BaseEntity<GreenCardInfo>>() {
                });
                if(parse.getCode()==1){
                    price.setText("¥"+parse.getData().getPrice()+"/年");
                }
            }

            @Override
            public void requestError(String error) {

            }
        });


        //支付方式
        payList.setLayoutManager(new LinearLayoutManager(this));
        payList.addItemDecoration(new ItemDecorationDivider(this, LinearLayoutManager.VERTICAL, 1, ContextCompat.getColor(this, R.color.window_color)));
        // The payment list is built from Util.getPay(); the click handler indexes a fresh
        // Util.getPay() by position, so both calls must return entries in the same order.
        PayAdapter payAdapter = new PayAdapter(R.layout.item_choose_pay, Util.getPay());
        payList.setAdapter(payAdapter);
        // Ticking or unticking reprices the whole order, which also clears the chosen delivery
        // method and time.
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                openGreen = isChecked?"1":"0";
                getOrderData();
            }
        });
        payAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                payAdapter.setPosition(position);
                mPosition = position;
                payType = Util.getPay().get(mPosition).getType();
            }
        });

        chooseDeliveryMethod.setRightIcon(R.mipmap.ic_left_more);

        // On success this opens the success screen and closes; on failure it toasts, opens
        // MineOrderActivity with position 1 and closes; onChecking does nothing.
        aliPayHandler = new AliPayHandler() {
            @Override
            protected void onSuccess() {
                Intent intent = new Intent(OrderConfirmActivity.this, PayResultSuccessActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            protected void onFail() {
                ToastUtils.show("支付失败");
                Intent intent = new Intent(OrderConfirmActivity.this, MineOrderActivity.class);
                intent.putExtra("position", 1);
                startActivity(intent);
                finish();
            }

            @Override
            protected void onChecking() {

            }
        };
    }

    /**
     * Fills the balance label and decides whether to show the green-card promotion.
     */
    private void getUserinfo() {
        IHttpService.getInstance().getUserInfo(new HttpHandler() {
            @Override
            public void requestSuccess(String result) {
                MineUserInfo mineUserInfo = JSONObject.parseObject(result, MineUserInfo.class);
                // Any missing link in the data chain throws here, and the catch shows "¥0"
                // instead.
                try {
                    accountAmount.setRightString("¥"+mineUserInfo.getData().getUserinfo().getAccount_balance());
                }catch (Exception e){
                    accountAmount.setRightString("¥0");
                }

                // The banner is hidden only when is_green_card is exactly 1; missing user data or
                // any other value shows it.
                if (mineUserInfo != null && mineUserInfo.getData() != null && mineUserInfo.getData().getUserinfo() != null) {
                    if (mineUserInfo.getData().getUserinfo().getIs_green_card() == 1) {
                        //已经是绿卡不提示
                        openGreenVip.setVisibility(View.GONE);
                    } else {
                        openGreenVip.setVisibility(View.VISIBLE);
                    }
                } else {
                    openGreenVip.setVisibility(View.VISIBLE);
                }
                //保存用户信息(没有数据的回答不盖掉已存的)
                if (mineUserInfo != null && mineUserInfo.getData() != null) Hawk.put("mine_user_info", mineUserInfo);
            }

            @Override
            public void requestError(String error) {
                hideProgress();
            }
        });
    }


    private void getOrderData() {
        this.goods.clear();
        showProgress();
        // Prices the order from the stored address id, the "goods" and "free_goods" string lists
        // of the launching intent, and the current green-card flag.
        IHttpService.getInstance().onSubmit(Util.getAddress_id(), getIntent().getStringArrayListExtra("goods"), getIntent().getStringArrayListExtra("free_goods"),openGreen,new HttpHandler() {
            @Override
            public void requestSuccess(String result) {
                JSONObject jsonObject = JSON.parseObject(result);
                if (jsonObject.getInteger("code") == 1) {
                    // A new price can change delivery options, so earlier day, slot and method
                    // picks are cleared and must be made again.
                    day = -1;
                    timeType = -1;
                    chooseTime.setLeftString("请选择配送时间");
                    chooseDeliveryMethod.setCenterString("");
                    delivery = "";
                    delivery_number = "";
                    submitOrderVo = JSONObject.parseObject(jsonObject.getString("data"), SubmitOrderEntity.class);
                    // This local list shadows the field; the adapter below shows the reply's list,
                    // while the field gets a copy for submission.
                    List<SubmitOrderEntity.goods> goods = submitOrderVo.getGoods();
                    OrderConfirmActivity.this.goods.addAll(goods);
                    title1.setText(Spans.builder().text("开通绿卡，本单可再省", 12, Color.parseColor("#333333"))
                            .text(submitOrderVo.getGreen_card_save_money(), 12, Color.parseColor("#E51414"))
                            .text("元", 12, Color.parseColor("#333333")).build());
                    addressVo = submitOrderVo.getAddress();
                    // With no address in the reply, adress_id and the address label keep their
                    // earlier values.
                    if (addressVo != null) {
                        adress_id = addressVo.getId();
                        chooseAddress.setLeftString(addressVo.getArea() + addressVo.getHousingestate() + addressVo.getAddress());
                    }
                    List<SubmitOrderEntity.goods> free_goods = submitOrderVo.getFree_goods();
                    OrderConfirmGoodsAdapter goodsAdapter = new OrderConfirmGoodsAdapter(R.layout.item_order_confirm, goods);
                    // Free goods are placed at the top of the shown list, ahead of the paid goods.
                    goodsAdapter.addData(0,free_goods);
                    goodsList.setLayoutManager(new LinearLayoutManager(OrderConfirmActivity.this));
                    goodsList.setAdapter(goodsAdapter);
                    goodsTotalPrice.setRightString(Util.decimalFormatMoney(submitOrderVo.getOriginal_price()));
                    dazhe.setRightString("-" + Util.decimalFormatMoney(submitOrderVo.getDiscount()));
                    delivery_price = submitOrderVo.getDelivery_price();
                    deliveryPrice.setRightString("￥" + delivery_price);

                    // init must run before PayAmount, and both need submitOrderVo set just above.
                    init();

                    PayAmount();//计算显示实付金额
                } else {
                    ToastUtils.show(jsonObject.getString("msg"));
                }
                // Runs for both success and failure codes, so the progress from showProgress is
                // always dismissed.
                hideProgress();
            }

            @Override
            public void requestError(String error) {
                hideProgress();
            }
        });
    }

    /**
     * Closes the newest instance if it is still alive; does nothing when none was created or it
     * was already collected.
     */
    public static void finishActivity() {
        if (orderConfirmActivityWeakReference != null && orderConfirmActivityWeakReference.get() != null) {
            orderConfirmActivityWeakReference.get().finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops bus delivery so none of the onMainThread receivers fire on a destroyed screen.
        Bus.getDefault().unregister(this);
    }

    /**
     * payMoney is submitOrderVo.getDiscount_price() less the coupon, whatever the green card response. On
     * request error payMoney is set but the label is not redrawn.
     */
    private void PayAmount() {
        IHttpService.getInstance().getGreenVipInfo(new HttpHandler(){

            @Override
            public void requestSuccess(String result) {
                BaseEntity<GreenCardInfo> parse = JSONObject.parseObject(result, new TypeReference<BaseEntity<GreenCardInfo>>() {
                });
                if(parse.getCode()==1){
                    if (TextUtils.equals("1",openGreen)){
                        payMoney=submitOrderVo.getDiscount_price();
                    }else {
                        payMoney=submitOrderVo.getDiscount_price();
                    }
                }else{
                    payMoney=submitOrderVo.getDiscount_price();
                }
                // Example: a discount_price of 58.5 with a 10 coupon gives payMoney 48.5, shown
                // after "实付款：".
                payMoney -= offMoney;
                Spans spans = Spans.builder().text("实付款：", 15, ContextCompat.getColor(OrderConfirmActivity.this, R.color.home_text_color))
                        .text(Util.decimalFormatMoney(payMoney), 15, ContextCompat.getColor(OrderConfirmActivity.this, R.color.color_F44A0D))
                        .build();
                payAmount.setText(spans);
            }

            @Override
            public void requestError(String error) {
                payMoney=submitOrderVo.getDiscount_price();
            }
        });

    }

    /**
     * A new address is saved under "address_id" and the order is repriced, which also clears
     * delivery method and time.
     */
    @BusReceiver//地址
    public void onMainThread(AddressList.common vo) {
        adress_id = vo.getId();
        Hawk.put("address_id", vo.getId());
        chooseAddress.setLeftString(vo.getArea() + vo.getHousingestate() + vo.getAddress());
        getOrderData();
    }

    /**
     * Updates only the coupon label and amount, then recomputes the payable total without
     * repricing.
     */
    @BusReceiver//优惠券
    public void onMainThread(CouponVo.DataBeanX.DataBean vo) {
        coupon.setRightString("-" + Util.decimalFormatMoney(vo.getOff()));
        coupon_id = vo.getId();
        offMoney = vo.getOff();
        PayAmount();
    }

    /**
     * Stores the method's type and number for PayOrder, shows its name and recomputes the payable
     * amount.
     */
    @BusReceiver//配送方式
    public void onMainThread(SubmitOrderEntity.delivery_way vo) {
        delivery = vo.getType();
        chooseDeliveryMethod.setCenterString(vo.getName());
        delivery_number = vo.getNum();
        PayAmount();
    }

    /**
     * Opens MineOrderActivity with position 1 and closes this screen.
     */
    @BusReceiver//强制回到我的页面查看订单
    public void onMainThread(PayFailEvent event) {
        Intent intent = new Intent(this, MineOrderActivity.class);
        intent.putExtra("position", 1);
        startActivity(intent);
        finish();
    }

    @OnClick({R.id.choose_address, R.id.choose_delivery_method, R.id.choose_time, R.id.coupon, R.id.submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.choose_address:
                // Does nothing until a pricing reply exists; the whole reply is passed along under
                // "id_list".
                if (submitOrderVo != null) {
                    Intent intent = new Intent(this, AddressActivity.class);
                    intent.putExtra("choose", true);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("id_list", submitOrderVo);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.choose_delivery_method:
                // Delivery methods come from the pricing reply, so an address is required first.
                if (TextUtils.isEmpty(adress_id)) {
                    ToastUtils.show("请先选择收货地址");
                } else {
                    Intent intent = new Intent(this, DeliveryMethodActivity.class);
                    // The list is put as Serializable, so its runtime list type must be
                    // serializable.
                    intent.putExtra("delivery_way", (Serializable) submitOrderVo.getDelivery_way());
                    startActivity(intent);
                }
                break;
            case R.id.coupon:
                // Does nothing until a pricing reply exists; the picker gets the whole reply under
                // "submitOrderVo".
                if (submitOrderVo != null) {
                    Intent intent = new Intent(this, ChooseCouponActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("submitOrderVo", submitOrderVo);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            // Checks run in order and stop at the first gap. Example: with an address but no
            // delivery method, only "请选择配送方式" is shown, and time and payment are not checked.
            case R.id.submit:
                if (TextUtils.isEmpty(adress_id)) {
                    ToastUtils.show("请选择收货地址");
                    return;
                }
                if (TextUtils.isEmpty(delivery)) {
                    ToastUtils.show("请选择配送方式");
                    return;
                }
                if (timeType == -1) {
                    ToastUtils.show("请选择配送时间");
                    return;
                }
                if (TextUtils.isEmpty(payType)) {
                    ToastUtils.show("请选择支付方式");
                    return;
                }
                showProgress();
                // Numbers are sent as strings, for example day 2 and timeType 3 become "2" and
                // "3"; free goods come from the latest pricing reply, not from the field list.
                IHttpService.getInstance().PayOrder(goods, adress_id, payType, String.valueOf(day),
                        String.valueOf(timeType), delivery, delivery_number,
                        String.valueOf(
                                coupon_id),
                        remark.getText().toString(),openGreen,submitOrderVo.getFree_goods(), new HttpHandler() {
                            @Override
                            public void requestSuccess(String result) {
                                // Progress is dismissed before parsing, so it closes whatever the
                                // reply says.
                                hideProgress();
                                JSONObject jsonObject = JSONObject.parseObject(result);
                                if (jsonObject.getInteger("code") == 1) {
                                    // A payType outside these three cases sends nothing to a
                                    // payment SDK; only the message toast below appears.
                                    switch (payType) {
                                        case "WeChat":
                                            WechartVo wechartVo = JSONObject.parseObject(jsonObject.getString("data"), WechartVo.class);
                                            WXPayUtil.Pay(OrderConfirmActivity.this, wechartVo.getAppid(), wechartVo.getPartnerid(), wechartVo.getPrepayid()
                                                    , wechartVo.getPaypackage(), wechartVo.getNoncestr(), wechartVo.getTimestamp(), wechartVo.getSign());
                                            break;
                                        case "Alipay":
                                            String order = jsonObject.getString("data");
                                            new AliPayUtils(OrderConfirmActivity.this, aliPayHandler).pay(order);
                                            break;
                                        // Opens the success screen but leaves this one open.
                                        case "Account":
                                            Intent intent = new Intent(OrderConfirmActivity.this, PayResultSuccessActivity.class);
                                            startActivity(intent);
                                            break;
                                    }
                                }
                                // The server message is shown for successful and failed codes
                                // alike.
                                ToastUtils.show(jsonObject.getString("msg"));
                            }

                            @Override
                            public void requestError(String error) {
                                hideProgress();
                            }
                        });
                break;
        }
    }

    /**
     * Rebuilds the time picker and remark counter from submitOrderVo; getOrderData calls it after
     * each successful reply.
     */
    private void init() {
        options1Items.clear();
        options2Items.clear();
        textNum.setText("0/" + MAX_INPUT_TEXT_NUM);
        // For each delivery day, collects its name and the names of its time slots, keeping the
        // two lists aligned by index.
        for (int i = 0; i < submitOrderVo.getDelivery_time().size(); i++) {
            options1Items.add(submitOrderVo.getDelivery_time().get(i).getName());
            List<String> slots = new ArrayList<>();
            for (int j = 0; j < submitOrderVo.getDelivery_time().get(i).getTime().size(); j++) {
                slots.add(submitOrderVo.getDelivery_time().get(i).getTime().get(j).getName());
            }
            options2Items.add(slots);
        }
        //条件选择器初始化
        pvCustomOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                day = submitOrderVo.getDelivery_time().get(options1).getValue();
                timeType = submitOrderVo.getDelivery_time().get(options1).getTime().get(options2).getValue();
                chooseTime.setLeftString(options1Items.get(options1) + options2Items.get(options1).get(options2));

            }
        }).isDialog(false)
                .setOutSideCancelable(true)
                .build();
        // The click handler is set again on each init, so it always opens the newest picker.
        chooseTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pvCustomOptions.show();
            }
        });

        pvCustomOptions.setPicker(options1Items, options2Items);
        // Layout and window tweaks apply only when the picker exposes a dialog and window.
        Dialog mDialog = pvCustomOptions.getDialog();
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            pvCustomOptions.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.1f);
            }
        }

        remark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //大于我们限定的最大字数
                if (s.toString().trim().length() > MAX_INPUT_TEXT_NUM) {
                    s.delete(MAX_INPUT_TEXT_NUM, s.toString().trim().length());
                }
                textNum.setText(s.toString().trim().length() + "/" + MAX_INPUT_TEXT_NUM);
            }
        });
    }
    /**
     * Any int posted on the bus opens the success screen without closing this one.
     */
    @BusReceiver
    public void onMainThread(int event) {
        startActivity(new Intent(this, PayResultSuccessActivity.class));
    }
}
