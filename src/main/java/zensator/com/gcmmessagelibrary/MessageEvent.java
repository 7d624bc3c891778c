/*
 * Event carrying one GcmMessage in a public final field.
 */
package zensator.com.gcmmessagelibrary;

public class MessageEvent {

    public final GcmMessage message;

    public MessageEvent(GcmMessage message) {
        this.message = message;
    }
}
