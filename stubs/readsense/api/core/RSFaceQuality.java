/* Stand-in for the face SDK, which no registry serves: answers are computed from the input. */
package readsense.api.core;

import android.graphics.Bitmap;

/** Quality 0-100 from the spread of luma inside the face. */
public class RSFaceQuality extends RSEngine {

    public RSFaceQuality(RSLicense license) {
        super(license);
    }

    public int getFaceQuality(byte[] data, int width, int height, int angle, float[] rect) {
        return quality(stats(inside(data, width, height, rect)));
    }

    public int getFaceQualityBitmap(Bitmap bitmap, int angle, float[] rect) {
        return quality(stats(inside(bitmap, rect)));
    }

    private static int quality(float[] stats) {
        return (int) ((stats[2] - stats[1]) * 100 / 255);
    }

    /** {mean, min, max} of the luma; all 0 when there is none. */
    static float[] stats(int[][] rows) {
        float sum = 0, min = 255, max = 0, n = 0;
        for (int[] row : rows) {
            for (int l : row) {
                sum += l;
                min = Math.min(min, l);
                max = Math.max(max, l);
                n++;
            }
        }
        return n == 0 ? new float[3] : new float[]{sum / n, min, max};
    }
}
