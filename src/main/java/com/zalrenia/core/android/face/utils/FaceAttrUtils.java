/*
 * Helpers that turn float arrays into comma-joined text and back, and crop a face from a Bitmap
 * with a margin. The margin is widened by up to half the face size on each axis and shrunk step by
 * step until the box fits inside the picture.
 */
package com.zalrenia.core.android.face.utils;

import android.graphics.Bitmap;

import readsense.api.enity.YMFace;

public class FaceAttrUtils {

    private static final String TAG = "FaceAttrUtils";

    /**
     * Expects at least one element; the last step cuts off the trailing comma.
     */
    public static String toString(float[] arrays) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < arrays.length; i++) {
            builder.append(arrays[i]).append(",");
        }
        return builder.substring(0, builder.length() - 1);
    }


    public static float[] toFloatArray(String attr) {
        String[] arrays = attr.split(",");
        float[] floats = new float[arrays.length];
        for (int i = 0; i < floats.length; i++) {
            floats[i] = Float.valueOf(arrays[i]);
        }
        return floats;
    }

    /**
     * Rect is read as x, y, width, height and cast to int before the margin is worked out.
     */
    public static Bitmap subPic(Bitmap pic, YMFace face) {
        final float[] rect = face.getRect();
        int x = (int) rect[0];
        int y = (int) rect[1];
        int width = (int) rect[2];
        int height = (int) rect[3];
        int[] newRec = getNewRec(x, y, width, height, pic.getWidth(), pic.getHeight());
        return Bitmap.createBitmap(pic, newRec[0], newRec[1], newRec[2], newRec[3]);
    }

    /**
     * Axes are handled on their own. Width 200 at x 100 in a 640-wide picture first tries i = 50:
     * plus 100, newX 50, newWidth 300, and 350 < 640 fits. If no i from 50 down to 1 fits, the
     * values from i = 1 are returned unchanged.
     */
    private static int[] getNewRec(int x, int y, int width, int height, int pWidth, int pHeight) {
        int newX = 0, newY = 0, newWidth = 0, newHeight = 0;
        for (int i = 50; i > 0; i--) {
            int plus = width * i / 100;
            newX = x - plus / 2;
            newWidth = width + plus;
            if (newX > 0 && (newX + newWidth) < pWidth) {
                break;
            }
        }
        for (int j = 50; j > 0; j--) {
            int plus = height * j / 100;
            newY = y - plus / 2;
            newHeight = height + plus;
            if (newY > 0 && (newY + newHeight) < pHeight) {
                break;
            }
        }
        return new int[]{newX, newY, newWidth, newHeight};
    }
}
