/*
 * Splits a connection string, with or without a case-insensitive "cylavan:" prefix and an optional
 * protocol before "//", into user name, password, host, port, project and path, once, from the
 * constructor. parse strips the prefix and protocol and passes the rest down a chain of helpers
 * (parseFromHost, then parseUserAndHost with parseUserPassword and parseHostPort, then
 * parseFromProject), each cutting its piece with leftSplit and rightSplit and writing the shared
 * fields. Either slash kind separates host, project and path, and any part the string lacks stays
 * null. resolveServer later turns the parsed host, port and credentials into a server through an
 * optional application.
 */
package com.cylavan;

import java.util.Enumeration;
import java.util.StringTokenizer;

public final class CylaVanURL {
    /**
     * '@' ends the credentials, while ':' marks both the password and the port, told apart by
     * which side of '@' it falls on.
     */
    private static final char HOST_DELIM = '@';

    private static final char PORT_DELIM = ':';

    private static final char PASSWORD_DELIM = ':';

    private static final char FORWARD_SLASH = '/';

    private static final char BACK_SLASH = '\\';

    private static final String URL_PREFIX = "cylavan:";

    private static final String EMPTY_STRING = "";

    private String m_Source = null;

    private String m_UserName = null;

    private String m_Password = null;

    private String m_HostName = null;

    private String m_Port = null;

    /**
     * Set by setProtocol to 7 only for the exact lowercase protocol "xml", and to 6 otherwise,
     * including when there is no protocol or no prefix.
     */
    private int m_Protocol = 6;

    private String m_ProjectName = null;

    private String m_Path = null;

    public CylaVanURL(String url) {
        // parse the url string into pieces
        m_Source = url;
        parse(m_Source);
    }

    /**
     * A URL whose server is resolved through the given application.
     */
    public CylaVanURL(Application app, String url) {
        this(url);
        // m_app's null initializer runs inside this(url), before this line, so the application set
        // here is kept; parsing itself never uses it.
        m_app = app;
    }

    private Application m_app = null;

    /**
     * The server this URL names (host, port and user), found or created through the application;
     * null without an application, host or valid port, or if it cannot be resolved.
     */
    public Server resolveServer() {
        if (m_app == null || m_HostName == null || m_HostName.length() == 0 || m_Port == null)
            return null;
        int port;
        try {
            // A port of "" (from "host:") or of non-digits lands in the catch and yields null.
            port = Integer.parseInt(m_Port);
        } catch (NumberFormatException e) {
            return null;
        }
        return m_app.resolveServer(m_HostName, port, m_UserName, m_Password);
    }

    public String getSource() {
        return m_Source;
    }

    public String getUserName() {
        return m_UserName;
    }

    public String getPassword() {
        return m_Password;
    }

    public String getHostName() {
        return m_HostName;
    }

    public String getPort() {
        return m_Port;
    }

    public int getProtocol() {
        return m_Protocol;
    }

    public String getProjectName() {
        return m_ProjectName;
    }

    public String getPath() {
        return m_Path;
    }

    public StringTokenizer getFolders() {
        String parseMe = EMPTY_STRING;

        if (m_Path != null) {
            parseMe = m_Path;
        }
        // StringTokenizer skips empty tokens, so path "a//b\\c" yields a, b and c; a null path
        // gives an empty enumeration.
        return new StringTokenizer(parseMe, "/\\");
    }

    // "xml" selects connection type 7, anything else type 6
    private void setProtocol(String protocol) {
        if (protocol.equals("xml")) {
            m_Protocol = 7;
        } else {
            m_Protocol = 6;
        }
    }

    private final void parse(String urlString) {
        reset();
        // The prefix matches ignoring case. Only a "//" after at least one character marks a
        // protocol; a leading "//" is trimmed with other leading slashes. A bare "cylavan:"
        // leaves every part null.
        if (urlString.regionMatches(true, 0, URL_PREFIX, 0, URL_PREFIX.length())) {
            String data = EMPTY_STRING;

            if (urlString.length() > URL_PREFIX.length()) {
                data = urlString.substring(URL_PREFIX.length());
                String protocol = null;
                // For "cylavan:xml//u:p@h:99/proj/a", data is "xml//u:p@h:99/proj/a" and skip is
                // 3: the protocol becomes "xml" and rightSplit at index 4 drops both slashes,
                // leaving "u:p@h:99/proj/a".
                int skip = data.indexOf("//");

                if (skip > 0) {
                    protocol = leftSplit(data, skip);
                    data = rightSplit(data, skip + 1);
                    data = trimFrontSlash(data);
                } else {
                    protocol = EMPTY_STRING;
                    data = trimFrontSlash(data);
                }
                parseFromHost(data);
                setProtocol(protocol);
            }
        } else {
            // Without the prefix the whole string is read as host and project, and the protocol
            // stays 6.
            parseFromHost(urlString);
        }
    }

    private final void reset() {
        m_UserName = null;
        m_Password = null;
        m_HostName = null;
        m_Port = null;
        m_Protocol = 6;
        m_ProjectName = null;
        m_Path = null;
    }

    private final void parseFromHost(String data) {
        int index = nextSlash(data);

        switch (index) {
        case -1:
            parseUserAndHost(data);
            break;
        // A leading slash means no host: "/proj/a" sets only project "proj" and path "a", and a
        // lone "/" sets nothing.
        case 0:
            if (data.length() > 1) {
                data = data.substring(1);
                parseFromProject(data);
            }
            break;
        default:
            parseUserAndHost(data.substring(0, index));
            // A slash as the last character, as in "host/", leaves project and path null.
            if (index == data.length() - 1) break;
            parseFromProject(data.substring(index + 1));
        }
    }

    private final void parseUserAndHost(String data) {
        int index = data.indexOf(HOST_DELIM);

        if (index == -1) {
            parseHostPort(data);
        } else {
            // For "@host" the index is 0, so leftSplit gives null and no user is set.
            String userAndPass = leftSplit(data, index);
            String host = rightSplit(data, index);

            parseUserPassword(userAndPass);
            parseHostPort(host);
        }
    }

    private String trimFrontSlash(String data) {
        int size = data.length();
        int i = 0;

        while (i < size && isSlash(data.charAt(i))) {
            ++i;
        }
        if (i == size) return EMPTY_STRING;
        return data.substring(i);
    }

    private boolean isSlash(char c) {
        return c == FORWARD_SLASH || c == BACK_SLASH;
    }

    private int nextSlash(String data) {
        int forward = data.indexOf(FORWARD_SLASH);
        int back = data.indexOf(BACK_SLASH);

        if (forward == -1) return back;
        else if (back == -1) return forward;
        else return forward < back ? forward : back;
    }

    /**
     * Returns null when index is 0, the text before index when it is in range, and the whole
     * string for -1 or past the end, so a missing delimiter keeps all the text on the left.
     */
    private String leftSplit(String data, int index) {
        int length = data.length();

        if (index == 0) return null;
        else if (index >= 0 && index < length) return data.substring(0, index);
        else return data;
    }

    /**
     * Returns the text after index, or null for -1 or out of range; a delimiter as the last
     * character gives "", so "host:" yields port "".
     */
    private String rightSplit(String data, int index) {
        int length = data.length();

        if (index >= 0 && index < length) return data.substring(index + 1);
        else return null;
    }

    private final void parseUserPassword(String userAndPass) {
        if (userAndPass == null || userAndPass.length() == 0) return;
        int index = userAndPass.indexOf(PASSWORD_DELIM);

        // "bob" gives user "bob" and a null password; "bob:" gives password ""; ":pw" gives a null
        // user and password "pw".
        m_UserName = leftSplit(userAndPass, index);
        m_Password = rightSplit(userAndPass, index);
    }

    private final void parseHostPort(String host) {
        if (host == null || host.length() == 0) return;
        int index = host.indexOf(PORT_DELIM);

        // ":99" gives a null host name and port "99".
        m_HostName = leftSplit(host, index);
        m_Port = rightSplit(host, index);
    }

    private void parseFromProject(String project) {
        if (project != null) {
            int index = nextSlash(project);

            // "proj" alone gives project "proj" and a null path; "proj/a/b" gives path "a/b".
            m_ProjectName = leftSplit(project, index);
            m_Path = rightSplit(project, index);
        }
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        // Lists each field, then each folder token indented by three spaces, one per line with the
        // platform line separator.
        String newline = System.getProperty("line.separator");

        sb.append("From Source: " + m_Source + newline);
        sb.append("Username: " + getUserName() + newline);
        sb.append("Password: " + getPassword() + newline);
        sb.append("Hostname: " + getHostName() + newline);
        sb.append("Port: " + getPort() + newline);
        sb.append("Project: " + getProjectName() + newline);
        sb.append("Path:" + getPath() + newline);
        sb.append("Folders:" + newline);

        Enumeration folders = getFolders();

        while (folders.hasMoreElements()) {
            sb.append("   " + folders.nextElement() + newline);
        }
        sb.append("------done-------" + newline);
        return sb.toString();
    }
}
