/*
 * Confirms an order before payment. It fills a summary screen from the totals, pay way, dispatch
 * time and address passed in its arguments, and once a dialog is confirmed it sends an addNewOrder
 * request from a background thread. The reply goes to a Handler, which on success hands the new
 * order number to a payment screen chosen by the pay way id. That screen is either an activity
 * started for a result or a card-pay fragment added on top. onActivityResult then closes this
 * screen and OrderAccountFragment, shows CartFragment and clears the user's cart. Fields set by
 * findBundle are read later by the request thread and by the Handler.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvivan.ntcc.R;
import com.velvivan.ntcc.cart.CartFragment;
import com.velvivan.ntcc.modal.Address;
import com.velvivan.ntcc.modal.PayWay;
import com.velvivan.ntcc.modal.UserInfo;
import com.velvivan.ntcc.util.HttpUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import pay.alipay.AlipayActivity;
import pay.cardPay.CardPayFragment;
import pay.wxpay.WechatPayActivity;

public class OrderSureFragment extends Fragment {

    TextView txtGoodsTotal;
    TextView txtShipCost;
    TextView txtRealPay;
    TextView txtPayWay;
    TextView txtDispatchTime;
    TextView txtUptown;
    TextView txtConsignee;
    TextView txtTel;

    /**
     * Discount values taken as strings from the arguments and forwarded unchanged in the order
     * request.
     */
    String memberDiscount;
    String saleDiscount;

    Button btnSurePay;

    ImageView imgBack;

    private float goodsTotal;
    private float shipCost;
    /**
     * Amount to pay, read from the orderAccount argument; it is sent with the order and rounded to
     * two places for the payment screens.
     */
    private float orderAccount;
    private PayWay payWay = new PayWay();
    private String dispatchTime;
    private Address address = new Address();

    final String URL_ORDER = "https://api.shop.example:9001/order/order.ashx";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_order_sure,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // init must run first because findBundle writes straight into the text views that init
        // looks up.
        init();
        findBundle();
    }

    private void init(){

        // Every view here is found through the activity's containerCart, so this fragment has to
        // be attached there with its layout in place.
        txtGoodsTotal = (TextView) getActivity().findViewById(R.id.containerCart).findViewById(R.id.txtGoodsTotal);
        txtShipCost = (TextView) getActivity().findViewById(R.id.containerCart).findViewById(R.id.txtShipCost);
        txtRealPay = (TextView) getActivity().findViewById(R.id.containerCart).findViewById(R.id.txtRealPay);
        txtPayWay = (TextView) getActivity().findViewById(R.id.containerCart).findViewById(R.id.txtPayWay);
        txtDispatchTime = (TextView) getActivity().findViewById(R.id.containerCart).findViewById(R.id.txtDispatchTime);
        txtUptown = (TextView) getActivity().findViewById(R.id.containerCart).findViewById(R.id.txtUptown);
        txtConsignee = (TextView) getActivity().findViewById(R.id.containerCart).findViewById(R.id.txtConsignee);
        txtTel = (TextView) getActivity().findViewById(R.id.containerCart).findViewById(R.id.txtTel);

        imgBack = (ImageView) getActivity().findViewById(R.id.containerCart).findViewById(R.id.imgBack_OrderSure);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回支付设置界面
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                // Back reveals OrderAccountFragment, which must still be in the manager under that
                // tag, hidden rather than removed, and drops this fragment in the same
                // transaction.
                Fragment fragment = getFragmentManager().findFragmentByTag("OrderAccountFragment");
                fragmentTransaction.show(fragment);

                Fragment currentFragment = getFragmentManager().findFragmentByTag(getTag());
                fragmentTransaction.remove(currentFragment);
                fragmentTransaction.commit();
            }
        });

        btnSurePay = (Button) getActivity().findViewById(R.id.containerCart).findViewById(R.id.btnSurePay);
        btnSurePay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Nothing is sent until the positive button is pressed; the negative button has no
                // listener and only dismisses the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("鲜蔬提示");
                builder.setMessage("您确定要付款吗?");
                builder.setNegativeButton("取消",null);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        Thread thread_AddOrder = new Thread(new Runnable() {
                            @Override
                            public void run() {

                                Map<String,String> paras = new HashMap<String, String>();

                                paras.put("action","addNewOrder");
                                // String.valueOf on the float, so 25.5f becomes "25.5"; the values
                                // sent are the ones findBundle stored, read here from the worker
                                // thread.
                                paras.put("orderAccount",String.valueOf(orderAccount));
                                // The client id comes from the UserInfo singleton, so a user must
                                // be set there before paying.
                                paras.put("client", UserInfo.getInstance().getUserId());
                                paras.put("address",address.getId());
                                paras.put("payWay",payWay.getId());
                                paras.put("dispatchTime",dispatchTime);
                                paras.put("orderSource","android");
                                paras.put("memberDiscount",memberDiscount);
                                paras.put("saleDiscount",saleDiscount);

                                // Runs on the worker thread because the request blocks; the raw
                                // reply and the chosen pay way id travel to the Handler in a
                                // Bundle.
                                String resultStr = HttpUtils.URLGet(URL_ORDER,paras,"utf-8");

                                Bundle bundle = new Bundle();
                                bundle.putString("resultStr",resultStr);
                                bundle.putString("payWay",payWay.getId());
                                Message msg = new Message();
                                msg.setData(bundle);
                                handler_AddOrder.sendMessage(msg);
                            }
                        });
                        thread_AddOrder.start();
                    }
                });
                builder.create().show();

            }
        });
    }

    private void findBundle(){

        // Missing keys do not fail: getFloat gives 0 for an absent key and getString gives null.
        goodsTotal = getArguments().getFloat("goodsTotal");
        shipCost = getArguments().getFloat("shipCost");
        payWay.setId(getArguments().getString("payWay"));
        payWay.setName(getArguments().getString("payWayName"));
        dispatchTime = getArguments().getString("dispatchTime");
        address.setId(getArguments().getString("addressId"));
        address.setUptown(getArguments().getString("uptown"));
        address.setUptownName(getArguments().getString("uptownName"));
        address.setConsignee(getArguments().getString("consignee"));
        address.setTel(getArguments().getString("tel"));

        // Totals are shown with String.valueOf, so 3.5f appears as "3.5", while the pay amount
        // below is padded to two places.
        txtGoodsTotal.setText(String.valueOf(goodsTotal));
        txtShipCost.setText(String.valueOf(shipCost));
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        orderAccount = getArguments().getFloat("orderAccount");
        // Uses the default locale, so 18.5f is shown as "18.50" with the device's decimal
        // separator.
        txtRealPay.setText(decimalFormat.format(getArguments().getFloat("orderAccount")));
        txtPayWay.setText(payWay.getName());
        txtDispatchTime.setText(dispatchTime);
        txtUptown.setText(address.getUptownName());
        txtConsignee.setText(address.getConsignee());
        txtTel.setText(address.getTel());

        memberDiscount = getArguments().getString("memberDiscount");
        saleDiscount = getArguments().getString("saleDiscount");
    }

    Handler handler_AddOrder = new Handler(){
        @Override
        public void handleMessage(Message msg) {

            // This local pay way id was copied into the message when the request was sent, and it
            // shadows the payWay field.
            String payWay = msg.getData().getString("payWay");
            String resultStr = msg.getData().getString("resultStr");

            try{
                JSONObject jsonObject = new JSONObject(resultStr);
                // The reply must be JSON with a result field, plus order_sn when the result is
                // success; any other result and any parse error both end in the same toast.
                if(jsonObject.getString("result").equals("success")){
                    // order_sn is the server-assigned order number handed to whichever payment
                    // screen is opened.
                    String order_sn = jsonObject.getString("order_sn");
                    // Only the ids 001, 002 and 003 are handled; with any other id the order is
                    // created but no payment screen opens.
                    switch(payWay){
                        case "001":{//微信
                            Intent intent = new Intent();
                            intent.setClass(getActivity(),WechatPayActivity.class);

                            Bundle bundle = new Bundle();
                            bundle.putString("orderType","鲜蔬网购物订单");
                            bundle.putString("orderNo",order_sn);
                            // Locale.US forces a dot separator so Float.valueOf can parse the text
                            // back; for example 7.126f formats as "7.13" and is passed on as
                            // 7.13f.
                            DecimalFormat decimalFormat = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
                            bundle.putFloat("orderAccount",Float.valueOf(decimalFormat.format(orderAccount)));
                            bundle.putString("orderDesc","鲜蔬网购物");

                            intent.putExtras(bundle);
                            // Request code 1 is not checked in onActivityResult, which switches on
                            // the result code instead.
                            startActivityForResult(intent,1);
                        }break;

                        case "002":{//支付宝
                            Intent intent = new Intent();
                            intent.setClass(getActivity(),AlipayActivity.class);

                            Bundle bundle = new Bundle();
                            bundle.putString("orderType","鲜蔬网购物订单");
                            bundle.putString("orderNo",order_sn);
                            DecimalFormat decimalFormat = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
                            bundle.putFloat("orderAccount",Float.valueOf( decimalFormat.format(orderAccount)));
                            bundle.putString("orderDesc","鲜蔬网购物");

                            intent.putExtras(bundle);
                            startActivityForResult(intent,1);
                        }break;

                        case "003":{//银行卡
                            // The card path stays in this activity as a fragment, so no
                            // onActivityResult call follows from it.
                            CardPayFragment cardPayFragment = new CardPayFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("orderType","鲜蔬网购物订单");
                            bundle.putString("orderNo",order_sn);
                            DecimalFormat decimalFormat = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
                            bundle.putFloat("orderAccount",Float.valueOf(decimalFormat.format(orderAccount)));
                            bundle.putString("orderDesc","鲜蔬网购物");
                            // Passes this fragment's tag under src to the card-pay fragment.
                            bundle.putString("src",getTag());

                            cardPayFragment.setArguments(bundle);

                            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                            // Added over this fragment in containerCart without hiding or removing
                            // it.
                            fragmentTransaction.add(R.id.containerCart,cardPayFragment,"CardPayFragment");
                            fragmentTransaction.commit();
                        }break;

                    }
                }else{
                    Toast.makeText(getActivity(),"后台出错",Toast.LENGTH_SHORT).show();
                }
            }catch (Exception e){
                Toast.makeText(getActivity(),"后台出错",Toast.LENGTH_SHORT).show();
            }
        }
    };

    //WechatPayActivity、AlipayActivity返回结果
    @Override
    public void onActivityResult(int requestCode, final int resultCode, Intent data) {
        // Without result data there is nothing to act on, for example when the payment activity
        // finishes without setting a result intent.
        if (data == null) return;
        String noticeType = data.getStringExtra("noticeType");
        Log.i("tag",noticeType);
        // Only result code 1 is acted on; every other code falls to default and leaves the screens
        // as they are.
        switch (resultCode){

            case 1:{
                // Both cancelPay and paySuccess close the order screens, show the cart and clear
                // it, because addNewOrder already created the order before payment began; other
                // notice types do nothing.
                switch (noticeType){
                    case "cancelPay":{//用户取消支付

                        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                        Fragment orderSureFragment = getFragmentManager().findFragmentByTag(getTag());
                        fragmentTransaction.remove(orderSureFragment);

                        Fragment orderAccountFragment = getFragmentManager().findFragmentByTag("OrderAccountFragment");
                        fragmentTransaction.remove(orderAccountFragment);

                        CartFragment cartFragment = (CartFragment) getFragmentManager().findFragmentByTag("CartFragment");
                        fragmentTransaction.show(cartFragment);
                        fragmentTransaction.commit();
                        // Called right after commit, which only schedules the transaction, so the
                        // cart is cleared through the fragment instance while the show is still
                        // pending.
                        cartFragment.clearCart(UserInfo.getInstance().getUserId());

                        Toast.makeText(getActivity(),"付款取消,您可以在我的订单中重新支付",Toast.LENGTH_SHORT).show();
                    }break;

                    case "paySuccess":{//支付成功

                        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                        Fragment orderSureFragment = getFragmentManager().findFragmentByTag("OrderSureFragment");
                        fragmentTransaction.remove(orderSureFragment);

                        Fragment orderAccountFragment = getFragmentManager().findFragmentByTag("OrderAccountFragment");
                        fragmentTransaction.remove(orderAccountFragment);

                        CartFragment cartFragment = (CartFragment) getFragmentManager().findFragmentByTag("CartFragment");
                        fragmentTransaction.show(cartFragment);
                        fragmentTransaction.commit();
                        cartFragment.clearCart(UserInfo.getInstance().getUserId());

                        Toast.makeText(getActivity(),"订单支付成功,感谢您选择鲜蔬网!",Toast.LENGTH_SHORT).show();

                    }break;
                }
            }break;
            default:
                break;
        }
    }
}
