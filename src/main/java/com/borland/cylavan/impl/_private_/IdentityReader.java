package com.borland.cylavan.impl._private_;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

/**
A Reader implementation that translates bytes directly to the matching char,
with no encoding consideration. This is as would be done using straight IO via
a BufferedReader with an InputStream whose read() method is implemented as the
method of the same name here.
*/
public class IdentityReader extends Reader {

	private InputStream in = null;
	final private byte tmp[] = new byte[8192];

	/**
	Constructor.

	@param in The InputStream that bytes are read from.
	*/
	public IdentityReader(InputStream in) {
		this.in = in;
	}

	public void close() throws IOException {
		this.in.close();
	}

	public int read(char[] cbuf, int off, int len) throws IOException {

		int cr = 0;
		int fi;

		// The loop keeps reading until len characters are filled or the stream ends, so it may
		// block across several reads.
		while (len > 0) {

			fi = this.tmp.length;
			if (len < fi) {
				fi = len;
			}

			fi = this.in.read(this.tmp, 0, fi);
			if (fi == -1) {
				// Returns -1 only when nothing was read. Otherwise it returns the partial count.
				if (cr == 0) {
					return -1;
				}
				break;
			}

			for (int i = 0; i < fi; ++i) {
				// The mask stops sign extension. For example, byte -1 becomes char 255, not
				// 0xFFFF.
				cbuf[off + cr] = (char)(0xFF & this.tmp[i]);
				++cr;
			}

			len -= fi;

		}

		return cr;

	}

}
