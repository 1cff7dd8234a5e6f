/*
 * Appends formatted log lines to text files in a "Log" folder under the app files directory, named
 * yyMMdd-N.txt, and rolls to a new file when the current one would reach singleFileSize.
 * logLineWithThrowable is the synchronized entry point. It builds the line and lazily opens a
 * stream through openLogStream, which resumes the newest file or starts index 0 on a new day. It
 * rotates through rotateLogStream when the size limit is hit, then writes with writeRaw. Rotation
 * checks free data space and total folder size, deleting the oldest file to stay under
 * totalFileSize, and writes a device header into each new file.
 */
package com.pridelix.StreamPusher.utils;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class FileLogUtil {
	private FileOutputStream logOutputStream;
	/**
	 * Defaults are 10 MB per file and 300 MB across the folder; the setters refuse smaller values.
	 */
	private int singleFileSize = 1024 * 1024 * 10;
	private int totalFileSize = singleFileSize * 30;
	private SimpleDateFormat dateFormat;
	private StringBuilder logBuilder;
	private String logDir;
	private File logFile;
	private String logFileName;
	private Context context;
	/**
	 * Cleared by rotateLogStream when free data space is 100 KB or less; only setWriteEnabled
	 * turns it back on.
	 */
	private boolean writeEnabled = true;

	public FileLogUtil(Context context) {
		this.context = context;
	}

	// write to log file
	private void writeRaw(final String string) {
		// On a failed write the stream is closed and nulled, so the next log call tries
		// openLogStream again.
		if (logOutputStream != null) {
			try {
				logOutputStream.write(string.getBytes());
				logOutputStream.flush();
			} catch (final IOException e) {
				if (logOutputStream != null) {
					try {
						logOutputStream.close();
					} catch (IOException ee) {
					}
					logOutputStream = null;
				}
			}
		}
	}

	/**
	 * Removes the file with the oldest modification time. It returns false when the folder is
	 * missing or empty or the delete fails, and in that case rotateLogStream may create no new
	 * file.
	 */
	private boolean deleteOldestLog() {
		boolean deleted = false;
		if (logDir == null) {
			logDir = ensureLogDir();
			if (logDir == null) {
				return false;
			}
		}
		File dir = new File(logDir);
		if (dir.isDirectory()) {
			File[] list = FileUtils.listFilesSortedByTime(logDir);
			if (list.length > 0)
				deleted = list[0].delete();
		}
		return deleted;
	}

	// open a new log file
	private FileOutputStream openLogStream() throws FileNotFoundException {
		FileOutputStream outputStream = null;
		String currentLogFileNameString = null;
		// get log path
		if (logDir == null) {
			logDir = ensureLogDir();
			if (logDir == null) {
				return outputStream;
			}
		}

		// Sorted oldest first, so the last entry is the most recently modified file, the one to
		// resume.
		File[] list = FileUtils.listFilesSortedByTime(logDir);

		if (list.length <= 0) {
			outputStream = rotateLogStream();
		} else {
			currentLogFileNameString = list[list.length - 1].getAbsolutePath();
			String[] fileNames = currentLogFileNameString.split("/");
			String filname = fileNames[fileNames.length - 1];

			String date = null;
			int id = 0;
			if (filname != null) {
				String filenamearray[] = filname.split("\\.");
				if (filenamearray.length > 0) {
					// A name like D-4.txt, where D is the yyMMdd day, yields date D and id 4.
					String twoparts[] = filenamearray[0].split("-");
					if (twoparts.length >= 2) {
						date = twoparts[0];
						id = Integer.valueOf(twoparts[1]);
					}
				}
			}

			SimpleDateFormat formatter = new SimpleDateFormat("yyMMdd");
			Date curDate = new Date(System.currentTimeMillis());
			String todayString = formatter.format(curDate);

			// On a new day the index restarts at 0; on the same day the newest file is reopened in
			// append mode, not incremented.
			if (!todayString.equals(date)) {
				date = todayString;
				id = 0;
			}
			logFileName = date + "-" + id + ".txt";

			if (logFileName != null) {
				logFile = new File(logDir, logFileName);
				File parentFile = logFile.getParentFile();
				if ((null == parentFile)
						|| (parentFile.exists() || parentFile.mkdirs())) {
					outputStream = new FileOutputStream(logFile, true);
				}
			}
		}

		return outputStream;
	}

	// switch to a new log file
	private FileOutputStream rotateLogStream() throws FileNotFoundException {
		FileOutputStream outputStream = null;
		if (logDir == null) {
			logDir = ensureLogDir();
			if (logDir == null) {
				return outputStream;
			}
		}
		// check if has enough space
		long freeSpace = FileUtils.getDataAvailableBytes();
		// At or below the 100 KB floor, writing is switched off and null is returned, so writeRaw
		// outputs nothing.
		if (freeSpace <= 100 * 1024) {
			writeEnabled = false;
		} else {
			if (logDir == null) {
				logDir = ensureLogDir();
				if (logDir == null) {
					return outputStream;
				}
			}
			long usedSize = FileUtils.getDirSize(logDir);
			// A new file is made only if the folder plus one full file stays under totalFileSize,
			// or if the oldest file could be deleted. For example, 290 MB used plus 10 MB is 300
			// MB, which is not below 300 MB, so one old file is removed first.
			if ((usedSize + singleFileSize < totalFileSize)
					|| deleteOldestLog()) {
				// log new name
				String date = null;
				int id = 0;
				if (logFileName != null) {
					String filenamearray[] = logFileName.split("\\.");
					if (filenamearray.length > 0) {
						String twoparts[] = filenamearray[0].split("-");
						if (twoparts.length >= 2) {
							date = twoparts[0];
							id = Integer.valueOf(twoparts[1]);
						}
					}
				}

				SimpleDateFormat formatter = new SimpleDateFormat("yyMMdd");
				Date curDate = new Date(System.currentTimeMillis());
				String todayString = formatter.format(curDate);

				// Same day: the index increments, so D-4 becomes D-5. New day: the index restarts
				// at 0.
				if (todayString.equals(date)) {
					id += 1;
				} else {
					date = todayString;
					id = 0;
				}
				logFileName = date + "-" + id + ".txt";

				if (logFileName != null) {
					logFile = new File(logDir, logFileName);
					File parentFile = logFile.getParentFile();
					if ((null == parentFile)
							|| (parentFile.exists() || parentFile.mkdirs())) {
						// Assigned to the field directly so writeRaw can put the header into the
						// new file before the caller stores the returned stream.
						logOutputStream = new FileOutputStream(logFile, true);
						if (logOutputStream != null) {
							String deviceInfo = buildDeviceHeader();
							writeRaw(deviceInfo);
						}
						outputStream = logOutputStream;
					}
				}
			}
		}

		return outputStream;
	}

	// compose a header for each log file
	private String buildDeviceHeader() {
		String deviceId = "PHONE MODEL:" + Build.MODEL + "\r\n";
		String SDKVERSION = "ANDROID SDK:" + Build.VERSION.SDK + "\r\n";
		String OSVERSION = "ANDROID RELEASE:" + Build.VERSION.RELEASE + "\r\n";
		String StreamPushVersion = "STREAMPUSH SDK VERSION:V1.8.6.20170803\r\n";
		return deviceId + SDKVERSION + OSVERSION + StreamPushVersion;
	}

	// generate or get log path
	private String ensureLogDir() {
		String locationdir = null;

		// The folder is under FileUtils.getAppFilesDir, which prefers external app files and falls
		// back to the internal data dir; the result is null without a Context.
		File f = FileUtils.getAppFilesDir(context);
		if (f != null) {
			File logdir = new File(f, "Log");
			if (!logdir.exists()) {
				logdir.mkdir();
			}
			locationdir = logdir.getAbsolutePath();
		}
		Log.i("ALog", "log location dir : " + locationdir);
		return locationdir;
	}

	public void setSingleFileSize(int size) {
		if (size < (long) (1024 * 1024 * 10)) {
			return;
		}
		this.singleFileSize = size;
	}

	public void setTotalFileSize(int size) {
		if (size < (long) (1024 * 1024 * 100)) {
			return;
		}
		this.totalFileSize = size;
	}

	public void logLine(String tag, String msg) {
		logLineWithThrowable(tag, msg, null);
	}

	// format the log
	public synchronized void logLineWithThrowable(String tag, String msg,
			Throwable throwableOrNull) {
		// Nothing is formatted when writing is disabled or tag or msg is null.
		if (!writeEnabled || tag == null || msg == null) {
			return;
		}

		if (dateFormat == null)
			dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS");

		if (logBuilder == null)
			logBuilder = new StringBuilder(0);

		String date = dateFormat
				.format(new java.sql.Date(System.currentTimeMillis()));

		String thread = String.valueOf(Thread.currentThread());

		// The builder is reused across calls; resetting it is safe because the method is
		// synchronized. The layout is date, thread, tag and message separated by tabs, ending in
		// CRLF, with any stack trace after it.
		logBuilder.setLength(0);
		// log header
		logBuilder.append(date + tab);
		logBuilder.append(thread + tab);
		logBuilder.append(tag + tab);
		logBuilder.append(msg + newline);

		// log content
		if (throwableOrNull != null) {
			logBuilder.append(Log.getStackTraceString(throwableOrNull));
		}

		String logString = logBuilder.toString();

		// write to file
		if (logOutputStream == null) {
			try {
				logOutputStream = openLogStream();
			} catch (FileNotFoundException e) {
			}

		}
		// The check adds the line's character count to the file length, so a line that would bring
		// the file to singleFileSize triggers a new file before the write. If rotation returns
		// null, this line is not written.
		if (logFile != null && logFile.length() + logString.length() >= singleFileSize) {
			// rotate file
			try {
				logOutputStream = rotateLogStream();
			} catch (FileNotFoundException e) {
			}

		}

		writeRaw(logString);
	}

	public void setWriteEnabled(boolean b) {
		writeEnabled = b;
	}
	
	private static final String newline = "\r\n";
	private static final String tab = "\t";
}
