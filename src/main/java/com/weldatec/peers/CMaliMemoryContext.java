package com.weldatec.peers;

/**
 * Java side of a native memory context; CMaliGraphicsEngine keeps one per midlet suite.
 */
public final class CMaliMemoryContext extends CMaliPeer
{
    private static final class MemoryContextDisposer implements IMaliDisposeCallback
    {
        private int pointer;

        MemoryContextDisposer(int pointer)
        {
            this.pointer = pointer;
        }

        public void dispose()
        {
            // The static state turns INACTIVE once the last live context is destroyed.
            destroyMemoryContext(pointer);
        }
    }

    /** !  
        Constructs a new CMaliMemoryContext instance. 
     **/ 

    public CMaliMemoryContext()    
    {
        super(createMemoryContext());
        // The disposer keeps only the pointer, so this object can still be collected.
        registerForCollection(new MemoryContextDisposer(m_obj));
        // state is static and shared by all contexts; it stays ACTIVE while any context is live.
        synchronized (CMaliMemoryContext.class)
        {
            live++;
            state = ACTIVE;
        }
    }

    public static synchronized final boolean isActive()
    {
        // Reports whether any context is live, not the state of a particular context.
        return state == ACTIVE;
    }

    private static synchronized final void destroyMemoryContext(int peer)
    {
        destroy(peer);
        state = (--live > 0) ? ACTIVE : INACTIVE;
    }

    // ////////////////////////////////////////////////////////////////////////
    // native methods
    // ////////////////////////////////////////////////////////////////////////
    /** !  
        Constructs and initializes a context for memory management.
        
        @return the pointer peer of created CMaliMemoryContext
     **/ 
    private static native int createMemoryContext();

    /** !  
        destroys the context for memory management.
        
        @param peer the pointer that represents the memory context peer
     */
    private static native void destroy( int peer );

    // ////////////////////////////////////////////////////////////////////////
    // private data
    // ////////////////////////////////////////////////////////////////////////
    private static final int ACTIVE = 1;
    private static final int INACTIVE = 2;
    /**
     * Stays INACTIVE until the first context is constructed.
     */
    private static int state = INACTIVE;
    /** Contexts constructed and not yet destroyed. */
    private static int live = 0;
}
