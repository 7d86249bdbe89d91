/* Stand-in for the face SDK, which no registry serves: answers are computed from the input. */
package readsense.api.enity;

/** A face found by detection or tracking; the stand-in engines fill its rect and track id only. */
public class YMFace {

    private final float[] rect;
    private final int trackId;
    private float[] landmarks;
    private float confidence, genderConfidence, trackConfidence;
    private String name, customStr;
    private int age, gender, faceQuality;
    private boolean hasGlass, mouthOpen, smile, eyeClose;
    private int personId;
    private int personConfidence;

    public YMFace(float[] rect, int trackId) {
        this.rect = rect;
        this.trackId = trackId;
    }

    public void setIdentifiedPerson(int personId, int confidence) {
        this.personId = personId;
        this.personConfidence = confidence;
    }

    public int getPersonId() {
        return personId;
    }

    public int getPersonConfidence() {
        return personConfidence;
    }

    public float[] getRect() {
        return rect;
    }

    public float[] getLandmarks() {
        return landmarks;
    }

    public float getConfidence() {
        return confidence;
    }

    public String getName() {
        return name;
    }

    public String getCustomStr() {
        return customStr;
    }

    public int getAge() {
        return age;
    }

    public int getGender() {
        return gender;
    }

    public float getGenderConfidence() {
        return genderConfidence;
    }

    public int getFaceQuality() {
        return faceQuality;
    }

    public boolean isHasGlass() {
        return hasGlass;
    }

    public boolean isMouthOpen() {
        return mouthOpen;
    }

    public boolean isSmile() {
        return smile;
    }

    public boolean isEyeClose() {
        return eyeClose;
    }

    public int getTrackId() {
        return trackId;
    }

    public float getTrackConfidence() {
        return trackConfidence;
    }
}
