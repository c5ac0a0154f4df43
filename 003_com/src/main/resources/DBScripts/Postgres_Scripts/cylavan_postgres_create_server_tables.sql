-- The server database tables that the import/export manager reads and writes on PostgreSQL: the
-- catalog (ctables, cfields, cenums, ctstrc, ccomponents, lcomm), the server settings, the artifact
-- tables that the catalog describes (users, groups, group members, projects, views, files, whose MD5
-- names an archive in a hive of the repository), and the vault content list. Keyword column names
-- ("Name", "Compression") are quoted in their catalog case, as the manager quotes them.
CREATE TABLE ctables (id integer PRIMARY KEY, classcat varchar(64), classid varchar(64), compguid varchar(64),
  extflags integer, sqlname varchar(64) NOT NULL, stflags integer NOT NULL, stmaxid integer NOT NULL, stname varchar(64) NOT NULL);
CREATE TABLE cfields (id integer PRIMARY KEY, contenttypes varchar(254), dbldflt double precision, dblmax double precision,
  dblmin double precision, dbsize integer NOT NULL, displaypref varchar(254), extclass varchar(64), longdflt bigint,
  longmax bigint, longmin bigint, objcat varchar(64), objstid varchar(64), parentid integer NOT NULL, sqlname varchar(64),
  stfieldid integer NOT NULL, stflags integer NOT NULL, stfldtype integer NOT NULL, stname varchar(64), sttableid integer NOT NULL,
  timedflt numeric(28,10) DEFAULT 0, timemax numeric(28,10), timemin numeric(28,10), units double precision DEFAULT 0, binarydflt bytea);
CREATE TABLE cenums (id integer PRIMARY KEY, tenantid integer NOT NULL DEFAULT 0, enumcat varchar(64), enumorder integer NOT NULL,
  enumparent integer NOT NULL, enumstid varchar(64), internalname varchar(64), stcode integer NOT NULL, stfieldid integer NOT NULL,
  stflags integer NOT NULL, sttableid integer NOT NULL);
CREATE TABLE ctstrc (id integer PRIMARY KEY, stlocale varchar(16), strid varchar(64), ststring varchar(2000), strcat varchar(64));
CREATE TABLE ccomponents (id integer PRIMARY KEY, compguid varchar(64), stname varchar(64), sttreeflag integer, stcomporder integer,
  stproperties varchar(2000), ststatus integer, baseclassname varchar(64), tenantid integer);
CREATE TABLE lcomm (id integer PRIMARY KEY, lcomment varchar(2000));
CREATE TABLE syn_serversettings (id integer PRIMARY KEY, serverid varchar(64) NOT NULL, dbrevision integer NOT NULL, buildno varchar(32));

CREATE TABLE syn_user (id integer PRIMARY KEY, loginname varchar(254), distinguishedname varchar(254),
  deletedtime numeric(28,10) DEFAULT 0, deleteduserid integer DEFAULT -1);
CREATE TABLE syn_group (id integer PRIMARY KEY, groupname varchar(254), parentid integer DEFAULT -1,
  deletedtime numeric(28,10) DEFAULT 0, deleteduserid integer DEFAULT -1);
CREATE TABLE syn_groupmembers (id integer PRIMARY KEY, groupid integer, userid integer);
CREATE TABLE syn_project (id integer PRIMARY KEY, "Name" varchar(254), guid varchar(64), defaultviewid integer DEFAULT -1,
  defaulttypes bytea, deletedtime numeric(28,10) DEFAULT 0, deleteduserid integer DEFAULT -1);
CREATE TABLE syn_view (id integer PRIMARY KEY, projectid integer, "Name" varchar(254), rootmemberid integer DEFAULT -1,
  promotionid integer DEFAULT -1, baseconfiglabelid integer DEFAULT -1, deletedtime numeric(28,10) DEFAULT 0, deleteduserid integer DEFAULT -1);
CREATE TABLE syn_file (id integer PRIMARY KEY, projectid integer, "Name" varchar(254), md5 bytea, hiveid integer,
  "Compression" integer DEFAULT 0, filesize bigint, deleteduserid integer DEFAULT -1);
CREATE TABLE vault_content (md5 varchar(32), hiveid integer, compression integer);

INSERT INTO syn_serversettings (id, serverid, dbrevision, buildno) VALUES (1, 'cylavan-server', 1, '1.0');
INSERT INTO ctables (id, classcat, classid, sqlname, stflags, stmaxid, stname) VALUES
  (1, 'Catalog', 'User', 'syn_user', 3, -1, 'User'),
  (2, 'Catalog', 'Group', 'syn_group', 1, -1, 'Group'),
  (3, 'Catalog', 'GroupMembers', 'syn_groupmembers', 1, -1, 'GroupMembers'),
  (4, 'Catalog', 'Project', 'syn_project', 1, -1, 'Project'),
  (5, 'Catalog', 'View', 'syn_view', 2, -1, 'View'),
  (6, 'Catalog', 'File', 'syn_file', 5, -1, 'File');
-- stfldtype: 1 long, 4 object id, 7 time, 8 text, 9 binary, 13 id array, 16 64-bit long
INSERT INTO cfields (id, sttableid, stfieldid, stname, sqlname, stfldtype, stflags, dbsize, parentid, extclass) VALUES
  (1, 1, 1, 'ID', 'id', 4, 0, 4, -1, NULL),
  (2, 1, 2, 'LoginName', 'loginname', 8, 0, 254, -1, NULL),
  (3, 1, 3, 'DistinguishedName', 'distinguishedname', 8, 0, 254, -1, NULL),
  (4, 1, 4, 'DeletedTime', 'deletedtime', 7, 0, 8, -1, NULL),
  (5, 1, 5, 'DeletedUserID', 'deleteduserid', 4, 0, 4, -1, 'User'),
  (6, 2, 1, 'ID', 'id', 4, 0, 4, -1, NULL),
  (7, 2, 2, 'GroupName', 'groupname', 8, 0, 254, -1, NULL),
  (8, 2, 3, 'ParentID', 'parentid', 4, 0, 4, -1, 'Group'),
  (9, 2, 4, 'DeletedTime', 'deletedtime', 7, 0, 8, -1, NULL),
  (10, 2, 5, 'DeletedUserID', 'deleteduserid', 4, 0, 4, -1, 'User'),
  (11, 3, 1, 'ID', 'id', 4, 0, 4, -1, NULL),
  (12, 3, 2, 'GroupID', 'groupid', 4, 0, 4, -1, 'Group'),
  (13, 3, 3, 'UserID', 'userid', 4, 0, 4, -1, 'User'),
  (14, 4, 1, 'ID', 'id', 4, 0, 4, -1, NULL),
  (15, 4, 2, 'Name', 'name', 8, 0, 254, -1, NULL),
  (16, 4, 3, 'GUID', 'guid', 8, 0, 64, -1, NULL),
  (17, 4, 4, 'DefaultViewID', 'defaultviewid', 4, 0, 4, -1, 'View'),
  (18, 4, 5, 'DefaultTypes', 'defaulttypes', 13, 0, 4, -1, NULL),
  (19, 4, 6, 'DeletedTime', 'deletedtime', 7, 0, 8, -1, NULL),
  (20, 4, 7, 'DeletedUserID', 'deleteduserid', 4, 0, 4, -1, 'User'),
  (21, 5, 1, 'ID', 'id', 4, 0, 4, -1, NULL),
  (22, 5, 2, 'ProjectID', 'projectid', 4, 0, 4, -1, 'Project'),
  (23, 5, 3, 'Name', 'name', 8, 0, 254, -1, NULL),
  (24, 5, 4, 'RootMemberID', 'rootmemberid', 4, 0, 4, -1, NULL),
  (25, 5, 5, 'PromotionID', 'promotionid', 4, 0, 4, -1, NULL),
  (26, 5, 6, 'BaseConfigLabelID', 'baseconfiglabelid', 4, 0, 4, -1, NULL),
  (27, 5, 7, 'DeletedTime', 'deletedtime', 7, 0, 8, -1, NULL),
  (28, 5, 8, 'DeletedUserID', 'deleteduserid', 4, 0, 4, -1, 'User'),
  (29, 6, 1, 'ID', 'id', 4, 0, 4, -1, NULL),
  (30, 6, 2, 'ProjectID', 'projectid', 4, 0, 4, -1, 'Project'),
  (31, 6, 3, 'Name', 'name', 8, 0, 254, -1, NULL),
  (32, 6, 4, 'MD5', 'md5', 9, 0, 16, -1, NULL),
  (33, 6, 5, 'HiveID', 'hiveid', 1, 0, 4, -1, NULL),
  (34, 6, 6, 'Compression', 'compression', 1, 0, 4, -1, NULL),
  (35, 6, 7, 'FileSize', 'filesize', 16, 0, 8, -1, NULL),
  (36, 6, 8, 'DeletedUserID', 'deleteduserid', 4, 0, 4, -1, 'User');
