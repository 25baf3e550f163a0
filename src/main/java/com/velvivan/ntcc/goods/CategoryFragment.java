/*
 * Lists the second-level categories under a goods area and opens a goods list for the one tapped.
 * The area arrives as a JSON string argument that Gson turns into a GoodsArea, and a worker thread
 * sends its id to the server. The reply comes back through handler_FindCategory, which fills
 * categoryList and refreshes CategoryAdapter, the source of rows for the list view. Tapping a row
 * hides this fragment and adds a GoodsListFragment carrying the category as JSON. The back image
 * removes this fragment and shows IndexFragment.
 */
package com.velvivan.ntcc.goods;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.modal.Category;
import com.velvivan.ntcc.modal.GoodsArea;
import com.velvivan.ntcc.util.HkDialogLoading;
import com.velvivan.ntcc.util.HttpUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryFragment extends Fragment {

    TextView txtTitle;
    ListView listCatrgory;
    CategoryAdapter categoryAdapter;
    /**
     * Shared by three parts: the handler appends parsed entries to it, the adapter reads rows from
     * it by position, and the item click listener picks the tapped category from it.
     */
    ArrayList<Category> categoryList = new ArrayList<Category>();
    ImageView imgBack;
    final String URL_CATEGORY = "https://api.shop.example:9001/category/category.ashx";
    final String ENCODE = "utf-8";
    String area;
    HkDialogLoading loadingDialog;
    GoodsArea goodsArea;
    ArrayList<Map<String, Object>> mapList = new ArrayList<Map<String, Object>>();

    //加载Fragemnt布局
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_category, container, false);
    }

    /**
     * Order matters here. init creates the views and the loading dialog, getGoodsArea needs
     * txtTitle and sets goodsArea, and findCategory needs both goodsArea and the dialog.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        init();
        getGoodsArea();
        findCategory();
    }

    void getGoodsArea() {
        //得到上一个Fragment里面的参数goodsArea
        Gson gson = new Gson();
        // The argument must be JSON that Gson can map onto GoodsArea. Its name becomes the title,
        // and its id is later sent as pid.
        String goodsAreaStr = getArguments().getString("goodsArea");
        goodsArea = gson.fromJson(goodsAreaStr, GoodsArea.class);
        txtTitle.setText(goodsArea.getName());
    }

    private void init() {
        loadingDialog = new HkDialogLoading(getActivity());
        // Views are searched in the activity's whole view tree rather than in this fragment's own
        // view.
        txtTitle = (TextView) getActivity().findViewById(R.id.txtTitle);

        listCatrgory = (ListView) getActivity().findViewById(R.id.listCategory);

        categoryAdapter = new CategoryAdapter();
        listCatrgory.setAdapter(categoryAdapter);

        //列表的点击事件，传String参数到下一个Fragment
        listCatrgory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes categoryList directly, because getItem only returns the
                // position back.
                Category category = categoryList.get(position);

                GoodsListFragment goodsListFragment = new GoodsListFragment();
                Bundle bundle = new Bundle();
                //将category对象转化为字符串json，传递给下一个Fragment
                bundle.putString("category", new Gson().toJson(category));
                goodsListFragment.setArguments(bundle);

                // Hiding rather than removing keeps this fragment and its loaded list in the
                // manager while the goods list is added to the tabIndex container.
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.hide(CategoryFragment.this);
                ft.add(R.id.tabIndex, goodsListFragment, "GoodsListFragment");
                ft.commit();

            }
        });

        imgBack = (ImageView) getActivity().findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back discards this fragment entirely and shows the fragment tagged
                // IndexFragment in the same transaction.
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.remove(CategoryFragment.this);
                ft.show(getFragmentManager().findFragmentByTag("IndexFragment"));
                ft.commit();
            }
        });
    }

    private void findCategory() {
        loadingDialog.show();
        Thread thread_FindCategory = new Thread(new Runnable() {
            @Override
            public void run() {
                // The worker sends action findAllSecCategory with the area id as pid, and passes
                // the response text in the message data under the key categoryList.
                Map<String, String> paras = new HashMap<String, String>();
                paras.put("action", "findAllSecCategory");
                paras.put("pid", goodsArea.getId());
                String categoryStr = HttpUtils.URLGet(URL_CATEGORY, paras, ENCODE);

                Bundle bundle = new Bundle();
                bundle.putString("categoryList", categoryStr);
                Message msg = new Message();
                msg.setData(bundle);
                handler_FindCategory.sendMessage(msg);

            }
        });
        thread_FindCategory.start();

    }

    Handler handler_FindCategory = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A reply that arrives after the fragment has left its activity is dropped, since the
            // toast and adapter code below needs a context.
            if (getActivity() == null) return;
            String categoryListStr = msg.getData().getString("categoryList");
            super.handleMessage(msg);

            try {
                // Each list item must have Id, Name and Pic. If the third of five items lacks Pic,
                // the first two are already added when the catch runs, but notifyDataSetChanged is
                // skipped.
                JSONObject object = new JSONObject(categoryListStr);
                if (object.getString("result").equals("success")) {
                    JSONArray jsonArray = object.getJSONArray("list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject item = jsonArray.getJSONObject(i);
                        Category category = new Category();
                        category.setId(item.getString("Id"));
                        category.setName(item.getString("Name"));
                        category.setPic(item.getString("Pic"));

                        // Entries are appended, and the list is not cleared here, so each
                        // completed request adds to whatever rows are already held.
                        categoryList.add(category);
                    }
                    categoryAdapter.notifyDataSetChanged();
                    loadingDialog.cancel();
                } else {
                    Toast.makeText(getActivity(), "后台出错", Toast.LENGTH_SHORT).show();
                    loadingDialog.cancel();
                }
            } catch (Exception ex) {
                Toast.makeText(getActivity(), "后台出错", Toast.LENGTH_SHORT).show();
                loadingDialog.cancel();
            }

        }
    };

    private class CategoryAdapter extends BaseAdapter {

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            super.registerDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return categoryList.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            Category category = categoryList.get(i);

            View myView = getActivity().getLayoutInflater().inflate(R.layout.activity_category_cell, viewGroup, false);

            ImageView imgPic = (ImageView) myView.findViewById(R.id.imgPic);
            //图片载入Picasso，可缓存下次使用不用再从网上下载
            Picasso.with(CategoryFragment.this.getActivity()).load(category.getPic()).into(imgPic);

            TextView txtName = (TextView) myView.findViewById(R.id.txtName);
            txtName.setText(category.getName());

            return myView;
        }
    }
}
