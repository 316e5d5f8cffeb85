/*
 * Stand-in for MIDP's generic connection framework: a connection with an input stream.
 */
package javax.microedition.io;

import java.io.IOException;
import java.io.InputStream;

public interface StreamConnection {

	public InputStream openInputStream() throws IOException;

	public void close() throws IOException;
}
