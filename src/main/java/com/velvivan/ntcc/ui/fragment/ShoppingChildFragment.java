/*
 * Shows the shopping-cart items of one cart type, lets the user select them and submits the
 * selected item ids. Each time the fragment becomes visible it reads "type" from its arguments,
 * resets the total and requests that cart; the response fills datas and the adapter and switches
 * the LoadSir page between content and empty. A list posted on the bus rebuilds selected,
 * recomputes the total and syncs the select-all checkbox and selectAllFlag. The submit button
 * reads selected, so it only reflects the most recent bus event.
 */
package com.velvivan.ntcc.ui.fragment;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.aries.ui.view.radius.RadiusTextView;
import com.hjq.toast.ToastUtils;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.mcxiaoke.bus.annotation.BusReceiver;
import com.velvivan.ntcc.BaseFragment;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.adapter.ShoppingCartAdapter;
import com.velvivan.ntcc.bean.ShopCart;
import com.velvivan.ntcc.call.CartEmptyCallback;
import com.velvivan.ntcc.http.HttpHandler;
import com.velvivan.ntcc.http.IHttpService;
import com.velvivan.ntcc.util.Util;
import com.zrq.spanbuilder.Spans;

import java.util.ArrayList;
import java.util.List;

public class ShoppingChildFragment extends BaseFragment {


    @BindView(R.id.cb_select_num)
    CheckBox cbSelectNum;
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.submit)
    RadiusTextView submit;
    @BindView(R.id.shopping_cart_list)
    RecyclerView shoppingCartList;
    Unbinder unbinder;


    private View rootView;
    private LoadService loadService;

    private ShoppingCartAdapter shoppingCartAdapter;
    /**
     * Whole cart list from the last response, replaced on every load rather than merged.
     */
    private List<ShopCart.cart> datas;
    // true when the next tap on the checkbox selects every item
    private boolean selectAllFlag = true;
    /**
     * Used both as the request parameter and as the filter that decides which selected items count
     * toward the total.
     */
    private int type;

    /**
     * Rebuilt from the selection flags on every bus event and read by the submit handler.
     */
    private List<ShopCart.cart> selected = new ArrayList<>();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        shoppingCartList.setLayoutManager(new LinearLayoutManager(getActivity()));


    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated layout is kept across view recreation so it is only inflated once, but
        // binding and LoadSir registration run on every call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_child_shopping_cart, container, false);
        }

        unbinder = ButterKnife.bind(this, rootView);
        loadService = LoadSir.getDefault().register(rootView);
        // Returns the LoadSir wrapper instead of rootView so showCallback and showSuccess can swap
        // what is displayed.
        return loadService.getLoadLayout();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();

        // Read on every visibility change; if the arguments lack "type", getInt yields 0.
        type = getArguments().getInt("type");
        // Clears the displayed total before fresh data arrives, since the old selection no longer
        // applies.
        setMoeny(0);
        getCart(type);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Any list of cart items posted on the bus recomputes the selection and total here.
     */
    @BusReceiver
    public void onMainThread(List<ShopCart.cart> event) {
        bottomMoney(event);
    }

    private void bottomMoney(List<ShopCart.cart> event) {

        selected.clear();
        for (int i = 0; i < event.size(); i++) {
            if (event.get(i).isSelecet()) {
                selected.add(event.get(i));
            }
        }

        double moneyTotal = 0;
        for (int i = 0; i < selected.size(); i++) {

            // Only items whose getCaisuda equals the current type are summed, e.g. selected items
            // 2 × 3.5 and 1 × 10 give 17.0.
            if (selected.get(i).getCaisuda() == type) {
                moneyTotal += selected.get(i).getNumber() * selected.get(i).getPrice();
            }
        }

        setMoeny(moneyTotal);

        // Keeps the checkbox consistent with the selection: with none or some selected it is
        // unchecked and the next tap selects all; with every item in datas selected it is checked
        // and the next tap clears all.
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

    }

    /**
     * Builds the total label: a grey prefix and the amount formatted by Util.decimalFormatMoney in
     * the highlight colour, both at size 14.
     */
    private void setMoeny(double moneyTotal) {
        Spans spans = Spans.builder().text("合计:", 14, ContextCompat.getColor(getActivity(), R.color.color_999999))
                .text(Util.decimalFormatMoney(moneyTotal), 14, ContextCompat.getColor(getActivity(), R.color.color_EA4C24))
                .build();
        price.setText(spans);
    }


    /**
     * Shows progress, then requests the cart for the given type as a string; the callback fills
     * the list and the LoadSir state.
     */
    private void getCart(int type) {
        showProgress();
        IHttpService.getInstance().getCart(String.valueOf(type), new HttpHandler() {
            @Override
            public void requestSuccess(String jsonData) {

                hideProgress();
                // After unbind the bound fields are null, so a response arriving after the view is
                // gone is dropped once progress is hidden.
                if (shoppingCartList == null) return;
                JSONObject obj = JSONObject.parseObject(jsonData);
                int code = obj.getInteger("code");
                // A code of 1 carries the "data" array; any other code is treated as an empty
                // cart.
                if (code == 1) {

                    datas = JSONArray.parseArray(obj.getString("data"), ShopCart.cart.class);
                    // The adapter is created once and later loads only swap its data with
                    // setNewData.
                    if (shoppingCartAdapter == null) {
                        shoppingCartAdapter = new ShoppingCartAdapter(datas);
                        if (shoppingCartList != null)
                            shoppingCartList.setAdapter(shoppingCartAdapter);
                    } else {
                        shoppingCartAdapter.setNewData(datas);
                    }


                    // The listener is set again on each successful load; it flips every item's
                    // flag and refreshes the adapter but does not recompute the total itself.
                    cbSelectNum.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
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

                } else {
                    datas = new ArrayList<>();
                    if (shoppingCartAdapter == null) {
                        shoppingCartAdapter = new ShoppingCartAdapter(datas);
                        shoppingCartList.setAdapter(shoppingCartAdapter);
                    } else {
                        shoppingCartAdapter.setNewData(datas);
                    }

                }


                // An empty list shows the CartEmptyCallback page, otherwise the list content.
                if (datas.size() == 0) {
                    loadService.showCallback(CartEmptyCallback.class);
                } else {
                    loadService.showSuccess();
                }


            }

            @Override
            public void requestError(String errorMsg) {
                // On failure only the progress indicator is hidden; the previous list and
                // selection stay as they were.
                hideProgress();

            }
        });
    }

    /**
     * Collects the ids of the selected items and passes them with the type to Util.submitConfirm;
     * with nothing selected a toast is shown instead.
     */
    @OnClick(R.id.submit)
    public void onViewClicked() {
        List<String> goodsIDList = new ArrayList<>();
        if (selected.size() > 0) {
            for (int i = 0; i < selected.size(); i++) {
                goodsIDList.add(selected.get(i).getId());
            }
            Util.submitConfirm(getActivity(), type, goodsIDList);
        } else {
            ToastUtils.show("请选择购物车内商品");
        }
    }
}
