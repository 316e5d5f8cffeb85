package com.weldatec.m2g;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.m2g.ExternalResourceHandler;
import javax.microedition.m2g.ScalableImage;

public class CMaliDefaultExternalResourceHandler implements ExternalResourceHandler{

	  public void requestResource(ScalableImage scalableImage,
      String uriString)
	  {
    // Stays null if both attempts fail, in which case nothing is delivered and no error is
    // reported.
    InputStream is = null;
    /* first try to open an input stream to the URL specified */
    try{
      is = Connector.openInputStream(uriString);
    }catch(IllegalArgumentException e){
      /* the URL didn't specify a protocol, try to open it locally */
      is = this.getClass().getResourceAsStream(uriString);
    }catch(Exception e){
      /* we ignore any other exception, if the first attempt failed and the second
       * failed as well then no data is loaded
       */
    }
    // requestCompleted is only called with a non-null stream, which is closed after it; an
    // IOException it or the close throws is swallowed.
    try{
      /* ok, done with all tries, if we have a valid input stream, forward it to
       * the callback function
       */
      if(is != null) {
        try{
          scalableImage.requestCompleted(uriString, is);
        }finally{
          is.close();
        }
      }
    }catch(IOException e){
      /* if the callback failed to process (something bad happened), we can do nothing
       * but ignore the exception
       */
    }
	  }
	
}
