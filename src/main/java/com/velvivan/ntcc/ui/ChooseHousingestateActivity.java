/*
 * Lets the user pick a residential compound from those the server returns for the area_id passed
 * in the intent, and a text box filters that list by the typed text. onCreate first builds the
 * list with an empty adapter, then wires the tap and text listeners, and only then starts the
 * request, so both the results and the filter input act on the same adapter. A tap posts the
 * tapped CommunityVo on the default Bus and closes the screen; whatever is subscribed to that type
 * receives it.
 */
package com.velvivan.ntcc.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.bar.TitleBar;
import com.mcxiaoke.bus.Bus;
import com.velvivan.ntcc.BaseActivity;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.adapter.CommunityAdapter;
import com.velvivan.ntcc.bean.CommunityVo;
import com.velvivan.ntcc.http.HttpHandler;
import com.velvivan.ntcc.http.IHttpService;

import java.util.ArrayList;

/**
 * 选择小区：所选区域（area_id）的小区，可按名称搜索；点选的小区经 Bus 送回
 */
public class ChooseHousingestateActivity extends BaseActivity {

    private CommunityAdapter communityAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_housingestate);
        initToolBar((TitleBar) findViewById(R.id.title), "选择小区", "");

        RecyclerView communityList = findViewById(R.id.community_list);
        communityList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with an empty list, so the screen shows nothing until the compound
        // request succeeds and setNewData replaces it.
        communityAdapter = new CommunityAdapter(R.layout.item_community, new ArrayList<>());
        communityList.setAdapter(communityAdapter);
        communityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is posted before finish(), so the subscriber receives the choice while
                // this screen is still closing.
                Bus.getDefault().post(communityAdapter.getData().get(position));
                finish();
            }
        });

        EditText search = findViewById(R.id.search);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit. The text is trimmed first, so an entry of only spaces
                // filters with an empty string, and trailing spaces never reach the filter.
                communityAdapter.getFilter().filter(s.toString().trim());
            }
        });

        //加载小区
        IHttpService.getInstance().gethousingestate(getIntent().getStringExtra("area_id"), new HttpHandler() {
            @Override
            public void requestSuccess(String result) {
                JSONObject jsonObject = JSON.parseObject(result);
                // Only code 1 fills the list. Any other code, or the error path, leaves the list
                // as it was and shows no message.
                if (jsonObject.getInteger("code") == 1) {
                    // The data field is read back as a string and parsed into CommunityVo items,
                    // which replace the adapter's whole list.
                    communityAdapter.setNewData(JSONArray.parseArray(jsonObject.getString("data"), CommunityVo.class));
                }
            }

            @Override
            public void requestError(String result) {
            }
        });
    }
}
