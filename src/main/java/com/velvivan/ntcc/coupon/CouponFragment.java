/*
 * Shows the logged-in user's coupons from the server and, when opened from the order-cost screen,
 * lets the user pick one and hand it back. The caller passes its own fragment tag as "src" and,
 * from the order screen, the goods total as "goodsCost". Back and confirm both remove this
 * fragment and show the fragment found under that tag. The fetch runs on a worker thread and posts
 * the raw reply to a Handler, which fills couponList on the main thread. The adapter renders
 * straight from that list, and the current selection is held in choosedCoupon and lastCellView.
 */
package com.velvivan.ntcc.coupon;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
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

import com.velvivan.ntcc.R;
import com.velvivan.ntcc.modal.Coupon;
import com.velvivan.ntcc.modal.CouponType;
import com.velvivan.ntcc.order.OrderCostFragment;
import com.velvivan.ntcc.util.HttpUtils;
import com.velvivan.ntcc.util.SharedPreferenceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CouponFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        currentView = inflater.inflate(R.layout.layout_coupon,container,false);
        return currentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init must run before findCouponList: the request thread reads sharedPreferenceHelper,
        // and the reply handler touches noCouponView and the list that init wires to the adapter.
        init();
        findCouponList();
        getSrc();
        // src picks the mode. From MineFragment the confirm button is hidden and the list is
        // view-only. From OrderCostFragment the goods total is read for the minimum-spend check.
        // Any other source keeps confirm visible, with goodsCost left at 0.
        switch (src){
            case "MineFragment":{
                txtSure.setVisibility(View.INVISIBLE);
            }
            break;
            case "OrderCostFragment":{
                getGoodsCost();
            }
            break;
            default:{

            }
            break;
        }
    }

    //获取原Fragment
    void getSrc(){
        src = getArguments().getString("src");
    }

    //获取商品总金额
    void getGoodsCost(){
        // Bundle.getFloat yields 0 when the caller did not set "goodsCost".
        goodsCost = getArguments().getFloat("goodsCost");
    }

    //初始化
    void init(){
        //初始化 SharedPreferenceHelper 实例
        try{
            sharedPreferenceHelper = new SharedPreferenceHelper(getActivity(),"userInfo");
        }
        catch (Exception e){

        }
        //返回赋值
        txtBack = (TextView)currentView.findViewById(R.id.txtBack);
        txtBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back removes this fragment and shows the caller again in one commit. The caller
                // is looked up by the tag passed as "src", so it must have been added under
                // exactly that tag.
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.remove(CouponFragment.this);
                ft.show(getFragmentManager().findFragmentByTag(getArguments().getString("src")));
                ft.commit();
            }
        });
        //确定按钮
        txtSure = (TextView)currentView.findViewById(R.id.txtSure);
        txtSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm needs a selected coupon that is valid; a selected but invalid coupon
                // does nothing. Coupon type 1 checks the total against saleAccount, and every
                // other type against discountAccount. With saleAccount 100 and goodsCost 80.0 the
                // toast shows and the coupon is not applied, while goodsCost 120.0 passes.
                if(choosedCoupon == null){
                    Toast.makeText(getActivity(),"请选择优惠券",Toast.LENGTH_SHORT).show();
                }
                else if(choosedCoupon.isValid()){
                    if(choosedCoupon.getCouponType().getId() == 1){
                        if(goodsCost<choosedCoupon.getSaleAccount()){
                            Toast.makeText(getActivity(),String.format("您的商品总金额不满%d元,不能使用此优惠券",choosedCoupon.getSaleAccount()),Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    else{
                        if(goodsCost<choosedCoupon.getDiscountAccount()){
                            Toast.makeText(getActivity(),String.format("您的商品总金额不满%d元,不能使用此优惠券",choosedCoupon.getDiscountAccount()),Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    // The fragment under the src tag is cast to OrderCostFragment and receives the
                    // coupon through onChooseCoupon before this fragment is removed and the caller
                    // shown again.
                    OrderCostFragment orderCostFragment = (OrderCostFragment)getFragmentManager().findFragmentByTag(getArguments().getString("src"));
                    orderCostFragment.onChooseCoupon(choosedCoupon);
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    ft.remove(CouponFragment.this);
                    ft.show(orderCostFragment);
                    ft.commit();
                }
            }
        });
        //优惠券列表赋值
        listContent = (ListView) currentView.findViewById(R.id.listContent);
        // The adapter is a field created with the fragment, so it can be attached before any data
        // arrives; it reports zero rows until the handler fills couponList.
        listContent.setAdapter(couponAdapter);
        listContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selection toggles. While a row is selected, a tap on any row resets the previous
                // row's image and clears the choice. Only a tap with nothing selected marks the
                // tapped row and stores its coupon.
                Coupon coupon = couponList.get(position);
                if(lastCellView!=null){
                    ImageView imgPic_Last = (ImageView) lastCellView.findViewById(R.id.imgPic);
                    imgPic_Last.setImageDrawable(getResources().getDrawable(R.drawable.coupon));
                    lastCellView = null;
                    choosedCoupon = null;
                }
                else{
                    ImageView imgPic = (ImageView) view.findViewById(R.id.imgPic);
                    imgPic.setImageDrawable(getResources().getDrawable(R.drawable.coupon_choosed));
                    lastCellView = view;
                    choosedCoupon = coupon;
                }
            }
        });
        //没有优惠券的display
        noCouponView = (RelativeLayout)currentView.findViewById(R.id.noCouponView);
    }

    //查询优惠券列表
    public void findCouponList(){
        // Requests page pageIndex (1, and not changed in this class) of ten coupons for the stored
        // userId; the reply string is forwarded unparsed to handler_FindCouponList.
        Thread thread_FindCoupon = new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String,String> paras = new HashMap<>();
                paras.put("action","findCouponByClient");
                paras.put("client",sharedPreferenceHelper.getPreference("userId"));
                paras.put("pageIndex",String.valueOf(pageIndex));
                paras.put("pageSize",String.format("%d",10));
                String resultStr = HttpUtils.URLGet(URL_COUPON,paras,"utf-8");
                Bundle bundle = new Bundle();
                bundle.putString("resultStr",resultStr);
                Message msg = new Message();
                msg.setData(bundle);
                handler_FindCouponList.sendMessage(msg);
            }
        });
        thread_FindCoupon.start();
    }

    /**
     * Runs on the main thread. The list is cleared only on success, so a failed request keeps the
     * previous rows. A JSON error stops the parse; the adapter is then told of the rows read so far.
     */
    Handler handler_FindCouponList = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // A reply can arrive after the fragment is detached; with no activity there is nowhere
            // to show it, so the message is dropped.
            if (getActivity() == null) return;
            super.handleMessage(msg);
            String resultStr = msg.getData().getString("resultStr");
            try{
                JSONObject jsonObject = new JSONObject(resultStr);
                if(jsonObject.getString("result").equals("success")){
                    couponList.clear();
                    JSONArray jsonArray = jsonObject.getJSONArray("list");
                    for(int i = 0;i<jsonArray.length();i++){
                        // Each row is read with these exact, case-sensitive keys: Id, Name, No, a
                        // nested CouponType with Id and Name, Nums, SaleAccount, DiscountAccount,
                        // Validate and IsValid.
                        JSONObject object = jsonArray.getJSONObject(i);
                        Coupon coupon = new Coupon();
                        coupon.setId(object.getInt("Id"));
                        coupon.setName(object.getString("Name"));
                        coupon.setNo(object.getString("No"));
                        CouponType couponType = new CouponType();
                        JSONObject object_CouponType = object.getJSONObject("CouponType");
                        couponType.setId(object_CouponType.getInt("Id"));
                        couponType.setName(object_CouponType.getString("Name"));
                        coupon.setCouponType(couponType);
                        coupon.setNums(object.getInt("Nums"));
                        coupon.setSaleAccount(object.getInt("SaleAccount"));
                        coupon.setDiscountAccount(object.getInt("DiscountAccount"));
                        coupon.setValidate(object.getString("Validate"));
                        coupon.setValid(object.getBoolean("IsValid"));
                        couponList.add(coupon);
                    }
                    // An empty list after a successful reply shows the no-coupon view. Using
                    // INVISIBLE rather than GONE keeps the view's space in the layout either way.
                    if(couponList.size() == 0) {
                        noCouponView.setVisibility(View.VISIBLE);
                    }
                    else{
                        noCouponView.setVisibility(View.INVISIBLE);
                    }
                    couponAdapter.notifyDataSetChanged();
                }
                else{
                    // On a non-success result, the server's message is read from "errorMSg" with
                    // that exact spelling. If the key is absent, getString throws and the catch
                    // shows the generic toast instead.
                    Toast.makeText(getActivity(),jsonObject.getString("errorMSg"),Toast.LENGTH_SHORT).show();
                }
            }catch (Exception error){
                couponAdapter.notifyDataSetChanged();
                Toast.makeText(getActivity(),"后台出错",Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Rows come straight from couponList by position. getItem and getItemId return placeholders,
     * so code that needs a row's coupon reads couponList, as the click listener does.
     */
    class CouponAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return couponList.size();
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
            Coupon coupon = couponList.get(position);
            // Each row's height is set to a third of the screen width in pixels; for example, a
            // 1080 px wide screen gives 360 px rows. Inflating with the parent and attachToRoot
            // false gives the row the layout params this line resizes.
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int screenWidth = dm.widthPixels;
            View myView = getActivity().getLayoutInflater().inflate(R.layout.layout_coupon_cell,parent,false);
            //金额
            TextView txtDiscount = (TextView)myView.findViewById(R.id.txtDiscount);
            txtDiscount.setText(String.valueOf(coupon.getDiscountAccount()));
            //名称
            TextView txtName = (TextView)myView.findViewById(R.id.txtName);
            txtName.setText(coupon.getName());
            //有效期
            TextView txtValidate = (TextView)myView.findViewById(R.id.txtValidate);
            txtValidate.setText(String.format("有效期截止:%s",coupon.getValidate()));
            //超过有效期
            ImageView imgPic = (ImageView) myView.findViewById(R.id.imgPic);
            // Expired coupons get the timeout image. Valid ones keep the layout's default image,
            // which the click listener swaps for the chosen image.
            if(!coupon.isValid()){
                imgPic.setImageDrawable(getResources().getDrawable(R.drawable.coupon_timeout));
            }
            //cell高度为屏幕宽度的三分之一
            myView.getLayoutParams().height = screenWidth/3;
            return myView;
        }
    }
    //当前显示view
    View currentView;
    //上一个选中的view
    View lastCellView;
    //选中的优惠券
    Coupon choosedCoupon;
    //优惠券的url request
    String URL_COUPON = "https://api.shop.example:9001/coupon/coupon.ashx";
    //当前页
    int pageIndex = 1;
    //来源Fragment
    String src;
    //商品的总金额
    float goodsCost;
    //没有优惠券--view
    RelativeLayout noCouponView;
    //优惠券列表
    ListView listContent;
    //优惠券列表
    ArrayList<Coupon> couponList = new ArrayList<>();
    //优惠券列adapter
    CouponAdapter couponAdapter = new CouponAdapter();
    //返回按钮
    TextView txtBack;
    //确定按钮
    TextView txtSure;
    //SharedPreferenceHelper实例
    SharedPreferenceHelper sharedPreferenceHelper;
}
