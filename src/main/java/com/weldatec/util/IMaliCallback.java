package com.weldatec.util;

/**
 * This interface contains several callbacks for calling methods.
 */
public interface IMaliCallback {

    /**
     * A callback which calls a method and returns an int.
     */
    public interface ReturnInt {

        /**
         * Calls a method which must return an int.
         * 
         * @return the value returned by the method.
         * 
         * @throws RuntimeException
         *             if a run-time exception occurs.
         */
        public int call() throws RuntimeException;
    }

    /**
     * A callback which calls a method and returns short.
     */
    public interface ReturnShort {

        /**
         * Calls a method which must return short int.
         * 
         * @return the value returned by the method.
         * 
         * @throws RuntimeException
         *             if a run-time exception occurs.
         */
        public short call() throws RuntimeException;
    }

    /**
     * A callback which calls a method and returns a float.
     */
    public interface ReturnFloat {

        /**
         * Calls a method which must return a float.
         * 
         * @return the value returned by the method.
         * 
         * @throws RuntimeException
         *             if a run-time exception occurs.
         */
        public float call() throws RuntimeException;
    }

    /**
     * A callback which calls a method and returns a Java object.
     */
    public interface ReturnObject {

        /**
         * Calls a method which must return a Java object.
         * 
         * @return the value returned by the method.
         * 
         * @throws RuntimeException
         *             if a run-time exception occurs.
         */
        public Object call() throws RuntimeException;
    }

    /**
     * A callback which calls a method and does not return anything.
     */
    public interface ReturnVoid {

        /**
         * Calls a method.
         * 
         * @throws RuntimeException
         *             if a run-time exception occurs.
         */
        public void call() throws RuntimeException;
    }
}
