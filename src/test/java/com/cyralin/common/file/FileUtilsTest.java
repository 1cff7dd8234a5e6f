/*
 * Checks FileUtils' object store, mostly through the versioned reader, which takes the preference
 * key type_open_app before the folder and the name.
 */
package com.cyralin.common.file;

import android.content.Context;

import com.cyralin.common.storage.NewsPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void objectsSavedInAFolderReadBackThroughTheVersionedReader() {
        ArrayList<String> keys = new ArrayList<String>(Arrays.asList("a", "b"));
        FileUtils.saveObject(context, "data", "searchKeys", keys);
        // The three-argument reader and the versioned one both find the same saved list.
        assertEquals(keys, FileUtils.readObject(context, "type_open_app", "data", "searchKeys"));
        assertEquals(keys, FileUtils.readObject(context, "data", "searchKeys"));
    }

    @Test
    public void theAccountSavedWithoutAFolderIsReadFromData() {
        // This two-argument save stores "account" under the name data_user, and it is read back
        // from the folder data.
        FileUtils.saveObject(context, "data_user", "account");
        assertEquals("account", FileUtils.readObject(context, "type_open_app", "data", "data_user"));
    }

    @Test
    public void versionTwoDropsTheOldCacheOnce() {
        FileUtils.saveObject(context, "data", "sign", "old");
        // Setting the stored version to 2 makes the next versioned read drop the earlier cache and
        // return null.
        NewsPreferences.putInt(context, "type_open_app", 2);
        assertNull(FileUtils.readObject(context, "type_open_app", "data", "sign"));
        // That read sets the version to 1, so the drop happens only once and the later save reads
        // back normally.
        assertEquals(1, NewsPreferences.getInt(context, "type_open_app", 0));
        FileUtils.saveObject(context, "data", "sign", "new");
        assertEquals("new", FileUtils.readObject(context, "type_open_app", "data", "sign"));
    }
}
