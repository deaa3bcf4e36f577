/*
 * Awards combo bonuses when a hit target completes a group of targets. setupGroups builds the
 * groups as lists of Cells keyed by type and index, and registers this listener with the table. On
 * a spinner, bumper or wall pickup event, findGroup looks for an idle group that holds that cell
 * and whose member triggers are all active. completeGroup then disables the members and starts the
 * group's timed event, and the caller pays out; the other listener events do nothing here.
 */
package com.alvazo.pinball.logic;

import com.alvazo.pinball.ui.GameplayScreen;
import java.util.Vector;

public final class ComboTracker
    implements GameListener
{

    /**
     * Holds IndexedVector entries whose items are Cells and whose index names the timed event
     * started on completion; order matters because findGroup returns the first match.
     */
    protected Vector groups;
    /**
     * When null, the bonus is still paid but nothing is shown.
     */
    public GameplayScreen hud;

    ComboTracker()
    {
        groups = new Vector();
        hud = null;
    }

    public final void onPause() {}
    public final void onResume() {}
    public final void onCellChange(int kind, int index) {}
    public final void onTrigger(BallEvent ballEvent) {}
    public final void onDrain(Surface surface) {}
    public final void onLaunch(Flipper flipper) {}
    public final void onReset() {}
    public final void onEnter() {}
    public final void onBonusLost() {}
    public final void onBonusWon() {}
    public final void onWin() {}
    public final void onNudge() {}
    public final void onBallLost() {}
    public final void onSave() {}
    public final void onUpdate() {}

    public final void unregister()
    {
        Game.getTable().removeChild(this);
    }

    /**
     * Completes at most one group per hit, the first one findGroup returns.
     */
    private boolean tryComplete(int type, int id)
    {
        IndexedVector group = findGroup(type, id);
        if(group != null)
        {
            completeGroup(group);
            return true;
        } else
        {
            return false;
        }
    }

    public final void onSpinner(BoxBody boxBody)
    {
        // Spinners are cell type 3; a completed group adds 10000 points.
        if(tryComplete(3, boxBody.kind))
        {
            Game.getScore().add(10000);
            if(hud != null)
                hud.showReboundBonus(10000);
        }
    }

    /**
     * Bumpers are type 2 and pay the same 10000 as spinners, but show a different hud bonus.
     */
    public final void onScore(PopBumper bumper)
    {
        if(tryComplete(2, bumper.kind))
        {
            Game.getScore().add(10000);
            if(hud != null)
                hud.showBumperBonus(10000);
        }
    }

    public final void onPickup(Wall wall)
    {
        // Wall pickups are type 1 and give an extra ball only below the cap. With 4 balls left the
        // count becomes 5 and the hud is told; with 5 nothing is added, though the group is still
        // completed.
        if(tryComplete(1, wall.index))
        {
            Table table = Game.getTable();
            if(table.ballsLeft < 5)
            {
                table.ballsLeft++;
                if(hud != null)
                    hud.showExtraBall(1);
            }
        }
    }

    protected final void completeGroup(IndexedVector group)
    {
        // Disabling every trigger in the group and starting its timed event keeps the group from
        // matching again while that event runs.
        for(int i = 0; i < group.items.size(); i++)
        {
            Cell cell = (Cell)group.items.elementAt(i);
            // findObject maps each cell back to its trigger object.
            Game.getTableLogic().findObject(cell).disable();
        }

        Game.getTableLogic().startEvent(group.index);
    }

    /**
     * Returns the first group whose timed event is not running, that contains the given cell and
     * whose triggers are all enabled and not held. The hit trigger itself must also pass that check.
     * An empty group never matches.
     */
    protected final IndexedVector findGroup(int type, int id)
    {
        int k = 0;
        do
        {
            if(k >= groups.size())
                break;
            IndexedVector group = (IndexedVector)groups.elementAt(k);
            if(!Game.getTableLogic().getTimedEvent(group.index).running)
            {
                boolean allActive = true;
                boolean matches = false;
                int l = 0;
                do
                {
                    if(l >= group.items.size())
                        break;
                    Cell cell = (Cell)group.items.elementAt(l);
                    if(cell.kind == type && cell.index == id)
                        matches = true;
                    Trigger trigger = Game.getTableLogic().findObject(cell);
                    // One inactive member ends the scan of this group early, so a match flag left
                    // false for a later cell does not matter, since the group fails anyway.
                    if(!trigger.enabled || trigger.held)
                    {
                        allActive = false;
                        break;
                    }
                    l++;
                } while(true);
                if(allActive && matches)
                    return group;
            }
            k++;
        } while(true);
        return null;
    }

    /**
     * Group indexes 0 to 3 are passed to TableLogic.startEvent. Calling this twice appends duplicate
     * groups and adds this listener to the table a second time.
     */
    public final boolean setupGroups()
    {
        Vector group0Cells = new Vector();
        group0Cells.addElement(new Cell(3, 3));
        group0Cells.addElement(new Cell(3, 4));
        group0Cells.addElement(new Cell(3, 5));
        groups.addElement(new IndexedVector(group0Cells, 0));
        Vector group1Cells = new Vector();
        group1Cells.addElement(new Cell(3, 0));
        group1Cells.addElement(new Cell(3, 1));
        group1Cells.addElement(new Cell(3, 2));
        groups.addElement(new IndexedVector(group1Cells, 1));
        Vector group2Cells = new Vector();
        group2Cells.addElement(new Cell(2, 0));
        group2Cells.addElement(new Cell(2, 1));
        group2Cells.addElement(new Cell(2, 2));
        groups.addElement(new IndexedVector(group2Cells, 2));
        Vector group3Cells = new Vector();
        group3Cells.addElement(new Cell(1, 1));
        group3Cells.addElement(new Cell(1, 2));
        group3Cells.addElement(new Cell(1, 3));
        group3Cells.addElement(new Cell(1, 4));
        groups.addElement(new IndexedVector(group3Cells, 3));
        Game.getTable().addChild(this);
        return true;
    }
}
