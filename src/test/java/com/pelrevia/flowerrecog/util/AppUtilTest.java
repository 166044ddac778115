/*
 * Checks that writeLog puts its text into log.txt inside a folder named by its third argument, by
 * reading the file back through getStorageFile with the same relative path.
 */
package com.pelrevia.flowerrecog.util;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AppUtilTest {

    @Test
    public void aLogIsWrittenInANewTimeFolder() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The folder is new to this fresh environment, so writeLog has to create it before
        // writing.
        AppUtil.writeLog(context, "recognised 3 flowers", "20240501");
        File log = AppUtil.getStorageFile("20240501/log.txt", context);
        assertEquals("recognised 3 flowers", new String(Files.readAllBytes(log.toPath())));
    }
}
