/*
 * Lets a signed-in user change their password. The view inflated in onCreateView is wired up by
 * init once it exists. The save button trims the input, asks for confirmation, then calls
 * updatePassword. That method shows a loading dialog and posts the action, the stored user id and
 * the new password on a background thread. The reply string is carried in a Message bundle to
 * handler_UpdatePwd, which parses the JSON and, while the fragment is attached, clears the field
 * on success and cancels the dialog in every branch. Taps on the background and destroying the
 * fragment both hide the soft keyboard.
 */
package com.velvivan.ntcc.password;

import android.app.Activity;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.velvivan.ntcc.R;
import com.velvivan.ntcc.util.HkDialogLoading;
import com.velvivan.ntcc.util.HttpUtils;
import com.velvivan.ntcc.util.SharedPreferenceHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PasswordFragment extends Fragment {

    /**
     * Endpoint that updatePassword posts to.
     */
    final String URL_Client = "https://api.shop.example:9001/client/client.ashx";

    View currentView;
    HkDialogLoading loadingDialog;
    SharedPreferenceHelper sharedPreferenceHelper;

    ImageView imgBack;
    Button btnSave;
    EditText txtPwd;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because init finds every child view through it rather than through the
        // view passed to onViewCreated.
        currentView = inflater.inflate(R.layout.activity_password,container,false);
        return currentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // init runs here, after onCreateView has set currentView, since each findViewById inside
        // it depends on that field.
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        closeKey();
    }

    public void init(){
        loadingDialog = new HkDialogLoading(getActivity());
        try{
            // The "userInfo" preferences supply the userId that updatePassword sends.
            sharedPreferenceHelper = new SharedPreferenceHelper(getActivity(), "userInfo");
        }catch (Exception e){}
        // A tap on the root view, outside the input and buttons, dismisses the keyboard.
        currentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeKey();
            }
        });
        imgBack = (ImageView) currentView.findViewById(R.id.imgPassword);
        imgBack.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Removing this fragment and showing the settings fragment in one transaction
                // swaps them in a single commit; the lookup uses the tag that fragment was added
                // under.
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.remove(PasswordFragment.this);
                ft.show(getFragmentManager().findFragmentByTag("SysSettingFragment"));
                ft.commit();
            }
        });
        txtPwd = (EditText)currentView.findViewById(R.id.txtPwd);
        btnSave = (Button) currentView.findViewById(R.id.btnSave);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes whitespace-only input empty, so "   " becomes "" with length 0
                // and only the prompt toast appears.
                final String pwd = txtPwd.getText().toString().trim();
                if (pwd.length() == 0){
                    Toast.makeText(PasswordFragment.this.getActivity(), "请输入密码", Toast.LENGTH_SHORT).show();
                }else{
                    AlertDialog.Builder builder = new AlertDialog.Builder(PasswordFragment.this.getActivity());
                    builder.setTitle("菜菜提示");
                    builder.setMessage("您确定要修改密码吗?");
                    // A null listener means cancelling just closes the dialog and sends nothing.
                    builder.setNegativeButton("取消", null);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // pwd was captured when save was tapped, so edits made while the
                            // dialog is open do not change what is sent.
                            updatePassword(pwd);
                        }
                    });
                    builder.create().show();
                }
            }
        });
    }

    private void closeKey(){
        // peekDecorView returns null when the window's decor view has not been created yet, and
        // then nothing is hidden.
        View view = getActivity().getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager im = (InputMethodManager)getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void updatePassword(final String pwd){
        loadingDialog.show();
        Thread thread_UpdatePwd = new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> paras = new HashMap<String, String>();
                paras.put("action", "updatePwd");
                paras.put("client", sharedPreferenceHelper.getPreference("userId"));
                paras.put("pwd", pwd);
                // URLPost blocks until the server replies, which is why it runs on this worker
                // thread rather than the UI thread.
                String resultStr = HttpUtils.URLPost(URL_Client, paras, "utf-8");
                Bundle bundle = new Bundle();
                bundle.putString("resultStr", resultStr);
                Message message = new Message();
                message.setData(bundle);
                // The handler was created during field initialisation, so the message is queued to
                // the looper of the thread that built the fragment, where the views can be
                // touched.
                handler_UpdatePwd.sendMessage(message);
            }
        });
        thread_UpdatePwd.start();
    }

    Handler handler_UpdatePwd = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // If the fragment has been detached before the reply arrives, the message is dropped
            // before any toast or view access.
            if (getActivity() == null) return;
            super.handleMessage(msg);
            String resultStr = msg.getData().getString("resultStr");
            try {
                // A null or non-JSON reply, or one lacking "result", throws into the catch and is
                // shown the same way as a non-success result.
                JSONObject jsonObject = new JSONObject(resultStr);
                if (jsonObject.getString("result").equals("success")){
                    txtPwd.setText("");
                    Toast.makeText(getActivity(), "密码修改成功", Toast.LENGTH_SHORT).show();
                    loadingDialog.cancel();
                }else{
                    Toast.makeText(getActivity(), "后台出错", Toast.LENGTH_SHORT).show();
                    loadingDialog.cancel();
                }
            } catch (Exception e) {
                Toast.makeText(getActivity(), "后台出错", Toast.LENGTH_SHORT).show();
                loadingDialog.cancel();
            }
        }
    };

}
