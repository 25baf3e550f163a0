/*
 * Shows one page of home-screen entries as a five-column grid, with the entries handed in through
 * getInstance and bound by MenuAdapter when the view is created.
 */
package com.velvivan.ntcc.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velvivan.ntcc.R;
import com.velvivan.ntcc.adapter.MenuAdapter;
import com.velvivan.ntcc.bean.HomeBaseBean;

import java.util.List;

/**
 * 首页入口的一页（最多 10 个）
 */
public class MenuFragment extends Fragment {

    /**
     * Set only by getInstance and passed unchanged to the adapter in onCreateView.
     */
    private List<HomeBaseBean> menuList;

    public static MenuFragment getInstance(List<HomeBaseBean> menuList) {
        MenuFragment menuFragment = new MenuFragment();
        menuFragment.menuList = menuList;
        return menuFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        // Five columns: seven entries, for example, lay out as a row of five and a row of two.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        recyclerView.setAdapter(new MenuAdapter(R.layout.item_menu, menuList));
        return view;
    }
}
