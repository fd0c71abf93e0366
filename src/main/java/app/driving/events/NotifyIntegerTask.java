/*
 * Runnable that passes one Integer, unchanged and possibly null, to onValue on each element of the
 * held list, cast to MainThreadCallback; DrivingTracker posts it with each value its
 * SpeedLimitMonitor callback receives.
 */
package app.driving.events;

import java.util.List;

public final class NotifyIntegerTask implements Runnable {
    public final List subscribers;
    public final Integer value;

    public NotifyIntegerTask(List subscribers, Integer value) {
        this.subscribers = subscribers;
        this.value = value;
    }

    @Override
    public final void run() {
        int size = this.subscribers.size();

        for (int i = 0; i < size; ++i) {
            Object subscriber = this.subscribers.get(i);
            ((MainThreadCallback) subscriber).onValue(this.value);
        }
    }
}
