/*
 * Drives the order confirmation screen, starting from a cart that arrives as a JSON argument. On
 * view creation it totals the goods, then starts two worker threads: one fetches the shipping cost
 * and one fetches the client's last address and pay way. Their responses come back through
 * Handlers, which update the shared fields and refresh a fixed seven-row list. Chooser fragments
 * for address, dispatch time, pay way and coupon report back through the public onChoose/onCancel
 * methods. Submitting posts the order and sends the returned order number to a payment screen
 * picked by the pay way id.
 */
package com.velvivan.ntcc.order;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.address.ChooseAddressFragment;
import com.velvivan.ntcc.cart.CartFragment;
import com.velvivan.ntcc.coupon.CouponFragment;
import com.velvivan.ntcc.dispatchTime.ChooseDispatchTimeFragment;
import com.velvivan.ntcc.modal.Address;
import com.velvivan.ntcc.modal.Area;
import com.velvivan.ntcc.modal.CartGoods;
import com.velvivan.ntcc.modal.City;
import com.velvivan.ntcc.modal.Coupon;
import com.velvivan.ntcc.modal.DispatchTime;
import com.velvivan.ntcc.modal.ExpressCost;
import com.velvivan.ntcc.modal.PayWay;
import com.velvivan.ntcc.modal.Uptown;
import com.velvivan.ntcc.payWay.ChoosePayWayFragment;
import com.velvivan.ntcc.util.HttpUtils;
import com.velvivan.ntcc.util.SharedPreferenceHelper;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;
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
import pay.wxpay.WechatPayActivity;

/**
 * Both the back button and onActivityResult expect a fragment tagged "CartFragment" in the same
 * FragmentManager, and show it again when this one removes itself.
 */
public class OrderCostFragment extends Fragment{
    /**
     * The root view inflated in onCreateView; init finds every child view through it, so init can
     * only run once the view has been created.
     */
    View currentView;
    SharedPreferenceHelper sharedPreferenceHelper;
    ImageView imgBack;
    /**
     * Made visible whenever a chooser fragment is added into containerView, and hidden again by
     * tapping it or by any onChoose/onCancel callback.
     */
    View maskView;
    View contailerView;
    ListView listOrder;
    TextView txtPayCost;
    Button btnSubmit;

    /**
     * Reached after a pay activity started with startActivityForResult(intent,1) in
     * handler_SubmitOrder finishes. The switch is on resultCode, not requestCode, and only result
     * code 1 is handled. That result must carry a "noticeType" extra. Both known notice types
     * remove this fragment, show CartFragment and refresh its goods, and differ only in the toast
     * text. Any other notice type leaves the transaction uncommitted, so nothing changes.
     */
    public void onActivityResult(int requestCode,int resultCode,Intent data)
    {
        super.onActivityResult(requestCode,resultCode,data);
        switch (resultCode)
        {
            case 1:
            {
                String noticeType=data.getExtras().getString("noticeType");
                FragmentManager fragmentManager=getFragmentManager();
                FragmentTransaction ft=fragmentManager.beginTransaction();
                switch (noticeType)
                {
                    case "paySuccess":
                        ft.remove(this);
                        CartFragment cartFragment= (CartFragment) fragmentManager.findFragmentByTag("CartFragment");
                        ft.show(cartFragment);
                        ft.commit();
                        // commit only schedules the transaction, so this refresh runs before the
                        // show and remove take effect.
                        cartFragment.findCartGoods();
                        Toast.makeText(getActivity(),"您的订单支付成功",Toast.LENGTH_SHORT).show();
                        break;
                    case "cancelPay":
                        ft.remove(this);
                        cartFragment= (CartFragment) fragmentManager.findFragmentByTag("CartFragment");
                        ft.show(cartFragment);
                        ft.commit();
                        cartFragment.findCartGoods();
                        Toast.makeText(getActivity(),"订单支付取消",Toast.LENGTH_SHORT).show();
                        break;
                }
                break;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        currentView=inflater.inflate(R.layout.activity_order_cost,container,false);
        return currentView;
    }

    /**
     * The call order matters. init creates sharedPreferenceHelper, which the address-log thread
     * reads, and finds the views the handlers update. getCartGoods must run before findExpressCost
     * because it sets goodsCost.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        init();
        getCartGoods();
        // goodsCost is passed by value into a final parameter, so the request uses the total as
        // computed at this moment.
        findExpressCost(goodsCost);
        findAddressLog();
    }

    /**
     * Starts as an empty list so that both adapters report zero goods until getCartGoods replaces
     * it.
     */
    ArrayList<CartGoods> cartGoodsList=new ArrayList<>();
    private void getCartGoods()
    {
        // The arguments are required to hold "cartGoodsList" as a JSON array of CartGoods. The
        // TypeToken keeps the generic element type, which Gson needs to build CartGoods objects
        // instead of maps.
        Bundle bundle=getArguments();
        String cartGoodsStr=bundle.getString("cartGoodsList");
        Type type=new TypeToken<ArrayList<CartGoods>>(){}.getType();
        cartGoodsList=new Gson().fromJson(cartGoodsStr,type);
        computeGoodsCost();
    }

    float goodsCost;
    /**
     * Sums nums × price over every cart line in float. For example, 2 × 3.5 plus 1 × 10 gives
     * 17.0. An empty list gives 0.
     */
    void computeGoodsCost()
    {
        float cost=0;
        for (CartGoods cartGoods : cartGoodsList)
        {
            cost+=cartGoods.getNums()*cartGoods.getPrice();
        }
        goodsCost=cost;
    }

    private void init()
    {
        try {
            // Reads the "userInfo" preferences, whose "userId" the address-log and submit requests
            // send as the client. If construction throws, the field stays null.
            sharedPreferenceHelper=new SharedPreferenceHelper(getActivity(),"userInfo");
        }catch (Exception e)
        {}
        imgBack= (ImageView)currentView.findViewById(R.id.imgBack);
        // Returns to the cart without refreshing it, which differs from the payment outcomes in
        // onActivityResult.
        imgBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                FragmentManager fragmentManager=getFragmentManager();
                FragmentTransaction ft=fragmentManager.beginTransaction();
                ft.remove(OrderCostFragment.this);
                ft.show(fragmentManager.findFragmentByTag("CartFragment"));
                ft.commit();
            }
        });

        //maskView
        maskView=currentView.findViewById(R.id.maskView);
        // Tapping the mask only hides it; a chooser fragment already added to containerView stays
        // where it is.
        maskView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                view.setVisibility(View.INVISIBLE);
            }
        });
        //contailerView
        contailerView=currentView.findViewById(R.id.containerView);
        // The empty listener makes the container clickable, so taps inside it are consumed and do
        // not fall through to the views beneath.
        contailerView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

            }
        });

        //listOrder
        listOrder= (ListView)currentView.findViewById(R.id.listOrder);
        listOrder.setAdapter(orderAdapter);
        listOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Positions match OrderAdapter's rows. Positions 3, 4 and 5 (goods, shipping and goods
            // total) have no click action.
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                FragmentManager fragmentManager=getFragmentManager();
                switch (i)
                {
                    case 0://收货地址
                    {
                        maskView.setVisibility(View.VISIBLE);
                        ChooseAddressFragment chooseAddressFragment=new ChooseAddressFragment();
                        FragmentTransaction ft=fragmentManager.beginTransaction();
                        ft.add(R.id.containerView,chooseAddressFragment,"ChooseAddressFragment");
                        ft.commit();
                        break;
                    }
                    case 1://配送时间
                    {
                        // Dispatch time needs an address first, because the address is serialised
                        // to JSON and passed as the chooser's argument.
                        if(address==null)
                        {
                            Toast.makeText(getActivity(),"请选中收货地址",Toast.LENGTH_SHORT).show();
                            break;
                        }
                        maskView.setVisibility(View.VISIBLE);
                        ChooseDispatchTimeFragment chooseDispatchTimeFragment=new ChooseDispatchTimeFragment();
                        Bundle bundle=new Bundle();
                        bundle.putString("address",new Gson().toJson(address));
                        chooseDispatchTimeFragment.setArguments(bundle);

                        FragmentTransaction ft=fragmentManager.beginTransaction();
                        ft.add(R.id.containerView,chooseDispatchTimeFragment,"ChooseDispatchTimeFragment");
                        ft.commit();
                        break;
                    }
                    case 2://支付方式
                    {
                        maskView.setVisibility(View.VISIBLE);
                        ChoosePayWayFragment choosePayWayFragment=new ChoosePayWayFragment();
                        FragmentTransaction ft=fragmentManager.beginTransaction();
                        ft.add(R.id.containerView,choosePayWayFragment,"ChoosePayWayFragment");
                        ft.commit();
                        break;
                    }
                    // The coupon row works differently from the overlay choosers. It hides this
                    // fragment and adds CouponFragment into tabCart, passing this fragment's tag
                    // as "src" and the current goodsCost.
                    case 6://优惠券
                    {
                        FragmentTransaction ft=  fragmentManager.beginTransaction();
                        ft.hide(OrderCostFragment.this);

                        CouponFragment couponFragment=new CouponFragment();
                        Bundle bundle=new Bundle();
                        bundle.putString("src",getTag());
                        bundle.putFloat("goodsCost",goodsCost);
                        couponFragment.setArguments(bundle);
                        ft.add(R.id.tabCart,couponFragment,"CouponFragment");
                        ft.commit();
                        break;
                    }
                }
            }
        });

        //txtPayCost
        txtPayCost= (TextView)currentView.findViewById(R.id.txtPayCost);

        //btnSubmit
        btnSubmit= (Button)currentView.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Checks run in a fixed order: address, dispatch time, pay way, then shipping
                // cost. expressCost stays null until handler_FindExpressCost has parsed a
                // response. Only when all four are set does a confirmation dialog appear; its
                // negative button just dismisses it.
                if(address==null)
                {
                    Toast.makeText(getActivity(),"请选择收货地址",Toast.LENGTH_SHORT).show();
                }
                else if(dispatchTime==null)
                {
                    Toast.makeText(getActivity(),"请选择配送时间",Toast.LENGTH_SHORT).show();
                }
                else if(payWay==null)
                {
                    Toast.makeText(getActivity(),"请选择支付方式",Toast.LENGTH_SHORT).show();
                }
                else if(expressCost==null)
                {
                    Toast.makeText(getActivity(),"后台出错",Toast.LENGTH_SHORT).show();
                }
                else
                {
                    AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
                    builder.setTitle("提示");
                    builder.setMessage("您确定要提交订单吗");
                    builder.setNegativeButton("取消",null);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            submitOrder();
                        }
                    });
                    builder.create().show();
                }
            }
        });
    }

    Address address;
    ExpressCost expressCost;
    DispatchTime dispatchTime;
    PayWay payWay;
    Coupon choosedCoupon;
    float payCost;
    int discountCost;
    OrderAdapter orderAdapter=new OrderAdapter();
    /**
     * Always shows seven rows, and each position maps to one piece of order state. getView ignores
     * the recycled view and inflates both cell layouts on every call before choosing one.
     */
    class OrderAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return 7;
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Used by the goods row to give the nested list room for every item. For example, a
            // 1080-pixel screen with 3 goods gives 1080/5 × 3 = 648 pixels.
            int screenWidth=getResources().getDisplayMetrics().widthPixels;

            // Placeholder that is returned only if the position matches no case; with a count of
            // 7, every position from 0 to 6 has a case.
            View myView=new View(getActivity());

            View cell1=getActivity().getLayoutInflater().inflate(R.layout.activity_list_cell2,viewGroup,false);
            TextView txtTitle=(TextView)cell1.findViewById(R.id.txtTitle);
            TextView txtSubTitle=(TextView)cell1.findViewById(R.id.txtSubTitle);

            View cell2=getActivity().getLayoutInflater().inflate(R.layout.activity_list_cell3,viewGroup,false);

            switch (i)
            {
                case 0://收货地址
                {
                    if(address==null)
                    {
                        myView=cell1;
                        txtTitle.setText("收货地址");
                        txtSubTitle.setText("请选择");
                    }
                    else {
                        // This layout is inflated with a null parent, so its root layout
                        // attributes are not applied.
                        myView=getActivity().getLayoutInflater().inflate(R.layout.activity_address_cell,null);
                        TextView txtConsignee= (TextView)myView.findViewById(R.id.txtConsignee);
                        txtConsignee.setText(address.getConsignee());
                        TextView txtTel= (TextView)myView.findViewById(R.id.txtTel);
                        txtTel.setText(address.getTel());
                        TextView txtCity= (TextView)myView.findViewById(R.id.txtCity);
                        txtCity.setText(address.getCity().getName());
                        TextView txtArea= (TextView)myView.findViewById(R.id.txtArea);
                        txtArea.setText(address.getArea().getName());
                        TextView txtUptown= (TextView)myView.findViewById(R.id.txtUptown);
                        txtUptown.setText(address.getUptown().getName());
                        TextView txtDetailAddress= (TextView)myView.findViewById(R.id.txtDetailAddress);
                        ImageView imgPic= (ImageView) myView.findViewById(R.id.imgPic);
                        imgPic.setImageDrawable(getResources().getDrawable(R.drawable.cell_choosed1));

                        txtDetailAddress.setText(address.getDetailAddress());
                    }
                    break;
                }
                case 1://配送时间
                {
                    myView=cell1;
                    txtTitle.setText("配送时间");
                    if(dispatchTime==null)
                    {
                        txtSubTitle.setText("请选择");
                    }
                    else {
                        txtSubTitle.setText(dispatchTime.getName());
                    }
                    break;
                }
                case 2://payWay
                {
                    myView=cell1;
                    txtTitle.setText("支付方式");
                    if(payWay==null)
                    {
                        txtSubTitle.setText("请选择");
                    }
                    else {
                        txtSubTitle.setText(payWay.getName());
                    }
                    break;
                }
                case 3://商品列表
                {
                    myView=cell2;
                    ListView listContent=(ListView)myView.findViewById(R.id.listContent);
                    // cell2 was inflated with the list as parent, so it has layout params whose
                    // height can be set. The height is screenWidth/5 per goods line, matching the
                    // fixed row height in CartGoodsAdapter.
                    myView.getLayoutParams().height=screenWidth/5*cartGoodsList.size();
                    listContent.setAdapter(cartGoodsAdapter);
                    break;
                }
                case 4://运费
                {
                    myView=cell1;
                    if(expressCost==null)
                    {
                        txtTitle.setText("运费");
                        txtSubTitle.setText("--");
                    }
                    else
                    {
                        // The shipping description goes in the title and the integer cost in the
                        // subtitle.
                        txtTitle.setText(String.format("运费(%s)",expressCost.getDesc()));
                        txtSubTitle.setText(String.valueOf(expressCost.getCost()));
                    }

                    break;
                }
                case 5://商品金额
                {
                    myView=cell1;
                    txtTitle.setText("商品总金额");
                    // Unlike the request parameters, this display format uses the default locale.
                    txtSubTitle.setText(String.format("%.2f",goodsCost));
                    break;
                }
                case 6://优惠卷
                {
                    myView=cell1;
                    txtTitle.setText("优惠券");
                    if(choosedCoupon==null)
                    {
                        txtSubTitle.setText("请选择");
                    }
                    else
                    {
                        txtSubTitle.setText(choosedCoupon.getName());
                    }
                    break;
                }
            }

            return  myView;
        }
    }

    CartGoodsAdapter cartGoodsAdapter=new CartGoodsAdapter();
    /**
     * Supplies the goods list nested in row 3 of OrderAdapter, one row per cart line, each
     * screenWidth/5 tall.
     */
    class CartGoodsAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return cartGoodsList.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            CartGoods cartGoods= cartGoodsList.get(i);
            int screenWidth=getResources().getDisplayMetrics().widthPixels;
            View myView=getActivity().getLayoutInflater().inflate(R.layout.activity_order_goods_cell,viewGroup,false);
            myView.getLayoutParams().height=screenWidth/5;
            ImageView imgPic=(ImageView)myView.findViewById(R.id.imgPic);

            // Picasso loads the picture from the item's pic value asynchronously into the row's
            // image view.
            Picasso.with(getActivity()).load(cartGoods.getPic()).into(imgPic);

            TextView txtName=(TextView)myView.findViewById(R.id.txtName);
            txtName.setText(cartGoods.getName());
            TextView txtPrice=(TextView)myView.findViewById(R.id.txtPrice);
            txtPrice.setText(String.format("%.2f",cartGoods.getPrice()));
            TextView txtNums=(TextView)myView.findViewById(R.id.txtNums);
            txtNums.setText(String.format("%d",cartGoods.getNums()));
            TextView txtAccount=(TextView)myView.findViewById(R.id.txtAccount);
            // Line total, for example 3.5 × 2 shown as "7.00".
            txtAccount.setText(String.format("%.2f",cartGoods.getPrice()*cartGoods.getNums()));

            return myView;
        }
    }

    /**
     * One endpoint serves all three requests; the "action" parameter selects the operation on the
     * server.
     */
    final  String URL_ORDER = "https://api.shop.example:9001/order/order.ashx";

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment, so
     * UI work in handleMessage runs there and not on the worker thread.
     */
    Handler handler_SubmitOrder=new Handler()
    {
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            String resultStr= msg.getData().getString("resultStr");
            try
            {
                JSONObject jsonObject=new JSONObject(resultStr);
                // On "success" the response must also hold order_sn. The pay way id then selects
                // the payment route: "001" goes to WechatPayActivity, "002" to AlipayActivity and
                // "003" to CardPayFragment. Any other id does nothing.
                if (jsonObject.getString("result").equals("success"))
                {
                    String order_sn= jsonObject.getString("order_sn");
                    Intent intent;
                    Bundle bundle;
                    switch (payWay.getId())
                    {
                        case "001":
                            intent=new Intent();
                            intent.setClass(getActivity(),WechatPayActivity.class);

                            bundle=new Bundle();
                            bundle.putString("orderType","示例商城购物订单");
                            bundle.putString("orderNo",order_sn);
                            // Rounds payCost to two decimals with US symbols so the separator is
                            // always "." and Float.valueOf can parse it. For example, 23.456
                            // becomes "23.46" and then 23.46.
                            DecimalFormat decimalFormat=new DecimalFormat("0.00",new DecimalFormatSymbols(Locale.US));
                            bundle.putFloat("orderAccount",Float.valueOf(decimalFormat.format(payCost)));
                            bundle.putString("orderDesc","示例商城购物");
                            intent.putExtras(bundle);

                            startActivityForResult(intent,1);
                            break;
                        case "002":
                            intent=new Intent();
                            intent.setClass(getActivity(),AlipayActivity.class);

                            bundle=new Bundle();
                            bundle.putString("orderType","示例商城购物订单");
                            bundle.putString("orderNo",order_sn);
                            decimalFormat=new DecimalFormat("0.00",new DecimalFormatSymbols(Locale.US));
                            bundle.putFloat("orderAccount",Float.valueOf(decimalFormat.format(payCost)));
                            bundle.putString("orderDesc","示例商城购物");
                            intent.putExtras(bundle);

                           startActivityForResult(intent,1);
                            break;
                        // Card payment is a fragment, not an activity, so onActivityResult is
                        // never reached for it. Like the coupon screen, it hides this fragment and
                        // receives this fragment's tag as "src".
                        case "003":
                            CardPayFragment cardPayFragment=new CardPayFragment();

                            bundle=new Bundle();
                            bundle.putString("orderType","示例商城购物订单");
                            bundle.putString("orderNo",order_sn);
                            decimalFormat=new DecimalFormat("0.00",new DecimalFormatSymbols(Locale.US));
                            bundle.putFloat("orderAccount",Float.valueOf(decimalFormat.format(payCost)));
                            bundle.putString("orderDesc","示例商城购物");
                            bundle.putString("src",getTag());

                            cardPayFragment.setArguments(bundle);

                            FragmentTransaction ft=  getFragmentManager().beginTransaction();
                            ft.hide(OrderCostFragment.this);
                            ft.add(R.id.tabCart,cardPayFragment,"CardPayFragment");
                            ft.commit();
                            break;
                    }
                }
                else
                {
                    // A non-success response must carry "errorMsg", which is shown as is.
                    String errorMessage=jsonObject.getString("errorMsg");
                    Toast.makeText(getActivity(),errorMessage,Toast.LENGTH_SHORT).show();
                }
            }
            catch (Exception e)
            {
                Toast.makeText(getActivity(),"后台出错",Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * Reads an integer "expressCost" and a text "expressDesc" and sets payCost to goodsCost plus
     * that cost. For example, 17.0 + 5 gives 22.0, shown as "22.00". A parse failure leaves the
     * screen as it was.
     */
    Handler handler_FindExpressCost=new Handler()
    {
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            String resultStr= msg.getData().getString("resultStr");
            try
            {
                JSONObject jsonObject=new JSONObject(resultStr);

                expressCost=new ExpressCost();

                expressCost.setCost(jsonObject.getInt("expressCost"));
                expressCost.setDesc(jsonObject.getString("expressDesc"));
                payCost=goodsCost+expressCost.getCost();
                txtPayCost.setText(String.format("%.2f",payCost));

                orderAdapter.notifyDataSetChanged();
            }
            catch (Exception e)
            {

            }
        }
    };
    /**
     * Each entry in "list" replaces both address and payWay, so the last entry wins. An empty list
     * leaves both untouched. The address id comes from the "Address" key.
     */
    Handler handler_FindAddressLog=new Handler()
    {
        public void handleMessage(Message msg)
        {
            String resultStr=msg.getData().getString("resultStr");
            try {
                JSONObject jsonObject=new JSONObject(resultStr);
                JSONArray jsonArray=jsonObject.getJSONArray("list");
                JSONObject object;

                for(int i=0;i<jsonArray.length();i++)
                {
                    object=jsonArray.getJSONObject(i);

                    address=new Address();
                    address.setId(object.getString("Address"));
                    address.setTel(object.getString("Tel"));
                    address.setConsignee(object.getString("Consignee"));
                    City city=new City();
                    city.setId(object.getString("City"));
                    city.setName(object.getString("CityName"));
                    address.setCity(city);
                    Area area=new Area();
                    area.setId(object.getString("Area"));
                    area.setName(object.getString("AreaName"));
                    address.setArea(area);
                    Uptown uptown=new Uptown();
                    uptown.setId(object.getString("Uptown"));
                    uptown.setName(object.getString("UptownName"));
                    address.setUptown(uptown);
                    address.setDetailAddress(object.getString("DetailAddress"));

                    payWay=new PayWay();
                    payWay.setId(object.getString("PayWay"));
                    payWay.setName(object.getString("PayWayName"));
                }
                orderAdapter.notifyDataSetChanged();
            }
            catch (Exception e)
            {

            }
        }
    };

    /**
     * Runs on a worker thread and reads fields set on the main thread. Amounts go out in US
     * format; shipping and discount are sent as integers, and discountCost stays 0 unless a coupon
     * was chosen. "couponNo" is added only when a coupon is set. If URLGet throws, no message is
     * sent and the screen does not react.
     */
    void submitOrder()
    {
        Thread thread_SubmitOrder=new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String,String> paras=new HashMap<>();
                paras.put("action","addNewOrder");
                paras.put("client",sharedPreferenceHelper.getPreference("userId"));
                // Locale.US keeps "." as the decimal separator, so 22.5 is sent as "22.50".
                paras.put("orderAccount",String.format(Locale.US,"%.2f",payCost));
                paras.put("productCost",String.format(Locale.US,"%.2f",goodsCost));
                paras.put("expressCost",String.format("%d",expressCost.getCost()));
                paras.put("discountCost",String.format("%d",discountCost));

                if(choosedCoupon!=null)
                {
                    paras.put("couponNo",choosedCoupon.getNo());
                }

                paras.put("address",address.getId());
                paras.put("payWay",payWay.getId());
                paras.put("dispatchTime",dispatchTime.getName());

                paras.put("orderSource","android");

                String packageName=getActivity().getPackageName();
                PackageInfo packageInfo=new PackageInfo();
                try {
                     // If this lookup throws, the blank PackageInfo remains, and its versionName
                     // is what gets sent as "version".
                     packageInfo=getActivity().getPackageManager().getPackageInfo(packageName,0);
                }catch (Exception e)
                {}

                paras.put("version",packageInfo.versionName);
                try {
                    String resultStr=HttpUtils.URLGet(URL_ORDER,paras,"utf-8");

                    Bundle bundle=new Bundle();
                    bundle.putString("resultStr",resultStr);
                    Message message=new Message();
                    message.setData(bundle);
                    handler_SubmitOrder.sendMessage(message);
                }
                catch (Exception e)
                {

                }
            }
        });
        thread_SubmitOrder.start();
    }

    void findExpressCost(final float goodsCost)
    {
        Thread thread_FindExpressCost=new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String,String> paras=new HashMap<>();
                paras.put("action","findExpressCost");
                // The plain %f gives six decimals, so 17.0 is sent as "17.000000".
                paras.put("orderAccount",String.format(Locale.US,"%f",goodsCost));
                try {
                    String resultStr=HttpUtils.URLGet(URL_ORDER,paras,"utf-8");

                    Bundle bundle=new Bundle();
                    bundle.putString("resultStr",resultStr);
                    Message message=new Message();
                    message.setData(bundle);
                    handler_FindExpressCost.sendMessage(message);
                }
                catch (Exception e)
                {

                }
            }
        });
        thread_FindExpressCost.start();
    }

    /**
     * Asks for the client's address log, using the userId from preferences. The parsed result can
     * prefill both the address and the pay way.
     */
    private void findAddressLog()
    {
        Thread thread_FindAddressLog=new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String,String> paras=new HashMap<>();
                paras.put("action","findAddressLogByClient");
                paras.put("client", sharedPreferenceHelper.getPreference("userId"));

                String resultStr=HttpUtils.URLGet(URL_ORDER,paras,"utf-8");

                Bundle bundle=new Bundle();
                bundle.putString("resultStr",resultStr);
                Message msg=new Message();
                msg.setData(bundle);
                handler_FindAddressLog.sendMessage(msg);
            }
        });
        thread_FindAddressLog.start();
    }

    /**
     * Called when the address chooser is dismissed without a choice; it only hides the mask.
     */
    public void onCancelChooseAddress()
    {
        maskView.setVisibility(View.INVISIBLE);
    }

    /**
     * Stores the chosen address, hides the mask and redraws the list so row 0 switches to the
     * address cell.
     */
    public void onChooseAddress(Address address)
    {
        this.address=address;
        maskView.setVisibility(View.INVISIBLE);
        orderAdapter.notifyDataSetChanged();
    }

    public void onCanceChooseDispatchTime()
    {
        maskView.setVisibility(View.INVISIBLE);
    }

    /**
     * Stores the dispatch time, whose name is what submitOrder sends to the server.
     */
    public void onChooseDispatchTime(DispatchTime chosedDispatchTime)
    {
        this.dispatchTime=chosedDispatchTime;
        maskView.setVisibility(View.INVISIBLE);
        orderAdapter.notifyDataSetChanged();
    }

    public void onCancelChoosePayWay()
    {
        maskView.setVisibility(View.INVISIBLE);
    }

    /**
     * Stores the pay way, whose id later selects the payment route in handler_SubmitOrder.
     */
    public void onChoosePayWay(PayWay choosedPayWay)
    {
        this.payWay=choosedPayWay;
        maskView.setVisibility(View.INVISIBLE);
        orderAdapter.notifyDataSetChanged();
    }

    /**
     * Called with the coupon picked on CouponFragment; the coupon must not be null. For example,
     * payCost 22.0 with coupon A (discount 5) gives 17.0. Then picking B (discount 3) adds back 5
     * and subtracts 3, giving 19.0. discountCost always holds only the latest coupon's discount.
     */
    public void onChooseCoupon(Coupon coupon)
    {
       // give back the previous coupon's discount before applying the new one
       if(choosedCoupon!=null)
       {
           payCost+=(float)choosedCoupon.getDiscountAccount();
       }

       choosedCoupon=coupon;
       payCost=payCost-(float)choosedCoupon.getDiscountAccount();
      discountCost=choosedCoupon.getDiscountAccount();
       txtPayCost.setText(String.format("%.2f",payCost));
        orderAdapter.notifyDataSetChanged();
    }
}
