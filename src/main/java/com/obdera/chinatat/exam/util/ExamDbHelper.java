/*
 * Keeps one exam database and one image folder on external storage, both seeded from files bundled
 * with the app. initPaths must run first: it creates both directories, stores the context that
 * extractImages needs, and sets dbPath, which getDatabase reads. extractImages copies image.zip
 * out of the assets once and unpacks it beside itself. getDatabase copies exam.db on first use
 * when no file exists, then reuses a single static open handle shared by every instance.
 */
package com.obdera.chinatat.exam.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class ExamDbHelper {
	private static Context context;
	/**
	 * The database and images directories sit under different top-level folders, and each is
	 * appended to the external storage root.
	 */
	private static String dbDirName = "/examapp/exams/db";
	private static String imagesDirName = "/chinatat/exams/images";
	private static String dbFileName = "exam.db";
	private static String dbPath;
	private static SQLiteDatabase database;

	public ExamDbHelper() {
	}

	public static void initPaths(Context appContext) {
		File dbDir = new File(
				android.os.Environment.getExternalStorageDirectory() + dbDirName);
		if (!dbDir.exists())
			dbDir.mkdirs();
		File imgDir = new File(
				android.os.Environment.getExternalStorageDirectory() + imagesDirName);
		if (!imgDir.exists())
			imgDir.mkdirs();
		context = appContext;
		dbPath = android.os.Environment.getExternalStorageDirectory() + dbDirName
				+ File.separator + dbFileName;
	}

	/**
	 * Each entry is written to descDir plus the entry name, so descDir must end with a separator.
	 * Entries that resolve outside descDir are skipped. A failure on one entry is printed and the
	 * loop moves on to the next entry.
	 */
	private static void unzip(String zipFile, String descDir) {
		try {
			FileInputStream fileIn = new FileInputStream(zipFile);
			ZipInputStream zin = new ZipInputStream(new BufferedInputStream(
					fileIn));
			ZipEntry ze = null;
			while (true) {
				if (null == (ze = zin.getNextEntry()))
					break;
				try {
					byte data[] = new byte[4096];
					String tmpFileName = ze.getName();
					File decompressedFile = new File(descDir + tmpFileName);
					if (!isInsideDir(decompressedFile, descDir))
						continue;
					File pathFile = new File(decompressedFile.getParent());
					if (!pathFile.exists())
						pathFile.mkdirs();
					FileOutputStream fos = new FileOutputStream(
							decompressedFile);
					BufferedOutputStream dest = new BufferedOutputStream(fos,
							4096);
					int count;
					while ((count = zin.read(data, 0, 4096)) != -1)
						dest.write(data, 0, count);
					dest.flush();
					dest.close();

				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			zin.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Canonical paths resolve .. and links. Appending the separator keeps a sibling such as
	 * images2 from matching images, and the directory itself does not count as inside.
	 */
	private static boolean isInsideDir(File file, String dir)
			throws IOException {
		String base = new File(dir).getCanonicalPath();
		String target = file.getCanonicalPath();
		return target.startsWith(base + File.separator);
	}

	/**
	 * The zip's presence is the only marker: once it exists, nothing is copied or unpacked again,
	 * even if unpacking stopped partway. The method returns true in every case.
	 */
	public static boolean extractImages() {
		String imageZipFilePath = android.os.Environment.getExternalStorageDirectory()
				+ imagesDirName + "/image.zip";
		File imageZipFile = new File(imageZipFilePath);
		if (!imageZipFile.exists()) {
			InputStream in = null;
			OutputStream out = null;
			try {
				out = new FileOutputStream(imageZipFilePath);
				in = context.getAssets().open("image.zip");
				byte buffer[] = new byte[1024];
				int count = 0;
				while ((count = in.read(buffer)) > 0) {

					out.write(buffer, 0, count);

				}
				out.flush();
				in.close();
				out.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				// A failed copy is closed and removed, so a later start copies it again.
				try {
					if (in != null)
						in.close();
					if (out != null)
						out.close();
				} catch (IOException e) {
				}
				imageZipFile.delete();
			}
			if (imageZipFile.exists())
				unzip(
						imageZipFilePath,
						android.os.Environment.getExternalStorageDirectory()
								+ imagesDirName + "/");
		}
		return true;
	}

	/**
	 * Reads exam.db through the class loader, not from the assets folder. A failed copy leaves no
	 * file, so the next call copies again.
	 */
	private void copyDatabaseFromAssets() {
		InputStream in = null;
		FileOutputStream fos = null;
		try {
			in = this.getClass().getClassLoader()
					.getResourceAsStream("exam.db");
			fos = new FileOutputStream(dbPath);
			byte buffer[] = new byte[7168];
			int count;
			while ((count = in.read(buffer)) > 0)
				fos.write(buffer, 0, count);
			fos.close();
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
			try {
				if (fos != null)
					fos.close();
				if (in != null)
					in.close();
			} catch (IOException ex) {
			}
			new File(dbPath).delete();
		}
	}

	/**
	 * Opens the file read-write without creating it, so if the copy failed and no file exists,
	 * openDatabase throws. Because the handle is static, closing it anywhere makes the next call
	 * reopen it.
	 */
	public final SQLiteDatabase getDatabase() {
		if (!(new File(dbPath)).exists())
			copyDatabaseFromAssets();
		if (database == null || !database.isOpen())
			database = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
		return database;
	}
}
