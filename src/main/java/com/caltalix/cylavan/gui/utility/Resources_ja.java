/*
 * Supplies the Japanese text for the GUI utility layer as a ListResourceBundle, mapping each
 * ResIDs key to either a message string or an ActionInfo object. ResourceBundle.getBundle picks
 * this class by its _ja suffix when the base name Resources is requested for a Japanese locale,
 * and falls back to parent bundles for any key not found here. getContents hands the library the
 * single static table, which it reads to build its key lookup.
 */
package com.caltalix.cylavan.gui.utility;

import com.borland.cylavan.gui.model.action.ActionInfo;

import java.util.ListResourceBundle;

/**
 * Lookups return Object, so a caller must know each key's value type: getString on a key whose
 * value is an ActionInfo fails with a ClassCastException.
 */
public class Resources_ja extends ListResourceBundle
{
	/**
	 * ListResourceBundle calls this once, on the first lookup, and copies the rows into its own
	 * map, so edits to the array after that point do not change lookups.
	 */
	public Object[][] getContents()
	{
		// Returns the same static array on every call instead of building a new one.
		return m_impl;
	}
    
    /**
     * Each row is a key followed by its value, and neither may be null because ListResourceBundle
     * throws a NullPointerException when loading such a row; a key listed twice keeps only its
     * later value. Strings use MessageFormat placeholders, so with the argument 3 the
     * SERVER_UTIL_NUM_DAYS pattern "{0,number}日以内" formats as "3日以内". Placeholders may sit in any
     * order the sentence needs, as in LOG_ON_DIALOG_TITLE, where {0} comes first and {1} is in
     * brackets.
     */
    private static final Object[][] m_impl =
    {
        { ResIDs.BUG_REPORT_WHERE_TO_SEND, "以下の情報を Borland Developer Support にお送りください。" },
        { ResIDs.CHANGE_SERVER_PASSWORD_TITLE, "サーバー パスワードの変更" },
        { ResIDs.DATECHOOSER_MONTH_YEAR_HEADER, "{0} {1}" },
        { ResIDs.DATECHOOSER_NEXT_MONTH_BTN, new ActionInfo(">","来月") },
        { ResIDs.DATECHOOSER_NEXT_YEAR_BTN, new ActionInfo(">>","来年") },
        { ResIDs.DATECHOOSER_PREV_MONTH_BTN, new ActionInfo("<","先月") },
        { ResIDs.DATECHOOSER_PREV_YEAR_BTN, new ActionInfo("<<", "去年") },
        { ResIDs.DATECHOOSER_TODAY_BTN, "今日: {0}" },
        { ResIDs.DIALOG_UTILS_CANCEL_BTN, "キャンセル" },
        { ResIDs.DIALOG_UTILS_OK_BTN, "OK" },
        { ResIDs.ERR_INVALID_ARGUMENT_TYPE, "不正な引数: {0}" },
        { ResIDs.ERROR_HANDLER_FILE_NOT_FOUND, "ファイルが見つかりません: {0}" },
        { ResIDs.ERROR_HANDLER_INTERNAL_ERROR, "アプリケーションの内部エラー: {0}" },
        { ResIDs.ERROR_HANDLER_INTERNAL_SERVER_ERROR, "CylaVan Server の内部エラー: {0}" },
        { ResIDs.ERROR_HANDLER_IO_ERROR, "I/O エラー: {0}" },
        { ResIDs.ERROR_HANDLER_NETWORK_PROBLEM, "ネットワーク障害: {0}" },
        { ResIDs.ERROR_HANDLER_NO_ROUTE_TO_HOST, "ホスト: {0} へのルートがありません。" },
        { ResIDs.ERROR_HANDLER_REPORT_BUG_BUTTON_ACTION, new ActionInfo("バグを報告(&R)...","") },
        { ResIDs.ERROR_HANDLER_UNABLE_TO_CONNECT, "サーバーに接続できません。 サーバーが稼動しているかどうか、接続の設定が正しいかどうか確認してください。" },
        { ResIDs.ERROR_HANDLER_UNKNOWN_HOST, "不明なホスト: {0}" },
        { ResIDs.FILE_ALREADY_EXISTS_CONFIRM_MSG, "{0} はすでに存在します。 置き換えますか?" },
        { ResIDs.FILE_CHOOSER_BAD_FILE_NAME, "{0} は不正なファイル、または存在しないファイルです。" },
        { ResIDs.FILE_EDITOR_ENCODING_MENU_ACTION, new ActionInfo("エンコード...","") },
        { ResIDs.FILE_EDITOR_ENCODING_TITLE, "ファイルのエンコードの選択" },
        { ResIDs.FILE_EDITOR_EXIT_MENU_ACTION, new ActionInfo("終了(&X)","") },
        { ResIDs.FILE_EDITOR_FILE_MENU_ACTION, new ActionInfo("ファイル(&F)","") },
        { ResIDs.FILE_EDITOR_SAVE_MENU_ACTION, new ActionInfo("保存(&S)","") },
        { ResIDs.FILE_NAME_MODIFIED_TITLE, "* {0}" },
        { ResIDs.FORSIZE_CHECK_BOX_ACTION, new ActionInfo("forSize", "")},
        { ResIDs.INVALID_SERVER_PARAMETERS_WARNING_MSG, "選択されたサーバーの接続パラメータが不正です。 別のサーバーを選択してください。" },
        { ResIDs.LOG_ON_DIALOG_TITLE, "{0} にログオン: [{1}]" },
        { ResIDs.MUST_CHANGE_PASSWORD_WARNING_MSG, "CylaVan にアクセスするには今すぐパスワードを変更する必要があります。" },
        { ResIDs.OK, "OK" },
        { ResIDs.OK_BUTTON_ACTION, new ActionInfo("OK","") },
        { ResIDs.PASSWORD_HAS_EXPIRED_WARNING_MSG, "パスワードの有効期限が切れました。 システム管理者にお問い合わせの上、新しいパスワードを設定してください。" },
        { ResIDs.PASSWORD_WILL_EXPIRE_WARNING_MSG, "{0}でパスワードの期限が切れます。 引き続き CylaVan にログオンするには、{1} 中にパスワードを変更する必要があります。 今すぐパスワードを変更しますか?" },
        { ResIDs.SAVE_AS_TITLE, "名前を付けて保存..." },
        { ResIDs.SAVE_BUG_TO_FILE_ACTION, new ActionInfo("ファイルに保存","") },          
        { ResIDs.SAVE_FILE_CHOOSER_SAVE_BUTTON_ACTION, new ActionInfo("保存(&S)","") },          
        { ResIDs.SAVE_FILE_TITLE, "ファイルを保存" },
        { ResIDs.SELECT_DATE_TITLE, "日付の選択" },
        { ResIDs.SERVER_UTIL_MPX_MULTICAST_NOT_SUPPORTED_INFO_MSG, "現在、クライアントではマルチキャストをサポートしていません。 MPX でユニキャストを使用できるようにするには、MPX プロファイル ダイアログで別の MPX プロファイルを選択してください。\nこのセッションは、MPX を利用しないで実行されます。" },
        { ResIDs.SERVER_UTIL_MPX_NOT_STARTED_INFO_MSG, "MPX はこのサーバーで使用できますが、起動できませんでした。 このセッションは MPX を利用しないで実行されます。" },
        { ResIDs.SERVER_UTIL_NUM_DAYS, "{0,number}日以内" },
        { ResIDs.SERVER_UTIL_TODAY, "今日" },
        { ResIDs.SERVER_UTIL_TOOLTIP_ACTIVE_USER_COUNT, "アクティブ ユーザーの数は <B>{0,number}</B> 人" },
        { ResIDs.SERVER_UTIL_TOOLTIP_DEFAULT_USER_MSG, "{0} - デフォルト ユーザー" },
        { ResIDs.SERVER_UTIL_TOOLTIP_DEFAULT_USER_SYMBOL, "*" },
        { ResIDs.SERVER_UTIL_TOOLTIP_SERVER_DISPLAY, "サーバー: {0}({1})" },
        { ResIDs.SERVER_UTIL_TOOLTIP_USER_DISPLAY, " - {0}{1}" },
        { ResIDs.SIMPLE_EDITOR_CANNOT_EDIT_TOO_LARGE_WARNING_MSG, "このサイズのファイルの編集にデフォルトのエディタを使用すると、大量のメモリを消費します。 このファイルを編集するには、個人用オプションで代替エディタを指定することをお勧めします。\n\n編集を続けますか?" },
        { ResIDs.SIMPLE_EDITOR_FILE_ENCODING_MSG, "ファイルのエンコード: {0}" },
        { ResIDs.SUBMIT_BUG_REPORT_TITLE, "バグ レポートの送信" },
        { ResIDs.TCPIP_ONLY_SUPPORTED_WARNING_MSG, "CylaVan は TCP/IP（ソケット）接続のみをサポートしています。 別のサーバーを選択してください。" },
        { ResIDs.TEXT_IN_FILE_HAS_CHANGED_CONFIRM_MSG, "ファイル {0} 内のテキストが変更されました。\n\n変更を保存しますか?" }
    };
}
