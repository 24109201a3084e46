/*
 * Central table of server endpoint addresses plus three fixed string codes. Each URL is formed by
 * appending an index.php route, mostly Controller/action path segments, to rootUrl. The URL fields
 * are static but not final, and they are computed once when the class initializes.
 */
package com.br.bravotec.util;

public class WebSiteContanst {


	/**
	 * These three codes are final Strings, unlike the mutable URL fields below, so compare them
	 * with equals.
	 */
	public static final String facepayactivity = "1" ;
	public static final String shangpinactivity = "2" ;
	public static final String updateshoper = "3" ;
	
	//正式地址
	public static String rootUrl = "http://admin.paysite.example/" ;

	/**
	 * Concatenated during class initialization, so this field and every URL below copy rootUrl's
	 * value at that moment. Assigning rootUrl later leaves them all pointing at the old host.
	 */
	public static String banklist = rootUrl+"index.php/User/getBankList" ;

	//分享地址
	public static String webshareRoot = rootUrl+"index.php/Web/index/uid/" ;
	
	/**
	 * A plain int, not final, and it is not derived from rootUrl.
	 */
	public static int TYPE_PHONE = 1012;
	/**
	 * 分享注册地址
	 */
	public static String shareRegister = rootUrl+"index.php/Web/reg/";
	/**
	 * 解码类型（utf-8）
	 */
	public static String encode = "utf-8";

	/**
	 * The route ends in verify, while verifyUrl below uses verifyUser, so the two point at
	 * different server actions.
	 */
	public static String verigyCodeUrl = rootUrl+"index.php/User/verify" ;
	/**验证手机号码是否存在**/
	public static String verifyUrl = rootUrl+"index.php/User/verifyUser" ;

	public static String reg1Url = rootUrl+"index.php/User/reg1" ;

	public static String reg2Url = rootUrl+"index.php/User/reg2" ;
	
	/**
	 * A separate route from reg2Url; both remain available alongside each other.
	 */
	public static String reg2NewUrl = rootUrl+"index.php/User/reg2New" ;

	public static String userInfoUrl = rootUrl+"index.php/User/userInfo" ;

	public static String getCaseUrl = rootUrl+"index.php/User/getCase" ;	//提现用
	/**商家  _  交易记录  (交易额  返现额)**/
	public static String getTradeCase = rootUrl+"index.php/User/getTradeCase" ;
	/**
	 * This is the list counterpart of the getCase route that getCaseUrl uses.
	 */
	public static String getCaseListUrl = rootUrl+"index.php/User/getCaseList" ;

	//登录
	public static String loginUrl = rootUrl+"index.php/User/login" ;

	//忘记密码
	public static String forgetPassUrl = rootUrl+"index.php/User/forgetPass" ;

	//获取订单编号
	public static String printOrderNumUrl = rootUrl+"index.php/Base/printOrderNum" ;

	//获取当前收银编号
	public static String currentPayAddUrl = rootUrl+"index.php/User/currentPayAdd" ;

	//我的店是否开通
	public static String isOpenUrl = rootUrl+"index.php/Shop/isOpen" ;

	//开通我的店
	public static String openMyShopUrl = rootUrl+"index.php/Shop/openMyShop" ;

	//我的店  背景图设置
	public static String shopBackGroudPicUrl = rootUrl+"index.php/Shop/shopBackGroundPicMod" ;

	//添加商品
	public static String addGoodsUrl = rootUrl+"index.php/Shop/addGoods" ;

	//商品列表
	public static String goodListUrl = rootUrl+"index.php/Shop/goodsList" ;

	//商品详情
	public static String goodInfoUrl = rootUrl+"index.php/Shop/goodsInfo" ;

	//商品删除
	public static String goodDelUrl = rootUrl+"index.php/Shop/goodsDel" ;

	//加入购物车
	public static String addCartUrl = rootUrl+"index.php/Shop/addCart" ;

	//删除购物车
	public static String delCartUrl = rootUrl+"index.php/Shop/delCart" ;

	//我的购物车列表
	public static String myCartListUrl = rootUrl+"index.php/Shop/myCartList" ;

	//订单生成
	public static String addOrderUrl = rootUrl+"index.php/Shop/addOrder" ;

	//我的订单列表
	public static String myOrderListUrl = rootUrl+"index.php/Shop/myOrderList" ;

	//订单删除
	public static String orderDelUrl = rootUrl+"index.php/Shop/orderDel" ;

	//确定发货
	public static String goodSendUrl = rootUrl+"index.php/Shop/goodSend" ;

	//获取当前收银记录
	public static String currentPayList = rootUrl+"index.php/User/currentPayList" ;

	//商家申请成为超级商家
	public static String applyUpgrade = rootUrl+"index.php/merchant/applyUpgrade" ;

	//获取费率
	public static String getFeilvUrl = rootUrl+"index.php/User/getFeiLv" ;

	/**
	 * Uses the addUser route, while addUserNewUrl on the next line points at addUserNew.
	 */
	public static String addUserUrl = rootUrl+"index.php/User/addUser" ;
	//商家端  用户名已经有存在   
	public static String addUserNewUrl = rootUrl+"index.php/User/addUserNew" ;
	//下级商家列表
	public static String businessListUrl = rootUrl+"index.php/User/businessList" ;
	/**
	 * modifyPayChannel writes a value, and getPaychannelUrl on the next line reads it through
	 * getPayChannel.
	 */
	public static String modifyPaychannelUrl = rootUrl+"index.php/User/modifyPayChannel" ;

	public static String getPaychannelUrl = rootUrl+"index.php/User/getPayChannel" ;

	/**
	 * These four routes share the User controller segment and differ only in their action names.
	 */
	public static String opinionUrl = rootUrl+"index.php/User/opinion" ;
	public static String configUrl = rootUrl+"index.php/User/config" ;
	public static String messageUrl = rootUrl+"index.php/User/message" ;
	public static String shareLinkUrl = rootUrl+"index.php/User/shareLink" ;

	public static String getJuniorGetcase = rootUrl+"index.php/User/getJuniorGetcase" ;

	/**
	 * Each payment entry point uses its own controller segment (TFTpay, upmp, Alipay, Baidupay),
	 * and all of them are appended to the same rootUrl.
	 */
	public static String getPayUrl = rootUrl+"index.php/TFTpay/getPayUrl" ;
	public static String getUPMPUrl = rootUrl+"index.php/upmp/purchase" ;

	public static String getAliPayUrl =  rootUrl+"index.php/Alipay/getPayUrl" ;
	
	public static String getBaiFuPayUrl =  rootUrl+"index.php/Baidupay/getPayUrl" ;

	
	// 我要提现(分润)
	public static String getSplitCaseUrl = rootUrl+"index.php/User/getSplitCase" ;
	/**
	 * Pairs with getSplitCaseUrl just above it, in the same way getCaseListUrl pairs with
	 * getCaseUrl.
	 */
	public static String getSplitCaseListUrl = rootUrl+"index.php/User/getSplitCaseList" ;
	/**
	 * Uses query-string form, so the caller appends the id value. For example, spxqRootUrl + "42"
	 * gives rootUrl + "index.php?m=Web&a=view&id=42".
	 */
	public static String spxqRootUrl = rootUrl+"index.php?m=Web&a=view&id=" ;
	/**
	 * Controller segments are sent as written, including case: api and shopping are lowercase
	 * here, while User and Shop are capitalized.
	 */
	public static String GetTokenUrl =  rootUrl+"index.php/api/getToken" ;
	/**
	 * These four shopping routes add, update, delete and fetch recipient records.
	 */
	public static String GetAdd_AddressUrl = rootUrl+"index.php/shopping/addRecipient" ;
	public static String GetUpdate_AddressUrl = rootUrl+"index.php/shopping/updateRecipient" ;
	public static String getDelete_AddressUrl = rootUrl+"index.php/shopping/deleteRecipient" ;
	public static String getAddressUrl = rootUrl+"index.php/shopping/getRecipient" ;
	public static String isNewest = rootUrl+"index.php/release/isNewest" ;
	public static String getAdUrl = rootUrl+"index.php/ad/getAdList" ;
	
	/**
	 * Debit uses getPayUrlDebit, while getPayUrlYbCredit and getYPayUrl below both resolve to the
	 * same yeepay/getPayUrl route.
	 */
	public static String getPayUrlDebit = rootUrl+"index.php/yeepay/getPayUrlDebit" ;
	public static String getPayUrlYbCredit = rootUrl+"index.php/yeepay/getPayUrl" ;
	//易宝支付
	public static String getYPayUrl = rootUrl+"index.php/yeepay/getPayUrl" ;
	//易宝支付 认证支付
	public static String getVerifyDebit = rootUrl+"index.php/yeepay/getVerifyDebit" ;
	//易宝支付 认证支付
	public static String verifyDebit = rootUrl+"index.php/yeepay/verifyDebit" ;
	/**
	 * This route sends the SMS step for yeepay payments through sendSMSPay.
	 */
	public static String getMsgPay = rootUrl+"index.php/yeepay/sendSMSPay" ;

	
	// 用户统计
	public static String getUserIncome = rootUrl+"index.php/User/userIncome" ;
	/**
	 * Both this route and getUserIncome above belong to the User controller.
	 */
	public static String getCaseChannel = rootUrl+"index.php/User/getCaseChannel" ;
	// 新注册模式
	public static String getRegNew = rootUrl+"index.php/User/regNew" ;
	// 新登录模式
	public static String getloginUrlNew = rootUrl+"index.php/User/loginNew" ;
	/**
	 * xwjrClass and xwjrAdd share the xwjr prefix and differ only in their suffix.
	 */
	public static String xwjrClass = rootUrl+"index.php/User/xwjrClass" ;
	public static String xwjrAdd = rootUrl+"index.php/User/xwjrAdd" ;
	
	
	
	
}
