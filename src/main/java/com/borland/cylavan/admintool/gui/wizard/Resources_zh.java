/*
 * Supplies the Chinese-language text for the admin tool's configuration wizard as one fixed table
 * of key/value pairs. The table is built once, when the class is initialized, and handed to the
 * ListResourceBundle machinery through getContents. That machinery copies the pairs into its own
 * lookup map the first time any key is requested, and later lookups no longer touch the array.
 * Keys are ResIDs constants. Each value is either a plain String, for labels, titles and messages,
 * or an ActionInfo, for buttons, checkboxes, radio buttons and field labels. A key not present
 * here is resolved through whatever parent bundle ResourceBundle.getBundle links in.
 */
package com.borland.cylavan.admintool.gui.wizard;

import com.borland.cylavan.admintool.model.ActionInfo;

import java.util.ListResourceBundle;

/**
 * ResourceBundle.getBundle finds this class by appending the _zh suffix to the Resources base name
 * when the requested locale's language is Chinese. The class relies on the implicit public
 * no-argument constructor, because the loader creates the instance reflectively. Keeping the class
 * public with no explicit constructor preserves that.
 */
public class Resources_zh extends ListResourceBundle
{
    /**
     * ListResourceBundle calls this on the first lookup. Every key must be a non-null String and
     * every value must be non-null; otherwise building the lookup map throws a ClassCastException
     * or NullPointerException. If a key appears twice, the later row silently replaces the earlier
     * one in the map.
     */
    @Override
	public Object[][] getContents()
    {
        // Returns the same static array on every call instead of building a new one. The base
        // class reads it while filling its map, so the ActionInfo objects are created once per
        // class load, not once per bundle instance.
        return m_impl;
    }

    private static final Object[][] m_impl =
    {
        { ResIDs.ACTIVE_SERVERS_LABEL, "活动服务器：" },
        { ResIDs.ALLOW_NEW_ARCHIVES, new ActionInfo("允许新存档(&W)", "") },		
        { ResIDs.BACK_BUTTON, new ActionInfo("返回", "") },
        { ResIDs.BROWSE_BUTTON, new ActionInfo("浏览(&B)...", "") },
        { ResIDs.CANCEL_BUTTON, new ActionInfo("取消", "") },
        { ResIDs.COLUMN_FILE_NAMES, "文件名" },
        { ResIDs.COLUMN_INITIAL_SIZE, "初始大小(MB)" },
        { ResIDs.COLUMN_LOCATION, "位置（数据库主机上）" },
        { ResIDs.CONFIGURATION_NAME_LABEL, new ActionInfo("配置名(&C)：", "") },
        { ResIDs.CONFIGURATION_NAME_LABEL1, "配置名： " },
        { ResIDs.CONFIRM_DATABASE_PATH, "指定的路径无法解析为有效的绝对路径。  是否仍要用此路径创建新配置？" },
        { ResIDs.CONFIRM_DB_PASSWORD_LABEL, new ActionInfo("确认数据库密码(&C)：", "") },
        { ResIDs.CONFIRM_SCHEMA_PASSWORD_LABEL, new ActionInfo("确认架构密码(&C)：", "") },
        { ResIDs.CREATE_DATABASE_CHECKBOX, new ActionInfo("新建 CylaVan 数据库(&S)", "") },
        { ResIDs.CREATE_DATASOURCE_CHECKBOX, new ActionInfo("新建 CylaVan 数据库和 ODBC 数据源(&S)", "") },
        { ResIDs.CREATE_NEW_TARGET_CONFIGURATION, "新建迁移目标配置" },
        { ResIDs.DATABASE_LOGIN_NAME_LABEL, new ActionInfo("数据库登录名(&L)：", "") },
        { ResIDs.DATABASE_PASSWORD_LABEL, new ActionInfo("数据库密码(&P)：", "") },
        { ResIDs.DATABASE_TYPE_LABEL, new ActionInfo("数据库类型(&D)：", "") },
        { ResIDs.DB_NAME_LABEL, new ActionInfo("数据库名称(&N)：", "") },
        { ResIDs.DB_PORT_LABEL, new ActionInfo("数据库端口(&P)：", "") },
        { ResIDs.DB_SERVER_NAME_LABEL, new ActionInfo("数据库服务器名称(&N)：", "") },
        { ResIDs.DB_SERVICE_NAME_LABEL, "服务名称" },
        { ResIDs.DB_SID_LABEL, "SID" },
        { ResIDs.DB_TYPE_DB2, "DB2" },
        { ResIDs.DB_TYPE_MSSQL, "Microsoft SQL Server/SSE" },
        { ResIDs.DEFAULT_ARCHIVES_PATH, "存档" },
        { ResIDs.DEFAULT_CACHE_PATH, "缓存" },
        { ResIDs.DEFAULT_HIVE_NAME, "默认配置单元" },
        { ResIDs.DELETE_BUTTON, new ActionInfo("删除", "") },
        { ResIDs.DIRECT_DATABASE_RADIOBUTTON, new ActionInfo("直接数据库(&D)", "") },
        { ResIDs.DISABLE_DB_PORT_CHECKBOX, new ActionInfo("", "") },
        { ResIDs.ENABLE_DB_PORT_CHECKBOX, new ActionInfo("编辑数据库端口(&D)：", "") },
        { ResIDs.ENABLEE_SEARCH_CHECKBOX, new ActionInfo("启用 CylaVan Server 搜索", "") },
        { ResIDs.ERR_ATLEASTONE_DATAFILE_ENTRY, "请在数据文件表中输入至少一个条目" },
        { ResIDs.ERR_ATLEASTONE_TXLOGFILE_ENTRY, "请在事务日志文件表中输入至少一个条目" },
        { ResIDs.ERR_CONFIG_NAME_TOO_LONG, "配置名不可超过 32 个字符。" },
        { ResIDs.ERR_COULD_NOT_FIND_HELPDIR, "找不到帮助目录：{0}" },
        { ResIDs.ERR_COULD_NOT_LOCATE_HELPFILE, "找不到帮助文件：{0}" },
        { ResIDs.ERR_ENTER_AT_LEAST_ONE, "请在表空间信息表中输入至少一个条目" },
        { ResIDs.ERR_FAILED_TO_CREATE_DATASOURCE,
              "创建数据源失败。 错误消息：\n{0}" },
        { ResIDs.ERR_HIVE_INTERVAL, "配置单元清理时间间隔应介于 60 秒（1 秒）到 31536000 秒（1 年）之间。" },
        { ResIDs.ERR_HIVE_LIMIT,
            "配置单元存储限制阈值是磁盘总空间中留给配置单元的空间的百分比。 " +
            "它应介于 1 和 100 之间。" },
        { ResIDs.ERR_INVALID_DATABASE_LOGIN_NAME, "无效的数据库登录名" },
        { ResIDs.ERR_INVALID_DATABASE_NAME, "无效的数据库名称" },
        { ResIDs.ERR_MAX_CACHE_SIZE,
              "配置单元最大缓存大小应介于 10 和 {0} MB 之间。" },
        { ResIDs.ERR_MAX_CACHE_SIZE_NO_DATA, "缓存路径必须是有效的绝对路径，" +
            "并且缓存大小必须是预期范围内的数字。 该范围从 -1 到可用磁盘空间的 MB 数。" },
        { ResIDs.ERR_NEWCONFIG_CONFIGEXIST, "配置名已经存在。" },
        { ResIDs.ERR_PASSWORD_ALL_SPACES, "密码不应只包含空格。 请重新输入密码。" },
        { ResIDs.ERR_PASSWORD_CONFIRM_DONOT_MATCH,
            "“密码”和“确认”字段未包含相同的文本。  " +
            "请重新输入密码。" },
        { ResIDs.ERR_TNS_ADMIN_ENV_VARIABLE_NOT_FOUND, "搜索要求使用 TNS 名称为连接设置系统环境变量 TNS_ADMIN\n" +
                    "。此变量应包含\n" +
                    "TNSNames.ora 文件的位置（通常位于 {oracle home directory}\\network\\admin directory）。\n" +
                    "一旦创建该变量，需要重新启动管理工具，并且\n" +
                    "应手动配置搜索。" },
        { ResIDs.FINISH_LABEL_TEXT, "完成" },
        { ResIDs.HELP_BUTTON, new ActionInfo("帮助(&H)", "") },
        { ResIDs.HIVE_ARCHIVE_PATH_LABEL, new ActionInfo("存档路径(&A)：", "") },
        { ResIDs.HIVE_CACHE_INTERVAL_LABEL, new ActionInfo("缓存清理时间间隔(&E)：", "") },
        { ResIDs.HIVE_CACHE_PATH_LABEL, new ActionInfo("缓存路径(&H)：", "") },
        { ResIDs.HIVE_CUSTOM_RADIO_BUTTON, new ActionInfo("自定义(&U)", "") },
        { ResIDs.HIVE_DEFAULT_RADIO_BUTTON, new ActionInfo("默认(&F)", "") },
        { ResIDs.HIVE_INDEX_FILE_LABEL, new ActionInfo("配置单元索引文件：", "") },
        { ResIDs.HIVE_INTERVAL_UNIT, "（秒）" },
        { ResIDs.HIVE_LIMIT_LABEL, new ActionInfo("存储限制阈值(&T)：", "") },
        { ResIDs.HIVE_MAX_CACHE_SIZE_LABEL, new ActionInfo("最大缓存大小(&M)：", "") },
        { ResIDs.HIVE_MAX_CACHE_SIZE_UNIT, "(MB)" },
        { ResIDs.HIVE_NAME_LABEL, new ActionInfo("名称(&N)：", "") },
        { ResIDs.MIGRATE_WARNING_EXISTINGCONFIG,
            "{0} 已经存在。 是否要使用此配置转换数据库？" },
        { ResIDs.MSG_BROKER_SELECTION_MESSAGE,
            "当前 Message Broker 类型为 ActiveMQ。这是所有新配置的默认设置。"+
            "\n\n"+
            "如果采用了“典型或完全”选项来安装服务器，则默认情况下已安装并配置 "+
            "ActiveMQ Message Broker。如果采用了“自定义”选项来安装服务器，"+
            "并且选择不安装 ActiveMQ Message Broker，则应更改 Message Broker "+
            "类型，以反映安装选择。"+
            "\n\n"},
        { ResIDs.MSG_BROKER_TYPE_LABEL, new ActionInfo("Message Broker 类型(&M)：", "") },
        { ResIDs.MSG_CONNECTION_TEST_COMPLETED, "连接测试成功完成。" },
        { ResIDs.MSG_PLEASE_WAIT, "请稍候..." },
        { ResIDs.MSSQL_SERVER_SYSTEM_ADMIN_ID, "sa" },
        { ResIDs.NEW_DATABASE_NAME_LABEL, new ActionInfo("新数据库名称(&D)：", "") },
        { ResIDs.NEW_DB_LOGIN_NAME_LABEL, new ActionInfo("新数据库登录名(&L)：", "") },
        { ResIDs.NEW_DB_PASSWORD_LABEL, new ActionInfo("新数据库密码(&P)：", "") },
        { ResIDs.NEW_DB_SCHEMA_NAME_LABEL, new ActionInfo("新数据库架构名称(&D)：", "") },
        { ResIDs.NEW_SCHEMA_PASSWORD_LABEL, new ActionInfo("新架构密码(&P)：", "") },
        { ResIDs.NEW_SCHEMA_USER_NAME_LABEL, new ActionInfo("新架构用户名(&U)：", "") },
        { ResIDs.NEXT_BUTTON, new ActionInfo("下一步", "") },
        { ResIDs.NEXT_LABEL_TEXT, "下一步" },
        { ResIDs.NON_DEFAULT_DB_PORT_LABEL, new ActionInfo("（针对在非默认端口上运行的数据库服务器）", "") },
        { ResIDs.NONE, "无" },
        { ResIDs.OK_BUTTON, new ActionInfo("确定", "") },
        { ResIDs.ORACLE_SYSTEM_ADMIN_ID, "系统" },
        { ResIDs.REPOSITORY_PATH_LABEL, new ActionInfo("存储库路径(&R)：", "") },
        { ResIDs.SELECT_SERVER_TEXTAREA,
               "请在“数据库管理信息”框中选择服务器，并输入系统管理员 (sa) 密码。" +
               "可以使用“验证连接”按钮测试与服务器的连接。  " +
               "在“CylaVan 架构信息”框中，输入数据库的名称，并为配置输入新的用户名和密码。" +
               " 此用户将成为数据库的所有者。" },
        { ResIDs.SERVICE_NAME_RADIOBUTTON, new ActionInfo("服务名称(&S)：", "") },
        { ResIDs.SID_RADIOBUTTON, new ActionInfo("SID(&S)：", "") },
        { ResIDs.SYSADMIN_PASSWORD_LABEL, new ActionInfo("系统管理员 (sa) 密码(&S)：", "") },
        { ResIDs.SYSTEM_PASSWORD_LABEL, new ActionInfo("系统密码(&S)：", "") },
        { ResIDs.TAB_TITLE_GENERAL, "常规" },
        { ResIDs.TABLESPACE_NAME_LABEL, "表空间名称：" },
        { ResIDs.TITLE_APP_SERVER_TOOLS, "服务器工具" },
        { ResIDs.TITLE_BORDER_INITIAL_HIVE, "初始配置单元设置" },
        { ResIDs.TITLE_CONNECTION_TEST_FAILED, "连接测试失败" },
        { ResIDs.TITLE_CREATE_DATA_SOURCE, "创建 {0} 数据源" },
        { ResIDs.TITLE_CREATE_DATAFILES_AND_LOGS, "创建数据文件和事务日志" },
        { ResIDs.TITLE_CREATE_NEW_CONFIGURATION, "新建配置" },
        { ResIDs.TITLE_CREATE_ORACLE_SCHEMA_USER, "创建 Oracle 架构用户" },
        { ResIDs.TITLE_CREATE_POSTGRESQL_DATABASE, "创建 PostgreSQL 数据库" },
        { ResIDs.TITLE_CREATE_SQL_SERVER_DB, "创建 SQL Server/SSE 数据库" },
        { ResIDs.TITLE_CREATE_TABLESPACE, "为 CylaVan 架构创建表空间" },
        { ResIDs.TITLE_DATA_FILES, "数据文件" },
        { ResIDs.TITLE_DATABASE_INFORMATION, "数据库信息" },
        { ResIDs.TITLE_DB_ADMIN_INFO, "数据库管理信息：" },
        { ResIDs.TITLE_GENERAL, "常规" },
        { ResIDs.TITLE_MIGRATION, "迁移" },
        { ResIDs.TITLE_MSG_BROKER_SELECTION, "Message Broker 类型" },
        { ResIDs.TITLE_NEW_CONFIG_DATA, "输入新的配置数据" },
        { ResIDs.TITLE_SELECT_SERVER, "选择服务器" },
        { ResIDs.TITLE_SELECT_TARGET_CONFIG, "选择迁移目标配置" },
        { ResIDs.TITLE_SOURCE, "源" },
        { ResIDs.TITLE_CYLAVAN_SCHEMA_INFO, "CylaVan 架构信息" },
        { ResIDs.TITLE_TABLESPACE_INFO, "表空间信息" },
        { ResIDs.TITLE_TARGET, "目标" },
        { ResIDs.TITLE_TRANSACTION_LOG_FILES, "事务日志文件" },
        { ResIDs.TITLED_BORDER_GENERAL, " 常规 " },
        { ResIDs.TNS_NAME_RADIOBUTTON, new ActionInfo("TNS 名称 (&T)", "") },
        { ResIDs.TNS_SERVICE_NAME_LABEL, "TNS 服务名：" },
        { ResIDs.UNKNOWN_STRING, "未知" },
        { ResIDs.USE_DEFAULT_CONFIGURATION_CHECKBOX, new ActionInfo("使用默认配置(&U)", "") },
        { ResIDs.VERIFY_CONNECTION_BUTTON, new ActionInfo("验证连接(&V)", "") },
        { ResIDs.WARNING_BLANK_PASSWORD, "安全起见，Borland 建议不要使用空数据库密码。 是否仍要继续使用空密码？" },
        { ResIDs.WARNING_DISK_SPACE, "请确保数据库主机上有必需的可用磁盘空间（数据文件与\n事务日志文件共 {0} MB）" },
        { ResIDs.WARNING_ORACLE_DATAFILE_SIZE,
            "Borland 建议根据数据库中预期的最大数据量，使数据文件尽可能大。 " +
            "分配较小的空间将造成数据库自动增长，如果大量文件共享同一磁盘，这可能导致这些文件碎片化。\n" +
            "\nBorland 建议在创建表空间时使用至少 3 个数据文件，因为：\n" +
            "\n" +
            "      * 存在每个数据文件 2 GB 的大小限制。\n" +
            "      * 当插入活动频繁时，较少的文件可能导致响应缓慢。" },
        { ResIDs.WARNING_TRANSACTION_LOG_FILES_SIZE,
            "Borland 建议将数据文件与事务日志文件分别放在受各自磁盘控制器控制的不同物理驱动器上。\n" +
            "\n"
            + "为了避免碎片，Borland 建议根据数据库中预期的最大数据量，使数据文件尽可能大。\n" +
            "\n"
            + "Borland 建议在创建数据库时使用至少 3 个数据文件和至少 3 个事务日志文件，因为 SQL Server/SSE 使用比例填充策略。  这样所有文件将趋向于差不多同时填满。" },


    };
}
