/*
 * Resolves "cylavan" URL strings to objects. The string is parsed into a URI, and its host is
 * resolved to a server through the Application, either by GUID or by host and port. The
 * slash-separated path segments are then walked recursively through a tree of Resolver objects
 * that starts at a shared root resolver. Each segment's "ns" parameter picks the next resolver
 * from the current one, and its "scheme" parameter decides whether the segment text is a numeric
 * id or a name. The depth argument can stop at the server or cut the path down to its project or
 * view segments.
 */
package com.borland.cylavan.impl._private_.url;

import com.borland.cylavan.impl.Application;
import com.borland.cylavan.impl.SDKRuntimeException;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.util.GUID;

import java.net.MalformedURLException;
import java.util.Hashtable;

/**
 * CylaVanURL contains static methods and fields that are the foundation
 * for implementing CylaVan URL schemes.
 */

public class CylaVanURL {

    /**
     * Separators used to split the user info into name and password, and the path into segments.
     */
    private static final char
        COLON = ':',
        SLASH = '/';

    /**
     * The default protocol for the cylavan scheme
     */
    final static String CYLAVAN_SCHEME = "cylavan";

    final static String ENCRYPT_PARAM = "encrypt";
    
    /**
     * Segment parameter that selects how the segment is looked up,
     * e.g. by id or by name.
     */
    final static String SCHEME_LOOKUP_PARAM = "scheme";
    
    /**
     * The id scheme name identifier specified by SCHEME_LOOKUP_PARAM can be 
     * integer, so to classify what type it is, we need this param
     */
    final static String ID_SCHEME_PARAM = "id";
    
    /**
     * The name scheme name identifier specified by SCHEME_LOOKUP_PARAM is a string of 
     * name, so to classify what type it is, we need this param
     */
    final static String NAME_SCHEME_PARAM = "name";
    
    /**
     * Segment parameter naming the namespace of the segment.
     */
    final static String NAMESPACE_PARAM = "ns";

    /**
     * Name of the scope parameter, followed by its two accepted values.
     */
    final static String SCOPE_PARAM = "scope";

    final static String SCOPE_VALUE_LOCAL = "local";

    final static String SCOPE_VALUE_FULL = "full";
    
    /**
     * The following are possible values of ENCRYPT_PARAM
     */
    final static String ENCRYPTION_RC4 = "RC4";
    
    final static String ENCRYPTION_RC2_CFB = "RC2_CFB";
    
    final static String ENCRYPTION_RC2_CBC = "RC2_CBC";
    
    final static String ENCRYPTION_RC2_ECB = "RC2_ECB";
    
    /**
     * The following are the values of namespace that CylaVan URL supports
     */
    final static String NS_PROJECT = "Project";
    
    final static String NS_VIEW = "View";
    
    final static String NS_TYPE = "Type";
    
    final static String NS_USER = "User";
    
    final static String NS_GROUP = "Group";

    final static String NS_GROUPACCOUNT = "GroupAccount";
    
    final static String NS_LABEL = "Label";
    
    final static String NS_PROMOTIONSTATE = "PromotionState";
    
    final static String NS_FOLDER = "Folder";
    
    final static String NS_FILE = "File";
    
    final static String NS_PROPERTY = "Property";

    final static String NS_FILTER = "Filter";

    final static String NS_QUERY = "Query";
    
    final static String NS_LINK = "Link";

	final static String NS_TRACE = "Trace";

	final static String NS_CHANGE_PACKAGE = "ChangePackage";
    
    final static String CONFIG_LABEL = "cfgl";
    
    final static String CONFIG_LABEL_ID = "cfglid";    

    final static String CONFIG_DATE = "cfgd";
    
    final static String CONFIG_PROMOTIONSTATE = "cfgp";

	final static String CONFIG_PROMOTIONSTATE_ID = "cfgpid";    
    
    /**
     * Depth values for resolve. RESOLVE_TO_SERVER returns the server, and PROJECT and VIEW trim
     * the path. No other value is tested, so 0 or any other number resolves the whole path.
     */
    public final static int 
        RESOLVE_TO_URL = 0,
        RESOLVE_TO_SERVER = 1,
        RESOLVE_TO_PROJECT = 2,
        RESOLVE_TO_VIEW = 3;

    /**
     * The default port for a CylaVan server
     */
    final static int DEFAULT_PORT = 49201;
    
    /**
     * Shared root of the resolver tree; the first path segment's namespace is looked up here.
     */
    private static Resolver ROOT_RESOLVER = new RootResolver();
    
    /**
     * Example: "a=1&b" gives a table mapping "a" to "1" and "b" to "".
     */
    public static Hashtable parseQuery(String query)
        throws MalformedURLException {
        return URI.parseQuery(query);
    }

    /**
     * Public entry point: both checked failures are rethrown as SDKRuntimeException with the
     * original as cause. A server that cannot be resolved still yields null.
     */
    public static Object resolve(String str, Application app, int depth) {
        try {
            return resolve(new URI(str), app, depth);
        } catch (MalformedURLException ex) {
            throw new SDKRuntimeException(ex.getMessage(), ex);
        } catch (ResourceNotFoundException ex) {
            throw new SDKRuntimeException(ex.getMessage(), ex);
        }
    }

    /**
     * Throws for a URL that is not absolute or whose scheme is not "cylavan". Returns null, not
     * an error, when the server cannot be resolved.
     */
    private static Object resolve(URI url, Application app, int depth)
        throws MalformedURLException, ResourceNotFoundException {

        if (!url.isAbsolute()) {
            throw new java.net.MalformedURLException(Res.getString("URI_MUST_BE_ABSOLUTE_ERROR"));
        }

        if (!url.getScheme().equals(CYLAVAN_SCHEME)) {
            throw new java.net.MalformedURLException(Res.formatKey("INVALID_SCHEME_ERROR", new Object[] { CYLAVAN_SCHEME, url.getScheme() }));
        }


        String username = null, password = null;
        Object container = null;

        // User info is split at a colon into a decoded name and password; the password stays null
        // when the split gives no second part.
        if (url.getRawUserInfo() != null) {
            Segment connect = new Segment(url.getRawUserInfo());
            String connectStr = connect.getRawSegment();
            if ((connectStr != null) && (connectStr.length() > 0)) {
                String[] up = new String[2];
                Segment.split(up, connectStr, COLON);
                username = Segment.decode(up[0]);
                if (up[1] != null) {
                    password = Segment.decode(up[1]);
                }
            }
        }
        String rawPath = url.getRawPath();

        String[] parts = null;

        // The host is parsed as a Segment so it can carry parameters. When its id parameter is
        // "guid", the segment text is read as a GUID; otherwise the plain host and port are used,
        // with port -1 when the URL gives none.
        Segment server = new Segment(url.getHost());

        String idScheme = server.getParameter(ID_SCHEME_PARAM);
        if (idScheme != null && idScheme.equals("guid")) {
            String textGuid = server.getSegment();
            container = app.resolveServer(new GUID(textGuid), username, password);
        } else {
            container = app.resolveServer(url.getHost(), url.getPort(), username, password);
        }

        if( container == null ) return container;

        int numUseful = depth;
        if( numUseful == RESOLVE_TO_SERVER )
            return container;

        boolean trailingSlash = false;
        // A path of "" or "/" names nothing below the server, so the server itself is the result.
        if( rawPath.length() <= 1 )
            return container;
        
        parts = Segment.splitHierarchy(rawPath, SLASH);
            
        if( parts.length == 0 )
            return container;

        // The first segment is matched by substring anywhere in its raw text. If it does not
        // contain "Project", the full path is resolved even at this depth.
        if( depth == RESOLVE_TO_PROJECT ) {
            if( parts[0].indexOf(NS_PROJECT) != -1 ) {
                String[] destparts = new String[1];
                System.arraycopy(parts, 0, destparts, 0, destparts.length);
                parts = destparts;
            }
        }

        // Only applies when a second segment exists and contains "View"; the first two segments
        // are kept, so the result is the view inside its project.
        if( depth == RESOLVE_TO_VIEW ) {
            // very similar to above
            if( parts.length >= 2 && parts[1].indexOf(NS_VIEW) != -1 ) {
                String[] destparts = new String[2];
                System.arraycopy(parts, 0, destparts, 0, destparts.length);
                parts = destparts;
            }
        }

		// The container is cast to Server because it is what resolveServer returned; a path with
		// any trace segment fails early if the server lacks that type.
		if (containsTrace(parts)) {
			if (!(((Server) container).isTypeSupported(CylaVanURL.NS_TRACE))) {
				throw new MalformedURLException(Res.formatKey("TRACE_NOT_SUPPORTED", new Object[] {  }));
			}
		}
		
		// Link segments are moved behind the following item so the item is resolved first and
		// becomes the link's container.
		if( containsLink(parts) )
			parts = swapLinkAndItemOrder(parts);
        
        
        // The trailing slash is read from the raw path and reaches only the last segment's
        // resolver.
        trailingSlash = rawPath.charAt(rawPath.length() - 1) == '/';
            
        return resolve( ROOT_RESOLVER, app, container, parts, 0, parts.length == 1, trailingSlash, URI.parseQuery(url.getRawQuery()));
    }

    /**
     * Returns null if there is no id scheme specified for a segment.      
     */
    static Integer getSegmentID(Segment seg)
        throws MalformedURLException {

        // A segment in the Link namespace with no scheme defaults to the id scheme. The id scheme
        // gives a parsed number, while name and "pdesc" give null so the segment text is used as a
        // name. Any other scheme throws, and a non-numeric id throws NumberFormatException.
        Integer ret = null;
        
        String scheme = seg.getParameter(SCHEME_LOOKUP_PARAM);

        String	ns = seg.getParameter(NAMESPACE_PARAM);
			
        if (scheme == null && ns != null && ns.equals(NS_LINK)) {
			scheme = ID_SCHEME_PARAM;
		}

        if (scheme != null) {
			
            if (scheme.equals(ID_SCHEME_PARAM)) {
                ret = parseInt(seg.getSegment());
            } else if (scheme.equals(NAME_SCHEME_PARAM)){
                ret = null;
            } else if (scheme.equals("pdesc")) {
                ret = null;
            } else {
                throw new java.net.MalformedURLException(Res.formatKey("UNKNOWN_SCHEME_ERROR", new Object[] {SCHEME_LOOKUP_PARAM, scheme}));
            }
        }
        return ret;
    }

	/**
	 * True when any segment's ns parameter equals "Link" exactly (case sensitive).
	 */
	private static boolean containsLink(String[] parts) {
		for (int i = 0; i < parts.length; i++) {
			if (isNamespace(parts[i], NS_LINK))
				return true;
		}
		
		return false;
	}

    /**
     * Same scan as containsLink, for the "Trace" namespace.
     */
    private static boolean containsTrace(String[] parts) {
        for (int i = 0; i < parts.length; i++) {
            if (isNamespace(parts[i], NS_TRACE))
                return true;
        }

        return false;
    }

	/**
	 * A segment that fails to parse counts as no match, so the scan goes on; that segment's error
	 * surfaces later when the recursive resolve parses it.
	 */
	private static boolean isNamespace(String part, String ns) {
		try {
			return ns.equals(new Segment(part).getParameter(NAMESPACE_PARAM));
		} catch (Exception ex) {
			return false;
		}
	}

	// Moves the first link segment behind the item segment that follows it
	private static String[] swapLinkAndItemOrder(String[] parts) {
		// Only the first link that has a successor is moved. Example: [A, L, B, C] becomes [A, B,
		// L, C]. A link in last place is copied unchanged.
		String[] ordered = new String[parts.length];
		for (int i = 0; i < parts.length; i++) {
			if (isNamespace(parts[i], NS_LINK) && i + 1 < parts.length) {
				ordered[i] = parts[i+1];
				ordered[i+1] = parts[i];
				System.arraycopy(parts, i + 2, ordered, i + 2, parts.length - i - 2);
				break;
			}
			ordered[i] = parts[i];
		}
		
		return ordered;
	}

	/**
	 * "0x1F" or "0X1F" gives 31 and "12" gives 12; anything else that is not a decimal integer
	 * throws NumberFormatException.
	 */
	static Integer parseInt(String s) {
        if (s.startsWith("0x") || s.startsWith("0X")) { // 0x format
            return new Integer(Integer.parseInt(s.substring(2), 16));	
        }
            
        return new Integer(Integer.parseInt(s));
    }

    /**
     * Each call resolves parts[index] inside container with the resolver that the previous
     * resolver registers for that segment's namespace. The result becomes the container for index
     * + 1, and the container is returned once the index passes the end.
     */
    private static Object resolve(Resolver resolver, Application app, Object container, String[] parts,
                                  int index, boolean last, boolean trailingSlash, Hashtable hQuery) 
        throws MalformedURLException, ResourceNotFoundException {
        
        if( index >= parts.length )
            return container;

        Segment part = new Segment(parts[index]);
        
		String nsn = null;
		
		if (part.hasParameter(NAMESPACE_PARAM))
			nsn = part.getParameter(NAMESPACE_PARAM);
		
        Integer id = getSegmentID(part);

        // When an id is present the name is cleared to null, so a resolver receives either a name
        // or an id (-1 when absent), never both.
        int segmentID = -1;

        String segment = part.getSegment();

        if ( id != null ) {
            segmentID = id.intValue();
            segment = null;
        }

		// A null resolver means this namespace has no handler below the current one, which is
		// reported as an invalid namespace.
		Resolver currentResolver = resolver.getResolver(nsn);
		
		if (currentResolver == null)
			throw new MalformedURLException(Res.formatKey("INVALID_NAMESPACE_ERROR", new Object[] {nsn}));

		// The last segment receives the URL's trailing-slash flag; earlier segments always receive
		// true. The argument before it is true only for the last segment.
		boolean lastResolve = (index == parts.length-1) ? trailingSlash : true;
		
		Object current = currentResolver.resolve(container, app, segment, segmentID, part,
												 index == parts.length - 1, 
												 lastResolve,
												 hQuery);
		
		// A null from a resolver is reported as an error instead of being returned.
		if (current != null) {
			lastResolve = (index == parts.length) ? trailingSlash : true;
			
            return resolve(currentResolver, app, current, parts, index + 1,
                           index == parts.length, trailingSlash, hQuery);
		} else {
			throw new MalformedURLException(Res.formatKey("INVALID_NAMESPACE_ERROR", new Object[] {segment}));
		}
	}
}
