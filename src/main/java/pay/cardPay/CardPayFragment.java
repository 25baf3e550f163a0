/*
 * Shows a card-payment screen for one order: it reads the order from the fragment arguments,
 * fetches the card balance over HTTP on a background thread, and lets payment go ahead only when
 * that balance covers the amount. Both network calls hand their raw reply to a main-thread
 * Handler, which parses the JSON "result" field. The loadingDialog created by the balance fetch is
 * reused by the payment, so findCardBalance must run before payWithCard. The src argument names
 * the fragment that opened this one and decides how the screens are rebuilt on cancel or success.
 */
package pay.cardPay;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvivan.ntcc.R;
import com.velvivan.ntcc.cart.CartFragment;
import com.velvivan.ntcc.mine.MineFragment;
import com.velvivan.ntcc.order.OrderListFragment;
import com.velvivan.ntcc.util.HkDialogLoading;
import com.velvivan.ntcc.util.HttpUtils;
import com.velvivan.ntcc.util.SharedPreferenceHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CardPayFragment extends Fragment {

    HkDialogLoading loadingDialog;
    SharedPreferenceHelper sharedPreferenceHelper;

    View currentView;
    ImageView imgBack;
    TextView txtOrderType, txtOrderAccount, txtBalance;
    Button btnPay;
    ProgressDialog submitDialog;

    /**
     * cardBalance stays 0 until the balance reply is parsed, so tapping Pay before then with any
     * positive amount is refused as insufficient.
     */
    private float orderAccount, cardBalance;
    private String orderType, orderNo, orderDesc;
    /**
     * Tag of the calling fragment: "OrderCostFragment" means the cart checkout flow, and any other
     * value is taken as the tag of an OrderListFragment.
     */
    String src;
    final String URL_CLIENT = "https://api.vendor.example:9001/client/client.ashx";


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        currentView = inflater.inflate(R.layout.activity_cardpay, container, false);
        return currentView;
    }

    /**
     * Order matters: init binds the views that findBundle writes into, and findCardBalance needs
     * the sharedPreferenceHelper that init creates.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        init();
        findBundle();
        findCardBalance();
    }

    private void init(){
        try{
            sharedPreferenceHelper = new SharedPreferenceHelper(getActivity(), "userInfo");
        }catch (Exception ex){}

        imgBack = (ImageView)currentView.findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling removes this fragment and, when coming from checkout, also the cost
                // screen, then shows and reloads the cart; otherwise the opening order list is
                // told the payment was cancelled.
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.remove(CardPayFragment.this);
                if(src.equals("OrderCostFragment")){
                    ft.remove(getFragmentManager().findFragmentByTag("OrderCostFragment"));
                    CartFragment cartFragment = (CartFragment)getFragmentManager().findFragmentByTag("CartFragment");
                    ft.show(cartFragment);
                    cartFragment.findCartGoods();
                }else{
                    OrderListFragment orderListFragment = (OrderListFragment) getFragmentManager().findFragmentByTag(src);
                    orderListFragment.cardPayCancel();
                }
                ft.commit();
                Toast.makeText(getActivity(), "订单支付取消", Toast.LENGTH_SHORT).show();
            }
        });
        txtOrderType = (TextView)currentView.findViewById(R.id.txtOrderType);
        txtOrderAccount = (TextView)currentView.findViewById(R.id.txtOrderAccount);
        txtBalance = (TextView)currentView.findViewById(R.id.txtBalance);
        btnPay = (Button)currentView.findViewById(R.id.btnPay);
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: an amount of 12.5 with a balance of 10.0 only shows the top-up toast,
                // while an amount of exactly 10.0 goes on to payWithCard.
                if(orderAccount>cardBalance){
                    Toast.makeText(getActivity(), "菜菜卡余额不足,请充值!", Toast.LENGTH_SHORT).show();
                }else{
                    payWithCard();
                }
            }
        });

    }

    /**
     * Expects arguments with orderType, orderNo, orderAccount as a float, orderDesc and src; a
     * missing float key reads as 0.
     */
    private void findBundle(){
        orderType = getArguments().getString("orderType");
        orderNo = getArguments().getString("orderNo");
        orderAccount = getArguments().getFloat("orderAccount");
        orderDesc = getArguments().getString("orderDesc");
        txtOrderType.setText(orderType);
        txtOrderAccount.setText(String.valueOf(orderAccount));

        src =  getArguments().getString("src");
    }

    /**
     * Runs on the main thread; the reply's "result" string is shown as-is before it is parsed, so
     * a non-numeric result leaves that text displayed, keeps the old balance and shows the error
     * toast. The dialog closes in every case.
     */
    Handler handle_FindCardBalance = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            String resultStr = (String)msg.obj;
            try {
                JSONObject jsonObject = new JSONObject(resultStr);
                txtBalance.setText(jsonObject.getString("result"));
                cardBalance = Float.valueOf(jsonObject.getString("result"));
            }catch (Exception ex){
                Toast.makeText(getActivity(), "后台出错", Toast.LENGTH_SHORT).show();
            }
            loadingDialog.cancel();
        }
    };

    /**
     * The dialog created here is kept in loadingDialog and shown again by payWithCard; the stored
     * userId is sent as the card number.
     */
    private void findCardBalance(){
        loadingDialog = new HkDialogLoading(getActivity());
        loadingDialog.show();

        Thread thread_FindCardBalance = new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> paras = new HashMap<String, String>();
                paras.put("action", "findCardAccount");
                paras.put("cardNo", sharedPreferenceHelper.getPreference("userId"));
                // The HTTP GET runs off the main thread, and its result string reaches the handler
                // through msg.obj.
                String resultStr = HttpUtils.URLGet(URL_CLIENT, paras, "utf-8");
                Message msg = new Message();
                msg.obj = resultStr;
                handle_FindCardBalance.sendMessage(msg);
            }
        });
        thread_FindCardBalance.start();
    }

    /**
     * Unlike the balance handler, this one reads the reply from the message's Bundle under
     * "resultStr". The dialog closes first, so every outcome, including a parse failure, ends the
     * wait.
     */
    Handler handler_PayWithCard = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            loadingDialog.cancel();
            String resultStr = msg.getData().getString("resultStr");
            try{
                JSONObject jsonObject = new JSONObject(resultStr);
                // Only a result of exactly "success" completes the flow; any other value or
                // malformed JSON shows the error toast and leaves this screen open for another
                // try.
                if(jsonObject.getString("result").equals("success")){
                    // From checkout, the cost screen is removed, the cart is shown and reloaded,
                    // and account info is refreshed; from an order list, that list is told the
                    // payment succeeded. Account info is refreshed again after commit on both
                    // paths.
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    ft.remove(CardPayFragment.this);
                    if(src.equals("OrderCostFragment")){
                        ft.remove(getFragmentManager().findFragmentByTag(src));
                        CartFragment cartFragment = (CartFragment)getFragmentManager().findFragmentByTag("CartFragment");
                        ft.show(cartFragment);
                        cartFragment.findCartGoods();
                        MineFragment mineFragment =(MineFragment)getFragmentManager().findFragmentByTag("MineFragment");
                        mineFragment.findAccountInfo();
                    }else{
                        OrderListFragment orderListFragment = (OrderListFragment) getFragmentManager().findFragmentByTag(src);
                        orderListFragment.cardPaySuccess();
                    }
                    ft.commit();
                    MineFragment mineFragment =(MineFragment)getFragmentManager().findFragmentByTag("MineFragment");
                    mineFragment.findAccountInfo();
                    Toast.makeText(getActivity(), "您的订单支付成功", Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(getActivity(), "后台出错", Toast.LENGTH_SHORT).show();
                }
            }catch (Exception ex){
                Toast.makeText(getActivity(), "后台出错", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Sends the order number, the card number taken from userId, and the amount as String.valueOf
     * of the float, so 12.5f goes out as "12.5".
     */
    private void payWithCard(){
        loadingDialog.show();
        Thread thread_PayWithCard = new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> paras = new HashMap<String, String>();
                paras.put("action", "payWithCard");
                paras.put("order_sn", orderNo);
                paras.put("cardNo", sharedPreferenceHelper.getPreference("userId"));
                paras.put("account", String.valueOf(orderAccount));
                String resultStr = HttpUtils.URLGet(URL_CLIENT, paras, "utf-8");
                Bundle bundle = new Bundle();
                bundle.putString("resultStr", resultStr);
                Message msg = new Message();
                msg.setData(bundle);
                handler_PayWithCard.sendMessage(msg);
            }
        });
        thread_PayWithCard.start();
    }
}
