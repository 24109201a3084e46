/*
 * Mutable profile object that joins a user's identity, bank and status fields with nested records
 * (status_data_info, User_authInfo, Level_feeInfo, MM_Card, AlipayData, Merchant). Most getters
 * return fields as stored, but seven replace a null field with a default and store it: id and
 * privacy become "1", status becomes "-1", and wx_qrcode, nickname, img_url and headpic become "".
 * Because the default is written back, calling one of these getters changes the state that
 * toString later shows, since toString reads the fields directly.
 */
package com.br.bravotec.entity;

public class User_profile {
	/**
	 * id
	 */
	private String id;
	/**
	 * 手机号
	 */
	private String mobile;
	/**
	 * 姓名
	 */
	private String name;
	/**
	 * 身份证号
	 */
	private String card_no;
	/**
	 * 银行卡号
	 */
	private String bank;
	/**
	 * 银行卡名称
	 */
	private String bank_name;
	/**
	 * 银行卡号
	 */
	private String bank_no;
	/**
	 * 开户行地址
	 */
	private String bank_address;
	/**
	 * 用户状态 （1-正式用户 0-申请中 -1-未申请）
	 */
	private String status;
	/**
	 * 商家状态 0-审核中（不能供货） 1-审核通过（可供货） -1-未申请（不可供货）
	 */
	private String status_shop;
	/**
	 * 验证状态 1-已验证 0-未验证
	 */
	private String verify_ag;
	/**
	 * 用户认证状态：
	 */
	private status_data_info status_data;
	/**
	 * 用户实名认证资料
	 */
	private User_authInfo auth_file;
	/**
	 * taste_status, user_type and open_taste have no default; their getters return null until set.
	 */
	private String taste_status;
	private String user_type;
	/**
	 * 1=有开通创客权限，2=没有
	 */
	private String open_taste;
	private String bank_mobile;
	/**
	 * 等级权益区
	 */
	private Level_feeInfo level;
	/**
	 * day_max and is_pay are held as text and returned unchanged; nothing here parses or bounds
	 * them.
	 */
	private String day_max;
	private String is_pay;
	private String headpic;
	private String rank;
	private String recommend_name;
	private String count;
	private String img_url;
	private String bank_num;
	private String recommend_mobile;
	private String rank_share_title;
	/**
	 * 昵称
	 */
	private String nickname;
	/**
	 * 服务经理
	 */
	private String wx_qrcode;
	private String privacy;
	public MM_Card getMmcard() {
		return mmcard;
	}

	public void setMmcard(MM_Card mmcard) {
		this.mmcard = mmcard;
	}

	/**
	 * mmcard is declared after its accessors; field order has no effect, and the getter returns
	 * null until set.
	 */
	private MM_Card mmcard;

	public String getPrivacy() {
		// A privacy that was never set reads as "1" and keeps that value; setPrivacy(null) resets
		// it, so the next read yields "1" again.
		if( privacy == null )
		{
			privacy = "1";
		}
		return privacy;
	}

	public void setPrivacy( String privacy ) {
		this.privacy = privacy;
	}

	public String getWx_qrcode() {
		// Same lazy pattern as privacy but with an empty string; nickname, img_url and headpic use
		// it too.
		if( wx_qrcode == null )
		{
			wx_qrcode = "";
		}
		return wx_qrcode;
	}

	public void setWx_qrcode( String wx_qrcode ) {
		this.wx_qrcode = wx_qrcode;
	}

	public String getNickname() {
		if( nickname == null )
		{
			nickname = "";
		}
		return nickname;
	}

	public void setNickname( String nickname ) {
		this.nickname = nickname;
	}

	public String getRank_share_title() {
		return rank_share_title;
	}

	public void setRank_share_title( String rank_share_title ) {
		this.rank_share_title = rank_share_title;
	}

	public String getRecommend_mobile() {
		return recommend_mobile;
	}

	public void setRecommend_mobile( String recommend_mobile ) {
		this.recommend_mobile = recommend_mobile;
	}

	public String getBank_num() {
		return bank_num;
	}

	public void setBank_num( String bank_num ) {
		this.bank_num = bank_num;
	}

	public String getImg_url() {
		if( img_url == null )
		{
			img_url = "";
		}
		return img_url;
	}

	public void setImg_url( String img_url ) {
		this.img_url = img_url;
	}

	public String getCount() {
		return count;
	}

	public void setCount( String count ) {
		this.count = count;
	}

	public String getRank() {
		return rank;
	}

	public void setRank( String rank ) {
		this.rank = rank;
	}

	public String getRecommend_name() {
		return recommend_name;
	}

	public void setRecommend_name( String recommend_name ) {
		this.recommend_name = recommend_name;
	}

	public String getHeadpic() {
		if( headpic == null )
		{
			headpic = "";
		}
		return headpic;
	}

	public void setHeadpic( String headpic ) {
		this.headpic = headpic;
	}

	public String getBank_mobile() {
		return bank_mobile;
	}

	public void setBank_mobile( String bank_mobile ) {
		this.bank_mobile = bank_mobile;
	}

	public String getOpen_taste() {
		return open_taste;
	}

	public void setOpen_taste( String open_taste ) {
		this.open_taste = open_taste;
	}

	public String getUser_type() {
		return user_type;
	}

	public void setUser_type( String user_type ) {
		this.user_type = user_type;
	}

	public String getTaste_status() {
		return taste_status;
	}

	public void setTaste_status( String taste_status ) {
		this.taste_status = taste_status;
	}

	private AlipayData alipay_data;
	public AlipayData getAlipay_data() {
		return alipay_data;
	}

	public void setAlipay_data( AlipayData alipay_data ) {
		this.alipay_data = alipay_data;
	}

	private Merchant merchant;
	
	public Merchant getMerchant() {
		return merchant;
	}

	public void setMerchant( Merchant merchant ) {
		this.merchant = merchant;
	}

	public String getIs_pay() {
		return is_pay;
	}

	public void setIs_pay( String is_pay ) {
		this.is_pay = is_pay;
	}

	public Level_feeInfo getLevel() {
		return level;
	}

	public void setLevel( Level_feeInfo level ) {
		this.level = level;
	}

	public User_authInfo getAuth_file() {
		// auth_file is returned as stored and may be null; the empty-string defaults live inside
		// User_authInfo's own getters.
		return auth_file;
	}

	public String getId() {
		// A profile whose id was never set reports "1", the same as one explicitly set to "1", so
		// getId alone cannot tell the two apart.
		if( id == null )
		{
			id = "1";
		}
		return id;
	}

	public void setId( String id ) {
		this.id = id;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile( String mobile ) {
		this.mobile = mobile;
	}

	public String getName() {
		return name;
	}

	public void setName( String name ) {
		this.name = name;
	}

	/**
	 * getCard and setCard are a second pair over card_no: setCard("x") followed by getCard_no()
	 * returns "x", and the reverse holds too.
	 */
	public String getCard() {
		return card_no;
	}

	public void setCard( String card ) {
		card_no = card;
	}

	public String getBank() {
		return bank;
	}

	public void setBank( String bank ) {
		this.bank = bank;
	}

	public String getBank_name() {
		return bank_name;
	}

	public void setBank_name( String bank_name ) {
		this.bank_name = bank_name;
	}

	public String getBank_no() {
		return bank_no;
	}

	public void setBank_no( String bank_no ) {
		this.bank_no = bank_no;
	}

	public String getBank_address() {
		return bank_address;
	}

	public void setBank_address( String bank_address ) {
		this.bank_address = bank_address;
	}

	public String getStatus() {
		// Null reads as "-1", the not-applied value from the status field comment, and that value
		// is stored.
		if( status == null )
		{
			status = "-1";
		}
		return status;
	}

	public void setStatus( String status ) {
		this.status = status;
	}

	public String getStatus_shop() {
		// Unlike status, this has no default, so an unset status_shop reads as null.
		return status_shop;
	}

	public void setStatus_shop( String status_shop ) {
		this.status_shop = status_shop;
	}

	public void setAuth_file( User_authInfo auth_file ) {
		this.auth_file = auth_file;
	}

	public status_data_info getStatus_data() {
		return status_data;
	}

	public void setStatus_data( status_data_info status_data ) {
		this.status_data = status_data;
	}

	public String getCard_no() {
		return card_no;
	}

	public void setCard_no( String card_no ) {
		this.card_no = card_no;
	}

	public String getDay_max() {
		return day_max;
	}

	public void setDay_max( String day_max ) {
		this.day_max = day_max;
	}

	public String getVerify_ag() {
		return verify_ag;
	}

	public void setVerify_ag( String verify_ag ) {
		this.verify_ag = verify_ag;
	}

	@Override
	public String toString() {
		// Reads fields directly, so a defaulted field shows null unless its getter ran first. For
		// example, a fresh profile prints id=null, but after getId() it prints id=1. privacy,
		// nickname, headpic, img_url, wx_qrcode, rank, count, mmcard, bank_mobile, bank_num,
		// recommend_name, recommend_mobile and rank_share_title are left out.
		return "User_profile [id=" + id + ", mobile=" + mobile + ", name=" + name + ", card_no=" + card_no + ", bank=" + bank + ", bank_name=" + bank_name + ", bank_no=" + bank_no + ", bank_address=" + bank_address + ", status=" + status + ", status_shop=" + status_shop + ", status_data=" + status_data + ", auth_file=" + auth_file + ", level=" + level + ", day_max=" + day_max + ", is_pay=" + is_pay + ", verify_ag=" + verify_ag + ", merchant=" + merchant + ", alipay_data=" + alipay_data + ", taste_status=" + taste_status + ", user_type=" + user_type + ", open_taste=" + open_taste + "]";
	}
	
}
