// Stand-in for the app's server (ClspUrl.SERVER_URL), which can't be had here. It answers POST
// /app/<method> with the form parameters the app sends, in the app's reply format
// {"result":{"code","msg"},"data":[...]}, code "0" for success. Its state lives in memory, loaded
// from a seed file (stubs/server/seed.json by default); "this-month" and "last-month" in the seed
// stand for the current and the previous calendar month (yyyy-MM). It speaks HTTPS with the
// self-signed certificate for app.example in stubs/server/server.p12, which the JVM is made to
// trust. The app reaches it through the JVM's HTTPS proxy settings: a small tunnel answers the
// app's CONNECT and passes the bytes on, so ClspUrl keeps its address.
package com.lanvavio.clspforbusiness.stub;

import com.lanvavio.clspforbusiness.utils.AES;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClspServer implements HttpHandler {
	/** The server's whole state: merchants, consumes, reservations, codes and version. */
	public final JSONObject data;
	private final Map<String, String> tokens = new HashMap<String, String>();
	private HttpsServer https;
	private ServerSocket tunnel;

	public ClspServer(File seed) throws Exception {
		String text = new String(Files.readAllBytes(seed.toPath()), "UTF-8");
		String[] months = months();
		data = new JSONObject(text.replace("this-month", months[0]).replace("last-month", months[1]));
	}

	/** The current and the previous calendar month, as yyyy-MM. */
	private static String[] months() {
		SimpleDateFormat month = new SimpleDateFormat("yyyy-MM");
		Calendar now = Calendar.getInstance();
		String thisMonth = month.format(now.getTime());
		now.add(Calendar.MONTH, -1);
		return new String[] {thisMonth, month.format(now.getTime())};
	}

	/** Starts the server and its tunnel on 127.0.0.1, each with a free port. */
	public static ClspServer start(File seed) throws Exception {
		ClspServer server = new ClspServer(seed);
		SSLContext tls = tls(new File("stubs/server/server.p12"), "clspstub".toCharArray());
		server.https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.https.setHttpsConfigurator(new HttpsConfigurator(tls));
		server.https.createContext("/app/", server);
		server.https.start();
		HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
		server.tunnel = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		new Thread(server::tunnel).start();
		return server;
	}

	/** The server's key, and its certificate as the one the client trusts. */
	private static SSLContext tls(File keyStore, char[] password) throws Exception {
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keyStore)) {
			keys.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
		kmf.init(keys, password);
		TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX");
		tmf.init(keys);
		SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
		tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
		return tls;
	}

	/** Points the JVM's HTTPS proxy at the tunnel, so the app's requests reach this server. */
	public void useAsProxy() {
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
	}

	public void stop() throws IOException {
		tunnel.close();
		https.stop(0);
	}

	/** Answers each CONNECT with 200, then passes the bytes both ways to the HTTPS server. */
	private void tunnel() {
		try {
			while (true) {
				Socket client = tunnel.accept();
				InputStream in = client.getInputStream();
				// the CONNECT request ends with an empty line
				for (int last = 0, c = 0; last != 0x0d0a0d0a && c >= 0; last = (last << 8) | c) {
					c = in.read();
				}
				client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("US-ASCII"));
				Socket target = new Socket("127.0.0.1", https.getAddress().getPort());
				pipe(in, target.getOutputStream(), client, target);
				pipe(target.getInputStream(), client.getOutputStream(), client, target);
			}
		} catch (IOException e) {
			// the tunnel was closed by stop()
		}
	}

	private static void pipe(InputStream in, OutputStream out, Socket client, Socket target) {
		Thread copy = new Thread(() -> {
			try {
				in.transferTo(out);
			} catch (IOException e) {
				// one side closed
			}
			try {
				client.close();
				target.close();
			} catch (IOException e) {
				// already closed
			}
		});
		copy.setDaemon(true);
		copy.start();
	}

	@Override
	public void handle(HttpExchange exchange) {
		try {
			String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
			Map<String, String> form = new HashMap<String, String>();
			for (String pair : body.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
							URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
			String method = exchange.getRequestURI().getPath().substring("/app/".length());
			byte[] reply = answer(method, form).toString().getBytes("UTF-8");
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
			exchange.sendResponseHeaders(200, reply.length);
			OutputStream out = exchange.getResponseBody();
			out.write(reply);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			exchange.close();
		}
	}

	synchronized JSONObject answer(String method, Map<String, String> form) throws JSONException {
		if (method.equals("busiLogin")) {
			JSONObject merchant = find("merchants", "phone", decrypt(form.get("username")));
			if (merchant == null || !merchant.getString("password").equals(decrypt(form.get("password")))) {
				return reply("1", "手机号或密码错误", null);
			}
			String token = UUID.randomUUID().toString();
			tokens.put(token, merchant.getString("phone"));
			return reply("0", "登录成功", new JSONObject().put("token", token));
		}
		String token = decrypt(form.get("security"));
		String phone = token == null ? null : tokens.get(token);
		if (phone == null) {
			return reply("2", "登录已失效，请重新登录", null);
		}
		JSONObject merchant = find("merchants", "phone", phone);

		if (method.equals("busi/getInfo")) {
			return reply("0", "", merchant.getJSONObject("profile"));
		} else if (method.equals("busi/consume/stat")) {
			String[] months = months();
			BigDecimal up = BigDecimal.ZERO;
			BigDecimal cu = BigDecimal.ZERO;
			for (JSONObject consume : consumesOf(phone)) {
				BigDecimal price = new BigDecimal(consume.getString("consumePrice"));
				if (consume.getString("consumeTime").startsWith(months[0])) {
					cu = cu.add(price);
				} else if (consume.getString("consumeTime").startsWith(months[1])) {
					up = up.add(price);
				}
			}
			return reply("0", "", new JSONObject().put("upMonthMoney", up.stripTrailingZeros().toPlainString())
					.put("cuMonthMoney", cu.stripTrailingZeros().toPlainString()));
		} else if (method.equals("busi/consume/newConsume")) {
			return page(consumesOf(phone), form, Integer.parseInt(form.get("pageSize")));
		} else if (method.equals("busi/reservation/list")) {
			return page(listOf("reservations", phone), form, 10);
		} else if (method.equals("busi/reservation/handle")) {
			JSONObject reservation = null;
			for (JSONObject r : listOf("reservations", phone)) {
				if (r.getString("reservationID").equals(form.get("reservationID"))) {
					reservation = r;
				}
			}
			if (reservation == null) {
				return reply("3", "预约不存在", null);
			}
			if (reservation.getString("isSuccess").equals("0") || reservation.getString("isSuccess").equals("1")) {
				return reply("4", "该预约已处理", null);
			}
			reservation.put("isSuccess", form.get("isSuccess")).put("msg", form.get("reason"));
			return reply("0", "处理成功", null);
		} else if (method.equals("busi/settle/numCode") || method.equals("busi/settle/qrCode")) {
			String type = method.endsWith("numCode") ? "num" : "qr";
			JSONObject code = null;
			for (JSONObject c : listOf("codes", phone)) {
				if (c.getString("type").equals(type) && c.getString("code").equals(form.get("code"))) {
					code = c;
				}
			}
			if (code == null) {
				return reply("5", type.equals("num") ? "无效的数字码" : "无效的二维码", null);
			}
			if (code.optBoolean("used")) {
				return reply("6", "该码已使用，请勿重复结算", null);
			}
			code.put("used", true);
			JSONObject consume = new JSONObject().put("phone", phone)
					.put("customerName", code.getString("customerName"))
					.put("consumeTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(Calendar.getInstance().getTime()))
					.put("consumePrice", code.getString("consumePrice"))
					.put("consumeContent", code.getString("consumeContent"));
			data.getJSONArray("consumes").put(consume);
			return reply("0", "结算成功：" + consume.getString("customerName") + " " + consume.getString("consumeContent")
					+ " " + consume.getString("consumePrice") + "元", null);
		} else if (method.equals("busi/regChannel")) {
			merchant.put("channelID", form.get("channelID"));
			return reply("0", "", null);
		} else if (method.equals("busi/logout")) {
			tokens.remove(token);
			return reply("0", "注销成功", null);
		} else if (method.equals("version")) {
			return reply("0", "", data.getJSONObject("version"));
		}
		return reply("9", "未知的接口", null);
	}

	private static String decrypt(String text) {
		return text == null ? null : AES.getInstance().decrypt(text);
	}

	private static JSONObject reply(String code, String msg, Object row) throws JSONException {
		JSONArray rows = row instanceof JSONArray ? (JSONArray) row : new JSONArray();
		if (row instanceof JSONObject) {
			rows.put(row);
		}
		return new JSONObject().put("result", new JSONObject().put("code", code).put("msg", msg)).put("data", rows);
	}

	/** Page pageNo (from 1) of the given size. */
	private static JSONObject page(List<JSONObject> rows, Map<String, String> form, int size) throws JSONException {
		int from = (Integer.parseInt(form.get("pageNo")) - 1) * size;
		JSONArray page = new JSONArray();
		for (int i = Math.max(from, 0); i < rows.size() && i < from + size; i++) {
			page.put(rows.get(i));
		}
		return reply("0", "", page);
	}

	public synchronized JSONObject find(String list, String key, String value) {
		JSONArray rows = data.optJSONArray(list);
		for (int i = 0; i < rows.length(); i++) {
			if (rows.optJSONObject(i).optString(key).equals(value)) {
				return rows.optJSONObject(i);
			}
		}
		return null;
	}

	private List<JSONObject> listOf(String list, String phone) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		JSONArray all = data.optJSONArray(list);
		for (int i = 0; i < all.length(); i++) {
			if (all.optJSONObject(i).optString("phone").equals(phone)) {
				rows.add(all.optJSONObject(i));
			}
		}
		return rows;
	}

	/** The merchant's consume records, newest first. */
	private List<JSONObject> consumesOf(String phone) {
		List<JSONObject> rows = listOf("consumes", phone);
		Collections.sort(rows, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return b.optString("consumeTime").compareTo(a.optString("consumeTime"));
			}
		});
		return rows;
	}
}
