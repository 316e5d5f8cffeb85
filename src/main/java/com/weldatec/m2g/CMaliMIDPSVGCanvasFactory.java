/*
 * Only a null base class or the LCDUI Canvas name produces a canvas. Any other name, or a
 * NoClassDefFoundError while building the LCDUI canvas, ends in IllegalArgumentException naming
 * the base class.
 */
package com.weldatec.m2g;

import com.weldatec.peers.CMaliGraphicsEngine;

import javax.microedition.m2g.SVGImage;
import javax.microedition.m2g.ScalableGraphics;

public class CMaliMIDPSVGCanvasFactory
{

	public static IMaliSVGCanvas createSVGCanvas(
	  CMaliGraphicsEngine engine, String baseClass, ScalableGraphics graphics, SVGImage image)
	{
		try
		{
			if(baseClass == null || IMaliSVGCanvas.COMPONENT_BASE_CLASS_LCDUI.equals(baseClass))
			{
			  return new CMaliLCDUISVGCanvas(engine, graphics, image);
			}
		} catch(NoClassDefFoundError ignore)
		{
		}

		throw new IllegalArgumentException("Unsupported component "
				+ baseClass);
	}
}
