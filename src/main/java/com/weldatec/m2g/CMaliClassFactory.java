/*
 * Loads the native library in a static initializer when the class is first initialized, and logs
 * whether loading succeeded. The static methods build the library loader, the event support bound
 * to an engine, and the SVG canvas. Canvas creation is handed to CMaliMIDPSVGCanvasFactory.
 */
package com.weldatec.m2g;

import com.weldatec.peers.CMaliGraphicsEngine;
import com.weldatec.util.CMaliJNILibraryLoader;
import com.weldatec.util.CMaliLocalEventSupport;
import com.weldatec.util.IMaliEventSupport;
import com.weldatec.util.IMaliLibraryLoader;
import com.ibm.ive.logging.Logger;
import com.ibm.oti.vm.VM;

import javax.microedition.m2g.SVGImage;
import javax.microedition.m2g.ScalableGraphics;

public final class CMaliClassFactory
{
	// ==================================================================
	// Load m2g library
	// ==================================================================
	static{
		// A failure that is an Exception is logged together with its message and is not rethrown,
		// so class initialization still completes. A Throwable that is not an Exception is not
		// caught by this block.
		try{
	    VM.loadLibrary(IMaliLibraryLoader.LIBRARY_NAME);
	    Logger.log(486541327, 67108864,
        "[JSR226] library is loaded...");
		}catch(Exception e){
			Logger.log(486541327, 67108864,
	        "[JSR226] library is failed...");
			Logger.log(486541327, 67108864, e.getMessage());
		}
	}

	/**
	 * create library loader instance
	 * 
	 * @return {@link IMaliLibraryLoader }
	 */
	public static IMaliLibraryLoader createLibraryLoader()
	{
		return new CMaliJNILibraryLoader();
	}

	/**
	 * create event support instance
	 * 
	 * @return {@link IMaliEventSupport }
	 */
	public static IMaliEventSupport createEventSupport(CMaliGraphicsEngine engine)
	{
		return new CMaliLocalEventSupport(engine);
	}

	/**
	 * create SVGCanvas instance
	 * 
	 * @return {@link IMaliSVGCanvas }
	 */
	public static IMaliSVGCanvas createSVGCanvas(
	  CMaliGraphicsEngine engine, String baseClass, ScalableGraphics graphics, SVGImage image)
	{
		// Throws IllegalArgumentException for any base class other than null or the LCDUI Canvas
		// name.
		return CMaliMIDPSVGCanvasFactory.createSVGCanvas(engine,baseClass, graphics, image);
	}

}
