/*
 * Wraps the app's HTTP traffic behind one shared object. httpUtil posts a form request whose
 * fields are chosen by the request's integer flag, and parses the JSON reply using that same flag.
 * getBitmap loads images from the memory cache, then the file cache, then the network. The flag
 * ties the two large switches together: getRequestParams decides what is sent, and processResult
 * decides which envelope type the reply is parsed into and what OnResponseListener receives.
 * Bitmap work runs on a pool and reports back through a Handler built in the constructor; getVedio
 * is a separate blocking download to a fixed file.
 */
package com.br.bravotec.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.br.bravotec.R;
import com.br.bravotec.appconfig.AppConfig;
import com.br.bravotec.appconfig.Constant;
import com.br.bravotec.appconfig.SPConfig;
import com.br.bravotec.entity.ADInfo;
import com.br.bravotec.entity.Account_Info;
import com.br.bravotec.entity.Account_cashInfo;
import com.br.bravotec.entity.AddOrderFTFInfo;
import com.br.bravotec.entity.AlipayCategoryData;
import com.br.bravotec.entity.BankAddrListData;
import com.br.bravotec.entity.BankInfo;
import com.br.bravotec.entity.BankListInfo;
import com.br.bravotec.entity.CashInfo;
import com.br.bravotec.entity.CashListInfo;
import com.br.bravotec.entity.ContentData;
import com.br.bravotec.entity.ContentInfo;
import com.br.bravotec.entity.FeedBack;
import com.br.bravotec.entity.FileInfo;
import com.br.bravotec.entity.GoodListInfo;
import com.br.bravotec.entity.GoodsInfo;
import com.br.bravotec.entity.ImproveInformation;
import com.br.bravotec.entity.IncomeInfo;
import com.br.bravotec.entity.Level_free;
import com.br.bravotec.entity.LoginData;
import com.br.bravotec.entity.LoginInfo;
import com.br.bravotec.entity.LowerMerchantInfo;
import com.br.bravotec.entity.MerChantCoorpationInfo;
import com.br.bravotec.entity.MyPushMessage;
import com.br.bravotec.entity.OrderFtfInfo;
import com.br.bravotec.entity.OrderListInfo;
import com.br.bravotec.entity.OrderShopInfo;
import com.br.bravotec.entity.OrderShopListInfo;
import com.br.bravotec.entity.Order_baseInfo;
import com.br.bravotec.entity.PayInfo;
import com.br.bravotec.entity.PayParams;
import com.br.bravotec.entity.ProvinceCityData;
import com.br.bravotec.entity.PushMessageInfo;
import com.br.bravotec.entity.RateInfo;
import com.br.bravotec.entity.RcodeInfo;
import com.br.bravotec.entity.ReallyInfo;
import com.br.bravotec.entity.RegisterInfo;
import com.br.bravotec.entity.RelationData;
import com.br.bravotec.entity.RelationInfo;
import com.br.bravotec.entity.RequestParam;
import com.br.bravotec.entity.ResultInfo;
import com.br.bravotec.entity.Shop;
import com.br.bravotec.entity.ShopInfo;
import com.br.bravotec.entity.TnInfo;
import com.br.bravotec.entity.UpdataAppInfo;
import com.br.bravotec.entity.UpdataAppParams;
import com.br.bravotec.entity.UpgradeInfo;
import com.br.bravotec.entity.UploadFile;
import com.br.bravotec.entity.WalletInfo;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络请求封装类 单例模式
 * 
 */
public class Connect {
	/**
	 * 网络获取图片url失败
	 */
	private final int FAIL=0;
	/**
	 * 网络获取图片Url成功
	 */
	private final int SUCESS=1;
	/**
	 * The single shared instance, created lazily by getInstance. It owns the thread pool and the
	 * Handler that every caller of this class uses.
	 */
	private static Connect instance;
	/**
	 * 线程管理器 有5个线程
	 */
	private ExecutorService executorService;
	/**
	 * Field initializers run before this body, so callback already holds its anonymous class and
	 * handler has already been set to null when this line assigns it. A Handler built without a
	 * Looper argument binds to the current thread's Looper. The first getInstance call must
	 * therefore come from a thread that has one, usually the main thread. Every bitmap result is
	 * delivered on that thread.
	 */
	private Connect(){
		handler=new Handler(callback);
		// With a fixed pool of five threads, a sixth image load started while five are still
		// running waits in the pool's queue until one finishes.
		executorService=Executors.newFixedThreadPool(5);
	};
	/**
	 * 获取连接实例
	 */
	public static Connect getInstance(){
		// The null check outside the lock lets later calls skip synchronization. The second check
		// inside the lock stops two threads that both saw null from each building an instance. The
		// inner synchronized re-enters the monitor this thread already holds.
		if(instance==null){
			synchronized (Connect.class) {
				if(instance==null){
					synchronized (Connect.class) {
						instance=new Connect();
					}
				}
			}
		}
		// Every caller after the first gets the same object, so all screens share one pool and one
		// Handler.
		return instance;
	}
	/**
	 * 请求网络接口
	 */
	public void httpUtil(final RequestParam param,final OnResponseListener listener) {
		
		// A new client is built for each request, so the 10-second timeout set next applies only
		// to this call.
		AsyncHttpClient client=new AsyncHttpClient();
		client.setTimeout(10000);//设置连接超时
		final Context context=param.getContext();
		//如果没有网络，直接返回失败信息
		if(!NetWorkUtil.isNetworkConnected(context)){
			// The offline check runs before any parameters are built. onFailure then runs
			// synchronously on the caller's thread, before httpUtil returns. It gets the same
			// string resource used for HTTP errors, so the listener cannot tell being offline from
			// a server failure.
			listener.onFailure(context.getResources().getString(R.string.connet_host_fail));
			return;
		}
		//如果检测到有网络才进行 网络请求
		client.post(param.getContext(),param.getUrl(), getRequestParams(param),new AsyncHttpResponseHandler() {
			// Transport or HTTP errors are logged and reduced to one generic resource string; the
			// throwable's details never reach the listener.
			@Override
			public void onFailure(Throwable throwable, String error) {
				log.e("error:" + error + throwable.toString());//打印错误信息log
				log.e("throwable" + throwable.toString());
				listener.onFailure(context.getResources().getString(R.string.connet_host_fail));
			}

			@Override
			public void onSuccess(String result) {
				// A successful body goes to processResult with the same flag that built the
				// parameters. HTTP success alone does not count as success, because processResult
				// still checks the JSON code.
				processResult(param.getFlag(), listener, result);
			}
		});
	}
	/**
	 * 开启异步任务，减轻UI主进程的负担
	 */
	public void getBitmap(final String url,final Context context, final OnResponseListener listener) {
		// The memory cache lookup runs on the caller's thread. A hit calls onSuccess
		// synchronously, before getBitmap returns. A miss returns at once, and the listener is
		// called later on the Handler's thread.
		Bitmap bitmap=MemoryCache.getInstance().getBitmapFromCache(url);
		log.i("MemoryCache:"+bitmap);
		if(bitmap==null){
			executorService.submit(new Runnable() {
				@Override
				public void run() {
					// The listener travels inside the Message as the "object" entry. The "message"
					// entry carries a Bitmap for SUCESS or an error String for FAIL, which is the
					// pairing callback expects when it casts.
					Message message=new Message();
					HashMap<String, Object> hashMap=new HashMap<String, Object>();
					hashMap.put("object", listener);
					//判断FileCache 中是否有图片 如果有则不进行网络请求
					Bitmap bitmap=FileCache.getInstance().getImage(url);
					log.i("FileCachec:"+bitmap);
					if(bitmap==null){
						//判断网络是否连通
						if(NetWorkUtil.isNetworkConnected(context)){
							// The network fetch runs synchronously on this same pool thread and
							// posts its own SUCESS or FAIL message, so this branch sends nothing
							// itself.
							netwolkGetBitmap(url,context,listener);
						}else{
							//没有网络，直接返回
							message.what=FAIL;
							// Offline with no cached file: FAIL is posted with the
							// connection-failure string, so the listener is still called on the
							// Handler's thread.
							hashMap.put("message",context.getResources().getString(R.string.connet_host_fail));
							message.obj=hashMap;
							handler.sendMessage(message);
						}
					}else{
						message.what=SUCESS;
						hashMap.put("message", bitmap);
						message.obj=hashMap;
						handler.sendMessage(message);
					}
				}
			});
		}else{
			// A memory hit skips the pool and the Handler entirely.
			listener.onSuccess(bitmap);
		}
	}
	/**
	 * Runs on the Handler's Looper thread and turns pool messages back into listener calls.
	 * msg.obj must be the HashMap built by getBitmap or netwolkGetBitmap. Its "message" value must
	 * match what: a String for FAIL, a Bitmap for SUCESS, or the cast throws. Returning false lets
	 * the Handler also call its own handleMessage, which a plain Handler leaves empty.
	 */
	private Handler.Callback callback=new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			HashMap<String, Object> hashMap=(HashMap<String, Object>) msg.obj;
			final OnResponseListener listener=(OnResponseListener) hashMap.get("object");
			switch (msg.what) {
			case FAIL:
				listener.onFailure((String) hashMap.get("message"));
				break;
			case SUCESS:
				listener.onSuccess((Bitmap)hashMap.get("message"));
				break;
			}
			return false;
		}
	};
	/**
	 * Set only in the constructor. getBitmap and netwolkGetBitmap post to it from pool threads.
	 */
	private Handler handler=null;
	/**
	 * 从网络解析Bitmap
	 * 
	 * @param strurl
	 */
	private void netwolkGetBitmap(String strurl,Context context, final OnResponseListener listener) {
		// Runs on a pool thread. Each exit path posts one Message: SUCESS with the decoded bitmap,
		// or FAIL with a fixed text for a non-200 status, undecodable bytes or any exception.
		Message message=new Message();
		HashMap<String, Object> hashMap=new HashMap<String, Object>();
		hashMap.put("object", listener);
		URL url = null;
		try {
			url = new URL(strurl);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("GET");
			connection.setConnectTimeout(6000);
			// Only status 200 counts. Any other code, including other 2xx codes, is reported as
			// FAIL.
			if (connection.getResponseCode() == 200) {  // 200 代表执行成功
				InputStream is = connection.getInputStream();
				// The whole body is buffered in memory so it can be decoded twice: once for the
				// image bounds and once for the pixels.
				byte[] datas = getByte(is);

				// (获取图片尺寸)
				final BitmapFactory.Options options = new BitmapFactory.Options();
				// With inJustDecodeBounds true, decodeByteArray only fills outWidth and outHeight
				// and allocates no bitmap, so measuring a large image costs no pixel memory.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeByteArray(datas, 0, datas.length, options);
				// 服务器图片适应手机屏幕 Density
				options.inSampleSize = PictureUtil.calculateInSampleSize(options, 480, 800);
				// This must be reset before the second decode. Otherwise that decode again returns
				// no bitmap and the FAIL branch runs.
				options.inJustDecodeBounds = false;
				// (缩小图片加载到内存)
				Bitmap bitmap = BitmapFactory.decodeByteArray(datas, 0, datas.length, options);
				// 存入内存 返回结果
				if(bitmap!=null){
					//1.Momory存储
					MemoryCache.getInstance().addBitmapToCache(strurl, bitmap);
					//2.File存储
					FileCache.getInstance().saveBmpToSd(bitmap, strurl);
					// Both caches are filled, keyed by the URL string, before the result is
					// posted. The next getBitmap for the same URL is then answered synchronously
					// from memory.
					log.i("获取图片成功");
					hashMap.put("message", bitmap);
					message.what=SUCESS;
					message.obj=hashMap;
					handler.sendMessage(message);
				}else{
					// A null decode means the bytes were not an image BitmapFactory could read;
					// the result is reported with the same text as a bad status.
					hashMap.put("message", "下载图片失败");
					message.what=FAIL;
					message.obj=hashMap;
					handler.sendMessage(message);
				}
			}else{
				hashMap.put("message", "下载图片失败");
				message.what=FAIL;
				message.obj=hashMap;
				handler.sendMessage(message);
			}
		} catch (Exception e) {
			// Any exception lands here, such as a malformed URL, a connection error, a timeout or
			// a cache write failure. It is reported with the same text as the other failure paths.
			hashMap.put("message", "下载图片失败");
			message.what=FAIL;
			message.obj=hashMap;
			handler.sendMessage(message);
			e.printStackTrace();
		}
	}

	/**
	 * 根据流读取图片成功数组
	 */
	private byte[] getByte(InputStream inStream) throws Exception {
		// Reads in 1024-byte chunks until read returns -1. read may return fewer bytes than the
		// buffer holds, so only len bytes are copied each time; a 2500-byte body might arrive as
		// 1024, 1024 and 452. The input stream is closed here, so the caller must not read it
		// again.
		byte[] bt = new byte[1024];
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		while (true) {
			int len = inStream.read(bt);
			if (len == -1) {
				break;
			}
			bos.write(bt, 0 , len);
		}
		bos.close();
		inStream.close();
		return bos.toByteArray();
	}
	/**
	 * 根据url 下载视频到sd卡中
	 * @param path
	 */
	public String getVedio(String path){
		// A blocking download on the calling thread. It returns the file path on success, or null
		// if anything throws. Every call writes the same vedio.mp4 under Constant.VEDIO_PATH,
		// replacing the previous download, so two overlapping calls write to one file.
		InputStream inputStream=null;
		HttpURLConnection conn=null;
		OutputStream os=null;
	    String filename=null;
	    File fileroot=new File(Constant.VEDIO_PATH);
	    // Creates the directory tree on first use. If creation fails, the FileOutputStream below
	    // throws and the method returns null.
	    if(!fileroot.exists()){
	    	fileroot.mkdirs();
	    }
	    File vedio=new File(fileroot, "vedio.mp4");
	    filename=Constant.VEDIO_PATH+"vedio.mp4";
		try {
			// Opening the output stream truncates any existing file before the network request
			// starts. A failed download can leave an empty or partial file at that path even
			// though null is returned.
			os=new FileOutputStream(vedio);
			conn=(HttpURLConnection) new URL(path).openConnection();
			conn.setDoInput(true);
			conn.connect();
			inputStream=conn.getInputStream();
			byte[] buffer=new byte[1024*4];
			int length=0;
			// Copies the response in 4 KB blocks until end of stream.
			while((length=inputStream.read(buffer))!=-1){
				os.write(buffer, 0, length);
			}
			// The finally block still runs after this return, closing the output before the caller
			// receives the path.
			return filename;
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			try {
				if(os!=null){
					os.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	/**
	 * Builds the POST form for one flag. Every request starts with os and pfid. Most branches then
	 * add session fields through the two-argument overload, followed by the flag's own fields.
	 * param.getParams() must hold the type each branch casts to, or a ClassCastException escapes
	 * from httpUtil before anything is sent. Flags with no case here, such as 44 or 48 to 54, send
	 * only the two base fields.
	 */
	private RequestParams getRequestParams(RequestParam param) {
		RequestParams params = new RequestParams();
		HashMap<String, String> hashMap=SPConfig.getInstance(param.getContext()).getVersionNameInfo();
		// os is "Android" followed by the saved version name; for example, version name 2.1 gives
		// "Android2.1". Flags 2 and 22 later replace it.
		params.put("os", "Android"+hashMap.get("versionname"));
		params.put("pfid", AppConfig.PFID);
		final RegisterInfo info_ri;
		final RegisterInfo info_login;
		switch (param.getFlag()) {
		// Flags 0, 41 and 43 take a bare mobile String and send no token, so they can run before
		// login. Flag 43 also sends the request's type.
		case 0:
			String tel=(String) param.getParams();
			params.put("mobile", tel);
			params.put("is_app", "1");
			break;
		case 1:
			// Registration sends its fields without access_token or usid.
			info_ri = (RegisterInfo) param.getParams();
			params.put("mobile", info_ri.getMobile());
			params.put("password", info_ri.getPassword());
			params.put("code", info_ri.getCode());
			params.put("invite_mobile", info_ri.getInvite_mobile());
			params.put("lfid", info_ri.getLfid());
			params.put("type", info_ri.getType());
			break;
		case 2:
			// Login puts os again with the value from the RegisterInfo, replacing the
			// version-based value. pfid is put again with the same constant.
			info_login=(RegisterInfo) param.getParams();
			params.put("mobile",info_login.getMobile());
			params.put("password", info_login.getPassword());
			params.put("machine_code", info_login.getMachine_code());
			params.put("os", info_login.getOs());
			params.put("pfid", AppConfig.PFID);
			break;
		case 3:
			// Flags 3 and 4 need only the session fields added by the overload.
			getRequestParams(param.getContext(), params);
			break;
		case 4:
			getRequestParams(param.getContext(), params);
			break;
		case 5:
			getRequestParams(param.getContext(), params);
			params.put("lfid", ((RegisterInfo) param.getParams()).getLfid());
			break;
		case 6:
			getRequestParams(param.getContext(), params);
			params.put("lfid", ((RegisterInfo) param.getParams()).getLfid());
			break;
		case 7://添加店铺
			getRequestParams(param.getContext(), params);
			// Flag 7 sends the logo and background from getLogoURL and getBackgroundURL. Flag 35
			// reads the same ShopInfo type through getLogo and getBackground instead.
			ShopInfo shopInfo = (ShopInfo) param.getParams();
			params.put("name", shopInfo.getName());
			params.put("weixin", shopInfo.getWeixin());
			params.put("logo", shopInfo.getLogoURL());
			params.put("background", shopInfo.getBackgroundURL());
			break;
		case 8://添加商品
			getRequestParams(param.getContext(), params);
			GoodListInfo goodListInfo = (GoodListInfo) param.getParams();
			params.put("name", goodListInfo.getName());
			params.put("desc", goodListInfo.getDesc());
			params.put("price", goodListInfo.getPrice());
			params.put("stock", goodListInfo.getStock());
			// Here gcid is taken from getId. Flag 32 instead sends getId as gid and getGcid as
			// gcid.
			params.put("gcid", goodListInfo.getId());
			params.put("status", goodListInfo.getStatus());
			params.put("thumb", goodListInfo.getThumb());
			params.put("img", goodListInfo.getImg());
			break;
		case 9://我上架(没有下架)的商品
			getRequestParams(param.getContext(), params);
			GoodListInfo goodListInfo2 = (GoodListInfo) param.getParams();
			params.put("status", goodListInfo2.getStatus());
			params.put("p", goodListInfo2.getP());
			break;
		case 10://顾客正在购买的商品
			getRequestParams(param.getContext(), params);
			Order_baseInfo orderInfo = (Order_baseInfo) param.getParams();
			params.put("status", orderInfo.getStatus());
			params.put("p", orderInfo.getP());
			break;
		case 11:
			getRequestParams(param.getContext(), params);
			params.put("sn", ((Order_baseInfo) param.getParams()).getSn());
			break;
		case 12:
			getRequestParams(param.getContext(), params);
			Order_baseInfo orderInfo2 = (Order_baseInfo) param.getParams();
			params.put("money", orderInfo2.getMoney());
			params.put("message", orderInfo2.getMessage());
			params.put("chk", orderInfo2.getChk());
			params.put("verify", orderInfo2.getVerify());
			break;
		case 13://进行中订单
			getRequestParams(param.getContext(), params);
			Order_baseInfo orderInfo3 = (Order_baseInfo) param.getParams();
			params.put("status", orderInfo3.getStatus());
			params.put("p", orderInfo3.getP());
			break;
		case 14://完成交易
			getRequestParams(param.getContext(), params);
			params.put("sn", ((Order_baseInfo) param.getParams()).getSn());
			break;
		case 15:
			getRequestParams(param.getContext(), params);
			params.put("type", ((IncomeInfo) param.getParams()).getType());
			break;
		case 16://获取提现记录列表
			getRequestParams(param.getContext(), params);
			Account_cashInfo account_cashInfo = (Account_cashInfo) param.getParams();
			params.put("ptid", account_cashInfo.getPtid());
			params.put("ctid", account_cashInfo.getCtid());
			params.put("status", account_cashInfo.getStatus());
			break;
		case 17:
			getRequestParams(param.getContext(), params);
			Account_cashInfo account_cashInfo2 = (Account_cashInfo) param.getParams();
			params.put("ptid", account_cashInfo2.getPtid());
			params.put("ctid", account_cashInfo2.getCtid());
			params.put("money", account_cashInfo2.getMoney());
			break;
		case 18:
			getRequestParams(param.getContext(), params);
			PayParams payParams = (PayParams) param.getParams();
			params.put("mobile", payParams.getMobile());
			params.put("order_sn", payParams.getOrder_sn());
			// order_type is joined with an empty string so the form receives a String.
			params.put("order_type", payParams.getOrder_type()+"");
			break;
		case 19:
			getRequestParams(param.getContext(), params);
			PayParams creditCardPayParams = (PayParams) param.getParams();
			params.put("mobile", creditCardPayParams.getMobile());
			params.put("order_sn", creditCardPayParams.getOrder_sn());
			params.put("order_type", creditCardPayParams.getOrder_type()+"");
			params.put("credit_no", creditCardPayParams.getCredit_no());
			// credit_time is filled from getCredit_year.
			params.put("credit_time", creditCardPayParams.getCredit_year());
			params.put("credit_cvv", creditCardPayParams.getCredit_cvv());
			params.put("card_no", creditCardPayParams.getCard_no());
			params.put("name", creditCardPayParams.getCard_name());
			break;
		case 20:
			getRequestParams(param.getContext(), params);
			break;
		case 21://支付成功的产品订单
			getRequestParams(param.getContext(), params);
			break;
		case 22://获取版本信息
			getRequestParams(param.getContext(), params);
			params.put("version_code", ((UpdataAppParams) param.getParams()).getVersion_code());
			// Version checks send AppConfig.OS as os in place of the version-name value.
			params.put("os", AppConfig.OS);
			break;
		case 23://上传文件
			getRequestParams(param.getContext(), params);
			UploadFile uploadFile = (UploadFile) param.getParams();
			params.put("type", uploadFile.getType() + "");
			// If the file is missing, the error is only logged and the request is still posted
			// without the file part; the server's reply then decides the outcome.
			try {
				
				params.put("file", uploadFile.getFile());
			} catch (FileNotFoundException e) {
				log.e("上传的文件没有找到");
				e.printStackTrace();
			}
			break;
		case 24:
			getRequestParams(param.getContext(), params);
			break;
		case 25:
			getRequestParams(param.getContext(), params);
			RegisterInfo lower_merchant=(RegisterInfo) param.getParams();
			params.put("lfid", lower_merchant.getLfid());
			params.put("p", lower_merchant.getP());
			break;
		case 26:
			// Password reset skips the session fields, so it works while logged out.
			RegisterInfo reset_password=(RegisterInfo) param.getParams();
			params.put("mobile", reset_password.getMobile());
			params.put("code", reset_password.getCode());
			params.put("password", reset_password.getPassword());
			break;
		case 27:
			getRequestParams(param.getContext(), params);
			ImproveInformation info=(ImproveInformation) param.getParams();
			params.put("name", info.getName());
			params.put("card_no", info.getCard_no());
			params.put("bank", info.getBank());
			params.put("bank_name", info.getBank_name());
			params.put("bank_no", info.getBank_no());
			params.put("bank_address", info.getBank_address());
			
			// card_back is read through getCard__back; the other image and video fields map by
			// matching names.
			params.put("card_front", info.getCard_front());
			params.put("card_back", info.getCard__back());
			params.put("card_hand", info.getCard_hand());
			params.put("bank_hand", info.getBank_hand());
			params.put("video", info.getVideo());
			break;
		case 28://获取店铺 显示个人信息
			getRequestParams(param.getContext(), params);
			break;
		case 29://提交诚意金
			getRequestParams(param.getContext(), params);
			break;
		case 30://等级
			getRequestParams(param.getContext(), params);
			break;
		case 31://限时免费
			getRequestParams(param.getContext(), params);
			params.put("gid", ((GoodListInfo) param.getParams()).getId());
			break;
		case 32://编辑商品
			getRequestParams(param.getContext(), params);
			GoodListInfo goodListInfo3 = (GoodListInfo) param.getParams();
			log.i("connect name="+goodListInfo3.getName());
			params.put("gid", goodListInfo3.getId());
			params.put("img", goodListInfo3.getImg());
			params.put("name", goodListInfo3.getName());
			params.put("desc", goodListInfo3.getDesc());
			params.put("price", goodListInfo3.getPrice());
			params.put("stock", goodListInfo3.getStock());
			params.put("gcid", goodListInfo3.getGcid());
			params.put("status", goodListInfo3.getStatus());
			params.put("thumb", goodListInfo3.getThumb());
			break;
		case 33://个人推送消息列表
			getRequestParams(param.getContext(), params);
			break;
		case 34:
			getRequestParams(param.getContext(), params);
			FeedBack feedBack=(FeedBack) param.getParams();
			params.put("content", feedBack.getContent());
			params.put("name", feedBack.getName());
			params.put("mobile", feedBack.getMobile());
			break;
		case 35:
			getRequestParams(param.getContext(), params);
			ShopInfo shop=(ShopInfo) param.getParams();
			params.put("name", shop.getName());
			params.put("weixin", shop.getWeixin());
			params.put("logo", shop.getLogo());
			params.put("background", shop.getBackground());
			break;
		case 36://协议
			getRequestParams(param.getContext(), params);
			params.put("skey", ((ContentData)param.getParams()).getSkey());
			break;
		case 37://删除提现记录
			getRequestParams(param.getContext(), params);
			Account_cashInfo account_cashInfo3 = (Account_cashInfo) param.getParams();
			params.put("ctid", account_cashInfo3.getCtid());
			params.put("money", account_cashInfo3.getMoney());
			break;
		case 38://删除收支记录
			getRequestParams(param.getContext(), params);
			Account_cashInfo account_cashInfo4 = (Account_cashInfo) param.getParams();
			params.put("ctid", account_cashInfo4.getCtid());
			params.put("money", account_cashInfo4.getMoney());
			break;
		case 39://广告接口
			getRequestParams(param.getContext(), params);
			// Flags 39, 55 and 56 differ only in this class value, 1, 2 or 3. processResult parses
			// all three replies as ADInfo.
			params.put("class", "1");
			break;
		case 40:
			getRequestParams(param.getContext(), params);
			break;
		case 41:
			String tel41=(String) param.getParams();
			params.put("mobile", tel41);
			params.put("is_app", "1");
			break;
		case 42:
			getRequestParams(param.getContext(), params);
			params.put("order_sn", ((PayParams) param.getParams()).getOrder_sn());
			break;
		case 43:
			String mobile43=(String) param.getParams();
			params.put("mobile", mobile43);
			params.put("is_app", "1");
			params.put("type", param.getType());
			break;
		case 45://获取省市信息
			getRequestParams(param.getContext(), params);
			break;
		case 46://获取银行地址信息
			getRequestParams(param.getContext(), params);
			break;
		case 47:
			getRequestParams(param.getContext(), params);
			break;
		case 55:
			getRequestParams(param.getContext(), params);
			params.put("class", "2");//（首页上轮播图片）
			break;
		case 56:
			getRequestParams(param.getContext(), params);
			params.put("class", "3");//（首页下弹出广告）
			break;
		case 60://根据推送消息条数获取一条推送消息
			getRequestParams(param.getContext(), params);
			// For flag 60, getParams must be the String id.
			params.put("id", (String) param.getParams());
			break;
		case 61://获取合作商家
			getRequestParams(param.getContext(), params);
			break;
		case 62://我的钱包收支记录
			getRequestParams(param.getContext(), params);
			break;
		case 70:
			getRequestParams(param.getContext(), params);
			break;
		case 99:
			getRequestParams(param.getContext(), params);
			break;
		// Unknown flags fall through with only the base fields.
		default:
			break;
		}
		// Logs every request URL at error level before the form is returned.
		Log.e("url=", param.getUrl());
		return params;
	}
	/**
	 * 处理接口返回的json值 公用部分抽取
	 */
	private void processResult(int flag,final OnResponseListener listener, String result) {
		// A new Gson is built for each reply. Each case parses into a flag-specific envelope and
		// treats result code 10000 as success; any other code passes the server's msg to
		// onFailure. What onSuccess receives depends on the flag: a message String, a fixed
		// String, a data object or a list. The caller must cast according to the flag it sent.
		// Flags 15, 29, 43 and 70 are built in getRequestParams but have no case here, so their
		// listener gets no call.
		Gson gson = new Gson();
		Type type ;
		switch (flag) {
		case 0:
			type=new TypeToken<RcodeInfo>(){}.getType();
			RcodeInfo info=gson.fromJson(result, type);
			// Flag 0 passes the server's msg on both outcomes.
			if(info.getResult().getCode()==10000){
				listener.onSuccess(info.getResult().getMsg());
			}else{
				listener.onFailure(info.getResult().getMsg());
			}
			break;
		case 1:
			type=new TypeToken<RcodeInfo>(){}.getType();
			final RcodeInfo info_Rcode=gson.fromJson(result, type);
			final ResultInfo info_result=info_Rcode.getResult();
			if (info_result.getCode() == 10000) {
				// Registration success reports a fixed string instead of the server msg; flags 7
				// and 8 do the same.
				listener.onSuccess("注册成功");
			} else {
				listener.onFailure(info_result.getMsg());
			}
			break;
		
		case 7:
			type=new TypeToken<RcodeInfo>(){}.getType();
			RcodeInfo shopRcodeInfo=gson.fromJson(result, type);
			if(shopRcodeInfo.getResult().getCode()==10000){
				log.i("添加店铺成功"+shopRcodeInfo.getResult().getMsg());
				listener.onSuccess("创建成功");
			}else{
				listener.onFailure(shopRcodeInfo.getResult().getMsg());
				log.i("添加店铺失败"+shopRcodeInfo.getResult().getMsg());
			}
			break;
		case 8://添加商品
			type=new TypeToken<RcodeInfo>(){}.getType();
			RcodeInfo good=gson.fromJson(result, type);
			if(good.getResult().getCode()==10000){
				listener.onSuccess("添加成功");
			}else{
				listener.onFailure(good.getResult().getMsg());
			}
			break;
		case 17:
			type=new TypeToken<RcodeInfo>(){}.getType();
			RcodeInfo account_cash=gson.fromJson(result, type);
			if(account_cash.getResult().getCode()==10000){
				listener.onSuccess(account_cash.getResult().getMsg());
			}else{
				listener.onFailure(account_cash.getResult().getMsg());
			}
			break;
		case 18://确认余额支付
			type=new TypeToken<RcodeInfo>(){}.getType();
			RcodeInfo rcodeInfo_payByBalance=gson.fromJson(result, type);
			if(rcodeInfo_payByBalance.getResult().getCode()==10000){
				listener.onSuccess(rcodeInfo_payByBalance.getResult().getMsg());
			}else{
				listener.onFailure(rcodeInfo_payByBalance.getResult().getMsg());
			}
			break;
		case 19://确认银行卡支付
			type=new TypeToken<RcodeInfo>(){}.getType();
			RcodeInfo rcodeInfo_payByCreditCard=gson.fromJson(result, type);
			if(rcodeInfo_payByCreditCard.getResult().getCode()==10000){
				listener.onSuccess(rcodeInfo_payByCreditCard.getResult().getMsg());
			}else{
				listener.onFailure(rcodeInfo_payByCreditCard.getResult().getMsg());
			}
			break;
		case 26://修改密码
			type=new TypeToken<RcodeInfo>(){}.getType();
			RcodeInfo rcodeInfo_reset_password=gson.fromJson(result, type);
			if(rcodeInfo_reset_password.getResult().getCode()==10000){
				listener.onSuccess(rcodeInfo_reset_password.getResult().getMsg());
			}else{
				listener.onFailure(rcodeInfo_reset_password.getResult().getMsg());
			}
			break;
		case 31://限时免费
			type=new TypeToken<RcodeInfo>(){}.getType();
			RcodeInfo rcodeInfo_timefree=gson.fromJson(result, type);
			if(rcodeInfo_timefree.getResult().getCode()==10000){
				listener.onSuccess(rcodeInfo_timefree.getResult().getMsg());
			}else{
				listener.onFailure(rcodeInfo_timefree.getResult().getMsg());
			}
			break;
		case 32://编辑商品
			type=new TypeToken<RcodeInfo>(){}.getType();
			RcodeInfo rcodeInfo_editgood=gson.fromJson(result, type);
			if(rcodeInfo_editgood.getResult().getCode()==10000){
				listener.onSuccess(rcodeInfo_editgood.getResult().getMsg());
			}else{
				listener.onFailure(rcodeInfo_editgood.getResult().getMsg());
			}
			break;
		case 34://意见反馈
			type=new TypeToken<RcodeInfo>(){}.getType();
			RcodeInfo rcodeInfo_feedback=gson.fromJson(result, type);
			if(rcodeInfo_feedback.getResult().getCode()==10000){
				listener.onSuccess(rcodeInfo_feedback.getResult().getMsg());
			}else{
				listener.onFailure(rcodeInfo_feedback.getResult().getMsg());
			}
			break;
		case 35://编辑店铺
			type=new TypeToken<RcodeInfo>(){}.getType();
			RcodeInfo rcodeInfo_editshop=gson.fromJson(result, type);
			if(rcodeInfo_editshop.getResult().getCode()==10000){
				listener.onSuccess(rcodeInfo_editshop.getResult().getMsg());
			}else{
				listener.onFailure(rcodeInfo_editshop.getResult().getMsg());
			}
			break;
		case 37://删除提现记录
			type=new TypeToken<RcodeInfo>(){}.getType();
			RcodeInfo rcodeInfo_cashDelete=gson.fromJson(result, type);
			if(rcodeInfo_cashDelete.getResult().getCode()==10000){
				listener.onSuccess(rcodeInfo_cashDelete.getResult().getMsg());
			}else{
				listener.onFailure(rcodeInfo_cashDelete.getResult().getMsg());
			}
			break;
		case 38://删除收支记录
			type=new TypeToken<RcodeInfo>(){}.getType();
			RcodeInfo rcodeInfo_IncomeDelete=gson.fromJson(result, type);
			if(rcodeInfo_IncomeDelete.getResult().getCode()==10000){
				listener.onSuccess(rcodeInfo_IncomeDelete.getResult().getMsg());
			}else{
				listener.onFailure(rcodeInfo_IncomeDelete.getResult().getMsg());
			}
			break;
		case 36:
			type=new TypeToken<ContentInfo>(){}.getType();
			ContentInfo content_info=gson.fromJson(result, type);
			if(content_info.getResult().getCode()==10000){
				listener.onSuccess(content_info.getData());
			}else{
				listener.onFailure(content_info.getResult().getMsg());
			}
			break;
		case 55:
		case 39://类型为1的广告接口
		case 56://类型为3的广告
			// Flags 55, 39 and 56 all reply with ADInfo, so one parse serves them, and onSuccess
			// receives its data.
			type=new TypeToken<ADInfo>(){}.getType();
			ADInfo ad_info=gson.fromJson(result, type);
			if(ad_info.getResult().getCode()==10000){
				listener.onSuccess(ad_info.getData());
			}else{
				listener.onFailure(ad_info.getResult().getMsg());
			}
			break;
		case 2:
			// Login data has its own type, so LoginInfo is used rather than RcodeInfo. onSuccess
			// receives the whole getData() object.
			type=new TypeToken<LoginInfo>(){}.getType();
			//返回的data 类型不同 单独泛型处理
			LoginInfo infoLogin=gson.fromJson(result, type);
			final ResultInfo info_r_login=infoLogin.getResult();
			if(info_r_login.getCode()==10000){
				listener.onSuccess(infoLogin.getData());
			}else{
				log.i("login_failure:"+info_r_login.getMsg());
				listener.onFailure(info_r_login.getMsg());
			}
			break;
		case 3:
			type=new TypeToken< Account_Info>(){}.getType();
			 Account_Info info_ui=gson.fromJson(result, type);
			final ResultInfo info_r_ui=info_ui.getResult();
			if(info_r_ui.getCode()==10000){
					log.e("Account_Info:"+info_ui.getData());
				listener.onSuccess(info_ui.getData());
			}else{
				log.e("Account_Info:"+info_r_ui.getMsg());
				listener.onFailure(info_r_ui.getMsg());
			}
			break;
		case 4:
			type=new TypeToken< RelationInfo>(){}.getType();
			RelationInfo info_ri=gson.fromJson(result, type);
			final ResultInfo info_r_ri=info_ri.getResult();
			if(info_r_ri.getCode()==10000){
					log.e("doRelation:"+info_ri.getData());
				listener.onSuccess(info_ri.getData());
			}else{
				log.e("doRelation:"+info_r_ri.getMsg());
				listener.onFailure(info_r_ri.getMsg());
			}
			break;
		case 5:
			type=new TypeToken< RateInfo>(){}.getType();
			RateInfo rateInfo=gson.fromJson(result, type);
			final ResultInfo rateInfo_result=rateInfo.getResult();
			if(rateInfo_result.getCode()==10000){
				log.e("doRelation:"+rateInfo.getData());
			listener.onSuccess(rateInfo.getData());
			}else{
				log.e("doRelation:"+rateInfo_result.getMsg());
				listener.onFailure(rateInfo_result.getMsg());
			}
			break;
		case 6:
			type=new TypeToken< UpgradeInfo>(){}.getType();
			UpgradeInfo upgradeInfo=gson.fromJson(result, type);
			final ResultInfo upgradeInfo_result=upgradeInfo.getResult();
			if(upgradeInfo_result.getCode()==10000){
				log.e("doRelation:"+upgradeInfo.getData().getSn());
			// Flag 6 passes only the sn String from data, not the data object.
			listener.onSuccess(upgradeInfo.getData().getSn());
			}else{
				log.e("doRelation:"+upgradeInfo_result.getMsg());
				listener.onFailure(upgradeInfo_result.getMsg());
			}
			break;
		case 9:
			type=new TypeToken< GoodsInfo>(){}.getType();
			GoodsInfo goodsInfo=gson.fromJson(result, type);
			final ResultInfo goodsInfo_result=goodsInfo.getResult();
			if(goodsInfo_result.getCode()==10000){
				log.e("doRelation:"+goodsInfo.getData());
			listener.onSuccess(goodsInfo.getData());
			}else{
				log.e("doRelation:"+goodsInfo_result.getMsg());
				listener.onFailure(goodsInfo_result.getMsg());
			}
			break;
		case 10://顾客正在购买的商品
			// List-returning flags (10, 13, 24, 25, 30, 33, 40, 45, 46, 47, 62 and 99) unwrap data
			// and pass its getList() to the listener.
			type=new TypeToken< OrderShopListInfo>(){}.getType();
			OrderShopListInfo orderListInfo=gson.fromJson(result, type);
			final ResultInfo orderListInfo_result=orderListInfo.getResult();
			if(orderListInfo_result.getCode()==10000){
				log.e("doRelation:"+orderListInfo.getData().getList());
			listener.onSuccess(orderListInfo.getData().getList());
			}else{
				log.e("doRelation:"+orderListInfo_result.getMsg());
				listener.onFailure(orderListInfo_result.getMsg());
			}
			break;
		case 11://订单详情
			type=new TypeToken< OrderShopInfo>(){}.getType();
			OrderShopInfo orderShopInfo=gson.fromJson(result, type);
			final ResultInfo orderShopInfo_result=orderShopInfo.getResult();
			if(orderShopInfo_result.getCode()==10000){
				log.e("doRelation:"+orderShopInfo.getData());
			listener.onSuccess(orderShopInfo.getData());
			}else{
				log.e("doRelation:"+orderShopInfo_result.getMsg());
				listener.onFailure(orderShopInfo_result.getMsg());
			}
			break;
		case 12://确认当面交易
			type=new TypeToken< AddOrderFTFInfo>(){}.getType();
			AddOrderFTFInfo addOrderFTFInfo=gson.fromJson(result, type);
			final ResultInfo addOrderFTFInfo_result=addOrderFTFInfo.getResult();
			if(addOrderFTFInfo_result.getCode()==10000){
				log.e("doRelation:"+addOrderFTFInfo.getData());
			listener.onSuccess(addOrderFTFInfo.getData());
			}else{
				log.e("doRelation:"+addOrderFTFInfo_result.getMsg());
				listener.onFailure(addOrderFTFInfo_result.getMsg());
			}
			break;
		case 13://进行中交易
			type=new TypeToken< OrderListInfo>(){}.getType();
			OrderListInfo orderListInfo2=gson.fromJson(result, type);
			final ResultInfo orderListInfo2_result=orderListInfo2.getResult();
			if(orderListInfo2_result.getCode()==10000){
			listener.onSuccess(orderListInfo2.getData().getList());
			}else{
				log.e("doRelation:"+orderListInfo2_result.getMsg());
				listener.onFailure(orderListInfo2_result.getMsg());
			}
			break;
		case 14://完成交易
			type=new TypeToken< OrderFtfInfo>(){}.getType();
			OrderFtfInfo orderFtfInfo=gson.fromJson(result, type);
			final ResultInfo orderFtfInfo_result=orderFtfInfo.getResult();
			if(orderFtfInfo_result.getCode()==10000){
				log.e("doRelation:"+orderFtfInfo.getData());
			listener.onSuccess(orderFtfInfo.getData());
			}else{
				log.e("doRelation:"+orderFtfInfo_result.getMsg());
				listener.onFailure(orderFtfInfo_result.getMsg());
			}
			break;
		case 16://提现记录
			type=new TypeToken< CashListInfo>(){}.getType();
			CashListInfo cashListInfo=gson.fromJson(result, type);
			final ResultInfo cashListInfo_result=cashListInfo.getResult();
			if(cashListInfo_result.getCode()==10000){
				log.e("doRelation:"+cashListInfo.getData());
			listener.onSuccess(cashListInfo.getData());
			}else{
				log.e("doRelation:"+cashListInfo_result.getMsg());
				listener.onFailure(cashListInfo_result.getMsg());
			}
			break;
		case 20://获取支付信息
			type=new TypeToken< PayInfo>(){}.getType();
			PayInfo payInfo=gson.fromJson(result, type);
			final ResultInfo payInfo_result=payInfo.getResult();
			if(payInfo_result.getCode()==10000){
				log.e("doRelation:"+payInfo.getData());
			listener.onSuccess(payInfo.getData());
			}else{
				log.e("doRelation:"+payInfo_result.getMsg());
				listener.onFailure(payInfo_result.getMsg());
			}
			break;
		case 21://支付成功的产品订单
			type=new TypeToken< CashInfo>(){}.getType();
			CashInfo cashInfo=gson.fromJson(result, type);
			final ResultInfo cashInfo_result=cashInfo.getResult();
			if(cashInfo_result.getCode()==10000){
				log.e("doRelation:"+cashInfo.getData());
			listener.onSuccess(cashInfo.getData());
			}else{
				log.e("doRelation:"+cashInfo_result.getMsg());
				listener.onFailure(cashInfo_result.getMsg());
			}
			break;
		case 22://更新版本
			type=new TypeToken< UpdataAppInfo>(){}.getType();
			UpdataAppInfo updataAppInfo=gson.fromJson(result, type);
			final ResultInfo updataAppInfo_result=updataAppInfo.getResult();
			if(updataAppInfo_result.getCode()==10000){
				log.e("doRelation:"+updataAppInfo.getData());
			listener.onSuccess(updataAppInfo.getData());
			}else{
				log.e("doRelation:"+updataAppInfo_result.getMsg());
				listener.onFailure(updataAppInfo_result.getMsg());
			}
			break;
		case 23://上传文件
			type=new TypeToken< FileInfo>(){}.getType();
			FileInfo fileInfo=gson.fromJson(result, type);
			final ResultInfo fileInfo_result=fileInfo.getResult();
			if(fileInfo_result.getCode()==10000){
				log.i("上传文件成功:"+fileInfo.getData());
			listener.onSuccess(fileInfo.getData());
			}else{
				log.e("上传文件失败:"+fileInfo_result.getMsg());
				listener.onFailure(fileInfo_result.getMsg());
			}
			break;
		case 24:
			type=new TypeToken<RelationData>(){}.getType();
			RelationData relationData=gson.fromJson(result, type);
			final ResultInfo relationData_result=relationData.getResult();
			if(relationData_result.getCode()==10000){
			log.e("doRelation:"+relationData.getData().getList());
			listener.onSuccess(relationData.getData().getList());
			}else{
				log.e("doRelation:"+relationData_result.getMsg());
				listener.onFailure(relationData_result.getMsg());
			}
			break;
		//获取下级商家的信息
		case 25:
			type=new TypeToken<LowerMerchantInfo>(){}.getType();
			LowerMerchantInfo lowerMerchantInfo=gson.fromJson(result, type);
			final ResultInfo lowerMerchantInfo_result=lowerMerchantInfo.getResult();
			if(lowerMerchantInfo_result.getCode()==10000){
			log.e("doRelation:"+lowerMerchantInfo.getData().getList());
			listener.onSuccess(lowerMerchantInfo.getData().getList());
			}else{
				log.e("doRelation:"+lowerMerchantInfo_result.getMsg());
				listener.onFailure(lowerMerchantInfo_result.getMsg());
			}
			break;
		case 28:  //展示个人信息
			type=new TypeToken< Shop>(){}.getType();
			Shop shop=gson.fromJson(result, type);
			final ResultInfo shop_result=shop.getResult();
			if(shop_result.getCode()==10000){
				log.e("doRelation:"+shop.getData());
			listener.onSuccess(shop.getData());
			}else{
				log.e("doRelation:"+shop_result.getMsg());
				listener.onFailure(shop_result.getMsg());
			}
			break;
		//实名认证信息
		case 27:
			type=new TypeToken< ReallyInfo>(){}.getType();
			ReallyInfo really_info=gson.fromJson(result, type);
			if(really_info.getResult().getCode()==10000){
				// Flag 27 passes the nested user_profile rather than the whole data object.
				listener.onSuccess(really_info.getData().getUser_profile());
			}else{
				listener.onFailure(really_info.getResult().getMsg());
			}
			break;
			//等级
		case 30:
			type=new TypeToken< Level_free>(){}.getType();
			Level_free level_free=gson.fromJson(result, type);
			final ResultInfo level_free_result=level_free.getResult();
			if(level_free_result.getCode()==10000){
			log.e("doRelation:"+level_free.getData().getList());
			listener.onSuccess(level_free.getData().getList());
			}else{
				log.e("doRelation:"+level_free_result.getMsg());
				listener.onFailure(level_free_result.getMsg());
			}
			break;
			//推送消息列表
		case 33:
			type=new TypeToken< PushMessageInfo>(){}.getType();
			PushMessageInfo pushMessageInfo=gson.fromJson(result, type);
			final ResultInfo pushMessageInfo_result=pushMessageInfo.getResult();
			if(pushMessageInfo_result.getCode()==10000){
			log.e("doRelation:"+pushMessageInfo.getData().getList());
			listener.onSuccess(pushMessageInfo.getData().getList());
			}else{
				log.e("doRelation:"+pushMessageInfo_result.getMsg());
				listener.onFailure(pushMessageInfo_result.getMsg());
			}
			break;
		case 60://根据推送消息id 获取其对应的条目
			type=new TypeToken< MyPushMessage>(){}.getType();
			// Flag 60 is the only case that catches malformed JSON. It reports a fixed
			// network-check message instead of letting JsonSyntaxException propagate.
			try{
				MyPushMessage message=gson.fromJson(result, type);
				if(message.getResult().getCode()==10000){
					listener.onSuccess(message.getData());
				}else{
					listener.onFailure(message.getResult().getMsg());
				}
			}catch(JsonSyntaxException e){
				listener.onFailure("请检查网络连接情况");
				e.printStackTrace();
			}
			break;
		case 40:
			type=new TypeToken<BankInfo>(){}.getType();
			BankInfo bank_info=gson.fromJson(result, type);
			if(bank_info.getResult().getCode()==10000){
				listener.onSuccess(bank_info.getData().getList());
			}else{
				listener.onFailure(bank_info.getResult().getMsg());
			}
			break;
		case 99:
			type=new TypeToken<BankListInfo>(){}.getType();
			BankListInfo bank_list_info=gson.fromJson(result, type);
			if(bank_list_info.getResult().getCode()==10000){
				listener.onSuccess(bank_list_info.getData().getList());
			}else{
				listener.onFailure(bank_list_info.getResult().getMsg());
			}
			break;	
		case 41://校验短信验证码
			type=new TypeToken<RcodeInfo>(){}.getType();
			RcodeInfo rcode_41=gson.fromJson(result, type);
			if(rcode_41.getResult().getCode()==10000){
				listener.onSuccess(rcode_41.getResult().getMsg());
			}else{
				listener.onFailure(rcode_41.getResult().getMsg());
			}
			break;
		case 42:
			type=new TypeToken< TnInfo>(){}.getType();
			TnInfo tn_info=gson.fromJson(result, type);
			if(tn_info.getResult().getCode()==10000){
			// Flag 42 passes just the tn String from data.
			listener.onSuccess(tn_info.getData().getTn());
			}else{
				listener.onFailure(tn_info.getResult().getMsg());
			}
			break;
		case 45:
			type=new TypeToken< ProvinceCityData>(){}.getType();
			ProvinceCityData cityData=gson.fromJson(result, type);
			if(cityData.getResult().getCode()==10000){
			listener.onSuccess(cityData.getData().getList());
			}else{
				listener.onFailure(cityData.getResult().getMsg());
			}
			break;
		case 46:
			type=new TypeToken< BankAddrListData>(){}.getType();
			BankAddrListData bData=gson.fromJson(result, type);
			if(bData.getResult().getCode()==10000){
				listener.onSuccess(bData.getData().getList());
			}else{
				listener.onFailure(bData.getResult().getMsg());
			}
			break;
		case 47:
			type=new TypeToken<AlipayCategoryData>(){}.getType();
			AlipayCategoryData alipayCategory=gson.fromJson(result, type);
			if(alipayCategory.getResult().getCode()==10000){
				listener.onSuccess(alipayCategory.getData().getList());
			}else{
				listener.onFailure(alipayCategory.getResult().getMsg());
			}
			break;
		case 61:
			type=new TypeToken<MerChantCoorpationInfo>(){}.getType();
			MerChantCoorpationInfo mInfo=gson.fromJson(result, type);
			if(mInfo.getResult().getCode()==10000){
				listener.onSuccess(mInfo.getData());
			}else{
				listener.onFailure(mInfo.getResult().getMsg());
			}
			break;
		//钱包
		case 62:
			type=new TypeToken<WalletInfo>(){}.getType();
			WalletInfo walletInfo=gson.fromJson(result, type);
			final ResultInfo walletInfo_result=walletInfo.getResult();
			if(walletInfo_result.getCode()==10000){
				log.e("doRelation:"+walletInfo.getData().getList());
			listener.onSuccess(walletInfo.getData().getList());
			}else{
				log.e("doRelation:"+walletInfo_result.getMsg());
				listener.onFailure(walletInfo_result.getMsg());
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Adds access_token and usid, the latter from the profile id, when SPConfig holds saved login
	 * data. Without it only pfid is added, so a logged-out call to an authenticated flag goes out
	 * without a token. pfid is already among the base fields, and putting it again keeps the same
	 * value.
	 */
	private void getRequestParams(Context context,RequestParams params ) {
		LoginData loginData = SPConfig.getInstance(context).getUserInfo();
		if (loginData != null) {
			params.put("access_token", loginData.getAccess_token());
			params.put("usid", loginData.getProfile().getId());
			params.put("pfid",  AppConfig.PFID);
		}else{
			params.put("pfid", AppConfig.PFID);
		}
	}
	/**
	 * The callback contract shared by httpUtil and getBitmap. For getBitmap, onSuccess receives a
	 * Bitmap. For httpUtil, its type is set by the flag's case in processResult.
	 */
	public interface OnResponseListener {
		/**
		 * error is always a user-facing String: a resource string, a fixed text, or the server's
		 * msg.
		 */
		public void onFailure(String error);
		/**
		 * Runs on the caller's thread for offline failures and memory hits, and later for other
		 * outcomes: on the Handler thread for bitmaps and through the HTTP client's callback for
		 * requests.
		 */
		public void onSuccess(Object result);
	}
}
