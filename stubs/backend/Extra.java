/*
 * Stand-in backend (test replacement for the app's servers): the other hosts - api1.example (ads,
 * picture zip), app1.example (Tieba error-report posts), club.example
 * (login), www.example (install report), bbs.example (avatar sync), practice.example
 * (sysver.php / tkver.php and their downloads, school.php, schooladd.php, postinfo.php, feedback.php),
 * app.example's logo, and the served app download.
 */
package backend;

import backend.Server.Handler;
import backend.Server.Raw;
import com.google.gson.*;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;

import static backend.Store.*;

public class Extra {
	public static final String PRACTICE = "http://practice.example/";

	static void register(Map<String, Handler> m, Store st) {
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
		m.put("/download/tk.db", r -> bank(st));
		m.put("/sysver.php", r -> ver(st, "sysver", PRACTICE + "download/etzs.apk"));
		m.put("/tkver.php", r -> ver(st, "tkver", PRACTICE + "download/tk.db"));
		m.put("/images/logo.png", r -> new Raw("image/png", Media.png(96, 96, 7), 200));
		m.put("/school.php", r -> {
			JsonArray a = new JsonArray();
			for (JsonObject s : st.all("schools", s -> true)) a.add(obj("province", s(s, "province"), "city", s(s, "city"), "school", s(s, "jxname")));
			pr(st, "schools").forEach(a::add);
			return a;
		});
		m.put("/schooladd.php", r -> {
			JsonObject s = obj("province", r.p("province"), "city", r.p("city"), "school", r.p("school"));
			if (r.p("province").isEmpty() || r.p("city").isEmpty() || r.p("school").isEmpty()) return obj("status", "no");
			if (!pr(st, "schools").contains(s)) pr(st, "schools").add(s);
			return obj("status", "ok");
		});
		m.put("/postinfo.php", r -> {
			if (r.p("school").isEmpty() || r.p("coach").isEmpty()) return obj("status", "no");
			pr(st, "infos").add(obj("province", r.p("province"), "city", r.p("city"), "school", r.p("school"), "coach", r.p("coach"),
					"coachPhone", r.p("coachPhone"), "time", now()));
			return obj("status", "ok");
		});
		m.put("/feedback.php", r -> {
			if (r.p("feedback").isEmpty()) return obj("status", "no");
			pr(st, "feedback").add(obj("feedback", r.p("feedback"), "email", r.p("email"), "time", now()));
			return obj("status", "ok");
		});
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

	/** practice.<k>: what the practice scripts store (added schools, driving infos, feedback). */
	static JsonArray pr(Store st, String k) {
		JsonObject p = st.db.getAsJsonObject("practice");
		if (!p.has(k)) p.add(k, new JsonArray());
		return p.getAsJsonArray(k);
	}

	/**
	 * The newer question bank: the shipped bank (src/main/assets/etzs.db, or -Dbackend.bank) with its t_config
	 * sqlversion set to tkver's verCode in place (that row's record: header 3, text(10), text(n); then the values),
	 * so the version must keep the shipped one's digit count.
	 */
	static Raw bank(Store st) throws IOException {
		byte[] ver = st.db.getAsJsonObject("practice").getAsJsonObject("tkver").get("verCode").getAsString().getBytes(StandardCharsets.US_ASCII);
		byte[] key = "sqlversion".getBytes(StandardCharsets.US_ASCII);
		for (String f : new String[]{System.getProperty("backend.bank"), "src/main/assets/etzs.db", "../src/main/assets/etzs.db"}) {
			if (f == null || !Files.exists(Paths.get(f))) continue;
			byte[] d = Files.readAllBytes(Paths.get(f));
			for (int i = 3; i + key.length + ver.length <= d.length; i++)
				if (d[i - 3] == 3 && d[i - 2] == 13 + 2 * key.length && d[i - 1] == 13 + 2 * ver.length
						&& Arrays.equals(Arrays.copyOfRange(d, i, i + key.length), key)) {
					System.arraycopy(ver, 0, d, i + key.length, ver.length);
					return new Raw("application/octet-stream", d, 200);
				}
		}
		return new Raw("text/plain", "no bank for this version".getBytes(StandardCharsets.UTF_8), 404);
	}

	/**
	 * Every download name gets the same short text body naming the file, whereas the real hosts
	 * serve the actual package or database file.
	 */
	static Raw file(String name) {
		return new Raw("application/octet-stream", ("stand-in download " + name + "\n").getBytes(StandardCharsets.UTF_8), 200);
	}
}
