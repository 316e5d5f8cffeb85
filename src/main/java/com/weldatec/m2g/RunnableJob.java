package com.weldatec.m2g;

/**
 * Job for update thread
 */
class RunnableJob extends Queue.Node
{
    protected Runnable runnable;
    protected UpdateHandler handler;

    RunnableJob()
    {
    }

    /**
     * Constructor.
     *
     * @param runnable
     * @param handler
     */
    RunnableJob( Runnable runnable, UpdateHandler handler )
    {
        this.runnable = runnable;
        this.handler = handler;
    }

    /**
     * Runs the current job.  Code executing in the update thread.
     *
     * @throws InterruptedException
     */
    void run() throws InterruptedException
    {
        // Anything thrown by the runnable is swallowed, so the update thread keeps looping and a
        // waiting thread is still released.
        try
        {
            runnable.run();
        }
        catch( Throwable t )
        {
        }
        // Any waiting thread is released before the completion handler runs.
        unlock();
        handler.jobdone();
    }

    /**
     * Releases a thread waiting for this job.
     * In this object implementation, method is no-op.
     *
     * @throws InterruptedException
     */
    void unlock() throws InterruptedException
    {
        // No-op
    }
}
