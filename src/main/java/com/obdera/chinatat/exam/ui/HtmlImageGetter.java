/*
 * Loads images for HTML question text, from the network when the source contains http and
 * otherwise from a file path. It scales each image and widens both topic text views to fit the
 * widest image seen so far.
 */
package com.obdera.chinatat.exam.ui;

import android.graphics.drawable.Drawable;
import android.text.Html;

import java.io.InputStream;
import java.net.URL;

final class HtmlImageGetter implements Html.ImageGetter {

	final QuestionActivity activity;

	HtmlImageGetter(QuestionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final Drawable getDrawable(String source) {
		Drawable drawable = null;
		// The test matches http anywhere in the source string, not only at its start.
		if (source.contains("http")) {
			try {
				InputStream in = new URL(source).openStream();
				drawable = Drawable.createFromStream(in, "");
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
				// A failed download returns null before any bounds or width changes are made.
				return null;
			}
		} else {
			drawable = Drawable.createFromPath(source);
		}

		if (drawable != null) {
			// Images are drawn at one and a half times their intrinsic size; a 100x40 image gets
			// bounds of 150x60.
			int w = drawable.getIntrinsicWidth() * 3 / 2;
			int h = drawable.getIntrinsicHeight() * 3 / 2;
			drawable.setBounds(0, 0, w, h);
			// textWidth only grows, so after a 150-wide image both views are 180 wide, and a later
			// 120-wide image leaves them unchanged.
			if (w > activity.textWidth) {
				activity.textWidth = w;
				activity.layoutParams = activity.topicTextView.getLayoutParams();
				activity.layoutParams.width = w + 30;
				activity.topicTextView.setLayoutParams(activity.layoutParams);
				activity.layoutParams = activity.parentTopicTextView.getLayoutParams();
				activity.layoutParams.width = w + 30;
				activity.parentTopicTextView.setLayoutParams(activity.layoutParams);
			}
		}

		return drawable;
	}
}
