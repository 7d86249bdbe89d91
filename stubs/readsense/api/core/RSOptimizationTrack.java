/* Stand-in for the face SDK, which no registry serves: answers are computed from the input. */
package readsense.api.core;

public class RSOptimizationTrack extends RSEngine {

    public RSOptimizationTrack(RSLicense license) {
        super(license);
    }
}
