/*
 * Drives a timed mode. restartSequence points the table's director at the first cell of a route,
 * and each advanceStep moves it to the next cell. After the last cell, beginSequence opens the
 * bonus gate and starts a 20000 countdown in PauseTimer elapsed units. checkTimeout closes the
 * gate and calls onWin if that countdown runs out while the gate is open. enterState sets waiting,
 * which suppresses the timeout check until exitState clears it.
 */
package com.alvazo.pinball.logic;

import com.alvazo.math.MathUtils;

public final class ModeSequencer
{

    private static final Cell startCell = new Cell(5, 0);
    public boolean active;
    private Cell route[];
    private boolean running;
    private int startTime;
    private boolean waiting;
    public int stateIndex;
    private int index;

    public final float getProgress()
    {
        // Example: index 2 on a route of 4 cells gives 0.5.
        return (float)index / route.length;
    }

    public final void stopTimer()
    {
        if(Game.getTableLogic().getTimedEvent(4) != null)
        {
            Game.getTableLogic().getTimedEvent(4).stop();
            running = false;
        }
    }

    private void expire()
    {
        if(Game.getTableLogic().bonusGate.opened)
        {
            Game.getTableLogic().bonusGate.close();
            Game.getTable().onWin();
        }
    }

    public final void pauseTimer()
    {
        Game.getTableLogic().getTimedEvent(4).stop();
    }

    public final void haltTimer()
    {
        Game.getTableLogic().getTimedEvent(4).stop();
    }

    public final void start()
    {

        // The cast that follows means the state at stateIndex must be a Playfield.
        GameState state = Game.getState(stateIndex);
        state.startPlay();
        ((Playfield) state).start();
    }

    public final void clearActive()
    {
        active = false;
    }

    public final void exitState()
    {
        waiting = false;
        Game.getState(stateIndex).deactivate();
    }

    public final void enterState()
    {
        Game.getState(stateIndex).activate();
        Game.getTable().onEnter();
        waiting = true;
    }

    private void beginSequence()
    {
        Game.getTable().onUpdate();
        running = true;
        startTime = PauseTimer.getInstance().getElapsed();
        Game.getTableLogic().director.setTarget(startCell);
        Game.getTableLogic().bonusGate.open();
    }

    public final void restartSequence()
    {
        // The route must hold at least one cell, since route[0] is read here.
        running = false;
        index = 0;
        Game.getTableLogic().director.setTarget(route[index]);
        active = true;
    }

    final void advanceStep()
    {
        Director director = Game.getTableLogic().director;
        if(!running)
        {
            index++;
            // An index equal to the route length means every cell was visited. Once running, later
            // steps only clear the target.
            if(index != route.length)
                director.setTarget(route[index]);
            else
                beginSequence();
        } else
        {
            director.clearTarget();
        }
    }

    public final void checkTimeout()
    {
        if(!waiting && running && PauseTimer.getInstance().getElapsed() - startTime >= 20000)
            expire();
    }

    public final int getRemainingTime()
    {
        if(running)
        {
            // Example: 5000 elapsed since the start leaves 15000; -1 means no countdown is
            // running.
            int remaining = 20000 - (PauseTimer.getInstance().getElapsed() - startTime);
            return MathUtils.clamp(0, remaining, remaining);
        } else
        {
            return -1;
        }
    }

    ModeSequencer(int stateIndex, Cell cells[])
    {
        route = cells;
        this.stateIndex = stateIndex;
        waiting = false;
        active = false;
    }
}
