/*
 * Form that creates or edits one delivery address and submits it. If the intent carries
 * "addressVo", onCreate copies its values into the string fields and fills the inputs; otherwise
 * everything starts empty with is_default 0. Area and community are not typed in: @BusReceiver
 * methods receiving CityVo, CommunityVo or PoiItem update area, areaId, map_id and housingestate.
 * Choosing a community is refused until areaId is set. Save reads the three text inputs, then
 * addAddess sends them together with the picked values; a code of 1 posts the response on the bus
 * and closes the screen.
 */
package com.velvivan.ntcc.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.amap.api.services.core.PoiItem;
import com.aries.ui.view.radius.RadiusTextView;
import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;
import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.annotation.BusReceiver;
import com.velvivan.ntcc.BaseActivity;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.bean.AddressList;
import com.velvivan.ntcc.bean.BaseBean;
import com.velvivan.ntcc.bean.CityVo;
import com.velvivan.ntcc.bean.CommunityVo;
import com.velvivan.ntcc.dialog.ChooseCityAreaBottomDialog;
import com.velvivan.ntcc.http.HttpHandler;
import com.velvivan.ntcc.http.IHttpService;
import com.velvivan.ntcc.ui.ChooseHousingestateActivity;

public class EditorAddressActivity extends BaseActivity {


    @BindView(R.id.title)
    TitleBar title;
    @BindView(R.id.name)
    EditText name;
    @BindView(R.id.phone)
    EditText phone;
    @BindView(R.id.choose_area)
    TextView chooseArea;
    @BindView(R.id.choose_community)
    TextView chooseCommunity;
    @BindView(R.id.street_number)
    EditText streetNumber;
    @BindView(R.id.save)
    RadiusTextView save;
    @BindView(R.id.switchBtn)
    ImageView switchBtn;
    private ChooseCityAreaBottomDialog chooseCityAreaBottomDialog;
    /**
     * Only set when editing; null means a new address.
     */
    private AddressList.common addressVo;
    private String area = "";
    private String map_id = "";
    private String housingestate="";
    /**
     * Empty unless editing; passed to addAddess unchanged either way.
     */
    private String id="";
    private String nameValue="";
    private String address="";
    private String mobile="";
    private String areaId="";
    /**
     * Kept as 0 or 1: toggled by switchBtn and drawn by getbg.
     */
    private int is_default=0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor_address);
        ButterKnife.bind(this);
        initToolBar(title, "地址簿", "");
        // Created once and reused for every choose_area tap.
        chooseCityAreaBottomDialog = new ChooseCityAreaBottomDialog();
        addressVo=(AddressList.common) getIntent().getSerializableExtra("addressVo");
       // Without an addressVo the fields keep their "" and 0 defaults and the switch keeps its
       // layout image.
       if (addressVo !=null){
           id=addressVo.getId();
           areaId=addressVo.getArea_id();
           map_id=addressVo.getMap_id();
           nameValue =addressVo.getName();
           area=addressVo.getArea();
           housingestate=addressVo.getHousingestate();
           address=addressVo.getAddress();
           mobile=addressVo.getMobile();
           phone.setText(mobile);
           // Puts the cursor after the prefilled number; name and street number get the same
           // treatment below.
           phone.setSelection(addressVo.getMobile().length());
           chooseArea.setText(area);
           name.setText(nameValue);
           name.setSelection(addressVo.getName().length());
           chooseCommunity.setText(housingestate);
           streetNumber.setText(address);
           streetNumber.setSelection(addressVo.getAddress().length());
           is_default=addressVo.getIs_default();
           // Draws the switch to match the loaded is_default.
           getbg();
       }
    }


    @OnClick({R.id.choose_area, R.id.choose_community, R.id.save, R.id.switchBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.choose_area:      //选择区域
                chooseCityAreaBottomDialog.show(getSupportFragmentManager(), "11");
                break;
            case R.id.choose_community:   //选择小区
                // The community picker is given area_id, so an empty areaId stops here with a
                // toast.
                if (TextUtils.isEmpty(areaId)){
                    ToastUtils.show("请先选择所在区域");
                    return;
                }
                Intent intent = new Intent(this, ChooseHousingestateActivity.class);
                intent.putExtra("area_id", areaId);
                // No result is read back; community and map_id change only through the
                // onMainThread receivers.
                startActivity(intent);


                break;
            case R.id.save:
                //保存
                nameValue = name.getText().toString().trim();
                address = streetNumber.getText().toString().trim();
                mobile = phone.getText().toString().trim();
                // Only name, address and mobile are re-read from the views; area, areaId, map_id
                // and housingestate are whatever the last bus events or the loaded address set.
                Add();

                break;
            case R.id.switchBtn:

                // Any value other than 1 becomes 1, so the field settles to 0 or 1 after one tap.
                if (is_default==1){
                    is_default=0;

                }else {
                    is_default=1;
                }
                getbg();
                break;
        }
    }

    /**
     * Chooses the open or closed switch image from is_default.
     */
    private void getbg() {
        if (is_default==1){
            switchBtn.setBackground(getResources().getDrawable(R.mipmap.swich_open));

        }else {
            switchBtn.setBackground(getResources().getDrawable(R.mipmap.swich_close));

        }
    }

    @BusReceiver
    public void onMainThread(PoiItem poiItem){
        // PoiItem and CommunityVo events set the same two fields, so whichever arrives last
        // decides the community sent on save.
        map_id = poiItem.getPoiId();
        chooseCommunity.setText(poiItem.getTitle());
        housingestate = poiItem.getTitle();

    }

    @BusReceiver
    public void onMainThread(CommunityVo communityVo){
        map_id = communityVo.getMap_id();
        chooseCommunity.setText(communityVo.getName());
        housingestate = communityVo.getName();
    }

    @BusReceiver
    public void onMainThread(CityVo cityVo){
        // A new area does not clear map_id or housingestate, so a community picked under the
        // previous area stays until another is chosen.
        area = cityVo.getName();
        areaId = cityVo.getId();
        chooseArea.setText(area);
    }

    /**
     * Shows progress, sends every form field in one addAddess call, and hides progress on both
     * success and error.
     */
    private void Add() {
        showProgress();
        IHttpService.getInstance().addAddess(id, nameValue,mobile, map_id,area, housingestate, address,is_default,areaId, new HttpHandler() {
            @Override
            public void requestSuccess(String result) {
                hideProgress();
                BaseBean bean = JSON.parseObject(result, BaseBean.class);
                // Only code 1 posts the bean and finishes; the server message is toasted either
                // way, while an error shows nothing.
                if (bean.getCode() == 1) {
                    Bus.getDefault().post(bean);
                      finish();
                }
                ToastUtils.show(bean.getMsg());
            }

            @Override
            public void requestError(String data) {
                hideProgress();
            }
        });
    }
}
