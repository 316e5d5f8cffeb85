/*
 * Playing state of the animator, with one instance per running midlet suite. It is created and
 * registered with the current entity on the first getInstance() and dropped by cancel(). run()
 * moves the document time forward by the interval before repainting. pause() and stop() switch to
 * the other states, and play() is inherited and throws IllegalStateException.
 */
package com.weldatec.m2g;

import com.ibm.ive.logging.Logger;
import com.ibm.ive.midp.MidletEntity;
import com.ibm.oti.lang.Entity;

import java.util.Hashtable;

class StatePlay extends State implements Entity.Cancelable
{
    static State getInstance()
    {
        // get the correct state based on the current midlet suite
        State state = (State) statePlayHash.get(Integer.toString(MidletEntity.getCurrentRunningMidletSuiteID()));
        if (state == null)
        {
            Entity entity = Entity.getCurrentEntity();
            state = new StatePlay();
            statePlayHash.put(Integer.toString(MidletEntity.getCurrentRunningMidletSuiteID()), state);
            entity.addCancelable((StatePlay) state);
        }
        return state;
    }

    public void cancel()
    {
        Entity entity = Entity.getCurrentEntity();
        entity.removeCancelable((StatePlay) statePlayHash.get(Integer.toString(MidletEntity.getCurrentRunningMidletSuiteID())));
        statePlayHash.remove(Integer.toString(MidletEntity.getCurrentRunningMidletSuiteID()));
        Logger.log(486541327, 0x04000000, "cancel()");
    }

    void pause(CMaliSVGAnimator animator)
    {
        animator.m_state = StatePaused.getInstance();
        // play(true) sets the pause flag, so the update thread takes no jobs from its queue until
        // play(false).
        animator.getUpdateThread().play(true);
    }

    void stop(CMaliSVGAnimator animator)
    {
        animator.killTimer();
        // Unlike pause(), this leaves the update thread's pause flag as it is.
        animator.m_state = StateStopped.getInstance();
    }

    void run(IMaliSVGCanvas canvas, float interval)
    {
        canvas.incrementTime(interval);
        canvas.repaintCanvas();
    }

    // one state per running midlet suite
    private static Hashtable statePlayHash = new Hashtable();
}
