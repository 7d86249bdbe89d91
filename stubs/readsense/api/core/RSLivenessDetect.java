/* Stand-in for the face SDK, which no registry serves: answers are computed from the input. */
package readsense.api.core;

import java.util.Arrays;

/** Live (1) when the luma inside the face differs from that of the frame before, else 0. */
public class RSLivenessDetect extends RSEngine {

    private int[][] last;

    public RSLivenessDetect(RSLicense license) {
        super(license);
    }

    public int runLivenessDetect(byte[] data, int width, int height, int angle, float[] rect) {
        int[][] face = inside(data, width, height, rect);
        int live = last != null && !Arrays.deepEquals(last, face) ? 1 : 0;
        last = face;
        return live;
    }
}
