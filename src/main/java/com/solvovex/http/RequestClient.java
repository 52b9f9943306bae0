package com.solvovex.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * One form request: collect parameters with AddParam, send with Execute, then read the body with
 * getResponse. Parameters are sent UTF-8 url-encoded; a null value is sent as empty. A reply code
 * of 400 or more makes Execute throw.
 */
public class RequestClient {

	public enum RequestMethod {
		GET, POST
	}

	private final String url;

	private final ArrayList<String[]> params = new ArrayList<String[]>();

	private String response;

	public RequestClient(String url) {
		this.url = url;
	}

	public void AddParam(String name, String value) {
		params.add(new String[] { name, value });
	}

	/**
	 * Sends the request and waits for the whole reply body. GET puts the parameters in the query
	 * string; POST sends them as an application/x-www-form-urlencoded body.
	 */
	public void Execute(RequestMethod method) throws Exception {
		StringBuilder form = new StringBuilder();
		for (String[] p : params) {
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(URLEncoder.encode(p[0], "UTF-8")).append('=')
					.append(URLEncoder.encode(p[1] == null ? "" : p[1], "UTF-8"));
		}
		HttpURLConnection conn;
		if (method == RequestMethod.GET) {
			String target = form.length() == 0 ? url : url + (url.indexOf('?') < 0 ? "?" : "&") + form;
			conn = (HttpURLConnection) new URL(target).openConnection();
		} else {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			byte[] body = form.toString().getBytes("UTF-8");
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			try {
				out.write(body);
			} finally {
				out.close();
			}
		}
		try {
			InputStream in = conn.getInputStream();
			try {
				ByteArrayOutputStream buf = new ByteArrayOutputStream();
				byte[] b = new byte[4096];
				int n;
				while ((n = in.read(b)) != -1) {
					buf.write(b, 0, n);
				}
				response = buf.toString("UTF-8");
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}

	/** The reply body of the last Execute, or null before it. */
	public String getResponse() {
		return response;
	}
}
