/* Stand-in for the face SDK, which no registry serves: answers are computed from the input. */
package readsense.api.core;

import java.util.ArrayList;
import java.util.List;

import readsense.api.enity.YMPerson;

/** An album in memory: each face added is kept with its person's id. */
public class RSFaceRecognition extends RSEngine {

    private final List<Integer> ids = new ArrayList<>();
    private final List<float[]> features = new ArrayList<>();

    public RSFaceRecognition(RSLicense license, String dbPath) {
        super(license);
    }

    public void personAddFace(int personId, float[] feature) {
        ids.add(personId);
        features.add(feature);
    }

    /** The person whose face is closest, with its similarity as confidence; null for an empty album. */
    public YMPerson faceIdentification(float[] feature) {
        YMPerson best = null;
        for (int i = 0; i < ids.size(); i++) {
            float score = RSUtil.compareFaceFeature(features.get(i), feature);
            if (best == null || score > best.getConfidence()) {
                best = new YMPerson(ids.get(i), score);
            }
        }
        return best;
    }

    public void resetAlbum() {
        ids.clear();
        features.clear();
    }
}
