package com.mobile.common.util;

import android.content.Context;
import android.os.Vibrator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Files of recordings, snapshots and downloaded pictures.
 */
public class FileUtils {

	public static boolean isFileExists(String path) {
		return path != null && new File(path).exists();
	}

	/** Deletes the file, or the folder with all it holds. */
	public static boolean deleteFiles(String path) {
		return path != null && delete(new File(path));
	}

	private static boolean delete(File file) {
		if (!file.exists()) {
			return false;
		}
		File[] children = file.isDirectory() ? file.listFiles() : null;
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		return file.delete();
	}

	/** The file's size in bytes; 0 when there is no such file. */
	public static int getFileSize(String path) {
		if (path == null) {
			return 0;
		}
		File file = new File(path);
		return file.isFile() ? (int) Math.min(Integer.MAX_VALUE, file.length()) : 0;
	}

	public static boolean copyFile(File from, File to) {
		if (from == null || to == null || !from.isFile()) {
			return false;
		}
		File parent = to.getParentFile();
		if (parent != null && !parent.exists() && !parent.mkdirs()) {
			return false;
		}
		try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return true;
		} catch (IOException e) {
			L.e("copyFile: " + e);
			return false;
		}
	}

	/** The file's MD5 in lower-case hex, or "" when it can't be read. */
	public static String getFileMD5(File file) {
		if (file == null || !file.isFile()) {
			return "";
		}
		try (InputStream in = new FileInputStream(file)) {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				md.update(buf, 0, n);
			}
			StringBuilder sb = new StringBuilder();
			for (byte b : md.digest()) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (IOException | NoSuchAlgorithmException e) {
			L.e("getFileMD5: " + e);
			return "";
		}
	}

	/** A short buzz when a snapshot or a recording is taken. */
	public static void setVibrator(Context context) {
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator != null) {
			vibrator.vibrate(100);
		}
	}
}
