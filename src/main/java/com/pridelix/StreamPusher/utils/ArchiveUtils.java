/*
 * Unpacks every file entry of a zip stream into an in-memory map from entry name to bytes,
 * skipping directories. Any read error gives null rather than a partly filled map.
 */
package com.pridelix.StreamPusher.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Reads the files of a zip archive into memory, by entry name; null when it is no archive.
 */
public class ArchiveUtils {

    public static Map<String, byte[]> readEntries(InputStream inputStream) {
        Map<String, byte[]> entries = new HashMap<String, byte[]>();
        ZipInputStream zip = new ZipInputStream(inputStream);
        try {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            // Each getNextEntry moves the stream to that entry's data, so the inner read loop hits
            // -1 at the entry's end, not the archive's. A repeated name keeps the later entry's
            // bytes.
            while ((entry = zip.getNextEntry()) != null) {
                if (entry.isDirectory()) {
                    continue;
                }
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                int len;
                while ((len = zip.read(buffer)) != -1) {
                    bytes.write(buffer, 0, len);
                }
                entries.put(entry.getName(), bytes.toByteArray());
            }
        } catch (IOException e) {
            return null;
        }
        return entries;
    }
}
