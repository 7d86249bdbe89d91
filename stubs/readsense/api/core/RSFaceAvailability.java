/* Stand-in for the face SDK, which no registry serves: answers are computed from the input. */
package readsense.api.core;

public class RSFaceAvailability extends RSEngine {

    public RSFaceAvailability(RSLicense license) {
        super(license);
    }
}
