/*
 * Hosts the top-up screen as a TabHost with two tabs: FillByOnLineFragment goes into one content
 * container and FillByCardFragment into the other, through the same fragment manager.
 * onViewCreated wires the back image, reads the caller's tag from the src argument, then builds
 * the tabs. Back hides the keyboard, removes this fragment and shows the one tagged src. It also
 * holds a two-step card top-up: validateFillCard posts the card password, its handler calls
 * fillByCard on success, and that reply's handler removes this screen, shows and refreshes
 * CardFragment, and closes the loading dialog.
 */
package com.velvivan.ntcc.fillCenter;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.Toast;

import com.velvivan.ntcc.R;
import com.velvivan.ntcc.card.CardFragment;
import com.velvivan.ntcc.modal.UserInfo;
import com.velvivan.ntcc.util.HkDialogLoading;
import com.velvivan.ntcc.util.HttpUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FillCenterFragment  extends Fragment {

    View currentView;

    TabHost tabMenu;

    /**
     * Tag of the fragment that opened this screen, read from the src argument; the back button
     * shows that fragment again.
     */
    String src; //来源界面

    /**
     * Created in init and replaced in validateFillCard; the handlers cancel whichever dialog the
     * field holds at that moment.
     */
    HkDialogLoading loadingDialog;

    ImageView imgBack;

    final String URL_CLIENT="https://api.shop.example:9001/client/client.ashx";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        currentView=inflater.inflate(R.layout.activity_fill_center,container,false);

        return currentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // init can run before getSrc because the back click reads src only later; loadMenu needs
        // currentView from onCreateView.
        init();
        getSrc();
        loadMenu();
    }
    private void init(){
        loadingDialog=new HkDialogLoading(getActivity());

        imgBack=(ImageView)currentView.findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard first so it does not stay open over the screen being
                // returned to.
                closeKey();
                FragmentTransaction ft=getFragmentManager().beginTransaction();
                ft.remove(FillCenterFragment.this);
                // Precondition: a fragment tagged src must exist in the same manager.
                ft.show(getFragmentManager().findFragmentByTag(src));
                ft.commit();
            }
        });
    }
    void getSrc(){
        // Needs arguments with key src; if no arguments were set, getArguments() returns null and
        // this line throws.
        this.src=getArguments().getString("src");
    }

    void loadMenu(){
        tabMenu=(TabHost)currentView.findViewById(R.id.tabMenu);
        // setup() must come before addTab for a TabHost found by id rather than hosted by a
        // TabActivity.
        tabMenu.setup();

        //在线充值
        TabHost.TabSpec tabOnLine=tabMenu.newTabSpec("TabOnLine");
        tabOnLine.setIndicator("在线充值");
        tabOnLine.setContent(R.id.tabOnLine);
        tabMenu.addTab(tabOnLine);

        //充值卡充值
        TabHost.TabSpec tabCard=tabMenu.newTabSpec("TabCard");
        tabCard.setIndicator("充值卡充值");
        tabCard.setContent(R.id.tabCard);
        tabMenu.addTab(tabCard);

        // Both tab fragments are added in one transaction into the tab content containers, and
        // their tags let other code look them up.
        FragmentTransaction ft=getFragmentManager().beginTransaction();
        FillByOnLineFragment fillByOnLineFragment=new FillByOnLineFragment();
        ft.add(R.id.tabOnLine,fillByOnLineFragment,"FillByOnLineFragment");
        FillByCardFragment fillByCardFragment=new FillByCardFragment();
        ft.add(R.id.tabCard,fillByCardFragment,"FillByCardFRagment");
        ft.commit();
    }
    /**
     * The password rides in the bundle so the second request can reuse it. Only result equal to
     * success moves on to fillByCard, and the loading dialog stays up until that second reply
     * arrives.
     */
    Handler handler_ValidateFillCard=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            String resultStr=msg.getData().getString("resultStr");
            String pwd=msg.getData().getString("pwd");

            try{
                JSONObject jsonObject=new JSONObject(resultStr);
                String result=jsonObject.getString("result");

                if(result.equals("success")){
                    fillByCard(pwd);
                }else{
                    //充值卡无效
                    Toast.makeText(getActivity(),"充值卡无效或过期",Toast.LENGTH_SHORT).show();
                    loadingDialog.cancel();
                }
            }catch (Exception ex){
                loadingDialog.cancel();
                Toast.makeText(getActivity(),"充值失败",Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * On success it removes the fragment found under this fragment's own tag. If a fragment tagged
     * CardFragment exists, it is shown, the transaction is committed, and its card data is
     * reloaded for the current user. The success toast appears either way.
     */
    Handler handler_FillByCard=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            String resultStr=msg.getData().getString("resultStr");
            try{
                JSONObject jsonObject=new JSONObject(resultStr);
                String result=jsonObject.getString("result");

                if(result.equals("success")){
                    FragmentTransaction ft=getFragmentManager().beginTransaction();
                    Fragment currentFragment=getFragmentManager().findFragmentByTag(getTag());
                    ft.remove(currentFragment);

                    CardFragment cardFragment=(CardFragment)getFragmentManager().findFragmentByTag("CardFragment");
                    if(cardFragment!=null) {
                        ft.show(cardFragment);
                        ft.commit();

                        cardFragment.findCard(UserInfo.getInstance().getUserId());
                    }
                    Toast.makeText(getActivity(),"充值成功!",Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(getActivity(),"充值失败",Toast.LENGTH_SHORT).show();
                }

                loadingDialog.cancel();
            }catch (Exception ex){
                loadingDialog.cancel();
                Toast.makeText(getActivity(),"充值失败",Toast.LENGTH_SHORT).show();
            }
        }
    };
    //充值卡充值验证
    private void validateFillCard(final String pwd){
        // A fresh dialog replaces the one from init, so each validation gets its own spinner.
        loadingDialog=new HkDialogLoading(getActivity());
        loadingDialog.show();
        Thread thread_ValidateFillCard=new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String,String> paras=new HashMap<>();
                paras.put("action","validateFillCard");
                paras.put("pwd",pwd);

                // POST with the password, encoded as utf-8.
                String resultStr= HttpUtils.URLPost(URL_CLIENT,paras,"utf-8");
                Bundle bundle=new Bundle();
                bundle.putString("resultStr",resultStr);
                bundle.putString("pwd",pwd);
                Message msg=new Message();
                msg.setData(bundle);
                handler_ValidateFillCard.sendMessage(msg);
            }
        });
        thread_ValidateFillCard.start();
    }
    //充值卡充值
    private void fillByCard(final String pwd){
        Thread thread_FillByCard=new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String,String> paras=new HashMap<>();
                paras.put("action","fillMoneyByCard");
                paras.put("pwd",pwd);
                // cardNo comes from the UserInfo singleton rather than from stored preferences.
                paras.put("cardNo",UserInfo.getInstance().getUserId());

                String resultStr=HttpUtils.URLPost(URL_CLIENT,paras,"utf-8");
                Bundle bundle=new Bundle();
                bundle.putString("resultStr",resultStr);
                Message msg=new Message();
                msg.setData(bundle);

                handler_FillByCard.sendMessage(msg);
            }
        });
        thread_FillByCard.start();
    }
    private void closeKey(){
        // peekDecorView returns null when the window has no decor yet, and then there is no
        // keyboard to hide.
        View view=getActivity().getWindow().peekDecorView();
        if(view!=null){
            InputMethodManager im=(InputMethodManager)getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(view.getWindowToken(),0);
        }
    }
}
