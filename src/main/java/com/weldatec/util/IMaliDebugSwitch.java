package com.weldatec.util;

/**
 * The debug switch.
 * <p>
 * Debug code can be controlled by the switch {@link #DEBUG} in this class,
 * using <code>if (DEBUG)</code> blocks to surround such code.
 */
public interface IMaliDebugSwitch {
    /*
     * Debug code is disabled while this is {@code false}.
     */
    static final boolean DEBUG = false;
}
