/*
 * Shows one product. It reads the product id from the launch intent, requests the product details
 * and builds a scrolling page. The page has a header with banner, price, spec, coupons and
 * delivery entry, followed by detail images. The header is inflated inside the detail callback and
 * attached to the image adapter, so no product content appears until that response arrives.
 * Scrolling past a fixed distance switches the title bar from transparent to white. Buttons open
 * the cart, share dialog or order confirmation, or add the item to the cart. A bus event refreshes
 * the cart badge.
 */
package com.velvivan.ntcc.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.badgeview.BGABadgeFrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.toast.ToastUtils;
import com.mcxiaoke.bus.annotation.BusReceiver;
import com.velvivan.ntcc.BaseActivity;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.adapter.GoodsDetailImageAdapter;
import com.velvivan.ntcc.bean.GoodDetailVo;
import com.velvivan.ntcc.bean.HomeData;
import com.velvivan.ntcc.bean.MineUserInfo;
import com.velvivan.ntcc.bean.UserInfo;
import com.velvivan.ntcc.dialog.DeliverDialog;
import com.velvivan.ntcc.dialog.SharePlatformDialog;
import com.velvivan.ntcc.glide.GlideImageLoader;
import com.velvivan.ntcc.http.HttpHandler;
import com.velvivan.ntcc.http.IHttpService;
import com.velvivan.ntcc.ui.MainActivity;
import com.velvivan.ntcc.util.Util;
import com.velvivan.ntcc.vip.GreenVipCenterActivity;
import com.velvivan.ntcc.vip.adapter.ProductDetailCouponAdapter;
import com.velvivan.ntcc.vip.dialog.CouponBottomDialog;
import com.velvivan.ntcc.vip.entity.BaseEntity;
import com.velvivan.ntcc.vip.entity.VipCoupon;
import com.orhanobut.hawk.Hawk;
import com.youth.banner.Banner;
import com.zrq.spanbuilder.Spans;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 商品详情
 *
 */
public class GoodsDetailActivity extends BaseActivity {


    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    LinearLayout title;
    @BindView(R.id.goods_img)
    RecyclerView goodsImgs;
    @BindView(R.id.add_cart)
    TextView addCart;
    @BindView(R.id.buy)
    TextView buy;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.share)
    ImageView share;

    private List<String> images = new ArrayList<>();
    /**
     * Running total of vertical scroll in pixels, built by adding each onScrolled dy; it is never
     * reset.
     */
    private int mDistanceY;
    /**
     * Scroll threshold in pixels: at 400 or less the bar looks transparent, above it white.
     */
    private int mHeight = 400;
    /**
     * Product id sent to the detail request, add-to-cart and buy; stays null when the intent
     * carries neither form of id.
     */
    private String goods_id;
    /**
     * Set from the detail response; share opens its dialog only once this is non-null.
     */
    private GoodDetailVo goodDetailVo;
    private ImageView cart;
    private BGABadgeFrameLayout bgaBadgeFrameLayout;
    /**
     * Read from the intent with default 0 and passed unchanged to the cart, add-to-cart, share and
     * order screens.
     */
    private int caisuda;
    private ProductDetailCouponAdapter productDetailCouponAdapter;
    private CouponBottomDialog couponBottomDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        ButterKnife.bind(this);
        // cart is looked up by hand; the @OnClick handler below also covers R.id.cart.
        cart = findViewById(R.id.cart);
        couponBottomDialog = new CouponBottomDialog();


        // ImmersionBar adjusts the title layout so it sits below the status bar.
        ImmersionBar.setTitleBar(this, title);
        productDetailCouponAdapter = new ProductDetailCouponAdapter(R.layout.item_product_coupon, new ArrayList<>());

        Intent intent = getIntent();
        // Two launch forms: a goods_id string extra, or a data extra whose string form is JSON
        // holding a Goods_id key. For example, a data value of {"Goods_id":"12"} yields goods_id
        // "12".
        if (intent.hasExtra("goods_id")) {
            goods_id = intent.getStringExtra("goods_id");
        } else {
            Bundle bundle = intent.getExtras();
            // With no extras at all goods_id stays null, and the detail request below is still
            // made with it.
            if (null == bundle) {
            } else if (bundle.containsKey("data")) {
                if (bundle.containsKey("data")) {
                    Gson gson = new Gson();
                    HashMap map = new HashMap();
                    map = gson.fromJson(bundle.get("data").toString(), map.getClass());
                    goods_id = (String) map.get("Goods_id");
                }
            }
        }

        caisuda = intent.getIntExtra("caisuda", 0);
        bgaBadgeFrameLayout = findViewById(R.id.bgaBadgeFrameLayout);
        Util.getCartNumberFrameLayout(false, bgaBadgeFrameLayout);

        // These starting icons match the transparent branch of the scroll listener, but the name
        // starts white rather than transparent.
        back.setBackgroundResource(R.mipmap.ic_goods_detail_back);
        goodsImgs.setLayoutManager(new LinearLayoutManager(this));
        name.setTextColor(Color.WHITE);
        cart.setBackgroundResource(R.mipmap.ic_goods_shop_cart);
        goodsImgs.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: scrolling down 250 then 200 gives 450, above 400, so the bar turns
                // white with black text and dark icons. Scrolling back up 100 gives 350 and
                // restores the transparent look. Every scroll event re-applies one of the two
                // looks, even when the state does not change.
                mDistanceY += dy;
                if (mDistanceY <= mHeight) {
                    back.setBackgroundResource(R.mipmap.ic_goods_detail_back);
                    title.setBackgroundColor(Color.TRANSPARENT);
                    name.setTextColor(Color.TRANSPARENT);
                    cart.setBackgroundResource(R.mipmap.ic_goods_shop_cart);
                } else {
                    title.setBackgroundColor(Color.argb(255, 255, 255, 255));
                    name.setTextColor(Color.argb(255, 0, 0, 0));
                    back.setBackgroundResource(R.mipmap.ic_back);
                    cart.setBackgroundResource(R.mipmap.ic_cart);
                }
            }
        });
        // Called last so goods_id has been resolved from the intent before the request is made.
        getGoodsDetail();
    }

    @OnClick({R.id.back, R.id.add_cart, R.id.buy, R.id.cart, R.id.share})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.cart:
                Intent intent = new Intent(GoodsDetailActivity.this, ShoppingCartActivity.class);
                intent.putExtra("position", caisuda);
                startActivity(intent);
                break;
            case R.id.share:
                // Share needs a stored user_info; without it the user is sent to login. If the
                // user is logged in but the detail has not loaded yet, the tap does nothing.
                UserInfo user_info = Hawk.get("user_info");
                if (user_info != null) {
                    if (goodDetailVo != null) {
                        SharePlatformDialog sharePlatformDialog = new SharePlatformDialog(this, goodDetailVo, caisuda);
                        if (!sharePlatformDialog.isShowing()) {
                            sharePlatformDialog.show();
                        }
                        break;
                    }
                } else {
                    startActivity(new Intent(GoodsDetailActivity.this, LoginActivity.class));
                }

                break;
            case R.id.back:
                // When the screen was opened without a plain goods_id extra, MainActivity is
                // started before finishing; onBackPressedSupport applies the same rule.
                if (!getIntent().hasExtra("goods_id")) {
                    startActivity(new Intent(this, MainActivity.class));
                }
                finish();
                break;
            case R.id.add_cart:
                Util.addCart(this, goods_id, "add", caisuda);
                break;
            case R.id.buy:
                Intent intent2 = new Intent(this, OrderConfirmActivity.class);
                // The order screen gets a one-item list with this id and an empty free_goods list.
                intent2.putStringArrayListExtra("goods", new ArrayList<>(java.util.Collections.singletonList(goods_id)));
                intent2.putExtra("caisuda", caisuda);
                intent2.putStringArrayListExtra("free_goods", new ArrayList<>());
                startActivity(intent2);
                break;
        }
    }

    /**
     * 商品详情
     */
    private void getGoodsDetail() {
        showProgress();
        IHttpService.getInstance().getGoodsDetail(goods_id, Util.getAddress_id(), new HttpHandler() {
            @Override
            public void requestSuccess(String result) {
                // goodDetailVo is assigned before the code check, so it is non-null even when the
                // code is not 1, and share will then open its dialog with it.
                goodDetailVo = JSONObject.parseObject(result, GoodDetailVo.class);
                if (goodDetailVo.getCode() == 1) {
                    // The whole header build runs in one try. An exception at any step ends the
                    // build at that point, and hideProgress still runs because it comes after the
                    // catch.
                    try {


                        // Copies the title images into the field list that the banner displays
                        // below.
                        for (int i = 0; i < goodDetailVo.getData().getTitle_img().size(); i++) {
                            images.add(goodDetailVo.getData().getTitle_img().get(i));
                        }

                        // The header is inflated without a parent and later handed to the adapter
                        // as its header view; all the views below are looked up inside it.
                        View inflate = LayoutInflater.from(GoodsDetailActivity.this).inflate(R.layout.item_goods_header, null);
                        // This local name hides the field of the same name; it is the header's own
                        // view, and it gets the details text further down.
                        TextView name = inflate.findViewById(R.id.name);
                        Banner banner = inflate.findViewById(R.id.banner);
                        TextView goods_name = inflate.findViewById(R.id.goods_name);
                        TextView details = inflate.findViewById(R.id.details);
                        TextView price = inflate.findViewById(R.id.price);
                        TextView activity_name = inflate.findViewById(R.id.activity_name);
                        LinearLayout activity_layout = inflate.findViewById(R.id.activity_layout);
                        LinearLayout deliver_layout = inflate.findViewById(R.id.deliver_layout);


                        LinearLayout get_coupon = inflate.findViewById(R.id.get_coupon);
                        get_coupon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                couponBottomDialog.show(getSupportFragmentManager());
                            }
                        });

                        RelativeLayout open_vip = inflate.findViewById(R.id.open_vip);
                        // Read once per response. The open_vip listener keeps this value, so a
                        // later login changes where it leads only after the detail is requested
                        // again.
                        MineUserInfo userinfoBean = Hawk.get("mine_user_info");
                        open_vip.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (userinfoBean != null) {
                                    startActivity(new Intent(GoodsDetailActivity.this, GreenVipCenterActivity.class));
                                } else {
                                    startActivity(new Intent(GoodsDetailActivity.this, LoginActivity.class));
                                }
                            }
                        });
                        // The VIP entry is hidden only when a stored user has Is_green_card equal
                        // to 1; with no stored user it is shown.
                        if (userinfoBean != null) {
                            if (userinfoBean.getData().getUserinfo().getIs_green_card() == 1) {
                                open_vip.setVisibility(View.GONE);
                            } else {
                                open_vip.setVisibility(View.VISIBLE);
                            }
                        } else {
                            open_vip.setVisibility(View.VISIBLE);
                        }
                        RecyclerView coupon = inflate.findViewById(R.id.coupon);
                        // Touch events on the horizontal coupon list are passed to get_coupon, so
                        // tapping the list acts like tapping the coupon row around it.
                        // get_coupon's return value decides whether the list gets the touch.
                        coupon.setOnTouchListener((v, event) -> get_coupon.onTouchEvent(event));
                        coupon.setLayoutManager(new LinearLayoutManager(GoodsDetailActivity.this, RecyclerView.HORIZONTAL, false));
                        coupon.setAdapter(productDetailCouponAdapter);
                        // Coupons come from their own request; the adapter was created empty in
                        // onCreate and is filled only when this response has code 1.
                        IHttpService.getInstance().getVipCoupon(new HttpHandler() {
                            @Override
                            public void requestSuccess(String result) {
                                BaseEntity<List<VipCoupon>> baseEntity = JSONObject.parseObject(result, new TypeReference<BaseEntity<List<VipCoupon>>>() {
                                });
                                if (baseEntity.getCode() == 1) {
                                    productDetailCouponAdapter.setNewData(baseEntity.getData());
                                }
                            }

                            @Override
                            public void requestError(String errorMsg) {

                            }
                        });

                        // Created once per detail response and reused on every tap of the delivery
                        // row; the isShowing check prevents showing it twice.
                        DeliverDialog deliverDialog = new DeliverDialog(GoodsDetailActivity.this);
                        deliver_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!deliverDialog.isShowing()) {
                                    deliverDialog.show();
                                }
                            }
                        });
                        // The activity value is a string where "false" hides the activity row; any
                        // other value is shown as the activity name.
                        if (goodDetailVo.getData().getActivity().equals("false")) {
                            activity_layout.setVisibility(View.GONE);
                        } else {
                            activity_name.setText(goodDetailVo.getData().getActivity());
                        }

                        // Green-card items show the orange price, then the green-card price in
                        // green with a tip icon. Other items show the orange price, then the
                        // marking price in grey and struck through. Example: price 10, marking
                        // price 12, unit kg gives ¥10/kg followed by a struck-through ¥12/kg.
                        if (goodDetailVo.getData().getIs_green_card() == 1) {
                            Drawable tipDrawable = getResources().getDrawable(R.mipmap.vip_green_tip);
                            price.setCompoundDrawablePadding(10);
                            price.setCompoundDrawablesWithIntrinsicBounds(null, null, tipDrawable, null);
                            price.setText(Spans.builder().text("¥", 12, Color.parseColor("#FF8300")).text(goodDetailVo.getData().getPrice(), 22, Color.parseColor("#FF8300")).text("/" + goodDetailVo.getData().getUnit() + "\t", 12, Color.parseColor("#FF8300")).text("¥", 8, Color.parseColor("#3EC25F")).text(goodDetailVo.getData().getGreen_card_price(), 15, Color.parseColor("#3EC25F")).text("/" + goodDetailVo.getData().getUnit(), 12, Color.parseColor("#3EC25F")).build());
                        } else {
                            price.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                            price.setText(Spans.builder().text("¥", 12, Color.parseColor("#FF8300")).text(goodDetailVo.getData().getPrice(), 22, Color.parseColor("#FF8300")).text("/" + goodDetailVo.getData().getUnit() + "\t", 12, Color.parseColor("#FF8300")).text("¥", 8, Color.parseColor("#999999")).deleteLine().text(goodDetailVo.getData().getMarking_price(), 15, Color.parseColor("#999999")).deleteLine().text("/" + goodDetailVo.getData().getUnit(), 12, Color.parseColor("#999999")).deleteLine().build());
                        }


                        TextView spec = inflate.findViewById(R.id.spec);
                        spec.setText(goodDetailVo.getData().getSpec());
                        details.setText(goodDetailVo.getData().getDetails());
                        goods_name.setText(goodDetailVo.getData().getName());

                        banner.setIndicatorGravity(7);
                        banner.setImageLoader(new GlideImageLoader(true));
                        // The images list was filled above in this same callback, so the banner
                        // starts with every title image.
                        banner.setImages(images);
                        banner.start();
                        name.setText(goodDetailVo.getData().getDetails());

                        // Detail images form the list body under the header. Setting the adapter
                        // here is what makes the page content appear.
                        GoodsDetailImageAdapter goodsDetailImageAdapter = new GoodsDetailImageAdapter(R.layout.item_goods_img, goodDetailVo.getData().getDetails_img());
                        goodsDetailImageAdapter.addHeaderView(inflate);
                        goodsImgs.setAdapter(goodsDetailImageAdapter);
                        // Show status 0 (off shelf) and 2 (out of stock) relabel add-to-cart, grey
                        // it out and remove its listener; other values leave it as bound. The buy
                        // button is not changed in either case.
                        if (goodDetailVo.getData().getShow_status() == 0) {
                            addCart.setText("商品已下架");
                            addCart.setBackgroundColor(getResources().getColor(R.color.color_CCCCCC));
                            addCart.setOnClickListener(null);
                        } else if (goodDetailVo.getData().getShow_status() == 2) {
                            addCart.setText("商品缺货");
                            addCart.setBackgroundColor(getResources().getColor(R.color.color_CCCCCC));
                            addCart.setOnClickListener(null);
                        }
                    } catch (Exception e) {

                    }

                } else {
                    // On any code other than 1 no header is built, and only the server message is
                    // shown.
                    ToastUtils.show(goodDetailVo.getMsg());
                }
                hideProgress();
            }

            @Override
            public void requestError(String errorMsg) {
                hideProgress();
            }
        });
    }

    //加购成功后（Util.addCart 发出 HomeData）刷新购物车数量
    @BusReceiver
    public void onMainThread(HomeData event) {
        // true is passed here while onCreate passes false; both calls update the same badge
        // layout.
        Util.getCartNumberFrameLayout(true, bgaBadgeFrameLayout);
    }

    @Override
    public void onBackPressedSupport() {
        // super runs first, then the same MainActivity rule as the back button, then finish.
        super.onBackPressedSupport();
        if (!getIntent().hasExtra("goods_id")) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    /**
     * Takes the view's position in the window and starts the fly-to-cart animation from there.
     */
    private void addCartAnimal(View view) {
        int[] start_location = new int[2];
        view.getLocationInWindow(start_location);
        playAnimation(start_location);

    }

    public void playAnimation(int[] start_location) {
        // Creates a new ImageView on each call as the icon that flies toward the cart.
        ImageView iv = new ImageView(this);
        iv.setImageResource(R.mipmap.ic_add_cart);
        setAnim(iv, start_location);
    }

    private void setAnim(final View v, int[] start_location) {
        // The icon is placed in containerLayout, and the animation moves it from there toward
        // addCart.
        RelativeLayout relativeLayout = findViewById(R.id.containerLayout);
        addViewToAnimLayout(relativeLayout, v, start_location);
        Animation set = createAnim(start_location[0], start_location[1]);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The icon is only hidden when the animation ends; it stays a child of the
                // container.
                v.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        v.startAnimation(set);
    }

    /**
     * 创建动画层
     */
    private Animation createAnim(int startX, int startY) {
        int[] end_location = new int[2];//动画结束位置坐标。
        addCart.getLocationInWindow(end_location);
        AnimationSet set = new AnimationSet(false);
        // X moves linearly from the start to addCart's window x. Y speeds up and moves by
        // addCart's y minus twice startY. Example: start (100, 300) and addCart at (0, 1200) give
        // an X shift of -100 and a Y shift of 600.
        Animation translaAnimationX = new TranslateAnimation(0, end_location[0] - startX, 0, 0);
        translaAnimationX.setInterpolator(new LinearInterpolator());
        Animation translaAnimationY = new TranslateAnimation(0, 0, 0, end_location[1] - startY * 2);
        translaAnimationY.setInterpolator(new AccelerateInterpolator());
        Animation alphaAnimation = new AlphaAnimation(1.0f, 0.5f);
        set.addAnimation(translaAnimationX);
        set.addAnimation(translaAnimationY);
        set.addAnimation(alphaAnimation);
        // Setting the duration on the set applies 500 ms to all three animations.
        set.setDuration(500L);
        return set;
    }

    private void addViewToAnimLayout(final ViewGroup vg, final View view,
                                     int[] location) {
        int x = location[0];
        int y = location[1];
        int[] loc = new int[2];
        vg.getLocationInWindow(loc);
        // x is used as given, while y has the container's window top subtracted. Example: location
        // (100, 300) with the container's top at 80 places the view at (100, 220).
        view.setX(x);
        view.setY(y - loc[1]);
        vg.addView(view);
    }
}
