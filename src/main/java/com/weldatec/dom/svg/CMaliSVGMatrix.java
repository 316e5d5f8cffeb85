/*
 * Wraps a native 2D transform handle as an SVGMatrix. The m-prefixed operations change the native
 * matrix in place and return this, so calls chain and every holder of this wrapper sees the
 * change. inverse instead builds a new wrapper, registered for native collection like any matrix
 * created here. Component reads are limited to indices 0 through 5, checked before native code is
 * reached.
 */
package com.weldatec.dom.svg;

import com.weldatec.dom.CMaliErr;

import org.w3c.dom.DOMException;
import org.w3c.dom.svg.SVGException;
import org.w3c.dom.svg.SVGMatrix;

/**
 * SVGMatrix data type
 * 
 */
public class CMaliSVGMatrix extends CMaliSVGDatatype implements SVGMatrix {

    /**
     * Creates a matrix wrapper.
     * 
     * @param data
     *            native data
     * @return new matrix, or null for an illegal pointer
     */
    protected static CMaliSVGMatrix create(int data) {
        // An illegal handle maps to null, so getters with no native value can return null.
        if (data != ILLEGAL_POINTER) {
            return new CMaliSVGMatrix(data);
        } else {
            return null;
        }
    }

    /**
     * Constructor
     * 
     * @param data
     *            native data
     */
    private CMaliSVGMatrix(int data) {
        super(data);
        registerForCollection();
    }

    /**
     * @see SVGMatrix#getComponent(int)
     */
    public float getComponent(int index) {
        // An index such as 6 or -1 gives INDEX_SIZE_ERR without calling native code.
        if (index >= 0 && index <= 5) {
            return getComponent(m_obj, index);
        } else {
            throw new DOMException(DOMException.INDEX_SIZE_ERR, null);
        }
    }

    /**
     * @see SVGMatrix#inverse()
     */
    public SVGMatrix inverse() throws SVGException {
        try {
            // A failed native inversion arrives as CMaliErr and is rethrown through getException
            // before any wrapper is created.
            return new CMaliSVGMatrix(inverse(m_obj));
        } catch (CMaliErr e) {
            throw e.getException();
        }
    }

    /**
     * @see SVGMatrix#mTranslate(float, float)
     */
    public SVGMatrix mTranslate(float x, float y) {
        translate(m_obj, x, y);
        return this;
    }

    /**
     * @see SVGMatrix#mMultiply(SVGMatrix)
     */
    public SVGMatrix mMultiply(SVGMatrix matrix) {
        // The argument must be a CMaliSVGMatrix. If its handle is ILLEGAL_POINTER, for example
        // after destroy(), this matrix is left unchanged.
        int matrixData = ((CMaliSVGMatrix) matrix).m_obj;
        if (matrixData != ILLEGAL_POINTER) {
            multiply(m_obj, matrixData);
        }
        return this;
    }

    /**
     * @see SVGMatrix#mRotate(float)
     */
    public SVGMatrix mRotate(float angle) {
        rotate(m_obj, angle);
        return this;
    }

    /**
     * @see SVGMatrix#mScale(float)
     */
    public SVGMatrix mScale(float scale) {
        scale(m_obj, scale);
        return this;
    }

    /**
     * Get native data
     * 
     * @return data
     */
    int getData() {
        // Package access lets CMaliSVGElement.setMatrixTrait hand this handle to native code.
        return m_obj;
    }

    private native float getComponent(int data, int index);

    private native int inverse(int peer);

    private native void multiply(int data, int matrix);

    private native void translate(int peer, float x, float y);

    private native void scale(int peer, float factor);

    private native void rotate(int peer, float degrees);
}
