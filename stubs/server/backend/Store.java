// Stand-in for the platform's server (backend): its in-memory state; reset() restores it to seed.json.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static backend.BackendServer.ROOT;
import static backend.BackendServer.fail;
import static backend.BackendServer.obj;

class Store {

	/** A registered user: login data, the profile the app reads, cards, balances and records. */
	static class Account {
		String id, mobile, password, inviter, lfid = "1";
		long addtime;
		JsonObject profile;
		final List<JsonObject> cards = new ArrayList<JsonObject>();
		final List<JsonObject> cash = new ArrayList<JsonObject>();
		final List<JsonObject> bills = new ArrayList<JsonObject>();
		final List<JsonObject> profits = new ArrayList<JsonObject>();
		final List<JsonObject> msgs = new ArrayList<JsonObject>();
		final Map<String, BigDecimal> bal = new HashMap<String, BigDecimal>();
		final Map<String, BigDecimal> total = new HashMap<String, BigDecimal>();
	}

	private final File seedFile;
	JsonObject seed;
	final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	final Map<String, Account> tokens = new HashMap<String, Account>();
	final Map<String, JsonObject> orders = new LinkedHashMap<String, JsonObject>();
	final Map<String, JsonObject> shopOrders = new LinkedHashMap<String, JsonObject>();
	final Map<String, String> codes = new HashMap<String, String>();
	final Map<String, byte[]> files = new HashMap<String, byte[]>();
	final Map<String, String> bound = new HashMap<String, String>();
	final List<JsonObject> feedback = new ArrayList<JsonObject>();
	final List<JsonObject> loans = new ArrayList<JsonObject>();
	/** Whether the acquirer behind the card pay routes pays; it refuses unless a test lets it pay. */
	boolean acquirerPays;
	private final Random random = new Random();
	private int seq;

	Store(File seedFile) {
		this.seedFile = seedFile;
		reset();
	}

	void reset() {
		try {
			seed = JsonParser.parseString(new String(Files.readAllBytes(seedFile.toPath()), BackendServer.UTF8)).getAsJsonObject();
		} catch (IOException e) {
			throw new IllegalStateException("backend: cannot read " + seedFile.getAbsolutePath(), e);
		}
		accounts.clear();
		tokens.clear();
		orders.clear();
		shopOrders.clear();
		codes.clear();
		files.clear();
		bound.clear();
		feedback.clear();
		loans.clear();
		acquirerPays = false;
		seq = 1000;
		for (JsonElement e : seedList("agents")) {
			JsonObject o = e.getAsJsonObject();
			Account a = register(o.get("mobile").getAsString(), o.get("password").getAsString(), null);
			for (JsonElement so : o.getAsJsonArray("shop_orders")) {
				so.getAsJsonObject().addProperty("usid", a.id);
				shopOrders.put(so.getAsJsonObject().get("sn").getAsString(), so.getAsJsonObject());
			}
		}
	}

	JsonArray seedList(String name) {
		return seed.getAsJsonArray(name);
	}

	Account account(String mobile) {
		Account a = accounts.get(mobile);
		if (a == null) {
			throw fail("该手机号未注册");
		}
		return a;
	}

	/** The caller, by the access_token that GetMap/Connect add to each request. */
	Account me(BackendServer.Req r) {
		Account a = tokens.get(r.get("access_token"));
		if (a == null) {
			throw new BackendServer.Fail(10002, "登录失效，请重新登录");
		}
		return a;
	}

	Account byId(String id) {
		for (Account a : accounts.values()) {
			if (a.id.equals(id)) {
				return a;
			}
		}
		throw new BackendServer.Fail(10002, "登录失效，请重新登录");
	}

	Account register(String mobile, String password, String inviter) {
		Account a = new Account();
		a.id = String.valueOf(++seq);
		a.mobile = mobile;
		a.password = password;
		a.inviter = inviter;
		a.addtime = System.currentTimeMillis() / 1000;
		a.profile = seed.getAsJsonObject("new_profile").deepCopy();
		accounts.put(mobile, a);
		message(a, "注册成功", "欢迎加入，完善实名资料后即可收款。");
		return a;
	}

	String login(Account a) {
		String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
		tokens.put(token, a);
		return token;
	}

	/** Texts a 6-digit code to a mobile: kept for the check, printed as the SMS log. */
	String text(String mobile) {
		if (!mobile.matches("1\\d{10}")) {
			throw fail("请输入正确的手机号码");
		}
		String code = String.valueOf(100000 + random.nextInt(900000));
		codes.put(mobile, code);
		System.out.println("[backend] SMS to " + mobile + ": 验证码 " + code);
		return code;
	}

	void checkCode(String mobile, String code) {
		if (code.isEmpty() || !code.equals(codes.get(mobile))) {
			throw fail("验证码错误");
		}
	}

	void message(Account a, String title, String content) {
		a.msgs.add(0, obj("id", "m" + (++seq), "title", title, "content", content, "type", 2, "no_id", 0, "addtime", now(),
				"read", false, "select", false));
	}

	JsonObject level(String lfid) {
		for (JsonElement e : seedList("levels")) {
			if (e.getAsJsonObject().get("id").getAsString().equals(lfid)) {
				return e.getAsJsonObject();
			}
		}
		throw fail("等级不存在");
	}

	int levelIndex(String lfid) {
		return Integer.parseInt(level(lfid).get("level").getAsString()) - 1;
	}

	JsonObject channel(String ptid) {
		for (JsonElement e : seedList("channels")) {
			if (e.getAsJsonObject().get("ptid").getAsString().equals(ptid)) {
				return e.getAsJsonObject();
			}
		}
		throw fail("支付通道不存在");
	}

	/** A channel's rate per cash type at a level: the fee_rateInfo / Ct_info shape. */
	JsonArray rates(JsonObject ch, String lfid) {
		JsonArray out = new JsonArray();
		String rate = ch.getAsJsonArray("fees").get(levelIndex(lfid)).getAsString();
		for (JsonElement e : seedList("cash_types")) {
			JsonObject ct = e.getAsJsonObject();
			out.add(obj("ptid", ch.get("ptid"), "pt_name", ch.get("pt_name"), "ctid", ct.get("ctid"), "ct_name", ct.get("ct_name"),
					"fee_rate", rate, "fee_static", ct.get("fee")));
		}
		return out;
	}

	JsonObject splitRate() {
		JsonObject f = seed.getAsJsonObject("split_fee").deepCopy();
		f.addProperty("ptid", "-1");
		f.addProperty("pt_name", "分润");
		return f;
	}

	/** The profile as the app reads it, with the fields derived from the rest of the state. */
	JsonObject view(Account a) {
		JsonObject p = a.profile;
		p.addProperty("id", a.id);
		p.addProperty("mobile", a.mobile);
		p.add("level", level(a.lfid));
		p.addProperty("count", String.valueOf(children(a, true).size()));
		p.addProperty("bank_num", String.valueOf(a.cards.size()));
		p.addProperty("rank", String.valueOf(ranking().indexOf(a) + 1));
		Account in = accounts.get(a.inviter == null ? "" : a.inviter);
		p.addProperty("recommend_mobile", in == null ? "" : in.mobile);
		p.addProperty("recommend_name", in == null ? "" : in.profile.get("name").getAsString());
		return p;
	}

	JsonObject loginData(Account a, String token) {
		return obj("access_token", token, "profile", view(a), "global", seed.get("global"));
	}

	List<Account> children(Account a, boolean direct) {
		List<Account> out = new ArrayList<Account>();
		for (Account c : accounts.values()) {
			Account in = accounts.get(c.inviter == null ? "" : c.inviter);
			if (in == a || !direct && in != null && a.mobile.equals(in.inviter)) {
				out.add(c);
			}
		}
		return out;
	}

	/** Accounts ranked by direct referrals, then by settled takings; the seed's entries rank among them. */
	List<Object> ranking() {
		List<Object> all = new ArrayList<Object>();
		for (JsonElement e : seedList("ranking")) {
			all.add(e.getAsJsonObject());
		}
		all.addAll(accounts.values());
		Collections.sort(all, new Comparator<Object>() {
			@Override
			public int compare(Object x, Object y) {
				int c = rankEntry(y).get("count").getAsInt() - rankEntry(x).get("count").getAsInt();
				return c != 0 ? c : rankEntry(y).get("ftf_total").getAsBigDecimal().compareTo(rankEntry(x).get("ftf_total").getAsBigDecimal());
			}
		});
		return all;
	}

	JsonObject rankEntry(Object o) {
		if (o instanceof JsonObject) {
			return (JsonObject) o;
		}
		Account a = (Account) o;
		String name = a.profile.get("name").getAsString();
		return obj("name", name.isEmpty() ? a.mobile.substring(0, 3) + "****" + a.mobile.substring(7) : name.charAt(0) + "*",
				"lf_name", level(a.lfid).get("name"), "money", fmt(sum(a.total, "-1")), "count", String.valueOf(children(a, true).size()),
				"ftf_total", fmt(takings(a)), "img_url", a.profile.get("img_url"));
	}

	BigDecimal takings(Account a) {
		BigDecimal t = BigDecimal.ZERO;
		for (JsonElement e : seedList("channels")) {
			t = t.add(sum(a.total, e.getAsJsonObject().get("ptid").getAsString()));
		}
		return t;
	}

	void credit(Account a, String ptid, BigDecimal money) {
		a.bal.put(ptid, sum(a.bal, ptid).add(money));
		a.total.put(ptid, sum(a.total, ptid).add(money));
		String name = "-1".equals(ptid) ? "分润" : channel(ptid).get("pt_name").getAsString();
		a.bills.add(0, obj("order_sn", sn(), "addtime", now(), "type", 1, "cash_fee", "0", "fee_static", "0", "ct_name", "",
				"money", fmt(money), "remark", name + "入账", "total", fmt(sum(a.bal, ptid)), "status", "1"));
		if ("-1".equals(ptid)) {
			a.profits.add(0, obj("addtime", now(), "money", fmt(money), "us_name", "", "us_mobile", "", "lf_name", level(a.lfid).get("name"),
					"upgrade_memo", "交易分润", "upgrade_money", "0.00", "type", "3"));
		}
	}

	/** The acquirer pays an order: it is marked paid, its money settles into the card channel and the inviter's profit share is recorded under the payer. */
	void settle(Account a, JsonObject o) {
		o.addProperty("status", "1");
		o.addProperty("paytime", now());
		BigDecimal m = o.get("money").getAsBigDecimal();
		for (JsonElement e : seedList("channels")) {
			if (e.getAsJsonObject().get("need_bank_card").getAsString().equals("1")) {
				credit(a, e.getAsJsonObject().get("ptid").getAsString(), m);
				break;
			}
		}
		Account in = accounts.get(a.inviter);
		if (in != null) {
			credit(in, "-1", m.multiply(seed.get("profit_rate").getAsBigDecimal()));
			in.profits.get(0).addProperty("us_mobile", a.mobile);
			in.profits.get(0).addProperty("us_name", a.profile.get("name").getAsString());
		}
	}

	JsonObject order(Account a, String type, String typeName, BigDecimal money, String message) {
		JsonObject o = obj("sn", sn(), "usid", a.id, "type", type, "desc", typeName, "pt_name", typeName, "money", fmt(money),
				"message", message, "status", "0", "addtime", now(), "paytime", "", "p", "", "chk", "1", "verify", "0");
		orders.put(o.get("sn").getAsString(), o);
		return o;
	}

	JsonObject myOrder(Account a, String sn) {
		JsonObject o = orders.get(sn);
		if (o == null || !o.get("usid").getAsString().equals(a.id)) {
			throw fail("订单不存在");
		}
		return o;
	}

	String sn() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (++seq);
	}

	static String now() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	static BigDecimal sum(Map<String, BigDecimal> m, String k) {
		BigDecimal v = m.get(k);
		return v == null ? BigDecimal.ZERO : v;
	}

	static String fmt(BigDecimal v) {
		return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	static BigDecimal money(String s) {
		try {
			BigDecimal v = new BigDecimal(s);
			if (v.signum() > 0) {
				return v;
			}
		} catch (NumberFormatException e) {
			// falls through to the refusal
		}
		throw fail("请输入正确的金额");
	}

	/** A full URL for images the app loads as they are; uploads are kept as paths under the server root. */
	static String abs(String url) {
		return url.isEmpty() || url.startsWith("http") ? url : ROOT + url;
	}

	static String rel(String url) {
		return url.replaceFirst("^https?://[^/]+/", "");
	}

	/** Seconds since the epoch for a unix-seconds or yyyy-MM-dd field; end dates take the whole day. */
	static long time(String s, boolean end) {
		if (s.matches("\\d{9,}")) {
			return Long.parseLong(s);
		}
		try {
			return new SimpleDateFormat("yyyy-MM-dd").parse(s).getTime() / 1000 + (end ? 86399 : 0);
		} catch (ParseException e) {
			return end ? Long.MAX_VALUE : 0;
		}
	}

	static List<JsonObject> between(List<JsonObject> l, BackendServer.Req r) {
		long from = time(r.get("starttime"), false), to = time(r.get("endtime"), true);
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject o : l) {
			long t = o.get("addtime").getAsLong();
			if (t >= from && t <= to) {
				out.add(o);
			}
		}
		return out;
	}

	/** Page p (from 1) of ten. */
	static JsonArray page(List<? extends JsonElement> l, String p) {
		int n = p.matches("\\d+") ? Math.max(Integer.parseInt(p), 1) : 1;
		JsonArray out = new JsonArray();
		for (int i = (n - 1) * 10; i < Math.min(l.size(), n * 10); i++) {
			out.add(l.get(i));
		}
		return out;
	}

	static JsonArray array(List<? extends JsonElement> l) {
		JsonArray out = new JsonArray();
		for (JsonElement e : l) {
			out.add(e);
		}
		return out;
	}
}
