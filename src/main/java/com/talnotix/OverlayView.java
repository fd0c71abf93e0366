/*
 * Lets other objects paint onto one overlay view. Each DrawListener added through addListener has
 * its render called with the same Canvas, in the order the listeners were added, whenever the view
 * draws.
 */
package com.talnotix;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedList;
import java.util.List;

public class OverlayView extends View {
    public final List<DrawListener> listeners = new LinkedList<DrawListener>();

    public OverlayView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public void addListener(final DrawListener listener) {
        listeners.add(listener);
    }

    /**
     * Synchronized on the view, so two draw passes never run the listener loop at the same time.
     */
    @Override
    public synchronized void draw(final Canvas canvas) {
        for (final DrawListener listener : listeners) {
            listener.render(canvas);
        }
    }

    /**
     * Interface defining an object that can receive draw events.
     */
    public interface DrawListener {
        void render(Canvas canvas);
    }
}
