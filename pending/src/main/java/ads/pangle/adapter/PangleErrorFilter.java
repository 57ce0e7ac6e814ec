/*
 * Holds static lookup data for the Pangle adapter. It keeps a list of lowercase error-message
 * fragments, filled once when the class initialises, and a mapping from numeric platform ids to
 * short platform names.
 */
package ads.pangle.adapter;

import com.optimobi.ads.optAdApi.bean.OptAdPlatform;

import common.MapUtils;

import java.util.ArrayList;

public final class PangleErrorFilter {
    public static final ArrayList errorKeywords = new ArrayList();
    /**
     * Entries are lowercase substrings covering network and SSL failures, specific host names,
     * exception class names, and fill or bid rejections. The list is filled only in the static
     * block below, and nothing shown here removes entries.
     */
    public static final ArrayList noRetryErrors = new ArrayList();

    static {
        MapUtils.addFour(noRetryErrors,
            "the fill rate for this placement was restricted temporarily due to the low cpr",
            "the bid price was lower than the floor price",
            "unable to resolve host",
            "timeout");
        MapUtils.addFour(noRetryErrors,
            "the country/region is currently not supported by pangle",
            "the number of returned ads was reduced due to the overwhelming stress on the server side. sporadic occurrences of this error are normal",
            "request was not filled",
            "failed to connect to");
        MapUtils.addFour(noRetryErrors,
            "unable to parse tls packet header",
            "read timed out",
            "java.net.connectexception",
            "java.net.unknownhostexception");
        MapUtils.addFour(noRetryErrors,
            "javax.net.ssl.sslhandshakeexception",
            "prohibit requesting ads",
            "connection reset",
            "hostname api16-access-gcp.pangle-b.io");
        MapUtils.addFour(noRetryErrors,
            "hostname api16-access-sg.pangle.io not verified",
            "ssl handshake timed out",
            "connection closed",
            "java.security.cert.certpathvalidatorexception");
        MapUtils.addFour(noRetryErrors,
            "internal service error",
            "invalid ad slot id",
            "internal server error",
            "unexpected end of stream on connection");
        noRetryErrors.add("gateway time-out");
        noRetryErrors.add("mismatch of ad slot id and app id or lack of app id");
    }

    /**
     * Returns a short name for platform ids 4, 7, 9, 11, 15 and 20, with 9 and 20 both giving
     * applovin. Any other id, for example 3, returns whatever OptAdPlatform.getPlatFormName gives
     * for it. The lookup runs for the mapped ids as well, and its result is then ignored.
     */
    public static String mapPlatformName(int i) {
        String platFormName = OptAdPlatform.getPlatFormName(i);
        switch (i) {
            case 4:
                return "admob";
            case 7:
                return "is";
            case 9:
            case 20:
                return "applovin";
            case 11:
                return "fan";
            case 15:
                return "tapjoy";
            default:
                return platFormName;
        }
    }
}
