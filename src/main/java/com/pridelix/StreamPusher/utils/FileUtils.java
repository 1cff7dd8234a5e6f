/*
 * Static file-system helpers for the logging code. They report free space on the data partition or
 * at a path, pick the app files directory, sum a folder's size recursively, and list a folder
 * sorted by modification time, oldest first.
 */
package com.pridelix.StreamPusher.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

public class FileUtils {
	public static long getDataAvailableBytes() {
		StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
		long blockSize = statFs.getBlockSize();
		// getBlockSize's int result is widened into the long blockSize, so the product is computed
		// in long.
		return blockSize * statFs.getAvailableBlocks();
	}
	
	/**
	 * 获得指定文件的可用空间
	 */
	public synchronized static long getAvailableBytesAt(String dir) {
		// Creates the directory first so StatFs is given an existing path; the cast to long keeps
		// the product from overflowing int on large volumes.
		File path = new File(dir);
		if (!path.exists())
			path.mkdirs();
		StatFs stat = new StatFs(dir);
		return (long) stat.getBlockSize() * stat.getAvailableBlocks();
	}

	/**
	 * 获得程序文件目录
	 */
	public static File getAppFilesDir(Context context) {
		if (context == null) {
			return null;
		}
		String dir = null;
		// The external files dir is used when storage is mounted or not removable. Otherwise, or
		// when getExternalFilesDir returns null, the internal dataDir is used.
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())
				|| !Environment.isExternalStorageRemovable()) {
			File file = context.getExternalFilesDir(null);
			if (file != null) {
				dir = file.getPath();
			}
		}

		if (dir == null) {
			dir = context.getApplicationInfo().dataDir;
		}

		return dir != null ? new File(dir) : null;
	}
	
	// get the total size of all of the files in the folder
	public static long getDirSize(String path) {
		long size = 0;
		File f = new File(path);
		// Recurses into subfolders; a path that is not a directory yields 0.
		if (f.isDirectory()) {
			File flist[] = f.listFiles();
			for (int i = 0; i < flist.length; i++) {
				if (flist[i].isDirectory()) {
					size = size + getDirSize(flist[i].getPath());
				} else {
					size = size + flist[i].length();
				}
			}
		}
		return size;
	}
	
	// get a sorted file list 
	public static File[] listFilesSortedByTime(String path) {
		File f = new File(path);
		File[] list = null;
		if (f.isDirectory()) {
			list = f.listFiles();
			// Ascending lastModified order, so index 0 is the oldest; returns null when the path
			// is not a directory.
			Arrays.sort(list, new FileModifiedComparator());
		}
		return list;
	}
	
	// compare modified time
	static class FileModifiedComparator implements Comparator {

		public int compareByModified(File file1, File file2) {
			// Maps the long difference to -1, 0 or 1 instead of casting it, because a cast to int
			// could flip the sign for large gaps.
			long diff = file1.lastModified() - file2.lastModified();
			if (diff > 0)
				return 1;
			else if (diff == 0)
				return 0;
			else
				return -1;
		}

		@Override
		public int compare(Object lhs, Object rhs) {
			return this.compareByModified((File) lhs, (File) rhs);
		}

		@Override
		public boolean equals(Object obj) {
			return true;
		}
	}
	
}
