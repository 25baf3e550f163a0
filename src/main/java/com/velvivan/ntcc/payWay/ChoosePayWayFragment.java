/*
 * Fetches the payment methods from the server and lets the user pick one for the fragment tagged
 * "OrderCostFragment". onViewCreated builds the views in init, then starts findPayWay. findPayWay
 * runs a GET on a worker thread and passes the raw reply to handler_FindPayWay, which rebuilds
 * payWayList from the JSON "list" array and tells PayWayAdapter to redraw. Tapping a row records
 * the chosen PayWay and moves the chosen image from the previously tapped row to the new one.
 * Confirm hands the choice to onChoosePayWay, while back removes this fragment and calls
 * onCancelChoosePayWay.
 */
package com.velvivan.ntcc.payWay;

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

import com.velvivan.ntcc.R;
import com.velvivan.ntcc.modal.PayWay;
import com.velvivan.ntcc.order.OrderCostFragment;
import com.velvivan.ntcc.util.HkDialogLoading;
import com.velvivan.ntcc.util.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChoosePayWayFragment extends Fragment {

    /**
     * GET endpoint queried by findPayWay.
     */
    String URL_ORDER = "https://api.shop.example:9001/order/order.ashx";

    View currentView;
    HkDialogLoading loadingDialog;

    TextView txtBack;
    TextView txtSure;
    ListView listContent;
    /**
     * The adapter reads payWayList directly, so each change to that list needs
     * notifyDataSetChanged before the ListView shows it.
     */
    PayWayAdapter payWayAdapter = new PayWayAdapter();

    ArrayList<PayWay> payWayList = new ArrayList<PayWay>();
    /**
     * Stays null until a row is tapped, which is what the confirm button checks.
     */
    PayWay choosedPayWay;//被选择的付款方式

    /**
     * View of the most recently tapped row, kept so its image can be reset on the next tap.
     */
    View lastCell;//上一个cell

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        currentView = inflater.inflate(R.layout.activity_choosepayway,container,false);
        return currentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
        // Must follow init, because findPayWay shows the loadingDialog that init creates.
        findPayWay();
    }

    void init(){
        loadingDialog = new HkDialogLoading(getActivity());

        txtBack = (TextView)currentView.findViewById(R.id.txtBack);
        txtBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.remove(ChoosePayWayFragment.this);
                ft.commit();
                // Looks up the order fragment by the tag it was added under and reports that no
                // payment method was chosen.
                OrderCostFragment orderCostFragment = (OrderCostFragment) getFragmentManager().findFragmentByTag("OrderCostFragment");
                orderCostFragment.onCancelChoosePayWay();
            }
        });

        listContent = (ListView)currentView.findViewById(R.id.listContent);
        listContent.setAdapter(payWayAdapter);
        listContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For example, tapping row 0 then row 2 resets row 0 to the unchosen image, marks
                // row 2 as chosen and sets choosedPayWay to payWayList.get(2).
                if (lastCell != null){
                    ImageView imgPic_Last = (ImageView)lastCell.findViewById(R.id.imgPic);
                    imgPic_Last.setImageDrawable(getResources().getDrawable(R.drawable.cell_unchoose));
                }
                ImageView imgPic = (ImageView)view.findViewById(R.id.imgPic);
                imgPic.setImageDrawable(getResources().getDrawable(R.drawable.cell_choosed));
                // Row positions index payWayList directly, in the same order getView uses to build
                // the rows.
                choosedPayWay = payWayList.get(position);
                lastCell = view;
            }
        });

        txtSure = (TextView)currentView.findViewById(R.id.txtSure);
        txtSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (choosedPayWay == null){
                    Toast.makeText(getActivity(), "请选择付款方式", Toast.LENGTH_SHORT).show();
                }else{
                    OrderCostFragment orderCostFragment = (OrderCostFragment) getFragmentManager().findFragmentByTag("OrderCostFragment");
                    // This fragment is not removed here; the order fragment receives the chosen
                    // PayWay object.
                    orderCostFragment.onChoosePayWay(choosedPayWay);
                }
            }
        });
    }

    void findPayWay(){
        loadingDialog.show();
        Thread thread_FindPayWay = new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> paras = new HashMap<>();
                paras.put("action", "findAllUsedPayWay");
                try{
                    // URLGet blocks until the reply arrives, hence the worker thread; the reply is
                    // handed on unparsed.
                    String resultStr = HttpUtils.URLGet(URL_ORDER,paras,"utf-8");
                    Bundle bundle = new Bundle();
                    bundle.putString("resultStr", resultStr);
                    Message message = new Message();
                    message.setData(bundle);
                    handler_FindPayWay.sendMessage(message);
                }catch (Exception e){}
            }
        });
        thread_FindPayWay.start();
    }

    Handler handler_FindPayWay = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String resultStr = msg.getData().getString("resultStr");
            try {
                // A parse failure and a non-success result both end with the same toast and a
                // cancelled dialog.
                JSONObject jsonObject = new JSONObject(resultStr);
                if (jsonObject.getString("result").equals("success")){
                    JSONArray jsonArray = jsonObject.getJSONArray("list");
                    // Clearing first makes a repeated fetch replace the entries rather than append
                    // duplicates.
                    payWayList.clear();
                    for (int i=0;i < jsonArray.length();i ++){
                        JSONObject object = jsonArray.getJSONObject(i);
                        PayWay eachPayWay = new PayWay();
                        // The keys "Id" and "Name" are case-sensitive, and a missing key throws
                        // into the catch below.
                        eachPayWay.setId(object.getString("Id"));
                        eachPayWay.setName(object.getString("Name"));
                        payWayList.add(eachPayWay);
                    }
                    payWayAdapter.notifyDataSetChanged();
                    loadingDialog.cancel();
                }else{
                    Toast.makeText(getActivity(), "后台出错", Toast.LENGTH_SHORT).show();
                    loadingDialog.cancel();
                }
            } catch (Exception e) {
                Toast.makeText(getActivity(), "后台出错", Toast.LENGTH_SHORT).show();
                loadingDialog.cancel();
            }
        }
    };

    /**
     * getItem and getItemId return null and 0; the click listener reads payWayList by position
     * instead, so neither is used by this fragment.
     */
    class PayWayAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return payWayList.size();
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
            PayWay payWay = payWayList.get(position);
            // convertView is ignored, so every call inflates a fresh row that starts with the
            // layout's default image.
            View myView = getActivity().getLayoutInflater().inflate(R.layout.layout_payway_cell,parent,false);
            ViewGroup.LayoutParams params = myView.getLayoutParams();
            // LayoutParams heights are in pixels, so each row is fixed at 120 pixels regardless of
            // screen density.
            params.height=120;
            TextView txtName = (TextView)myView.findViewById(R.id.txtName);
            txtName.setText(payWay.getName());
            return myView;
        }
    }
}
