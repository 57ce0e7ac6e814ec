/*
 * Subclass of AdSessionPublisher that declares no members of its own.
 */
package app.webbridge;

public final class WebBridgeSession extends AdSessionPublisher {
}
