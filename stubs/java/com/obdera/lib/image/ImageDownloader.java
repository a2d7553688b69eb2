// Stand-in for the maker's utility library: downloads an image to a file path.
package com.obdera.lib.image;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

import com.obdera.lib.net.HttpUtil;

public class ImageDownloader {

	public static void downloadImage(String url, String path) {
		InputStream in = HttpUtil.openStream(url, new HashMap());
		if (in == null) {
			return;
		}
		File file = new File(path);
		file.getParentFile().mkdirs();
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				in.transferTo(out);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
