/*
 * Checks the comma-separated text round trip of float arrays, and that subPic crops a face with
 * padding limited by the picture's edges.
 */
package com.zalrenia.core.android.face.utils;

import static org.junit.Assert.*;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import readsense.api.enity.YMFace;

@RunWith(RobolectricTestRunner.class)
public class FaceAttrUtilsTest {

    @Test
    public void attributesRoundTripThroughText() {
        float[] attr = {1.0f, 2.5f, -3f};
        assertEquals("1.0,2.5,-3.0", FaceAttrUtils.toString(attr));
        assertArrayEquals(attr, FaceAttrUtils.toFloatArray(FaceAttrUtils.toString(attr)), 0);
        // An empty array throws instead of giving an empty string.
        assertThrows(StringIndexOutOfBoundsException.class, () -> FaceAttrUtils.toString(new float[0]));
        // A non-numeric item makes parsing throw NumberFormatException.
        assertThrows(NumberFormatException.class, () -> FaceAttrUtils.toFloatArray("1.0,x"));
    }

    @Test
    public void subPicPadsTheFaceByWhatFits() {
        Bitmap pic = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        Bitmap middle = FaceAttrUtils.subPic(pic, new YMFace(new float[]{40, 40, 20, 20}, 0));
        // A 20x20 face in the middle of the picture grows to 30x30.
        assertEquals(30, middle.getWidth());
        assertEquals(30, middle.getHeight());
        Bitmap edge = FaceAttrUtils.subPic(pic, new YMFace(new float[]{2, 40, 20, 20}, 0));
        // Near the left edge, where only 2 pixels lie to the face's left, the width shrinks to 23
        // while the height stays 30.
        assertEquals(23, edge.getWidth());
        assertEquals(30, edge.getHeight());
    }
}
