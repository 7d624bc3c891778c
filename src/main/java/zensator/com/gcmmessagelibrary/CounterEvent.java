/*
 * Immutable event holding a single int value in a public final field.
 */
package zensator.com.gcmmessagelibrary;

public class CounterEvent{

    public final int message;

    public CounterEvent(int message) {
        this.message = message;
    }
}
