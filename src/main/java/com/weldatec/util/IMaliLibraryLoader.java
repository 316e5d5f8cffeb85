package com.weldatec.util;

/**
 * IMaliLibraryLoader is a loader interface for binary and/or JNI library.
 * 
 */
public interface IMaliLibraryLoader {

    /**
     * Name of the library as needed by VM.
     */
    public static final String LIBRARY_NAME = "jsr226";

    /**
     * Tries to load the library associated with this loader.
     */
    public void loadLibrary();
}
