/*
 * Lets the user pick a city and then one of its areas, and returns the chosen Area to the fragment
 * tagged "AddressNewFragment". After init wires the buttons and both lists, findCity fetches
 * cities on a worker thread and hands the raw response to handler_FindCity. That handler fills
 * cityList and immediately calls findArea for the first city. findArea follows the same
 * thread-then-handler path through handler_FindArea, which replaces areaList, and tapping a city
 * repeats it for that city. Tapping an area marks it and stores it in choosedArea; confirm passes
 * it to AddressNewFragment through onChooseArea, then removes this fragment and shows that one,
 * while back swaps the two without passing anything.
 */
package com.velvivan.ntcc.area;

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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvivan.ntcc.R;
import com.velvivan.ntcc.address.AddressNewFragment;
import com.velvivan.ntcc.modal.Area;
import com.velvivan.ntcc.modal.City;
import com.velvivan.ntcc.util.HttpUtils;
import com.velvivan.ntcc.util.SharedPreferenceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChooseAreaFragment extends Fragment {
    View currentView;
    SharedPreferenceHelper sharedPreferenceHelper;
    TextView txtBack; //返回按钮
    TextView txtSure; //确定按钮
    ListView listContent; //列表容器

    ListView listCity; //城市列表
    ArrayList<City> cityList = new ArrayList<City>(); //城市列表


    /**
     * Remembered so the next area tap can reset that row's image; null until the first area tap.
     */
    View lastAreaListCell; //区域列表的上次点击单元格
    ListView listArea; //区域列表
    ArrayList<Area> areaList = new ArrayList<Area>(); //区域列表

    /**
     * Null until an area row is tapped, and it keeps its value when another city's areas are
     * loaded.
     */
    Area choosedArea;


    CityAdapter cityAdapter = new CityAdapter(); //城市列表适配器
    AreaAdapter areaAdapter = new AreaAdapter(); //区域列表适配器

    String URL_CLIENT = "https://api.grocer.example:9001/client/client.ashx"; //后台服务链接


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        currentView = inflater.inflate(R.layout.layout_choosearea,container,false);
        return currentView;
    }

    public void onViewCreated(View view, @Nullable Bundle savedInstanceState){
        super.onViewCreated(view,savedInstanceState);
        // init attaches the adapters and listeners before findCity starts the first request.
        init();
        findCity();
    }

    void init(){
        try{sharedPreferenceHelper = new SharedPreferenceHelper(getActivity(),"userInfo");}
        catch(Exception exception){}
        //返回按钮
        txtBack = (TextView)currentView.findViewById(R.id.txtBack);
        txtBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                AddressNewFragment addressNewFragment = (AddressNewFragment)getFragmentManager().findFragmentByTag("AddressNewFragment");
                ft.remove(ChooseAreaFragment.this);
                // The removal of this fragment and the showing of AddressNewFragment happen in one
                // transaction, so the two swap in a single commit.
                ft.show(getFragmentManager().findFragmentByTag("AddressNewFragment"));
                ft.commit();
            }
        });

        //确定按钮
        txtSure = (TextView)currentView.findViewById(R.id.txtSure);
        txtSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(choosedArea==null)
                    Toast.makeText(getActivity(),"请选择区域",Toast.LENGTH_SHORT).show();
                else{
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    ft.remove(ChooseAreaFragment.this);
                    AddressNewFragment addressNewFragment = (AddressNewFragment)getFragmentManager().findFragmentByTag("AddressNewFragment");
                    // onChooseArea is called before the transaction commits, so AddressNewFragment
                    // receives the Area while it is still hidden.
                    addressNewFragment.onChooseArea(choosedArea);
                    ft.show(addressNewFragment);
                    ft.commit();
                }


            }
        });

        //城市列表
        listCity = (ListView)currentView.findViewById(R.id.listCity);
        listCity.setAdapter(cityAdapter);
        listCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                City city = cityList.get(position);
                // Each tap starts a new request, and areaList is replaced whenever a response
                // arrives, in arrival order.
                findArea(city);
            }
        });

        //区域列表
        listArea = (ListView)currentView.findViewById(R.id.listArea);
        listArea.setAdapter(areaAdapter);
        listArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The previous area row is reset to cell_unchoose before the tapped row gets
                // cell_choosed, so only one row is marked.
                if(lastAreaListCell!=null){
                    ImageView imgPic = (ImageView)lastAreaListCell.findViewById(R.id.imgPic);
                    imgPic.setImageDrawable(getResources().getDrawable(R.drawable.cell_unchoose));
                }
                ImageView imgPic = (ImageView)view.findViewById(R.id.imgPic);
                imgPic.setImageDrawable(getResources().getDrawable(R.drawable.cell_choosed));
                lastAreaListCell = view;
                // The position indexes areaList directly, because AreaAdapter reports the size of
                // that list as its row count.
                choosedArea = areaList.get(position);


            }
        });
    }

    //后台获取城市列表
    void findCity(){
        Thread thread_FindCity = new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String,String> paras = new HashMap<String, String>();
                paras.put("action","findAllUsedCity");
                // Any exception from the request is caught here, so no message is sent and
                // cityList stays as it was.
                try{
                    String resultStr = HttpUtils.URLGet(URL_CLIENT,paras,"utf-8");
                    Bundle bundle = new Bundle();
                    bundle.putString("resultStr",resultStr);
                    Message message = new Message();
                    message.setData(bundle);
                    handler_FindCity.sendMessage(message);
                }catch(Exception exception){

                }
            }
        });
        thread_FindCity.start();
    }
    Handler handler_FindCity = new Handler(){
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            String resultStr = msg.getData().getString("resultStr");
            try{
                JSONObject jsonObject = new JSONObject(resultStr);
                // No result status is read; getJSONArray runs before clear, so a response without
                // a list array leaves the current cities unchanged.
                JSONArray jsonArray = jsonObject.getJSONArray("list");
                cityList.clear();
                for(int i=0;i<jsonArray.length();i++){
                    JSONObject object = jsonArray.getJSONObject(i);
                    City city = new City();
                    city.setId(object.getString("Id"));
                    city.setName(object.getString("Name"));
                    cityList.add(city);
                }
                // Example: if three cities arrive, areas are requested for index 0 while the three
                // city rows are redrawn. With an empty list, get(0) throws into the catch, and
                // notifyDataSetChanged is not reached.
                findArea(cityList.get(0)); //首次显示第一个城市对应的区域列表
                cityAdapter.notifyDataSetChanged();
            }catch (Exception e){
            }

        }
    };


    //根据城市获取区域列表
    void findArea(City city){
        Thread thread_FindArea = new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String,String> paras = new HashMap<String, String>();
                paras.put("action","findAreaByCity");
                // The city parameter is captured by the runnable and is never reassigned; its id
                // is the only value that varies between requests.
                paras.put("city",city.getId());
                try{
                    String resultStr = HttpUtils.URLGet(URL_CLIENT,paras,"utf-8");
                    Bundle bundle = new Bundle();
                    bundle.putString("resultStr",resultStr);
                    Message message = new Message();
                    message.setData(bundle);
                    handler_FindArea.sendMessage(message);
                }catch(Exception exception){

                }
            }
        });
        thread_FindArea.start();
    }
    Handler handler_FindArea = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String resultStr = msg.getData().getString("resultStr");
            try {
                JSONObject jsonObject = new JSONObject(resultStr);
                JSONArray jsonArray = jsonObject.getJSONArray("list");
                // Old areas are dropped only after the new list array has parsed, so a response
                // without a list keeps the previous areas on screen.
                areaList.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    Area area = new Area();
                    area.setId(object.getString("Id"));
                    area.setName(object.getString("Name"));
                    areaList.add(area);
                }
                areaAdapter.notifyDataSetChanged();
            } catch (Exception e) {
            }

        }
    };


    //城市列表适配器
    class CityAdapter extends BaseAdapter{
        /**
         * The row count follows cityList, which only handler_FindCity changes.
         */
        @Override
        public int getCount() {
            return cityList.size();
        }

        @Override
        public Object getItem(int position) {
            // No item or id is provided here; the click listeners index cityList and areaList by
            // position instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a fresh cell and does not reuse convertView.
            View myView = getActivity().getLayoutInflater().inflate(R.layout.layout_list_cell5, parent, false);
            City city = cityList.get(position);
            TextView txtTitle = (TextView)myView.findViewById(R.id.txtTitle);
            txtTitle.setText(city.getName());
            return myView;
        }
    }

    //区域列表适配器
    class AreaAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return areaList.size();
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
            Area area = areaList.get(position);
            // Area rows use a different cell layout from city rows but the same txtTitle field.
            // imgPic is not set here; only the click listener changes it.
            View myView = getActivity().getLayoutInflater().inflate(R.layout.layout_list_cell4, parent, false);
            TextView txtTitle = (TextView)myView.findViewById(R.id.txtTitle);
            txtTitle.setText(area.getName());

            return myView;
        }
    }
}
