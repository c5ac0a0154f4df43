/*
 * Supplies Japanese text for the logon and admin-tool dialogs as a ListResourceBundle, so
 * ResourceBundle.getBundle picks it for a Japanese locale and falls back to the base bundle for
 * any key missing here. The base class calls getContents once, builds its key-to-value lookup from
 * the rows, and then answers getString and getObject calls from that lookup. Most values are
 * message patterns with numbered placeholders, which callers fill in with java.text.MessageFormat.
 * The remaining values are ActionInfo objects, which callers must fetch with getObject.
 */
package com.borland.cylavan.admintool.logon;

import java.util.ListResourceBundle;

/**
 * The ja suffix is what lets ResourceBundle.getBundle load this class for a Japanese locale. No
 * constructor or state is added, so any instance serves the same shared static table.
 */
public class Resources_ja extends ListResourceBundle
{
    /**
     * Returns the static array itself rather than a copy, so each call yields the same rows.
     * ListResourceBundle calls it lazily on the first lookup and keeps its own map afterwards, so
     * an edit made to the array after that first lookup would not reach getString or getObject.
     */
    public Object[][] getContents()
    {
        // ListResourceBundle casts each key in column 0 to String and rejects a null key or value
        // with NullPointerException, so every ResIDs constant used here must be a non-null String.
        return m_impl;
    }

    /**
     * Each row is a key followed by its value. If a key appears twice, the later row replaces the
     * earlier one in the lookup map. String rows are MessageFormat patterns: with 6 and 14 as
     * arguments, the PASSWORD_LENGTH_NOTE pattern becomes text reading 6 to 14 characters. The {0,
     * number} form formats its argument as a locale number, and a bare {0} prints the value as
     * given. With the arguments "admin" and "*", the SERVER_UTIL_TOOLTIP_USER_DISPLAY pattern " -
     * {0}{1}" yields " - admin*". Rows built with new ActionInfo are not Strings, so getString on
     * those keys throws ClassCastException. Their labels keep the ampersand and letter exactly as
     * written for ActionInfo to handle. Placeholder numbers must stay aligned with the arguments
     * callers pass, and a single quote added to any pattern would be treated by MessageFormat as a
     * quoting character. The trailing comma after the last row is legal in a Java array
     * initializer and adds no entry.
     */
    private static final Object[][] m_impl =
    {
        {   ResIDs.BLANK_PASSWORD_MIN_LENGTH_STRING,
            "{0, number}（空のパスワードを許可）"
        },
        {   ResIDs.BUG_REPORT_WHERE_TO_SEND,
            "以下の情報を Borland Developer Support にお送りください。"
        },
        {   ResIDs.CAN_NOT_EXECUTE_EDITOR_ERROR_MSG,
            "指定されたエディタを実行できません。"
        },
        {   ResIDs.CANCEL,
            "キャンセル"
        },
        {   ResIDs.CANCEL_BUTTON_ACTION,
            new com.borland.cylavan.admintool.model.ActionInfo("キャンセル", "")
        },
        {   ResIDs.CANNOT_EXECUTE_CMD_ERROR_MSG,
            "{0} を実行できません。"
        },
        {   ResIDs.CANNOT_EXECUTE_MOZILLA_NETSCAPE_ERROR_MSG,
            "実行できません: \"{0}\"、\"{1}\" または \"{2}\""
        },
        {   ResIDs.CHANGE_PASSWORD_DIALOG_CONFIRM_LABEL_ACTION,
            new com.borland.cylavan.admintool.model.ActionInfo("確認:", "")
        },
        {   ResIDs.CHANGE_PASSWORD_DIALOG_PASSWORD_LABEL_ACTION,
            new com.borland.cylavan.admintool.model.ActionInfo("パスワード:", "")
        },
        {   ResIDs.CHANGE_SERVER_PASSWORD_TITLE,
            "サーバー パスワードの変更"
        },
        {   ResIDs.ERR_FILE_NOT_FOUND,
            "指定されたファイルは見つかりませんでした: {0}。"
        },
        {   ResIDs.ERR_FILE_NOT_SUPPORTED,
            "{0} はサポートされているファイル名ではありません。"
        },
        {   ResIDs.ERR_INVALID_PATH,
            "誤ったパス、もしくは存在しないか、アクセスできないパスが入力されました。参照ボタンを使用して、正しいパスを作成または選択してください。"
        },
        {   ResIDs.ERROR_HANDLER_FILE_NOT_FOUND,
            "ファイルが見つかりません: {0}"
        },
        {   ResIDs.ERROR_HANDLER_INTERNAL_ERROR,
            "アプリケーションの内部エラー: {0}"
        },
        {   ResIDs.ERROR_HANDLER_INTERNAL_SERVER_ERROR,
            "CylaVan Server の内部エラー: {0}"
        },
        {   ResIDs.ERROR_HANDLER_IO_ERROR,
            "I/O エラー: {0}"
        },
        {   ResIDs.ERROR_HANDLER_NETWORK_PROBLEM,
            "ネットワーク障害: {0}"
        },
        {   ResIDs.ERROR_HANDLER_REPORT_BUG_BUTTON_ACTION,
            new com.borland.cylavan.admintool.model.ActionInfo("バグを報告(&R)...", "")
        },
        {   ResIDs.ERROR_HANDLER_UNABLE_TO_CONNECT,
            "サーバーに接続できません。"
        },
        {   ResIDs.EXCLUSIVE_LOCK_SERVER_RADIO_BUTTON,
            "{0} のサーバーを排他的にロック(&E)"
        },
        {   ResIDs.FILE_ALREADY_EXISTS_CONFIRM_MSG,
            "{0} はすでに存在します。 置き換えますか?"
        },
        {   ResIDs.IGNORE_ALL,
            "すべて無視"
        },
        {   ResIDs.INVALID_SERVER_PARAMETERS_WARNING_MSG,
            "選択されたサーバーの接続パラメータが不正です。 別のサーバーを選択してください。"
        },
        {   ResIDs.LOCK_SERVER_RADIO_BUTTON,
            "サーバーをロック(&L)"
        },
        {   ResIDs.LOG_ON_DIALOG_TITLE,
            "{0} へログオン: [{1}]"
        },
        {   ResIDs.LOGON_AS_DIALOG_SAVE_AS_DEFAULT_CHECKBOX_ACTION,
            new com.borland.cylavan.admintool.model.ActionInfo("このサーバーのデフォルトのログオン認証として保存(&D)", "")
        },
        {   ResIDs.LOGON_AS_PASSWORD_LABEL_ACTION,
            new com.borland.cylavan.admintool.model.ActionInfo("パスワード:", "")
        },
        {   ResIDs.LOGON_AS_USER_NAME_LABEL_ACTION,
            new com.borland.cylavan.admintool.model.ActionInfo("ユーザー名:", "")
        },
        {   ResIDs.MSG_FOLDER_DOES_NOT_EXIST,
            "フォルダ {0} は存在しません。フォルダを作成しますか?"
        },
        {   ResIDs.MULTI_CONFIRM_DIALOG_NO_TO_ALL_BUTTON_ACTION,
            new com.borland.cylavan.admintool.model.ActionInfo("すべていいえ(&O)", "")
        },
        {   ResIDs.MULTI_CONFIRM_DIALOG_YES_TO_ALL_BUTTON_ACTION,
            new com.borland.cylavan.admintool.model.ActionInfo("すべてはい(&A)", "")
        },
        {   ResIDs.MUST_CHANGE_PASSWORD_WARNING_MSG,
            "CylaVan にアクセスするには今すぐパスワードを変更する必要があります。"
        },
        {   ResIDs.OK,
            "OK"
        },
        {   ResIDs.OK_BUTTON_ACTION,
            new com.borland.cylavan.admintool.model.ActionInfo("OK", "")
        },
        {   ResIDs.OPTION_DIALOG_NO_OPTION,
            "いいえ"
        },
        {   ResIDs.OPTION_DIALOG_YES_OPTION,
            "はい"
        },
        {   ResIDs.PASSWORD_AND_CONFIRM_MISMATCH_WARNING_MSG,
            "[パスワード] フィールドと [確認] フィールドの内容が違います。\nパスワードを再入力してください。"
        },
        {   ResIDs.PASSWORD_HAS_EXPIRED_WARNING_MSG,
            "パスワードの有効期限が切れました。 システム管理者にお問い合わせの上、新しいパスワードを設定してください。"
        },
        {   ResIDs.PASSWORD_LENGTH_NOTE,
            "パスワードの長さは {0} ～ {1, number} 文字でなければなりません。"
        },
        {   ResIDs.PASSWORD_MIN_LENGTH_REQUIRED_WARNING_MSG,
            "パスワードは {0, number} 文字以上でなければなりません。"
        },
        {   ResIDs.PASSWORD_MIN_LENGTH_STRING,
            "{0, number}"
        },
        {   ResIDs.PASSWORD_SAME_WARNING_MSG,
            "新しいパスワードが古いパスワードと同じです。"
        },
        {   ResIDs.PASSWORD_STRONG_PASSWORD_NOTE,
            "サーバーでは堅牢なパスワードの使用が強制されている場合があります。 堅牢なパスワードは、簡単に推測できないものでなければなりません。 少なくとも、大文字、小文字、非文字を１つずつ含んでいる必要があります。 また、ユーザー名と同じにすることはできません。"
        },
        {   ResIDs.PASSWORD_WILL_EXPIRE_WARNING_MSG,
            "{0}でパスワードの期限が切れます。 引き続き CylaVan にログオンするには、{1} 中にパスワードを変更する必要があります。 今すぐパスワードを変更しますか?"
        },
        {   ResIDs.PASSWORDS_CASE_SENSITIVE_NOTE,
            "パスワードは大文字と小文字が区別されます（ユーザー名では区別されません）。 [パスワード] フィールドと [確認] フィールドの内容が一致する必要があります。"
        },
        {   ResIDs.SAVE_AS_TITLE,
            "名前を付けて保存..."
        },
        {   ResIDs.SAVE_BUG_TO_FILE_ACTION,
            new com.borland.cylavan.admintool.model.ActionInfo("ファイルに保存", "")
        },
        {   ResIDs.SAVE_FILE_CHOOSER_SAVE_BUTTON_ACTION,
            new com.borland.cylavan.admintool.model.ActionInfo("保存(&S)", "")
        },
        {   ResIDs.SAVE_FILE_TITLE,
            "ファイルを保存"
        },
        {   ResIDs.SERVER_UTIL_MPX_MULTICAST_NOT_SUPPORTED_INFO_MSG,
            "現在、クライアントではマルチキャストをサポートしていません。 MPX でユニキャストを使用できるようにするには、MPX プロファイル ダイアログで別の MPX プロファイルを選択してください。\nこのセッションは、MPX を利用しないで実行されます。"
        },
        {   ResIDs.SERVER_UTIL_MPX_NOT_STARTED_INFO_MSG,
            "MPX はこのサーバーで使用できますが、起動できませんでした。 このセッションは MPX を利用しないで実行されます。"
        },
        {   ResIDs.SERVER_UTIL_NUM_DAYS,
            "{0,number}日以内"
        },
        {   ResIDs.SERVER_UTIL_TODAY,
            "今日"
        },
        {   ResIDs.SERVER_UTIL_TOOLTIP_ACTIVE_USER_COUNT,
            "アクティブ ユーザーの数は <B>{0,number}</B> 人"
        },
        {   ResIDs.SERVER_UTIL_TOOLTIP_DEFAULT_USER_MSG,
            "{0} - デフォルト ユーザー"
        },
        {   ResIDs.SERVER_UTIL_TOOLTIP_DEFAULT_USER_SYMBOL,
            "*"
        },
        {   ResIDs.SERVER_UTIL_TOOLTIP_SERVER_DISPLAY,
            "サーバー: {0}（{1}）"
        },
        {   ResIDs.SERVER_UTIL_TOOLTIP_USER_DISPLAY,
            " - {0}{1}"
        },
        {   ResIDs.SPECIFIED_FILE_CANNOT_BE_OPENED_ERROR_MSG,
            "指定されたファイルには拡張子がないので、開くことができません。"
        },
        {   ResIDs.SUBMIT_BUG_REPORT_TITLE,
            "バグ レポートの送信"
        },
        {   ResIDs.TCPIP_ONLY_SUPPORTED_WARNING_MSG,
            "CylaVan は TCP/IP（ソケット）接続のみをサポートしています。 別のサーバーを選択してください。"
        },
        {   ResIDs.TITLE_SERVER_ADMINISTRATION,
            "サーバー管理"
        },
    };
}
