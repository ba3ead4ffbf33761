/*
 * Stand-in backend (test replacement for the app's servers): catalogue area - search lists of
 * schools (role "2"), coaches (role "1") and activities (order_type "1" 抢单 / "2" 团购), details,
 * reviews, questions and answers, coupons, nearby, districts, chat rooms, notices and version.
 */
package backend;

import backend.Server.Handler;
import backend.Server.Req;
import com.google.gson.*;

import java.util.*;

import static backend.Store.*;

public class Catalog {
	static final String DETAIL = "apply_type,course_type,hd_price,price,shuttle,ty_price,ty_exp,zs_img,bus_line,order_type,title,content,count,deadline_time,places";
	static final String USER = "manner,environment,cost,quality,fee,unfee,END_TIME,ordertotal,jxname,lx_address,bm_address,place,bz,about,co_status,co_id,"
			+ "phone,username,realname,head,driver,instro,ty_exp,ty_price,coupon_status,coupon_id,scores,alltotal,att_count,bus_line,shuttle";

	/** One list row plus its sort keys. */
	static class Hit {
		JsonObject item, owner; double price, sales, score, dist = Double.MAX_VALUE; String time;
	}

	static void register(Map<String, Handler> m, Store st) {
		m.put("search/getlist", r -> search(st, r, false));
		m.put("search/searchlist", r -> search(st, r, true));
		m.put("search/orderlist", r -> search(st, r, false));
		m.put("details/show", r -> {
			String role = r.p("role"), rid = r.p("role_id"), ot = r.p("order_type");
			JsonObject ow = st.owner(role, rid);
			if (ow == null) return err("信息不存在");
			JsonObject user = user(st, r, role, ow, ot), res = ok("", null);
			res.add("user", user);
			if (ot.equals("1") || ot.equals("2")) {
				JsonObject a = st.find("activities", "id", r.p("id"));
				if (a == null) for (JsonObject x : st.all("activities", x -> s(x, "role").equals(role) && s(x, "role_id").equals(rid) && s(x, "order_type").equals(ot))) { a = x; break; }
				if (a == null || !s(a, "role_id").equals(rid)) return err("活动不存在");
				user.addProperty("END_TIME", s(a, "deadline_time").compareTo(now()) < 0 ? "0" : s(a, "deadline_time"));
				user.addProperty("ordertotal", s(a, "count"));
				res.add("data", pick(DETAIL, a, ow));
			} else {
				JsonArray d = new JsonArray();
				for (JsonObject c : st.all("classes", c -> s(c, "role").equals(role) && s(c, "role_id").equals(rid))) {
					JsonObject x = pick(DETAIL, c, ow);
					x.addProperty("order_type", "3");
					x.addProperty("id", s(c, "id"));
					d.add(x);
				}
				res.add("data", d);
			}
			return res;
		});
		m.put("details/comlist", r -> {
			List<JsonObject> l = st.all("comments", c -> s(c, "role").equals(r.p("role")) && s(c, "role_id").equals(r.p("role_id")));
			l.sort((a, b) -> s(b, "comment_time").compareTo(s(a, "comment_time")));
			l.replaceAll(c -> pick("id,realname,scores,comment,comment_time,head,status", c));
			return okList("", l, r.pi("p", 1), r.pi("pagesize", 10));
		});
		m.put("comment/reply", r -> {
			if (r.stu == null) return noLogin();
			JsonObject o = st.find("orders", "id", r.p("order_id"));
			if (o == null) o = st.find("orders", "num", r.p("num"));
			if (o == null || !s(o, "student_id").equals(s(r.stu, "id"))) return err("订单不存在");
			if (s(o, "comment_status").equals("3")) return err("您已评价过该订单");
			if (s(o, "comment_status").equals("0")) return err("该订单暂不能评价");
			if (r.p("comment").isEmpty()) return err("请填写评价内容");
			double sum = 0;
			JsonObject c = obj("id", st.nextId(), "role", s(o, "role"), "role_id", s(o, "role_id"), "student_id", s(r.stu, "id"), "order_id", s(o, "id"),
					"realname", s(r.stu, "realname").isEmpty() ? s(r.stu, "username") : s(r.stu, "realname"), "head", s(r.stu, "head"),
					"comment", r.p("comment"), "comment_time", now(), "status", r.p("status").isEmpty() ? "2" : r.p("status"));
			for (int i = 1; i <= 4; i++) {
				double v = Math.max(0, Math.min(5, num(r.p("sc" + i), 0)));
				c.addProperty("sc" + i, fmt1(v));
				sum += v;
			}
			c.addProperty("scores", fmt1(sum / 4));
			st.add("comments", c);
			o.addProperty("comment_status", "3");
			return ok("评价成功", new JsonArray());
		});
		m.put("questionsanswer/getlist", r -> {
			List<JsonObject> l = st.all("questions", q -> (r.p("role").isEmpty() || s(q, "role").equals(r.p("role")))
					&& (r.p("role_id").isEmpty() || s(q, "role_id").equals(r.p("role_id"))));
			l.sort((a, b) -> s(b, "update_time").compareTo(s(a, "update_time")));
			l.replaceAll(q -> pick("id,questions,answer,update_time", q));
			return okList("", l, r.pi("p", 1), r.pi("pagesize", 10));
		});
		m.put("questionsanswer/putquestion", r -> {
			if (r.stu == null) return noLogin();
			if (r.p("questions").isEmpty()) return err("请输入问题");
			if (st.owner(r.p("role"), r.p("role_id")) == null) return err("提问对象不存在");
			st.add("questions", obj("id", st.nextId(), "role", r.p("role"), "role_id", r.p("role_id"), "student_id", s(r.stu, "id"),
					"questions", r.p("questions"), "answer", "", "update_time", now()));
			return ok("提问成功", new JsonArray());
		});
		m.put("coupon/mycouponlist", r -> {
			String sid = r.p("student_id").isEmpty() && r.stu != null ? s(r.stu, "id") : r.p("student_id");
			if (st.find("students", "id", sid) == null) return noLogin();
			List<JsonObject> l = st.validCoupons(r.p("role"), r.p("role_id"), r.p("course_type"), r.p("apply_type"), sid);
			l.replaceAll(c -> {
				JsonObject x = pick("c_id,money,type,c_name,end_time,code", c), ow = st.owner(s(c, "role"), s(c, "role_id"));
				x.addProperty("realname", s(ow, ow != null && ow.has("jxname") ? "jxname" : "realname"));
				return x;
			});
			return okList("", l, 1, 1000);
		});
		m.put("nearby/getnear", r -> {
			double lon = num(r.p("longitude"), Double.NaN), lat = num(r.p("latitude"), Double.NaN);
			boolean geo = !Double.isNaN(lon) && !Double.isNaN(lat);
			List<Hit> hs = new ArrayList<>();
			for (String role : new String[]{"2", "1"})
				for (JsonElement e : st.t(role.equals("2") ? "schools" : "coaches")) {
					JsonObject ow = e.getAsJsonObject(), sc = st.school(ow);
					Hit h = new Hit();
					if (geo) h.dist = distance(lon, lat, num(s(ow, "longitude"), 0), num(s(ow, "latitude"), 0));
					if (geo ? h.dist > 50000 : !(r.p("province").isEmpty() || r.p("province").equals(s(ow, "province"))) || !(r.p("city").isEmpty() || r.p("city").equals(s(ow, "city")))) continue;
					h.item = pick("role_id,head,place,realname,latitude,longitude", obj("role_id", s(ow, "id")), ow);
					h.item.addProperty("role", role);
					h.item.addProperty("jxname", s(sc, "jxname"));
					hs.add(h);
				}
			hs.sort(Comparator.comparingDouble(h -> h.dist));
			List<JsonObject> l = new ArrayList<>();
			hs.forEach(h -> l.add(h.item));
			return okList("", l, 1, 1000);
		});
		m.put("nearby/send", r -> {
			if (r.stu == null) return noLogin();
			double lon = num(r.p("longitude"), Double.NaN), lat = num(r.p("latitude"), Double.NaN);
			if (Double.isNaN(lon) || Double.isNaN(lat)) return err("定位失败");
			int n = st.all("coaches", c -> distance(lon, lat, num(s(c, "longitude"), 0), num(s(c, "latitude"), 0)) <= 10000).size();
			st.push(s(r.stu, "id"), "竞价通知", "已通知附近" + n + "位教练");
			return ok("已通知附近" + n + "位教练", new JsonArray());
		});
		m.put("city/search", r -> {
			JsonObject areas = st.db.getAsJsonObject("areas");
			String c = r.p("dizhi");
			JsonElement a = areas.has(c) ? areas.get(c) : areas.get(c + "市");
			JsonArray d = new JsonArray();
			if (a != null) for (JsonElement x : a.getAsJsonArray()) d.add(obj("name", x.getAsString()));
			return ok("", d);
		});
		m.put("chatroom/roomlist", r -> {
			String c = r.p("city");
			List<JsonObject> l = st.all("rooms", x -> c.isEmpty() || s(x, "city").isEmpty() || s(x, "city").equals(c) || (s(x, "city")).equals(c + "市"));
			l.replaceAll(x -> pick("room_id,room_name,maxusers", x));
			return ok("", arr(l));
		});
		m.put("version/get", r -> {
			JsonObject v = st.db.getAsJsonObject("version").deepCopy();
			v.addProperty("down_url", "http://host.example/etxcweb/etweb/Download/apk/file/etzs.apk");
			return ok("", v);
		});
	}

	static JsonObject user(Store st, Req r, String role, JsonObject ow, String ot) {
		String id = s(ow, "id"), stu = r.stu == null ? "" : s(r.stu, "id");
		JsonObject sc = st.school(ow), u = pick(USER, ow, obj("bm_address", s(sc, "bm_address"), "jxname", s(sc, "jxname")));
		JsonObject fav = st.favorite(stu, role, id, otKey(ot));
		List<JsonObject> cp = st.validCoupons(role, id, "", "", stu);
		u.addProperty("co_status", fav == null ? "0" : "1");
		u.addProperty("co_id", fav == null ? "" : s(fav, "id"));
		u.addProperty("coupon_status", cp.isEmpty() ? "0" : "1");
		u.addProperty("coupon_id", cp.isEmpty() ? "" : s(cp.get(0), "c_id"));
		u.addProperty("scores", st.score(role, id, "scores"));
		u.addProperty("quality", st.score(role, id, "sc1"));
		u.addProperty("manner", st.score(role, id, "sc2"));
		u.addProperty("environment", st.score(role, id, "sc3"));
		u.addProperty("cost", st.score(role, id, "sc4"));
		u.addProperty("alltotal", st.alltotal(ow, role));
		u.addProperty("ordertotal", String.valueOf(st.orderCount(role, id)));
		u.addProperty("att_count", String.valueOf(st.all("favorites", f -> s(f, "role").equals(role) && s(f, "role_id").equals(id)).size()));
		u.addProperty("END_TIME", "1");
		return u;
	}

	/** List row of a school or coach; null when a course/apply filter leaves none of its classes. */
	static JsonObject entityItem(Store st, String role, JsonObject ow, String ct, String at, double[] ll) {
		Hit h = entityHit(st, role, ow, ct == null ? "" : ct, at == null ? "" : at, ll);
		return h == null ? null : h.item;
	}

	static Hit entityHit(Store st, String role, JsonObject ow, String ct, String at, double[] ll) {
		if (ow == null) return null;
		String id = s(ow, "id");
		List<JsonObject> cls = st.all("classes", c -> s(c, "role").equals(role) && s(c, "role_id").equals(id)
				&& (ct.isEmpty() || s(c, "course_type").equals(ct)) && (at.isEmpty() || s(c, "apply_type").equals(at)));
		if (cls.isEmpty() && !(ct.isEmpty() && at.isEmpty())) return null;
		cls.sort(Comparator.comparingDouble(c -> num(s(c, "hd_price"), 0)));
		JsonObject first = cls.isEmpty() ? null : cls.get(0), sc = st.school(ow);
		JsonObject it = pick("apply_type,course_type,hd_price,price", first);
		JsonArray ti = new JsonArray();
		for (JsonObject c : cls) ti.add(pick("apply_type,course_type,hd_price", c));
		it.add("typeinfo", ti);
		it.addProperty("title", s(ow, "about"));
		return finish(st, it, id, role, id, "3", ow, sc, ll, first == null ? 0 : num(s(first, "hd_price"), 0), s(ow, "refresh_time"));
	}

	static JsonObject activityItem(Store st, JsonObject a, double[] ll) {
		Hit h = activityHit(st, a, ll);
		return h == null ? null : h.item;
	}

	static Hit activityHit(Store st, JsonObject a, double[] ll) {
		JsonObject ow = st.owner(s(a, "role"), s(a, "role_id"));
		if (ow == null) return null;
		JsonObject it = pick("apply_type,course_type,hd_price,price,title", a);
		JsonArray ti = new JsonArray();
		ti.add(pick("apply_type,course_type,hd_price", a));
		it.add("typeinfo", ti);
		Hit h = finish(st, it, s(a, "id"), s(a, "role"), s(a, "role_id"), s(a, "order_type"), ow, st.school(ow), ll, num(s(a, "hd_price"), 0), s(a, "refresh_time"));
		if (!s(a, "shuttle").isEmpty()) h.item.addProperty("shuttle", s(a, "shuttle"));
		if (!s(a, "zs_img").isEmpty()) h.item.addProperty("place", s(a, "zs_img"));
		return h;
	}

	static Hit finish(Store st, JsonObject it, String id, String role, String rid, String ot, JsonObject ow, JsonObject sc, double[] ll, double price, String time) {
		Hit h = new Hit();
		it.addProperty("id", id);
		it.addProperty("role", role);
		it.addProperty("role_id", rid);
		it.addProperty("order_type", ot);
		it.addProperty("realname", s(ow, "realname"));
		it.addProperty("jxname", s(sc, "jxname"));
		it.addProperty("refresh_time", time);
		it.addProperty("coupon_status", st.validCoupons(role, rid, "", "", "").isEmpty() ? 0 : 1);
		it.addProperty("place", s(ow, "place"));
		it.addProperty("lx_address", s(ow, "lx_address"));
		it.addProperty("shuttle", s(ow, "shuttle").isEmpty() ? "0" : s(ow, "shuttle"));
		it.addProperty("scores", st.score(role, rid, "scores"));
		it.addProperty("commemt_status", "1");
		it.addProperty("isOrder", "0");
		it.addProperty("distant", "");
		if (ll != null) {
			h.dist = distance(ll[0], ll[1], num(s(ow, "longitude"), 0), num(s(ow, "latitude"), 0));
			it.addProperty("distant", String.valueOf((int) h.dist));
		}
		h.item = it; h.owner = ow; h.price = price; h.time = time;
		h.sales = num(st.alltotal(ow, role), 0);
		h.score = num(s(it, "scores"), 0);
		return h;
	}

	static Object search(Store st, Req r, boolean searchlist) {
		String role = r.p("role"), ct = r.p("course_type"), at = r.p("apply_type"), prov = r.p("province"), city = r.p("city"), area = r.p("area");
		String q = r.p("searchbox"), ot = r.key.endsWith("orderlist") ? r.p("order_type") : "";
		double lon = num(r.p("longitude"), Double.NaN), lat = num(r.p("latitude"), Double.NaN);
		double[] ll = Double.isNaN(lon) || Double.isNaN(lat) ? null : new double[]{lon, lat};
		List<Hit> hs = new ArrayList<>();
		if (ot.isEmpty())
			for (String ro : new String[]{"2", "1"})
				if (role.isEmpty() || role.equals(ro))
					for (JsonElement e : st.t(ro.equals("2") ? "schools" : "coaches")) hs.add(entityHit(st, ro, e.getAsJsonObject(), ct, at, ll));
		for (JsonElement e : st.t("activities")) {
			JsonObject a = e.getAsJsonObject();
			if ((role.isEmpty() || role.equals(s(a, "role"))) && (ot.isEmpty() || ot.equals(s(a, "order_type")))
					&& (ct.isEmpty() || ct.equals(s(a, "course_type"))) && (at.isEmpty() || at.equals(s(a, "apply_type")))) hs.add(activityHit(st, a, ll));
		}
		hs.removeIf(h -> h == null
				|| !prov.isEmpty() && !prov.equals(s(h.owner, "province")) || !city.isEmpty() && !city.equals(s(h.owner, "city"))
				|| !area.isEmpty() && !area.equals(s(h.owner, "area"))
				|| r.p("shuttle").equals("1") && !s(h.item, "shuttle").equals("1")
				|| !r.p("sex").isEmpty() && !(s(h.item, "role").equals("1") && s(h.owner, "sex").equals(r.p("sex")))
				|| !q.isEmpty() && !(s(h.item, "title") + "|" + s(h.item, "realname") + "|" + s(h.item, "jxname") + "|" + s(h.item, "lx_address")).contains(q));
		Comparator<Hit> byTime = (a, b) -> b.time.compareTo(a.time), c;
		String asc = r.p("asc");
		if (searchlist) {
			c = !r.p("near").isEmpty() ? Comparator.comparingDouble(h -> h.dist)
					: !asc.isEmpty() ? Comparator.comparingDouble(h -> -h.sales)
					: !r.p("sgd").isEmpty() ? Comparator.comparingDouble(h -> -h.score) : byTime;
		} else {
			c = asc.equals("0") ? Comparator.comparingDouble(h -> -h.price)
					: !asc.isEmpty() ? Comparator.comparingDouble(h -> h.price)
					: !r.p("sgd").isEmpty() ? Comparator.comparingDouble(h -> -h.score)
					: !r.p("sale").isEmpty() ? Comparator.comparingDouble(h -> -h.sales)
					: ll != null && (r.p("refresh_time").isEmpty() || !r.p("lianche").isEmpty()) ? Comparator.comparingDouble(h -> h.dist) : byTime;
		}
		hs.sort(c.thenComparing(byTime));
		List<JsonObject> l = new ArrayList<>();
		hs.forEach(h -> l.add(h.item));
		if (l.isEmpty()) return obj("code", "-1", "message", "暂无数据");   // "no rows": the app's flag 3 (toast, list cleared, located-city fallback)
		int size = r.pi("pagesize", 10);
		return okList("", l, r.pi("p", 1), size <= 0 ? 10 : size);
	}
}
