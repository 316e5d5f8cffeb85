package com.weldatec.peers;

/** !  
    A specialized GC, that automatically runs a concurrent thread that disposes the Peers 
    This GC is used internally in the DOM
*/

public class CMaliAutomaticGarbageCollector extends CMaliGarbageCollector
{

    /**
     * Low-priority thread that sweeps the peer table while it is not empty and waits for a peer to
     * be added when it is empty.
     */
    private class DisposeThread extends Thread
    {
        boolean active = true;

        public void run()
        {
            while (active)
            {
                synchronized (m_peerTable)
                {
                    // If table is empty, wait until a peer is added or the thread is stopped.
                    if (m_peerTable.size() == 0)
                    {
                        try
                        {
                            // Woken by add() or stop(); continue re-checks active and the table
                            // size.
                            m_peerTable.wait();
                        }
                        catch (InterruptedException e)
                        {
                            break;
                        }
                        continue;
                    }
                }
                // Runs outside the table lock here; dispose() takes that lock itself.
                dispose();
                synchronized (this)
                {
                    try
                    {
                        // Between sweeps the thread waits up to WAIT_TIME ms, so stop() may wait
                        // about that long for it to exit.
                        wait(WAIT_TIME);
                    }
                    catch (InterruptedException e) 
                    {
                        break;
                    }
                }
            }
        }
    }

    private Object m_owner;
    private DisposeThread m_disposeThread;
    public static final int WAIT_TIME = 2000; // 2 seconds.
    
    /**
     * Constructor
     *  
     */
    public CMaliAutomaticGarbageCollector()
    {
    }

    /**
     * Constructor with a specified owner of this GC.
     * 
     * @param owner
     */
    public CMaliAutomaticGarbageCollector(Object owner)
    {
        m_owner = owner;
    }

    /**
     * @see CMaliGarbageCollector#add(Object, IMaliDisposeCallback)
     */
    public void add(Object object, IMaliDisposeCallback callback)
    {
        super.add(object, callback);
        synchronized (m_peerTable)
        {
            // Wakes the dispose thread if it is blocked on an empty table.
            m_peerTable.notify();
        }
        startDisposeThread();
    }
    
    /**
     * Start the disposeThread
     */
    private synchronized void startDisposeThread()
    {
        // The thread is started by the first add() and is not started again while it exists.
        // Holding the lock that stop() holds, two adds start one thread, and an add during stop()
        // starts a fresh one once stop() has cleared the field.
        if (m_disposeThread == null)
        {
            m_disposeThread = new DisposeThread();
            m_disposeThread.setPriority(Thread.MIN_PRIORITY);
            m_disposeThread.start();
        }
    }
    
    /**
     * Stops the DisposeThread
     */
    public synchronized void stop()
    {
        if(m_disposeThread != null){
            // Clearing active and notifying lets a thread waiting on an empty table see the flag
            // and leave its loop.
            m_disposeThread.active = false;
            synchronized (m_peerTable)
            {
                m_peerTable.notify();
            }
            // Polls every 100 ms until the thread has exited; an interrupt ends the wait early.
            while(m_disposeThread.isAlive()){
                try{
                    Thread.sleep(100);
                }catch( InterruptedException e ){
                    break;
                }
            }
            // With the field cleared, a later add() starts a fresh thread.
            m_disposeThread =  null;
        }
    }
}
