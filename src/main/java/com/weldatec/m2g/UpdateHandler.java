package com.weldatec.m2g;

/**
 * Called on the thread that ran the job, after the runnable and after any waiting thread is
 * released.
 */
interface UpdateHandler
{
    /**
     * The queued operation has completed.
     *
     */
    void jobdone();
}
