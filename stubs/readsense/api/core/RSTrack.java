/* Stand-in for the face SDK, which no registry serves: answers are computed from the input. */
package readsense.api.core;

import java.util.List;

import readsense.api.enity.YMFace;

/** Detects the face in each frame and keeps its track id while its box overlaps the previous one. */
public class RSTrack extends RSEngine {

    private float[] last;
    private int trackId;

    public RSTrack(RSLicense license) {
        super(license);
    }

    public List<YMFace> runTrack(byte[] data, int width, int height, int angle) {
        float[] rect = RSDetect.find(luma(data, width, height), width);
        if (rect != null && !(last != null && rect[0] < last[0] + last[2] && last[0] < rect[0] + rect[2]
                && rect[1] < last[1] + last[3] && last[1] < rect[1] + rect[3])) {
            trackId++;
        }
        last = rect;
        return RSDetect.faces(rect, trackId);
    }
}
