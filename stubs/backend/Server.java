/*
 * Stand-in backend (test replacement for the app's servers at host.example, api1.example,
 * app1.example, club.example, www.example, bbs.example and practice.example, which can't be had
 * here). Plain JDK HttpServer + Gson. The app reaches it as an HTTP proxy (http.proxyHost/Port), so
 * requests arrive with absolute URIs; plain paths with a Host header work too. ThinkPHP-style
 * paths (/etxcweb/etweb/Ctrl/action/key/value/...) are split into key/value params. All state is in
 * memory; admin: http://admin.local/state (GET dump, POST replace), http://admin.local/reset.
 */
package backend;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.Executors;

public class Server {
	public interface Handler { Object handle(Req r) throws Exception; }

	/** A non-JSON answer. */
	public static class Raw {
		final String type; final byte[] data; final int status;
		public Raw(String type, byte[] data, int status) { this.type = type; this.data = data; this.status = status; }
	}

	public static class Req {
		public String method, host, path, key, contentType, sid;
		public byte[] body = new byte[0];
		public final Map<String, String> p = new LinkedHashMap<>();
		public JsonObject stu;           // student of the session cookie, or null
		public String newSid;            // set by login: sent back as Set-Cookie

		public String p(String k) { String v = p.get(k.toLowerCase()); return v == null ? "" : v.trim(); }

		public int pi(String k, int d) { try { return Integer.parseInt(p(k)); } catch (Exception e) { return d; } }
	}

	public static final Store store = new Store();
	static final Map<String, Handler> routes = new HashMap<>();

	static {
		Account.register(routes, store);
		Catalog.register(routes, store);
		Extra.register(routes, store);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
		start(port);
		System.out.println("backend listening on " + port);
	}

	public static HttpServer start(int port) throws IOException {
		HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 64);
		s.createContext("/", Server::serve);
		s.setExecutor(Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r, "backend"); t.setDaemon(true); return t; }));
		s.start();
		return s;
	}

	static void serve(HttpExchange ex) throws IOException {
		Object out;
		Req r = new Req();
		try {
			URI u = ex.getRequestURI();
			r.method = ex.getRequestMethod();
			r.host = u.getHost() != null ? u.getHost() : String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
			r.path = u.getRawPath() == null ? "/" : u.getRawPath();
			r.body = ex.getRequestBody().readAllBytes();
			r.contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			form(r.p, u.getRawQuery());
			if (r.contentType.startsWith("application/x-www-form-urlencoded")) form(r.p, new String(r.body, StandardCharsets.UTF_8));
			String cookie = ex.getRequestHeaders().getFirst("Cookie");
			if (cookie != null) for (String c : cookie.split(";")) {
				String[] kv = c.trim().split("=", 2);
				if (kv.length == 2 && kv[0].equals("PHPSESSID")) r.sid = kv[1];
			}
			synchronized (store) {
				if (r.sid != null && store.sessions.containsKey(r.sid)) r.stu = store.find("students", "id", store.sessions.get(r.sid));
				out = dispatch(r);
			}
		} catch (Exception e) {
			e.printStackTrace();
			out = Store.err("服务器错误: " + e);
		}
		if (r.newSid != null) ex.getResponseHeaders().add("Set-Cookie", "PHPSESSID=" + r.newSid + "; Path=/");
		Raw raw = out instanceof Raw ? (Raw) out
				: new Raw("application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8), 200);
		ex.getResponseHeaders().set("Content-Type", raw.type);
		ex.sendResponseHeaders(raw.status, raw.data.length == 0 ? -1 : raw.data.length);
		try (OutputStream os = ex.getResponseBody()) { os.write(raw.data); }
	}

	static Object dispatch(Req r) throws Exception {
		if (r.host.equals("admin.local") || r.path.startsWith("/__admin/")) return admin(r);
		String k = Store.fileKey(dec(r.path));
		if (k != null && r.method.equals("GET")) {
			byte[] f = store.files.get(k);
			return f == null ? new Raw("text/plain", "not found".getBytes(), 404) : new Raw(k.endsWith(".png") ? "image/png" : "application/octet-stream", f, 200);
		}
		String rest = null;
		for (String pre : new String[]{"/etxcweb/etweb/", "/etxcweb/testforetweb/", "/jxgl/"})
			if (r.path.startsWith(pre)) rest = r.path.substring(pre.length());
		if (rest != null) {
			String[] seg = rest.split("/", -1);
			r.key = (dec(seg[0]) + "/" + (seg.length > 1 ? dec(seg[1]) : "")).toLowerCase();
			for (int i = 2; i + 1 < seg.length; i += 2) r.p.putIfAbsent(dec(seg[i]).toLowerCase(), dec(seg[i + 1]));
			if (seg.length > 2 && seg.length % 2 == 1 && !seg[seg.length - 1].isEmpty()) r.p.putIfAbsent(dec(seg[seg.length - 1]).toLowerCase(), "");
		} else r.key = dec(r.path).toLowerCase();
		Handler h = routes.get(r.key);
		return h == null ? Store.err("接口不存在: " + r.host + r.path) : h.handle(r);
	}

	static Object admin(Req r) {
		String p = r.path.replaceFirst("^/__admin", "");
		if (p.equals("/reset")) { store.reset(); return Store.ok("reset", null); }
		if (p.equals("/state") && r.method.equals("POST")) {
			store.load(JsonParser.parseString(new String(r.body, StandardCharsets.UTF_8)).getAsJsonObject());
			return Store.ok("loaded", null);
		}
		if (p.equals("/state")) {
			JsonObject o = store.db.deepCopy();
			JsonObject ss = new JsonObject(), sms = new JsonObject();
			store.sessions.forEach(ss::addProperty);
			store.smsCodes.forEach(sms::addProperty);
			JsonArray fs = new JsonArray();
			new TreeSet<>(store.files.keySet()).forEach(fs::add);
			o.add("sessions", ss);
			o.add("sms", sms);
			o.add("files", fs);
			return o;
		}
		return Store.err("admin: /state, /reset");
	}

	static void form(Map<String, String> m, String q) {
		if (q == null || q.isEmpty()) return;
		for (String kv : q.split("&")) {
			if (kv.isEmpty()) continue;
			String[] a = kv.split("=", 2);
			try {
				m.put(URLDecoder.decode(a[0], "UTF-8").toLowerCase(), a.length > 1 ? URLDecoder.decode(a[1], "UTF-8") : "");
			} catch (Exception e) { m.put(a[0].toLowerCase(), a.length > 1 ? a[1] : ""); }
		}
	}

	/** Percent-decodes a path segment as UTF-8 ('+' stays '+'). */
	static String dec(String s) {
		try { return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8"); } catch (Exception e) { return s; }
	}
}
