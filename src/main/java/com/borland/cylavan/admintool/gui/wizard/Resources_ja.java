/*
 * Supplies Japanese display text for the wizard screens as a ListResourceBundle. One static table
 * pairs each ResIDs key with either a plain String or an ActionInfo built from a label and an
 * empty second string. ResourceBundle.getBundle picks this class for a Japanese locale through its
 * _ja suffix, and ListResourceBundle then calls getContents to fill its lookup map. Callers read
 * entries by key, and which accessor fits depends on the value type of that entry. No entry is
 * formatted here, so placeholder text such as {0} reaches callers as written.
 */
package com.borland.cylavan.admintool.gui.wizard;

import com.borland.cylavan.admintool.model.ActionInfo;

import java.util.ListResourceBundle;

/**
 * Only getContents is overridden; key lookup, key listing and fallback to a parent bundle come
 * from ListResourceBundle and ResourceBundle. A key missing from this table is searched in the
 * parent bundle of the chain, if one is set. getObject throws MissingResourceException when no
 * bundle in the chain has the key. Adding a screen string means adding a row to the table under a
 * ResIDs key.
 */
public class Resources_ja extends ListResourceBundle
{
	/**
	 * ListResourceBundle invokes this lazily, on the first lookup or key listing, and copies every
	 * row into its own map. Each key must be a String and each value non-null; a null key or value
	 * in a row throws NullPointerException during that load. If two rows used the same key, the
	 * later row would replace the earlier one in that map.
	 */
	@Override
	public Object[][] getContents()
    {
	       // The static array is handed out itself rather than a copy, so every call sees the same
	       // rows. Because the lookup map is built once from these rows, lookups made after that
	       // first load don't see later changes to the array.
	       return m_impl;
	}

	/**
	 * Each row is a two-element pair: index 0 is the key and index 1 the value. Row order doesn't
	 * affect lookup, since rows go into a map; the section comments only group buttons, titles,
	 * labels and messages. Entries wrapped in ActionInfo must be read with getObject and cast,
	 * because getString on them throws ClassCastException, while plain String rows work with
	 * getString. For example, NEXT_BUTTON yields an ActionInfo holding 次へ, whereas NEXT_LABEL_TEXT
	 * yields the bare String 次へ. ERR_MAX_CACHE_SIZE carries {0}: formatted with MessageFormat and
	 * 500, it reads 10～500MB. Markers such as (&H) stay in the label text exactly as written.
	 */
	private static final Object m_impl[][] = {
        // ButtonActionInfos
        {ResIDs.BACK_BUTTON, new ActionInfo("戻る", "")},
        {ResIDs.NEXT_BUTTON, new ActionInfo("次へ", "")},
        {ResIDs.CANCEL_BUTTON, new ActionInfo("キャンセル", "")},
        {ResIDs.HELP_BUTTON, new ActionInfo("ヘルプ(&H)", "")},
        {ResIDs.OK_BUTTON, new ActionInfo("OK", "")},
        {ResIDs.DELETE_BUTTON, new ActionInfo("削除", "")},
        
        // Tab Titles
        {ResIDs.TAB_TITLE_GENERAL, "全般"},

        // Detail Panel Fields
        {ResIDs.TITLE_GENERAL, "全般"},
        {ResIDs.TITLED_BORDER_GENERAL, " 全般 "},
        {ResIDs.TITLE_DATABASE_INFORMATION, "データベース情報"},
        {ResIDs.TITLE_SOURCE, "ソース"},
        {ResIDs.TITLE_TARGET, "ターゲット"},
        {ResIDs.TITLE_APP_SERVER_TOOLS, "サーバー ツール"},
        
        
        {ResIDs.TITLE_SELECT_SERVER, "サーバーの選択"},
        {ResIDs.TITLE_MSG_BROKER_SELECTION, "Message Broker の選択"},
        {ResIDs.TITLE_CONNECTION_TEST_FAILED, "接続テストに失敗しました"},
        {ResIDs.TITLE_NEW_CONFIG_DATA, "新しい構成データの入力"},
        {ResIDs.TITLE_DB_ADMIN_INFO, "データベース管理情報"},
        {ResIDs.TITLE_TABLESPACE_INFO, "テーブル スペース情報"},
        {ResIDs.TITLE_DATA_FILES, "データ ファイル"},
        {ResIDs.TITLE_TRANSACTION_LOG_FILES, "トランザクション ログ ファイル"},
        {ResIDs.TITLE_CREATE_DATA_SOURCE, "{0} データソースの作成"},
        {ResIDs.TITLE_CREATE_NEW_CONFIGURATION, "構成の新規作成"},
        {ResIDs.TITLE_CREATE_TABLESPACE, "CylaVan スキーマ用テーブル スペースの作成"},
        {ResIDs.TITLE_CREATE_ORACLE_SCHEMA_USER, "Oracle スキーマ ユーザーの作成"},
        {ResIDs.TITLE_CREATE_SQL_SERVER_DB, "SQL Server/SSE データベースの作成"},
        {ResIDs.TITLE_CREATE_POSTGRESQL_DATABASE, "PostgreSQL データベースの作成"},
        {ResIDs.TITLE_CREATE_DATAFILES_AND_LOGS, "データ ファイルとトランザクション ログの作成"},
        {ResIDs.TITLE_BORDER_INITIAL_HIVE, "初期ハイブ設定"},
        {ResIDs.TITLE_SELECT_TARGET_CONFIG, "移行用ターゲット構成の選択"},
        {ResIDs.TITLE_CYLAVAN_SCHEMA_INFO, "CylaVan スキーマ情報"},
        {ResIDs.TITLE_MIGRATION, "移行"},
            
        //Labels
        {ResIDs.NONE, "なし"},
        {ResIDs.UNKNOWN_STRING, "不明"},
        {ResIDs.FINISH_LABEL_TEXT, "完了"},
        {ResIDs.NEXT_LABEL_TEXT, "次へ"},
        {ResIDs.TABLESPACE_NAME_LABEL, "テーブル スペース名:"},
        {ResIDs.COLUMN_FILE_NAMES, "ファイル名"},
        {ResIDs.COLUMN_INITIAL_SIZE, "初期サイズ（MB）"},
        {ResIDs.COLUMN_LOCATION, "場所（データベースホストマシン上）"},
        {ResIDs.DB_TYPE_DB2, "DB2"}, 
        {ResIDs.DB_TYPE_MSSQL, "Microsoft SQL Server/SSE"}, 
        {ResIDs.SID_RADIOBUTTON, new ActionInfo("SID(&S):", "")},
        {ResIDs.SERVICE_NAME_RADIOBUTTON, new ActionInfo("サービス名(&S):", "")},
        {ResIDs.TNS_NAME_RADIOBUTTON, new ActionInfo("TNS 名(&T)", "")},
        
        //Panel messages
        {ResIDs.SELECT_SERVER_TEXTAREA, "サーバーを選択して、[データベース管理情報] ボックスにシステム管理者(sa)のパスワードを入力してください。[接続の検証] ボタンを使用して、サーバーとの接続をテストできます。[CylaVan スキーマ情報] ボックスに構成に対するデータベースの名前、新しいユーザー名とパスワードを入力してください。 このユーザーはデータベースの所有者になります。"},
        
        // Configuration Wizard Strings
        {ResIDs.ACTIVE_SERVERS_LABEL, "アクティブなサーバー:"},
        {ResIDs.CREATE_DATABASE_CHECKBOX, new ActionInfo("CylaVan データベースを新規作成(&S)", "")},
        {ResIDs.MSG_BROKER_TYPE_LABEL, new ActionInfo("Message Broker タイプ(&M):", "")},
        {ResIDs.CREATE_DATASOURCE_CHECKBOX, new ActionInfo("CylaVan データベースと ODBC データソースを新規作成する(&S)", "")},
        {ResIDs.VERIFY_CONNECTION_BUTTON, new ActionInfo("接続の検証(&V)", "")},
        {ResIDs.USE_DEFAULT_CONFIGURATION_CHECKBOX, new ActionInfo("デフォルト構成を使用する(&U)", "")},
        {ResIDs.CONFIGURATION_NAME_LABEL1, "構成名: "},
        {ResIDs.CONFIGURATION_NAME_LABEL, new ActionInfo("構成名(&C):", "")},
        {ResIDs.CONFIRM_DATABASE_PATH, "指定されたパスを有効な絶対パスとして解決できませんでした。このパスを使用して新しい構成の作成を続けてよろしいですか?"},
        {ResIDs.MSSQL_SERVER_SYSTEM_ADMIN_ID, "sa"},
        {ResIDs.ERR_CONFIG_NAME_TOO_LONG, "構成名は 32 文字以内でなければなりません。"},
        {ResIDs.MSG_PLEASE_WAIT, "お待ちください..."},
        {ResIDs.MSG_CONNECTION_TEST_COMPLETED, "接続テストが正常に完了しました。"},
        {ResIDs.ENABLEE_SEARCH_CHECKBOX, new ActionInfo("CylaVan Server の検索を有効化", "")},        
        {ResIDs.ERR_NEWCONFIG_CONFIGEXIST, "構成名がすでに存在します。"},        
        {ResIDs.CREATE_NEW_TARGET_CONFIGURATION, "移行用のターゲット構成の新規作成"},
        {ResIDs.WARNING_ORACLE_DATAFILE_SIZE, 
            "ボーランドでは、 データベースで想定される 最大データ量に基づいて、 データ ファイルの サイズを できる限り 大きく設定することを 推奨します。 割り当て量が少ないと、 データベースが 次第に肥大化し、 多数のファイルが 同じディスクを 共有する場合に データ ファイルの 断片化が 発生するおそれがあります。" +
            "\n\n" +
            "ボーランドでは 次の理由により、 テーブル スペースの 作成時に 少なくとも 3個の データ ファイルを 使用することを 推奨します。 \n" +
            "\n" +
            " * 1つの データ ファイル あたり 最大2GB までの サイズ制限 がある。 \n" +
            " * ファイルが2個以下の場合、 挿入処理が 重いときに 応答速度が 低下することがある。"},
        
        {ResIDs.WARNING_TRANSACTION_LOG_FILES_SIZE, 
            "ボーランドでは、 データ ファイルと トランザクション ログ ファイルを、 それぞれ 独自の ディスク コントローラ によって制御される 別々の 物理ドライブ上に 保存することを 推奨します。\n" +
            "\n" +
            "断片化を避けるため、 ボーランドでは、 データベースで 想定される 最大データ量に 基づいて データ ファイルの サイズを できるだけ 大きく設定することを 推奨します。\n" +
            "\n" +
            "SQL Server/SSE では 比例充填方式が 採用されているため、 ボーランドでは、 データベースの 作成時に 少なくとも 3個の データ ファイルと 少なくとも 3個の トランザクション ログ ファイルを 使用することを 推奨します。 この方式では、 すべてのファイルが ほとんど同時に いっぱいになる傾向があります。" },
        
        {ResIDs.ERR_ENTER_AT_LEAST_ONE, "[テーブル スペース情報] テーブルに少なくとも 1 つエントリを入力してください。"},
        {ResIDs.ERR_MAX_CACHE_SIZE, "ハイブの最大キャッシュ サイズは 10～{0}MB の間で設定することを推奨します。"},
        
        {ResIDs.BROWSE_BUTTON, new ActionInfo("参照(&B)...", "")},
        
        {ResIDs.HIVE_MAX_CACHE_SIZE_LABEL, new ActionInfo("最大キャッシュ サイズ(&M):", "")},
        {ResIDs.HIVE_MAX_CACHE_SIZE_UNIT, "（MB）"},
        {ResIDs.DEFAULT_ARCHIVES_PATH, "Archives"},
        {ResIDs.HIVE_ARCHIVE_PATH_LABEL, new ActionInfo("アーカイブ パス(&A):", "")},
        {ResIDs.ERR_ATLEASTONE_TXLOGFILE_ENTRY, "[トランザクション ログ ファイル] テーブルに少なくとも 1 つエントリを入力してください。"},
        {ResIDs.MIGRATE_WARNING_EXISTINGCONFIG, "{0} はすでに存在します。 この構成を使用してデータベースを変換しますか?"},
        {ResIDs.DATABASE_LOGIN_NAME_LABEL, new ActionInfo("データベース ログイン名(&L):", "")},
        {ResIDs.DATABASE_PASSWORD_LABEL, new ActionInfo("データベース パスワード(&P):", "")},
        {ResIDs.ORACLE_SYSTEM_ADMIN_ID, "system"},
        {ResIDs.SYSTEM_PASSWORD_LABEL, new ActionInfo("システム パスワード(&S):", "")},
        {ResIDs.ERR_ATLEASTONE_DATAFILE_ENTRY, "[データファイル] テーブルに少なくとも 1 つエントリを入力してください。"},
        {ResIDs.HIVE_CACHE_PATH_LABEL, new ActionInfo("キャッシュ パス(&H):", "")},
        {ResIDs.HIVE_CACHE_INTERVAL_LABEL, new ActionInfo("キャッシュ クリーンアップ間隔(&E):", "")},
        {ResIDs.DEFAULT_CACHE_PATH, "Cache"},
        {ResIDs.HIVE_CUSTOM_RADIO_BUTTON, new ActionInfo("カスタム(&U)", "")},
        {ResIDs.HIVE_DEFAULT_RADIO_BUTTON, new ActionInfo("デフォルト(&F)", "")},
        {ResIDs.DB_SERVER_NAME_LABEL, new ActionInfo("データベース サーバー名(&N):", "")},
        {ResIDs.DATABASE_TYPE_LABEL, new ActionInfo("データベースの種類(&D):", "")},
        {ResIDs.DB_SID_LABEL, "SID"},
        {ResIDs.DB_SERVICE_NAME_LABEL, "サービス名"},
        {ResIDs.NEW_DATABASE_NAME_LABEL, new ActionInfo("新しいデータベース名(&D):", "")},
        {ResIDs.NEW_DB_LOGIN_NAME_LABEL, new ActionInfo("新しいデータベース ログイン名(&L):", "")},
        {ResIDs.NEW_DB_PASSWORD_LABEL, new ActionInfo("新しいデータベース パスワード(&P):", "")},
        {ResIDs.CONFIRM_DB_PASSWORD_LABEL, new ActionInfo("データベース パスワードの確認(&C):", "")},
        {ResIDs.SYSADMIN_PASSWORD_LABEL, new ActionInfo("システム管理者（sa）のパスワード(&S):", "")},
        {ResIDs.DB_NAME_LABEL, new ActionInfo("データベース名(&N):", "")},
        {ResIDs.HIVE_INTERVAL_UNIT, "（秒）"},
        {ResIDs.ERR_HIVE_INTERVAL, "ハイブのクリーンアップ間隔は 60 秒（1分）から 31536000 秒（1年）の間で設定することを推奨します。"},
        {ResIDs.REPOSITORY_PATH_LABEL, new ActionInfo("リポジトリのパス(&R):", "")},
        {ResIDs.DEFAULT_HIVE_NAME, "DefaultHive"},
        {ResIDs.NEW_SCHEMA_PASSWORD_LABEL, new ActionInfo("新しいスキーマ パスワード(&P):", "")},
        {ResIDs.CONFIRM_SCHEMA_PASSWORD_LABEL, new ActionInfo("スキーマ パスワードの確認(&C):", "")},
        {ResIDs.NEW_SCHEMA_USER_NAME_LABEL, new ActionInfo("新しいスキーマ ユーザー名(&U):", "")},
        {ResIDs.ERR_MAX_CACHE_SIZE_NO_DATA, "キャッシュ パスは絶対パスおよび有効なパスである必要があり、キャッシュ サイズは予測される範囲内の数値である必要があります。 その範囲は -1 から空きディスク領域の MB 数までです。"},
        {ResIDs.ERR_COULD_NOT_LOCATE_HELPFILE, "ヘルプ ファイルが見つかりませんでした: {0}"},
        {ResIDs.ERR_COULD_NOT_FIND_HELPDIR, "ヘルプ ディレクトリが見つかりませんでした: {0}"},
        {ResIDs.DIRECT_DATABASE_RADIOBUTTON, new ActionInfo("ダイレクト データベース(&D)", "")},
        {ResIDs.ERR_HIVE_LIMIT, "ハイブの記憶境界しきい値は、ハイブが使用することのできる合計ディスク領域の比率（%）です。 1～100の間で設定することを推奨します。"},
        {ResIDs.ALLOW_NEW_ARCHIVES, new ActionInfo("新しいアーカイブを許可(&W)", "")},
        {ResIDs.TNS_SERVICE_NAME_LABEL, "TNS サービス名:"},
        {ResIDs.HIVE_INDEX_FILE_LABEL, new ActionInfo("ハイブ インデックス ファイル:", "")},
        {ResIDs.DB_PORT_LABEL, new ActionInfo("データベース ポート(&P):", "")},
        {ResIDs.NON_DEFAULT_DB_PORT_LABEL, new ActionInfo("(データベース サーバーがデフォルト ポート以外で実行している場合)", "")},
        {ResIDs.HIVE_LIMIT_LABEL, new ActionInfo("記憶境界しきい値(&T):", "")},
        {ResIDs.HIVE_NAME_LABEL, new ActionInfo("名前(&N):", "")},
        {ResIDs.WARNING_BLANK_PASSWORD, "セキュリティ上の理由により、ボーランドではデータベース パスワードを空白のままにしないことを推奨します。 このまま、空のパスワードを使用しますか?"},
        {ResIDs.NEW_DB_SCHEMA_NAME_LABEL, new ActionInfo("新しいデータベース スキーマ名(&D):", "")},
        {ResIDs.MSG_BROKER_SELECTION_MESSAGE, "現在の Message Broker タイプは ActiveMQ です。これは、すべての新しい構成におけるデフォルト設定です。\n\nサーバーを標準または完全オプションでインストールした場合、ActiveMQ Message Broker がインストールされ、\nデフォルトで構成されます。サーバーをカスタム オプションでインストールし、ActiveMQ Message Broker\nをインストールしなかった場合、インストールでの選択を反映するように、Message Broker タイプを\n変更する必要があります。\n\n"},
        {ResIDs.ERR_PASSWORD_ALL_SPACES, "パスワードにスペースを含めてはいけません。 \nパスワードを再入力してください。"},
        {ResIDs.ERR_FAILED_TO_CREATE_DATASOURCE, "データソースを作成できませんでした。 エラー メッセージ:\n{0}"},
        {ResIDs.ERR_INVALID_DATABASE_NAME, "データベース名が不正です。"},
        {ResIDs.ERR_INVALID_DATABASE_LOGIN_NAME, "データベース ログイン名が不正です。"},
        {ResIDs.ERR_TNS_ADMIN_ENV_VARIABLE_NOT_FOUND, "検索には、TNS 名を使用した接続のために、TNS_ADMIN システム環境変数を設定する\n必要があります。 この変数には TNSNames.ora ファイルの場所 (通常、{Oracle ホーム \nディレクトリ}\\network\\admin ディレクトリにあります) を含める必要があります。\n変数を作成したら、管理ツールを再起動し、手動で検索を構成する必要があります。"},
        {ResIDs.ERR_PASSWORD_CONFIRM_DONOT_MATCH, "パスワード フィールドとその確認フィールドに入力されたテキストが一致しません。 \nパスワードを再入力してください。"},
        {ResIDs.ENABLE_DB_PORT_CHECKBOX, new ActionInfo("データベース ポートの編集(&D)", "")},
        {ResIDs.WARNING_DISK_SPACE, "必要な空きディスク領域（データ ファイルとトランザクション ログ ファイル用に合計 {0} MB）が\nデータベース ホスト マシン上にあることを確認してください。"},
        {ResIDs.DISABLE_DB_PORT_CHECKBOX, new ActionInfo("", "")},
    };
}
