/*
 * Shows a paged list of the user's orders for one of three order kinds, chosen by the "orderType"
 * argument, and lets pending orders be cancelled or paid. onViewCreated wires the views, sets the
 * title and starts the first query. Each query runs HttpUtils.URLGet on a new thread and posts the
 * JSON reply to handler_FindOrderByStatus, which rebuilds or extends orderList and refreshes
 * OrderAdapter. pageIndex and orderList are shared by the scroll listener, the query methods and
 * the handler, and together decide whether a scroll loads another page or reloads from the start.
 */
package com.velvivan.ntcc.order;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.modal.Address;
import com.velvivan.ntcc.modal.Order;
import com.velvivan.ntcc.modal.OrderStatus;
import com.velvivan.ntcc.modal.PayWay;
import com.velvivan.ntcc.modal.Uptown;
import com.velvivan.ntcc.util.HkDialogLoading;
import com.velvivan.ntcc.util.HttpUtils;
import com.velvivan.ntcc.util.SharedPreferenceHelper;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import pay.alipay.AlipayActivity;
import pay.cardPay.CardPayFragment;

public class OrderListFragment extends Fragment {

    final String URL_ORDER = "https://api.vegshop.example:9001/order/order.ashx";

    View currentView;

    SharedPreferenceHelper sharedPreferenceHelper;

    HkDialogLoading loadingDialog;

    ImageView imgBack;
    TextView txtTitle;
    ListView listOrder;
    RelativeLayout noOrderView;

    /**
     * One-based page number sent with every query. The handler clears orderList only when this is
     * 1, so set it before calling a query method: 1 to reload, incremented to append.
     */
    int pageIndex = 1;
    /**
     * Holds every order loaded so far across pages. OrderAdapter reads it directly, so change it
     * only on the thread that runs the handlers and call notifyDataSetChanged afterwards.
     */
    ArrayList<Order> orderList = new ArrayList<Order>();
    OrderAdapter orderAdapter = new OrderAdapter();

    //订单类型
    String orderType;

    //查询订单
    Handler handler_FindOrderByStatus = new Handler(){
        @Override
        public void handleMessage(Message msg) {

            // Runs on the looper of the thread that created the handler, so list and view changes
            // happen there and not on the worker thread that fetched the string. The reply must be
            // a JSON object with a "list" array; a null or malformed string throws and ends in the
            // toast below.
            String orderStr = msg.getData().getString("orderStr");

            try{

                JSONArray jsonArray = new JSONObject(orderStr).getJSONArray("list");
                // The first page replaces the current list and later pages append, so pageIndex 2
                // adds rows 11 to 20 after the ten already shown.
                if (pageIndex == 1) {
                    orderList.clear();
                }

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);

                    Order order = new Order();
                    order.setId(object.getString("Id"));
                    order.setOrder_sn(object.getString("Order_SN"));
                    order.setPayCost(Float.parseFloat(object.getString("TotalAccount")));
                    // ExpressCost must be a whole-number string, since Integer.valueOf throws on
                    // "5.5" and that failure sends the whole reply into the catch block. The other
                    // two costs are parsed as floats.
                    order.setExpressCost(Integer.valueOf(object.getString("ExpressCost")));
                    order.setProductCost(Float.parseFloat(object.getString("ProductCost")));

                    Address address = new Address();
                    address.setConsignee(object.getString("Consignee"));
                    address.setTel(object.getString("Tel"));
                    address.setDetailAddress(object.getString("DetailAddress"));

                    Uptown uptown = new Uptown();
                    uptown.setId(object.getString("Uptown"));
                    uptown.setName(object.getString("UptownName"));
                    address.setUptown(uptown);

                    order.setAddress(address);


                    PayWay payWay = new PayWay();
                    payWay.setId(object.getString("PayWay"));
                    payWay.setName(object.getString("PayWayName"));
                    order.setPayWay(payWay);


                    OrderStatus orderStatus = new OrderStatus();
                    orderStatus.setId(object.getString("Status"));
                    orderStatus.setName(object.getString("StatusName"));

                    order.setOrderStatus(orderStatus);
                    order.setCreateTime(object.getString("CreateTime"));

                    orderList.add(order);
                }

                orderAdapter.notifyDataSetChanged();

                // An empty reply on page 1 leaves an empty list and shows the placeholder.
                // INVISIBLE keeps the placeholder's layout space rather than removing it.
                if (orderList.size() == 0) {
                    noOrderView.setVisibility(View.VISIBLE);
                } else {
                    noOrderView.setVisibility(View.INVISIBLE);
                }

                // The dialog is cancelled on both the success and the error path, so any reply
                // that reaches this handler ends the spinner started by the query method.
                loadingDialog.cancel();

            }catch (Exception e){
                Toast.makeText(getActivity(),"后台出错",Toast.LENGTH_SHORT).show();
                loadingDialog.cancel();
            }
        }
    };

    /**
     * Receives the server reply to cancelOrder and looks only at its "result" field.
     */
    Handler hander_CancelOrder = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            String resultStr = msg.getData().getString("resultStr");

            try{

                JSONObject jsonObject = new JSONObject(resultStr);

                // On success the list is reloaded from page 1 with the status code the "payOrder"
                // kind uses, which is the only kind whose rows show the cancel button. A missing
                // field or an unparsable reply is swallowed with no message.
                if (jsonObject.getString("result").equals("success")) {
                    pageIndex = 1;
                    findOrderByStatus("001");
                    Toast.makeText(getActivity(),"该订单取消成功",Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(getActivity(),"订单取消失败",Toast.LENGTH_SHORT).show();
                }
            }catch (Exception e){}
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in currentView because init looks up every control through it.
        currentView = inflater.inflate(R.layout.activity_order,container,false);
        return currentView;
    }

    /**
     * init must run first because getOrderType writes to txtTitle and the query methods use
     * loadingDialog and sharedPreferenceHelper. getOrderType must come before findOrder because
     * both switch on orderType.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        //初始化
        init();

        //获取订单类型参数值
        getOrderType();

        //查询后台
        findOrder();
    }

    //获取订单类型参数值
    void getOrderType(){
        // The arguments must carry "orderType"; a missing value gives null, and switching on a
        // null string throws. Any other unmatched value leaves the title unchanged and later makes
        // findOrder send no query.
        orderType = getArguments().getString("orderType");

        switch (orderType) {
            case "payOrder":
                txtTitle.setText("待付款订单");
                break;
            case "doingOrder":
                txtTitle.setText("进行中订单");
                break;
            case "overOrder":
                txtTitle.setText("已完成订单");
                break;
        }
    }

    //初始化控件
    private void init() {

        //初始化弹出框
        loadingDialog = new HkDialogLoading(getActivity());

        //获取存储帮助类
        try{
            // If the helper cannot be built the error is ignored, leaving the field null for the
            // worker threads that read "userId" from it.
            sharedPreferenceHelper = new SharedPreferenceHelper(getActivity(), "userInfo");
        }catch (Exception e){}

        //关闭按钮
        imgBack = (ImageView) currentView.findViewById((R.id.imgBack));
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen in one transaction by removing this fragment and showing the
                // one tagged "MineFragment".
                FragmentTransaction ft= getFragmentManager().beginTransaction();
                ft.remove(OrderListFragment.this);
                ft.show(getFragmentManager().findFragmentByTag("MineFragment"));
                ft.commit();
            }
        });

        //标题
        txtTitle = (TextView) currentView.findViewById(R.id.txtTitle);

        //订单列表
        listOrder = (ListView) currentView.findViewById(R.id.listOrder);
        listOrder.setAdapter(orderAdapter);

        //翻页
        listOrder.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                switch (scrollState) {
                    case SCROLL_STATE_IDLE:

                        //翻页操作
                        if (view.getLastVisiblePosition() == view.getCount() - 1) {
                            if (orderList.size() == pageIndex * 10) {

                                pageIndex++;

                                switch (orderType) {
                                    case "payOrder":
                                        findOrderByStatus("001");
                                        break;
                                    case "doingOrder":
                                        findDoingOrder();
                                        break;
                                    case "overOrder":
                                        findOrderByStatus("009");
                                        break;
                                }
                            }
                        }
                        //重新加载操作
                        else if (view.getFirstVisiblePosition() == 0) {
                            if (orderList.size() > 10) {
                                pageIndex = 1;

                                switch (orderType) {
                                    case "payOrder":
                                        findOrderByStatus("001");
                                        break;
                                    case "doingOrder":
                                        findDoingOrder();
                                        break;
                                    case "overOrder":
                                        findOrderByStatus("009");
                                        break;
                                }
                            }
                        }

                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        //无数据页面
        noOrderView = (RelativeLayout) currentView.findViewById(R.id.noOrderView);
    }

    //查询订单
    void findOrder(){
        // Maps each order kind to its query. Two kinds share findOrderByStatus with different
        // status codes, while "doingOrder" uses its own action with no status parameter.
        switch (orderType) {
            case "payOrder":
                findOrderByStatus("001");
                break;
            case "doingOrder":
                findDoingOrder();
                break;
            case "overOrder":
                findOrderByStatus("009");
                break;
        }
    }

    //根据订单状态查询订单
    private void findOrderByStatus(final String status) {
        // Shown on the calling thread before the worker starts; the handler cancels it when the
        // reply arrives.
        loadingDialog.show();

        Thread thread_FindOrderByStatus = new Thread(new Runnable() {
            @Override
            public void run() {

                Map<String, String> paras = new HashMap<String,String>();
                paras.put("action","findOrderByStatus");
                // pageIndex is read here on the worker thread, so the caller must already have set
                // it for this request.
                paras.put("client",sharedPreferenceHelper.getPreference("userId"));
                paras.put("pageIndex",String.valueOf(pageIndex));
                paras.put("status",status);

                String orderStr = HttpUtils.URLGet(URL_ORDER,paras,"utf-8");

                Bundle bundle = new Bundle();
                bundle.putString("orderStr",orderStr);

                Message msg = new Message();
                msg.setData(bundle);

                handler_FindOrderByStatus.sendMessage(msg);
            }
        });

        thread_FindOrderByStatus.start();
    }

    private void findDoingOrder() {
        loadingDialog.show();

        Thread thread_FindDoingOrder = new Thread(new Runnable() {
            @Override
            public void run() {

                Map<String, String> paras = new HashMap<String,String>();
                paras.put("action","findDoingOrder");
                paras.put("client",sharedPreferenceHelper.getPreference("userId"));
                paras.put("pageIndex",String.valueOf(pageIndex));

                String orderStr = HttpUtils.URLGet(URL_ORDER,paras,"utf-8");

                Bundle bundle = new Bundle();
                bundle.putString("orderStr",orderStr);

                Message msg = new Message();
                msg.setData(bundle);

                // Posts to the same handler as findOrderByStatus because both replies share the
                // "list" layout, so paging and clearing behave the same way.
                handler_FindOrderByStatus.sendMessage(msg);
            }
        });

        thread_FindDoingOrder.start();
    }

    //取消订单
    void cancelOrder(final Order order){
        // Sends only the order number and passes the reply to hander_CancelOrder. Any exception
        // during the request is dropped without a message.
        Thread thread_CancelOrder = new Thread(new Runnable() {
            @Override
            public void run() {
                try{

                    Map<String, String> paras = new HashMap<String,String>();
                    paras.put("action","cancelOrder");
                    paras.put("order_sn",order.getOrder_sn());

                    String resultStr = HttpUtils.URLGet(URL_ORDER,paras,"utf-8");

                    Bundle bundle = new Bundle();
                    bundle.putString("resultStr",resultStr);

                    Message message = new Message();
                    message.obj = order;
                    message.setData(bundle);

                    hander_CancelOrder.sendMessage(message);
                }catch (Exception e){}
            }
        });

        thread_CancelOrder.start();
    }

    //付款
    void payOrder(Order order){
        // Picks the payment route from the order's stored pay way id. "001" only shows a toast,
        // "002" starts AlipayActivity, "003" shows CardPayFragment, and any other id does nothing.
        switch (order.getPayWay().getId()) {
            case "001":
                Toast.makeText(getActivity(),"微信暂不支持重复付款，请重新下单",Toast.LENGTH_SHORT).show();
                break;
            case "002":

                Intent intent = new Intent();
                intent.setClass(getActivity(), AlipayActivity.class);

                Bundle bundle = new Bundle();
                bundle.putString("orderType","好物商城购物订单");
                bundle.putString("orderNo",order.getOrder_sn());

                // Rounds the amount to two decimals with US symbols, so the separator is a dot
                // that Float.valueOf can read back; for example 3.14159 becomes "3.14" and then
                // 3.14f.
                DecimalFormat decimalFormat = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
                bundle.putFloat("orderAccount",Float.valueOf(decimalFormat.format(order.getPayCost())));
                bundle.putString("orderDesc","好物商城购物");

                intent.putExtras(bundle);

                startActivityForResult(intent,1);
                break;
            case "003":

                CardPayFragment cardPayFragment = new CardPayFragment();
                Bundle bundle1 = new Bundle();
                bundle1.putString("orderType","好物商城购物订单");
                bundle1.putString("orderNo",order.getOrder_sn());

                DecimalFormat decimalFormat1 = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
                bundle1.putFloat("orderAccount",Float.valueOf(decimalFormat1.format(order.getPayCost())));
                bundle1.putString("orderDesc","好物商城购物");
                // Passes this fragment's tag to the card payment fragment along with the order
                // number, amount and descriptions.
                bundle1.putString("src",this.getTag());
                cardPayFragment.setArguments(bundle1);

                FragmentTransaction ft= getFragmentManager().beginTransaction();
                // Hides this fragment rather than removing it, so it keeps its list and paging
                // state while the card payment fragment sits in the tabMine container.
                ft.hide(this);
                ft.add(R.id.tabMine,cardPayFragment,"CardPayFragment");
                ft.commit();

                break;
        }
    }

    /**
     * Shows this fragment again without reloading, so the list stays as it was before payment.
     */
    public void cardPayCancel(){
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.show(this);
        ft.commit();
    }

    public void cardPaySuccess(){
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.show(this);
        ft.commit();

        // Resets to page 1 and queries the pending status code, which replaces the whole list with
        // fresh data from the server.
        pageIndex = 1;
        findOrderByStatus("001");
    }

    //订单集合 Adapter
    class OrderAdapter extends BaseAdapter{

        public OrderAdapter() {
        }

        @Override
        public int getCount() {
            // The row count follows orderList directly. getItem and getItemId return fixed values,
            // so a row's position is its only identity.
            return orderList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Order order = orderList.get(position);

            // Each call inflates a new row and ignores convertView, so every listener below
            // captures only this row's order.
            View myView = getActivity().getLayoutInflater().inflate(R.layout.layout_order_cell,parent,false);

            TextView txtOrder_SN = (TextView)myView.findViewById(R.id.txtOrder_SN);
            txtOrder_SN.setText(order.getOrder_sn());

            TextView txtOrderStatus = (TextView)myView.findViewById(R.id.txtOrderStatus);
            txtOrderStatus.setText(order.getOrderStatus().getName());

            TextView txtConsignee = (TextView)myView.findViewById(R.id.txtConsignee);
            txtConsignee.setText(order.getAddress().getConsignee());

            TextView txtTel = (TextView)myView.findViewById(R.id.txtTel);
            txtTel.setText(order.getAddress().getTel());

            TextView txtUptown = (TextView)myView.findViewById(R.id.txtUptown);
            txtUptown.setText(order.getAddress().getUptown().getName());

            TextView txtPayCost = (TextView)myView.findViewById(R.id.txtPayCost);
            txtPayCost.setText(String.format("%.2f", order.getPayCost()));

            TextView txtExpressCost = (TextView)myView.findViewById(R.id.txtExpressCost);
            txtExpressCost.setText(String.format("(含运费%d元)",order.getExpressCost()));

            TextView txtPayWay = (TextView)myView.findViewById(R.id.txtPayWay);
            txtPayWay.setText(order.getPayWay().getName());

            TextView txtCreateTime = (TextView)myView.findViewById(R.id.txtCreateTime);
            txtCreateTime.setText(order.getCreateTime());

            Button btnCancelOrder = (Button)myView.findViewById(R.id.btnCancelOrder);
            btnCancelOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("提示");
                    builder.setMessage("您确定要取消此订单吗?");
                    builder.setNegativeButton("取消",null);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelOrder(order);
                        }
                    });
                    builder.create().show();
                }
            });

            Button btnPay = (Button)myView.findViewById(R.id.btnPay);
            btnPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("提示");
                    builder.setMessage("您确定要付款吗?");
                    builder.setNegativeButton("取消",null);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            payOrder(order);
                        }
                    });
                    builder.create().show();
                }
            });

            // The two non-pending kinds hide both buttons. INVISIBLE keeps their space, so the
            // rows keep the same layout.
            if ("doingOrder".equals(orderType) || "overOrder".equals(orderType)) {
                btnCancelOrder.setVisibility(View.INVISIBLE);
                btnPay.setVisibility(View.INVISIBLE);
            }

            // Pay way "001" only gets a toast in payOrder, so its pay button is hidden for every
            // order kind.
            if (order.getPayWay().getId().equals("001")) {
                btnPay.setVisibility(View.INVISIBLE);
            }

            //单击进入详情页面
            myView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    OrderDetailFragment orderDetailFragment = new OrderDetailFragment();
                    Bundle bundle = new Bundle();
                    // The detail fragment gets the order as a Gson JSON string in its arguments
                    // rather than as the object, built from the fields Gson serialises.
                    bundle.putString("order",new Gson().toJson(order));
                    orderDetailFragment.setArguments(bundle);

                    // Hides this fragment the same way the card payment path does, so going back
                    // keeps this list's loaded pages.
                    ft.hide(OrderListFragment.this);
                    ft.add(R.id.tabMine,orderDetailFragment,"OrderDetailFragment");
                    ft.commit();
                }
            });

            return myView;
        }
    }
}
