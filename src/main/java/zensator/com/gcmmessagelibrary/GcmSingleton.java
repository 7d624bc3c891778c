/*
 * Lazily created, process-wide holder for one in-memory list of messages. getGcmMessages returns
 * null until setGcmMessages runs, and the setter keeps the caller's list reference rather than a
 * copy.
 */
package zensator.com.gcmmessagelibrary;

import java.util.List;

public class GcmSingleton {

    private static GcmSingleton mInstance = null;
    List<GcmMessage> gcmMessages;

    private GcmSingleton(){}

    public static GcmSingleton getInstance(){
        if(mInstance == null) {
            mInstance = new GcmSingleton();
        }
        return mInstance;
    }

    public List<GcmMessage> getGcmMessages() {
        return gcmMessages;
    }

    public void setGcmMessages(List<GcmMessage> gcmMessages) {
        this.gcmMessages = gcmMessages;
    }
}
