/*
 * Shows the goods of one category in a grid and opens a detail page or adds an item to the cart on
 * tap. onViewCreated runs init, which binds the views, adapter and listeners, then getCategory,
 * which parses the "category" argument and sets the title, then findGoodsList. findGoodsList
 * fetches the items on a worker thread and hands the reply to handler_FindGoods. That handler
 * rebuilds goodsList and refreshes GoodsAdapter, which reads goodsList directly. Each network path
 * shows the one shared loading dialog and each handler branch cancels it. A cell's cart icon leads
 * to addToCart, and a successful add chains into showCartGoodCount to update the activity's badge.
 */
package com.velvivan.ntcc.goods;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.comm.MenuActivity;
import com.velvivan.ntcc.login.LoginFragment;
import com.velvivan.ntcc.modal.Category;
import com.velvivan.ntcc.modal.Goods;
import com.velvivan.ntcc.util.HkDialogLoading;
import com.velvivan.ntcc.util.HttpUtils;
import com.velvivan.ntcc.util.SharedPreferenceHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsListFragment extends Fragment {

    View currentView;
    ImageView imgBack,imageCart;
    TextView txtTitle;
    GridView gridGoods;

    SharedPreferenceHelper sharedPreferenceHelper;

    HkDialogLoading loadingDialog;

    /**
     * Reads the goodsList field each time it is called, so reassigning goodsList in
     * handler_FindGoods is enough, followed by notifyDataSetChanged.
     */
    GoodsAdapter goodsAdapter;

    Category category;
    ArrayList<Goods> goodsList = new ArrayList<>();
    Gson gson = new Gson();

    final String URL_CATEGORY = "https://api.shop.example:9001/category/category.ashx";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        currentView = inflater.inflate(R.layout.activity_goods_list, container, false);
        return currentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // init must run before getCategory, which writes to txtTitle; getCategory must run before
        // findGoodsList, whose worker reads category.getId().
        init();

        getCategory();

        findGoodsList();
    }

    void getCategory() {
        String categoryStr = getArguments().getString("category");
        // The caller passes the category as a JSON string, and Gson maps it back onto a Category
        // here.
        category = gson.fromJson(categoryStr, Category.class);
        txtTitle.setText(category.getName());
    }

    private void init() {
        try {
            sharedPreferenceHelper = new SharedPreferenceHelper(getActivity(), "userInfo");
        } catch (Exception e) {

        }

        loadingDialog = new HkDialogLoading(getActivity());

        imgBack = (ImageView) currentView.findViewById(R.id.imgBack);
        txtTitle = (TextView) currentView.findViewById(R.id.txtTitle);
        gridGoods = (GridView) currentView.findViewById(R.id.gridGoods);
        goodsAdapter = new GoodsAdapter();
        gridGoods.setAdapter(goodsAdapter);
        gridGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Grid positions equal list indexes because getCount returns goodsList.size().
                Goods goods = goodsList.get(i);
                GoodsDetailFragment goodsDetailFragment = new GoodsDetailFragment();
                Bundle bundle = new Bundle();
                // The item is passed as JSON under "goods", which GoodsDetailFragment.getGoods
                // parses back. "src" names the tag that the detail page's back button looks up to
                // show this list again.
                bundle.putString("goods", new Gson().toJson(goods));
                bundle.putString("src", "GoodsListFragment");
                goodsDetailFragment.setArguments(bundle);

                FragmentTransaction ft = getFragmentManager().beginTransaction();

                ft.hide(GoodsListFragment.this);

                // The detail page is always placed in the tabIndex container, whichever tab is
                // selected.
                ft.add(R.id.tabIndex, goodsDetailFragment, "GoodsDetailFragment");

                ft.commit();
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.remove(GoodsListFragment.this);
                // Back removes this list and shows the fragment registered under the tag
                // "CategoryFragment", all in one transaction.
                ft.show(getFragmentManager().findFragmentByTag("CategoryFragment"));
                ft.commit();
            }
        });

       imageCart =(ImageView) currentView.findViewById(R.id.imgCart);
       imageCart.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               TabHost tabMenu = (TabHost) getActivity().findViewById(R.id.tabMenu);
               tabMenu.getTabWidget().setVisibility(View.VISIBLE);
               // Makes the tab bar visible and then selects the tab at index 2.
               tabMenu.setCurrentTab(2);
           }
       });
    }

    /**
     * Bound to the looper of the thread that constructs the fragment, so the list update and
     * adapter refresh happen on that thread and not on the fetching worker.
     */
    Handler handler_FindGoods = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (getActivity() == null) return;
            String goodsListStr = msg.getData().getString("goodsList");
            // The list is replaced before parsing. A failed parse therefore leaves an empty list
            // in the field, while the toast explains the error.
            goodsList = new ArrayList<>();
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(goodsListStr);
                if (jsonObject.getString("result").equals("success")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject goodsJson = jsonArray.getJSONObject(i);
                        Goods goods = new Goods();
                        goods.setId(goodsJson.getString("Id"));
                        goods.setName(goodsJson.getString("Name"));
                        goods.setPic(goodsJson.getString("Pic"));
                        // Price arrives as a string and is parsed to a float: "12.5" becomes
                        // 12.5f, later shown as "12.50". A non-numeric price throws and is handled
                        // by the catch below.
                        goods.setPrice(Float.parseFloat(goodsJson.getString("Price")));
                        goodsList.add(goods);
                    }

                    // Refreshing the adapter only after the loop makes the grid redraw once with
                    // every parsed item.
                    goodsAdapter.notifyDataSetChanged();

                    loadingDialog.cancel();
                } else {
                    Toast.makeText(getActivity(), "后台出错", Toast.LENGTH_SHORT).show();
                    loadingDialog.cancel();
                }
            } catch (Exception e) {
                Toast.makeText(getActivity(), "后台出错", Toast.LENGTH_SHORT).show();
                loadingDialog.cancel();
            }
        }
    };

    private void findGoodsList() {
        loadingDialog.show();
        Thread thread_FindGoods = new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> paras = new HashMap<>();
                paras.put("action", "findGoodsByCategory");
                // category is read here on the worker thread, so getCategory must have set it
                // before findGoodsList starts the thread.
                paras.put("category", category.getId());
                String goodsStr = HttpUtils.URLGet(URL_CATEGORY, paras, "utf-8");

                Bundle bundle = new Bundle();
                bundle.putString("goodsList", goodsStr);
                Message msg = new Message();
                msg.setData(bundle);
                handler_FindGoods.sendMessage(msg);
            }
        });
        thread_FindGoods.start();
    }

    Handler handler_AddToCart = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (getActivity() == null) return;
            String resultStr = msg.getData().getString("resultStr");
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(resultStr);
                if (jsonObject.getString("result").equals("success")) {
                    loadingDialog.cancel();
                    Toast.makeText(getActivity(), "该商品已成功添加至购物车", Toast.LENGTH_SHORT).show();
                    // The dialog is cancelled and then shown again right away by
                    // showCartGoodCount, so it stays up until the count reply arrives.
                    showCartGoodCount();
                } else {
                    Toast.makeText(getActivity(), "后台出错", Toast.LENGTH_SHORT).show();
                    loadingDialog.cancel();
                }
            } catch (Exception e) {
                Toast.makeText(getActivity(), "后台出错", Toast.LENGTH_SHORT).show();
                loadingDialog.cancel();
            }
        }
    };

    private void addToCart(final String goodsId) {
        // An empty stored user id means no login. The login fragment gets this fragment's own tag
        // as "src" and replaces the hidden list in the tabIndex container.
        if ("".equals(sharedPreferenceHelper.getPreference("userId"))) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            LoginFragment loginFragment = new LoginFragment();
            Bundle bundle=new Bundle();
            bundle.putString("src", getTag());
            loginFragment.setArguments(bundle);
            ft.hide(this);
            ft.add(R.id.tabIndex, loginFragment, "LoginFragment");
            ft.commit();
        } else {
            // The dialog shown here is closed by handler_AddToCart in each of its branches, or,
            // after a successful add, by handler_FindCartGoodsCount.
            loadingDialog.show();
            Thread thread_AddToCart = new Thread(new Runnable() {
                @Override
                public void run() {
                    Map<String, String> paras = new HashMap<>();
                    paras.put("action", "addProductToCart");
                    paras.put("client", sharedPreferenceHelper.getPreference("userId"));
                    paras.put("productId", goodsId);
                    paras.put("nums", "1");
                    // Adds a quantity of 1 of the given product for the stored user; the raw reply
                    // goes back under "resultStr".
                    String resultStr = HttpUtils.URLGet(URL_CATEGORY, paras, "utf-8");

                    Bundle bundle = new Bundle();
                    bundle.putString("resultStr", resultStr);
                    Message msg = new Message();
                    msg.setData(bundle);
                    handler_AddToCart.sendMessage(msg);
                }
            });
            thread_AddToCart.start();
        }
    }

    Handler handler_FindCartGoodsCount = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (getActivity() == null) return;
            String resultStr = msg.getData().getString("resultStr");
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(resultStr);
                if (jsonObject.getString("result").equals("success")) {
                    int goodsCount = jsonObject.getInt("productCount");
                    ((MenuActivity)getActivity()).badgeView.setBadgeCount(goodsCount);
                    loadingDialog.cancel();
                } else {
                    Toast.makeText(getActivity(), "后台出错", Toast.LENGTH_SHORT).show();
                    loadingDialog.cancel();
                }
            } catch (Exception e) {
                Toast.makeText(getActivity(), "后台出错", Toast.LENGTH_SHORT).show();
                loadingDialog.cancel();
            }
        }
    };

    void showCartGoodCount() {
        // Shows the shared dialog; handler_FindCartGoodsCount cancels it whether the reply
        // succeeds, fails or cannot be parsed.
        loadingDialog.show();
        Thread thread_FindCartGoodsCount = new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> paras = new HashMap<>();
                paras.put("action", "findCartProductCount");
                paras.put("client", sharedPreferenceHelper.getPreference("userId"));
                String resultStr = HttpUtils.URLGet(URL_CATEGORY, paras, "utf-8");

                Bundle bundle = new Bundle();
                bundle.putString("resultStr", resultStr);
                Message msg = new Message();
                msg.setData(bundle);
                handler_FindCartGoodsCount.sendMessage(msg);
            }
        });
        thread_FindCartGoodsCount.start();
    }

    class GoodsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return goodsList.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself, boxed as an Integer, not the Goods object; the
            // item-click listener reads goodsList by position instead.
            return i;
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View myView;
            final Goods goods = goodsList.get(i);
            // A new cell is inflated on every call; the recycled view passed in is ignored.
            myView = getActivity().getLayoutInflater().inflate(R.layout.activity_goods_cell, viewGroup, false);

            //取得屏幕宽度
            DisplayMetrics dm = GoodsListFragment.this.getResources().getDisplayMetrics();
            int screenWidth = dm.widthPixels;

            ImageView imgPic = (ImageView) myView.findViewById(R.id.imgPic);
            // Picasso loads the image from the item's pic URL into the cell asynchronously.
            Picasso.with(getActivity()).load(goods.getPic()).into(imgPic);

            ImageView imgCart = (ImageView) myView.findViewById(R.id.imgCart);
            imgCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // goods is final, so each cell's listener keeps the item of the position it
                    // was built for.
                    addToCart(goods.getId());
                }
            });

            TextView txtName = (TextView) myView.findViewById(R.id.txtName);
            txtName.setText(goods.getName());

            TextView txtPrice = (TextView) myView.findViewById(R.id.txtPrice);
            // Formats with two decimals in the default locale: 3.5f shows as "3.50", and the
            // decimal separator follows that locale.
            txtPrice.setText(String.format("%.2f", goods.getPrice()));

            return myView;
        }
    }

}
