/*
 * Supplies the Chinese-language text for the import/export messages as a Java resource bundle,
 * pairing each ResIDs key with a localized string. ResourceBundle.getBundle picks this class by
 * the "_zh" suffix on the bundle's base name when the requested locale's language is Chinese,
 * including regional variants such as zh_CN that fall back to zh. It then calls getContents, which
 * hands back one static table built once when the class is initialized. Callers receive ready
 * strings, some carrying numbered {n} placeholders that they fill with run-time values such as
 * database names, counts or IDs.
 */
package com.cylavan.importexport;

import java.util.ListResourceBundle;

/**
 * The class must stay public and keep its implicit no-argument constructor, because getBundle
 * creates it reflectively by class name; renaming the class or the "_zh" suffix would silently
 * drop back to another bundle in the chain.
 */
public class Resources_zh extends ListResourceBundle
{
	/**
	 * ListResourceBundle turns this array into a key-to-value map the first time a lookup needs
	 * it, so keys must be non-null strings and values non-null. A duplicate key would make the
	 * later row win.
	 */
	@Override
	public Object[][] getContents()
	{
		// The same array object is returned on every call rather than a fresh copy, so a caller
		// that wrote into it would change the table for everyone sharing the class.
		return m_impl;
	}

	/**
	 * Each row is a two-element pair {key, text}; the key comes from ResIDs so every locale's
	 * bundle shares one set of identifiers. A key missing here is looked up in the parent bundles
	 * that getBundle links in, so omitting a row does not fail by itself. Placeholder numbers must
	 * match what the caller passes. For example, COMPLETED_WITH_WARNINGS filled with "导入" and 3
	 * reads "导入 操作已完成，但有 3 个警告。". Some texts need two arguments in a different order from how they
	 * appear. CONFLICTING_PROPERTY_FOUND uses {1} for the component and {0} for the property, so
	 * the argument order follows the numbers, not the sentence. Embedded "\n" sequences put line
	 * breaks into the shown message, and a few values keep leading or trailing spaces that end up
	 * in the joined output. Rows such as IMPORT, EXPORT, SOURCE and TARGET are single words with
	 * no placeholders. IMPORT_EXPORT_PARAMETERS expects ten arguments, {0} through {9}.
	 */
	private static final Object[][] m_impl =
	{
		{ ResIDs.ACQUIRE_SOURCE_DB_CONNECTION, "正在获取与源数据库 ({0}) 的连接。"},
		{ ResIDs.ACQUIRE_TARGET_DB_CONNECTION, "正在获取与目标数据库 ({0}) 的连接。"},
		{ ResIDs.ACQUIRE_TEMP_DB_CONNECTION, "正在获取与 tempdb 的连接。"},
		{ ResIDs.ADDING_NEW_PROPERTY_ON_TARGET, "正在将目标 {0} 中的新属性添加到目标字段 {1}"},
		{ ResIDs.AUDITS_EXPORTED, "是否已导出审核？"},
		{ ResIDs.AVAILABLE_HIVE_SPACE, "所有配置单元上的可用空间 = {0}"},
		{ ResIDs.BACKUP_FILE_LOCATION, "备份文件在磁盘上的位置：{0}"},
		{ ResIDs.BACKUP_FILE_MANIFEST, "备份文件清单："},
		{ ResIDs.CALCULATING_CONTENT_SIZE, "正在计算将导入的保管库内容大小..." },
		{ ResIDs.CHECK_FOR_ROW_LENGTH_RESTRICTION, "检查将导入的新属性的长度是否超过 SQL Server 行长度限制。"},
		{ ResIDs.CLEAN_UP_TEMP_DB_TABLES, "正在清理 tempdb 表..."},
		{ ResIDs.CLOSING_DB_CONNECTION, "正在关闭与数据库 ({0}) 的连接"},
		{ ResIDs.COMPILING_STORED_PROCEDURE, "正在编译存储过程 {0}"},
		{ ResIDs.COMPLETED_WITH_WARNINGS, "{0} 操作已完成，但有 {1} 个警告。"},
		{ ResIDs.CONFLICTING_ENUM_CODE, "目标数据库中已经包含一个枚举代码 {0}，该枚举代码的字段 ID {1} 和表 ID {2} 的字符串不同"},
		{ ResIDs.CONFLICTING_PROPERTY_FOUND, "导入组件 {1} 的属性 {0} 时发现冲突。\n请查看日志文件以获取有关冲突类型的更多详细信息。" },
		{ ResIDs.COPIED_CONTENTS_TO_TARGET_SERVER_VAULT, "已将 {0} 内容复制到目标服务器的保管库。"},
		{ ResIDs.DISABLE_DATABASE_INDEX, "禁用数据库索引"},
		{ ResIDs.DISTINGUISHED_NAME, "可分辨名称"},
		{ ResIDs.ENABLE_DATABASE_INDEX, "启用数据库索引"},
		{ ResIDs.ERR_BACKUP_FILE_MISSING, "ImportDirectory 位置中缺少备份文件"},
		{ ResIDs.ERR_CATALOG_FIELD_NOT_FOUND, "组件 {1} 的数据库中未找到属性名 {0}"},
		{ ResIDs.ERR_CATALOG_TABLE_ENTRY_FOR_CLASS_ID_NOT_FOUND, "缺少目录表类 ID {0} 条目。"},
		{ ResIDs.ERR_CATALOG_TABLE_ENTRY_NOT_FOUND, "目录表中缺少 {0} 条目。"},
		{ ResIDs.ERR_CONTENT_METADATA, "内容元数据中存在错误"},
		{ ResIDs.ERR_CORRUPT_BACKUP_FILE, "选择要导入的备份文件的格式不受支持。请选择有效的备份文件。"},
		{ ResIDs.ERR_COULD_NOT_FIND_MANIFEST_ENTRY, "无法在备份文件中找到清单或元数据条目"},
		{ ResIDs.ERR_COULD_NOT_FIND_OWNER_COMPONENT, "无法找到 {0} 的所有者组件"},
		{ ResIDs.ERR_COULD_NOT_FIND_PARENT_GROUP, "无法找到组 {1} 的父组 {0}"},
		{ ResIDs.ERR_CROSS_DBTYPES_NOT_SUPPORTED_FOR_IMPORT_FROM_BKUP_FILE, "备份文件已从服务器生成，该服务器是不同于目标服务器的数据库类型。\n 如果源服务器或目标服务器使用 Oracle 数据库，则不支持跨数据库类型执行导入操作。"},
		{ ResIDs.ERR_CROSS_DBTYPES_NOT_SUPPORTED_FOR_INMEMORY_IMPORT, "所选的源服务器是不同于目标服务器的数据库类型。\n 如果源服务器或目标服务器使用 Oracle 数据库，则不支持跨数据库类型执行导入操作。"},
		{ ResIDs.ERR_ESTIMATED_CONTENT_SIZES_GREATER_THAN_AVAILABLE_HIVE_CAPACITY, "估算的内容总大小 {0} 超过可用配置单元容量 {1}"},
		{ ResIDs.ERR_FAILED_TO_DROP_TEMPDB, "由于以下原因，删除 tempdb 失败：{0}。"},
		{ ResIDs.ERR_HIVE_NO_SPACE_AVAILABLE, "任何可用目标保管库配置单元中均未找到可用于导入内容的存储空间。 "},
		{ ResIDs.ERR_HIVE_NO_SPACE_AVAILABLE_FOR_ESTIMATED_CONTENT_SIZE, "要导入的内容的估算大小为 {0} 字节。\n可用目标保管库配置单元中未找到足够的存储空间。 "},
		{ ResIDs.ERR_INCOMPATIBLE_REPOSITORY_NEWER, "所选 {0} 配置正在使用的数据库版本与此服务器版本不兼容。\n请检查正在运行的服务器版本，确保其正确无误，然后重试。"},
		{ ResIDs.ERR_INCOMPATIBLE_REPOSITORY_OLDER, "所选 {0} 配置正在使用的数据库版本与此服务器版本不兼容。\n请升级数据库并重试。"},
		{ ResIDs.ERR_INVALID_DB_TYPE, "不受支持的数据库类型 {0}"},
		{ ResIDs.ERR_INVALID_PROJECT_IDS_SELECTED_FOR_EXPORT, "选择导出的项目 ID ({0}) 已删除或不存在。"},
		{ ResIDs.ERR_INVALID_PROJECT_LIST_FORMAT, "输入项目 ID 列表格式无效。({0})"},
		{ ResIDs.ERR_INVALID_PROPERTY_TYPE, "属性 {0} 在源服务器和目标服务器中内部名称相同，但是数据库类型不同。请更改源/目标属性内部名称，然后重新尝试导入。"},
		{ ResIDs.ERR_MAX_CONTENT_SIZE_GREATER_THAN_HIVE_CAPACITY, "导出的最大内容大小 ({0}) 超过所有配置单元各自的容量。"},
		{ ResIDs.ERR_MISMATCH_IN_PROPERTY_LENGTH, " 属性 {0} 在源服务器和目标服务器中内部名称相同，但是源的长度比目标的长度大。这可能会导致导入期间截断数据。请增加目标属性的长度，然后重新尝试导入。"},
		{ ResIDs.ERR_MISSING_ENTRY_IN_BACKUP_FILE, "导入备份文件时，处理 {0} 期间遇到错误 "},
		{ ResIDs.ERR_MISSING_REPOSITORY_PATH, "存储库路径文件夹 {0} 不存在。"},
		{ ResIDs.ERR_NO_CATALOG_ENUMS_FOUND, "目录枚举表中未找到枚举。"},
		{ ResIDs.ERR_NO_CATALOG_TABLES_FOUND, "未找到目录表条目。"},
		{ ResIDs.ERR_NO_PROJECTS_SELECTED_FOR_EXPORT, "未从源服务器选择要导出的项目。"},
		{ ResIDs.ERR_PROCESSING_CHANGE_PACKAGE_CONTENT, "处理 ChangePackage 内容 {0} 时出错"},
		{ ResIDs.ERR_PROCESSING_CHANGEPACKAGE_CONTENT, "处理 changepackage 内容失败"},
		{ ResIDs.ERR_PROPERTY_NOT_FOUND_FOR_FIELD, " 目标上未找到类型 {1} 的属性 {0}"},
		{ ResIDs.ERR_REFERENCE_TO_UNKNOWN_HIVE, "引用了未知配置单元 ID：{0}"},
		{ ResIDs.ERR_ROW_LENGTH_CHECK_FAILED, "由于 SQL Server 的行大小限制，导入操作不能向目标服务器上的表 {0} 添加新属性。\n请尝试禁用源服务器和目标服务器上未使用的自定义字段，\n然后运行 DDF2 实用程序。请参阅服务器文档以获取更多详细信息。"},
		{ ResIDs.ERR_START_BOTH_SERVERS_PRIOR_TO_IMPORT_EXPORT, "升级到当前版本之后，需要启动源服务器和目标服务器。\n成功启动之后，请重试导入/导出操作。"},
		{ ResIDs.ERR_START_SOURCE_SERVER_PRIOR_TO_IMPORT_EXPORT, "升级到当前版本之后，需要启动源服务器。\n成功启动之后，请重试导入/导出操作。"},
		{ ResIDs.ERR_START_TARGET_SERVER_PRIOR_TO_IMPORT_EXPORT, "升级到当前版本之后，需要启动目标服务器。\n成功启动之后，请重试导入/导出操作。"},
		{ ResIDs.ERR_TNS_ADMIN_ENV_VARIABLE_NOT_FOUND, "导入/导出管理器要求使用 TNS 名称为连接设置系统环境变量 TNS_ADMIN\n。此变量应包含\nTNSNames.ora 文件的位置（通常位于 {oracle home directory}\\network\\admin directory）。\n在创建该变量后，需要重新启动管理工具。"},
		{ ResIDs.ESTIMATE_DISK_SPACE_REQUIREMENTS, "正在估算导入的磁盘空间要求"},
		{ ResIDs.ESTIMATED_CONTENT_SIZE, "估算导出的保管库内容大小："},
		{ ResIDs.ESTIMATED_SPACE_FOR_IMPORTING_CONTENTS, "估算导入内容所需的空间 = {0} 字节 "},
		{ ResIDs.EXCLUDE_DISABLED_PROPERTIES, "是否已导出禁用的属性？"},
		{ ResIDs.EXCLUDING_DISABLED_PROPERTY, "正在排除禁用的属性 {0}"},
		{ ResIDs.EXPORT, "导出"},
		{ ResIDs.EXPORT_ARTIFACT_DATA, "正在导出工件类型 {0} 的数据（成块的 {1}）"},
		{ ResIDs.EXPORT_CONTENT, "正在将内容 {0} 导出到备份文件"},
		{ ResIDs.EXPORT_CONTENTS_TO_BACKUP_FILE, "已将 {0} 内容导出到备份文件。"},
		{ ResIDs.EXPORT_PRE_PROCESSING, "正在预处理工件类型 {0} 的数据"},
		{ ResIDs.EXPORTED_PROJECT_LIST, "导出的项目："},
		{ ResIDs.EXTRACT_DATA_FROM_BACKUP, "正在从备份文件提取工件类型 {0} 的数据..."},
		{ ResIDs.EXTRACT_PROJECT_DATA, "正在提取所选项目的数据...."},
		{ ResIDs.FILTER, "筛选器"},
		{ ResIDs.FILTERS_AND_QUERIES_EXPORTED, "是否已导出筛选器和查询？"},
		{ ResIDs.GET_MANIFEST, "正在从备份文件检索源服务器清单。" },
		{ ResIDs.GROUP_NAME, "组名"},
		{ ResIDs.IEM_INIT_SP, "正在初始化临时表以待提取。"},
		{ ResIDs.IGNORE_ARTIFACT_FILTER_QRY, "正在忽略 {1} 的 {0} （为忽略筛选器/查询而设置的用户选项）"},
		{ ResIDs.IMPORT, "导入"},
		{ ResIDs.IMPORT_ARTIFACT_DATA, "正在导入工件类型 {0} 的数据（成块的 {1}）"},
		{ ResIDs.IMPORT_CATALOG_ENUM_ENTRY, "已将目录枚举条目 {0} 添加到目标服务器 ID - {1}"},
		{ ResIDs.IMPORT_CATALOG_FIELD_ENTRY, "已将目录字段条目添加到目标服务器 ID - {0} 字段 ID - {1} 名称 - {2}"},
		{ ResIDs.IMPORT_CATALOG_STRC_ENTRY, "正在将目录字符串资源条目添加到目标字符串 ID - {0} 和区域设置 - {1}"},
		{ ResIDs.IMPORT_CATALOG_TABLE_ENTRY, "已将目录表条目添加到目标服务器 ID - {0} 名称 - {1}"},
		{ ResIDs.IMPORT_CONTENT, "正在将内容 {0} 导入目标服务器"},
		{ ResIDs.IMPORT_EXPORT_PARAMETERS, "[DatabaseName={0}，DatabaseServerName={1}，DatabaseUserName={2}，DatabaseType={3}，RepositoryPath={4}，ServerConfigName={5}，JdbcDriver={6}，SourceServerSettings={7}，SourceConfigName={8}，DbPort={9}]"},
		{ ResIDs.IMPORT_FROM_BACKUP_FILE, "正在开始从备份文件 {0} 导入"},
		{ ResIDs.IMPORT_PRE_PROCESSING, "正在预处理导入..."},
		{ ResIDs.INCREASE_UDA_TEXT_LEN_TARGET, "正在将目标服务器上表 {0} 的自定义字段 {1} 的长度增加到 {2}。"},
		{ ResIDs.INSTALLING_STORED_PROCEDURES, "正在安装存储过程..."},
		{ ResIDs.INVOKE_IEM_EXEC_SP, "正在调用 IEM_EXEC 存储过程"},
		{ ResIDs.INVOKE_IEM_INIT_SP, "正在调用 {0} 存储过程（忽略审核= {1} 所选项目 - {2}）"},
		{ ResIDs.LOGIN_NAME, "登录名"},
		{ ResIDs.MARK_PROJECTS_AS_DELETED, "正在将项目标记为删除的 {0}"},
		{ ResIDs.MAX_CONTENT_SIZE_FOUND, "找到的最大内容大小为 {0} 字节"},
		{ ResIDs.MERGE_SOURCE_AND_TARGET_GROUP, "将源组 {0} 与目标组 {1} 合并 "},
		{ ResIDs.MERGE_SOURCE_AND_TARGET_USER, "将源用户 {0} 与目标用户 {1} {2} - {3} 合并 "},
		{ ResIDs.MISSING_ARCHIVE_IN_SOURCE, "在源服务器的保管库中未找到存档 {0}。"},
		{ ResIDs.MISSING_CATALOG_ENUM_ENTRY, "目标数据库 {0} 中缺少目录枚举条目"},
		{ ResIDs.MISSING_CATALOG_FIELD, "目标数据库 {0} 中缺少目录字段条目"},
		{ ResIDs.NO_DATA_TO_EXPORT, "类型为 {0} 的工件数据无可导出数据"},
		{ ResIDs.OPERATION_CANCELLED, "{0}：用户已中止操作"},
		{ ResIDs.OPERATION_COMPLETED_SUCCESSFULLY, "{0}：已成功完成操作"},
		{ ResIDs.OPERATION_FAILED, "{0}：操作已完成，但有错误。"},
		{ ResIDs.POST_PROCESSING, "正在后处理..."},
		{ ResIDs.PREFETCH_ARTIFACT_IDS, "预提取所有工件类型的 ID..."},
		{ ResIDs.QUERY, "查询"},
		{ ResIDs.RENAMED_IN_TARGET, "{0} id={1} 在目标中从 {2} 重命名为 {3}"},
		{ ResIDs.SOURCE, "源"},
		{ ResIDs.STARTING_EXPORT, "正在启动导出进程"},
		{ ResIDs.TARGET, "目标"},
		{ ResIDs.UNABLE_TO_DETERMINE_CONTENT_SIZE, "无法确定存档大小。"},
		{ ResIDs.UPDATE_MAX_ID_CTABLE, "正在更新目录表条目的最大 ID。"},
		{ ResIDs.WARNING_MISSING_ARTIFACT_SOURCE, "源数据库中缺少 {0} 工件 ID {1}"},
		{ ResIDs.WRITE_STORED_PROCEDURE_LOGS, "写入存储过程日志..."},
	};
}
