/*
 * Stopped state of the animator, with one instance per running midlet suite, kept and registered
 * with the current entity like the other states. Unlike them, it rejects invokeAndWait() and
 * invokeLater() with IllegalStateException, so no job reaches the update thread while stopped.
 * pause() and stop() are inherited and throw as well, and run() and refresh() do nothing. play()
 * is the only way out of this state.
 */
package com.weldatec.m2g;

import com.ibm.ive.logging.Logger;
import com.ibm.ive.midp.MidletEntity;
import com.ibm.oti.lang.Entity;

import java.util.Hashtable;

class StateStopped extends State implements Entity.Cancelable
{
    void invokeAndWait(Runnable runnable, UpdateThread thread, final IMaliSVGCanvas canvas) throws InterruptedException
    {
        throw new IllegalStateException();
    }

    void invokeLater(Runnable runnable, UpdateThread thread, final IMaliSVGCanvas canvas)
    {
        throw new IllegalStateException();
    }

    static State getInstance()
    {
        // get the correct state based on the current midlet suite
        // Keyed by the suite ID as a string; cancel() removes this same key.
        State state = (State) stateStoppedHash.get(Integer.toString(MidletEntity.getCurrentRunningMidletSuiteID()));
        if (state == null)
        {
            Entity entity = Entity.getCurrentEntity();
            state = new StateStopped();
            stateStoppedHash.put(Integer.toString(MidletEntity.getCurrentRunningMidletSuiteID()), state);
            entity.addCancelable((StateStopped) state);
        }
        return state;
    }

    public void cancel()
    {
        Entity entity = Entity.getCurrentEntity();
        entity.removeCancelable((StateStopped) stateStoppedHash.get(Integer.toString(MidletEntity.getCurrentRunningMidletSuiteID())));
        stateStoppedHash.remove(Integer.toString(MidletEntity.getCurrentRunningMidletSuiteID()));
        Logger.log(486541327, 0x04000000, "cancel()");
    }

    void play(CMaliSVGAnimator animator)
    {
        // The stop() methods of the other states call killTimer(), so playing again starts with
        // newTimer().
        animator.newTimer();
        animator.m_state = StatePlay.getInstance();
        // Clearing the pause flag wakes the update thread so queued jobs run again.
        animator.getUpdateThread().play(false);
    }

    // one state per running midlet suite
    private static Hashtable stateStoppedHash = new Hashtable();
}
