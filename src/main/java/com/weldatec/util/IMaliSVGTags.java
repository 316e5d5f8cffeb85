/*
 * Maps each element kind to a small int code and back to its tag text. The int constants run
 * without gaps from 0 to 93, and MALI_SVG_ELEMENTS holds exactly 94 strings, so
 * MALI_SVG_ELEMENTS[code] yields the tag name for that code. Fields of an interface are implicitly
 * public, static and final, so any class can read them, or implement the interface to use the bare
 * names. Adding, removing or reordering a tag means moving both the constant and its array entry
 * together; otherwise every later code resolves to the wrong string.
 */
package com.weldatec.util;

/**
 * The XML tag constants
 * 
 */
public interface IMaliSVGTags 
{
	/**
	 * All XML tag constants that Mali SVG engine supports.
	 */
	public static final int MALI_SVG_ELEMENT_PCDATA                  = 0;
	/**
	 * Codes 0 and 1 both map to an empty string in the array, so neither has tag text, and a
	 * search of the array for "" stops at index 0, never reaching 1.
	 */
	public static final int MALI_SVG_ELEMENT_RESERVED_UNKNOWN        = 1;
	/**
	 * Codes 2 to 6 name text-related tags; for example, index 4 is "text" and index 6 is
	 * "textArea", spelled with a capital A, which matters to a case-sensitive String.equals
	 * lookup.
	 */
	public static final int MALI_SVG_ELEMENT_A                       = 2;
	public static final int MALI_SVG_ELEMENT_FOREIGNOBJECT           = 3;
	public static final int MALI_SVG_ELEMENT_TEXT                    = 4;
	public static final int MALI_SVG_ELEMENT_TSPAN                   = 5;
	public static final int MALI_SVG_ELEMENT_TEXTAREA                = 6;
	/**
	 * Prefixed tags keep their prefix in the array text, so index 7 reads "sys:dataIfColor", and a
	 * lookup by name must pass the prefixed form, not "dataIfColor".
	 */
	public static final int MALI_SVG_ELEMENT_SYS_DATAIFCOLOR         = 7;
	public static final int MALI_SVG_ELEMENT_SYS_DATAIFMOTION        = 8;
	public static final int MALI_SVG_ELEMENT_SYS_DATAIFTRANSFORM     = 9;
	public static final int MALI_SVG_ELEMENT_DESC                    = 10;
	public static final int MALI_SVG_ELEMENT_HANDLER                 = 11;
	public static final int MALI_SVG_ELEMENT_METADATA                = 12;
	public static final int MALI_SVG_ELEMENT_SCRIPT                  = 13;
	/**
	 * Codes 14 to 23 are all "scxml:"-prefixed names, from "scxml:anchor" at 14 to "scxml:param"
	 * at 23.
	 */
	public static final int MALI_SVG_ELEMENT_SCXML_ANCHOR            = 14;
	public static final int MALI_SVG_ELEMENT_SCXML_INVOKE            = 15;
	public static final int MALI_SVG_ELEMENT_SCXML_ONCHANGE          = 16;
	public static final int MALI_SVG_ELEMENT_SCXML_ONENTRY           = 17;
	public static final int MALI_SVG_ELEMENT_SCXML_ONEXIT            = 18;
	public static final int MALI_SVG_ELEMENT_SCXML_ONHISTORYBOTTOM   = 19;
	public static final int MALI_SVG_ELEMENT_SCXML_ONHISTORYRESET    = 20;
	public static final int MALI_SVG_ELEMENT_SCXML_ONHISTORYTOP      = 21;
	public static final int MALI_SVG_ELEMENT_SCXML_ONHISTORYUPDATE   = 22;
	public static final int MALI_SVG_ELEMENT_SCXML_PARAM             = 23;
	public static final int MALI_SVG_ELEMENT_STYLE                   = 24;
	public static final int MALI_SVG_ELEMENT_SYS_DATAIF              = 25;
	public static final int MALI_SVG_ELEMENT_TITLE                   = 26;
	/**
	 * Unlike code 1, code 27 has real text: the array holds the literal string "unknown" at index
	 * 27.
	 */
	public static final int MALI_SVG_ELEMENT_UNKNOWN                 = 27;
	/**
	 * Codes 28 to 32 map to animate, animateColor, animateMotion, animateTransform and set, in
	 * that order.
	 */
	public static final int MALI_SVG_ELEMENT_ANIMATE                 = 28;
	public static final int MALI_SVG_ELEMENT_ANIMATECOLOR            = 29;
	public static final int MALI_SVG_ELEMENT_ANIMATEMOTION           = 30;
	public static final int MALI_SVG_ELEMENT_ANIMATETRANSFORM        = 31;
	public static final int MALI_SVG_ELEMENT_SET                     = 32;
	public static final int MALI_SVG_ELEMENT_AUDIO                   = 33;
	public static final int MALI_SVG_ELEMENT_ANIMATION               = 34;
	public static final int MALI_SVG_ELEMENT_DISCARD                 = 35;
	public static final int MALI_SVG_ELEMENT_VIDEO                   = 36;
	/**
	 * Codes 37 to 45 hold the tags circle, ellipse, glyph, image, line, path, polygon, polyline
	 * and rect, in alphabetical order.
	 */
	public static final int MALI_SVG_ELEMENT_CIRCLE                  = 37;
	public static final int MALI_SVG_ELEMENT_ELLIPSE                 = 38;
	public static final int MALI_SVG_ELEMENT_GLYPH                   = 39;
	public static final int MALI_SVG_ELEMENT_IMAGE                   = 40;
	public static final int MALI_SVG_ELEMENT_LINE                    = 41;
	public static final int MALI_SVG_ELEMENT_PATH                    = 42;
	public static final int MALI_SVG_ELEMENT_POLYGON                 = 43;
	public static final int MALI_SVG_ELEMENT_POLYLINE                = 44;
	public static final int MALI_SVG_ELEMENT_RECT                    = 45;
	/**
	 * Codes 46 to 49 map to defs, g, switch and use, and codes 50 to 54 map to linearGradient,
	 * radialGradient, clipPath, pattern and solidColor.
	 */
	public static final int MALI_SVG_ELEMENT_DEFS                    = 46;
	public static final int MALI_SVG_ELEMENT_G                       = 47;
	public static final int MALI_SVG_ELEMENT_SWITCH                  = 48;
	public static final int MALI_SVG_ELEMENT_USE                     = 49;
	public static final int MALI_SVG_ELEMENT_LINEARGRADIENT          = 50;
	public static final int MALI_SVG_ELEMENT_RADIALGRADIENT          = 51;
	public static final int MALI_SVG_ELEMENT_CLIPPATH                = 52;
	public static final int MALI_SVG_ELEMENT_PATTERN                 = 53;
	public static final int MALI_SVG_ELEMENT_SOLIDCOLOR              = 54;
	/**
	 * Codes 55 to 58 carry the "dvs:" prefix, and "dvs:stroke-font" at 58 uses a hyphen rather
	 * than camel case.
	 */
	public static final int MALI_SVG_ELEMENT_DVS_BR                  = 55;
	public static final int MALI_SVG_ELEMENT_DVS_P                   = 56;
	public static final int MALI_SVG_ELEMENT_DVS_S                   = 57;
	public static final int MALI_SVG_ELEMENT_DVS_STROKE_FONT         = 58;
	/**
	 * Codes 59 to 63 are font tags with hyphenated names such as "font-face-uri" at 63, and a name
	 * match must reproduce each hyphen exactly.
	 */
	public static final int MALI_SVG_ELEMENT_FONT                    = 59;
	public static final int MALI_SVG_ELEMENT_FONT_FACE               = 60;
	public static final int MALI_SVG_ELEMENT_FONT_FACE_NAME          = 61;
	public static final int MALI_SVG_ELEMENT_FONT_FACE_SRC           = 62;
	public static final int MALI_SVG_ELEMENT_FONT_FACE_URI           = 63;
	/**
	 * From 64 to 93 the tag texts run alphabetically, from "hkern" to "xe:listener", so a tag
	 * inserted inside that run shifts the code of every tag after it.
	 */
	public static final int MALI_SVG_ELEMENT_HKERN                   = 64;
	public static final int MALI_SVG_ELEMENT_LAYEREDG                = 65;
	public static final int MALI_SVG_ELEMENT_MASK                    = 66;
	public static final int MALI_SVG_ELEMENT_MISSING_GLYPH           = 67;
	public static final int MALI_SVG_ELEMENT_MPATH                   = 68;
	public static final int MALI_SVG_ELEMENT_PREFETCH                = 69;
	public static final int MALI_SVG_ELEMENT_SCXML_GLOBALHISTORY     = 70;
	public static final int MALI_SVG_ELEMENT_SCXML_HISTORY           = 71;
	public static final int MALI_SVG_ELEMENT_SCXML_HISTORYCHANGE     = 72;
	public static final int MALI_SVG_ELEMENT_SCXML_STATE             = 73;
	public static final int MALI_SVG_ELEMENT_SCXML_TRANSITION        = 74;
	public static final int MALI_SVG_ELEMENT_STOP                    = 75;
	/**
	 * Code 76 maps to "svg", the plain root tag with no prefix.
	 */
	public static final int MALI_SVG_ELEMENT_SVG                     = 76;
	public static final int MALI_SVG_ELEMENT_SYMBOL                  = 77;
	/**
	 * Codes 78 to 89 are all "sys:"-prefixed, from "sys:action" to "sys:sendEvent".
	 */
	public static final int MALI_SVG_ELEMENT_SYS_ACTION              = 78;
	public static final int MALI_SVG_ELEMENT_SYS_CANCELEVENT         = 79;
	public static final int MALI_SVG_ELEMENT_SYS_DATAIFGROUP         = 80;
	public static final int MALI_SVG_ELEMENT_SYS_DISPATCHEVENT       = 81;
	public static final int MALI_SVG_ELEMENT_SYS_EVENT               = 82;
	public static final int MALI_SVG_ELEMENT_SYS_EVENTFILTER         = 83;
	public static final int MALI_SVG_ELEMENT_SYS_FILTER              = 84;
	public static final int MALI_SVG_ELEMENT_SYS_FILTERLISTENER      = 85;
	public static final int MALI_SVG_ELEMENT_SYS_FLOWLAYOUT          = 86;
	public static final int MALI_SVG_ELEMENT_SYS_INVOKEACTION        = 87;
	public static final int MALI_SVG_ELEMENT_SYS_PARAM               = 88;
	public static final int MALI_SVG_ELEMENT_SYS_SENDEVENT           = 89;
	public static final int MALI_SVG_ELEMENT_TBREAK                  = 90;
	public static final int MALI_SVG_ELEMENT_TIMER                   = 91;
	public static final int MALI_SVG_ELEMENT_TREF                    = 92;
	/**
	 * Code 93 is the highest, and "xe:listener" is the last of the 94 array entries, so
	 * MALI_SVG_ELEMENTS.length is one more than the highest code.
	 */
	public static final int MALI_SVG_ELEMENT_XE_LISTENER             = 93;
	/**
	 * Indexing with a code outside 0 to 93 throws ArrayIndexOutOfBoundsException, so a code read
	 * from any other source needs a range check against MALI_SVG_ELEMENTS.length before the
	 * lookup.
	 */
	public static final String[] MALI_SVG_ELEMENTS = {"", "", "a", "foreignObject", "text", "tspan","textArea", 
		"sys:dataIfColor","sys:dataIfMotion","sys:dataIfTransform","desc","handler","metadata","script",		
		"scxml:anchor","scxml:invoke","scxml:onchange","scxml:onentry","scxml:onexit","scxml:onhistorybottom","scxml:onhistoryreset",
		"scxml:onhistorytop","scxml:onhistoryupdate","scxml:param", "style", "sys:dataIf", "title","unknown", "animate",
		"animateColor","animateMotion", "animateTransform","set", "audio","animation", "discard", "video", "circle", "ellipse",		
		"glyph","image","line", "path", "polygon", "polyline", "rect", "defs", "g", "switch", "use", "linearGradient","radialGradient",
		"clipPath", "pattern", "solidColor", "dvs:br", "dvs:p", "dvs:s", "dvs:stroke-font", "font", "font-face","font-face-name",
		"font-face-src","font-face-uri",	"hkern", "layeredG", "mask", "missing-glyph", "mpath",
		"prefetch", "scxml:globalHistory", "scxml:history", "scxml:historyChange", "scxml:state", "scxml:transition", "stop",
		"svg","symbol","sys:action", "sys:cancelEvent","sys:dataIfGroup","sys:dispatchEvent","sys:event","sys:eventFilter",
		"sys:filter", "sys:filterListener", "sys:flowLayout", "sys:invokeAction", "sys:param", "sys:sendEvent", "tbreak",
		"timer","tref", "xe:listener"};
}
