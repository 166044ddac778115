/*
 * Downloads a picture from the stub server through HttpClient with a FileHandler, then checks that
 * the handler got the target file back and that the file decodes to an image 120 pixels wide with
 * the expected centre pixel.
 */
package com.pelrevia.flowerrecog.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pelrevia.flowerrecog.presenter.ServerJobTest;
import com.pelrevia.flowerrecog.util.http.FileHandler;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;

import static org.junit.Assert.assertEquals;

public class HttpClientTest extends ServerJobTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aDownloadIsSavedAtItsTargetFile() throws Exception {
        // The plants folder does not exist under the temporary root, so the download has to create
        // it.
        File target = new File(folder.getRoot(), "plants/rose.png");
        // A one-slot array lets the anonymous handler pass its result to the test thread, and
        // waitFor polls until the slot is set.
        File[] saved = new File[1];
        HttpClient.getInstance().download("http://recog.greenleaf.example/img/be283c.png", new FileHandler(target) {
            public void onResult(int statusCode, File file) { saved[0] = file; }
            // On error a File other than target is stored, so the wait still ends and the equality
            // check fails instead of the test hanging.
            public void onError(int statusCode, Throwable error, File file) { saved[0] = new File(""); }
        });
        waitFor(() -> saved[0] != null);
        assertEquals(target, saved[0]);
        Bitmap picture = BitmapFactory.decodeFile(target.getPath());
        assertEquals(120, picture.getWidth());
        assertEquals(0xffbe283c, picture.getPixel(60, 60));
    }
}
