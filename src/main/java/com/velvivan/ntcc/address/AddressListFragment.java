/*
 * Shows the signed-in client's saved addresses in a list and opens an add or edit screen from it.
 * When the view is created, init wires the back, add and row-tap handlers, then findAddressList
 * runs an HTTP GET on a worker thread and posts the raw response to handler_FindAddress. That
 * handler rebuilds addressList from the JSON "list" array, refreshes the adapter, closes the
 * loading dialog and toggles the empty-state view. AddressAdapter reads addressList directly, so
 * the handler and the list view share that one ArrayList.
 */
package com.velvivan.ntcc.address;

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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.modal.Address;
import com.velvivan.ntcc.modal.Area;
import com.velvivan.ntcc.modal.City;
import com.velvivan.ntcc.modal.Uptown;
import com.velvivan.ntcc.util.HkDialogLoading;
import com.velvivan.ntcc.util.HttpUtils;
import com.velvivan.ntcc.util.SharedPreferenceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddressListFragment extends Fragment {

    View currentView;
    final String URL_Client = "https://api.shop.example:9001/client/client.ashx";


    HkDialogLoading loadingDialog;
    ImageView imgBack;
    ListView listContent;
    TextView txtNo, txtAdd;
    RelativeLayout noAddrewwView;


    SharedPreferenceHelper sharedPreferenceHelper;


    ArrayList<Address> addressList = new ArrayList<Address>();
    ArrayList<Map<String, Object>> mapList = new ArrayList<Map<String, Object>>();
    AddressAdapter addressAdapter;

    int choosedAddressIndex;

    /**
     * The adapter is built here so it already exists when init attaches it to the ListView in
     * onViewCreated.
     */
    public AddressListFragment() {
        addressAdapter = new AddressAdapter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        currentView = inflater.inflate(R.layout.activity_address_list, container, false);

        return currentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // init must run first because findAddressList uses loadingDialog and
        // sharedPreferenceHelper, and the handler later uses noAddrewwView, all of which init
        // assigns.
        init();

        findAddressList();
    }

    private void init() {
        // If this constructor throws, the exception is swallowed and sharedPreferenceHelper stays
        // null.
        try {
            sharedPreferenceHelper = new SharedPreferenceHelper(getActivity(), "userInfo");
        } catch (Exception ex) {

        }

        loadingDialog = new HkDialogLoading(getActivity());

        imgBack = (ImageView) currentView.findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes this fragment and shows the fragment tagged "MineFragment" in the same
                // transaction, so both changes are committed together.
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.remove(AddressListFragment.this);
                ft.show(getFragmentManager().findFragmentByTag("MineFragment"));
                ft.commit();
            }
        });

        listContent = (ListView) currentView.findViewById(R.id.listContent);
        listContent.setAdapter(addressAdapter);
        listContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes addressList directly because getCount reports that
                // list's size. The tapped Address goes to the editor as Gson JSON, with action
                // "edit" and src naming this fragment so the editor knows its mode and caller.
                Address address = addressList.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("address", (new Gson()).toJson(address));
                bundle.putString("action", "edit");
                bundle.putString("src", "AddressListFragment");

                AddressNewFragment addressNewFragment = new AddressNewFragment();
                addressNewFragment.setArguments(bundle);
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                // Hiding rather than removing keeps this fragment and its loaded list alive while
                // the editor is added to the tabMine container.
                ft.hide(AddressListFragment.this);
                ft.add(R.id.tabMine, addressNewFragment, "AddressNewFragment");
                ft.commit();
            }
        });

        txtAdd = (TextView) currentView.findViewById(R.id.txtAdd);
        txtAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same transaction shape as the edit path, but no address is passed and the action
                // is "add".
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.hide(AddressListFragment.this);

                AddressNewFragment addressNewFragment = new AddressNewFragment();
                Bundle bundle = new Bundle();
                bundle.putString("action", "add");
                bundle.putString("src", "AddressListFragment");
                addressNewFragment.setArguments(bundle);
                ft.add(R.id.tabMine, addressNewFragment, "AddressNewFragment");
                ft.commit();
            }
        });

        noAddrewwView = (RelativeLayout) currentView.findViewById(R.id.noAddressView);
    }

    // Parses the address list returned by the server and refreshes the list view
    Handler handler_FindAddress = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The key must match the one findAddressList puts into the message bundle.
            String addressStr = msg.getData().getString("addressStr");

            // Clearing first makes a repeat fetch replace the rows rather than append to them. If
            // a later entry fails to parse, the rows parsed before it stay. For example, if the
            // third entry lacks "Tel", getString throws, two addresses remain, and the catch block
            // shows those two.
            addressList.clear();

            try {
                // Expects {"list":[...]} where each entry holds flat fields, and each of City,
                // Area and Uptown is rebuilt from a paired id key and name key.
                JSONArray jsonArray = new JSONObject(addressStr).getJSONArray("list");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);

                    Address address = new Address();
                    address.setId(object.getString("Id"));
                    address.setConsignee(object.getString("Consignee"));
                    address.setTel(object.getString("Tel"));
                    address.setDetailAddress(object.getString("DetailAddress"));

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

                addressAdapter.notifyDataSetChanged();
                loadingDialog.cancel();


                // An empty result shows the no-address view. INVISIBLE hides it but keeps its
                // layout space.
                if (addressList.size() == 0) {
                    noAddrewwView.setVisibility(View.VISIBLE);
                } else {
                    noAddrewwView.setVisibility(View.INVISIBLE);
                }


            } catch (Exception e) {
                // The adapter is still notified here because addressList was already cleared or
                // partly refilled before the exception. The dialog is also cancelled so it does
                // not stay on screen after an error.
                addressAdapter.notifyDataSetChanged();
                loadingDialog.cancel();
                Toast.makeText(getActivity(), "后台出错", Toast.LENGTH_SHORT).show();
            }

        }
    };

    public void findAddressList() {
        // The dialog opens on the calling thread before any network work. Both branches of the
        // handler close it.
        loadingDialog.show();
        Thread thread_FindAddress = new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> paras = new HashMap<>();
                paras.put("action", "findAllAddressByClient");
                // The client id is the "userId" entry stored in the "userInfo" preferences.
                paras.put("client", sharedPreferenceHelper.getPreference("userId"));

                // This blocking request runs on the worker thread, so the UI thread is not held up
                // while it waits.
                String addressStr = HttpUtils.URLGet(URL_Client, paras, "utf-8");

                Bundle bundle = new Bundle();
                bundle.putString("addressStr", addressStr);

                // The response goes back through the handler so that JSON parsing and all view
                // updates run on the handler's thread, not on this worker.
                Message msg = new Message();
                msg.setData(bundle);
                handler_FindAddress.sendMessage(msg);

            }
        });
        thread_FindAddress.start();
    }


    /**
     * Applies the same emptiness rule as the handler, but to the txtNo view.
     */
    private void showNoGoodsTip() {
        if (addressList.size() == 0) {
            txtNo.setVisibility(View.VISIBLE);
        } else {
            txtNo.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Reads addressList live, so notifyDataSetChanged is enough to pick up the handler's rebuilt
     * rows.
     */
    class AddressAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return addressList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the Address. Code that needs the Address reads it
            // from addressList.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a new row layout and fills six text views. The city, area and
            // uptown names come from the nested objects the handler built.
            Address address = addressList.get(position);

            View myView = getActivity().getLayoutInflater().inflate(R.layout.activity_address_cell, parent, false);

            TextView txtConsignee = (TextView) myView.findViewById(R.id.txtConsignee);
            txtConsignee.setText(address.getConsignee());

            TextView tel = (TextView) myView.findViewById(R.id.txtTel);
            tel.setText(address.getTel());

            TextView txtCity = (TextView) myView.findViewById(R.id.txtCity);
            txtCity.setText(address.getCity().getName());

            TextView txtArea = (TextView) myView.findViewById(R.id.txtArea);
            txtArea.setText(address.getArea().getName());

            TextView txtUptown = (TextView) myView.findViewById(R.id.txtUptown);
            txtUptown.setText(address.getUptown().getName());

            TextView txtDetailAddress = (TextView) myView.findViewById(R.id.txtDetailAddress);
            txtDetailAddress.setText(address.getDetailAddress());

            return myView;
        }

    }

}
