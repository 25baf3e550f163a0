/*
 * Hosts the home screen. On first creation it adds a HomeSecondFragment to the container, and
 * every touch on the window goes to each registered MyOnTouchListener before normal dispatch.
 */
package com.velvivan.ntcc.ui;

import android.os.Bundle;
import android.view.MotionEvent;

import com.velvivan.ntcc.BaseActivity;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.ui.fragment.HomeSecondFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：承载 HomeSecondFragment，并把触摸事件分发给登记的监听
 */
public class MainActivity extends BaseActivity {

    private final List<MyOnTouchListener> onTouchListeners = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Only on first creation: after recreation the fragment manager restores the fragment
        // itself, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new HomeSecondFragment()).commit();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Loops over a copy, so a listener can unregister itself inside onTouch without breaking
        // the iteration. The listeners' boolean results are ignored and never stop dispatch.
        for (MyOnTouchListener listener : new ArrayList<>(onTouchListeners)) {
            listener.onTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void registerMyOnTouchListener(MyOnTouchListener myOnTouchListener) {
        onTouchListeners.add(myOnTouchListener);
    }

    public void unregisterMyOnTouchListener(MyOnTouchListener myOnTouchListener) {
        onTouchListeners.remove(myOnTouchListener);
    }

    public interface MyOnTouchListener {
        boolean onTouch(MotionEvent ev);
    }
}
