/*
 * Shows the delivery time slots the server returns for the uptown of the address passed in as a
 * JSON argument, and lets the user pick one. onViewCreated runs init, getAddress and
 * findDispatchTime in that order, because the request needs both the loading dialog and the parsed
 * address. The request runs on a background thread, and its reply is posted to a Handler. The
 * Handler refills dispatchTimeList and refreshes the adapter. Tapping a row marks it and stores
 * choosedDispatchTime. Confirm passes the choice to the fragment tagged "OrderCostFragment", and
 * back removes this fragment and tells that fragment the choice was cancelled.
 */
package com.velvivan.ntcc.dispatchTime;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.velvivan.ntcc.modal.Address;
import com.velvivan.ntcc.modal.DispatchTime;
import com.velvivan.ntcc.modal.Uptown;
import com.velvivan.ntcc.order.OrderCostFragment;
import com.velvivan.ntcc.util.HkDialogLoading;
import com.velvivan.ntcc.util.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

// 选择配送时间
public class ChooseDispatchTimeFragment extends Fragment {
    /**
     * Root view inflated in onCreateView; init looks up every widget inside it, so init can only
     * run after onCreateView has returned.
     */
    View currentView;
    TextView txtBack,txtSure;   //返回按钮，确定按钮

    ListView listContent;   //列表
    /**
     * Filled by the Handler and read by both the adapter and the item click listener by position,
     * so list positions and row positions stay aligned.
     */
    ArrayList<DispatchTime> dispatchTimeList=new ArrayList<DispatchTime>(); //列表里的数据源
    DispatchTimeAdapter dispatchTimeAdapter=new DispatchTimeAdapter(); //适配器
    /**
     * Row whose icon was last switched to the chosen image, kept so the next tap can switch it
     * back.
     */
    View lastCell;  //存储最后选中的cell

    /**
     * Stays null until a row is tapped; the confirm button refuses to proceed while it is null.
     */
    DispatchTime choosedDispatchTime;   //选中的配送时间

    Address address;    //地址
    HkDialogLoading loadingDialog;

    String URL_Order = "https://api.shop.example:9001/order/order.ashx";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {
        //将选择配送时间可布局初始化view
        currentView=inflater.inflate(R.layout.layout_choosedispatchtime,container,false);
        return currentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        init();
        getAddress();
        findDispatchTime(address.getUptown());
    }

    //初始化
    void init(){

        loadingDialog =new HkDialogLoading(getActivity());

        //返回按钮
        txtBack=(TextView)currentView.findViewById(R.id.txtBack);
        txtBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back removes only this fragment; the order screen underneath is then told that
                // no time was chosen.
                FragmentTransaction ft=getFragmentManager().beginTransaction();
                ft.remove(ChooseDispatchTimeFragment.this);
                ft.commit();

                // Assumes the order fragment was added under exactly this tag; the result of the
                // lookup is used without a null check.
                OrderCostFragment orderCostFragment=(OrderCostFragment)getFragmentManager().findFragmentByTag("OrderCostFragment");
                orderCostFragment.onCanceChooseDispatchTime();
            }
        });

        //确定按钮
        txtSure=(TextView)currentView.findViewById(R.id.txtSure);
        txtSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm without a selection only shows a toast and leaves everything unchanged.
                if(choosedDispatchTime==null){
                    Toast.makeText(getActivity(),"请选择配送时间",Toast.LENGTH_SHORT).show();
                    return;
                }

                OrderCostFragment orderCostFragment=(OrderCostFragment)getFragmentManager().findFragmentByTag("OrderCostFragment");
                // Unlike back, confirm does not remove this fragment here.
                orderCostFragment.onChooseDispatchTime(choosedDispatchTime);
            }
        });

        //列表
        listContent=(ListView)currentView.findViewById(R.id.listContent);
        listContent.setAdapter(dispatchTimeAdapter);
        listContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Example: tapping row 2 and then row 5 sets row 2's icon back to unchosen, marks
                // row 5, and sets the choice to the sixth list item.
                if(lastCell!=null){
                    ImageView imgPic_Last=(ImageView)lastCell.findViewById(R.id.imgPic);
                    imgPic_Last.setImageDrawable(getResources().getDrawable(R.drawable.cell_unchoose));
                }
                ImageView imgPic=(ImageView)view.findViewById(R.id.imgPic);
                imgPic.setImageDrawable(getResources().getDrawable(R.drawable.cell_choosed));
                choosedDispatchTime=dispatchTimeList.get(position);

                lastCell=view;
            }
        });


    }

    //获取地址信息
    void getAddress(){
        // Expects the "address" argument to hold an Address serialised as JSON that Gson can read
        // back.
        String addressStr=getArguments().getString("address");
        address=new Gson().fromJson(addressStr, Address.class);
    }


    //查找配送时间
    void findDispatchTime(Uptown uptown){
        loadingDialog.show();

        final Map<String,String> paras=new HashMap<String,String>();
        paras.put("action","findDispathTime");
        // The server is queried by uptown id only, so addresses in the same uptown get the same
        // slots.
        paras.put("uptown",uptown.getId());

        Thread thread_FindDispatch=new Thread(new Runnable() {
            @Override
            public void run() {
                // The blocking GET runs off the main thread, where Android forbids network calls;
                // the reply travels to the Handler as a Bundle string.
                String resultStr= HttpUtils.URLGet(URL_Order,paras,"utf-8");
                Bundle bundle=new Bundle();
                bundle.putString("resultStr",resultStr);

                Message message=new Message();
                message.setData(bundle);
                handler_FindDispatchTime.sendMessage(message);
            }
        });
        thread_FindDispatch.start();
    }

    //查找配送时间 Handler
    Handler handler_FindDispatchTime = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            String resultStr = msg.getData().getString("resultStr");

            try {
                JSONObject jsonObject=new JSONObject(resultStr);

                // Expects an object with "result" set to "success" and a "list" of objects with
                // "Id" and "Name"; any other result or a parse failure shows a backend error
                // toast.
                if(jsonObject.getString("result").equals("success")){

                    JSONArray jsonArray=jsonObject.getJSONArray("list");
                    // Clearing first makes a repeated fetch replace the slots rather than append
                    // duplicates.
                    dispatchTimeList.clear();
                    for(int i=0;i<jsonArray.length();i++){
                        JSONObject object=jsonArray.getJSONObject(i);

                        DispatchTime dispatchTime=new DispatchTime();
                        dispatchTime.setId(object.getString("Id"));
                        dispatchTime.setName(object.getString("Name"));

                        dispatchTimeList.add(dispatchTime);
                    }

                    dispatchTimeAdapter.notifyDataSetChanged();

                    loadingDialog.cancel();
                }else {
                    Toast.makeText(getActivity(), "后台出错", Toast.LENGTH_SHORT).show();
                    loadingDialog.cancel();
                }

            }catch (Exception e){
                Toast.makeText(getActivity(), "后台出错", Toast.LENGTH_SHORT).show();
                loadingDialog.cancel();
            }
        }
    };


    //列表适配器
    class DispatchTimeAdapter extends BaseAdapter {

        public DispatchTimeAdapter(){

        }

        @Override
        public int getCount() {
            // The row count follows dispatchTimeList, so rows appear only after
            // notifyDataSetChanged.
            return dispatchTimeList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DispatchTime dispatchTime=dispatchTimeList.get(position);

            // A fresh row is inflated on every call, ignoring convertView, and its height is
            // forced to 120 pixels.
            View myView=getActivity().getLayoutInflater().inflate(R.layout.layout_dispatchtime_cell, parent, false);
            myView.getLayoutParams().height=120;

            TextView txtName=(TextView)myView.findViewById(R.id.txtName);
            txtName.setText(dispatchTime.getName());


            return myView;
        }
    }
}
