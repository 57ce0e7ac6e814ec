/*
 * Returns the PushClickParameter stored in a non-null Bundle under "intent_param_click", or null
 * when it is absent or of another type.
 */
package app.colors;

import android.os.Bundle;

import com.gallatra.android.novanews.model.PushClickParameter;

public final class PushClickReader {
    public static Object getPushClickParameter(Bundle bundle) {
        Object parcelable = bundle.getParcelable("intent_param_click", PushClickParameter.class);
        return parcelable;
    }
}
