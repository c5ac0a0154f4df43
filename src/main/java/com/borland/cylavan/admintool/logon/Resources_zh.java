/*
 * Supplies the Chinese strings and ActionInfo label objects for the logon and
 * server-administration dialogs through the standard ListResourceBundle mechanism. getContents
 * hands back the single static table m_impl, and the inherited lookup reads that table to resolve
 * each ResIDs key when this locale is selected. Entries whose text holds placeholders such as {0}
 * or {1, number} are written in java.text.MessageFormat pattern syntax. The caller supplies the
 * arguments when it formats the text, so the placeholder numbers must stay aligned with what each
 * caller passes.
 */
package com.borland.cylavan.admintool.logon;

import com.borland.cylavan.admintool.model.ActionInfo;

import java.util.ListResourceBundle;

/**
 * Chinese locale resources.  Each entry pairs a key from <code>ResIDs</code>
 * 	with its localized value.
 */
public class Resources_zh extends ListResourceBundle
{
	// Returns the list of Name/Value pairs for this locale
	public Object[][] getContents() { return m_impl; }
	/**
	 * Each row is a two-element pair whose first element is the key and whose second is either a
	 * String or an ActionInfo built from a label and an empty second argument. Callers must fetch
	 * String values with getString and ActionInfo values with getObject, because getString on an
	 * ActionInfo entry fails with a ClassCastException. ListResourceBundle loads the rows into a
	 * map, so row order has no effect on lookup. If a key appears twice, the later row replaces
	 * the earlier one, and a null key or null value raises a NullPointerException when the table
	 * is loaded. As a worked case, formatting PASSWORD_MIN_LENGTH_REQUIRED_WARNING_MSG with the
	 * argument 8 fills {0, number} to give "密码长度必须至少 8 个字符".
	 */
	private static final Object[][] m_impl = {
		{ ResIDs.BLANK_PASSWORD_MIN_LENGTH_STRING, "{0, number}（即允许空密码）" },
		{ ResIDs.BUG_REPORT_WHERE_TO_SEND, "请将以下信息发送给 Example Software 开发人员支持部" },
		{ ResIDs.CAN_NOT_EXECUTE_EDITOR_ERROR_MSG, "无法执行指定的编辑器。" },
		{ ResIDs.CANCEL, "取消" },
		{ ResIDs.CANCEL_BUTTON_ACTION, new ActionInfo( "取消", "" ) },
		{ ResIDs.CANNOT_EXECUTE_CMD_ERROR_MSG, "无法执行 {0}。" },
		{ ResIDs.CANNOT_EXECUTE_MOZILLA_NETSCAPE_ERROR_MSG, "无法执行：“{0}”、“{1}”或“{2}”。" },
		{ ResIDs.CHANGE_PASSWORD_DIALOG_CONFIRM_LABEL_ACTION, new ActionInfo( "确认：", "" ) },
		{ ResIDs.CHANGE_PASSWORD_DIALOG_PASSWORD_LABEL_ACTION, new ActionInfo( "密码：", "" ) },
		{ ResIDs.CHANGE_SERVER_PASSWORD_TITLE, "更改服务器密码" },
		{ ResIDs.ERR_FILE_NOT_FOUND, "找不到指定的文件：{0}。" },
		{ ResIDs.ERR_FILE_NOT_SUPPORTED, "{0} 不是受支持的文件名。" },
		{ ResIDs.ERR_INVALID_PATH, "输入的路径无效、不存在或不可访问。 请使用浏览按钮创建或选择有效的路径。" },
		{ ResIDs.ERROR_HANDLER_FILE_NOT_FOUND, "找不到文件：{0}" },
		{ ResIDs.ERROR_HANDLER_INTERNAL_ERROR, "内部应用程序错误：{0}" },
		{ ResIDs.ERROR_HANDLER_INTERNAL_SERVER_ERROR, "内部 CylaVan Server 错误：{0}" },
		{ ResIDs.ERROR_HANDLER_IO_ERROR, "I/O 错误：{0}" },
		{ ResIDs.ERROR_HANDLER_NETWORK_PROBLEM, "网络问题：{0}" },
		{ ResIDs.ERROR_HANDLER_REPORT_BUG_BUTTON_ACTION, new ActionInfo( "报告缺陷(&R)...", "" ) },
		{ ResIDs.ERROR_HANDLER_UNABLE_TO_CONNECT, "无法连接到服务器。" },
		{ ResIDs.EXCLUSIVE_LOCK_SERVER_RADIO_BUTTON, "为 {0} 独占锁定服务器(&E)" },
		{ ResIDs.FILE_ALREADY_EXISTS_CONFIRM_MSG, "{0} 已经存在。 是否将其替换？" },
		{ ResIDs.IGNORE_ALL, "全部忽略" },
		{ ResIDs.INVALID_SERVER_PARAMETERS_WARNING_MSG, "选择的服务器连接参数无效。  请选择其他服务器。" },
		{ ResIDs.LOCK_SERVER_RADIO_BUTTON, "锁定服务器(&L)" },
		{ ResIDs.LOG_ON_DIALOG_TITLE, "登录到 {0}：[{1}]" },
		{ ResIDs.LOGON_AS_DIALOG_SAVE_AS_DEFAULT_CHECKBOX_ACTION, new ActionInfo( "另存为此服务器的默认凭据(&D)", "" ) },
		{ ResIDs.LOGON_AS_PASSWORD_LABEL_ACTION, new ActionInfo( "密码：", "" ) },
		{ ResIDs.LOGON_AS_USER_NAME_LABEL_ACTION, new ActionInfo( "用户名：", "" ) },
		{ ResIDs.MSG_FOLDER_DOES_NOT_EXIST, "文件夹：{0} 不存在。 是否要创建此文件夹？" },
		{ ResIDs.MULTI_CONFIRM_DIALOG_NO_TO_ALL_BUTTON_ACTION, new ActionInfo( "全否(&O)", "" ) },
		{ ResIDs.MULTI_CONFIRM_DIALOG_YES_TO_ALL_BUTTON_ACTION, new ActionInfo( "全是(&A)", "" ) },
		{ ResIDs.MUST_CHANGE_PASSWORD_WARNING_MSG, "必须立即更改密码才能访问 CylaVan。" },
		{ ResIDs.OK, "确定" },
		{ ResIDs.OK_BUTTON_ACTION, new ActionInfo( "确定", "" ) },
		{ ResIDs.OPTION_DIALOG_NO_OPTION, "否" },
		{ ResIDs.OPTION_DIALOG_YES_OPTION, "是" },
		{ ResIDs.PASSWORD_AND_CONFIRM_MISMATCH_WARNING_MSG, "“密码”和“确认”字段未包含相同的文本。\n请重新输入密码。" },
		{ ResIDs.PASSWORD_HAS_EXPIRED_WARNING_MSG, "密码已过期。  请联系系统管理员设置新密码。" },
		{ ResIDs.PASSWORD_LENGTH_NOTE, "密码长度必须介于 {0} 到 {1, number} 个字符之间。" },
		{ ResIDs.PASSWORD_MIN_LENGTH_REQUIRED_WARNING_MSG, "密码长度必须至少 {0, number} 个字符" },
		{ ResIDs.PASSWORD_MIN_LENGTH_STRING, "{0, number}" },
		{ ResIDs.PASSWORD_SAME_WARNING_MSG, "新密码与旧密码相同。" },
		{ ResIDs.PASSWORD_STRONG_PASSWORD_NOTE, "服务器可能强制要求强密码。  强密码必须是非反复使用的密码。  它必须包含至少一个大写字母、一个小写字母以及一个非字母字符。  不可与用户名相同。" },
		{ ResIDs.PASSWORD_WILL_EXPIRE_WARNING_MSG, "密码过期 {0}。  必须更改密码 {1} 才能继续登录到 CylaVan。  现在是否更改密码？" },
		{ ResIDs.PASSWORDS_CASE_SENSITIVE_NOTE, "密码区分大小写（而用户名不区分）。  “密码”和“确认”字段必须包含相同的文本。" },
		{ ResIDs.SAVE_AS_TITLE, "另存为..." },
		{ ResIDs.SAVE_BUG_TO_FILE_ACTION, new ActionInfo( "保存到文件", "" ) },
		{ ResIDs.SAVE_FILE_CHOOSER_SAVE_BUTTON_ACTION, new ActionInfo( "保存(&S)", "" ) },
		{ ResIDs.SAVE_FILE_TITLE, "保存文件" },
		{ ResIDs.SERVER_UTIL_MPX_MULTICAST_NOT_SUPPORTED_INFO_MSG, "客户端上当前不支持多播。  要启用使用单播的 MPX，请从 MPX 配置文件对话框中选择其他 MPX 配置文件。\n此会话将会运行，但无法利用 MPX 的优点。" },
		{ ResIDs.SERVER_UTIL_MPX_NOT_STARTED_INFO_MSG, "MPX 可用于此服务器，但是无法启动。  此会话将会运行，但无法利用 MPX 的优点。" },
		{ ResIDs.SERVER_UTIL_NUM_DAYS, " {0,number} 天后" },
		{ ResIDs.SERVER_UTIL_TODAY, "今天" },
		{ ResIDs.SERVER_UTIL_TOOLTIP_ACTIVE_USER_COUNT, "<B>{0,number}</B> 个活动用户" },
		{ ResIDs.SERVER_UTIL_TOOLTIP_DEFAULT_USER_MSG, "{0} - 默认用户" },
		{ ResIDs.SERVER_UTIL_TOOLTIP_DEFAULT_USER_SYMBOL, "*" },
		{ ResIDs.SERVER_UTIL_TOOLTIP_SERVER_DISPLAY, "服务器：{0}({1})" },
		{ ResIDs.SERVER_UTIL_TOOLTIP_USER_DISPLAY, " - {0}{1}" },
		{ ResIDs.SPECIFIED_FILE_CANNOT_BE_OPENED_ERROR_MSG, "指定的文件没有扩展名，无法打开。" },
		{ ResIDs.SUBMIT_BUG_REPORT_TITLE, "提交缺陷报告" },
		{ ResIDs.TCPIP_ONLY_SUPPORTED_WARNING_MSG, "CylaVan 只支持 TCP/IP（套接字）连接。  请选择其他服务器。" },
		{ ResIDs.TITLE_SERVER_ADMINISTRATION, "服务器管理" },
	};
}
