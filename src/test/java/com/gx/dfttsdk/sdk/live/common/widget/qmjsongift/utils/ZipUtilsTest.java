package com.gx.dfttsdk.sdk.live.common.widget.qmjsongift.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;

/**
 * A gift's animation archive is unzipped into the gift cache, and its listener hears of the folder
 * only when the whole archive was extracted.
 */
@RunWith(RobolectricTestRunner.class)
public class ZipUtilsTest {

    @Test
    public void anArchiveCutShortIsNotReportedAsUnzipped() throws Exception {
        // an archive whose download broke off halfway: its one entry ends before its data does
        byte[] data = new byte[64 * 1024];
        new Random(1).nextBytes(data);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        zip.putNextEntry(new ZipEntry("brush/frames.bin"));
        zip.write(data);
        zip.closeEntry();
        zip.close();
        File archive = File.createTempFile("brush", ".zip");
        FileOutputStream out = new FileOutputStream(archive);
        out.write(bytes.toByteArray(), 0, bytes.size() / 2);
        out.close();

        final List<String> told = new ArrayList<>();
        GiftCachePaths.buildCache(RuntimeEnvironment.getApplication(), archive.getAbsolutePath(), "brush", new ZipUtils.UnzipListener() {
            @Override
            public void onUnzipped(String zipFile, String unzipDir) {
                told.add(unzipDir);
            }
        });

        assertEquals(Arrays.asList((String) null), told);
    }
}
