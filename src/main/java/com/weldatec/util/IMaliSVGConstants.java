package com.weldatec.util;

/**
 * This interface contains SVG constants (tag names and attributes).
 * 
 * @see IMaliSVGTags
 */
public interface IMaliSVGConstants extends IMaliSVGTags {

    /** Defines SVG namespace URI */
    public static final String SVG_NAMESPACE_URI = "http://www.w3.org/2000/svg";

    /** Defines XLINK namespace URI */
    public static final String XLINK_NAMESPACE_URI = "http://www.w3.org/1999/xlink";

    /** Defines XMLNS namespace URI */
    public static final String XMLNS_NAMESPACE_URI = "http://www.w3.org/2000/xmlns/";

    /** Defines XML namespace URI */
    public static final String XML_NAMESPACE_URI = "http://www.w3.org/XML/1998/namespace";

    /** Defines EVENT namespace URI */
    public static final String EVENT_NAMESPACE_URI = "http://www.w3.org/2001/xml-events";

    /* namespace prefixes */

    /** Defines XLink namespace prefix. */
    public static final String XLINK_NS_PREFIX = "xlink:";

    /** Defines XMLNS namespace prefix. */
    public static final String XMLNS_NS_PREFIX = "xmlns:";

    /** Defines XMLNS namespace prefix, but without colon. */
    public static final String XMLNS_NS_LOCAL = "xmlns";

    /** Defines XML namespace prefix. */
    public static final String XML_NS_PREFIX = "xml:";

    /** href attribute (local name in XLink namespace) */
    public static final String XLINK_HREF = "href";

    /** zoomAndPan attribute */
    public static final String ZOOM_AND_PAN = "zoomAndPan";

    /** magnify attribute */
    public static final String MAGNIFY = "magnify";

    /** common true attribute */
    public static final String TRUE = "true";

    /** common false attribute */
    public static final String FALSE = "false";

    /** externalResourcesRequired */
    public static final String EXTERNAL_RESOURCES_REQUIRED = "externalResourcesRequired";
}
