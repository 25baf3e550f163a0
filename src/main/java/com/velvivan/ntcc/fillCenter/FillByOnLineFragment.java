/*
 * Lets the user pick a top-up amount and a payment route, shows the server's discount text for
 * that amount, then creates an order and opens a payment screen. init wires every button: amount
 * buttons set fillAccount and start findFillDiscount, route buttons replace payWay, and the
 * confirm dialog builds a FillOrder from both fields. Each network call runs on a plain thread and
 * posts its JSON reply as a Message to a Handler field, which parses it and updates the UI. A
 * successful order reply leads to payOrder, which starts a payment activity for a result, and
 * onActivityResult reports the outcome and asks MineFragment to reload account data.
 */
package com.velvivan.ntcc.fillCenter;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.velvivan.ntcc.R;
import com.velvivan.ntcc.mine.MineFragment;
import com.velvivan.ntcc.modal.FillOrder;
import com.velvivan.ntcc.modal.PayWay;
import com.velvivan.ntcc.util.HttpUtils;
import com.velvivan.ntcc.util.SharedPreferenceHelper;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import pay.alipay.AlipayActivity;
import pay.wxpay.WechatPayActivity;

/***
 * 在线充值
 */

public class FillByOnLineFragment extends Fragment {

    /**
     * Root view set in onCreateView; init looks up every widget through it, so init can only run
     * after onCreateView has returned.
     */
    View currentView;

    /**
     * Preference store named userInfo, opened in init; the confirm dialog and addFillOrder both
     * read the userId entry from it.
     */
    SharedPreferenceHelper sharedPreferenceHelper;

    Button btn200,btn400,btn600,btn800,btn1000,btn1500; //充值金额button

    Button btnWeChat, btnAlipay; //充值方式button

    TextView txtDiscount; //充值优惠

    /**
     * Current route; init sets a default before any tap, and every route click replaces it with a
     * new PayWay, so the confirm dialog always finds one set.
     */
    PayWay payWay; //充值方式 001 表示微信 002 表示支付宝

    /**
     * Current amount in whole units, one of the six button values; it defaults to 200 in init and
     * is sent to the server as its decimal string.
     */
    int fillAccount; //充值金额

    Button btnSure; //确认按钮

    /**
     * Endpoint for the discount lookup, called with action findDiscountInfo.
     */
    final String URL_CLIENT="https://api.shop.example:9001/client/client.ashx";

    /**
     * Endpoint for order creation, called with action addFillOrder.
     */
    String URL_ORDER="https://api.shop.example:9001/order/order.ashx";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        currentView=inflater.inflate(R.layout.activity_fill_normal,container,false);
        return currentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has assigned currentView, which every lookup in init depends on.
        init();
    }

    void init()
    {
        //获取用户登录后缓存信息
        try{
            // Any exception while opening the store is caught and ignored, so init still goes on
            // to wire all the buttons.
            sharedPreferenceHelper=new SharedPreferenceHelper(getActivity(),"userInfo");
        }catch (Exception ex){

        }

        //充值金额
        btn200=(Button) currentView.findViewById(R.id.btn200);
        // Every amount button does the same three steps: highlight itself, store its amount, and
        // request the discount text. Quick taps can start several lookups, and whichever reply the
        // handler processes last sets the text.
        btn200.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                chooseCurrentButton(v);
                fillAccount=200;
                //查找充值优惠方案
                findFillDiscount(fillAccount);
            }
        });
        btn400=(Button) currentView.findViewById(R.id.btn400);
        btn400.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                chooseCurrentButton(v);
                fillAccount=400;
                //查找充值优惠方案
                findFillDiscount(fillAccount);
            }
        });
        btn600=(Button) currentView.findViewById(R.id.btn600);
        btn600.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                chooseCurrentButton(v);
                fillAccount=600;
                //查找充值优惠方案
                findFillDiscount(fillAccount);
            }
        });
        btn800=(Button) currentView.findViewById(R.id.btn800);
        btn800.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                chooseCurrentButton(v);
                fillAccount=800;
                //查找充值优惠方案
                findFillDiscount(fillAccount);
            }
        });
        btn1000=(Button) currentView.findViewById(R.id.btn1000);
        btn1000.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                chooseCurrentButton(v);
                fillAccount=1000;
                //查找充值优惠方案
                findFillDiscount(fillAccount);
            }
        });
        btn1500=(Button) currentView.findViewById(R.id.btn1500);
        btn1500.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                chooseCurrentButton(v);
                fillAccount=1500;
                //查找充值优惠方案
                findFillDiscount(fillAccount);
            }
        });
        //充值方式
        btnWeChat=(Button) currentView.findViewById(R.id.btnWechat);
        // Only these two buttons change payWay; each builds a fresh PayWay whose id payOrder later
        // switches on.
        btnWeChat.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                chooseCurrentPayWay(v);
                payWay=new PayWay();
                payWay.setId("001");
                payWay.setName("微信");
            }
        });
        btnAlipay=(Button) currentView.findViewById(R.id.btnAlipay);
        btnAlipay.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                chooseCurrentPayWay(v);
                payWay=new PayWay();
                payWay.setId("002");
                payWay.setName("支付宝");
            }
        });
        //优惠活动
        txtDiscount=(TextView) currentView.findViewById(R.id.txtDiscount);

        //充值
        btnSure=(Button)currentView.findViewById(R.id.btnSure);
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The negative button has a null listener, so it only dismisses. The positive one
                // reads fillAccount and payWay as they are at the moment of the tap.
                AlertDialog.Builder dialog=new AlertDialog.Builder(getActivity());
                dialog.setTitle("提示");
                dialog.setMessage("您确定要充值吗?");
                dialog.setNegativeButton("取消",null);
                dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //充值
                        FillOrder fillOrder=new FillOrder();
                        // The card number is the stored userId; addFillOrder reads that same
                        // preference again for its cardNo parameter.
                        fillOrder.setCardNo(sharedPreferenceHelper.getPreference("userId"));
                        fillOrder.setAccount(fillAccount);
                        fillOrder.setPayWay(payWay);
                        addFillOrder(fillOrder);
                    }
                });
                dialog.create().show();
            }
        });

        //默认微信支付
        payWay=new PayWay();
        payWay.setId("001");
        payWay.setName("微信");

        //默认充值200元
        fillAccount=200;
        // txtDiscount is already looked up above, so the async reply for the default amount has a
        // view to write to.
        findFillDiscount(fillAccount);
    }
    /**
     * A no-argument Handler binds to the looper of the thread that constructs the fragment, so
     * replies are handled there. It expects resultStr in the data and the sent FillOrder in
     * msg.obj. Only result equal to success, with an order_sn, leads to payment; any other result,
     * bad JSON, a null string or a missing key shows the same error toast.
     */
    Handler handler_AddFillOrder=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String resultStr= msg.getData().getString("resultStr");
            try{
                JSONObject jsonObject=new JSONObject(resultStr);
                if(jsonObject.getString("result").equals("success")){
                    String order_sn=jsonObject.getString("order_sn");
                    // msg.obj carries the order that was sent, so payment uses that amount and
                    // route even if the user has tapped other buttons since.
                    FillOrder fillOrder=(FillOrder)msg.obj;
                    //转向支付
                    payOrder(order_sn,fillOrder.getPayWay(),fillOrder.getAccount());
                }else{
                    Toast.makeText(getActivity(),"后台出错",Toast.LENGTH_SHORT).show();
                }

            }catch (Exception ex){
                Toast.makeText(getActivity(),"后台出错",Toast.LENGTH_SHORT).show();
            }
        }
    };
    //在线充值
    void addFillOrder(final FillOrder fillOrder){
        // The request runs off the main thread. If the HTTP call throws, the exception is dropped,
        // no message is sent, and the handler never runs.
        Thread thread_AddFillOrder=new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> paras=new HashMap<>();
                paras.put("action","addFillOrder");
                paras.put("cardNo",sharedPreferenceHelper.getPreference("userId"));
                paras.put("account",String.valueOf(fillOrder.getAccount()));
                // The route travels as its id, for example 001 for the default.
                paras.put("payWay",fillOrder.getPayWay().getId());

                try{
                    // GET request carrying the four parameters, encoded as utf-8.
                    String resultStr= HttpUtils.URLGet(URL_ORDER,paras,"utf-8");
                    Bundle bundle=new Bundle();
                    bundle.putString("resultStr",resultStr);
                    Message message=new Message();
                    message.setData(bundle);
                    message.obj=fillOrder;
                    handler_AddFillOrder.sendMessage(message);
                }catch (Exception ex){

                }
            }
        });
        thread_AddFillOrder.start();
    }
    //确认支付付款
    void payOrder(String order_sn,PayWay payWay,int payAccount)
    {
        // Only ids 001 and 002 start a payment; any other id matches no case and nothing happens.
        switch (payWay.getId()){
            case "001":
                Intent weChatIntent=new Intent();
                weChatIntent.setClass(getActivity(), WechatPayActivity.class);
                Bundle bundleWechat=new Bundle();
                bundleWechat.putString("orderType","菜菜卡充值订单");
                bundleWechat.putString("orderNo",order_sn);
                // Locale.US symbols make the decimal separator a dot, which Float.valueOf can
                // parse; for example 200 formats to "200.00" and becomes 200.0f.
                DecimalFormat decimalFormatWechat=new DecimalFormat("0.00",new DecimalFormatSymbols(Locale.US));
                bundleWechat.putFloat("orderAccount",Float.valueOf(decimalFormatWechat.format(payAccount)));
                bundleWechat.putString("orderDesc","菜菜卡充值");
                weChatIntent.putExtras(bundleWechat);
                // Both branches use request code 1; onActivityResult switches on resultCode, not
                // requestCode.
                startActivityForResult(weChatIntent,1);
                break;
            case "002":
                Intent alipayIntent=new Intent();
                alipayIntent.setClass(getActivity(), AlipayActivity.class);
                Bundle bundleAlipay=new Bundle();
                bundleAlipay.putString("orderType","菜菜卡充值订单");
                bundleAlipay.putString("orderNo",order_sn);
                DecimalFormat decimalFormatAlipay=new DecimalFormat("0.00",new DecimalFormatSymbols(Locale.US));
                bundleAlipay.putFloat("orderAccount",Float.valueOf(decimalFormatAlipay.format(payAccount)));
                bundleAlipay.putString("orderDesc","菜菜卡充值");
                alipayIntent.putExtras(bundleAlipay);
                startActivityForResult(alipayIntent,1);

                break;
        }
    }
    //按钮背景
    void chooseCurrentButton(View view){
        // Resets all six amount buttons to the unchosen drawable, then marks the tapped one, so
        // only one looks chosen. view must be a Button, which holds for every caller here.
        btn200.setBackground(getResources().getDrawable(R.drawable.account_unchoose));
        btn400.setBackground(getResources().getDrawable(R.drawable.account_unchoose));
        btn600.setBackground(getResources().getDrawable(R.drawable.account_unchoose));
        btn800.setBackground(getResources().getDrawable(R.drawable.account_unchoose));
        btn1000.setBackground(getResources().getDrawable(R.drawable.account_unchoose));
        btn1500.setBackground(getResources().getDrawable(R.drawable.account_unchoose));

        Button btn=(Button)view;
        btn.setBackground(getResources().getDrawable(R.drawable.account_choose));
    }
    /**
     * Same pattern for the two route buttons.
     */
    void chooseCurrentPayWay(View view){
        btnWeChat.setBackground(getResources().getDrawable(R.drawable.account_unchoose));
        btnAlipay.setBackground(getResources().getDrawable(R.drawable.account_unchoose));

        Button btn=(Button)view;
        btn.setBackground(getResources().getDrawable(R.drawable.account_choose));
    }
    //查找充值优惠方案
    void findFillDiscount(final int fillAccount){
        // The amount is captured as a final parameter that shadows the field, so later taps do not
        // change a request already under way. The reply goes to handler_FindFillDiscount under the
        // resultStr key.
        Thread thread_FindDiscount=new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String,String> paras=new HashMap<>();
                paras.put("action","findDiscountInfo");
                paras.put("account",String.valueOf(fillAccount));

                String resultStr= HttpUtils.URLGet(URL_CLIENT,paras,"utf-8");
                Bundle bundle=new Bundle();
                bundle.putString("resultStr",resultStr);
                Message msg=new Message();
                msg.setData(bundle);
                handler_FindFillDiscount.sendMessage(msg);


            }
        });
        thread_FindDiscount.start();
    }
    /**
     * Shows the whole result string as the discount text. A non-JSON reply or one without result
     * shows an error toast and leaves the previous text in place.
     */
    Handler handler_FindFillDiscount=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            String resultStr=msg.getData().getString("resultStr");
            try{
                JSONObject jsonObject=new JSONObject(resultStr);
                String discount=jsonObject.getString("result");
                txtDiscount.setText(discount);
            }catch (Exception ex){
                Toast.makeText(getActivity(),"后台出错",Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 1 is acted on, and then the noticeType extra is read from data; other
        // codes, including RESULT_CANCELED from a plain back-out, are ignored.
        switch (resultCode) {
            case 1:
                String noticeType = data.getExtras().getString("noticeType");
                getFragmentManager().beginTransaction();
                switch (noticeType) {
                    case "paySuccess":
                        //充值成功 刷新界面
                        MineFragment mineFragment = (MineFragment) getFragmentManager().findFragmentByTag("MineFragment");
                        mineFragment.findAccountInfo();

                        Toast.makeText(getActivity(), "您的充值订单支付成功", Toast.LENGTH_SHORT).show();
                        break;
                    case "cancelPay":
                        Toast.makeText(getActivity(), "充值订单支付取消", Toast.LENGTH_SHORT).show();
                        break;
                    default:

                        break;
                }
                break;
            default:

                break;
        }
    }


}
