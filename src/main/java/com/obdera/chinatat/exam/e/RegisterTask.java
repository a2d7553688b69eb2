/*
 * Sends a registration request off the UI thread, parses the XML reply and maps its code to a
 * Handler message. Code "0" sends what 1, with a map holding code, uid taken from ssouid, and sid,
 * each present only if found. Codes -1, -2, -4, -5, -7 and -9 are forwarded as the same negative
 * what value. Anything else, or no document, sends 0.
 */
package com.obdera.chinatat.exam.e;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.obdera.lib.net.HttpUtil;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * <p>
 * <b>注册异步线程调度程序</b>
 * </p>
 *
 */
public final class RegisterTask extends AsyncTask {
	/**
	 * The only field: there is no Context, so no error text is shown here.
	 */
	private Handler handler;

	/**
	 * <p>
	 * <b>构造函数</b>
	 * </p>
	 * 
	 * @param handler
	 *            系统消息句柄
	 */
	public RegisterTask(Handler handler) {
		this.handler = handler;
	}

	/**
	 * <p>
	 * <b>请求Web数据</b>
	 * </p>
	 * 
	 * @param params
	 *            请求参数映射
	 * @return Document
	 */
	private Document requestDocument(Map... params) {
		// Only params[0] is sent. A failed request, parse error or close error returns null.
		Document doc = null;

		try {
			InputStream ins = HttpUtil.openStream("http://portal.example/interface/register.php", params[0]);
			if (ins != null) {
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				// 禁止 DOCTYPE 声明，解析器不支持时忽略
				try {
					factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				} catch (ParserConfigurationException ignored) {
				}
				DocumentBuilder builder = factory.newDocumentBuilder();
				try {
					doc = builder.parse(ins);
				} finally {
					ins.close();
				}
			}
		} catch (Exception ex) {
			doc = null;
			ex.printStackTrace();
		}

		// Cancellation turns even a parsed reply into null, which is handled as message 0.
		if (isCancelled()) {
			doc = null;
		}

		return doc;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return requestDocument((Map[]) params);
	}

	@Override
	protected final void onPostExecute(Object result) {
		Document doc = (Document) result;

		if (doc != null) {
			Map map = new HashMap();
			Element element = doc.getDocumentElement();
			NodeList nodes = element.getElementsByTagName("code");
			boolean valid = false;

			if (nodes != null && nodes.item(0) != null
					&& nodes.item(0).getFirstChild() != null) {
				map.put("code", nodes.item(0).getFirstChild().getNodeValue());
				valid = true;
			}

			// uid and sid are looked up only when the code element had text.
			if (valid) {
				nodes = element.getElementsByTagName("ssouid");
				if (nodes != null
						&& nodes.item(0) != null
						&& nodes.item(0).getFirstChild() != null) {
					map.put("uid", nodes.item(0).getFirstChild().getNodeValue());
				}

				nodes = element.getElementsByTagName("sid");
				if (nodes != null
						&& nodes.item(0) != null
						&& nodes.item(0).getFirstChild() != null) {
					map.put("sid", nodes.item(0).getFirstChild().getNodeValue());
				}
			}

			String code = (String) map.get("code");

			if ("0".equals(code)) {
				// Success uses what 1 here, while LoginTask uses 0 for success and 1 for failure,
				// so handlers for the two tasks are not interchangeable.
				Message msg = handler.obtainMessage(1, map);
				handler.sendMessage(msg);

			} else if ("-1".equals(code)) {
				// Each listed code is passed through as the what value; for example, "-5" becomes
				// sendEmptyMessage(-5).
				handler.sendEmptyMessage(-1);

			} else if ("-2".equals(code)) {
				handler.sendEmptyMessage(-2);

			} else if ("-4".equals(code)) {
				handler.sendEmptyMessage(-4);

			} else if ("-5".equals(code)) {
				handler.sendEmptyMessage(-5);

			} else if ("-7".equals(code)) {
				handler.sendEmptyMessage(-7);

			} else if ("-9".equals(code)) {
				handler.sendEmptyMessage(-9);

			} else {
				// Unlisted codes, such as "-3" or a missing code, fall back to 0, the same as no
				// document.
				handler.sendEmptyMessage(0);
			}

		} else {
			handler.sendEmptyMessage(0);
		}
	}

}
