/*
 * Runnable that passes each subscriber, cast to MainThreadCallback, the binder's lastLocation
 * reached through the proxy; the location is read when the task runs, not when it is built, so a
 * location stored later in between is the one delivered.
 */
package app.driving.events;

import java.util.List;

public final class NotifyLocationTask implements Runnable {
    public final List subscribers;
    public final ProxyCallback proxy;

    @Override
    public final void run() {
        int size = this.subscribers.size();

        for (int i = 0; i < size; ++i) {
            Object subscriber = this.subscribers.get(i);
            ((MainThreadCallback) subscriber).onLocation(this.proxy.locationHolder.this$0.lastLocation);
        }

    }

    public NotifyLocationTask(List subscribers, ProxyCallback proxy) {
        this.subscribers = subscribers;
        this.proxy = proxy;
    }
}
