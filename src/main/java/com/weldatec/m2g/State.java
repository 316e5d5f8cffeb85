package com.weldatec.m2g;

// using package scope protection to restrict access
abstract class State
{
    /**
     * Run the operation on the calling thread while holding the update
     * thread's queue, and wait for it to complete.
     *
     * @param runnable  The operation to be invoked on the rendering pipeline
     * @param thread  The update thread.
     * @param canvas  Canvas to repaint when operation completed.
     * @throws InterruptedException
     * @see State#invokeLater(Runnable runnable, UpdateThread thread, IMaliSVGCanvas canvas)
     */
    void invokeAndWait(Runnable runnable, UpdateThread thread, final IMaliSVGCanvas canvas) throws InterruptedException
    {
        // The runnable runs on the caller's thread inside runJobAndWait(). The canvas is repainted
        // after it returns, and the call returns only when both are done.
        RunnableJob job = new RunnableJob(runnable, new UpdateHandler()
        {
            public void jobdone()
            {
                canvas.repaintCanvas();
            }
        });
        thread.runJobAndWait(job);
    }

    /**
     * Queue the operation to be run on the rendering pipeline.
     *
     * @param runnable  The operation to be invoked on the rendering pipeline
     * @param thread The update thread.
     * @param canvas Canvas to repaint when operation completed.
     * @see State#invokeAndWait( Runnable runnable, UpdateThread thread, final IMaliSVGCanvas canvas)
     */
    void invokeLater(Runnable runnable, UpdateThread thread, final IMaliSVGCanvas canvas)
    {

        RunnableJob job = new RunnableJob(runnable, new UpdateHandler()
        {
            public void jobdone()
            {
                canvas.repaintCanvas();
            }
        });
        // Returns at once. The job runs later on the update thread, and only while that thread is
        // not paused.
        thread.addRunnableJob(job);
    }

    /**
     * Transitions not allowed in a state throw; each subclass overrides the ones it accepts.
     */
    void play(CMaliSVGAnimator animator)
    {
        throw new IllegalStateException();
    }

    void pause(CMaliSVGAnimator animator)
    {
        throw new IllegalStateException();
    }

    void stop(CMaliSVGAnimator animator)
    {
        throw new IllegalStateException();
    }

    /**
     * Run timeline operations
     *
     * @param canvas
     * @param interval
     */
    void run(IMaliSVGCanvas canvas, float interval)
    {
    }

    /**
     * The default does nothing; states that paint override it.
     */
    void refresh(IMaliSVGCanvas canvas)
    {
    }
}
