/*
 * Plain value holder with one boolean flag and many String fields. Each field has a getter that
 * returns the stored reference and a setter that overwrites it, with no validation, conversion or
 * cross-field logic. Until a setter runs, the Strings read as null and the flag as false, so
 * callers must handle unset values. Fields are independent of each other, so the order of set
 * calls never matters.
 */
package com.br.bravotec.util;

public class SharepreferenceSetting {
	/**
	 * zid through webaddress are declared together here, but their accessors appear further down
	 * the class, after unrelated fields.
	 */
	private String zid;
	private String uid;
	private String tname;
	private String tel;
	private String type;
	private String sitename;
	private String webaddress;

	/**
	 * The accessors for link sit below unfinish rather than next to this declaration.
	 */
	private String link;

	/**
	 * This is the only primitive field, so it starts as false rather than null: gethaschecktoken
	 * returns false until sethaschecktoken(true) is called.
	 */
	private boolean haschecktoken;
	public boolean gethaschecktoken() {
		return haschecktoken;
	}

	public void sethaschecktoken(boolean haschecktoken) {
		this.haschecktoken = haschecktoken;
	}
	
	/**
	 * This is a different field from bancardup further down, and the two names are spelled
	 * differently, so callers must use each accessor exactly as written.
	 */
	private String bankcarddown;
	public String getbankcarddown() {
		return bankcarddown;
	}

	public void setbankcarddown(String bankcarddown) {
		this.bankcarddown = bankcarddown;
	}
	
	private String video;
	public String getvideo() {
		return video;
	}

	public void setvideo(String video) {
		this.video = video;
	}
	
	private String companytel;

	public String getcompanytel() {
		return companytel;
	}

	public void setcompanytel(String companytel) {
		this.companytel = companytel;
	}
	private String islocalshoppic;

	public String getislocalshoppic() {
		return islocalshoppic;
	}

	public void setislocalshoppic(String islocalshoppic) {
		this.islocalshoppic = islocalshoppic;
	}
	/**
	 * The field name itself begins with get, so its getter is getgetcase_total. It holds a value
	 * separate from the getcase field below.
	 */
	private String getcase_total;

	public String getgetcase_total() {
		return getcase_total;
	}

	public void setgetcase_total(String getcase_total) {
		this.getcase_total = getcase_total;
	}
	private String unfinish;

	public String getunfinish() {
		return unfinish;
	}

	public void setunfinish(String unfinish) {
		this.unfinish = unfinish;
	}



	public String getlink() {
		return link;
	}

	public void setlink(String link) {
		this.link = link;
	}

	/**
	 * The field is isopen, but its accessors are spelled getisOPen and setisOPen with mixed case,
	 * and callers must use that spelling.
	 */
	private String isopen;

	public String getisOPen() {
		return isopen;
	}

	public void setisOPen(String isOPen) {
		this.isopen = isOPen;
	}

	/**
	 * Held as a String, not a number, so callers must parse it themselves if they need to do
	 * arithmetic.
	 */
	private String feilv;

	public String getfeilv() {
		return feilv;
	}

	public void setfeilv(String feilv) {
		this.feilv = feilv;
	}

	private String title;

	public String gettitle() {
		return title;
	}

	public void settitle(String title) {
		this.title = title;
	}

	private String content;

	public String getcontent() {
		return content;
	}

	public void setcontent(String content) {
		this.content = content;
	}

	private String agreement;

	public String getagreement() {
		return agreement;
	}

	public void setagreement(String agreement) {
		this.agreement = agreement;
	}

	private String forbit;

	public String getforbit() {
		return forbit;
	}

	public void setforbit(String forbit) {
		this.forbit = forbit;
	}

	private String qq;

	public String getqq() {
		return qq;
	}

	public void setqq(String qq) {
		this.qq = qq;
	}

	public String getsitename() {
		return sitename;
	}

	public void setsitename(String sitename) {
		this.sitename = sitename;
	}

	public String getwebaddress() {
		return webaddress;
	}

	public void setwebaddress(String webaddress) {
		this.webaddress = webaddress;
	}

	private String address;

	public String getaddress() {
		return address;
	}

	public void setaddress(String address) {
		this.address = address;
	}

	public String gettel() {
		return tel;
	}

	public void settel(String tel) {
		this.tel = tel;
	}

	/**
	 * The value is stored and returned exactly as given; this class applies no hashing or masking.
	 */
	private String pwd;

	public String getpwd() {
		return pwd;
	}

	public void setpwd(String pwd) {
		this.pwd = pwd;
	}

	public String getuid() {
		return uid;
	}

	public void setuid(String uid) {
		this.uid = uid;
	}

	public String gettype() {
		return type;
	}

	public void settype(String type) {
		this.type = type;
	}

	/**
	 * acase, lcase and ucase are three independent fields despite their similar names, so setting
	 * one leaves the other two unchanged.
	 */
	private String acase;

	public String getacase() {
		return acase;
	}

	public void setacase(String acase) {
		this.acase = acase;
	}

	private String backgroundpic;

	public String getbackgroundpic() {
		return backgroundpic;
	}

	public void setbackgroundpic(String backgroundpic) {
		this.backgroundpic = backgroundpic;
	}

	private String bancardup;

	public String getbancardup() {
		return bancardup;
	}

	public void setbancardup(String bancardup) {
		this.bancardup = bancardup;
	}

	private String bankaddress;

	public String getbankaddress() {
		return bankaddress;
	}

	public void setbankaddress(String bankaddress) {
		this.bankaddress = bankaddress;
	}

	private String banksource;

	public String getbanksource() {
		return banksource;
	}

	public void setbanksource(String banksource) {
		this.banksource = banksource;
	}

	/**
	 * This field is independent of getcase_total above, and updating one does not touch the other.
	 */
	private String getcase;

	public String getgetcase() {
		return getcase;
	}

	public void setgetcase(String getcase) {
		this.getcase = getcase;
	}

	private String headpic;

	public String getheadpic() {
		return headpic;
	}

	public void setheadpic(String headpic) {
		this.headpic = headpic;
	}

	private String idcarddown;

	public String getidcarddown() {
		return idcarddown;
	}

	public void setidcarddown(String idcarddown) {
		this.idcarddown = idcarddown;
	}

	private String idcardup;

	public String getidcardup() {
		return idcardup;
	}

	public void setidcardup(String idcardup) {
		this.idcardup = idcardup;
	}

	private String is_examine;

	public String getis_examine() {
		return is_examine;
	}

	public void setis_examine(String is_examine) {
		this.is_examine = is_examine;
	}

	private String lcase;

	public String getlcase() {
		return lcase;
	}

	public void setlcase(String lcase) {
		this.lcase = lcase;
	}

	private String myshoppic;

	public String getmyshoppic() {
		return myshoppic;
	}

	public void setmyshoppic(String myshoppic) {
		this.myshoppic = myshoppic;
	}

	private String myshopbgpic;

	public String getmyshopbgpic() {
		return myshopbgpic;
	}

	public void setmyshopbgpic(String myshopbgpic) {
		this.myshopbgpic = myshopbgpic;
	}

	private String myweixin;

	public String getmyweixin() {
		return myweixin;
	}

	public void setmyweixin(String myweixin) {
		this.myweixin = myweixin;
	}

	private String ucase;

	public String getucase() {
		return ucase;
	}

	public void setucase(String ucase) {
		this.ucase = ucase;
	}

	public String getzid() {
		return zid;
	}

	public void setzid(String zid) {
		this.zid = zid;
	}

	
	private String myshop;

	public String getmyshop() {
		return myshop;
	}

	public void setmyshop(String myshop) {
		this.myshop = myshop;
	}

	
	public String gettname() {
		return tname;
	}

	public void settname(String tname) {
		this.tname = tname;
	}

	/**
	 * Kept as a String, so leading zeros and any non-digit characters survive unchanged.
	 */
	private String idcardnum;

	public String getidcardnum() {
		return idcardnum;
	}

	public void setidcardnum(String idcardnum) {
		this.idcardnum = idcardnum;
	}

	/**
	 * Like idcardnum, this is stored as text rather than as a numeric type, so no digits are lost
	 * to number conversion.
	 */
	private String banknum;

	public String getbanknum() {
		return banknum;
	}

	public void setbanknum(String banknum) {
		this.banknum = banknum;
	}
}
