/*
 * Shows a paged list of orders of the type given in the "orderType" argument, wrapped in a LoadSir
 * layout that switches between the list and an empty view. Each time the fragment becomes visible
 * it reloads page 1 and installs refresh and load-more listeners that reset or advance the shared
 * page counter before calling getData. getData merges each reply into one OrderAdapter and routes
 * both row buttons to onItemClickListener, which acts on the button's label: refund, cancel,
 * confirm receipt or pay. A successful refund cancel or receipt confirmation reloads page 1;
 * initPay opens a bottom picker of payment methods.
 */
package com.velvivan.ntcc.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.aries.ui.view.radius.RadiusTextView;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.velvivan.ntcc.BaseFragment;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.adapter.OrderAdapter;
import com.velvivan.ntcc.bean.BaseBean;
import com.velvivan.ntcc.bean.OrderVo;
import com.velvivan.ntcc.bean.PayTypeVo;
import com.velvivan.ntcc.call.OrderEmptyCallback;
import com.velvivan.ntcc.http.HttpHandler;
import com.velvivan.ntcc.http.IHttpService;
import com.velvivan.ntcc.ui.activity.OrderRefundActivity;
import com.velvivan.ntcc.util.SpaceItemDecoration;
import com.velvivan.ntcc.util.Util;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderFragment extends BaseFragment {
    @BindView(R.id.order_list)
    RecyclerView orderList;
    @BindView(R.id.smart_layout)
    SmartRefreshLayout smartLayout;
    Unbinder unbinder;
    private View rootView;
    /**
     * Page counter shared by the first load, pull-to-refresh, load-more and reloads after actions;
     * inside getData the parameter of the same name shadows it.
     */
    private int page = 1;
    private OrderAdapter orderAdapter;
    private String orderType;
    private LoadService loadService;
    /**
     * onViewCreated runs again for the reused root view, so this flag keeps the 10dp spacing
     * decoration from being added to the same list more than once.
     */
    private boolean isAdd = true;
    private OptionsPickerView pvCustomOptions1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_order, null);
        }
        unbinder = ButterKnife.bind(this, rootView);
        // The fragment's view is the LoadSir wrapper around rootView, which lets getData switch
        // between the list and the empty state.
        loadService = LoadSir.getDefault().register(rootView);
        return loadService.getLoadLayout();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        orderList.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (isAdd) {
            orderList.addItemDecoration(new SpaceItemDecoration(DensityUtil.dp2px(0), DensityUtil.dp2px(10), DensityUtil.dp2px(0), DensityUtil.dp2px(0)));
            isAdd = false;
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Read again on every show, so the arguments must carry "orderType" each time.
        orderType = getArguments().getString("orderType");
        showProgress();
        // Shown again, the list starts over from the first page, as a refresh does.
        page = 1;
        getData(page, orderType);
        smartLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getData(page, orderType);
                // The request is asynchronous, so the refresh indicator is closed before the new
                // data arrives.
                refreshLayout.finishRefresh();
            }

        });
        smartLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Each load-more advances the page by one; the reply decides whether rows are
                // appended or no-more-data is set.
                page++;
                getData(page, orderType);
                refreshLayout.finishLoadMore();
            }
        });
    }

    private void getData(int page, String orderType) {
        IHttpService.getInstance().getOrder(page, orderType, new HttpHandler() {

            @Override
            public void requestSuccess(String response) {
                // Hidden before the null check so the progress indicator closes even when the view
                // has already been destroyed.
                hideProgress();
                if (orderList == null) return;
                JSONObject object = JSON.parseObject(response);
                if (object.getInteger("code") == 1) {
                    JSONObject dataObject = JSON.parseObject(object.getString("data"));
                    int total = dataObject.getInteger("total");
                    List<OrderVo> data = JSONArray.parseArray(dataObject.getString("data"), OrderVo.class);
                    // The first successful reply creates the adapter with its rows whatever the
                    // page. Later replies replace the rows on page 1, set no-more-data and drop
                    // the rows when page exceeds total, and append otherwise: with total 3, page 2
                    // appends and page 4 only sets no-more-data.
                    if (orderAdapter == null) {
                        orderAdapter = new OrderAdapter(R.layout.item_order, data);
                        orderList.setAdapter(orderAdapter);
                    } else {
                        if (page == 1) {
                            smartLayout.setNoMoreData(false);
                            orderAdapter.setNewData(data);
                        } else if (page > total) {
                            smartLayout.setNoMoreData(true);
                        } else {
                            orderAdapter.addData(data);
                        }
                    }
                    // The empty view follows the adapter's whole list after merging, not just this
                    // reply.
                    if (orderAdapter.getData().size() == 0) {
                        loadService.showCallback(OrderEmptyCallback.class);
                    } else {
                        loadService.showSuccess();
                    }

                    // Installed again on every successful reply; both buttons go to one handler
                    // that acts on the label, so either button can carry any action.
                    orderAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                        @Override
                        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                            int id = view.getId();
                            switch (id) {
                                case R.id.menu_01:
                                    RadiusTextView menu_01 = (RadiusTextView) view;
                                    onItemClickListener(menu_01, position, orderAdapter.getData());
                                    break;
                                case R.id.menu_02:
                                    RadiusTextView menu_02 = (RadiusTextView) view;
                                    onItemClickListener(menu_02, position, orderAdapter.getData());
                                    break;

                            }
                        }

                    });
                }
            }

            @Override
            public void requestError(String msg) {
                hideProgress();
            }
        });
    }

    /**
     * Dispatches on the trimmed button label; "再来一单" and any unlisted label do nothing. position
     * indexes data, which is the adapter's own list.
     */
    private void onItemClickListener(RadiusTextView menu, int position, List<OrderVo> data) {
        switch (menu.getText().toString().trim()) {
            case "申请退款":
                Intent intent = new Intent(getContext(), OrderRefundActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("orderVo", data.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case "取消退款":
                // The refund is cancelled by the refund's id, not the order's; code 1 reloads from
                // page 1, and the server msg is shown in every case.
                IHttpService.getInstance().onCancelRefundOrder(data.get(position).getRefund().getId(), new HttpHandler() {
                    @Override
                    public void requestSuccess(String response) {
                        BaseBean baseBean = JSONObject.parseObject(response, BaseBean.class);
                        if (baseBean.getCode() == 1) {
                            page = 1;
                            getData(page, orderType);
                        }
                        ToastUtils.show(baseBean.getMsg());
                    }

                    @Override
                    public void requestError(String msg) {

                    }
                });
                break;
            case "取消订单":
                IHttpService.getInstance().onCancel(data.get(position).getId(), new HttpHandler() {
                    @Override
                    public void requestSuccess(String response) {
                        BaseBean baseBean = JSONObject.parseObject(response, BaseBean.class);
                        if (baseBean.getCode() == 1){
                            // data is the adapter's list, so the row is removed in place and
                            // redrawn without a reload.
                            data.remove(position);
                            orderAdapter.notifyDataSetChanged();
                        }
                        ToastUtils.show(baseBean.getCode() == 1 ? "订单已成功取消" : baseBean.getMsg());
                    }

                    @Override
                    public void requestError(String msg) {

                    }
                });
                break;
            case "再来一单":

                break;
            case "确认收货":
                // Confirms receipt by order id, then reloads page 1 on code 1 and shows the server
                // msg in every case.
                IHttpService.getInstance().onMake(data.get(position).getId(), new HttpHandler() {
                    @Override
                    public void requestSuccess(String response) {
                        BaseBean baseBean = JSONObject.parseObject(response, BaseBean.class);
                        if (baseBean.getCode() == 1) {
                            page = 1;
                            getData(page, orderType);
                        }
                        ToastUtils.show(baseBean.getMsg());
                    }

                    @Override
                    public void requestError(String msg) {

                    }
                });
                break;
            case "去支付":
                // Only the order id reaches the payment call; the method is chosen in the picker.
                initPay(data.get(position).getId(),data.get(position).getType());
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
    /**
     * Builds a new picker on each call, listing three methods whose second value ("Account",
     * "Alipay" or "WeChat") is passed with the order id to Util.PayWeChat. Picking the second row,
     * for example, sends "Alipay".
     */
    private void initPay(String order_id,int type) {
        List<PayTypeVo> pay = new ArrayList<>();
        pay.add(new PayTypeVo("余额支付","Account"));
        pay.add(new PayTypeVo("支付宝支付","Alipay"));
        pay.add(new PayTypeVo("微信支付","WeChat"));
        pvCustomOptions1 = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {

        @Override
        public void onOptionsSelect(int options1, int option2, int options3, View v) {
            // options1 is the index of the chosen row in pay.
            Util.PayWeChat(getActivity(), order_id,pay.get(options1).getType());

        }
    })


        .isDialog(false)


                .setOutSideCancelable(true)
                .build();
        pvCustomOptions1.setPicker(pay);
        //添加到底部弹窗
        Dialog mDialog = pvCustomOptions1.getDialog();
        // The layout changes apply only when the picker has a dialog: its container spans the full
        // width at the bottom, and the window takes the picker slide animation style and bottom
        // gravity.
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            pvCustomOptions1.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            }
        }

        pvCustomOptions1.show();
    }

}
