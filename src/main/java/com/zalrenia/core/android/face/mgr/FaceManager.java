/*
 * Wraps a set of face-analysis engines behind one shared manager. init builds a license first and
 * then every engine from it, and all later calls route an image (a Bitmap or a byte[] frame with
 * width and height) to the matching engine. The engines live in instance fields shared by all
 * methods, so init must succeed before detection, feature, quality, liveness or attribute calls
 * are made. The recognition engine and its face album exist only when init got a non-empty
 * database path; the methods that use it fall back to a neutral result without it.
 */
package com.zalrenia.core.android.face.mgr;

import android.app.Application;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import java.util.Arrays;
import java.util.List;

import readsense.api.core.RSDeepFace;
import readsense.api.core.RSDetect;
import readsense.api.core.RSFaceAttr;
import readsense.api.core.RSFaceAvailability;
import readsense.api.core.RSFaceQuality;
import readsense.api.core.RSFaceRecognition;
import readsense.api.core.RSHelmet;
import readsense.api.core.RSLicense;
import readsense.api.core.RSLivenessDetect;
import readsense.api.core.RSOcclusion;
import readsense.api.core.RSOptimizationTrack;
import readsense.api.core.RSTrack;
import readsense.api.core.RSUtil;
import readsense.api.enity.YMFace;
import readsense.api.enity.YMPerson;

public class FaceManager {

    private final static String TAG = "FaceManager";
    private RSLicense rsLicense;
    private RSDetect rsDetect;
    private RSFaceQuality rsFaceQuality;
    private RSTrack rsTrack;
    private RSOcclusion rsOcclusion;
    private RSOptimizationTrack rsOptimizationTrack;
    private RSLivenessDetect rsLivenessDetect;
    private RSFaceRecognition rsFaceRecognition;
    private RSDeepFace rsDeepFace;
    private RSFaceAttr rsFaceAttr;
    private RSFaceAvailability rsFaceAvailability;
    private RSHelmet rsHelmet;

    /**
     * Single shared instance, created lazily by getInstance.
     */
    private static FaceManager faceManager;

    /**
     * Set only once init has run to the end; a second init returns 0 at once instead of rebuilding
     * the engines.
     */
    private boolean inited;

    public static FaceManager getInstance() {
        if (faceManager == null) {
            faceManager = new FaceManager();
        }
        return faceManager;
    }

    /**
     * Returns 0 on success or when already initialised, otherwise the non-zero license handle.
     * Only the license handle is checked: engine handles are logged but a bad one does not stop
     * init or clear inited.
     */
    public long init(Application application, String key, String secret, String dbPath) {

        if (inited) {
            return 0;
        }
        rsLicense = RSLicense.getInstance(application, key, secret);
        rsLicense.init();
        Log.d(TAG, "RSLicense init return:" + rsLicense.handle);
        // A non-zero license handle ends init before any engine is built, so the engine fields
        // stay null and inited stays false.
        if (rsLicense.handle != 0) {
            return rsLicense.handle;
        }
        rsDetect = new RSDetect(rsLicense);
        rsDetect.init();
        Log.d(TAG, "RSDetect init return:" + rsDetect.handle);

        rsFaceQuality = new RSFaceQuality(rsLicense);
        rsFaceQuality.init();
        Log.d(TAG, "RSFaceQuality init return:" + rsFaceQuality.handle);

        rsTrack = new RSTrack(rsLicense);
        rsTrack.init();
        Log.d(TAG, "RSTrack init return:" + rsTrack.handle);

        rsOcclusion = new RSOcclusion(rsLicense);
        rsOcclusion.init();
        Log.d(TAG, "RSOcclusion init return:" + rsOcclusion.handle);

        rsOptimizationTrack = new RSOptimizationTrack(rsLicense);
        rsOptimizationTrack.init();
        Log.d(TAG, "RSOptimizationTrack init return:" + rsOptimizationTrack.handle);

        rsLivenessDetect = new RSLivenessDetect(rsLicense);
        rsLivenessDetect.init();
        Log.d(TAG, "RSLivenessDetect init return:" + rsLivenessDetect.handle);

        rsDeepFace = new RSDeepFace(rsLicense);
        rsDeepFace.init();
        Log.d(TAG, "RSDeepFace init return:" + rsDeepFace.handle);

        rsFaceAttr = new RSFaceAttr(rsLicense);
        rsFaceAttr.init();
        Log.d(TAG, "RSFaceAttr init return:" + rsFaceAttr.handle);

        rsFaceAvailability = new RSFaceAvailability(rsLicense);
        rsFaceAvailability.init();
        Log.d(TAG, "RSFaceAvailability init return:" + rsFaceAvailability.handle);

        rsHelmet = new RSHelmet(rsLicense);
        rsHelmet.init();
        Log.d(TAG, "RSHelmet init return:" + rsHelmet.handle);

        // Without a database path no recognition engine is made, and recognize, add,
        // identification and clean then do nothing.
        if (!TextUtils.isEmpty(dbPath)) {
            rsFaceRecognition = new RSFaceRecognition(rsLicense, dbPath);
            rsFaceRecognition.init();
            Log.d(TAG, "RSFaceRecognition init return:" + rsFaceRecognition.handle);
        }

        inited = true;
        return 0;
    }

    /**
     * Calls unInit on each engine without null checks, so it must follow an init that built them
     * all; the recognition engine is the one optional exception.
     */
    public void unInit() {
        inited = false;
        rsLicense.unInit();
        rsDetect.unInit();
        rsFaceQuality.unInit();
        rsTrack.unInit();
        rsOcclusion.unInit();
        rsOptimizationTrack.unInit();
        rsLivenessDetect.unInit();
        rsDeepFace.unInit();
        rsFaceAttr.unInit();
        rsFaceAvailability.unInit();
        rsHelmet.unInit();
        if (rsFaceRecognition != null) {
            rsFaceRecognition.unInit();
        }
    }

    public void clean() {
        if (rsFaceRecognition != null) {
            rsFaceRecognition.resetAlbum();
        }
    }

    /**
     * Expects a non-null ymFace whose rect locates the face. A match counts only at confidence 75
     * or more; for example 80 stores that person's id with confidence 80. A score of 60 stores id
     * -111 with confidence 60, and no match at all stores -111 with 0. The same object is returned
     * in every case.
     */
    public YMFace recognize(Object image, int width, int height, YMFace ymFace, int angle) {
        if (rsFaceRecognition == null || rsDeepFace == null) {
            return ymFace;
        }
        float[] features = getFeature(image, width, height, angle, ymFace.getRect());
        if (features == null) {
            return ymFace;
        }

        YMPerson ymPerson = rsFaceRecognition.faceIdentification(features);
        if (null != ymPerson && ymPerson.getConfidence() >= 75f) {
            ymFace.setIdentifiedPerson(ymPerson.getPerson_id(), (int) ymPerson.getConfidence());
            return ymFace;
        }
        ymFace.setIdentifiedPerson(-111, ymPerson != null ? (int) ymPerson.getConfidence() : 0);
        return ymFace;
    }


    /**
     * Returns null for a null image, a missing detector or a type other than Bitmap or byte[].
     */
    public List<YMFace> faceDetect(int width, int height, int angle, Object image) {
        if (null == image) {
            return null;
        }
        List<YMFace> ymFaces;
        if (image instanceof Bitmap) {
            if (rsDetect == null) {
                return null;
            }
            ymFaces = rsDetect.runDetect((Bitmap) image, angle);
        } else if (image instanceof byte[]) {
            if (rsDetect == null) {
                return null;
            }
            // The frame is copied into a new array before detection, so the engine works on its
            // own copy and not on the caller's buffer.
            final byte[] temp = (byte[]) image;
            byte[] data = new byte[temp.length];
            System.arraycopy(temp, 0, data, 0, temp.length);
            ymFaces = rsDetect.runDetect(data, width, height, angle);
        } else {
            return null;
        }
        return ymFaces;
    }


    /**
     * Returns null when there is no engine or image is neither Bitmap nor byte[]. Unlike
     * faceDetect, the byte[] goes in without copying.
     */
    public float[] getFeature(Object image, int width, int height, int angle, float[] rect) {
        if (rsDeepFace == null) {
            return null;
        }
        float[] result = null;
        if (image instanceof Bitmap) {
            result = rsDeepFace.getDeepFaceFeature((Bitmap) image, angle, rect);
        } else if (image instanceof byte[]) {
            result = rsDeepFace.getDeepFaceFeature((byte[]) image, width, height, angle, rect);
        }
        return result;
    }

    /**
     * Bitmaps go through the still-image detector and byte[] frames through the tracker, so only
     * byte[] input gets tracking across frames. Null comes back for a null image, a missing engine
     * or any other type.
     */
    public List<YMFace> multiTrack(int width, int height, int angle, Object image) {
        if (null == image) {
            return null;
        }
        List<YMFace> ymFaces;
        if (image instanceof Bitmap) {
            if (rsDetect == null) {
                return null;
            }
            Log.d(TAG, "multiTrack: bitmap");
            ymFaces = rsDetect.runDetect((Bitmap) image, angle);
        } else if (image instanceof byte[]) {
            Log.d(TAG, "multiTrack: bytes");
            final byte[] temp = (byte[]) image;
            byte[] data = new byte[temp.length];
            System.arraycopy(temp, 0, data, 0, temp.length);
            if (rsTrack == null) {
                return null;
            }
            ymFaces = rsTrack.runTrack(data, width, height, angle);
        } else {
            return null;
        }
        return ymFaces;
    }

    /**
     * Calls the liveness engine with no null check, so init must have built it first.
     */
    public int liveCheck(byte[] data, int width, int height, int angle, float[] rect) {
        return rsLivenessDetect.runLivenessDetect(data, width, height, angle, rect);
    }

    /**
     * Returns -1 when the image is neither byte[] nor Bitmap; it relies on init having built the
     * quality engine.
     */
    public int getFaceQuality(Object image, int width, int height, int angle, float[] rect) {
        if (image instanceof byte[]) {
            return rsFaceQuality.getFaceQuality((byte[]) image, width, height, angle, rect);
        } else if (image instanceof Bitmap) {
            return rsFaceQuality.getFaceQualityBitmap((Bitmap) image, angle, rect);
        }
        return -1;
    }

    /**
     * personId must hold an integer, since Integer.valueOf parses it. faceData is turned from its
     * character form into a float feature by RSUtil before it is added under that id.
     */
    public void add(String personId, String faceData) {
        if (rsFaceRecognition != null) {
            rsFaceRecognition.personAddFace(Integer.valueOf(personId), RSUtil.convertFeatureToFloat(faceData.toCharArray()));
        }
    }

    public YMPerson identification(float[] data) {
        YMPerson person = null;
        if (rsFaceRecognition != null) {
            person = rsFaceRecognition.faceIdentification(data);
        }
        return person;
    }

    /**
     * The comparison itself is the static RSUtil call, but -1 is still returned whenever the
     * recognition engine was not built.
     */
    public float compareFaceFeature(float[] a, float[] b) {
        if (rsFaceRecognition != null) {
            return RSUtil.compareFaceFeature(a, b);
        }
        return -1;
    }

    /**
     * Returns null for any other data type; it relies on init having built the attribute engine.
     */
    public float[] getAttr(Object data, int width, int height, int angle, float[] faceRect, float[] faceLandmarks) {
        if (data instanceof byte[]) {
            return rsFaceAttr.runFaceAttr((byte[]) data, width, height, angle, faceRect, faceLandmarks);
        } else if (data instanceof Bitmap) {
            return rsFaceAttr.rsRunFaceAttrBitmap((Bitmap) data, angle, faceRect, faceLandmarks);
        }
        return null;
    }


    /**
     * Builds a multi-line dump of the face's fields, each ended by CRLF; a null face gives an
     * empty string.
     */
    public String toString(YMFace ymFace) {
        if (null == ymFace) {
            return "";
        }
        StringBuilder builder = new StringBuilder();

        float[] rect = ymFace.getRect();
        builder.append("rect:").append(Arrays.toString(rect));
        builder.append("\r\ngetLandmarks:").append(Arrays.toString(ymFace.getLandmarks()));
        builder.append("\r\nconfidence:").append(ymFace.getConfidence());
        builder.append("\r\nname:").append(ymFace.getName());
        builder.append("\r\nCustomStr:").append(ymFace.getCustomStr());
        builder.append("\r\nage:").append(ymFace.getAge());
        builder.append("\r\ngender:").append(ymFace.getGender());
        builder.append("\r\ngenderConfidence:").append(ymFace.getGenderConfidence());
        builder.append("\r\nfaceQuality:").append(ymFace.getFaceQuality());
        builder.append("\r\nhasGlass:").append(ymFace.isHasGlass());
        builder.append("\r\nisMouthOpen:").append(ymFace.isMouthOpen());
        builder.append("\r\nisSmile:").append(ymFace.isSmile());
        builder.append("\r\nisEyeClose:").append(ymFace.isEyeClose());
        builder.append("\r\ntrackId:").append(ymFace.getTrackId());
        builder.append("\r\ntrackConfidence:").append(ymFace.getTrackConfidence());
        builder.append("\r\n");
        return builder.toString();
    }
}
