/*
 * Stand-in for the private ad/commerce SDK (no registry serves it): the listener to which the
 * SDK forwards Firebase Cloud Messaging events.
 */
package c.a.b;

public interface i {

    void onNewToken(String deviceToken);

    void onMessageSent(String msgId);

    void onSendError(String msgId, Exception e);

    void onDeletedMessages();

    /**
     * @param messageInfo the received message (a com.google.firebase.messaging.RemoteMessage)
     */
    void onMessageReceived(Object messageInfo);
}
