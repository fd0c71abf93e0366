/*
 * Runnable that calls onCancel on each element of the given list in index order, casting each to
 * MainThreadCallback; the size is read once, before the loop starts.
 */
package app.driving.events;

import java.util.List;

public final class NotifyCancelTask implements Runnable {
    public final List subscribers;

    public NotifyCancelTask(List subscribers) {
        this.subscribers = subscribers;
    }

    @Override
    public final void run() {
        int i = 0;

        for (int size = this.subscribers.size(); i < size; ++i) {
            Object subscriber = this.subscribers.get(i);
            ((MainThreadCallback) subscriber).onCancel();
        }
    }
}
