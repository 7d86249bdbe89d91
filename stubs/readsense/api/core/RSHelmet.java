/* Stand-in for the face SDK, which no registry serves: answers are computed from the input. */
package readsense.api.core;

public class RSHelmet extends RSEngine {

    public RSHelmet(RSLicense license) {
        super(license);
    }
}
