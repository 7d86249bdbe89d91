/* Stand-in for the face SDK, which no registry serves: answers are computed from the input. */
package readsense.api.core;

import android.graphics.Bitmap;

/** The attribute figures are the mean, least and greatest luma inside the face. */
public class RSFaceAttr extends RSEngine {

    public RSFaceAttr(RSLicense license) {
        super(license);
    }

    public float[] runFaceAttr(byte[] data, int width, int height, int angle, float[] rect, float[] landmarks) {
        return RSFaceQuality.stats(inside(data, width, height, rect));
    }

    public float[] rsRunFaceAttrBitmap(Bitmap bitmap, int angle, float[] rect, float[] landmarks) {
        return RSFaceQuality.stats(inside(bitmap, rect));
    }
}
