/*
 * Shows the shopping cart and lets the user pick items to order. getCart loads the cart from the
 * server on every resume and on two bus events, then fills the adapter with the valid items
 * (datas). It adds a header of free goods when there are any and a footer of invalid items.
 * bottomMoney rebuilds selected and money from the items' selection flags and updates the total
 * and the select-all box. For green-card members it also refreshes the free-greens threshold row
 * from getGreenVipInfo, which sets amount. Submit and delete read selected, and submit also reads
 * amount and the header adapter's choices.
 */
package com.velvivan.ntcc.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.aries.ui.view.radius.RadiusTextView;
import com.hjq.toast.ToastUtils;
import com.mcxiaoke.bus.annotation.BusReceiver;
import com.velvivan.ntcc.BaseFragment;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.adapter.InvalidCartAdapter;
import com.velvivan.ntcc.adapter.ShoppingCartAdapter;
import com.velvivan.ntcc.bean.MineUserInfo;
import com.velvivan.ntcc.bean.ShopCart;
import com.velvivan.ntcc.http.HttpHandler;
import com.velvivan.ntcc.http.IHttpService;
import com.velvivan.ntcc.ui.activity.OrderConfirmActivity;
import com.velvivan.ntcc.util.Util;
import com.velvivan.ntcc.vip.adapter.CartFreeGreensAdapter1;
import com.velvivan.ntcc.vip.adapter.ProductDetailCouponAdapter;
import com.velvivan.ntcc.vip.dialog.CouponBottomDialog;
import com.velvivan.ntcc.vip.dialog.FreeGreensBottomDialog;
import com.velvivan.ntcc.vip.entity.BaseEntity;
import com.velvivan.ntcc.vip.entity.FreeGreensEntity;
import com.velvivan.ntcc.vip.entity.GreenCardInfo;
import com.velvivan.ntcc.vip.entity.VipCoupon;
import com.orhanobut.hawk.Hawk;
import com.zrq.spanbuilder.Spans;

import java.util.ArrayList;
import java.util.List;

public class NewShoppingCartFragment extends BaseFragment {

    @BindView(R.id.shopping_cart_list)
    RecyclerView shoppingCartList;
    @BindView(R.id.cb_select_all_num)
    CheckBox cbSelectNum;
    @BindView(R.id.price)
    TextView price;

    /**
     * Tells the select-all box what its next tap does: true selects every item, false clears them
     * all. bottomMoney resets it from the selection count.
     */
    private boolean selectAllFlag = true;

    /**
     * getCart replaces this list with the server's common items rather than filling it. The
     * select-all handler and bottomMoney's count check read the current reference.
     */
    private List<ShopCart.cart> datas = new ArrayList<>();
    private List<ShopCart.cart> invaliDatas = new ArrayList<>();
    /**
     * Rebuilt only by bottomMoney. Both the delete button and submit act on its contents.
     */
    private List<ShopCart.cart> selected = new ArrayList<>();
    private ShoppingCartAdapter shoppingCartAdapter;

    private ProductDetailCouponAdapter productDetailCouponAdapter;
    private CouponBottomDialog couponBottomDialog;
    private FreeGreensBottomDialog freeGreensBottomDialog;
    @BindView(R.id.coupon)
    RecyclerView coupon;
    @BindView(R.id.submit)
    RadiusTextView submit;
    @BindView(R.id.threshold)
    TextView threshold;
    @BindView(R.id.get_greens)
    LinearLayout getGreens;
    @BindView(R.id.get_coupon)
    LinearLayout getCoupon;
    @BindView(R.id.tv_get_greens)
    TextView tvGetGreens;

    /**
     * True while the invalid-items footer shows only its first item. It is reset to true each time
     * the footer is rebuilt.
     */
    private Boolean showOne;
    Unbinder unbinder;
    private View rootView;
    /**
     * The threshold minus money, taken from the latest green-card response. A positive value means
     * the order is still below the threshold. Submit refuses chosen free goods while it is
     * positive.
     */
    private double amount;
    private CartFreeGreensAdapter1 cartFreeGreensAdapter1;
    /**
     * The sum of number × price over the selected items, written by bottomMoney.
     */
    private double money;
    /**
     * Null until the first successful cart load, then it is the server's free-goods list.
     */
    private List<FreeGreensEntity> free_goods;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The root view is inflated once and reused when the view is recreated. The binding is
        // redone every time, because onDestroyView unbinds it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_new_shopping_cart, container, false);
        }
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The dialogs and the coupon adapter are recreated on every view creation. The coupon
        // adapter starts empty.
        couponBottomDialog = new CouponBottomDialog();
        freeGreensBottomDialog = new FreeGreensBottomDialog();
        productDetailCouponAdapter = new ProductDetailCouponAdapter(R.layout.item_product_coupon, new ArrayList<>());

        shoppingCartList.setLayoutManager(new LinearLayoutManager(getContext()));
        shoppingCartList.setHasFixedSize(true);

        coupon.setLayoutManager(new LinearLayoutManager(_mActivity, LinearLayoutManager.HORIZONTAL, false));
        coupon.setAdapter(productDetailCouponAdapter);
        // Touches on the coupon strip are handled by the surrounding coupon row
        coupon.setOnTouchListener((v, event) -> getCoupon.onTouchEvent(event));
        // With nested scrolling off, the cart list scrolls with its container instead of on its
        // own.
        shoppingCartList.setNestedScrollingEnabled(false);
        shoppingCartAdapter = new ShoppingCartAdapter(datas);
        shoppingCartList.setAdapter(shoppingCartAdapter);

        ((TextView) getActivity().findViewById(R.id.tv_delete)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete button lives in the host activity's layout. It deletes the selected
                // items as a non-footer delete, so success reloads the cart. With nothing selected
                // it shows a toast.
                if (selected.size() > 0)
                    ShopCartDelete(selected, false);
                else
                    ToastUtils.show("请选择购物车内商品");
            }
        });
        getCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                couponBottomDialog.show(getChildFragmentManager());
            }
        });
        tvGetGreens.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                freeGreensBottomDialog.show(getChildFragmentManager());
            }
        });
        // Coupons are fetched once per view creation. A code other than 1 or a request error
        // leaves the strip empty.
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
            public void requestError(String msg) {

            }
        });


    }

    /**
     * The event's content is ignored, and any FreeGreensEntity on the bus reloads the cart.
     */
    @BusReceiver
    public void Index(FreeGreensEntity freeGreensEntity) {
        getCart();
    }

    @Override
    public void onSupportVisible() {

        super.onSupportVisible();
        MineUserInfo mineUserInfo = Hawk.get("mine_user_info");
        if (mineUserInfo != null && mineUserInfo.getData().getUserinfo().getIs_green_card() == 1) {
            getGreens.setVisibility(View.VISIBLE);
            IHttpService.getInstance().getGreenVipInfo(new HttpHandler() {
                @Override
                public void requestSuccess(String result) {
                    // The response can arrive after onDestroyView has unbound the view fields.
                    // Returning here avoids writing to a null view.
                    if (threshold == null) return;
                    BaseEntity<GreenCardInfo> greenCardInfoBaseEntity = JSONObject.parseObject(result, new TypeReference<BaseEntity<GreenCardInfo>>() {
                    });
                    if (greenCardInfoBaseEntity.getCode() == 1) {
                        // Caches the card info in Hawk under vip_green_info.
                        Hawk.put("vip_green_info", greenCardInfoBaseEntity.getData());
                        amount = greenCardInfoBaseEntity.getData().getThreshold() - money;
                        // Shortfall example: a threshold of 50 and money of 32.5 give amount 17.5
                        // and a label ending in 17.50, formatted to two decimals.
                        threshold.setText("满" + greenCardInfoBaseEntity.getData().getThreshold() + "可免费领菜,还差" + String.format("%.2f", (greenCardInfoBaseEntity.getData().getThreshold() - money)));
                    }
                }

                @Override
                public void requestError(String msg) {

                }
            });
        } else {
            getGreens.setVisibility(View.GONE);
        }
        // Resets only the price label to 0. The money field keeps its value until bottomMoney runs
        // again.
        setMoeny(0);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the bind in onCreateView. After this the bound fields are null, which the
        // async callbacks check before using them.
        unbinder.unbind();
    }

    @BusReceiver
    public void onMainThread(List<ShopCart.cart> objects) {
        bottomMoney(objects);
    }

    /**
     * Example: a selected item with 2 × 3.5 and one with 1 × 4 give money = 11. The select-all box
     * is checked only when every item in datas is selected. With nothing selected it is unchecked
     * and selectAllFlag is true.
     */
    private void bottomMoney(List<ShopCart.cart> objects) {
        // Selection is read from the flags in objects, but the select-all check below compares the
        // count with datas.size().
        money = 0;
        selected.clear();
        for (int i = 0; i < objects.size(); i++) {
            if (objects.get(i).isSelecet()) {
                selected.add(objects.get(i));
            }
        }

        for (int i = 0; i < selected.size(); i++) {
            money += selected.get(i).getNumber() * selected.get(i).getPrice();
        }
        setMoeny(money);
        if (selected.size() == 0) {
            selectAllFlag = true;
            cbSelectNum.setChecked(false);
        } else if (selected.size() == datas.size()) {
            cbSelectNum.setChecked(true);
            selectAllFlag = false;
        } else {
            selectAllFlag = true;
            cbSelectNum.setChecked(false);
        }
        MineUserInfo mineUserInfo = Hawk.get("mine_user_info");
        if (mineUserInfo != null && mineUserInfo.getData().getUserinfo().getIs_green_card() == 1) {
            getGreens.setVisibility(View.VISIBLE);
            // Each call fetches the card info again, so the threshold row follows the current
            // total.
            IHttpService.getInstance().getGreenVipInfo(new HttpHandler() {
                @Override
                public void requestSuccess(String result) {
                    if (threshold == null) return;
                    BaseEntity<GreenCardInfo> greenCardInfoBaseEntity = JSONObject.parseObject(result, new TypeReference<BaseEntity<GreenCardInfo>>() {
                    });
                    if (greenCardInfoBaseEntity.getCode() == 1) {
                        amount = greenCardInfoBaseEntity.getData().getThreshold() - money;
                        // Only a total strictly above the threshold counts as reached. With a
                        // threshold of 50, a total of exactly 50 still shows a shortfall of 0.00,
                        // and 50.01 shows the free-goods count.
                        if (money > greenCardInfoBaseEntity.getData().getThreshold()) {
                            // Shows how many free goods the last cart load held, out of the card's
                            // strength. The button text depends on whether that list is empty.
                            threshold.setText("已获得免费菜(" + free_goods.size() + "/" + greenCardInfoBaseEntity.getData().getStrength() + ")");
                            if (free_goods.size() == 0) {
                                tvGetGreens.setText("立即领取〉");
                            } else {
                                tvGetGreens.setText("重新领取〉");
                            }
                        } else {
                            threshold.setText("满" + greenCardInfoBaseEntity.getData().getThreshold() + "可免费领菜,还差" + String.format("%.2f", (greenCardInfoBaseEntity.getData().getThreshold() - money)));
                            tvGetGreens.setText("立即领取〉");

                        }

                    }
                }

                @Override
                public void requestError(String msg) {

                }
            });
        } else {
            getGreens.setVisibility(View.GONE);
        }

    }

    /**
     * The parameter hides the money field, so this only renders the label and leaves totals alone.
     * The label is a grey prefix followed by the amount formatted by Util.decimalFormatMoney in
     * the accent color, both at size 14.
     */
    private void setMoeny(double money) {
        Spans build = Spans.builder()
                .text("合计:", 14, ContextCompat.getColor(getActivity(), R.color.color_999999))
                .text(Util.decimalFormatMoney(money), 14, ContextCompat.getColor(getActivity(), R.color.color_EA4C24))
                .build();
        price.setText(build);
    }

    @BusReceiver
    public void onMainThread(BaseEntity<String> baseEntity) {
        getCart();
    }

    private void getCart() {
        // Progress is shown before the request and hidden on both success and error.
        showProgress();
        IHttpService.getInstance().getCart(Util.getAddress_id(), new HttpHandler() {
            @Override
            public void requestSuccess(String result) {
                hideProgress();
                // A null getGreens means the view was unbound while the request was running, so
                // nothing is drawn.
                if (getGreens == null) return;
                JSONObject jsonObject = JSONObject.parseObject(result);
                if (jsonObject.getInteger("code") == 1) {
                    // The data field arrives as a string and is parsed a second time into
                    // ShopCart.
                    ShopCart shopCart = JSONArray.parseObject(jsonObject.getString("data"), ShopCart.class);
                    datas = shopCart.getCommon();

                    MineUserInfo mineUserInfo = Hawk.get("mine_user_info");
                    // Here the free-greens row also needs a non-empty cart, while the other
                    // membership checks look only at membership.
                    if (mineUserInfo != null && mineUserInfo.getData().getUserinfo().getIs_green_card() == 1 && datas.size() > 0) {
                        getGreens.setVisibility(View.VISIBLE);
                    } else {
                        getGreens.setVisibility(View.GONE);
                    }
                    shoppingCartAdapter.setNewData(datas);
                    invaliDatas = shopCart.getInvalid();
                    free_goods = shopCart.getFree_goods();
                    // Totals are recomputed before the header and footer are rebuilt, so selected
                    // already matches the new datas.
                    bottomMoney(datas);
                    // Old headers are removed before one is added, so reloads do not stack them. A
                    // new CartFreeGreensAdapter1 is created each load, so earlier free-goods
                    // choices are dropped.
                    if (shopCart.getFree_goods().size() > 0) {
                        shoppingCartAdapter.removeAllHeaderView();
                        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.item_green, null);
                        RecyclerView list = inflate.findViewById(R.id.list);
                        list.setLayoutManager(new LinearLayoutManager(getContext()));
                        list.setHasFixedSize(true);
                        list.setNestedScrollingEnabled(false);
                        cartFreeGreensAdapter1 = new CartFreeGreensAdapter1(R.layout.item_vip_free_greens_list_1, shopCart.getFree_goods());
                        list.setAdapter(cartFreeGreensAdapter1);
                        shoppingCartAdapter.addHeaderView(inflate);
                    } else {
                        shoppingCartAdapter.removeAllHeaderView();
                    }
                    if (invaliDatas.size() > 0) {
                        // The footer is rebuilt from scratch on each load that has invalid items.
                        shoppingCartAdapter.removeAllFooterView();
                        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.item_invalid, null);
                        RecyclerView invalid_cart_list = inflate.findViewById(R.id.invalid_cart_list);
                        invalid_cart_list.setLayoutManager(new LinearLayoutManager(getContext()));
                        invalid_cart_list.setHasFixedSize(true);
                        invalid_cart_list.setNestedScrollingEnabled(false);
                        // firstInvalid holds only the first invalid item. The toggle switches
                        // the footer between firstInvalid and the full invalid list.
                        List<ShopCart.cart> firstInvalid = new ArrayList<>();
                        firstInvalid.add(invaliDatas.get(0));
                        InvalidCartAdapter footerAdapter = new InvalidCartAdapter(firstInvalid);
                        invalid_cart_list.setAdapter(footerAdapter);
                        TextView tv_all = inflate.findViewById(R.id.tv_all);
                        // A new footer starts collapsed, so the toggle state is reset to match it.
                        showOne = true;
                        tv_all.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (showOne) {
                                    showOne = false;
                                    footerAdapter.setNewData(invaliDatas);
                                    tv_all.setText("收起");
                                    Drawable nav_up = getResources().getDrawable(R.mipmap.ic_top);
                                    tv_all.setCompoundDrawablesWithIntrinsicBounds(null, null, nav_up, null);

                                } else {
                                    showOne = true;
                                    footerAdapter.setNewData(firstInvalid);
                                    tv_all.setText("展开");
                                    Drawable nav_up = getResources().getDrawable(R.mipmap.ic_bottom);
                                    tv_all.setCompoundDrawablesWithIntrinsicBounds(null, null, nav_up, null);
                                }
                            }
                        });
                        inflate.findViewById(R.id.tv_invalid_delect).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Deletes every invalid item. On success only the footer is
                                // removed, and the cart is not reloaded.
                                ShopCartDelete(invaliDatas, true);
                            }
                        });
                        shoppingCartAdapter.addFooterView(inflate);
                    }

                    if (cbSelectNum != null) {
                        // The listener is reattached on each load. It reads the datas field when
                        // clicked, so it always acts on the latest list. It only flips the flags
                        // and redraws, and selected and money change only when bottomMoney next
                        // runs.
                        cbSelectNum.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (selectAllFlag) {
                                    for (int i = 0; i < datas.size(); i++) {
                                        datas.get(i).setSelecet(true);
                                        selectAllFlag = false;

                                    }
                                } else {
                                    for (int i = 0; i < datas.size(); i++) {
                                        datas.get(i).setSelecet(false);
                                        selectAllFlag = true;
                                    }
                                }
                                shoppingCartAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                } else {
                    // When the code is not 1, the adapter gets the existing datas again unchanged.
                    shoppingCartAdapter.setNewData(datas);
                }

            }

            @Override
            public void requestError(String msg) {
                hideProgress();
            }
        });

    }

    /**
     * Deleting from the footer only removes the footer. Any other delete reloads the cart. A code
     * other than 1 shows the server's msg, and request errors are silent.
     */
    private void ShopCartDelete(List<ShopCart.cart> carts, Boolean isFooter) {
        // The whole list is sent in one request, and the callback picks the follow-up based on
        // isFooter.
        IHttpService.getInstance().ShopCartDelete(carts, new HttpHandler() {
            @Override
            public void requestSuccess(String result) {
                JSONObject jsonObject = JSON.parseObject(result);
                if (jsonObject.getInteger("code") == 1) {
                    if (isFooter) {
                        shoppingCartAdapter.removeAllFooterView();
                    } else {
                        getCart();
                    }
                } else {
                    ToastUtils.show(jsonObject.getString("msg"));
                }
            }

            @Override
            public void requestError(String msg) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume keeps the cart in step with changes made on other screens.
        getCart();
    }

    @OnClick(R.id.submit)
    public void onViewClicked() {
        List<String> goods = new ArrayList<>();

        if (selected.size() > 0) {
            for (int i = 0; i < selected.size(); i++) {
                goods.add(selected.get(i).getId());
            }
            List<String> free_goods = new ArrayList<>();
            // Without a header adapter (no free goods in the last load), free_goods stays empty
            // and no threshold check is made.
            if (cartFreeGreensAdapter1 != null) {
                if (cartFreeGreensAdapter1.getSelected().size() > 0) {
                    for (int i = 0; i < cartFreeGreensAdapter1.getSelected().size(); i++) {
                        free_goods.add(cartFreeGreensAdapter1.getSelected().get(i).getGoods_id());

                    }
                }

                if (amount > 0 && cartFreeGreensAdapter1.getSelected().size() > 0) {
                    ToastUtils.show("订单金额不满足领取免费商品");
                    return;
                }
            }

            Intent intent = new Intent(getContext(), OrderConfirmActivity.class);
            // Both casts hold because each list was created as an ArrayList in this method.
            intent.putStringArrayListExtra("goods", (ArrayList<String>) goods);
            intent.putStringArrayListExtra("free_goods", (ArrayList<String>) free_goods);
            startActivity(intent);
        } else {
            ToastUtils.show("请选择购物车内商品");
        }


    }
}
