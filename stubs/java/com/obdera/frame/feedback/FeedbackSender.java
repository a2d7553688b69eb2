// Stand-in for the maker's feedback service client: posts the feedback (form fields contact, text)
// to http://member.examapp.example/feedback off the UI thread; answers 2221 sent, 2222 failed.
package com.obdera.frame.feedback;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

import android.content.Context;
import android.os.Handler;

public class FeedbackSender {

	private final Handler handler;

	public FeedbackSender(Context context, Handler handler) {
		this.handler = handler;
	}

	public void send(final String contact, final String text) {
		new Thread() {
			@Override
			public void run() {
				int what = 2222;
				try {
					List<NameValuePair> form = new ArrayList<NameValuePair>();
					form.add(new BasicNameValuePair("contact", contact));
					form.add(new BasicNameValuePair("text", text));
					HttpPost post = new HttpPost("http://member.examapp.example/feedback");
					post.setEntity(new UrlEncodedFormEntity(form, "utf-8"));
					DefaultHttpClient client = new DefaultHttpClient();
					try {
						HttpResponse response = client.execute(post);
						if (response.getStatusLine().getStatusCode() == 200) {
							what = 2221;
						}
					} finally {
						client.getConnectionManager().shutdown();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.sendEmptyMessage(what);
			}
		}.start();
	}
}
