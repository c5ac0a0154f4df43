/*
 * Supplies the Japanese-locale message table for the import/export code as a ListResourceBundle,
 * where each row pairs a key constant statically imported from ResIDs with its localized text.
 * Java's ResourceBundle lookup selects this class by its _ja suffix when a bundle with base name
 * Resources in this package is requested for a Japanese locale. For any key missing here, lookup
 * falls back to whatever parent bundle that chain provides. The base class reads the rows through
 * getContents and then answers lookups from its own map, so the static table is the only state
 * here. The messages cover connection steps, content-size and hive-space estimates, catalog and
 * user/group merging, per-artifact-type progress, and import and export errors.
 */
package com.cylavan.importexport;

import static com.cylavan.importexport.ResIDs.*;

import java.util.ListResourceBundle;

/**
 * ImportExport Resources for JA
 *
 */
public class Resources_ja extends ListResourceBundle {
    /**
     * ListResourceBundle calls this when the bundle is first queried and copies every row into a
     * map keyed by String. Each ResIDs constant used as a key must therefore be a String, or a
     * ClassCastException follows. A null key or value raises NullPointerException at that same
     * point. If two rows share a key, the later row's text wins because the rows are put into a
     * HashMap in order. Asking getString for a key absent from every bundle in the lookup chain
     * throws MissingResourceException.
     */
    public Object[][] getContents() {
        // Hands back the shared static array itself on each call, not a copy. The base class only
        // reads it once and keeps its own map afterwards, so repeated calls cost nothing. Any
        // other caller that wrote into the returned rows would change the text that every bundle
        // built afterwards from this class sees.
        return m_impl;
    }

    /**
     * Built once when the class initializes; row order does not affect lookup because the base
     * class indexes rows by key. Texts carry indexed placeholders that callers fill by position,
     * and indexes may appear out of order, as in INVOKE_IEM_INIT_SP, which places {2} before {1}.
     * Formatted with java.text.MessageFormat, COMPLETED_WITH_WARNINGS with the arguments "インポート"
     * and 3 yields "インポート 操作は 3 個の警告で完了しました。". Embedded \n sequences become real line breaks in
     * the stored text, and each \\ in the TNS_ADMIN message becomes one backslash.
     */
    private static final Object[][] m_impl =
            {
        {ACQUIRE_SOURCE_DB_CONNECTION, "ソース データベース ({0}) への接続を獲得しています"},
        {ACQUIRE_TARGET_DB_CONNECTION, "ターゲット データベース ({0}) への接続を獲得しています"},
        {ACQUIRE_TEMP_DB_CONNECTION, "tempdb への接続を獲得しています"},
        {ADDING_NEW_PROPERTY_ON_TARGET, "ターゲット {0} のターゲット フィールド {1} に新しいプロパティを追加しています"},
        {AUDITS_EXPORTED, "監査をエクスポートしますか?"},
        {AVAILABLE_HIVE_SPACE, "すべてのハイブで利用可能な領域 = {0}"},
        {BACKUP_FILE_LOCATION, "バックアップ ファイルのディスク上の場所: {0}"},
        {BACKUP_FILE_MANIFEST, "バックアップ ファイルのマニフェスト: "},
        {CALCULATING_CONTENT_SIZE, "インポートされるデータ保管庫の内容のサイズを計算しています。"},
        {CHECK_FOR_ROW_LENGTH_RESTRICTION, "新しいプロパティのインポートが SQL Server の行の長さの制限を越えていないか確認してください。"},
        {CLEAN_UP_TEMP_DB_TABLES, "tempdb テーブルをクリーンナップしています..."},
        {CLOSING_DB_CONNECTION, "データベース {0} への接続を閉じています"},
        {COMPILING_STORED_PROCEDURE, "ストアドプロシージャ {0} をコンパイルしています"},
        {COMPLETED_WITH_WARNINGS, "{0} 操作は {1} 個の警告で完了しました。"},
        {CONFLICTING_ENUM_CODE, "ターゲット データベースには、フィールド ID {1} とテーブル ID {2} の異なる文字列を持つ列挙コード {0} がすでに含まれています。"},
        {CONFLICTING_PROPERTY_FOUND, "コンポーネント {1} のプロパティ {0} のインポート中に競合が見つかりました。\n競合の種類の詳細についてはログファイルを確認してください。"},
        {COPIED_CONTENTS_TO_TARGET_SERVER_VAULT, "{0} 個の内容をターゲット サーバーのデータ保管庫にコピーしました。"},
        {DISABLE_DATABASE_INDEX, "データベース インデックスの無効化"},
        {DISTINGUISHED_NAME, "識別名"},
        {ENABLE_DATABASE_INDEX, "データベース インデックスの有効化"},
        {ERR_BACKUP_FILE_MISSING, "ImportDirectory の場所にバックアップ ファイルが見つかりません。"},
        {ERR_CATALOG_FIELD_NOT_FOUND, "コンポーネント {1} のプロパティ名 {0} がデータベースで見つかりません。"},
        {ERR_CATALOG_TABLE_ENTRY_FOR_CLASS_ID_NOT_FOUND, "classid {0} エントリがカタログ テーブルで見つかりません。"},
        {ERR_CATALOG_TABLE_ENTRY_NOT_FOUND, "{0} エントリがカタログ テーブルで見つかりません。"},
        {ERR_CONTENT_METADATA, "内容のメタデータにエラーがあります"},
        {ERR_CORRUPT_BACKUP_FILE, "インポートするために選択したバックアップ ファイルは、サポートされている形式ではありません。 正しいバックアップ ファイルを選択してください。"},
        {ERR_COULD_NOT_FIND_MANIFEST_ENTRY, "マニフェストまたはメタデータ エントリがバックアップ ファイルで見つかりませんでした。"},
        {ERR_COULD_NOT_FIND_OWNER_COMPONENT, "{0} の所有者コンポーネントが見つかりませんでした。"},
        {ERR_COULD_NOT_FIND_PARENT_GROUP, "グループ {1} の親グループ {0} が見つかりませんでした。"},
        {ERR_CROSS_DBTYPES_NOT_SUPPORTED_FOR_IMPORT_FROM_BKUP_FILE, "このバックアップ ファイルは、ターゲット サーバーと異なるデータベース タイプのサーバーで生成されています。\nソースまたはターゲットのサーバーに Oracle データベースを使用しているとき、異なるデータベース タイプ間でのインポート操作はサポートされていません。"},
        {ERR_CROSS_DBTYPES_NOT_SUPPORTED_FOR_INMEMORY_IMPORT, "選択したソース サーバーは、ターゲット サーバーとデータベース タイプが異なります。\nソースまたはターゲットのサーバーに Oracle データベースを使用しているとき、異なるデータベース タイプ間でのインポート操作はサポートされていません。"},
        {ERR_ESTIMATED_CONTENT_SIZES_GREATER_THAN_AVAILABLE_HIVE_CAPACITY, "予想した内容のサイズの合計 {0} は、利用可能なハイブの容量を超えています。"},
        {ERR_FAILED_TO_DROP_TEMPDB, "次の理由で tempdb テーブルの削除に失敗しました: {0}。"},
        {ERR_HIVE_NO_SPACE_AVAILABLE, "利用可能なターゲットのデータ保管庫ハイブのいずれかで、内容をインポートするために必要な記憶領域が見つかりませんでした。 "},
        {ERR_HIVE_NO_SPACE_AVAILABLE_FOR_ESTIMATED_CONTENT_SIZE, "インポートする内容のサイズの予測値は {0} バイトです。\n利用可能なターゲットのデータ保管庫ハイブに十分な記憶領域が見つかりませんでした。 "},
        {ERR_INCOMPATIBLE_REPOSITORY_NEWER, "選択された {0} 構成は、このサーバーのバージョンと互換性の無いデータベースのリビジョンを使用しています。 実行しているサーバーのバージョンを確認し、最新であることを確認してから再度実行してください。"},
        {ERR_INCOMPATIBLE_REPOSITORY_OLDER, "選択された {0} 構成は、このサーバーのバージョンと互換性の無いデータベースのリビジョンを使用しています。データベースをアップグレードしてから再度実行してください。"},
        {ERR_INVALID_DB_TYPE, "データベース タイプ {0} はサポートされていません"},
        {ERR_INVALID_PROJECT_IDS_SELECTED_FOR_EXPORT, "エクスポートするために選択したプロジェクト ID ( {0} ) は、削除されたか存在しません。"},
        {ERR_INVALID_PROJECT_LIST_FORMAT, "入力プロジェクト ID リストの書式が無効です。 ({0})"},
        {ERR_INVALID_PROPERTY_TYPE, " プロパティ {0} は、ソース サーバーとターゲット サーバーの両方で同じ内部名を持ちますが、データ型が異なります。 ソースかターゲット プロパティの内部名のどちらかを変更してから、インポートを再度実行してください。"},
        {ERR_MAX_CONTENT_SIZE_GREATER_THAN_HIVE_CAPACITY, "すべてのハイブの個々の容量を超える内容の最大サイズ ({0}) がエクスポートされました。"},
        {ERR_MISMATCH_IN_PROPERTY_LENGTH, " プロパティ {0} は、ソース サーバーとターゲット サーバーの両方で同じ内部名を持ちますが、ソースの長さがターゲットよりも長いです。 これによって、インポート中にデータが切り捨てられる可能性があります。 ターゲットのプロパティの長さを増やしてから、インポートを再度実行してください。"},
        {ERR_MISSING_ENTRY_IN_BACKUP_FILE, "バックアップ ファイルのインポートで、{0} の処理中にエラーが発生しました。 "},
        {ERR_MISSING_REPOSITORY_PATH, "リポジトリ パス フォルダ {0} は存在しません。"},
        {ERR_NO_CATALOG_ENUMS_FOUND, "列挙がカタログ列挙テーブルで見つかりません。"},
        {ERR_NO_CATALOG_TABLES_FOUND, "カタログ テーブル エントリが見つかりません。"},
        {ERR_NO_PROJECTS_SELECTED_FOR_EXPORT, "ソース サーバーからエクスポートするプロジェクトが選択されていません。"},
        {ERR_PROCESSING_CHANGE_PACKAGE_CONTENT, "変更パッケージの内容 {0} の処理中にエラーが発生しました"},
        {ERR_PROCESSING_CHANGEPACKAGE_CONTENT, "変更パッケージの内容の処理に失敗しました"},
        {ERR_PROPERTY_NOT_FOUND_FOR_FIELD, " プロパティ {0} がタイプ {1} のターゲット上で見つかりません"},
        {ERR_REFERENCE_TO_UNKNOWN_HIVE, "不明なハイブ ID への参照: {0}"},
        {ERR_ROW_LENGTH_CHECK_FAILED, "SQL Server の行サイズの制限のため、インポート操作はターゲット サーバー上のテーブル {0} \nに新しいプロパティを追加できませんでした。 ソースおよびターゲット サーバーの未使用の\nカスタム フィールドを無効化して、DDF2 ユーティリティを実行してください。 詳細については、サーバーのドキュメントを参照してください。"},
        {ERR_START_BOTH_SERVERS_PRIOR_TO_IMPORT_EXPORT, "ソース サーバーとターゲット サーバーの両方とも、現在のバージョンにアップグレードした後に開始する必要があります。\n正しく開始された後に、インポート/エクスポート操作を再度実行してください。"},
        {ERR_START_SOURCE_SERVER_PRIOR_TO_IMPORT_EXPORT, "ソース サーバーは、現在のバージョンにアップグレードした後に開始する必要があります。\n正しく開始された後に、インポート/エクスポート操作を再度実行してください。"},
        {ERR_START_TARGET_SERVER_PRIOR_TO_IMPORT_EXPORT, "ターゲット サーバーは、現在のバージョンにアップグレードした後に開始する必要があります。\n正しく開始された後に、インポート/エクスポート操作を再度実行してください。"},
        {ERR_TNS_ADMIN_ENV_VARIABLE_NOT_FOUND, "Import/Export Manager には、TNS 名を使用した接続のために、TNS_ADMIN システム環境変数\nを設定する必要があります。 この変数には TNSNames.ora ファイルの場所 (通常、{Oracle ホーム \nディレクトリ}\\network\\admin ディレクトリにあります) を含める必要があります。\n変数を作成したら、管理ツールを再起動する必要があります。"},
        {ESTIMATE_DISK_SPACE_REQUIREMENTS, "インポートに必要なディスク領域要件を概算しています"},
        {ESTIMATED_CONTENT_SIZE, "エクスポートされるデータ保管庫の内容のサイズの予測値: "},
        {ESTIMATED_SPACE_FOR_IMPORTING_CONTENTS, "内容のインポートに必要な予想した容量 = {0} バイト "},
        {EXCLUDE_DISABLED_PROPERTIES, "無効化されたプロパティをエクスポートしますか?"},
        {EXCLUDING_DISABLED_PROPERTY, "無効化されたプロパティ {0} を除外します"},
        {EXPORT, "エクスポート"},
        {EXPORT_ARTIFACT_DATA, "成果物タイプ {0} のデータをエクスポートしています ({1} のチャンク)"},
        {EXPORT_CONTENT, "内容 {0} をバックアップ ファイルにエクスポートしています"},
        {EXPORT_CONTENTS_TO_BACKUP_FILE, "{0} 個の内容をバックアップ ファイルにエクスポートしました。"},
        {EXPORT_PRE_PROCESSING, "成果物タイプ {0} のデータを前処理しています"},
        {EXPORTED_PROJECT_LIST, "エクスポートされたプロジェクト:"},
        {EXTRACT_DATA_FROM_BACKUP, "バックアップ ファイルから成果物タイプ {0} のデータを抽出しています..."},
        {EXTRACT_PROJECT_DATA, "選択したプロジェクトのデータを抽出しています..."},
        {FILTER, "フィルタ"},
        {FILTERS_AND_QUERIES_EXPORTED, "フィルタとクエリをエクスポートしますか?"},
        {GET_MANIFEST, "バックアップ ファイルからソース サーバー マニフェストを抽出しています。"},
        {GROUP_NAME, "グループ名"},
        {IEM_INIT_SP, "抽出に使用するテンポラリ テーブルを初期化しています。"},
        {IGNORE_ARTIFACT_FILTER_QRY, "{1} の {0} を無視します (フィルタ/クエリを無視するようにユーザー オプションが設定されています)"},
        {IMPORT, "インポート"},
        {IMPORT_ARTIFACT_DATA, "成果物タイプ {0} のデータをインポートしています ({1} のチャンク)"},
        {IMPORT_CATALOG_ENUM_ENTRY, "ターゲット サーバー ID - {1} にカタログ列挙エントリ {0} を追加しました"},
        {IMPORT_CATALOG_FIELD_ENTRY, "ターゲット サーバー ID - {0} FieldId - {1} 名前 - {2} にカタログ フィールド エントリを追加しました"},
        {IMPORT_CATALOG_STRC_ENTRY, "ターゲット StrId - {0} およびロケール {1} にカタログ文字列リソース エントリを追加しています"},
        {IMPORT_CATALOG_TABLE_ENTRY, "ターゲット サーバー ID - {0} 名前 - {1} にカタログ テーブル エントリを追加しました"},
        {IMPORT_CONTENT, "ターゲット サーバーに内容 {0} をインポートしています"},
        {IMPORT_EXPORT_PARAMETERS, "[DatabaseName={0}, DatabaseServerName={1}, DatabaseUserName={2}, DatabaseType={3}, RepositoryPath={4}, ServerConfigName={5},  JdbcDriver={6}, SourceServerSettings={7}, SourceConfigName={8}, DbPort={9}]"},
        {IMPORT_FROM_BACKUP_FILE, "バックアップ ファイル {0} からインポートを開始しています"},
        {IMPORT_PRE_PROCESSING, "インポートの前処理をしています..."},
        {INCREASE_UDA_TEXT_LEN_TARGET, "ターゲット サーバー上のテーブル {0} カスタム フィールド {1} の長さを {2} に増やしています。"},
        {INSTALLING_STORED_PROCEDURES, "ストアド プロシージャをインストールしています..."},
        {INVOKE_IEM_EXEC_SP, "IEM_EXEC ストアド プロシージャを呼び出しています"},
        {INVOKE_IEM_INIT_SP, "{0} ストアド プロシージャを呼び出しています (監査を無視= {2} を選択した {1} プロジェクト)"},
        {LOGIN_NAME, "ログイン名"},
        {MARK_PROJECTS_AS_DELETED, "プロジェクトを削除済み {0} としてマークしています"},
        {MAX_CONTENT_SIZE_FOUND, "見つかった最大の内容のサイズは {0} バイトです"},
        {MERGE_SOURCE_AND_TARGET_GROUP, "ソース グループ {0} とターゲット グループ {1} をマージ "},
        {MERGE_SOURCE_AND_TARGET_USER, "ソース ユーザー {0} とターゲット ユーザー {1} {2} - {3} をマージ "},
        {MISSING_ARCHIVE_IN_SOURCE, "アーカイブ {0} がソース サーバーのデータ保管庫で見つかりません。"},
        {MISSING_CATALOG_ENUM_ENTRY, "カタログ列挙エントリがターゲット データベース {0} で見つかりません"},
        {MISSING_CATALOG_FIELD, "カタログ フィールド エントリがターゲット データベース {0} で見つかりません"},
        {NO_DATA_TO_EXPORT, "タイプ {0} の成果物データをエクスポートするデータがありません"},
        {OPERATION_CANCELLED, "{0} 操作がユーザーによって中止されました"},
        {OPERATION_COMPLETED_SUCCESSFULLY, "{0} 操作が正しく完了しました"},
        {OPERATION_FAILED, "{0} 操作はエラーで完了しました。"},
        {POST_PROCESSING, "後処理を実行しています..."},
        {PREFETCH_ARTIFACT_IDS, "すべての成果物タイプの ID をプリフェッチしています..."},
        {QUERY, "クエリ"},
        {RENAMED_IN_TARGET, "{0} ID={1} は、ターゲットで {2} から {3} に名前が変更されました"},
        {SOURCE, "ソース"},
        {STARTING_EXPORT, "エクスポート処理を開始しています"},
        {TARGET, "ターゲット"},
        {UNABLE_TO_DETERMINE_CONTENT_SIZE, "アーカイブのサイズを決定できませんでした。"},
        {UPDATE_MAX_ID_CTABLE, "カタログ テーブル エントリの最大 ID を更新しています。"},
        {WARNING_MISSING_ARTIFACT_SOURCE, "{0} 成果物 ID {1} がソース データベースで見つかりません"},
        {WRITE_STORED_PROCEDURE_LOGS, "ストアド プロシージャ ログを書き出しています..."}
    };
}
