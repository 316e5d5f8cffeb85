/*
 * Stand-in for MIDP's Connector, handing on to java.net.URL. A name without a scheme is refused
 * with IllegalArgumentException, as MIDP does; an unknown scheme or a missing file gives IOException.
 */
package javax.microedition.io;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class Connector {

	public static StreamConnection open(String name) throws IOException {
		if (name.indexOf(':') <= 0) {
			throw new IllegalArgumentException("No scheme in " + name);
		}
		final URL url = new URL(name);
		return new StreamConnection() {
			public InputStream openInputStream() throws IOException {
				return url.openStream();
			}

			public void close() {
			}
		};
	}

	public static InputStream openInputStream(String name) throws IOException {
		return open(name).openInputStream();
	}
}
