/*
 * Fetches a list of goods from a remote service and shows them in a grid; tapping a cell opens a
 * detail fragment for that item. findHotGoods shows the loading dialog and runs the HTTP GET on a
 * worker thread. The raw response goes in a Message to handler_GetHotList, which parses it into
 * goodsList, refreshes the adapter and closes the dialog. goodsList is shared state: the handler
 * fills it, and the adapter and click listener read it by position. onHiddenChanged hides the
 * activity's tab bar while a detail fragment covers this one and shows it again when this fragment
 * returns.
 */
package com.velvivan.ntcc.hot;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.goods.GoodsDetailFragment;
import com.velvivan.ntcc.modal.Goods;
import com.velvivan.ntcc.util.HkDialogLoading;
import com.velvivan.ntcc.util.HttpUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HotFragment extends Fragment
{

    final String URL_CATEGORY="https://api.freshmart.example:9001/category/category.ashx";
    final String ENCODE="utf-8";

    View currentView;
    GridView gridContent;
    /**
     * Filled by the handler and read by position in getView and onItemClick; entries are only
     * appended, and nothing here clears the list.
     */
    ArrayList<Goods> goodsList=new ArrayList<Goods>();
    HotGoodsAdapter hotGoodsAdapter=new HotGoodsAdapter();
    HkDialogLoading loadingDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        currentView=inflater.inflate(R.layout.activity_hot,container,false);
        return currentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        init();
        findHotGoods();
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        // Hiding happens when onItemClick adds the detail fragment, so the tab bar is GONE on the
        // detail screen and VISIBLE once this fragment is shown again.
        if (!hidden)
        {
            TabHost tabHost=(TabHost)getActivity().findViewById(R.id.tabMenu);
            tabHost.getTabWidget().setVisibility(View.VISIBLE);
        }
        else
        {
            TabHost tabHost=(TabHost)getActivity().findViewById(R.id.tabMenu);
            tabHost.getTabWidget().setVisibility(View.GONE);
        }
    }

    private void init()
    {
        // Must exist before findHotGoods, which shows it straight away.
        loadingDialog=new HkDialogLoading(getActivity());
        gridContent=(GridView)currentView.findViewById(R.id.gridContent);
        gridContent.setAdapter(hotGoodsAdapter);
        gridContent.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
            {
                // The grid position maps straight to the goodsList index, the same order getView
                // uses.
                Goods goods=goodsList.get(i);
                GoodsDetailFragment goodsDetailFragment=new GoodsDetailFragment();
                Bundle bundle=new Bundle();
                // The item goes to the detail fragment serialized as a JSON string, with
                // "HotFragment" given as the source.
                bundle.putString("goods",new Gson().toJson(goods));
                bundle.putString("src","HotFragment");
                goodsDetailFragment.setArguments(bundle);
                FragmentTransaction ft=getFragmentManager().beginTransaction();
                // Hide instead of remove keeps this fragment and its loaded list alive, and
                // triggers onHiddenChanged(true).
                ft.hide(HotFragment.this);
                ft.add(R.id.tabHot,goodsDetailFragment,"GoodsDetailFragment");
                ft.commit();
            }
        });
    }

    private void findHotGoods()
    {
        loadingDialog.show();
        Thread thread_GetHotList=new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                Map<String, String> map = new HashMap<>();
                map.put("action","findAllOffSaleGoods");
                // The blocking network call runs here, off the thread that owns the views.
                String hotGoodsStr = HttpUtils.URLGet(URL_CATEGORY, map, ENCODE);
                Bundle bundle=new Bundle();
                bundle.putString("hotGoods",hotGoodsStr);
                Message msg=new Message();
                msg.setData(bundle);
                // Views may only be touched on the handler's thread, so the raw string is passed
                // back in the message bundle.
                handler_GetHotList.sendMessage(msg);
            }
        });
        thread_GetHotList.start();
    }

    /**
     * Created with the no-argument constructor, so it runs messages on the looper of the thread
     * that builds this fragment.
     */
    Handler handler_GetHotList=new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            Bundle bundle=msg.getData();
            String hotGoodsStr=bundle.getString("hotGoods");
            try
            {
                // Expected shape is an object with "result"; on "success" it also holds "list", an
                // array of items whose Id, Name, Pic and Price are strings, e.g. Price "12.5"
                // becomes 12.5f.
                JSONObject object=new JSONObject(hotGoodsStr);
                String result=object.getString("result");
                if (result.equals("success"))
                {
                    JSONArray jsonArray=object.getJSONArray("list");
                    for (int i=0;i<jsonArray.length();i++)
                    {
                        JSONObject item=jsonArray.getJSONObject(i);
                        Goods goods=new Goods();
                        goods.setId(item.getString("Id"));
                        goods.setName(item.getString("Name"));
                        goods.setPic(item.getString("Pic"));
                        goods.setPrice(Float.parseFloat(item.getString("Price")));
                        goodsList.add(goods);
                    }
                    // Notified once after the loop, so the grid redraws a single time with all
                    // appended items.
                    hotGoodsAdapter.notifyDataSetChanged();
                    loadingDialog.cancel();
                }
                else
                {
                    Toast.makeText(getActivity(),"后台出错",Toast.LENGTH_SHORT).show();
                    loadingDialog.cancel();
                }
            }
            catch (Exception ex)
            {
                Toast.makeText(getActivity(),"后台出错",Toast.LENGTH_SHORT).show();
                loadingDialog.cancel();
            }
        }
    };

    class HotGoodsAdapter extends BaseAdapter
    {

        public HotGoodsAdapter()
        {
        }

        @Override
        public int getCount()
        {

            return goodsList.size();
        }

        @Override
        public Object getItem(int i)
        {
            return i;
        }

        @Override
        public long getItemId(int i)
        {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup)
        {
            Goods goods=goodsList.get(i);
            // A fresh cell is inflated for each position.
            View myView=getActivity().getLayoutInflater().inflate(R.layout.activity_hot_goods_cell,viewGroup,false);
            ImageView imgPic=(ImageView)myView.findViewById(R.id.imgPic);
            // Picasso fetches the image from the item's Pic URL in the background and sets it on
            // the cell when it arrives.
            Picasso.with(getActivity()).load(goods.getPic()).into(imgPic);
            TextView txtName=(TextView)myView.findViewById(R.id.txtName);
            txtName.setText(goods.getName());
            TextView txtPrice=(TextView)myView.findViewById(R.id.txtPrice);
            // Two decimal places, e.g. 12.5 is shown as "12.50", using the default locale's
            // decimal separator.
            txtPrice.setText(String.format("%.2f",goods.getPrice()));
            return myView;
        }
    }
}
