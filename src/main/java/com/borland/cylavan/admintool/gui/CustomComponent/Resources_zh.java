/*
 * Supplies Simplified Chinese text for the custom component admin screens as a standard Java
 * resource bundle. ResourceBundle.getBundle picks this class for a zh locale by its _zh suffix and
 * calls getContents to load the table. Each key maps either to a plain String, such as a dialog
 * title or message, or to an ActionInfo holding two strings. Keys missing here are looked up in
 * the parent bundle, so entries can be added without listing every ResIDs constant.
 */
package com.borland.cylavan.admintool.gui.CustomComponent;

import com.borland.cylavan.admintool.model.ActionInfo;

import java.util.ListResourceBundle;

/**
 * ListResourceBundle builds its key-to-value lookup from getContents the first time a key is
 * requested, then answers getString and getObject from that lookup. Callers that expect an
 * ActionInfo must fetch the entry with getObject and cast it, because getString throws
 * ClassCastException on a non-String value.
 */
public class Resources_zh extends ListResourceBundle
{
	/**
	 * Every ResIDs key used in the table must be a String, since ListResourceBundle casts each key
	 * to String while loading. A null key or a null value makes loading throw
	 * NullPointerException.
	 */
	public Object[][] getContents()
	{
		// Returns the shared static array itself rather than a copy, so every instance hands back
		// the same table.
		return m_impl;
	}
	
	/**
	 * Each row is {key, value}. When a key appears twice, the later row wins, because loading
	 * stores the rows in a map in array order. Texts such as "已成功验证组件“{0}”的定义。" carry
	 * MessageFormat-style placeholders, so the caller must supply matching arguments. In "今天：{0}",
	 * for example, {0} is replaced with the date string. Many ActionInfo first strings end in a
	 * parenthesised &-prefixed letter, as in "部署(&D)", which keeps the same letter as the other
	 * language bundles. The second string is empty except for the date chooser arrows and the
	 * translate button. The date chooser arrows pair a symbol such as ">" with the text "下个月".
	 */
	private static final Object[][] m_impl = {
	{ResIDs.ADD_COMPONENT_DIALOG_TITLE, "添加组件"},
	{ResIDs.ADD_ENUM_DIALOG_TITLE, "添加值"},
	{ResIDs.ADD_PROPERTY_DIALOG_TITLE, "新建"},
	{ResIDs.BOOLEAN_ENUM_BOX_TEXT, "布尔"},
	{ResIDs.CLONE_COMPONENT_NOTE, "下方提供的组件定义只是基于所选类型的模板。 请注意，可能无法复制某些属性的功能。"},
	{ResIDs.COMPONENT_CREAT_INSTANT_ACTION, new ActionInfo("立即创建自定义组件(&C)", "")},
	{ResIDs.COMPONENT_CREAT_RESTART_ACTION, new ActionInfo("在服务器重启后创建自定义组件(&A)", "")},
	{ResIDs.COMPONENT_DEFINITION_VALIDATION_SUCCESS, "已成功验证组件“{0}”的定义。"},
	{ResIDs.COMPONENT_DISPLAY_NAME_LABEL_ACTION, new ActionInfo("显示名(&D)：", "")},
	{ResIDs.COMPONENT_HEADERS_BUTTON, new ActionInfo("组件定义(&C)", "")},
	{ResIDs.COMPONENT_NAME_LABEL_ACTION, new ActionInfo("组件名称(&C)：", "")},
	{ResIDs.COMPONENT_PROPERTIES_DIALOG_TITLE, "组件定义"},
	{ResIDs.COMPONENT_TYPE_LABEL_ACTION, new ActionInfo("类型(&T)：", "")},
	{ResIDs.CONFIRM_DISCARD_MSG, "是否要放弃更改？"},
	{ResIDs.CONTENT_ENUM_BOX_TEXT, "内容"},
	{ResIDs.CREATE_BUTTON, new ActionInfo("部署(&D)", "")},
	{ResIDs.CREATE_ON_SERVER_TITLE, "部署"},
	{ResIDs.CUSOTM_PROP_ITEM_REQUIRED_LABEL_ACTION, new ActionInfo("必需输入(&Q)", "")},
	{ResIDs.CUSTOM_COMPONENT_1PROPERTY_MSG, "自定义组件需要至少 1 个属性。"},
	{ResIDs.CUSTOM_COMPONENT__CREATED_ON_SERVER_MSG, "已成功在 CylaVan 服务器上创建自定义组件“{0}”。"},
	{ResIDs.CUSTOM_COMPONENT_INVALID_DISPLAY_NAME_MSG, "自定义组件的显示名称无效。自定义组件的显示名称不能为空。"},
	{ResIDs.CUSTOM_COMPONENT_INVALID_NAME_MSG, "自定义组件的名称无效。自定义组件的名称不能超过 20 个字符。只有以下 ASCII 字符有效：Aa-Zz 0-9。"},
	{ResIDs.CUSTOM_COMPONENT_TITLE, "自定义组件"},
	{ResIDs.CUSTOM_PROP_DEFAULT_DATE_VALUE_ACTION, new ActionInfo("日期(&D)", "")},
	{ResIDs.CUSTOM_PROP_DEFAULT_TIMESPAN_VALUE_ACTION, new ActionInfo("时间范围(&T)", "")},
	{ResIDs.CUSTOM_PROP_DEFAULT_VALUE_LABEL_ACTION, new ActionInfo("默认值(&U)：", "")},
	{ResIDs.CUSTOM_PROP_DISPLAY_NAME_LABEL_ACTION, new ActionInfo("显示名(&I)：", "")},
	{ResIDs.CUSTOM_PROP_FIELD_NAME_LABEL_ACTION, new ActionInfo("字段名(&F)：    {0}", "")},
	{ResIDs.CUSTOM_PROP_LENGTH_LABEL_ACTION, new ActionInfo("长度(&F)：", "")},
	{ResIDs.CUSTOM_PROP_MODIFY_DEFAULT_ENUM_TITLE, "选择默认值"},
	{ResIDs.CUSTOM_PROP_SELECT_AT_LEAST_ONE_MSG, "必须至少选择一个值作为默认值。"},
	{ResIDs.CUSTOM_PROP_SET_DEFAULT_ENUMS_BUTTON_ACTION, new ActionInfo("修改默认值", "")},
	{ResIDs.CUSTOM_PROP_TYPE_LABEL_ACTION, new ActionInfo("类型(&T)：", "")},
	{ResIDs.CUSTOM_PROPERTY_DESCRIPTION, "自定义组件的属性名称不能超过 27 个字符。只有以下 ASCII 字符有效：Aa-Zz 0-9 _。"},
	{ResIDs.CUSTOM_PROPERTY_LIST_LABEL, new ActionInfo("自定义属性(&C)", "")},
	
	{ResIDs.Component_Types_BRANCHABLE_COMPONENT_TEXT, "可分支组件"},
	{ResIDs.Component_Types_TREE_COMPONENT_TEXT, "树组件"},
	
	{ResIDs.DATE_ENUM_BOX_TEXT, "日期"},
	{ResIDs.DATE_TIME_ENUM_BOX_TEXT, "日期/时间"},
	{ResIDs.DATECHOOSER_MONTH_YEAR_HEADER, "{0} {1}"},
	{ResIDs.DATECHOOSER_NEXT_MONTH_BTN, new ActionInfo(">", "下个月")},
	{ResIDs.DATECHOOSER_NEXT_YEAR_BTN, new ActionInfo(">>","下一年")},	
	{ResIDs.DATECHOOSER_PREV_MONTH_BTN, new ActionInfo("<", "上个月")},
	{ResIDs.DATECHOOSER_PREV_YEAR_BTN, new ActionInfo("<<", "上一年")},
	{ResIDs.DATECHOOSER_TODAY_BTN, "今天：{0}"},
	{ResIDs.DEFAULT_ENUM_DISABLED_ERROR_MSG, "值 {0} 设置为默认值，不可禁用。"},
	{ResIDs.DELETE_ENUM_VALUE_CONFIRM_MSG, "删除枚举值：{0}？"},
	{ResIDs.DIALOG_UTILS_CANCEL_BTN, "取消"},
	{ResIDs.DIALOG_UTILS_OK_BTN, "OK"},
	{ResIDs.DISABLE_ENUM_CONFIRM_MSG, "禁用枚举值：{0}？"},
	{ResIDs.EDIT_ENUM_DIALOG_TITLE, "编辑值"},
	{ResIDs.EDIT_PROPERTY_BUTTON, new ActionInfo("编辑(&E)", "")},
	{ResIDs.ENABLE_ENUM_CONFIRM_MSG, "启用枚举值：{0}？"},
	{ResIDs.ENUM_CODE_LABEL_ACTION, new ActionInfo("代码(&C)：", "")},
	{ResIDs.ENUM_NAME_LABEL_ACTION, new ActionInfo("名称(&N)：", "")},
	{ResIDs.ENUMERATED_ENUM_BOX_TEXT, "枚举"},
	{ResIDs.GROUP_ENUM_BOX_TEXT, "组"},
	{ResIDs.GROUP_LIST_ENUM_BOX_TEXT, "组列表"},
	{ResIDs.INTEGER_ENUM_BOX_TEXT, "整数"},
	{ResIDs.LOCK_FOR_CUSTOM_COMPONENT_MSG, "您必须先使用服务器管理实用工具或 CylaVan 命令行实用工具锁定所有用户，才能在服务器上创建自定义组件。\n\n如果您能够锁定服务器以供管理员独占使用，请选择“立即创建自定义组件”。\n\n如果您无法锁定服务器，请选择“在服务器重启后创建自定义组件”。\n"},
	{ResIDs.MAP_ENUM_BOX_TEXT, "映射"},
	{ResIDs.MODIFY_PROPERTY_DIALOG_TITLE, "编辑"},
	{ResIDs.NEW_FROM_SERVER_BUTTON, new ActionInfo("新服务器项目(&N)", "")},
	{ResIDs.NEW_PROPERTY_BUTTON, new ActionInfo("新建(&N)", "")},
	{ResIDs.NEW_TYPES_AND_PROPERTIES, "新类型和属性："},
	{ResIDs.POSITIVE_INT_ERROR_MSG, "请输入正整数。"},
	{ResIDs.POSSIBLE_VALUES_TITLE_BORDER, "可能的值"},
	{ResIDs.PROP_ENUM_EDITOR_ADD_BUTTON_ACTION, new ActionInfo("添加(&A)...","")},
	{ResIDs.PROP_ENUM_EDITOR_DEFAULT_IS_TRUE_CHECKBOX_ACTION, new ActionInfo("默认为 True","")},
	{ResIDs.PROP_ENUM_EDITOR_DELETE_BUTTON_ACTION, new ActionInfo("删除(&D)","")},
	{ResIDs.PROP_ENUM_EDITOR_DISABLE_BUTTON_ACTION, new ActionInfo("禁用(&B)","")},
	{ResIDs.PROP_ENUM_EDITOR_EDIT_BUTTON_ACTION, new ActionInfo("编辑(&E)...","")},
	{ResIDs.PROP_ENUM_EDITOR_ENABLE_BUTTON_ACTION, new ActionInfo("启用(&N)","")},
	{ResIDs.PROP_ENUM_EDITOR_ENUM_IS_MULTI_SELECT_CHECKBOX_ACTION, new ActionInfo("支持多选","")},
	{ResIDs.PROP_ENUM_EDITOR_MAKE_CHILD, new ActionInfo("成为其子级","")},
	{ResIDs.REAL_ENUM_BOX_TEXT, "真"},
	{ResIDs.REMOVE_PROPERTY_BUTTON, new ActionInfo("删除(&D)", "")},
	
	{ResIDs.SAVE_BUTTON, new ActionInfo("保存(&S)...", "")},
	{ResIDs.SELECT_DATE_TITLE, "选择日期"},
	{ResIDs.TEXT_ENUM_BOX_TEXT, "文本"},
	{ResIDs.TIMESPAN_BOX_TEXT, "时间跨度"},
	{ResIDs.TIMESPAN_DAY_LABEL, "天数"},
	{ResIDs.TIMESPAN_HOURS_MINUTES_SECONDS_LABEL, "H:M:S"},
	{ResIDs.TITLE_CONFIRM_DISCARD, "确认放弃"},
	{ResIDs.TRANSLATE_BUTTON_ACTION, new ActionInfo("翻译(&R)...", "管理显示名翻译。")},
	{ResIDs.USER_LIST_ENUM_BOX_TEXT, "用户列表"},
	{ResIDs.USERID_ENUM_BOX_TEXT, "用户"},
	{ResIDs.VALIDATE_BUTTON, new ActionInfo("验证(&V)", "")},
	{ResIDs.VALIDATE_COMPONENT_DEFINITION_TITLE, "验证组件定义"},
	};
}
