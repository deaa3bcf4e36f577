package com.alvazo.application;

import com.alvazo.SafeList;

import java.util.Enumeration;

/**
 * TickDispatcher will iterate through a list of FrameListeners and call them.
 * Listeners may be added or removed while a tick is being dispatched.
 */
public final class TickDispatcher {
    private static TickDispatcher instance = new TickDispatcher();

    private SafeList listeners = new SafeList();
    private boolean paused;

    public static final TickDispatcher getInstance() {
        return instance;
    }

    /**
     * resume, restart and clearPause all just clear the pause flag.
     */
    public final void resume() {
        this.paused = false;
    }

    public final void restart() {
        paused = false;
    }

    public final void clearPause() {
        paused = false;
    }

    /**
     * Pause the ticker from running
     */
    public final void pause() {
        this.paused = true;
    }

    /**
     * Add a listener to receive ticks.
     *
     * @param listener
     *            listener to add
     */
    public final void addListener(FrameListener listener) {
        listeners.add(listener);
    }

    /**
     * Remove a frame listener.
     *
     * @param listener
     *            listener to remove
     */
    public final void removeListener(FrameListener listener) {
        listeners.remove(listener);
    }

    /**
     * Dispatch a tick--process all of the listeners
     *
     * @param milliseconds
     *            elapsed time passed to each listener
     */
    public final void dispatch(int milliseconds) {
        // A paused tick is dropped, not deferred.
        if (paused) {
            return;
        }

        // Listeners added during the tick start on the next one; a listener removed before being
        // reached is skipped.
        for (Enumeration enumeration = listeners.elements(); enumeration
                .hasMoreElements();) {
            FrameListener listener = (FrameListener) enumeration
                    .nextElement();
            // Only NullPointerException is caught and printed; the remaining listeners still get
            // this tick.
            try {
                listener.tick(milliseconds);
            } catch (NullPointerException ex) {
            	ex.printStackTrace();
            }
        }
    }
}
