/*
 * Shows the current user's card (number, balance, activation state) and lets the user activate it
 * or move on to the fill centre. On view creation the views are looked up and wired, then a
 * background thread fetches the card over HTTP and posts the JSON to handler_FindCard. That
 * handler fills the shared card model and the views. Activation follows the same
 * thread-then-handler path through handler_ActiveCard. The fill button reads card's status to
 * choose between prompting activation and opening FillCenterFragment.
 */
package com.velvivan.ntcc.card;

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
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvivan.ntcc.R;
import com.velvivan.ntcc.fillCenter.FillCenterFragment;
import com.velvivan.ntcc.modal.Card;
import com.velvivan.ntcc.modal.UserInfo;
import com.velvivan.ntcc.util.HkDialogLoading;
import com.velvivan.ntcc.util.HttpUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CardFragment extends Fragment {

    ImageView imgBack;
    TextView txtCardNo,txtAccount,txtStatus;
    Button btnActive,btnFill;

    /**
     * Created and shown by findCard and cancelled by handler_FindCard, so each fetch gets its own
     * dialog.
     */
    HkDialogLoading loadingDialog;
    final String URL_Client = "https://api.example:9001/client/client.ashx";
    /**
     * Single model shared by both handlers and the fill button; it is mutated in place and never
     * replaced, so it holds defaults until the first fetch reply arrives.
     */
    Card card = new Card();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_card,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        init();
        // The fetch starts only after init, because its handler writes into txtCardNo, txtAccount,
        // txtStatus and btnActive.
        findCard(UserInfo.getInstance().getUserId());
    }

    private void init() {
        // Every view is found through the activity's hierarchy rather than the view passed to
        // onViewCreated, so these ids must be unique in the whole activity.
        imgBack = (ImageView) getActivity().findViewById(R.id.imgCard);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Showing MineFragment and removing this fragment in one transaction swaps the
                // screens in a single step.
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                Fragment mineFragment = getFragmentManager().findFragmentByTag("MineFragment");
                fragmentTransaction.show(mineFragment);
                Fragment cardFragment = getFragmentManager().findFragmentByTag("CardFragment");
                fragmentTransaction.remove(cardFragment);
                fragmentTransaction.commit();
            }
        });
        txtCardNo = (TextView) getActivity().findViewById(R.id.txtCardNo);
        txtAccount = (TextView) getActivity().findViewById(R.id.txtAccount);
        txtStatus = (TextView) getActivity().findViewById(R.id.txtStatus);

        btnActive = (Button) getActivity().findViewById(R.id.btnActive);
        btnActive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("菜菜提示");
                builder.setMessage("您确定要激活此菜菜卡吗?");
                builder.setNegativeButton("暂不激活",null);
                builder.setPositiveButton("确定激活", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The user id is sent as the card id, which matches what handler_FindCard
                        // puts into card for an inactive card.
                        activeCard(UserInfo.getInstance().getUserId());
                    }
                });
                builder.create().show();
            }
        });

        btnFill = (Button) getActivity().findViewById(R.id.btnFill);
        btnFill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status "1" is the activated state set by both handlers; any other value,
                // including the unset default, leads to the activation prompt.
                if(!"1".equals(card.getStatus())){
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("菜菜提示");
                    builder.setMessage("您的菜菜卡尚未激活，请先激活!");
                    builder.setNegativeButton("暂不激活",null);
                    builder.setPositiveButton("立刻激活", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activeCard(UserInfo.getInstance().getUserId());
                        }
                    });
                    builder.create().show();
                }else{
                    //隐藏菜菜卡界面Fragment
                    Fragment cardFragment = getFragmentManager().findFragmentByTag("CardFragment");
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    // This fragment is hidden rather than removed, so its state survives while the
                    // fill centre is on screen.
                    fragmentTransaction.hide(cardFragment);
                    fragmentTransaction.commit();
                    FillCenterFragment fillCenterFragment = new FillCenterFragment();
                    Bundle bundle = new Bundle();
                    // The fill centre receives this fragment's tag under "src", which is the tag
                    // it would use to find and show this fragment again.
                    bundle.putString("src", getTag());
                    fillCenterFragment.setArguments(bundle);
                    fragmentTransaction = getFragmentManager().beginTransaction();
                    // The fill centre is added into the tabMine container in a second transaction
                    // after the hide has been committed.
                    fragmentTransaction.add(R.id.tabMine, fillCenterFragment, "FillCenterFragment");
                    fragmentTransaction.commit();
                }

            }
        });

    }
    //查询此菜菜卡金额，状态等信息
    public void findCard(final String userId){
        loadingDialog = new HkDialogLoading(getActivity());
        loadingDialog.show();
        //开启子线程，查出card信息
        Thread thread_FindCard = new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String,String> paras = new HashMap<String, String>();
                paras.put("action","findCardById");
                paras.put("id",userId);
                // Blocking network call, made on this worker thread so the UI thread stays free.
                String cardStr = HttpUtils.URLGet(URL_Client,paras,"utf-8");
                //将查询到的结果传递到消息中心(handler_FindCard)
                Bundle bundle = new Bundle();
                bundle.putString("cardStr",cardStr);

                Message msg = new Message();
                msg.setData(bundle);

                // The raw reply goes to the handler because views may only be touched on the
                // thread that owns them.
                handler_FindCard.sendMessage(msg);
            }
        });
        thread_FindCard.start();
    }

    /**
     * A no-argument Handler binds to the Looper of the thread that constructs the fragment, so
     * handleMessage runs there.
     */
    Handler handler_FindCard = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            String cardStr = msg.getData().getString("cardStr");
            try {
                //解析card
                JSONArray jsonArray = new JSONObject(cardStr).getJSONArray("list");
                // Every element writes into the same card, so with several entries the last one
                // decides what is shown; an empty list leaves the earlier values.
                for(int i = 0; i < jsonArray.length(); i++){
                    JSONObject object = jsonArray.getJSONObject(i);
                    card.setId(object.getString("Id"));
                    // The balance comes as a string, e.g. "100" becomes 100.0f; text that is not a
                    // number throws and is caught below.
                    card.setAccount(Float.valueOf(object.getString("Account")));
                    card.setStatus(object.getString("Status"));
                    if(card.getStatus().equals("1")){
                        card.setStatusName("已激活");
                        btnActive.setVisibility(View.INVISIBLE);
                    }else{
                        card.setStatusName("未激活");
                        // For an inactive card the id is replaced by the user id, so that is the
                        // number the screen shows.
                        card.setId(UserInfo.getInstance().getUserId());
                        btnActive.setVisibility(View.VISIBLE);
                    }
                }
                // The loading dialog is cancelled on both the success and the error path, so it
                // never stays open after a reply.
                showInfo();
                loadingDialog.cancel();
            }catch (Exception ex){
                loadingDialog.cancel();
                Toast.makeText(getActivity(),"后台出错",Toast.LENGTH_SHORT).show();
            }
        }
    };
    //激活菜菜卡
    private void activeCard(final String cardNo){
        Thread thread_ActiveCard = new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String,String> paras = new HashMap<String, String>();
                // The server action "addNewCard" performs the activation for the given id.
                paras.put("action","addNewCard");
                paras.put("id",cardNo);

                String resultStr = HttpUtils.URLGet(URL_Client,paras,"utf-8");
                //将激活结果传递到消息中心(handler_ActiveCard)
                Bundle bundle = new Bundle();
                bundle.putString("resultStr",resultStr);
                bundle.putString("cardNo",cardNo);

                Message msg = new Message();
                msg.setData(bundle);

                handler_ActiveCard.sendMessage(msg);
            }
        });
        thread_ActiveCard.start();
    }

    Handler handler_ActiveCard = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            String cardNo = msg.getData().getString("cardNo");
            String resultStr = msg.getData().getString("resultStr");
            try {
                // Success requires an object whose "result" is exactly "success"; any other value
                // or a parse failure shows the same error toast.
                JSONObject object = new JSONObject(resultStr);
                String result = object.getString("result");
                if(result.equals("success")){
                    // 激活成功
                    Toast.makeText(getActivity(),"您的菜菜卡激活成功!",Toast.LENGTH_SHORT).show();
                    // The card is updated locally rather than fetched again, so the balance on
                    // screen stays as it was.
                    card.setStatus("1");
                    card.setStatusName("已激活");
                    btnActive.setVisibility(View.INVISIBLE);
                    showInfo();
                }else{
                    Toast.makeText(getActivity(),"后台出错,您的菜菜卡激活失败!",Toast.LENGTH_SHORT).show();
                }
            }catch (Exception ex){
                Toast.makeText(getActivity(),"后台出错,您的菜菜卡激活失败!",Toast.LENGTH_SHORT).show();
            }
        }
    };

    //显示信息
    private void showInfo() {

        txtCardNo.setText(card.getId());
        // The float is shown as Java formats it, so 100.0f appears as "100.0".
        txtAccount.setText(String.valueOf(card.getAccount()));
        txtStatus.setText(card.getStatusName());
    }

    /*
     * 关闭软键盘
     * */
    private void closeKey()
    {
        // peekDecorView returns null before the window's decor exists; in that case nothing is
        // hidden.
        View view = getActivity().getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager im = (InputMethodManager)getActivity().
                    getSystemService(getActivity().INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


}
