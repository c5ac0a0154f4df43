/*
 * Holds shared names, suffixes and sentinel ids for catalog tables and views, plus tests that
 * classify a catalog name by its suffix or by the spillover pattern. CylavanArtifact turns each
 * artifact into a lower-case table name and a "syn_"-prefixed view name. PersistenceUnits names
 * the three databases a run can use. isAuxillaryView builds on isFilterQueryView, and getClassName
 * builds on isSpilloverTable.
 */
package com.cylavan.importexport.utility;

import com.cylavan.importexport.Res;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.HashMap;

public final class CylavanServerConstants {
	public static final String CATALOG_TABLE = "Ctables";
	public static final String CFIELDS = "Cfields";
	public static final String DB_VIEW_NAME_PREFIX = "syn_";
	public static final String EXTN_SUFFIX = "EXT";
	public static final String CUSTOM_FIELD_NAME_PREFIX = "usr_";
	/**
	 * Resolves to "syn_changepackages_att". That name ends in ATTACHMENT_SUFFIX, so
	 * isAuxillaryView treats it as an auxiliary view.
	 */
	public static final String CHANGEPACKAGE_ATT_VIEW_NAME = DB_VIEW_NAME_PREFIX + "changepackages_att";
	public static final String ATTACHMENT_SUFFIX = "_att";

	public static final String COMMENT_TABLE_NAME = "LCOMM";

	public static final int UNKNOWN_ID = -1;
	public static final int NEXT_BUILD_LABEL_ID = -2;
	public static final int LOGGED_IN_USER_ID = -2;
	public static final int ADMINISTRATOR_USER_ID = 0;
	public static final String ADMINISTRATOR_USER_LOGIN_NAME = "Administrator";
	/**
	 * ALL_USERS_ID and ADMINISTRATORS are adjacent values at the bottom of the int range, distinct
	 * from UNKNOWN_ID and the -2 markers above.
	 */
	public static final int ALL_USERS_ID = Integer.MIN_VALUE;
	public static final int ADMINISTRATORS = Integer.MIN_VALUE + 1;
	public static final int GLOBAL_TENANT_ID = 0;
	public static final int SERVER_CLASS_ID = 523124044;
	public static final int DEFAULT_TENANT_ID = 0;
	public static final String ALL_USERS_NAME = "All Users";
	public static final String FILTER_TABLE_NAME_SUFFIX = "_fltr";
	public static final String QUERY_TABLE_NAME_SUFFIX = "_qry";
	public static final String QUERY_NODE_TABLE_NAME_SUFFIX = "_qnd";
	public static final String QUERY_PART_TABLE_NAME_SUFFIX = "_qprt";
	public static final String FILTER_COLUMN_TABLE_NAME_SUFFIX = "_fcol";
	public static final String UNRD_TABLE_NAME_SUFFIX = "_unrd";
	public static final String BOOKMARK_TABLE_NAME_SUFFIX = "_book";
	public static final String LINK_VALUES_SUFFIX = "_linkValues";

	public static HashMap<String, String> COMPONENT_GUID_MAP = new ComponentGuidMap();
	/**
	 * Zero with scale 10, which prints as 0E-10. BigDecimal.equals also compares scale, so a test
	 * against BigDecimal.ZERO with equals fails; use compareTo or this exact value.
	 */
	public static final BigDecimal DATE_TIME_VALUE_NOT_SET = new BigDecimal(BigInteger.ZERO, 10);
	/**
	 * Used with String.matches, so the whole name must fit. "S1EXT" and "s12ext" qualify, but
	 * "S1EXT2" and "XS1EXT" do not; the (?i:) group makes the test ignore case.
	 */
	private static final String spilloverPattern = "(?i:S[0-9]+" + CylavanServerConstants.EXTN_SUFFIX + ")";

	public enum CylavanArtifact {
		GROUP,
		USER,
		GROUPMEMBERS,
		PROJECT,
		VIEW,
		STORY,
		SPRINT,
		VIEWMEMBER,
		LINK,
		LINKPIN,
		PROJECTSETTINGS,
		COMPONENTSETTINGS,
		ITEM_LOCK,
		DEPENDENCIES,
		CONFIGLABEL,
		CONFIGLABELENTRY,
		COMMPROTOCOL,
		AUDITS,
		CHANGEPACKAGE,
		CHANGEPACKAGECHANGE,
		ACCESSCONTROLDATA,
		WORKSTATION,
		PROMOTIONSTATE,
		PROMOTIONMODEL,
		PROMOTIONDEFINITION,
		CHANGE,
		REQUIREMENT,
		TOPIC,
		REGISTRY,
		TASK,
		WORKRECORD,
		USERCAPACITY,
		SPRINTCAPACITY,
		ITEMLOCK,
		FILE,
		FOLDER,
		TRACE,
		TRACES_LINKVALUES,
		SYSTEMPOLICYOBJECT2,
		CHANGEREFERENCE,
		PROMOTIONSTATUS,
        WHITEBOARD,
        CONCEPT,
        PLAN,
        TEST,
        TESTRUN;

		/**
		 * Lower-cases the constant name, so TESTRUN gives "testrun" and its getViewName gives
		 * "syn_testrun".
		 */
		public String getTableName() {
			return this.toString().toLowerCase();
		}

		public String getViewName() {
			return DB_VIEW_NAME_PREFIX + this.toString().toLowerCase();
		}

		/**
		 * "Task" and "TASK" both match TASK, and null gives false.
		 */
		public boolean equalsComponentName(String componentTableName) {
			return getTableName().equalsIgnoreCase(componentTableName);
		}
	}

	public enum PersistenceUnits {
		source,
		target,
		tempdb;

		/**
		 * source and target are looked up through Res. Any other unit falls to the fixed text
		 * "tempdb".
		 */
		public String localizedName() {
			switch (this) {
				case source: {
					return Res.getString(Res.SOURCE);
				}
				case target: {
					return Res.getString(Res.TARGET);
				}
				default: {
					return "tempdb";
				}
			}
		}
	}

	/**
	 * Lower-cases first because LINK_VALUES_SUFFIX contains a capital, so "Defects_LinkValues" and
	 * "defects_book" both count. The argument must be non-null.
	 */
	public static boolean isAuxillaryView(String catalogClazzName) {
		catalogClazzName = catalogClazzName.toLowerCase();
		return isFilterQueryView(catalogClazzName) ||
				catalogClazzName.endsWith(UNRD_TABLE_NAME_SUFFIX) ||
				catalogClazzName.endsWith(BOOKMARK_TABLE_NAME_SUFFIX) ||
				catalogClazzName.endsWith(ATTACHMENT_SUFFIX) ||
				catalogClazzName.endsWith(LINK_VALUES_SUFFIX.toLowerCase());

	}

	/**
	 * Lower-cases again so it also works when called on its own; "Defects_FLTR" and "defects_qnd"
	 * both give true.
	 */
	public static boolean isFilterQueryView(String catalogClazzName) {
		catalogClazzName = catalogClazzName.toLowerCase();
		if (catalogClazzName.endsWith(FILTER_TABLE_NAME_SUFFIX) ||
				catalogClazzName.endsWith(FILTER_COLUMN_TABLE_NAME_SUFFIX) ||
				catalogClazzName.endsWith(QUERY_TABLE_NAME_SUFFIX) ||
				catalogClazzName.endsWith(QUERY_NODE_TABLE_NAME_SUFFIX) ||
				catalogClazzName.endsWith(QUERY_PART_TABLE_NAME_SUFFIX)) {

			return true;
		}

		return false;

	}

	/**
	 * Indicates if the table name is a spill over table
	 * @param catalogClass - Resource class of the table name
	 * @return true if it is a spill over table else false
	 */
	public static final boolean isSpilloverTable(Class<?> catalogClass) {
		return catalogClass != null && catalogClass.getSimpleName().matches(spilloverPattern);
	}

	/**
	 * Indicates if the table name is a spill over table
	 * @param catalogClassName - Class name of the table name
	 * @return true if it is a spill over table else false
	 */
	public static final boolean isSpilloverTable(String catalogClassName) {
		return catalogClassName != null && catalogClassName.matches(spilloverPattern);
	}

	/**
	 * Returns appropriate class name of a catalog table accounting for spill over tables
	 * @param catalogClass Resource class of the table name
	 * @return Class names of spill over tables have their complete Package name appended
	 */
	public static final String getClassName(Class<?> catalogClass) {
		// A spillover class such as one named S1EXT comes back with its package, and any other
		// class by its simple name. The argument must be non-null, since the other branch calls
		// getSimpleName on it.
		return isSpilloverTable(catalogClass) ? catalogClass.getName() : catalogClass.getSimpleName();
	}
}
