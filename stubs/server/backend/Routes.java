// Stand-in for the platform's server (backend): the app's paths, one handler each, answering from the Store.
package backend;

import backend.BackendServer.Handler;
import backend.BackendServer.Raw;
import backend.BackendServer.Req;
import backend.Store.Account;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import static backend.BackendServer.ROOT;
import static backend.BackendServer.done;
import static backend.BackendServer.fail;
import static backend.BackendServer.obj;
import static backend.BackendServer.ok;
import static backend.Store.abs;
import static backend.Store.fmt;
import static backend.Store.money;
import static backend.Store.rel;
import static backend.Store.sum;

final class Routes {

	private static final String[] BASIC = { "name", "card_no", "bank", "bank_name", "bank_no", "bank_address", "bank_mobile" };
	private static final String[] PHOTOS = { "card_front", "card_back", "cardbank_hand", "bank_front", "bank_back", "card_hand", "bank_hand" };

	private Routes() {
	}

	static void register(BackendServer s, final Store st) {

		// ---- accounts ----
		s.on("index.php/User/sendSms", new Handler() {
			@Override
			public Object handle(Req r) {
				if (st.accounts.containsKey(r.get("mobile"))) {
					throw fail("该手机号已注册");
				}
				st.text(r.get("mobile"));
				return done("验证码已发送");
			}
		});
		s.on("index.php/User/resetPasswordSms", new Handler() {
			@Override
			public Object handle(Req r) {
				st.text(st.account(r.get("mobile")).mobile);
				return done("验证码已发送");
			}
		});
		s.on("index.php/User/register", new Handler() {
			@Override
			public Object handle(Req r) {
				String m = r.get("mobile"), inv = r.get("invite_mobile");
				if (!m.matches("1\\d{10}")) {
					throw fail("请输入正确的手机号码");
				}
				if (st.accounts.containsKey(m)) {
					throw fail("该手机号已注册");
				}
				password(r.get("password"));
				st.checkCode(m, r.get("code"));
				if (!inv.isEmpty() && !st.accounts.containsKey(inv)) {
					throw fail("推荐人手机号未注册");
				}
				st.register(m, r.get("password"), inv.isEmpty() ? null : inv);
				if (!inv.isEmpty()) {
					st.message(st.account(inv), "新增推荐用户", "您推荐的用户 " + m + " 已注册成功。");
				}
				return done("注册成功");
			}
		});
		s.on("index.php/User/resetPassword", new Handler() {
			@Override
			public Object handle(Req r) {
				Account a = st.account(r.get("mobile"));
				password(r.get("password"));
				st.checkCode(a.mobile, r.get("code"));
				a.password = r.get("password");
				return done("密码修改成功");
			}
		});
		s.on("index.php/User/login", new Handler() {
			@Override
			public Object handle(Req r) {
				Account a = st.account(r.get("mobile"));
				if (!a.password.equals(r.get("password"))) {
					throw fail("密码错误");
				}
				return ok(st.loginData(a, st.login(a)));
			}
		});
		// Real-name data by type: 1 basic, 2 photos, 3 video, 4 risk pact or second video, 5 head photo,
		// 6 WeChat QR; no type (RealNameActivity) carries basic, photos and video at once.
		s.on("index.php/User/improveInformation", new Handler() {
			@Override
			public Object handle(Req r) {
				Account a = st.me(r);
				JsonObject p = a.profile, sd = p.getAsJsonObject("status_data"), af = p.getAsJsonObject("auth_file");
				String type = r.get("type");
				boolean all = type.isEmpty();
				if (type.equals("1") || all && r.p.containsKey("name")) {
					if (r.get("name").isEmpty() || !r.get("card_no").matches("\\d{15}|\\d{17}[\\dXx]")) {
						throw fail("请填写正确的姓名和身份证号");
					}
					if (r.get("bank_no").isEmpty()) {
						throw fail("请填写结算银行卡号");
					}
					for (String k : BASIC) {
						if (r.p.containsKey(k)) {
							p.addProperty(k, r.get(k));
						}
					}
					sd.addProperty("info", 1);
					if (p.get("status").getAsString().equals("2")) {
						p.addProperty("taste_status", "1");
						p.addProperty("open_taste", "1");
					}
				}
				if (type.equals("2") || all && r.p.containsKey("card_front")) {
					if (r.get("card_front").isEmpty()) {
						throw fail("请上传身份证正面照片");
					}
					for (String k : PHOTOS) {
						if (r.p.containsKey(k)) {
							af.addProperty(k, rel(r.get(k)));
						}
					}
					String ut = r.get("user_type");
					if (!ut.isEmpty()) {
						p.addProperty("user_type", ut.equals("3") || ut.equals("4") ? "3" : "1");
					}
					sd.addProperty("img", 1);
					if (sd.get("info").getAsInt() == 1) {
						p.addProperty("status", "0");
						st.message(a, "资料已提交", "您的实名资料已提交，请耐心等待审核。");
					}
				}
				if (type.equals("3") || all && r.p.containsKey("video")) {
					af.addProperty("video", rel(need(r, "video", "请先上传视频")));
				}
				if (type.equals("4")) {
					if (r.p.containsKey("risk_pact")) {
						af.addProperty("risk_pact", abs(need(r, "risk_pact", "请上传风险承诺书照片")));
						sd.addProperty("risk_pact", 1);
					} else {
						af.addProperty("video_ag", rel(need(r, "video_ag", "请先上传视频")));
						af.addProperty("verify_add", r.get("verify_add"));
					}
				}
				if (type.equals("5")) {
					p.addProperty("headpic", abs(need(r, "head_photo", "请上传头像")));
					p.addProperty("img_url", p.get("headpic").getAsString());
				}
				if (type.equals("6")) {
					p.addProperty("wx_qrcode", abs(need(r, "wx_qrcode", "请上传微信二维码")));
				}
				JsonObject d = st.loginData(a, r.get("access_token"));
				d.add("user_profile", d.get("profile"));
				d.add("headpic", p.get("headpic"));
				d.add("wx_qrcode", p.get("wx_qrcode"));
				return ok(d);
			}
		});
		// Profile edits; the reply's data is the profile, which holds privacy, nickname, alipay_data and mmcard.
		s.on("index.php/User/modify", new Handler() {
			@Override
			public Object handle(Req r) {
				Account a = st.me(r);
				JsonObject p = a.profile;
				switch (r.get("type")) {
				case "privacy":
					p.addProperty("privacy", r.get("privacy").equals("0") ? "0" : "1");
					break;
				case "nickname":
					p.addProperty("nickname", need(r, "nickname", "请输入昵称"));
					break;
				case "alipay":
					JsonObject app = p.getAsJsonObject("alipay_data").getAsJsonObject("app");
					app.addProperty("mer_name", need(r, "mer_name", "请填写商户名称"));
					app.addProperty("mer_addr", need(r, "mer_addr", "请填写商户地址"));
					app.addProperty("ser_phone", need(r, "ser_phone", "请填写客服电话"));
					app.addProperty("category", r.get("category_desc"));
					app.addProperty("status", "0");
					break;
				case "mmcard":
					JsonObject mm = p.getAsJsonObject("mmcard");
					if (mm.get("mm_status").getAsString().equals("0")) {
						throw fail("请先绑定MM卡");
					}
					JsonObject mp = mm.getAsJsonObject("mm_profile");
					mp.addProperty("mer_name", need(r, "mer_name", "请填写商户名称"));
					mp.addProperty("mer_addr", need(r, "mer_addr", "请填写商户地址"));
					mp.addProperty("ser_phone", need(r, "ser_phone", "请填写客服电话"));
					mp.addProperty("mer_img", abs(r.get("mer_img")));
					mp.addProperty("category_desc", r.get("category_desc"));
					mm.addProperty("mm_status", "2");
					break;
				default:
					throw fail("参数错误");
				}
				return ok(st.view(a));
			}
		});
		s.on("index.php/User/uploadFile", new Handler() {
			@Override
			public Object handle(Req r) {
				Account a = st.me(r);
				byte[] f = r.files.get("file");
				if (f == null || f.length == 0) {
					throw fail("上传的文件为空");
				}
				String name = r.names.get("file").toLowerCase();
				String path = "uploads/" + a.id + "/" + st.sn() + (name.matches(".*\\.\\w{1,5}") ? name.substring(name.lastIndexOf('.')) : "");
				st.files.put(path, f);
				return ok(obj("url", path));
			}
		});
		s.on("uploads", new Handler() {
			@Override
			public Object handle(Req r) {
				byte[] b = st.files.get(r.key);
				String ext = r.key.substring(r.key.lastIndexOf('.') + 1);
				String type = ext.equals("png") ? "image/png" : ext.matches("jpe?g") ? "image/jpeg" : ext.equals("mp4") ? "video/mp4" : "application/octet-stream";
				return b == null ? new Raw(404, "text/plain", "not found".getBytes()) : new Raw(200, type, b);
			}
		});
		s.on("index.php/User/feedback", new Handler() {
			@Override
			public Object handle(Req r) {
				Account a = st.me(r);
				st.feedback.add(obj("usid", a.id, "content", need(r, "content", "请输入反馈内容"), "name", r.get("name"), "mobile", r.get("mobile"), "addtime", Store.now()));
				System.out.println("[backend] feedback from " + a.mobile + ": " + r.get("content"));
				return done("感谢您的反馈");
			}
		});
		s.on("index.php/User/account", new Handler() {
			@Override
			public Object handle(Req r) {
				Account a = st.me(r);
				JsonArray pay = new JsonArray();
				for (JsonElement e : st.seedList("channels")) {
					JsonObject ch = e.getAsJsonObject();
					pay.add(paytype(a, ch.get("ptid").getAsString(), ch.get("pt_name").getAsString(), st.rates(ch, a.lfid)));
				}
				JsonArray split = new JsonArray();
				split.add(st.splitRate());
				pay.add(paytype(a, "-1", "分润", split));
				return ok(obj("total", obj("id", a.id, "usid", a.id, "shop_total", "0.00", "ftf_total", fmt(st.takings(a)),
						"split_total", fmt(sum(a.total, "-1")), "split_usable", fmt(sum(a.bal, "-1")),
						"commission_total", fmt(sum(a.total, "comm")), "commission_usable", fmt(sum(a.bal, "comm"))), "paytype", pay));
			}
		});
		s.on("index.php/User/tasteLimit", new Handler() {
			@Override
			public Object handle(Req r) {
				Account a = st.me(r);
				BigDecimal m = money(r.get("money"));
				String status = a.profile.get("status").getAsString();
				if (status.equals("2") && a.profile.get("taste_status").getAsString().equals("1")) {
					String limit = st.seed.get("taste_limit").getAsString();
					if (m.compareTo(new BigDecimal(limit)) > 0) {
						throw fail("体验用户单笔收款不能超过" + limit + "元，完善实名资料后可提高额度");
					}
				} else if (!status.equals("1")) {
					throw fail("请先完善实名资料");
				}
				return done("可以收款");
			}
		});
		s.on("index.php/User/upgrade", new Handler() {
			@Override
			public Object handle(Req r) {
				Account a = st.me(r);
				JsonObject to = st.level(r.get("lfid"));
				if (to.get("is_update").getAsInt() != 1 || st.levelIndex(r.get("lfid")) <= st.levelIndex(a.lfid)) {
					throw fail("只能升级到更高的等级");
				}
				if (a.profile.get("taste_status").getAsString().equals("1") && a.profile.get("status").getAsString().equals("2")) {
					throw fail("您现在为体验用户，无法付费升级");
				}
				JsonObject o = st.order(a, "3", "付费升级", money(to.get("fee_upgrade").getAsString()), "升级为" + to.get("name").getAsString());
				o.addProperty("lfid", r.get("lfid"));
				return ok(obj("sn", o.get("sn")));
			}
		});
		// Referred users: direct ones name this account as inviter, indirect ones were invited by a direct one.
		s.on("index.php/User/childInfoList", new Handler() {
			@Override
			public Object handle(Req r) {
				Account a = st.me(r);
				String lfid = r.get("lfid"), status = r.get("status"), name = r.get("name"), mobile = r.get("mobile");
				List<JsonObject> l = new ArrayList<JsonObject>();
				for (Account c : st.children(a, false)) {
					String cs = c.profile.get("status").getAsString(), cn = c.profile.get("name").getAsString();
					if ((lfid.isEmpty() || lfid.equals(c.lfid)) && (status.isEmpty() || status.equals("88") || status.equals(cs))
							&& cn.contains(name) && c.mobile.contains(mobile)) {
						l.add(obj("name", cn, "mobile", c.mobile, "status", statusName(cs), "lfid", c.lfid, "addtime", String.valueOf(c.addtime)));
					}
				}
				return ok(obj("count", String.valueOf(l.size()), "list", Store.page(l, r.get("p"))));
			}
		});
		s.on("index.php/User/childLevelsCount", new Handler() {
			@Override
			public Object handle(Req r) {
				Account a = st.me(r);
				List<Account> direct = st.children(a, true), all = st.children(a, false);
				BigDecimal takings = BigDecimal.ZERO;
				for (Account c : all) {
					takings = takings.add(st.takings(c));
				}
				JsonArray l = new JsonArray();
				for (JsonElement e : st.seedList("levels")) {
					JsonObject lv = e.getAsJsonObject();
					int d = 0, n = 0;
					for (Account c : all) {
						if (c.lfid.equals(lv.get("id").getAsString())) {
							n++;
							d += direct.contains(c) ? 1 : 0;
						}
					}
					l.add(obj("level", lv.get("level"), "direct_count", String.valueOf(d), "indirect_count", String.valueOf(n - d), "lfid", lv.get("id"),
							"lf_name", lv.get("name"), "count", String.valueOf(n)));
				}
				return ok(obj("total", String.valueOf(all.size()), "allNum", String.valueOf(all.size()), "ftf_total", fmt(takings), "list", l));
			}
		});
		s.on("index.php/User/xwjrClass", list(st, "xwjr"));
		s.on("index.php/User/xwjrAdd", new Handler() {
			@Override
			public Object handle(Req r) {
				Account a = st.byId(r.get("usid"));
				need(r, "name", "请填写姓名");
				if (!r.get("tel").matches("1\\d{10}")) {
					throw fail("请输入正确的手机号码");
				}
				st.loans.add(obj("usid", a.id, "name", r.get("name"), "tel", r.get("tel"), "type", r.get("type"), "addtime", Store.now()));
				st.message(a, "申请已提交", "您的" + r.get("type") + "申请已提交，客户经理将尽快与您联系。");
				return done("申请已提交，客户经理将尽快与您联系");
			}
		});

		// ---- platform data ----
		s.on("index.php/Base/getCityList", list(st, "provinces"));
		s.on("index.php/Base/getContent", new Handler() {
			@Override
			public Object handle(Req r) {
				JsonElement text = st.seed.getAsJsonObject("contents").get(r.get("skey"));
				if (text == null) {
					throw fail("内容不存在");
				}
				return ok(obj("skey", r.get("skey"), "svalue", text));
			}
		});
		s.on("index.php/Ad/getAdList", new Handler() {
			@Override
			public Object handle(Req r) {
				JsonArray l = new JsonArray();
				for (JsonElement e : st.seedList("ads")) {
					if (r.get("class").isEmpty() || e.getAsJsonObject().get("class").getAsString().equals(r.get("class"))) {
						l.add(e);
					}
				}
				return ok(obj("list", l));
			}
		});
		s.on("index.php/User/getProject", list(st, "projects"));
		s.on("index.php/Release/update", new Handler() {
			@Override
			public Object handle(Req r) {
				JsonObject v = st.seed.getAsJsonObject("version");
				int mine = r.get("version_code").matches("\\d+") ? Integer.parseInt(r.get("version_code")) : 0;
				String is = mine >= v.get("code").getAsInt() ? "0" : mine < v.get("force_below").getAsInt() ? "2" : "1";
				return ok(obj("is_update", is, "version_desc", v.get("desc"), "down_url", v.get("down_url")));
			}
		});
		s.on("index.php/Merchant/cooperation", new Handler() {
			@Override
			public Object handle(Req r) {
				return ok(st.seed.get("cooperation"));
			}
		});
		s.on("index.php/Alipay/getCategory", list(st, "categories"));

		// ---- levels and rankings ----
		s.on("index.php/Level/levelFee", new Handler() {
			@Override
			public Object handle(Req r) {
				st.me(r);
				return ok(obj("list", st.seedList("levels")));
			}
		});
		s.on("index.php/Level/searchLevelFee", new Handler() {
			@Override
			public Object handle(Req r) {
				JsonArray l = new JsonArray();
				for (JsonElement e : st.seedList("channels")) {
					l.addAll(st.rates(e.getAsJsonObject(), r.get("lfid")));
				}
				return ok(obj("list", l));
			}
		});
		s.on("index.php/Level/getUpInfo", new Handler() {
			@Override
			public Object handle(Req r) {
				JsonArray l = new JsonArray();
				for (JsonElement e : st.seedList("channels")) {
					JsonObject ch = e.getAsJsonObject().deepCopy();
					ch.add("ct_info", st.rates(e.getAsJsonObject(), r.get("lfid")));
					ch.remove("fees");
					l.add(ch);
				}
				return ok(obj("list", obj("pt_info", l)));
			}
		});
		s.on("index.php/User/getRank", new Handler() {
			@Override
			public Object handle(Req r) {
				Account a = st.me(r);
				List<Object> all = st.ranking();
				JsonArray top = new JsonArray();
				for (int i = 0; i < Math.min(10, all.size()); i++) {
					top.add(st.rankEntry(all.get(i)));
				}
				JsonObject mine = st.rankEntry(a);
				return ok(obj("rank", String.valueOf(all.indexOf(a) + 1), "rank_money", mine.get("money"), "count", mine.get("count"),
						"ftf_total", mine.get("ftf_total"), "rank_user", top));
			}
		});

		// ---- bank cards ----
		s.on("index.php/Bank/getBank", new Handler() {
			@Override
			public Object handle(Req r) {
				JsonArray l = new JsonArray();
				for (JsonElement e : st.seedList("banks")) {
					l.add(obj("name", e.getAsJsonObject().get("name")));
				}
				return ok(obj("list", l));
			}
		});
		Handler bankList = new Handler() {
			@Override
			public Object handle(Req r) {
				JsonArray l = new JsonArray();
				for (JsonElement e : st.seedList("banks")) {
					l.add(obj("num", e.getAsJsonObject().get("num"), "name", e.getAsJsonObject().get("name")));
				}
				return ok(obj("list", l));
			}
		};
		s.on("index.php/Bank/bankList", bankList);
		s.on("index.php/Bank/bankListNew", bankList);
		s.on("index.php/Bank/bankListJuhefu", bankList);
		s.on("index.php/Bank/getBankType", new Handler() {
			@Override
			public Object handle(Req r) {
				String no = r.get("credit_no");
				for (JsonElement e : st.seedList("banks")) {
					JsonObject bins = e.getAsJsonObject().getAsJsonObject("bins");
					if (no.matches("\\d{12,19}") && bins.has(no.substring(0, 6))) {
						return ok(obj("bank", e.getAsJsonObject().get("name"), "card", bins.get(no.substring(0, 6))));
					}
				}
				throw fail("无法识别该卡号所属银行，请核对卡号");
			}
		});
		s.on("index.php/Bank/identify", new Handler() {
			@Override
			public Object handle(Req r) {
				addCard(st.me(r), r, "");
				return done("银行卡绑定成功");
			}
		});
		s.on("index.php/Bank/addBankSendCode", new Handler() {
			@Override
			public Object handle(Req r) {
				st.text(r.get("mobile"));
				return done("验证码已发送");
			}
		});
		s.on("index.php/Bank/addBank", new Handler() {
			@Override
			public Object handle(Req r) {
				Account a = st.me(r);
				st.checkCode(r.get("mobile"), r.get("code"));
				addCard(a, r, need(r, "validDate", "请填写信用卡有效期"));
				return done("银行卡绑定成功");
			}
		});
		s.on("index.php/Bank/getUserBank", new Handler() {
			@Override
			public Object handle(Req r) {
				return ok(obj("list", Store.array(st.me(r).cards)));
			}
		});
		s.on("index.php/Bank/delBank", new Handler() {
			@Override
			public Object handle(Req r) {
				Account a = st.me(r);
				for (JsonObject c : a.cards) {
					if (c.get("id").getAsString().equals(r.get("id"))) {
						a.cards.remove(c);
						return done("删除成功");
					}
				}
				throw fail("银行卡不存在");
			}
		});
		s.on("index.php/Bank/searchBankAddr", new Handler() {
			@Override
			public Object handle(Req r) {
				JsonArray l = new JsonArray();
				for (JsonElement e : st.seedList("branches")) {
					JsonObject b = e.getAsJsonObject();
					if (b.get("bank").getAsString().contains(r.get("bank_type")) && b.get("name").getAsString().contains(r.get("keyword"))
							&& (r.get("provance").isEmpty() || b.get("province").getAsString().equals(r.get("provance")))
							&& (r.get("city").isEmpty() || b.get("city").getAsString().equals(r.get("city")))) {
						l.add(obj("bank_name", b.get("name"), "bank_no", b.get("no")));
					}
				}
				return ok(obj("list", l));
			}
		});

		// ---- bills and withdrawals ----
		s.on("index.php/Bill/billList", new Handler() {
			@Override
			public Object handle(Req r) {
				return ok(obj("list", Store.page(Store.between(st.me(r).bills, r), r.get("p"))));
			}
		});
		s.on("index.php/Bill/gathering", new Handler() {
			@Override
			public Object handle(Req r) {
				Account a = st.me(r);
				List<JsonObject> l = new ArrayList<JsonObject>();
				BigDecimal paid = BigDecimal.ZERO;
				for (JsonObject o : Store.between(mine(st.orders.values(), a, ""), r)) {
					l.add(obj("sn", o.get("sn"), "addtime", o.get("addtime"), "money", o.get("money"), "pt_name", o.get("pt_name"),
							"total", o.get("money"), "status", o.get("status")));
					paid = o.get("status").getAsString().equals("1") ? paid.add(o.get("money").getAsBigDecimal()) : paid;
				}
				return ok(obj("total_money", fmt(paid), "list", Store.page(l, r.get("p"))));
			}
		});
		s.on("index.php/Bill/profit", new Handler() {
			@Override
			public Object handle(Req r) {
				List<JsonObject> l = new ArrayList<JsonObject>();
				for (JsonObject o : Store.between(st.me(r).profits, r)) {
					if ((r.get("type").isEmpty() || r.get("type").equals("88") || o.get("type").getAsString().equals(r.get("type")))
							&& (r.get("search").equals("null") || o.get("us_mobile").getAsString().contains(r.get("search")))) {
						l.add(o);
					}
				}
				return ok(obj("list", Store.page(l, r.get("p"))));
			}
		});
		s.on("index.php/Bill/settlement", new Handler() {
			@Override
			public Object handle(Req r) {
				List<JsonObject> l = new ArrayList<JsonObject>();
				BigDecimal total = BigDecimal.ZERO;
				for (JsonObject c : Store.between(st.me(r).cash, r)) {
					if (r.get("type").isEmpty() || r.get("type").equals("-1") || c.get("kind").getAsString().equals(r.get("type"))) {
						l.add(c);
						total = total.add(c.get("money").getAsBigDecimal());
					}
				}
				return ok(obj("total_money", fmt(total), "list", Store.page(l, r.get("p"))));
			}
		});
		s.on("index.php/Cash/cashType", new Handler() {
			@Override
			public Object handle(Req r) {
				JsonArray l = new JsonArray();
				for (JsonElement e : st.seedList("cash_types")) {
					JsonObject ct = e.getAsJsonObject();
					l.add(obj("id", ct.get("ctid"), "name", ct.get("ct_name"), "fee", ct.get("fee")));
				}
				return ok(obj("list", l));
			}
		});
		s.on("index.php/Cash/getCash", new Handler() {
			@Override
			public Object handle(Req r) {
				Account a = st.me(r);
				for (JsonElement e : st.rates(st.channel(r.get("ptid")), a.lfid)) {
					if (e.getAsJsonObject().get("ctid").getAsString().equals(r.get("ctid"))) {
						return withdraw(st, a, r.get("ptid"), "1", e.getAsJsonObject(), money(r.get("money")));
					}
				}
				throw fail("请选择到账方式");
			}
		});
		s.on("index.php/Cash/getBalanceCash", new Handler() {
			@Override
			public Object handle(Req r) {
				return withdraw(st, st.me(r), "-1", "2", st.splitRate(), money(r.get("money")));
			}
		});
		s.on("index.php/Cash/getCommCash", new Handler() {
			@Override
			public Object handle(Req r) {
				JsonObject rate = st.splitRate();
				rate.addProperty("pt_name", "佣金");
				return withdraw(st, st.me(r), "comm", "3", rate, money(r.get("money")));
			}
		});

		// ---- orders: face-to-face ones created here (paid when the acquirer pays), shop ones from the seed ----
		s.on("index.php/Order/addFtfOrder", new Handler() {
			@Override
			public Object handle(Req r) {
				Account a = st.me(r);
				String status = a.profile.get("status").getAsString();
				if (status.equals("0")) {
					throw fail("您的资料正在审核中，请耐心等待");
				} else if (status.equals("-1")) {
					throw fail("您的账号已冻结，请联系客服");
				} else if (!status.equals("1") && !(status.equals("2") && a.profile.get("taste_status").getAsString().equals("1"))) {
					throw fail("请先完善实名资料");
				}
				return ok(obj("sn", st.order(a, "2", "收款", money(r.get("money")), r.get("message")).get("sn")));
			}
		});
		Handler detail = new Handler() {
			@Override
			public Object handle(Req r) {
				JsonObject o = st.myOrder(st.me(r), r.get("sn")).deepCopy();
				o.add("goods", new JsonArray());
				for (String k : new String[] { "name", "mobile", "province", "city", "area", "address", "weixin" }) {
					o.addProperty(k, "");
				}
				o.addProperty("logistics_fee", "0.00");
				return ok(o);
			}
		};
		s.on("index.php/Order/ftfOrderDetail", detail);
		s.on("index.php/Order/shopOrderDetail", new Handler() {
			@Override
			public Object handle(Req r) {
				JsonObject o = st.shopOrders.get(r.get("sn"));
				if (o == null || !o.get("usid").getAsString().equals(st.me(r).id)) {
					throw fail("订单不存在");
				}
				return ok(o);
			}
		});
		s.on("index.php/Order/ftfOrderList", new Handler() {
			@Override
			public Object handle(Req r) {
				return ok(obj("list", Store.page(mine(st.orders.values(), st.me(r), r.get("status")), r.get("p"))));
			}
		});
		s.on("index.php/Order/orderList", new Handler() {
			@Override
			public Object handle(Req r) {
				return ok(obj("list", Store.page(mine(st.shopOrders.values(), st.me(r), r.get("status")), r.get("p"))));
			}
		});
		s.on("index.php/Merchant/bindOrBuyScanCode", new Handler() {
			@Override
			public Object handle(Req r) {
				Account a = st.me(r);
				JsonObject mer = a.profile.getAsJsonObject("merchant");
				if (r.get("type").equals("2")) {
					return ok(obj("sn", st.order(a, "5", "商家版升级", money(mer.get("mer_money").getAsString()), "购买商户码").get("sn")));
				}
				String code = need(r, "code", "请扫描正确的二维码");
				String owner = st.bound.get(code);
				if (owner != null && !owner.equals(a.id)) {
					throw fail("该二维码已被绑定");
				}
				if (r.get("type").equals("3")) {
					a.profile.getAsJsonObject("mmcard").addProperty("mm_status", "1");
					a.profile.getAsJsonObject("mmcard").getAsJsonObject("mm_profile").addProperty("card_num", code);
				} else if (r.get("type").equals("1")) {
					mer.addProperty("mer_status", "4");
					mer.addProperty("qrcode_url", ROOT + "index.php?m=Web&a=pay&mer=" + a.id);
				} else {
					throw fail("参数错误");
				}
				st.bound.put(code, a.id);
				return ok(obj("sn", ""));
			}
		});
		s.on("index.php/Merchant/getUserScanCode", new Handler() {
			@Override
			public Object handle(Req r) {
				JsonObject mer = st.me(r).profile.getAsJsonObject("merchant");
				return ok(obj("mer_status", mer.get("mer_status"), "expand_url", mer.get("qrcode_url"), "short_url", mer.get("qrcode_url")));
			}
		});
		s.on("index.php/Merchant/updateMerchantInfo", new Handler() {
			@Override
			public Object handle(Req r) {
				JsonObject mer = st.me(r).profile.getAsJsonObject("merchant");
				JsonObject mp = mer.getAsJsonObject("mer_profile");
				mp.addProperty("mer_name", need(r, "mer_name", "请填写门店名称"));
				mp.addProperty("mer_addr", need(r, "mer_addr", "请填写门店地址"));
				mp.addProperty("mer_img", abs(need(r, "mer_img", "请上传门店照片")));
				boolean open = mer.get("mer_status").getAsString().equals("4");
				if (!open) {
					mer.addProperty("mer_status", "2");
				}
				return ok(obj("if_next_step", open ? "0" : "1"));
			}
		});

		// ---- payments: codes are texted; the acquirer behind the card routes refuses unless a test lets it pay ----
		Handler payCode = new Handler() {
			@Override
			public Object handle(Req r) {
				Account a = st.me(r);
				JsonObject o = r.get("order_sn").equals("1") ? null : unpaid(st.myOrder(a, r.get("order_sn")));
				st.text(r.get("mobile"));
				if (o != null) {
					o.addProperty("pay_mobile", r.get("mobile"));
				}
				return done("验证码已发送");
			}
		};
		for (String p : new String[] { "index.php/Pay/sendCode", "index.php/Hstpay/sendCode", "index.php/Hstpay/getSms", "index.php/Jhfpay/getSms" }) {
			s.on(p, payCode);
		}
		for (String p : new String[] { "index.php/Pay/payOrder", "index.php/Hstpay/pay", "index.php/Hstpay/submitSms", "index.php/Pay/payKong", "index.php/Pay/payFtf" }) {
			final boolean code = !p.endsWith("payKong") && !p.endsWith("payFtf");
			s.on(p, new Handler() {
				@Override
				public Object handle(Req r) {
					Account a = st.me(r);
					JsonObject o = r.get("order_sn").equals("1") ? null : unpaid(st.myOrder(a, r.get("order_sn")));
					if (code) {
						String m = r.get("mobile").isEmpty() && o != null && o.has("pay_mobile") ? o.get("pay_mobile").getAsString() : r.get("mobile");
						st.checkCode(m, r.get("code"));
					}
					if (o == null) {
						for (JsonObject c : a.cards) {
							if (c.get("credit_no").getAsString().equals(r.get("credit_no"))) {
								return done("银行卡验证成功");
							}
						}
						throw fail("订单不存在");
					}
					if (!st.acquirerPays) {
						throw fail("交易失败：发卡行拒绝交易，请更换银行卡或联系发卡行");
					}
					st.settle(a, o);
					return done("支付成功");
				}
			});
		}
		s.on("index.php/Sumapay/getBankList", new Handler() {
			@Override
			public Object handle(Req r) {
				unpaid(st.myOrder(st.me(r), r.get("order_sn")));
				JsonArray l = new JsonArray();
				for (JsonElement e : st.seedList("banks")) {
					l.add(obj("bankCode", e.getAsJsonObject().get("num"), "bankName", e.getAsJsonObject().get("name")));
				}
				return ok(obj("credit", obj("bankList", l, "bankCardType", "1")));
			}
		});
		Handler tn = new Handler() {
			@Override
			public Object handle(Req r) {
				JsonObject o = unpaid(st.myOrder(st.me(r), r.get("order_sn")));
				o.addProperty("tn", "TN" + o.get("sn").getAsString());
				return ok(obj("tn", o.get("tn")));
			}
		};
		for (String p : new String[] { "index.php/Upmp/orderNew", "index.php/Cmup/orderSdk", "index.php/Cmbc/orderNew" }) {
			s.on(p, tn);
		}
		Handler payLink = new Handler() {
			@Override
			public Object handle(Req r) {
				JsonObject o = unpaid(st.myOrder(st.me(r), r.get("order_sn")));
				if (!r.get("mobile").matches("1\\d{10}")) {
					throw fail("请输入正确的手机号码");
				}
				System.out.println("[backend] SMS to " + r.get("mobile") + ": 请支付订单 " + o.get("sn").getAsString() + " 金额 " + o.get("money").getAsString()
						+ " 元 " + ROOT + "index.php?m=Web&a=pay&sn=" + o.get("sn").getAsString());
				return done("付款短信已发送");
			}
		};
		s.on("index.php/Cmbc/sendSms", payLink);
		s.on("index.php/Cmup/orderSms", payLink);
		s.on("index.php/Weixin/pay", new Handler() {
			@Override
			public Object handle(Req r) {
				JsonObject o = unpaid(st.myOrder(st.me(r), r.get("order_sn")));
				return ok(obj("url", ROOT + "index.php?m=Web&a=pay&sn=" + o.get("sn").getAsString()));
			}
		});
		Handler qr = new Handler() {
			@Override
			public Object handle(Req r) {
				Account a = st.me(r);
				JsonObject o = unpaid(st.myOrder(a, r.get("order_sn")));
				if (a.profile.getAsJsonObject("status_data").get("mobile").getAsInt() == 0) {
					throw fail("根据监管部门要求，请先验证您的银行预留手机号");
				}
				return ok(obj("url", ROOT + "index.php?m=Web&a=qrcode&sn=" + o.get("sn").getAsString()));
			}
		};
		for (String p : new String[] { "index.php/Weixin/qrCode", "index.php/Weixin/bankWapQrCode", "index.php/Wechatpay/qrCode", "index.php/Leshuapay/qrCode" }) {
			s.on(p, qr);
		}
		s.on("index.php/Alipay/getPayUrl", new Handler() {
			@Override
			public Object handle(Req r) {
				Account a = st.me(r);
				JsonObject o = unpaid(st.myOrder(a, r.get("order_sn")));
				List<String> status = Arrays.asList("2", "0", "1", "3");
				String[] notice = { "您的支付宝商户资料未完善，请先完善资料", "您的支付宝商户资料待导入，请耐心等待", "", "您的支付宝商户资料审核不通过，请重新提交资料" };
				int i = status.indexOf(a.profile.getAsJsonObject("alipay_data").getAsJsonObject("app").get("status").getAsString());
				if (i != 2) {
					throw fail("ALIPAY" + notice[Math.max(i, 0)]);
				}
				return ok(obj("url", ROOT + "index.php?m=Web&a=qrcode&sn=" + o.get("sn").getAsString()));
			}
		});
		s.on("index.php/Leshuapay/checkMobile", new Handler() {
			@Override
			public Object handle(Req r) {
				Account a = st.me(r);
				String expected = a.profile.get("bank_mobile").getAsString();
				if (expected.isEmpty()) {
					throw fail("请先在实名资料中填写银行预留手机号");
				}
				if (!expected.equals(r.get("bank_mobile"))) {
					throw fail("预留手机号与银行登记的不一致");
				}
				a.profile.getAsJsonObject("status_data").addProperty("mobile", 1);
				return done("验证成功");
			}
		});
		s.on("index.php/Alipay/updateAccount", new Handler() {
			@Override
			public Object handle(Req r) {
				JsonObject ali = st.me(r).profile.getAsJsonObject("alipay_data");
				ali.addProperty("ali_account", need(r, "ali_account", "请输入支付宝账号"));
				ali.addProperty("ali_status", "2");
				return done("支付宝账号已提交");
			}
		});

		// ---- messages ----
		s.on("index.php/Message/pushMessage", new Handler() {
			@Override
			public Object handle(Req r) {
				JsonArray l = Store.array(st.me(r).msgs);
				for (JsonElement e : st.seedList("notices")) {
					JsonObject n = e.getAsJsonObject().deepCopy();
					n.addProperty("type", 2);
					n.addProperty("no_id", 0);
					n.addProperty("read", false);
					n.addProperty("select", false);
					l.add(n);
				}
				return ok(obj("list", l));
			}
		});
		s.on("index.php/Message/getContent", new Handler() {
			@Override
			public Object handle(Req r) {
				List<JsonElement> all = new ArrayList<JsonElement>(st.me(r).msgs);
				for (JsonElement e : st.seedList("notices")) {
					all.add(e);
				}
				for (JsonElement e : all) {
					if (e.getAsJsonObject().get("id").getAsString().equals(r.get("id"))) {
						return ok(obj("title", e.getAsJsonObject().get("title"), "content", e.getAsJsonObject().get("content")));
					}
				}
				throw fail("消息不存在");
			}
		});

		// ---- web pages the app opens in its WebViews ----
		s.on("web", new Handler() {
			@Override
			public Object handle(Req r) {
				String[] seg = r.key.replaceFirst("^(index\\.php/web|wap\\.php)/", "").split("/");
				String name = seg[0].equals("web") && seg.length > 1 ? seg[1] : seg[0];
				JsonElement title = st.seed.getAsJsonObject("pages").get(name);
				JsonObject contents = st.seed.getAsJsonObject("contents");
				JsonObject o = st.orders.get(r.get("sn"));
				String text = name.equals("lockagreement") ? contents.get("1").getAsString()
						: name.equals("regagreement") || name.equals("user_agreement") ? contents.get("2").getAsString()
								: o != null ? "订单号：" + o.get("sn").getAsString() + "　金额：￥" + o.get("money").getAsString() + "　状态："
										+ (o.get("status").getAsString().equals("1") ? "已付款" : "待付款") : "";
				if (o != null && o.get("status").getAsString().equals("0") && (name.equals("pay") || name.equals("qrcode"))) {
					// The app's web pages hand an "uppay" link's paydata (Base64 of "tn=...,...") to the UnionPay plugin.
					o.addProperty("tn", "TN" + o.get("sn").getAsString());
					text += "　<a href=\"" + ROOT + "uppay/pay?sn=" + o.get("sn").getAsString() + "&paydata=" + java.util.Base64.getEncoder()
							.encodeToString(("tn=" + o.get("tn").getAsString() + ",amt=" + o.get("money").getAsString()).getBytes(BackendServer.UTF8)) + "\">银联支付</a>";
				}
				return BackendServer.html(title == null ? "页面" : title.getAsString(), text);
			}
		});
	}

	/** Answers a seed list as data.list. */
	private static Handler list(final Store st, final String name) {
		return new Handler() {
			@Override
			public Object handle(Req r) {
				return ok(obj("list", st.seedList(name)));
			}
		};
	}

	private static String need(Req r, String k, String msg) {
		if (r.get(k).isEmpty()) {
			throw fail(msg);
		}
		return r.get(k);
	}

	private static void password(String pw) {
		if (pw.length() < 6) {
			throw fail("密码长度不能少于6位");
		}
	}

	private static String statusName(String s) {
		int i = Arrays.asList("0", "1", "2", "3").indexOf(s);
		return i < 0 ? "冻结" : new String[] { "审核中", "已认证", "未完善", "未通过" }[i];
	}

	private static JsonObject unpaid(JsonObject o) {
		if (!o.get("status").getAsString().equals("0")) {
			throw fail("该订单已支付");
		}
		return o;
	}

	/** An account's orders among all, newest first, whose status is in the comma list (all when empty). */
	private static List<JsonObject> mine(Collection<JsonObject> all, Account a, String statuses) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		List<String> want = Arrays.asList(statuses.split(","));
		for (JsonObject o : all) {
			if (o.get("usid").getAsString().equals(a.id) && (statuses.isEmpty() || want.contains(o.get("status").getAsString()))) {
				l.add(0, o);
			}
		}
		return l;
	}

	private static JsonObject paytype(Account a, String ptid, String name, JsonArray rates) {
		BigDecimal cashed = BigDecimal.ZERO;
		for (JsonObject c : a.cash) {
			cashed = c.get("ptid").getAsString().equals(ptid) ? cashed.add(c.get("money").getAsBigDecimal()) : cashed;
		}
		return obj("money", fmt(sum(a.bal, ptid)), "ptid", ptid, "pt_name", name, "cash_money", fmt(cashed), "pc_name", name, "pcid", ptid,
				"total_money", fmt(sum(a.total, ptid)), "fee_rate", rates);
	}

	/** A card in the UserbankInfo shape; the holder must be the account's real-name owner. */
	private static void addCard(Account a, Req r, String validDate) {
		JsonObject p = a.profile;
		if (p.get("name").getAsString().isEmpty()) {
			throw fail("请先完善实名资料");
		}
		if (!r.get("name").equals(p.get("name").getAsString()) || !r.get("card_no").equalsIgnoreCase(p.get("card_no").getAsString())) {
			throw fail("只能绑定本人的银行卡");
		}
		String no = r.get("credit_no");
		if (!no.matches("\\d{12,19}")) {
			throw fail("请输入正确的银行卡号");
		}
		if (!r.get("mobile").matches("1\\d{10}")) {
			throw fail("请输入正确的手机号码");
		}
		for (JsonObject c : a.cards) {
			if (c.get("credit_no").getAsString().equals(no)) {
				throw fail("该银行卡已绑定");
			}
		}
		a.cards.add(obj("id", no.substring(no.length() - 4) + a.cards.size(), "name", r.get("name"), "card_no", r.get("card_no"), "mobile", r.get("mobile"),
				"credit_type", r.get("credit_type"), "credit_no", no, "credit_year", validDate, "credit_month", "", "credit_cvv", ""));
	}

	/** Records a withdrawal from one balance (channel ptid, "-1" profit share, "comm" commission) and reduces it. */
	private static JsonObject withdraw(Store st, Account a, String key, String kind, JsonObject rate, BigDecimal m) {
		if (m.compareTo(sum(a.bal, key)) > 0) {
			throw fail("可提现余额不足");
		}
		BigDecimal fee = m.multiply(rate.get("fee_rate").getAsBigDecimal()).add(rate.get("fee_static").getAsBigDecimal());
		if (fee.compareTo(m) >= 0) {
			throw fail("提现金额不足以支付手续费");
		}
		a.bal.put(key, sum(a.bal, key).subtract(m));
		String sn = st.sn(), now = Store.now(), total = fmt(sum(a.bal, key));
		a.cash.add(0, obj("sn", sn, "ptid", key, "ctid", rate.get("ctid"), "money", fmt(m), "fee_rate", rate.get("fee_rate"), "fee_static", rate.get("fee_static"),
				"pt_name", rate.get("pt_name"), "ct_name", rate.get("ct_name"), "status", "0", "addtime", now, "dispostime", "", "total", total, "kind", kind));
		a.bills.add(0, obj("order_sn", sn, "addtime", now, "type", 2, "cash_fee", rate.get("fee_rate"), "fee_static", rate.get("fee_static"),
				"ct_name", rate.get("ct_name"), "money", "-" + fmt(m), "remark", rate.get("pt_name").getAsString() + "提现", "total", total, "status", "0"));
		st.message(a, "提现申请已提交", "您申请提现" + fmt(m) + "元，手续费" + fmt(fee) + "元，预计到账" + fmt(m.subtract(fee)) + "元。");
		return done("提现申请已提交");
	}
}
