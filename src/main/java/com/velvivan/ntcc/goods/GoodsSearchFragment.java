/*
 * Searches goods by name against a remote endpoint, shows the matches in a grid, and lets the user
 * open a goods detail screen or add an item to the cart. Each network call runs on a new
 * background thread that puts the raw response string into a Message's Bundle and sends it to a
 * matching Handler, which parses the JSON and updates views. The handlers are field initializers,
 * so they bind to the looper of the thread that constructs the fragment. The search handler
 * refills the shared goodsList, which the adapter and the grid click listener both read by
 * position. Adding to the cart chains a second request that fetches the cart count and sets the
 * badge on MenuActivity.
 */
package com.velvivan.ntcc.goods;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.comm.MenuActivity;
import com.velvivan.ntcc.login.LoginFragment;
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

/**
 * Hosted inside the container R.id.tabIndex; screens replace one another by hiding or removing
 * fragments and adding new ones under string tags.
 */
public class GoodsSearchFragment extends Fragment {
    //region 变量声明
    HkDialogLoading loadingDialog;
    /**
     * Created in init with the preference file "userInfo"; its "userId" entry decides whether cart
     * actions go to the server or to the login screen.
     */
    SharedPreferenceHelper sharedPreferenceHelper;
    /**
     * The back button belongs to the activity's layout, not this fragment's, so it is looked up
     * through getActivity().
     */
    ImageView imgBack;

    View currentView;
    GridView gridGoods;
    View noGoodsView;
    SearchView search_Goods;
    TextView txtNo;
    TextView txtName;
    Button btnSearch;

    /**
     * The same list instance is cleared and refilled in place, so the adapter, which reads it
     * directly, never needs a new reference.
     */
    ArrayList<Goods> goodsList;
    GoodsAdapter goodsAdapter;

    /**
     * Every request in this class goes to this one endpoint; the "action" query parameter selects
     * the operation.
     */
    final String URL_CATEGORY = "https://api.vendor.example:9001/category/category.ashx";
    //endregion

    //region 构造函数
    public GoodsSearchFragment() {
        // Built in the constructor so the adapter already exists when init attaches it to the
        // grid.
        goodsList = new ArrayList<>();
        goodsAdapter = new GoodsAdapter();
    }
    //endregion

    //region 生命周期方法
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept because init looks up child views on it and closeKey needs its window token.
        currentView = inflater.inflate(R.layout.activity_goods_search, container, false);
        return currentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs after onCreateView, so currentView is already set when init uses it.
        init();
    }
    //endregion

    //region 方法
    private void init() {
        // Shown when a search starts and cancelled on each path of the search handler.
        loadingDialog = new HkDialogLoading(getActivity());

        //引入SharedPreference帮助类对象
        try {
            sharedPreferenceHelper = new SharedPreferenceHelper(getActivity(), "userInfo");   //SP帮助类对象(参数二:配置文件名)
        } catch (Exception ex) {
        }

        imgBack = (ImageView) getActivity().findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes this fragment and shows whatever fragment is registered under the tag
                // "IndexFragment" in one transaction, then hides the keyboard.
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.remove(GoodsSearchFragment.this);
                ft.show(getFragmentManager().findFragmentByTag("IndexFragment"));
                ft.commit();
                closeKey();
            }
        });

        gridGoods = (GridView) currentView.findViewById(R.id.gridGoods);
        gridGoods.setAdapter(goodsAdapter);
        gridGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position indexes goodsList directly, the same index getView uses to
                // build the cell.
                Goods goods = goodsList.get(position);
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                GoodsDetailFragment goodsDetailFragment = new GoodsDetailFragment();
                Bundle bundle = new Bundle();
                // The Goods is serialized to a JSON string with Gson so it fits in the Bundle;
                // "src" carries this fragment's tag to the detail screen.
                bundle.putString("goods", new Gson().toJson(goods));
                bundle.putString("src", getTag());
                goodsDetailFragment.setArguments(bundle);
                // Hidden rather than removed, so this fragment and its current results stay in the
                // fragment manager.
                ft.hide(GoodsSearchFragment.this);
                ft.add(R.id.tabIndex, goodsDetailFragment, "GoodsDetailFragment");
                ft.commit();
            }
        });

        noGoodsView = currentView.findViewById(R.id.noGoodsView);
        txtNo = (TextView) currentView.findViewById(R.id.txtNo);
        txtName = (TextView) currentView.findViewById(R.id.txtName);
        btnSearch = (Button) currentView.findViewById(R.id.btnSearch);
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed first, so input of only spaces counts as empty and shows a toast instead
                // of starting a request.
                String name = txtName.getText().toString().trim();
                if (name.length() == 0) {
                    Toast.makeText(getActivity(), "请输入菜品名称", Toast.LENGTH_SHORT).show();
                } else {
                    // The search term is passed as a final parameter before the field is cleared,
                    // so clearing the field does not affect the request.
                    findGoodsList(name);
                    txtName.setText("");
                    closeKey();
                }
            }
        });
    }

    private void findGoodsList(final String name) {
        loadingDialog.show();
        Thread thread_FindGoods = new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> paras = new HashMap<>();
                paras.put("action", "findGoodsByName");
                paras.put("name", name);
                // URLGet runs on this background thread; the action and name are sent as query
                // parameters with UTF-8 encoding.
                String goodsStr = HttpUtils.URLGet(URL_CATEGORY, paras, "utf-8");
                Bundle bundle = new Bundle();
                bundle.putString("goodsStr", goodsStr);
                Message msg = new Message();
                msg.setData(bundle);
                // Hands the result to the handler, which runs on its own looper's thread where
                // views can be changed.
                handler_FindGoods.sendMessage(msg);
            }
        });
        thread_FindGoods.start();
    }

    Handler handler_FindGoods = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Returns early if the fragment has lost its activity while the request was running,
            // because the toasts below need a context.
            if (getActivity() == null) return;
            String goodsStr = msg.getData().getString("goodsStr");
            try {
                // Expects an object with "result" and, on success, a "list" array whose items have
                // Id, Name, Pic and Price; a null or malformed string throws and falls to the
                // catch.
                JSONObject object = new JSONObject(goodsStr);
                if (object.getString("result").equals("success")) {
                    JSONArray jsonArray = object.getJSONArray("list");
                    // Cleared only after "success" is confirmed, so a failed search leaves the
                    // earlier results on screen.
                    goodsList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject item = jsonArray.getJSONObject(i);

                        Goods goods = new Goods();
                        goods.setId(item.getString("Id"));
                        goods.setName(item.getString("Name"));
                        goods.setPic(item.getString("Pic"));
                        // Price arrives as a string and is parsed, e.g. "12.5" becomes 12.5f; a
                        // non-numeric value throws into the catch, and goodsList keeps only the
                        // items parsed before it.
                        goods.setPrice(Float.parseFloat(item.getString("Price")));
                        goodsList.add(goods);
                    }
                    // An empty array shows the no-goods view with a message; INVISIBLE hides it
                    // but keeps its layout space.
                    if (goodsList.size() == 0) {
                        noGoodsView.setVisibility(View.VISIBLE);
                        txtNo.setText("抱歉，该商品暂未上架！");
                    } else {
                        noGoodsView.setVisibility(View.INVISIBLE);
                    }

                    // Called after the list is refilled so the grid redraws from the new contents.
                    goodsAdapter.notifyDataSetChanged();
                    loadingDialog.cancel();
                } else {
                    Toast.makeText(getActivity(), "后台出错", Toast.LENGTH_SHORT).show();
                    loadingDialog.cancel();
                }
            } catch (Exception ex) {
                // Parse errors show the same toast as a non-success result.
                Toast.makeText(getActivity(), "后台出错", Toast.LENGTH_SHORT).show();
                loadingDialog.cancel();
            }
        }
    };

    private void addToCart(final String goodsId) {
        //未登录(userId为空)时，跳转至登录界面
        if ("".equals(sharedPreferenceHelper.getPreference("userId"))) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            LoginFragment loginFragment = new LoginFragment();
            Bundle bundle = new Bundle();
            bundle.putString("src", getTag());
            loginFragment.setArguments(bundle);
            // Hides this fragment and adds LoginFragment in the same container, passing this
            // fragment's tag as "src".
            ft.hide(this);
            ft.add(R.id.tabIndex, loginFragment, "LoginFragment");
            ft.commit();
        } else {
            Thread thread_AddToCart = new Thread(new Runnable() {
                @Override
                public void run() {
                    Map<String, String> paras = new HashMap<>();
                    paras.put("action", "addProductToCart");
                    // The userId is read again on the worker thread and sent as "client".
                    paras.put("client", sharedPreferenceHelper.getPreference("userId"));//获取已登录客户的Id
                    paras.put("productId", goodsId);
                    // Each tap on a cell's cart icon adds a quantity of one.
                    paras.put("nums", "1");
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

    Handler handler_AddToCart = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (getActivity() == null) return;
            String resultStr = msg.getData().getString("resultStr");
            try {
                JSONObject jsonObject = new JSONObject(resultStr);
                if (jsonObject.getString("result").equals("success")) {
                    Toast.makeText(getActivity(), "该商品已成功添加至购物车", Toast.LENGTH_SHORT).show();
                    // Only a "success" result refreshes the badge by starting a second request;
                    // any other result shows nothing.
                    showCartGoodCount();
                }
            } catch (Exception ex) {
                Toast.makeText(getActivity(), "后台出错", Toast.LENGTH_SHORT).show();
            }
        }
    };

    void showCartGoodCount() {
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

    /**
     * Casts the activity to MenuActivity to set its badge from "productCount"; any exception is
     * swallowed, leaving the badge unchanged.
     */
    Handler handler_FindCartGoodsCount = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String resultStr = msg.getData().getString("resultStr");
            try {
                JSONObject jsonObject = new JSONObject(resultStr);
                if (jsonObject.getString("result").equals("success")) {
                    int goodsCount = jsonObject.getInt("productCount");
                    ((MenuActivity) getActivity()).badgeView.setBadgeCount(goodsCount);
                }
            } catch (Exception ex) {

            }
        }
    };

    private void closeKey() {
        // Uses currentView's window token, so it works only while the fragment's view is attached.
        InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        //隐藏软键盘
        im.hideSoftInputFromWindow(currentView.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
    //endregion

    //region GoodsAdapter
    class GoodsAdapter extends BaseAdapter {
        public GoodsAdapter() {

        }

        @Override
        public int getCount() {
            // The grid shows exactly as many cells as goodsList holds.
            return goodsList.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself rather than the Goods; the click listener reads
            // goodsList directly instead of calling getItem.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            final Goods goods = goodsList.get(i);
            // A new cell is inflated on every call; the recycled view argument is not reused.
            View myView = getActivity().getLayoutInflater().inflate(R.layout.activity_goods_cell, viewGroup, false);

            //屏幕宽度
            int widthPixels = getResources().getDisplayMetrics().widthPixels;

            //设置图片
            ImageView imgPic = (ImageView) myView.findViewById(R.id.imgPic);
            // Picasso loads the picture URL asynchronously into the cell's image view.
            Picasso.with(getActivity())
                    .load(goods.getPic())
                    .into(imgPic);

            //添加购物车按钮
            ImageView imgCart = (ImageView) myView.findViewById(R.id.imgCart);
            imgCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener captures this cell's Goods, so the id sent is the one shown in
                    // the cell.
                    addToCart(goods.getId());
                }
            });

            //设置菜品名称
            TextView txtName = (TextView) myView.findViewById(R.id.txtName);
            txtName.setText(goods.getName());

            //设置价格
            TextView txtPrice = (TextView) myView.findViewById(R.id.txtPrice);
            // Two decimal places, e.g. 12.5f shows as "12.50"; String.format uses the default
            // locale, so the decimal separator follows device settings.
            txtPrice.setText(String.format("%.2f", goods.getPrice()));

            return myView;
        }
    }
    //endregion
}
