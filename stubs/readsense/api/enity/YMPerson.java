/* Stand-in for the face SDK, which no registry serves: answers are computed from the input. */
package readsense.api.enity;

public class YMPerson {

    private final int personId;
    private final float confidence;

    public YMPerson(int personId, float confidence) {
        this.personId = personId;
        this.confidence = confidence;
    }

    public int getPerson_id() {
        return personId;
    }

    public float getConfidence() {
        return confidence;
    }
}
