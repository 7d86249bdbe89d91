/* Stand-in for the face SDK, which no registry serves: answers are computed from the input. */
package readsense.api.core;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import readsense.api.enity.YMFace;

/** The face is the bounding box of the bright pixels (luma at or above 128). */
public class RSDetect extends RSEngine {

    public RSDetect(RSLicense license) {
        super(license);
    }

    public List<YMFace> runDetect(Bitmap bitmap, int angle) {
        return faces(find(luma(bitmap), bitmap.getWidth()), 0);
    }

    public List<YMFace> runDetect(byte[] data, int width, int height, int angle) {
        return faces(find(luma(data, width, height), width), 0);
    }

    static List<YMFace> faces(float[] rect, int trackId) {
        List<YMFace> faces = new ArrayList<>();
        if (rect != null) {
            faces.add(new YMFace(rect, trackId));
        }
        return faces;
    }

    /** The box {x, y, width, height} of the bright pixels, or null when there are none. */
    static float[] find(int[] luma, int width) {
        int left = width, top = Integer.MAX_VALUE, right = -1, bottom = -1;
        for (int i = 0; i < luma.length; i++) {
            if (luma[i] >= 128) {
                int x = i % width, y = i / width;
                left = Math.min(left, x);
                right = Math.max(right, x);
                top = Math.min(top, y);
                bottom = y;
            }
        }
        return right < 0 ? null : new float[]{left, top, right - left + 1, bottom - top + 1};
    }
}
