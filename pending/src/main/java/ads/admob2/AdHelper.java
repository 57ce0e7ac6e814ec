/*
 * Static helpers shared by the AdMob loaders and listeners: they build ad requests with network
 * extras, map a loaded ad's source id to a numeric type, turn an SDK paid value into an AdEvent,
 * and hex-encode an MD5 digest. sourceIdToType is the common key here: the load listeners store
 * adSourceId, and the click, show and paid callbacks later pass it back here to choose between
 * source-specific and generic notifications.
 */
package ads.admob2;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.optimobi.ads.admanager.log.AdLog;
import com.optimobi.ads.optAdApi.bean.OptAdPlatform;

import event.AdEvent;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.util.UUID;

public final class AdHelper {

    public static String cachedKey;

    /**
     * Returns the lowercase hex MD5 of the string's default-charset bytes, or an empty string if
     * the digest can't be created. Each byte gives two characters, and a byte whose high nibble is
     * zero gets a leading "0", so 0x0a becomes "0a" and 0xff stays "ff", giving 32 characters in
     * all.
     */
    public static String md5(String password){
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            System.out.println(e.getMessage());
            return "";
        }
        byte[] array = digest.digest(password.getBytes());
        StringBuilder stringBuilderDigest = new StringBuilder(40);
        for (byte aByte : array) {
            if (((aByte & 0xff) >> 4) == 0) {
                stringBuilderDigest.append("0");
                stringBuilderDigest.append(Integer.toHexString(aByte & 0xff));
                continue;
            }
            stringBuilderDigest.append(Integer.toHexString(aByte & 0xff));
        }
        return stringBuilderDigest.toString();
    }

    /**
     * Maps known ad source ids to fixed type codes, with several ids sharing one code. Any other
     * id, null included, yields -1, which callers treat as "no source-specific handling". The
     * literal is always the receiver of equals, so a null id can't throw.
     */
    public static int sourceIdToType(String sourceId) {
        if ("11198165126854996598".equals(sourceId) || "10568273599589928883".equals(sourceId)) {
            return 11;
        }

        if ("3525379893916449117".equals(sourceId) || "4069896914521993236".equals(sourceId)) {
            return 6;
        }

        if ("1063618907739174004".equals(sourceId) || "1328079684332308356".equals(sourceId)) {
            return 9;
        }

        if ("1357746574408896200".equals(sourceId) || "6250601289653372374".equals(sourceId)) {
            return 14;
        }

        if ("1953547073528090325".equals(sourceId) || "4692500501762622185".equals(sourceId)) {
            return 12;
        }

        if ("7681903010231960328".equals(sourceId) || "6325663098072678541".equals(sourceId) || "8468954295581492586".equals(sourceId)) {
            return 13;
        }

        if ("4970775877303683148".equals(sourceId) || "7069338991535737586".equals(sourceId)) {
            return 10;
        }

        return -1;
    }

    /**
     * The floor value goes under the "rusd" extra only when pid is non-empty; for null or empty
     * pid the builder still carries an AdMob extras bundle, just without that key.
     */
    public static AdRequest.Builder createFloorRequest(String pid) {
        Bundle extras = new Bundle();

        if (!TextUtils.isEmpty(pid)) {
            AdLog.d("admob动态底价", "设置Admob底价：" + pid);
            extras.putString("rusd", pid);
        }

        return new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras);
    }

    /**
     * Type 1 asks for a bottom collapsible banner and 2 for a top one, each with a fresh random
     * request id. Any other value adds no collapsible keys. The floor extra is added the same way
     * as in createFloorRequest.
     */
    public static AdRequest.Builder createCollapsibleRequest(int collapsibleType, String pid) {
        Bundle extras = new Bundle();

        if (collapsibleType == 1) {
            extras.putString("collapsible", "bottom");
            extras.putString("collapsible_request_id", UUID.randomUUID().toString());
        } else if (collapsibleType == 2) {
            extras.putString("collapsible", "top");
            extras.putString("collapsible_request_id", UUID.randomUUID().toString());
        }

        if (!TextUtils.isEmpty(pid)) {
            AdLog.d("admob动态底价", "设置Admob底价：" + pid);
            extras.putString("rusd", pid);
        }

        return new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras);
    }

    /**
     * sdkAdType is not read; the AdEvent's type comes from the source id.
     */
    public static AdEvent buildPaidInfo(int sdkAdType, @NonNull AdValue adValue, String sourceId) {
        int adType = AdHelper.sourceIdToType(sourceId);
        int type = adValue.getPrecisionType();
        long valueMicros = adValue.getValueMicros();
        String currencyCode = adValue.getCurrencyCode();

        // Precision codes 1, 2 and 3 are remapped to 2, 3 and 1; any other code leaves 0.
        int n = 0;
        if (type == 1) {
            n = 2;
        } else if (type == 2) {
            n = 3;
        } else if (type == 3) {
            n = 1;
        }

        BigDecimal value = new BigDecimal(valueMicros);
        // Divides micros by 1000 to three decimals with rounding mode 4 (half up), so 1234567
        // micros become 1234.567 and 1500 micros become 1.500.
        value = value.divide(new BigDecimal(1000), 3, 4);

        double v = value.doubleValue();
        return new AdEvent(v, currencyCode, n, OptAdPlatform.getPlatFormName(4), adType);
    }
}
