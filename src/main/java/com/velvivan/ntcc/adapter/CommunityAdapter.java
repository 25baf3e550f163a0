/*
 * Shows entries with a name and an address, and filters them by name through Android's Filter. The
 * first filtering pass snapshots the adapter's current list into mOriginalValues, and every later
 * query filters that snapshot. performFiltering runs on a worker thread, and publishResults swaps
 * mData and refreshes on the UI thread.
 */
package com.velvivan.ntcc.adapter;

import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.bean.CommunityVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果加载
 */
public class CommunityAdapter extends BaseQuickAdapter<CommunityVo, BaseViewHolder> implements Filterable {

    /**
     * Created lazily by getFilter and reused for all queries.
     */
    private MyFilter filter = null;
    private ArrayList<CommunityVo> mOriginalValues;//在过滤的过程中，保存原始的内容
    /**
     * Guards reads and writes of the mOriginalValues snapshot.
     */
    private final Object mLock = new Object();

    public CommunityAdapter(int layoutResId, @Nullable List<CommunityVo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommunityVo item) {

        helper.setText(R.id.text_title, item.getName());
        helper.setText(R.id.text_title_sub, item.getAddress());
    }


    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new MyFilter();
        }
        return filter;
    }



    class MyFilter extends Filter {
        //主要方法，在其中进行过滤
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            //进行过滤操作之前实例化FilterResults对象，FilterResults的封装的全部内容就是过滤后的数据集合
            FilterResults results = new FilterResults();

            //在第一次调用过滤方法的时候，给原始数据赋值
            if (mOriginalValues == null) {
                synchronized (mLock) {
                    // The snapshot is taken only once; later queries reuse it instead of reading
                    // mData again.
                    mOriginalValues = new ArrayList<>(mData);
                }
            }
            // A null or empty query restores a copy of the full snapshot, so no entries are
            // filtered out.
            if (constraint == null || constraint.length() == 0) {
                //没有关键字时不过滤，将所有的数据传递给系统
                synchronized (mLock) {
                    ArrayList<CommunityVo> list = new ArrayList<CommunityVo>(mOriginalValues);
                    results.values = list;
                    results.count = list.size();
                }
            } else {
                String prefixString = constraint.toString();
                final ArrayList<CommunityVo> values = mOriginalValues;//此处使用原数据进行过滤操作
                final int count = values.size(); //获取原数据的大小

                final ArrayList<CommunityVo> newValues = new ArrayList<>(count);

                for (int i = 0; i < count; i++) {//遍历原始数据，找到含有关键字的数据
                    CommunityVo value = values.get(i);
                    // Case-sensitive substring match on the name, so "花园" matches "阳光花园小区" even
                    // though it is not at the start.
                    if (value.getName().contains(prefixString)) {
                        newValues.add(value);
                    }
                }
                //将过滤的结果传递给系统
                results.values = newValues;
                results.count = newValues.size();
            }

            return results;
        }


        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            //当系统调用publishResults()方法的时候，将数据传递过来，利用notifyDatasetChanged()刷新数据
            mData = (List<CommunityVo>) results.values;
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetChanged();
            }
        }
    }


}
