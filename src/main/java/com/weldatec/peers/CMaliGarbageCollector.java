/*
 * Keeps native-peer dispose callbacks keyed by weak references to their Java owners. dispose()
 * runs and drops the callback of each entry whose owner has been collected, and release() runs and
 * drops all of them. cancel() tears down the current midlet suite's automatic collector and its
 * memory context entry. Every table access holds m_peerTable, which the automatic subclass also
 * uses for wait/notify.
 */
package com.weldatec.peers;

import com.ibm.ive.logging.Logger;
import com.ibm.ive.midp.MidletEntity;
import com.ibm.oti.lang.Entity;

import java.lang.ref.WeakReference;
import java.util.Enumeration;
import java.util.Hashtable;

public class CMaliGarbageCollector implements Entity.Cancelable {

    protected Hashtable m_peerTable;
    
    /**
     * Constructor.
     */
    public CMaliGarbageCollector() {
        m_peerTable = new Hashtable();
    }

    /**
     * Stops and releases the collector of the current midlet suite and
     * forgets its memory context.
     */
   public void cancel() {

	synchronized ( CMaliPeer.automaticGarbageCollector ) {
	    Entity entity = Entity.getCurrentEntity();
	    CMaliAutomaticGarbageCollector gc = (CMaliAutomaticGarbageCollector) 
		    CMaliPeer.automaticGarbageCollector.get(Integer.toString(MidletEntity.getCurrentRunningMidletSuiteID()));
	    if (gc != null) {
		// The dispose thread is stopped first; then release() runs every remaining callback
		// whether or not its owner is still reachable.
		gc.stop();
		gc.release();
		entity.removeCancelable(gc);
		CMaliPeer.automaticGarbageCollector.remove(Integer.toString(MidletEntity.getCurrentRunningMidletSuiteID()));
		Logger.log(486541327, 0x04000000, "cancel()");
	    }
	    // The suite's memory context entry is removed even when no collector was found for it.
	    if (CMaliGraphicsEngine.memCtxHash.get(Integer.toString(MidletEntity.getCurrentRunningMidletSuiteID())) != null)
	      {
		CMaliGraphicsEngine.memCtxHash.remove(Integer.toString(MidletEntity.getCurrentRunningMidletSuiteID()));
	      }
	}
    
    }
    public void add(Object object, IMaliDisposeCallback callback) {
        synchronized (m_peerTable) {
            // WeakReference keeps identity equality, so adding the same object twice gives two
            // entries, and its callback runs twice.
            m_peerTable.put(new WeakReference(object), callback);
        }
    }

    public void dispose() {
        synchronized (m_peerTable) {
            Enumeration elements = m_peerTable.keys();

            while (elements.hasMoreElements()) {
                WeakReference weakReference = (WeakReference) elements
                        .nextElement();
                // Only entries whose referent has been cleared are disposed; entries with live
                // owners stay in the table.
                if (weakReference.get() == null) {
                    IMaliDisposeCallback disposeCallback = (IMaliDisposeCallback) m_peerTable
                            .get(weakReference);
                    disposeCallback.dispose();
                    m_peerTable.remove(weakReference);
                }
            }
        }
    }

    public void release() {
        synchronized (m_peerTable) {
            Enumeration iter = m_peerTable.keys();
            while (iter.hasMoreElements()) {
                WeakReference weakReference = (WeakReference) iter
                        .nextElement();
                IMaliDisposeCallback disposeCallback = (IMaliDisposeCallback) m_peerTable
                        .get(weakReference);
                // A RuntimeException from a callback leaves the loop and keeps the remaining
                // entries in the table.
                disposeCallback.dispose();
                m_peerTable.remove(weakReference);
        	Logger.log(486541327, 0x04000000, "release()");

            }
        }
    }

}
