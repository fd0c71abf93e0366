/*
 * Runnable that delivers one event string to every element of the held list by calling onEvent
 * after a cast to MainThreadCallback; the list size is taken once before the loop.
 */
package app.driving.events;

import java.util.List;

public final class NotifyEventTask implements Runnable {
    public final List subscribers;
    public final String event;

    public NotifyEventTask(List subscribers, String event) {
        this.subscribers = subscribers;
        this.event = event;
    }

    @Override
    public final void run() {
        int size = this.subscribers.size();

        for (int i = 0; i < size; ++i) {
            Object subscriber = this.subscribers.get(i);
            ((MainThreadCallback) subscriber).onEvent(this.event);
        }
    }
}
