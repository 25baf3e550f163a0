/*
 * Lets the user pick an Uptown within the Area passed in the "area" argument as JSON, and hands
 * the choice back to the fragment tagged "AddressNewFragment". onViewCreated wires the views,
 * decodes the area, then fetches the type list. Each request runs on its own Thread and posts the
 * response string to a Handler, which parses the "list" array of Id/Name objects into
 * uptownTypeList or uptownList and notifies the matching adapter. Loading the types starts a fetch
 * of uptowns for the first type. Tapping a type or searching by name refills uptownList, and
 * tapping an uptown records choosedUptown for the confirm button.
 */
package com.velvivan.ntcc.uptown;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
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

import com.google.gson.Gson;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.address.AddressNewFragment;
import com.velvivan.ntcc.modal.Area;
import com.velvivan.ntcc.modal.Uptown;
import com.velvivan.ntcc.modal.UptownType;
import com.velvivan.ntcc.util.HkDialogLoading;
import com.velvivan.ntcc.util.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class UptownListFragment extends Fragment {
    /**
     * Every request below goes to this one endpoint and is told apart only by its "action"
     * parameter.
     */
    final String URL_Client="https://api.store.example:9001/client/client.ashx";
    View currentView;
    ArrayList<UptownType> uptownTypeList=new ArrayList<>();
    ArrayList<Uptown> uptownList=new ArrayList<>();
    ListView listUptownType,listUptown;
    UptownTypeAdapter uptownTypeAdapter=new UptownTypeAdapter();
    UptownAdapter uptownAdapter=new UptownAdapter();

    Button btnSearch;
    TextView txtSearch;
    TextView txtBack,txtSure;
    ImageView imgBack;

    HkDialogLoading loadingDialog;
    Uptown choosedUptown;
    /**
     * Remember the highlighted cell in each list so the next tap can reset its colour;
     * lastUptownTypeCell is first set by UptownTypeAdapter when it draws row 0.
     */
    View lastUptownCell,lastUptownTypeCell;
    Area area;
    TextView txtNoUptown;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        currentView=inflater.inflate(R.layout.layout_uptown,container,false);
        return currentView;
    }

    /**
     * getArea must run before any request thread reads area, and findUptownType comes last because
     * its handler calls findUptownByArea with that area.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        init();
        getArea();
        findUptownType();
    }

    void getArea(){
        // The caller must supply the Area as a Gson-readable JSON string under "area"; with no
        // arguments bundle, getArguments returns null and this line throws.
        String areaStr=getArguments().getString("area");
        area=new Gson().fromJson(areaStr, Area.class);
    }

    private void init(){
        txtBack=(TextView)currentView.findViewById(R.id.txtBack);
        txtBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction ft=getFragmentManager().beginTransaction();
                ft.remove(UptownListFragment.this);
                ft.show(getFragmentManager().findFragmentByTag("AddressNewFragment"));
                ft.commit();
            }
        });
        txtSure=(TextView)currentView.findViewById(R.id.txtSure);
        txtSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming without a selection only shows a toast and keeps this fragment on
                // screen.
                if(choosedUptown==null){
                    Toast.makeText(getActivity(),"请选择小区",Toast.LENGTH_SHORT).show();
                }else{
                    FragmentTransaction ft=getFragmentManager().beginTransaction();
                    ft.remove(UptownListFragment.this);
                    AddressNewFragment fragment=(AddressNewFragment) getFragmentManager().findFragmentByTag("AddressNewFragment");
                    // The choice goes straight into the existing AddressNewFragment before it is
                    // shown again; this fragment is removed, so its lists and selection are
                    // discarded.
                    fragment.onChooseUptown(choosedUptown);
                    ft.show(fragment);
                    ft.commit();
                }

            }
        });

        txtSearch=(TextView)currentView.findViewById(R.id.txtSearch);
        btnSearch=(Button)currentView.findViewById(R.id.btnSearch);
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String searchContent=txtSearch.getText().toString().trim();
                // Whitespace-only input is empty after trim and sends no request.
                if(searchContent.length()==0){
                    Toast.makeText(getActivity(),"请输入小区名称",Toast.LENGTH_SHORT).show();
                    return;
                }
                findUptownByName(searchContent);
            }
        });

        listUptownType=(ListView)currentView.findViewById(R.id.listUptownType);
        listUptownType.setAdapter(uptownTypeAdapter);
        listUptownType.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listUptownType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Relies on lastUptownTypeCell having been set when row 0 was first drawn; tapping
                // the row that is already highlighted turns it black and then blue again.
                TextView txtLastTitle=(TextView)lastUptownTypeCell.findViewById(R.id.txtTitle);
                txtLastTitle.setTextColor(Color.BLACK);

                TextView txtTitle=(TextView) view.findViewById(R.id.txtTitle);
                txtTitle.setTextColor(Color.BLUE);
                lastUptownTypeCell=view;
                // The new response replaces uptownList, but choosedUptown and lastUptownCell keep
                // their old values.
                findUptownByArea(area,uptownTypeList.get(position));
            }
        });

        listUptown=(ListView)currentView.findViewById(R.id.listUptown);
        listUptown.setAdapter(uptownAdapter);
        listUptown.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Null on the first tap, when no uptown cell has been highlighted yet.
                if(lastUptownCell!=null){
                    lastUptownCell.setBackgroundColor(Color.WHITE);
                }
                view.setBackgroundColor(Color.LTGRAY);
                lastUptownCell=view;
                choosedUptown=uptownList.get(position);
            }
        });
    }

    /**
     * A Handler built with no arguments binds to the Looper of the thread that constructs this
     * fragment, so messages from the worker threads are handled on that thread, where adapters and
     * toasts can be touched.
     */
    Handler handler_FindUptownByName=new Handler(){
        public void handleMessage(android.os.Message msg){
            super.handleMessage(msg);
            String resultStr=msg.getData().getString("resultStr");
            try{
                // Cleared before parsing, so a malformed response leaves the uptown list empty;
                // the catch block still notifies the adapter so the emptied list is redrawn.
                uptownList.clear();
                JSONObject jsonResult=new JSONObject(resultStr);
                JSONArray jsonArray=jsonResult.getJSONArray("list");
                for(int i=0;i<jsonArray.length();i++){
                    JSONObject object=jsonArray.getJSONObject(i);
                    Uptown uptown=new Uptown();
                    uptown.setId(object.getString("Id"));
                    uptown.setName(object.getString("Name"));
                    uptownList.add(uptown);
                }
                uptownAdapter.notifyDataSetChanged();
            }catch(Exception e){
                uptownAdapter.notifyDataSetChanged();
                Toast.makeText(getActivity(),"后台出错",Toast.LENGTH_SHORT).show();
            }
        }
    };
    void findUptownByName(final String name){
        // The request runs off the calling thread, and the result string comes back in the message
        // Bundle under "resultStr". If the request throws, the catch drops it and no message is
        // sent, so the list keeps its previous contents.
        final Thread thread_FindUptownByName=new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String,String> paras=new HashMap<>();
                paras.put("action","findUptownByName");
                // The name search is limited to the area decoded in getArea.
                paras.put("area",area.getId());
                paras.put("name",name);
                try{
                    String resultStr=HttpUtils.URLGet(URL_Client,paras,"utf-8");
                    Bundle bundle=new Bundle();
                    bundle.putString("resultStr",resultStr);
                    Message message = new Message();
                    message.setData(bundle);
                    handler_FindUptownByName.sendMessage(message);
                }catch(Exception e){
                }
            }
        });

        thread_FindUptownByName.start();
    }

    Handler handler_FindUptownType=new Handler() {
        public void handleMessage(Message msg) {
            // This handler takes the response from msg.obj rather than from a Bundle, matching how
            // findUptownType sends it.
            String resultStr = (String)msg.obj;
            try{
                JSONObject jsonResult=new JSONObject(resultStr);
                JSONArray jsonArray=jsonResult.getJSONArray("list");
                // Cleared only after the response parses as an object with a "list" array, so a
                // response that fails before this point keeps the old types.
                uptownTypeList.clear();
                for(int i=0;i<jsonArray.length();i++){
                    JSONObject object=jsonArray.getJSONObject(i);
                    UptownType uptownType=new UptownType();
                    uptownType.setId(object.getString("Id"));
                    uptownType.setName(object.getString("Name"));
                    uptownTypeList.add(uptownType);
                }
                uptownTypeAdapter.notifyDataSetChanged();
                // load the uptowns of the first type right away
                findUptownByArea(area,uptownTypeList.get(0));
            }catch (Exception e){
                // Reached on a parse error, and also when the type list is empty, because get(0)
                // then throws; the dialog is cancelled only if one exists.
                if(loadingDialog!=null){
                    loadingDialog.cancel();
                }
            }
        }
    };
    private void findUptownType(){
        final Thread thread_FindUptownType=new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String,String> paras=new HashMap<>();
                paras.put("action","findUptownType");
                String resultStr=HttpUtils.URLGet(URL_Client,paras,"utf-8");
                Message msg=new Message();
                msg.obj=resultStr;
                handler_FindUptownType.sendMessage(msg);
            }
        });
        thread_FindUptownType.start();
    }

    Handler handler_FindUptown=new Handler(){
        // Overrides dispatchMessage instead of handleMessage, so this parsing takes the place of
        // the Handler's normal dispatch for each message it receives.
        public void dispatchMessage(android.os.Message msg){
            String uptownStr=msg.getData().getString("uptownStr");
            try{
                JSONObject jsonResult=new JSONObject(uptownStr);
                JSONArray jsonArray=jsonResult.getJSONArray("list");
                uptownList.clear();
                uptownList.clear();
                for(int i=0;i<jsonArray.length();i++){
                    JSONObject object=jsonArray.getJSONObject(i);
                    Uptown uptown=new Uptown();
                    uptown.setId(object.getString("Id"));
                    uptown.setName(object.getString("Name"));
                    uptownList.add(uptown);
                }
                uptownAdapter.notifyDataSetChanged();
            }catch(Exception e){

            }
        }
    };
    private void findUptownByArea(final Area area,final UptownType uptownType){
        // Each call starts a new thread, so after quick taps on several types the responses can
        // arrive in any order, and the last one handled decides what uptownList shows.
        final Thread thread_FindUptown=new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String,String> paras=new HashMap<>();
                paras.put("action","findUptownByAreaAndType");
                paras.put("area",area.getId());
                paras.put("uptownType",uptownType.getId());
                String uptownStr=HttpUtils.URLGet(URL_Client,paras,"utf-8");
                Bundle bundle=new Bundle();
                bundle.putString("uptownStr",uptownStr);
                Message msg=new Message();
                msg.setData(bundle);
                handler_FindUptown.sendMessage(msg);
            }
        });
        thread_FindUptown.start();
    }

    class UptownTypeAdapter extends BaseAdapter{

        public UptownTypeAdapter(){

        }

        @Override
        public int getCount(){
            return uptownTypeList.size();
        }

        @Override
        public Object getItem(int position){
            return null;
        }

        @Override
        public long getItemId(int position){
            return 0;
        }

        @Override
        public View getView(int position,View convertView,ViewGroup parents){
            UptownType uptownType=uptownTypeList.get(position);
            View myView=getActivity().getLayoutInflater().inflate(R.layout.activity_list_cell5,parents,false);
            TextView txtTitle=(TextView)myView.findViewById(R.id.txtTitle);
            txtTitle.setText(uptownType.getName());
           // Row 0 is painted blue and stored as lastUptownTypeCell each time it is drawn, which
           // gives the type click handler a cell to reset; a new cell is inflated for every call
           // because convertView is not reused.
           if(position==0){
                txtTitle.setTextColor(Color.BLUE);
                lastUptownTypeCell=myView;
            }
            return myView;

        }
    }

    class UptownAdapter extends BaseAdapter{
        @Override
        public int getCount(){
            return uptownList.size();
        }

        @Override
        public Object getItem(int position){
            return null;
        }

        @Override
        public long getItemId(int position){
            return 0;
        }

        @Override
        public View getView(int position,View convertView,ViewGroup parents){
            Uptown uptown=uptownList.get(position);
            // A fresh cell is inflated for each row and the selection colour is not applied here,
            // so after notifyDataSetChanged a redrawn row loses its grey highlight.
            View myView=getActivity().getLayoutInflater().inflate(R.layout.activity_list_cell5,parents,false);
            TextView txtTitle=(TextView)myView.findViewById(R.id.txtTitle);
            txtTitle.setText(uptown.getName());
            return myView;

        }
    }
}
