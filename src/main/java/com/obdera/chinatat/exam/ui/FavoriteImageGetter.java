/*
 * Loads images for Html.fromHtml on the favorites screen, downloading sources that contain "http",
 * reading others as file paths, and returning null on a failed download.
 */
package com.obdera.chinatat.exam.ui;

import android.graphics.drawable.Drawable;
import android.text.Html;

import java.io.InputStream;
import java.net.URL;

final class FavoriteImageGetter implements Html.ImageGetter {
	final FavoriteActivity activity;

	FavoriteImageGetter(FavoriteActivity activity) {
		this.activity = activity;
	}

	@Override
	public Drawable getDrawable(String url) {
		Drawable drawable = null;
		if(url.contains("http")){
			try {
				InputStream in = new URL(url).openStream();
				drawable = Drawable.createFromStream(in, "");
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}else{
			drawable = Drawable.createFromPath(url);
		}
		if (drawable != null) {
			// Bounds are scaled by 3/2, so a 40 by 20 image is drawn at 60 by 30.
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth() * 3 / 2,
					drawable.getIntrinsicHeight() * 3 / 2);
		}
		return drawable;
	}

}
