// Stand-in for SmartRefreshLayout 1.x: a vertical layout around its content. A user's pull is
// autoRefresh() (pull down) or autoLoadMore() (pull up), which call the listeners.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean noMoreData;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    /** With no more data, pulling up loads nothing. */
    public SmartRefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        return this;
    }

    public boolean autoRefresh() {
        if (refreshListener == null) {
            return false;
        }
        refreshListener.onRefresh(this);
        return true;
    }

    public boolean autoLoadMore() {
        if (loadMoreListener == null || noMoreData) {
            return false;
        }
        loadMoreListener.onLoadMore(this);
        return true;
    }

    /**
     * This and finishLoadMore do nothing, as no header or footer is shown here. In the library
     * they end the refresh or load animation and reset the layout's state.
     */
    @Override
    public RefreshLayout finishRefresh() {
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return this;
    }
}
