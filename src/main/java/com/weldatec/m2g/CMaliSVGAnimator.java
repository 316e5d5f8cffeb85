package com.weldatec.m2g;

import com.weldatec.peers.CMaliGraphicsEngine;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.m2g.SVGAnimator;
import javax.microedition.m2g.SVGEventListener;
import javax.microedition.m2g.SVGImage;
import javax.microedition.m2g.ScalableGraphics;

public class CMaliSVGAnimator
    extends SVGAnimator {
  protected State m_state;

  private IMaliSVGCanvas m_canvas;

  /* the time increment in seconds */
  private float m_timeIncrement = 0.1f;

  private Timer m_timer;

  private CMaliGraphicsEngine m_graphicsEngine;

  /*
   * UpdateThread for invoking invokeLater() and invokeAndWait().
   */
  private UpdateThread m_updateThread;

  /**
   * Constructor
   * 
   */
  public CMaliSVGAnimator(CMaliGraphicsEngine graphicsEngine, SVGImage svgImage, String baseClass) {
    m_canvas =
    CMaliClassFactory.createSVGCanvas(graphicsEngine, baseClass,
    		ScalableGraphics.createInstance(), svgImage);
    // Animators always start stopped; play, pause, stop and the timer ticks are delegated to the
    // current State.
    m_state = StateStopped.getInstance();
    m_graphicsEngine = graphicsEngine;
    // Registers with the engine so DOM changes reach this animator.
    m_graphicsEngine.addDOMUpdateListener(this);
  }

  public void invokeAndWait(Runnable runnable) throws InterruptedException {
    // A null runnable is rejected before the update thread is created or the state is consulted.
    if(runnable == null) {
      throw new NullPointerException();
    }
    m_state.invokeAndWait(runnable, getUpdateThread(), m_canvas);
  }

  public void invokeLater(Runnable runnable) {
    if(runnable == null) {
      throw new NullPointerException();
    }
    m_state.invokeLater(runnable, getUpdateThread(), m_canvas);

  }

  public void play() {
    m_state.play(this);
  }

  public void pause() {
    m_state.pause(this);
  }

  public void stop() {
    m_state.stop(this);
  }

  public Object getTargetComponent() {
    return m_canvas;
  }

  public float getTimeIncrement() {
    return m_timeIncrement;
  }

  public void setSVGEventListener(SVGEventListener listener) {
    this.m_canvas.setSVGEventListener(listener);
  }

  public void setTimeIncrement(float timeIncrement) {
    // Zero is rejected as well as negative values.
    if(timeIncrement <= 0) {
      throw new IllegalArgumentException("Negative time");
    }
    // Setting the same increment does not restart the timer.
    if(m_timeIncrement != timeIncrement) {
      this.m_timeIncrement = timeIncrement;
      newTimer();
    }
  }

  public void triggerRefresh() {
    m_state.refresh(m_canvas);
  }

  /**
   * Utility methods
   * 
   */

  protected synchronized void newTimer() { // is there old Timer
    if(m_timer != null) {
      killTimer();
    }

    // schedule new timers; an increment below a millisecond still runs every millisecond
    int period = Math.max(1, (int) (m_timeIncrement * 1000));

    m_timer = new Timer();
    try {
      /*
       * schedule a periodic task to refresh the svg content; it runs until
       * the timer is cancelled
       */
      m_timer.scheduleAtFixedRate(new AnimatorTimer(this), 100, period);
    } catch(IllegalArgumentException e) {
    }
  }

  /**
   * m_timer must be non-null; newTimer checks this before calling.
   */
  protected void killTimer() {
    // destroy existing Timer
    m_timer.cancel();
    m_timer = null;
  }

  /**
   * Called by State objects to move the animator to the next state.
   */
  protected void changeState(State state) {
    m_state = state;
  }

  /*
   * Animator timer task.
   * 
   * Holds the animator only through a WeakReference, so the Timer does not
   * keep the animator alive; the task cancels itself once the animator has
   * been garbage collected.
   */
  private static class AnimatorTimer
      extends TimerTask {
    private WeakReference animatorRef;

    public AnimatorTimer(CMaliSVGAnimator animator) {
      animatorRef = new WeakReference(animator);
    }

    public void run() {
      CMaliSVGAnimator animator = (CMaliSVGAnimator) animatorRef.get();
      if(animator == null) {
        cancel();
      } else {
        // m_state is read on each tick, so a state change takes effect on the next run.
        animator.m_state.run(animator.m_canvas, animator.m_timeIncrement);
      }
    }
  }

  /**
   * Create UpdateThread instance if necessary.
   * 
   * @return UpdateThread instance.
   */
  UpdateThread getUpdateThread() {
    // Created and started only on first use, so animators that never call invokeLater or
    // invokeAndWait start no thread.
    if(m_updateThread == null) {
      m_updateThread = new UpdateThread();
      m_updateThread.start();
    }
    return m_updateThread;
  }

}
