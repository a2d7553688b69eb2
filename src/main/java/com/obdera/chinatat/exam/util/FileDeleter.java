/*
 * Recursive file-system deletion helper.
 */
package com.obdera.chinatat.exam.util;

import java.io.File;

public final class FileDeleter {

	/**
	 * Deletes the file, or the folder with everything under it.
	 */
	public static void delete(String path) {
		File file = new File(path);
		// listFiles is null for a plain file or a missing path, which ends the recursion; children
		// go first because a directory must be empty to delete.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child.getPath());
			}
		}
		file.delete();
	}

}
