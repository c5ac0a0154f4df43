/*
 * Supplies the Japanese-locale UI texts of the GUI model as a java.util.ListResourceBundle, whose
 * "_ja" suffix lets ResourceBundle lookup pick it for a Japanese locale. Each row of the static
 * table pairs a ResIDs key constant with its value. Plain labels, dialog messages and message
 * patterns are held as Strings. Menu and permission entries are held as ActionInfo objects.
 * ListResourceBundle reads the table through getContents and answers later key lookups from it, so
 * the table is the class's only state and needs no setup call.
 */
package com.borland.cylavan.gui.model;

import com.borland.cylavan.gui.model.action.ActionInfo;

import java.util.ListResourceBundle;

/**
 * Inherits key lookup from ListResourceBundle: on first use it reads getContents once and copies
 * every row into a map, with the first element of each row as the String key and the second as the
 * value. A key missing here is looked up in the parent bundle chain, and if no bundle has it,
 * getObject throws MissingResourceException. Callers must fetch ActionInfo entries with getObject,
 * because getString casts the value to String and would throw ClassCastException on them.
 */
public class Resources_ja extends ListResourceBundle
{
  /**
   * Overrides the one abstract method of ListResourceBundle, which is the only way this bundle's
   * entries reach the lookup code. Every row it returns must hold exactly two elements, a String
   * key and a non-null value. A null key or value makes the inherited map loading throw
   * NullPointerException, and a key that is not a String fails its cast.
   */
  public Object[][] getContents()
  {
    // Returns the shared static table itself rather than building a new array on each call. This
    // costs nothing, since ListResourceBundle calls getContents only once per bundle instance to
    // fill its lookup map.
    return m_impl;
  }

  /**
   * Filled once at class initialisation, in rows of {key, value} ordered alphabetically by ResIDs
   * name. If two rows carry the same key, the later one replaces the earlier one when
   * ListResourceBundle fills its map, so each key should appear once. Several values are
   * java.text.MessageFormat patterns, in which a doubled quote stands for one literal quote:
   * CREATE_FOLDER_CONFIRM_MSG with argument src yields フォルダ 'src' は存在しません。 The TIME_SPAN_*
   * patterns use choice formats: for 3, the limit 1< is passed and the third branch gives 3日; for
   * 0, the first branch (-1 ≤ 0 < 1) gives 0日. All three branches yield the same text.
   */
  private static final Object[][] m_impl = new Object[][]
  {
    {
      ResIDs.ACCESS_RIGHTS_DELETED,
      "{0}（削除済み）" // $NON-NLS-S$
    },
    {
      ResIDs.ACCESS_RIGHTS_DLG_DENIED_ONLY_CONFIRM_MSG,
      "このアイテムに対する特定のユーザーまたはグループのアクセスが「禁止」されました。\n" +
      "明示的にアクセスを「許可」されたユーザーが誰もいないので、 所有者と\n" +
      "特権ユーザーのみがこのアイテムにアクセスできます。\n\n" +
      "明示的にアクセスを「禁止」したユーザーだけではなく、 他のすべての\n" +
      "ユーザーがアクセスを拒否されます。\n\n" +
      "このリストを現在の状態で保存してよろしいですか?"
    },
    {
      ResIDs.ACCESS_RIGHTS_MODEL_ADD_FILE_TO_FOLDER_PERMISSION_ACTION,
      new ActionInfo("ファイルの追加", "") // $NON-NLS-S$
    },
    {
      ResIDs.ACCESS_RIGHTS_MODEL_ADJUST_REVISION_LABELS_PERMISSION_ACTION,
      new ActionInfo("リビジョン ラベルの添付/調整", "") // $NON-NLS-S$
    },
    {
      ResIDs.ACCESS_RIGHTS_MODEL_ADJUST_VIEW_LABELS_PERMISSION_ACTION,
      new ActionInfo("ビュー ラベルの添付/調整", "") // $NON-NLS-S$
    },
    {
      ResIDs.ACCESS_RIGHTS_MODEL_ADMIN_USER_ACCOUNTS_PERMISSION_ACTION,
      new ActionInfo("ユーザー アカウントの管理", "") // $NON-NLS-S$
    },
    {
      ResIDs.ACCESS_RIGHTS_MODEL_ADMINISTER_COMPONENT_RIGHTS_PERMISSION_ACTION,
      new ActionInfo("コンポーネント レベル権利の管理", "") // $NON-NLS-S$
    },
    {
      ResIDs.ACCESS_RIGHTS_MODEL_ADMINISTER_SERVER_REMOTELY_PERMISSION_ACTION,
      new ActionInfo("サーバーのリモート管理", "") // $NON-NLS-S$
    },
    {
      ResIDs.ACCESS_RIGHTS_MODEL_BREAK_EXCLUSIVE_LOCK_PERMISSION_ACTION,
      new ActionInfo("排他的ロックの強制解除", "") // $NON-NLS-S$
    },
    {
      ResIDs.ACCESS_RIGHTS_MODEL_CHANGE_BEHAVIOR_PERMISSION_ACTION,
      new ActionInfo("アイテムの動作や構成の変更", "") // $NON-NLS-S$
    },
    {
      ResIDs.ACCESS_RIGHTS_MODEL_CHANGE_FOLDER_BEHAVIOR_PERMISSION_ACTION,
      new ActionInfo("フォルダの動作や構成の変更", "") // $NON-NLS-S$
    },
    {
      ResIDs.ACCESS_RIGHTS_MODEL_CHANGE_ITEM_SECURITY_PERMISSION_ACTION,
      new ActionInfo("アイテム アクセス権の変更", "") // $NON-NLS-S$
    },
    {
      ResIDs.ACCESS_RIGHTS_MODEL_CHANGE_OBJECT_SECURITY_PERMISSION_ACTION,
      new ActionInfo("オブジェクト アクセス権の変更", "") // $NON-NLS-S$
    },
    {
      ResIDs.ACCESS_RIGHTS_MODEL_CHANGE_SERVER_SECURITY_SETTINGS_PERMISSION_ACTION,
      new ActionInfo("サーバー アクセス権の変更", "") // $NON-NLS-S$
    },
    {
      ResIDs.ACCESS_RIGHTS_MODEL_CHANGE_USER_OPERATION_TIME_PERMISSION_ACTION,
      new ActionInfo("ユーザー/操作日時の変更", "") // $NON-NLS-S$
    },
    {
      ResIDs.ACCESS_RIGHTS_MODEL_CHECK_IN_FILE_PERMISSION_ACTION,
      new ActionInfo("ファイルのチェックイン", "") // $NON-NLS-S$
    },
    {
      ResIDs.ACCESS_RIGHTS_MODEL_CHECK_OUT_FILE_PERMISSION_ACTION,
      new ActionInfo("ファイルのチェックアウト", "") // $NON-NLS-S$
    },
    {
      ResIDs.ACCESS_RIGHTS_MODEL_CHILD_FOLDERS_DISPLAY_NAME,
      "子フォルダ" // $NON-NLS-S$
    },
    {
      ResIDs.ACCESS_RIGHTS_MODEL_COMPONENT_DISPLAY_NAME,
      "コンポーネント" // $NON-NLS-S$
    },
    {
      ResIDs.ACCESS_RIGHTS_MODEL_COMPONENT_OPERATIONS_GROUP_NAME,
      "コンポーネント関連操作" // $NON-NLS-S$
    },
    {
      ResIDs.ACCESS_RIGHTS_MODEL_CREATE_FOLDERS_PERMISSION_ACTION,
      new ActionInfo("フォルダの作成", "") // $NON-NLS-S$
    },
    {
      ResIDs.ACCESS_RIGHTS_MODEL_CREATE_IN_FOLDER_PERMISSION_ACTION,
      new ActionInfo("アイテムの作成", "") // $NON-NLS-S$
    },
    {
      ResIDs.ACCESS_RIGHTS_MODEL_CREATE_LINKS_PERMISSION_ACTION,
      new ActionInfo("リンクの作成", "") // $NON-NLS-S$
    },
    {
      ResIDs.ACCESS_RIGHTS_MODEL_CREATE_NEW_USERS_PERMISSION_ACTION,
      new ActionInfo("ユーザーの新規作成", "") // $NON-NLS-S$
    },
    {
      ResIDs.ACCESS_RIGHTS_MODEL_CREATE_PROJECTS_PERMISSION_ACTION,
      new ActionInfo("プロジェクトの作成", "") // $NON-NLS-S$
    },
    {
      ResIDs.ACCESS_RIGHTS_MODEL_CREATE_PUBLIC_FILTER_PERMISSION_ACTION,
      new ActionInfo("パブリック フィルタの作成", "") // $NON-NLS-S$
    },
    {
      ResIDs.ACCESS_RIGHTS_MODEL_CREATE_PUBLIC_QUERIES_PERMISSION_ACTION,
      new ActionInfo("パブリック クエリの作成", "") // $NON-NLS-S$
    },
    {
      ResIDs.ACCESS_RIGHTS_MODEL_CREATE_REVISION_LABELS_PERMISSION_ACTION,
      new ActionInfo("リビジョン ラベルの作成", "") // $NON-NLS-S$
    },
    {
      ResIDs.ACCESS_RIGHTS_MODEL_CREATE_VIEW_LABELS_PERMISSION_ACTION,
      new ActionInfo("ビュー ラベルの作成", "") // $NON-NLS-S$
    },
    {
      ResIDs.ACCESS_RIGHTS_MODEL_CREATE_VIEWS_PERMISSION_ACTION,
      new ActionInfo("ビューの作成", "") // $NON-NLS-S$
    },
    {
      ResIDs.ACCESS_RIGHTS_MODEL_CUSTOMIZATIONS_GROUP_NAME,
      "カスタマイズ" // $NON-NLS-S$
    },
    {
      ResIDs.ACCESS_RIGHTS_MODEL_DEFINE_PROMOTION_MODEL_PERMISSION_ACTION,
      new ActionInfo("プロモーション モデルの定義", "") // $NON-NLS-S$
    },
    {
      ResIDs.ACCESS_RIGHTS_MODEL_DELETE_FROM_PARENT_PERMISSION_ACTION,
      new ActionInfo("フォルダから削除", "") // $NON-NLS-S$
    },
    {
      ResIDs.ACCESS_RIGHTS_MODEL_DELETE_LINKS_PERMISSION_ACTION,
      new ActionInfo("リンクの削除", "") // $NON-NLS-S$
    },
    {
      ResIDs.ACCESS_RIGHTS_MODEL_DELETE_OBJECT_PERMISSION_ACTION,
      new ActionInfo("オブジェクトの削除", "") // $NON-NLS-S$
    },
    {
      ResIDs.ACCESS_RIGHTS_MODEL_DELETE_REVISION_LABELS_PERMISSION_ACTION,
      new ActionInfo("リビジョン ラベルの削除", "") // $NON-NLS-S$
    },
    {
      ResIDs.ACCESS_RIGHTS_MODEL_DELETE_VIEW_LABELS_PERMISSION_ACTION,
      new ActionInfo("ビュー ラベルの削除", "") // $NON-NLS-S$
    },
    {
      ResIDs.ACCESS_RIGHTS_MODEL_DETACH_FROM_REVISION_LABELS_PERMISSION_ACTION,
      new ActionInfo("リビジョン ラベルの添付解除", "") // $NON-NLS-S$
    },
    {
      ResIDs.ACCESS_RIGHTS_MODEL_DETACH_VIEW_LABELS_PERMISSION_ACTION,
      new ActionInfo("ビュー ラベルの添付解除", "") // $NON-NLS-S$
    },
    {
      ResIDs.ACCESS_RIGHTS_MODEL_FILE_SPECIFIC_RIGHTS_GROUP,
      "ファイル関連の権利" // $NON-NLS-S$
    },
    {
      ResIDs.ACCESS_RIGHTS_MODEL_FILTER_DISPLAY_NAME,
      "フィルタ" // $NON-NLS-S$
    },
    {
      ResIDs.ACCESS_RIGHTS_MODEL_FILTER_OPERATIONS_GROUP,
      "フィルタ関連操作" // $NON-NLS-S$
    },
    {
      ResIDs.ACCESS_RIGHTS_MODEL_GENERIC_ITEM_CONTAINER_GROUP,
      "アイテム コンテナ関連の一般的な権利" // $NON-NLS-S$
    },
    {
      ResIDs.ACCESS_RIGHTS_MODEL_GENERIC_ITEM_RIGHTS_GROUP,
      "アイテム関連の一般的な権利" // $NON-NLS-S$
    },
    {
      ResIDs.ACCESS_RIGHTS_MODEL_GENERIC_OBJECT_CONTAINER_GROUP_NAME,
      "オブジェクト コンテナ関連の一般的な権利" // $NON-NLS-S$
    },
    {
      ResIDs.ACCESS_RIGHTS_MODEL_GENERIC_OBJECT_GROUP_NAME,
      "オブジェクト関連の一般的な権利" // $NON-NLS-S$
    },
    {
      ResIDs.ACCESS_RIGHTS_MODEL_LABEL_RIGHTS_GROUP,
      "ラベル関連の権利" // $NON-NLS-S$
    },
    {
      ResIDs.ACCESS_RIGHTS_MODEL_LINK_RIGHTS_GROUP,
      "リンク関連の権利" // $NON-NLS-S$
    },
    {
      ResIDs.ACCESS_RIGHTS_MODEL_MODIFY_DATABASE_SCHEMA_PERMISSION_ACTION,
      new ActionInfo("データベース スキーマの変更", "") // $NON-NLS-S$
    },
    {
      ResIDs.ACCESS_RIGHTS_MODEL_MODIFY_LABEL_ASSIGNMENT_PERMISSION_ACTION,
      new ActionInfo("ラベル割り当ての変更", "") // $NON-NLS-S$
    },
    {
      ResIDs.ACCESS_RIGHTS_MODEL_MODIFY_LINKS_PERMISSION_ACTION,
      new ActionInfo("リンクの変更", "") // $NON-NLS-S$
    },
    {
      ResIDs.ACCESS_RIGHTS_MODEL_MODIFY_OBJECT_PERMISSION_ACTION,
      new ActionInfo("プロパティの変更", "") // $NON-NLS-S$
    },
    {
      ResIDs.ACCESS_RIGHTS_MODEL_MODIFY_REVISION_LABELS_PERMISSION_ACTION,
      new ActionInfo("リビジョン ラベルの変更", "") // $NON-NLS-S$
    },
    {
      ResIDs.ACCESS_RIGHTS_MODEL_MODIFY_SYSTEM_CONFIG_PERMISSION_ACTION,
      new ActionInfo("サーバー構成の変更", "") // $NON-NLS-S$
    },
    {
      ResIDs.ACCESS_RIGHTS_MODEL_MODIFY_SYSTEM_POLICY_PERMISSION_ACTION,
      new ActionInfo("システム ポリシーの変更", "") // $NON-NLS-S$
    },
    {
      ResIDs.ACCESS_RIGHTS_MODEL_MODIFY_VIEW_LABELS_PERMISSION_ACTION,
      new ActionInfo("ビュー ラベルの変更", "") // $NON-NLS-S$
    },
    {
      ResIDs.ACCESS_RIGHTS_MODEL_PERFORM_MAINTENANCE_PERMISSION_ACTION,
      new ActionInfo("メンテナンスの実行", "") // $NON-NLS-S$
    },
    {
      ResIDs.ACCESS_RIGHTS_MODEL_PROJECT_OPERATIONS_GROUP_NAME,
      "プロジェクト関連操作" // $NON-NLS-S$
    },
    {
      ResIDs.ACCESS_RIGHTS_MODEL_PROMOTION_STATE_GROUP_NAME,
      "プロモーション状態関連の権利" // $NON-NLS-S$
    },
    {
      ResIDs.ACCESS_RIGHTS_MODEL_QUERY_DISPLAY_NAME,
      "クエリ" // $NON-NLS-S$
    },
    {
      ResIDs.ACCESS_RIGHTS_MODEL_REPLICATION_SUPPORT_GROUP_NAME,
      "レプリケーションのサポート" // $NON-NLS-S$
    },
    {
      ResIDs.ACCESS_RIGHTS_MODEL_SEE_HISTORY_PERMISSION_ACTION,
      new ActionInfo("履歴の参照", "") // $NON-NLS-S$
    },
    {
      ResIDs.ACCESS_RIGHTS_MODEL_SEE_ITEM_PERMISSION_ACTION,
      new ActionInfo("アイテムとそのプロパティの参照", "") // $NON-NLS-S$
    },
    {
      ResIDs.ACCESS_RIGHTS_MODEL_SEE_LINKS_PERMISSION_ACTION,
      new ActionInfo("リンクの参照", "") // $NON-NLS-S$
    },
    {
      ResIDs.ACCESS_RIGHTS_MODEL_SEE_OBJECT_PERMISSION_ACTION,
      new ActionInfo("オブジェクトとそのプロパティの参照", "") // $NON-NLS-S$
    },
    {
      ResIDs.ACCESS_RIGHTS_MODEL_SERVER_DISPLAY_NAME,
      "サーバー" // $NON-NLS-S$
    },
    {
      ResIDs.ACCESS_RIGHTS_MODEL_SERVER_OPERATIONS_GROUP_NAME,
      "サーバー関連操作" // $NON-NLS-S$
    },
    {
      ResIDs.ACCESS_RIGHTS_MODEL_SET_EXCLUSIVE_LOCKS_PERMISSION_ACTION,
      new ActionInfo("排他的ロックの設定", "") // $NON-NLS-S$
    },
    {
      ResIDs.ACCESS_RIGHTS_MODEL_SHARE_FOLDER_OUT_OF_FOLDER_PERMISSION_ACTION,
      new ActionInfo("フォルダの共有/親フォルダからのフォルダの移動", "") // $NON-NLS-S$
    },
    {
      ResIDs.ACCESS_RIGHTS_MODEL_SHARE_OUT_OF_FOLDER_PERMISSION_ACTION,
      new ActionInfo("アイテムの共有/親フォルダからのアイテムの移動", "") // $NON-NLS-S$
    },
    {
      ResIDs.ACCESS_RIGHTS_MODEL_STARDISK_OPERATIONS_GROUP_NAME,
      "StarDisk 関連操作" // $NON-NLS-S$
    },
    {
      ResIDs.ACCESS_RIGHTS_MODEL_THIS_FOLDER_DISPLAY_NAME,
      "このフォルダ" // $NON-NLS-S$
    },
    {
      ResIDs.ACCESS_RIGHTS_MODEL_VIEW_SECURITY_LOG_PERMISSION_ACTION,
      new ActionInfo("セキュリティ ログの表示", "") // $NON-NLS-S$
    },
    {
      ResIDs.ACCESS_RIGHTS_MODEL_VIEW_SERVER_LOG_PERMISSION_ACTION,
      new ActionInfo("サーバー ログの表示", "") // $NON-NLS-S$
    },
    {
      ResIDs.ACCESS_RIGHTS_MODEL_VIEW_SPECIFIC_GROUP_NAME,
      "ビュー関連の権利" // $NON-NLS-S$
    },
    {
      ResIDs.ACCESS_RIGHTS_MODEL_VIEW_STATISTICS_PERMISSION_ACTION,
      new ActionInfo("統計およびライセンス情報の表示", "") // $NON-NLS-S$
    },
    {
      ResIDs.ACCESS_RIGHTS_MODEL_VIEW_SYSTEM_CONFIGURATION_PERMISSION_ACTION,
      new ActionInfo("サーバー構成の表示", "") // $NON-NLS-S$
    },
    {
      ResIDs.ACCESS_RIGHTS_MODEL_VIEW_SYSTEM_POLICY_PERMISSION_ACTION,
      new ActionInfo("システム ポリシーの表示", "") // $NON-NLS-S$
    },
    {
      ResIDs.ACL_ACCESS_COLUMN_NAME,
      "アクセス" // $NON-NLS-S$
    },
    {
      ResIDs.ACL_DENIED_VALUE,
      "禁止" // $NON-NLS-S$
    },
    {
      ResIDs.ACL_GRANTED_VALUE,
      "許可" // $NON-NLS-S$
    },
    {
      ResIDs.ACL_NAME_COLUMN_NAME,
      "名前" // $NON-NLS-S$
    },
    {
      ResIDs.ACLMODEL_UNKNOWN_ID,
      "不明な ID: {0}" // $NON-NLS-S$
    },
    {
      ResIDs.ALL_ITEMS_CONTEXT_LABEL,
      "ビューから除外されていないすべてのアイテム" // $NON-NLS-S$
    },
    {
      ResIDs.APE_MISSING_INI_EXCEPTION,
      "{0} が見つからないため、代替プロパティエディタを使用できません。" // $NON-NLS-S$
    },
    {
      ResIDs.APE_MISSING_SDK_EXCEPTION,
      "代替プロパティエディタを表示させるには、{0} をインストールする必要があります。" // $NON-NLS-S$
    },
    {
      ResIDs.AUDIT_TAB_NAME,
      "監査" // $NON-NLS-S$
    },
    {
      ResIDs.CANCEL,
      new ActionInfo("キャンセル(&C)", "") // $NON-NLS-S$
    },
    {
      ResIDs.CANNOT_MOVE_SHARE_FILES_WARNING_MSG,
      "ビュー外のファイルは移動/共有できません。" // $NON-NLS-S$
    },
    {
      ResIDs.CANNOT_MOVE_SHARE_TASK_WARNING_MSG,
      "複製されたタスクは移動/共有できません。" // $NON-NLS-S$
    },
    {
      ResIDs.CANT_DELETE_QUERY_WARNING_MSG,
      "クエリを削除できません: 1つ以上のフィルタから参照されています。" // $NON-NLS-S$
    },
    {
      ResIDs.CHANGE_REQUEST_TAB_NAME,
      "変更要求" // $NON-NLS-S$
    },
    {
      ResIDs.CHANGE_SERVER_PASSWORD_TITLE,
      "サーバー パスワードの変更" // $NON-NLS-S$
    },
    {
      ResIDs.CHART_MODEL_STATUS,
      "グループ化" // $NON-NLS-S$
    },
    {
      ResIDs.CHECKIN_CONTEXT_TEMPORARY_FILTER,
      "一時" // $NON-NLS-S$
    },
    {
      ResIDs.COMMENT_COLUMN_NAME,
      "コメント" // $NON-NLS-S$
    },
    {
      ResIDs.COMPONENT_ACCESS_RIGHTS_TITLE,
      "{0} コンポーネントのアクセス権" // $NON-NLS-S$
    },
    {
      ResIDs.CONSTRAINT_TYPE_COLUMN_NAME,
      "制約タイプ" // $NON-NLS-S$
    },
    {
      ResIDs.CREATE_FOLDER_CONFIRM_MSG,
      "フォルダ ''{0}'' は存在しません。\n作成しますか?" // $NON-NLS-S$
    },
    {
      ResIDs.CURRENT_PROMOTION_STATE,
      "<現在>" // $NON-NLS-S$
    },
    {
      ResIDs.CURRENT_STATUS_COLUMN_NAME,
      "現在のステータス" // $NON-NLS-S$
    },
    {
      ResIDs.DATE_COLUMN_NAME,
      "日付" // $NON-NLS-S$
    },
    {
      ResIDs.DEFAULT_LOCALE,
      "<デフォルト>" // $NON-NLS-S$
    },
    {
      ResIDs.DEFAULT_SELECTION_ERROR_MSG,
      "デフォルト値を選択してください。" // $NON-NLS-S$
    },
    {
      ResIDs.DEFAULT_TRANSLATION_COLUMN,
      "デフォルト" // $NON-NLS-S$
    },
    {
      ResIDs.DELETE_CHILD_REQUIREMENTS_MSG,
      " とその子の要件" // $NON-NLS-S$
    },
    {
      ResIDs.DELETE_FILE_FAILED_MSG,
      "\"{0}\" の削除に失敗しました。別のアプリケーションに使用されている可能性があります。" // $NON-NLS-S$
    },
    {
      ResIDs.DELETE_FILTER_CONFIRM_MESSAGE,
      "フィルタ {0} を削除しますか?" // $NON-NLS-S$
    },
    {
      ResIDs.DELETE_ITEM_DISPLAY_NAME_FORMAT,
      "削除したアイテムを元に戻すことはできません。\n" +
      "ただし、アイテムの削除より前の時点にビューをロール\n" +
      "バックすることで、アイテムを確認できます。\n\n\n" +
      "{0} {1}を削除しますか?\n\n" +
      "[はい] をクリックするとアイテムを削除します。\n" +
      "[いいえ] をクリックすると削除を中止します。\n" +
      "" // $NON-NLS-S$
    },
    {
      ResIDs.DELETE_ITEM_FORMAT_MESSAGE,
      "{0}\n\n" +
      " 削除したアイテムを元に戻すことはできません。\n" +
      "ただし、アイテムの削除より前の時点にビューをロール\n" +
      "バックすることで、アイテムを確認できます。\n\n" +
      "\n[はい] をクリックするとアイテムを削除します。\n" +
      "[いいえ] をクリックすると削除を中止します。\n" +
      "" // $NON-NLS-S$
    },
    {
      ResIDs.DELETE_ITEM_TEXT_BOX_FORMAT_MESSAGE,
      "{0}\n\n" +
      " 削除したアイテムを元に戻すことはできません。 ただし、アイテムの削除より前の時点に " +
      "ビューをロールバックすることで、 アイテムを確認できます。\n\n" +
      "[はい] をクリックするとアイテムを削除します。\n" +
      "[いいえ] をクリックすると削除を中止します。\n" +
      "" // $NON-NLS-S$
    },
    {
      ResIDs.DELETE_LOCAL_FILE_FORMAT_MESSAGE,
      "{0}\n\n" +
      " このローカル ファイルを削除しますか?\n\n" +
      "[はい] をクリックするとファイルを削除します。\n" +
      "[いいえ] をクリックすると削除を中止します。\n" +
      "" // $NON-NLS-S$
    },
    {
      ResIDs.DELETE_LOCAL_FOLDER_FORMAT_MESSAGE,
      "{0}\n\n" +
      "このローカル フォルダとそのフォルダ内のファイルやサブフォルダをすべて削除しますか?\n\n" +
      "[はい] をクリックするとフォルダを削除します。\n" +
      "[いいえ] をクリックすると削除を中止します。\n" +
      "" // $NON-NLS-S$
    },
    {
      ResIDs.DELETE_MODIFIED_FILE_FORMAT_MESSAGE,
      "{0}\n\n" +
      " ローカル ディスク上で変更された可能性があります。" +
      " ローカルファイルを削除すると、最近の変更が失われる可能性があります。\n\n" +
      "[はい] をクリックするとファイルを削除します。\n" +
      "[いいえ] をクリックすると削除を中止します。\n" +
      "" // $NON-NLS-S$
    },
    {
      ResIDs.DELETE_QUERY_WARNING_MSG,
      "クエリ {0} を削除しますか?" // $NON-NLS-S$
    },
    {
      ResIDs.DELETE_RESPONSES_MSG,
      " とすべての応答" // $NON-NLS-S$
    },
    {
      ResIDs.DELETE_SUBTASKS_MSG,
      " とそのサブタスク" // $NON-NLS-S$
    },
    {
      ResIDs.DELETE_WORKING_FILES_MENU_ACTION,
      new ActionInfo("作業ファイルの削除(&W)", "") // $NON-NLS-S$
    },
    {
      ResIDs.DELETE_WORKING_FOLDERS_MENU_ACTION,
      new ActionInfo("作業フォルダの削除(&W)", "") // $NON-NLS-S$
    },
    {
      ResIDs.DESCRIPTION_BLANK_ERROR_MSG,
      "説明は必ず入力してください。" // $NON-NLS-S$
    },
    {
      ResIDs.DETAILS_COMPONENT_PROPERTY_COLUMN,
      "プロパティ" // $NON-NLS-S$
    },
    {
      ResIDs.DETAILS_COMPONENT_VALUE_COLUMN,
      "値" // $NON-NLS-S$
    },
    {
      ResIDs.DISABLED_ENUM_DISPLAY,
      "{0}（無効）" // $NON-NLS-S$
    },
    {
      ResIDs.DUPLICATE_CODE_ERROR_MSG,
      "重複するコード: {0, number}" // $NON-NLS-S$
    },
    {
      ResIDs.DUPLICATE_NAME_ERROR_MSG,
      "重複する名前: {0}" // $NON-NLS-S$
    },
    {
      ResIDs.EMAIL_ITEMS_CHANGE_REQUEST_DISPLAY,
      "変更要求#{0,number}" // $NON-NLS-S$
    },
    {
      ResIDs.EMAIL_ITEMS_EMBEDDED_INFO_DATA,
      "{0}[{1}]: {2}\r\n" // $NON-NLS-S$
    },
    {
      ResIDs.EMAIL_ITEMS_EMBEDDED_INFO_SEPARATOR,
      "{0}=====================================\r\n" // $NON-NLS-S$
    },
    {
      ResIDs.EMAIL_ITEMS_FILE_DISPLAY,
      "{0} :" // $NON-NLS-S$
    },
    {
      ResIDs.EMAIL_ITEMS_FULL_BODY,
      "{0}\r\n{1}" // $NON-NLS-S$
    },
    {
      ResIDs.EMAIL_ITEMS_ITEM_DISPLAY,
      "{0} {1}" // $NON-NLS-S$
    },
    {
      ResIDs.EMAIL_ITEMS_SEPARATOR,
      "=====================================<br>" // $NON-NLS-S$
    },
    {
      ResIDs.EMAIL_ITEMS_SUBJECT_PLURAL,
      "{0}: {1}" // $NON-NLS-S$
    },
    {
      ResIDs.EMAIL_ITEMS_SUBJECT_SINGULAR,
      "{0} {1}" // $NON-NLS-S$
    },
    {
      ResIDs.EMAIL_ITEMS_SUBJECT_SUFFIX,
      " {1} が CylaVan プロジェクト {0} から送信" // $NON-NLS-S$
    },
    {
      ResIDs.EMAIL_ITEMS_TASK_DISPLAY,
      "タスク#{0,number}" // $NON-NLS-S$
    },
    {
      ResIDs.EMAIL_ITEMS_TOPIC_DISPLAY,
      "トピック#{0,number}" // $NON-NLS-S$
    },
    {
      ResIDs.EMAIL_ITEMS_WRITE_INFO,
      "[{0}]: {1}<br>" // $NON-NLS-S$
    },
    {
      ResIDs.EMPTY_TRANSLATION_TEXT_ERR,
      "翻訳テキストは必ず指定してください。" // $NON-NLS-S$
    },
    {
      ResIDs.ENUM_CODE_COLUMN_NAME,
      "コード" // $NON-NLS-S$
    },
    {
      ResIDs.EOL_CR_NAME,
      "CR" // $NON-NLS-S$
    },
    {
      ResIDs.EOL_CRLF_NAME,
      "CR-LF" // $NON-NLS-S$
    },
    {
      ResIDs.EOL_LF_NAME,
      "LF" // $NON-NLS-S$
    },
    {
      ResIDs.ERROR_HANDLER_FILE_NOT_FOUND,
      "ファイルが見つかりません: {0}" // $NON-NLS-S$
    },
    {
      ResIDs.ERROR_HANDLER_INTERNAL_ERROR,
      "アプリケーションの内部エラー: {0}" // $NON-NLS-S$
    },
    {
      ResIDs.ERROR_HANDLER_INTERNAL_SERVER_ERROR,
      "CylaVan Server の内部エラー: {0}" // $NON-NLS-S$
    },
    {
      ResIDs.ERROR_HANDLER_IO_ERROR,
      "I/O エラー: {0}" // $NON-NLS-S$
    },
    {
      ResIDs.ERROR_HANDLER_NETWORK_PROBLEM,
      "ネットワーク障害: {0}" // $NON-NLS-S$
    },
    {
      ResIDs.ERROR_HANDLER_NO_ROUTE_TO_HOST,
      "ホスト: {0} へのルートがありません。" // $NON-NLS-S$
    },
    {
      ResIDs.ERROR_HANDLER_UNABLE_TO_CONNECT,
      "サーバーに接続できません。 サーバーが稼動しているかどうか、接続の設定が正しいかどうか確認してください。" // $NON-NLS-S$
    },
    {
      ResIDs.ERROR_HANDLER_UNKNOWN_HOST,
      "不明なホスト: {0}" // $NON-NLS-S$
    },
    {
      ResIDs.EXPORT_DIALOG_DELIMITER_WARNING_MSG,
      "区切り値は、多くの場合、単一文字でなければなりません。" // $NON-NLS-S$
    },
    {
      ResIDs.FIELD_AND_DISPLAY_BLANK_ERROR_MSG,
      "フィールド名と表示名は必ず指定してください。" // $NON-NLS-S$
    },
    {
      ResIDs.FIELD_EXISTS_ERROR_MSG,
      "このフィールド名はすでに使用されています。" // $NON-NLS-S$
    },
    {
      ResIDs.FILE_TAB_NAME,
      "ファイル" // $NON-NLS-S$
    },
    {
      ResIDs.FILTER_ACCESS_RIGHTS_DIALOG_TITLE,
      "フィルタ（{0}）のアクセス権" // $NON-NLS-S$
    },
    {
      ResIDs.FILTER_EXISTS_WARNING_MESSAGE,
      "この名前のフィルタはすでに存在します。" // $NON-NLS-S$
    },
    {
      ResIDs.FILTER_NAME_TEMPORARY,
      "一時" // $NON-NLS-S$
    },
    {
      ResIDs.FOLDER_TAB_NAME,
      "フォルダ" // $NON-NLS-S$
    },
    {
      ResIDs.FOLDER_TREE_DUPLICATE_FOLDER_FOUND_ERROR_MSG,
      "パス: {0} はすでにローカルに存在します。 この場所に移動することはできません。" // $NON-NLS-S$
    },
    {
      ResIDs.FOLDER_TREE_ITEM_LOWER_CASE,
      "アイテム" // $NON-NLS-S$
    },
    {
      ResIDs.FOLDER_TREE_ITEMS_LOWER_CASE,
      "アイテム" // $NON-NLS-S$
    },
    {
      ResIDs.FOLDER_TREE_MOVE_FILE_DIRECTORY_ERROR_MSG,
      "フォルダ: {0} はすでに移動先フォルダ内に存在します。 フォルダをファイルで上書きすることはできません。" // $NON-NLS-S$
    },
    {
      ResIDs.FOLDER_TREE_MOVE_FOLDER_CONFIRM_MSG,
      "フォルダ \"{0}\" を移動しますか?" // $NON-NLS-S$
    },
    {
      ResIDs.FOLDER_TREE_MOVE_FOLDERS_CONFIRM_MSG,
      "フォルダを移動しますか?" // $NON-NLS-S$
    },
    {
      ResIDs.FOLDER_TREE_MOVE_ITEM_CONFIRM_MSG,
      "{0}を移動しますか?" // $NON-NLS-S$
    },
    {
      ResIDs.FOLDER_TREE_MOVE_OVERWRITE_FILE_CONFIRM_MSG,
      "作業ファイル: {0} はすでに存在します。 上書きしますか?" // $NON-NLS-S$
    },
    {
      ResIDs.FOLDER_TREE_SHARE_FOLDER_CONFIRM_MSG,
      "フォルダ \"{0}\" を共有しますか?" // $NON-NLS-S$
    },
    {
      ResIDs.FOLDER_TREE_SHARE_FOLDERS_CONFIRM_MSG,
      "フォルダを共有しますか?" // $NON-NLS-S$
    },
    {
      ResIDs.FOLDER_TREE_SHARE_ITEM_CONFIRM_MSG,
      "{0}を共有しますか?" // $NON-NLS-S$
    },
    {
      ResIDs.FOLDER_TREE_SMART_SHARE_ITEMS_CONFIRM_MSG,
      "子ビューのアイテムを、その親ビューへと共有しようとしています。リバース共有が推奨されます。\n\n" +
      "[はい] をクリックすると、必要なアイテムに対してはリバース共有が実行されます。\n" +
      "[いいえ] をクリックすると、通常の共有が実行されます（推奨されません）。\n" +
      "[キャンセル] をクリックすると、共有は実行されません。" // $NON-NLS-S$
    },
    {
      ResIDs.FOREIGN_PASSWORD_REQUIRED,
      "{0} で識別される外部プロジェクトに対するパスワードが、現在のコマンドを実行するためには必要です。" // $NON-NLS-S$
    },
    {
      ResIDs.GROUP_HIERARCHY_FORMAT,
      "{0}\\{1}" // $NON-NLS-S$
    },
    {
      ResIDs.GROUP_NAME_FORMAT,
      "{0} (G)" // $NON-NLS-S$
    },
    {
      ResIDs.GROUP_PROPERTY_EDITOR_VALUE_DISPLAY,
      "グループ ID={0,number}" // $NON-NLS-S$
    },
    {
      ResIDs.GROUP_SORT_DOWN_TEXT,
      "降順" // $NON-NLS-S$
    },
    {
      ResIDs.GROUP_SORT_GROUP_TEXT,
      "グループ" // $NON-NLS-S$
    },
    {
      ResIDs.GROUP_SORT_UP_TEXT,
      "昇順" // $NON-NLS-S$
    },
    {
      ResIDs.HISTORY_TABLE_COLUMN_AUTHOR,
      "作成者" // $NON-NLS-S$
    },
    {
      ResIDs.HISTORY_TABLE_COLUMN_BRANCHREV,
      "分岐リビジョン" // $NON-NLS-S$
    },
    {
      ResIDs.HISTORY_TABLE_COLUMN_COMMENT,
      "コメント" // $NON-NLS-S$
    },
    {
      ResIDs.HISTORY_TABLE_COLUMN_TIME,
      "時間" // $NON-NLS-S$
    },
    {
      ResIDs.HOST_BLANK_ERROR_MSG,
      "ホストは必ず入力してください。" // $NON-NLS-S$
    },
    {
      ResIDs.HOURS_COLUMN_NAME,
      "時間" // $NON-NLS-S$
    },
    {
      ResIDs.IGNORE_ALL,
      "すべて無視" // $NON-NLS-S$
    },
    {
      ResIDs.INT_ENUM_CODE_RANGE_ERROR_MSG,
      "{0, number}から{1, number}の範囲の整数を入力してください。" // $NON-NLS-S$
    },
    {
      ResIDs.INTEGER_CUSTOM_PROP_LENGTH_RANGE_ERROR_MSG,
      "{0, number}から{1, number}の範囲の整数を入力してください。" // $NON-NLS-S$
    },
    {
      ResIDs.INTEGER_ERROR_MSG,
      "{0, number}から{1, number}の範囲の整数を入力してください。" // $NON-NLS-S$
    },
    {
      ResIDs.INTEGER_MINUTES_RANGE_WARNING_MSG,
      "{0, number}から{1, number}の範囲の整数を入力してください。" // $NON-NLS-S$
    },
    {
      ResIDs.INVALID_FILE_PATH_ERROR_MSG,
      "ファイル パスが不正です。" // $NON-NLS-S$
    },
    {
      ResIDs.INVALID_SERVER_PARAMETERS_WARNING_MSG,
      "選択されたサーバーの接続パラメータが不正です。 別のサーバーを選択してください。" // $NON-NLS-S$
    },
    {
      ResIDs.ITEM_ACCESS_RIGHTS_TITLE,
      "{0}（{1}）のアクセス権" // $NON-NLS-S$
    },
    {
      ResIDs.ITEM_EDITOR_COMMENT_NOT_SAVED_WARNING_MSG,
      "アイテムが変更されていないため、アイテムに指定されたコメントは保存されません。 " +
      "コメントはアイテムの新しいリビジョンが作成された\n" +
      "場合にのみ保存できます。" // $NON-NLS-S$
    },
    {
      ResIDs.ITEM_EXCLUSIVE_LOCK_ERROR_MSG,
      "アイテムを排他的にロックできません。 すでに別のユーザーがロックしています。" // $NON-NLS-S$
    },
    {
      ResIDs.ITEM_NOT_ROOT_TREE_WARNING_MSG,
      "アイテムがルート ツリー アイテムではありません。" // $NON-NLS-S$
    },
    {
      ResIDs.ITEM_PROP_AFTER,
      "が右の日時より後である" // $NON-NLS-S$
    },
    {
      ResIDs.ITEM_PROP_AFTER_DATE,
      "が右の日付より後である" // $NON-NLS-S$
    },
    {
      ResIDs.ITEM_PROP_AND_OPERATOR,
      "AND" // $NON-NLS-S$
    },
    {
      ResIDs.ITEM_PROP_BAD_ITEM_DISPLAY,
      "????" // $NON-NLS-S$
    },
    {
      ResIDs.ITEM_PROP_BAD_USERID,
      "ユーザー ID={0,number}" // $NON-NLS-S$
    },
    {
      ResIDs.ITEM_PROP_BEFORE,
      "が右の日時より前である" // $NON-NLS-S$
    },
    {
      ResIDs.ITEM_PROP_BEFORE_DATE,
      "が右の日付より前である" // $NON-NLS-S$
    },
    {
      ResIDs.ITEM_PROP_CONTAINS_IGNORE_CASE,
      "が右の文字列を含む（大文字/小文字の区別なし）" // $NON-NLS-S$
    },
    {
      ResIDs.ITEM_PROP_CONTAINS_MATCH_CASE,
      "が右の文字列を含む（大文字/小文字を区別）" // $NON-NLS-S$
    },
    {
      ResIDs.ITEM_PROP_ENDS_WITH_IGNORE_CASE,
      "が右の文字列で終わる（大文字/小文字の区別なし）" // $NON-NLS-S$
    },
    {
      ResIDs.ITEM_PROP_ENDS_WITH_MATCH_CASE,
      "が右の文字列で終わる（大文字/小文字を区別）" // $NON-NLS-S$
    },
    {
      ResIDs.ITEM_PROP_EQUALS,
      "が右の値と等しい" // $NON-NLS-S$
    },
    {
      ResIDs.ITEM_PROP_GET_QUERY_DISPLAY,
      "{0} {1} {2}" // $NON-NLS-S$
    },
    {
      ResIDs.ITEM_PROP_GREATER_THAN,
      "が右の値より大きい" // $NON-NLS-S$
    },
    {
      ResIDs.ITEM_PROP_IS_NOT,
      "が右の値と異なる" // $NON-NLS-S$
    },
    {
      ResIDs.ITEM_PROP_ITEM_PRIMARY_DISPLAY,
      "{0} #{1}" // $NON-NLS-S$
    },
    {
      ResIDs.ITEM_PROP_LAST_DAYS,
      "が過去（右の値）日以内である" // $NON-NLS-S$
    },
    {
      ResIDs.ITEM_PROP_LAST_WEEKS,
      "が過去（右の値）週以内である" // $NON-NLS-S$
    },
    {
      ResIDs.ITEM_PROP_LESS_THAN,
      "が右の値未満である" // $NON-NLS-S$
    },
    {
      ResIDs.ITEM_PROP_NEXT_BUILD,
      "次のビルド" // $NON-NLS-S$
    },
    {
      ResIDs.ITEM_PROP_NOT_EQUAL,
      "が右の値と等しくない" // $NON-NLS-S$
    },
    {
      ResIDs.ITEM_PROP_NOT_ON,
      "が右の日時ではない" // $NON-NLS-S$
    },
    {
      ResIDs.ITEM_PROP_NOT_OPERATOR,
      "NOT" // $NON-NLS-S$
    },
    {
      ResIDs.ITEM_PROP_OLDER_THAN_DAYS,
      "が（右の値）日前より古い" // $NON-NLS-S$
    },
    {
      ResIDs.ITEM_PROP_OLDER_THAN_WEEKS,
      "が（右の値）週前より古い" // $NON-NLS-S$
    },
    {
      ResIDs.ITEM_PROP_ON,
      "が右の日時と等しい" // $NON-NLS-S$
    },
    {
      ResIDs.ITEM_PROP_ON_DATE,
      "が右の日付と等しい" // $NON-NLS-S$
    },
    {
      ResIDs.ITEM_PROP_ON_OR_AFTER,
      "が右の日時以降である" // $NON-NLS-S$
    },
    {
      ResIDs.ITEM_PROP_ON_OR_AFTER_DATE,
      "が右の日付以降である" // $NON-NLS-S$
    },
    {
      ResIDs.ITEM_PROP_ON_OR_BEFORE,
      "が右の日時以前である" // $NON-NLS-S$
    },
    {
      ResIDs.ITEM_PROP_ON_OR_BEFORE_DATE,
      "が右の日付以前である" // $NON-NLS-S$
    },
    {
      ResIDs.ITEM_PROP_OR_OPERATOR,
      "OR" // $NON-NLS-S$
    },
    {
      ResIDs.ITEM_PROP_SAME_OR_GREATER,
      "が右の値以上である" // $NON-NLS-S$
    },
    {
      ResIDs.ITEM_PROP_SAME_OR_LESS,
      "が右の値以下である" // $NON-NLS-S$
    },
    {
      ResIDs.ITEM_PROP_STARTS_WITH_IGNORE_CASE,
      "が右の文字列で始まる（大文字/小文字の区別なし）" // $NON-NLS-S$
    },
    {
      ResIDs.ITEM_PROP_STARTS_WITH_MATCH_CASE,
      "が右の文字列で始まる（大文字/小文字を区別）" // $NON-NLS-S$
    },
    {
      ResIDs.ITEM_PROP_UNKNOWN_RELATION,
      "不明な関係: {0}" // $NON-NLS-S$
    },
    {
      ResIDs.ITEM_TREE_ITEM_LOWER_CASE,
      "アイテム" // $NON-NLS-S$
    },
    {
      ResIDs.ITEM_TREE_MOVE_ITEM_CONFIRM_MSG,
      "{0}を移動しますか?" // $NON-NLS-S$
    },
    {
      ResIDs.ITEM_TREE_SHARE_ITEM_CONFIRM_MSG,
      "{0}を共有しますか?" // $NON-NLS-S$
    },
    {
      ResIDs.ITEMS_IN_VIEW_CONTEXT_LABEL,
      "ビュー内のアイテム" // $NON-NLS-S$
    },
    {
      ResIDs.ITEMS_NOT_IN_VIEW_CONTEXT_LABEL,
      "ビュー外のアイテム" // $NON-NLS-S$
    },
    {
      ResIDs.LABEL,
      "ラベル: {0}" // $NON-NLS-S$
    },
    {
      ResIDs.LABEL_EDITOR_BAD_LABEL_ID,
      "ビュー構成のラベル ID が解決できませんでした。 基本となるラベルが削除された可能性があります。" // $NON-NLS-S$
    },
    {
      ResIDs.LABEL_ID_DISPLAY_STRING,
      "ラベル ID={0,number}" // $NON-NLS-S$
    },
    {
      ResIDs.LABEL_TABLE_CREATED_BY_COLUMN,
      "作成者" // $NON-NLS-S$
    },
    {
      ResIDs.LABEL_TABLE_CREATED_ON_COLUMN,
      "作成日時" // $NON-NLS-S$
    },
    {
      ResIDs.LABEL_TABLE_DESCRIPTION_COLUMN,
      "説明" // $NON-NLS-S$
    },
    {
      ResIDs.LABEL_TABLE_NAME_COLUMN,
      "名前" // $NON-NLS-S$
    },
    {
      ResIDs.LABEL_TABLE_TIME_COLUMN,
      "時間" // $NON-NLS-S$
    },
    {
      ResIDs.LABEL_TABLE_TYPE_COLUMN,
      "タイプ" // $NON-NLS-S$
    },
    {
      ResIDs.LAG_TIME_COLUMN_NAME,
      "遅延時間" // $NON-NLS-S$
    },
    {
      ResIDs.LINK_PROPERTIES_FLOATING_VALUE,
      "（変動）" // $NON-NLS-S$
    },
    {
      ResIDs.LINK_TO_SAME_ITEM_WARNING_MSG,
      "少なくとも1つのリンクにおいて、ソースとターゲットの両方に同じアイテムが指定されています。 " +
      "アイテムをそれ自身にリンクすることはできません。\n\n" +
      "[了解] をクリックすると不正なリンクを無視して処理を続けます。\n" +
      "[取消し] をクリックすると処理を中止します。" // $NON-NLS-S$
    },
    {
      ResIDs.LINKED_ITEM_DISPLAY_VALUE,
      "{0} {1, number}" // $NON-NLS-S$
    },
    {
      ResIDs.LINKS_COMPONENT_COMMENT_COLUMN_NAME,
      "コメント" // $NON-NLS-S$
    },
    {
      ResIDs.LINKS_COMPONENT_CREATED_BY_COLUMN_NAME,
      "作成者" // $NON-NLS-S$
    },
    {
      ResIDs.LINKS_COMPONENT_CREATED_ON_COLUMN_NAME,
      "作成日時" // $NON-NLS-S$
    },
    {
      ResIDs.LINKS_COMPONENT_FILE_STATUS_COLUMN_NAME,
      "ファイル ステータス" // $NON-NLS-S$
    },
    {
      ResIDs.LINKS_COMPONENT_FOLDER_COLUMN_NAME,
      "フォルダ" // $NON-NLS-S$
    },
    {
      ResIDs.LINKS_COMPONENT_FOLDER_PATH_COLUMN_NAME,
      "フォルダのパス" // $NON-NLS-S$
    },
    {
      ResIDs.LINKS_COMPONENT_FOLDER_PATH_UNAVAILABLE,
      "利用不可: 別のビュー内のアイテム" // $NON-NLS-S$
    },
    {
      ResIDs.LINKS_COMPONENT_ITEM_COLUMN_NAME,
      "アイテム" // $NON-NLS-S$
    },
    {
      ResIDs.LINKS_COMPONENT_ITEM_DETAILS_COLUMN_NAME,
      "アイテムの詳細" // $NON-NLS-S$
    },
    {
      ResIDs.LINKS_COMPONENT_ITEM_TYPE_COLUMN_NAME,
      "アイテムのタイプ" // $NON-NLS-S$
    },
    {
      ResIDs.LINKS_COMPONENT_ITEM_VERSION_COLUMN_NAME,
      "アイテムのバージョン" // $NON-NLS-S$
    },
    {
      ResIDs.LINKS_COMPONENT_LOCKED_BY_COLUMN_NAME,
      "ロックしたユーザー" // $NON-NLS-S$
    },
    {
      ResIDs.LINKS_COMPONENT_SELECTION_VERSION_COLUMN_NAME,
      "選択バージョン" // $NON-NLS-S$
    },
    {
      ResIDs.LINKS_COMPONENT_VIEW_COLUMN_NAME,
      "ビュー" // $NON-NLS-S$
    },
    {
      ResIDs.LOCALE_DISPLAY,
      "{0} [{1}]" // $NON-NLS-S$
    },
    {
      ResIDs.MULTI_CONFIRM_DIALOG_NO_TO_ALL_BUTTON_ACTION,
      new ActionInfo("すべていいえ(&O)", "") // $NON-NLS-S$
    },
    {
      ResIDs.MULTI_CONFIRM_DIALOG_YES_TO_ALL_BUTTON_ACTION,
      new ActionInfo("すべてはい(&A)", "") // $NON-NLS-S$
    },
    {
      ResIDs.MUST_CHANGE_PASSWORD_WARNING_MSG,
      "CylaVan にアクセスするには今すぐパスワードを変更する必要があります。" // $NON-NLS-S$
    },
    {
      ResIDs.NAME_COLUMN_NAME,
      "名前" // $NON-NLS-S$
    },
    {
      ResIDs.NEXT_BUILD,
      "次のビルド" // $NON-NLS-S$
    },
    {
      ResIDs.NO_PROCESS_ITEM_SELECTED_ERROR_MSG,
      "処理アイテムが選択されていません。" // $NON-NLS-S$
    },
    {
      ResIDs.NO_TYPECODE_SELECTED_ERROR_MSG,
      "有効なタイプを一覧から選択してください。" // $NON-NLS-S$
    },
    {
      ResIDs.NO_VALUE_SELECTED,
      "<なし>" // $NON-NLS-S$
    },
    {
      ResIDs.NOTIFICATION_FRAME_ITEM_COLUMN_NAME,
      "アイテム" // $NON-NLS-S$
    },
    {
      ResIDs.NOTIFICATION_FRAME_LOCATION_COLUMN_NAME,
      "場所" // $NON-NLS-S$
    },
    {
      ResIDs.NOTIFICATION_FRAME_NEW_CHANGE_REQUESTS,
      "新規変更要求" // $NON-NLS-S$
    },
    {
      ResIDs.NOTIFICATION_FRAME_NEW_ITEMS,
      "新規アイテム" // $NON-NLS-S$
    },
    {
      ResIDs.NOTIFICATION_FRAME_NEW_REQUIREMENTS,
      "新規要件" // $NON-NLS-S$
    },
    {
      ResIDs.NOTIFICATION_FRAME_NEW_TASKS,
      "新規タスク" // $NON-NLS-S$
    },
    {
      ResIDs.NOTIFICATION_FRAME_NEW_TOPICS,
      "新規トピック" // $NON-NLS-S$
    },
    {
      ResIDs.NOTIFICATION_FRAME_PROJECT_COLUMN_NAME,
      "プロジェクト" // $NON-NLS-S$
    },
    {
      ResIDs.NOTIFICATION_FRAME_SERVER_COLUMN_NAME,
      "サーバー" // $NON-NLS-S$
    },
    {
      ResIDs.NOTIFICATION_FRAME_VIEW_COLUMN_NAME,
      "ビュー" // $NON-NLS-S$
    },
    {
      ResIDs.NUMBER_ERROR_MSG,
      "数値を入力してください。" // $NON-NLS-S$
    },
    {
      ResIDs.OK,
      "OK" // $NON-NLS-S$
    },
    {
      ResIDs.OPTION_DIALOG_NO_OPTION,
      "いいえ(&N)" // $NON-NLS-S$
    },
    {
      ResIDs.OPTION_DIALOG_YES_OPTION,
      "はい(&Y)" // $NON-NLS-S$
    },
    {
      ResIDs.OPTION_OFF,
      "オフ" // $NON-NLS-S$
    },
    {
      ResIDs.PASSWORD_HAS_EXPIRED_WARNING_MSG,
      "パスワードの有効期限が切れました。 システム管理者にお問い合わせの上、新しいパスワードを設定してください。" // $NON-NLS-S$
    },
    {
      ResIDs.PASSWORD_MIN_LENGTH_REQUIRED_WARNING_MSG,
      "パスワードは {0, number} 文字以上でなければなりません。" // $NON-NLS-S$
    },
    {
      ResIDs.PASSWORD_SAME_WARNING_MSG,
      "新しいパスワードが古いパスワードと同じです。" // $NON-NLS-S$
    },
    {
      ResIDs.PASSWORD_WILL_EXPIRE_WARNING_MSG,
      "{0}でパスワードの期限が切れます。 引き続き CylaVan にログオンするには、{1} 中にパスワードを変更する必要があります。 今すぐパスワードを変更しますか?" // $NON-NLS-S$
    },
    {
      ResIDs.PLANNED_FINISH_TIME_WARNING_MSG,
      "予定終了日時が予定開始日時より前です。" // $NON-NLS-S$
    },
    {
      ResIDs.PORT_BLANK_ERROR_MSG,
      "ポートは必ず入力してください。" // $NON-NLS-S$
    },
    {
      ResIDs.PORT_RANGE_ERROR_MSG,
      "ポートは、{0, number}から{1, number}の範囲内になければなりません。" // $NON-NLS-S$
    },
    {
      ResIDs.POSITIVE_INT_ERROR_MSG,
      "正の整数を入力してください。" // $NON-NLS-S$
    },
    {
      ResIDs.POSSIBLE_VALUES_ERROR_MSG,
      "列挙値リストは必ず指定してください。" // $NON-NLS-S$
    },
    {
      ResIDs.PRIVATE_QUERY_SAVE_WARNING_MESSAGE,
      "プライベートなクエリは、パブリックなフィルタには保存できません。" // $NON-NLS-S$
    },
    {
      ResIDs.PRIVATIZE_FILTER_WARNING_MESSAGE,
      "パブリックなフィルタをプライベートにすることはできません。" // $NON-NLS-S$
    },
    {
      ResIDs.PROCESS_ITEM_BAD_STATUS_ERROR_MSG,
      "処理ルールでは、このステータスのアクティブ処理アイテムを選択できません。" // $NON-NLS-S$
    },
    {
      ResIDs.PROCESS_ITEM_BAD_TYPE_ERROR_MSG,
      "処理ルールでは、この処理アイテムのタイプは許可されません: {0}" // $NON-NLS-S$
    },
    {
      ResIDs.PROCESS_ITEM_CHANGE_REQUEST_NAME,
      "変更要求{0,number}" // $NON-NLS-S$
    },
    {
      ResIDs.PROCESS_ITEM_LOCKED_BY_USER_ERROR_MSG,
      "処理アイテムは、現在別のユーザーによりロックされています。" // $NON-NLS-S$
    },
    {
      ResIDs.PROCESS_ITEM_REQUIREMENT_NAME,
      "要件{0,number}" // $NON-NLS-S$
    },
    {
      ResIDs.PROCESS_ITEM_TASK_NAME,
      "タスク{0, number}" // $NON-NLS-S$
    },
    {
      ResIDs.PROCESS_LINKS_TITLE,
      "処理リンク" // $NON-NLS-S$
    },
    {
      ResIDs.PROCESS_TASK_TYPE_DISPLAY_NAME,
      "処理タスク" // $NON-NLS-S$
    },
    {
      ResIDs.PROJECT_ACCESS_RIGHTS_TITLE,
      "プロジェクト（{0}）のアクセス権" // $NON-NLS-S$
    },
    {
      ResIDs.PROJECT_UNIQUE_ID_COLUMN_NAME,
      "プロジェクトの一意 ID" // $NON-NLS-S$
    },
    {
      ResIDs.PROMO,
      "プロモーション: {0}" // $NON-NLS-S$
    },
    {
      ResIDs.PROMOTION_LABEL_ERROR_MSG,
      "コンボ ボックスからラベルを選択してください。" // $NON-NLS-S$
    },
    {
      ResIDs.PROMOTION_NAME_REQUIRED_ERROR_MSG,
      "プロモーション状態名は必ず入力してください。" // $NON-NLS-S$
    },
    {
      ResIDs.PROMOTION_NAME_USED_ERROR_MSG,
      "このプロモーション状態名はすでに使用されています。 各状態には一意の名前を付ける必要があります。" // $NON-NLS-S$
    },
    {
      ResIDs.PROMOTION_STATE_ACCESS_RIGHTS_DIALOG_TITLE,
      "プロモーション状態（{0}）のアクセス権" // $NON-NLS-S$
    },
    {
      ResIDs.PROPERTY_COMPARE_BAD_ITEM_NAME,
      "????" // $NON-NLS-S$
    },
    {
      ResIDs.PROPERTY_COMPARE_ITEM_NAME,
      "{0}、{1}" // $NON-NLS-S$
    },
    {
      ResIDs.QUERY_ACCESS_RIGHTS_DIALOG_TITLE,
      "クエリ（{0}）のアクセス権" // $NON-NLS-S$
    },
    {
      ResIDs.RECENT_PROJECTS_ATTRIBUTE_UNDEFINED_ERROR_MSG,
      "属性: {0} が {1} に見つかりません。" // $NON-NLS-S$
    },
    {
      ResIDs.RECENT_PROJECTS_BAD_ATTRIBUTE_VALUE_ERROR_MSG,
      "不正な {0} の値: {1}。" // $NON-NLS-S$
    },
    {
      ResIDs.RECENT_PROJECTS_TAG_UNDEFINED_ERROR_MSG,
      "タグ: {0} が定義される必要があります。不明なタグ: {1}" // $NON-NLS-S$
    },
    {
      ResIDs.RECENT_PROJECTS_VERSION_UNSUPPORTED_ERROR_MSG,
      "バージョン: {0} はサポートされていません。" // $NON-NLS-S$
    },
    {
      ResIDs.REMAINING_HOURS_COLUMN_NAME,
      "残り時間" // $NON-NLS-S$
    },
    {
      ResIDs.REPORT_EXISTS_CONFIRM_MSG,
      "レポート ファイルがすでに存在します。 上書きしますか?" // $NON-NLS-S$
    },
    {
      ResIDs.REPORT_FILE_NOT_FOUND_EX,
      "ファイル: {0} が ZIP ファイル内に見つかりません。" // $NON-NLS-S$
    },
    {
      ResIDs.REPORT_GROUP_INFO_STRING,
      "{0}（{1,number}アイテム）" // $NON-NLS-S$
    },
    {
      ResIDs.REPORT_INVALID_KEYWORD_FOUND_EX,
      "不正なキーワードが見つかりました。 キーワードに終了区切り文字が含まれていませんでした。" // $NON-NLS-S$
    },
    {
      ResIDs.REPORT_KEY_PAIR_NOT_FOUND_EX,
      "{0}/{1} 鍵ペアが見つかりません。" // $NON-NLS-S$
    },
    {
      ResIDs.REPORT_NO_TEMPLATE_FILES_FOUND_EX,
      "次のタイプに該当するテンプレート ファイルが見つかりません: {0} {1}" // $NON-NLS-S$
    },
    {
      ResIDs.REPORT_NON_GROUP_TEMPLATES_MISSING_EX,
      "分類されていないアイテムのレポート テンプレートが見つかりません。 " +
      "このレポートを使用するには、アイテムを分類しなければならない可能性があります。" // $NON-NLS-S$
    },
    {
      ResIDs.REPORT_WRITE_GROUP_INFO_STRING,
      "<B>{0}</B>（{1}アイテム）" // $NON-NLS-S$
    },
    {
      ResIDs.REQUIRED_ENCRYPTION_IS_HIGHER_INFO_MSG,
      "選択したレベルより高いレベルの暗号化が必要です。 接続は必要な暗号化レベルまで\n" +
      "アップグレードされます。" // $NON-NLS-S$
    },
    {
      ResIDs.REQUIRED_PROPERTY_FORMAT,
      "{0} フィールドは必須です。" // $NON-NLS-S$
    },
    {
      ResIDs.REQUIREMENT_TAB_NAME,
      "要件" // $NON-NLS-S$
    },
    {
      ResIDs.REVISION,
      "リビジョン" // $NON-NLS-S$
    },
    {
      ResIDs.REVISION_COLUMN_HEADING,
      "リビジョン" // $NON-NLS-S$
    },
    {
      ResIDs.ROOT_FOLDER_CANNOT_BE_MOVED_WARNING_MSG,
      "ビューのルート フォルダは移動できません。共有だけが可能です。" // $NON-NLS-S$
    },
    {
      ResIDs.SAVE_FILTER_CONFIRM_MESSAGE,
      "フィルタが変更されました。 フィルタ {0} への変更を保存しますか?" // $NON-NLS-S$
    },
    {
      ResIDs.SAVE_SHORTCUT_CHANGE_REQUESTS_NAME,
      "変更要求" // $NON-NLS-S$
    },
    {
      ResIDs.SAVE_SHORTCUT_DEFAULT_NAME,
      "{0}:" // $NON-NLS-S$
    },
    {
      ResIDs.SAVE_SHORTCUT_FILES_NAME,
      "ファイル" // $NON-NLS-S$
    },
    {
      ResIDs.SAVE_SHORTCUT_REQUIREMENTS_NAME,
      "要件" // $NON-NLS-S$
    },
    {
      ResIDs.SAVE_SHORTCUT_TASKS_NAME,
      "タスク" // $NON-NLS-S$
    },
    {
      ResIDs.SAVE_SHORTCUT_TOPICS_NAME,
      "トピック" // $NON-NLS-S$
    },
    {
      ResIDs.SDK_VERSION_2005_R2,
      "CylaVan 2005 R2 SDK" // $NON-NLS-S$
    },
    {
      ResIDs.SDK_VERSION_2006,
      "CylaVan 2006 SDK" // $NON-NLS-S$
    },
    {
      ResIDs.SECONDARY_DESCRIPTOR_BUILDER,
      "{0}; {1}" // $NON-NLS-S$
    },
    {
      ResIDs.SERVER_ADMIN_ACCESS_RIGHTS_TITLE,
      "サーバー（{0}）のアクセス権" // $NON-NLS-S$
    },
    {
      ResIDs.SERVER_ALREADY_EXISTS_WARNING_MSG,
      "{0} はリストにすでに存在します。別の名前を選択してください。" // $NON-NLS-S$
    },
    {
      ResIDs.SERVER_NOT_CONNECTED_ERROR_MSG,
      "サーバーが接続されていないか、接続パラメータが不正です。 このままリストに登録してよろしいですか?" // $NON-NLS-S$
    },
    {
      ResIDs.SERVER_PROP_ERROR_FORMAT,
      "{0}; {1}" // $NON-NLS-S$
    },
    {
      ResIDs.SERVER_UNABLE_TO_CONNECT_ERROR_MSG,
      "{0} への接続を開くことができません。" // $NON-NLS-S$
    },
    {
      ResIDs.SERVER_UTIL_MPX_MULTICAST_NOT_SUPPORTED_INFO_MSG,
      "現在、クライアントではマルチキャストをサポートしていません。 MPX でユニキャストを使用できるようにするには、MPX プロファイル ダイアログで別の MPX プロファイルを選択してください。\n" +
      "このセッションは、MPX を利用しないで実行されます。" // $NON-NLS-S$
    },
    {
      ResIDs.SERVER_UTIL_MPX_NOT_STARTED_INFO_MSG,
      "MPX はこのサーバーで使用できますが、起動できませんでした。 このセッションは MPX を利用しないで実行されます。" // $NON-NLS-S$
    },
    {
      ResIDs.SERVER_UTIL_NUM_DAYS,
      "{0,number}日以内" // $NON-NLS-S$
    },
    {
      ResIDs.SERVER_UTIL_TODAY,
      "今日" // $NON-NLS-S$
    },
    {
      ResIDs.SERVER_UTIL_TOOLTIP_ACTIVE_USER_COUNT,
      "アクティブ ユーザーの数は <B>{0,number}</B> 人" // $NON-NLS-S$
    },
    {
      ResIDs.SERVER_UTIL_TOOLTIP_DEFAULT_USER_MSG,
      "{0} - デフォルト ユーザー" // $NON-NLS-S$
    },
    {
      ResIDs.SERVER_UTIL_TOOLTIP_DEFAULT_USER_SYMBOL,
      "*" // $NON-NLS-S$
    },
    {
      ResIDs.SERVER_UTIL_TOOLTIP_SERVER_DISPLAY,
      "サーバー: {0}({1})" // $NON-NLS-S$
    },
    {
      ResIDs.SERVER_UTIL_TOOLTIP_USER_DISPLAY,
      " - {0}{1}" // $NON-NLS-S$
    },
    {
      ResIDs.SHORTCUT_ATTRIBUTE_NOT_FOUND_ERROR_MSG,
      "\"{1}\" に \"{0}\" 属性が見つかりません。" // $NON-NLS-S$
    },
    {
      ResIDs.SHORTCUT_BAD_PORT_VALUE_ERROR_MSG,
      "ポート値が不正です: {0}" // $NON-NLS-S$
    },
    {
      ResIDs.SHORTCUT_BAD_PROTOCOL_VALUE_ERROR_MSG,
      "不正なプロトコル値: {0}。有効な値は {1} です。" // $NON-NLS-S$
    },
    {
      ResIDs.SHORTCUT_CANNOT_FIND_TYPE_ERROR_MSG,
      "次の GUID を持つタイプ {0} が見つかりません: {1}。 " +
      "タイプが存在しないか、またはこのサーバーでサポートされていません。 " +
      "ライセンスをチェックし、タイプがサポートされていることを確認してください。" // $NON-NLS-S$
    },
    {
      ResIDs.SHORTCUT_CREATE_CANNOT_SAVE_ERROR_MSG,
      "次の場所に保存できません: {0}" // $NON-NLS-S$
    },
    {
      ResIDs.SHORTCUT_FILTER_NOT_FOUND_ERROR_MSG,
      "名前が {0} で ID が {1} のフィルタは見つかりませんでした。" // $NON-NLS-S$
    },
    {
      ResIDs.SHORTCUT_FOLDER_NOT_FOUND_ERROR_MSG,
      "パスが {1} で ID が {2} のフォルダ {0} が見つかりません。" // $NON-NLS-S$
    },
    {
      ResIDs.SHORTCUT_INVALID_VIEW_CONFIGURATION_LABEL_ID_ERROR_MSG,
      "不正なビュー構成ラベル ID: {0}" // $NON-NLS-S$
    },
    {
      ResIDs.SHORTCUT_INVALID_VIEW_CONFIGURATION_PROMOTION_STATE_ID_ERROR_MSG,
      "不正なビュー構成プロモーション状態 ID: {0}" // $NON-NLS-S$
    },
    {
      ResIDs.SHORTCUT_INVALID_VIEW_CONFIGURATION_TIME_ERROR_MSG,
      "不正なビュー構成日時: {0}" // $NON-NLS-S$
    },
    {
      ResIDs.SHORTCUT_ITEM_NOT_FOUND_ERROR_MSG,
      "ID が {0} のアイテムが見つかりません。" // $NON-NLS-S$
    },
    {
      ResIDs.SHORTCUT_PARSE_BAD_FILE_ERROR_MSG,
      "指定されたファイル {0} は、有効なファイルではないか、または存在しません。" // $NON-NLS-S$
    },
    {
      ResIDs.SHORTCUT_PARSE_VCM_BAD_FILE_ERROR_MSG,
      "VCM ファイル {0} のオープン中にエラーが発生しました。" // $NON-NLS-S$
    },
    {
      ResIDs.SHORTCUT_PROJECT_NOT_FOUND_ERROR_MSG,
      "ID が {1} のプロジェクト {0} が見つかりません。" // $NON-NLS-S$
    },
    {
      ResIDs.SHORTCUT_PROJECT_SUBNODES_DEFINED_ERROR_MSG,
      "プロジェクト ショートカットには、3つのサブノード \"{0}\"、\"{1}\"、および \"{2}\" が必要です。" // $NON-NLS-S$
    },
    {
      ResIDs.SHORTCUT_TAG_MUST_BE_DEFINED_ERROR_MSG,
      "\"{0}\" タグを定義する必要があります。" // $NON-NLS-S$
    },
    {
      ResIDs.SHORTCUT_TAGS_MUST_BE_DEFINED_ERROR_MSG,
      "\"{0}\" タグまたは \"{1}\" タグを定義する必要があります。" // $NON-NLS-S$
    },
    {
      ResIDs.SHORTCUT_VERSION_NOT_SUPPORTED_ERROR_MSG,
      "バージョン {0} はサポートされていません。 サポートされているバージョンは1.0だけです。" // $NON-NLS-S$
    },
    {
      ResIDs.SHORTCUT_VIEW_NOT_FOUND_ERROR_MSG,
      "パスが {1} で ID が {2} のビュー {0} が見つかりません。" // $NON-NLS-S$
    },
    {
      ResIDs.SHORTCUT_VIEWCOMPARE_SHORTCUT_NOT_SUPPORTED_ERROR_MSG,
      "viewcompare ショートカットはサポートされていません。" // $NON-NLS-S$
    },
    {
      ResIDs.STATE_COLUMN_NAME,
      "状態" // $NON-NLS-S$
    },
    {
      ResIDs.STATUS_BAR_AUTO,
      "自動" // $NON-NLS-S$
    },
    {
      ResIDs.STATUS_BAR_INSTANT,
      "即時" // $NON-NLS-S$
    },
    {
      ResIDs.STATUS_BAR_MANUAL,
      "手動" // $NON-NLS-S$
    },
    {
      ResIDs.STATUS_BAR_RO_VIEW_AS_OF_DATE,
      "R/O ビュー - 日時: {0}" // $NON-NLS-S$
    },
    {
      ResIDs.STATUS_BAR_RO_VIEW_AS_OF_LABEL,
      "R/O ビュー - ラベル: {0}" // $NON-NLS-S$
    },
    {
      ResIDs.STATUS_BAR_RO_VIEW_AS_OF_PROMOTION_STATE,
      "R/O ビュー - プロモーション: {0}" // $NON-NLS-S$
    },
    {
      ResIDs.STATUS_BAR_RO_VIEW_CURRENT,
      "R/O ビュー - 現在" // $NON-NLS-S$
    },
    {
      ResIDs.STATUS_BAR_SERVER_ERROR,
      "サーバー エラー" // $NON-NLS-S$
    },
    {
      ResIDs.STATUS_BAR_SERVER_RELEASE_DISPLAY,
      "サーバー リリース: {0}" // $NON-NLS-S$
    },
    {
      ResIDs.STATUS_BAR_VIEW_CURRENT,
      "ビュー - 現在" // $NON-NLS-S$
    },
    {
      ResIDs.TASK_ID_COLUMN_NAME,
      "タスク ID" // $NON-NLS-S$
    },
    {
      ResIDs.TASK_PERCENT_COMPLETE_WARNING_MESSAGE,
      "不正なパーセントの値です。 {0, number}から{1, number}の範囲の値を入力してください。" // $NON-NLS-S$
    },
    {
      ResIDs.TASK_PROP_DURATION_WARNING_MSG,
      "期間として有効な値を入力してください。" // $NON-NLS-S$
    },
    {
      ResIDs.TASK_TAB_NAME,
      "タスク" // $NON-NLS-S$
    },
    {
      ResIDs.TCP_IP_ONLY_SUPPORTED_WARNING_MSG,
      "{0} は TCP/IP（ソケット）接続のみをサポートします。\nこのままこのサーバーをリストに追加してよろしいですか?" // $NON-NLS-S$
    },
    {
      ResIDs.TCPIP_ONLY_SUPPORTED_WARNING_MSG,
      "CylaVan は TCP/IP（ソケット）接続のみをサポートしています。 別のサーバーを選択してください。" // $NON-NLS-S$
    },
    {
      ResIDs.TEMPORARY_FILTER_NAME,
      "一時" // $NON-NLS-S$
    },
    {
      ResIDs.TEMPORARY_FOLDER_FILTER_NAME,
      "すべてのフォルダ" // $NON-NLS-S$
    },
    {
      ResIDs.TIME_SPAN_COMPOUND,
      "{0}, {1}前" // $NON-NLS-S$
    },
    {
      ResIDs.TIME_SPAN_DAYS,
      "{0,choice,-1#{0}日|1#{0}日|1<{0}日}" // $NON-NLS-S$
    },
    {
      ResIDs.TIME_SPAN_HOURS,
      "{0,choice,-1#{0}時間|1#{0}時間|1<{0}時間}" // $NON-NLS-S$
    },
    {
      ResIDs.TIME_SPAN_MINUTES,
      "{0,choice,-1#{0}分|1#{0}分|1<{0}分}" // $NON-NLS-S$
    },
    {
      ResIDs.TIME_SPAN_MONTHS,
      "{0,choice,-1#{0}ヵ月|1#{0}ヵ月|1<{0}ヵ月}" // $NON-NLS-S$
    },
    {
      ResIDs.TIME_SPAN_SECONDS,
      "{0,choice,-1#{0}秒|1#{0}秒|1<{0}秒}" // $NON-NLS-S$
    },
    {
      ResIDs.TIME_SPAN_SIMPLE,
      "{0}前" // $NON-NLS-S$
    },
    {
      ResIDs.TIME_SPAN_WEEKS,
      "{0,choice,-1#{0}週間|1#{0}週間|1<{0}週間}" // $NON-NLS-S$
    },
    {
      ResIDs.TIME_SPAN_YEARS,
      "{0,choice,-1#{0}年|1#{0}年|1<{0}年}" // $NON-NLS-S$
    },
    {
      ResIDs.TOPIC_TAB_NAME,
      "トピック" // $NON-NLS-S$
    },
    {
      ResIDs.TRANSLATION_COLUMN,
      "翻訳" // $NON-NLS-S$
    },
    {
      ResIDs.TYPE_MENU_AUDIT,
      new ActionInfo("監査(&A)", "") // $NON-NLS-S$
    },
    {
      ResIDs.TYPE_MENU_CHANGEREQUEST,
      new ActionInfo("変更要求(&C)", "") // $NON-NLS-S$
    },
    {
      ResIDs.TYPE_MENU_FILE,
      new ActionInfo("ファイル(&I)", "") // $NON-NLS-S$
    },
    {
      ResIDs.TYPE_MENU_FOLDER,
      new ActionInfo("フォルダ(&O)", "") // $NON-NLS-S$
    },
    {
      ResIDs.TYPE_MENU_REQUIREMENT,
      new ActionInfo("要件(&R)", "") // $NON-NLS-S$
    },
    {
      ResIDs.TYPE_MENU_TASK,
      new ActionInfo("タスク(&A)", "") // $NON-NLS-S$
    },
    {
      ResIDs.TYPE_MENU_TOPIC,
      new ActionInfo("トピック(&O)", "") // $NON-NLS-S$
    },
    {
      ResIDs.UNKNOWN_QUERY_WARNING_MESSAGE,
      "このフィルタに関連付けられているクエリが見つかりませんでした。 クエリに対するアクセス権があるかどうか確認してください。" // $NON-NLS-S$
    },
    {
      ResIDs.USER_COLUMN_NAME,
      "ユーザー" // $NON-NLS-S$
    },
    {
      ResIDs.USER_PROPERTY_EDITOR_VALUE_DISPLAY,
      "ユーザー ID={0,number}" // $NON-NLS-S$
    },
    {
      ResIDs.VALUE_EMPTY_ERROR_MSG,
      "値テキスト ボックスには必ず入力してください。" // $NON-NLS-S$
    },
    {
      ResIDs.VCM_FILTER_MERGE_PROPERTIES,
      "<VCM: マージ プロパティ>" // $NON-NLS-S$
    },
    {
      ResIDs.VCM_FILTER_MERGE_STATUS_CRS,
      "<VCM: マージ ステータス別 CR>" // $NON-NLS-S$
    },
    {
      ResIDs.VCM_FILTER_MERGE_STATUS_FILES,
      "<VCM: マージ ステータス別ファイル>" // $NON-NLS-S$
    },
    {
      ResIDs.VCM_FILTER_MERGE_STATUS_ITEMS,
      "<VCM: マージ ステータス別アイテム>" // $NON-NLS-S$
    },
    {
      ResIDs.VCM_MDI_REBASE_TITLE,
      "{0}:{1}-{2}: {4}{5} からの{3}" // $NON-NLS-S$
    },
    {
      ResIDs.VCM_MDI_TITLE,
      "{0}:{1}-{2}{3}: {6} に対する {5} の{4}" // $NON-NLS-S$
    },
    {
      ResIDs.VIEW,
      "ビュー" // $NON-NLS-S$
    },
    {
      ResIDs.VIEW_ACCESS_RIGHTS_TITLE,
      "ビュー（{0}）のアクセス権" // $NON-NLS-S$
    },
    {
      ResIDs.VIEW_LABEL_COLUMN_NAME,
      "ビュー ラベル" // $NON-NLS-S$
    },
    {
      ResIDs.VIEW_NAME_COLUMN_HEADING,
      "ビュー" // $NON-NLS-S$
    }
  };
}
