/*
 * Two HTTP GET helpers built on the Apache HttpClient. fetchStream builds the query string by hand
 * from a map and returns the body as a UTF-8 byte stream. fetchString URL-encodes name-value
 * pairs, logs the full URL and returns the body text only for status 200. Each call builds its own
 * client and shuts down that client's connection manager before returning.
 */
package com.obdera.chinatat.exam.util;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public final class HttpUtil {
	public static ByteArrayInputStream fetchStream(String url, Map vars) {
		ByteArrayInputStream bs = null;

		String value = "";
		String param = value;
		for (Iterator itor = vars.entrySet().iterator(); itor.hasNext();) {
			java.util.Map.Entry entry = (java.util.Map.Entry) itor.next();
			param = param + "&" + entry.getKey() + "="
					+ entry.getValue();
		}

		// Every pair was prefixed with &, so replacing the first & with ? turns &a=1&b=2 into
		// ?a=1&b=2. Keys and values are not encoded.
		if (!"".equals(param)) {
			param = param.replaceFirst("&", "?");
			url = url + param;
		}
		DefaultHttpClient client = null;
		try {

			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
			HttpConnectionParams.setSoTimeout(httpParameters, 20000);
			client = new DefaultHttpClient(httpParameters);
			HttpGet request = new HttpGet(url);
			HttpResponse response = client.execute(request);
			int resultCode = response.getStatusLine().getStatusCode();
			// On a status other than 200 the request is aborted before the body is read. Any
			// exception leaves bs null, and null is then returned.
			if (resultCode != HttpStatus.SC_OK) {
				request.abort();
			}
			value = EntityUtils.toString(response.getEntity(), "UTF-8");
			bs = new ByteArrayInputStream(value.getBytes("UTF-8"));

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			client.getConnectionManager().shutdown();
		}

		return bs;
	}

	public static String fetchString(String url, List<NameValuePair> params) {
		HttpGet get = new HttpGet(url + "?"
				+ URLEncodedUtils.format(params, "UTF-8"));
		Logger.info("requestURL",
				url + "?" + URLEncodedUtils.format(params, "UTF-8"));
		HttpClient client = new DefaultHttpClient();
		try {
			HttpResponse resp = client.execute(get);
			// Both a status other than 200 and any exception give null.
			if (resp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				InputStream in = resp.getEntity().getContent();
				byte[] res = StreamUtil.readAllBytes(in);
				return new String(res, "utf-8");
			}
		} catch (Exception e) {
			return null;
		} finally {
			client.getConnectionManager().shutdown();
		}
		return null;
	}

}
