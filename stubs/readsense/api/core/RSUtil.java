/* Stand-in for the face SDK, which no registry serves: answers are computed from the input. */
package readsense.api.core;

public class RSUtil {

    /** Similarity 0-100: 100 less the mean difference of the two features, in percent. */
    public static float compareFaceFeature(float[] a, float[] b) {
        float diff = 0;
        for (int i = 0; i < a.length; i++) {
            diff += Math.abs(a[i] - b[i]);
        }
        return 100 * (1 - diff / a.length);
    }

    /** Reads a feature from its comma-separated text form. */
    public static float[] convertFeatureToFloat(char[] text) {
        String[] items = new String(text).split(",");
        float[] feature = new float[items.length];
        for (int i = 0; i < items.length; i++) {
            feature[i] = Float.parseFloat(items[i]);
        }
        return feature;
    }
}
