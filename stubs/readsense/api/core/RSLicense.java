/* Stand-in for the face SDK, which no registry serves: answers are computed from the input. */
package readsense.api.core;

import android.app.Application;

/** The licence check. With no licence server to ask, it always refuses: init leaves handle nonzero. */
public class RSLicense {

    public long handle;

    public static RSLicense getInstance(Application application, String key, String secret) {
        return new RSLicense();
    }

    public void init() {
        handle = -1;
    }

    public void unInit() {
        handle = 0;
    }
}
