/*
 * Turns a "cylavan" URL into a live server connection, or into an object found beneath that
 * server. The static resolve checks the scheme and reads username, password and an optional
 * "encrypt" parameter from the user info. It then builds a ServerInfo, either from the host and
 * port directly or by probing candidate servers for a repository GUID. Next it gets a Server from
 * the context's factory and logs on, asking the authenticator when credentials are incomplete. The
 * path is then split into segments and walked recursively: each step asks the current Resolver for
 * a child resolver by the segment's "ns" parameter and resolves that segment against the object
 * the previous step found, starting from a shared root resolver.
 */
package com.borland.cylavan.url;

import com.borland.cylavan.gui.model.ServerConnectionsModel;
import com.cylavan.Server;
import com.borland.cylavan.gui.model.PasswordAuthentication;
import com.cylavan.ServerInfo;
import com.cylavan.exceptions.DuplicateServerListEntryException;
import com.borland.cylavan.impl.util.GUID;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Hashtable;

public class CylaVanURL {

    /**
     * The text is parsed once here; the getters read this parsed form, and the instance resolve
     * goes through the same static path as the String overload.
     */
    public CylaVanURL(String url) throws MalformedURLException {
        m_uri = new URI(url);
    }

    public Object resolve(ResolveContext ctx) throws ResourceNotFoundException, IOException, DuplicateServerListEntryException {
        return resolve(m_uri, ctx);
    }
    public String getHost() {
        return m_uri.getHost();
    }
    public int getPort() {
        return m_uri.getPort();
    }
    public String getQuery() {
        return m_uri.getRawQuery();
    }

    /**
     * Uses the same parser that resolve applies to the URL's query, so callers see the same table
     * the resolvers receive.
     */
    public static Hashtable parseQuery(String query) throws MalformedURLException {
        return URI.parseQuery(query);
    }

  
    public static Object resolve(String uri, ResolveContext ctx) throws MalformedURLException, IOException, ResourceNotFoundException, DuplicateServerListEntryException {
        return resolve(new URI(uri), ctx);
    }

    /**
     * Returns null when the factory yields no server or when a resolver finds nothing; path
     * segments are resolved only after logon has succeeded.
     */
    private static Object resolve(URI uri, ResolveContext ctx) throws MalformedURLException, IOException, ResourceNotFoundException, DuplicateServerListEntryException {
        final ServerFactory serverFactory = ctx.getServerFactory();
        final CylaVanAuthenticator auth = ctx.getAuthenticator();
        final ServerFinder finder = ctx.getServerFinder();
        
        // Both checks run before any connection work, and the scheme comparison is exact and
        // case-sensitive.
        if (!uri.isAbsolute()) {
            throw new MalformedURLException(Res.getString(Res.URI_MUST_BE_ABSOLUTE_ERROR));
        }
        if (!uri.getScheme().equals(CYLAVAN_SCHEME)) {
            throw new MalformedURLException(Res.formatKey(Res.INVALID_SCHEME_ERROR, new Object[] { CYLAVAN_SCHEME, uri.getScheme() }));
        }
        Server server = null;

        String username = null;
        String password = null;
        String alg = null;
        Server.EncryptionAlgorithm ealg = null;
        
        // When split leaves the second slot null, only the username is set and the password stays
        // null, which later forces the authenticator path.
        if (uri.getRawUserInfo() != null) {
            final Segment s = new Segment(uri.getRawUserInfo());
            if (s.hasParameter(ENCRYPT_PARAM))
                alg = s.getParameter(ENCRYPT_PARAM);
            // Without user info this line is skipped, so ealg stays null and no encryption is
            // requested.
            ealg = getEncryptionAlg(alg);
            final String rawnamepwd = s.getRawSegment();
            
            if (rawnamepwd != null && rawnamepwd.length() > 0) {
                final String lst[] = new String[2];
                Segment.split(lst, rawnamepwd, ':');
                username = Segment.decode(lst[0]);
                if (lst[1] != null)
                    password = Segment.decode(lst[1]);
            }
        }
        Debug.debug("username: " + username);
        // Only a mask ever reaches the debug log, never the password text.
        Debug.debug("password: " + (password != null ? "****" : null));
        Debug.debug("encrypt : " + alg);

        final ServerInfo sinfo = createServerInfo(username, password, ealg, uri.getHost(), uri.getPort(), finder);

        // Without a factory the server is built straight from the ServerInfo, and the parsed
        // credentials are used only at logon below.
        if (serverFactory == null) {
            Debug.debug("no server factory");
            server = ServerConnectionsModel.newServer(sinfo);            
        }
        else {
            // The factory gets the password as a char array, or null when none was given.
            final char pwd[] = password != null ? password.toCharArray() : null;      
            server = serverFactory.getServer(username, pwd, sinfo);
        }
        
        if (server == null)
            return null;

        // Logon happens only when the server is not already logged on. If either credential is
        // missing, both are replaced by what the authenticator returns, and the current username,
        // possibly null, is passed as the realm argument.
        if (!server.isLoggedOn()) {
            if (username == null || password == null) {
                // With no authenticator, missing credentials cannot be completed, so resolution
                // stops with an unchecked exception.
                if (auth == null) {
                    throw new RuntimeException("No authentication handler available"); 
                }
                PasswordAuthentication pwa = auth.requestPasswordAuthentication(sinfo, username);
                username = pwa.getUserName();
                password = new String(pwa.getPassword());
            }
            server.logOn(username, password);
        }

        
        final String rawPath = uri.getRawPath();
        
        
        // An empty path or a lone "/" means connect only, and the logged-on server is the result.
        if (rawPath.length() <= 1) {
            //connect-only
            return server;
        }

        // Segments stay raw here; each is turned into a name and parameters only when the
        // recursive resolve reaches it.
        final String[] segments = Segment.splitHierarchy(rawPath, '/');
        if (Debug.isDebugEnabled()) {
            Debug.debug("RAW PATH: " + rawPath);
            for(int i = 0; i < segments.length; i++) {
                Debug.debug(i + " : " + segments[i]);
            }
        }
        // ItemResolver uses this flag on the last segment to choose Folder over File.
        final boolean trailingSlash = rawPath.charAt(rawPath.length() - 1) == '/';
       
        // The walk starts at index 0 with the root resolver and the logged-on server as context,
        // and every step shares the same query table.
        return resolve(ROOT_RESOLVER, server, segments, 0, segments.length == 1, trailingSlash, URI.parseQuery(uri.getRawQuery()));
    }
    /**
     * Probes each "host" or "host:port" candidate in order, defaulting the port to DEFAULT_PORT,
     * by connecting, reading the repository ID and disconnecting. The first candidate whose ID
     * equals guid is returned as given. Any Throwable, such as a bad port number or a failed
     * connection, skips that candidate silently, and null means none matched.
     */
    private static String getValidServer(String[] possible, GUID guid) {
        String valid = null;

        for(int i = 0; i < possible.length; i++) {
            final String svr = possible[i];
            
            try {
                String[] hp = URI.split(svr, ":", true);
                int port = DEFAULT_PORT;
                if (hp[1] != null) {
                    port = Integer.parseInt(hp[1]);
                }
                Server server = ServerConnectionsModel.newServer(hp[0], port);
                server.connect();
                final GUID repoguid = server.getRepositoryID();
                server.disconnect();
                if (repoguid.equals(guid)) {
                    valid = svr;
                    break;
                }
            }
            catch(Throwable t)  {
            }
        }
        return valid;
    }    
    /**
     * Matches without regard to case, so "rc2_cbc" yields RC2_CBC; null means no algorithm, and
     * any other text is a MalformedURLException.
     */
    private static Server.EncryptionAlgorithm getEncryptionAlg(String alg) throws MalformedURLException {
        if (alg == null)
            return null;
        final String name = alg;
        if (name.equalsIgnoreCase(ENCRYPTION_RC4))
            return Server.EncryptionAlgorithm.RC4;
        if (name.equalsIgnoreCase(ENCRYPTION_RC2_CFB))
            return Server.EncryptionAlgorithm.RC2_CFB;
        if (name.equalsIgnoreCase(ENCRYPTION_RC2_CBC))
            return Server.EncryptionAlgorithm.RC2_CBC;
        if (name.equalsIgnoreCase(ENCRYPTION_RC2_ECB))
            return Server.EncryptionAlgorithm.RC2_ECB;
        throw new MalformedURLException(Res.formatKey(Res.INVALID_ENCRYPTION_ALG_ERROR, new Object[] { alg }));
    }

    /**
     * Reads the segment's "scheme" parameter. With "id" the segment text is parsed as a number, so
     * "0x10" gives 16. "name", "pdesc" and a missing parameter all return null, so callers match
     * by name, and any other scheme is a MalformedURLException. A non-numeric ID throws
     * NumberFormatException from parseInt.
     */
    static Integer getSegmentID(Segment segment) throws MalformedURLException {
        //check for a scheme parameter
        String scheme = null;
        scheme = segment.getParameter(SCHEME_LOOKUP_PARAM);
        if (scheme != null) {
            //if we have a scheme parameter, then check to see if it is the "id" scheme
            if (scheme.equals(ID_SCHEME_PARAM)) {
                return parseInt(segment.getSegment());
            }
            else if (scheme.equals(NAME_SCHEME_PARAM)) {
                return null;
            }
            else if (scheme.equals("pdesc")) {
                return null;
            }
            else {
                throw new MalformedURLException(Res.formatKey(Res.UNKNOWN_SCHEME_ERROR, new Object[] { SCHEME_LOOKUP_PARAM, scheme }));
            }
        }
        else {
            return null;
        }
    }
    /**
     * Builds connection settings with connection type 6, compression on and the given encryption,
     * which may be null. Host info whose "id" parameter is "guid" holds a repository GUID: the
     * finder's candidates are probed, and the first match supplies host, port and description, or
     * an unchecked exception is thrown if none matches. Any other host info is used as the host
     * name with port p, so the description becomes, for example, "srv:49201".
     */
    private static ServerInfo createServerInfo(String username, String password, Server.EncryptionAlgorithm ealg, String hostinfo, int p, ServerFinder finder) throws IOException, DuplicateServerListEntryException {
        String host = null;
        int port = p;
        String possible = null;
        //check for id param=guid, otherwise treat the host info as the host name

        Segment seg = new Segment(hostinfo);
        String id = seg.getParameter(ID_SCHEME_PARAM);
        if (id != null && id.equals("guid")) {
            String guidStr = seg.getSegment();
            
            GUID guid = new GUID(guidStr);
            //ask the server finder for candidates and keep the one whose repository id matches
            possible = getValidServer(finder.lookup(guid), guid);

            if (possible == null) {
                throw new RuntimeException(Res.formatKey(Res.UNABLE_TOLOCATE_SERVER_ERROR, new Object[] { guid.getCanonicalFormat() }));
            }
            
            final String[] hp = URI.split(possible, ":", true);
            
            final ServerInfo serverInfo = new ServerInfo();
            serverInfo.setDescription(possible);
            serverInfo.setConnectionType(6); //default connection type
            serverInfo.setHost(hp[0]);
            // A candidate without a port gets DEFAULT_PORT, the same port getValidServer probed it
            // on.
            serverInfo.setPort(hp[1] == null ? DEFAULT_PORT : Integer.valueOf(hp[1]).intValue());
            serverInfo.setCompression(DEFAULT_COMPRESSION);
            serverInfo.setEncryption(ealg);
            return serverInfo;
        }
        else {
            final ServerInfo serverInfo = new ServerInfo();
            serverInfo.setDescription(hostinfo + ":" + port);
            serverInfo.setConnectionType(6); //default connection type
            serverInfo.setHost(hostinfo);
            serverInfo.setPort(port);
            serverInfo.setCompression(DEFAULT_COMPRESSION);
            serverInfo.setEncryption(ealg);
            return serverInfo;
        }  
    }
    /**
     * Accepts decimal or a "0x"/"0X" hex prefix: "0x1F" gives 31 and "42" gives 42. A bare "0x" or
     * other non-numeric text throws NumberFormatException.
     */
    static Integer parseInt(String pattern) {
        if (pattern.startsWith("0x") || pattern.startsWith("0X")) {
            //strip 0x
            return new Integer(Integer.parseInt(pattern.substring(2), 16));
        }
        else {
            return new Integer(Integer.parseInt(pattern));
        }
    }    

    /**
     * Resolves segments[index] against context, then recurses on the next segment with the chosen
     * resolver as parent and the found object as the new context. Once index passes the end, the
     * context from the last step is the result. A segment using the id scheme passes its number
     * and a null name; any other segment passes its name and an id of -1. An unknown namespace is
     * a MalformedURLException, and a null from any resolver ends the walk with null.
     */
    private static Object resolve(Resolver r, Object context, String[] segments, int index, boolean lastSegment, boolean trailingSlash, Hashtable queryParams) throws MalformedURLException, ResourceNotFoundException {
        Debug.debug("=========== resolve ===========");
        Debug.debug("resolver: " + r);
        if (index >= segments.length) {
            Debug.debug("resolve called with index past the end");
            return context;
        }
        Debug.debug("resolve at: " + segments[index]);
        Segment seg = new Segment(segments[index]);
        String namespace = null;

        if (seg.hasParameter(CylaVanURL.NAMESPACE_PARAM)) {
            namespace = seg.getParameter(CylaVanURL.NAMESPACE_PARAM);
        }
        Integer segID = getSegmentID(seg);
        int id = -1;
        String namePart = seg.getSegment();
        if (segID != null) {
            id = segID.intValue();
            namePart = null;
        }
        Debug.debug("ns = " + namespace);
        Debug.debug("name: " + namePart);
        Debug.debug("id = " + id);
        
        Resolver res = r.getResolver(namespace);
        if (res == null) {
            Debug.debug("No resolver for: " + namespace + " (" + r.getClass().getName() + ")");
            throw new MalformedURLException(Res.formatKey(Res.INVALID_NAMESPACE_ERROR, new Object[] { namespace}));
        }
        
        // Only the last segment sees the URL's real trailing slash, and every earlier segment is
        // told it has one because more path follows. With three segments, indexes 0 and 1 get true
        // and index 2 gets trailingSlash.
        boolean trail = index == (segments.length - 1) ? trailingSlash : true;
        Debug.debug("checking resolver : " + res.getClass().getName() + " last=" + (index  == segments.length - 1) + " trail=" + trail + " trailpassed: " + trailingSlash);
        Object reference = res.resolve(context, namePart, id, seg, (index == (segments.length - 1)),
                                        trail,
                                        queryParams);
        if (reference == null) {
            Debug.debug("didn't find it: " + namePart);
            return null;
        }

        Debug.debug("Resolver found: " + reference);
        trail = (index  == segments.length) ? trailingSlash : true;
        return resolve(res, reference, segments, index + 1, (index == segments.length), trailingSlash, queryParams);
    }

    /**
     * Shared starting point for every resolution; it supplies the resolver for the first segment's
     * namespace.
     */
    private static Resolver ROOT_RESOLVER = new RootResolver();

    private static final char COLON = ':';
    private static final char SLASH = '/';
    private URI m_uri = null;

    public static final String CYLAVAN_SCHEME = "cylavan";

    public static final String ENCRYPT_PARAM = "encrypt";

    public static final String SCHEME_LOOKUP_PARAM = "scheme";
    public static final String ID_SCHEME_PARAM = "id";
    public static final String NAME_SCHEME_PARAM = "name";

    public static final String NAMESPACE_PARAM = "ns";
    public static final String SCOPE_PARAM = "scope";
    public static final String SCOPE_VALUE_LOCAL = "local";
    public static final String SCOPE_VALUE_FULL = "full";

    public static final String ENCRYPTION_RC4 = "RC4";
    public static final String ENCRYPTION_RC2_CFB = "RC2_CFB";
    public static final String ENCRYPTION_RC2_CBC = "RC2_CBC";
    public static final String ENCRYPTION_RC2_ECB = "RC2_ECB";


    public static final String NS_PROJECT = "Project";
    public static final String NS_VIEW = "View";
    public static final String NS_TYPE = "Type";
    public static final String NS_USER = "User";
    public static final String NS_GROUP = "Group";
    public static final String NS_LABEL = "Label";
    public static final String NS_PROMOTIONSTATE = "PromotionState";
    public static final String NS_FOLDER = "Folder";
    public static final String NS_FILE = "File";
    public static final String NS_PROPERTY = "Property";
    public static final String NS_FILTER = "Filter";
    public static final String NS_QUERY = "Query";

    public static final String CONFIG_LABEL = "cfgl";
    public static final String CONFIG_LABEL_ID = "cfglid";
    public static final String CONFIG_DATE = "cfgd";
    public static final String CONFIG_PROMOTIONSTATE = "cfgp";
    public static final String CONFIG_PROMOTIONSTATE_ID = "cfgpid";


    /**
     * Port used for GUID-located servers whose candidate entry lists no port of its own.
     */
    public static final int DEFAULT_PORT = 49201;
    private static final boolean DEFAULT_COMPRESSION = true;

}
