/*
 * Shows one order's details. The order arrives as JSON in the fragment arguments. Its goods are
 * fetched from the order endpoint on a worker thread, and a main-thread handler appends them to
 * the order's list and refreshes the view. An outer adapter with fixed rows lays out number and
 * status, address, goods count, a nested goods list and three amounts, while a nested adapter
 * renders one row per goods item. Both adapters read the shared order field, so it must be set
 * before any row is drawn.
 */
package com.velvivan.ntcc.order;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.modal.Order;
import com.velvivan.ntcc.modal.OrderGoods;
import com.velvivan.ntcc.util.HkDialogLoading;
import com.velvivan.ntcc.util.HttpUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderDetailFragment extends Fragment {

	/**
	 * Root inflated in onCreateView; init finds its child views through it.
	 */
	View currentView;
	ListView listOrder;
	ImageView imgBack;
	/**
	 * Drives the seven fixed rows; its row 3 hosts the nested list, which uses orderGoodsAdapter.
	 */
	OrderAdapter orderAdapter = new OrderAdapter();
	OrderGoodsAdapter orderGoodsAdapter = new OrderGoodsAdapter();
	HkDialogLoading loadingDialog;
	String URL_ORDER = "https://api.shop.example:9001/order/order.ashx";
	/**
	 * Shared by the handler and both adapters; set by getOrder.
	 */
	Order order;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		currentView = inflater.inflate(R.layout.layout_order_detail, container, false);

		return currentView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState){
		super.onViewCreated(view, savedInstanceState);
		// init must come first because findOrderGoods shows loadingDialog. getOrder must run
		// before findOrderGoods because it builds the order passed in and gives it an empty goods
		// list to append to.
		init();
		getOrder();
		findOrderGoods(order);
	}
	
	void init() {
		loadingDialog = new HkDialogLoading(getActivity());
		imgBack = (ImageView) currentView.findViewById(R.id.imgBack);
		imgBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Back removes this fragment and shows the fragment tagged OrderListFragment,
				// which must still be in the manager because show is given the lookup result
				// directly.
				FragmentTransaction ft = getFragmentManager().beginTransaction();
				ft.remove(OrderDetailFragment.this);
				ft.show(getFragmentManager().findFragmentByTag("OrderListFragment"));
				ft.commit();
			}
		});
		listOrder = (ListView) currentView.findViewById(R.id.listOrder);
		listOrder.setAdapter(orderAdapter);
	}

	void getOrder() {
		Bundle args = getArguments();
		// Arguments must hold the order serialized as JSON under the order key.
		String orderStr = args.getString("order");
		order = new Gson().fromJson(orderStr, Order.class);
		// With an empty list, the count row reads zero and the nested list is empty until the
		// fetch adds goods.
		order.setOrderProductList(new ArrayList<OrderGoods>());
	}

	void findOrderGoods(final Order order) {
		loadingDialog.show();
		// The HTTP call runs off the main thread; only its raw result string goes back, through
		// the handler, to where views may be touched.
		Thread thread_FindOrderGoods = new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, String> paras = new HashMap<String, String>();
				paras.put("action", "findOrderGoods");
				// Besides the action name, the order number is the only parameter sent.
				paras.put("order_sn", order.getOrder_sn());

				try {
					String resultStr = HttpUtils.URLGet(URL_ORDER, paras, "utf-8");
					Bundle bundle = new Bundle();
					bundle.putString("resultStr", resultStr);
					Message message = new Message();
					message.setData(bundle);
					handler_FindOrderGoods.sendMessage(message);
				} catch (Exception e) {
				}
			}
		});
		thread_FindOrderGoods.start();
	}

	/**
	 * A Handler built without a Looper binds to the constructing thread's looper, so messages are
	 * handled there and not on the worker thread.
	 */
	Handler handler_FindOrderGoods = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			String resultStr = msg.getData().getString("resultStr");
			JSONObject jsonObject;
			JSONArray jsonArray;
			try {
				jsonObject = new JSONObject(resultStr);
				// Only a result of success is parsed. Each list entry carries Price and Nums as
				// strings, e.g. "12.5" and "3" become 12.5f and 3.
				if (jsonObject.getString("result").equals("success")) {
					jsonArray = jsonObject.getJSONArray("list");
					for (int i = 0; i < jsonArray.length(); i++) {
						OrderGoods orderGoods = new OrderGoods();
						JSONObject object = jsonArray.getJSONObject(i);
						orderGoods.setId(object.getString("Goods"));
						orderGoods.setName(object.getString("GoodsName"));
						orderGoods.setPic(object.getString("Pic"));
						orderGoods.setPrice(Float.valueOf(object.getString("Price")));
						orderGoods.setNums(Integer.valueOf(object.getString("Nums")));
						// Appends to the list getOrder created, so the count row and the nested
						// list see the goods after the refresh below.
						order.getOrderProductList().add(orderGoods);
					}
					// Redraws all seven rows, so row 2 shows the new count and row 3 is resized
					// for the goods.
					orderAdapter.notifyDataSetChanged();
				} else {
					Toast.makeText(getActivity(), "后台出错", Toast.LENGTH_SHORT).show();
				}
				// The dialog closes on both the success and the error-toast paths. A parse error,
				// such as a non-numeric Price, lands in the catch, which also closes it.
				loadingDialog.cancel();
			} catch (Exception e) {
				Toast.makeText(getActivity(), "后台出错", Toast.LENGTH_SHORT).show();
				loadingDialog.cancel();
			}
		};
	};

	/**
	 * Always seven rows, each position with its own layout. convertView is never reused; every
	 * call inflates or builds a fresh view for that row.
	 */
	class OrderAdapter extends BaseAdapter {

		public OrderAdapter() {

		}

		@Override
		public int getCount() {
			return 7;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Used only by row 3 to size the nested list.
			int screenWidth = getResources().getDisplayMetrics().widthPixels;
			View myView;

			switch (position) {
			case 0:// 订单序列号和状态
				myView = getActivity().getLayoutInflater().inflate(R.layout.layout_orderdetai_order, parent, false);
				TextView txt_OrderSN = (TextView) myView.findViewById(R.id.txtOrder_SN);
				txt_OrderSN.setText(order.getOrder_sn());
				TextView txtStatus = (TextView) myView.findViewById(R.id.txtStatus);
				txtStatus.setText(order.getOrderStatus().getName());
				break;
			case 1:// 收货地址
				myView = getActivity().getLayoutInflater().inflate(R.layout.activity_address_cell2, parent, false);
				TextView txtConsignee = (TextView) myView.findViewById(R.id.txtConsignee);
				txtConsignee.setText(order.getAddress().getConsignee());
				TextView tel = (TextView) myView.findViewById(R.id.txtTel);
				tel.setText(order.getAddress().getTel());
				TextView txtUptown = (TextView) myView.findViewById(R.id.txtUptown);
				txtUptown.setText(order.getAddress().getUptown().getName());
				TextView txtDetailAddress = (TextView) myView.findViewById(R.id.txtDetailAddress);
				txtDetailAddress.setText(order.getAddress().getDetailAddress());
				myView.setPadding(32, 8, 0, 8);
				break;
			case 2:// 商品总件数
				TextView txtOrderGoodsCount = new TextView(getActivity());
				txtOrderGoodsCount.setPadding(32, 8, 0, 8);
				if (order.getOrderProductList() != null) {
					txtOrderGoodsCount.setText(String.format("共%d件商品", order.getOrderProductList().size()));
				}
				myView = txtOrderGoodsCount;
				break;
			case 3:// 订单商品列表
				myView = getActivity().getLayoutInflater().inflate(R.layout.activity_list_cell3, parent, false);
				ListView listContent = (ListView) myView.findViewById(R.id.listContent);
				listContent.setAdapter(orderGoodsAdapter);
				// Each goods row is screenWidth / 5 tall, so the host is sized to fit all of them.
				// With 3 goods on a 1080px screen, 3 * 1080 / 5 = 648px. Multiplying before
				// dividing truncates only once.
				myView.getLayoutParams().height = order.getOrderProductList().size() * screenWidth / 5;
				break;
			case 4:// 商品总金额
				myView = getActivity().getLayoutInflater().inflate(R.layout.activity_list_cell2, parent, false);
				((TextView) myView.findViewById(R.id.txtTitle)).setText("商品总金额");
				TextView txtSubTitle = (TextView) myView.findViewById(R.id.txtSubTitle);
				txtSubTitle.setText(String.format("%.2f", order.getProductCost()));
				break;
			case 5:// 运费
				myView = getActivity().getLayoutInflater().inflate(R.layout.activity_list_cell2, parent, false);
				((TextView) myView.findViewById(R.id.txtTitle)).setText("运费");
				txtSubTitle = (TextView) myView.findViewById(R.id.txtSubTitle);
				// %d requires getExpressCost to return an integral value; a float or double would
				// throw IllegalFormatConversionException.
				txtSubTitle.setText(String.format("%d", order.getExpressCost()));
				break;
			case 6:// 付款金额
				myView = getActivity().getLayoutInflater().inflate(R.layout.activity_list_cell2, parent, false);
				((TextView) myView.findViewById(R.id.txtTitle)).setText("付款金额");
				txtSubTitle = (TextView) myView.findViewById(R.id.txtSubTitle);
				txtSubTitle.setText(String.format("%.2f", order.getPayCost()));
				break;
			// Unreachable while getCount returns 7.
			default:
				// 订单序列号和状态
				myView = getActivity().getLayoutInflater().inflate(R.layout.layout_orderdetai_order, parent, false);
			}

			return myView;
		}
	}

	/**
	 * Rows of the nested list, one per goods item fetched into the shared order.
	 */
	class OrderGoodsAdapter extends BaseAdapter {

		public OrderGoodsAdapter() {

		}

		@Override
		public int getCount() {
			// Reads the live list, so new goods appear once the handler adds them and the host row
			// is redrawn.
			return order.getOrderProductList().size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			OrderGoods orderGoods = order.getOrderProductList().get(position);
			int screenWidth = getResources().getDisplayMetrics().widthPixels;
			View myView = getActivity().getLayoutInflater().inflate(R.layout.activity_order_goods_cell, parent, false);
			myView.getLayoutParams().height = screenWidth / 5;

			ImageView imgPic = (ImageView) myView.findViewById(R.id.imgPic);
			// Picasso loads the picture URL asynchronously into the row's image.
			Picasso.with(getActivity()).load(orderGoods.getPic()).into(imgPic);
			TextView txtName = (TextView) myView.findViewById(R.id.txtName);
			txtName.setText(orderGoods.getName());
			TextView txtPrice = (TextView) myView.findViewById(R.id.txtPrice);
			txtPrice.setText(String.format("%.2f", orderGoods.getPrice()));
			TextView txtNums = (TextView) myView.findViewById(R.id.txtNums);
			txtNums.setText(String.format("%d", orderGoods.getNums()));
			TextView txtAccount = (TextView) myView.findViewById(R.id.txtAccount);
			// The line total is unit price times quantity, e.g. 12.50 * 3 shows 37.50.
			txtAccount.setText(String.format("%.2f", orderGoods.getPrice() * orderGoods.getNums()));
			myView.getLayoutParams().height = screenWidth / 5;
			return myView;
		}
	}

}
