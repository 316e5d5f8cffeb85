package com.weldatec.peers;

/**
 * Callback interface for the CMaliWrapperPeer to perform some task while
 * handling a dispose() call.
 */
public interface IMaliDisposeCallback {
	/** Hook method called from a wrapper peers dispose() method. */
	void dispose();
}
