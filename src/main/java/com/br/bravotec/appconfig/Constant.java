/*
 * Holds app-wide constants: broadcast action strings, label arrays read by index, the video
 * download folder and three web page links. VEDIO_PATH and the link fields are computed once, when
 * the class first loads; the links are built from WebSiteContanst.rootUrl. The link fields are
 * non-final, so other code can reassign them.
 */
package com.br.bravotec.appconfig;

import android.os.Environment;

import com.br.bravotec.util.WebSiteContanst;

/**
 * 常量
 */
public class Constant {

	/** 推送消息列表在 SharedPreferences 中的键 */
	public static final String MESSAGE = "message";

	/** 推送消息广播 */
	public static final String MY_INCOME = "com.br.bravotec.action.MY_INCOME";
	/**
	 * All actions share the com.br.bravotec.action. prefix. A sender and its receiver must use
	 * exactly the same string.
	 */
	public static final String MY_INCOME_H = "com.br.bravotec.action.MY_INCOME_H";
	public static final String ORDER_FORM_MANAGE = "com.br.bravotec.action.ORDER_FORM_MANAGE";
	public static final String OTHER = "com.br.bravotec.action.OTHER";
	public static final String CANCLE_DOT = "com.br.bravotec.action.CANCLE_DOT";

	/** 交易类型 */
	public static final String[] Type = { "网购", "购买", "付费升级", "商家版升级" };
	/** 收款方式：0 扫码付，1 当面付 */
	public static final String[] TypePay = { "扫码付", "当面付" };
	/** 支付宝商户资料状态提示，下标：0 未完善，1 待导入，2 已开通，3 不通过 */
	public static final String[] AlipayStatus = { "您的支付宝商户资料未完善，请先完善资料",
			"您的支付宝商户资料待导入，请耐心等待", "您的支付宝商户资料已开通",
			"您的支付宝商户资料审核不通过，请重新提交资料" };

	/** 视频下载目录 */
	public static final String VEDIO_PATH = Environment.getExternalStorageDirectory().getPath()
			+ "/wsbl/Video/";

	/** 联系我们、禁售协议、注册协议页面 */
	public static String link_url = WebSiteContanst.rootUrl + "index.php/Web/contact";
	public static String lock_url = WebSiteContanst.rootUrl + "index.php/Web/lockAgreement";
	public static String re_url = WebSiteContanst.rootUrl + "index.php/Web/regAgreement";
}
