/*
 * Drives ImportExportManager through exporting a project to a backup file and importing it into a
 * second server, using two real PostgreSQL databases made new for each test. makeServers copies
 * the template database into iem_source and iem_target, writes both server configurations and hive
 * indexes under the temporary folder, and builds a server folder that links the schema scripts.
 * Each test then seeds rows with plain JDBC, runs the manager, and checks the target tables, the
 * backup's zip entries or the target hive. The tests point user.dir at the server folder before a
 * run, and restoreUserDir sets it back after each test.
 */
package com.cylavan.importexport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import com.cylavan.importexport.database.catalog.Cfields;
import com.cylavan.importexport.exceptions.IEMRuntimeException;

import org.eclipse.persistence.internal.dynamic.DynamicEntityImpl;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.condition.EnabledIfEnvironmentVariable;
import org.junit.jupiter.api.io.TempDir;

/**
 * The Import/Export Manager's two-step job, as its panel runs it: export a project of one server
 * to a .stbk file, then import that file into another server, twice: the second time the project
 * comes in renamed and its users and groups are merged. Both servers' databases are made
 * from the server schema on the PostgreSQL that .ci/run starts (CYLAVAN_PG* environment); their
 * configurations are read from cylavan-server-configs.xml, as without the native library.
 */
@EnabledIfEnvironmentVariable(named = "CYLAVAN_PGPORT", matches = "\\d+")
class ImportExportManagerTest {
    /**
     * Connection settings come from the environment, and every connection uses an empty password.
     * user.dir is saved when the class loads, so restoreUserDir can put it back.
     */
    static final String HOST = System.getenv("CYLAVAN_PGHOST");
    static final String PORT = System.getenv("CYLAVAN_PGPORT");
    static final String USER = System.getenv("CYLAVAN_PGUSER");
    static final String USER_DIR = System.getProperty("user.dir");

    /**
     * Each test gets a new folder that holds the configuration file, both repositories, the server
     * folder and the backups.
     */
    @TempDir
    Path dir;

    @Test
    void exportsProjectToBackupFileAndImportsItBack() throws Exception {
        Path server = makeServers();
        // A file of the project, its content archived in the source server's hive.
        byte[] md5 = MessageDigest.getInstance("MD5").digest("hello".getBytes(StandardCharsets.UTF_8));
        String md5Hex = HexFormat.of().formatHex(md5);
        Path archive = Files.createDirectories(dir.resolve("Source/Archives/" + md5Hex.substring(0, 2) + "/" + md5Hex.charAt(2))).resolve(md5Hex);
        Files.writeString(archive, "hello");
        try (Connection src = connect("iem_source")) {
            // The single membership row links user 5 to group 3, so the target's join can show
            // that both came over together.
            insert(src, "INSERT INTO syn_user (id, loginname, distinguishedname) VALUES (?, ?, ?)", 5, "jsmith", "cn=jsmith");
            insert(src, "INSERT INTO syn_group (id, groupname) VALUES (?, ?)", 3, "Developers");
            insert(src, "INSERT INTO syn_groupmembers (id, groupid, userid) VALUES (?, ?, ?)", 1, 3, 5);
            // Two projects are seeded so the export can be shown to leave out the one not chosen.
            // Each project's defaultviewid points at its own view, 8 and 10.
            insert(src, "INSERT INTO syn_project (id, \"Name\", guid, defaultviewid, defaulttypes) VALUES (?, ?, ?, ?, ?)", 7, "Apollo", "g-7", 8, new byte[0]);
            insert(src, "INSERT INTO syn_project (id, \"Name\", guid, defaultviewid, defaulttypes) VALUES (?, ?, ?, ?, ?)", 9, "Other", "g-9", 10, new byte[0]);
            insert(src, "INSERT INTO syn_view (id, projectid, \"Name\") VALUES (?, ?, ?)", 8, 7, "Apollo");
            insert(src, "INSERT INTO syn_view (id, projectid, \"Name\") VALUES (?, ?, ?)", 10, 9, "Other");
            insert(src, "INSERT INTO syn_file (id, projectid, \"Name\", md5, hiveid, filesize) VALUES (?, ?, ?, ?, ?, ?)", 11, 7, "readme.txt", md5, 1, 5L);
        }
        Path backup = dir.resolve("Source.stbk");
        // user.dir is changed for the whole run and restored in finally, in addition to the
        // @AfterEach reset.
        String userDir = System.getProperty("user.dir");
        System.setProperty("user.dir", server.toString());
        try {
            // Export, as the panel's init and its worker thread set it up.
            ImportExportOptions options = new ImportExportOptions();
            options.setServerConfigPath(dir.toString());
            ImportExportManager exporter = new ImportExportManager(options);
            exporter.setOperationType(ImportExportType.EXPORT);
            exporter.setSourceConfigName("Source");
            options.setDatabaseUserForExport(USER);
            options.setDatabasePasswordForExport("");
            // These checks run in the panel's order, before the source's projects are listed.
            exporter.validateSourceAndTargetAreSameDatabaseType();
            exporter.validateSourceAndTargetServerRevisions();
            // The map goes from project name to id and holds both seeded projects. The chosen one
            // is then passed both as an id string and as a name array.
            assertEquals(Map.of("Apollo", 7, "Other", 9), exporter.getActiveProjectNameIDMapInSource());
            options.setBackupFileLocation(backup.toString());
            options.setProjectList("7");
            options.setProjectNameList(new String[] {"Apollo"});
            assertTrue(exporter.start());

            // Each inner metadata entry is a table name mapped to its text. The project rows
            // include Apollo but not Other, and the user rows come along.
            Map<String, String> entries = metadataEntries(backup);
            assertTrue(entries.get("syn_project").contains("Apollo"), entries.toString());
            assertTrue(!entries.get("syn_project").contains("Other"), entries.get("syn_project"));
            assertTrue(entries.get("syn_user").contains("jsmith"), entries.toString());
            try (ZipFile zip = new ZipFile(backup.toFile())) {
                // The file's content is stored in the backup under its MD5 hex name.
                assertNotNull(zip.getEntry(md5Hex));
            }

            // A backup file whose manifest entry holds another class than the manifest is refused unread.
            Path other = dir.resolve("Other.stbk");
            // This manifest entry holds a serialized Date where a manifest belongs.
            try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(other))) {
                zip.putNextEntry(new ZipEntry(IEMBackupFile.MANIFEST_ENTRY_NAME));
                ObjectOutputStream out = new ObjectOutputStream(zip);
                out.writeObject(new Date(0));
                out.flush();
            }
            ImportExportOptions otherOptions = new ImportExportOptions();
            otherOptions.setServerConfigPath(dir.toString());
            otherOptions.setBackupFileLocation(other.toString());
            ImportExportManager importer = new ImportExportManager(otherOptions);
            importer.setOperationType(ImportExportType.IMPORT_FROM_BKUP_FILE);
            importer.setTargetConfigName("Target");
            IEMRuntimeException refused = assertThrows(IEMRuntimeException.class, () -> importer.getBackupFile().getManifest());
            assertEquals(Res.getString(Res.ERR_CORRUPT_BACKUP_FILE), refused.getMessage());
            // An InvalidClassException cause shows the Date's class was refused by the object
            // stream rather than read and then rejected.
            assertTrue(refused.getCause() instanceof InvalidClassException, String.valueOf(refused.getCause()));

            // Import into the target from the backup file.
            importBackup(backup);
            try (Connection tgt = connect("iem_target"); Statement st = tgt.createStatement()) {
                // After the first import there is exactly one project joined to its view, and the
                // third column shows its defaultviewid was remapped to that view's new id.
                ResultSet rs = st.executeQuery("SELECT p.\"Name\", v.\"Name\", p.defaultviewid = v.id FROM syn_project p JOIN syn_view v ON v.projectid = p.id");
                assertTrue(rs.next());
                assertEquals("Apollo", rs.getString(1));
                assertEquals("Apollo", rs.getString(2));
                assertTrue(rs.getBoolean(3));
                assertTrue(!rs.next());
                // The membership join resolves to the imported user and group, so both ids were
                // mapped together.
                rs = st.executeQuery("SELECT u.loginname, g.groupname FROM syn_groupmembers m JOIN syn_user u ON u.id = m.userid JOIN syn_group g ON g.id = m.groupid");
                assertTrue(rs.next());
                assertEquals("jsmith", rs.getString(1));
                assertEquals("Developers", rs.getString(2));
                // The catalog keeps the highest id used: only the chosen project's views came over.
                rs = st.executeQuery("SELECT c.stmaxid, (SELECT max(id) FROM syn_view) FROM ctables c WHERE c.stname = 'View'");
                assertTrue(rs.next());
                assertEquals(rs.getInt(2), rs.getInt(1));
                // The file's archive is copied into the target server's hive.
                rs = st.executeQuery("SELECT f.\"Name\", f.hiveid FROM syn_file f JOIN syn_project p ON p.id = f.projectid");
                assertTrue(rs.next());
                assertEquals("readme.txt", rs.getString(1));
                // hiveid 1 is the single hive in the target's hive index, and the archive sits
                // under the same two-level path in the target's Archives.
                assertEquals(1, rs.getInt(2));
                assertEquals("hello", Files.readString(dir.resolve("Target/Archives/" + md5Hex.substring(0, 2) + "/" + md5Hex.charAt(2) + "/" + md5Hex)));
                // Imported again: the project comes in renamed, its users and groups are merged.
                importBackup(backup);
                // Names ordered by id show the first import and the renamed second one,
                // Apollo-Source, which carries the source configuration's name. User and
                // membership counts stay at 1, so these were matched to the existing rows, not
                // added again.
                rs = st.executeQuery("SELECT string_agg(\"Name\", ',' ORDER BY id), "
                        + "(SELECT count(*) FROM syn_user), (SELECT count(*) FROM syn_groupmembers) FROM syn_project");
                assertTrue(rs.next());
                assertEquals("Apollo,Apollo-Source", rs.getString(1));
                assertEquals(1, rs.getInt(2));
                assertEquals(1, rs.getInt(3));
            }
        } finally {
            System.setProperty("user.dir", userDir);
        }
    }

    @Test
    void exportsEveryTypeOfServerWithOnlySomeOfTheTypesExportedLast() throws Exception {
        // The link table is one of the eight types exported last; the other seven are not there.
        Path backup = exportApollo("CREATE TABLE syn_link (id integer PRIMARY KEY)",
                "INSERT INTO ctables (id, classcat, classid, sqlname, stflags, stmaxid, stname) VALUES (7, 'Catalog', 'Link', 'syn_link', 1, -1, 'Link')",
                "INSERT INTO cfields (id, sttableid, stfieldid, stname, sqlname, stfldtype, stflags, dbsize, parentid) VALUES (37, 7, 1, 'ID', 'id', 4, 0, 4, -1)",
                "INSERT INTO syn_link (id) VALUES (12)");
        Map<String, String> entries = metadataEntries(backup);
        // The view rows are still exported, and syn_link gets its own entry, although the other
        // types exported last have no tables on this server.
        assertTrue(entries.get("syn_view").contains("Apollo"), entries.toString());
        assertTrue(entries.containsKey("syn_link"), entries.toString());
    }

    @Test
    void propertyOfOtherTypeOnTargetIsOfferedRenamedAfterANewPropertyOfItsTable() throws Exception {
        // The source's users have two custom properties: Nickname, which the target lacks, then
        // Badge, a number where the target's Badge is text.
        Path backup = exportApollo("ALTER TABLE syn_user ADD COLUMN nickname varchar(254), ADD COLUMN badge integer",
                "INSERT INTO cfields (id, sttableid, stfieldid, stname, sqlname, stfldtype, stflags, dbsize, parentid) VALUES "
                        + "(37, 1, 262145, 'Nickname', 'nickname', 8, 0, 254, -1), (38, 1, 262146, 'Badge', 'badge', 1, 0, 4, -1)");
        try (Connection tgt = connect("iem_target"); Statement st = tgt.createStatement()) {
            // The target's Badge is text and uses the same cfields row id and stfieldid that the
            // source gave Nickname.
            st.execute("ALTER TABLE syn_user ADD COLUMN badge varchar(254)");
            st.execute("INSERT INTO cfields (id, sttableid, stfieldid, stname, sqlname, stfldtype, stflags, dbsize, parentid) VALUES (37, 1, 262145, 'Badge', 'badge', 8, 0, 254, -1)");
        }
        // With user intervention on, the user is asked to take Badge renamed, and declines.
        ImportExportOptions options = new ImportExportOptions();
        options.setServerConfigPath(dir.toString());
        options.setBackupFileLocation(backup.toString());
        options.enableUserInterventionUponConflict(true);
        ImportExportManager importer = new ImportExportManager(options);
        importer.setOperationType(ImportExportType.IMPORT_FROM_BKUP_FILE);
        importer.setTargetConfigName("Target");
        List<String> asked = new ArrayList<>();
        // The handler records the target property and the name offered for the source's. Returning
        // null declines, and start then returns false.
        importer.addManualCatalogDataConflictHandler(new ManualConflictHandler<Cfields>() {
            @Override
            public Choice handleConflict(Cfields source, Cfields target, ConflictHandler.ResolveOption option,
                    String name, String displayName, HashSet<String> ignored) {
                asked.add(target.getStname() + " as " + source.getStname());
                return null;
            }
        });
        assertFalse(importer.start());
        // Exactly one question is asked, so Nickname, which is new to the target, is taken without
        // asking, and Badge is offered as Badge_1.
        assertEquals(List.of("Badge as Badge_1"), asked);
    }

    @Test
    void teamGroupOfServerWithWhiteboardsIsRenamedForItsProjectsIdOnTarget() throws Exception {
        // The source holds whiteboards; its team group is named after project Apollo's id, 7,
        // which the target's project Zeus already has.
        Path server = makeServers();
        // Both servers get the whiteboard table registered in their catalogs.
        String[] whiteboards = {"CREATE TABLE syn_whiteboard (id integer PRIMARY KEY)",
                "INSERT INTO ctables (id, classcat, classid, sqlname, stflags, stmaxid, stname) VALUES (7, 'Catalog', 'Whiteboard', 'syn_whiteboard', 1, -1, 'Whiteboard')",
                "INSERT INTO cfields (id, sttableid, stfieldid, stname, sqlname, stfldtype, stflags, dbsize, parentid) VALUES (37, 7, 1, 'ID', 'id', 4, 0, 4, -1)"};
        for (String db : new String[] {"iem_source", "iem_target"}) {
            try (Connection c = connect(db); Statement st = c.createStatement()) {
                for (String sql : whiteboards) {
                    st.execute(sql);
                }
            }
        }
        try (Connection src = connect("iem_source"); Statement st = src.createStatement()) {
            insert(src, "INSERT INTO syn_project (id, \"Name\", guid, defaultviewid, defaulttypes) VALUES (?, ?, ?, ?, ?)", 7, "Apollo", "g-7", 8, new byte[0]);
            insert(src, "INSERT INTO syn_view (id, projectid, \"Name\") VALUES (?, ?, ?)", 8, 7, "Apollo");
            insert(src, "INSERT INTO syn_group (id, groupname) VALUES (?, ?)", 3, "ProjectTeam_7");
            st.execute("INSERT INTO syn_whiteboard (id) VALUES (1)");
        }
        try (Connection tgt = connect("iem_target")) {
            // The target already uses project id 7, so the imported Apollo must get another id.
            insert(tgt, "INSERT INTO syn_project (id, \"Name\", guid, defaultviewid, defaulttypes) VALUES (?, ?, ?, ?, ?)", 7, "Zeus", "g-z", 8, new byte[0]);
            insert(tgt, "INSERT INTO syn_view (id, projectid, \"Name\") VALUES (?, ?, ?)", 8, 7, "Zeus");
        }
        System.setProperty("user.dir", server.toString());
        ImportExportOptions options = new ImportExportOptions();
        options.setServerConfigPath(dir.toString());
        ImportExportManager importer = new ImportExportManager(options);
        // This import reads straight from the source configuration, with no backup file in
        // between.
        importer.setOperationType(ImportExportType.IMPORT_FROM_SERVER_CONFIGURATION);
        importer.setSourceConfigName("Source");
        importer.setTargetConfigName("Target");
        options.setDatabaseUserForExport(USER);
        options.setDatabasePasswordForExport("");
        options.setProjectList("7");
        options.setProjectNameList(new String[] {"Apollo"});
        assertTrue(importer.start());
        try (Connection tgt = connect("iem_target"); Statement st = tgt.createStatement()) {
            // The cross join pairs the single imported group with the imported project. Its name
            // must end in that project's new id, for example ProjectTeam_9 if Apollo got id 9.
            ResultSet rs = st.executeQuery("SELECT g.groupname, p.id FROM syn_group g, syn_project p WHERE p.\"Name\" LIKE 'Apollo%'");
            assertTrue(rs.next());
            assertEquals("ProjectTeam_" + rs.getInt(2), rs.getString(1));
        }
    }

    @Test
    void userOfProjectPropertyIsMappedBesideViewPropertyWhoseNameHashesOneLess() throws Exception {
        // The projects' Usr_Lead1 holds a user's id; the views' Usr_Lead0 is a plain number.
        String[] leads = {"ALTER TABLE syn_project ADD COLUMN usr_lead1 integer",
                "ALTER TABLE syn_view ADD COLUMN usr_lead0 integer",
                "INSERT INTO cfields (id, sttableid, stfieldid, stname, sqlname, stfldtype, stflags, dbsize, parentid, extclass) VALUES "
                        + "(37, 4, 262145, 'Usr_Lead1', 'usr_lead1', 4, 0, 4, -1, 'User'), (38, 5, 262145, 'Usr_Lead0', 'usr_lead0', 4, 0, 4, -1, NULL)"};
        // The cfields row for the project column names User as its extclass, while the view
        // column's extclass is NULL. The source project's column is set to user 5.
        Path backup = exportApollo(leads[0], leads[1], leads[2],
                "INSERT INTO syn_user (id, loginname, distinguishedname) VALUES (5, 'kim', 'cn=kim')",
                "UPDATE syn_project SET usr_lead1 = 5");
        try (Connection tgt = connect("iem_target"); Statement st = tgt.createStatement()) {
            for (String sql : leads) {
                st.execute(sql);
            }
            // The target already holds a different user with id 5, so the imported user gets
            // another id. The join finds the source's login only if the project column was
            // rewritten to that new id.
            st.execute("INSERT INTO syn_user (id, loginname, distinguishedname) VALUES (5, 'ann', 'cn=ann')");
            importBackup(backup);
            ResultSet rs = st.executeQuery("SELECT u.loginname FROM syn_project p JOIN syn_user u ON u.id = p.usr_lead1");
            assertTrue(rs.next());
            assertEquals("kim", rs.getString(1));
        }
    }

    @Test
    void exportOfFileInHiveMissingFromHiveIndexEndsWithWarning() throws Exception {
        // The file's content is in hive 2, which the source's hive index does not name.
        exportApollo("INSERT INTO syn_file (id, projectid, \"Name\", md5, hiveid, filesize) VALUES (11, 7, 'readme.txt', decode('5d41402abc4b2a76b9719d911017c592', 'hex'), 2, 5)");
        // getCurrentInstance is the exporter that exportApollo ran. The export still returned true
        // there, and only its warning flag is set.
        assertTrue(ImportExportManager.getCurrentInstance().hasCompletedWithWarnings());
    }

    @Test
    void idOfLargeTableCollectedAgainKeepsItsTargetId() {
        // From 50000 rows on, a table's IDs are mapped as runs of consecutive source IDs.
        CrossServerIDMap ids = new ImportExportManager(new ImportExportOptions()).getCrossServerIDMap();
        // The map is set up for 50000 rows, the size from which runs are used. The table key is
        // the entity class's simple name.
        ids.initializeMap(DynamicEntityImpl.class, 50000);
        String table = DynamicEntityImpl.class.getSimpleName();
        // Source 5 maps to 0 and 6 maps to 1. Collecting 6 again returns 1 rather than a new id.
        assertEquals(0, ids.collectSourceIDsForArtifact(5, table));
        assertEquals(1, ids.collectSourceIDsForArtifact(6, table));
        assertEquals(1, ids.collectSourceIDsForArtifact(6, table));
    }

    @AfterEach
    void restoreUserDir() {
        // Several tests change user.dir without restoring it themselves, so it is reset after each
        // one.
        System.setProperty("user.dir", USER_DIR);
    }

    /**
     * Makes both servers from the schema, the source changed by the given statements and holding
     * project Apollo (id 7) with its view, and exports Apollo to a backup file as the panel does,
     * from the server's folder, which stays the working folder.
     */
    private Path exportApollo(String... sourceSql) throws Exception {
        Path server = makeServers();
        try (Connection src = connect("iem_source"); Statement st = src.createStatement()) {
            insert(src, "INSERT INTO syn_project (id, \"Name\", guid, defaultviewid, defaulttypes) VALUES (?, ?, ?, ?, ?)", 7, "Apollo", "g-7", 8, new byte[0]);
            insert(src, "INSERT INTO syn_view (id, projectid, \"Name\") VALUES (?, ?, ?)", 8, 7, "Apollo");
            for (String sql : sourceSql) {
                st.execute(sql);
            }
        }
        // user.dir stays changed after return, and restoreUserDir resets it after the test.
        System.setProperty("user.dir", server.toString());
        Path backup = dir.resolve("Source.stbk");
        ImportExportOptions options = new ImportExportOptions();
        options.setServerConfigPath(dir.toString());
        ImportExportManager exporter = new ImportExportManager(options);
        exporter.setOperationType(ImportExportType.EXPORT);
        exporter.setSourceConfigName("Source");
        options.setDatabaseUserForExport(USER);
        options.setDatabasePasswordForExport("");
        options.setBackupFileLocation(backup.toString());
        options.setProjectList("7");
        options.setProjectNameList(new String[] {"Apollo"});
        // start is asserted to return true here, so callers only ever get a completed backup.
        assertTrue(exporter.start());
        return backup;
    }

    /**
     * Makes the source and target databases from the schema and their server configurations, and
     * the server's folder, which holds DBScripts and Locale and where the admin tool runs.
     */
    private Path makeServers() throws Exception {
        // createDirectories returns server/Locale, whose parent is the server folder.
        Path server = Files.createDirectories(dir.resolve("server/Locale")).getParent();
        // DBScripts links to the schema scripts on the test classpath. toURI then Path.of needs
        // that resource to be a folder on disk.
        Files.createSymbolicLink(server.resolve("DBScripts"), Path.of(ImportExportManager.class.getResource("/DBScripts").toURI()));
        // The databases are dropped and made again while connected to postgres, because PostgreSQL
        // will not drop the database a session is connected to.
        try (Connection postgres = connect("postgres"); Statement st = postgres.createStatement()) {
            for (String db : new String[] {"iem_source", "iem_target"}) {
                st.execute("DROP DATABASE IF EXISTS " + db);
                st.execute("CREATE DATABASE " + db + " TEMPLATE " + System.getenv("CYLAVAN_PGDATABASE"));
            }
        }
        // Both configurations go in one file in dir, the path later passed to setServerConfigPath.
        Files.writeString(dir.resolve("cylavan-server-configs.xml"), "<CylaVanServerConfigurations>"
                + config("Source", "iem_source") + config("Target", "iem_target") + "</CylaVanServerConfigurations>");
        return server;
    }

    /** Imports from the backup file into the target, after showing its manifest, as the panel does. */
    private void importBackup(Path backup) throws Exception {
        ImportExportOptions options = new ImportExportOptions();
        options.setServerConfigPath(dir.toString());
        ImportExportManager importer = new ImportExportManager(options);
        importer.setOperationType(ImportExportType.IMPORT_FROM_BKUP_FILE);
        options.setBackupFileLocation(backup.toString());
        importer.setTargetConfigName("Target");
        // The manifest is read and checked before start, as the panel shows it first.
        ExportManifest manifest = importer.getBackupFile().getManifest();
        assertEquals("Source", manifest.getSourceConfigName());
        assertEquals("PostgreSQL", manifest.dbType);
        assertTrue(importer.start());
    }

    private static Connection connect(String db) throws Exception {
        return DriverManager.getConnection("jdbc:postgresql://" + HOST + ":" + PORT + "/" + db, USER, "");
    }

    private static void insert(Connection c, String sql, Object... values) throws Exception {
        try (PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                // JDBC parameters count from 1. setObject lets ints, longs, Strings and byte
                // arrays keep their own types, and byte arrays go to bytea columns.
                ps.setObject(i + 1, values[i]);
            }
            ps.executeUpdate();
        }
    }

    /** One server configuration and its repository, whose hive index names one hive. */
    private String config(String name, String db) throws Exception {
        Path repo = dir.resolve(name);
        // Each repository gets HiveIndex and Archives folders. Its one hive has ID 1, and its
        // archive directory, this repository's Archives with a trailing slash, is where the tests
        // write and read archives.
        Files.createDirectories(repo.resolve("HiveIndex"));
        Files.createDirectories(repo.resolve("Archives"));
        Files.writeString(repo.resolve("HiveIndex/hive-index.xml"), "<CylaVanHiveIndex><Hive name=\"DefaultHive\">"
                + option("ID", "1") + option("ArchiveDirectory", repo.resolve("Archives") + "/")
                + option("CacheDirectory", repo.resolve("Cache") + "/") + option("RootCAArchiveDirectory", "")
                + option("MaxCacheSize", "100") + option("CacheCleanupInterval", "600")
                + option("StorageLimitThreshold", "95") + option("AllowNewArchives", "1") + "</Hive></CylaVanHiveIndex>");
        return "<Configuration name=\"" + name + "\">" + option("DBType", "7") + option("DBServerName", HOST)
                + option("DBPort", PORT) + option("DatabaseName", db) + option("DBUserName", USER)
                + option("DBPassword", "") + option("RepositoryPath", repo.toString()) + "</Configuration>";
    }

    private static String option(String name, String value) {
        // The value goes into the attribute as given, so callers pass only names, numbers and
        // paths with no double quote.
        return "<option name=\"" + name + "\" value=\"" + value + "\"/>";
    }

    /** The JSON rows of the backup file, per artifact or catalog type. */
    private static Map<String, String> metadataEntries(Path backup) throws Exception {
        Map<String, String> entries = new HashMap<>();
        try (ZipFile zip = new ZipFile(backup.toFile())) {
            assertNotNull(zip.getEntry(IEMBackupFile.MANIFEST_ENTRY_NAME));
            // The backup zip holds the manifest and a metadata entry that is itself a zip of one
            // entry per table.
            try (ZipInputStream in = new ZipInputStream(zip.getInputStream(zip.getEntry("metadata")))) {
                for (ZipEntry e; (e = in.getNextEntry()) != null;) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    // transferTo reads only up to the end of the current inner entry, so each loop
                    // turn captures exactly one table's text.
                    in.transferTo(out);
                    entries.put(e.getName(), out.toString(StandardCharsets.UTF_8));
                }
            }
        }
        return entries;
    }
}
