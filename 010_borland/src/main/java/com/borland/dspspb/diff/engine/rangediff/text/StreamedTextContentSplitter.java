/*
 * Reads lines from an InputStream one byte at a time, taking each byte as one char. Lines end at
 * LF, CR or CR LF, and each line keeps its terminator. The stream is marked at construction so
 * rewind can reset to the start, and charAhead holds the byte read after a lone CR.
 */
package com.borland.dspspb.diff.engine.rangediff.text;

import java.io.InputStream;

public class StreamedTextContentSplitter
    extends    TextContentSplitter
{
	public StreamedTextContentSplitter(InputStream is) {
		this.is = is;
		is.mark(Integer.MAX_VALUE);
		init();
	}
    public String getLine() {
    	try {
    		this.buffer.setLength(0);
    		int c = (charAhead != -1) ? charAhead : is.read();
    		charAhead = -1;
	    	for (; c != -1; c = is.read()) {
	    		buffer.append((char)c);
	    		if (c == '\r') {
	        		if ((c = is.read()) == '\n')
	        			buffer.append((char)c);
	        		else
	        			charAhead = c;
					break;
	    		}
	    		else if (c == '\n') break;
        	}
    	}
    	catch (Exception ex) {

    	}
    	// Read failures are swallowed, so whatever was collected is returned; an empty buffer
    	// means end of data.
    	if (buffer.length() > 0)
    		return buffer.toString();
    	else {
    		return null;
    	}
    }
    public boolean canRewind() {
    	if (is.markSupported())
    		return super.canRewind();
    	else
    		return false;
    }
	public void rewind() {
		try {
			is.reset();
		}
		catch (Exception ex) {
			throw new IllegalStateException("Cannot rewind stream", ex);
		}
		init();
		super.rewind();
	}
	private void init() {
    	charAhead = -1;
	}

	private StringBuffer buffer = new StringBuffer(1024);
	private InputStream is;
    private int charAhead;
}
