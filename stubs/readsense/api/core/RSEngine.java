/* Stand-in for the face SDK, which no registry serves: answers are computed from the input. */
package readsense.api.core;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Arrays;

/** What every engine built on the licence shares, and the luma that their answers are made from. */
public class RSEngine {

    public long handle;

    RSEngine(RSLicense license) {
    }

    public void init() {
        handle = System.identityHashCode(this);
    }

    public void unInit() {
        handle = 0;
    }

    /** The luma of each pixel, row by row. */
    static int[] luma(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            pixels[i] = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
        }
        return pixels;
    }

    /** The luma plane of an NV21 frame: its first width*height bytes. */
    static int[] luma(byte[] data, int width, int height) {
        int[] luma = new int[width * height];
        for (int i = 0; i < luma.length; i++) {
            luma[i] = data[i] & 0xff;
        }
        return luma;
    }

    static int[][] inside(Bitmap bitmap, float[] rect) {
        return inside(luma(bitmap), bitmap.getWidth(), rect);
    }

    static int[][] inside(byte[] data, int width, int height, float[] rect) {
        return inside(luma(data, width, height), width, rect);
    }

    /** The rows of luma inside rect {x, y, width, height}, clipped to the picture. */
    static int[][] inside(int[] luma, int width, float[] rect) {
        int x = Math.max(0, (int) rect[0]), y = Math.max(0, (int) rect[1]);
        int right = Math.max(x, Math.min(width, (int) (rect[0] + rect[2])));
        int[][] rows = new int[Math.max(0, Math.min(luma.length / width, (int) (rect[1] + rect[3])) - y)][];
        for (int i = 0; i < rows.length; i++) {
            int row = (y + i) * width;
            rows[i] = Arrays.copyOfRange(luma, row + x, row + right);
        }
        return rows;
    }
}
