/*
 * Activity for buying or renewing the green-card membership. onCreate binds views, fills the
 * header from the cached user info and requests the card info. When that request succeeds it
 * builds the benefit list, price text and pay-button label. The selected row of the pay-type list
 * is stored in mPosition. onViewClicked checks the agreement box and uses mPosition to open the
 * card dialog or pay by Alipay or WeChat. Every route ends in onPay(type, card), which posts the
 * order and then branches on the same type string.
 */
package com.velvivan.ntcc.vip.pay;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.allen.library.CircleImageView;
import com.aries.ui.view.radius.RadiusTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;
import com.velvivan.ntcc.BaseActivity;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.alipay.AliPayHandler;
import com.velvivan.ntcc.alipay.AliPayUtils;
import com.velvivan.ntcc.bean.MineUserInfo;
import com.velvivan.ntcc.bean.WechartVo;
import com.velvivan.ntcc.http.HttpHandler;
import com.velvivan.ntcc.http.IHttpService;
import com.velvivan.ntcc.util.GlideImageLoader;
import com.velvivan.ntcc.util.Util;
import com.velvivan.ntcc.util.WXPayUtil;
import com.velvivan.ntcc.vip.adapter.ChoosePayAdapter;
import com.velvivan.ntcc.vip.adapter.MemberBenefitAdapter;
import com.velvivan.ntcc.vip.dialog.CardRechargeVipDialog;
import com.velvivan.ntcc.vip.entity.BaseEntity;
import com.velvivan.ntcc.vip.entity.GreenCardInfo;
import com.velvivan.ntcc.vip.entity.MemberBenefitEntity;
import com.orhanobut.hawk.Hawk;
import com.zrq.spanbuilder.Spans;
import com.zrq.spanbuilder.TextStyle;

import java.util.ArrayList;
import java.util.List;

public class GreenVipRecharge extends BaseActivity
{
    @BindView(R.id.avatar)
    CircleImageView avatar;
    @BindView(R.id.mobile)
    TextView mobile;
    @BindView(R.id.title)
    TitleBar title;
    private MemberBenefitAdapter memberBenefitAdapter;
    @BindView(R.id.member_benefit_list)
    RecyclerView memberBenefitList;
    @BindView(R.id.day)
    TextView day;
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.pay_list)
    RecyclerView payList;
    @BindView(R.id.agree)
    CheckBox agree;
    @BindView(R.id.onPay)
    RadiusTextView onPay;
    @BindView(R.id.sub_title)
    TextView subTitle;
    /**
     * Index into the list from Util.getGreenPayType; onViewClicked treats 0 as card, 1 as Alipay
     * and 2 as WeChat, so that list's order must match.
     */
    private int mPosition = 0;
    /**
     * Built once in onCreate; onPay dismisses it after the server accepts a card payment.
     */
    private CardRechargeVipDialog cardRechargeVipDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarDarkFont(false).init();
        setContentView(R.layout.activity_recharge_vip_green);
        // Must follow setContentView, because binding looks views up in the window's decor view.
        ButterKnife.bind(this);
        initToolBar(title, "支付", "");

        agree.setText(Spans.builder()
            .text("注册/登录即代表同意\t", 10, Color.parseColor("#999999"))
            .text("《菜菜网用户使用协议》", 10, Color.parseColor("#02C761"))
            .build());


        memberBenefitList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // Precondition: a MineUserInfo must already be cached under "mine_user_info"; the chained
        // getters below dereference it with no null checks.
        MineUserInfo userinfoBean= Hawk.get("mine_user_info");
        mobile.setText(userinfoBean.getData().getUserinfo().getMobile());
        if (userinfoBean.getData().getUserinfo().getIs_green_card()==1){
            // Only members (is_green_card == 1) see an expiry date, formatted as yyyy.MM.dd from
            // the stored end time.
            subTitle.setText("有效期:"+ Util.longToString(userinfoBean.getData().getUserinfo().getGreen_card_end_time(),"yyyy.MM.dd"));
        }else {
            subTitle.setText("快来开通会员享优惠");
        }


        GlideImageLoader.getInstance().displayHeaderImage(this,userinfoBean.getData().getUserinfo().getAvatar(),avatar);

        IHttpService.getInstance().getGreenVipInfo(new HttpHandler() {
            @Override
            public void requestSuccess(String response) {
                // The anonymous TypeReference subclass keeps the generic argument, so data is
                // parsed as GreenCardInfo and not as a plain JSON object.
                BaseEntity<GreenCardInfo> baseEntity= JSONObject.parseObject(response,new TypeReference<BaseEntity<GreenCardInfo>>(){});
                // Any code other than 1 leaves the benefits, price and button text as the layout
                // defines them.
                if (baseEntity.getCode()==1){
                    List<MemberBenefitEntity> data = new ArrayList<>();
                    data.add(new MemberBenefitEntity("绿卡专享价","精选数百",R.mipmap.ic_member_1));
                    data.add(new MemberBenefitEntity("免费领菜","0元买菜",R.mipmap.ic_member_2));
                    data.add(new MemberBenefitEntity("优惠券礼包","88元/月",R.mipmap.ic_member_3));
                    // The only benefit label built from server data.
                    data.add(new MemberBenefitEntity("免配送费",baseEntity.getData().getTimes()+"次/月",R.mipmap.ic_member_4));
                    data.add(new MemberBenefitEntity("双倍积分","双倍攒积分",R.mipmap.ic_member_5));
                    data.add(new MemberBenefitEntity("专属客服","积极响应",R.mipmap.ic_member_6));
                    memberBenefitAdapter=new MemberBenefitAdapter(R.layout.item_member_benefit_white,data);
                    memberBenefitList.setAdapter(memberBenefitAdapter);


                    // The per-day figure is fixed text and is not computed from the price.
                    Spans daySpans = Spans.builder()
                        .text("约¥", 12, Color.parseColor("#635F61"))
                        .text("0.25", 16, Color.parseColor("#635F61"))
                        .text("/天", 12, Color.parseColor("#635F61"))
                        .build();
                    day.setText(daySpans);
                    // For price "99" and marking price "199", this shows ¥99, two tabs, then 199;
                    // the bold style is chained after the price and the strike-through after the
                    // marking price.
                    Spans priceSpans = Spans.builder()
                        .text("¥",12,Color.parseColor("#333333"))
                        .text(baseEntity.getData().getPrice()+"\t\t", 36, Color.parseColor("#333333"))
                        .style(TextStyle.BOLD)
                        .text(baseEntity.getData().getMarking_prce(), 14, Color.parseColor("#635F61"))
                        .deleteLine()
                        .build();
                    price.setText(priceSpans);


                    // Members get a renew label and others a pay label; both append the price,
                    // e.g. "立即支付\t¥99".
                    if (userinfoBean.getData().getUserinfo().getIs_green_card()==1){
                        onPay.setText("立即续费"+"\t"+"¥"+baseEntity.getData().getPrice());
                    }else {
                        onPay.setText("立即支付"+"\t"+"¥"+baseEntity.getData().getPrice());
                    }

                }
            }

            // A failed request changes nothing on screen.
            @Override
            public void requestError(String error) {

            }
        });

        ChoosePayAdapter choosePayAdapter = new ChoosePayAdapter(R.layout.item_pay, Util.getGreenPayType());
        payList.setLayoutManager(new LinearLayoutManager(this));
        payList.setAdapter(choosePayAdapter);
        // Moves the adapter's highlight and records the index used by the pay button.
        choosePayAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position)
            {
                choosePayAdapter.setPosition(position);
                mPosition = position;
            }
        });

        // The dialog returns the entered card number, which is sent as a card payment.
        cardRechargeVipDialog = CardRechargeVipDialog.newInstance(new CardRechargeVipDialog.VipOpenListener() {
            @Override
            public void onOpen(String card_no) {
                onPay("Entitycard", card_no);


            }
        });
    }

    @OnClick(R.id.onPay)
    public void onViewClicked()
    {
        // Nothing is sent until the agreement box is checked.
        if (!agree.isChecked()){
            ToastUtils.show("请先阅读并同意《菜菜网用户使用协议》");
            return;
        }
        // An index outside 0 to 2 falls through with no action.
        switch (mPosition)
        {
            case 0:
                cardRechargeVipDialog.show(getSupportFragmentManager());
                break;
            case 1:
                onPay("Alipay","");
                break;
            case 2:
                //微信支付
                onPay("WeChat","");
                break;
        }
    }

    private void onPay(String type,String entitycard)
    {
        // type is both sent to the server and reused below to choose the client-side step; Alipay
        // and WeChat send an empty card string.
        IHttpService.getInstance().onPay(type,entitycard, new HttpHandler()
        {
            @Override
            public void requestSuccess(String response)
            {
                JSONObject result = JSONObject.parseObject(response);
                ToastUtils.show(result.getString("msg"));
                // The Integer is unboxed, so a response without "code" throws here after the
                // message toast.
                final int code = result.getInteger("code");
                if (code == 1)
                {
                    switch (type)
                    {
                        case "WeChat":
                            // For WeChat, data holds the signed pay parameters, which are passed
                            // field by field to the WeChat SDK helper.
                            WechartVo vo = JSONObject.parseObject(result.getString("data"), WechartVo.class);
                            WXPayUtil.Pay(GreenVipRecharge.this, vo.getAppid(), vo.getPartnerid(), vo.getPrepayid(), vo.getPaypackage(), vo.getNoncestr(), vo.getTimestamp(), vo.getSign());
                            break;
                        case "Alipay":
                            // For Alipay, data is an order string passed unchanged to the Alipay
                            // SDK wrapper.
                            final String orderInfo = result.getString("data");
                            AliPayUtils aliPay = new AliPayUtils(GreenVipRecharge.this, new AliPayHandler()
                            {
                                @Override
                                protected void onChecking() {}

                                @Override
                                protected void onSuccess()
                                {
                                }

                                // Of the three results, only failure is reported to the user.
                                @Override
                                protected void onFail()
                                {
                                    ToastUtils.show("支付失败");
                                }
                            });
                            aliPay.pay(orderInfo);
                            break;
                        case "Entitycard":
                            // The dialog closes only once the server accepts the card.
                            if(cardRechargeVipDialog!=null)
                                cardRechargeVipDialog.dismiss();
                            break;
                    }
                }
            }

            // Network errors give no feedback.
            @Override
            public void requestError(String error){}
        });

    }


}
