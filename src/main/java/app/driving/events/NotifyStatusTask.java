/*
 * Runnable that hands one status string to onStatus on each element of the held list, cast to
 * MainThreadCallback; StatusListener builds it and posts it to the main-thread handler.
 */
package app.driving.events;

import java.util.List;

public final class NotifyStatusTask implements Runnable {
    public final List subscribers;
    public final String status;

    public NotifyStatusTask(List subscribers, String status) {
        this.subscribers = subscribers;
        this.status = status;
    }

    @Override
    public final void run() {
        int size = this.subscribers.size();

        for (int i = 0; i < size; ++i) {
            Object subscriber = this.subscribers.get(i);
            ((MainThreadCallback) subscriber).onStatus(this.status);
        }
    }
}
