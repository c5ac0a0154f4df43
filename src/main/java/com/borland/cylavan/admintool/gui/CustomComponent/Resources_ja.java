/*
 * Supplies Japanese text for the custom component screens as a ListResourceBundle. A static table
 * pairs each ResIDs key with either a plain string or an ActionInfo built from two strings, and
 * getContents hands that table to the ResourceBundle machinery. ResourceBundle.getBundle picks
 * this class for Japanese locales by its _ja suffix. ListResourceBundle then calls getContents on
 * the first lookup and copies the pairs into its own map, so later lookups go through that map.
 * Callers must fetch ActionInfo entries with getObject, because getString casts the value to
 * String and throws ClassCastException on them.
 */
package com.borland.cylavan.admintool.gui.CustomComponent;

import com.borland.cylavan.admintool.model.ActionInfo;

import java.util.ListResourceBundle;

/**
 * Japanese resources for the "custom component" feature.
 */
public class Resources_ja extends ListResourceBundle
{
	/**
	 * ListResourceBundle calls this the first time any key is looked up and builds its lookup map
	 * from the returned pairs. Every key must be a String and no key or value may be null,
	 * otherwise that first load throws ClassCastException or NullPointerException; the rows below
	 * pass null only as an argument inside an ActionInfo, never as a row value.
	 */
	@Override
	public Object[][] getContents()
	{
		// The same static array is returned on every call, so no rows or ActionInfo objects are
		// created per lookup; the ActionInfo values are the instances built once when the class
		// was initialised.
		return m_impl;
	}
	
	/**
	 * Each row is a key followed by its value. Static initialisation fills this array before any
	 * instance method can run, so placing it below getContents is harmless. Strings holding {0} or
	 * {1} are patterns whose arguments the caller supplies; the date chooser header puts the
	 * argument at index 1 before index 0, so the word order is fixed here and the caller keeps one
	 * argument order for every locale. In ActionInfo rows the second argument is usually empty, is
	 * null for the next month button, and holds text for the year and previous month buttons and
	 * the translate button. The \n\n pairs split the lockout message into three paragraphs.
	 */
	private static final Object[][] m_impl =
	{
		{ResIDs.ADD_COMPONENT_DIALOG_TITLE, "コンポーネントの追加"}, //$NON-NLS-1$
		{ResIDs.ADD_ENUM_DIALOG_TITLE, "値の追加"}, //$NON-NLS-1$
		{ResIDs.ADD_PROPERTY_DIALOG_TITLE, "新規作成"}, //$NON-NLS-1$
		{ResIDs.BOOLEAN_ENUM_BOX_TEXT, "ブール値"}, //$NON-NLS-1$
		{ResIDs.CLONE_COMPONENT_NOTE, "以下のコンポーネント定義は、選択したタイプに基づいたテンプレートだけです。 プロパティの機能によっては複製されない場合があることにご注意ください。"}, //$NON-NLS-1$
		{ResIDs.COMPONENT_CREAT_INSTANT_ACTION, new ActionInfo("今すぐカスタム コンポーネントを作成する(&C)", "")}, //$NON-NLS-1$ //$NON-NLS-2$
		{ResIDs.COMPONENT_CREAT_RESTART_ACTION, new ActionInfo("サーバーを再起動してからカスタム コンポーネントを作成する(&A)", "")}, //$NON-NLS-1$ //$NON-NLS-2$
		{ResIDs.COMPONENT_DEFINITION_VALIDATION_SUCCESS, "コンポーネント \"{0}\" に対する定義の検証に成功しました。"}, //$NON-NLS-1$
		{ResIDs.COMPONENT_DISPLAY_NAME_LABEL_ACTION, new ActionInfo("表示名(&D):", "")}, //$NON-NLS-1$ //$NON-NLS-2$
		{ResIDs.COMPONENT_HEADERS_BUTTON, new ActionInfo("コンポーネント定義(&C)", "")}, //$NON-NLS-1$ //$NON-NLS-2$
		{ResIDs.COMPONENT_NAME_LABEL_ACTION, new ActionInfo("コンポーネント名(&C):", "")}, //$NON-NLS-1$ //$NON-NLS-2$
		{ResIDs.COMPONENT_PROPERTIES_DIALOG_TITLE, "コンポーネント定義"}, //$NON-NLS-1$
		{ResIDs.COMPONENT_TYPE_LABEL_ACTION, new ActionInfo("タイプ(&T):", "")}, //$NON-NLS-1$ //$NON-NLS-2$
		{ResIDs.CONFIRM_DISCARD_MSG, "変更を破棄してよろしいいですか?"}, //$NON-NLS-1$
		{ResIDs.CONTENT_ENUM_BOX_TEXT, "内容"}, //$NON-NLS-1$
		{ResIDs.CREATE_BUTTON, new ActionInfo("デプロイ(&D)", "")}, //$NON-NLS-1$ //$NON-NLS-2$
		{ResIDs.CREATE_ON_SERVER_TITLE, "デプロイ"}, //$NON-NLS-1$
		{ResIDs.CUSOTM_PROP_ITEM_REQUIRED_LABEL_ACTION, new ActionInfo("入力必須(&Q)", "")}, //$NON-NLS-1$ //$NON-NLS-2$
		{ResIDs.CUSTOM_COMPONENT_1PROPERTY_MSG, "カスタム コンポーネントには少なくとも 1 個のプロパティが必要です。"}, //$NON-NLS-1$
		{ResIDs.CUSTOM_COMPONENT__CREATED_ON_SERVER_MSG, "カスタム コンポーネント \"{0}\" は、CylaVan Server 上に正しく作成されました。"}, //$NON-NLS-1$
		{ResIDs.CUSTOM_COMPONENT_INVALID_DISPLAY_NAME_MSG, "カスタム コンポーネントの表示名が無効です。 カスタム コンポーネントの表示名を空にすることはできません。"}, //$NON-NLS-1$
		{ResIDs.CUSTOM_COMPONENT_INVALID_NAME_MSG, "カスタム コンポーネントの名前が無効です。 カスタム コンポーネントの名前は、20 文字以内で指定する必要があります。 また、ASCII 文字「Aa-Zz 0-9」だけを利用できます。"}, //$NON-NLS-1$
		{ResIDs.CUSTOM_COMPONENT_TITLE, "カスタム コンポーネント"}, //$NON-NLS-1$
		{ResIDs.CUSTOM_PROP_DEFAULT_DATE_VALUE_ACTION, new ActionInfo("日付(&D)", "")}, //$NON-NLS-1$ //$NON-NLS-2$
		{ResIDs.CUSTOM_PROP_DEFAULT_TIMESPAN_VALUE_ACTION, new ActionInfo("期間(&T)", "")}, //$NON-NLS-1$ //$NON-NLS-2$
		{ResIDs.CUSTOM_PROP_DEFAULT_VALUE_LABEL_ACTION, new ActionInfo("デフォルト値(&U):", "")}, //$NON-NLS-1$ //$NON-NLS-2$
		{ResIDs.CUSTOM_PROP_DISPLAY_NAME_LABEL_ACTION, new ActionInfo("表示名(&I):", "")}, //$NON-NLS-1$ //$NON-NLS-2$
		{ResIDs.CUSTOM_PROP_FIELD_NAME_LABEL_ACTION, new ActionInfo("フィールド名(&F):    {0}", "")}, //$NON-NLS-1$ //$NON-NLS-2$
		{ResIDs.CUSTOM_PROP_LENGTH_LABEL_ACTION, new ActionInfo("長さ(&L):", "")}, //$NON-NLS-1$ //$NON-NLS-2$
		{ResIDs.CUSTOM_PROP_MODIFY_DEFAULT_ENUM_TITLE, "デフォルト値の選択"}, //$NON-NLS-1$
		{ResIDs.CUSTOM_PROP_SELECT_AT_LEAST_ONE_MSG, "デフォルト値として最低 1 つの値を選択しなければなりません。"}, //$NON-NLS-1$
		{ResIDs.CUSTOM_PROP_SET_DEFAULT_ENUMS_BUTTON_ACTION, new ActionInfo("デフォルト値の変更", "")}, //$NON-NLS-1$ //$NON-NLS-2$
		{ResIDs.CUSTOM_PROP_TYPE_LABEL_ACTION, new ActionInfo("タイプ(&T):", "")}, //$NON-NLS-1$ //$NON-NLS-2$
		{ResIDs.CUSTOM_PROPERTY_DESCRIPTION,
	"カスタム コンポーネントのプロパティの名前は、27 文字以内で指定する必要があります。 また、ASCII 文字「Aa-Zz 0-9 _」だけを利用できます。"}, //$NON-NLS-1$
		{ResIDs.CUSTOM_PROPERTY_LIST_LABEL, new ActionInfo("カスタム プロパティ(&C)", "")}, //$NON-NLS-1$ //$NON-NLS-2$
		{ResIDs.Component_Types_BRANCHABLE_COMPONENT_TEXT, "分岐可能コンポーネント"}, //$NON-NLS-1$
		{ResIDs.Component_Types_TREE_COMPONENT_TEXT, "ツリー コンポーネント"}, //$NON-NLS-1$
		{ResIDs.DATE_ENUM_BOX_TEXT, "日付"}, //$NON-NLS-1$
		{ResIDs.DATE_TIME_ENUM_BOX_TEXT, "日付/時刻"}, //$NON-NLS-1$
		{ResIDs.DATECHOOSER_MONTH_YEAR_HEADER, "{1}年 {0}"}, //$NON-NLS-1$
		{ResIDs.DATECHOOSER_NEXT_MONTH_BTN, new ActionInfo("日数", null)}, //$NON-NLS-1$
		{ResIDs.DATECHOOSER_NEXT_YEAR_BTN, new ActionInfo(">>", "来年")}, //$NON-NLS-1$ //$NON-NLS-2$
		{ResIDs.DATECHOOSER_PREV_MONTH_BTN, new ActionInfo("<", "先月")}, //$NON-NLS-1$ //$NON-NLS-2$
		{ResIDs.DATECHOOSER_PREV_YEAR_BTN, new ActionInfo("<<", "去年")}, //$NON-NLS-1$ //$NON-NLS-2$
		{ResIDs.DATECHOOSER_TODAY_BTN, "今日: {0}"}, //$NON-NLS-1$
		{ResIDs.DEFAULT_ENUM_DISABLED_ERROR_MSG,
	"値 {0} はデフォルト値として設定されているため、無効にできません。"}, //$NON-NLS-1$
		{ResIDs.DELETE_ENUM_VALUE_CONFIRM_MSG, "列挙値 {0} を削除しますか?"}, //$NON-NLS-1$
		{ResIDs.DIALOG_UTILS_CANCEL_BTN, "キャンセル"}, //$NON-NLS-1$
		{ResIDs.DIALOG_UTILS_OK_BTN, "OK"}, //$NON-NLS-1$
		{ResIDs.DISABLE_ENUM_CONFIRM_MSG, "列挙値 {0} を無効にしますか?"}, //$NON-NLS-1$
		{ResIDs.EDIT_ENUM_DIALOG_TITLE, "値の編集"}, //$NON-NLS-1$
		{ResIDs.EDIT_PROPERTY_BUTTON, new ActionInfo("編集(&E)", "")}, //$NON-NLS-1$ //$NON-NLS-2$
		{ResIDs.ENABLE_ENUM_CONFIRM_MSG, "列挙値 {0} を有効にしますか?"}, //$NON-NLS-1$
		{ResIDs.ENUM_CODE_LABEL_ACTION, new ActionInfo("コード(&C):", "")}, //$NON-NLS-1$ //$NON-NLS-2$
		{ResIDs.ENUM_NAME_LABEL_ACTION, new ActionInfo("名前(&N):", "")}, //$NON-NLS-1$ //$NON-NLS-2$
		{ResIDs.ENUMERATED_ENUM_BOX_TEXT, "列挙値"}, //$NON-NLS-1$
		{ResIDs.GROUP_ENUM_BOX_TEXT, "グループ"}, //$NON-NLS-1$
		{ResIDs.GROUP_LIST_ENUM_BOX_TEXT, "グループ リスト"}, //$NON-NLS-1$
		{ResIDs.INTEGER_ENUM_BOX_TEXT, "整数"}, //$NON-NLS-1$
		{ResIDs.LOCK_FOR_CUSTOM_COMPONENT_MSG,
	"サーバー上にカスタム コンポーネントを作成する前に、サーバー管理ユーティリティまたは CylaVan コマンド ライン ユーティリティを使って、すべてのユーザーをロックアウトする必要があります。\n\n管理者が排他的使用できるようサーバーをロックできる場合は、[今すぐカスタ コンポーネントを作成する] を選択します。\n\nサーバーをロックできない場合は、[サーバーを再起動してからカスタム コンポーネントを作成する] を選択してください。"}, //$NON-NLS-1$
		{ResIDs.MAP_ENUM_BOX_TEXT, "マップ"}, //$NON-NLS-1$
		{ResIDs.MODIFY_PROPERTY_DIALOG_TITLE, "編集"}, //$NON-NLS-1$
		{ResIDs.NEW_FROM_SERVER_BUTTON,
	new ActionInfo("サーバーから新規作成(&N)", "")}, //$NON-NLS-1$ //$NON-NLS-2$
		{ResIDs.NEW_PROPERTY_BUTTON, new ActionInfo("新規作成(&N)", "")}, //$NON-NLS-1$ //$NON-NLS-2$
		{ResIDs.NEW_TYPES_AND_PROPERTIES, "新しいタイプとプロパティ:"}, //$NON-NLS-1$
		{ResIDs.POSITIVE_INT_ERROR_MSG, "正の整数を入力して下さい。"}, //$NON-NLS-1$
		{ResIDs.POSSIBLE_VALUES_TITLE_BORDER, "指定できる値"}, //$NON-NLS-1$
		{ResIDs.PROP_ENUM_EDITOR_ADD_BUTTON_ACTION, new ActionInfo("追加(&A)...", "")}, //$NON-NLS-1$ //$NON-NLS-2$
		{ResIDs.PROP_ENUM_EDITOR_DEFAULT_IS_TRUE_CHECKBOX_ACTION, new ActionInfo("デフォルトは True です", "")}, //$NON-NLS-1$ //$NON-NLS-2$
		{ResIDs.PROP_ENUM_EDITOR_DELETE_BUTTON_ACTION, new ActionInfo("削除(&D)", "")}, //$NON-NLS-1$ //$NON-NLS-2$
		{ResIDs.PROP_ENUM_EDITOR_DISABLE_BUTTON_ACTION, new ActionInfo("無効(&B)", "")}, //$NON-NLS-1$ //$NON-NLS-2$
		{ResIDs.PROP_ENUM_EDITOR_EDIT_BUTTON_ACTION, new ActionInfo("編集(&E)...", "")}, //$NON-NLS-1$ //$NON-NLS-2$
		{ResIDs.PROP_ENUM_EDITOR_ENABLE_BUTTON_ACTION, new ActionInfo("有効(&N)", "")}, //$NON-NLS-1$ //$NON-NLS-2$
		{ResIDs.PROP_ENUM_EDITOR_ENUM_IS_MULTI_SELECT_CHECKBOX_ACTION, new ActionInfo("複数選択をサポートする", "")}, //$NON-NLS-1$ //$NON-NLS-2$
		{ResIDs.PROP_ENUM_EDITOR_MAKE_CHILD, new ActionInfo("次の子にする", "")}, //$NON-NLS-1$ //$NON-NLS-2$
		{ResIDs.REAL_ENUM_BOX_TEXT, "実数"}, //$NON-NLS-1$
		{ResIDs.REMOVE_PROPERTY_BUTTON, new ActionInfo("削除(&D)", "")}, //$NON-NLS-1$ //$NON-NLS-2$
		{ResIDs.SAVE_BUTTON, new ActionInfo("保存(&S)...", "")}, //$NON-NLS-1$ //$NON-NLS-2$
		{ResIDs.SELECT_DATE_TITLE, "日付の選択"}, //$NON-NLS-1$
		{ResIDs.TEXT_ENUM_BOX_TEXT, "テキスト"}, //$NON-NLS-1$
		{ResIDs.TIMESPAN_BOX_TEXT, "期間"}, //$NON-NLS-1$
		{ResIDs.TIMESPAN_DAY_LABEL, "日数"}, //$NON-NLS-1$
		{ResIDs.TIMESPAN_HOURS_MINUTES_SECONDS_LABEL, "H:M:S"}, //$NON-NLS-1$
		{ResIDs.TITLE_CONFIRM_DISCARD, "破棄の確認"}, //$NON-NLS-1$
		{ResIDs.TRANSLATE_BUTTON_ACTION, new ActionInfo("翻訳(&R)...", "表示名の翻訳を管理します。")}, //$NON-NLS-1$ //$NON-NLS-2$
		{ResIDs.USER_LIST_ENUM_BOX_TEXT, "ユーザー リスト"}, //$NON-NLS-1$
		{ResIDs.USERID_ENUM_BOX_TEXT, "ユーザー"}, //$NON-NLS-1$
		{ResIDs.VALIDATE_BUTTON, new ActionInfo("検証(&V)", "")}, //$NON-NLS-1$ //$NON-NLS-2$
		{ResIDs.VALIDATE_COMPONENT_DEFINITION_TITLE, "コンポーネント定義の検証"}, //$NON-NLS-1$
	};

}
