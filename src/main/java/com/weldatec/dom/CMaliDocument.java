package com.weldatec.dom;

import com.weldatec.dom.svg.CMaliSVGAnimationElement;
import com.weldatec.dom.svg.CMaliSVGElement;
import com.weldatec.dom.svg.CMaliSVGLocatableElement;
import com.weldatec.dom.svg.CMaliSVGSVGElement;
import com.weldatec.peers.CMaliGraphicsEngine;
import com.weldatec.peers.CMaliTrackablePeer;
import com.weldatec.util.IMaliSVGConstants;

import java.util.Hashtable;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

///////////////////////////////////////////////////////////////////////////
// 
//         The CMaliDocument class.
// 
///////////////////////////////////////////////////////////////////////////
public class CMaliDocument extends CMaliTrackablePeer implements org.w3c.dom.Document, IMaliSVGConstants
{
    /////////////////////////////////////////////////////////////////
    // Reference to the graphics engine that owns this document.
    /////////////////////////////////////////////////////////////////
    private CMaliGraphicsEngine m_engine;

    /////////////////////////////////////////////////////////////////
    // Cached root svg element of this document, looked up lazily
    // by getDocumentElement.
    /////////////////////////////////////////////////////////////////
    private CMaliSVGSVGElement m_documentElement;

    /////////////////////////////////////////////////////////////////
    // Creation of SVG elements are controlled by this Element Factory
    /////////////////////////////////////////////////////////////////
    private interface ElementFactory
    {
        // Create an element of the specified type
        public CMaliSVGElement createElement(int handle, CMaliGraphicsEngine engine);

        // Returns the Element Factory's element type.
        public int getType();
    }

    /**
     * Each factory keeps the element type it reports through getType. The default of -1 is the
     * same value stringToEnum returns for names with no type.
     */
    private static abstract class ElementFactoryImpl implements ElementFactory
    {
        private int m_type = -1;

        /**
         * Leaves the type at -1, so stringToEnum reports this factory's name as having no type.
         */
        protected ElementFactoryImpl()
        {
        }

        protected ElementFactoryImpl(int type)
        {
            m_type = type;
        }

        public int getType()
        {
            return m_type;
        }
    }

    private static class SVGSVGElementFactory extends ElementFactoryImpl
    {
        public SVGSVGElementFactory()
        {
            super();
        }

        public SVGSVGElementFactory(int type)
        {
            super(type);
        }

        public CMaliSVGElement createElement(int handle, CMaliGraphicsEngine engine)
        {
            return new CMaliSVGSVGElement(handle, engine);
        }
    }

    private static class SVGLocatableElementFactory extends ElementFactoryImpl
    {
        public SVGLocatableElementFactory()
        {
            super();
        }

        public SVGLocatableElementFactory(int type)
        {
            super(type);
        }

        public CMaliSVGElement createElement(int handle, CMaliGraphicsEngine engine)
        {
            return new CMaliSVGLocatableElement(handle, engine);
        }
    }

    private static class SVGAnimationElementFactory extends ElementFactoryImpl
    {
        public SVGAnimationElementFactory()
        {
            super();
        }

        public SVGAnimationElementFactory(int type)
        {
            super(type);
        }

        public CMaliSVGElement createElement(int handle, CMaliGraphicsEngine engine)
        {
            return new CMaliSVGAnimationElement(handle, engine);
        }
    }

    private static Hashtable m_elementFactory;

    /**
     * Builds the name-to-factory table that createElement and stringToEnum use. Keys come from
     * enumToString, so an index outside MALI_SVG_ELEMENTS makes class initialization fail. If an
     * index appeared in two lists, the later put would replace the earlier factory.
     */
    static
    {
        // Create concrete element factories; the types are indices into MALI_SVG_ELEMENTS
        int svgSvgType = MALI_SVG_ELEMENT_SVG;
        final int[] svgLocatableElementTypes = new int[] {
                MALI_SVG_ELEMENT_A, MALI_SVG_ELEMENT_CIRCLE, MALI_SVG_ELEMENT_ELLIPSE,
                MALI_SVG_ELEMENT_FOREIGNOBJECT, MALI_SVG_ELEMENT_G, MALI_SVG_ELEMENT_IMAGE,
                MALI_SVG_ELEMENT_LINE, MALI_SVG_ELEMENT_PATH, MALI_SVG_ELEMENT_POLYGON,
                MALI_SVG_ELEMENT_POLYLINE, MALI_SVG_ELEMENT_RECT, MALI_SVG_ELEMENT_SWITCH,
                MALI_SVG_ELEMENT_TEXT, MALI_SVG_ELEMENT_TSPAN, MALI_SVG_ELEMENT_USE
                };

        final int[] svgAnimationElementTypes = new int[] {
                MALI_SVG_ELEMENT_ANIMATE, MALI_SVG_ELEMENT_ANIMATECOLOR, MALI_SVG_ELEMENT_ANIMATEMOTION,
                MALI_SVG_ELEMENT_ANIMATETRANSFORM, MALI_SVG_ELEMENT_SET
                };


        // Estimate the capacity of the hash table and construct
        m_elementFactory = new Hashtable(1 + svgLocatableElementTypes.length + svgAnimationElementTypes.length);
        // The table holds 1 + 15 + 5 = 21 entries. This name gets its own factory so that creating
        // it yields a CMaliSVGSVGElement.
        m_elementFactory.put(CMaliDocument.enumToString(svgSvgType), new CMaliDocument.SVGSVGElementFactory(svgSvgType));

        // Store the factories for all the locatable elements
        for (int i = 0; i < svgLocatableElementTypes.length; i++)
        {
            int type = svgLocatableElementTypes[i];
            m_elementFactory.put(CMaliDocument.enumToString(type), new CMaliDocument.SVGLocatableElementFactory(type));
        }

        // Store the factories for all the animation elements
        for (int i = 0; i < svgAnimationElementTypes.length; i++)
        {
            int type = svgAnimationElementTypes[i];
            m_elementFactory.put(CMaliDocument.enumToString(type), new CMaliDocument.SVGAnimationElementFactory(type));
        }
    }

    /////////////////////////////////////////////////////////////////
    // Constructor
    //
    // @param objectId the handle of the underlying Mali object.
    // @param engine the graphics engine owning this document.
    /////////////////////////////////////////////////////////////////
    public CMaliDocument(int objectId, CMaliGraphicsEngine engine)
    {
        super(objectId, engine);
        this.m_engine = engine;
    }

    /**
     * Reuses the peer lookupInstance finds for this handle and engine, and wraps the handle in a
     * new CMaliDocument only if none is found. The cast assumes any peer found for the handle is a
     * document.
     */
    public static CMaliTrackablePeer instance(int objectId, CMaliGraphicsEngine engine)
    {
        CMaliDocument doc = (CMaliDocument) CMaliDocument.lookupInstance(objectId, engine);

        if (doc == null)
            doc = new CMaliDocument(objectId, engine);

        return doc;
    }

    /////////////////////////////////////////////////////////////////
    // The localName of this node, if available, null otherwise
    /////////////////////////////////////////////////////////////////
    public String getLocalName()
    {
        // A document node has no local name, and getNamespaceURI likewise returns none.
        return null;
    }

    /////////////////////////////////////////////////////////////////
    // The namespaceURI of this node, if available, null otherwise
    /////////////////////////////////////////////////////////////////
    public String getNamespaceURI()
    {
        return null;
    }

    /////////////////////////////////////////////////////////////////
    // Returns the parent node of this node
    /////////////////////////////////////////////////////////////////
    public Node getParentNode()
    {
        // The document is the top of the tree, so it never has a parent.
        return null;
    }


    /////////////////////////////////////////////////////////////////
    // Append the new Node as the child of this node
    //
    // @param newChild the new node to be appended as the child of this node
    //
    // @return the node added as the child of this node
    /////////////////////////////////////////////////////////////////
    public Node appendChild(Node newChild) throws DOMException
    {
        // Always fails, because children cannot be attached to the document through these node
        // methods. The element tree is reached through getDocumentElement instead.
        throw new DOMException(DOMException.HIERARCHY_REQUEST_ERR, "Cannot appendChild to a Document node");
    }

    /////////////////////////////////////////////////////////////////
    // Removes the child from the end node list
    //
    // @param oldChild the node to be removed
    /////////////////////////////////////////////////////////////////
    public Node removeChild(Node oldChild) throws DOMException
    {
        throw new DOMException(DOMException.NOT_SUPPORTED_ERR,  "Cannot removeChild from a Document node");
    }

    /////////////////////////////////////////////////////////////////
    // Inserts the child before the oldChild
    //
    // @param newChild the newNode to be inserted
    // @param oldChild the sibling of the newNode, just before which the
    //        node must be inserted.
    /////////////////////////////////////////////////////////////////
    public Node insertBefore(Node newChild, Node oldChild)
    {
        throw new DOMException(DOMException.HIERARCHY_REQUEST_ERR, "Cannot insertBefore a Document node");
    }


    /**
     * Only elements in the SVG namespace can be created. A null argument raises
     * NullPointerException before the namespace is checked, and any other namespace raises
     * NOT_SUPPORTED_ERR.
     */
    public org.w3c.dom.Element createElementNS(String namespaceURI, String qualifiedName) throws DOMException, NullPointerException
    {
    	if (qualifiedName == null ||
    		namespaceURI == null)
    	{
    		throw new NullPointerException("Invalid argument");
    	}

    	if (SVG_NAMESPACE_URI.equals(namespaceURI) == false)
    		throw new org.w3c.dom.DOMException(DOMException.NOT_SUPPORTED_ERR, "The namespace URI for the newly created element should always be the SVG namespace: http://www.w3.org/2000/svg");

        CMaliSVGElement element = null;

        int type = -1;
    	try
    	{
    		// The type is -1 for any name without a registered factory, even a valid SVG name.
    		// Such names are created natively by name rather than by type.
    		type = stringToEnum(namespaceURI, qualifiedName);
            if (type >= 0)    // it's a known SVG element type
            {
                int handle = createElementByType(m_obj, type);
                element = CMaliDocument.createElement(qualifiedName, handle, m_engine);
            }
            else
            {
                int handle = createElementNS(m_obj, namespaceURI, qualifiedName);
                // No factory is registered for this name, so the result is a plain
                // CMaliSVGElement.
                element = CMaliDocument.createElement(qualifiedName, handle, m_engine);
            }
    	}
    	catch (CMaliErr e)
    	{
    		// Native failures arrive as CMaliErr and are rethrown as the matching DOMException or
    		// SVGException.
    		throw e.getException();
    	}

    	return element;
    }

    /////////////////////////////////////////////////////////////////
    // Returns the first top level svg element of this document
    /////////////////////////////////////////////////////////////////
    public synchronized org.w3c.dom.Element getDocumentElement()
    {
        // The native lookup runs only on the first call and the result is cached afterwards.
        // Synchronized so that concurrent first calls store a single instance.
        if (m_documentElement == null)
        {
            int obj = 0;
            try
            {
                obj = getDocumentElement(m_obj);
            }
            catch (CMaliErr e)
            {
                throw e.getException();
            }

            m_documentElement = (CMaliSVGSVGElement) CMaliSVGSVGElement.instance(obj, m_engine);

        }

        return m_documentElement;
    }

    /////////////////////////////////////////////////////////////////
    // Returns the element with the given id in this SVG document
    //
    // @param id the unique id of the element
    /////////////////////////////////////////////////////////////////
    public org.w3c.dom.Element getElementById(String id) throws NullPointerException
    {
        if(id == null)
            throw new NullPointerException("Id is null");

        // Unlike createElementNS, this method lets a CMaliErr from the native lookup propagate
        // unconverted.
        return (CMaliSVGElement) CMaliSVGElement.instance(getElementById(m_obj, id), m_engine);
    }

    /////////////////////////////////////////////////////////////////
    // Factory method for creating elements by element type.
    // Delegates to the factory registered for the type's name.
    //
    // @param type the element type, an index into MALI_SVG_ELEMENTS
    // @param handle the handle to corresponding Mali object
    /////////////////////////////////////////////////////////////////
    public static CMaliSVGElement createElement(int type, int handle, CMaliGraphicsEngine engine) throws DOMException
    {
        // A type with no registered factory produces a plain CMaliSVGElement.
        return createElement(enumToString(type), handle, engine);
    }

    /////////////////////////////////////////////////////////////////
    // Factory method for creating elements. Uses the element factory
    // registered for the name, or a plain CMaliSVGElement if there
    // is none.
    //
    // @param qualifiedName the fully qualified name of the element
    // @param handle the handle to corresponding Mali object
    /////////////////////////////////////////////////////////////////
    private static CMaliSVGElement createElement(String qualifiedName, int handle, CMaliGraphicsEngine engine) throws DOMException
    {
        // Get the corresponding element factory from hash table
        CMaliDocument.ElementFactory factory = (CMaliDocument.ElementFactory)m_elementFactory.get(qualifiedName);
        // Names missing from the table fall back to the generic element wrapper.
        if (factory == null)
        {
            return new CMaliSVGElement(handle, engine);
        }
        else
            return factory.createElement(handle, engine);
    }

    /////////////////////////////////////////////////////////////////
    // Create the raw SVGElement object using its fully qualifiedName
    // and namespace and returns the handle to it.
    //
    // @param nameSpaceURI the namespace of the element
    // @param qualifiedName the fully qualified name of the element
    /////////////////////////////////////////////////////////////////
    private native int createElementNS(int obj, String nameSpaceURI, String qualifiedName);
    private native int createElementByType(int obj, int type);
    private native int getDocumentElement(int obj);
    private native int getElementById(int obj, String id);

     public static final String enumToString(int i)
    {
        // There is no range check, so a negative or too large i throws
        // ArrayIndexOutOfBoundsException.
        return MALI_SVG_ELEMENTS[i];
    }

    public static final int stringToEnum(String nameSpaceURI, String qualifiedName)
    {
        // A name outside the SVG namespace never maps to a type, even when its local name matches
        // a key.
        if (SVG_NAMESPACE_URI.equals(nameSpaceURI) == false)
            return -1;

        CMaliDocument.ElementFactory factory = (CMaliDocument.ElementFactory)m_elementFactory.get(qualifiedName);
        // Only names registered in the static table have a type. For example, stringToEnum of the
        // SVG namespace and enumToString(MALI_SVG_ELEMENT_SVG) returns MALI_SVG_ELEMENT_SVG.
        return factory == null ? -1 : factory.getType();
    }

}
