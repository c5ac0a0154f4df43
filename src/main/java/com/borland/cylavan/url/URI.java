package com.borland.cylavan.url;

import java.net.MalformedURLException;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * This class implements a (very trivial) URI class.  It
 * parses the pieces of a URL, but doesn't attempt to do
 * more than that (like qualify the path or anything like
 * that).
 */
class URI {
    /**
     * The scheme separator is searched for left to right, so only the first "://" ends the scheme
     * and any later one stays in the remainder.
     */
    private final static String SLASH_SLASH = "://";
    private final static String SLASH = "/";
    private final static String QUERY = "?";
    private final static String FRAGMENT = "#";

    private String scheme = null;
    private String userinfo = null;
    private String host = null;
    private int port = -1;
    private String path="";
    private String querypart = null;
    private String fragment = null;

    /**
     * Constructor.  Pass a URI and this class will parse it.
     */
    public URI(String uri) throws MalformedURLException {
        parse(uri);
    }

    /**
     * Returns the raw path, which may contain % escapes.
     */
    public String getRawPath() {
        return path;
    }

    /**
     * Returns the raw fragment, if any.  Returns null if no
     * fragment found.
     */
    public String getRawFragment() {
        return fragment;
    }

    /**
     * Returns the raw query, if any.  Returns null if no
     * query found.
     */
    public String getRawQuery() {
        return querypart;
    }

    /**
     * Returns whether or not the URI specified a scheme.
     */
    public boolean isAbsolute() {
        return scheme != null;
    }

    /**
     * Get the scheme.
     */
    public String getScheme() {
        return scheme;
    }

    /**
     * Get the raw userinfo.  This may return null, which means
     * that no userinfo was specified.
     */
    public String getRawUserInfo() {
        return userinfo;
    }

    /**
     * Get the host.
     */
    public String getHost() {
        return host;
    }

    /**
     * Get the port.
     */
    public int getPort() {
        return port;
    }

    /**
     * This method parses the URI into it's parts.
     */
    private void parse(String uri) throws MalformedURLException {
        String[] pair;

        // Do the scheme:
        //      proto://xyzb
        pair = split(uri, SLASH_SLASH, true);
        // A string without "://" is rejected, so every URI that is successfully constructed has a
        // non-null scheme and isAbsolute() returns true.
        if (pair[1] == null) {
            throw new MalformedURLException(Res.formatKey(Res.NO_SCHEME_SPECIFIED_ERROR,
                    new Object[] { uri }));
        } else {
            scheme = pair[0];
        }

        if (pair[1] != null) {
            // Get authority and path
            pair = split(pair[1], SLASH, true);
            parseAuthority(pair[0], uri);

            if (pair[1] != null) {
                // Do the fragment part
                pair = split(pair[1], FRAGMENT, false);
                fragment = pair[1];

                // At this point, we could have
                //   query or anything else.
                pair = split(pair[0], QUERY, false);
                querypart = pair[1];

                // Everything else (if anything), is path.
                path = SLASH + pair[0];
            }
        }
    }

    /**
     * Given the authority portion of the URL, parse
     * it out into its pieces.<br>
     *
     *      [userinfo@hostname:port]
     */
    private void parseAuthority(String auth, String uri) throws MalformedURLException {
        int idx = auth.indexOf('@');
        if (idx == -1) {
            parseHostPort(auth, uri);
        } else {
            this.userinfo = auth.substring(0, idx);
            parseHostPort(auth.substring(idx+1), uri);
        }
    }

    private void parseHostPort(String hostport, String uri) throws MalformedURLException {
        // A port is required. The host ends at the first ':', so "h:1:2" leaves "1:2" as the port
        // text, which then fails to parse, as does an empty port in "h:".
        int idx = hostport.indexOf(':');
        if (idx == -1) {
            throw new MalformedURLException(Res.getString(
                    Res.PORT_MUST_BE_SPECIFIED_ERROR));
        } else {
            host = hostport.substring(0, idx);
            String p = hostport.substring(idx+1);

            try {
                port = Integer.parseInt(p);
            } catch (Throwable t) {
                throw new MalformedURLException(Res.formatKey(
                        Res.INVALID_PORT_ERROR,
                        new Object[] { uri }));
            }
        }
    }

    /**
     * Returns {before, after}. "after" is null when the pattern is absent and "" when the pattern
     * ends the source; for example, split("a/", "/", true) gives {"a", ""}.
     */
    static String[] split(String source, String pattern, boolean leftToRight) {
        String[] result = new String[2];
        result[0]=null;
        result[1]=null;
        int index=-1;

        if (leftToRight) {
            index=source.indexOf(pattern);
        }
        else {
            index=source.lastIndexOf(pattern);
        }

        if (index==-1) {
            result[0]=source;
            result[1]=null;
        }
        else {
            result[0]=source.substring(0, index);

            // Skip over the pattern
            int p2 = index + (pattern.length());

            if (p2 >= source.length()) {
                result[1] = "";
            } else {
                result[1] = source.substring(p2);
            }
        }

        return result;
    }

    /**
     * Parse the query portion of a URL into a table.<br>
     *
     * foo=bar&bing=bong
     */
    public static Hashtable parseQuery(String query) throws MalformedURLException {
        // A null query gives an empty table. Empty pieces such as "a&&b" are skipped by the
        // tokenizer, and a repeated key keeps its last value. Each piece is split at its first
        // '=', so "a=b=c" maps "a" to "b=c".
        Hashtable table = new Hashtable();
        if (query != null) {
            StringTokenizer toks = new StringTokenizer(query, "&");
            while (toks.hasMoreTokens()) {
                String qp = toks.nextToken();
                int len = qp.length();
                int idx = qp.indexOf('=');

                if (idx == -1) {
                    // just a key
                    table.put(Segment.decode(qp), "");
                } else if (idx >= (len-1)) {
                    // a =empty
                    table.put(Segment.decode(qp.substring(0, idx)), "");
                } else {
                    // foo=bar
                    table.put(Segment.decode(qp.substring(0, idx)),
                              Segment.decode(qp.substring(idx+1)));
                }
            }
        }
        return table;
    }
}
