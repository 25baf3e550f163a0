/*
 * Builds the order-summary screen that sits between the cart and the order-confirmation fragment,
 * showing nine labelled rows in a ListView backed by mapList. When the view is created, background
 * threads call the order service for the shipping cost, the member discount and the last-used
 * address and payment. Each thread hands its raw response to a Handler field, which updates the
 * matching row on the handler's thread. The member-discount result starts the sale-discount
 * lookup, and the payable amount is recomputed once a sale result exists. Tapping rows 6–8 loads
 * choice dialogs, and the confirm button checks the selections before adding OrderSureFragment
 * with the collected values as arguments.
 */
package com.velvivan.ntcc.order;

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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.velvivan.ntcc.R;
import com.velvivan.ntcc.address.AddressNewFragment;
import com.velvivan.ntcc.modal.Address;
import com.velvivan.ntcc.modal.PayWay;
import com.velvivan.ntcc.modal.UserInfo;
import com.velvivan.ntcc.util.HttpUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class OrderAccountFragment extends Fragment {


    ImageView imgBack; // 返回按钮
    ListView listOrder; // 订单信息
    Button btnSureOrder; //确认下单
    /**
     * Built once in bindShowData over mapList; every later row change edits mapList in place and
     * then calls notifyDataSetChanged.
     */
    SimpleAdapter adapter;
    final String URL_ORDER = "https://api.shop.example:9001/order/order.ashx";
    final String URL_CLIENT = "https://api.shop.example:9001/client/client.ashx";
    /**
     * Row order is fixed by bindShowData and is relied on by index everywhere: 0 count, 1
     * shipping, 2 goods total, 3 member discount, 4 sale, 5 payable, 6 dispatch time, 7 pay way, 8
     * address.
     */
    ArrayList<Map<String,Object>> mapList = new ArrayList<>();

    /**
     * Hold the radio position last tapped in each dialog; the positive button reads them to pick
     * from the matching list.
     */
    private int choosedDispatchTimeIndex = 0,choosedPayWayIndex = 0,choosedAddressIndex = 0;
    /**
     * Refilled from the server each time the matching dialog is requested, so the list holds only
     * the latest response.
     */
    private ArrayList<String> dispatchTimeList = new ArrayList<>();
    private ArrayList<PayWay> payWayList = new ArrayList<>();
    private ArrayList<Address> addressList = new ArrayList<>();

    /**
     * shipCost starts at 0 from init until the shipping response arrives; goodsNums comes from the
     * fragment arguments.
     */
    private int shipCost,goodsNums;
    /**
     * orderAccount stays 0 until computePayAccount runs, and the confirm button refuses to
     * continue while it is 0 or below.
     */
    private float orderAccount,goodsTotal;
    /**
     * The two discount descriptions are null until their responses arrive; a non-null saleDesc
     * marks that the sale step has finished.
     */
    private String shipCostDesc,memberDiscountRateDesc,saleDesc;
    /**
     * memberDiscountRate 1 means no member discount; any other value makes findSaleDiscount skip
     * the server and set saleDiscount to 0.
     */
    private float memberDiscountRate,saleDiscount;
    /**
     * All three stay null until a dialog or the address-log response fills them, and submission
     * checks each one.
     */
    private String choosedDispatchTime;
    private PayWay choosedPayWay;
    private Address choosedAddress;



    public OrderAccountFragment() {
        // Required empty public constructor
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching; the views this fragment uses are looked up later through the
        // activity in init.
        return inflater.inflate(R.layout.activity_order_account, container, false);
    }

    /**
     * The order matters: init must bind the views and listeners before bindShowData sets the
     * adapter, and mapList must exist before the lookups start, because their handlers write rows
     * by index.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        init();
        findBundleValue();
        bindShowData();

        findShipInfo();
        findMemberDiscount(UserInfo.getInstance().getUserId());
        findAddressLog(UserInfo.getInstance().getUserId());
    }

    /**
     * Resets the amounts so that a payable computation before the shipping response treats
     * shipping as 0 and the rate as 1.
     */
    private void init()
    {
        shipCost = 0;
        memberDiscountRate = 1;
        orderAccount = 0;

        // The views are found under the activity's containerCart rather than under this fragment's
        // own root view.
        imgBack = (ImageView) getActivity().findViewById(R.id.containerCart).findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back shows the fragment tagged CartFragment again and removes this one, so
                // the summary is rebuilt the next time it is opened.
                FragmentTransaction  fragmentTransaction= getFragmentManager().beginTransaction();
                Fragment lastFragment = getFragmentManager().findFragmentByTag("CartFragment");
                fragmentTransaction.show(lastFragment);
                Fragment currentFragment = getFragmentManager().findFragmentByTag(getTag());
                fragmentTransaction.remove(currentFragment);
                fragmentTransaction.commit();
            }
        });

        listOrder = (ListView) getActivity().findViewById(R.id.containerCart).findViewById(R.id.listOrderAccount);
        listOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions match the row order in mapList: 6 dispatch time, 7 payment method, 8
                // address; the other rows are display-only.
                switch (position) {
                    case 6:
                        Thread thread_FindDispatch = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // The network call runs off the main thread, and the response
                                // string is carried in the Message bundle to the handler, which
                                // builds the dialog.
                                Map<String, String> paras = new HashMap<String, String>();
                                paras.put("action", "findDispathTime");
                                String dispatchTimeStr = HttpUtils.URLGet(URL_ORDER, paras, "utf-8");
                                Bundle bundle = new Bundle();
                                bundle.putString("dispatchTimeStr", dispatchTimeStr);
                                Message msg = new Message();
                                msg.setData(bundle);
                                handler_FindDispatchTime.sendMessage(msg);
                            }
                        });
                        thread_FindDispatch.start();
                        break;
                    case 7:
                        Thread thread_FindPayWay = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Map<String, String> paras = new HashMap<String, String>();
                                paras.put("action", "findAllUsedPayWay");
                                String payWayStr = HttpUtils.URLGet(URL_ORDER, paras, "utf-8");
                                Bundle bundle = new Bundle();
                                bundle.putString("payWayStr", payWayStr);
                                Message msg = new Message();
                                msg.setData(bundle);
                                handler_FindPayWay.sendMessage(msg);
                            }
                        });
                        thread_FindPayWay.start();
                        break;
                    case 8:
                        Thread thread_FindAddress = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Map<String, String> paras = new HashMap<String, String>();
                                paras.put("action", "findAllAddressByClient");
                                // Addresses are fetched per user, from the client endpoint rather
                                // than the order endpoint.
                                paras.put("client",UserInfo.getInstance().getUserId());
                                String addressStr = HttpUtils.URLGet(URL_CLIENT, paras, "utf-8");
                                Bundle bundle = new Bundle();
                                bundle.putString("addressStr", addressStr);
                                Message msg = new Message();
                                msg.setData(bundle);
                                handler_FindAddress.sendMessage(msg);
                            }
                        });
                        thread_FindAddress.start();
                        break;
                    default:break;
                }
            }
        });
        btnSureOrder = (Button) getActivity().findViewById(R.id.containerCart).findViewById(R.id.btnSureOrder);
        btnSureOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in the same order as the rows, so only the first missing item is
                // reported; an address whose id is the empty string counts as not chosen.
                if(choosedDispatchTime == null)
                {
                    Toast.makeText(getActivity(),"请选择配送时间",Toast.LENGTH_SHORT).show();
                }
                else if(choosedPayWay == null)
                {
                    Toast.makeText(getActivity(),"请选择支付方式",Toast.LENGTH_SHORT).show();
                }
                else if(choosedAddress == null || "".equals(choosedAddress.getId()))
                {
                    Toast.makeText(getActivity(),"请选择收货地址",Toast.LENGTH_SHORT).show();
                }
                else if(orderAccount <= 0)
                {
                    Toast.makeText(getActivity(),"订单金额小于0元，无法完成交易！",Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // This fragment is hidden rather than removed, so its state is still there if
                    // the confirmation screen returns to it.
                    Fragment currentFragment = getFragmentManager().findFragmentByTag(getTag());
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    fragmentTransaction.hide(currentFragment);

                    Bundle bundle = new Bundle();
                    bundle.putFloat("goodsTotal", goodsTotal);
                    // shipCost is an int but is stored as a float, so the receiver must read it
                    // with getFloat.
                    bundle.putFloat("shipCost", shipCost);
                    bundle.putFloat("orderAccount", orderAccount);

                    // Ids and display names are passed separately so that the confirmation screen
                    // can show names and still send ids.
                    bundle.putString("payWay", choosedPayWay.getId());
                    bundle.putString("payWayName", choosedPayWay.getName());

                    bundle.putString("dispatchTime", choosedDispatchTime);

                    bundle.putString("addressId", choosedAddress.getId());
                    bundle.putString("uptown", choosedAddress.getUptown().getId());
                    bundle.putString("uptownName", choosedAddress.getUptownName());
                    bundle.putString("consignee", choosedAddress.getConsignee());
                    bundle.putString("tel", choosedAddress.getTel());

                    // Only the description strings of the discounts are passed on; the numeric
                    // rate and sale amount are already included in orderAccount.
                    bundle.putString("memberDiscount",memberDiscountRateDesc);
                    bundle.putString("saleDiscount",saleDesc);

                    OrderSureFragment orderSureFragment = new OrderSureFragment();
                    orderSureFragment.setArguments(bundle);
                    // Added into the same container as the cart screens under a fixed tag.
                    fragmentTransaction.add(R.id.containerCart,orderSureFragment,"OrderSureFragment");
                    fragmentTransaction.commit();
                }
            }
        });
    }

    /**
     * Reads the goods count and total that the caller put into the arguments; getArguments must be
     * non-null here.
     */
    private void findBundleValue()
    {
        goodsNums = getArguments().getInt("goodsNums");
        // US symbols make the separator a period so that Float.valueOf can parse the text back,
        // e.g. 3.14159 formats to "3.14" and parses to 3.14; the ".00" pattern gives ".50" for
        // 0.5, which still parses.
        DecimalFormat decimalFormat = new DecimalFormat(".00", new DecimalFormatSymbols(Locale.US));
        goodsTotal = Float.valueOf(decimalFormat.format(getArguments().getFloat("goodsTotal")));
    }
    /**
     * Builds the nine rows in the fixed order that the handlers index into; discount rows start
     * with null values, and the last three hold prompt text until a choice is made.
     */
    private void bindShowData()
    {
        try
        {
            Map<String, Object> map_GoodsNums = new HashMap<>();
            map_GoodsNums.put("title", "商品数量");
            map_GoodsNums.put("value", goodsNums);
            mapList.add(map_GoodsNums);

            Map<String, Object> map_ShipCost = new HashMap<>();
            map_ShipCost.put("title", "运费");
            map_ShipCost.put("value", shipCost);
            mapList.add(map_ShipCost);

            Map<String, Object> map_OrderTotal = new HashMap<>();
            map_OrderTotal.put("title", "订单总价");
            map_OrderTotal.put("value", goodsTotal);
            mapList.add(map_OrderTotal);

            Map<String, Object> map_MemberDiscountRate = new HashMap<>();
            map_MemberDiscountRate.put("title", "会员折扣");
            map_MemberDiscountRate.put("value", memberDiscountRateDesc);
            mapList.add(map_MemberDiscountRate);

            Map<String, Object> map_SaleDiscount = new HashMap<>();
            map_SaleDiscount.put("title", "优惠活动");
            map_SaleDiscount.put("value", saleDesc);
            mapList.add(map_SaleDiscount);

            Map<String, Object> map_PayAccount = new HashMap<>();
            map_PayAccount.put("title", "实际支付");
            map_PayAccount.put("value", orderAccount);
            mapList.add(map_PayAccount);

            Map<String, Object> map_DispatchTime = new HashMap<>();
            map_DispatchTime.put("title", "配送时间");
            map_DispatchTime.put("value", "请选择配送时间");
            mapList.add(map_DispatchTime);

            Map<String, Object> map_PayWay = new HashMap<>();
            map_PayWay.put("title", "支付方式");
            map_PayWay.put("value", "请选择支付方式");
            mapList.add(map_PayWay);

            Map<String, Object> map_Address = new HashMap<>();
            map_Address.put("title", "收货地址");
            map_Address.put("value", "请选择收货地址");
            mapList.add(map_Address);

            // 创建订单信息列表适配器
            adapter = new SimpleAdapter(getActivity(),
                    mapList,
                    R.layout.activity_order_account_cell,
                    new String[] {"title","value"},
                    new int[] {R.id.txtTitle,R.id.txtValue}
            );
            // Exceptions here are caught and ignored, so a failure leaves the list without an
            // adapter.
            listOrder.setAdapter(adapter);

        }
        catch (Exception ex){}
    }

    /**
     * Created without a Looper argument, each handler runs on the looper of the thread that
     * constructs the fragment, which is where the dialogs and adapter updates happen.
     */
    Handler handler_FindDispatchTime = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String dispatchTimeStr = msg.getData().getString("dispatchTimeStr");
            try
            {
                // Expects a JSON object whose "list" array holds items with a "Name" field; a null
                // or malformed response throws, and the catch drops it, so no dialog appears.
                JSONObject jsonObject = new JSONObject(dispatchTimeStr);
                JSONArray jsonArray = jsonObject.getJSONArray("list");
                dispatchTimeList.clear();
                for(int i = 0; i < jsonArray.length(); i++)
                {
                    JSONObject object = jsonArray.getJSONObject(i);
                    dispatchTimeList.add(object.getString("Name"));
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("请选择配送时间");
                // The dialog shows item 0 as checked, but choosedDispatchTimeIndex changes only
                // when the user taps an item.
                builder.setSingleChoiceItems(dispatchTimeList.toArray(new String[dispatchTimeList.size()]), 0,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                choosedDispatchTimeIndex = which;
                            }
                        });
                builder.setNegativeButton("取消", null);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Stores the chosen text and writes it into row 6 so that the list shows
                        // the selection.
                        choosedDispatchTime = dispatchTimeList.get(choosedDispatchTimeIndex);
                        Map<String,Object> map = mapList.get(6);
                        map.put("value",choosedDispatchTime);
                        adapter.notifyDataSetChanged();
                    }
                });
                builder.create().show();
            }
            catch (Exception ex) {}
        }
    };
    Handler handler_FindPayWay = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String payWayStr = msg.getData().getString("payWayStr");
            try
            {
                // Each entry becomes a PayWay holding "Id" and "Name", and a parallel list of
                // names feeds the dialog, so the index of a name matches the index in payWayList.
                JSONObject jsonObject = new JSONObject(payWayStr);
                JSONArray jsonArray = jsonObject.getJSONArray("list");
                payWayList.clear();
                ArrayList<String> payWayNameList = new ArrayList<>();
                for(int i = 0; i < jsonArray.length(); i++)
                {
                    JSONObject object = jsonArray.getJSONObject(i);
                    PayWay payWay = new PayWay();
                    payWay.setId(object.getString("Id"));
                    payWay.setName(object.getString("Name"));
                    payWayList.add(payWay);
                    payWayNameList.add(payWay.getName());
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("请选择支付方式");
                builder.setSingleChoiceItems(payWayNameList.toArray(new String[payWayNameList.size()]), 0,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                choosedPayWayIndex = which;
                            }
                        });
                builder.setNegativeButton("取消", null);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Replaces choosedPayWay with the list element, and row 7 shows its name.
                        choosedPayWay = payWayList.get(choosedPayWayIndex);
                        Map<String,Object> map = mapList.get(7);
                        map.put("value",choosedPayWay.getName());
                        adapter.notifyDataSetChanged();
                    }
                });
                builder.create().show();
            }
            catch (Exception ex){}
        }
    };
    /**
     * Parses the user's saved addresses; with none, it offers to open the new-address screen,
     * otherwise it offers a choice among them.
     */
    Handler handler_FindAddress = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String addressStr = msg.getData().getString("addressStr");
            try
            {
                JSONObject jsonObject = new JSONObject(addressStr);
                JSONArray jsonArray = jsonObject.getJSONArray("list");
                addressList.clear();

                for(int i = 0; i < jsonArray.length(); i++)
                {
                    JSONObject object = jsonArray.getJSONObject(i);

                    Address address = new Address();
                    address.setId(object.getString("Id"));
                    address.setCity(object.getString("City"));
                    address.setCityName(object.getString("CityName"));
                    address.setArea(object.getString("Area"));
                    address.setAreaName(object.getString("AreaName"));
                    address.setUptown(object.getString("Uptown"));
                    address.setUptownName(object.getString("UptownName"));
                    address.setDetailAddress(object.getString("DetailAddress"));
                    address.setConsignee(object.getString("Consignee"));
                    address.setTel(object.getString("Tel"));
                    addressList.add(address);
                }
                // An empty "list" array takes this branch; a missing field in any entry throws
                // first and no dialog is shown.
                if(addressList.size() == 0)
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("菜菜提示");
                    builder.setMessage("您暂未设置收货地址,请添加一个您的常用收货地址");
                    builder.setNegativeButton("暂不设置", null);
                    builder.setPositiveButton("现在设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            FragmentTransaction fragmentTransaction;
                            // An existing AddressNewFragment is removed in its own transaction
                            // before a fresh one is added, so only one stays under that tag.
                            Fragment oldAddressNewFragment = getFragmentManager().findFragmentByTag("AddressNewFragment");
                            fragmentTransaction = getFragmentManager().beginTransaction();
                            if(oldAddressNewFragment != null)
                            {
                                fragmentTransaction = getFragmentManager().beginTransaction();
                                fragmentTransaction.remove(oldAddressNewFragment);
                                fragmentTransaction.commit();
                            }
                            AddressNewFragment addressNewFragment = new AddressNewFragment();
                            Bundle bundle = new Bundle();
                            // The "src" argument names this fragment as the one that opened the
                            // address screen.
                            bundle.putString("src","OrderAccountFragment");
                            addressNewFragment.setArguments(bundle);

                            fragmentTransaction = getFragmentManager().beginTransaction();
                            fragmentTransaction.add(R.id.containerCart, addressNewFragment, "AddressNewFragment");
                            fragmentTransaction.commit();

                        }
                    });
                    builder.create().show();
                }
                else
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("请选择地址");
                    ArrayList<String> addressStrList = new ArrayList<>();
                    for(Address address:addressList)
                    {
                        // Each address shows as uptown name and consignee joined by "-", and row 8
                        // uses the same text.
                        String addressString = address.getUptownName() + "-" + address.getConsignee();
                        addressStrList.add(addressString);
                    }
                    builder.setSingleChoiceItems(addressStrList.toArray(new String[addressStrList.size()]), 0,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    choosedAddressIndex = which;
                                }
                            });
                    builder.setNegativeButton("取消", null);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Takes the whole Address object from the list, so its id, uptown,
                            // consignee and phone are all ready for submission.
                            choosedAddress = addressList.get(choosedAddressIndex);
                            Map<String,Object> map = mapList.get(8);
                            map.put("value",choosedAddress.getUptownName() + "-" + choosedAddress.getConsignee());
                            adapter.notifyDataSetChanged();
                        }
                    });
                    builder.create().show();
                }
            }
            catch (Exception ex) {}
        }
    };
    /**
     * Unlike the dialog handlers, this and the later lookups read the response from msg.obj rather
     * than from a bundle.
     */
    Handler handler_FindShipInfo = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String resultStr = (String) msg.obj;
            try
            {
                JSONObject jsonObject = new JSONObject(resultStr);
                // Any result other than "success" leaves shipping at 0 and the row unchanged.
                if(jsonObject.getString("result").equals("success"))
                {
                    shipCost = jsonObject.getInt("expressCost");
                    shipCostDesc = jsonObject.getString("expressDesc");
                    // Row 1's title gains the server's description in brackets, e.g. a desc of X
                    // turns the title into the shipping label followed by "(X)".
                    Map<String, Object> map_ShipInfo = mapList.get(1);
                    map_ShipInfo.put("title", "运费(" + shipCostDesc + ")");
                    map_ShipInfo.put("value",shipCost);
                    // If the sale step hasn't finished, computing is skipped here; the sale step
                    // computes later and picks up this shipCost. If it has finished, this is the
                    // last input and the total is recomputed now.
                    if(saleDesc != null) computePayAccount();
                    adapter.notifyDataSetChanged();
                }
            }
            catch (Exception ex) {}
        }
    };
    /**
     * Chains the lookups: on success or on a non-success result it starts the sale-discount
     * lookup, so sale discount is always fetched after the member rate is known.
     */
    Handler handler_FindMemberDiscount = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String resultStr = (String) msg.obj;
            try
            {
                JSONObject jsonObject = new JSONObject(resultStr);
                if(jsonObject.getString("result").equals("success"))
                {
                    // The rate arrives as a string and is parsed into a multiplier, e.g. "0.9"
                    // charges 90%; a value that doesn't parse throws, and the sale lookup is not
                    // started.
                    memberDiscountRate = Float.valueOf(jsonObject.getString("discountRate"));
                    memberDiscountRateDesc = jsonObject.getString("discountName");
                    Map<String, Object> map_MemberDiscount = mapList.get(3);
                    map_MemberDiscount.put("value", memberDiscountRateDesc);
                    // goodsTotal, not the payable amount, is sent as the order amount for the sale
                    // rule.
                    findSaleDiscount(UserInfo.getInstance().getUserId(), goodsTotal);
                    adapter.notifyDataSetChanged();
                }
                else
                {
                    // Without a member discount the rate keeps its initial 1, so findSaleDiscount
                    // will query the server.
                    findSaleDiscount(UserInfo.getInstance().getUserId(), goodsTotal);
                }
            }
            catch (Exception ex) {}
        }
    };
    /**
     * Stores the sale amount and its description, then computes the payable amount; a non-success
     * result leaves saleDesc null, and the payable amount stays 0.
     */
    Handler handler_FindSaleDiscount = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String resultStr = (String) msg.obj;
            try
            {
                JSONObject jsonObject = new JSONObject(resultStr);
                if(jsonObject.getString("result").equals("success"))
                {
                    // The discount is an amount taken off before the rate is applied, not a rate
                    // itself.
                    saleDiscount = Float.valueOf(jsonObject.getString("discount"));
                    saleDesc = jsonObject.getString("discountName");
                    Map<String, Object> map_SaleDiscount = mapList.get(4);
                    map_SaleDiscount.put("value", saleDesc);
                    // Uses whatever shipCost is present; if shipping arrives later, its handler
                    // computes again because saleDesc is now set.
                    computePayAccount();
                    adapter.notifyDataSetChanged();
                }
            }
            catch (Exception ex) {}
        }
    };

    /**
     * Sends the rounded goods total so the server can choose the shipping cost and description for
     * that amount.
     */
    private void findShipInfo()
    {
        Thread thread_FindShipInfo = new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> paras = new HashMap<String, String>();
                paras.put("action", "findExpressCost");
                paras.put("orderAccount",String.valueOf(goodsTotal));
                String resultStr = HttpUtils.URLGet(URL_ORDER, paras, "utf-8");
                Message msg = new Message();
                msg.obj = resultStr;
                handler_FindShipInfo.sendMessage(msg);
            }
        });
        thread_FindShipInfo.start();
    }
    /**
     * The result comes back through handler_FindMemberDiscount, which then starts
     * findSaleDiscount.
     */
    private void findMemberDiscount(final String client)
    {
        Thread thread_FindMemberDiscount = new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> paras = new HashMap<String, String>();
                paras.put("action", "findMemberDiscount");
                paras.put("client",client);
                String resultStr = HttpUtils.URLGet(URL_ORDER, paras, "utf-8");
                Message msg = new Message();
                msg.obj = resultStr;
                handler_FindMemberDiscount.sendMessage(msg);
            }
        });
        thread_FindMemberDiscount.start();
    }
    /**
     * The parameter shadows the field orderAccount; callers pass goodsTotal.
     */
    private void findSaleDiscount(final String client,final float orderAccount)
    {
        Thread thread_FindSaleDiscount = new Thread(new Runnable() {
            @Override
            public void run() {
                // memberDiscountRate was set on the main thread before this thread started, so the
                // check sees the updated rate.
                if(memberDiscountRate != 1){
                    // The VIP branch makes no request; it posts the update to the handler's thread
                    // because mapList and the adapter are only touched there.
                    handler_FindSaleDiscount.post(new Runnable() {
                        @Override
                        public void run() {
                            // Members with a rate other than 1 get no sale discount, so the
                            // payable amount becomes (goodsTotal + shipCost) * rate.
                            saleDesc = "VIP会员不享受活动优惠";
                            saleDiscount = 0;
                            Map<String, Object> map_SaleDiscount = mapList.get(4);
                            map_SaleDiscount.put("value", saleDesc);
                            computePayAccount();
                            adapter.notifyDataSetChanged();
                        }
                    });
                }else{
                    // Non-members query the sale rule for this client and amount, and the reply
                    // goes through handler_FindSaleDiscount.
                    Map<String, String> paras = new HashMap<String, String>();
                    paras.put("action", "findSaleDiscount");
                    paras.put("client",client);
                    paras.put("orderAccount",String.valueOf(orderAccount));
                    String resultStr = HttpUtils.URLGet(URL_ORDER, paras, "utf-8");
                    Message msg = new Message();
                    msg.obj = resultStr;
                    handler_FindSaleDiscount.sendMessage(msg);
                }
            }
        });
        thread_FindSaleDiscount.start();
    }
    /**
     * Prefills payment method and address from the first entry of the user's address log, so the
     * user may submit without opening either dialog.
     */
    Handler handler_FindAddressLog = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String resultStr = (String) msg.obj;
            try
            {
                JSONObject jsonObject = new JSONObject(resultStr);
                if(jsonObject.getString("result").equals("success"))
                {
                    JSONArray jsonArray = jsonObject.getJSONArray("list");
                    // An empty log changes nothing, and rows 7 and 8 keep their prompt text.
                    if(jsonArray.length() > 0)
                    {
                        JSONObject object = jsonArray.getJSONObject(0);
                        // An existing choice is not replaced with a new object; its fields are
                        // overwritten with the log values.
                        if(choosedPayWay == null)
                        {
                            choosedPayWay = new PayWay();
                        }
                        choosedPayWay.setId(object.getString("PayWay"));
                        choosedPayWay.setName(object.getString("PayWayName"));
                        // Writes the prefilled values into rows 7 and 8 in the same formats the
                        // dialogs use.
                        Map<String, Object> map = mapList.get(7);
                        map.put("value", choosedPayWay.getName());
                        if (choosedAddress == null)
                        {
                            choosedAddress = new Address();
                        }
                        // Only id, uptown, uptown name, consignee and phone are filled, which
                        // covers every field that the confirm button puts into the bundle.
                        choosedAddress.setId(object.getString("Address"));
                        choosedAddress.setUptown(object.getString("Uptown"));
                        choosedAddress.setUptownName(object.getString("UptownName"));
                        choosedAddress.setConsignee(object.getString("Consignee"));
                        choosedAddress.setTel(object.getString("Tel"));
                        map = mapList.get(8);
                        map.put("value", object.getString("UptownName") + "-" + object.getString("Consignee"));
                        adapter.notifyDataSetChanged();
                    }

                }
            }
            catch (Exception ex) {}
        }
    };
    /**
     * Started from onViewCreated alongside the other lookups, with no ordering between this one
     * and them.
     */
    private void findAddressLog(final String client)
    {
        Thread thread_FindAddressLog = new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> paras = new HashMap<String, String>();
                paras.put("action", "findAddressLogByClient");
                paras.put("client",client);
                String resultStr = HttpUtils.URLGet(URL_ORDER, paras, "utf-8");
                Message msg = new Message();
                msg.obj = resultStr;
                handler_FindAddressLog.sendMessage(msg);
            }
        });
        thread_FindAddressLog.start();
    }

    /**
     * Writes the payable amount into row 5 as a formatted string, replacing the float placed there
     * by bindShowData.
     */
    private void computePayAccount()
    {
        Map<String, Object> map_OrderAccount = mapList.get(5);
        // Shipping is added and the sale amount taken off before the member rate applies, e.g.
        // (100 + 5 - 10) * 0.9 = 85.5.
        orderAccount = (goodsTotal + shipCost - saleDiscount) * memberDiscountRate;
        // Uses the default locale because the text is only displayed; 85.5 shows as "85.50".
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        map_OrderAccount.put("value",decimalFormat.format(orderAccount));
    }
}
