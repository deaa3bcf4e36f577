/*
 * Plays back a list of timed press and release events against table triggers, driven by
 * TickDispatcher ticks once started. start rewinds the clock to the PauseTimer's elapsed time,
 * suspends and disables each event's trigger and registers for ticks. Each step fires every
 * unfired event whose time has passed, enabling the trigger on a press and disabling it on a
 * release. Once all have fired, the run either repeats, resuming and then re-suspending the
 * triggers, or stops, which disables them, unregisters and resumes them.
 */
package com.alvazo.pinball.logic;

import java.util.Vector;

public final class Sequencer implements com.alvazo.application.FrameListener
{
    int repeatCount;
    int completed;
    int startTime;
    float speed;
    boolean running;
    Vector events;

    public final void tick(int time)
    {
        step();
    }

    final void scheduleRelease(Cell cell, int time)
    {
        events.addElement(new ScheduledEvent(cell, time, false));
    }

    final void schedulePress(Cell cell, int time)
    {
        events.addElement(new ScheduledEvent(cell, time, true));
    }

    private void rewind()
    {
        startTime = PauseTimer.getInstance().getElapsed();
        for(int i = 0; i < events.size(); i++)
        {
            ScheduledEvent ev = (ScheduledEvent)events.elementAt(i);
            ev.fired = false;
            Game.getTableLogic().findObject(ev.cell).suspend();
        }

    }

    final void disableAll()
    {
        for(int i = 0; i < events.size(); i++)
        {
            ScheduledEvent ev = (ScheduledEvent)events.elementAt(i);
            Trigger trigger = Game.getTableLogic().findObject(ev.cell);
            if(trigger != null)
                trigger.disable();
        }

    }

    private void resumeAll()
    {
        for(int i = 0; i < events.size(); i++)
        {
            ScheduledEvent ev = (ScheduledEvent)events.elementAt(i);
            Game.getTableLogic().findObject(ev.cell).resume();
        }

    }

    final void start()
    {
        if(!running)
        {
            rewind();
            disableAll();
            com.alvazo.application.TickDispatcher.getInstance().addListener(this);
            running = true;
            completed = 0;
        }
    }

    final void stop()
    {
        if(running)
        {
            disableAll();
            com.alvazo.application.TickDispatcher.getInstance().removeListener(this);
            resumeAll();
            running = false;
        }
    }

    final void step()
    {
        if(running)
        {
            // speed scales the playback clock: at 2.0, an event at time 1000 fires 500 ms after
            // the rewind.
            int elapsed = (int)((PauseTimer.getInstance().getElapsed() - startTime) * speed);
            boolean pending = false;
            for(int i = 0; i < events.size(); i++)
            {
                ScheduledEvent ev = (ScheduledEvent)events.elementAt(i);
                if(!ev.fired)
                {
                    pending = true;
                    if(ev.time <= elapsed)
                    {
                        Trigger trigger = Game.getTableLogic().findObject(ev.cell);
                        if(trigger != null)
                        {
                            if(!ev.press)
                                trigger.disable();
                            else
                                trigger.enable();
                        }
                        ev.fired = true;
                    }
                }
            }

            // pending also counts events fired during this pass, so the repeat or stop happens on
            // the step after the last event fires.
            if(!pending)
            {
                // A negative repeat count repeats forever
                if(repeatCount < 0 || repeatCount >= 0 && completed < repeatCount)
                {
                    completed++;
                    resumeAll();
                    rewind();
                    return;
                }
                stop();
            }
        }
    }

    Sequencer()
    {
        events = new Vector();
        running = false;
        repeatCount = 1;
        completed = 0;
        speed = 1.0F;
    }
}
