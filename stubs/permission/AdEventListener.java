// Stand-in for the runtime-permission request library's result callback (not served).
// The permission lists are raw, as the callers read them as lists of names of several element types.
package permission;

import java.util.ArrayList;

public interface AdEventListener {
    /** Some or all asked permissions were granted; allGranted tells whether all were. */
    void onGranted(ArrayList permissions, boolean allGranted);

    /** Some asked permissions were denied; doNotAskAgain when the system will not ask again. */
    default void onDenied(ArrayList permissions, boolean doNotAskAgain) {
    }
}
