/*
 * Builds the form body from the pairs in their list order and posts it to the server base URL
 * joined with the method name. It reads the whole response before parsing it.
 */
package com.lanvavio.clspforbusiness.utils;

import com.lanvavio.clspforbusiness.bean.ClspUrl;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * 向服务器POST表单参数(UTF-8),返回解析后的JSON
 */
public class NetworkHelper {

	public static JSONObject getJson(String method, List<NameValuePair> args) throws Exception {
		StringBuilder form = new StringBuilder();
		for (NameValuePair pair : args) {
			// An ampersand goes before every pair but the first. For pairs a=1 and b="x y", the
			// body is a=1&b=x+y.
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=');
			// A null value (for example a missing token) is sent as an empty field.
			form.append(pair.getValue() == null ? "" : URLEncoder.encode(pair.getValue(), "UTF-8"));
		}

		HttpURLConnection conn = (HttpURLConnection) new URL(ClspUrl.SERVER_URL + method).openConnection();
		// Connecting and reading each wait at most ten seconds. A timeout throws to the caller.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		conn.setRequestMethod("POST");
		// Output must be enabled before getOutputStream is called for the body.
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		try {
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();

			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				body.write(buffer, 0, n);
			}
			in.close();
			// Text that is not a JSON object makes JSONObject throw, and that error reaches the
			// caller just as network errors do.
			return new JSONObject(body.toString("UTF-8"));
		} finally {
			// Runs even when writing, reading or parsing throws.
			conn.disconnect();
		}
	}
}
