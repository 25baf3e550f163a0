/*
 * ButterKnife binding for GreenVipRecharge. The constructor finds each annotated view by id, casts
 * it and writes it into the activity's package-visible fields. It also attaches a debouncing click
 * listener to the pay button that calls onViewClicked. unbind reverses this by clearing the
 * target, every field and the listener. unbind may run only once: a second call throws because
 * target is already null. The views must exist in the given source when the constructor runs, or
 * the required-view lookups fail.
 */
package com.velvivan.ntcc.vip.pay;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allen.library.CircleImageView;
import com.aries.ui.view.radius.RadiusTextView;
import com.hjq.bar.TitleBar;
import com.velvivan.ntcc.R;

public class GreenVipRecharge_ViewBinding implements Unbinder
{
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    private GreenVipRecharge target;

    /**
     * Kept only so unbind can remove the click listener it attached.
     */
    private View view7f090194;

    @UiThread
    public GreenVipRecharge_ViewBinding(GreenVipRecharge target)
    {
        // Uses the window's decor view as the source, so it must run after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GreenVipRecharge_ViewBinding(final GreenVipRecharge target, View source)
    {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing from the layout or the view is not of
        // the given class.
        target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", CircleImageView.class);
        target.mobile = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mobile'", TextView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TitleBar.class);
        target.memberBenefitList = Utils.findRequiredViewAsType(source, R.id.member_benefit_list, "field 'memberBenefitList'", RecyclerView.class);
        target.day = Utils.findRequiredViewAsType(source, R.id.day, "field 'day'", TextView.class);
        target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
        target.payList = Utils.findRequiredViewAsType(source, R.id.pay_list, "field 'payList'", RecyclerView.class);
        target.agree = Utils.findRequiredViewAsType(source, R.id.agree, "field 'agree'", CheckBox.class);
        View view;
        // Found once and then cast, because the same view is both a field and the click source.
        view = Utils.findRequiredView(source, R.id.onPay, "field 'onPay' and method 'onViewClicked'");
        target.onPay = Utils.castView(view, R.id.onPay, "field 'onPay'", RadiusTextView.class);
        view7f090194 = view;
        // Debouncing stops rapid repeated taps from starting more than one payment flow.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clicked)
            {
                target.onViewClicked();
            }
        });
        target.subTitle = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'subTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        GreenVipRecharge target = this.target;
        // A second unbind throws instead of failing later on null fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.avatar = null;
        target.mobile = null;
        target.title = null;
        target.memberBenefitList = null;
        target.day = null;
        target.price = null;
        target.payList = null;
        target.agree = null;
        target.onPay = null;
        target.subTitle = null;

        // Removes the listener so the button no longer holds the activity through the anonymous
        // class.
        view7f090194.setOnClickListener(null);
        view7f090194 = null;
    }
}
