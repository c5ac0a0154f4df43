/*
 * Turns a component's text into per-line hashes fed to a StringContainerArranger, or into one hash
 * of the whole content once the line limit is passed. The one-argument scanContent collects them
 * in a ChunkedIntegerArray, one index per symbol.
 */
package com.borland.dspspb.merger.mergecomponent.treemerge.difftree.advanced;

import com.borland.dspspb.diff.engine.rangediff.strategy.sufftree.StringContainerArranger;
import com.borland.dspspb.merger.mergecomponent.treemerge.DiffTreeComponent;
import com.borland.dspspb.util.misc.ChunkedIntegerArray;

import java.io.IOException;
import java.io.Reader;

public class ContentInspector {
 	    
    private int linesLimit = -1;
    
    public ContentInspector(int linesLimit) {
    	this.linesLimit = linesLimit;    	
    }
    
    public ChunkedIntegerArray scanContent(final DiffTreeComponent diffTreeComponent) throws IOException {
    	final ChunkedIntegerArray buffer = new ChunkedIntegerArray();
    	scanContent(diffTreeComponent, new StringContainerArranger() {
				// length is the next write index; rewind resets it with the buffer so later puts
				// start at index 0.
				int length = 0;
				public void finishValue(Object value) {}
				public void putSymbol(int hash) {
					buffer.putInt(length++, hash);
				}
				public void rewind() {
					buffer.reset();
					length = 0;
				}
			}
    	);
    	return buffer;
    }
    
    /**
     * Puts a hash per line into the container; once the line limit is exceeded,
     * the container is rewound and only a hash of the whole content is put.
     */
    public synchronized void scanContent(DiffTreeComponent diffTreeComponent, StringContainerArranger container) throws IOException {
    	int currentHash = 0;
		int globalHash = 0;
		int linesCount = 0;
		boolean overflowFlag = false;
        Reader reader = null;
        char charBuffer[] = new char[1024];
        boolean nextLine = false;
        try {
	        reader = diffTreeComponent.getContentReader();
			int length = 0;
			while ((length = reader.read(charBuffer)) != -1) {
			    for (int i=0; i<length; i++) {
			    	if (charBuffer[i] == '\n') {
			    		if (!overflowFlag) {
			    			// With a limit of 2, the first two newlines put line hashes and the
			    			// third rewinds; a limit of 0 or less rewinds at the first newline.
			    			if (linesCount++<linesLimit) {
			    				container.putSymbol(currentHash);
			    			} else {
			    				container.rewind();
			    				overflowFlag = true;
			    			}    				
			    		}
			    		currentHash = 0;
			    		nextLine = false;
    				} else {
    					nextLine = true;
    					// Each character adds its value plus 1, so a line of NUL characters
    					// differs from an empty line; '\r' is hashed with the line and sums wrap
    					// on int overflow.
    					currentHash = 31*currentHash+charBuffer[i]+1;
			    		globalHash = 31*globalHash+charBuffer[i]+1;
    				}
			    }
			}
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException x) {
                    x.printStackTrace();
                }
            }
        }
		// Without overflow, a last line lacking a newline is put only if it has characters; after
		// overflow the whole-content hash is the only symbol.
		if (!overflowFlag) {
			if (nextLine)
				container.putSymbol(currentHash);
		} else {
			container.putSymbol(globalHash);
		}
		container.finishValue(diffTreeComponent);
    }
    
}
