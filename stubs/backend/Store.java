/*
 * Stand-in backend (test replacement for the app's servers, which can't be had here): the in-memory
 * store, seeded from seed.json, with the envelope and record helpers that every API area uses.
 */
package backend;

import com.google.gson.*;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Predicate;

public class Store {
	public JsonObject db;
	public final Map<String, byte[]> files = new HashMap<>();        // "Uploads/x/y.png" -> bytes
	public final Map<String, String> sessions = new HashMap<>();     // sid -> student id
	public final Map<String, String> smsCodes = new HashMap<>();     // phone|type -> code
	final Random rnd = new Random();

	public Store() { reset(); }

	/** Reloads seed.json: class resource, -Dbackend.seed, or stubs/backend/seed.json under the working dir. */
	public synchronized void reset() {
		String json = null;
		try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
			if (in != null) json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException ignored) { }
		for (String f : new String[]{System.getProperty("backend.seed"), "stubs/backend/seed.json", "../stubs/backend/seed.json"}) {
			if (json != null) break;
			try { if (f != null && Files.exists(Paths.get(f))) json = Files.readString(Paths.get(f)); } catch (IOException ignored) { }
		}
		if (json == null) throw new IllegalStateException("backend seed.json not found (set -Dbackend.seed=path)");
		load(JsonParser.parseString(json).getAsJsonObject());
	}

	/** Replaces the whole state (seed or a test's own JSON); images named in it get generated PNGs. */
	public synchronized void load(JsonObject o) {
		db = o;
		sessions.clear(); smsCodes.clear(); files.clear();
		for (String k : new String[]{"schools", "coaches", "classes", "activities", "coupons", "ads", "rooms", "sysmsgs", "pushmsgs",
				"students", "comments", "questions", "tieba", "orders", "favorites", "bids", "feedback", "scores",
				"installs", "bbs"})
			if (!db.has(k)) db.add(k, new JsonArray());
		if (!db.has("areas")) db.add("areas", new JsonObject());
		if (!db.has("seq")) db.addProperty("seq", 5000);
		genImages(db);
	}

	void genImages(JsonElement e) {
		if (e.isJsonObject()) for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) genImages(x.getValue());
		else if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) genImages(x);
		else if (e.isJsonPrimitive() && e.getAsString().contains("Uploads/"))
			for (String p : e.getAsString().split(",")) {
				String k = fileKey(p);
				if (k != null && !files.containsKey(k)) files.put(k, Media.png(48, 32, k.hashCode()));
			}
	}

	/** "../Uploads/a/b.png" or ".../etweb/Base/driver/Uploads/a/b.png" -> "Uploads/a/b.png". */
	public static String fileKey(String p) {
		int i = p.indexOf("Uploads/");
		return i < 0 ? null : p.substring(i).trim();
	}

	// ---- ids, time ----
	public synchronized String nextId() {
		int n = db.get("seq").getAsInt() + 1;
		db.addProperty("seq", n);
		return String.valueOf(n);
	}

	public static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()); }

	// ---- tables ----
	public JsonArray t(String name) { return db.getAsJsonArray(name); }

	public List<JsonObject> all(String table, Predicate<JsonObject> f) {
		List<JsonObject> r = new ArrayList<>();
		for (JsonElement e : t(table)) if (f.test(e.getAsJsonObject())) r.add(e.getAsJsonObject());
		return r;
	}

	public JsonObject find(String table, String key, String val) {
		for (JsonElement e : t(table)) if (s(e.getAsJsonObject(), key).equals(val)) return e.getAsJsonObject();
		return null;
	}

	public JsonObject add(String table, JsonObject o) { t(table).add(o); return o; }

	public boolean remove(String table, JsonObject o) { return t(table).remove(o); }

	/** School (role "2") or coach (role "1"). */
	public JsonObject owner(String role, String id) {
		return "1".equals(role) ? find("coaches", "id", id) : "2".equals(role) ? find("schools", "id", id) : null;
	}

	public JsonObject school(JsonObject owner) {
		return owner == null ? null : owner.has("jxname") ? owner : find("schools", "id", s(owner, "school_id"));
	}

	// ---- values ----
	public static String s(JsonObject o, String k) {
		if (o == null || !o.has(k) || o.get(k).isJsonNull()) return "";
		JsonElement e = o.get(k);
		return e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	public static double num(String v, double d) {
		try { return Double.parseDouble(v.trim()); } catch (Exception e) { return d; }
	}

	public static String fmt1(double d) { return String.format(Locale.ROOT, "%.1f", d); }

	/** New object with the named fields (comma list), each taken from the first source holding it, else "". */
	public static JsonObject pick(String fields, JsonObject... src) {
		JsonObject r = new JsonObject();
		for (String f : fields.split(",")) {
			String v = "";
			for (JsonObject o : src) if (o != null && o.has(f) && !o.get(f).isJsonNull()) { v = s(o, f); break; }
			r.addProperty(f, v);
		}
		return r;
	}

	public static JsonObject obj(String... kv) {
		JsonObject r = new JsonObject();
		for (int i = 0; i + 1 < kv.length; i += 2) r.addProperty(kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
		return r;
	}

	// ---- envelopes ----
	public static JsonObject ok(String msg, JsonElement data) {
		JsonObject r = obj("code", "1", "message", msg);
		if (data != null) r.add("data", data);
		return r;
	}

	public static JsonObject okList(String msg, List<JsonObject> all, int page, int size) {
		JsonArray a = new JsonArray();
		int from = Math.max(0, (Math.max(page, 1) - 1) * size);
		for (int i = from; i < all.size() && i < from + size; i++) a.add(all.get(i));
		JsonObject r = ok(msg, a);
		r.addProperty("total", String.valueOf(all.size()));
		return r;
	}

	public static JsonObject err(String msg) { return obj("code", "0", "message", msg); }

	public static JsonObject noLogin() { return obj("code", "-1", "message", "请先登录"); }

	public static JsonObject ret(String ret, String msg) { return obj("ret", ret, "message", msg); }

	public static JsonArray arr(List<JsonObject> l) { JsonArray a = new JsonArray(); l.forEach(a::add); return a; }

	// ---- derived figures ----
	public int orderCount(String role, String id) {
		return all("orders", o -> s(o, "role").equals(role) && s(o, "role_id").equals(id) && !s(o, "status").equals("3")).size();
	}

	public String alltotal(JsonObject owner, String role) {
		return String.valueOf((int) num(s(owner, "sales"), 0) + orderCount(role, s(owner, "id")));
	}

	/** Average of the stored reviews, else the seeded score. */
	public String score(String role, String id, String field) {
		List<JsonObject> c = all("comments", o -> s(o, "role").equals(role) && s(o, "role_id").equals(id));
		if (c.isEmpty()) { JsonObject ow = owner(role, id); return field.equals("scores") && ow != null ? s(ow, "scores") : "0"; }
		double sum = 0;
		for (JsonObject o : c) sum += num(s(o, field), 0);
		return fmt1(sum / c.size());
	}

	public List<JsonObject> validCoupons(String role, String id, String course, String apply, String stu) {
		String today = now().substring(0, 10);
		return all("coupons", c -> (role.isEmpty() || s(c, "role").equals(role)) && (id.isEmpty() || s(c, "role_id").equals(id))
				&& s(c, "end_time").compareTo(today) >= 0
				&& (course.isEmpty() || s(c, "course_type").isEmpty() || s(c, "course_type").equals(course))
				&& (apply.isEmpty() || s(c, "apply_type").isEmpty() || s(c, "apply_type").equals(apply))
				&& (s(c, "student_id").isEmpty() || s(c, "student_id").equals(stu)));
	}

	public JsonObject favorite(String stu, String role, String id, String ot) {
		for (JsonObject f : all("favorites", f -> s(f, "student_id").equals(stu) && s(f, "role").equals(role)
				&& s(f, "role_id").equals(id) && s(f, "order_type").equals(ot))) return f;
		return null;
	}

	/** Favourites and list items key school/coach pages as order_type "3", activities by their own type. */
	public static String otKey(String ot) { return "1".equals(ot) || "2".equals(ot) ? ot : "3"; }

	public void push(String stu, String title, String content) {
		add("pushmsgs", obj("id", nextId(), "student_id", stu, "title", title, "content", content, "rec_time", now()));
	}

	public static double distance(double lon1, double lat1, double lon2, double lat2) {
		double r = 6371000, dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * r * Math.asin(Math.sqrt(a));
	}
}
