/*
 * Runs the green card membership screen: onCreate sets up the lists once and requests category
 * goods, today's free vegetables and member coupons, filling each adapter when a response has code
 * 1. Every onResume asks the server for fresh user info, then reads the cached user info under the
 * Hawk key "mine_user_info" to switch the header and bottom area between member and non-member
 * layouts. It then requests the card info and builds the benefit row, the equity list and the
 * price texts from it. A bus event carrying a FreeGreensEntity re-requests only the free vegetable
 * list.
 */
package com.velvivan.ntcc.vip;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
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
import com.mcxiaoke.bus.annotation.BusReceiver;
import com.velvivan.ntcc.BaseActivity;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.adapter.GoodsVo;
import com.velvivan.ntcc.bean.MineUserInfo;
import com.velvivan.ntcc.http.HttpHandler;
import com.velvivan.ntcc.http.IHttpService;
import com.velvivan.ntcc.util.GlideImageLoader;
import com.velvivan.ntcc.util.GridSpacingItemDecoration;
import com.velvivan.ntcc.util.Util;
import com.velvivan.ntcc.vip.adapter.EquityAdapter;
import com.velvivan.ntcc.vip.adapter.FreeGreensAdapter;
import com.velvivan.ntcc.vip.adapter.GreenProductAdapter;
import com.velvivan.ntcc.vip.adapter.MemberBenefitAdapter;
import com.velvivan.ntcc.vip.adapter.VipCouponAdapter;
import com.velvivan.ntcc.vip.dialog.ShareVipDialog;
import com.velvivan.ntcc.vip.entity.BaseEntity;
import com.velvivan.ntcc.vip.entity.BaseTotalEntity;
import com.velvivan.ntcc.vip.entity.EquityEntity;
import com.velvivan.ntcc.vip.entity.FreeGreensEntity;
import com.velvivan.ntcc.vip.entity.GreenCardInfo;
import com.velvivan.ntcc.vip.entity.MemberBenefitEntity;
import com.velvivan.ntcc.vip.entity.VipCoupon;
import com.velvivan.ntcc.vip.pay.GreenVipRecharge;
import com.orhanobut.hawk.Hawk;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.zrq.spanbuilder.Spans;

import java.util.ArrayList;
import java.util.List;

/**
 * Views are injected by ButterKnife in onCreate, so none of these fields may be used before
 * ButterKnife.bind has run there.
 */
public class GreenVipCenterActivity extends BaseActivity {
    @BindView(R.id.rv_vip_center_header)
    RelativeLayout rvVipCenterHeader;
    @BindView(R.id.member_show)
    LinearLayout memberShow;
    @BindView(R.id.equity_list)
    RecyclerView equityList;
    @BindView(R.id.member_benefit_list)
    RecyclerView memberBenefitList;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.sub_title)
    TextView subTitle;
    @BindView(R.id.price)
    RadiusTextView price;
    @BindView(R.id.price_duct)
    TextView priceDuct;
    @BindView(R.id.open)
    RadiusTextView open;
    @BindView(R.id.vip_flag)
    RadiusTextView vipFlag;
    @BindView(R.id.avatar)
    CircleImageView avatar;
    @BindView(R.id.vip_time)
    TextView vipTime;
    @BindView(R.id.tv_open)
    TextView tvOpen;
    @BindView(R.id.mobile)
    TextView mobile;
    @BindView(R.id.share)
    ImageView share;
    @BindView(R.id.clause)
    TextView clause;
    @BindView(R.id.limit)
    ImageView limit;
    @BindView(R.id.green_price)
    TextView greenPrice;
    @BindView(R.id.free_price)
    TextView freePrice;
    @BindView(R.id.coupon_price)
    TextView couponPrice;
    @BindView(R.id.bottom_layout)
    LinearLayout bottomLayout;
    @BindView(R.id.rl_product)
    RelativeLayout rlProduct;
    @BindView(R.id.more_product)
    RadiusTextView moreProduct;
    @BindView(R.id.today_greens)
    RecyclerView todayGreens;
    @BindView(R.id.title1)
    TextView title1;
    @BindView(R.id.sub_title_1)
    TextView subTitle1;
    @BindView(R.id.green_product_list)
    RecyclerView greenProductList;
    @BindView(R.id.vip_coupon)
    RecyclerView vipCoupon;
    @BindView(R.id.today_free)
    TextView todayFree;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;

    /**
     * The benefit and equity adapters are built anew on each successful card info response in
     * onResume; the other three are built once in onCreate with empty lists and only receive new
     * data afterwards.
     */
    private MemberBenefitAdapter memberBenefitAdapter;
    private EquityAdapter equityAdapter;
    private GreenProductAdapter greenProductAdapter;
    private FreeGreensAdapter freeGreensAdapter;
    private VipCouponAdapter vipCouponAdapter;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_green_vip_center);
        ImmersionBar.with(this).statusBarDarkFont(false).init();
        // Binding comes after setContentView so the ids resolve, and before setTitleBar, which
        // needs the bound header view.
        ButterKnife.bind(this);
        ImmersionBar.setTitleBar(this, rvVipCenterHeader);

        memberBenefitList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));

        vipCoupon.setLayoutManager(new GridLayoutManager(this, 2));
        equityList.setLayoutManager(new LinearLayoutManager(this));
        // The spacing decoration's first argument matches each list's column count: 1 for the
        // single-column lists and 2 for the two-column coupon grid set just above.
        equityList.addItemDecoration(new GridSpacingItemDecoration(1, DensityUtil.dp2px(10), true));
        vipCoupon.addItemDecoration(new GridSpacingItemDecoration(2, DensityUtil.dp2px(10), true));

        todayGreens.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        greenProductList.setLayoutManager(new LinearLayoutManager(this));

        greenProductList.addItemDecoration(new GridSpacingItemDecoration(1, DensityUtil.dp2px(10), true));

        // Each of these adapters starts with an empty list, so its RecyclerView shows nothing
        // until its request below succeeds; a failed request leaves it empty.
        greenProductAdapter = new GreenProductAdapter(R.layout.item_green_product, new ArrayList<>());
        freeGreensAdapter = new FreeGreensAdapter(R.layout.item_free_greens, new ArrayList<>());
        vipCouponAdapter = new VipCouponAdapter(R.layout.item_vip_coupon, new ArrayList<>());

        vipCoupon.setAdapter(vipCouponAdapter);
        todayGreens.setAdapter(freeGreensAdapter);
        greenProductList.setAdapter(greenProductAdapter);


        // This text button and the open button handled in onViewClicked both start the same
        // recharge screen.
        tvOpen.setOnClickListener(v -> {
            startActivity(new Intent(GreenVipCenterActivity.this, GreenVipRecharge.class));
        });

        share.setOnClickListener(v -> {
            // A new dialog is made on every tap, so the isShowing check only tests this fresh
            // instance.
            ShareVipDialog shareVipDialog = new ShareVipDialog(GreenVipCenterActivity.this);
            if (!shareVipDialog.isShowing()) {
                shareVipDialog.show();
            }
        });

        clause.setText(Spans.builder().text("绿卡会员权益细则").underLine().build());

        // Every response here is parsed with a fastjson TypeReference so the nested generic types
        // of BaseEntity survive parsing; only code 1 changes the screen, and the empty
        // requestError bodies leave the lists as they were.
        IHttpService.getInstance().getCategoryGoods(Util.getAddress_id(), 1, "", "", 1, new HttpHandler() {
            @Override
            public void requestSuccess(String result) {
                BaseEntity<BaseTotalEntity<GoodsVo>> baseEntity = JSONObject.parseObject(result, new TypeReference<BaseEntity<BaseTotalEntity<GoodsVo>>>() {
                });
                if (baseEntity.getCode() == 1) {
                    // The goods sit two levels deep: the outer data is a BaseTotalEntity whose own
                    // data is the goods list.
                    greenProductAdapter.setNewData(baseEntity.getData().getData());
                }
            }

            @Override
            public void requestError(String result) {

            }

        });


        IHttpService.getInstance().getFreeGreens(Util.getAddress_id(), new HttpHandler() {
            @Override
            public void requestSuccess(String result) {
                BaseEntity<List<FreeGreensEntity>> baseEntity = JSONObject.parseObject(result, new TypeReference<BaseEntity<List<FreeGreensEntity>>>() {
                });
                if (baseEntity.getCode() == 1) {
                    freeGreensAdapter.setNewData(baseEntity.getData());
                    // The count in this label is the size of the returned list, for example 3
                    // items give a label reading 今日3款免费菜.
                    todayFree.setText("今日" + baseEntity.getData().size() + "款免费菜");
                }
            }

            @Override
            public void requestError(String result) {

            }
        });


        IHttpService.getInstance().getVipCoupon(new HttpHandler() {
            @Override
            public void requestSuccess(String result) {
                BaseEntity<List<VipCoupon>> baseEntity = JSONObject.parseObject(result, new TypeReference<BaseEntity<List<VipCoupon>>>() {
                });
                if (baseEntity.getCode() == 1) {
                    vipCouponAdapter.setNewData(baseEntity.getData());
                }
            }

            @Override
            public void requestError(String result) {

            }
        });
    }

    /**
     * Called through the bus for a posted FreeGreensEntity; the event's own fields are not used,
     * it only triggers a fresh request. Unlike the request in onCreate, this one does not change
     * the todayFree count label.
     */
    @BusReceiver
    public void onMainThread(FreeGreensEntity freeGreensEntity) {
        IHttpService.getInstance().getFreeGreens(Util.getAddress_id(), new HttpHandler() {
            @Override
            public void requestSuccess(String result) {
                BaseEntity<List<FreeGreensEntity>> baseEntity = JSONObject.parseObject(result, new TypeReference<BaseEntity<List<FreeGreensEntity>>>() {
                });
                if (baseEntity.getCode() == 1) {
                    freeGreensAdapter.setNewData(baseEntity.getData());

                }
            }

            @Override
            public void requestError(String result) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // getUserinfo only stores the fetched info under the key in its callback; the lines below
        // read the key as it is when they run, which need not include this refresh if the answer
        // arrives later.
        getUserinfo();
        // The same cached object is captured by the card info callback and the equity click
        // listener below, so they all see the member state read here.
        MineUserInfo userinfoBean = Hawk.get("mine_user_info");
        mobile.setText(userinfoBean.getData().getUserinfo().getMobile());
        GlideImageLoader.getInstance().displayHeaderImage(this, userinfoBean.getData().getUserinfo().getAvatar(), avatar);
        // Only the value 1 counts as a green card member; any other value takes the non-member
        // branch.
        if (userinfoBean.getData().getUserinfo().getIs_green_card() == 1) {
            // The end time is formatted as year.month.day after the validity label.
            vipTime.setText("有效期:" + Util.longToString(userinfoBean.getData().getUserinfo().getGreen_card_end_time(), "yyyy.MM.dd"));
            Drawable drawable = getResources().getDrawable(R.mipmap.ic_huangguan);
            // The crown icon is placed left of the text with 10 pixels of padding; the non-member
            // branch clears it again by passing null drawables.
            vipFlag.setCompoundDrawablePadding(10);
            vipFlag.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            vipFlag.setText("绿卡会员");
            // 续费
            tvOpen.setText("立即续费");
            greenPrice.setVisibility(View.GONE);
            freePrice.setVisibility(View.GONE);
            couponPrice.setVisibility(View.GONE);
            limit.setVisibility(View.GONE);
            // With the bottom layout gone, the scroll view's bottom margin is set to 0 so the
            // content reaches the screen's bottom edge.
            bottomLayout.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
            layoutParams.bottomMargin = 0;
            scrollView.setLayoutParams(layoutParams);
        } else {
            // 开通
            vipTime.setText("快来开通会员享优惠");
            vipFlag.setText("未开通");
            tvOpen.setText("立即开通");
            greenPrice.setVisibility(View.VISIBLE);
            freePrice.setVisibility(View.VISIBLE);
            couponPrice.setVisibility(View.VISIBLE);
            limit.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            vipFlag.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        // Requested on each resume, so every return to this screen rebuilds the benefit and equity
        // adapters and rewrites the price texts.
        IHttpService.getInstance().getGreenVipInfo(new HttpHandler() {
            @Override
            public void requestSuccess(String result) {
                BaseEntity<GreenCardInfo> baseEntity = JSONObject.parseObject(result, new TypeReference<BaseEntity<GreenCardInfo>>() {
                });
                if (baseEntity.getCode() == 1) {
                    List<MemberBenefitEntity> memberBenefitEntities = new ArrayList<>();

                    memberBenefitEntities.add(new MemberBenefitEntity("绿卡专享价", "精选数百", R.mipmap.ic_member_1));
                    memberBenefitEntities.add(new MemberBenefitEntity("免费领菜", "0元买菜", R.mipmap.ic_member_2));
                    // Of the six fixed benefit entries, only this one and the next take values
                    // from the response: the coupon price per month and the times count per month.
                    memberBenefitEntities.add(new MemberBenefitEntity("优惠券礼包", baseEntity.getData().getCoupon_price() + "元/月", R.mipmap.ic_member_3));
                    memberBenefitEntities.add(new MemberBenefitEntity("免配送费", baseEntity.getData().getTimes() + "次/月", R.mipmap.ic_member_4));
                    memberBenefitEntities.add(new MemberBenefitEntity("双倍积分", "双倍攒积分", R.mipmap.ic_member_5));
                    memberBenefitEntities.add(new MemberBenefitEntity("专属客服", "积极响应", R.mipmap.ic_member_6));

                    memberBenefitAdapter = new MemberBenefitAdapter(R.layout.item_member_benefit, memberBenefitEntities);
                    memberBenefitList.setAdapter(memberBenefitAdapter);

                    List<EquityEntity> equityEntities = new ArrayList<>();

                    // Order matters here: this free delivery entry is index 0, double points is 1
                    // and dedicated service is 2, which the click listener below relies on. The
                    // background image depends on membership, and this entry also carries the
                    // distribution price, the times count and the free delivery times from the
                    // response.
                    equityEntities.add(new EquityEntity("免费配送", "每月可免" + baseEntity.getData().getTimes() + "次配送费",
                            userinfoBean.getData().getUserinfo().getIs_green_card() == 1 ? R.mipmap.bg_1_green : R.mipmap.bg_1,
                            userinfoBean.getData().getUserinfo().getIs_green_card() != 1,
                            baseEntity.getData().getDistribution_price(),
                            baseEntity.getData().getTimes(),
                            baseEntity.getData().getGreen_card_free_delivery_times()));

                    equityEntities.add(new EquityEntity("双倍积分", "下单双倍积分",
                            userinfoBean.getData().getUserinfo().getIs_green_card() == 1 ? R.mipmap.bg_2_green : R.mipmap.bg_2
                            , true, ""));

                    equityEntities.add(new EquityEntity("专属客服", "专属客服优先处理您的需求",
                            userinfoBean.getData().getUserinfo().getIs_green_card() == 1 ? R.mipmap.bg_3_green : R.mipmap.bg_3
                            , true, ""));

                    equityAdapter = new EquityAdapter(R.layout.item_equity, equityEntities);
                    equityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            // Position 2 is the third entry built above, the dedicated service
                            // row; tapping it opens the dialer with the fixed number only for
                            // members, and for everyone else nothing happens.
                            if (position == 2) {
                                if (userinfoBean.getData().getUserinfo().getIs_green_card() == 1) {
                                    Intent intent = new Intent(Intent.ACTION_DIAL);
                                    Uri data = Uri.parse("tel:4000000000");
                                    intent.setData(data);
                                    startActivity(intent);
                                }
                            }
                        }
                    });
                    equityList.setAdapter(equityAdapter);

                    // Built as separate segments, each with its own text size and colour: the
                    // label, the currency sign, the price followed by three tabs, then the marked
                    // price in grey with deleteLine called right after it.
                    Spans spans = Spans.builder().text("年卡:", 16, Color.WHITE)
                            .text("¥", 14, Color.WHITE)
                            .text(baseEntity.getData().getPrice() + "\t\t\t", 18, Color.WHITE)
                            .text(baseEntity.getData().getMarking_prce(), 12, ContextCompat.getColor(GreenVipCenterActivity.this, R.color.color_999999))
                            .deleteLine()
                            .build();

                    price.setText(spans);

                    // These three boxes share one format, a small currency sign, the amount in
                    // size 16 with a line break, then a small caption, and differ only in which
                    // response field fills the amount.
                    greenPrice.setText(Spans.builder()
                            .text("¥", 10, Color.parseColor("#FFF7DA"))
                            .text(baseEntity.getData().getGreen_card_price() + "\n", 16, Color.parseColor("#FFF7DA"))
                            .text("预计可省", 10, Color.parseColor("#FFF7DA"))
                            .build());


                    freePrice.setText(Spans.builder()
                            .text("¥", 10, Color.parseColor("#FFF7DA"))
                            .text(baseEntity.getData().getFree_price() + "\n", 16, Color.parseColor("#FFF7DA"))
                            .text("预计可省", 10, Color.parseColor("#FFF7DA"))
                            .build());

                    couponPrice.setText(Spans.builder()
                            .text("¥", 10, Color.parseColor("#FFF7DA"))
                            .text(baseEntity.getData().getCoupon_price() + "\n", 16, Color.parseColor("#FFF7DA"))
                            .text("预计可省", 10, Color.parseColor("#FFF7DA"))
                            .build());

                    // Members see the discount amount from the response in size 32, and
                    // non-members see a fixed amount and a per-year suffix written into the text
                    // here.
                    if (userinfoBean.getData().getUserinfo().getIs_green_card() == 1) {
                        priceDuct.setText(Spans.builder()
                                .text("已为您节省¥", 16, Color.parseColor("#FFE4B4"))
                                .text(baseEntity.getData().getGreen_card_discount_price(), 32, Color.parseColor("#FFE4B4"))
                                .build());
                    } else {
                        priceDuct.setText(Spans.builder()
                                .text("平均可省¥", 16, Color.parseColor("#FFE4B4"))
                                .text("800", 32, Color.parseColor("#FFE4B4"))
                                .text("/年", 16, Color.parseColor("#FFE4B4"))
                                .build());
                    }
                }
            }

            @Override
            public void requestError(String result) {

            }
        });
    }

    /**
     * Fetches the user info and caches it under the key read by onResume; on error it hides the
     * progress indicator and keeps the cached value.
     */
    private void getUserinfo() {
        // 获取用户信息
        IHttpService.getInstance().getUserInfo(new HttpHandler() {
            @Override
            public void requestSuccess(String result) {
                // This overwrites the same key that onResume reads, unless the answer has no data
                // (the login ran out).
                MineUserInfo mineUserInfo = JSONObject.parseObject(result, MineUserInfo.class);
                if (mineUserInfo.getData() != null) Hawk.put("mine_user_info", mineUserInfo);
            }

            @Override
            public void requestError(String result) {
                hideProgress();
            }
        });
    }


    @OnClick({R.id.more_product, R.id.open})
    public void onViewClicked(View view) {
        // Dispatches by view id for the two ids registered in the annotation; any other id would
        // fall through without action.
        switch (view.getId()) {
            case R.id.more_product:
                // The more-products button opens the goods category screen, while open leads to
                // recharge like tvOpen.
                startActivity(new Intent(this, GreenVipGoodsCategory.class));
                break;
            case R.id.open:
                startActivity(new Intent(this, GreenVipRecharge.class));
                break;
        }
    }
}
