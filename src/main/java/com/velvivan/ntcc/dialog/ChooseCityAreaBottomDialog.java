/*
 * Two-column bottom sheet for choosing a city and then an area. Binding the view fetches the
 * cities, shows them and loads the areas of the first city. Tapping a city loads that city's
 * areas. The chosen CityVo reaches callers only as a post on the default Bus, after which the
 * sheet closes. That happens on an area tap, or on a city tap for any city except 南通市, which keeps
 * the sheet open so an area can be picked.
 */
package com.velvivan.ntcc.dialog;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mcxiaoke.bus.Bus;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.adapter.CityAdapter;
import com.velvivan.ntcc.bean.CityVo;
import com.velvivan.ntcc.http.HttpHandler;
import com.velvivan.ntcc.http.IHttpService;

import java.util.List;

import me.shaohui.bottomdialog.BottomDialog;

public class ChooseCityAreaBottomDialog extends BottomDialog {

    private RecyclerView citys;
    /**
     * Right-hand list whose adapter is replaced on each getArea response, so its click listener
     * always reads the list from the response that set it.
     */
    RecyclerView areas;

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_choose_city_area;
    }

    @Override
    public void bindView(View v) {
        super.bindView(v);
        citys = v.findViewById(R.id.citys);
        citys.setLayoutManager(new LinearLayoutManager(getActivity()));
        areas = v.findViewById(R.id.areas);
        areas.setLayoutManager(new LinearLayoutManager(getActivity()));
        IHttpService.getInstance().getCitys(new HttpHandler() {
            @Override
            public void requestSuccess(String response) {
                JSONObject jsonObject = JSON.parseObject(response);
                // Only a response whose code equals 1 fills the list; any other code, or a request
                // error, leaves it empty with no message.
                if (jsonObject.getInteger("code") == 1) {
                    List<CityVo> datas = JSONArray.parseArray(jsonObject.getString("data"), CityVo.class);
                    CityAdapter cityAdapter = new CityAdapter(R.layout.item_city, datas);
                    citys.setAdapter(cityAdapter);
                    // Preloads the first city's areas so the right column is not blank at open;
                    // this needs data to hold at least one city.
                    getArea(datas.get(0).getId());
                    cityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            cityAdapter.setmPosition(position);
                            getArea(datas.get(position).getId());
                            if (!datas.get(position).getName().equals("南通市")) {
                                Bus.getDefault().post(datas.get(position));
                                dismiss();
                            }
                        }
                    });
                }
            }

            @Override
            public void requestError(String response) {

            }
        });
    }

    /**
     * Fetches the child areas of parentId and builds a fresh adapter for them. Tapping an area
     * marks that row, posts its CityVo on the Bus and closes the sheet.
     */
    private void getArea(String parentId) {
        IHttpService.getInstance().getAreas(parentId, new HttpHandler() {
            @Override
            public void requestSuccess(String response) {
                JSONObject jsonObject = JSON.parseObject(response);
                if (jsonObject.getInteger("code") == 1) {
                    List<CityVo> datas = JSONArray.parseArray(jsonObject.getString("data"), CityVo.class);
                    CityAdapter cityAdapter = new CityAdapter(R.layout.item_city, datas);
                    areas.setAdapter(cityAdapter);
                    cityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            cityAdapter.setmPosition(position);
                            Bus.getDefault().post(datas.get(position));
                            dismiss();
                        }
                    });
                }
            }

            @Override
            public void requestError(String response) {

            }
        });
    }
}
