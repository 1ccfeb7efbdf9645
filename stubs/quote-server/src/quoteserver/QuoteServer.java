/*
 * Replacement for the app's quote server, which can't be had here. It answers the requests
 * that the app sends (config, quotes, news, ETF, login, feedback, update download) on
 * 127.0.0.1:80, where stubs/hosts points the app's hosts, from the data files of a folder
 * (stubs/quote-server/data holds sample ones), read anew on each request.
 */
package quoteserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each request goes through handle, which drops any port from the Host header and passes host,
 * path and form body to answer; an unmatched host and path, or any exception, gives a 404 with no
 * body. The quote list, news, ETF and login answers pass through encode, which rereads num from
 * config.json on every call. Login compares the form password with md516 of the stored one, and
 * feedback is appended to feedback.txt. The dataDir field is volatile, so a folder set by
 * setDataDir from the test thread is seen by the server's handler thread.
 */
public class QuoteServer {
	private static final String PLAIN = "abcdefghijklmnopqrstuvwxyz";
	private static final String CIPHER = "nlmghfebacdikjosrqpwvtuyzx";
	private static final SecureRandom random = new SecureRandom();

	private volatile File dataDir;

	public QuoteServer(File dataDir) throws IOException {
		this.dataDir = dataDir;
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Serves from another data folder from now on. */
	public void setDataDir(File dataDir) {
		this.dataDir = dataDir;
	}

	private void handle(HttpExchange ex) throws IOException {
		String host = ex.getRequestHeaders().getFirst("Host");
		host = host == null ? "" : host.replaceFirst(":\\d+$", "");
		String path = ex.getRequestURI().getPath();
		byte[] body;
		try {
			body = answer(host, path, new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		} catch (Exception e) {
			System.err.println("quote server: " + path + ": " + e);
			body = null;
		}
		if (body == null) {
			ex.sendResponseHeaders(404, -1);
		} else {
			ex.sendResponseHeaders(200, body.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(body);
			}
		}
		ex.close();
	}

	private byte[] answer(String host, String path, String form) throws Exception {
		boolean quotes = host.equals("android.quotes.example") || host.equals("androidbak.quotes.example");
		String text = null;
		if (quotes && path.equals("/begin/config.asp")) {
			text = read("config.json");
		} else if (quotes && path.equals("/do/list")) {
			text = encode(quoteList().toString());
		} else if (host.equals("con.quotes.example") && (path.equals("/cons/minfo.txt") || path.equals("/cons/mninfo.txt"))) {
			text = encode(read("news.json"));
		} else if (quotes && path.equals("/app/etfapp.txt")) {
			text = encode(read("etf.json"));
		} else if (quotes && path.equals("/login/")) {
			text = encode(login(parseForm(form)).toString());
		} else if (host.equals("www.goldquote.example") && path.equals("/active/getandroidinfo.asp")) {
			String info = parseForm(form).get("info");
			try (FileOutputStream fos = new FileOutputStream(new File(dataDir, "feedback.txt"), true)) {
				fos.write((info + "\n").getBytes(StandardCharsets.UTF_8));
			}
			text = "OK";
		} else if (host.equals("down.goldquote.example") && path.equals("/goldquote.apk")) {
			File apk = new File(dataDir, "goldquote.apk");
			return apk.exists() ? Files.readAllBytes(apk.toPath()) : null;
		}
		return text == null ? null : text.getBytes(StandardCharsets.UTF_8);
	}

	/** updatetime: when the quote data last changed, and the highest news id. */
	private JSONObject quoteList() throws Exception {
		JSONObject list = new JSONObject(read("quotes.json"));
		long newsid = 0;
		JSONObject news = new JSONObject(read("news.json"));
		for (String kind : new String[] { "report", "news", "review" }) {
			JSONArray items = news.getJSONArray(kind);
			for (int i = 0; i < items.length(); i++) {
				newsid = Math.max(newsid, items.getJSONObject(i).getLong("id"));
			}
		}
		JSONObject updatetime = new JSONObject();
		updatetime.put("time", new File(dataDir, "quotes.json").lastModified());
		updatetime.put("newsid", newsid);
		list.put("updatetime", updatetime);
		return list;
	}

	private JSONObject login(Map<String, String> form) throws Exception {
		JSONObject answer = new JSONObject();
		JSONObject userinfo = new JSONObject();
		JSONArray users = new JSONArray(read("users.json"));
		userinfo.put("stat", "NO");
		for (int i = 0; i < users.length(); i++) {
			JSONObject user = users.getJSONObject(i);
			if (user.getString("username").equals(form.get("username"))
					&& md516(user.getString("password")).equals(form.get("password"))) {
				userinfo.put("stat", user.optString("stat", "OK"));
				if ("OK".equals(userinfo.getString("stat"))) {
					userinfo.put("session", Long.toHexString(random.nextLong()));
					userinfo.put("userid", user.getInt("userid"));
					userinfo.put("usermoney", user.getDouble("usermoney"));
					userinfo.put("vipnum", user.getInt("vipnum"));
					answer.put("info", user.getJSONArray("info"));
				}
			}
		}
		answer.put("userinfo", userinfo);
		return answer;
	}

	/**
	 * The feed's cipher, keyed by the config's num: Base64 of the UTF-8 text, lowercase letters
	 * swapped, as many filler characters as num's 8th digit inserted where its 5th digit says,
	 * '+' sent as '#'.
	 */
	private String encode(String text) throws IOException, JSONException {
		String num = String.valueOf(new JSONObject(read("config.json")).getLong("num"));
		int at = num.charAt(4) - '0';
		int count = num.charAt(7) - '0';
		StringBuilder sb = new StringBuilder();
		for (char c : Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8)).toCharArray()) {
			int i = PLAIN.indexOf(c);
			sb.append(i < 0 ? c : CIPHER.charAt(i));
		}
		StringBuilder filler = new StringBuilder();
		for (int i = 0; i < count; i++) {
			filler.append(PLAIN.charAt(random.nextInt(PLAIN.length())));
		}
		sb.insert(at, filler);
		return sb.toString().replace('+', '#');
	}

	private static String md516(String password) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8))) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.substring(8, 24);
	}

	private static Map<String, String> parseForm(String form) throws Exception {
		Map<String, String> map = new HashMap<>();
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return map;
	}

	private String read(String name) throws IOException {
		return new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
	}
}
