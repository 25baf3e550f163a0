/*
 * Starts an AMap point-of-interest search for a given name as soon as the object is built, and
 * passes a successful result to the caller's callback. The constructor sets this object as the
 * search listener before starting the asynchronous search, so the answer can only arrive through
 * onPoiSearched.
 */
package com.velvivan.ntcc.util;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

public class AoiSearch implements PoiSearch.OnPoiSearchListener{
    private String aoiName ;
    private Context context;
    private PoiSearch.Query query;
    private PoiSearch poiSearch;
    private onPoiResult onPoiResult;
    public AoiSearch(Context context, String aoiName,final onPoiResult onPoiResult) {

        this.aoiName=aoiName;
        this.context=context;
        this.onPoiResult=onPoiResult;
        // The name is the search keyword, narrowed by the category and the city passed as the
        // second and third arguments.
        query = new PoiSearch.Query(aoiName,"小区","南通");

        query.setPageSize(10);

        poiSearch=new PoiSearch(context,query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();


    }



    public AoiSearch() {

    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {

        // Only a successful search (code 1000) is forwarded; a failed one is not passed on as a
        // success.
        if (rCode == AMapException.CODE_AMAP_SUCCESS)
            onPoiResult.onSuccess(poiResult);


    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }


    public interface onPoiResult{
        void onSuccess(PoiResult result);
    }

}
