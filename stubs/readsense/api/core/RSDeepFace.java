/* Stand-in for the face SDK, which no registry serves: answers are computed from the input. */
package readsense.api.core;

import android.graphics.Bitmap;

/** The feature is the mean luma (0-1) of each cell of a 4x4 grid over the face. */
public class RSDeepFace extends RSEngine {

    public RSDeepFace(RSLicense license) {
        super(license);
    }

    public float[] getDeepFaceFeature(Bitmap bitmap, int angle, float[] rect) {
        return feature(inside(bitmap, rect));
    }

    public float[] getDeepFaceFeature(byte[] data, int width, int height, int angle, float[] rect) {
        return feature(inside(data, width, height, rect));
    }

    private static float[] feature(int[][] rows) {
        float[] feature = new float[16];
        int[] count = new int[16];
        for (int i = 0; i < rows.length; i++) {
            for (int j = 0; j < rows[i].length; j++) {
                int cell = i * 4 / rows.length * 4 + j * 4 / rows[i].length;
                feature[cell] += rows[i][j];
                count[cell]++;
            }
        }
        for (int c = 0; c < 16; c++) {
            feature[c] = count[c] == 0 ? 0 : feature[c] / count[c] / 255;
        }
        return feature;
    }
}
