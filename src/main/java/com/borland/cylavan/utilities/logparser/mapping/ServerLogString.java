/*
 * Holds the English regular expressions that server log lines are matched against, with one public
 * mutable field per kind of line, so a language subclass can overwrite them after construction.
 * Capture groups pull out timestamps, users, workstations, CIDs, licenses and database details.
 * The patterns are kept as strings and are not compiled here.
 */
package com.borland.cylavan.utilities.logparser.mapping;

public class ServerLogString
{

        public String m_Language = "EN";
        
        /**
         * Group 1 captures the timestamp between the two double-space gaps after the 001 marker;
         * the session and connection patterns through szConnection12 share this prefix.
         */
        public String szStartBootLog = ".*001  (.*)  .*Starting boot.*";
        public String szStartShutdown = ".*001  (.*)  .*Initiating Server shutdown.*";
        public String szShutdown = ".*001  (.*)  .*Server shutdown complete.*";
        /**
         * Groups are timestamp, user, the single word after logged (such as on or off),
         * workstation and CID.
         */
        public String szLogOnOff = ".*001  (.*)  User (.*) logged ([^ ]*) connection from workstation (.*) .*CID:(.*)\\).*";
        public String szLogOn = ".*001  (.*)  User (.*) logged on connection from workstation (.*) .*CID:(.*)\\).*";
        public String szLogOff = ".*001  (.*)  User (.*) logged off connection from workstation (.*) .*CID:(.*)\\).*";
        /**
         * Unlike szLogOff, this requires the literal (CID: form and exactly one character after
         * the closing parenthesis.
         */
        public String szInactive = ".*001  (.*)  User (.*) logged off connection from workstation (.*) due to inactivity \\(CID:(.*)\\).";
        public String szLogOffServerShutdown = ".*001  (.*)  User (.*) logged off connection from workstation (.*) due to server shutdown .*CID:(.*)\\).*";
        public String szDumped = ".*001  (.*)  Connection of user (.*) on workstation (.*) dumped, .*CID:(.*)\\).*";  
        public String szConnection = ".*001  (.*)  Connection made from workstation (.*) .*CID:(.*), API:(.*)\\).*";
        /**
         * Six groups: timestamp, workstation, workstation GUID, client GUID, CID and API.
         */
        public String szConnection12 = ".*001  (.*)  Connection made from workstation (.*) .*Workstation GUID: (.*)\\) .*Client GUID: (.*)\\) .*CID:(.*), API:(.*)\\).*";
        
        /**
         * Example: Client: a; b; c; d yields groups a, b, c and d; with extra separators, the
         * greedy first group absorbs them. The trailing \\.* matches zero or more dots.
         */
        public String szClientDetails = ".*Client: (.*); (.*); (.*); (.*)\\.*";
        public String szClientDetails_NonJava = ".*Client: (.*); (.*)\\.*";
        public String sz002 = ".*00000002  (.*)  (.*)";
        /**
         * The middle alternation falls back to .*, so group 2 accepts any wording, not only the
         * two listed phrases.
         */
        public String sz004 = ".*00000004  (.*)  Exception (handled at|thrown from|.*) (.*): Class = (.*), Code = (.*)";
        public String sz008 = ".*00000008  (.*)  Unexpected Condition: (.*): (.*)";
        
        public String szConfiguration = ".*version: (.*) configuration: (.*)";
        /**
         * On a line with a GUID, szConfiguration's greedy second group would swallow the GUID text
         * as well; this longer pattern separates it into group 3.
         */
        public String szConfiguration12 = ".*version: (.*) configuration: (.*)  GUID:(.*)";
         
        public String szDBConnPool = ".*Available: (.*), Reserved: (.*)";
        public String szDBDSN = ".*DSN: (.*), ODBC driver version: (.*)";
        public String szDBDSN12 = ".*DB Type: (.*)  DB Server: (.*)  DB Port: (.*)";
        public String szDBVersion12 = ".*DB Version: (.*)";
        public String szDBCollation12 = ".*DB Collation: (.*)";
        
        public String szEndpoint = ".* protocol registered with the endpoint (.*)";
        
        public String szLDAP = ".*Connected to Active Directory Server: (.*)\\.";
        public String szTZ = ".*Time Zone (.*)";
        public String szComponents = ".*Server component loaded: (.*)";
        public String szFailedComponents = ".*Warning: Server component (.*) failed to load\\.";
        
        public String szNativeLicense = ".* License (Enterprise|Enterprise Advantage|.*)    (Concurrent|Named|.*)    (.*)    (.*)    (.*)";
        public String szNativeNamedCount = ".*00000001  (.*)  (\\d*) named user licenses will be granted.";
        public String szEvalLicense = ".* License (Enterprise|Enterprise Advantage|.*) (\\d*) days remaining (.*)";
        public String szFlexLicense = ".*00000001  (.*)  (\\d*) \\((.*), (.*), (.*), (.*)\\)";
        
        /**
         * These are plain words rather than patterns, and the PT subclass replaces them along with
         * the localized patterns.
         */
        public String szOn = "on";
        public String szDueTo = "due";

        public ServerLogString()
        {
            this.m_Language = "EN";
        }
}
