/*
 * Builds the account ("mine") screen as a four-row ListView: a login header, an info grid showing
 * the balance, an order-status grid and a grid of service modules. Login state is read from the
 * "userId" entry of the "userInfo" preferences, and an empty string means logged out. When logged
 * in, the balance is fetched on a worker thread, handed to a main-thread Handler, stored in the
 * account field, and shown by redrawing the shared InfoAdapter. Each navigation hides this
 * fragment and adds the target fragment into the R.id.tabMine container in a single transaction.
 * When this fragment is shown or hidden, it shows or hides the activity's tab bar to match.
 */
package com.velvivan.ntcc.mine;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.velvivan.ntcc.R;
import com.velvivan.ntcc.address.AddressListFragment;
import com.velvivan.ntcc.comm.MenuActivity;
import com.velvivan.ntcc.coupon.CouponFragment;
import com.velvivan.ntcc.fillCenter.FillCenterFragment;
import com.velvivan.ntcc.help.HelpFragment;
import com.velvivan.ntcc.login.LoginFragment;
import com.velvivan.ntcc.order.OrderListFragment;
import com.velvivan.ntcc.setting.SysSettingFragment;
import com.velvivan.ntcc.util.HttpUtils;
import com.velvivan.ntcc.util.SharedPreferenceHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Rows are created on demand by MineAdapter, so the header and info views exist only after the
 * list has laid them out.
 */
public class MineFragment extends Fragment {
    /**
     * Adapter for the outer list, with four fixed rows: header, info, orders and modules.
     */
    MineAdapter mineAdapter = new MineAdapter();
    View currentView;
    SharedPreferenceHelper sharedPreferenceHelper;
    /**
     * One instance is shared by the info row's GridView and by the balance handler, so
     * notifyDataSetChanged on it redraws the balance cell.
     */
    InfoAdapter infoAdapter = new InfoAdapter();
    /**
     * Set each time MineAdapter builds row 0. It stays null until then, which is why showLoginInfo
     * returns early on null.
     */
    View headView;
    /**
     * Balance last read from the server, reset to 0 on logout, and shown with two decimals by
     * InfoAdapter.
     */
    float account;
    /**
     * Endpoint queried with action=findCardById to read the account balance.
     */
    String URL_CLIENT = "https://api.shop.example:9001/client/client.ashx";
    ListView listMine;

    /**
     * Sub-screens hide this fragment instead of replacing it, so this callback fires when they
     * hide or show it again. It keeps the activity's tab bar visible only while this screen is
     * showing.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // False means the fragment has just become visible again, so the tab widget is restored.
        // Otherwise the tab widget is removed from layout with GONE.
        if (hidden == false) {
            TabHost tabHost = (TabHost) getActivity().findViewById(R.id.tabMenu);
            tabHost.getTabWidget().setVisibility(View.VISIBLE);
        } else {
            TabHost tabHost = (TabHost) getActivity().findViewById(R.id.tabMenu);
            tabHost.getTabWidget().setVisibility(View.GONE);
        }
    }

    /**
     * Only inflates and keeps the root view; the list is wired in onViewCreated through init.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        currentView = inflater.inflate(R.layout.activity_mine, container, false);
        return currentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    /**
     * Opens the "userInfo" preferences and attaches MineAdapter, which triggers the row building
     * in MineAdapter.getView.
     */
    private void init() {
        try {
            // Any exception from the helper constructor is discarded here.
            sharedPreferenceHelper = new SharedPreferenceHelper(this.getActivity(), "userInfo");
        }catch (Exception e){}
        listMine = (ListView) currentView.findViewById(R.id.listMine);
        listMine.setAdapter(mineAdapter);
    }

    /**
     * Refreshes the header for the current login state. When a user id is stored it also starts a
     * balance fetch, so each call while logged in issues one network request.
     */
    public void showLoginInfo() {
        //头部尚未创建时(我的页面还未显示), 由 getView 创建头部时再显示
        if (headView == null) return;
        TextView txtLogin = (TextView) headView.findViewById(R.id.txtLogin);
        Button btnExit = (Button) headView.findViewById(R.id.btnExit);
        ImageView imgPic = (ImageView) headView.findViewById(R.id.imgPic);
        // The logged-in picture is set before the userId check, so a logged-out header still shows
        // it until exitLogin swaps it back.
        imgPic.setImageDrawable(getResources().getDrawable(R.drawable.mine_login));
        // An empty stored userId is the logged-out marker used throughout this class.
        if ("".equals(sharedPreferenceHelper.getPreference("userId"))) {
            txtLogin.setText("登陆/注册");
            btnExit.setVisibility(View.INVISIBLE);
        } else {
            // The header shows the raw stored userId as the user's name.
            txtLogin.setText(this.sharedPreferenceHelper.getPreference("userId"));
            btnExit.setVisibility(View.VISIBLE);
            // The balance arrives later through handler_FindAccountInfo. Until then the info cell
            // shows the previous value of account.
            findAccountInfo();
        }
    }

    /**
     * 查询帐户信息
     */
    public void findAccountInfo() {
        // The HTTP call runs off the main thread. Only the raw response string crosses back,
        // through a Message sent to the handler.
        Thread thread_FindAccountInfo = new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> paras = new HashMap<String, String>();
                // Query parameters, built as action=findCardById&id=<userId> for HttpUtils.URLGet
                // with UTF-8 encoding.
                paras.put("action", "findCardById");
                paras.put("id", sharedPreferenceHelper.getPreference("userId"));
                try {
                    // If URLGet throws, no message is sent, so the balance display simply keeps
                    // its old value.
                    String resultStr = HttpUtils.URLGet(URL_CLIENT, paras, "utf-8");
                    // The response travels in the message's Bundle under the key "resultStr",
                    // which handleMessage reads back.
                    Bundle bundle = new Bundle();
                    bundle.putString("resultStr", resultStr);
                    Message message = new Message();
                    message.setData(bundle);
                    handler_FindAccountInfo.sendMessage(message);
                } catch (Exception e) {

                }
            }
        });
        thread_FindAccountInfo.start();
    }

    /**
     * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that constructs the fragment. That is why it can update the adapter directly.
     */
    Handler handler_FindAccountInfo = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String resultStr = msg.getData().getString("resultStr");
            try {
                // Expects a shape like {"list":[{"Account":"12.5"}]}. Any parse failure, including
                // a null resultStr, falls into the empty catch and leaves account unchanged.
                JSONArray jsonArray = new JSONObject(resultStr).getJSONArray("list");
                // Each element overwrites account, so with several entries the last one wins. An
                // empty list leaves the previous balance in place.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    // Account is sent as a string and parsed, so "12.5" becomes 12.5f. A
                    // non-numeric value throws and stops the loop at that element.
                    account = Float.valueOf(object.getString("Account"));
                    infoAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {

            }
        }
    };

    /**
     * Called only from the confirm button of the logout dialog, which lives on the header, so
     * headView has already been built when this runs.
     */
    void exitLogin() {
        TextView txtLogin = (TextView) headView.findViewById(R.id.txtLogin);
        Button btnExit = (Button) headView.findViewById(R.id.btnExit);
        ImageView imgPic = (ImageView) headView.findViewById(R.id.imgPic);
        imgPic.setImageDrawable(getResources().getDrawable(R.drawable.mine_nologin));
        // Writing an empty userId is the whole logout step, and every later check in this class
        // then treats the user as logged out.
        sharedPreferenceHelper.savePreference("userId", "");
        txtLogin.setText("登陆/注册");
        btnExit.setVisibility(View.INVISIBLE);
        // Zeroing account and redrawing the info grid makes cell 0 show "--", because that cell
        // now sees an empty userId.
        account = 0;
        infoAdapter.notifyDataSetChanged();
        ((MenuActivity) getActivity()).clearBadgeView();
    }

    /**
     * Five module cells in a grid, with icons and labels picked by position. The click handling
     * for these cells lives in MineAdapter row 3, and it uses the same position order.
     */
    class ModuleAdapter extends BaseAdapter {
        public ModuleAdapter() {

        }

        @Override
        public int getCount() {
            // Must stay in step with the five cases in getView here and in the module click
            // switch.
            return 5;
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
            // Each cell is a quarter of the screen width tall, so a 1080 px wide screen gives 270
            // px cells.
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            // A fresh view is inflated on every call, because the recycled view parameter is not
            // used.
            View myView = getActivity().getLayoutInflater().inflate(R.layout.layout_mine_module_cell, viewGroup, false);
            myView.getLayoutParams().height = screenWidth / 4;
            ImageView imgPic = (ImageView) myView.findViewById(R.id.imgPic);
            TextView txtName = (TextView) myView.findViewById(R.id.txtName);
            // Position order: 0 address, 1 top-up, 2 points mall, 3 guide, 4 customer service. The
            // click switch in MineAdapter depends on the same order.
            switch (i) {
                case 0:
                    imgPic.setImageDrawable(getResources().getDrawable(R.drawable.mine_address));
                    txtName.setText("收货地址");
                    break;
                case 1:
                    imgPic.setImageDrawable(getResources().getDrawable(R.drawable.mine_fillmoney));
                    txtName.setText("充值中心");
                    break;
                case 2:
                    imgPic.setImageDrawable(getResources().getDrawable(R.drawable.mine_point));
                    txtName.setText("积分商城");
                    break;
                case 3:
                    imgPic.setImageDrawable(getResources().getDrawable(R.drawable.mine_help));
                    txtName.setText("购菜指南");
                    break;
                case 4:
                    imgPic.setImageDrawable(getResources().getDrawable(R.drawable.mine_cs));
                    txtName.setText("联系客服");
                    break;
            }
            return myView;
        }
    }

    /**
     * Three order-status cells. Their positions 0 to 2 match the orderType values "payOrder",
     * "doingOrder" and "overOrder" chosen in the item click handler.
     */
    class OrderAdapter extends BaseAdapter {
        public OrderAdapter() {

        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View myView = getActivity().getLayoutInflater().inflate(R.layout.layout_order_type, viewGroup, false);
            ImageView imgPic = (ImageView) myView.findViewById(R.id.imgPic);
            TextView txtTitle = (TextView) myView.findViewById(R.id.txtTitle);
            switch (i) {
                case 0:
                    imgPic.setImageDrawable(getResources().getDrawable(R.drawable.order_pay));
                    txtTitle.setText("待付款");
                    break;
                case 1:
                    imgPic.setImageDrawable(getResources().getDrawable(R.drawable.order_doing));
                    txtTitle.setText("运行中");
                    break;
                case 2:
                    imgPic.setImageDrawable(getResources().getDrawable(R.drawable.order_over));
                    txtTitle.setText("已完成");
                    break;
            }
            return myView;
        }
    }

    /**
     * Three info cells: balance, coupons and points. Redrawn by the balance handler and by
     * exitLogin through the shared infoAdapter field.
     */
    class InfoAdapter extends BaseAdapter {
        public InfoAdapter() {

        }

        @Override
        public int getCount() {
            return 3;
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
            View myView = getActivity().getLayoutInflater().inflate(R.layout.layout_mine_info_item, viewGroup, false);
            TextView txtTitle = (TextView) myView.findViewById(R.id.txtTitle);
            TextView txtValue = (TextView) myView.findViewById(R.id.txtValue);
            switch (i) {
                case 0:
                    txtTitle.setText("帐户");
                    // The login state is re-read on every redraw, so logging in or out is
                    // reflected the next time notifyDataSetChanged runs.
                    if ("".equals(sharedPreferenceHelper.getPreference("userId"))) {
                        txtValue.setText("--");
                    } else {
                        // Two decimals using the default locale, so 12.5 is shown as "12.50".
                        txtValue.setText(String.format("%.2f", account));
                    }
                    break;
                case 1:
                    txtTitle.setText("优惠券");
                    // The value text is drawn in white for the coupon cell.
                    txtValue.setTextColor(Color.WHITE);
                    txtValue.setText("查看");
                    // Only the coupon cell is clickable, and it opens coupons without checking
                    // login.
                    myView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            FragmentTransaction ft = getFragmentManager().beginTransaction();
                            CouponFragment couponFragment = new CouponFragment();
                            Bundle bundle = new Bundle();
                            // Passes this fragment's own tag as "src" for the coupon screen to
                            // use.
                            bundle.putString("src", getTag());
                            couponFragment.setArguments(bundle);
                            // Hide and add happen in one transaction, so this fragment stays in
                            // the manager and gets onHiddenChanged(true), which hides the tab bar.
                            ft.hide(MineFragment.this);
                            ft.add(R.id.tabMine, couponFragment, "CouponFragment");
                            ft.commit();
                        }
                    });
                    break;
                case 2:
                    txtTitle.setText("积分");
                    break;
            }
            return myView;
        }
    }

    /**
     * Builds the four outer rows, each with its own layout, inner GridView and click wiring. Row
     * views are built fresh on every call.
     */
    class MineAdapter extends BaseAdapter {
        public MineAdapter() {
        }

        @Override
        public int getCount() {
            // Must match the four cases below. A larger count would return null from getView.
            return 4;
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
            View myView = null;
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            switch (i) {
                case 0:
                    // Keeping this view in headView is what lets showLoginInfo and exitLogin reach
                    // the header's widgets later.
                    myView = getActivity().getLayoutInflater().inflate(R.layout.layout_mine_head, viewGroup, false);
                    headView = myView;
                    TextView txtSetting = (TextView) myView.findViewById(R.id.txtSetting);
                    // The settings link opens the login screen when logged out, and the system
                    // settings screen when logged in.
                    txtSetting.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            FragmentTransaction ft = getFragmentManager().beginTransaction();
                            if ("".equals(sharedPreferenceHelper.getPreference("userId"))) {
                                LoginFragment loginFragment = new LoginFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString("src", getTag());
                                loginFragment.setArguments(bundle);
                                ft.hide(MineFragment.this);
                                ft.add(R.id.tabMine, loginFragment, "LoginFragment");
                                ft.commit();
                            } else {
                                SysSettingFragment sysSettingFragment = new SysSettingFragment();
                                ft.hide(MineFragment.this);
                                ft.add(R.id.tabMine, sysSettingFragment, "SysSettingFragment");
                                ft.commit();
                            }
                        }
                    });
                    TextView txtLogin = (TextView) myView.findViewById(R.id.txtLogin);
                    txtLogin.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FragmentTransaction ft = getFragmentManager().beginTransaction();
                            ft.hide(MineFragment.this);

                            LoginFragment loginFragment = new LoginFragment();
                            Bundle bundle = new Bundle();
                            // Unlike the other login launches, which pass getTag(), this one
                            // passes the fixed string "MineFragment" as the source.
                            bundle.putString("src", "MineFragment");
                            loginFragment.setArguments(bundle);
                            ft.add(R.id.tabMine, loginFragment, "LoginFragment");
                            ft.commit();
                        }
                    });
                    Button btnExit = (Button) myView.findViewById(R.id.btnExit);
                    btnExit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Logout needs confirmation. The cancel button has no listener and
                            // only closes the dialog.
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle("提示");
                            builder.setMessage("您确定要退出吗");
                            builder.setNegativeButton("取消", null);
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    exitLogin();
                                }
                            });
                            builder.create().show();
                        }
                    });
                    // The header is one third of the screen width tall, so 1080 px gives 360 px.
                    myView.getLayoutParams().height = screenWidth / 3;
                    // Rebuilding the header redraws the logged-in state and refetches the balance.
                    // Logged-out headers keep the inflated layout's defaults.
                    if (!"".equals(sharedPreferenceHelper.getPreference("userId"))) {
                        showLoginInfo();
                    }
                    break;
                case 1:
                    myView = getActivity().getLayoutInflater().inflate(R.layout.layout_mine_info, viewGroup, false);
                    GridView gridInfo = (GridView) myView.findViewById(R.id.gridContent);
                    // The shared infoAdapter is attached here, so the balance handler's
                    // notifyDataSetChanged reaches this grid.
                    gridInfo.setAdapter(infoAdapter);
                    break;
                case 2:
                    myView = getActivity().getLayoutInflater().inflate(R.layout.layout_mine_order, viewGroup, false);
                    GridView gridContent = (GridView) myView.findViewById(R.id.gridContent);
                    gridContent.setAdapter(new OrderAdapter());
                    gridContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            FragmentTransaction ft = getFragmentManager().beginTransaction();

                            // Any order-status tap while logged out goes to login instead of the
                            // order list.
                            if ("".equals(sharedPreferenceHelper.getPreference("userId"))) {
                                LoginFragment loginFragment = new LoginFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString("src", getTag());
                                loginFragment.setArguments(bundle);
                                ft.hide(MineFragment.this);
                                ft.add(R.id.tabMine, loginFragment, "LoginFragment");
                                ft.commit();
                            } else {
                                OrderListFragment orderListFragment = new OrderListFragment();
                                Bundle bundle = new Bundle();
                                // Maps the tapped cell to the orderType argument that
                                // OrderListFragment receives, using OrderAdapter's position order.
                                switch (i) {
                                    case 0:
                                        bundle.putString("orderType", "payOrder");
                                        break;
                                    case 1:
                                        bundle.putString("orderType", "doingOrder");
                                        break;
                                    case 2:
                                        bundle.putString("orderType", "overOrder");
                                        break;
                                }
                                orderListFragment.setArguments(bundle);
                                ft.hide(MineFragment.this);
                                ft.add(R.id.tabMine, orderListFragment, "OrderListFragment");
                                ft.commit();
                            }
                        }
                    });
                    break;
                case 3:
                    myView = getActivity().getLayoutInflater().inflate(R.layout.layout_mine_module, viewGroup, false);
                    // The module block is half the screen width tall, so 1080 px gives 540 px,
                    // which is room for two 270 px rows of module cells.
                    myView.getLayoutParams().height = screenWidth / 2;
                    GridView gridModule = (GridView) myView.findViewById(R.id.gridContent);
                    gridModule.setAdapter(new ModuleAdapter());
                    gridModule.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            // Same position order as ModuleAdapter. Address and top-up require
                            // login, the points mall only shows a toast, and the guide and call
                            // cells do not check login.
                            switch (i){
                                case 0:
                                    if ("".equals(sharedPreferenceHelper.getPreference("userId"))) {
                                        FragmentTransaction ft =getFragmentManager().beginTransaction() ;
                                        LoginFragment loginFragment = new LoginFragment();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("src",getTag());
                                        loginFragment.setArguments(bundle);
                                        ft.hide(MineFragment.this);
                                        ft.add(R.id.tabMine,loginFragment,"LoginFragment");
                                        ft.commit();
                                    } else {
                                        AddressListFragment addressListFragment = new AddressListFragment();
                                        FragmentTransaction ft = getFragmentManager().beginTransaction();
                                        ft.hide(MineFragment.this);
                                        ft.add(R.id.tabMine,addressListFragment,"AddressListFragment");
                                        ft.commit();
                                    }
                                    break;
                                case 1:
                                    if ("".equals(sharedPreferenceHelper.getPreference("userId"))){
                                        FragmentTransaction ft = getFragmentManager().beginTransaction();
                                        LoginFragment loginFragment = new LoginFragment();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("src",getTag());
                                        loginFragment.setArguments(bundle);
                                        ft.hide(MineFragment.this);
                                        ft.add(R.id.tabMine,loginFragment,"LoginFragment");
                                        ft.commit();
                                    }else {
                                        // Top-up receives this fragment's tag as "src", as the
                                        // login screen does.
                                        FillCenterFragment fillCenterFragment = new FillCenterFragment();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("src", getTag());
                                        fillCenterFragment.setArguments(bundle);
                                        FragmentTransaction ft = getFragmentManager().beginTransaction();
                                        ft.hide(MineFragment.this);
                                        ft.add(R.id.tabMine, fillCenterFragment, "FillCenterFragment");
                                        ft.commit();
                                    }
                                    break;
                                case 2:
                                    Toast.makeText(getActivity(),"该商城正在建设中,敬请期待...",Toast.LENGTH_SHORT).show();
                                    break;
                                case 3:
                                    HelpFragment helpFragment = new HelpFragment();
                                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                                    ft.hide(MineFragment.this);
                                    ft.add(R.id.tabMine,helpFragment,"HelpFragment");
                                    ft.commit();
                                    break;
                                case 4:
                                    // ACTION_CALL dials the number directly without a dialer
                                    // confirmation, and on Android this needs the CALL_PHONE
                                    // permission.
                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
                                    startActivity(intent);
                                    break;
                            }
                        }
                    });
                    break;
            }
            return myView;
        }
    }
}
