/*
 * Supplies Japanese display and error text for the SDK as a java.util.ListResourceBundle, so
 * ResourceBundle.getBundle can pick it by its _ja suffix when the Japanese locale is asked for.
 * The bundle holds one static table of key and text pairs, and getContents hands that table to the
 * ListResourceBundle base class. The base class builds its lookup from the table and answers
 * getString and getObject calls by exact key. The class itself keeps no per-instance state.
 * Callers pick a message by key and, for texts with numbered placeholders such as {0}, supply the
 * arguments themselves.
 */
package com.borland.cylavan.impl;

import java.util.ListResourceBundle;

/**
 * Japanese implementation of the CylaVan SDK text resources.
 */
public class Resources_ja extends ListResourceBundle
{
	/**
	 * ListResourceBundle calls this to load its lookup table rather than asking callers to use it
	 * directly. The base class reads each row as a key and its value, and rejects a null key or
	 * value with a NullPointerException. Keys not found here are passed on to any parent bundle
	 * that getBundle has linked.
	 */
	protected Object[][] getContents() {
		// Hands back the shared static array itself, not a copy. Every instance of this bundle
		// therefore reads the same rows, and any change made to the array through this reference
		// would show in all of them.
		return m_impl;
	}

	/**
	 * Each inner array holds exactly two elements: a String key first, then its Japanese text.
	 * Lookup is an exact, case-sensitive match on the key, so a key renamed here no longer matches
	 * callers that still ask for the old name, and the row order has no effect on lookup. The
	 * final modifier fixes only the reference, not the rows. Numbered placeholders mark where
	 * callers insert arguments, and the index, not the position in the sentence, picks the
	 * argument. For example, INSTANCE_OF_TYPE_WITH_STRING_NAME_FMT places {1} before {0} to suit
	 * Japanese word order. With the arguments "ファイル" and "a.txt" it yields "a.txt" in quotes
	 * followed by ファイル. Whether a value takes arguments depends on its text, not on its key
	 * suffix: OBJECT_UNRESOLVABLE and CONVERTED_TO_BOOLEAN_PROPERTY both contain {0}, although
	 * neither key ends in _FMT. CHANGE_DESCRIPTION_FMT uses {0} through {2}, so it needs three
	 * arguments.
	 */
	private static final Object[][] m_impl = {
		{
		"A_GROUP_CANNOT_FOLLOW_A_SORT",
		"フィルタでは、「ソート」の後に「分類」を指定することはできません。"
		},
		{
		"ACCEPTED_CONTENT_TYPE_UNEXPECTED_SYNTAX_ERROR_FMT",
		"指定された文字列には、不正なコンテンツ タイプ \"{0}\" が含まれています。"
		},
		{
		"ACE_CONTAINER_ACL_FMT",
		"これらのアクセス権は、{3} 内の {2} タイプのオブジェクトに対して定義されているコンテナ レベルのアクセス制御リスト（ACL）では、{1} に対して {0} に明示的に設定されています。"
		},
		{
		"ACE_GROUP_PRIVILEGES_FMT",
		"特別な特権が {0} に与えられています。"
		},
		{
		"ACE_MISSING",
		"必要なアクセス権がアクセス制御リスト（ACL）で明示的に指定されていない場合は、デフォルトでアクセスが拒否されます。"
		},
		{
		"ACE_MISSING_ACL",
		"対象オブジェクトにも、そのどの親コンテナにもアクセス制御リスト（ACL）が定義されていない場合は、デフォルトでアクセスが許可されます。"
		},
		{
		"ACE_OBJECT_ACL_FMT",
		"これらのアクセス権は、{2} に対して定義されているコンテナ レベルのアクセス制御リスト（ACL）で、{1} に対して {0} に明示的に設定されています。"
		},
		{
		"ACE_OBJECT_OWNERSHIP_FMT",
		"ユーザー \"{0}\" は {1} の所有者であり、自動的に完全なアクセス権を与えられます。"
		},
		{
		"ALREADY_LOGGED_ON",
		"このセッションにはユーザーがすでにログオンしています。"
		},
		{
		"ARGUMENT_ARRAYS_MUST_BE_SAME_LENGTH",
		"引数の配列の長さは一致していなければなりません。"
		},
		{
		"ATTACHMENT_ID_MISSING",
		"このアイテムには、指定された ID の添付ファイルはありません。"
		},
		{
		"ATTACHMENT_NAME_CONTAIN_NEWLINE",
		"添付ファイル名には改行文字を使用できません。"
		},
		{
		"ATTACHMENT_NAMES_AND_IDS_MUST_MATCH",
		"添付ファイル名の数と添付ファイル ID の数は一致してなければなりません。"
		},
		{
		"AUTO_LOGON_ILLEGAL_STATE",
		"自動ログオンに失敗しました。 ログオン認証キャッシュサービスが利用可能になっていること、およびこのサーバのログオン認証がこのワークステーション上にキャッシュされていることを確認してください。"
		},
		{
		"BAD_CONFIGOPTIONS_FILE_FMT",
		"構成オプション ファイル \"{0}\" のデータ形式が正しくありません。"
		},
		{
		"BAD_SERVER_LIST_FILE_FMT",
		"サーバー リスト ファイル \"{0}\" のデータ形式が正しくありません。"
		},
		{
		"BAD_USAGE_FOR_PROCESS_TASK_FMT",
		"使用されている値 \"{0}\" は、処理タスクに対して認められていません。"
		},
		{
		"BAD_VIEW_FOR_PROCESS_ITEM_SCOPE",
		"処理アイテムは、ターゲット ビュー以外のサーバー上に存在します。"
		},
		{
		"BLANK_FOREIGN_PW_REQUIRED_FMT",
		"この操作を実行するには、\"{0}\" に置かれているプロジェクトの外部パスワードが、空になってるかまたは現在のユーザーの CylaVan パスワードと同じでなければなりません。"
		},
		{
		"BOOLEAN_VALUE_DISABLED_FMT",
		"このブーリアン タイプのプロパティに対して指定された \"{0}\" の値は、現在無効になっています。"
		},
		{
		"BOOLEAN_VALUE_NOT_SPECIFIED_FMT",
		"このブーリアン タイプのプロパティに対して \"{0}\" の値が指定されていません。"
		},
		{
		"BRANCH_AFTER_REVERSE_SHARE_NON_TIP",
		"非チップ リビジョンのリバース共有の後にソース ビューで分岐したアイテムです。"
		},
		{
		"BRANCH_BEFORE_REVERSE_SHARE",
		"リバース共有の前に分岐したソース アイテムです。"
		},
		{"BUILD_NUMBER_DISPLAY_FMT", "{0}、ビルド {1}"},
		{
		"CACHE_LOGON_CREDENTIALS_FAILED",
		"ログオン認証をキャッシュできません。 このワークステーション上でログオン認証キャッシュ サービスが利用可能になっていることを確認してください。"
		},
		{
		"CAN_NOT_CHANGE_STATUS_MANAGER_LOCATION",
		"ステータス マネージャを「フォルダ単位」から「集中」に変更できません。"
		},
		{
		"CAN_NOT_CONVERT_ARCHIVE",
		"ビューに追加されていないファイルにはアーカイブがないので、アーカイブの変換は適用されません。"
		},
		{
		"CAN_NOT_PROVIDE_MD5",
		"要求された操作は、ビュー外のファイルに対してはサポートされていません。"
		},
		{
		"CANNOT_CREATE_ITEM_IN_NEW_FOLDER",
		"サーバー上にまだ保存されていないフォルダ内にアイテムは作成できません。"
		},
		{
		"CANNOT_MODIFY_CLIENT_CALCULATED_PROPERTY_FMT",
		"クライアントで算出されるプロパティ {0}（\"{1}\"）を変更することはできません。"
		},
		{
		"CANNOT_MODIFY_SERVER_CALCULATED_PROPERTY_FMT",
		"サーバーで算出されるプロパティ {0}（\"{1}\"）を変更することはできません。"
		},
		{
		"CANNOT_RECORD_MERGE_POINT_BETWEEN_UNRELATED_ITEMS",
		"無関係の 2 つのアイテム間のマージ ポイントは記録できません。"
		},
		{
		"CANNOT_RECORD_MERGE_POINT_ON_SAME_BRANCH",
		"同じ分岐上の 2 つのアイテム リビジョン間のマージ ポイントは記録できません。"
		},
		{
		"CANNOT_REMOVE_DEFAULT_LOCALE",
		"デフォルト ロケールの翻訳を削除することはできません。"
		},
		{"CANNOT_RESOLVE_URL", "この CylaVan アイテムへの URL を解決できません"},
		{
		"CANNOT_SAVE_INACTIVE_SESSION",
		"このセッションはアクティブでないため、保存できません。"
		},
		{
		"CANNOT_SAVE_READONLY_SESSION",
		"このセッションは読み取り専用であるため、保存できません。"
		},
		{
		"CANNOT_UPDATE_FOLDER",
		"ビューと関連付けられていないフォルダを更新することはできません。"
		},
		{
		"CANNOT_USE_ENHANCED_PI_FEATURES",
		"要求された処理アイテムの設定は変更できません。"
		},
		{
		"CANNOT_USE_ONLINE_PURGE_FEATURE",
		"オンライン完全削除サービスを制御できません。"
		},
		{
		"CANNOT_WRITE_TO_FILE_FMT",
		"ファイル \"{0}\" に書き込めません。"
		},
		{
		"CANT_FIND_LINKED_ITEM",
		"ターゲット ビュー内に存在するはずのリンク アイテムの 1 つが見つかりません。"
		},
		{
		"CANT_FIND_LINKED_ITEM_REVISION",
		"ターゲット ビュー内のアイテムの 1 つに固定リビジョンが見つからないものがあります。"
		},
		{
		"CENTRAL_STATUS_REPOSITORY_ERROR",
		"集中ステータス リポジトリを構成できません。"
		},
		{"CHANGE_DESCRIPTION_FMT", "{0} - {1} - {2}"},
		{
		"CHANGE_SOURCE_AND_TARGET_SAME_SERVER_REQUIRED",
		"変更のソースおよびターゲットは、同じサーバーに属してなければなりません。"
		},
		{
		"CHECKIN_MANAGER_MULTIPLE_VIEWS_NOT_ALLOWED",
		"チェックインされるすべてのファイルは、同じビューに属していなければなりません。"
		},
		{
		"CHECKIN_MANAGER_WRONG_STATUS_FMT",
		"このファイルは、ステータスが \"{0}\" であったため、チェックインされませんでした。"
		},
		{"CHECKIN_PHASE_ABORTING_CHANGES", "変更を中止します"},
		{"CHECKIN_PHASE_CANCELED", "キャンセルされました"},
		{
		"CHECKIN_PHASE_COMMITTING_CHANGES",
		"ファイル リビジョンをコミットしています"
		},
		{"CHECKIN_PHASE_LINKING", "処理アイテムをリンクしています"},
		{"CHECKIN_PHASE_POST_PROCESSING", "事後処理中"},
		{"CHECKIN_PHASE_PRE_PROCESSING", "事前処理中"},
		{
		"CHECKIN_PHASE_UPLOADING_CONTENT",
		"内容をアップロードしています"
		},
		{
		"CHECKIN_PROGRESS_DESCRIPTION_FMT",
		"{0} をフェーズ \"{1}\" で処理中"
		},
		{
		"CHECKOUT_MANAGER_NOT_BY_DATE",
		"この操作を実行できるのは、ファイルを日付でチェックアウトする場合だけです。"
		},
		{
		"CHECKOUT_MANAGER_NOT_BY_LABEL",
		"この操作を実行できるのは、ファイルをラベルでチェックアウトする場合だけです。"
		},
		{
		"CHECKOUT_MANAGER_NOT_BY_PROMOTION",
		"この操作を実行できるのは、ファイルをプロモーション状態でチェックアウトする場合だけです。"
		},
		{"CHECKOUT_PHASE_CANCELED", "キャンセルされました"},
		{"CHECKOUT_PHASE_CHECKING_OUT", "チェックアウトします"},
		{"CHECKOUT_PHASE_POST_PROCESSING", "事後処理中"},
		{"CHECKOUT_PHASE_PRE_PROCESSING", "事前処理中"},
		{
		"CHECKOUT_PROGRESS_DESCRIPTION_FMT",
		"{0} をフェーズ \"{1}\" で処理中"
		},
		{
		"COMMITTED_SESSION_IS_READ_ONLY",
		"この変更パッケージはすでにコミットされているため、書き込み用に開くことができません。"
		},
		{
		"COMMON_COMMAND_ILLEGAL_ENCODING_ERROR_MSG",
		"不正な文字エンコードです: {0}"
		},
		{
		"CONNECT_REQUIRED",
		"この操作を実行するには、サーバーに接続する必要があります。"
		},
		{"CONTENT_TYPE_PRIMARY", "プライマリ コンテンツ タイプ"},
		{"CONTENT_TYPE_SUBTYPE", "コンテンツのサブタイプ"},
		{
		"CONTENT_TYPE_UNEXPECTED_SYNTAX_ERROR_FMT",
		"指定されたコンテンツ タイプは、適切な形式ではありません。該当箇所: \"{0}\"、想定される形: \"{1}\"。"
		},
		{
		"CONTENT_TYPE_UNEXPECTED_SYNTAX_ERROR2_FMT",
		"指定されたコンテンツ タイプは、適切な形式ではありません。 該当箇所: \"{0}\"、想定される形: \"{1}\" または \"{2}\"。"
		},
		{
		"CONVERTED_TO_BOOLEAN_PROPERTY",
		"EnumeratedProperty \"{0}\" は、BooleanProperty に変換されており、現在使用されていません。"
		},
		{
		"CONVERTED_TO_TIMESPAN_PROPERTY",
		"DoubleProperty \"{0}\" は、TimeSpanProperty に変換されており、現在使用されていません。"
		},
		{
		"CREDENTIAL_CACHING_SERVICE_UNAVAILABLE",
		"ログオン認証キャッシュサービスが利用できません。このサービスはインストールされていない可能性があります。"
		},
		{
		"CURRENT_SERVER_TIME_UNSUPPORTED",
		"現在のサーバー時間を取得できません。"
		},
		{
		"DEFAULT_MPX_PROFILE_IS_MISSING",
		"このサーバーでは、デフォルトのクライアント MPX プロファイルが定義されていません。"
		},
		{
		"DELETED_ITEMS_UNSUPPORTED",
		"削除されたアイテムについての情報は利用できません。"
		},
		{"DENIED", "禁止"},
		{
		"DIAGNOSTIC_DUMP_UNSUPPORTED",
		"サーバー診断情報はレポートされません。"
		},
		{
		"DISEMBODIED_FILE_OPERATION",
		"要求された操作は、実体のないファイルに対してはサポートされていません。"
		},
		{
		"DISEMBODIED_FOLDER_OPERATION",
		"要求された操作は、実体のないフォルダに対してはサポートされていません。"
		},
		{
		"DISEMBODIED_ITEM_OPERATION",
		"要求された操作は、実体のないアイテムに対してはサポートされていません。"
		},
		{
		"DUPLICATE_ENUM_VALUE_FMT",
		"指定された列挙値リスト内に値{0}が2つ以上あります。"
		},
		{
		"DUPLICATE_PROPERTY_NAME_FMT",
		"タイプ \"{0}\" には、すでに内部名 \"{1}\" のプロパティがあります。"
		},
		{
		"DUPLICATE_SERVER_INFO_FMT",
		"\"{0}\" という名前のサーバーはリストにすでに存在しています。 別の名前を選択してください。"
		},
		{
		"ENABLE_CREDENTIAL_CACHING_FAILED",
		"ログオン認証キャッシュ サービスを開始できません。"
		},
		{
		"ENABLE_MPX_REQUIRED",
		"この操作は MPX を有効にした後でのみサポートされます。"
		},
		{
		"ENUM_VALUES_DISABLED",
		"このプロパティに対して定義された列挙値はすべて、現在無効になっています。"
		},
		{
		"ENUMERATED_VALUE_NO_TRANSLATIONS",
		"この列挙値に対して、翻訳を設定することはできません。"
		},
		{
		"ENUMERATION_INTERNAL_NAMES_UNSUPPORTED",
		"列挙値に対して内部名を割り当てることができません。"
		},
		{
		"ERROR_DELETING_WORKING_FILE_FMT",
		"次の作業ファイルを削除できません: \"{0}\"。"
		},
		{
		"ERROR_LOADING_INI_FILE_FMT",
		"次の ini ファイルのロード中にエラー: \"{0}\"。"
		},
		{
		"EVANT_HANDLERS_REQUIRED",
		"この操作は、イベント ハンドラが動作している場合にのみサポートされます。"
		},
		{"EXTERNAL_CYLAVAN_LINK_FMT", "{0} ({1} 内)。"},
		{"FAILED_TO_CREATE_TEMPFILE", "一時ファイルを作成できません。"},
		{
		"FAILED_TO_LOAD_CYLAVAN_INI",
		"CylaVan の ini ファイルのロードに失敗しました。"
		},
		{
		"FAILED_TO_LOCK_ITEM",
		"このビュー メンバーを排他的ロックできません。 すでに別のユーザーが排他的ロックをしています。"
		},
		{
		"FAILED_TO_RELOAD_DIRECTORY_OVERRIDES_FMT",
		"次の上書きディレクトリの再ロードに失敗しました: \"{0}\"。"
		},
		{
		"FAILED_TO_TRANSFER_CONTENT_FMT",
		"次のファイルへ内容を保存中にエラーが発生しました: \"{0}\"。"
		},
		{
		"FETCH_TRIGGERED_NET_MONITOR_MSG_FMT",
		"{0} によってサーバーからのフェッチがトリガされます。"
		},
		{
		"FILE_TOO_LARGE_FMT",
		"ファイルのサイズ（{0} バイト）が、CylaVan のリポジトリに対して大きすぎます。"
		},
		{"FILTER_HAS_BEEN_DELETED", "このフィルタは削除されました。"},
		{
		"FILTER_TYPE_MISMATCH_FMT",
		"このフィルタはタイプ \"{0}\" に対するものですが、ItemListManager のタイプ \"{1}\" と一致していなければなりません。"
		},
		{
		"FOLDER_BELONGS_TO_ANOTHER_PROJECT",
		"指定されたフォルダの中に、すでに他のプロジェクトに属するものがあります。"
		},
		{
		"FOLDER_MISSING",
		"指定されたフォルダが見つかりません。 ビューから削除された可能性があります。"
		},
		{
		"FOR_ADDING_AND_CHECKING_IN_FMT",
		"ビュー {1} 内の {0} に対するファイルの追加およびチェックインについて"
		},
		{
		"FOREIGN_CONVERSION_ALREADY_IN_PROGRESS",
		"この外部アーカイブのネイティブ形式への変換は、すでに実行中です。"
		},
		{
		"FOREIGN_PROJECT_TYPE_EXPECTED_FMT",
		"想定されている外部プロジェクト タイプは次のいずれかです: {0}"
		},
		{
		"GENERIC_INSTANCE_OF_TYPE_FMT",
		"この {0} "
		},
		{"GENERIC_PARENT_CONTAINER", "親コンテナ"},
		{"GRANTED", "許可"},
		{
		"GROUP_IS_NEW",
		"指定されたグループ アカウントは、サーバーにまだ作成されていません。"
		},
		{
		"GROUP_MEMBERS_DESCRIPTION_FMT",
		"\"{0}\" グループのメンバー"
		},
		{
		"GROUP_NO_GROUP_MEMBERSHIP",
		"このグループ アカウントまたはその子孫のいずれかを削除すると、ユーザーのグループ メンバーシップがなくなります。"
		},
		{
		"GROUP_NO_REMOVE_BUILT_IN",
		"組み込みグループ アカウントは削除できません。"
		},
		{
		"GROUPNODE_LENGTH_LESS_THAN_ZERO_FMT",
		"GroupNode の長さはゼロ以上でなければなりません: {0}"
		},
		{
		"GROUPNODE_REQUIRES_A_VALID_NAME_FMT",
		"\"{0}\" は有効な GroupNode 名ではありません。"
		},
		{
		"GROUPNODE_STARTING_INDEX_FMT",
		"GroupNode の開始インデックスはゼロ以上でなければなりません: {0}"
		},
		{
		"HANDLE_EVENTS_ALREADY_CALLED",
		"このサーバー オブジェクトのイベントはスレッドですでに処理中です。"
		},
		{
		"HIERARCHICAL_ENUMS_UNSUPPORTED",
		"階層的な値で列挙タイプのプロパティを作成することはできません。"
		},
		{
		"ILLEGAL_PROCESS_ITEM_FMT",
		"タイプ \"{0}\" のアイテムは、プロジェクト \"{1}\" において処理アイテムとして使用することはできません。"
		},
		{
		"ILLEGAL_PROCESS_ITEM_STATUS_FMT",
		"プロジェクト \"{2}\" で定義されている処理ルールでは、タイプ \"{0}\" のアイテムは、そのステータスが \"{1}\" の場合、処理アイテムとして使用することはできません。"
		},
		{
		"ILLEGAL_PROCESS_ITEM_TYPE_FMT",
		"{0} を処理アイテムとして使用することはできません。"
		},
		{
		"IMPORT_MODE_REQUIRED",
		"要求された操作はインポート モードでのみサポートされます。"
		},
		{"INSTANCE_OF_TYPE_WITH_NUMERIC_NAME_FMT", "{0} {1}"},
		{"INSTANCE_OF_TYPE_WITH_STRING_NAME_FMT", "\"{1}\" {0}"},
		{
		"INVALID_ACCESS_POLICY_FMT",
		"指定されたアクセス ポリシー {0} は不正です。 {1} のいずれかを指定してください。"
		},
		{
		"INVALID_ACCOUNT_STATUS_FMT",
		"指定されたアカウント ステータスは不正です: {0}; {1} のいずれかを指定してください。"
		},
		{
		"INVALID_ACL_CONTAINER_TYPE_FMT",
		"指定されたタイプ {0} は ACL（アクセス制御リスト）コンテナではありません。"
		},
		{
		"INVALID_ATTACHMENT_COUNTS_FMT",
		"添付ファイル数 \"{0}\" が、指定された添付ファイル群の名前 \"{1}\" または ID \"{2}\" と一致しません。アプリケーションでは、これらのプロパティを直接設定せず、代わりにメソッド createAttachment や addAttachment を使用することが推奨されています。"
		},
		{"INVALID_COMPRESSION_LEVEL_FMT", "不正な圧縮レベル: {0}。"},
		{"INVALID_CONTAINER_TYPE_FMT", "不正なコンテナ タイプ: {0}。"},
		{
		"INVALID_DAY_OF_WEEK_FMT",
		"指定された曜日 {0} は不正です。 {1}（{2}）から {3}（{4}）までの値を指定してください。"
		},
		{"INVALID_DOT_NOTATION", "不正なドット記法です。"},
		{
		"INVALID_ENCRYPTION_FMT",
		"指定された暗号化アルゴリズムは不正です: {0}"
		},
		{
		"INVALID_ENUM_CODE_FMT",
		"{0} はプロパティ \"{1}\" の列挙コードとして不正です。"
		},
		{
		"INVALID_ENUM_PROPERTY_FMT",
		"\"{0}\" は列挙タイプのプロパティではありません。"
		},
		{
		"INVALID_FILTER_DATA_CONTEXT_FMT",
		"{0} は不正なフィルタ コンテキストです。"
		},
		{
		"INVALID_IP_ADDRESS_FMT",
		"\"{0}\" は不正な IP アドレスです。"
		},
		{
		"INVALID_ITEM_REFERENCE_TREE",
		"この ItemReference の位置を、共有ツリー内に見つけることができません。CylaVan Server によって返されるデータが壊れているようです。"
		},
		{
		"INVALID_MINUTES_FROM_MIDNIGHT_FMT",
		"指定された時刻 {0} は不正です。 午前0時から経過した分数で表した時刻（{1}から{2}）、または任意の時刻を示す値 {3} を指定してください。"
		},
		{
		"INVALID_PASSWORD_LENGTH_FMT",
		"指定されたパスワードは不正です。 パスワードの最大長は UTF-8 で {0} 文字です。"
		},
		{
		"INVALID_PORT_FMT",
		"指定されたポート番号 \"{0}\" は不正です。"
		},
		{
		"INVALID_PROCESS_TASK_FMT",
		"{0} には、このビューで現在処理中の \"{1}\" 処理タスクが、1 つ以上関連付けられています。これらタスクのいくつかのステータスを変更するか、そのうちの 1 つを処理アイテムとして選択する必要があります。"
		},
		{
		"INVALID_PROJECT_TYPE_FMT",
		"値{0}は有効なプロジェクト タイプではありません。 {1} のいずれかを指定してください。"
		},
		{
		"INVALID_PROPERTY_FMT",
		"タイプ {1} の処理アイテムの状態を示すのに、{0} プロパティの値を使用することはできません。"
		},
		{
		"INVALID_PROTOCOL_FMT",
		"指定されたプロトコル {0} は不正です。"
		},
		{
		"INVALID_QUERY_OPERATOR_FMT",
		"指定されたクエリ演算子 {0} は不正です。 {1} のいずれかを指定してください。"
		},
		{
		"INVALID_SERVER_NAME_FMT",
		"サーバー リストには \"{0}\" に該当するエントリがありません。"
		},
		{
		"INVALID_STATUS_CODE_FMT",
		"{0} は不正なステータス コードです。"
		},
		{
		"INVALID_TYPE_FMT",
		"タイプ {0} のアイテムを、処理アイテムとして使用することはできません。"
		},
		{
		"INVALID_URL_FMT",
		"URL {0} は、タイプ {1} のリソースに対して解決できません。"
		},
		{
		"IO_EXCEPTION_ENCOUNTERED",
		"ビューに追加されていないファイルの検索中にエラーが発生しました。"
		},
		{
		"ITEM_REVISION_NOT_FOUND_EXCEPTION_FMT",
		"指定された {0} のリビジョンは見つかりませんでした。"
		},
		{
		"ITEMS_DIFFERENT_TYPES",
		"2つのアイテムは同じタイプでなければなりません。"
		},
		{
		"ITEMS_FROM_DIFFERENT_SERVERS",
		"2つのアイテムは同じ CylaVan Server に存在していなければなりません。"
		},
		{
		"ITEMS_OF_FILE_TYPE",
		"アイテム リストには、ファイルしか含められません。"
		},
		{
		"LABEL_COPY_UNSUPPORTED",
		"ラベルをコピーできません。"
		},
		{
		"LABEL_LOCKING_UNSUPPORTED",
		"ラベルをロックできません。"
		},
		{
		"LICENSE_USAGE_DEPRECATED",
		"ライセンス使用方法をレポートできません。"
		},
		{"LIST_FMT", "{0}, {1}"},
		{"LOCK_TYPE_EXCLUSIVE", "排他的にロックしました"},
		{"LOCK_TYPE_NON_EXCLUSIVE", "非排他的にロックしました"},
		{"LOCK_TYPE_UNCHANGED", "変更なし"},
		{"LOCK_TYPE_UNLOCKED", "ロック解除しました"},
		{
		"LOGON_REQUIRED",
		"この操作を実行するには、ログオンする必要があります。"
		},
		{
		"MD5_HAS_16_BYTES",
		"MD5 のバイナリ形式には、16バイト必要です。"
		},
		{
		"MD5_HAS_32_CHARS",
		"MD5 の文字列形式は、32文字なくてはなりません。"
		},
		{
		"MISMATCH_OBJECT_IDS_FMT",
		"指定されたオブジェクト ID（{0}）は、アイテムのオブジェクト ID（{1}）と一致しません。"
		},
		{
		"MISMATCH_REVISION_TIME_FMT",
		"指定されたリビジョン日時（{0}）は、アイテムのリビジョン日時（{1}）と一致しません。"
		},
		{
		"MISMATCH_VIEW_FOLDERS",
		"リスト内のすべてのフォルダは、同じビューに属していなければなりません。"
		},
		{
		"MISSING_REQUIRED_ATTRIBUTE_FMT",
		"XML の必須属性 \"{0}\" がありません。"
		},
		{
		"MOVE_ITEMS_WITHIN_SAME_SERVER",
		"アイテムは同一サーバー内のときのみ新しいフォルダへ移動できます。"
		},
		{
		"MPX_EVENT_TRANSMITTER_NOT_RESPONDING",
		"MPX Event Transmitter が応答しません。"
		},
		{
		"MPX_FILE_CACHE_CANNOT_RECEIVE_CONTENT",
		"MPX File Cache がファイル内容の受信に失敗しました。"
		},
		{
		"MPX_FILE_CACHE_MISSING_MD5",
		"MPX キャッシュ内にはそのような MD5 はありません。"
		},
		{
		"MPX_FILE_CACHE_REQUESTS_CANCELLED",
		"1つまたは複数のチェックアウト要求がキャンセルされました。"
		},
		{
		"MPX_FILE_CACHE_UNEXPECTED_ERROR_FMT",
		"MPX Cache Agent からのファイルのチェックアウト中に予期しない内部エラーが発生しました: {0}"
		},
		{
		"MPX_INTERNAL_ERROR_FMT",
		"{0} で予期しない内部エラーが発生しました。 ボーランドのテクニカル サポートまでご連絡ください。"
		},
		{
		"MPX_IS_NOT_INSTALLED",
		"このサーバーには MPX がインストールされていません。"
		},
		{
		"MPX_MESSAGE_BROKER_NOT_CONNECTED",
		"MPX Message Broker が接続されていません。"
		},
		{
		"MPX_MESSAGE_BROKER_NOT_RESPONDING",
		"MPX Message Broker が応答しません。"
		},
		{
		"MPX_MESSAGE_BROKER_PROBLEM",
		"MPX Message Broker への接続時に問題が発生しました。"
		},
		{
		"MPX_MESSAGE_BROKER_THREAD_NOT_RESPONDING",
		"MPX メッセージを処理するスレッドはもう動作していません。"
		},
		{
		"MPX_MULTICAST_IS_NOT_SUPPORTED",
		"MPX Message Broker への接続時に問題が発生しました。 このリリースの SDK ではマルチキャストをサポートしていません。"
		},
		{
		"MPX_PROFILE_IS_MISSING_FMT",
		"このサーバーには \"{0}\" という名前の MPX プロファイルはありません。"
		},
		{
		"MSPROJECT_ORIGIN_FMT",
		"タスクの \"{0}\" プロパティを明示的に \"{1}\" に設定することはできません。 代わりに \"{2}\" プロパティを設定してみてください。"
		},
		{
		"MULTI_COMMAND_TRANSACTIONS_UNSUPPORTED",
		"このサーバーはトランザクションをサポートしていません。"
		},
		{
		"NAME_SCHEME_NOT_SUPPORTED_ERROR",
		"\"name\" スキーマは URL の {0} 部分ではサポートされていません。"
		},
		{
		"NATIVE_LIBRARY_NOT_FOUND_FMT",
		"ネイティブ ライブラリ \"{0}.dll\" が見つかりませんでした。 CylaVan SDK が正しくインストールされているかどうか確認してください。"
		},
		{
		"NEW_ITEM_UPDATE_REVISION_COMMENT",
		"新しいアイテムのリビジョン コメントは更新できません。"
		},
		{
		"NEW_USER_CERTIFICATE_UNSUPPORTED",
		"ログイン中にパスワードを変更できません。"
		},
		{"NEXT_BUILD", "次のビルド"},
		{
		"NO_ACCESS_RIGHTS",
		"この操作の実行に必要なアクセス権がありません。"
		},
		{
		"NO_CHANGE_PACKAGES",
		"変更パッケージは利用できません。"
		},
		{
		"NO_ENUMS_SPECIFIED",
		"列挙タイプのプロパティには、最低 1 つは列挙値が定義されていなければなりません。"
		},
		{
		"NO_FILE_EOL_FORMAT",
		"このファイルに対して EOL 形式を設定できません。"
		},
		{
		"NO_SAVED_SESSION_FOUND",
		"この変更パッケージを開けません保存したセッションが紛失しています。"
		},
		{
		"NO_SUCH_ENUM_FOR_PROPERTY_FMT",
		"指定された列挙値は、プロパティ \"{0}\" に対して現在定義されている値のうちの 1 つではありません。"
		},
		{
		"NO_SUCH_FILTER_ID_FMT",
		"このタイプには、ID が {0} のフィルタはありません。"
		},
		{
		"NO_SUCH_FILTER_NAME_FMT",
		"このタイプには、名前が \"{0}\" のフィルタはありません。"
		},
		{
		"NO_SUCH_PROPERTY_WITH_ID_FMT",
		"タイプ \"{0}\" には、ID={1} のプロパティはありません。"
		},
		{
		"NO_SUCH_PROPERTY_WITH_NAME_FMT",
		"タイプ \"{0}\" には、\"{1}\" という名前のプロパティはありません。"
		},
		{
		"NO_SUCH_QUERY_ID_FMT",
		"このタイプには、ID が {0} のクエリはありません。"
		},
		{
		"NO_SUCH_QUERY_NAME_FMT",
		"このタイプには、\"{0}\" という名前のクエリはありません。"
		},
		{
		"NO_SUCH_TYPE_ID_FMT",
		"このサーバーでは、ClassID={0} というタイプは見つかりませんでした。"
		},
		{
		"NO_SUCH_TYPE_NAME_FMT",
		"タイプ \"{0}\" は、このサーバーにおける有効なタイプではありません。"
		},
		{
		"NO_USER_LOGGED_ON",
		"現在このセッションにログインしているユーザーはいません。"
		},
		{
		"NO_VIEWS_WITH_LIMITED_TYPES",
		"CylaVan Server のこのバージョンでは、新しいビューを作成するときに共有されるアイテム タイプを指定することはできません。"
		},
		{
		"NOT_A_DIR_FMT",
		"ファイルは存在しますが、ディレクトリではありません: \"{0}\""
		},
		{
		"NOT_CURRENTLY_IN_TRANSACTION",
		"現行のオペレーションは、トランザクション内で実行されていません。"
		},
		{
		"NOT_SUPPORTED_IN_IMPORT_MODE",
		"要求された操作は、インポート モードでは使用できません。"
		},
		{"NULL_ENCRYPTIONALGORITHM", "暗号化なし"},
		{
		"NULL_PARENT_GROUP",
		"グループ アカウントを追加するには、まず親グループを割り当てる必要があります。"
		},
		{
		"OBJECT_OWNERSHIP_UNSUPPORTED",
		"CylaVan オブジェクトは所有者を持たないようになりました。"
		},
		{
		"OBJECT_UNRESOLVABLE",
		"オブジェクト {0} は、CylaVan URL に対して解決できません。"
		},
		{
		"OBJECT_WITH_ID_NOT_FOUND_FMT",
		"ID が {0} のオブジェクトは、カタログに見つかりませんでした。"
		},
		{
		"ONLY_FOUR_LEVELS_GROUPING_SORTING_SUPPORTED",
		"サポートされているグループ分けとソートのレベルは4段階のみです。"
		},
		{
		"OPTION_NAME_WITH_EQUAL_SIGN_FMT",
		"オプション名には \"=\" 文字を使用することはできません: \"{0}\""
		},
		{
		"OUT_OF_VIEW_PI_REQUIRES_ENHANCED_MODEL",
		"ビュー外の処理アイテムには拡張処理モデルが必須ですが、この CylaVan Server ではサポートされていません。"
		},
		{
		"PARENT_TREE_ITEM_HAS_WRONG_TYPE_FMT",
		"想定される親アイテムのタイプは \"{0}\" です。"
		},
		{
		"PROBLEM_OPENING_CONNECTION_FMT",
		"\"{0}\" への接続を開こうとして問題が発生しました。"
		},
		{
		"PROBLEM_TRYING_TO_COMPUTE_VALUE_FMT",
		"プロパティ \"{0}\" の値の計算中にエラーが発生しました。"
		},
		{
		"PROCESS_ITEM_LINK_FMT",
		"特定の処理アイテムを解決できません。 {0}"
		},
		{
		"PROCESS_TASK_NOT_FOR_TARGET_VIEW",
		"指定されたアイテムは、別のビューの処理タスクで、そのビューでのみ有効なアクティブ処理アイテムとして選択されている可能性があります。"
		},
		{
		"PROCESS_TASK_NOT_FOR_USAGE_FMT",
		"指定された処理タスクは、{1} ではなく、{0} オペレーションで使用されています。"
		},
		{
		"PROCESS_TASK_NOT_IN_PROGRESS_FMT",
		"処理タスクのステータスが {0} の場合、アクティブ処理アイテムとして選択されている可能性があります。"
		},
		{
		"PROPERTY_CANNOT_CONVERT_VALUE_OF_TYPE_FMT",
		"\"{0}\" をタイプ {1} からタイプ {2} へ変換できません。"
		},
		{
		"PROPERTY_CONVERSION_UNSUPPORTED_FMT",
		"プロパティを、タイプ {0} からタイプ {1} へ変換できません。"
		},
		{
		"PROPERTY_CREATION_UNSUPPORTED_FMT",
		"タイプ {0} のカスタム プロパティを作成できません。"
		},
		{
		"PROPERTY_DISPLAY_NAME_AND_VALUE_PAIR_FMT",
		"{0}: {1}"
		},
		{
		"PROPERTY_TYPE_UNRECOGNIZED_FMT",
		"認識されないプロパティ タイプ: {0}。"
		},
		{
		"PROPERTY_TYPE_UNSUPPORTED_FMT",
		"サポートされないプロパティ タイプ: {0}。"
		},
		{
		"PROPERTY_VALUE_UNKNOWN_FOR_NEW_ITEM_FMT",
		"\"{0}\" プロパティの値は新しいアイテムでは未知の状態です。"
		},
		{
		"PROTOCOL_NOT_AVAILABLE_FMT",
		"指定されたプロトコル {0} はサーバーでは利用できません。"
		},
		{
		"PROTOCOL_NOT_SUPPORTED_FMT",
		"指定されたプロトコル {0} はサポートされていません。"
		},
		{"PURGE_STATUS_COMPLETED", "完了"},
		{"PURGE_STATUS_FAILED", "失敗"},
		{"PURGE_STATUS_IN_PROGRESS", "実行中"},
		{"PURGE_STATUS_READY", "準備完了"},
		{"PURGE_STATUS_STOPPING", "停止中"},
		{
		"QUERY_HAS_BEEN_DELETED",
		"このクエリは削除されました。"
		},
		{
		"QUERY_INCOMPATIBLE_TYPES_FMT",
		"{0} タイプの値と {1} タイプの値を比較することはできません。"
		},
		{
		"QUERY_OPERATOR_NOT_UNSUPPORTED",
		"このクエリでは \"NOT\" 演算子が使用されています。"
		},
		{
		"QUERY_VALUE_INVALID_FOR_DATE_RELATION_FMT",
		"Date のクエリ関係演算子（{0}）は、{1} タイプの値に対してはサポートされていません。"
		},
		{
		"QUERY_VALUE_INVALID_FOR_DATETIME_RELATION_FMT",
		"Date/Time のクエリ関係演算子（{0}）は、{1} タイプの値に対してはサポートされていません。"
		},
		{
		"QUERY_VALUE_INVALID_FOR_TIMESPAN_RELATION_FMT",
		"TimeSpan のクエリ関係演算子（{0}）は、{1} タイプの値に対してはサポートされていません。"
		},
		{
		"RECONNECT_UNSUPPORTED",
		"CylaVan Server に再接続できません。"
		},
		{
		"REL_NOT_SUPPORTED_FMT",
		"指定されたクエリ関係演算子は、{1} タイプの値に対してはサポートされていません。"
		},
		{
		"REL_UNRECOGNIZED_FMT",
		"認識されないクエリ関係演算子: {0}。"
		},
		{
		"REVERSE_SHARE_FROM_ROOT_BRANCH_ONLY",
		"指定されたアイテムは、共有ツリーのルート分岐内にありません。"
		},
		{
		"REVERSE_SHARE_FROM_WRONG_VIEW",
		"ビューのチップ構成は、リバース共有されるアイテムを含んでいることが前提とされています。"
		},
		{
		"REVERSE_SHARE_ITEM_MISSING_FROM_TIP",
		"ビューのチップ構成内で共有されているアイテムを見つけることができません。ビューの更新が必要な可能性があります。もしくはアイテムがすでに削除されているのかもしれません。"
		},
		{
		"REVERSE_SHARE_OF_NON_TIP_CAUSES_ROLLBACK_FMT",
		"リバース共有のサポート内として、バージョン {0}  までロール バックします。"
		},
		{
		"REVERSE_SHARE_OF_TIP_CONFIG_ONLY",
		"指定されたアイテムは、チップ リビジョンへ変動に設定されていません。"
		},
		{
		"REVERSE_SHARE_PROBLEM_WITH_TIP_FMT",
		"互換性のない変更が、結果としてそのアイテムに行われてしまうため、ロール バック ビューからのリバース共有はサポートされていません。{0}"
		},
		{
		"SELECTABLE_ENUMERATIONS_UNSUPPORTED",
		"列挙値を、選択可/選択不可にマークすることはできません。"
		},
		{
		"SERVER_COMMAND_STATS_UNSUPPORTED",
		"サーバーのコマンド統計を取得できません。"
		},
		{
		"SERVER_INFO_OWNER",
		"この ServerInfo はすでに別の ServerList に所有されています。"
		},
		{
		"SERVER_LIST_FILE_HAS_EXTRA_DATA",
		"サーバー リスト ファイルの最後のエントリの後に余分なデータがあります。"
		},
		{
		"SERVER_NO_LDAP_PROPERTIES",
		"サーバーでは、Directory Service をサポートしていません。"
		},
		{
		"SERVER_NO_MERGE_SERVICE",
		"サーバーではマージ サービスをサポートしていません。"
		},
		{
		"SERVER_NO_TRANSLATIONS",
		"サーバーではカスタム表示名の翻訳をサポートしていません。"
		},
		{
		"SHARE_ITEMS_WITHIN_SAME_SERVER",
		"アイテムは同一サーバー内だけで共有できます。"
		},
		{
		"SPECIFIED_VERSION_CANNOT_BE_FOUND",
		"指定されたファイル バージョンは見つかりませんでした。"
		},
		{
		"CYLAVAN_SERVER_NOT_RESPONDING",
		"Cylavan Server が応答しません。"
		},
		{
		"CYLAVAN_XML_EXPECTED_BEGINNING_TAG_FMT",
		"XML 要素 <{0}> が想定される箇所で、<{1}> が見つかりました。"
		},
		{
		"CYLAVAN_XML_INVALID_FORMAT_FMT",
		"CylaVan.xml ファイルの形式が不正です。"
		},
		{
		"CYLAVAN_XML_MISSING_TAG_FMT",
		"<{1}> に XML 要素 <{0}> が含まれていません。"
		},
		{
		"CYLAVAN_XML_UNEXPECTED_ENDING_TAG_FMT",
		"XML 要素 </{0}> が想定される箇所で、<{1}> が見つかりました。"
		},
		{
		"CYLAVAN_XML_UNEXPECTED_ERROR_PARSING",
		"CylaVan.xml ファイルの読み取り中にエラーが発生しました。"
		},
		{"STATUS", "ステータス"},
		{"STATUS_CURRENT", "最新"},
		{"STATUS_MERGE", "マージ"},
		{
		"STATUS_METHOD_CENTRAL_DISPLAY_NAME",
		"集中"
		},
		{
		"STATUS_METHOD_DEFAULT_DISPLAY_NAME",
		"デフォルト"
		},
		{
		"STATUS_METHOD_IS_DEFAULT_FMT",
		"{0} を StatusMethod として設定できません。"
		},
		{"STATUS_METHOD_PERFOLDER_DISPLAY_NAME", "フォルダ単位"},
		{
		"STATUS_METHOD_WORKSPACE_DISPLAY_NAME",
		"ワークスペース"
		},
		{"STATUS_MISSING", "作業ファイルなし"},
		{"STATUS_MODIFIED", "変更済み"},
		{"STATUS_NOT_IN_VIEW", "ビュー外"},
		{"STATUS_OUT_OF_DATE", "古いリビジョン"},
		{
		"STATUS_READ_PROBLEM",
		"ローカル ワークステーションのデータベースからファイル ステータス情報を読み取れません。"
		},
		{"STATUS_UNKNOWN", "不明"},
		{
		"STATUS_UPDATE_PROBLEM",
		"ローカル ワークステーションのデータベースのファイル ステータス情報を更新できません。"
		},
		{
		"SUB_ELEMENT_NOT_ALLOWED_FMT",
		"XML 要素 <{0}> はこのコンテキストでは使用できません。"
		},
		{
		"SYNCDB_CORRUPT_FMT",
		"ローカル ワークステーションのファイル ステータス データベースで、破損したファイルが検出されました: {0}。 ファイル {1} のコピーをボーランドのテクニカル サポートにお送りください。"
		},
		{
		"TASK_REMOVEDEPENDENCY",
		"指定された依存関係は、このタスクに属していません。"
		},
		{
		"TASK_REMOVEWORKRECORD",
		"指定された作業記録は、このタスクに属していません。"
		},
		{
		"TEMP_FOLDER_DESCRIPTION",
		"フォルダの共有を、そのフォルダが保持しているアイテムの共有をせずに行うには、バージョン 9.0 以降の CylaVan Server が必要です。古いバージョンのサーバー上では、CylaVan SDK は、まず保持されているアイテムを、一時的な CylaVan フォルダへ移すことにより、この共有操作を擬似的に実現しています。"
		},
		{"TEMP_FOLDER_NAME_FMT", "[{0} の一時コピー]"},
		{
		"TO_AVOID_LOSS_OF_DATA",
		"データの損失を防ぐには、File.getStatusNow() を呼び出す前に、File.update() を呼び出して変更を保存してください。"
		},
		{
		"TYPE_HAS_NO_PRIMARY_DESCRIPTOR_FMT",
		"タイプ {0} には、プライマリ ディスクリプタがありません。"
		},
		{
		"TYPE_NOT_FOUND_DETAILS_FMT",
		"{0}: サポートされているタイプは {1} です。 ライセンスの有効期限切れが原因でタイプが見つからない場合があります。"
		},
		{
		"TYPE_OF_VALUE_NOT_SUPPORTED_FMT",
		"タイプ \"{0}\" の値を持つカスタム オブジェクト プロパティは、現在サポートされていません。"
		},
		{
		"UNABLE_TO_ADD_FILE_FMT",
		"リポジトリへのファイル \"{0}\" の追加中にエラーが発生しました。"
		},
		{
		"UNABLE_TO_CREATE_DIR_FMT",
		"ディレクトリ \"{0}\" を作成できません。"
		},
		{
		"UNABLE_TO_OBTAIN_SYNCDB_LOCK",
		"ローカル ファイル ステータス データベースに対するロックを取得できません。"
		},
		{
		"UNCAUGHT_EXCEPTION_IN_EVENT_HANDLER",
		"イベント ハンドラでキャッチできない例外です:"
		},
		{
		"UNKNOWN_STATUS_METHOD_CODE_FMT",
		"{0} は 不明な StatusMethod コードです。"
		},
		{
		"UNKNOWN_SYNC_FILE_VERSION_FMT",
		"{0} はサポートされていない SyncDB ファイルのバージョンです。"
		},
		{
		"UNRECOGNIZED_LISTENER_FMT",
		"認識できないリスナ インターフェースです。 {0} のいずれかを指定してください。"
		},
		{
		"UNSUPPORTED_CONFIGOPTIONS_VERSION_FMT",
		"構成オプション ファイル形式のバージョン {0} はサポートされていません。"
		},
		{
		"UNSUPPORTED_EOL_FMT",
		"この EOL シーケンスはサポートされていません: \"{0}\""
		},
		{
		"UNSUPPORTED_SERVER_OPERATION_FMT",
		"{0} この機能は {1} でサポートされていません。"
		},
		{
		"UNSUPPORTED_SERVERLIST_VERSION_FMT",
		"サーバー リスト ファイル形式のバージョン {0} はサポートされていません。"
		},
		{
		"UNSUPPORTED_TYPE_FMT",
		"タイプ \"{0}\" は、このコンテキストではサポートされていません。"
		},
		{
		"UNSUPPORTED_VIEWMEMBER_FMT",
		"{0} はサポートされているビュー メンバーではありません。"
		},
		{
		"USER_AND_GROUP_NOT_SAME_SERVER",
		"ユーザー アカウントとグループ アカウントが異なるサーバーに属しています。"
		},
		{"USER_DESCRIPTION_FMT", "ユーザー \"{0}\""},
		{
		"USER_IS_NEW",
		"指定されたユーザー アカウントは、サーバーにまだ作成されていません。"
		},
		{
		"USERID_DELETED",
		"指定されたユーザー ID は、すでに削除されているアカウントのものです。"
		},
		{
		"USERID_INVALID",
		"指定された値は、有効なユーザー ID ではありません。"
		},
		{
		"VIEW_CONFIGURATION_NOT_BY_LABEL",
		"このビュー構成はラベルに基づいていません。"
		},
		{
		"VIEW_CONFIGURATION_NOT_BY_PROMOTION",
		"このビュー構成はプロモーション状態に基づいていません。"
		},
		{
		"VIEW_CONFIGURATION_NOT_BY_TIME",
		"このビュー構成は特定の日時に基づいていません。"
		},
		{
		"VIEW_NOT_SAVED_YET",
		"この操作はビューをサーバーに保存するまで使用できません。"
		},
		{
		"VIEWPOLLINGAGENT_ALREADY_INITIALIZED",
		"refresh() を初めて呼び出すより前にすべての ItemUpdateListeners を追加しなければなりません。"
		},
		{
		"WEB_CLIENT_LICENSING_UNSUPPORTED",
		"Web クライアント ライセンスを取得もしくは解放できません。"
		},
		{
		"WILL_NOT_DELETE_DIRECTORY_FMT",
		"指定されたファイル \"{0}\" はディレクトリであり、削除されません。"
		},
		{
		"WORK_FOR_FMT",
		"{0} で動作します。"
		},
		{
		"XML_PROTOCOL_IS_OBSOLETE",
		"\"XML over TCP/IP\" プロトコルは使用されなくなったため、もうサポートされていません。"
		}
	};

}
