/*
 * Shows the details of one shop order, found by the "sn" intent extra. onCreate binds the views in
 * init, then getData sends an order-detail request through Connect. On success the result is kept
 * in ShopInfo and drawn by SetData; on failure the loading panel is swapped for the no-data panel.
 * ShopInfo is also read by the phone-number click handler.
 */
package com.br.bravotec.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.br.bravotec.R;
import com.br.bravotec.appconfig.AppConfig;
import com.br.bravotec.appconfig.WebSite;
import com.br.bravotec.entity.OrderShopData;
import com.br.bravotec.entity.Order_baseInfo;
import com.br.bravotec.entity.Order_goodsInfo;
import com.br.bravotec.entity.RequestParam;
import com.br.bravotec.util.Connect;

public class Order_DetailActivity extends BaseActivity {
	private LinearLayout linear_load;
	private RelativeLayout rela_no_network,rela_no_data;
	private ImageView img_left;
	private TextView text_title,text_orderId,text_shopname,text_price,text_freight,text_allprice,
	text_num,text_state,text_name,text_tel,text_address,text_postcode,text_remarks;
	
	/**
	 * Set only by a successful response, so it stays null while loading or after a failure; the
	 * phone click handler checks for that and does nothing.
	 */
	OrderShopData ShopInfo;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		init();
		// init must run first because getData and its callbacks use the view fields it assigns.
		getData();
	}
	
	void init()
	{
		linear_load=(LinearLayout)findViewById(R.id.load_linear_data);
		rela_no_network=(RelativeLayout)findViewById(R.id.no_network);
		rela_no_data=(RelativeLayout)findViewById(R.id.rela_no_data);
		
		img_left=(ImageView)findViewById(R.id.head_img_left);
		text_title=(TextView)findViewById(R.id.head_text_title);
		text_orderId=(TextView)findViewById(R.id.order_detail_orderid);
		text_shopname=(TextView)findViewById(R.id.order_detail_shopname);
		text_price=(TextView)findViewById(R.id.order_detail_price);
		text_freight=(TextView)findViewById(R.id.order_detail_freight);
		text_allprice=(TextView)findViewById(R.id.order_detail_allprice);
		text_num=(TextView)findViewById(R.id.order_detail_num);
		text_state=(TextView)findViewById(R.id.order_detail_state);
		text_name=(TextView)findViewById(R.id.order_detail_name);
		text_tel=(TextView)findViewById(R.id.order_detail_tel);
		text_address=(TextView)findViewById(R.id.order_detail_address);
		text_postcode=(TextView)findViewById(R.id.order_detail_post_code);
		text_remarks=(TextView)findViewById(R.id.order_detail_remark);
		
		text_title.setText("订单详情");
		img_left.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				finish();				
			}
		});
		text_tel.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				if (ShopInfo == null)
					return;
				Intent intent = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:" + ShopInfo.getMobile()));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// ACTION_CALL dials at once but throws SecurityException when the CALL_PHONE
				// permission is not granted; the catch falls back to ACTION_DIAL with the same
				// tel: URI, which only opens the dialer with the number filled in.
				try {
					startActivity(intent);
				} catch (SecurityException e) {
					startActivity(new Intent(Intent.ACTION_DIAL, intent.getData()));
				}
			}
		});
	}
	void getData()
	{
		linear_load.setVisibility(View.VISIBLE);
		Order_baseInfo params=new Order_baseInfo();
		// Requires the starting intent to carry extras with an "sn" string, the only value the
		// request sends.
		params.setSn(getIntent().getExtras().getString("sn"));
		
		// onSuccess casts the result to OrderShopData, so this URL and the number 11 must yield
		// that type.
		RequestParam param=new RequestParam(WebSite.ShopOrderDetailUrl, params, Order_DetailActivity.this, 11,AppConfig.PFID);
		Connect.getInstance().httpUtil(param,new Connect.OnResponseListener() {
			
			public void onSuccess(Object result) {
				ShopInfo=(OrderShopData)result;
				SetData(ShopInfo);
				
				linear_load.setVisibility(View.GONE);
				rela_no_data.setVisibility(View.GONE);
			}
			
			public void onFailure(String message) {
				linear_load.setVisibility(View.GONE);
				rela_no_data.setVisibility(View.VISIBLE);
			}
		});
	}
	
	void SetData(OrderShopData info)
	{
		text_orderId.setText("订单号："+info.getSn());
		text_price.setText("价格："+info.getMoney()+"元");
		text_freight.setText("邮费："+info.getLogistics_fee());
		
		String name="";
		int num=0;
		// The goods list must hold at least one entry, because both branches read element 0 for
		// the product name.
		int good_size=info.getGoods().size();
		// With more than one item only the first name is shown, followed by an "and more items"
		// suffix; for example, goods [A, B, C] give "A" plus the suffix.
		if(good_size>1)
		{
			name=((Order_goodsInfo)info.getGoods().get(0)).getName()+"等多件商品";
		}else {
			name=((Order_goodsInfo)info.getGoods().get(0)).getName();
		}
		
		// Adds up each item's num string as an int; for example, nums "2" and "3" give a quantity
		// of 5.
		for(int i=0;i<good_size;i++)
			num+=Integer.parseInt(((Order_goodsInfo)info.getGoods().get(i)).getNum());

		text_shopname.setText("商品："+name);
		text_allprice.setText("买家支付："+info.getMoney()+"元");
		text_num.setText("购买数量："+num+"件");
		
		// Status codes 0 through 5 map to fixed labels, and any other number shows the "no
		// information yet" label.
		int state=Integer.parseInt(info.getStatus());
		switch (state) {
		case 0:
			text_state.setText("状态:等待买家付款");
			break;
		case 1:
			text_state.setText("状态：等待商家发货");
			break;
		case 2:
			text_state.setText("状态：等待买家收货");
			break;
		case 3:
			text_state.setText("状态：已完成");
			break;
		case 4:
			text_state.setText("状态：已退货");
			break;
		case 5:
			text_state.setText("状态：已关闭");
			break;
		default:
			text_state.setText("状态：暂无信息请稍候查询");
			break;
		}
		// Html.fromHtml draws the mobile number in blue so it reads as tappable; the handler set
		// in init dials it.
		Spanned temp=Html.fromHtml("联系方式：<font color=#0024ff>"+info.getMobile()+"</font>");
		text_name.setText("买家姓名："+info.getName());
		text_tel.setText(temp);
		text_address.setText(info.getProvince()+" "+info.getCity()+" "+info.getArea()+" "+info.getAddress());
		text_postcode.setText("微信号："+info.getWeixin());
		text_remarks.setText("备注："+info.getMessage());
	}
}
