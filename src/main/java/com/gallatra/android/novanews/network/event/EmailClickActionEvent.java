package com.gallatra.android.novanews.network.event;

import java.util.Locale;

/**
 * A link from an email, a web page or a share that opened the app (its deep_link_value names the
 * source), with the email and the news it carried; kept by the analytics recorder.
 */
public class EmailClickActionEvent {
    public enum Action { OPEN_SCREEN_SHOW }

    public enum FromType { EMAIL, WEB2APP, SHARE, WEB_OFFICIAL, OTHER }

    private final Action action;
    private final String deepLinkValue;
    private final String email;
    private final String emailId;
    private final String newsId;

    public EmailClickActionEvent(Action action, String deepLinkValue, String email, String emailId, String newsId) {
        this.action = action;
        this.deepLinkValue = deepLinkValue;
        this.email = email;
        this.emailId = emailId;
        this.newsId = newsId;
    }

    /** The source the link's deep_link_value names (web2app before email, as the splash tells them apart). */
    public FromType getFromType() {
        String value = deepLinkValue.toLowerCase(Locale.ROOT);
        if (value.contains("web2app")) return FromType.WEB2APP;
        if (value.contains("email")) return FromType.EMAIL;
        if (value.contains("share")) return FromType.SHARE;
        if (value.contains("official")) return FromType.WEB_OFFICIAL;
        return FromType.OTHER;
    }
}
