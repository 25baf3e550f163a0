/*
 * Base for fragments. It registers on the default Bus in onCreate, unregisters in onDestroy and
 * keeps the host activity. It calls onSupportVisible when the fragment becomes visible by resume,
 * unhide or a true visibility hint, and it hands progress calls to the host when the host is a
 * BaseActivity.
 */
package com.velvivan.ntcc;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.mcxiaoke.bus.Bus;

/**
 * 碎片基类：Bus 注册、可见回调、加载框
 */
public class BaseFragment extends Fragment {

    /**
     * Set in onAttach from getActivity, so it is null before the fragment is first attached.
     */
    protected FragmentActivity _mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = getActivity();
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        Bus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Three paths call onSupportVisible, so it runs on every qualifying resume, unhide or hint
        // change, not just the first appearance.
        if (!isHidden() && getUserVisibleHint()) {
            onSupportVisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isResumed()) {
            onSupportVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            onSupportVisible();
        }
    }

    //对用户可见时
    public void onSupportVisible() {
    }

    public void showProgress() {
        // instanceof is false for null, so nothing happens when there is no host or when the host
        // is not a BaseActivity.
        if (_mActivity instanceof BaseActivity) {
            ((BaseActivity) _mActivity).showProgress();
        }
    }

    public void hideProgress() {
        if (_mActivity instanceof BaseActivity) {
            ((BaseActivity) _mActivity).hideProgress();
        }
    }
}
