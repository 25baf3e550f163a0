/*
 * Shows the signed-in user's saved addresses as a single-choice list and hands the chosen one back
 * to the fragment tagged "OrderCostFragment". When the view is created, init wires the buttons and
 * the list. findAddressList then fetches the addresses on a worker thread and passes the raw
 * response to handler_FindAddress, which parses it into addressList and refreshes AddressAdapter.
 * Tapping a row marks it and records it in choosedAddress and lastCell. Confirm sends
 * choosedAddress to OrderCostFragment, back removes this fragment and reports a cancel, and the
 * add button opens AddressNewFragment in add mode over the hidden OrderCostFragment.
 */
package com.velvivan.ntcc.address;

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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvivan.ntcc.R;
import com.velvivan.ntcc.modal.Address;
import com.velvivan.ntcc.modal.Area;
import com.velvivan.ntcc.modal.City;
import com.velvivan.ntcc.modal.Uptown;
import com.velvivan.ntcc.order.OrderCostFragment;
import com.velvivan.ntcc.util.HkDialogLoading;
import com.velvivan.ntcc.util.HttpUtils;
import com.velvivan.ntcc.util.SharedPreferenceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChooseAddressFragment extends Fragment {
    View currentView;
    SharedPreferenceHelper sharedPreferenceHelper;
    HkDialogLoading loadingDialog;
    TextView txtBack; //返回按钮
    TextView txtSure; //确定按钮
    ListView listContent; //列表容器
    /**
     * Filled only by handler_FindAddress; list positions match ListView rows one to one, so the
     * click listener indexes it directly by position.
     */
    ArrayList<Address> addressList = new ArrayList<Address>(); //地址列表
    AddressAdapter addressAdapter = new AddressAdapter(); //地址列表适配器
    Button btnAddAddress; //添加地址按钮
    /**
     * Kept so the next tap can reset this row to the unselected image; null until the first tap.
     */
    View lastCell; //上次选中的单元格
    /**
     * Null until a row is tapped, and confirm does nothing but show a toast while it is null.
     */
    Address choosedAddress; //选中的地址

    /**
     * One endpoint serves several operations; the action parameter picks which one.
     */
    final String URL_CLIENT = "https://api.grocer.example:9001/client/client.ashx"; //客户端常用接口链接

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        currentView = inflater.inflate(R.layout.layout_chooseaddress,container,false);
        return currentView;
    }

    public void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view,savedInstanceState);
        // init must run first, because findAddressList shows loadingDialog and reads
        // sharedPreferenceHelper, and init creates both.
        init();
        findAddressList();
    }

    void init(){
        loadingDialog = new HkDialogLoading(getActivity());
        try{sharedPreferenceHelper = new SharedPreferenceHelper(getActivity(),"userInfo");}
        catch(Exception exception){}
        txtBack = (TextView)currentView.findViewById(R.id.txtBack);
        txtBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.remove(ChooseAddressFragment.this);
                ft.commit();

                // OrderCostFragment is looked up by the tag it was added with, and it is then told
                // that no address was chosen.
                OrderCostFragment orderCostFragment =(OrderCostFragment)getFragmentManager().findFragmentByTag("OrderCostFragment");
                orderCostFragment.onCancelChooseAddress();


            }
        });
        txtSure = (TextView)currentView.findViewById(R.id.txtSure);
        txtSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(choosedAddress==null){
                    Toast.makeText(getActivity(),"请选择地址",Toast.LENGTH_SHORT).show();
                }else{
                    OrderCostFragment orderCostFragment =(OrderCostFragment)getFragmentManager().findFragmentByTag("OrderCostFragment");
                    // Only the chosen Address is handed over here; this fragment is not removed by
                    // this handler.
                    orderCostFragment.onChooseAddress(choosedAddress);
                }
            }
        });
        listContent = (ListView)currentView.findViewById(R.id.listContent);
        listContent.setAdapter(addressAdapter);
        listContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only one row carries the chosen image at a time: the previous row is reset
                // before the tapped one is marked.
                if(lastCell!=null){
                    ImageView imgPic_Last = (ImageView)lastCell.findViewById(R.id.imgPic);
                    imgPic_Last.setImageDrawable(getResources().getDrawable(R.drawable.cell_unchoose1));
                }
                ImageView imgPic = (ImageView)view.findViewById(R.id.imgPic);
                imgPic.setImageDrawable(getResources().getDrawable(R.drawable.cell_choosed1));
                // The position is used unchanged as an index into addressList, which lines up
                // because getCount returns the size of that list.
                choosedAddress = addressList.get(position);
                lastCell = view;
            }
        });

        btnAddAddress = (Button)currentView.findViewById(R.id.btnAddAddress);
        btnAddAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                // OrderCostFragment is hidden rather than removed, so it keeps its state while
                // AddressNewFragment is added into the tabCart container.
                ft.hide(getFragmentManager().findFragmentByTag("OrderCostFragment"));
                AddressNewFragment addressNewFragment = new AddressNewFragment();
                Bundle bundle = new Bundle();
                bundle.putString("action","add"); //操作
                bundle.putString("src","OrderCostFragment");  //从哪个fragment触发
                // The arguments tell AddressNewFragment to create a new address and name the
                // fragment tag that started it.
                addressNewFragment.setArguments(bundle);
                ft.add(R.id.tabCart,addressNewFragment,"AddressNewFragment");
                ft.commit();
            }
        });

    }


    public void findAddressList(){
        // The dialog stays up until handler_FindAddress cancels it, whether the request succeeds,
        // the backend reports an error, or the parse fails.
        loadingDialog.show();
        // The HTTP call runs off the calling thread, and its result reaches the views only through
        // handler_FindAddress.
        Thread thread_FindAddress = new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String,String> paras = new HashMap<String, String>();
                paras.put("action","findAllAddressByClient");
                // The user id stored under userId in the userInfo preferences selects whose
                // addresses are returned.
                paras.put("client",sharedPreferenceHelper.getPreference("userId"));
                String addressStr = HttpUtils.URLGet(URL_CLIENT,paras,"utf-8");
                Bundle bundle = new Bundle();
                bundle.putString("addressStr",addressStr);
                Message msg = new Message();
                msg.setData(bundle);
                handler_FindAddress.sendMessage(msg);
            }
        });
        thread_FindAddress.start();
    }
    Handler handler_FindAddress = new Handler(){
        // Any parse error or missing key falls into the catch below, which only closes the dialog
        // and shows no toast.
        public void handleMessage(Message msg){
            String addressStr = msg.getData().getString("addressStr");
            try{
                JSONObject jsonObject = new JSONObject(addressStr);
                // Only a result of exactly "success" counts as valid; any other value shows a
                // toast and leaves addressList untouched.
                if(jsonObject.getString("result").equals("success")){   //有后台返回
                    JSONArray jsonArray = jsonObject.getJSONArray("list");
                    // Cleared before refilling, so a repeated fetch replaces the entries instead
                    // of appending to them.
                    addressList.clear();
                    // Example: a list of two objects yields two Address entries, each with a City,
                    // Area and Uptown built from the paired id and name keys, such as City with
                    // CityName.
                    for(int i=0;i<jsonArray.length();i++){
                        JSONObject object = jsonArray.getJSONObject(i);
                        Address address = new Address();
                        address.setId(object.getString("Id"));  //地址Id
                        address.setConsignee(object.getString("Consignee")); //收货人姓名
                        address.setTel(object.getString("Tel")); //收货人电话
                        address.setDetailAddress(object.getString("DetailAddress")); //详细地址
                        City city = new City();
                        city.setId(object.getString("City"));
                        city.setName(object.getString("CityName"));
                        address.setCity(city);

                        Area area = new Area();
                        area.setId(object.getString("Area"));
                        area.setName(object.getString("AreaName"));
                        address.setArea(area);

                        Uptown uptown = new Uptown();
                        uptown.setId(object.getString("Uptown"));
                        uptown.setName(object.getString("UptownName"));
                        address.setUptown(uptown);

                        addressList.add(address);
                    }
                    // This makes the ListView call getCount and getView again for the new entries.
                    addressAdapter.notifyDataSetChanged();
                    loadingDialog.cancel();

                }else{  //后台出错
                    Toast.makeText(getActivity(),"后台出错",Toast.LENGTH_SHORT).show();
                    loadingDialog.cancel();
                }
            }catch(Exception exception){
                loadingDialog.cancel(); //返回内容无法解析时关闭加载框
            }
        }
    };





    /**
     * Reads addressList directly on every call; the list is changed only inside
     * handler_FindAddress.
     */
    class AddressAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return addressList.size();
        }

        @Override
        public Object getItem(int position) {
            // No item or id is provided here; the click listener reads addressList by position
            // instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Address address = addressList.get(position);
            // Each call inflates a fresh row and does not reuse convertView.
            View myView = getActivity().getLayoutInflater().inflate(R.layout.activity_address_cell, parent, false);
            TextView txtConsignee = (TextView) myView.findViewById(R.id.txtConsignee);
            txtConsignee.setText(address.getConsignee());

            TextView tel = (TextView) myView.findViewById(R.id.txtTel);
            tel.setText(address.getTel());

            TextView txtCity = (TextView) myView.findViewById(R.id.txtCity);
            // handler_FindAddress sets City, Area and Uptown on every Address it adds, so each of
            // these chains has an object to read.
            txtCity.setText(address.getCity().getName());

            TextView txtArea = (TextView) myView.findViewById(R.id.txtArea);
            txtArea.setText(address.getArea().getName());

            TextView txtUptown = (TextView) myView.findViewById(R.id.txtUptown);
            txtUptown.setText(address.getUptown().getName());

            TextView txtDetailAddress = (TextView) myView.findViewById(R.id.txtDetailAddress);
            txtDetailAddress.setText(address.getDetailAddress());

            ImageView imgPic = (ImageView)myView.findViewById(R.id.imgPic);
            // Every row is drawn with the unselected image; only the click listener applies the
            // chosen image.
            imgPic.setImageDrawable(getResources().getDrawable(R.drawable.cell_unchoose1));
            return myView;
        }
    }


}
