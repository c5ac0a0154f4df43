/*
 * Supplies Japanese message texts as a ListResourceBundle. A static table of key/text pairs is
 * handed to the base class through getContents, and the base class reads it once per instance to
 * build its lookup map, so getContents is not called on each lookup. ResourceBundle.getBundle
 * picks a class like this one for a Japanese locale by its "_ja" name suffix. A key missing from
 * the table is looked up in the parent bundle if one is set, and otherwise getString throws
 * MissingResourceException. Texts with numbered placeholders such as {0} and {1} get their values
 * from the code that formats them.
 */
package com.borland.cylavan.impl.viewcomparemerge;

import java.util.ListResourceBundle;

// Japanese text for view compare/merge messages
public class Resources_ja extends ListResourceBundle
{
  /**
   * Each row is {key, text}. The key is a ResIDs constant and must be a non-null String: the base
   * class casts it to String, which fails with ClassCastException for any other type, and a null
   * key or text makes the first lookup throw NullPointerException. Row order has no effect on
   * lookup, and a key listed twice would keep only its later text. The numbered placeholders let a
   * Japanese sentence use the arguments in a different order from the one they are passed in. For
   * example, in SESSION_NAME_TYPE_REPLICATE_FMT, {1} and {2} are placed before {0}, and in
   * AMBIGUOUS_MATCH_FMT, {1} comes before {0}.
   */
  static private final Object[][] m_impl = {
  	// Diff engine diagnostic text
    { ResIDs.ACTION_AND_DEFAULT_FMT,              "{0} (デフォルトは {1})" }, // {0} -> action name, {1} -> default action
    { ResIDs.ALREADY_COMPARED,                    "要求された操作は、比較が実行された後ではサポートされていません。" },
    { ResIDs.AMBIGUOUS_MATCH_FMT,                 "{1} ビューの {0} に一致するものを判別できません。続行するには、{3} ビュー内の対応する {2} を指定する必要があります。" },
    { ResIDs.BAD_VIEW_FOR_PROCESS_ITEM_FMT,       "次の指定された処理アイテムは、ソース ビューまたはターゲット ビュー内には存在しません: {0}." },  // {0} -> PI list
    { ResIDs.BAD_VIEW_FOR_PROCESS_ITEM_SCOPE,     "このビュー比較/マージの操作の範囲を定義する処理アイテムは、別のサーバー上に存在します。" },
    { ResIDs.CANNOT_COMMIT_READONLY_SESSION,      "このセッションは読み取り専用であるため、コミットできません。" },
    { ResIDs.CANNOT_COMMIT_SESSION,               "このセッションは、マージされる変更がないため、コミットできません。" },
    { ResIDs.CANNOT_FIND_ITEM_IN_TARGET_VIEW_FMT, "ターゲット ビュー内に {0} を見つけられません。{1}" },       // {0} -> item GUID, {1} -> extra information
    { ResIDs.CANT_RESTORE_ITEM_FMT,               "ソース ビュー \"{2}\" 内に存在するはずの、タイプ \"{1}\" のリンク アイテム \"{0}\" を復元することができません。" },  // {0} -> item GUID, {1} -> item type name, {2} -> view name
    { ResIDs.CANT_RESTORE_ITEM_REVISION_FMT,      "次の指定されたアイテムを復元することができません： \"{0}\"。リビジョン \"{1}\" で固定されており、指定されたビュー \"{2}\" 内で見つかりません。" },
    { ResIDs.CANT_RUN_MERGE_TOOL_FMT,             "次のマージ ツールを実行できません: \"{0}\"。アプリケーションが正しくインストールされているかどうか確認してください。" },
    { ResIDs.CLOSED,                              "完了" },
    { ResIDs.COMMITTED,                           "コミット" },
    { ResIDs.COMPARE,                             "比較" },
    { ResIDs.COMPARE_DOES_NOT_SUPPORT,            "要求された操作は、比較のみのセッションに対してはサポートされていません。" },
    { ResIDs.COMPARED,                            "比較" },
    { ResIDs.COMPLEX_ACTION_FMT,                  "{0}と{1}" },
    { ResIDs.CONNECTED,                           "接続" },
    { ResIDs.DEFAULT_ACTION,                      "デフォルト アクション" },
    { ResIDs.DEFAULT_COMMENT,                     "{1} における {0}" },
    { ResIDs.DELETE,                              "削除" },
    { ResIDs.DIFFERENCE_REPORT,                   "差分レポート" },
    { ResIDs.DIFFTYPE,                            "差分タイプ" },
    { ResIDs.DIFFTYPE_FLOATING_CHILD_SHARE,       "子の変動共有" },
    { ResIDs.DIFFTYPE_MODIFIED_IN_SOURCE,         "ソースで変更あり" },
    { ResIDs.DIFFTYPE_NEW_IN_SOURCE,              "ソースで新規あり" },
    { ResIDs.DIFFTYPE_MISSING_IN_SOURCE_DELETED_IN_TARGET, "ソースで不一致あり、ターゲットで削除あり" },
    { ResIDs.DIFFTYPE_MODIFIED_IN_SOURCE_MODIFIED_IN_TARGET, "ソースで変更あり、ターゲットで変更あり" },
    { ResIDs.DIFFTYPE_DELETED_IN_SOURCE,          "ソースで削除あり" },
    { ResIDs.DIFFTYPE_DELETED_IN_SOURCE_DELETED_IN_TARGET, "ソースで削除あり、ターゲットで削除あり" },
    { ResIDs.DIFFTYPE_DELETED_IN_SOURCE_MISSING_IN_TARGET, "ソースで削除あり、ターゲットで存在なし" },
    { ResIDs.DIFFTYPE_DELETED_IN_SOURCE_MODIFIED_IN_TARGET, "ソースで削除あり、ターゲットで変更あり" },
    { ResIDs.DIFFTYPE_DELETED_IN_TARGET,          "ターゲットで削除あり" },
    { ResIDs.DIFFTYPE_MODIFIED_IN_TARGET,         "ターゲットで変更あり" },
    { ResIDs.DIFFTYPE_TARGET_FOLDER_HAS_FLOATING_SHARES,    "ターゲット フォルダは、ソース ビューに変動共有があります。" },
    { ResIDs.DIFFTYPE_IDENTICAL,                  "ソースとターゲットは同一" },
    { ResIDs.DIFFTYPE_NEW_IN_TARGET,              "ターゲットで新規あり" },
    { ResIDs.DIFFTYPE_MOVED_AND_MODIFIED_IN_TARGET, "ターゲットで移動と変更あり" },
    { ResIDs.DIFFTYPE_MOVED_AND_MODIFIED_IN_SOURCE, "ソースで移動と変更あり" },
    { ResIDs.DIFFTYPE_MOVED_IN_TARGET,            "ターゲットで移動あり" },
    { ResIDs.DIFFTYPE_MOVED_IN_SOURCE_MODIFIED_IN_TARGET, "ソースで移動あり、ターゲットで変更あり" },
    { ResIDs.DIFFTYPE_MOVED_AND_MODIFIED_IN_SOURCE_MOVED_AND_BRANCHED_IN_TARGET_SAME_CONTENT, "ソースで移動と変更あり、ターゲットで移動あり、ターゲットは他の分岐上に存在、同じ内容" },
    { ResIDs.DIFFTYPE_MOVED_AND_MODIFIED_IN_SOURCE_MOVED_AND_BRANCHED_IN_TARGET, "ソースで移動と変更あり、ターゲットで移動あり、ターゲットは他の分岐上に存在" },
    { ResIDs.DIFFTYPE_MOVED_AND_MODIFIED_IN_SOURCE_MOVED_IN_TARGET, "ソースで移動と変更あり、ターゲットで移動あり" },
    { ResIDs.DIFFTYPE_MODIFIED_IN_SOURCE_BRANCHED_IN_TARGET, "ソースで変更あり、ターゲットは他の分岐上に存在" },
    { ResIDs.DIFFTYPE_MODIFIED_IN_SOURCE_BRANCHED_IN_TARGET_SAME_CONTENT, "ソースで変更あり、ターゲットは他の分岐上に存在、同じ内容" },
    { ResIDs.DIFFTYPE_MOVED_IN_SOURCE_BRANCHED_IN_TARGET, "ソースで移動あり、ターゲットは他の分岐上に存在" },
    { ResIDs.DIFFTYPE_MOVED_IN_SOURCE_MOVED_IN_TARGET, "ソースで移動あり、ターゲットで移動あり" },
    { ResIDs.DIFFTYPE_MOVED_AND_MODIFIED_IN_SOURCE_BRANCHED_IN_TARGET, "ソースで移動と変更あり、ターゲットは他の分岐上に存在" },
    { ResIDs.DIFFTYPE_MOVED_AND_MODIFIED_IN_SOURCE_BRANCHED_IN_TARGET_SAME_CONTENT, "ソースで移動と変更あり、ターゲットは他の分岐上に存在、同じ内容" },
    { ResIDs.DIFFTYPE_MODIFIED_IN_SOURCE_MOVED_IN_TARGET_BACKWARDS_PROMOTE, "ソースで変更あり、ターゲットで移動あり、ターゲットはソースの子の共有" },
    { ResIDs.DIFFTYPE_NEW_IN_SOURCE_PARENT_DELETED_IN_TARGET, "ソースで新規あり、ターゲットで親フォルダの削除あり" },
    { ResIDs.DIFFTYPE_MODIFIED_IN_SOURCE_MOVED_IN_TARGET, "ソースで変更あり、ターゲットで移動あり" },
    { ResIDs.DIFFTYPE_MODIFIED_IN_SOURCE_BACKWARDS_PROMOTE,   "ソースで変更あり、ターゲットはソースの子の共有" },
    { ResIDs.DIFFTYPE_MODIFIED_IN_SOURCE_MODIFIED_IN_TARGET_SAME_CONTENT, "ソースで変更あり、ターゲットで変更あり、同じ内容" },
    { ResIDs.DIFFTYPE_UNCHANGED_SINCE_MERGE, "最終マージ以降変更なし" },
    { ResIDs.DIFFTYPE_UNCHANGED_SINCE_MERGE_SAME_CONTENT, "最終マージ以降変更なし、同一内容" },
    { ResIDs.DIFFTYPE_DELETED_IN_SOURCE_BRANCHED_IN_TARGET, "ソースで削除あり、ターゲットは他の分岐上に存在" },
    { ResIDs.DIFFTYPE_MODIFIED_IN_SOURCE_MOVED_AND_BRANCHED_IN_TARGET, "ソースで変更あり、ターゲットで移動あり、ターゲットは他の分岐上に存在" },
    { ResIDs.DIFFTYPE_MODIFIED_IN_SOURCE_MOVED_AND_BRANCHED_IN_TARGET_SAME_CONTENT, "ソースで変更あり、ターゲットで移動あり、ターゲットは他の分岐上に存在、同じ内容" },
    { ResIDs.DIFFTYPE_MODIFIED_IN_SOURCE_MOVED_MODIFIED_AND_BRANCHED_IN_TARGET, "ソースで変更あり、ターゲットで移動と変更あり、ターゲットは他の分岐上に存在" },
    { ResIDs.DIFFTYPE_MOVED_AND_MODIFIED_IN_SOURCE_MOVED_MODIFIED_AND_BRANCHED_IN_TARGET, "ソースで移動と変更あり、ターゲットで移動と変更あり、ターゲットは他の分岐上に存在" },
    { ResIDs.DIFFTYPE_MOVED_IN_SOURCE, "ソースで移動あり" },
    { ResIDs.DIFFTYPE_MODIFIED_IN_TARGET_SAME_CONTENT, "ターゲットで変更あり、同じ内容" },
    { ResIDs.DIFFTYPE_MOVED_AND_MODIFIED_IN_SOURCE_SAME_CONTENT, "ソースで移動と変更あり、同じ内容"},
    { ResIDs.DIFFTYPE_PARENT_FAILED,   "親フォルダで失敗" },
    { ResIDs.DIFFTYPE_VARIATION_SAME_CONTENT_FMT,     "{0}、同一内容" },  // {0} -> difftype
    { ResIDs.DIFFTYPE_NEW_IN_SOURCE_NOT_ROOT,    "ソースで新規あり、共有" },
    { ResIDs.DIFFTYPE_NEW_IN_SOURCE_NOT_FLOATING, "ソースで新規あり、固定" },
    { ResIDs.DIFFTYPE_UNRECOGNIZED,              "未認識" },
    { ResIDs.DIFFTYPE_FOR_MERGETYPE_FMT,    "{0}（{1}）" },   // {0} -> default difftype, {1} -> qualifier
    { ResIDs.DIFFTYPE_NO_CHANGE,               "変化なし" },
    { ResIDs.DISCONNECTED,                        "切断" },
    { ResIDs.ERROR_DIFFERENCE_HAS_NO_MERGED_FILE_CONTENT, "このアイテムの差分は、いずれのファイル内容もマージしません。" },
    { ResIDs.ERROR_RESTORE_REFERENCE_SESSION_FMT, "ファイル {0} からアクティブなセッションを復元できません。作業パス {1} が見つかりません。このセッションは削除されたか、別のワークステーション上に存在する可能性があります。" },   // {0} -> filename {1} -> local path
    { ResIDs.ERROR_SESSION_CLOSED,                "要求された操作は、このビュー比較/マージ セッションがすでにクローズされているため、サポートされません。" },
    { ResIDs.ERROR_SESSION_COMMITTED,             "要求された操作は、このビュー比較/マージ セッションがすでにコミットされているため、サポートされません。" },
    { ResIDs.ERROR_SESSION_STATE,                 "選択されたビュー比較/マージのセッション ファイルは、サポートされていない形式です。クライアント アプリケーションの新しいバージョンへアップグレードしてください。" },
    { ResIDs.FAIL,                            "失敗" },
    { ResIDs.FAILED_CHECKIN,                      "チェックインを実行できません。" },
    { ResIDs.FAILED_CHECKOUT,                     "チェックアウトを実行できません。" },
    { ResIDs.FAILED_CREATE_REVISION_LABEL,        "要求されたリビジョン ラベルを作成できません。" },
    { ResIDs.FAILED_CREATE_VIEW_LABEL,            "要求されたビュー ラベルを作成できません。" },
    { ResIDs.FAILED_ITEM_HISTORY,                 "アイテムの履歴を取得できません。" },
    { ResIDs.FAILED_LOCK_ITEM,                    "このアイテムを排他的ロックできません。" },
    { ResIDs.FAILED_MOVE_ITEM_FMT,                "このアイテムをターゲット フォルダ \"{0}\" へ移動できません。" },
    { ResIDs.FAILED_REMOVE_ITEM,                  "このアイテムを削除できません。" },
    { ResIDs.FAILED_REPIN_ITEM,                   "このアイテムを再固定できません。" },
    { ResIDs.FAILED_RESTORE_SESSION_FMT,          "この操作を完了できませんでした。 このアクション \"{0}\" は、このコンテキストでは正しくありません。{1} このセッションはコミットされましたか?" },   // {0} -> action name
    { ResIDs.FAILED_REVERSE_SHARE_ITEM_FMT,       "このアイテムをターゲット フォルダ \"{0}\" へ、リバース共有できません。" },
    { ResIDs.FAILED_SHARE_ITEM_FMT,               "このアイテムをターゲット フォルダ \"{0}\" へ共有できません。" },
    { ResIDs.FAILED_UPDATE_ITEM,                  "このアイテムを更新できません。" },
    { ResIDs.FILE_VERSION_SUFFIX_FMT,             " [v. {0}]" },    // {0} -> file version
    { ResIDs.FILE_VERSION_SUFFIX_QUALIFIED_FMT,   " [{1} v. {0}]" }, // {0} -> file version, {1} -> qualifier
    { ResIDs.HASCHANGES,                          "このフォルダには、推奨される変更が含まれています。" },
    { ResIDs.HASCOMPAREDITEMS,                    "このフォルダには、比較されるアイテムが含まれています。" },
    { ResIDs.HASCONFLICTS,                        "このフォルダには、未解決の変更が含まれています。" },
    { ResIDs.HASNOCOMPAREDITEMS,                  "このフォルダには、比較されるアイテムやフォルダはありません。" },
    { ResIDs.IGNORE,                            "無視する" },
    { ResIDs.ILLEGAL_ACTION_OVERRIDE_FMT,         "このコンテキストにおけるデフォルト アクションが \"{0}\" に変更されましたが、差分タイプ \"{1}\" に対する妥当なアクションではありません。" }, // {0} -> action name, {1} -> difference type
    { ResIDs.INVALID_ACTION_SPECIFIED_FMT,        "アクション \"{0}\" は、次の差分タイプに対して適切ではありません: {1}." },  // {0} -> action, {1} -> difference type
    { ResIDs.INVALID_PROJECT,                     "このセッションに対して指定されたプロジェクト ID が見つかりません。削除された可能性があります。" },
    { ResIDs.INVALID_SERVER_FOR_SESSION,          "指定されたセッションは、このサーバーで復元することはできません。" },
    { ResIDs.INVALID_VIEW_FMT,                    "{0} ビューに対して指定されたビュート ID が見つかりません。 削除された可能性があります。" }, // {0} -> view name
    { ResIDs.INVALID_VIEW_IS_PREVIEW_FMT,         "ビュー比較/マージ セッションのマージ プレビューは、別のセッションの {0} ビューで使用することはできません。" }, // {0} -> view name
    { ResIDs.INVALID_VIEW_PROMOTE,                "プロモート操作では、ソース ビューがターゲット ビューの子でなければなりません。" },
    { ResIDs.INVALID_VIEW_REBASE,                 "再ベース操作では、ソース ビューがターゲット ビューの親でなければなりません。" },
    { ResIDs.INVALID_VIEW_SAME_SOURCE_AND_TARGET, "同一ビューを、ソースとターゲットの両方に使用することはできません。" },
    { ResIDs.INVALID_VIEW_TARGET_READONLY,        "ターゲット ビューを読み取り専用または参照ビューにすることはできません。" },
    { ResIDs.IS_ACTION_OVERRIDDEN,                "アクションを上書き" },
    { ResIDs.ITEM_DIFFERENCE_DESCRIPTION_FMT,     "{0} - {1} - {2}" },   // {0} -> source path, {1} -> target path, {2} -> reason
    { ResIDs.ITEM_DIFFERENCE_DESCRIPTION_COMPARE_FMT,     "{0} - {1}" },   // {0} -> source path, {1} -> target path
    { ResIDs.ITEM_TYPE_NOT_SUPPORTED_FMT,        "このタイプ {0} は、ビュー比較/マージ セッションではサポートされていません。" },  // {0} -> item type
    { ResIDs.LABEL_DESC_COMMITTED,                "コミット済み: {0}、実行者 {1}" },    // {0} -> datetime stamp {1} -> username
    { ResIDs.LABEL_DESC_SOURCE,                   "ソース: {0}/{1}" },                  // {0} -> configuration label name {1} -> view name
    { ResIDs.LABEL_DESC_TARGET,                   "ターゲット: {0}/{1}" },              // {0} -> configuration label name {1} -> view name
    { ResIDs.LABEL_DESC_TYPE,                     "VCM タイプ: {0}" }, // {0} -> view type string
    { ResIDs.LABEL_IS_DELETED_FMT,                "ラベル \"{0}\" は削除されました。" },
    { ResIDs.LABEL_NOT_REVISION_LABEL_FMT,        "ラベル \"{0}\" はリビジョン ラベルではありません。" },
    { ResIDs.MARK_RESOLVED,                       "解決マークをつける" },
    { ResIDs.MATCH_HINT,                          "これらのアイテムは、ビュー比較/マージによって、関係性を検討することができます。" },
    { ResIDs.MERGE,                               "マージ" },
    { ResIDs.MERGE_ACTION,                        "マージ アクション" },
    { ResIDs.MERGE_NOT_SUPPORTED_BY_TOOL,         "指定されたマージ ツールは、このタイプのマージ操作をサポートしていません。" },
    { ResIDs.MERGE_REQUIRES_TWO_FILES,            "要求されたマージ操作は実行するには、ソース アイテムとターゲット アイテムの両方がファイルである必要があります。" },
    { ResIDs.MERGED_FILE_SUFFIX,                  " [マージ済み]" },
    { ResIDs.MERGED_ITEM_NULL,                    "プレビュー アイテムが見つかりません。エグザンプルのテクニカル サポートまでご連絡ください。" },
    { ResIDs.MERGESTATUS,                         "マージ ステータス" },
    { ResIDs.MERGESTATUS_CHANGED,                 "変更済み" },
    { ResIDs.MERGESTATUS_NOT_COMPARED,            "比較しない" },
    { ResIDs.MERGESTATUS_RESOLVED,                "解決済み" },
    { ResIDs.MERGESTATUS_UNCHANGED,               "変更なし" },
    { ResIDs.MERGESTATUS_UNRESOLVED,              "未解決" },
    { ResIDs.MOVE,                                "移動" },
    { ResIDs.MUST_COMPARE_PRIOR_TO_COMMIT,        "コミット前に比較する必要があります。" },
    { ResIDs.MUST_RESOLVE_CONFLICTS_PRIOR_TO_COMMIT, "コミット前に競合を解決する必要があります。" },
    { ResIDs.NO_PROCESS_ITEM_SPECIFIED_FMT,       "アイテム {1} に対する {0} 操作のためには、処理アイテムを指定する必要があります。" },   // {0} -> action name {1} -> base item name
    { ResIDs.NO_SUCH_LABEL_FMT,                   "ID={0} のラベルが、ビュー \"{1}\" 内に見つかりません。" }, // {0} -> label's internal ID and {1} -> target view name
    { ResIDs.OVERWRITE,                           "上書き" },
    { ResIDs.POST_COMMIT_REVISION_LABEL_FMT,      "{0} *{1} 実行者 {2} (リビジョン)" },     // {0} -> description {1} -> datetime stamp {2} -> username
    { ResIDs.POST_COMMIT_VIEW_LABEL_FMT,          "{0} {1}、実行者 {2}" },     // {0} -> description {1} -> datetime stamp {2} -> username
    { ResIDs.PRE_COMMIT_REVISION_LABEL_FMT,       "{0} *{1}の前、実行者 {2} (リビジョン)" }, // {0} -> description {1} -> datetime stamp {2} -> username
    { ResIDs.PRE_COMMIT_VIEW_LABEL_FMT,           "{0} {1}の前、実行者 {2}" }, // {0} -> description {1} -> datetime stamp {2} -> username
    { ResIDs.PROCESS_ITEM_FROM_WRONG_PREVIEW_FMT, "処理アイテム \"{0}\" は、他のビュー比較/マージ セッションのプレビューからのものです。" },    // {0} -> item 
    { ResIDs.PROCESS_ITEM_LINK_FMT,               "指定された処理アイテムを、ビュー比較/マージの範囲の定義に使用できません。{0}" },
    { ResIDs.PROCESS_ITEM_NOT_IN_SCOPE_FMT,       "処理アイテム \"{0}\" はソース ビューの中にはありますが、範囲の中にはありません。" },   // {0} -> item
    { ResIDs.PROCESS_ITEM_NOT_MERGED_FMT,         "処理アイテム \"{0}\" は、ターゲット ビューにマージされませんでした。" }, // {0} -> item
    { ResIDs.PROCESS_ITEM_WONT_MERGE_FMT,         "\"{0}\" は正しい処理アイテムではありません。現在、関連付けられた差異に対するアクションが「無視」に設定されているため、このアイテムは、ターゲット ビューにマージされません。" },
    { ResIDs.PROCESS_ITEMS_ILLEGAL_FOR_TYPE_FMT,  "処理アイテムを次のタイプのアイテムにリンク付けすることはできません: {0}."  },   // {0} -> type string
    { ResIDs.PROMOTE,                             "プロモート" },
    { ResIDs.READONLY_DOES_NOT_SUPPORT,           "要求された操作は、読み取り専用のセッションに対してはサポートされていません。" },
    { ResIDs.REBASE,                              "再ベース" },
    { ResIDs.RE_PIN,                              "再固定" },
    { ResIDs.REPLICATE,                           "複製" },
    { ResIDs.RESTORE_PROCESS_ITEM,                "このセッションにおけるアイテムの差分を復元することができません。指定された処理アイテムを見つけることができません。" },
    { ResIDs.RESTORE_PROCESS_ITEM_REV,            "このセッションにおけるアイテムの差分を復元することができません。 指定された処理アイテムには該当するリビジョンがありません。" },
    { ResIDs.RESTORE_PROCESS_ITEM_SCOPE,          "このビュー比較/マージ操作の範囲を復元することができません。指定された処理アイテムを見つけることができません。" },
    { ResIDs.REVERSE_SHARE,                       "リバース共有" },
    { ResIDs.SESSION_ALREADY_CONNECTED,           "要求された操作は、このセッションがすでに接続されているため、サポートされません。" },
    { ResIDs.SESSION_DISCONNECTED,                "要求された操作は、このセッションがまだ接続されていないため、完了できません。" },
    { ResIDs.SESSION_NAME_COMPARE_FMT,            "{0} を {1} に対して比較（日付：{2}）" },  // {0} -> source view, {1} -> target view, {2} -> datetime
    { ResIDs.SESSION_NAME_PROMOTE_FMT,            "{0} をプロモート(日時: {1})" },            // {0} -> view name , {1} -> datetime
    { ResIDs.SESSION_NAME_REBASE_FMT,             "{0} を再ベース(日時: {1})" },              // {0} -> view name , {1} -> datetime
    { ResIDs.SESSION_NAME_REPLICATE_FMT,          "{0} から {1} に複製(日時: {2})" },         // {0} -> source view {1} -> target view, {2} -> datetime
    { ResIDs.SESSION_NAME_TYPE_COMPARE_FMT,       "{1} における {0} を {2} に対して比較（日付：{3}）" },   // {0} -> view type {1} -> source view, {2} -> target view name, {3} -> datetime
    { ResIDs.SESSION_NAME_TYPE_PROMOTE_FMT,       "{0} から {1} にプロモート(日時: {2})" },   // {0} -> source view {1} -> target view, {2} -> datetime
    { ResIDs.SESSION_NAME_TYPE_REBASE_FMT,        "{0} から {1} に再ベース(日時: {2})" },     // {0} -> source view {1} -> target view, {2} -> datetime
    { ResIDs.SESSION_NAME_TYPE_REPLICATE_FMT,     "{1} から {2} へ {0} を複製(日時: {3})" },     // {0} -> view type {1} -> source view {2} -> target view, {3} -> datetime
    { ResIDs.SESSION_NOT_COMMITTED,               "要求された操作は、このセッションがまだコミットされていないため、完了できません。" },
    { ResIDs.SHARE,                               "共有" },
    { ResIDs.SOURCE_CONFIG_LABEL_DESC,            "ラベル \"{0}\"" },
    { ResIDs.SOURCE_CONFIG_PROMOTION_DESC,        "プロモーション状態 \"{0}\"" },
    { ResIDs.SOURCE_CONFIG_RESULT,                " ({0})" }, // {0} -> item result
    { ResIDs.SOURCE_ITEM_NULL,                    "ソース アイテムが見つかりません。 移動または削除された可能性があります。" },
    { ResIDs.SOURCE_OR_TARGET_ITEM_NULL,          "ソース アイテムまたはターゲット アイテムが見つかりません。移動または削除された可能性があります。" },
    { ResIDs.TARGET_FOLDER_MISSING_FMT,           "ターゲット フォルダが見つからない、または解決できません。アクション \"{0}\" を実施できません。アイテムの差分 {1} はコミットできません。" },
    { ResIDs.TARGET_ITEM_NULL,                    "ターゲット アイテムが見つかりません。 移動または削除された可能性があります。" },
    { ResIDs.TARGET_ITEM_OR_TARGET_FOLDER_NULL,   "ターゲット アイテムまたはターゲット フォルダが見つかりません。 移動または削除された可能性があります。" },
    { ResIDs.UNKNOWN,                             "不明" },
    { ResIDs.UPDATE_REPORT,                       "更新レポート" },
    { ResIDs.VIEW_SOURCE,                         "ソース" },
    { ResIDs.VIEW_TARGET,                         "ターゲット" },
    { ResIDs.VISMERGE_RESULT_WINDOW_TITLE_FMT,    "{0}; {1} から派生しています。" }, // {1} -> name of result derived from
    { ResIDs.WRAP_SERVER_EXCEPTION_FMT,           "ビュー {2} のフォルダ {1} において、{0} の処理中にエラーが発生しました。 {3}。 {4}" },   // {1} -> folder, {2} -> view, {3} -> underlying exception, {4} -> extra text
    { ResIDs.WRAP_SERVER_LABEL_EXCEPTION_FMT,           "ターゲット ビューにおいて、ラベル \"{0}\" の処理中にエラーが発生しました。{1}。{2}" }  // {0} -> label name, {1} -> underlying exception, {2} -> extra text
  };

  /**
   * ListResourceBundle calls this to build its key lookup. That happens lazily, on the first
   * search of this bundle instance, and the result is kept, so the rows are read once per instance
   * rather than on every lookup.
   */
  public Object[][] getContents()
  {
    // This returns the shared static table itself, not a new array, so every instance of this
    // bundle reads the same rows.
    return m_impl;
  }
}
