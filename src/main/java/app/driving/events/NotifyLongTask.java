/*
 * Runnable that calls onTime with one stored long on each element of the held list, cast to
 * MainThreadCallback, reading the list size once before looping.
 */
package app.driving.events;

import java.util.List;

public final class NotifyLongTask implements Runnable {
    public final List subscribers;
    public final long time;

    public NotifyLongTask(List subscribers, long time) {
        this.subscribers = subscribers;
        this.time = time;
    }

    @Override
    public final void run() {
        int size = this.subscribers.size();

        for (int i = 0; i < size; ++i) {
            Object subscriber = this.subscribers.get(i);
            ((MainThreadCallback) subscriber).onTime(this.time);
        }
    }
}
