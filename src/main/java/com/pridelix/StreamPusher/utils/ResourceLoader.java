package com.pridelix.StreamPusher.utils;

import android.content.Context;
import android.text.TextUtils;

import com.pridelix.StreamPusher.filter.model.ModelDecryptor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class ResourceLoader {

	public static Map<String, byte[]> loadResourceMap(String resourceUrl, ModelDecryptor decryptor, Context context) {

		if (TextUtils.isEmpty(resourceUrl) || context == null) {
			return null;
		}

		InputStream inputStream = null;
		try {
			if (resourceUrl.startsWith("assets://")) {
				String assetspath = resourceUrl.substring("assets://".length());
				inputStream = context.getAssets().open(assetspath);
			} else if (resourceUrl.startsWith("file://")) {
				String filepath = resourceUrl.substring("file://".length());
				File f = new File(filepath);
				// A missing or non-regular file returns null without throwing.
				if (!f.isFile() || !f.exists()) {
					return null;
				}
				inputStream = new FileInputStream(filepath);
			} else {
				return null;
			}

			// The stream returned by decrypt replaces the reference that is read and then closed
			// below.
			if (decryptor != null) {
				inputStream = decryptor.decrypt(inputStream);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// If opening failed, inputStream is still null and null is returned.
		Map<String, byte[]> result = null;
		if (inputStream != null) {
			result = ArchiveUtils.readEntries(inputStream);
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return result;
	}
}
