/*
 * Shows a confirmation screen for topping up an account, then creates an order on the server and
 * hands it to a payment activity. The amount, pay-way code and discount come from the fragment's
 * arguments. The pay button asks for confirmation before SubmitFillOrder sends the request on a
 * worker thread. The reply reaches handler_SubmitFillOrder, which starts WechatPayActivity or
 * AlipayActivity for a result according to payWay. onActivityResult then reads a noticeType extra
 * and rebuilds the fragment stack, returning to CardFragment or RecommendFragment depending on
 * whether this fragment's tag is FillSureFragment or FillSureFragmentRecommend.
 */
package com.velvivan.ntcc.fillCenter;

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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvivan.ntcc.R;
import com.velvivan.ntcc.card.CardFragment;
import com.velvivan.ntcc.modal.UserInfo;
import com.velvivan.ntcc.util.HkDialogLoading;
import com.velvivan.ntcc.util.HttpUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import pay.alipay.AlipayActivity;
import pay.wxpay.WechatPayActivity;

public class FillSureFragment extends Fragment {

    ImageView imgBack;
    TextView txtFillAccout;
    TextView txtPayWay;
    TextView txtDiscount;
    Button btnPay;

    /**
     * These values are filled from the arguments in findArgment and read later by the worker
     * thread and the reply handler, so the screen must be set up before the pay button is used.
     */
    String discount;
    String payWay;
    int fillAccount;
    /**
     * A new dialog is created for each submission, and every branch of the reply handler cancels
     * it.
     */
    HkDialogLoading loadingDialog;
    /**
     * Order endpoint called with a GET whose query carries action, cardNo, account and payWay.
     */
    final String URL_ORDER = "https://api.shop.example:9001/order/order.ashx";

    //加载Fragemnt布局
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_fill_sure, container, false);
    }

    /**
     * init must run first, because findArgment writes into the text views that init looks up.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        init();
        findArgment();
    }

    private void init() {
        if (getTag().equals("FillSureFragmentRecommend")) {
        }
        // Views are looked up through getView(), which holds the layout that onCreateView
        // returned.
        imgBack = (ImageView) getView().findViewById(R.id.imgBack);
        txtFillAccout = (TextView) getView().findViewById(R.id.txtFillAccount);
        txtPayWay = (TextView) getView().findViewById(R.id.txtPayWay);
        txtDiscount = (TextView) getView().findViewById(R.id.txtDiscount);
        btnPay = (Button) getView().findViewById(R.id.btnPay);

        //点击imgBack移除当前的Fragment，前一个Fragment显示
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button works for either entry path. Whichever of the two fill center
                // fragments is present is shown again, and this fragment, found by its own tag, is
                // removed in the same transaction.
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                //显示前一个Fragment
                Fragment fillCenterFragment = getFragmentManager().findFragmentByTag("FillCenterFragment");
                if (fillCenterFragment != null) {
                    fragmentTransaction.show(fillCenterFragment);
                }
                Fragment fillCenterFragmentRecommend = getFragmentManager().findFragmentByTag("FillCenterFragmentRecommend");
                if (fillCenterFragmentRecommend != null) {
                    fragmentTransaction.show(fillCenterFragmentRecommend);
                }
                //移除当前的Fragment
                Fragment currentFragment = getFragmentManager().findFragmentByTag(getTag());
                fragmentTransaction.remove(currentFragment);

                fragmentTransaction.commit();
            }
        });

        //提交订单
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //弹出对话框是否付款
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("菜菜提示");
                builder.setMessage("您确定要支付吗?");
                builder.setNegativeButton("暂不支付", null);
                builder.setPositiveButton("确定支付", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SubmitFillOrder();
                    }
                });
                builder.create().show();

            }
        });
    }

    private void findArgment() {
        // The keys fillAccount, payWay and discount must be supplied by whoever opened this
        // fragment; a missing fillAccount reads as 0 from the Bundle.
        fillAccount = getArguments().getInt("fillAccount");
        txtFillAccout.setText(String.valueOf(fillAccount));
        payWay = getArguments().getString("payWay");
        // Only codes 001 and 002 change the label, and any other code leaves txtPayWay as the
        // layout sets it. The same code later chooses the payment activity.
        switch (payWay) {
            case "001":
                txtPayWay.setText("微信支付");
                break;
            case "002":
                txtPayWay.setText("支付宝");
                break;
            default:
                break;
        }
        // The discount string is shown exactly as received, with no formatting.
        discount = getArguments().getString("discount");
        txtDiscount.setText(discount);

    }

    private void SubmitFillOrder() {

        loadingDialog = new HkDialogLoading(getActivity());
        loadingDialog.show();
        Thread thread_FillOrder = new Thread(new Runnable() {
            @Override
            public void run() {
                // The request runs off the main thread. The user id from UserInfo is sent as
                // cardNo and the amount as decimal text, so 100 becomes account=100.
                Map<String, String> paras = new HashMap<String, String>();
                paras.put("action", "addFillOrder");
                paras.put("cardNo", UserInfo.getInstance().getUserId());
                paras.put("account", String.valueOf(fillAccount));
                paras.put("payWay", payWay);

                String resultStr = HttpUtils.URLGet(URL_ORDER, paras, "utf-8");
                // The raw response text travels in msg.obj to the handler, which parses it on the
                // handler's thread rather than on this worker.
                Message msg = new Message();
                msg.obj = resultStr;
                handler_SubmitFillOrder.sendMessage(msg);
            }
        });
        thread_FillOrder.start();

    }

    /**
     * Built with the no-argument constructor, this handler is bound to the looper of the thread
     * that constructs the fragment, so handleMessage runs there instead of on the worker thread.
     */
    Handler handler_SubmitFillOrder = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String resultStr = (String) msg.obj;

            try {
                // The reply must be a JSON object whose result is success and which carries
                // order_sn. A parse failure or a missing key falls into the catch and shows the
                // same error toast as a non-success result.
                JSONObject jsonObject = new JSONObject(resultStr);
                if (jsonObject.getString("result").equals("success")) {
                    String order_sn = jsonObject.getString("order_sn");
                    loadingDialog.cancel();

                    //选定支付方式，调用第三方支付
                    switch (payWay) {
                        case "001":  //微信支付
                            Intent intentWeChatPay = new Intent();
                            intentWeChatPay.setClass(getActivity(), WechatPayActivity.class);
                            Bundle bundleWeChatPay = new Bundle();
                            bundleWeChatPay.putString("orderType", "菜菜卡充值订单");
                            bundleWeChatPay.putString("orderNo", order_sn);
                            // The int amount is widened to a float, so 100 is passed as 100.0.
                            // Both payment activities receive the same four extras and request
                            // code 2.
                            bundleWeChatPay.putFloat("orderAccount", fillAccount);
                            bundleWeChatPay.putString("orderDesc", "菜菜卡充值");
                            intentWeChatPay.putExtras(bundleWeChatPay);
                            startActivityForResult(intentWeChatPay, 2);
                            break;
                        case "002":  //支付宝
                            Intent intentAlipay = new Intent();
                            intentAlipay.setClass(getActivity(), AlipayActivity.class);
                            Bundle bundleAlipay = new Bundle();
                            bundleAlipay.putString("orderType", "菜菜卡充值订单");
                            bundleAlipay.putString("orderNo", order_sn);
                            bundleAlipay.putFloat("orderAccount", fillAccount);
                            bundleAlipay.putString("orderDesc", "菜菜卡充值");
                            intentAlipay.putExtras(bundleAlipay);
                            startActivityForResult(intentAlipay, 2);
                            break;
                        default:
                            break;
                    }
                } else {
                    loadingDialog.cancel();
                    Toast.makeText(getActivity(), "后台出错", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
                loadingDialog.cancel();
                Toast.makeText(getActivity(), "后台出错", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * requestCode and resultCode are not checked; the outcome comes only from the noticeType extra
     * in the returned intent. Values other than cancelPay and paySuccess leave the screens
     * unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            String noticeType = data.getStringExtra("noticeType");
            FragmentTransaction fragmentTransaction;
            String targetName = this.getTag();
            switch (noticeType) {
                //支付取消
                case "cancelPay":
                    // On cancel the whole top-up flow is discarded: this fragment and both fill
                    // center fragments are removed, and the screen that started the flow is shown
                    // again.
                    fragmentTransaction = getFragmentManager().beginTransaction();
                    Fragment currentFragment = getFragmentManager().findFragmentByTag(this.getTag());
                    fragmentTransaction.remove(currentFragment);

                    Fragment fillCenterFragment = getFragmentManager().findFragmentByTag("FillCenterFragment");
                    if (fillCenterFragment != null) {
                        fragmentTransaction.remove(fillCenterFragment);
                    }
                    Fragment fillCenterFragmentRecommend = getFragmentManager().findFragmentByTag("FillCenterFragmentRecommend");
                    if (fillCenterFragmentRecommend != null) {
                        fragmentTransaction.remove(fillCenterFragmentRecommend);
                    }

                    // This fragment's tag decides where to return: FillSureFragment goes back to
                    // CardFragment, and FillSureFragmentRecommend goes back to RecommendFragment.
                    // Any other tag only removes fragments.
                    switch (targetName) {
                        case "FillSureFragment":
                            Fragment cardFragment = getFragmentManager().findFragmentByTag("CardFragment");
                            if (cardFragment != null) {
                                fragmentTransaction.show(cardFragment);
                            }
                            break;
                        case "FillSureFragmentRecommend":
                            Fragment recommendFragment = getFragmentManager().findFragmentByTag("RecommendFragment");
                            if (recommendFragment != null) {
                                fragmentTransaction.show(recommendFragment);
                            }
                            break;
                        default:
                            break;

                    }
                    fragmentTransaction.commit();

                    Toast.makeText(getActivity(), "充值取消!", Toast.LENGTH_SHORT).show();
                    break;
                //支付成功
                case "paySuccess":
                    // Success removes the same fragments as cancel, but here the transaction is
                    // committed only inside the branch that finds the screen to return to.
                    fragmentTransaction = getFragmentManager().beginTransaction();
                    currentFragment = getFragmentManager().findFragmentByTag(this.getTag());
                    fragmentTransaction.remove(currentFragment);

                    fillCenterFragment = getFragmentManager().findFragmentByTag("FillCenterFragment");
                    if (fillCenterFragment != null) {
                        fragmentTransaction.remove(fillCenterFragment);
                    }
                    fillCenterFragmentRecommend = getFragmentManager().findFragmentByTag("FillCenterFragmentRecommend");
                    if (fillCenterFragmentRecommend != null) {
                        fragmentTransaction.remove(fillCenterFragmentRecommend);
                    }

                    switch (targetName) {
                        case "FillSureFragment":
                            CardFragment cardFragment = (CardFragment) getFragmentManager().findFragmentByTag("CardFragment");
                            if (cardFragment != null) {
                                fragmentTransaction.show(cardFragment);
                                fragmentTransaction.commit();
                            }
                            // CardFragment is looked up again, and findCard is called on it with
                            // the current user id after the top-up.
                            cardFragment = (CardFragment) getFragmentManager().findFragmentByTag("CardFragment");
                            cardFragment.findCard(UserInfo.getInstance().getUserId());
                            Toast.makeText(getActivity(), "充值成功,感谢您选择菜菜网!", Toast.LENGTH_SHORT).show();
                            break;
                        case "FillSureFragmentRecommend":
                            Fragment recommendFragment = getFragmentManager().findFragmentByTag("RecommendFragment");
                            if (recommendFragment != null) {
                                fragmentTransaction.show(recommendFragment);
                                fragmentTransaction.commit();
                                Toast.makeText(getActivity(), "充值成功!", Toast.LENGTH_SHORT).show();
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }

        } catch (Exception ex) {
        }
    }
}
