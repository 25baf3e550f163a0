/*
 * Shows a five-row form for creating or editing a delivery address and sends it to a backend
 * endpoint. The arguments Bundle drives set-up: "action" picks add or edit, "src" names the
 * fragment to return to, and for edits "address" carries the record as JSON. Rows write user input
 * straight into the shared address object, while the area and uptown rows open picker fragments
 * whose results come back through onChooseArea and onChooseUptown. Save and delete check the
 * fields, ask for confirmation, then run the request on a new thread. The JSON reply is posted to
 * a Handler on the main thread, which on success removes this fragment, refreshes the address list
 * or chooser, and shows it.
 */
package com.velvivan.ntcc.address;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.area.ChooseAreaFragment;
import com.velvivan.ntcc.modal.Address;
import com.velvivan.ntcc.modal.Area;
import com.velvivan.ntcc.modal.City;
import com.velvivan.ntcc.modal.Uptown;
import com.velvivan.ntcc.uptown.UptownListFragment;
import com.velvivan.ntcc.util.HkDialogLoading;
import com.velvivan.ntcc.util.HttpUtils;
import com.velvivan.ntcc.util.SharedPreferenceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The fragment must be created with an arguments Bundle, because findSrc, findAddress and the save
 * button all read getArguments() without a null check.
 */
public class AddressNewFragment extends Fragment {

    /**
     * Inflated root view; every findViewById in init goes through it, so init only works after
     * onCreateView has returned.
     */
    View currentView;
    View maskView;

    ImageView btnBack;
    TextView txtBannerTitle;
    TextView txtDelete;
    ListView listContent;
    Button btnSave;

    ArrayList<Map<String, Object>> mapList;
    SimpleAdapter adapter;

    /**
     * One endpoint serves add, update and delete; the "action" request parameter selects the
     * operation.
     */
    final String URL_CLIENT = "https://api.shop.example:9001/client/client.ashx";
    /**
     * Opened on the "userInfo" preference store; its "userId" entry supplies the "client"
     * parameter for add and update requests.
     */
    SharedPreferenceHelper sharedPreferenceHelper;


    /**
     * Shown when each request starts and cancelled by the matching handler once the reply is
     * processed.
     */
    HkDialogLoading loadingDialog;

    /**
     * Tag of the fragment that was hidden when this one opened; the back button shows it again,
     * and the add handler branches on it.
     */
    String src;

    ArrayList<City> cityList = new ArrayList<City>();
    Area choosedArea;

    ArrayList<ArrayList<Area>> areaList = new ArrayList<ArrayList<Area>>();
    City choosedCity;

    GestureDetector gestureDetector;

    /**
     * Created during field initialisation, before any view exists, so findAddress can notify it as
     * soon as the address is replaced.
     */
    AddressAdapter addressAdapter = new AddressAdapter();
    /**
     * The single mutable model shared by all rows, text watchers, validation and requests; it
     * starts empty for a new address and is replaced by the parsed argument when editing.
     */
    Address address = new Address();

    String addressId;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework attaches the returned view to the container
        // itself.
        currentView = inflater.inflate(R.layout.activity_address_new, container, false);
        return currentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // init runs first because findAddress writes to txtBannerTitle and txtDelete, which init
        // looks up.
        init();
        findSrc();
        findAddress();
    }


    void findSrc() {
        src = getArguments().getString("src");

    }

    void findAddress() {
        // Any action other than "add", including a missing one, takes the edit path.
        if ("add".equals(getArguments().getString("action"))) {
            txtBannerTitle.setText("新增地址");
        } else {
            txtBannerTitle.setText("编辑地址");
            // The delete link is made visible only when editing, since a new address has no id to
            // send.
            txtDelete.setVisibility(View.VISIBLE);

            String addressStr = getArguments().getString("address");
            // Gson builds a fresh Address from the argument; getView always reads the field, so
            // notifying the adapter is enough to refill all rows.
            address = new Gson().fromJson(addressStr, Address.class);
            addressAdapter.notifyDataSetChanged();
        }
    }

    private void init() {
        try {
            // A failure here is swallowed and the field stays null.
            sharedPreferenceHelper = new SharedPreferenceHelper(getActivity(), "userInfo");
        } catch (Exception ex) {

        }

        loadingDialog = new HkDialogLoading(getActivity());

        btnBack = (ImageView) currentView.findViewById(R.id.imgBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeKey();
                // Removes this fragment and reveals the one tagged src in a single transaction, so
                // both changes apply together.
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.remove(AddressNewFragment.this);
                ft.show(getFragmentManager().findFragmentByTag(src));
                ft.commit();
            }
        });

        txtBannerTitle = (TextView) currentView.findViewById(R.id.txtTitle);
        txtDelete = (TextView) currentView.findViewById(R.id.txtDelete);
        listContent = (ListView) currentView.findViewById(R.id.listContent);
        listContent.setAdapter(addressAdapter);


        btnSave = (Button) currentView.findViewById(R.id.btnSave);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Fields are checked in row order and the first missing one stops the save. Only
                // null is rejected, so a text row that was typed into and then cleared holds ""
                // and passes; area and uptown stay null until a picker callback sets them.
                if (address.getConsignee() == null) {
                    Toast.makeText(getActivity(), "请输入收货人", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (address.getTel() == null) {
                    Toast.makeText(getActivity(), "请输入电话", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (address.getArea()==null) {
                    Toast.makeText(getActivity(),"请选择区域",Toast.LENGTH_SHORT).show();
                    return;
                }

                if (address.getUptown()==null) {
                    Toast.makeText(getActivity(), "请选择小区", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (address.getDetailAddress() == null) {
                    Toast.makeText(getActivity(), "请输入详细地址", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The same "action" argument that set the title decides between add and update;
                // the negative button has a null listener and just dismisses the dialog.
                if ("add".equals(getArguments().getString("action"))) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("提示");
                    builder.setMessage("您确定要添加此地址吗");
                    builder.setNegativeButton("取消", null);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Passes the live address object; the worker thread reads its fields
                            // later, so edits made in between would be sent.
                            addNewAddress(address);
                        }
                    });
                    builder.create().show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("提示");
                    builder.setMessage("您确定要编辑此地址吗");
                    builder.setNegativeButton("取消", null);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            updateAddress(address);
                        }
                    });
                    builder.create().show();
                }
            }
        });

        txtDelete = (TextView) currentView.findViewById(R.id.txtDelete);
        // Deletion always goes through a confirmation dialog before the request is started.
        txtDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("提示");
                builder.setMessage("您确定要删除此收货地址吗");
                builder.setNegativeButton("取消", null);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteAddress(address);
                    }
                });
                builder.create().show();

            }
        });
    }


    // Five form rows: consignee, phone, area, uptown and detail address
    class AddressAdapter extends BaseAdapter {

        int index;

        public AddressAdapter() {
        }

        @Override
        public int getCount() {
            return 5;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * A new row is inflated on every call instead of reusing convertView. Each view therefore
         * gets exactly one watcher or click listener, and notifyDataSetChanged rebuilds all five
         * rows from the current address.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View myView = getActivity().getLayoutInflater().inflate(R.layout.activity_list_cell1, parent, false);
            TextView txtTitle = (TextView) myView.findViewById(R.id.txtTitle);
            final TextView txtValue = (TextView) myView.findViewById(R.id.txtValue);

            switch (position) {
                case 0:
                    txtTitle.setText("收货人");
                    // The stored value is shown before the watcher is attached, so filling the row
                    // does not call the setter; an empty row shows a hint instead.
                    if (address.getConsignee() == null) {
                        txtValue.setHint("请输入姓名");
                    } else {
                        txtValue.setText(address.getConsignee());
                    }
                    txtValue.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Every edit writes the trimmed text back to address, so the model is
                            // current when save is pressed. For example, typing "  Li " stores
                            // "Li".
                            address.setConsignee(s.toString().trim());
                        }
                    });
                    break;
                case 1:
                    txtTitle.setText("电话");
                    if (address.getTel() == null) {
                        txtValue.setHint("请输入手机号");
                    } else {
                        txtValue.setText(address.getTel());
                    }
                    txtValue.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Same write-back as the consignee row: the phone is stored trimmed on
                            // every change.
                            address.setTel(s.toString().trim());
                        }
                    });
                    break;
                case 2:
                    txtTitle.setText("区域");
                    if (address.getArea() == null) {
                        txtValue.setHint("请选择");
                    } else {
                        txtValue.setText(address.getArea().getName());
                    }
                    // Not focusable, so a tap reaches the click listener and opens the picker
                    // instead of the keyboard.
                    txtValue.setFocusable(false);
                    txtValue.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            closeKey();

                            // The picker is added to the container of the current tab: tabCart
                            // when that tab is selected, otherwise tabMine. This fragment is
                            // hidden rather than removed, so address survives until the pick comes
                            // back.
                            FragmentTransaction ft = getFragmentManager().beginTransaction();
                            ChooseAreaFragment chooseAreaFragment = new ChooseAreaFragment();
                            ft.hide(AddressNewFragment.this);
                            TabHost tabMenu=(TabHost)getActivity().findViewById(R.id.tabMenu);
                            if("tabCart".equals(tabMenu.getCurrentTabTag()))
                                ft.add(R.id.tabCart, chooseAreaFragment, "ChooseAreaFragment");
                            else
                                ft.add(R.id.tabMine, chooseAreaFragment, "ChooseAreaFragment");
                            ft.commit();
                        }
                    });
                    break;
                case 3:
                    txtTitle.setText("小区");
                    if (address.getUptown() == null) {
                        txtValue.setHint("请选择");
                    } else {
                        txtValue.setText(address.getUptown().getName());
                    }
                    txtValue.setFocusable(false);
                    txtValue.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            closeKey();

                            // The uptown list depends on the chosen area, so the area must be set
                            // first. It is passed to the list as JSON under "area".
                            if (address.getArea()==null){
                                Toast.makeText(getActivity(),"请选择区域",Toast.LENGTH_SHORT).show();
                                return;
                            }


                            FragmentTransaction ft = getFragmentManager().beginTransaction();
                            UptownListFragment uptownListFragment = new UptownListFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("area", new Gson().toJson(address.getArea()));
                            uptownListFragment.setArguments(bundle);
                            ft.hide(AddressNewFragment.this);

                            TabHost tabMenu=(TabHost)getActivity().findViewById(R.id.tabMenu);
                            if("tabCart".equals(tabMenu.getCurrentTabTag()))
                                ft.add(R.id.tabCart, uptownListFragment, "UptownListFragment");
                            else
                                ft.add(R.id.tabMine, uptownListFragment, "UptownListFragment");
                            ft.commit();
                        }
                    });
                    break;
                case 4:
                    txtTitle.setText("详细地址");
                    // Unlike the other text rows, an empty string is treated like null here and
                    // shows the hint.
                    if (address.getDetailAddress() != null && !"".equals(address.getDetailAddress())) {
                        txtValue.setText(address.getDetailAddress());
                    } else {
                        txtValue.setHint("请输入门牌号");
                    }
                    // Same write-back as the consignee row: the detail address is stored trimmed
                    // on every change.
                    txtValue.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            address.setDetailAddress(s.toString().trim());
                        }
                    });
                    break;
            }

            return myView;
        }
    }

    /**
     * Created by the no-argument constructor while the fragment is built on the main thread, so
     * handleMessage runs there and may commit transactions and show toasts. It reads the
     * "resultStr" key the worker thread puts in the message.
     */
    Handler handler_AddNewAddress = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String resultStr = msg.getData().getString("resultStr");

            try {
                JSONObject jsonObject = new JSONObject(resultStr);
                // The reply must be a JSON object whose "result" is "success". A parse error or a
                // missing key throws and lands in the catch, which shows the error toast.
                if (jsonObject.getString("result").equals("success")) {
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    ft.remove(AddressNewFragment.this);

                    // When the form was opened from the order-cost flow, the ChooseAddressFragment
                    // is refreshed and the src fragment shown. Otherwise the AddressListFragment
                    // is refreshed and shown. The refresh is started before the transaction
                    // commits.
                    if ("OrderCostFragment".equals(src)) {
                        ChooseAddressFragment chooseAddressFragment = (ChooseAddressFragment) getFragmentManager().findFragmentByTag("ChooseAddressFragment");
                        chooseAddressFragment.findAddressList();
                        ft.show(getFragmentManager().findFragmentByTag(src));
                    } else {
                        AddressListFragment addressListFragment = (AddressListFragment) getFragmentManager().findFragmentByTag(("AddressListFragment"));
                        addressListFragment.findAddressList();
                        ft.show(addressListFragment);
                    }

                    ft.commit();

                    Toast.makeText(getActivity(), "该地址添加成功", Toast.LENGTH_SHORT).show();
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

    /**
     * Unlike the add handler, a successful update always returns to the AddressListFragment,
     * whatever src is.
     */
    Handler handler_UpdateAddress = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String resultStr = msg.getData().getString("resultStr");
            try {
                JSONObject jsonObject = new JSONObject(resultStr);
                if (jsonObject.getString("result").equals("success")) {
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    ft.remove(AddressNewFragment.this);


                    AddressListFragment addressListFragment = (AddressListFragment) getFragmentManager().findFragmentByTag(("AddressListFragment"));
                    addressListFragment.findAddressList();
                    ft.show(addressListFragment);


                    ft.commit();

                    Toast.makeText(getActivity(), "该地址编辑成功", Toast.LENGTH_SHORT).show();
                    loadingDialog.cancel();
                } else {
                    Toast.makeText(getActivity(), "后台出错", Toast.LENGTH_SHORT).show();
                }
                loadingDialog.cancel();
            } catch (Exception ex) {
                Toast.makeText(getActivity(), "后台出错", Toast.LENGTH_SHORT).show();
                loadingDialog.cancel();
            }
        }
    };

    /**
     * A successful delete likewise returns to the AddressListFragment and refreshes it.
     */
    Handler handler_DeleteAddress = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String resultStr = msg.getData().getString("resultStr");
            try {
                JSONObject jsonObject = new JSONObject(resultStr);
                if (jsonObject.getString("result").equals("success")) {

                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    ft.remove(AddressNewFragment.this);

                    AddressListFragment addressListFragment = (AddressListFragment) getFragmentManager().findFragmentByTag(("AddressListFragment"));
                    addressListFragment.findAddressList();
                    ft.show(addressListFragment);

                    ft.commit();

                    Toast.makeText(getActivity(), "该地址删除成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "后台出错", Toast.LENGTH_SHORT).show();
                }
                loadingDialog.cancel();
            } catch (Exception ex) {
                Toast.makeText(getActivity(), "后台出错", Toast.LENGTH_SHORT).show();
                loadingDialog.cancel();
            }
        }
    };

    /**
     * The request runs on a new thread so the network call stays off the main thread. The uptown
     * id comes from the picker result, and the client id comes from preferences.
     */
    void addNewAddress(final Address address) {
        loadingDialog.show();


        Thread thread_AddNewAddress = new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> paras = new HashMap<>();
                paras.put("action", "addNewAddress");
                paras.put("client", sharedPreferenceHelper.getPreference("userId"));
                paras.put("uptown", address.getUptown().getId());
                paras.put("consignee", address.getConsignee());
                paras.put("tel", address.getTel());
                paras.put("detailAddress", address.getDetailAddress());
                try {
                    // HttpUtils.URLGet sends the parameter map with utf-8 encoding and returns the
                    // reply as a string. If it throws, nothing is posted to the handler.
                    String resultStr = HttpUtils.URLGet(URL_CLIENT, paras, "utf-8");
                    Bundle bundle = new Bundle();
                    bundle.putString("resultStr", resultStr);
                    // The reply travels in the message's data Bundle under "resultStr", the key
                    // handler_AddNewAddress reads.
                    Message message = new Message();
                    message.setData(bundle);
                    handler_AddNewAddress.sendMessage(message);
                } catch (Exception ex) {

                }

            }
        });

        thread_AddNewAddress.start();
    }

    void updateAddress(final Address address) {
        loadingDialog.show();

        Thread thread_UpdateAddress = new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> paras = new HashMap<>();
                paras.put("action", "updateAddress");
                // Update sends the same fields as add, plus the loaded record's id to identify
                // which address to change.
                paras.put("id", address.getId());
                paras.put("client", sharedPreferenceHelper.getPreference("userId"));
                paras.put("uptown", address.getUptown().getId());
                paras.put("consignee", address.getConsignee());
                paras.put("tel", address.getTel());
                paras.put("detailAddress", address.getDetailAddress());
                try {
                    String resultStr = HttpUtils.URLGet(URL_CLIENT, paras, "utf-8");
                    Bundle bundle = new Bundle();
                    bundle.putString("resultStr", resultStr);
                    Message message = new Message();
                    message.setData(bundle);
                    handler_UpdateAddress.sendMessage(message);
                } catch (Exception ex) {

                }

            }
        });

        thread_UpdateAddress.start();
    }

    void deleteAddress(final Address address) {

        loadingDialog.show();

        Thread thread_DeleteAddress = new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> paras = new HashMap<>();
                // Delete sends only the action and the record id; no client id is included.
                paras.put("action", "removeAddressById");
                paras.put("id", address.getId());

                try {
                    String result = HttpUtils.URLGet(URL_CLIENT, paras, "utf-8");
                    Bundle bundle = new Bundle();
                    bundle.putString("resultStr", result);
                    Message message = new Message();
                    message.setData(bundle);
                    handler_DeleteAddress.sendMessage(message);
                } catch (Exception ex) {

                }
            }

        });

        thread_DeleteAddress.start();

    }

    /**
     * Entry point for the area picker's result. Only the area is replaced, so an uptown chosen
     * earlier stays in address; the notify redraws the rows to show the new name.
     */
    public void onChooseArea(Area area) {
        address.setArea(area);
        addressAdapter.notifyDataSetChanged();
    }

    /**
     * Entry point for the uptown picker's result; it stores the uptown and redraws the rows.
     */
    public void onChooseUptown(Uptown uptown) {
        address.setUptown(uptown);
        addressAdapter.notifyDataSetChanged();
    }

    // Hides the soft keyboard
    private void closeKey() {
        // peekDecorView returns null while the window has no decor view yet, and in that case
        // there is no window token to hide the keyboard from.
        View view = getActivity().getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Every overridden callback returns false, or defers to the superclass for onShowPress, so the
     * gestures are reported as not consumed.
     */
    public class MyGestureListen extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
            super.onShowPress(e);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }


    }


}
