/*
 * Stand-in backend (test replacement for the app's servers): the other hosts - api1.example (ads,
 * picture zip, wxpay prepay, forum list), app1.example (Tieba error-report posts), club.example
 * (login/logout), www.example (install report), bbs.example (avatar sync), practice.example
 * (sysver.php / tkver.php and their downloads), and the served app download.
 */
package backend;

import backend.Server.H;
import backend.Server.Raw;
import com.google.gson.*;

import java.nio.charset.StandardCharsets;
import java.util.*;

import static backend.Store.*;

public class Extra {
	public static final String PRACTICE = "http://practice.example/";

	static void register(Map<String, H> m, Store st) {
		m.put("base/abvert", r -> {
			List<JsonObject> l = st.all("ads", a -> !s(a, "city").isEmpty() && s(a, "city").equals(r.p("city")) && (s(a, "province").isEmpty() || s(a, "province").equals(r.p("province"))));
			l.addAll(st.all("ads", a -> s(a, "city").isEmpty()));
			l.replaceAll(a -> pick("l_img,title,l_url", a));
			return ok("", arr(l));
		});
		m.put("download/pic", r -> {
			if (r.p("file").isEmpty()) return obj("url", "http://api1.example/etxcweb/etweb/Download/pic/file/pic.zip");
			List<String> names = new ArrayList<>();
			JsonObject pr = st.db.getAsJsonObject("practice");
			if (pr != null && pr.has("pics")) for (JsonElement e : pr.getAsJsonArray("pics")) names.add(e.getAsString());
			return new Raw("application/zip", Media.picZip(names), 200);
		});
		m.put("download/apk", r -> file("etzs.apk"));
		m.put("/download/etzs.apk", r -> file("etzs.apk"));
		m.put("/download/tk.db", r -> file("tk.db"));
		m.put("/sysver.php", r -> ver(st, "sysver", PRACTICE + "download/etzs.apk"));
		m.put("/tkver.php", r -> ver(st, "tkver", PRACTICE + "download/tk.db"));
		m.put("/etxcweb/wxpay/example/native_notify.php", r -> {
			JsonObject o = st.find("orders", "num", r.p("ordernum"));
			if (o == null) return err("订单不存在");
			if (num(r.p("money"), -1) <= 0) return err("金额不正确");
			String prepay = "wx" + st.nextId() + Long.toHexString(st.rnd.nextLong());
			st.add("prepays", obj("prepay_id", prepay, "num", r.p("ordernum"), "body", r.p("body"), "money", r.p("money"), "time", now(), "paid", "0"));
			JsonObject d = obj("appid", "wxstandin", "mch_id", "1000000", "noncestr", Long.toHexString(st.rnd.nextLong()), "prepay_id", prepay);
			d.addProperty("sign", Integer.toHexString((prepay + r.p("money")).hashCode()).toUpperCase());
			d.addProperty("nowtime", (int) (System.currentTimeMillis() / 1000));
			return ok("", d);
		});
		m.put("/etxcweb/etbbs/forum.php", r -> ok("", st.t("forums")));
		m.put("/app/install.php", r -> {
			boolean seen = !st.all("installs", i -> !r.p("pid").isEmpty() && s(i, "pid").equals(r.p("pid"))).isEmpty();
			st.add("installs", obj("type", r.p("type"), "usertype", r.p("usertype"), "pid", r.p("pid"), "ip", r.p("ip"), "time", now()));
			return ret("1", seen ? "已记录" : "安装已上报");
		});
		m.put("/upload.php", r -> {
			String key = fileKey(r.p("file"));
			if (r.p("username").isEmpty() || key == null || !st.files.containsKey(key)) return err("头像文件不存在");
			st.add("bbs", obj("username", r.p("username"), "file", key, "time", now()));
			return ok("同步成功", new JsonArray());
		});
		m.put("/index.php/mobile/user/login", r -> {
			JsonObject s = st.find("students", "phone", r.p("username"));
			if (s == null || !s(s, "password").equals(r.p("password"))) return err("用户名或密码错误");
			r.newSid = UUID.randomUUID().toString().replace("-", "");
			st.sessions.put(r.newSid, s(s, "id"));
			return ok("登录成功", new JsonArray());
		});
		m.put("/index.php/mobile/user/cook_end", r -> {
			if (r.sid != null) st.sessions.remove(r.sid);
			return ok("已退出", new JsonArray());
		});
		m.put("tieba/tb", r -> {
			String method = r.p("method").toLowerCase();
			if (method.equals("getrepost")) {
				List<JsonObject> l = st.all("tieba", t -> r.p("belong").isEmpty() || s(t, "belong").equals(r.p("belong")));
				l.sort(Comparator.comparing((JsonObject t) -> s(t, "top").equals("1") ? 0 : 1).thenComparingDouble(t -> num(s(t, "floor"), 0)));
				int page = Math.max(1, r.pi("page", 1)), n = r.pi("num", 10), from = (page - 1) * n;
				JsonArray info = new JsonArray();
				for (int i = from; i < l.size() && i < from + n; i++) info.add(pick("id,author,floor,published,content,belong,ip,good,top", l.get(i)));
				JsonObject o = ret("1", "");
				o.add("info", info);
				o.addProperty("total", String.valueOf(l.size()));
				return o;
			}
			if (method.equals("sendrepost")) {
				if (r.p("content").isEmpty() || r.p("belong").isEmpty()) return ret("0", "内容不能为空");
				int floor = 0;
				for (JsonObject t : st.all("tieba", t -> s(t, "belong").equals(r.p("belong")))) floor = Math.max(floor, (int) num(s(t, "floor"), 0));
				st.add("tieba", obj("id", st.nextId(), "belong", r.p("belong"), "author", r.p("author").isEmpty() ? "游客" : r.p("author"),
						"floor", String.valueOf(floor + 1), "reply_floor", r.p("hffloor"), "published", now(), "content", r.p("content"),
						"ip", r.p("ip"), "good", "0", "top", "0"));
				return ret("1", "发表成功");
			}
			if (method.equals("zjjs")) {
				JsonObject t = st.find("tieba", "id", r.p("id"));
				if (t == null) return ret("0", "帖子不存在");
				t.addProperty(r.p("type").equals("0") ? "good" : "top", "1");
				return ret("1", r.p("type").equals("0") ? "已设为精华" : "已置顶");
			}
			return ret("0", "未知方法");
		});
	}

	/** One-line JSON for the practice module's version checks. */
	static Object ver(Store st, String k, String url) {
		JsonObject v = st.db.getAsJsonObject("practice").getAsJsonObject(k).deepCopy();
		v.addProperty("url", url);
		return new Raw("text/plain; charset=utf-8", v.toString().getBytes(StandardCharsets.UTF_8), 200);
	}

	static Raw file(String name) {
		return new Raw("application/octet-stream", ("stand-in download " + name + "\n").getBytes(StandardCharsets.UTF_8), 200);
	}
}
