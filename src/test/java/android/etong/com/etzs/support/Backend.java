package android.etong.com.etzs.support;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Starts the backend replacement (stubs/backend) once per test JVM as its own process on a free
 * loopback port, and points every host the app names at it through http.proxyHost/http.proxyPort.
 */
public final class Backend {
	/**
	 * Null until the first start; port stays 0 until then, so admin calls before start cannot
	 * connect.
	 */
	private static Process process;
	private static int port;

	private Backend() {
	}

	/**
	 * Synchronized, and the process starts only once per JVM. The proxy properties are still set
	 * on every call.
	 */
	public static synchronized int start() throws Exception {
		if (process == null) {
			try (ServerSocket s = new ServerSocket(0)) {
				port = s.getLocalPort();
			}
			String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
			// target/classes goes ahead of the test class path, which is where backend.Server is
			// loaded from.
			String cp = new File("target/classes").getAbsolutePath() + File.pathSeparator
					+ System.getProperty("java.class.path");
			process = new ProcessBuilder(java, "-cp", cp, "backend.Server", String.valueOf(port))
					.redirectErrorStream(true).redirectOutput(new File("target/backend.log")).start();
			long end = System.currentTimeMillis() + 20000;
			// Polls every 50 ms for up to 20 s, and fails early if the child process has exited.
			while (!listening()) {
				if (System.currentTimeMillis() > end || !process.isAlive()) {
					throw new IllegalStateException("backend did not start, see target/backend.log");
				}
				Thread.sleep(50);
			}
			final Process p = process;
			// Kills the child when the test JVM exits.
			Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		// https too (the Amap map library asks its own https host): nothing leaves this machine
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(port));
		return port;
	}

	/** Reloads the seed data: every test starts from the same server state. */
	public static void reset() throws Exception {
		admin("reset", null);
	}

	/** The server's whole state as JSON (accounts, schools, orders, sessions, SMS codes, ...). */
	public static JsonObject state() throws Exception {
		return JsonParser.parseString(admin("state", null)).getAsJsonObject();
	}

	/** Replaces the server's state, e.g. to seed a case that the seed data lacks. */
	public static void setState(JsonObject state) throws Exception {
		admin("state", state.toString());
	}

	private static String admin(String what, String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/__admin/" + what)
				.openConnection(Proxy.NO_PROXY);
		// A null body means a GET; any body means a POST.
		if (body != null) {
			c.setDoOutput(true);
			c.setRequestMethod("POST");
			try (OutputStream os = c.getOutputStream()) {
				os.write(body.getBytes(StandardCharsets.UTF_8));
			}
		}
		// An HTTP error status makes this throw, so a failed admin call fails the test.
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private static boolean listening() {
		try (Socket s = new Socket("127.0.0.1", port)) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
