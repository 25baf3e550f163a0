/*
 * Base for the app's screens. onCreate adds the activity to AppManager's stack and registers it on
 * the default Bus, and onDestroy undoes both after closing the loading dialog. Subclasses must
 * call super in both methods so that each registration is paired with an unregistration.
 */
package com.velvivan.ntcc;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.mcxiaoke.bus.Bus;
import com.velvivan.ntcc.util.AppManager;
import com.velvivan.ntcc.util.HkDialogLoading;

/**
 * 界面基类：Bus 注册、界面栈、标题栏、加载框
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Created on the first showProgress call and reused afterward, so each activity holds at most
     * one loading dialog; null until then.
     */
    private HkDialogLoading loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        Bus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the window goes away, so a showing dialog does not
        // outlive its activity.
        hideProgress();
        Bus.getDefault().unregister(this);
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    //标题栏：标题、右侧文字，左侧返回
    public void initToolBar(TitleBar title, String titleText, String rightText) {
        title.setTitle(titleText);
        title.setRightTitle(rightText);
        title.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                // The left button goes through onBackPressedSupport, so overriding that one hook
                // also changes what the title-bar back button does.
                onBackPressedSupport();
            }

            @Override
            public void onTitleClick(View v) {
            }

            @Override
            public void onRightClick(View v) {
            }
        });
    }

    public void showProgress() {
        if (loading == null) {
            loading = new HkDialogLoading(this);
        }
        // When the activity is finishing the dialog object is still created but show is skipped.
        if (!isFinishing()) {
            loading.show();
        }
    }

    public void hideProgress() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        onBackPressedSupport();
    }

    //返回键
    public void onBackPressedSupport() {
        // super here reaches AppCompatActivity's handler, not this class's onBackPressed, so the
        // two methods do not call each other in a loop.
        super.onBackPressed();
    }
}
