/*
 * Binds the fragment's checkbox, price text, submit button and list to views found by id in the
 * source view, failing with a message naming the field if a view is missing or of the wrong type.
 * The submit button's clicks go through a DebouncingOnClickListener to onViewClicked. unbind nulls
 * every bound field and removes the click listener, so after it the fragment's views are null.
 */
package com.velvivan.ntcc.ui.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aries.ui.view.radius.RadiusTextView;
import com.velvivan.ntcc.R;

public class ShoppingChildFragment_ViewBinding implements Unbinder {
    private ShoppingChildFragment target;

    /**
     * Keeps the submit view so unbind can remove its click listener.
     */
    private View view7f0901d4;

    @UiThread
    public ShoppingChildFragment_ViewBinding(final ShoppingChildFragment target, View source) {
        this.target = target;

        View view;
        target.cbSelectNum = Utils.findRequiredViewAsType(source, R.id.cb_select_num, "field 'cbSelectNum'", CheckBox.class);
        target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
        view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onViewClicked'");
        target.submit = Utils.castView(view, R.id.submit, "field 'submit'", RadiusTextView.class);
        view7f0901d4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.shoppingCartList = Utils.findRequiredViewAsType(source, R.id.shopping_cart_list, "field 'shoppingCartList'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShoppingChildFragment target = this.target;
        // A second unbind call throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cbSelectNum = null;
        target.price = null;
        target.submit = null;
        // Nulling shoppingCartList is what the fragment's response handler checks before touching
        // the views.
        target.shoppingCartList = null;

        view7f0901d4.setOnClickListener(null);
        view7f0901d4 = null;
    }
}
