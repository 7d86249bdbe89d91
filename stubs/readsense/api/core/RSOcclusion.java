/* Stand-in for the face SDK, which no registry serves: answers are computed from the input. */
package readsense.api.core;

public class RSOcclusion extends RSEngine {

    public RSOcclusion(RSLicense license) {
        super(license);
    }
}
