/*
 * Worker thread that runs queued jobs in first-in first-out order from a Queue it owns. That queue
 * is also the lock and wait/notify monitor for the pause flag. addRunnableJob() enqueues a job and
 * wakes the thread, play() sets or clears the pause, and run() pops one job at a time under the
 * lock and runs it outside the lock. runJobAndWait() instead runs a job on the caller while
 * holding the lock, so it never overlaps a queued job.
 */
package com.weldatec.m2g;

/**
 * Update thread execution services.
 *
 */
class UpdateThread extends Thread
{
    private boolean pause = false;

    void play(boolean pause)
    {
        synchronized (queue)
        {
            this.pause = pause;
            // Only resuming needs a wakeup; pausing just stops the next pop.
            if (!pause)
            {
                queue.notify();
            }
        }
    }

    void addRunnableJob(RunnableJob runnableJob)
    {
        synchronized (queue)
        {
            queue.push(runnableJob);
            // While paused, no notify is sent, so the job waits until play(false).
            if (!pause)
            {
                queue.notify();
            }
        }
    }

    void runJobAndWait(RunnableJob runnableJob) throws InterruptedException
    {
        synchronized (queue)
        {
            if (runnableJob != null)
            {
                runnableJob.run();
            }
        }
    }

    public void run()
    {
        RunnableJob job = null;

        synchronized (this)
        {
            // Wakes one thread waiting on this Thread object, if any, once the worker is running.
            this.notify();
        }

        try
        {
            while (true)
            {
                synchronized (queue)
                {
                    // While paused nothing is popped, so job stays null and the thread waits even
                    // if the queue holds jobs.
                    if (!pause)
                        job = (RunnableJob) queue.pop();
                    if (job == null)
                    {
                        try
                        {
                            queue.wait();
                        }
                        catch (InterruptedException e)
                        {
                            // An interrupt while waiting ends the thread.
                            break;
                        }
                    }
                }
                if (job != null)
                {
                    // The job runs outside the lock so producers can add jobs meanwhile; an
                    // InterruptedException from it also ends the loop.
                    job.run();
                    job = null;
                }
            }
        }
        catch (InterruptedException e1)
        { /* done */
        }
    }

    private Queue queue = new Queue();
}
