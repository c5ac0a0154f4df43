/*
 * Makes sure this package is listed in the java.protocol.handler.pkgs system property, the
 * '|'-separated list of packages the URL class searches for protocol handlers. It adds the package
 * at most once and keeps any packages already listed.
 */
package com.borland.dspspb.merger.util.protocol;

import java.util.StringTokenizer;

public class ProtocolsRegistry {
	private static final String protocolPathProp = "java.protocol.handler.pkgs"; //$NON-NLS-1$
	
	private static final String PROTOCOL_PACKAGE = "com.borland.dspspb.merger.util.protocol"; //$NON-NLS-1$
	public static void ensureCustomProtocolsRegistered() {	
		String protocolPackages = System.getProperty(protocolPathProp);
		
		// When the property is null or empty, the package becomes its whole value.
		if ((null == protocolPackages) || "".equals(protocolPackages)) { //$NON-NLS-1$
			registerCustomProtocols(protocolPackages);
		} else {
	        StringTokenizer iter = new StringTokenizer(protocolPackages, "|"); //$NON-NLS-1$
	        
	        while (iter.hasMoreTokens()) {
	            String protocolName = iter.nextToken();
	            
	            // Tokens are compared exactly, so an entry with surrounding spaces does not count
	            // as present, and the package is appended again.
	            if (PROTOCOL_PACKAGE.equals(protocolName)) {
	            	//the custom protocol package is already in the system properties.
	            	//Do nothing
	            	return;
	            }
	        }
	        
	        registerCustomProtocols(protocolPackages);
		}
    }
    
    private static void registerCustomProtocols(String formerProtocolPackages) {
    	if (null == formerProtocolPackages) {
    		formerProtocolPackages = ""; //$NON-NLS-1$
    	}
    	
    	// Example: a former value of "a.b" becomes "a.b|com.borland.dspspb.merger.util.protocol",
    	// while an empty one becomes just the package name.
    	if (!"".equals(formerProtocolPackages)) { //$NON-NLS-1$
    		formerProtocolPackages += "|"; //$NON-NLS-1$
    	}
    	
    	formerProtocolPackages += PROTOCOL_PACKAGE;
    	System.setProperty(protocolPathProp, formerProtocolPackages);
    }
}
