package com.cydenia.duojiao.backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * One call to the backend stand-in: mod and act from the query, the form fields (query, url-encoded
 * or multipart body), the uploaded files, and the calling account found by its tokens.
 */
public class Request {

	public final String mod;
	public final String act;
	public final Map<String, String> params = new HashMap<String, String>();
	public final Map<String, byte[]> files = new HashMap<String, byte[]>();
	/** The caller, or null when the request carries no valid tokens. */
	public final Account user;

	Request(HttpExchange exchange, Accounts accounts) throws IOException {
		parseForm(exchange.getRequestURI().getRawQuery());
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		byte[] body = readAll(exchange.getRequestBody());
		if (type != null && type.startsWith("multipart/form-data")) {
			parseMultipart(body, type.substring(type.indexOf("boundary=") + 9));
		} else if (body.length > 0) {
			parseForm(new String(body, "UTF-8"));
		}
		mod = param("mod");
		act = param("act");
		user = accounts.byToken(param("token"), param("secret_token"));
	}

	/** The field, or "" when it is missing. */
	public String param(String name) {
		String value = params.get(name);
		return value == null ? "" : value;
	}

	public int intParam(String name, int missing) {
		try {
			return Integer.parseInt(param(name).trim());
		} catch (NumberFormatException e) {
			return missing;
		}
	}

	/** The caller; refuses the call when nobody is logged in. */
	public Account requireUser() {
		if (user == null) {
			throw new Module.Refusal("请先登录");
		}
		return user;
	}

	private void parseForm(String form) throws IOException {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
		}
	}

	private void parseMultipart(byte[] body, String boundary) throws IOException {
		String text = new String(body, "ISO-8859-1");
		String delimiter = "--" + boundary;
		int start = text.indexOf(delimiter);
		while (start >= 0) {
			int headStart = start + delimiter.length() + 2;
			int next = text.indexOf("\r\n" + delimiter, headStart);
			if (next < 0) {
				break;
			}
			int headEnd = text.indexOf("\r\n\r\n", headStart);
			String head = text.substring(headStart, headEnd);
			byte[] content = text.substring(headEnd + 4, next).getBytes("ISO-8859-1");
			String name = headValue(head, "name");
			String fileName = headValue(head, "filename");
			if (fileName == null) {
				params.put(name, new String(content, "UTF-8"));
			} else {
				files.put(name, content);
				params.put(name, fileName);
			}
			start = next + 2;
		}
	}

	private static String headValue(String head, String key) {
		int i = head.indexOf(" " + key + "=\"");
		if (i < 0) {
			return null;
		}
		int from = i + key.length() + 3;
		return head.substring(from, head.indexOf('"', from));
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
