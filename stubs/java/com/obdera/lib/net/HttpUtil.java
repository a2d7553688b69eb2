// Stand-in for the maker's utility library: HTTP GET with URL-encoded parameters (Apache httpclient).
package com.obdera.lib.net;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class HttpUtil {

	/** Body of the answer, or null on failure or a status other than 200. */
	public static InputStream openStream(String url, Map params) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		Iterator it = params.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry e = (Map.Entry) it.next();
			pairs.add(new BasicNameValuePair(String.valueOf(e.getKey()), String.valueOf(e.getValue())));
		}
		if (!pairs.isEmpty()) {
			url += (url.indexOf('?') < 0 ? "?" : "&") + URLEncodedUtils.format(pairs, "UTF-8");
		}
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			HttpResponse response = client.execute(new HttpGet(url));
			if (response.getStatusLine().getStatusCode() != 200) {
				return null;
			}
			return new ByteArrayInputStream(EntityUtils.toByteArray(response.getEntity()));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			client.getConnectionManager().shutdown();
		}
	}
}
