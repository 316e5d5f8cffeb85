package com.weldatec.peers;

import com.ibm.ive.midp.MidletEntity;
import com.ibm.oti.lang.Entity;

import java.util.Hashtable;

/**
 * A generic declaration of a Peer.
 */
public abstract class CMaliPeer {
	/**
	 * Zero marks "no native object". The pointer constructor rejects it, and the tracking and
	 * event code treat it as an absent element.
	 */
	public static int ILLEGAL_POINTER = 0;

	/**
	 * The constructor.
	 */
	protected CMaliPeer() {
		super();
	}

	/**
	 * The constructor.
	 * 
	 * @param nativePointer
	 *            pointer to the native peer counterpart to this java peer
	 */
	protected CMaliPeer(int nativePointer) {
		// A peer built from a native pointer never holds ILLEGAL_POINTER. This is reported as an
		// Error rather than an exception.
		if (nativePointer == ILLEGAL_POINTER) {
			throw new Error("Unrecoverable error");
		}
		m_obj = nativePointer;
	}

	/**
	 * Registers this peer for garbage collection.
	 */
	protected void registerForCollection(IMaliDisposeCallback callback) {
		registerForCollection(this, callback);
	}

	/**
	 * Registers given peer for garbage collection.
	 */
	protected static void registerForCollection(CMaliPeer peer,
			IMaliDisposeCallback callback) {

		// Lookup and lazy creation run under one lock on the registry, so two threads of the same
		// suite never create two collectors for it.
		synchronized (automaticGarbageCollector) {
			CMaliGarbageCollector gc = (CMaliGarbageCollector) automaticGarbageCollector
					.get(Integer
							.toString(MidletEntity.getCurrentRunningMidletSuiteID()));
			if (gc == null) {
				Entity e = Entity.getCurrentEntity();
				gc = new CMaliAutomaticGarbageCollector();
				automaticGarbageCollector.put(Integer
						.toString(MidletEntity.getCurrentRunningMidletSuiteID()),
						gc);
				// The new collector is handed to the current entity as a cancelable, tying its
				// lifetime to that entity.
				e.addCancelable(gc);
			}
			gc.add(peer, callback);
		}
	}

	/**
	 * Disallows any further operations with this object and disposes all
	 * garbage.
	 */
	public static void dispose() {
		synchronized (automaticGarbageCollector) {
			CMaliGarbageCollector gc = (CMaliGarbageCollector) automaticGarbageCollector.get(Integer
					.toString(MidletEntity.getCurrentRunningMidletSuiteID()));
			// When no collector exists yet, one is created and registered exactly as in
			// registerForCollection before it is disposed.
			if (gc == null) {
				Entity e = Entity.getCurrentEntity();
				gc = new CMaliAutomaticGarbageCollector();
				automaticGarbageCollector.put(Integer
						.toString(MidletEntity.getCurrentRunningMidletSuiteID()),
						gc);
				e.addCancelable(gc);
			}
			gc.dispose();
		}
	}

	/**
	 * Allows GC to free resources.
	 */
	public static void release() {
		synchronized (automaticGarbageCollector) {
			CMaliGarbageCollector gc = (CMaliGarbageCollector) automaticGarbageCollector.get(Integer
					.toString(MidletEntity.getCurrentRunningMidletSuiteID()));
			// Same lazy creation as dispose(), so release() always has a collector to act on.
			if (gc == null) {
				Entity e = Entity.getCurrentEntity();
				gc = new CMaliAutomaticGarbageCollector();
				automaticGarbageCollector.put(Integer
						.toString(MidletEntity.getCurrentRunningMidletSuiteID()),
						gc);
				e.addCancelable(gc);
			}
			gc.release();
		}
	}

	/**
	 * Returns pointer to the contained native object.
	 * 
	 * @return pointer to the contained native object
	 */
	public int getPeerPointer() {
		return m_obj;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Peers of different classes are never equal, even when they wrap the same native pointer.
		if (obj.getClass() != getClass()) {
			return false;
		}
		return (m_obj == ((CMaliPeer) obj).m_obj);
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		// The pointer is the hash, which matches equals(): equal peers share m_obj.
		return m_obj;
	}

	/**
	 * @see CMaliPeer#getPeerPointer()
	 */
	protected volatile int m_obj = ILLEGAL_POINTER;

	/**
	 * Garbage collectors kept in a registry keyed by the running midlet suite
	 * ID.
	 */
	public static Hashtable automaticGarbageCollector = new Hashtable();
}
