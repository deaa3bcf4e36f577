/*
 * Animates the lights on the table's walls list from frame ticks, between the start call that
 * registers it with the tick dispatcher and the stop call that removes it. Each tick reads the
 * current stage's progress, and a change begins phase 1, which sweeps a window of lit walls down
 * the list. Phase 2 then follows, and phase 0 does nothing. Timing comes from the PauseTimer's
 * elapsed value rather than from the tick argument, and beginReveal also stops timed event 4.
 */
package com.alvazo.pinball.logic;

import com.alvazo.application.FrameListener;
import com.alvazo.application.TickDispatcher;
import com.alvazo.math.MathUtils;
import java.util.Vector;

public final class SequenceAnimator
        implements FrameListener {

    private int startTick;
    private float lastProgress;
    private float progress;
    private int phase;
    private int activeIndex;
    private int endIndex;

    public final boolean start() {
        progress = 0.0F;
        phase = 0;
        progress = 0.0F;
        lastProgress = 0.0F;
        TickDispatcher.getInstance().addListener(this);
        return true;
    }

    private int countWalls() {
        return Game.getTableLogic().walls.size();
    }

    public final void stop() {
        TickDispatcher.getInstance().removeListener(this);
    }

    private void beginReveal() {
        phase = 1;
        startTick = PauseTimer.getInstance().getElapsed();
        activeIndex = 0;
        endIndex = countWalls();
        Game.getTableLogic().stopEvent(4);
    }

    public final void tick(int elapsedMs) {
        progress = Game.getTable().currentStage().getProgress();
        // Any change in the current stage's progress restarts the reveal, even mid-animation.
        if (progress != lastProgress) {
            beginReveal();
            lastProgress = progress;
        }
        switch (phase) {
        case 1:
            revealStep();
            return;

        case 2:
            hideStep();
            break;
        }
    }

    // runs a window of four lit walls along the list, 20 steps per second
    private void revealStep() {
        // Steps since the phase began, at 20 per second; e.g. 275 ms gives index 5 and endIndex 1.
        activeIndex = ((PauseTimer.getInstance().getElapsed() - startTick) * 20) / 1000;
        endIndex = activeIndex - 4;
        if (activeIndex < countWalls()) {
            Vector vector = Game.getTableLogic().walls;
            // During the first four steps endIndex would be negative. Setting it to the count
            // makes endIndex > activeIndex true, so every wall up to activeIndex is lit.
            if (endIndex < 0) {
                endIndex = countWalls();
            }

            int j = 0;
            for (int k = 0; k < vector.size(); k++) {
                Trigger trigger = (Trigger) vector.elementAt(k);
                // After that, walls endIndex + 1 through activeIndex stay lit: index 5 lights
                // walls 2 to 5 and turns the others off.
                if (j <= activeIndex && (j > endIndex || endIndex > activeIndex)) {
                    trigger.enable();
                } else {
                    trigger.disable();
                }
                j++;
            }

        } else {
            // Once the sweep has passed the last wall, phase 2 starts with a fresh start tick.
            activeIndex = 0;
            endIndex = countWalls() - 4;
            phase = 2;
            startTick = PauseTimer.getInstance().getElapsed();
        }
    }

    // lights the walls up to the current progress, then stops
    private void hideStep() {
        // endIndex starts at count - 4 and moves up one wall every 50 ms; e.g. 10 walls and 100 ms
        // give index 2 and endIndex 8.
        activeIndex = ((PauseTimer.getInstance().getElapsed() - startTick) * 20) / 1000;
        endIndex = countWalls() - (4 - activeIndex);
        activeIndex = MathUtils.clamp(0, (int) (progress * (countWalls() - 1)), activeIndex);
        int i = 0;
        Vector vector = Game.getTableLogic().walls;
        for (int j = 0; i < vector.size(); j++) {
            Trigger trigger = (Trigger) vector.elementAt(i);
            // Walls after activeIndex up to endIndex are switched off. The rest are lit only when
            // progress is above zero; with zero progress they keep their current state.
            if (j > activeIndex && j <= endIndex) {
                trigger.disable();
            } else if (progress > 0.0F) {
                trigger.enable();
            }
            i++;
        }

        // Returns to idle once the index reaches (count - 1) × progress and endIndex has passed the
        // last wall.
        if (activeIndex == (int) ((countWalls() - 1) * progress) && endIndex >= countWalls()) {
            phase = 0;
        }
    }

    public SequenceAnimator() {
    }
}
