package com.cylavan;

import com.cylavan.exceptions.ServerException;
import com.cylavan.util.Assert;
import com.borland.cylavan.impl.util.DateTime;
import com.cylavan.util.Platform;
import com.borland.cylavan.impl.util.StreamUtils;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Represents the CylaVan server's administration functions.
 */
public final class ServerAdministration {
    private static final int UNKNOWN = -1;
    private TenantCacheRefCollection m_userAccountCollection;
    private TenantCacheRefCollection m_groupAccountCollection;
    private boolean m_cachedAccounts;
    private ServerException m_userAccountException;
    private Server m_server;
    private HiveManager m_hiveManager;

    /**
     * License usage information of the server, including the BLS license lists and the number of users per list.
     */

    public final static class License {

        private int m_nTotalFixedLicenses;
        private int m_nAvailFixedLicenses;
        private int m_nTotalFloatingLicenses;
        private int m_nAvailFloatingLicenses;
        private int m_nUnassignedLicenseUsers;
        private Hashtable m_BLSSlipGUIDs = null;
        private Hashtable m_numberOfUsers = null; // a slip GUID missing from this table has no users on the server
        private Server m_server;




        License(Server s) {
            m_nTotalFixedLicenses = 0;
            m_nAvailFixedLicenses = 0;
            m_nTotalFloatingLicenses = 0;
            m_nAvailFloatingLicenses = 0;
            m_nUnassignedLicenseUsers = 0;
            m_server = s;
        }

        /**
         * Get the number of users unassigned to a local or mobile license
         *  @return The number of unassigned users
         */
        public int getUnassignedLicenseUsers() {
            return m_nUnassignedLicenseUsers;

        }


        /**
         * Get the number of total fixed licenses available on the system
         *  @return The number of total fixed licenses available on the system
         */
        public int getTotalFixedLicenses() {
            return m_nTotalFixedLicenses;
        }

        /**
         * Get the number of fixed licenses available on the system
         *  @return The number of fixed licenses available on the system
         */
        public int getAvailableFixedLicenses() {
            return m_nAvailFixedLicenses;
        }

        /**
         * Get the number of total floating licenses available on the system
         *  @return The number of total floating licenses available on the system
         */
        public int getTotalFloatingLicenses() {
            return m_nTotalFloatingLicenses;
        }

        /**
         * Get the number of floating licenses available on the system
         *  @return The number of floating licenses available on the system
         */
        public int getAvailableFloatingLicenses() {
            return m_nAvailFloatingLicenses;
        }



        public static final class BLS {
            private int m_slipGUID;
            private String m_description;

            protected BLS() {
                m_slipGUID = UNKNOWN;
                m_description = "";
            }

            BLS(int guid, String desc) {
                m_slipGUID = guid;
                m_description = desc;
            }

            public int getSlipGuid() {
                return m_slipGUID;
            }

            public String getDescription() {
                return m_description;
            }

            protected static void writeBLSLicenseArray(Command cmd, com.cylavan.ServerAdministration.License.BLS[] blsLicensesToUpdate) throws IOException {
                int size = blsLicensesToUpdate.length;
                cmd.writeInt(size);
                for (int i = 0; i < size; i++) {
                    blsLicensesToUpdate[i].writeGuts(cmd);
                }
            }

            protected void writeGuts(Command cmd) throws IOException {
                cmd.writeInt(m_slipGUID);
                cmd.writeString(m_description);
            }
        }


        /**
         * Get the list of legacy fixed and floating keys from BLS
         *  @return  Array of legacy BLS license information
         */
        public BLS[] getBLSLicenses() {

            CmdGetLicenseServerInfoList cmd = new CmdGetLicenseServerInfoList(m_server);
            cmd.execute();
            return cmd.getLicenseInfos();
        }




        private final static class CmdGetLicenseServerInfoList extends CmdMacroServerCommand {

            private BLS[] m_licenseInfos;

            /**
             * Create a new CmdGetLicenseServerInfoList args object.
             *
             * @param m_parent Our parent Server.
             */
            public CmdGetLicenseServerInfoList(Server m_parent) {
                super(m_parent, 0);
            }

            public boolean isRetrySupported() {
                return true;
            }

            public BLS[] getLicenseInfos() {
                return m_licenseInfos;
            }

            public void push(Command cmd) throws IOException {

            }

            public void pop(Command cmd) throws IOException {
                m_licenseInfos = readBLSLicenseArray(cmd);
            }

            private final CommandRoute m_route = new CommandRoute(m_commandRouteFlag, 0, 2061, "SRVR_CMD_GET_LICENSE_SERVER_INFO_LIST");

            CommandRoute getCommandRoute() {
                return m_route;
            }


            protected static BLS[] readBLSLicenseArray(Command cmd) throws IOException {
                int size = cmd.readInt();
                BLS[] newArry = new BLS[size];
                for (int i = 0; i < size; i++) {
                    BLS a = readBLSLicenseGuts(cmd);
                    newArry[i] = a;
                }

                return newArry;
            }

            protected static BLS readBLSLicenseGuts(Command cmd) throws IOException {

                return new BLS(cmd.readInt(), cmd.readString());

            }
        }


        /**
         * retrieve the SlipGuids associated with these accounts.
         *
         * @return array which contains all of the slipGUIDs being utilized by a user account or a list
         */
        public int[] getBLSSlipGUIDs() {
            int[] Slips = new int[m_BLSSlipGUIDs.size()];
            Object[] arr = m_BLSSlipGUIDs.keySet().toArray();
            int insertLocation = 0;

            for (int i = 0; i < arr.length; i++) {
                Integer k = (Integer) m_BLSSlipGUIDs.get(arr[i]);
                Slips[insertLocation++] = k.intValue();
            }


            return Slips;
        }


        /**
         * If the Slip is a list based license, this will determine how many users are being used by this list.
         *
         * @param slipGuid  The unique ID of the SLIP
         * @return The number of users associated with the SlipGuid
         */
        public int getNumUsersForBLSLicense(int slipGuid) {
            Integer a = (Integer) m_numberOfUsers.get(new Integer(slipGuid));
            if (a == null)
                return 0;
            else
                return a.intValue();
        }

        protected void readGuts(Command cmd) throws IOException {
            m_nTotalFixedLicenses = cmd.readInt();
            m_nAvailFixedLicenses = cmd.readInt();
            m_nTotalFloatingLicenses = cmd.readInt();
            m_nAvailFloatingLicenses = cmd.readInt();
            cmd.readRaw(); // unused;
            m_nUnassignedLicenseUsers = cmd.readInt();

            int aSize = cmd.readInt();
            m_BLSSlipGUIDs = new Hashtable(aSize);
            m_numberOfUsers = new Hashtable(aSize);

            for (int i = 0; i < aSize; i++) {
                Integer slipGUID = new Integer(cmd.readInt());
                m_BLSSlipGUIDs.put(slipGUID, slipGUID);
                m_numberOfUsers.put(slipGUID, new Integer(cmd.readInt()));
            }

        }


    }


    public static final class SecurityLogEntry {
        private Server m_server;
        private int m_secEventType;
        private int m_userID;
        private int m_workstationID;
        private DateTime m_timestamp;
        private boolean m_bFailure;
        private String m_objectDisplayText;

        Workstation m_workstation;

        private AccessCheck m_accessCheckSecLogID; /* sec_event_type is object_access_checked */
        private ContainerACL m_containerACLSecLogID; /* container_acl_added_or_edited, container_acl_deleted */
        private ObjectACL m_objectACLSecLogID; /* object_acl_added_or_edited, deleted; added/dropped_to/from_owner;
acquired_ownership */
        private UserGroup m_userGroupSecLogID; /* sec_event_type is user_group_added/dropped/edited/status changed/forced_logout */

        public static final class UserGroup {
            UserGroup(int gID) {
                m_userGroupID = gID;
            }

            private int m_userGroupID = -1;

            public int getUserGroupID() {
                return m_userGroupID;
            }

            public String toString() {
                StringBuffer sb = new StringBuffer();
                sb.append("userGroupID: ");
                sb.append(m_userGroupID);
                return sb.toString();
            }
        }

        public static final class ObjectACL {
            ObjectACL(int cID, int oID) {
                m_classID = cID;
                m_objectID = oID;
            }

            private int m_classID = -1;
            private int m_objectID = -1;

            public int getClassID() {
                return m_classID;
            }

            public int getObjectID() {
                return m_objectID;
            }

            public String toString() {
                StringBuffer sb = new StringBuffer();
                sb.append("classID: ");
                sb.append(m_classID);
                sb.append(", objectID: ");
                sb.append(m_objectID);
                return sb.toString();
            }
        }

        public static final class ContainerACL {
            ContainerACL(int cID, int classID, int oID) {
                m_containerID = cID;
                m_classID = classID;
                m_objectID = oID;
            }

            private int m_containerID = -1;
            private int m_classID = -1;
            private int m_objectID = -1;

            public int getContainerID() {
                return m_containerID;
            }

            public int getClassID() {
                return m_classID;
            }

            public int getObjectID() {
                return m_objectID;
            }

            public String toString() {
                StringBuffer sb = new StringBuffer();
                sb.append("containerID: ");
                sb.append(m_containerID);
                sb.append(", classID: ");
                sb.append(m_classID);
                sb.append(", objectID: ");
                sb.append(m_objectID);
                return sb.toString();
            }
        }

        public static final class AccessCheck {
            AccessCheck(int cID, int oID) {
                m_classID = cID;
                m_objectID = oID;
            }

            int m_classID = -1;
            int m_objectID = -1;

            public int getClassID() {
                return m_classID;
            }

            public int getObjectID() {
                return m_objectID;
            }

            public String toString() {
                StringBuffer sb = new StringBuffer();
                sb.append("classID: ");
                sb.append(m_classID);
                sb.append(", objectID: ");
                sb.append(m_objectID);
                return sb.toString();
            }
        }

        public static final class EventType {
            private int m_id;

            private EventType(int id) {
                m_id = id;
            }

            public int getID() {
                return m_id;
            }

            public static final EventType UNKNOWN = new EventType(0);

            public static final EventType LOGIN = new EventType(1);
            public static final EventType LOGOUT = new EventType(2);
            public static final EventType ACCOUNT_SUSPENDED = new EventType(3);
            public static final EventType ACCESS_TIMES_RESTRICTED = new EventType(4);
            public static final EventType NO_SUCH_LOGIN_NAME = new EventType(5);
            public static final EventType LOGIN_FAILURE = new EventType(6);
            public static final EventType PASSWORD_EXPIRED = new EventType(7);
            public static final EventType LOCKED_OUT = new EventType(8);

            public static final EventType POLICY_CHANGED = new EventType(16);

            public static final EventType USER_GROUP_ADDED = new EventType(256);
            public static final EventType USER_GROUP_DROPPED = new EventType(257);
            public static final EventType USER_GROUP_EDITED = new EventType(258);
            public static final EventType USER_GROUP_STATUS_CHANGED = new EventType(259);
            public static final EventType USER_GROUP_FORCED_LOGOUT = new EventType(260);
            public static final EventType USER_CHANGED = new EventType(261);

            public static final EventType OBJECT_ACL_ADDED_OR_EDITED = new EventType(4096);
            public static final EventType OBJECT_ACL_DELETED = new EventType(4097);
            public static final EventType OBJECT_ACL_ADDED_TO_OWNER = new EventType(4098);
            public static final EventType OBJECT_ACL_DROPPED_FROM_OWNER = new EventType(4099);
            public static final EventType OBJECT_ACL_ACQUIRED_OWNERSHIP = new EventType(4100);

            public static final EventType CONTAINER_ACL_ADDED_OR_EDITED = new EventType(65536);
            public static final EventType CONTAINER_ACL_DELETED = new EventType(65537);

            public static final EventType OBJECT_ACCESS_CHECKED = new EventType(1048576);

            public static final EventType[] ALL = {UNKNOWN, LOGIN, LOGOUT, ACCOUNT_SUSPENDED, ACCESS_TIMES_RESTRICTED, NO_SUCH_LOGIN_NAME, LOGIN_FAILURE, PASSWORD_EXPIRED, LOCKED_OUT, POLICY_CHANGED, USER_GROUP_ADDED, USER_GROUP_DROPPED, USER_GROUP_EDITED, USER_GROUP_STATUS_CHANGED, USER_GROUP_FORCED_LOGOUT, USER_CHANGED, OBJECT_ACL_ADDED_OR_EDITED, OBJECT_ACL_DELETED, OBJECT_ACL_ADDED_TO_OWNER, OBJECT_ACL_DROPPED_FROM_OWNER, OBJECT_ACL_ACQUIRED_OWNERSHIP, CONTAINER_ACL_ADDED_OR_EDITED, CONTAINER_ACL_DELETED, OBJECT_ACCESS_CHECKED};

            public static EventType fromID(int id) {
                for (int i = 0; i < ALL.length; i++) {
                    if (ALL[i].getID() == id) return ALL[i];
                }
                return null;
            }

            public boolean equals(Object o) {
                if (this == o) return true;
                else if (o instanceof EventType) return m_id == ((EventType) o).m_id;
                else return false;
            }

            public int hashCode() {
                return m_id;
            }
        }

        public static final class Workstation {
            Workstation(int wID, String wName) {
                m_id = wID;
                m_name = wName;
            }

            private int m_id = -1;
            private String m_name = "";

            public int getID() {
                return m_id;
            }

            public String getName() {
                return m_name;
            }

            public String toString() {
                StringBuffer sb = new StringBuffer();
                sb.append("Workstation ID: ");
                sb.append(m_id);
                sb.append(", name: ");
                sb.append(m_name);
                return sb.toString();
            }
        }


        SecurityLogEntry(Server server, int event, int uID, int wID, DateTime timestamp, boolean bFailure,
                         String displayText, UserGroup u, ContainerACL c, ObjectACL o, AccessCheck a) {
            m_server = server;
            m_userID = uID;
            m_workstationID = wID;
            m_timestamp = timestamp;
            m_bFailure = bFailure;
            m_objectDisplayText = displayText;
            m_userGroupSecLogID = u;
            m_containerACLSecLogID = c;
            m_objectACLSecLogID = o;
            m_accessCheckSecLogID = a;
            m_secEventType = event;
        }

        public EventType getSecurityEventType() {
            return EventType.fromID(m_secEventType);

        }

        public User getUser() {
            return m_server.findCachedUser(m_userID);
        }

        int getWorkstationID() {
            return m_workstationID;
        }

        public Workstation getWorkstation() {
            return m_workstation;
        }

        public DateTime getTimestamp() {
            return m_timestamp;
        }

        public boolean isFailure() {
            return m_bFailure;
        }

        public String getObjectDisplayText() {
            return m_objectDisplayText;
        }

        public UserGroup getUserGroup() {
            return m_userGroupSecLogID;
        }

        public ContainerACL getContainerACL() {
            return m_containerACLSecLogID;
        }

        public ObjectACL getObjectACL() {
            return m_objectACLSecLogID;
        }

        public AccessCheck getAccessCheck() {
            return m_accessCheckSecLogID;
        }

        public String toString() {
            StringBuffer sb = new StringBuffer();
            sb.append("\t");
            sb.append("User: ").append(getUser().toString());
            Workstation w = getWorkstation();
            if (w == null)
                sb.append(" Workstation: null");
            else
                sb.append(" Workstation: ").append(w.toString());

            sb.append(" Timestamp: ").append(m_timestamp.toString());
            sb.append(" Failure: ").append(m_bFailure);
            sb.append(" Display: ").append(m_objectDisplayText);

            if (m_userGroupSecLogID != null)
                sb.append(" UserGroup: ").append(">>>").append(m_userGroupSecLogID.toString()).append("<<< ");
            if (m_containerACLSecLogID != null)
                sb.append(" ContainerACL: ").append(">>>").append(m_containerACLSecLogID.toString()).append("<<< ");
            if (m_objectACLSecLogID != null)
                sb.append(" ObjectACL: ").append(">>>").append(m_objectACLSecLogID.toString()).append("<<< ");
            if (m_accessCheckSecLogID != null)
                sb.append(" AccessCheck: ").append(">>>").append(m_accessCheckSecLogID.toString()).append("<<< ");

            return sb.toString();
        }

        protected void setWorkstation(Workstation w) {
            m_workstation = w;
        }
    }

    public static final class LockStatus {
        private final int m_id;
        private final String m_name;

        private LockStatus(int id, String key) {
            m_id = id;
            m_name = key;
        }

        public String getName() {
            return m_name;
        }

        public int getID() {
            return m_id;
        }

        public static final LockStatus LOCKED = new LockStatus(1, Res.getString
                ("SERVER_LOCK_STATUS_LOCKED"));
        public static final LockStatus LOCKED_EXCLUSIVELY = new LockStatus(3,
                Res.getString("SERVER_LOCK_STATUS_LOCKED_EXCLUSIVELY"));
        public static final LockStatus UNLOCKED = new LockStatus(2, Res
                .getString("SERVER_LOCK_STATUS_UNLOCKED"));

        public static final LockStatus[] ALL = {LOCKED, LOCKED_EXCLUSIVELY, UNLOCKED};

        public static LockStatus fromID(int id) {
            for (int i = 0; i < ALL.length; i++) {
                if (ALL[i].getID() == id) return ALL[i];
            }
            return null;
        }

        public boolean equals(Object o) {
            if (this == o) return true;
            else if (o instanceof LockStatus) return m_id == ((LockStatus) o).m_id;
            else return false;
        }

        public int hashCode() {
            return m_id;
        }
    }

    public static final class ServerLogMode {
        private final int m_id;
        private final String m_name;

        private ServerLogMode(int id, String key) {
            m_id = id;
            m_name = key;
        }

        public String getName() {
            return m_name;
        }

        public int getID() {
            return m_id;
        }

        public static final ServerLogMode LOG_ALL = new ServerLogMode(65535, Res
                .getString("SERVER_LOG_MODE_ALL"));
        public static final ServerLogMode LOG_ASSERTIONS = new ServerLogMode(4104,
                Res.getString("SERVER_LOG_MODE_ASSERTIONS"));
        public static final ServerLogMode LOG_EXCEPTIONS = new ServerLogMode(4100,
                Res.getString("SERVER_LOG_MODE_EXCEPTIONS"));
        public static final ServerLogMode LOG_MESSAGES = new ServerLogMode(4097,
                Res.getString("SERVER_LOG_MODE_MESSAGES"));
        public static final ServerLogMode LOG_WARNINGS = new ServerLogMode(4098,
                Res.getString("SERVER_LOG_MODE_WARNINGS"));

        public static final ServerLogMode[] ALL = {LOG_ALL, LOG_ASSERTIONS, LOG_EXCEPTIONS, LOG_MESSAGES, LOG_WARNINGS};

        public static ServerLogMode fromID(int id) {
            for (int i = 0; i < ALL.length; i++) {
                if (ALL[i].getID() == id) return ALL[i];
            }
            return null;
        }

        public boolean equals(Object o) {
            if (this == o) return true;
            else if (o instanceof ServerLogMode) return m_id == ((ServerLogMode) o).m_id;
            else return false;
        }

        public int hashCode() {
            return m_id;
        }
    }

    public static final class ServerLogType {
        private final int m_id;
        private final String m_name;

        private ServerLogType(int id, String key) {
            m_id = id;
            m_name = key;
        }

        public String getName() {
            return m_name;
        }

        public int getID() {
            return m_id;
        }

        public static final ServerLogType LOG_TYPE_SERVER = new ServerLogType(0,
                Res.getString("SERVER_LOG_TYPE_SERVER"));
        public static final ServerLogType LOG_TYPE_PURGE = new ServerLogType(1,
                Res.getString("SERVER_LOG_TYPE_PURGE"));

        public static final ServerLogType[] ALL = {LOG_TYPE_SERVER, LOG_TYPE_PURGE};

        public static ServerLogType fromID(int id) {
            for (int i = 0; i < ALL.length; i++) {
                if (ALL[i].getID() == id) return ALL[i];
            }
            return null;
        }

        public boolean equals(Object o) {
            if (this == o) return true;
            else if (o instanceof ServerLogType) return m_id == ((ServerLogType) o).m_id;
            else return false;
        }

        public int hashCode() {
            return m_id;
        }
    }

    /**
     * Returns the Server to which this administration pertains.
     *
     * @return The server being administrated.
     */
    public Server getServer() {
        return m_server;
    }

    /**
     * Creates a new instance of the Server administrator.
     *
     * @param server Server object to administrate.
     */
    ServerAdministration(Server server) {
        m_cachedAccounts = false;
        m_server = server;
    }


    protected void addUserAccount(User newAccount) {
        getUserCacheRefCollection().add(newAccount);
    }

    boolean hasUserCacheRefCollection() {
        return m_userAccountCollection != null;
    }

    TenantCacheRefCollection getUserCacheRefCollection() {
        if (m_userAccountCollection == null) {
            if (!m_server.isLocked())
                m_server.getTypes().USER.ensureProperties();
            m_userAccountCollection = new TenantCacheRefCollection(m_server.getServerCacheManager().getUserAccountCache
                    (m_server), this);
        }
        return m_userAccountCollection;
    }

    protected void addGroupAccount(Group newAccount) {
        getGroupCacheRefCollection().add(newAccount);
    }

    boolean hasGroupCacheRefCollection() {
        return m_groupAccountCollection != null;
    }


    TenantCacheRefCollection getGroupCacheRefCollection() {
        if (m_groupAccountCollection == null) {
            if (!m_server.isLocked())
                m_server.getTypes().GROUP.ensureProperties();
            m_groupAccountCollection = new TenantCacheRefCollection(m_server.getServerCacheManager()
                    .getGroupAccountCache(m_server), this);
        }
        return m_groupAccountCollection;
    }

    /**
     * Creates a new PurgeController for this Server.
     *
     * @return a new PurgeController.
     */
    public PurgeController getPurgeController() {
        return new PurgeController(getServer());
    }

    /**
     * Returns the last 64K of server's main log.
     *
     * @return The last 64K of log contents as a string.
     */
    public String getLog() {
        CmdGetServerLog cmd = new CmdGetServerLog();
        cmd.execute(getServer().useConnection(), getServer().getSession().getID(), 0, 0);
        return cmd.getLog();
    }

    private static final class CmdGetServerLog extends CommandMacro {

        private String m_log;

        /**
         * Create a new CmdGetServerLog args object with default options.
         */
        public CmdGetServerLog() {
        }

        public String getLog() {
            return m_log;
        }

        public boolean isRetrySupported() {
            return true;
        }

        public void push(Command cmd) throws IOException {

        }

        public void pop(Command cmd) throws IOException {
            m_log = cmd.readString();
        }

        private final static CommandRoute m_route = new CommandRoute(1073741824, 0,
                2031, "SRVR_CMD_GET_MAIN_LOG_LAST64K");

        CommandRoute getCommandRoute() {
            return m_route;
        }
    }

    /**
     * Saves the contents of the log to the specified file.
     *
     * @param file     Output file for logged messages
     * @param logType  Log message type
     * @param logModes Contents of log messages
     * @throws IOException thrown if IO error occurs
     */
    public void writeLogFile(java.io.File file, ServerLogType logType, ServerLogMode[] logModes) throws
            IOException {
        if (file == null)
            Assert.nullArgument("File");
        if (logModes == null)
            Assert.nullArgument("logMode");
        if (logType == null)
            Assert.nullArgument("logType");

        if (file.getParent() == null) {
            String errorMessage = Res.formatKey("CANNOT_WRITE_TO_FILE_FMT", new Object[]{file.getPath()});
            throw new IOException(errorMessage);
        }

        java.io.File parentFile = new java.io.File(file.getParent());
        if (!parentFile.exists())
            parentFile.mkdirs();
        if (file.exists() && !Platform.getFileWritable(file))
            Platform.setFileWritable(file, true);

        int bigmask = 0;
        for (int i = 0; i < logModes.length; i++) {
            bigmask |= logModes[i].getID();
        }
        FileOutputStream fos = new FileOutputStream(file);
        writeLogFile(fos, logType, logModes, -1);
        fos.close();
    }

    /**
     * Writes the log, or only its last lastNLog lines (-1 for all), to out.
     *
     * @return The size of the whole log on the server.
     */
    public long writeLogFile(java.io.OutputStream out, ServerLogType logType, ServerLogMode[] logModes, int lastNLog) throws
            IOException {
        int bigmask = 0;
        for (int i = 0; i < logModes.length; i++) {
            bigmask |= logModes[i].getID();
        }
        CmdGetLog cmd = new CmdGetLog(getServer(), logType.getID(), 0, bigmask, out, lastNLog);
        cmd.execute();
        return cmd.m_size;
    }

    private final static class CmdGetLog extends CmdMacroServerCommand {

        private int m_nLogType;
        private int m_nLogMode;
        private int m_localeInfo;
        private java.io.OutputStream m_out;
        private int m_lastN;
        private long m_size;

        public static final int LOG_MODE_ALL = 0;
        public static final int LOG_MODE_ERRORS = 1;
        public static final int LOG_ALL = 65535;
        public static final int LOG_MESSAGES = 4097;
        public static final int LOG_WARNINGS = 4098;
        public static final int LOG_EXCEPTIONS = 4100;
        public static final int LOG_ASSERTIONS = 4104;

        /**
         * Create a new CmdGetLog args object.
         *
         * @param lt       The log type.
         * @param localeID The locale ID.
         * @param mode     The level of logging.
         * @param out      The stream to save the log to.
         */
        public CmdGetLog(Server server, int lt, int localeID, int mode, java.io.OutputStream out, int lastN) {
            super(server, 1);

            m_nLogType = lt;
            m_nLogMode = getNewLogMode(mode);
            m_localeInfo = localeID;
            m_out = out;
            m_lastN = lastN;
        }

        public boolean isRetrySupported() {
            return isRetrySupportedForEditCommand();
        }

        // maps the public log mode masks onto the server's four trace level bits
        private int getNewLogMode(int mode) {
            int new_mode;
            if (mode == LOG_MODE_ALL)
                new_mode = 0x000F;
            else if (mode == LOG_MODE_ERRORS)
                new_mode = 0x000C;
            else if (mode < LOG_MESSAGES)
                new_mode = mode;
            else {
                new_mode = 0;
                if (mode == LOG_ALL)
                    new_mode |= 0x000F;
                else {
                    mode = mode & 0x000F;
                    if ((mode & LOG_MESSAGES) != 0)
                        new_mode |= 0x0001;
                    if ((mode & LOG_WARNINGS) != 0)
                        new_mode |= 0x0002;
                    if ((mode & LOG_EXCEPTIONS) != 0)
                        new_mode |= 0x0004;
                    if ((mode & LOG_ASSERTIONS) != 0)
                        new_mode |= 0x0008;
                }
            }
            return new_mode;
        }

        public void push(Command cmd) throws IOException {
            cmd.writeInt(m_nLogType);
            cmd.writeInt(m_localeInfo);
            cmd.writeInt(m_nLogMode);
            cmd.writeInt(m_lastN);
        }

        public void pop(Command cmd) throws IOException {
            cmd.readLocale();
            m_size = cmd.readLong();
            StreamUtils.bufferedTransfer(cmd.getChunkStream(), m_out, 65536);
            m_out.flush();
        }

        private final CommandRoute m_route = new CommandRoute(m_commandRouteFlag, 0,
                2046, "SRVR_CMD_GET_LOG");

        CommandRoute getCommandRoute() {
            return m_route;
        }
    }

    /**
     * Returns all security log entries matching the specified filter.
     *
     * @param eventType Security event type to return.
     * @return The requested security log entries.
     */
    public SecurityLogEntry[] getSecurityLog(SecurityLogEntry.EventType eventType) {
        return getSecurityLog(getServer(), eventType.getID());
    }

    /**
     * Retrieve license information.
     *
     * @return A representation of the current license usage.
     */
    public License getLicenseInformation() {
        CmdGetLicenseInfo cmd = new CmdGetLicenseInfo(getServer());
        cmd.execute();
        return cmd.getInfo();
    }

    private final static class CmdGetLicenseInfo extends CmdMacroServerCommand {
        private Server m_server;
        private License m_info;

        /**
         * Create a new CmdGetLicenseInfo args object.
         *
         * @param s The relevant Server object.
         */
        public CmdGetLicenseInfo(Server s) {
            super(s, 1);
            m_server = s;
        }

        public License getInfo() {
            return m_info;
        }

        public boolean isRetrySupported() {
            return true;
        }

        public void push(Command cmd) throws IOException {
        }

        public void pop(Command cmd) throws IOException {
            m_info = readServerLicenseInfo(cmd, m_server);
        }

        CommandRoute getCommandRoute() {
            return new CommandRoute(m_commandRouteFlag, 0, 1024, "SRVR_CMD_GET_LICENSE_INFO");
        }

        protected static License readServerLicenseInfo(Command cmd, Server parent) throws IOException {
            License info = new License(parent);
            info.readGuts(cmd);
            return info;
        }

    }

    public HiveManager getHiveManager() {

        if (m_hiveManager == null)
            m_hiveManager = new HiveManager(getServer());

        return m_hiveManager;

    }

    /**
     * Verifies an Active Directory Service connection.
     *
     * @param url    The LDAP connection URL for logging into Active Directory.
     * @param nPort  The LDAP port.
     * @param bSSL   A boolean indicating if SSL is to be used for the LDAP connection.
     * @return True if successfully connected to the Active Directory Service; otherwise, false.
     */
    public boolean testDirectoryServiceSettings(String url, int nPort, ServerConfiguration.DirectoryServiceSecurityType type) {
        return testDirectoryServiceSettings(url, nPort, type != ServerConfiguration.DirectoryServiceSecurityType.UNSECURE);
    }

    /**
     * Tests the connection to the mail server from the CylaVan server.
     *
     * @return True if the server reached the mail server; otherwise, false.
     */
    public boolean testSMTPSettings(String address, int nPort, ServerConfiguration.DirectoryServiceSecurityType type,
            String hostName, String certificateName, String loginName, String password) {
        final Object[] args = {address, nPort, type.getID(), hostName, certificateName, loginName, password};
        final boolean[] success = new boolean[1];
        new CmdMacroServerCommand(getServer(), 0) {
            public boolean isRetrySupported() {
                return true;
            }

            public void push(Command cmd) throws IOException {
                for (int i = 0; i < args.length; i++) {
                    if (args[i] instanceof Integer)
                        cmd.writeInt(((Integer) args[i]).intValue());
                    else
                        cmd.writeString((String) args[i]);
                }
            }

            public void pop(Command cmd) throws IOException {
                success[0] = cmd.readBoolean();
            }

            CommandRoute getCommandRoute() {
                return new CommandRoute(1073741824, 0, 119, "SRVR_COMMAND_TEST_SMTP");
            }
        }.execute();
        return success[0];
    }

    public boolean testDirectoryServiceSettings(String url, int nPort, boolean bSSL) {
        CmdTestLDAP cmd = new CmdTestLDAP(getServer(), url, nPort, bSSL);
        cmd.execute();
        return cmd.getSuccess();
    }

    private final static class CmdTestLDAP extends CmdMacroServerCommand {
        private boolean m_bSuccess = false;
        private String m_url;
        private int m_port;
        private boolean m_bSecure;

        /**
         * Create a new CmdTestLDAP args object with default options.
         *
         * @param url    The LDAP connection URL for logging into Active Directory.
         * @param nPort  The LDAP port.
         * @param bSSL   A boolean indicating if SSL is to be used for the LDAP connection.
         */
        public CmdTestLDAP(Server server, String url, int nPort, boolean bSSL) {
            super(server, 0);
            m_url = url;
            m_port = nPort;
            m_bSecure = bSSL;
        }

        public boolean isRetrySupported() {
            return true;
        }

        /**
         * Retrieves resulting connection Status. Only valid after command execution.
         *
         * @return True is successful else false.
         */
        public boolean getSuccess() {
            return m_bSuccess;
        }

        public void push(Command cmd) throws IOException {
            cmd.writeString(m_url);
            cmd.writeInt(m_port);
            cmd.writeBoolean(m_bSecure);
        }

        public void pop(Command cmd) throws IOException {
            m_bSuccess = cmd.readBoolean();
            if (!m_bSuccess) {
                String message = cmd.readString();
            }
        }

        private final static CommandRoute m_route = new CommandRoute(1073741824, 0,
                118, "SRVR_COMMAND_TEST_LDAP");

        CommandRoute getCommandRoute() {
            return m_route;
        }
    }

    /**
     * Create and initialize server configuration.
     *
     * @return unspecified configuration object
     */
    ServerConfiguration getPublicConfiguration() {
        Server server = getServer();
        ServerConfiguration configuration = new ServerConfiguration(server);
        configuration.m_serverAdmin = this;
        if (server.getSupportedFeatures().supportsReleaseTwelveZeroFeatures())
            configuration.m_publicParameters = true;
        return configuration;
    }

    /**
     * Returns the private configuration of the Server.
     *
     * @return The configuration of this Server.
     */
    public ServerConfiguration getConfiguration() {
        ServerConfiguration configuration = new ServerConfiguration(getServer());
        configuration.m_serverAdmin = this;
        return configuration;
    }

    private Boolean m_mixedEOL = null;

    /**
     * Tells us if the server is treating mixed eol content as binary, in which case we will do the same.
     *
     * @return true- the server is treating mixed EOL files as binary, false, the server is NOT treating these as
     *         binary.
     */
    public Boolean treatMixedEOLFileContentAsBinary() {
        if (m_mixedEOL == null) {
            m_mixedEOL = new Boolean(getConfiguration().treatMixedEOLFileContentAsBinary());
        }
        return m_mixedEOL;
    }


    /**
     * Sets the configuration parameters on the Server.
     *
     * @param serverConfig The new configuration information for the Server.
     */
    public void setConfiguration(ServerConfiguration serverConfig) {
        CmdSetServerConfig cmd = new CmdSetServerConfig(serverConfig);
        cmd.execute(getServer().useConnection(), getServer().getSession().getID(), 0, 0);
        if (serverConfig.m_bNamedOptionsModified) {
            setNamedConfigOptions(serverConfig.m_namedOptions);
            serverConfig.m_bNamedOptionsModified = false;
        }

        // if we got here, the configuration was set successfully.
        getServer().m_nInactivityTimeout = serverConfig.getInactivityTimeout() / 60;
    }

    private final static class CmdSetServerConfig extends CommandMacro {
        private ServerConfiguration m_config;

        /**
         * Create a new CmdSetServerConfig args object .
         *
         * @param config the new configuration for the server.
         */
        public CmdSetServerConfig(ServerConfiguration config) {
            m_config = config;
        }

        public boolean isRetrySupported() {
            return true;
        }

        public void push(Command cmd) throws IOException {
            m_config.writeGuts(cmd);
        }

        public void pop(Command cmd) throws IOException {
        }

        private final static CommandRoute m_route = new CommandRoute(1073741824, 0,
                2033, "SRVR_CMD_SET_SERVER_CONFIG");

        CommandRoute getCommandRoute() {
            return m_route;
        }
    }

    /**
     * Returns a copy of the policy of the Server.
     *
     * @return The policy of the Server.
     */
    public SystemPolicy getPolicy() {
        CmdGetSystemPolicy cmd = new CmdGetSystemPolicy();
        cmd.execute(getServer().useConnection(), getServer().getSession().getID(), 0, 0);
        return cmd.getPolicy();
    }

    private final static class CmdGetSystemPolicy extends CommandMacro {

        private SystemPolicy m_policy;

        /**
         * Create a new CmdGetSystemPolicy args object .
         */
        public CmdGetSystemPolicy() {
        }

        public SystemPolicy getPolicy() {
            return m_policy;
        }

        public boolean isRetrySupported() {
            return true;
        }

        public void push(Command cmd) throws IOException {

        }

        public void pop(Command cmd) throws IOException {
            m_policy = readSystemPolicy(cmd);
        }

        private final static CommandRoute m_route = new CommandRoute(1073741824, 0,
                2037, "SRVR_CMD_GET_SYSTEM_POLICY");

        CommandRoute getCommandRoute() {
            return m_route;
        }

        protected static SystemPolicy readSystemPolicy(Command cmd) throws IOException {
            SystemPolicy policy = new SystemPolicy(false);
            policy.readGuts(cmd);
            return policy;
        }
    }

    /**
     * Sets the system policy on the Server.
     *
     * @param policy The new policy for the Server.
     */
    public void setPolicy(SystemPolicy policy) {
        CmdSetSystemPolicy cmd = new CmdSetSystemPolicy(policy);
        cmd.execute(getServer().useConnection(), getServer().getSession().getID(), 0, 0);
    }

    private final static class CmdSetSystemPolicy extends CommandMacro {

        private SystemPolicy m_policy;

        /**
         * Create a new CmdSetSystemPolicy args object with default options.
         *
         * @param policy The new policy for the server.
         */
        public CmdSetSystemPolicy(SystemPolicy policy) {
            m_policy = policy;
        }

        public boolean isRetrySupported() {
            return true;
        }

        public void push(Command cmd) throws IOException {
            m_policy.writeGuts(cmd);
        }

        public void pop(Command cmd) throws IOException {
        }

        private final static CommandRoute m_route = new CommandRoute(1073741824, 0,
                2038, "SRVR_CMD_SET_SYSTEM_POLICY");

        CommandRoute getCommandRoute() {
            return m_route;
        }
    }


    /**
     * Gets a executed command info stream from the server
     *
     * @param out will generates byte stream with info about commands executed
     */
    public void getServerCommandStats(OutputStream out) throws IOException {
        CmdGetServerCommandStats cmd = new CmdGetServerCommandStats(out);
        cmd.execute(getServer().useConnection(), getServer().getSession().getID(), 0, 0);
    }

    private final static class CmdGetServerCommandStats extends CommandMacro {

        private OutputStream m_out;
        private boolean m_bCanRetry;

        /**
         * Create a new CmdGetServerCommandStats args object with default options.
         *
         * @param out will generates byte stream with info about commands executed
         */
        public CmdGetServerCommandStats(OutputStream out) {
            m_out = out;
            m_bCanRetry = true;
        }

        public boolean isRetrySupported() {
            return m_bCanRetry;
        }

        public void push(Command cmd) throws IOException {
        }

        public void pop(Command cmd) throws IOException {
            m_bCanRetry = false;
            cmd.readStream(m_out);
        }

        private final static CommandRoute m_route = new CommandRoute(1073741824, 0,
                2040, "SRVR_CMD_GET_SERVER_COMMAND_STATS");

        CommandRoute getCommandRoute() {
            return m_route;
        }
    }

    /**
     * Gets a executed command info stream from the server stores them in the specified file.
     *
     * @param file specifies a file to which we can write the stats
     * @throws IOException when anyone failure in underlying network/IO layers
     */

    public void writeServerCommandStats(java.io.File file) throws IOException {
        OutputStream out = null;
        try {
            out = new BufferedOutputStream(new FileOutputStream(file), 65536);
            getServerCommandStats(out);
            out.flush();
        } finally {
            if (out != null)
                out.close();
        }

    }


    /** Command to set the server lock - expects a int (1 - lock, 2 unlock,  3 locked exclusively) **/


    /**
     * Retrieves the lock status of the server.
     *
     * @return The current Server lock status.
     */
    public LockStatus getServerLockStatus() {
        CmdGetServerLock cmd = new CmdGetServerLock();
        cmd.execute(getServer().useConnection(), getServer().getSession().getID(), 0, 0);

        int lockMode = cmd.getLockStatus();
        if (lockMode == 1)
            return LockStatus.LOCKED;
        else if (lockMode == 3)
            return LockStatus.LOCKED_EXCLUSIVELY;
        else if (lockMode == 2)
            return LockStatus.UNLOCKED;
        else throw new IllegalStateException();
    }

    private final static class CmdGetServerLock extends CommandMacro {
        private int m_lockMode = UNKNOWN;

        /**
         * Create a new CmdGetServerLock args object with default options.
         */
        public CmdGetServerLock() {
        }

        public int getLockStatus() {
            return m_lockMode;
        }

        public boolean isRetrySupported() {
            return true;
        }

        public void push(Command cmd) throws IOException {

        }

        public void pop(Command cmd) throws IOException {
            int lockMode = cmd.readInt();
            if (lockMode == 1 ||
                    lockMode == 2 ||
                    lockMode == 3)
                m_lockMode = lockMode;
            else
                Assert.internalError("CmdGetServerLock.pop(), lockMode=" + lockMode);
        }

        private final static CommandRoute m_route = new CommandRoute(1073741824, 0,
                2045, "SRVR_CMD_GET_SERVER_COMMAND_MODE");

        CommandRoute getCommandRoute() {
            return m_route;
        }
    }

    /**
     * Locks the server in a non-exclusive state.  In this mode only administrators will be able to log into the server.
     */
    public void lockServer() {
        CmdSetServerLock cmd = new CmdSetServerLock(1);
        cmd.execute(getServer().useConnection(), getServer().getSession().getID(), 0, 0);
    }

    /**
     * Locks the server exclusively.  In this mode only administrators will be able to log into the server AND will be
     * the only ones that are allowed to do so.
     */
    public void lockServerExclusively() {
        CmdSetServerLock cmd = new CmdSetServerLock(3);
        cmd.execute(getServer().useConnection(), getServer().getSession().getID(), 0, 0);
    }

    /**
     * Unlocks the server from lock or lock exclusive mode.
     */
    public void unlockServer() {
        CmdSetServerLock cmd = new CmdSetServerLock(2);
        cmd.execute(getServer().useConnection(), getServer().getSession().getID(), 0, 0);
    }

    private final static class CmdSetServerLock extends CommandMacro {
        private int m_lockMode = UNKNOWN;

        /**
         * Create a new CmdSetServerLock args object with default options.
         *
         * @param lockMode Lock mode to set on the server: 1 locked, 2 unlocked, 3 locked exclusively.
         */
        public CmdSetServerLock(int lockMode) {
            super();
            if (lockMode == 1 ||
                    lockMode == 2 ||
                    lockMode == 3) {
                m_lockMode = lockMode;
            } else {
                Assert.internalError("CmdSetServerLock.CmdSetServerLock(), lockMode=" + lockMode + ".");
            }
        }

        public boolean isRetrySupported() {
            return isRetrySupportedForEditCommand();
        }

        public void push(Command cmd) throws IOException {
            cmd.writeInt(m_lockMode);
        }

        public void pop(Command cmd) throws IOException {
        }

        private final static CommandRoute m_route = new CommandRoute(1073741824, 0,
                2041, "SRVR_CMD_SET_SERVER_COMMAND_MODE");

        CommandRoute getCommandRoute() {
            return m_route;
        }
    }

    /**
     * Requests a shutdown of the server.
     */
    public void shutdownServer() {
        CmdShutdownServer cmd = new CmdShutdownServer();
        cmd.execute(getServer().useConnection(), getServer().getSession().getID(), 0, 0);
    }

    private final static class CmdShutdownServer extends CommandMacro {

        /**
         * Create a new CmdShutdownServer args object with default options.
         */
        public CmdShutdownServer() {
        }

        public boolean isRetrySupported() {
            return isRetrySupportedForEditCommand();
        }

        public void push(Command cmd) throws IOException {
        }

        public void pop(Command cmd) throws IOException {
        }

        private final static CommandRoute m_route = new CommandRoute(1073741824, 0,
                2042, "SRVR_CMD_SHUTDOWN");

        CommandRoute getCommandRoute() {
            return m_route;
        }
    }

    /**
     * Requests a restart of the server.
     */
    public void restartServer() {
        CmdRestartServer cmd = new CmdRestartServer();
        cmd.execute(getServer().useConnection(), getServer().getSession().getID(), 0, 0);
    }

    private final static class CmdRestartServer extends CommandMacro {

        /**
         * Create a new CmdRestartServer args object with default options.
         */
        public CmdRestartServer() {
        }

        public boolean isRetrySupported() {
            return isRetrySupportedForEditCommand();
        }

        public void push(Command cmd) throws IOException {
        }

        public void pop(Command cmd) throws IOException {
        }

        private final static CommandRoute m_route = new CommandRoute(1073741824, 0,
                2043, "SRVR_CMD_RESTART");

        CommandRoute getCommandRoute() {
            return m_route;
        }
    }

    /**
     * Returns true if the this ServerAdministration has all of the specified permissions, false for null.
     *
     * @param permissions The permissions to be applied
     * @return True or false as to whether the specified permissions exist
     */
    public boolean hasPermissions(PermissionCollection permissions) {
        if (permissions != null)
            return SecurityAccess.accessTest(getServer(), permissions.getPermissions());
        else
            return false;
    }

    /**
     * Retrieves the rights for the Server.
     *
     * @return The ACEs pertaining to the Server.
     */
    public ACE[] getRights() {
        return SecurityAccess.getServerACL(getServer(), true);
    }


    ACE[] getCachedRights() {
        return SecurityAccess.getServerACL(getServer(), false);
    }

    /**
     * Sets the rights for the Server.
     *
     * @param rights The ACEs to be set for the Server.
     */
    public void setRights(ACE[] rights) {
        SecurityAccess.setServerACL(getServer(), rights);
    }

    /**
     * Discards the users and groups cache references pertaining to this instance.
     */
    public void discard() {
        getUserCacheRefCollection().discard();
        getGroupCacheRefCollection().discard();
        m_cachedAccounts = false;
    }


    private final static class CmdGetWebLoginCounts extends CmdMacroGlobalServiceCommand {
        private ServerAdministration m_sa;
        private int[] m_userIDs;
        private int[] m_loginCounts;

        /**
         * Create a new CmdGetWebLoginCounts args object with default options.
         *
         * @param sa the associated server admin object.
         */
        public CmdGetWebLoginCounts(ServerAdministration sa) {
            super(sa.getServer(), 65535);
            m_sa = sa;
        }

        public boolean isRetrySupported() {
            return true;
        }

        public void push(Command cmd) throws IOException {

        }

        public void pop(Command cmd) throws IOException {
            int cnt = cmd.readInt();
            m_userIDs = new int[cnt];
            m_loginCounts = new int[cnt];
            for (int i = 0; i < cnt; i++) {
                int userID = cmd.readInt();
                int logonCount = cmd.readInt();
                m_userIDs[i] = userID;
                m_loginCounts[i] = logonCount;
            }
        }

        public void apply() {
            int cnt = m_userIDs.length;
            for (int i = 0; i < cnt; i++) {
                User user = m_sa._findUser(m_userIDs[i]);
                if (user != null) {
                    user.setWebLogonCount(m_loginCounts[i]);
                }
            }
        }

        private final CommandRoute m_route = new CommandRoute(1073741824, 0,
                2064, "SRVR_CMD_WEB_LOGIN_COUNT");

        CommandRoute getCommandRoute() {
            return m_route;
        }
    }

    /**
     * Quick populate a user and group account collections
     */
    Group[] populateAccounts(boolean deferException) {
        Vector userAccounts = null;
        Vector groupAccounts = null;
        if (!m_cachedAccounts) {
            Integer tenantID = new Integer(m_server.getLoggedInUserTenantID());
            try {
                TenantCacheRefCollection userAC = getUserCacheRefCollection();
                if (getServer().getSupportedFeatures().supportsReleaseFourteenZeroFeatures() && getServer()
                        .getLoggedInUserTenantID() != 0) {
                    userAC.populate(tenantID);
                } else {
                    userAC.populate();
                }
                CmdGetWebLoginCounts cmd = new CmdGetWebLoginCounts(this);
                cmd.execute();
                cmd.apply();
            } catch (ServerException e) {
                if (!deferException) {
                    throw e;
                } else {
                    // we will remember the exception to be thrown later
                    m_userAccountException = e;
                }
            }

            try {
                TenantCacheRefCollection groupAC = getGroupCacheRefCollection();
                if (getServer().getSupportedFeatures().supportsReleaseFourteenZeroFeatures() && getServer()
                        .getLoggedInUserTenantID() != 0) {
                    groupAC.populate(tenantID);
                } else {
                    groupAC.populate();
                }
            } catch (ServerException e) {
            }
            Group[] groups = rebuildAccounts();
            m_cachedAccounts = true;
            return groups;
        }

        if (!deferException && m_userAccountException != null) {
            // throw the exception remembered earlier
            throw m_userAccountException;
        }
        return _getGroups();

    }

    private Group[] rebuildAccounts() {
        Server server = getServer();
        Vector groupAccounts = null;

        TenantCacheRefCollection groupAC = getGroupCacheRefCollection();
        if (server.getSupportedFeatures().supportsReleaseFourteenZeroFeatures() && server.getLoggedInUserTenantID() != 0) {
            groupAccounts = groupAC.getByTenant(new Integer(server.getLoggedInUserTenantID()));
        } else {
            groupAccounts = groupAC.getRefs();
        }

        if (groupAccounts == null) {
            return new Group[0];
        }

        Group[] groups = (Group[]) groupAccounts.toArray(new Group[0]);

        Variant.TSHashMap groupsMap = new Variant.TSHashMap();
        int arrayCnt = groups.length;
        for (int i = 0; i < arrayCnt; i++) {
            Group group = groups[i];
            groupsMap.put(new Integer(group.getID()), group);
        }

        for (int i = 0; i < arrayCnt; i++) {
            Group group = groups[i];
            int parentID = group.getParentID();
            Group parentGroup = (Group) groupsMap.get(new Integer(parentID));
            if (parentGroup == null && parentID != -1) {
                groupsMap.remove(new Integer(group.getID()));
            } else {
                group.setParent(parentGroup);
            }
        }
        Group.fetchAllMemberUserIDs(server, groups);
        return groups;
    }

    /**
     * Refreshes the user and group accounts if a refresh is required.
     */
    public void refresh() {
        if (isRefreshRequired()) {
            m_cachedAccounts = false;

            TenantCacheRefCollection userAC = getUserCacheRefCollection();
            if (userAC != null)
                userAC.refresh();

            TenantCacheRefCollection groupAC = getGroupCacheRefCollection();
            if (groupAC != null)
                groupAC.refresh();

            rebuildAccounts();
        }
    }


    /**
     * Retrieves a User account with the specified login name.
     *
     * @param logonName The user name to find.
     * @return The extant User account if found; otherwise, null.
     */
    public User findUser(String logonName) {
        if (logonName != null && logonName.length() != 0) {
            // we must walk the list of user accounts to find the logonName.
            // while this may be slower than 'findUser(int)', we can't use that function
            // because we don't know the userID of the user whose logonName we're looking up.
            User[] accounts = getUsers();
            for (int i = 0; i < accounts.length; ++i) {
                if (accounts[i].getLogOnName().equals(logonName)) {
                    return accounts[i];
                }
            }
        }
        return null;
    }

    /**
     * Returns true if a refresh is possibly required, false means there definitely isn't one.
     *
     * @return Boolean indicating if a refresh is possibly required.
     */
    public boolean isRefreshRequired() {
        return getUserCacheRefCollection().isRefreshRequired() ||
                getGroupCacheRefCollection().isRefreshRequired();
    }

    void forceRefreshAC() {
        m_userAccountCollection = null;
        m_groupAccountCollection = null;
    }

    User[] _getUsers() {
        Vector accounts = new Vector();
        Vector userAccounts = null;
        Server server = getServer();

        TenantCacheRefCollection userAC = getUserCacheRefCollection();
        if (server.getSupportedFeatures().supportsReleaseFourteenZeroFeatures() && server.getLoggedInUserTenantID() != 0) {
            userAccounts = userAC.getByTenant(new Integer(server.getLoggedInUserTenantID()));
        } else {
            userAccounts = userAC.getRefs();
        }

        return (User[]) userAccounts.toArray(new User[0]);
    }

    private Group[] _getGroups() {
        Vector groupAccounts = null;
        Server server = getServer();

        TenantCacheRefCollection groupAC = getGroupCacheRefCollection();
        Vector accounts = new Vector();
        if (server.getSupportedFeatures().supportsReleaseFourteenZeroFeatures() && server.getLoggedInUserTenantID() != 0) {
            groupAccounts = groupAC.getByTenant(new Integer(server.getLoggedInUserTenantID()));
        } else {
            groupAccounts = groupAC.getRefs();
        }
        if (groupAccounts == null) {
            return new Group[0];
        }

        return (Group[]) groupAccounts.toArray(new Group[0]);
    }

    public User[] getUsers() {
        User[] result;
        populateAccounts(false);
        result = _getUsers();
        if (result.length == 0) {
            forceRefreshAC();
            refresh();
            result = _getUsers();
        }
        return result;
    }

    public Group[] getGroups() {
        Group[] result;
        result = populateAccounts(true);
        if (result.length == 0) {
            forceRefreshAC();
            refresh();
            result = _getGroups();
        }
        return result;

    }

    public User findUser(int userID) {
        User[] userArr = getUsers();
        return _findUser(userID);

    }

    private User _findUser(int userID) {
        User a = null;
        Vector v = null;
        Server server = getServer();
        TenantCacheRefCollection userAC = getUserCacheRefCollection();

        if (server.getSupportedFeatures().supportsReleaseFourteenZeroFeatures() && server.getLoggedInUserTenantID() != 0) {
            int aTenantID = server.getLoggedInUserTenantID();
            userAC.populate(new Integer(aTenantID));
            a = (User) userAC.getByID(userID, aTenantID);

        } else {
            userAC.populate();
            a = (User) userAC.getByID(userID);
        }
        return a;

    }


    public Group findGroup(int gID) {
        Group[] groups = getGroups();

        for (int i = 0; i < groups.length; ++i) {
            if (groups[i].getID() == gID) {
                return groups[i];
            }
        }

        return null;
    }


    /**
     * Retrieves the Group extant with the specified group name.
     *
     * @param name The group name for which to search.
     * @return The found Group with the specified name.
     */
    public Group findGroup(String name) {
        if (name != null && name.length() != 0) {
            Group[] groups = getGroups();

            for (int i = 0; i < groups.length; ++i) {
                if (groups[i].getName().equals(name)) {
                    return groups[i];
                }
            }
        }

        return null;
    }

    /**
     * Call this method to drop the cached mapping from user IDs to group IDs, then populate the cache in a
     * single trip to the server.
     */
    public void populateGroupMembershipForAllUsers() {
        Server server = getServer();
        server.getSupportedFeatures().verifyIsRelease120Server();
        User.CmdGetGroupMembershipForUser cmd = new User.CmdGetGroupMembershipForUser(server);
        cmd.execute();
        Hashtable userGroupsMap = cmd.getUserGroupsMap();
        Object[] keys = userGroupsMap.keySet().toArray();
        for (int i = 0; i < keys.length; i++) {
            Integer userID = (Integer) keys[i];
            int[] groupIDs = (int[]) userGroupsMap.get(userID);

            // populate the map in the server's cache
            User user = server.findCachedUser(userID.intValue());
            user.setGroupIDs(groupIDs);

            // populate the map in our local copy
            user = server.findUser(userID.intValue());
            if (user != null)
                user.setGroupIDs(groupIDs);

            // populate the map in the cache of the caller (equivalent to ServerAdministration.getUsers()[0]).
            user = findUser(userID.intValue());
            if (user != null)
                user.setGroupIDs(groupIDs);
        }
    }


    /**
     * The definition of known configuration options.
     * NOTE: These parameters can be set or retrieved in object.
     *
     * @param parms The named configuration options.
     * @return The values of the configuration options, in the order of the given names.
     */
    public String[] getNamedConfigOptions(String[] parms) {
        String[] results = null;
        if (parms == null)
            return new String[0];
        else
            results = new String[parms.length];
        boolean useCache = true;
        Hashtable cfgOptions = getServer().getLoginCfgOptions();
        for (int i = 0; i < parms.length; i++) {
            if (!cfgOptions.containsKey(parms[i])) {
                useCache = false;
                break;
            }
        }
        if (useCache) {
            for (int i = 0; i < parms.length; i++) {
                if (parms[i].equals(ServerConfiguration.ALM_SERVICE_URL))
                    results[i] = ((Variant) cfgOptions.get(parms[i])).getString();
                else if (parms[i].equals(ServerConfiguration.REST_SERVICE_PORT))
                    results[i] = Integer.toString(((Variant) cfgOptions.get(parms[i])).getInt());
                else
                    results[i] = (((Variant) cfgOptions.get(parms[i])).getInt() == 1) ? "1" : "0";
            }
            return results;
        }
        Cmd_ServerCfgNamedOptionsGet cmd = new Cmd_ServerCfgNamedOptionsGet(getServer(), parms);
        cmd.execute();

        Hashtable h = cmd.getOptions();
        for (int i = 0; i < h.size(); i++) {
            results[i] = (String) h.get(parms[i]);
        }
        return results;
    }

    private final static class Cmd_ServerCfgNamedOptionsGet extends CmdMacroServerCommand {
        private String[] m_keys;
        private Hashtable m_options;

        public Cmd_ServerCfgNamedOptionsGet(Server server, String[] keys) {
            super(server, 0);
            if (keys == null)
                m_keys = new String[0];
            else
                m_keys = keys;
        }

        public boolean isRetrySupported() {
            return true;
        }

        public Hashtable getOptions() {
            return m_options;
        }

        public void push(Command cmd) throws IOException {
            cmd.writeStringArray(m_keys);
        }

        public void pop(Command cmd) throws IOException {
            final int cnt = cmd.readInt();
            m_options = new Hashtable();
            String key = null;
            String value = null;

            for (int i = 0; i < cnt; ++i) {
                key = cmd.readString();
                value = cmd.readString();
                m_options.put(key, value);
            }
        }

        private final CommandRoute m_route = new CommandRoute(m_commandRouteFlag, 0,
                51, "SRVR_CMD_CONFIGURATION_GET");

        CommandRoute getCommandRoute() {
            return m_route;
        }
    }

    /**
     * Sets the value of the named configuration option.
     * NOTE: Only changed parameters need to be sent.
     *
     * @param parms  array of parameters to be modified
     * @param values array of values corresponding to the modified
     *               parameters
     */
    public void setNamedConfigOptions(String[] parms, String[] values) {
        if (parms.length != values.length)
            throw new IllegalArgumentException(Res.getString("ARGUMENT_ARRAYS_MUST_BE_SAME_LENGTH"));

        Hashtable nameValueHash = new Hashtable();
        for (int i = 0; i < parms.length; i++)
            nameValueHash.put(parms[i], values[i]);

        setNamedConfigOptions(nameValueHash);
    }

    private void setNamedConfigOptions(Hashtable nameValuePairs) {
        Cmd_ServerCfgNamedOptionsSet cmd = new Cmd_ServerCfgNamedOptionsSet(getServer(), nameValuePairs);
        cmd.execute();
    }

    private final static class Cmd_ServerCfgNamedOptionsSet extends CmdMacroServerCommand {
        private Hashtable m_options;

        /**
         * Create a new Cmd_ServerCfgNamedOptionsSet args object with default options.
         *
         * @param server The associated server object.
         * @param options The set of options that we are going to set.
         */
        public Cmd_ServerCfgNamedOptionsSet(Server server, Hashtable options) {
            super(server, 0);
            m_options = options;
        }

        public boolean isRetrySupported() {
            return true;
        }

        public void push(Command cmd) throws IOException {
            cmd.writeInt(m_options.size());
            final Object[] keyList = m_options.keySet().toArray();
            for (int i = 0; i < keyList.length; ++i) {
                String key = (String) keyList[i];
                cmd.writeString(key);
                cmd.writeString((String) m_options.get(key));
            }
        }

        public void pop(Command cmd) throws IOException {
        }

        private final CommandRoute m_route = new CommandRoute(m_commandRouteFlag, 0,
                52, "SRVR_CMD_CONFIGURATION_SET");

        CommandRoute getCommandRoute() {
            return m_route;
        }
    }

    /**
     * Produces a diagnostic server dump.
     *
     * @param flags Flags describing what to include in the dump.
     * @return The message String.
     */
    public String generateDiagnosticDump(int flags) {
        CmdServerDump cmd = new CmdServerDump(getServer(), flags);
        cmd.execute();
        int comp = cmd.getResult();
        if (comp != 0) {
            throw new ProtocolException.CommandExceptionEx().nwSDKRE(null, cmd.getMessage());
        }
        return cmd.getMessage();
    }

    private final static class CmdServerDump extends CmdMacroServerCommand {
        private int m_flags;
        private int m_result;
        private String m_message;

        /**
         * Create a new CmdServerDump args object with default options.
         *
         * @param server The associated Server.
         * @param flags The flags to pass to the server for scope of the dump.
         */
        public CmdServerDump(Server server, int flags) {
            super(server, 1);
            m_result = UNKNOWN;
            m_message = "";
            m_flags = flags;
        }

        private final CommandRoute m_route = new CommandRoute(m_commandRouteFlag, 0,
                59, "SRVR_CMD_DUMP");

        protected CommandRoute getCommandRoute() {
            return m_route;
        }

        protected boolean isRetrySupported() {
            return true;
        }

        protected void pop(Command cmd) throws IOException {
            m_result = cmd.readInt();
            m_message = cmd.readString();
        }

        protected void push(Command cmd) throws IOException {
            cmd.writeInt(m_flags);
        }

        public int getResult() {
            return m_result;
        }

        public String getMessage() {
            return m_message;
        }
    }


    private static Vector s_SEC_LOG_ENTRIES = new Vector();
    private static Hashtable s_WORKSTATIONS = new Hashtable();

    private static synchronized SecurityLogEntry[] getSecurityLog(Server server, int eventType) {
        s_SEC_LOG_ENTRIES = new Vector();
        s_WORKSTATIONS.clear();

        Cmd_GetSecurityLog cmd = new Cmd_GetSecurityLog(server, eventType);
        cmd.execute();

        Object[] entries = s_SEC_LOG_ENTRIES.toArray();
        for (int i = 0; i < entries.length; i++) {
            SecurityLogEntry e = (SecurityLogEntry) entries[i];
            e.setWorkstation((SecurityLogEntry.Workstation) s_WORKSTATIONS.get(new Integer(e.getWorkstationID())));
        }

        return (SecurityLogEntry[]) s_SEC_LOG_ENTRIES.toArray(new SecurityLogEntry[s_SEC_LOG_ENTRIES.size()]);
    }

    private final static class Cmd_GetSecurityLog extends CmdMacroServerCommand {
        private int m_secEventType;

        /**
         * Create a new Cmd_GetSecurityLog args object with default options.
         *
         * @param server The owning Server object.
         * @param secEventType The type of security events to query.
         */
        public Cmd_GetSecurityLog(Server server, int secEventType) {
            super(server, 0);
            m_secEventType = secEventType;
        }

        public boolean isRetrySupported() {
            return true;
        }

        public void push(Command cmd) throws IOException {
            cmd.writeInt(m_secEventType);
        }

        public void pop(Command cmd) throws IOException {
            readSecurityEntries(cmd);
        }

        private final CommandRoute m_route = new CommandRoute(m_commandRouteFlag, 0,
                2039, "SRVR_CMD_GET_SECURITY_LOG");

        CommandRoute getCommandRoute() {
            return m_route;
        }
    }

    private static void readSecurityEntries(Command cmd) throws IOException {
        int cnt = cmd.readInt();
        for (int i = 0; i < cnt; i++)
            readSecurityLogEntry(cmd, s_SEC_LOG_ENTRIES, cmd.getServer());

        cnt = cmd.readInt();
        for (int i = 0; i < cnt; i++)
            readWorkstationGuts(cmd, s_WORKSTATIONS);

        cnt = cmd.readInt();
        for (int i = 0; i < cnt; i++) {
            int id = cmd.readInt();
            String cbl = cmd.readString();
        }
    }

    private static void readWorkstationGuts(Command cmd, Hashtable workstations) throws IOException {
        int ID = cmd.readInt();
        String name = cmd.readString();
        workstations.put(new Integer(ID), new SecurityLogEntry.Workstation(ID, name));
    }

    private static void readSecurityLogEntry(Command cmd, Vector entries, Server server) throws IOException {
        int ID = cmd.readInt();
        int secEventType = cmd.readInt();
        int uID = cmd.readInt();
        int wID = cmd.readInt();
        DateTime timestamp = new DateTime(cmd.readTime());
        boolean bFailure = cmd.readBoolean();
        String displayObjName = cmd.readString();

        int secLogID = -1;
        int containerID = -1;
        int objectID = -1;
        int classID = -1;
        SecurityLogEntry temp_entry = null;

        switch (secEventType) {
            case 256:
            case 257:
            case 258:
            case 259:
            case 260:
            case 261:
                int userGroupID = cmd.readInt();
                SecurityLogEntry.UserGroup temp_usergroup = new SecurityLogEntry.UserGroup(userGroupID);
                temp_entry = new SecurityLogEntry(server, secEventType, uID, wID, timestamp, bFailure, displayObjName,
                        temp_usergroup, null, null, null);
                break;
            case 4096:
            case 4097:
            case 4098:
            case 4099:
            case 4100:
                classID = cmd.readInt();
                objectID = cmd.readInt();
                SecurityLogEntry.ObjectACL temp_objectACL = new SecurityLogEntry.ObjectACL(classID, objectID);
                temp_entry = new SecurityLogEntry(server, secEventType, uID, wID, timestamp, bFailure, displayObjName,
                        null, null, temp_objectACL, null);
                break;
            case 65536:
            case 65537:
                containerID = cmd.readInt();
                classID = cmd.readInt();
                objectID = cmd.readInt();
                SecurityLogEntry.ContainerACL temp_containerACL = new SecurityLogEntry.ContainerACL(containerID,
                        classID, objectID);
                temp_entry = new SecurityLogEntry(server, secEventType, uID, wID, timestamp, bFailure, displayObjName,
                        null, temp_containerACL, null, null);
                break;
            case 1048576:
                classID = cmd.readInt();
                objectID = cmd.readInt();
                SecurityLogEntry.AccessCheck temp_accessCheck = new SecurityLogEntry.AccessCheck(classID, objectID);
                temp_entry = new SecurityLogEntry(server, secEventType, uID, wID, timestamp, bFailure, displayObjName,
                        null, null, null, temp_accessCheck);
                break;
            default:
                temp_entry = new SecurityLogEntry(server, secEventType, uID, wID, timestamp, bFailure, displayObjName, null,
                        null, null, null);
                break;
        }
        entries.addElement(temp_entry);
    }

}
