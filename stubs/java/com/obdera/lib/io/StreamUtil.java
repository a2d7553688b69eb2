// Stand-in for the maker's utility library: reads a file stream as UTF-8 text.
package com.obdera.lib.io;

import java.io.FileInputStream;

public class StreamUtil {

	/** The stream's text, or null for a null stream or a read error. */
	public static String readString(FileInputStream in) {
		if (in == null) {
			return null;
		}
		try {
			return new String(in.readAllBytes(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				in.close();
			} catch (Exception e) {
			}
		}
	}
}
