/*
 * Collects the server endpoints the app calls as static strings, grouped by the server module in
 * each path. Each value is built once, when the class first loads, by appending a relative path to
 * ROOT. It therefore points at whatever WebSiteContanst.rootUrl held at that moment. The fields
 * are public and non-final, so any class can read them directly, as TradingRateActivity does with
 * SearchLevelFeeUrl, and can also reassign one at run time.
 */
package com.br.bravotec.appconfig;

import com.br.bravotec.util.WebSiteContanst;

/**
 * 接口地址
 */
public class WebSite {

	/**
	 * Copied once from WebSiteContanst.rootUrl. No slash is added before "index.php", so the root
	 * must end with '/' for the URLs below to be well formed. Every endpoint here follows this one
	 * value, so a later change to rootUrl doesn't reach strings already built.
	 */
	private static final String ROOT = WebSiteContanst.rootUrl;

	// 用户
	public static String LoginUrl = ROOT + "index.php/User/login";
	/**
	 * In this group most paths start with index.php/User/, but Get_City_List_Url and GET_CONTENT
	 * use Base, AD_URL uses Ad and UpdateUrl uses Release.
	 */
	public static String Register = ROOT + "index.php/User/register";
	public static String SmsUrl = ROOT + "index.php/User/sendSms";
	public static String RESET_PASSWORD = ROOT + "index.php/User/resetPassword";
	public static String RESET_PASSWORD_MESSAGE = ROOT + "index.php/User/resetPasswordSms";
	public static String IMPROVE_INFORMATION = ROOT + "index.php/User/improveInformation";
	public static String Modify_Url = ROOT + "index.php/User/modify";
	public static String UploadFileUrl = ROOT + "index.php/User/uploadFile";
	public static String FEEDBACK = ROOT + "index.php/User/feedback";
	public static String User_UpdateUrl = ROOT + "index.php/User/upgrade";
	public static String AccountUrl = ROOT + "index.php/User/account";
	public static String IncomeUrl = ROOT + "index.php/User/income";
	public static String Get_Rank_Url = ROOT + "index.php/User/getRank";
	public static String Get_Taste_Url = ROOT + "index.php/User/tasteLimit";
	public static String CHILDINFOLIST_URL = ROOT + "index.php/User/childInfoList";
	public static String ChildLevelsCount_URL = ROOT + "index.php/User/childLevelsCount";
	public static String Get_City_List_Url = ROOT + "index.php/Base/getCityList";
	public static String GET_CONTENT = ROOT + "index.php/Base/getContent";
	public static String AD_URL = ROOT + "index.php/Ad/getAdList";
	public static String Get_Projcet_Url = ROOT + "index.php/User/getProject";
	public static String UpdateUrl = ROOT + "index.php/Release/update";
	public static String XWJR = ROOT + "index.php/User/xwjrClass";
	public static String XWJR_ADD = ROOT + "index.php/User/xwjrAdd";

	// 等级与升级
	public static String LEVEL_FREE = ROOT + "index.php/Level/levelFee";
	/**
	 * TradingRateActivity posts a level id to this endpoint and reads the reply back as RateData.
	 * LEVEL_FREE above is a separate levelFee action.
	 */
	public static String SearchLevelFeeUrl = ROOT + "index.php/Level/searchLevelFee";
	public static String GetUpInfo_URL = ROOT + "index.php/Level/getUpInfo";

	// 银行卡
	public static String BANK_UR = ROOT + "index.php/Bank/getBank";
	/**
	 * The three bank-list URLs name distinct server actions, bankList, bankListNew and
	 * bankListJuhefu, not aliases of one action.
	 */
	public static String BANK_LIST_URL = ROOT + "index.php/Bank/bankList";
	public static String BANK_LIST_NEW_URL = ROOT + "index.php/Bank/bankListNew";
	public static String BANK_LIST_JUHEFU_URL = ROOT + "index.php/Bank/bankListJuhefu";
	public static String BANK_IDENTIFICATION_URL = ROOT + "index.php/Bank/identify";
	public static String Get_Bank_type = ROOT + "index.php/Bank/getBankType";
	public static String Get_Bank_url = ROOT + "index.php/Bank/getUserBank";
	public static String Add_Bank_url = ROOT + "index.php/Bank/addBank";
	public static String Add_Bank_SendCode_url = ROOT + "index.php/Bank/addBankSendCode";
	public static String Del_Bank_url = ROOT + "index.php/Bank/delBank";
	public static String Get_Search_Bank_Url = ROOT + "index.php/Bank/searchBankAddr";

	// 账单与提现
	public static String Bill_URL = ROOT + "index.php/Bill/billList";
	/**
	 * Gathering, profit and settlement are separate Bill actions, one endpoint per detail type.
	 */
	public static String BILL_DETAIL_GATHERING = ROOT + "index.php/Bill/gathering";
	public static String BILL_DETAIL_PROFIT = ROOT + "index.php/Bill/profit";
	public static String BILL_DETAIL_SETTLEMENT = ROOT + "index.php/Bill/settlement";
	/**
	 * GET_CASH and GET_COMM map to the getBalanceCash and getCommCash actions, despite their
	 * shorter field names.
	 */
	public static String CashUrl = ROOT + "index.php/Cash/cashType";
	public static String CashListUrl = ROOT + "index.php/Cash/cashList";
	public static String getCashUrl = ROOT + "index.php/Cash/getCash";
	public static String GET_CASH = ROOT + "index.php/Cash/getBalanceCash";
	public static String GET_COMM = ROOT + "index.php/Cash/getCommCash";

	// 订单
	public static String FtfOrderUrl = ROOT + "index.php/Order/addFtfOrder";
	public static String FtfOrderdetailUrl = ROOT + "index.php/Order/ftfOrderDetail";
	public static String OrderFtfListUrl = ROOT + "index.php/Order/ftfOrderList";
	public static String OrderListUrl = ROOT + "index.php/Order/orderList";
	public static String ShopOrderDetailUrl = ROOT + "index.php/Order/shopOrderDetail";
	/**
	 * Unlike the path-style URLs, ORDER_WEB picks module and action with m= and a= query
	 * parameters. Any extra parameter must therefore be appended with '&', not '?'.
	 */
	public static String ORDER_WEB = ROOT + "index.php?m=Web&a=order";

	// 支付
	public static String PayUrl = ROOT + "index.php/Pay/payType";
	/**
	 * Several provider-specific modules follow. The module segment of each path, not the field
	 * name, shows which server controller it reaches.
	 */
	public static String PayFtfUrl = ROOT + "index.php/Pay/payFtf";
	public static String PayKongUrl = ROOT + "index.php/Pay/payKong";
	public static String Pay_Order_URL = ROOT + "index.php/Pay/payOrder";
	public static String SENDCODE_URL = ROOT + "index.php/Pay/sendCode";
	public static String SUMAPAY_URL = ROOT + "index.php/Sumapay/getBankList";
	public static String HSTPay_url = ROOT + "index.php/Hstpay/pay";
	public static String HSTPay_code_url = ROOT + "index.php/Hstpay/sendCode";
	public static String HSTPay_Get_sms_url = ROOT + "index.php/Hstpay/getSms";
	public static String HSTPay_SEND_SMS_URL = ROOT + "index.php/Hstpay/submitSms";
	public static String JHFPay_Get_sms_url = ROOT + "index.php/Jhfpay/getSms";
	public static String YL_ORDER_URL_NEW = ROOT + "index.php/Upmp/orderNew";
	/**
	 * The two Cmup order URLs differ only in the final action: orderSdk versus orderSms.
	 */
	public static String YL_ORDER_URL_CMUP_SDK = ROOT + "index.php/Cmup/orderSdk";
	public static String YL_ORDER_URL_CMUP_SMS = ROOT + "index.php/Cmup/orderSms";
	public static String MS_ORDER_URL_NEW = ROOT + "index.php/Cmbc/orderNew";
	public static String SEND_SMS_URL = ROOT + "index.php/Cmbc/sendSms";
	public static String WX_PAY_URL = ROOT + "index.php/Weixin/pay";
	public static String WX_QR_URL = ROOT + "index.php/Weixin/qrCode";
	public static String Get_Bank_Wap_WeiXin = ROOT + "index.php/Weixin/bankWapQrCode";
	public static String Get_WeChatPay_Url = ROOT + "index.php/Wechatpay/qrCode";
	public static String Get_WeChatLeShuaPay_Url = ROOT + "index.php/Leshuapay/qrCode";
	/**
	 * This entry reaches checkMobile, not a QR action, even though it sits among the QR-code URLs.
	 */
	public static String Get_leshuapay_Url = ROOT + "index.php/Leshuapay/checkMobile";

	// 支付宝与商户
	public static String Get_Alipay_Type_Url = ROOT + "index.php/Alipay/getCategory";
	public static String Updata_Alipay_Account = ROOT + "index.php/Alipay/updateAccount";
	public static String Get_User_Scan_Code = ROOT + "index.php/Merchant/getUserScanCode";
	public static String Bind_Or_Buy_Scan_Code = ROOT + "index.php/Merchant/bindOrBuyScanCode";
	public static String Get_Update_Merchant_Info = ROOT + "index.php/Merchant/updateMerchantInfo";
	public static String Get_merchant_coorpration_Url = ROOT + "index.php/Merchant/cooperation";

	// 消息
	public static String PUSH_MESSAGE = ROOT + "index.php/Message/pushMessage";
	/**
	 * MESSAGE_CONTENT fetches content under the Message module, separately from GET_CONTENT, which
	 * is under Base.
	 */
	public static String MESSAGE_CONTENT = ROOT + "index.php/Message/getContent";

	// 店铺
	public static String Add_StoreUrl = ROOT + "index.php/Shop/addShop";
	/**
	 * Shop endpoints; the provider entries cover the list, add and delete actions.
	 */
	public static String Add_GoodsUrl = ROOT + "index.php/Shop/addGoods";
	public static String Get_GoodsListUrl = ROOT + "index.php/Shop/goodsList";
	public static String CATEGORY_URL = ROOT + "index.php/Shop/category";
	public static String PROVIDER = ROOT + "index.php/Shop/provider";
	public static String ADD_PROVIDER_URL = ROOT + "index.php/Shop/addProvider";
	public static String DELETE_PROVIDER_URL = ROOT + "index.php/Shop/delProvider";

	// 网页
	public static String CKQ_Url = ROOT + "index.php/Web/ckq";
	/**
	 * These pages use the same m=/a= query form as ORDER_WEB, so they are addressed by query
	 * string rather than by path.
	 */
	public static String Get_longhubang_Url = ROOT + "index.php?m=Web&a=longhubang";
	public static String Get_Share_Qr_Pic_Url = ROOT + "index.php?m=Web&a=shareQrPic";
	public static String QQ_serviec_Url = ROOT + "index.php?m=Web&a=qqService";
}
