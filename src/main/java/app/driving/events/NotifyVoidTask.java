/*
 * Runnable that calls onStart, with no argument, on each element of the held list in index order,
 * casting each to MainThreadCallback; the size is read once up front.
 */
package app.driving.events;

import java.util.List;

public final class NotifyVoidTask implements Runnable {
    public final List subscribers;

    public NotifyVoidTask(List subscribers) {
        this.subscribers = subscribers;
    }

    @Override
    public final void run() {
        int i = 0;

        for (int size = this.subscribers.size(); i < size; ++i) {
            Object subscriber = this.subscribers.get(i);
            ((MainThreadCallback) subscriber).onStart();
        }
    }
}
