// Stand-in for vlayout's DelegateAdapter (see VirtualLayoutManager): shows its adapters one after the
// other, each with its own view types, and sizes each item to its section's columns.
package com.alibaba.android.vlayout;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public class DelegateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final VirtualLayoutManager layoutManager;
    private final List<Adapter> adapters = new ArrayList<>();
    // view type n is sub-type typeSubTypes[n] of typeAdapters[n]
    private final List<Adapter> typeAdapters = new ArrayList<>();
    private final List<Integer> typeSubTypes = new ArrayList<>();

    // hasConsistItemType is ignored here: view types are always kept apart per adapter, which
    // vlayout does only when it is false.
    public DelegateAdapter(VirtualLayoutManager layoutManager, boolean hasConsistItemType) {
        this.layoutManager = layoutManager;
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return DelegateAdapter.this.layoutManager.getSpanCount() / columns(adapters.get(find(position)[0]));
            }
        });
    }

    public void setAdapters(List<Adapter> adapters) {
        this.adapters.clear();
        this.adapters.addAll(adapters);
        // The span count becomes the least common multiple of all sections' columns, so they share
        // one grid: columns 2 and 3 give 6, and a 2-column item then spans 3 cells; vlayout
        // instead lays out each section with its own LayoutHelper.
        int spans = 1;
        for (Adapter adapter : adapters) {
            int columns = columns(adapter);
            int a = spans, b = columns;
            while (b != 0) {
                int t = a % b;
                a = b;
                b = t;
            }
            spans = spans / a * columns;
        }
        layoutManager.setSpanCount(spans);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Adapter adapter : adapters) {
            count += adapter.getItemCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int[] at = find(position);
        Adapter adapter = adapters.get(at[0]);
        int subType = adapter.getItemViewType(at[1]);
        for (int type = 0; type < typeAdapters.size(); type++) {
            if (typeAdapters.get(type) == adapter && typeSubTypes.get(type) == subType) {
                return type;
            }
        }
        typeAdapters.add(adapter);
        typeSubTypes.add(subType);
        return typeAdapters.size() - 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return typeAdapters.get(viewType).onCreateViewHolder(parent, typeSubTypes.get(viewType));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] at = find(position);
        Adapter adapter = adapters.get(at[0]);
        adapter.onBindViewHolder(holder, at[1]);
        adapter.onBindViewHolderWithOffset(holder, at[1], position);
    }

    /** The index of the adapter that shows the given position, and the position within it. */
    private int[] find(int position) {
        int index = 0;
        while (position >= adapters.get(index).getItemCount()) {
            position -= adapters.get(index).getItemCount();
            index++;
        }
        return new int[]{index, position};
    }

    private static int columns(Adapter adapter) {
        return Math.max(1, adapter.onCreateLayoutHelper().getSpanCount());
    }

    /** A section of one item, this view (a header). */
    public static Adapter<? extends RecyclerView.ViewHolder> simpleAdapter(final View view) {
        return new Adapter<RecyclerView.ViewHolder>() {
            @Override
            public LayoutHelper onCreateLayoutHelper() {
                return new LayoutHelper() {
                };
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 1;
            }
        };
    }

    public abstract static class Adapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

        public abstract LayoutHelper onCreateLayoutHelper();

        protected void onBindViewHolderWithOffset(VH holder, int position, int offsetTotal) {
        }
    }
}
