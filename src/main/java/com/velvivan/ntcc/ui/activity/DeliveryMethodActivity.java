/*
 * Shows the delivery options passed in by the caller and hands back the user's choice through the
 * event bus. onCreate reads the "delivery_way" serializable extra and gives that same list to the
 * adapter of a vertical list with dividers. A tap posts the chosen element on the default Bus and
 * closes the screen. No activity result is set, so the caller only learns the choice through a bus
 * receiver for that element type.
 */
package com.velvivan.ntcc.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.bar.TitleBar;
import com.mcxiaoke.bus.Bus;
import com.velvivan.ntcc.BaseActivity;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.adapter.DeliveryMethodAdapter;
import com.velvivan.ntcc.bean.SubmitOrderEntity;
import com.velvivan.ntcc.util.ItemDecorationDivider;

import java.util.List;

public class DeliveryMethodActivity extends BaseActivity {


  @BindView(R.id.title)
  TitleBar title;
  @BindView(R.id.deliver_method_list)
  RecyclerView deliverMethodList;

  /**
   * The same list instance backs the adapter and the click handler, so an adapter position indexes
   * straight into it.
   */
  private List<SubmitOrderEntity.delivery_way> delivery_way;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_delivery_method);
    // Binding must follow setContentView so the views exist, and must precede initToolBar, which
    // needs title.
    ButterKnife.bind(this);

    initToolBar(title, "配送方式", "");
    delivery_way = (List<SubmitOrderEntity.delivery_way>) getIntent().getSerializableExtra("delivery_way");
    deliverMethodList.setLayoutManager(new LinearLayoutManager(this));
    deliverMethodList.addItemDecoration(new ItemDecorationDivider(this, LinearLayoutManager.VERTICAL, 1, ContextCompat.getColor(this, R.color.divider)));
    DeliveryMethodAdapter adapter = new DeliveryMethodAdapter(R.layout.item_delivery_method, delivery_way);
    deliverMethodList.setAdapter(adapter);
    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The posted object is the list element itself, not a copy or an index; finish then drops
        // this screen without a result.
        Bus.getDefault().post(delivery_way.get(position));
        finish();
      }
    });
  }
}
