/*
 * Stand-in backend (test replacement for the app's servers): student account area - SMS code,
 * register, login session (PHPSESSID cookie), profile, avatar upload, password, orders, bids,
 * favourites, messages, feedback and exam scores.
 */
package backend;

import backend.Server.Handler;
import backend.Server.Req;
import com.google.gson.*;

import java.util.*;

import static backend.Store.*;

public class Account {
	static final String STU = "realname,username,phone,sex,province,city,area,idcode,learning,payment,apply_type,pay_time,head,town";

	static void register(Map<String, Handler> m, Store st) {
		m.put("sendmsg/sendtomsg", r -> {
			String tel = r.p("m"), type = r.p("type").isEmpty() ? "1" : r.p("type");
			if (!tel.matches("1\\d{10}")) return err("手机号码格式不正确");
			boolean known = st.find("students", "phone", tel) != null;
			if (type.equals("1") && known) return err("该手机号已注册");
			if (type.equals("2") && !known) return err("该手机号未注册");
			String code = String.format("%06d", st.rnd.nextInt(1000000));
			st.smsCodes.put(tel + "|" + type, code);
			return ok("验证码已发送", null);
		});
		m.put("base/register", r -> {
			String tel = r.p("phone"), pw = r.p("password"), code = st.smsCodes.get(tel + "|1");
			if (!tel.matches("1\\d{10}")) return err("手机号码格式不正确");
			if (pw.length() < 6) return err("密码至少6位");
			if (!pw.equals(r.p("repassword"))) return err("两次密码不一致");
			if (st.find("students", "phone", tel) != null) return err("该手机号已注册");
			if (code == null || !code.equals(r.p("verify"))) return err("验证码错误");
			st.smsCodes.remove(tel + "|1");
			JsonObject s = st.add("students", obj("id", st.nextId(), "phone", tel, "password", pw, "realname", "", "username", tel,
					"sex", "0", "province", "", "city", "", "area", "", "town", "", "idcode", "", "learning", "1", "payment", "0",
					"apply_type", "", "pay_time", "", "head", "", "unit_type", r.p("unit_type"), "device_num", r.p("device_num"),
					"referral_code", r.p("referral_code"), "reg_time", now()));
			return ok("注册成功", arr(List.of(obj("id", s(s, "id"), "phone", tel))));
		});
		m.put("base/login", r -> {
			JsonObject s = st.find("students", "phone", r.p("phone"));
			if (s == null) return err("用户不存在");
			if (!s(s, "password").equals(r.p("password"))) return err("密码错误");
			if (!r.p("unit_type").isEmpty()) s.addProperty("unit_type", r.p("unit_type"));
			if (!r.p("device_num").isEmpty()) s.addProperty("device_num", r.p("device_num"));
			r.newSid = UUID.randomUUID().toString().replace("-", "");
			st.sessions.put(r.newSid, s(s, "id"));
			return ok("登录成功", arr(List.of(pick("id,realname,head,phone,username", s))));
		});
		m.put("base/logout", r -> {
			if (r.sid != null) st.sessions.remove(r.sid);
			return ok("已退出", new JsonArray());
		});
		m.put("forgetpwd/get", r -> {
			JsonObject s = st.find("students", "phone", r.p("phone"));
			String code = st.smsCodes.get(r.p("phone") + "|2");
			if (s == null) return err("该手机号未注册");
			if (r.p("newpwd").length() < 6) return err("密码至少6位");
			if (code == null || !code.equals(r.p("verify"))) return err("验证码错误");
			st.smsCodes.remove(r.p("phone") + "|2");
			s.addProperty("password", r.p("newpwd"));
			return ok("密码已重置", new JsonArray());
		});
		m.put("changepwd/change", r -> {
			if (r.stu == null) return noLogin();
			if (!s(r.stu, "password").equals(r.p("oldpwd"))) return err("原密码错误");
			if (r.p("newpwd").length() < 6) return err("密码至少6位");
			r.stu.addProperty("password", r.p("newpwd"));
			return ok("密码修改成功", new JsonArray());
		});
		m.put("studentaccount/", r -> r.stu == null ? noLogin() : ok("", pick(STU, r.stu)));
		m.put("studentaccount/edit", r -> {
			if (r.stu == null) return noLogin();
			for (String f : "realname,username,sex,province,city,area,town,phone,idcode,apply_type,head".split(","))
				if (r.p.containsKey(f)) {
					if (f.equals("phone") && !r.p(f).equals(s(r.stu, "phone")) && st.find("students", "phone", r.p(f)) != null)
						return err("该手机号已被使用");
					r.stu.addProperty(f, r.p(f));
				}
			return ok("修改成功", new JsonArray());
		});
		m.put("base/head", r -> {   // avatar upload: multipart POST, any file field; answers the stored relative path as plain text (UpLoadUtils)
			Map<String, Object[]> parts = Media.multipart(r.contentType, r.body);
			for (Object[] p : parts.values())
				if (p[0] != null) {
					String fn = (String) p[0], ext = fn.contains(".") ? fn.substring(fn.lastIndexOf('.')).toLowerCase() : ".png";
					String key = "Uploads/head/" + st.nextId() + ext;
					st.files.put(key, (byte[]) p[1]);
					return new Server.Raw("text/plain; charset=utf-8", ("../" + key).getBytes(java.nio.charset.StandardCharsets.UTF_8), 200);
				}
			return new Server.Raw("text/plain; charset=utf-8", "没有收到文件".getBytes(java.nio.charset.StandardCharsets.UTF_8), 400);
		});
		m.put("xcfeed/feed", r -> {
			if (r.p("content").isEmpty()) return err("反馈内容不能为空");
			st.add("feedback", obj("id", st.nextId(), "student_id", r.stu == null ? "" : s(r.stu, "id"), "content", r.p("content"), "time", now()));
			return ok("感谢您的反馈", new JsonArray());
		});
		m.put("push/pushlist", r -> {
			if (r.stu == null) return noLogin();
			String id = s(r.stu, "id");
			List<JsonObject> l = st.all("pushmsgs", o -> s(o, "student_id").isEmpty() || s(o, "student_id").equals(id));
			l.sort((a, b) -> s(b, "rec_time").compareTo(s(a, "rec_time")));
			l.replaceAll(o -> pick("id,title,content,rec_time", o));
			return okList("", l, r.pi("p", 1), r.pi("pagesize", 10));
		});
		m.put("sysmessage/syslist", r -> {
			String role = r.p("role");
			List<JsonObject> l = st.all("sysmsgs", o -> role.isEmpty() || s(o, "role").equals(role) || s(o, "role").equals("0"));
			l.sort((a, b) -> s(b, "update_time").compareTo(s(a, "update_time")));
			return okList("", l, r.pi("p", 1), r.pi("pagesize", 10));
		});
		// ---- favourites ----
		m.put("collect/addfavorite", r -> {
			if (r.stu == null) return noLogin();
			String role = r.p("role"), id = r.p("role_id"), ot = otKey(r.p("order_type"));
			if (st.owner(role, id) == null) return err("收藏对象不存在");
			JsonObject f = st.favorite(s(r.stu, "id"), role, id, ot);
			if (f == null) f = st.add("favorites", obj("id", st.nextId(), "student_id", s(r.stu, "id"), "role", role, "role_id", id, "order_type", ot, "time", now()));
			return ok("收藏成功", obj("id", s(f, "id")));
		});
		m.put("collect/delfavorite", r -> {
			if (r.stu == null) return noLogin();
			JsonObject f = st.find("favorites", "id", r.p("id"));
			if (f == null || !s(f, "student_id").equals(s(r.stu, "id"))) return err("收藏不存在");
			st.remove("favorites", f);
			return ok("已取消收藏", new JsonArray());
		});
		m.put("collect/favoritelist", r -> {
			if (r.stu == null) return noLogin();
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject f : st.all("favorites", f -> s(f, "student_id").equals(s(r.stu, "id")))) {
				JsonObject it = null;
				if (otKey(s(f, "order_type")).equals("3")) it = Catalog.entityItem(st, s(f, "role"), st.owner(s(f, "role"), s(f, "role_id")), null, null, null);
				else for (JsonObject a : st.all("activities", a -> s(a, "role").equals(s(f, "role")) && s(a, "role_id").equals(s(f, "role_id"))
						&& s(a, "order_type").equals(s(f, "order_type")))) { it = Catalog.activityItem(st, a, null); break; }
				if (it != null) l.add(it);
			}
			Collections.reverse(l);
			if (l.isEmpty()) return err("暂无收藏");   // the app treats "no rows" as a failed load (toast, list cleared)
			return okList("", l, r.pi("p", 1), r.pi("pagesize", 20));
		});
		// ---- exam scores ----
		m.put("base/simulation", r -> {
			JsonObject s = st.find("students", "id", r.p("stu_id"));
			if (s == null) s = r.stu;
			if (s == null) return noLogin();
			if (num(r.p("scores"), -1) < 0) return err("成绩不正确");
			st.add("scores", obj("id", st.nextId(), "student_id", s(s, "id"), "scores", r.p("scores"), "complete", r.p("complete"),
					"subject", r.p("subject").isEmpty() ? "1" : r.p("subject"), "commit_time", now()));
			return ok("成绩已提交", new JsonArray());
		});
		m.put("base/getsimula", r -> {
			if (r.stu == null) return noLogin();
			String km = r.p("learning").isEmpty() ? "1" : r.p("learning");
			List<JsonObject> l = st.all("scores", o -> s(o, "student_id").equals(s(r.stu, "id")) && s(o, "subject").equals(km));
			l.sort((a, b) -> s(b, "commit_time").compareTo(s(a, "commit_time")));
			l.replaceAll(o -> { JsonObject x = pick("scores,commit_time,complete", o); x.addProperty("realname", s(r.stu, "realname")); return x; });
			return okList("", l, 1, 1000);
		});
		// ---- bids (学员竞价) ----
		Handler submit = r -> {
			if (r.stu == null) return noLogin();
			if (num(r.p("price"), -1) <= 0) return err("请填写正确的价格");
			if (r.p("bid_type").isEmpty()) return err("请选择竞价类型");
			JsonObject b = st.add("bids", obj("id", st.nextId(), "student_id", s(r.stu, "id"), "realname", r.p("realname").isEmpty() ? s(r.stu, "realname") : r.p("realname"),
					"apply_type", r.p("apply_type"), "bid_type", r.p("bid_type"), "price", r.p("price"), "province", r.p("province"),
					"city", r.p("city"), "area", r.p("area"), "bz", r.p("bz"), "status", "0", "update_time", now(), "head", s(r.stu, "head")));
			return ok("发布成功", arr(List.of(obj("id", s(b, "id")))));
		};
		m.put("studentoffered/submit", submit);
		m.put("studentoffered/history", r -> {
			if (r.stu == null) return noLogin();
			List<JsonObject> l = st.all("bids", b -> s(b, "student_id").equals(s(r.stu, "id")));
			Collections.reverse(l);
			l.replaceAll(b -> pick("id,apply_type,bid_type,student_id,price,province,city,area,bz,update_time,realname,head", b));
			return okList("", l, r.pi("p", 1), r.pi("pagesize", 10));
		});
		m.put("studentoffered/details", r -> {
			if (r.stu == null) return noLogin();
			JsonObject b = st.find("bids", "id", r.p("id"));
			if (b == null || !s(b, "student_id").equals(s(r.stu, "id"))) return err("竞价不存在");
			if (r.p("del").equals("1")) {
				st.remove("bids", b);
				return ok("删除成功", new JsonArray());
			}
			JsonObject o = st.find("orders", "id", r.p("recordid"));
			if (o != null && !s(o, "of_id").equals(s(b, "id"))) o = null;
			JsonObject ow = o == null ? null : st.owner(s(o, "role"), s(o, "role_id")), sc = st.school(ow);
			JsonObject d = pick("id,apply_type,student_id,price,status,province,city,area,bz,update_time,bid_type,realname", b);
			d.addProperty("st_phone", s(r.stu, "phone"));
			d.addProperty("username", s(r.stu, "username"));
			if (ow != null) {
				d.addProperty("role", s(o, "role"));
				d.addProperty("price", s(o, "price").isEmpty() ? s(b, "price") : s(o, "price"));
				boolean coach = s(o, "role").equals("1");
				for (String[] kv : new String[][]{{"co_phone", coach ? s(ow, "phone") : ""}, {"co_realname", coach ? s(ow, "realname") : ""},
						{"crealname", coach ? s(ow, "realname") : ""}, {"sex", coach ? s(ow, "sex") : ""}, {"driving", s(ow, "driving")},
						{"co_lx_address", coach ? s(ow, "lx_address") : ""}, {"head", s(ow, "head")}, {"place", s(ow, "place")},
						{"sc_phone", s(sc, "phone")}, {"jxname", s(sc, "jxname")}, {"sc_lx_address", s(sc, "lx_address")}, {"bm_address", s(sc, "bm_address")}})
					d.addProperty(kv[0], kv[1]);
			}
			for (String f : "role,co_phone,co_realname,sc_phone,jxname,crealname,sc_lx_address,bm_address,place,head,sex,co_lx_address,driving".split(","))
				if (!d.has(f)) d.addProperty(f, "");
			return ok("", d);
		});
		// ---- orders ----
		m.put("base/ordernum", r -> { JsonObject o = ok("", null); o.addProperty("data", st.nextId()); return o; });
		m.put("orderrecord/apply", r -> {
			if (r.stu == null) return noLogin();
			String role = r.p("role"), rid = r.p("role_id"), oid = r.p("order_id");
			JsonObject ow = st.owner(role, rid);
			if (ow == null) return err("报名对象不存在");
			JsonObject act = st.find("activities", "id", oid), cls = st.find("classes", "id", oid);
			if (act != null && !(s(act, "role").equals(role) && s(act, "role_id").equals(rid))) act = null;
			if (cls != null && !(s(cls, "role").equals(role) && s(cls, "role_id").equals(rid))) cls = null;
			if (act == null && cls == null) {   // no order_id: the owner's class of the apply type, or its first class
				for (JsonObject c : st.all("classes", c -> s(c, "role").equals(role) && s(c, "role_id").equals(rid)))
					if (cls == null || s(c, "apply_type").equals(r.p("apply_type"))) cls = c;
			}
			if (act != null) {
				if (s(act, "deadline_time").compareTo(now()) < 0) return err("活动已结束");
				if (num(s(act, "count"), 0) >= num(s(act, "places"), 1e9)) return err("名额已满");
			}
			JsonObject src = act != null ? act : cls;
			String sid = s(r.stu, "id"), key = src == null ? "" : s(src, "id");
			if (!st.all("orders", o -> s(o, "student_id").equals(sid) && s(o, "role").equals(role) && s(o, "role_id").equals(rid)
					&& s(o, "order_id").equals(key) && "0,1,2".contains(s(o, "status"))).isEmpty()) return err("您已报名，请勿重复提交");
			String status = r.p("status").isEmpty() ? "0" : r.p("status");
			String num = r.p("num").isEmpty() ? "ET" + System.currentTimeMillis() + st.rnd.nextInt(10) : r.p("num");
			if (st.find("orders", "num", num) != null) return err("订单号重复");
			JsonObject o = st.add("orders", obj("id", st.nextId(), "num", num, "student_id", sid, "role", role, "role_id", rid, "order_id", key,
					"order_type", act != null ? s(act, "order_type") : "3", "apply_type", src == null ? r.p("apply_type") : s(src, "apply_type"),
					"course_type", s(src, "course_type"), "hd_price", s(src, "hd_price"), "price", s(src, "price"), "status", status,
					"pay_account", r.p("pay_account"), "pos_account", r.p("pos_account"), "update_time", now(),
					"pay_time", status.equals("1") ? now().substring(0, 10) : "", "comment_status", status.equals("1") ? "1" : "0", "of_id", ""));
			if (act != null) act.addProperty("count", String.valueOf((int) num(s(act, "count"), 0) + 1));
			st.push(sid, "报名成功", "您已报名" + (act != null ? s(act, "title") : s(ow, ow.has("jxname") ? "jxname" : "realname")) + "，订单号" + num);
			return ok("报名成功", arr(List.of(obj("id", s(o, "id"), "num", num))));
		});
		m.put("appregister/addsorder", r -> {   // 陪练: registers the student's own latest 陪练 order (course_type 10) with its coach
			if (r.stu == null) return noLogin();
			List<JsonObject> l = st.all("orders", o -> s(o, "student_id").equals(s(r.stu, "id")) && s(o, "course_type").equals("10"));
			if (l.isEmpty()) return err("暂无陪练订单");
			JsonObject o = l.get(l.size() - 1);
			o.addProperty("sorder", "1");
			return ok("陪练登记成功", arr(List.of(obj("id", s(o, "id"), "num", s(o, "num")))));
		});
		m.put("orderrecord/cancel", r -> {
			if (r.stu == null) return noLogin();
			JsonObject o = st.find("orders", "num", r.p("num"));
			if (o == null || !s(o, "student_id").equals(s(r.stu, "id"))) return err("订单不存在");
			String was = s(o, "status");
			if (!"0,1,2".contains(was) || was.isEmpty()) return err("该订单不能取消");
			o.addProperty("status", was.equals("1") ? "5" : "3");
			if (!s(o, "comment_status").equals("3")) o.addProperty("comment_status", "0");
			JsonObject act = st.find("activities", "id", s(o, "order_id"));
			if (act != null && !s(o, "order_type").equals("3")) act.addProperty("count", String.valueOf(Math.max(0, (int) num(s(act, "count"), 0) - 1)));
			return ok(was.equals("1") ? "订单已取消，等待退款" : "订单已取消", new JsonArray());
		});
		m.put("studentaccount/myorder", r -> {
			if (r.stu == null) return noLogin();
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject o : st.all("orders", o -> s(o, "student_id").equals(s(r.stu, "id")))) l.add(0, myOrder(st, r.stu, o));
			return okList("", l, r.pi("p", 1), r.pi("pagesize", 10));
		});
	}

	static JsonObject myOrder(Store st, JsonObject stu, JsonObject o) {
		JsonObject ow = st.owner(s(o, "role"), s(o, "role_id")), sc = st.school(ow);
		JsonObject bid = st.find("bids", "id", s(o, "of_id"));
		JsonObject d = pick("num,update_time,status,pay_time,id,role_id,role,course_type,apply_type,price,hd_price,order_type,of_id,comment_status,coupon_money,coupon_type,total_fee,bz", o);
		d.addProperty("recordid", s(o, "id"));
		d.addProperty("place", s(ow, "place"));
		d.addProperty("head", s(ow, "head"));
		d.addProperty("realname", s(o, "role").equals("1") ? s(ow, "realname") : s(sc, "realname"));
		d.addProperty("jxname", s(sc, "jxname"));
		d.addProperty("ty_exp", s(ow, "ty_exp"));
		d.addProperty("ty_price", s(ow, "ty_price"));
		for (String f : new String[]{"province", "city", "area"}) { d.addProperty(f, s(bid != null ? bid : stu, f)); d.addProperty("sc_" + f, s(sc, f)); }
		if (bid != null) d.addProperty("bz", s(bid, "bz"));   // an accepted bid's row shows the bid's own area and notes
		d.addProperty("offer_time", s(bid, "update_time"));
		d.addProperty("stu_apply_type", s(bid, "apply_type"));
		d.addProperty("stu_price", s(bid, "price"));
		if (s(d, "total_fee").isEmpty()) d.addProperty("total_fee", s(o, "hd_price"));
		return d;
	}
}
