package com.weldatec.peers;

public class CMaliWrapperPeer extends CMaliTrackablePeer {

    private Object m_content;

    /**
     * Creates a native wrapper peer holding the given content.
     */
    public CMaliWrapperPeer(CMaliGraphicsEngine engine, Object content) {
        // The native wrapper is created before the superclass runs. If createPeer returns
        // ILLEGAL_POINTER, construction fails with an Error.
        super(createPeer(engine.getPeerPointer()), engine);
        m_content = content;
        // The disposer keeps copies of both pointers, so it can destroy the native wrapper without
        // this Java object.
        engine.registerElementForCollection(this,
            new CMaliWrapperPeerDisposer(engine.getPeerPointer(), m_obj));
    }

    /**
     * Returns contained object.
     * 
     * @return contained object
     */
    public Object getContent() {
        return m_content;
    }

    private static native int createPeer(int enginePeer);

    private static native void destroyPeer(int enginePeer, int wrapperPeer);

    private static class CMaliWrapperPeerDisposer implements IMaliDisposeCallback {
        CMaliWrapperPeerDisposer(int enginePeer, int wrapperPeer) {
            this.enginePeer = enginePeer;
            this.wrapperPeer = wrapperPeer;
        }

        public void dispose() {
            // Native destruction is serialized on the disposer class
            // Every disposer locks the same Class object, so destroyPeer calls from different
            // disposers never overlap.
            synchronized (CMaliWrapperPeerDisposer.class) {
                CMaliWrapperPeer.destroyPeer(enginePeer, wrapperPeer);
            }
        }

        private int enginePeer;

        private int wrapperPeer;
    }
}
