package com.weldatec.peers;

import java.lang.ref.WeakReference;
import java.util.Hashtable;

/**
 * A peer recorded in its engine's peer table, keyed by native pointer. Entries hold weak
 * references, so tracking alone does not keep a peer reachable.
 */
public class CMaliTrackablePeer extends CMaliPeer {

	/**
	 * adds new given peer pointer to the tracking list
	 * 
	 * @param nativePointer
	 *            peer to get tracked
	 */
	protected CMaliTrackablePeer(int nativePointer, CMaliGraphicsEngine engine) {
		super(nativePointer);
		// Runs after super() has rejected ILLEGAL_POINTER. A later peer with the same pointer
		// replaces this entry.
		addPeer(nativePointer, this, engine);
	}

	/**
	 * looks up the peer from the tracking list
	 * 
	 * @param nativePointer
	 *            requested pointer
	 */
	public static CMaliTrackablePeer lookupInstance(int nativePointer,
			CMaliGraphicsEngine engine) {
		if (nativePointer == ILLEGAL_POINTER) {
			return null;
		}

		// Throws ClassCastException if the peer tracked for this pointer is not a
		// CMaliTrackablePeer.
		return (CMaliTrackablePeer) lookupPeer(nativePointer, engine);
	}

	/**
	 * looks up the peer from the tracking list
	 * 
	 * @param nativePointer
	 *            requested pointer
	 */
	protected static CMaliPeer lookupPeer(int nativePointer,
			CMaliGraphicsEngine engine) {
		CMaliPeer ret = null;

		if (nativePointer != ILLEGAL_POINTER) {
			Hashtable peerTable = engine.getPeerTable();
			Key key = new Key(nativePointer);
			WeakReference peerRef = (WeakReference) peerTable.get(key);
			if (peerRef != null) {
				ret = (CMaliPeer) peerRef.get();
				// A cleared reference is pruned from the table on lookup, and the call returns
				// null.
				if (ret == null) {
					// Peer was garbage collected
					peerTable.remove(key);
				}
			}
		}
		return ret;
	}

	/**
	 * adds new given peer pointer to the tracking list
	 * 
	 * @param nativePointer
	 *            peer to get tracked
	 */
	protected static void addPeer(int nativePointer, CMaliPeer peer,
			CMaliGraphicsEngine engine) {
		if (nativePointer != ILLEGAL_POINTER) {
			engine.getPeerTable().put(new Key(nativePointer),
					new WeakReference(peer));
		}
	}

	/**
	 * removes given peer pointer from the tracking list
	 * 
	 * @param nativePointer
	 *            peer to get removed
	 */
	protected static void removePeer(int nativePointer,
			CMaliGraphicsEngine engine) {
		if (nativePointer != ILLEGAL_POINTER) {
			engine.getPeerTable().remove(new Key(nativePointer));
		}
	}

	/**
	 * checks if the given pointer exists in the tracking list
	 * 
	 * @param nativePointer
	 *            requested pointer
	 */
	protected static boolean hasPeer(int nativePointer,
			CMaliGraphicsEngine engine) {
		// True for an entry whose peer has already been collected but not yet pruned by
		// lookupPeer.
		return nativePointer != ILLEGAL_POINTER
				&& engine.getPeerTable().containsKey(new Key(nativePointer));
	}

	/**
	 * removes this peer from the tracking list
	 */
	protected final void stopTracking(CMaliGraphicsEngine engine) {
		removePeer(m_obj, engine);
	}

	public static void freePeers(CMaliGraphicsEngine engine) {
		// Drops all tracking for this engine. The peer objects and their native counterparts are
		// not touched.
		engine.getPeerTable().clear();
	}
}
