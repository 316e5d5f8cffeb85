package com.weldatec.m2g;

/**
 * Job that lets the thread which queued it wait until the update thread
 * has run it.
 *
 * The waiting thread calls lock(), which marks the job as locked and waits.
 * After running the job the update thread calls unlock(), which waits until
 * the job is locked and then wakes the waiting thread.
 */
class LockableRunnableJob extends RunnableJob
{
    /**
     * Set by lock() before it waits. unlock() loops until this is true, so the wake-up is never
     * sent before the queuing thread is ready to receive it.
     */
    boolean locked;

    /**
     * Constructor.
     *
     * @param runnable
     * @param handler
     */
    LockableRunnableJob( Runnable runnable, UpdateHandler handler )
    {
        super( runnable, handler );
    }

    /**
     * Mark the job as locked and wait until it has been run.
     *
     * @throws InterruptedException
     */
    synchronized void lock() throws InterruptedException
    {
        locked = true;
        // Wakes an unlock() already blocked on the flag. The monitor is released only inside
        // wait(), so unlock()'s notify cannot arrive before this thread waits.
        this.notify();
        this.wait();
    }

    /**
     * Wait until the job is locked, then wake the waiting thread.
     *
     * @throws InterruptedException
     */
    synchronized void unlock() throws InterruptedException
    {
        while( !locked )
        {
            this.wait();
        }
        notify();
    }
}
