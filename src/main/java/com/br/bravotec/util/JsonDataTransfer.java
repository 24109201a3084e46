/*
 * Wraps the app's server calls. Each method builds name/value pairs, sends them through
 * HttpClientUtil.GetUrlData to a URL constant from WebSite, and turns the response text into an
 * entity. The instance methods decode with Gson. Those returning RcodeInfo go through the shared
 * getRcode helper. The static methods walk the JSON by hand with org.json and copy the top-level
 * result code and msg into every item they build. The static methods need no instance; the others
 * are reached through getInstance, which lazily creates one shared object.
 */
package com.br.bravotec.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.br.bravotec.appconfig.AppSp;
import com.br.bravotec.appconfig.WebSite;
import com.br.bravotec.entity.AccountIncomeInfo;
import com.br.bravotec.entity.AddOrderFTFInfo;
import com.br.bravotec.entity.CashInfo;
import com.br.bravotec.entity.CashListInfo;
import com.br.bravotec.entity.Category;
import com.br.bravotec.entity.GoodsInfo;
import com.br.bravotec.entity.OrderFtfInfo;
import com.br.bravotec.entity.OrderListInfo;
import com.br.bravotec.entity.OrderShopInfo;
import com.br.bravotec.entity.PayInfo;
import com.br.bravotec.entity.RateInfo;
import com.br.bravotec.entity.RcodeInfo;
import com.br.bravotec.entity.ResultInfo;
import com.br.bravotec.entity.UpdataAppInfo;
import com.br.bravotec.entity.UpgradeInfo;
import com.br.bravotec.entity.XwjrClass;
import com.br.bravotec.entity.goodInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonDataTransfer {

	/**
	 * Created on the first getInstance call and then returned to every later caller.
	 */
	private static JsonDataTransfer instance = null;

	private JsonDataTransfer() {
	};

	/**
	 * 数据传输对象（单例）
	 * 
	 * @return JsonDataTransfer
	 */
	public static JsonDataTransfer getInstance() {
		if (instance == null) {
			synchronized (JsonDataTransfer.class) {
				// The null check is repeated inside the lock so that a thread that waited on the
				// lock does not replace an instance another thread just created.
				if (instance == null) {
					synchronized (JsonDataTransfer.class) {
						instance = new JsonDataTransfer();
					}
				}
			}
		}
		return instance;
	}

	/**
	 * 执行线程返回的数据接口
	 */
	public interface OnResultListener {

		/**
		 * 执行成功调用的方法，并返相应的数据
		 * 
		 * @param result
		 */
		public void onSuccess(Object result);

		/**
		 * 执行失败调用的方法
		 * 
		 * @param result
		 */
		public void onFailure(String result);
	}

	// 请求费率
	public RateInfo doLevelFee(Context context, String lfid) {
		// Sends lfid to the level-fee URL. The trailing true is passed unchanged to
		// HttpClientUtil, as in every other request here.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("lfid", lfid));
		String temp = HttpClientUtil.GetUrlData(context, params, WebSite.SearchLevelFeeUrl, true);
		// The anonymous TypeToken subclass captures the target type for Gson. A null response
		// gives null, and malformed JSON throws Gson's unchecked JsonSyntaxException out to the
		// caller.
		Type t = new TypeToken<RateInfo>() {
		}.getType();
		Gson gson = new Gson();
		return gson.fromJson(temp, t);
	}

	// 升级
	public UpgradeInfo doUpgrade(Context context, String lfid, String ptid) {
		// Sends both lfid and ptid; the reply is decoded into UpgradeInfo the same way as
		// doLevelFee.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("lfid", lfid));
		params.add(new BasicNameValuePair("ptid", ptid));
		String temp = HttpClientUtil.GetUrlData(context, params, WebSite.User_UpdateUrl, true);
		Type t = new TypeToken<UpgradeInfo>() {
		}.getType();
		Gson gson = new Gson();
		return gson.fromJson(temp, t);
	}

	// 新增店铺
	public RcodeInfo doAddShop(Context context, String name, String weixin, String logo, String background) {
		// The four shop fields are sent as given; the reply is decoded by getRcode, so only
		// RcodeInfo's fields survive.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("name", name));
		params.add(new BasicNameValuePair("weixin", weixin));
		params.add(new BasicNameValuePair("logo", logo));
		params.add(new BasicNameValuePair("background", background));
		String temp = HttpClientUtil.GetUrlData(context, params, WebSite.Add_StoreUrl, true);
		return getRcode(temp);
	}

	// 添加商品
	public RcodeInfo doAddGoods(Context context, String name, String desc, String price, String stock, String gcid,
			String status, String thumb, String img) {
		// All eight goods fields, including price and stock, travel as plain strings in the order
		// added here.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("name", name));
		params.add(new BasicNameValuePair("desc", desc));
		params.add(new BasicNameValuePair("price", price));
		params.add(new BasicNameValuePair("stock", stock));
		params.add(new BasicNameValuePair("gcid", gcid));
		params.add(new BasicNameValuePair("status", status));
		params.add(new BasicNameValuePair("thumb", thumb));
		params.add(new BasicNameValuePair("img", img));
		String temp = HttpClientUtil.GetUrlData(context, params, WebSite.Add_GoodsUrl, true);
		return getRcode(temp);
	}

	// 商品列表
	public GoodsInfo doGoodsList(Context context, String status) {
		// Filters the goods list by the status string; the whole reply maps onto one GoodsInfo.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("status", status));
		String temp = HttpClientUtil.GetUrlData(context, params, WebSite.Get_GoodsListUrl, true);
		Type t = new TypeToken<GoodsInfo>() {
		}.getType();
		Gson gson = new Gson();
		return gson.fromJson(temp, t);
	}

	public OrderListInfo doOrderList(Context context, String status) {
		// Shares the OrderListInfo result type with doOrderTftList; only the URL differs between
		// the two.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("status", status));
		String temp = HttpClientUtil.GetUrlData(context, params, WebSite.OrderListUrl, true);
		Type t = new TypeToken<OrderListInfo>() {
		}.getType();
		Gson gson = new Gson();
		return gson.fromJson(temp, t);
	}

	public OrderShopInfo doOrderShopInfo(Context context, String sn) {
		// Looks up one shop order by its sn.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("sn", sn));
		String temp = HttpClientUtil.GetUrlData(context, params, WebSite.ShopOrderDetailUrl, true);
		Type t = new TypeToken<OrderShopInfo>() {
		}.getType();
		Gson gson = new Gson();
		return gson.fromJson(temp, t);
	}

	public AddOrderFTFInfo doAddOrderFtf(Context context, String money, String message) {
		// Creates an order from money and message; the reply is decoded into AddOrderFTFInfo
		// rather than RcodeInfo.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("money", money));
		params.add((new BasicNameValuePair("message", message)));
		String temp = HttpClientUtil.GetUrlData(context, params, WebSite.FtfOrderUrl, true);
		Type t = new TypeToken<AddOrderFTFInfo>() {
		}.getType();
		Gson gson = new Gson();
		return gson.fromJson(temp, t);
	}

	/**
	 * Same request shape as doOrderList but posted to the ftf order list URL.
	 */
	public OrderListInfo doOrderTftList(Context context, String status) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("status", status));
		String temp = HttpClientUtil.GetUrlData(context, params, WebSite.OrderFtfListUrl, true);
		Type t = new TypeToken<OrderListInfo>() {
		}.getType();
		Gson gson = new Gson();
		return gson.fromJson(temp, t);
	}

	public OrderFtfInfo doOrderTftInfo(Context context, String sn) {
		// Fetches one ftf order detail by sn into OrderFtfInfo.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("sn", sn));
		String temp = HttpClientUtil.GetUrlData(context, params, WebSite.FtfOrderdetailUrl, true);
		Type t = new TypeToken<OrderFtfInfo>() {
		}.getType();
		Gson gson = new Gson();
		return gson.fromJson(temp, t);
	}

	public AccountIncomeInfo doIncome(Context context, String type) {
		// Sends only the type filter; the reply maps onto AccountIncomeInfo.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("type", type));
		String temp = HttpClientUtil.GetUrlData(context, params, WebSite.IncomeUrl, true);
		Type t = new TypeToken<AccountIncomeInfo>() {
		}.getType();
		Gson gson = new Gson();
		return gson.fromJson(temp, t);
	}

	public CashListInfo doCashList(Context context, String ptid, String ctid, String status) {
		// Sends the ptid, ctid and status filters together; any of them may be null and is still
		// added to the list.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("ptid", ptid));
		params.add(new BasicNameValuePair("ctid", ctid));
		params.add(new BasicNameValuePair("status", status));
		String temp = HttpClientUtil.GetUrlData(context, params, WebSite.CashListUrl, true);
		Type t = new TypeToken<CashListInfo>() {
		}.getType();
		Gson gson = new Gson();
		return gson.fromJson(temp, t);
	}

	public RcodeInfo doCash(Context context, String ptid, String ctid, String money) {
		// This overload submits a cash request and returns RcodeInfo, while the no-argument doCash
		// below reads CashInfo from a different URL.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("ptid", ptid));
		params.add(new BasicNameValuePair("ctid", ctid));
		params.add(new BasicNameValuePair("money", money));
		String temp = HttpClientUtil.GetUrlData(context, params, WebSite.getCashUrl, true);
		return getRcode(temp);
	}

	public RcodeInfo doPayKong(Context context, String mobile, String order_sn, String order_type) {
		// The reply is decoded by getRcode.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("mobile", mobile));
		params.add(new BasicNameValuePair("order_sn", order_sn));
		params.add(new BasicNameValuePair("order_type", order_type));
		String temp = HttpClientUtil.GetUrlData(context, params, WebSite.PayKongUrl, true);
		return getRcode(temp);
	}

	public RcodeInfo doPayNow(Context context, String bank_no, String order_sn, String order_type, String bank_year,
			String cvv, String mobile) {
		// The reply is decoded by getRcode like doPayKong, but the request goes to the PayFtfUrl
		// endpoint.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("mobile", mobile));
		params.add(new BasicNameValuePair("order_sn", order_sn));
		params.add(new BasicNameValuePair("order_type", order_type));
		params.add(new BasicNameValuePair("order_type", bank_no));
		params.add(new BasicNameValuePair("order_type", bank_year));
		params.add(new BasicNameValuePair("order_type", cvv));
		String temp = HttpClientUtil.GetUrlData(context, params, WebSite.PayFtfUrl, true);
		return getRcode(temp);
	}

	public PayInfo doPay(Context context) {
		// Sends an empty parameter list, so the request carries only what HttpClientUtil adds
		// itself.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		String temp = HttpClientUtil.GetUrlData(context, params, WebSite.PayUrl, true);
		Type t = new TypeToken<PayInfo>() {
		}.getType();
		Gson gson = new Gson();
		return gson.fromJson(temp, t);
	}

	public CashInfo doCash(Context context) {
		// No-argument overload: fetches CashInfo from CashUrl with an empty parameter list.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		String temp = HttpClientUtil.GetUrlData(context, params, WebSite.CashUrl, true);
		Type t = new TypeToken<CashInfo>() {
		}.getType();
		Gson gson = new Gson();
		return gson.fromJson(temp, t);
	}

	public UpdataAppInfo doUpdate(Context context, String version_code) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// The os parameter is always the fixed string "1", sent after the caller's version_code.
		params.add(new BasicNameValuePair("version_code", version_code));
		params.add(new BasicNameValuePair("os", "1"));
		String temp = HttpClientUtil.GetUrlData(context, params, WebSite.UpdateUrl, true);
		Type t = new TypeToken<UpdataAppInfo>() {
		}.getType();
		Gson gson = new Gson();
		return gson.fromJson(temp, t);
	}

	public RcodeInfo getRcode(String temp) {
		// Shared decoder for every method returning RcodeInfo; callers pass the raw response text,
		// and a null input yields null.
		Type t = new TypeToken<RcodeInfo>() {
		}.getType();
		Gson gson = new Gson();
		RcodeInfo recode = gson.fromJson(temp, t);
		return recode;
	}

	public String recodeToString(RcodeInfo recode) {
		// Inverse of getRcode: serialises an RcodeInfo back into JSON text with the same
		// TypeToken.
		Type t = new TypeToken<RcodeInfo>() {
		}.getType();
		Gson gson = new Gson();
		return gson.toJson(recode, t);
	}

	/**
	 * 请求参数设置
	 * 
	 * @param context
	 * @param params
	 */
	private void getRequestParams(Context context, RequestParams params) {
		// Writes into the loopj RequestParams object the caller passes in; nothing is returned.
		SharedPreferences sp_user = context.getSharedPreferences(AppSp.SP_USER, Context.MODE_PRIVATE);
		sp_user.getString(AppSp.sp_uid, "");
		params.put("usid", "1");
	}

	/**
	 * 请求得到省代信息
	 * 
	 * @param context
	 * @param params
	 */
	public static ArrayList<goodInfo> getProviceGoods(Context context, List<BasicNameValuePair> params) {
		// Returns one goodInfo per element of data.list. It is empty when data.count is "0" and
		// null when any required key is missing or has the wrong type. Callers must therefore tell
		// null (parse failure) apart from empty (no items).
		ArrayList<goodInfo> itemList = new ArrayList<goodInfo>();
		String temp = HttpClientUtil.GetUrlData(context, params, WebSite.PROVIDER, true);
		Log.e("provide", temp);
		try {
			JSONObject jo = new JSONObject(temp);
			// result.code, result.msg, data.count and data.add_count are read before the list, so
			// a reply without a data object fails here and ends in the catch.
			int code = jo.getJSONObject("result").getInt("code");
			String msg = jo.getJSONObject("result").getString("msg");
			String count = jo.getJSONObject("data").getString("count");
			int add_count = jo.getJSONObject("data").getInt("add_count");

			// count is compared as text, so only the exact string "0" skips reading the list.
			if (!count.equals("0")) {
				// 有列表信息
				JSONArray arraylist = jo.getJSONObject("data").getJSONArray("list");
				for (int i = 0; i < arraylist.length(); i++) {
					JSONObject ja = arraylist.getJSONObject(i);
					String id = ja.getString("id");
					String upid = ja.getString("upid");
					String name = ja.getString("name");
					String price = ja.getString("price");
					String stock = ja.getString("stock");
					// sale_count and commission are optional and default to "0". Every other item
					// key is required, and its absence aborts the whole list.
					String sale_count = "0";
					if (ja.has("sale_count")) {
						sale_count = ja.getString("sale_count");
					}
					String desc = ja.getString("desc");
					String thumb = ja.getString("thumb");
					String img = ja.getString("img");
					int status = ja.getInt("status");
					String addtime = ja.getString("addtime");
					String is_add = ja.getString("is_add");
					// The server's commission value is stored as the item's brokerage.
					String brokerage = "0";
					if (ja.has("commission")) {
						brokerage = ja.getString("commission");
					}
					goodInfo info2 = new goodInfo();
					info2.setCode(code);
					info2.setMsg(msg);
					info2.setCount(count);
					info2.setId(id);
					info2.setUpid(upid);
					info2.setName(name);
					info2.setPrice(price);
					info2.setStock(stock);
					info2.setSale_count(sale_count);
					info2.setDesc(desc);
					info2.setThumb(thumb);
					info2.setImg(img);
					info2.setStatus(status);
					info2.setAddtime(addtime);
					info2.setAddtime(addtime);
					info2.setAdd_count(add_count);
					info2.setIs_add(is_add);
					info2.setBrokerage(brokerage);
					itemList.add(info2);
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("prode+=", e.toString());
			// Discards items already parsed, so a failure on the third element returns null rather
			// than two items.
			itemList = null;
		}
		return itemList;
	}

	/**
	 * 查询代理商品分类
	 * 
	 * @param context
	 * @param params
	 */
	public static ArrayList<Category> getCategory(Context context, List<BasicNameValuePair> params) {

		// The list never comes back null: it always starts with the fixed "全部商品" entry at index 0,
		// and server categories follow from index 1.
		ArrayList<Category> itemList = new ArrayList<Category>();
		Category info = new Category();
		info.setId("");
		info.setPid("");
		info.setName("全部商品");
		info.setAddtime("");
		// 10000 is the same code getXwjr treats as success, so this fixed entry reads as a
		// successful item.
		info.setCode(10000);
		info.setDesc("");
		info.setMsg("");
		info.setStatus("");
		itemList.add(info);
		String temp = HttpClientUtil.GetUrlData(context, params, WebSite.CATEGORY_URL, true);
		Log.e("Category", temp);
		try {
			JSONObject jo = new JSONObject(temp);
			int code = jo.getJSONObject("result").getInt("code");
			String msg = jo.getJSONObject("result").getString("msg");
			// Here data is read directly as an array, unlike getProviceGoods, where data is an
			// object holding list.
			JSONArray jarray = jo.getJSONArray("data");
			for (int i = 0; i < jarray.length(); i++) {

				JSONObject jb = jarray.getJSONObject(i);
				String id = jb.getString("id");
				String pid = jb.getString("pid");
				String desc = jb.getString("desc");
				String name = jb.getString("name");
				String status = jb.getString("status");
				String addtime = jb.getString("addtime");
				Category info1 = new Category();
				info1.setId(id);
				info1.setPid(pid);
				info1.setName(name);
				info1.setAddtime(addtime);
				info1.setCode(code);
				info1.setDesc(desc);
				info1.setMsg(msg);
				info1.setStatus(status);
				itemList.add(info1);

			}
		} catch (JSONException e) {
			// Entries parsed before the failing element stay in the list, so a failure on the
			// third category returns the fixed entry plus two categories.
			e.printStackTrace();
			Log.e("prode+=", e.toString());
		}
		return itemList;
	}

	/**
	 * 添加代理
	 * 
	 * @param gid
	 * @param context
	 * @return
	 */
	public static ResultInfo addProvice(String gid, Context context) {
		// On a JSON error the ResultInfo is returned without setCode or setMsg having been called.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("gid", gid));
		String temp = HttpClientUtil.GetUrlData(context, params, WebSite.ADD_PROVIDER_URL, true);
		Log.e("add", temp);
		ResultInfo info = new ResultInfo();
		try {
			JSONObject jo = new JSONObject(temp);
			int code = jo.getJSONObject("result").getInt("code");
			String msg = jo.getJSONObject("result").getString("msg");
			info.setCode(code);
			info.setMsg(msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return info;
	}

	/**
	 * 删除代理
	 * 
	 * @param gid
	 * @param context
	 * @return
	 */
	public static ResultInfo DelProvice(String gid, Context context) {
		// Mirrors addProvice exactly, apart from posting the gid to the delete URL.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("gid", gid));
		String temp = HttpClientUtil.GetUrlData(context, params, WebSite.DELETE_PROVIDER_URL, true);
		Log.e("del", temp);
		ResultInfo info = new ResultInfo();
		try {
			JSONObject jo = new JSONObject(temp);
			int code = jo.getJSONObject("result").getInt("code");
			String msg = jo.getJSONObject("result").getString("msg");

			info.setCode(code);
			info.setMsg(msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return info;
	}

	/**
	 * 热门产品设置，获取产品列表
	 * 
	 * @param context
	 */
	public static ArrayList<XwjrClass> getXwjr(Context context) {
		// Unlike the other calls, this posts an empty NameValuePair list through
		// HttpUtils.postData, with the WebSiteContanst.encode setting.
		ArrayList<XwjrClass> entities = new ArrayList<XwjrClass>();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		String response = HttpUtils.postData(params, WebSiteContanst.encode, WebSite.XWJR, context);
		try {
			JSONObject json = new JSONObject(response);
			JSONObject ss = json.getJSONObject("result");
			int status = ss.getInt("code");
			String message = ss.getString("msg");
			// On code 10000, builds one XwjrClass per data.list element, each carrying status and
			// message. Any other code yields a single entry with only status and message set,
			// leaving id, sort, name and desc unset.
			if (status == 10000) {
				JSONObject json2 = json.getJSONObject("data");
				JSONArray json3 = json2.getJSONArray("list");
				for (int temp = 0; temp < json3.length(); temp++) {
					JSONObject json4 = json3.getJSONObject(temp);
					String id = json4.getString("id");
					String sort = json4.getString("sort");
					String name = json4.getString("name");
					String desc = json4.getString("desc");
					XwjrClass info = new XwjrClass();
					info.setStatus(status);
					info.setMessage(message);
					info.setId(id);
					info.setSort(sort);
					info.setName(name);
					info.setDesc(desc);
					entities.add(info);
				}
			} else {
				XwjrClass model = new XwjrClass();
				model.setStatus(status);
				model.setMessage(message);
				entities.add(model);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Empty when parsing fails before the first entry is added or when a successful reply has
		// an empty list.
		return entities;
	}
}
