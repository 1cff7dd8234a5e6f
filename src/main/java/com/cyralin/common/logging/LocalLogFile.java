/*
 * Appends text to, or deletes, named files in a "/Debug/" folder under the root returned by
 * FileUtils.getLogRootDir. Both methods do nothing when FileUtils reports that storage is
 * unavailable.
 */
package com.cyralin.common.logging;

import android.text.TextUtils;

import com.cyralin.common.file.FileUtils;

import java.io.File;

public class LocalLogFile {

	private static String logFileName = "local_log.txt";
	private static String logDir = "/Debug/";  

	private  static String lineBreak = "\r\n";
	
	/**
	 * Creates the folder on first use before appending. An empty fileName is ignored, and log is
	 * written exactly as given, with no line break added.
	 */
	public  static void appendLog(String log, String fileName) {
		if(!FileUtils.isStorageAvailable()) {
			return;
		}
		if(TextUtils.isEmpty(fileName)) {
			return;
		}
		String rootDir = FileUtils.getLogRootDir();
		File logDirFile = new File(rootDir + logDir);
		if(!logDirFile.exists()) {
			logDirFile.mkdirs();
		}
		FileUtils.writeFile(rootDir + logDir + fileName, log, true);
	}

	public static void deleteLog(String fileName) {
		if(!FileUtils.isStorageAvailable()) {
			return;
		}
		String rootDir = FileUtils.getLogRootDir();
		File file = new File(rootDir + logDir + fileName);
		if(file.exists()) {
			file.delete();
		}
	}
	
}
