package com.borland.cylavan.impl._private_.url;

import java.net.MalformedURLException;
import java.util.Hashtable;
import java.util.StringTokenizer;

class URI {

    /**
     * :// separates the scheme from the rest of the string
     */
    private static final String SLASH_SLASH = "://";

    private static final String SLASH = "/";

    private static final String QUERY = "?";

    private static final String FRAGMENT = "#";

    /**
     * All the fields
     */
    private String scheme = null;

    private String userinfo = null;

    private String host = null;

    /**
     * Stays -1 when the authority has no colon.
     */
    private int port = -1;

    /**
     * Stays "" when nothing follows the authority. Otherwise it begins with "/".
     */
    private String path = "";

    private String querypart = null;

    private String fragment = null;
    
    public URI(String spec)
        throws MalformedURLException {
        parse(spec);
    }

    // ***************** PUBLIC INTERFACE ********************

    public String getRawPath() {
        return path;
    }

    public String getRawFragment() {
        return fragment;
    }

    public String getRawQuery() {
        return querypart;
    }

    public boolean isAbsolute() {
        return scheme != null;
    }

    public String getScheme() {
        return scheme;
    }

    public String getRawUserInfo() {
        return userinfo;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }
    
    
    // ****************** PRIVATE INTERFACE ****************
    
    private void parse(String spec) throws MalformedURLException {

        // First get the scheme out.  Anything before "://" constitutes
        // a scheme, and if there is no "://" the spec is rejected

        String[] schemePortion = split(spec, SLASH_SLASH, true);
        // A spec without "://" is rejected.
        if (schemePortion[1] == null) {
            throw new MalformedURLException(Res.formatKey("NO_SCHEME_SPECIFIED_ERROR", new Object[] {spec}));
        } else {
            // We have a scheme, so it's an absolute URL.
            scheme = schemePortion[0];

            if (schemePortion[1] != null) {
                // Now grab the host and port details, break out the port and the host:
                String[] authority = split(schemePortion[1], SLASH, true);

                parseAuthority(authority[0], spec );

                // The remainder, if present, is the path, query and fragment information
                if( authority[1] != null ) {
                    // The fragment is split off at the last '#', then the query at the last '?'.
                    // That leaves path "/P/V", query "x=1" and fragment "f".
                    String[] fragmentPortion = split(authority[1], FRAGMENT, false );
                    fragment = fragmentPortion[1];
                    String[] queryPortion = split(fragmentPortion[0], QUERY, false);
                    querypart = queryPortion[1];
                    // Restores the slash that the authority split removed.
                    path = SLASH + queryPortion[0];
                }
            }
        }
    }

    /**
     * Given passed in string, decipher/decompose the authority clause by
     * removing the port number and the host, and stripping off the userinfo
     * clause if specified.
     * @param authority
     * @param spec
     * @throws MalformedURLException
     */

    private void parseAuthority(String authority, String spec ) throws MalformedURLException {
        // Split off the user details
        int index = authority.indexOf('@');
            
        // User info ends at the first '@'.
        if( index == -1 ) {
            parseHostPort(authority, spec);
        } else {
            userinfo = authority.substring(0, index);
            parseHostPort(authority.substring(index+1), spec);
        }
    }

    /**
     * Retrieves the hostname and port, if specified. Passed-in String is assumed to be
     * in the format hostname:port.
     * @param authority
     * @param spec
     * @throws MalformedURLException
     */

    private void parseHostPort(String authority, String spec) throws MalformedURLException {
        int index = authority.indexOf(':');
        if( index == -1 ) {
            host = authority;
        } else {
            host = authority.substring(0, index);
            String altport = authority.substring(index + 1);
            try {
                // An empty or non-numeric port, such as "host:", becomes a MalformedURLException.
                // The value is not range-checked.
                port = Integer.parseInt(altport);
            } catch (Throwable t) {
                throw new MalformedURLException(Res.formatKey("INVALID_PORT_ERROR", new Object[] {spec}));
            }
        }
    }

    /**
     * Given an input string and a segmentation string, split the string
     * in two at the first occurrence of segment, moving forward from
     * the beginning of the string if fromStart is true, or 
     * backwards from the end of the string if it is false.  If the
     * string it not found, then the first field is the input param
     * and the second field is set to null
     */
    static String[] split(String input, String segment, boolean fromStart) {
        // For example, split("a/b/c", "/", true) gives ["a", "b/c"], and with false it gives
        // ["a/b", "c"]. A separator at the very end yields "" rather than null.
        String[] retval = new String[2];
        retval[0] = null;
        retval[1] = null;
        int index = -1;

        if (fromStart) {
            index = input.indexOf(segment);
        } else {
            index = input.lastIndexOf(segment);
        }

        if (index == -1) {
            retval[0] = input;
            retval[1] = null;
        } else {
            retval[0] = input.substring(0, index);

            index += segment.length();
            // skip segment and check for end of string
            if (index >= input.length()) {
                retval[1] = "";
            } else {
                retval[1] = input.substring(index);
            }
        }
        return retval;
    }
    
    /**
     * Parses an object to return the query parameter value.  This comes in the
     * form "key=value" and "key".  If value is absent, the assumed value is "".
     * This method assumes that the parts have been decoded to not contain any
     * of the characters "=" or "&" anywhere but at significant points in the
     * string. 
     */
    public static Hashtable parseQuery( String query )
        throws MalformedURLException {

        // "a=1&b&c=" gives {a="1", b="", c=""}. Empty pairs are skipped, and a repeated key keeps
        // its last value. The value keeps any later '=', and a null query gives an empty table.
        Hashtable htParams = new Hashtable();

        if (query != null) {
            StringTokenizer st = new StringTokenizer(query, "&");
            while(st.hasMoreTokens()){
                String	pair = st.nextToken();
                int indexEquals = pair.length();
                // the first '=' in pair is the place for splitting
                int iFirstEQ = pair.indexOf('=');
                if(iFirstEQ == -1){
                    htParams.put(Segment.decode(pair), "");
                }else if(iFirstEQ >= (indexEquals-1)){
                    htParams.put(Segment.decode(pair.substring(0, iFirstEQ)), "");
                }else{
                    htParams.put(Segment.decode(pair.substring(0, iFirstEQ)), Segment.decode(pair.substring(iFirstEQ + 1)));
                }
            }
        }
        
        return htParams;
    }
}
