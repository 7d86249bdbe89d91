/*
 * Tests FaceManager on the JVM by writing SDK engine objects straight into its private fields with
 * reflection, which skips the licence check in init. The tests then feed it synthetic 40x40 NV21
 * frames, each a dark background with one bright 20x20 square. They check detection, tracking,
 * features, album recognition, liveness, quality and attributes. Each frame can be copied into a
 * Bitmap with the same grey levels, so the byte-array path and the Bitmap path are expected to
 * agree.
 */
package com.zalrenia.core.android.face.mgr;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.zalrenia.core.android.face.utils.FaceAttrUtils;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import readsense.api.core.RSEngine;
import readsense.api.core.RSFaceRecognition;
import readsense.api.core.RSLicense;
import readsense.api.enity.YMFace;

/**
 * Robolectric supplies working android.graphics Bitmap and Color classes, which bitmap() and the
 * Bitmap overloads need.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceManagerTest {

    private static final int W = 40, H = 40;
    /**
     * The bright pixels of frame(10, 5, 0) span x 10..29 and y 5..24, even with the top-left
     * quarter dark, so the expected box is {x, y, width, height} = 10, 5, 20, 20.
     */
    private static final float[] BOX = {10, 5, 20, 20};

    @Before
    public void newManager() throws Exception {
        // Clearing the static instance makes getInstance build a new manager, so album entries,
        // track ids and liveness memory from one test don't reach the next. Renaming that field
        // makes this throw NoSuchFieldException.
        Field field = FaceManager.class.getDeclaredField("faceManager");
        field.setAccessible(true);
        field.set(null, null);
    }

    /** What init builds behind the licence check, which the stand-in licence always refuses. */
    private static FaceManager engines(String dbPath) throws Exception {
        // This is the shared singleton, so a second engines call rewires the same manager rather
        // than making a new one.
        FaceManager manager = FaceManager.getInstance();
        RSLicense license = RSLicense.getInstance(RuntimeEnvironment.getApplication(), "key", "secret");
        for (Field field : FaceManager.class.getDeclaredFields()) {
            field.setAccessible(true);
            Class<?> type = field.getType();
            // RSFaceRecognition is also an RSEngine, so it must be matched before the generic
            // branch, because it needs the (RSLicense, String) constructor. A null dbPath leaves
            // the manager with no recognition engine.
            if (type == RSFaceRecognition.class) {
                field.set(manager, dbPath == null ? null : new RSFaceRecognition(license, dbPath));
            } else if (RSEngine.class.isAssignableFrom(type)) {
                // An RSEngine field whose type lacks a public (RSLicense) constructor makes this
                // throw NoSuchMethodException.
                field.set(manager, type.getConstructor(RSLicense.class).newInstance(license));
            } else if (type == RSLicense.class) {
                field.set(manager, license);
            } else if (type == boolean.class) {
                // Every boolean field is set to true, whatever it is named.
                field.set(manager, true);
            }
            // Only the field just set is initialised; the null recognition field is skipped.
            if (field.get(manager) instanceof RSEngine) {
                ((RSEngine) field.get(manager)).init();
            }
        }
        return manager;
    }

    /** An NV21 frame, dark but for a bright 20x20 face at x, y with its dark quarter number dark (4: none). */
    private static byte[] frame(int x, int y, int dark) {
        // NV21 needs width*height luma bytes plus half as many chroma bytes; only the luma plane
        // is written, and the chroma bytes stay 0.
        byte[] frame = new byte[W * H * 3 / 2];
        for (int i = 0; i < W * H; i++) {
            int fx = i % W - x, fy = i / W - y;
            // The quarter index is fx / 10 + fy / 10 * 2: 0 top-left, 1 top-right, 2 bottom-left,
            // 3 bottom-right. For example, fx 15 and fy 12 give 1 + 2 = 3. dark = 4 matches no
            // quarter.
            boolean face = fx >= 0 && fx < 20 && fy >= 0 && fy < 20 && fx / 10 + fy / 10 * 2 != dark;
            frame[i] = (byte) (face ? 255 : 16);
        }
        return frame;
    }

    private static Bitmap bitmap(byte[] frame) {
        Bitmap bitmap = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < W * H; i++) {
            // Masking with 0xff turns byte -1 back into 255. Equal r, g and b give a grey whose
            // luma is that value.
            bitmap.setPixel(i % W, i / W, Color.rgb(frame[i] & 0xff, frame[i] & 0xff, frame[i] & 0xff));
        }
        return bitmap;
    }

    private static long init(FaceManager manager) {
        return manager.init(RuntimeEnvironment.getApplication(), "key", "secret", "album");
    }

    @Test
    public void initRefusedByLicenceBuildsNoEngineAndRetries() {
        FaceManager manager = FaceManager.getInstance();
        assertNotEquals(0, init(manager));
        // After a refused init, faceDetect answers null instead of throwing.
        assertNull(manager.faceDetect(W, H, 0, frame(10, 5, 0)));
        assertNotEquals(0, init(manager));
    }

    @Test
    public void faceDetectFindsTheFaceInBitmapAndFrame() throws Exception {
        FaceManager manager = engines(null);
        byte[] frame = frame(10, 5, 0);
        // The clone proves faceDetect leaves the caller's frame unchanged.
        byte[] copy = frame.clone();
        assertArrayEquals(BOX, manager.faceDetect(W, H, 0, frame).get(0).getRect(), 0);
        assertArrayEquals(copy, frame);
        assertArrayEquals(BOX, manager.faceDetect(W, H, 0, bitmap(frame)).get(0).getRect(), 0);
        // Only byte[] and Bitmap inputs are detected; null and other types give null.
        assertNull(manager.faceDetect(W, H, 0, null));
        assertNull(manager.faceDetect(W, H, 0, "frame"));
    }

    @Test
    public void multiTrackKeepsTheIdWhileTheFaceOverlaps() throws Exception {
        FaceManager manager = engines(null);
        int id = manager.multiTrack(W, H, 0, frame(5, 5, 4)).get(0).getTrackId();
        // The square at 0..19 overlaps the one at 5..24, so the id is kept. The square at 20..39
        // then shares no pixel with 0..19, so a new id is expected.
        assertEquals(id, manager.multiTrack(W, H, 0, frame(0, 0, 4)).get(0).getTrackId());
        assertNotEquals(id, manager.multiTrack(W, H, 0, frame(20, 20, 4)).get(0).getTrackId());
    }

    @Test
    public void sameFaceComparesAboveAnother() throws Exception {
        FaceManager manager = engines("album");
        float[] a = manager.getFeature(frame(10, 5, 0), W, H, 0, BOX);
        float[] same = manager.getFeature(bitmap(frame(10, 5, 0)), W, H, 0, BOX);
        float[] other = manager.getFeature(frame(10, 5, 3), W, H, 0, BOX);
        assertTrue(manager.compareFaceFeature(a, same) > manager.compareFaceFeature(a, other));
        // With no recognition engine, compareFaceFeature gives -1.
        assertEquals(-1, engines(null).compareFaceFeature(a, same), 0);
    }

    @Test
    public void addedPersonIsRecognizedUntilClean() throws Exception {
        FaceManager manager = engines("album");
        byte[] frame = frame(10, 5, 0);
        // The person id goes in as text and the feature as its comma-joined string.
        manager.add("7", FaceAttrUtils.toString(manager.getFeature(frame, W, H, 0, BOX)));
        YMFace face = manager.recognize(frame, W, H, manager.faceDetect(W, H, 0, frame).get(0), 0);
        assertEquals(7, face.getPersonId());
        YMFace other = manager.recognize(frame(10, 5, 3), W, H, new YMFace(BOX, 0), 0);
        // A face unlike any album entry gets person id -111.
        assertEquals(-111, other.getPersonId());
        manager.clean();
        // After clean, identification finds nobody and returns null.
        assertNull(manager.identification(manager.getFeature(frame, W, H, 0, BOX)));
        assertThrows(NumberFormatException.class, () -> manager.add("seven", "0.5"));
    }

    @Test
    public void liveCheckSeesAChangedFace() throws Exception {
        FaceManager manager = engines(null);
        // The first call only primes the remembered face, and its result isn't checked.
        manager.liveCheck(frame(10, 5, 0), W, H, 0, BOX);
        assertEquals(0, manager.liveCheck(frame(10, 5, 0), W, H, 0, BOX));
        assertEquals(1, manager.liveCheck(frame(10, 5, 3), W, H, 0, BOX));
    }

    @Test
    public void qualityAndAttrForFrameAndBitmapOnly() throws Exception {
        FaceManager manager = engines(null);
        byte[] frame = frame(10, 5, 0);
        int quality = manager.getFaceQuality(frame, W, H, 0, BOX);
        assertTrue(quality > 0);
        assertEquals(quality, manager.getFaceQuality(bitmap(frame), W, H, 0, BOX));
        // Unsupported input gives -1 for quality here, but null for attributes below.
        assertEquals(-1, manager.getFaceQuality("frame", W, H, 0, BOX));
        float[] attr = manager.getAttr(frame, W, H, 0, BOX, null);
        assertArrayEquals(attr, manager.getAttr(bitmap(frame), W, H, 0, BOX, null), 0);
        assertNull(manager.getAttr("frame", W, H, 0, BOX, null));
    }

    @Test
    public void unInitReleasesAllAndInitChecksTheLicenceAgain() throws Exception {
        FaceManager manager = engines("album");
        manager.unInit();
        // After unInit, init goes through the licence check again and is refused.
        assertNotEquals(0, init(manager));
    }

    @Test
    public void toStringDumpsTheFace() {
        String dump = FaceManager.getInstance().toString(new YMFace(BOX, 3));
        // Fields are separated by \r\n, and rect prints in Arrays.toString form.
        assertTrue(dump.startsWith("rect:[10.0, 5.0, 20.0, 20.0]\r\n"));
        assertTrue(dump.contains("\r\ntrackId:3\r\n"));
        assertEquals("", FaceManager.getInstance().toString(null));
    }
}
