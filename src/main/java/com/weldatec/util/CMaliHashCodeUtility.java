package com.weldatec.util;

/**
 * CMaliHashCodeUtility provides methods which help in implementing the hashCode
 * method.
 */
public class CMaliHashCodeUtility {

    /**
     * Initial value for hash code calculation.
     */
    public static final int SEED = 23;

    /**
     * Adds the boolean to the hash code.
     * 
     * @param seed
     *            the hash code calculate so far
     * @param aBoolean
     *            the boolean which contributes to the hash code
     * 
     * @return the new hash code
     */
    public static int hash(final int seed, final boolean aBoolean) {
        // Each step computes seed * 17 + value, and overflow wraps. For example, hash(SEED, true)
        // = 23 * 17 + 1 = 392, and hash(392, 2) = 392 * 17 + 2 = 6666.
        return seed * PRIME_NUMBER + (aBoolean ? 1 : 0);
    }

    /**
     * Adds the char to the hash code.
     * 
     * @param seed
     *            the hash code calculate so far
     * @param aChar
     *            the char which contributes to the hash code
     * 
     * @return the new hash code
     */
    public static int hash(final int seed, final char aChar) {
        // The char contributes its UTF-16 code unit value, e.g. 'A' adds 65.
        return seed * PRIME_NUMBER + aChar;
    }

    /**
     * Adds the int to the hash code.
     * 
     * @param seed
     *            the hash code calculate so far
     * @param anInt
     *            the int which contributes to the hash code
     * 
     * @return the new hash code
     */
    public static int hash(final int seed, final int anInt) {
        return seed * PRIME_NUMBER + anInt;
    }

    /**
     * Adds the long to the hash code.
     * 
     * @param seed
     *            the hash code calculate so far
     * @param aLong
     *            the long which contributes to the hash code
     * 
     * @return the new hash code
     */
    public static int hash(final int seed, final long aLong) {
        // The high and low halves are folded together with XOR. For example, 1L << 32 contributes
        // 1, and -1L contributes 0.
        return seed * PRIME_NUMBER + (int) (aLong ^ (aLong >>> 32));
    }

    /**
     * Adds the float to the hash code.
     * 
     * @param seed
     *            the hash code calculate so far
     * @param aFloat
     *            the float which contributes to the hash code
     * 
     * @return the new hash code
     */
    public static int hash(final int seed, final float aFloat) {
        // Uses the bit pattern, so 0.0f and -0.0f hash differently, and all NaNs hash alike.
        return hash(seed, Float.floatToIntBits(aFloat));
    }

    /**
     * Adds the double to the hash code.
     * 
     * @param seed
     *            the hash code calculate so far
     * @param aDouble
     *            the double which contributes to the hash code
     * 
     * @return the new hash code
     */
    public static int hash(final int seed, final double aDouble) {
        // Goes through the long overload, folding the two halves of the bit pattern.
        return hash(seed, Double.doubleToLongBits(aDouble));
    }

    /**
     * Adds the hash code of the object to the hash code.
     * <p>
     * A null object contributes 0, otherwise the hash code of the parameter
     * is added.
     * 
     * @param seed
     *            the hash code calculate so far
     * @param anObject
     *            the object which contributes to the hash code
     * 
     * @return the new hash code
     */
    public static int hash(final int seed, final Object anObject) {
        int result = seed;
        if (anObject == null) {
            // A null object hashes the same as an object whose hashCode() is 0.
            result = hash(result, 0);
        } else {
            result = hash(result, anObject.hashCode());
        }

        return result;
    }

    /**
     * A prime number used as multiplier.
     */
    private static final int PRIME_NUMBER = 17;

}
