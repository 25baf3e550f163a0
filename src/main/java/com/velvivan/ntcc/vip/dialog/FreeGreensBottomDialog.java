/*
 * Bottom sheet where the user picks free dishes and adds them to the cart. bindView builds a
 * CartFreeGreensAdapter and loads the choices for the current address with getFreeGreens. It also
 * asks getGreenVipInfo for the allowance, so the close button shows the selected count over the
 * strength. From onViewCreated to onDestroyView the dialog is registered on the Bus, and each
 * FreeGreensEntity posted there fetches the allowance again and rewrites that counter. The
 * get_free button sends the selection as JSON to addCartFreeGreen, shows the server message, posts
 * the parsed reply on the Bus and closes the sheet.
 */
package com.velvivan.ntcc.vip.dialog;

import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.aries.ui.view.radius.RadiusTextView;
import com.hjq.toast.ToastUtils;
import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.annotation.BusReceiver;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.http.HttpHandler;
import com.velvivan.ntcc.http.IHttpService;
import com.velvivan.ntcc.util.GridSpacingItemDecoration;
import com.velvivan.ntcc.util.Util;
import com.velvivan.ntcc.vip.adapter.CartFreeGreensAdapter;
import com.velvivan.ntcc.vip.entity.BaseEntity;
import com.velvivan.ntcc.vip.entity.FreeGreensEntity;
import com.velvivan.ntcc.vip.entity.GreenCardInfo;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import me.shaohui.bottomdialog.BottomDialog;

public class FreeGreensBottomDialog extends BottomDialog {

    /**
     * Created in bindView and read by the Bus handler, and its selection is the only record of
     * which dishes the user picked.
     */
    private CartFreeGreensAdapter cartFreeGreensAdapter;
    /**
     * Serves as both the dismiss button and the counter label, and both the first allowance
     * request and the Bus handler write its text.
     */
    private TextView close;


    @Override
    public int getHeight() {
        Display defaultDisplay = getActivity().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        return point.y/2 + 100;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registering here and unregistering in onDestroyView ties Bus delivery to the lifetime of
        // the view, which keeps the handler's calls within the time close is bound.
        Bus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Bus.getDefault().unregister(this);
    }

    @BusReceiver
    public void onmainthread(FreeGreensEntity freeGreensEntity){
        IHttpService.getInstance().getGreenVipInfo(new HttpHandler(){
            @Override
            public void requestSuccess(String response) {
                BaseEntity<GreenCardInfo> baseEntity = JSONObject.parseObject(response,new TypeReference<BaseEntity<GreenCardInfo>>(){});
                if (baseEntity.getCode()==1){
                    // The adapter is set in bindView, so the 0/ branch only covers a call that
                    // arrives before that; with 2 dishes selected and a strength of 3 the label
                    // ends in (2/3份).
                    if (cartFreeGreensAdapter!=null){
                        close.setText("领取免费菜("+ cartFreeGreensAdapter.getSelected().size() + "/" +baseEntity.getData().getStrength() +"份)");
                    }else {
                        close.setText("领取免费菜(0/"+baseEntity.getData().getStrength() +"份)");
                    }
                }
            }

            @Override
            public void requestError(String err) {

            }
        });
    }

    @Override
    public void bindView(View v) {
        RecyclerView list = (RecyclerView) v.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        RadiusTextView get_free = (RadiusTextView) v.findViewById(R.id.get_free);
        close = (TextView) v.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Created before the allowance request is sent, so that request's callback always finds a
        // non-null adapter and shows its current selection size.
        cartFreeGreensAdapter = new CartFreeGreensAdapter(R.layout.item_vip_free_greens_list, new ArrayList<>());
        // Gives the first value of the counter, and later refreshes come only through
        // onmainthread.
        IHttpService.getInstance().getGreenVipInfo(new HttpHandler(){
            @Override
            public void requestSuccess(String response) {
                BaseEntity<GreenCardInfo> baseEntity = JSONObject.parseObject(response,new TypeReference<BaseEntity<GreenCardInfo>>(){});
                if (baseEntity.getCode()==1){
                    if (cartFreeGreensAdapter!=null){
                        close.setText("领取免费菜("+ cartFreeGreensAdapter.getSelected().size() + "/" +baseEntity.getData().getStrength() +"份)");
                    }else {
                        close.setText("领取免费菜(0/"+baseEntity.getData().getStrength() +"份)");
                    }
                }
            }

            @Override
            public void requestError(String err) {

            }
        });
        get_free.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<FreeGreensEntity> freeGreensEntities = new ArrayList<>();
                // An empty selection stops here with a toast and sends no request.
                if (cartFreeGreensAdapter.getSelected().size()==0){
                    ToastUtils.show("您还未选中任何免费菜品");
                    return;
                }
                for (int i = 0; i < cartFreeGreensAdapter.getSelected().size(); i++) {
                    freeGreensEntities.add(cartFreeGreensAdapter.getSelected().get(i));
                }
                // The request body is the adapter's selected list, serialised by fastjson.
                IHttpService.getInstance().addCartFreeGreen(JSONObject.toJSONString(cartFreeGreensAdapter.getSelected()), new HttpHandler() {
                    @Override
                    public void requestSuccess(String response) {
                        // This callback does not check the reply code: whatever the code, it shows
                        // the message, posts the BaseEntity on the Bus for other receivers and
                        // closes the sheet.
                        BaseEntity<String> baseEntity = JSONObject.parseObject(response, new TypeReference<BaseEntity<String>>(){});
                        ToastUtils.show(baseEntity.getMsg());
                        // The post happens before dismiss, while this dialog is still registered
                        // on the Bus.
                        Bus.getDefault().post(baseEntity);
                        dismiss();
                    }

                    @Override
                    public void requestError(String err) {

                    }
                });
            }
        });
        // One column with a 10 dp gap, turned into pixels, to match the LinearLayoutManager.
        list.addItemDecoration(new GridSpacingItemDecoration(1,DensityUtil.dp2px(10),true));
        list.setAdapter(cartFreeGreensAdapter);
        // The choices are limited to the address id that Util returns, only code 1 replaces the
        // list, and otherwise the list stays empty.
        IHttpService.getInstance().getFreeGreens(Util.getAddress_id(), new HttpHandler() {
            @Override
            public void requestSuccess(String response) {
                BaseEntity<List<FreeGreensEntity>> baseEntity = JSONObject.parseObject(response,new TypeReference<BaseEntity<List<FreeGreensEntity>>>(){});
                if (baseEntity.getCode()==1){
                    cartFreeGreensAdapter.setNewData(baseEntity.getData());
                }
            }

            @Override
            public void requestError(String err) {

            }
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.bottom_dialog_free_greens;
    }



}
