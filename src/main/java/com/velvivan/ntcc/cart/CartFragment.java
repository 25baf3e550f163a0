/*
 * Shows the signed-in user's shopping cart and keeps it in step with a remote cart service. Each
 * server call follows one pattern: a method shows the loading dialog and starts a background
 * thread. That thread sends a GET whose "action" parameter picks the operation, then posts the raw
 * reply to a Handler field that parses the JSON. Successful quantity changes, removals and clears
 * never edit the local list. Instead their handlers call findCartGoods, which refills
 * cartGoodsList, redraws the list, recomputes the total and asks the server for the count shown on
 * the host activity's badge. The Cost button hands the current list, as Gson JSON, to
 * OrderCostFragment.
 */
package com.velvivan.ntcc.cart;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jauker.widget.BadgeView;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.comm.MenuActivity;
import com.velvivan.ntcc.modal.CartGoods;
import com.velvivan.ntcc.order.OrderCostFragment;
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
 * The view fields, loadingDialog and sharedPreferenceHelper are assigned once in init and used by
 * every request method, so init must run before any of them.
 */
public class CartFragment extends Fragment {
    View currentView;
    /**
     * Single endpoint for every cart request; only the "action" parameter and its companions
     * differ between operations.
     */
    final String URL_CATEGORY = "https://api.shop.example:9001/category/category.ashx";
    BadgeView badgeView;

    HkDialogLoading loadingDialog;
    SharedPreferenceHelper sharedPreferenceHelper;

    /**
     * Local copy of the cart as last read from the server. handler_FindCartGoods rebuilds it
     * wholesale, and the adapter, computeGoodsTotal and the Cost button read it.
     */
    ArrayList<CartGoods> cartGoodsList = new ArrayList<>();
    ListView listCart;
    CartGoodsAdapter cartGoodsAdapter = new CartGoodsAdapter();
    LinearLayout viewEmpty;
    FrameLayout viewMenu;
    Button btnClear;
    Button btnCost;
    TextView txtTotal;

    /**
     * Hides the host's tab bar while this fragment is hidden, for example when the Cost button
     * hides it to show OrderCostFragment, and shows the bar again when it returns. The host layout
     * must hold a TabHost with id tabMenu.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            TabHost tabHost = (TabHost) getActivity().findViewById(R.id.tabMenu);
            TabWidget tabWidget = tabHost.getTabWidget();
            tabWidget.setVisibility(View.VISIBLE);

        } else {
            TabHost tabHost = (TabHost) getActivity().findViewById(R.id.tabMenu);
            TabWidget tabWidget = tabHost.getTabWidget();
            tabWidget.setVisibility(View.GONE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        currentView = inflater.inflate(R.layout.activity_cart, container, false);
        return currentView;
    }

    /**
     * init runs before findCartGoods because the first load uses loadingDialog, btnCost and
     * sharedPreferenceHelper, which init assigns.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        init();
        findCartGoods();
    }


    private void init() {
        loadingDialog = new HkDialogLoading(getActivity());
        badgeView = new BadgeView(getActivity());

        // A failure building the preference helper is swallowed and leaves the field null; every
        // request that reads userId goes through this field.
        try {
            sharedPreferenceHelper = new SharedPreferenceHelper(getActivity(), "userInfo");
        } catch (Exception ex) {

        }

        listCart = (ListView) getActivity().findViewById(R.id.listCart);
        listCart.setAdapter(cartGoodsAdapter);

        viewEmpty = (LinearLayout) currentView.findViewById(R.id.viewEmpty);
        viewMenu = (FrameLayout) currentView.findViewById(R.id.viewMenu);

        btnClear = (Button) currentView.findViewById(R.id.btnClear);
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("提示")
                        .setMessage("您确定要清空购物车吗?");
                builder.setNegativeButton("取消", null);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {


                        // The client id is read from preferences at the moment the dialog is
                        // confirmed.
                        CartFragment.this.clearCart(sharedPreferenceHelper.getPreference("userId"));
                    }
                });

                builder.create().show();
            }
        });
        btnCost = (Button) currentView.findViewById(R.id.btnCost);
        btnCost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OrderCostFragment orderCostFragment = new OrderCostFragment();
                Bundle bundle = new Bundle();

                // Serializes the list as it stands now under key cartGoodsList, so
                // OrderCostFragment gets a JSON snapshot and later edits here do not reach it.
                bundle.putString("cartGoodsList", new Gson().toJson(cartGoodsList));
                orderCostFragment.setArguments(bundle);

                // The cost screen is added in the tabCart container while this fragment is only
                // hidden, so its list and views survive. Hiding triggers onHiddenChanged(true),
                // which hides the tab bar; no back-stack entry is added.
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.hide(CartFragment.this);
                ft.add(R.id.tabCart, orderCostFragment, "OrderCostFragment");
                ft.commit();
            }
        });
        txtTotal = (TextView) currentView.findViewById(R.id.txtTotal);
    }

    /**
     * Starts a full reload. btnCost stays disabled until the reply is handled, so the cost screen
     * cannot open with a list about to be replaced; every path of handler_FindCartGoods enables it
     * again.
     */
    public void findCartGoods() {
        loadingDialog.show();
        btnCost.setEnabled(false);
        final Thread thread_FinCartGoods = new Thread(new Runnable() {
            @Override
            public void run() {

                Map<String, String> paras = new HashMap<>();
                paras.put("action", "findAllCart");
                paras.put("client", sharedPreferenceHelper.getPreference("userId"));
                // Blocking network call, which is why it runs on this worker thread; the reply
                // string is passed on unchanged, parsable or not.
                String cartGoodsStr = HttpUtils.URLGet(URL_CATEGORY, paras, "utf-8");

                Bundle bundle = new Bundle();
                bundle.putString("cartGoodsStr", cartGoodsStr);

                // The reply travels in the message's Bundle under cartGoodsStr, while
                // updateCartNums, removeCart and clearCart pass theirs in msg.obj.
                Message msg = new Message();
                msg.setData(bundle);
                handler_FindCartGoods.sendMessage(msg);
            }
        });

        thread_FinCartGoods.start();
    }

    /**
     * Created with no Looper, so it binds to the looper of the thread that constructs the fragment
     * and handleMessage runs there. The view updates below depend on that being the UI thread.
     */
    Handler handler_FindCartGoods = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String cartGoodsStr = msg.getData().getString("cartGoodsStr");

            try {
                // If the reply is null, is not JSON or lacks "result", the constructor or
                // getString throws and the catch branch reports the error.
                JSONObject jsonObject = new JSONObject(cartGoodsStr);
                if (jsonObject.getString("result").equals("success")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("list");

                    // Cleared before parsing so a reload replaces the cart rather than appending
                    // to it; an empty "list" array leaves the cart empty.
                    cartGoodsList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);

                        CartGoods cartGoods = new CartGoods();
                        cartGoods.setId(object.getString("Id"));
                        cartGoods.setName(object.getString("ProductName"));
                        cartGoods.setPic(object.getString("Pic"));
                        // Nums and Price arrive as strings and are converted here. A Nums value
                        // such as "2.5" makes Integer.valueOf throw, landing in the catch branch
                        // with the list only partly refilled.
                        cartGoods.setNums(Integer.valueOf(object.getString("Nums")));
                        cartGoods.setPrice(Float.valueOf(object.getString("Price")));

                        cartGoodsList.add(cartGoods);
                    }

                    // INVISIBLE rather than GONE keeps the hidden view's layout space.
                    if (cartGoodsList.isEmpty()) {
                        viewEmpty.setVisibility(View.VISIBLE);
                        viewMenu.setVisibility(View.INVISIBLE);
                    } else {
                        viewEmpty.setVisibility(View.INVISIBLE);
                        viewMenu.setVisibility(View.VISIBLE);
                    }

                    cartGoodsAdapter.notifyDataSetChanged();
                    loadingDialog.cancel();
                    btnCost.setEnabled(true);
                } else {
                    Toast.makeText(getActivity(), "后台出错", Toast.LENGTH_SHORT).show();
                    btnCost.setEnabled(true);
                }
                // Runs after both the success and the non-success branch; on non-success the list
                // still holds its previous items, so the total reflects those. showCartGoodCount
                // shows the loading dialog again and its handler cancels it.
                computeGoodsTotal();
                showCartGoodCount();
                btnCost.setEnabled(true);

            } catch (Exception ex) {
                Toast.makeText(getActivity(), "后台出错", Toast.LENGTH_SHORT).show();
                loadingDialog.cancel();
                btnCost.setEnabled(true);
                // The list may be cleared and partly refilled: the cart list must know it.
                cartGoodsAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Sums quantity times unit price as a float and shows two decimals. For example, rows (3 x
     * 1.5) and (1 x 2.0) give 4.5 + 2.0 = 6.5, shown as 6.50; an empty cart shows 0.00.
     */
    private void computeGoodsTotal() {
        float total = 0;
        for (CartGoods cartGoods : cartGoodsList) {
            total += cartGoods.getNums() * cartGoods.getPrice();
        }

        txtTotal.setText("商品金额:" + String.format("%.2f", total));
    }

    /**
     * Sends the new absolute quantity for one cart row, not a delta; the caller computes it from
     * the row's current count. The local CartGoods is left as is, and on success the handler
     * reloads the whole cart.
     */
    private void updateCartNums(final String id, final int nums) {
        loadingDialog.show();
        btnCost.setEnabled(false);
        final Thread thread_UpdateCartNum = new Thread(new Runnable() {
            @Override
            public void run() {

                Map<String, String> paras = new HashMap<>();
                paras.put("action", "updateCartProductNums");
                paras.put("id", id);
                paras.put("nums", String.valueOf(nums));
                String resultStr = HttpUtils.URLGet(URL_CATEGORY, paras, "utf-8");

                Message msg = new Message();
                msg.obj = resultStr;
                handler_UpdateCartNums.sendMessage(msg);
            }
        });
        thread_UpdateCartNum.start();
    }

    /**
     * On success the dialog is cancelled and findCartGoods shows it again for the reload, which
     * also re-enables btnCost; on failure btnCost is re-enabled here.
     */
    Handler handler_UpdateCartNums = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String resultStr = (String) msg.obj;
            try {
                JSONObject jsonObject = new JSONObject(resultStr);
                if (jsonObject.getString("result").equals("success")) {
                    loadingDialog.cancel();
                    findCartGoods();
                } else {
                    Toast.makeText(getActivity(), "后台出错", Toast.LENGTH_SHORT).show();
                    loadingDialog.cancel();
                    btnCost.setEnabled(true);
                }
            } catch (Exception ex) {
                Toast.makeText(getActivity(), "后台出错", Toast.LENGTH_SHORT).show();
                loadingDialog.cancel();
                btnCost.setEnabled(true);
            }
        }
    };

    /**
     * Used by the minus button when the count is 1. It sends the same removeCartById action as
     * removeCartGoods, which the trash icon uses.
     */
    private void removeCart(final String id) {
        loadingDialog.show();
        btnCost.setEnabled(false);
        final Thread thread_RemoveCart = new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> paras = new HashMap<>();
                paras.put("action", "removeCartById");
                paras.put("id", id);
                String resultStr = HttpUtils.URLGet(URL_CATEGORY, paras, "utf-8");
                Message msg = new Message();
                msg.obj = resultStr;
                handler_RemoveCart.sendMessage(msg);
            }
        });
        thread_RemoveCart.start();

    }

    Handler handler_RemoveCart = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String resultStr = (String) msg.obj;
            try {
                JSONObject jsonObject = new JSONObject(resultStr);
                if (jsonObject.getString("result").equals("success")) {
                    findCartGoods();
                    loadingDialog.cancel();
                } else {
                    Toast.makeText(getActivity(), "后台出错", Toast.LENGTH_SHORT).show();
                    loadingDialog.cancel();
                    btnCost.setEnabled(true);
                }
            } catch (Exception ex) {
                Toast.makeText(getActivity(), "后台出错", Toast.LENGTH_SHORT).show();
                loadingDialog.cancel();
                btnCost.setEnabled(true);
            }
        }
    };

    /**
     * Deletes every cart row for the given client. On success handler_ClearCart reloads, so the
     * empty view appears once the server returns an empty list.
     */
    public void clearCart(final String client) {
        loadingDialog.show();
        btnCost.setEnabled(false);
        final Thread thread_ClearCart = new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> paras = new HashMap<>();
                paras.put("action", "clearCart");
                paras.put("client", client);
                String resultStr = HttpUtils.URLGet(URL_CATEGORY, paras, "utf-8");

                Message msg = new Message();
                msg.obj = resultStr;
                handler_ClearCart.sendMessage(msg);
            }
        });
        thread_ClearCart.start();
    }

    Handler handler_ClearCart = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String resultStr = (String) msg.obj;
            try {
                JSONObject jsonObject = new JSONObject(resultStr);
                if (jsonObject.getString("result").equals("success")) {
                    loadingDialog.cancel();
                    findCartGoods();
                } else {
                    Toast.makeText(getActivity(), "后台出错", Toast.LENGTH_SHORT).show();
                    loadingDialog.cancel();
                    btnCost.setEnabled(true);
                }
            } catch (Exception ex) {
                Toast.makeText(getActivity(), "后台出错", Toast.LENGTH_SHORT).show();
                loadingDialog.cancel();
                btnCost.setEnabled(true);
            }
        }
    };

    /**
     * Unlike removeCart, this leaves btnCost enabled and passes the reply in a Bundle. If URLGet
     * throws, the exception is swallowed and no message reaches handler_RemoveCartGoods.
     */
    void removeCartGoods(final CartGoods cartGoods) {
        loadingDialog.show();
        Thread thread_RemoveCartProduct = new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> paras = new HashMap<>();
                paras.put("action", "removeCartById");
                paras.put("id", cartGoods.getId());
                try {
                    String resultStr = HttpUtils.URLGet(URL_CATEGORY, paras, "utf-8");
                    Bundle bundle = new Bundle();
                    bundle.putString("resultStr", resultStr);
                    Message message = new Message();
                    message.setData(bundle);
                    handler_RemoveCartGoods.sendMessage(message);
                } catch (Exception ex) {

                }
            }
        });
        thread_RemoveCartProduct.start();
    }

    Handler handler_RemoveCartGoods = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            String resultStr = msg.getData().getString("resultStr");
            try {
                JSONObject jsonObject = new JSONObject(resultStr);
                if (jsonObject.getString("result").equals("success")) {
                    findCartGoods();
                    loadingDialog.cancel();
                } else {
                    Toast.makeText(getActivity(), " 后台出错", Toast.LENGTH_SHORT).show();
                    loadingDialog.cancel();
                }
            } catch (Exception ex) {
                Toast.makeText(getActivity(), "后台出错", Toast.LENGTH_SHORT).show();
                loadingDialog.cancel();
            }
        }
    };

    /**
     * Asks the server for the current user's cart item count, called after each reload so the
     * host's badge follows the server rather than the local list size.
     */
    void showCartGoodCount() {
        loadingDialog.show();
        final Thread thread_FindCartGoodsCount = new Thread(new Runnable() {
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

    Handler handler_FindCartGoodsCount = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            String resultStr = msg.getData().getString("resultStr");
            try {
                JSONObject jsonObject = new JSONObject(resultStr);
                if (jsonObject.getString("result").equals("success")) {
                    // getInt throws if productCount is missing or not numeric, and the catch
                    // branch reports it.
                    int goodsCount = jsonObject.getInt("productCount");

                    // The host must be a MenuActivity. The badge is the activity's, not this
                    // fragment's own badgeView field.
                    ((MenuActivity) getActivity()).badgeView.setBadgeCount(goodsCount);

                    loadingDialog.cancel();
                } else {
                    Toast.makeText(getActivity(), "后台出错", Toast.LENGTH_SHORT).show();
                    loadingDialog.cancel();
                }
            } catch (Exception ex) {
                Toast.makeText(getActivity(), "后台出错", Toast.LENGTH_SHORT).show();
                loadingDialog.cancel();
            }
        }
    };

    /**
     * Adapter over cartGoodsList. Each row shows one item with plus, minus and remove controls,
     * and all of them go through the server and a reload rather than editing the list.
     */
    class CartGoodsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return cartGoodsList.size();
        }

        /**
         * Returns the position itself, not the CartGoods, and getItemId is 0 for every row, so
         * code wanting the item must index cartGoodsList.
         */
        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        /**
         * Inflates a new row on every call without reusing the recycled view passed in, and reads
         * the item by position from cartGoodsList.
         */
        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            final CartGoods cartGoods = cartGoodsList.get(i);
            View myView = getActivity().getLayoutInflater().inflate(R.layout.activity_cart_cell, viewGroup, false);

            ImageView imgPic = (ImageView) myView.findViewById(R.id.imgPic);
            // Picasso loads the item's image URL asynchronously into the row's image view.
            Picasso.with(getActivity()).load(cartGoods.getPic()).into(imgPic);

            TextView txtName = (TextView) myView.findViewById(R.id.txtName);
            txtName.setText(cartGoods.getName());

            TextView txtPrice = (TextView) myView.findViewById(R.id.txtPrice);
            txtPrice.setText(String.format("%.2f", cartGoods.getPrice()));

            TextView txtNums = (TextView) myView.findViewById(R.id.txtNums);
            txtNums.setText(String.format("%d", cartGoods.getNums()));

            TextView btnAdd = (TextView) myView.findViewById(R.id.btnAdd);
            btnAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The new quantity is the current one plus one, so 2 is sent as 3.
                    int goodsCount = cartGoods.getNums() + 1;
                    updateCartNums(cartGoods.getId(), goodsCount);
                }
            });

            TextView btnReduce = (TextView) myView.findViewById(R.id.btnReduce);
            btnReduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // At a count of 1, minus would reach 0, so it asks for confirmation and
                    // removes the row instead. For example, a count of 3 sends 2, while a count of
                    // 1 opens the dialog and then calls removeCart.
                    if (cartGoods.getNums() == 1) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("提示")
                                .setMessage("您确定要移除该商品吗?");
                        builder.setNegativeButton("取消", null);
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                removeCart(cartGoods.getId());
                            }
                        });
                        builder.create().show();
                    } else {
                        int goodsCount = cartGoods.getNums() - 1;
                        updateCartNums(cartGoods.getId(), goodsCount);
                    }
                }
            });

            // The trash icon always asks for confirmation first, whatever the count, then calls
            // removeCartGoods.
            ImageView imgRemove = (ImageView) myView.findViewById(R.id.imgRemove);
            imgRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("提示")
                            .setMessage("您确定要移除该商品吗?");
                    builder.setNegativeButton("取消", null);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            removeCartGoods(cartGoods);
                        }
                    });
                    builder.create().show();
                }
            });
            return myView;
        }
    }
}
