/*
 * Lists cart items that can no longer be bought, showing the name, thumbnail and spec/unit, and
 * draws each thumbnail without color. It extends BaseItemDraggableAdapter, so its rows work with
 * that library's drag and swipe handling.
 */
package com.velvivan.ntcc.adapter;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.bean.ShopCart;
import com.velvivan.ntcc.util.GlideImageLoader;

import java.util.List;

public class InvalidCartAdapter extends BaseItemDraggableAdapter<ShopCart.cart, BaseViewHolder> {

    public InvalidCartAdapter(List<ShopCart.cart> data) {
        super(R.layout.item_invalid_cart, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopCart.cart item) {
        helper.setText(R.id.name, item.getName());
        ImageView imageView = helper.getView(R.id.goods_img);
        GlideImageLoader.getInstance().displayImage(mContext, item.getThumb(), imageView);
        helper.setText(R.id.price, "规格：" + item.getSpec() + "/" + item.getUnit());
        // Show the invalid item's image in grayscale
        ColorMatrix mat = new ColorMatrix();
        // A saturation of 0 removes all color while keeping brightness.
        mat.setSaturation(0);
        ColorMatrixColorFilter mcf = new ColorMatrixColorFilter(mat);
        // The filter is set on every bind, so a recycled ImageView in this list is always shown
        // gray.
        imageView.setColorFilter(mcf);
    }
}
