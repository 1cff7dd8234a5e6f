/*
 * Unpacks zip archives and clears cache folders for the gift cache. unzip streams entries from the
 * archive into the target folder and creates folders as entries need them. It calls the listener
 * with both absolute paths only after every entry is written; any I/O error propagates, and the
 * listener is then not called. deleteRecursively walks a path and deletes each plain file beneath
 * it; a null or missing path does nothing.
 */
package com.gx.dfttsdk.sdk.live.common.widget.qmjsongift.utils;

import com.gx.dfttsdk.sdk.live.common.util.UrlUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {
  public interface UnzipListener {
    void onUnzipped(String zipFile, String unzipDir);
  }

  public static void deleteRecursively(File fileOrDirectory) {
    if (fileOrDirectory == null) return;

    if (fileOrDirectory.exists() && fileOrDirectory.isFile()) {
      fileOrDirectory.delete();
    } else if (fileOrDirectory.exists() && fileOrDirectory.isDirectory()) {
      File[] files = fileOrDirectory.listFiles();
      if (files != null) { // listFiles() returns null on I/O error
        for (File child : files) {
          deleteRecursively(child);
        }
      }
    }
  }

  public static void unzip(File zipFile, File targetDirectory, UnzipListener listener)
      throws IOException {
    ZipInputStream zis =
        new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)));
    try {
      ZipEntry ze;
      int count;
      byte[] buffer = new byte[8192];
      // The trailing separator makes the prefix check exact: with target /c/brush, an entry
      // resolving to /c/brush2/x fails the check instead of passing as a prefix match.
      String targetPath = targetDirectory.getCanonicalPath() + File.separator;
      while ((ze = zis.getNextEntry()) != null) {
        File file = new File(targetDirectory, ze.getName());
        // Skip entries that would be written outside the target directory
        if (!file.getCanonicalPath().startsWith(targetPath)) continue;
        File dir = ze.isDirectory() ? file : file.getParentFile();
        if (!dir.isDirectory() && !dir.mkdirs()) {
          throw new FileNotFoundException("Failed to ensure directory: " + dir.getAbsolutePath());
        }
        if (ze.isDirectory()) continue;

        // An existing file at this path is overwritten.
        FileOutputStream fout = new FileOutputStream(file);
        try {
          while ((count = zis.read(buffer)) != -1) {
            fout.write(buffer, 0, count);
          }
        } finally {
          fout.close();
        }
      }
    } finally {
      zis.close();
    }
    if (!UrlUtils.isEmpty(listener))
      listener.onUnzipped(zipFile.getAbsolutePath(), targetDirectory.getAbsolutePath());
  }
}
