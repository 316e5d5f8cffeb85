/*
 * Paused state of the animator, with one shared instance per running midlet suite. getInstance()
 * creates it on first use, stores it and adds it to the current entity's cancelables, and cancel()
 * removes both. play() and stop() switch the animator's state and set the update thread's pause
 * flag. refresh() and run() only repaint, so time does not advance while paused. pause() is
 * inherited and throws IllegalStateException.
 */
package com.weldatec.m2g;

import com.ibm.ive.logging.Logger;
import com.ibm.ive.midp.MidletEntity;
import com.ibm.oti.lang.Entity;

import java.util.Hashtable;

class StatePaused extends State implements Entity.Cancelable
{
    static State getInstance()
    {
        // get the correct state based on the current midlet suite
        // Keyed by the suite ID as a string; cancel() must build the same key to find it.
        State state = (State) statePausedHash.get(Integer.toString(MidletEntity.getCurrentRunningMidletSuiteID()));
        // On the first call for this suite, the new instance is stored and registered so that
        // cancel() can later drop it.
        if (state == null)
        {
            Entity entity = Entity.getCurrentEntity();
            state = new StatePaused();
            statePausedHash.put(Integer.toString(MidletEntity.getCurrentRunningMidletSuiteID()), state);
            entity.addCancelable((StatePaused) state);
        }
        return state;
    }

    public void cancel()
    {
        Entity entity = Entity.getCurrentEntity();
        entity.removeCancelable((StatePaused) statePausedHash.get(Integer.toString(MidletEntity.getCurrentRunningMidletSuiteID())));
        statePausedHash.remove(Integer.toString(MidletEntity.getCurrentRunningMidletSuiteID()));
        Logger.log(486541327, 0x04000000, "cancel()");
    }

    void play(CMaliSVGAnimator animator)
    {
        animator.m_state = StatePlay.getInstance();
        // play(false) clears the pause flag and wakes the update thread, so jobs queued while
        // paused start running.
        animator.getUpdateThread().play(false);
    }

    void stop(CMaliSVGAnimator animator)
    {
        animator.killTimer();
        animator.m_state = StateStopped.getInstance();
        // play(true) keeps the queue paused after stopping.
        animator.getUpdateThread().play(true);
    }

    void refresh(IMaliSVGCanvas canvas)
    {
        canvas.repaintCanvas();
    }

    void run(IMaliSVGCanvas canvas, float interval)
    {
        canvas.repaintCanvas();
    }

    // one state per running midlet suite
    private static Hashtable statePausedHash = new Hashtable();
}
