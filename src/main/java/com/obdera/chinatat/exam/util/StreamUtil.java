/*
 * Reads an input stream to its end in 2048-byte chunks and returns every byte read. It closes the
 * stream only on reaching the end, so a read that throws leaves the stream open.
 */
package com.obdera.chinatat.exam.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class StreamUtil {

	public static byte[] readAllBytes(InputStream in) throws IOException {
		ByteArrayOutputStream bos;
		byte[] buf;
		bos = new ByteArrayOutputStream();
		buf = new byte[2048];
		while (true) {
			int count = in.read(buf);
			if (count == -1) {
				in.close();
				bos.flush();
				bos.close();
				return bos.toByteArray();
			} else {
				bos.write(buf, 0, count);
			}
		}
	}

}
