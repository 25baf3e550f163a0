/*
 * Connects a GoodsDetailActivity to its layout. The constructor looks up each required view by id,
 * casts it into the activity's fields, and gives five of those views a debouncing click listener
 * that calls the activity's onViewClicked. unbind undoes this: it clears the fields and the
 * listeners and drops the target, so a second call throws. The one-argument constructor binds
 * against the activity's window decor view.
 */
package com.velvivan.ntcc.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvivan.ntcc.R;

/**
 * Binds the activity's view fields and routes its five clickable views to onViewClicked.
 */
public class GoodsDetailActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null afterwards marks the binding as already released.
   */
  private GoodsDetailActivity target;

  /**
   * The clickable views are kept only so that unbind can remove their listeners. view7f0a0123 has
   * no matching field in the activity.
   */
  private View view7f0a0120;

  private View view7f0a0124;

  private View view7f0a0125;

  private View view7f0a0121;

  private View view7f0a0123;

  @UiThread
  public GoodsDetailActivity_ViewBinding(GoodsDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodsDetailActivity_ViewBinding(final GoodsDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if source has no view with this id; the description string names the
    // field and method for that error.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    view7f0a0120 = view;
    // DebouncingOnClickListener shares a single enabled flag across all its instances and
    // re-enables it on the main thread, so a second tap arriving before that, on this view or
    // another bound one, is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // title and goodsImgs are bound without click listeners, so unbind's listener cleanup has no
    // entry for them.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", LinearLayout.class);
    target.goodsImgs = Utils.findRequiredViewAsType(source, R.id.goods_img, "field 'goodsImgs'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.add_cart, "field 'addCart' and method 'onViewClicked'");
    target.addCart = Utils.castView(view, R.id.add_cart, "field 'addCart'", TextView.class);
    view7f0a0124 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buy, "field 'buy' and method 'onViewClicked'");
    target.buy = Utils.castView(view, R.id.buy, "field 'buy'", TextView.class);
    view7f0a0125 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.share, "field 'share' and method 'onViewClicked'");
    target.share = Utils.castView(view, R.id.share, "field 'share'", ImageView.class);
    view7f0a0121 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The cart view is only wired for clicks; no field in the activity holds it.
    view = Utils.findRequiredView(source, R.id.cart, "method 'onViewClicked'");
    view7f0a0123 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsDetailActivity target = this.target;
    // A second unbind fails here, because the first call sets target to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.title = null;
    target.goodsImgs = null;
    target.addCart = null;
    target.buy = null;
    target.name = null;
    target.share = null;

    // Removing the listeners means these views no longer point back to the activity through them.
    view7f0a0120.setOnClickListener(null);
    view7f0a0120 = null;
    view7f0a0124.setOnClickListener(null);
    view7f0a0124 = null;
    view7f0a0125.setOnClickListener(null);
    view7f0a0125 = null;
    view7f0a0121.setOnClickListener(null);
    view7f0a0121 = null;
    view7f0a0123.setOnClickListener(null);
    view7f0a0123 = null;
  }
}
