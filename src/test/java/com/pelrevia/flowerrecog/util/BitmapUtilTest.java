/*
 * Checks BitmapUtil's scaled decoding on real files in a temporary folder. A 1000×1000
 * single-colour PNG must come out as 500×500 both as a Bitmap and as bytes that decode again,
 * keeping its colour. A file holding text must give null from both decoders tried.
 */
package com.pelrevia.flowerrecog.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BitmapUtilTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Compares the blue, green and red bytes (shifts 0, 8 and 16) and ignores alpha, allowing 4
     * per channel; for 0x5078c8 the byte at shift 8 is 0x78, so 0x74 to 0x7c pass, and a failure
     * message shows the pixel in hex.
     */
    private static void assertColour(int rgb, int pixel) {
        for (int shift = 0; shift < 24; shift += 8) {
            assertTrue(Integer.toHexString(pixel), Math.abs((rgb >> shift & 0xff) - (pixel >> shift & 0xff)) <= 4);
        }
    }

    @Test
    public void aLargeSquarePhotoIsDecodedAtHalfSizeInItsColour() throws IOException {
        File photo = folder.newFile("square.png");
        Bitmap square = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888);
        square.eraseColor(0xff5078c8);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            square.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Bitmap shown = BitmapUtil.decodeScaledBitmap(photo.getPath());
        byte[] avatar = BitmapUtil.decodeScaledBytes(photo.getPath(), 800, 480);
        Bitmap uploaded = BitmapFactory.decodeByteArray(avatar, 0, avatar.length);
        // Both results must halve each side, from 1000 to 500, and the centre pixel at 250,250
        // must keep the fill colour.
        for (Bitmap bitmap : new Bitmap[] {shown, uploaded}) {
            assertEquals(500, bitmap.getWidth());
            assertEquals(500, bitmap.getHeight());
            assertColour(0x5078c8, bitmap.getPixel(250, 250));
        }
    }

    @Test
    public void aFileThatIsNoPictureDecodesToNothing() throws IOException {
        File text = folder.newFile("notes.jpg");
        // The .jpg name does not make the content a picture; only the bytes count.
        Files.write(text.toPath(), "not a picture".getBytes());
        assertNull(BitmapUtil.decodeScaledBitmapWithLimits(text.getPath(), 800, 480));
        assertNull(BitmapUtil.decodeScaledBytes(text.getPath(), 800, 480));
    }
}
