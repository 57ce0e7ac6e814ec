/*
 * Bundles small adapters with independent static helpers. One class implements several
 * single-method callback interfaces, and the final kind field picks which variant a() and
 * fromBundle() take for each instance. The static helpers never touch instance state and cover
 * string building, list access, scoping, time stamping and logging. Callers build an instance with
 * the kind they need and hand it to whichever interface expects a callback.
 */
package app.dispatch2;

import android.os.Bundle;
import android.view.View;

import androidx.media3.exoplayer.mediacodec.MediaCodecUtil;
import androidx.media3.exoplayer.mediacodec.d_2;

import com.anythink.basead.ui.SdkBannerATView;
import com.anythink.core.common.u.q_2;
import com.anythink.expressad.foundation.h.v_2;
import com.google.ads.interactivemedia.v3.internal.zzaci;
import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.Rating;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.gms.ads.internal.zzv;
import com.google.android.gms.internal.atv_ads_framework.zzcv;
import com.maticoo.sdk.video.exo.analytics.g_2;
import com.maticoo.sdk.video.exo.b0_2;
import com.maticoo.sdk.video.exo.mediacodec.C;
import com.maticoo.sdk.video.exo.mediacodec.D;
import com.maticoo.sdk.video.guava.Z0;
import com.optimobi.ads.admanager.log.AdLog;

import coroutinecontext.CoroutineContext2;

import app.coroutines.CoroutineDispatchers;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.coroutines.CoroutineContext;

import mediacommon.ListenerRegistry;
import mediacommon.Platform;

import pushnotify.PushNotifyTask;

import results.ResultChecks;

import scoping.ScopeHandle;

import app.util2.NewsCoroutineExceptionHandler;

public final class AdUtils implements Z0, Bundleable.Creator, ListenerRegistry.Callback, MediaCodecUtil.e_2, C,
        com.maticoo.sdk.video.exo.k_2 {
    /**
     * Fixed at construction. Only a() tests for 16 and only fromBundle() tests for 7; every other
     * value takes the default branch of each.
     */
    public final int kind;

    public AdUtils(int kind) {
        this.kind = kind;
    }

    /**
     * The origin argument is not stored. Instances built here always carry kind 11, which both
     * switches treat as their default.
     */
    public AdUtils(PushNotifyTask.Origin origin) {
        this.kind = 11;
    }

    @Override // com.maticoo.sdk.video.exo.mediacodec.C
    public int a_7(Object obj) {
        return D.a((com.maticoo.sdk.video.exo.mediacodec.q_2) obj);
    }

    @Override // com.maticoo.sdk.video.exo.k_2
    public com.maticoo.sdk.video.exo.l_2 a(Bundle bundle) {
        switch (this.kind) {
            case 16:
                return com.maticoo.sdk.video.exo.source.ads.a_2.a(bundle);
            default:
                return b0_2.a(bundle);
        }
    }

    @Override // mediacommon.ListenerRegistry.Callback
    public void invoke(Object obj) {
        PushNotifyTask pushNotifyTask = (PushNotifyTask) obj;
        // getClass() throws NullPointerException when the cast object is null, so a null task
        // fails here instead of passing silently.
        pushNotifyTask.getClass();
    }

    @Override // com.google.android.exoplayer2.Bundleable.Creator
    public Bundleable fromBundle(Bundle bundle) {
        switch (this.kind) {
            case 7:
                return Rating.a(bundle);
            default:
                return Cue.a(bundle);
        }
    }

    @Override // androidx.media3.exoplayer.mediacodec.MediaCodecUtil.e_2
    public int getScore(Object obj) {
        d_2 item = (d_2) obj;
        String name = item.a;
        if (name.startsWith("OMX.google") || name.startsWith("c2.android")) {
            return 1;
        }
        if (Platform.apiLevel >= 26 || !name.equals("OMX.MTK.AUDIO.DECODER.RAW")) {
            return 0;
        }
        return -1;
    }

    @Override // com.maticoo.sdk.video.guava.Z0
    public Object get() {
        return g_2.a();
    }

    public static int dpToPixels(float dp) {
        return v_2.b(com.anythink.core.common.d.t_2.b().g(), dp);
    }

    public static int sumOfThree(int a, int b, int c) {
        return zzaci.zzz(a) + b + c;
    }

    public static int sumOfFour(int a, int b, int c, int d) {
        return zzcv.zzx(a) + b + c + d;
    }

    public static View findViewByName(SdkBannerATView sdkBannerATView, String idName, String defType) {
        return sdkBannerATView.findViewById(q_2.a(sdkBannerATView.getContext(), idName, defType));
    }

    /**
     * The index is counted back from the size. Offset 1 gives the last element, and with five
     * elements offset 2 gives index 3. An offset of 0 or above the size throws
     * IndexOutOfBoundsException.
     */
    public static Object getFromEnd(int offset, ArrayList list) {
        return list.get(list.size() - offset);
    }

    /**
     * capacity only sizes the builder's initial buffer. The text is always the three strings
     * joined in order, whatever capacity is.
     */
    public static String concatThree(int capacity, String a, String b, String c) {
        return new StringBuilder(capacity).append(a).append(b).append(c).toString();
    }

    public static String concatFive(String a, String b, String c, String d, String e) {
        return new StringBuilder(a).append(b).append(c).append(d).append(e).toString();
    }

    /**
     * Returns the builder, not a String, so callers can keep appending. The index goes between
     * prefix and middle, so index 3 with "a", "-", "b", "c" builds "a3-bc".
     */
    public static StringBuilder buildString(int index, String prefix, String middle, String suffix, String second) {
        return new StringBuilder(prefix).append(index).append(middle).append(suffix).append(second);
    }

    public static HashMap newEmptyMap(Object obj) {
        ResultChecks.ensureSuccess(obj);
        return new HashMap();
    }

    public static ScopeHandle createScope(CoroutineContext2 coroutineContext2, CoroutineContext2 coroutineContext22, NewsCoroutineExceptionHandler handler) {
        // The first context is only null-checked through getClass(). The scope is built from the
        // second context and the handler alone.
        coroutineContext2.getClass();
        return CoroutineDispatchers.scopeOf(CoroutineContext.Element.a_2.d(coroutineContext22, handler));
    }

    public static void putCurrentTime(Bundle bundle, String key) {
        bundle.putLong(key, zzv.zzD().currentTimeMillis());
    }

    /**
     * Mutates the caller's builder, so the logged text holds everything appended to it so far, not
     * just str.
     */
    public static void appendAndLog(StringBuilder sb, String str, String str2) {
        sb.append(str);
        AdLog.d(str2, sb.toString());
    }
}
