/*
 * Supplies images for Html.fromHtml on the answer screen: a source containing "http" is
 * downloaded, and anything else is read as a file path. Each image is drawn at one and a half
 * times its intrinsic size. The widest image seen so far widens both question text views, through
 * the activity's contentWidth and its shared layoutParams field.
 */
package com.obdera.chinatat.exam.ui;

import android.graphics.drawable.Drawable;
import android.text.Html;

import java.io.InputStream;
import java.net.URL;

final class AnswerImageGetter implements Html.ImageGetter {
	final ExamAnswerActivity activity;

	AnswerImageGetter(ExamAnswerActivity activity) {
		this.activity = activity;
	}

	@Override
	public Drawable getDrawable(String url) {
		Drawable drawable = null;
		if (url.contains("http")) {
			try {
				InputStream in = new URL(url).openStream();
				drawable = Drawable.createFromStream(in, "");
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
				// A failed download returns null at once, so no bounds or widths change.
				return null;
			}
		} else {
			drawable = Drawable.createFromPath(url);
		}
		if (drawable != null) {
			// A 200 by 80 image gets bounds of 300 by 120, and the views become 330 wide if 300
			// beats contentWidth.
			int width = drawable.getIntrinsicWidth() * 3 / 2;
			int height = drawable.getIntrinsicHeight() * 3 / 2;
			drawable.setBounds(0, 0, width, height);
			// widen the question views to fit the widest image
			if (width > activity.contentWidth) {
				activity.contentWidth = width;
				activity.layoutParams = activity.questionTextView
						.getLayoutParams();
				activity.layoutParams.width = (width + 30);
				activity.questionTextView.setLayoutParams(activity.layoutParams);
				activity.layoutParams = activity.parentQuestionTextView
						.getLayoutParams();
				activity.layoutParams.width = (width + 30);
				activity.parentQuestionTextView
						.setLayoutParams(activity.layoutParams);
			}
		}
		return drawable;
	}

}
