/*
 * Tracks a float value built from a stack of integer frames, which a subclass maps to floats
 * through valueOf. pushFrame stacks a frame, and setScale previews part of its float as a pending
 * delta: a frame worth 10 at scale 0.5 adds 5. commit adds the frame's full float to the value and
 * pops it. Every change except pushFrame notifies listeners with value plus pending delta.
 */
package com.alvazo;

import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

public abstract class Tween {
    private Stack frames = new Stack();
    private Vector listeners = new Vector();

    private float value;
    private float pendingDelta;

    public final void removeListener(TweenListener listener) {
        listeners.removeElement(listener);
    }

    public final void addListener(TweenListener listener) {
        listeners.addElement(listener);
    }

    public final float getValue() {
        return value + pendingDelta;
    }

    public final void start() {
        // start sets the base to 1 but keeps any pending delta.
        this.value = 1;
        notifyListeners();
    }

    public final void reset() {
        this.value = 0;
        this.pendingDelta = 0;
        notifyListeners();
    }

    public final void setScale(float scale) {
        this.pendingDelta = valueOf(currentFrame()) * scale;
        notifyListeners();
    }

    public final void commit() {
        // Needs a pushed frame: with an empty stack currentFrame gives 0, but pop throws
        // EmptyStackException.
        this.value += valueOf(currentFrame());
        this.frames.pop();
        this.pendingDelta = 0;
        notifyListeners();
    }

    public final void pushFrame(int value) {
        this.pendingDelta = 0;
        this.frames.push(new Integer(value));
    }

    public final int currentFrame() {
        if (frames.size() > 0) {
            return ((Integer) frames.peek()).intValue();
        }

        return 0;
    }

    private void notifyListeners() {
        Thread.yield();

        for (Enumeration enumeration = listeners.elements(); enumeration.hasMoreElements();) {
            TweenListener listener = (TweenListener) enumeration.nextElement();
            listener.valueChanged(getValue());
        }
    }

    protected abstract float valueOf(int frame);

    protected Tween() {
    }
}
