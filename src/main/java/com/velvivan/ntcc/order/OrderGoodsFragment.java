/*
 * Shows the goods of one order: the order number comes from the fragment arguments, a background
 * thread requests that order's goods from the order endpoint, and a Handler parses the JSON reply
 * and binds it to the list. The parsing loop fills two parallel lists together: orderGoodsList
 * keeps the OrderGoods objects used for picture lookups, and mapList keeps the text maps given to
 * the SimpleAdapter, so their indexes must stay aligned. The back icon removes this fragment from
 * its manager.
 */
package com.velvivan.ntcc.order;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.velvivan.ntcc.R;
import com.velvivan.ntcc.modal.OrderGoods;
import com.velvivan.ntcc.util.HttpUtils;
import com.velvivan.ntcc.util.RemoteImageHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderGoodsFragment extends Fragment {

    ImageView imgBack;

    ListView listGoods;

    String order_sn;
    final String URL_ORDER = "https://api.shop.example:9001/order/order.ashx";

    /**
     * Filled in the same loop and order as mapList; the adapter finds each row's picture here by
     * the row position it binds from mapList.
     */
    ArrayList<OrderGoods> orderGoodsList = new ArrayList<>();
    ArrayList<Map<String,Object>> mapList = new ArrayList<>();

    MySimpleAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_order_goods,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // Order matters: init resolves listGoods before the reply can arrive, and findArgment sets
        // order_sn before it is sent.
        init();
        findArgment();
        findOrderGoods(order_sn);
    }

    private void init(){

        // Views are found through the activity's containerMine rather than this fragment's own
        // view, so the fragment must sit inside that container with its layout already attached.
        imgBack = (ImageView) getActivity().findViewById(R.id.containerMine).findViewById(R.id.imgBack_OrderGoods);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment currentFragment = getFragmentManager().findFragmentByTag(getTag());
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.remove(currentFragment);
                fragmentTransaction.commit();
            }
        });

        listGoods = (ListView) getActivity().findViewById(R.id.containerMine).findViewById(R.id.listGoods);



    }

    private void findArgment(){
        // Requires arguments carrying order_sn; if the key is absent getString yields null, and
        // that null is what gets sent as the parameter.
        order_sn = getArguments().getString("order_sn");
    }

    private void findOrderGoods(final String order_sn){
        Thread thread_FindOrderGoods = new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String,String> paras = new HashMap<>();
                paras.put("action","findOrderGoods");
                paras.put("order_sn",order_sn);

                // Blocks this worker thread; the reply string is handed unparsed to the Handler,
                // so parsing and view updates happen on the Handler's thread.
                String resultStr = HttpUtils.URLGet(URL_ORDER,paras,"utf-8");
                Message msg = new Message();
                msg.obj = resultStr;
                handler_FindOrderGoods.sendMessage(msg);
            }
        });
        thread_FindOrderGoods.start();
    }

    /**
     * Created with no Looper argument, so messages are handled on the thread that constructed the
     * fragment, where touching listGoods is allowed.
     */
    Handler handler_FindOrderGoods = new Handler(){
      @Override
        public void handleMessage(Message msg) {

            String resultStr = (String) msg.obj;
            try {
                JSONObject jsonObject = new JSONObject(resultStr);
                JSONArray jsonArray = jsonObject.getJSONArray("list");
                for (int i=0;i < jsonArray.length();i++){
                    JSONObject object = jsonArray.getJSONObject(i);
                    OrderGoods orderGoods = new OrderGoods();
                    orderGoods.setId(object.getString("Goods"));
                    orderGoods.setName(object.getString("GoodsName"));
                    orderGoods.setPic(object.getString("Pic"));
                    // Price and Nums arrive as strings and are parsed here; a value that doesn't
                    // parse throws into the catch below, and no adapter is set for that reply.
                    orderGoods.setPrice(Float.valueOf(object.getString("Price")));
                    orderGoods.setNums(Integer.valueOf(object.getString("Nums")));

                    orderGoodsList.add(orderGoods);

                    Map<String, Object> map = new HashMap<>();
                    map.put("name", orderGoods.getName());
                    map.put("price",orderGoods.getPrice());
                    map.put("nums",orderGoods.getNums());
                    mapList.add(map);
                }

                // The keys name, price and nums map in that order to txtName, txtPrice and txtNums
                // in each row layout.
                adapter = new MySimpleAdapter(getActivity(),mapList,R.layout.activity_order_goods_cell,
                        new String[]{"name", "price","nums"}, new int[]{R.id.txtName,R.id.txtPrice,R.id.txtNums});
                listGoods.setAdapter(adapter);
            }catch (Exception e){

            }

        }
    };

    class MySimpleAdapter extends SimpleAdapter{
        public MySimpleAdapter(Context context, List<? extends Map<String, ?>> data,
                               int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);

        }
        @Override
        public View getView(int position,  View convertView, ViewGroup parent) {
            View localView = super.getView(position, convertView, parent);
            ImageView imageView = (ImageView) localView.findViewById(R.id.imgGoodsPic);
            // position indexes both lists: for row 2 the text comes from mapList.get(2) and the
            // picture from orderGoodsList.get(2).
            OrderGoods orderGoods = orderGoodsList.get(position);
            // A new helper is made for each bound row and asked to load that goods picture into
            // the row's ImageView.
            RemoteImageHelper remoteImageHelper = new RemoteImageHelper();
            remoteImageHelper.loadImage(imageView,orderGoods.getPic());
            return localView;
        }

    }

}
