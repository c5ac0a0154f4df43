/*
 * Maps fixed descriptor property names to constants and decides whether a column holds an id the
 * server generates. Each constant stores its name lower-cased, and both propertyName and
 * equalsPropName use that stored form, so lookups ignore case. isPropertyServerGeneratedUniqueId
 * pairs these constants with CylavanArtifact table names: custom components follow a naming rule,
 * and built-in components match only the fixed pairs it lists.
 */
package com.cylavan.importexport.utility;

import com.cylavan.importexport.utility.CylavanServerConstants.CylavanArtifact;

public enum CylavanDescriptorConstants {
	ACE_FLAGS("aceflags"),
	ACE_ID("aceid"),
	ATTACHMENT_COUNT("attachmentcount"),
	ATTACHMENT_IDS("attachmentids"),
	ATTACHMENT_SIZE("attachsize"),
	/**
	 * The mixed case here and in SOURCE_VMID, TARGET_VMID and LOGIN_NAME does not affect lookups,
	 * because the constructor lower-cases it, so propertyName gives "baseconfiglabelid".
	 */
	BASE_CONFIG_LABEL_ID("BaseConfigLabelID"),
	BOOKMARKED_OBJECT_ID("bookmarkedobjectid"),
	UNREAD_OBJECT_ID("unreadobjectid"),
	BRANCH_VIEW_ID("branchviewid"),
	CLASS_ID("classid"),
	CLASS_ID2("classid2"),
	CLASS_ID3("classid3"),
	COMMENT_ID("commentid"),
	COMPRESSION("compression"),
	CONFIG_TIME("configtime"),
	CONTAINER_CLASS_ID("containerclassid"),
	CREATED_USER_ID("createduserid"),
	CREATED_TIME("createdtime"),
	CURRENT_OBJECT_ID("currentobjectid"),
	DEFAULT_TYPES("defaulttypes"),
	DEFAULT_VIEW_ID("defaultviewid"),
	DELETED_USER_ID("deleteduserid"),
	DELETED_TIME("deletedtime"),
	DESCRIPTION("description"),
	EDIT_TYPE("edittype"),
	EXTERNAL_ID("externalid"),
	FILTER_ID("filterid"),
	FOLDER_VMID("foldervmid"),
	GROUP_ID("groupid"),
	GROUP_NAME("groupname"),
	GUID("guid"),
	HIVE_ID("hiveid"),
	ID("id"),
	ITEM_ID("itemid"),
	ITEM_VMID("itemvmid"),
	LABEL_ID("labelid"),
	LINK_ID("linkid"),
	LOCATION_VM_ID("locationvmid"),
	MD5("md5"),
	MODIFIED_USER_ID("modifieduserid"),
	MODIFIED_TIME("modifiedtime"),
	NODE_ID("nodeid"),
	OBJECT_ID("objectid"),
	OBJECT_ID2("objectid2"),
	OBJECT_ID3("objectid3"),
	PARENT_ID("parentid"),
	PARENT_NODE_ID("parentnodeid"),
	PARENT_OBJECT_ID("parentobjectid"),
	PARENT_TOPIC_ID("parenttopicid"),
	PARENT_TASK_ID("sttaskparentid"),
	PARENT_REQUIREMENT_ID("parentrequirementid"),
	PARENT_VIEW_ID("parentviewid"),
	PARENT_VM_ID("parentvmid"),
	PASSWORD("password"),
	PROJECT_ID("projectid"),
	PROMOTION_ID("promotionid"),
	PROPERTY_ID("propertyid"),
	PROPERTY_IDS("propertyids"),
	QUERY_ID("queryid"),
	RESPONSIBILITY("responsibility"),
	REVISION_NUMBER("revisionnumber"),
	ROOT_MEMBER_ID("rootmemberid"),
	ROOT_OBJECT_ID("rootobjectid"),
	ROOT_VM_ID("rootvmid"),
	SOURCE_CLASSID("sourceclassid"),
	SOURCE_OBJECTID("sourceobjectid"),
	SOURCE_VMID("sourcevmID"),
	SPRINT_ID("sprintid"),
	ST_WORK_USER_ID("stworkuserid"),
	STDEPENDENCY_PREDECESSOR_ID("stdependencypredecessorid"),
	STDEPENDENCY_TASKID("stdependencytaskid"),
	STWORK_TASKID("stworktaskid"),
	TARGET_CLASSID("targetclassid"),
	TARGET_OBJECTID("targetobjectid"),
	TARGET_VMID("targetvmID"),
	TENANT_ID("tenantid"),
	TIP_OBJECT_ID("tipobjectid"),
	/**
	 * The stored property name is the plain "type", not "tracetype".
	 */
	TRACE_TYPE("type"),
	USER_ID("userid"),
	VIEW_ID("viewid"),
	VIEWMEMBER_ID("viewmemberid"),
	LOGIN_NAME("loginName"),
	DISTINGUISHED_NAME("distinguishedname"),
	VMID("vmid"),
	ZONE_VM_ID("zonevmid"),
	NAME("name"),
	PROMOTION_MODEL_ID("modelid"),
	PROMOTION_STATE_IDS("stateids"),
	PROMOTION_STATE_COUNT("statecount"),
	PROMOTION_DEFINITION_ID("definitionid"),
	PROMOTION_STATE_ID("stateid"),
	GLOBAL_ID("globalid"),
	COMPONENT_ID("componentid"),
	OPEN_STATUS_PIDS("openstatuspids"),
	TRANSACTION_ID("transactionid"),
	LONG_PARAM("longparam"),
	DOUBLE_PARAM("doubleparam"),
	TEXT_PARAM("textparam"),
	INT64_PARAM("int64param"),
	IDARRAY_PARAM("idarrayparam"),
	PARAM_TYPE("paramtype"),
	CHANGE_NUMBER("changenumber"),
	TASK_NUMBER("sttasknumber"),
	REQUIREMENT_NUMBER("requirementnumber"),
	TOPIC_NUMBER("topicnumber"),
	WHITEBOARD_ID("whiteboardid"),
	CONCEPT_ID("conceptid"),
	PLAN_ID("planid"),
	TESTRUN_ID("testrunid"),
	TEST_ID("testid"),
	STORY_ID("storyid"),
	SHORT_COMMENT("shortcomment"),
	INT_VALUE("intvalue"),
	RELATION_TYPE("relationtype"),
    TITLE("title"),
	IDEXT("idext");

	/**
	 * Always lower case and set once in the constructor. Input that may carry capitals should be
	 * compared with equalsPropName rather than with equals on propertyName.
	 */
	private final String m_descriptorName;

	private CylavanDescriptorConstants(String descriptorName) {
		// Lower-casing here turns "sourcevmID" and "loginName" into "sourcevmid" and "loginname".
		this.m_descriptorName = descriptorName.toLowerCase();
	}

	public String propertyName() {
		return this.m_descriptorName;
	}

	/**
	 * "ObjectID" matches OBJECT_ID, and a null argument gives false, as it does for
	 * String.equalsIgnoreCase.
	 */
	public boolean equalsPropName(String propName) {
		return this.m_descriptorName.equalsIgnoreCase(propName);
	}

	/**
	 * Both names compare ignoring case. Example: ("Task", "STTASKNUMBER", false) gives true
	 * because TASK's table name is "task" and TASK_NUMBER is "sttasknumber". ("change",
	 * "sttasknumber", false) gives false because the property must belong to the same component as
	 * the table.
	 */
	public static boolean isPropertyServerGeneratedUniqueId(String componentTableName, String propertyName, boolean isCustomComponent) {
		if (isCustomComponent) {

			// Custom components use "<table name>id" as their generated id
			return (componentTableName + "id").equalsIgnoreCase(propertyName);

		} else if (CylavanArtifact.CHANGE.equalsComponentName(componentTableName) && CylavanDescriptorConstants.CHANGE_NUMBER.equalsPropName(propertyName) ||
				CylavanArtifact.TASK.equalsComponentName(componentTableName) && CylavanDescriptorConstants.TASK_NUMBER.equalsPropName(propertyName) ||
				CylavanArtifact.REQUIREMENT.equalsComponentName(componentTableName) && CylavanDescriptorConstants.REQUIREMENT_NUMBER.equalsPropName(propertyName) ||
				CylavanArtifact.TOPIC.equalsComponentName(componentTableName) && CylavanDescriptorConstants.TOPIC_NUMBER.equalsPropName(propertyName) ||
                CylavanArtifact.WHITEBOARD.equalsComponentName(componentTableName) && CylavanDescriptorConstants.WHITEBOARD_ID.equalsPropName(propertyName) ||
                CylavanArtifact.CONCEPT.equalsComponentName(componentTableName) && CylavanDescriptorConstants.CONCEPT_ID.equalsPropName(propertyName) ||
                CylavanArtifact.PLAN.equalsComponentName(componentTableName) && CylavanDescriptorConstants.PLAN_ID.equalsPropName(propertyName) ||
                CylavanArtifact.STORY.equalsComponentName(componentTableName) && CylavanDescriptorConstants.STORY_ID.equalsPropName(propertyName) ||
                CylavanArtifact.SPRINT.equalsComponentName(componentTableName) && CylavanDescriptorConstants.SPRINT_ID.equalsPropName(propertyName) ||
                CylavanArtifact.TEST.equalsComponentName(componentTableName) && CylavanDescriptorConstants.TEST_ID.equalsPropName(propertyName) ||
                CylavanArtifact.TESTRUN.equalsComponentName(componentTableName) && CylavanDescriptorConstants.TESTRUN_ID.equalsPropName(propertyName)) {

			return true;
		}

		// Built-in components without a line above, such as USER or PROJECT, have no generated
		// property by this test.
		return false;
	}
}
