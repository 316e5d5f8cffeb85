/*
 * Ties one scalable image to an external resource handler and forwards each non-empty resource URI
 * to that handler's requestResource.
 */
package com.weldatec.m2g;

import javax.microedition.m2g.ExternalResourceHandler;
import javax.microedition.m2g.ScalableImage;

/**
 * Loads external resources
 */
public class CMaliExternalResourceLoader {

  private ExternalResourceHandler m_externalResourceHandler;

  private ScalableImage m_scalableImage;


  public CMaliExternalResourceLoader(ScalableImage scalableImage,
                                     ExternalResourceHandler externalResourceHandler){
    // A null handler is replaced with CMaliDefaultExternalResourceHandler, so the handler field is
    // never null after construction.
    if(externalResourceHandler == null)
      /* prepare default resource loader */
      externalResourceHandler = new CMaliDefaultExternalResourceHandler();
    m_scalableImage = scalableImage;
    m_externalResourceHandler = externalResourceHandler;
  }

  /**
   * loads a specified resource
   * 
   * @param resourceUri string, containing resource URI
   */
  public void loadResource(String resourceUri){
    // A null image, or a null or zero-length URI, turns the call into a no-op.
    if((m_externalResourceHandler != null) &&
       (m_scalableImage != null) &&
       (resourceUri != null) && (resourceUri.length() > 0)){
      m_externalResourceHandler.requestResource(m_scalableImage, resourceUri);
    }
  }
  
  
}
