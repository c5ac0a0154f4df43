/*
 * Supplies the Japanese text for the command-line tool's messages, usage lines and option help,
 * keyed by the same uppercase identifiers the rest of the program looks up. The class is a
 * java.util.ListResourceBundle, so ResourceBundle.getBundle selects it for a Japanese locale
 * because of the "_ja" suffix on the class name. The base class calls getContents lazily on the
 * first lookup and builds its key table from the pairs in m_impl. A key this table lacks is then
 * searched in the parent bundle. If no bundle in the chain has the key, the lookup throws
 * MissingResourceException.
 */
package com.caltalix.cylavan.commandline;

import java.util.ListResourceBundle;

/**
 * Each row of the table holds one key and one translated value. A key that has no row here is not
 * an error inside this class; lookups fall through to the parent bundle, so an untranslated key
 * shows the parent's text rather than failing, as long as the parent defines it.
 */
public class Resources_ja extends ListResourceBundle {
  /**
   * ListResourceBundle calls this method when it builds its lookup table, and each key must map to
   * one value there. The base class rejects a null key or null value with a NullPointerException
   * at that point, so every row must have a non-null string in both positions.
   */
  protected Object[][] getContents() {
    // The static array itself is returned, not a copy, so every bundle instance built from this
    // class reads the same rows.
    return m_impl;
  }

  private static final Object[][] m_impl = new Object[][] {
      { "ADD_FILE_COMMENT", "初期リビジョン" },

      { "ADD_FILE_DESCRIPTION", "ファイル追加コマンド" },

      { "ADD_FILE_FILE_ADDED_MSG", "{0}: 追加されました。" },

      { "ADD_FILE_FILE_IN_PROJECT_ERROR_MSG",
          "{0}: 追加されませんでした。ファイルはすでにプロジェクト内に存在しています。" },

      { "ADD_FILE_FOLDER_NOT_FOUND_ERROR_MSG",
          "フォルダ {0} がビュー {1} 内に見つかりません。" },

      { "ADD_FILE_LABEL_MISSING_ERROR_MSG",
          "ラベルが見つかりません: \"{0}\"" },

      { "ADD_FILE_READ_ONLY_SET_MSG", "（ファイルは読み取り専用に設定）" },

      { "ADD_FILE_READ_WRITE_SET_MSG", "（ファイルは読み取り/書き込み可能に設定）" },

      { "ADD_FOLDER_DESCRIPTION", "フォルダ追加コマンド" },

      { "ADD_PROJECT_DESCRIPTION", "プロジェクト追加コマンド" },

      { "PROJECT_ADDED_MSG", "{0}: 追加されました。" },

      { "ADD_VIEW_ADDED_VIEW_MSG", "追加されたビュー: {0}" },

      { "ADD_VIEW_DESCRIPTION", "ビュー追加コマンド" },

      { "ADD_VIEW_LABEL_NOT_FOUND_ERROR_MSG",
          "ラベル {0} が見つかりません。" },

      { "ADD_VIEW_PROMOTION_STATE_NOT_FOUND_ERROR_MSG",
          "プロモーション状態 {0} が見つかりません。" },

      { "APPLY_LABELS_DESCRIPTION", "ラベル適用コマンド" },

      { "APPLY_LABELS_LABEL_MISSING_ERROR_MSG",
          "ラベルが見つかりません: \"{0}\"" },

      { "APPLY_LABELS_LABEL_NOT_FOUND_ERROR_MSG",
          "ラベルが見つかりません: {0}" },

      { "APPLY_LABELS_LABELED_MSG", "{0}: ラベルが添付されました。" },

      { "APPLY_LABELS_SKIPPED_MSG", "{0}: スキップされました。" },

      { "BAD_EXCLUDE_FLAG_ERROR_MSG", "除外フラグが不正です: {0}" },

      { "CHECK_IN_CHECKED_IN", "チェックインされました。" },

      { "CHECK_IN_COMMAND_MSG", "{0}: {1}" },

      { "CHECK_IN_DESCRIPTION", "ファイル チェックイン コマンド" },

      { "CHECK_IN_FILE_LOCKED_BY_USER_ERROR_MSG",
          "ファイルが別のユーザーによってロックされています: {0}" },

      { "CHECK_IN_FILE_NOT_FOUND_ERROR_MSG",
          "ファイルが見つかりません: {0}" },

      { "CHECK_IN_FILE_STATUS_IS_MERGE_ERROR_MSG",
          "ファイルのステータスが「マージ」であり、チェックインされません。-{0} オプション（強制チェックイン）を使用してください。" },

      { "CHECK_IN_FILE_STATUS_IS_OUT_OF_DATE_ERROR_MSG",
          "ファイルのステータスが「古いリビジョン」であり、チェックインされません。-{0} オプション（強制チェックイン）を使用してください。" },

      { "CHECK_IN_FOLDER_NOT_FOUND_ERROR_MSG",
          "フォルダ {0} がビュー {1} 内に見つかりません。" },

      { "CHECK_IN_LABEL_MISSING_ERROR_MSG",
          "ラベルが見つかりません: \"{0}\"" },

      { "CHECK_IN_READ_ONLY_SET_MSG", "（ファイルは読み取り専用に設定）" },

      { "CHECK_IN_READ_WRITE_SET_MSG", "（ファイルは読み取り/書き込み可能に設定）" },

      { "CHECK_IN_REASON_FILE_IS_DIR_ERROR_MSG",
          "理由ファイルがディレクトリです: {0}" },

      { "CHECK_IN_REASON_FILE_MISSING_ERROR_MSG",
          "理由ファイルが存在しません: {0}" },

      { "CHECK_IN_REASON_FILE_UNREADABLE_ERROR_MSG",
          "理由ファイルが読み取り不可です: {0}" },

      { "CHECK_IN_SKIPPED", "スキップされました。" },

      { "CHECK_IN_STATUS_IS_UNKNOWN_ERROR_MSG",
          "ステータスが「不明」であり、チェックインされません。-{0} オプション（強制チェックイン）を使用してください。" },

      { "CHECK_IN_STATUS_PROMPT_MSG",
          "{0} のステータスは「{1}」ですが、チェックインしますか?" },

      { "CHECK_IN_UNKNOWN", "不明" },

      { "CHECK_OUT_CALL_INTERRUPTED_MSG",
          "{0} への呼び出しは中断されました。" },

      { "CHECK_OUT_CHECKED_OUT_MERGE_MSG",
          "{0}: チェックアウトされました。{1}" },

      { "CHECK_OUT_CHECKED_OUT_MSG", "{0}: チェックアウトされました。" },

      { "CHECK_OUT_COMMON_TITLE", "{0}（バージョン {1}）" },

      { "CHECK_OUT_DESCRIPTION", "ファイル チェックアウト コマンド" },

      { "CHECK_OUT_ERROR_CALLING_ERROR_MSG",
          "{0} の呼び出しエラー: {1}" },

      { "CHECK_OUT_ERROR_PERFORMING_MERGE_MSG",
          "マージ実行エラー: {0}" },

      { "CHECK_OUT_FAILED_CONFIRM_MSG", "{0}: {1}" },

      { "CHECK_OUT_FILE_STATUS_IS_MERGE_MSG",
          "ファイル ステータスが「マージ」であり、チェックアウトされません。強制的にチェックアウトするには -{0} オプションを、変更をマージするには -{1} オプションを使用してください。" },

      { "CHECK_OUT_FILE_STATUS_IS_MODIFIED_MSG",
          "ファイル ステータスが「変更済み」であり、チェックアウトされません。強制的にチェックアウトするには -{0} オプションを使用してください。" },

      { "CHECK_OUT_FILE_STATUS_IS_UNKNOWN_MSG",
          "ファイル ステータスが「不明」であり、チェックアウトされません。強制的にチェックアウトするには -{0} オプションを使用してください。" },

      { "CHECK_OUT_HAS_MERGE_CONFLICTS", "マージの競合があります" },

      { "CHECK_OUT_HAS_NO_MERGE_CONFLICTS", "マージの競合はありません" },

      { "CHECK_OUT_INVALID_SPEC_ERROR_MSG",
          "コマンドライン指定が不正です:" },

      { "CHECK_OUT_LABEL_MISSING_ERROR_MSG",
          "ラベルが見つかりません: \"{0}\"" },

      { "CHECK_OUT_LABEL_NOT_ASSOCIATED_ERROR_MSG",
          "ラベル {0} はファイル {1} のどのリビジョンにも関連付けられていません。" },

      { "CHECK_OUT_LOCAL_TITLE", "{0}:（ローカル）" },

      { "CHECK_OUT_MERGE_CONFLICTS_RESULT", " マージの競合があります。" },

      { "CHECK_OUT_MERGE_HAS_CONFLICTS", "マージの競合があります。" },

      { "CHECK_OUT_NO_MERGE_CONFLICTS", "マージの競合はありません。" },

      { "CHECK_OUT_NO_MERGE_CONFLICTS_RESULT", " マージの競合はありません。" },

      { "CHECK_OUT_NO_REVISION_OF_FILE_EXISTS_AS_OF_DATE_ERROR_MSG",
          "{1} の時点ではファイル {0} のリビジョンは存在しません。" },

      { "CHECK_OUT_NOT_CHECKED_OUT_ERROR_MSG",
          "{0}: チェックアウトされませんでした。{1}" },

      { "CHECK_OUT_NOT_IN_VIEW_ERROR_MSG",
          "{0}: ファイルはビュー内にありません。" },

      { "CHECK_OUT_PARAMETER_HELP_MSG",
          "次のオプションは {0}{1} オプションとの組み合わせでのみ使用できます:" },

      { "CHECK_OUT_PROMPT_SAVE_CHANGES_MSG",
          "{0} には{1}。 変更をローカルに保存しますか?" },

      { "CHECK_OUT_READ_ONLY_SET_MSG", "（ファイルは読み取り専用に設定）" },

      { "CHECK_OUT_READ_WRITE_SET_MSG", "（ファイルは読み取り/書き込み可能に設定）" },

      { "CHECK_OUT_REVISION_DOES_NOT_EXIST_ERROR_MSG",
          "ファイル {1} のリビジョン {0} は存在しません。" },

      { "CHECK_OUT_SKIPPED_MSG", "{0}: スキップされました。" },

      { "CHECK_OUT_STATUS_PROMPT_MSG",
          "{0} のステータスは「{1}」ですが、チェックアウトしますか?" },

      { "CHECK_OUT_UNABLE_TO_CREATE_TEMP_FILE_ERROR_MSG",
          "{0} の一時ファイルを作成できません。" },

      { "CHECK_OUT_UNEXPECTED_SOURCE_SPEC_ERROR_MSG",
          "想定外のソース指定です: {0}" },

      { "CLIENT_STATUS_COMMAND_MSG", "{0}{1}" },

      { "CLIENT_STATUS_DESCRIPTION",
          "ファイルのステータスをクライアントに移動するコマンド" },

      { "CLIENT_STATUS_NO_STATUS_FOUND", "（ステータスが見つかりません）" },

      { "CLIENT_STATUS_STATUS_STORED", "（ステータスが格納されました）" },

      { "COLUMN_MASK_USAGE", "列マスク（例: \"{0}\"）" },

      { "COMMAND_LINE_SPEC_FILES", "ファイル..." },

      { "COMMAND_LINE_SPEC_INVALID_OPTION_ERROR_MSG",
          "不正なオプション: {0} [{1}]" },

      { "COMMAND_LINE_SPEC_MULTIPLE_OPTIONS_REQ_ERROR_MSG",
          "複数のオプションが必要です: {0}" },

      { "COMMAND_LINE_SPEC_ONLY_ONE_OPTION_ALLOWED_ERROR_MSG",
          "オプションは 1 つしか指定できません: " },

      { "COMMAND_LINE_SPEC_OPTION_MUST_BE_USED_ERROR_MSG",
          "次のうちの 1 つと組み合わせて使用する必要があります: " },

      { "COMMAND_LINE_SPEC_OPTION_OVERUSED_ERROR_MSG",
          "オプションの使用回数が多すぎます: {0}" },

      { "COMMAND_LINE_SPEC_OPTION_REQUIRED_ERROR_MSG",
          "オプションが必要です: {0}" },

      { "COMMAND_LINE_SPEC_PARAMETERS_NOT_USED_ERROR_MSG",
          "パラメータは使用されません。" },

      { "COMMAND_LINE_SPEC_PARAMETERS_REQUIRED_ERROR_MSG",
          "パラメータが必要です。" },

      { "COMMAND_LINE_SPEC_REQUIRES_ARG_ERROR_MSG",
          "オプションには引数が必要です: {0}" },

      { "COMMAND_LINE_SPEC_UNKNOWN_OPTION_ERROR_MSG",
          "不明なオプションです: {0}" },

      { "COMMON_COMAND_OK_RESPONSE", "ok" },

      { "COMMON_COMMAND_AMBIGUOUS_SUBFOLDER_REFERENCE_ERROR_MSG",
          "あいまいなサブフォルダ参照です: フォルダ {1} 内の {0}" },

      { "COMMON_COMMAND_BAD_PASSWORD_FILE_ERROR_MSG",
          "不正なパスワード ファイルです。" },

      { "COMMON_COMMAND_BAD_PORT_SPECIFIED_ERROR_MSG",
          "不正なポートが指定されています: {0}" },

      { "COMMON_COMMAND_CANCEL_RESPONSE", "cancel" },

      { "COMMON_COMMAND_COMMAND_USAGE_DISPLAY",
          " {0} {1} {2} : この使用法メッセージを表示する" },

      { "COMMON_COMMAND_COPYRIGHT_MSG",
          "Copyright (c) 2003-2009 Example Vendor Inc. All rights reserved." },

      { "COMMON_COMMAND_ENTER_USERNAME_MSG",
          "ユーザー名が指定されていません。ユーザー名を入力してください:" },

      { "COMMON_COMMAND_ERROR_OCCURRED_MSG", "エラーが発生しました:" },

      { "COMMON_COMMAND_EXISTING_SUBFOLDERS_MSG",
          "サブフォルダがすでに存在します:" },

      { "COMMON_COMMAND_ILLEGAL_ENCODING_ERROR_MSG",
          "誤ったエンコードです: {0}" },

      { "COMMON_COMMAND_INVALID_COMMAND_LINE_SPEC_ERROR_MSG",
          "不正なコマンドライン指定です:" },

      { "COMMON_COMMAND_INVALID_RESPONSE_ERROR_MSG", "不正な応答: {0}" },

      { "COMMON_COMMAND_LABEL_NOT_FOUND_ERROR_MSG",
          "ラベルが見つかりません: {0}" },

      { "COMMON_COMMAND_LOCAL_SERVER_UNMATCHED_FILES_ERROR_MSG",
          "{0} : \"{0}\" に一致するファイルが CylaVan リポジトリ内またはローカル ディスク上に見つかりませんでした。" },

      { "COMMON_COMMAND_LOCAL_UNMATCHED_FILES_ERROR_MSG",
          "{0} : \"{0}\" に一致するファイルがローカル ディスク上に見つかりませんでした。ファイルはリポジトリ内に存在しません。" },

      { "COMMON_COMMAND_NO_PROJECT_NAME_SPECIFIED_ERROR_MSG",
          "プロジェクト名が指定されていません。" },

      { "COMMON_COMMAND_NO_PROJECT_SPECIFIED_ERROR_MSG",
          "プロジェクトが指定されていません: {0}" },

      { "COMMON_COMMAND_NO_RESPONSE", "no" },

      { "COMMON_COMMAND_OK_CANCEL_CONFIRM_DISPLAY",
          "o(k) または c(ancel) を入力してください（デフォルトは ok）:" },

      { "COMMON_COMMAND_PASSWORD_DISPLAY", "パスワード: " },

      { "COMMON_COMMAND_PASSWORD_REQUIRED_MSG",
          "{0} のパスワードが必要です。" },

      { "COMMON_COMMAND_POSSIBLE_VIEWS_MSG", "選択可能なビュー:" },

      { "COMMON_COMMAND_PROJECT_HAS_NO_VIEWS_ERROR_MSG",
          "プロジェクト {0} にはビューがありません。" },

      { "COMMON_COMMAND_PROJECT_NOT_FOUND_ERROR_MSG",
          "プロジェクトが見つかりません: {0}" },

      { "COMMON_COMMAND_PROMOTION_STATE_NOT_FOUND_ERROR_MSG",
          "プロモーション状態が見つかりません: {0}" },

      { "COMMON_COMMAND_SERVER_UNMATCHED_FILES_ERROR_MSG",
          "{0} : \"{0}\" に一致するファイルが CylaVan リポジトリ内に見つかりませんでした。" },

      { "COMMON_COMMAND_CYLAVAN_USAGE_DISPLAY",
          " CylaVan {0} {1} の使用法:" },

      { "COMMON_COMMAND_STARTUP_MSG",
          "CylaVan {0} コマンドライン インターフェース、ビルド {1}" },

      { "COMMON_COMMAND_SUBFOLDER_DISPLAY", " {0}" },

      { "COMMON_COMMAND_SUBFOLDER_NOT_FOUND_ERROR_MSG",
          "サブフォルダ {0} がフォルダ {1} 内に見つかりません。" },

      { "COMMON_COMMAND_UNMATCHED_FILES_ERROR_MSG",
          "{0} : \"{0}\" に一致するファイルは見つかりませんでした。" },

      { "COMMON_COMMAND_VIEW_DISPLAY", " {0}" },

      { "COMMON_COMMAND_VIEW_NOT_FOUND_ERROR_MSG",
          "ビューが見つかりません: {0}" },

      { "COMMON_COMMAND_YES_NO_CANCEL_CONFIRM_DISPLAY",
          "y(es)、n(o)、c(ancel) のいずれかを入力してください（デフォルトは no）:" },

      { "COMMON_COMMAND_YES_RESPONSE", "yes" },

      { "CREATE_LABEL_AS_OF_DATE_MSG", "現在日時: {0}" },

      { "CREATE_LABEL_CREATED_MSG",
          "新しいラベルを作成しました: {0}" },

      { "CREATE_LABEL_CURRENT_SERVER_TIME", "（現在のサーバー時刻）" },

      { "CREATE_LABEL_DESCRIPTION", "ラベル新規作成コマンド" },

      { "CREATE_LABEL_DESCRIPTION_MSG", "説明: {0}" },

      { "CREATE_LABEL_LABEL_MISSING_ERROR_MSG",
          "ラベル {0} がこのビューに見つかりません。" },

      { "CREATE_LABEL_PROMOTION_STATE_LABEL_MISSING_ERROR_MSG",
          "プロモーション状態が見つかりましたが、その状態にはラベルが関連付けられていません。" },

      { "CREATE_LABEL_PROMOTION_STATE_MISSING_ERROR_MSG",
          "プロモーション状態 {0} が見つかりません。" },

      { "CREATE_LABEL_SOURCE_LABEL_NOT_REVISION_ERROR_MSG",
          "ソース ラベル {0} はリビジョン ラベルではありません。" },

      { "CREATE_LABEL_SOURCE_LABEL_NOT_VIEW_ERROR_MSG",
          "ソース ラベル {0} はビュー ラベルではありません。" },

      { "DELETE_LOCAL_FILES_DELETED_MSG", "{0}: 削除されました。" },

      { "DELETE_LOCAL_FILES_DESCRIPTION",
          "ローカル ファイル削除コマンド" },

      { "DELETE_LOCAL_FILES_UNABLE_TO_DELETE_MSG", "{0}: 削除できません。" },

      { "DIFF_BINARY_FILES_DIFFER_MSG",
          "バイナリ ファイルが異なります: {0} バイト目" },

      { "DIFF_BINARY_FILES_IDENTICAL_MSG",
          "バイナリ ファイルは同一です。" },

      { "DIFF_DESCRIPTION", "ファイル比較コマンド" },

      { "DIFF_DISPLAY",
          "{0} リビジョン: {1} 日付: {2}" },

      { "DIFF_ENCODING_NOT_SUPPORTED_ERROR_MSG",
          "エンコード {0} はお使いのプラットフォームではサポートされていません。" },

      { "DIFF_LABEL_MISSING_ERROR_MSG",
          "ラベルが見つかりません: \"{0}\"" },

      { "DIFF_LABEL_NOT_ASSOCIATED_WITH_FILE_ERROR_MSG",
          "ラベル {0} はファイル {1} のどのリビジョンにも関連付けられていません。" },

      { "DIFF_NO_REVISION_EXISTS_AS_OF_DATE_ERROR_MSG",
          "{1} の時点ではファイル {0} のリビジョンは存在しません。" },

      { "DIFF_REVISION_DOES_NOT_EXIST_ERROR_MSG",
          "ファイル {1} のリビジョン {0} は存在しません。" },

      { "DIFF_REVISIONS_ARE_IDENTICAL_MSG",
          "リビジョンが同一です。" },

      { "DIFF_TARGET_DISPLAY", "{0}（ディスク上）" },

      { "DIFF_TWO_OPTIONS_ALLOWED_ERROR_MSG",
          "次のオプションのうち最大2つまでしか指定できません: {0}{1} {2}{3} {4}{5}" },

      { "DIFF_UNABLE_TO_CREATE_TEMP_FILE_ERROR_MSG",
          "{0} の一時ファイルを作成できません。" },

      { "EXCLUDE_FILE_IS_DIRECTORY_ERROR_MSG",
          "除外ファイルがディレクトリです: {0}" },

      { "EXCLUDE_FILE_MISSING_ERROR_MSG",
          "除外ファイルが存在しません: {0}" },

      { "EXCLUDE_FILE_NOT_READABLE_ERROR_MSG",
          "除外ファイルが読み取り不可です: {0}" },

      { "FILE_COMMAND_ACTIVE_PROCESS_NOT_SET",
          "アクティブ処理アイテムが設定されていません。" },

      { "FILE_COMMAND_BAD_PROCESS_ITEM_ERROR_MSG",
          "処理アイテム ID の値が不正です。" },

      { "FILE_COMMAND_BAD_PROCESS_ITEM_STATE",
          "処理アイテムを使用できません。プロジェクトに設定されているプロパティと照合して、処理アイテムが有効なタイプおよび正しい状態であることを確認してください。" },

      { "FILE_COMMAND_PROCESS_ITEM_FOLDER_NOT_FOUND",
          "処理アイテムのフォルダが見つかりません: {0}" },

      { "FILE_COMMAND_PROCESS_ITEM_LINKED_MSG",
          "{0}: {1} にリンクされました。" },

      { "FILE_COMMAND_PROCESS_ITEM_NOT_FOUND_ERROR_MSG",
          "指定された処理アイテムが見つかりません。" },

      { "FILE_COMMAND_PROCESS_ITEM_NOT_SPECIFIED_ERROR_MSG",
          "このプロジェクトには処理アイテムを指定する必要があります。" },

      { "FILE_COMMAND_PROCESS_ITEM_UPDATED", "{0}: 更新されました。" },

      { "FILE_COMMAND_PROCESS_ITEM_VIEW_NOT_FOUND",
          "処理アイテムのビューが見つかりません: {0}" },

      { "FILE_DESCRIPTION_TOO_LONG_ERROR_MSG",
          "ファイルの説明が長すぎます。最大長は {0} 文字です。" },

      { "FILES_STORE_STATUS_LOCALLY_MSG",
          "指定されたサーバー内のファイルには、ステータスがすでにローカルに格納されています。" },

      { "FOLDER_ADDED_MSG", "{0}: 追加されました。" },

      { "FOLDER_INFORMATION_MSG",
          "フォルダ: {0}（作業ディレクトリ: {1}）" },

      { "FOLDER_NOT_FOUND_ERROR_MSG",
          "フォルダ {0} は見つかりませんでした。" },

      { "FOLDER_SKIPPED_MSG", "{0}: スキップされました。" },

      { "HISTORY_AUTHOR_INFO_MSG", "作成者: {0} 日付: {1}" },

      { "HISTORY_DESCRIPTION", "ファイル履歴コマンド" },

      { "HISTORY_DESCRIPTION_MSG", "説明: {0}" },

      { "HISTORY_HISTORY_FOR_MSG", "履歴対象: {0}" },

      { "HISTORY_LOCKED_BY_MSG", "ロックしたユーザー: {0}" },

      { "HISTORY_REVISION_INFO_MSG",
          "リビジョン: {0} ビュー: {1} 分岐リビジョン: {2}" },

      { "HISTORY_STATUS_MSG", "ステータス: {0}" },

      { "HISTORY_UNKNOWN", "不明" },

      { "KEYWORD_FILE_IS_DIRECTORY_ERROR_MSG",
          "キーワード ファイルがディレクトリです: {0}" },

      { "KEYWORD_FILE_MISSING_ERROR_MSG",
          "キーワード ファイルが存在しません: {0}" },

      { "KEYWORD_FILE_NOT_READABLE_ERROR_MSG",
          "キーワード ファイルが読み取り不可です: {0}" },

      { "LIST_DESCRIPTION", "ファイル一覧コマンド" },

      { "LOCK_COMMAND_MSG", "{0}: {1}{2}" },

      { "LOCK_DESCRIPTION",
          "ファイル ロック/ロック解除コマンド" },

      { "LOCK_FILE_NOT_IN_PROJECT_ERROR_MSG",
          "{0}: ファイルがプロジェクト内に存在しません。" },

      { "LOCK_INVALID_LOCK_STATUS_ERROR_MSG",
          "ロック ステータスが不正です: {0}" },

      { "LOCK_LOCK_UNCHANGED_MSG", "ロックは変わりません" },

      { "LOCK_LOCKED_MSG", "ロックされました" },

      { "LOCK_NON_EXCLUSIVE_MSG", "非排他的にロックされました" },

      { "LOCK_NOT_UNLOCKED_ERROR_MSG",
          "ロック解除されていません。まだ次のユーザーによってロックされています: {0}" },

      { "LOCK_READ_ONLY_SET_MSG",
          "（ファイルは読み取り専用に設定）。" },

      { "LOCK_READ_WRITE_SET_MSG",
          "（ファイルは読み取り/書き込み可能に設定）。" },

      { "LOCK_UNLOCKED_MSG", "ロック解除されました" },

      { "MAKE_DIRS_DESCRIPTION",
          "作業ディレクトリ作成コマンド" },

      { "MAKE_DIRS_FILE_ALREADY_EXISTS_ERROR_MSG",
          "ディレクトリを作成できません。同じ名前のファイルが存在します: {0}" },

      { "MAKE_DIRS_FOLDER_CREATED_MSG",
          "フォルダ: {0}、作成されたディレクトリ: {1}" },

      { "MAKE_DIRS_UNABLE_TO_CREATE_ERROR_MSG",
          "ディレクトリを作成できません: {0}" },

      { "NOT_IMPLEMENTED", "（まだ実装されていません）" },

      { "OPTION_ALL_WHITE_PARAM_DESC", "すべての空白を無視する" },

      { "OPTION_ALWAYS_PROMPT_PARAM_DESC",
          "マージされた変更の保存を常に確認する" },

      { "OPTION_APPLY_LABEL_PARAM", "label" },

      { "OPTION_APPLY_LABEL_PARAM_DESC", "適用するラベル" },

      { "OPTION_AUTOEOL_PARAM_DESC",
          "テキスト ファイルに対して行末の変換を実行する" },

      { "OPTION_BREAKLOCK_PARAM_DESC", "ロックを強制解除する" },

      { "OPTION_BYPASS_ERRORS_PARAM_DESC",
          "エラー メッセージを無視する" },

      { "OPTION_CASE_SENSITIVE_FOLDERS_PARAM_DESC",
          "フォルダ名の大文字/小文字を区別する" },

      { "OPTION_COLUMN_MASK_PARAM", "mask" },

      { "OPTION_COLUMN_MASK_PARAM_DESC", "列マスクを指定する" },

      { "OPTION_COMPRESS_PARAM_DESC", "データを圧縮して転送する" },

      { "OPTION_CONTEXT_LINES_PARAM", "number" },

      { "OPTION_CONTEXT_LINES_PARAM_DESC",
          "コンテキスト行の数を指定する" },

      { "OPTION_DELETE_LOCAL_FILE_PARAM_DESC",
          "作業ファイルを削除する" },

      { "OPTION_DESCRIPTION_PARAM", "description" },

      { "OPTION_DESCRIPTION_PARAM_DESC",
          "ファイルの説明を指定する" },

      { "OPTION_DIFF_ERROR_CODE_PARAM_DESC",
          "リターン コード: 0=すべてのファイルが同一、1=エラー、2=一部のファイルが異なる" },

      { "OPTION_DONT_UPDATE_STATUS_PARAM_DESC",
          "ステータスを更新しない" },

      { "OPTION_DONTMOVELABELS_PARAM_DESC",
          "ラベルがすでに添付されている場合はそれらを移動しない" },

      { "OPTION_E_PASSWORD_FILE_PARAM", "filename" },

      { "OPTION_E_PASSWORD_FILE_PARAM_DESC",
          "暗号化されたパスワード ファイル" },

      { "OPTION_ELOCK_PARAM_DESC", "ファイルをロックする" },

      { "OPTION_ENCRYPT_CONNECTION_PARAM_DESC",
          "接続を暗号化する" },

      { "OPTION_EOL_SPECIFIER_PARAM_DESC",
          "テキスト ファイルに適用する行末変換方式を指定する（on=プラットフォームのデフォルト）" },

      { "OPTION_FOLDER_DESCRIPTION_PARAM", "description" },

      { "OPTION_FOLDER_DESCRIPTION_PARAM_DESC",
          "フォルダの説明" },

      { "OPTION_FOLDER_EXCLUDE_PARAM_DESC",
          "継承された除外リストとローカルの除外リストを使用する、ローカルの除外リストだけを使用する、あるいは除外リストを使用しない" },

      { "OPTION_FOLDER_EXCLUDEFILE_PARAM", "filename" },

      { "OPTION_FOLDER_EXCLUDEFILE_PARAM_DESC",
          "除外リストを記述したファイルの名前を指定する" },

      { "OPTION_FOLDER_EXCLUDELIST_PARAM", "filemask" },

      { "OPTION_FOLDER_EXCLUDELIST_PARAM_DESC",
          "ローカルの除外リストを指定する" },

      { "OPTION_FOLDER_NAME_PARAM", "foldername" },

      { "OPTION_FOLDER_NAME_PARAM_DESC",
          "フォルダの名前を指定する" },

      { "OPTION_FOLDER_PATH_PARAM", "directory" },

      { "OPTION_FOLDER_PATH_PARAM_DESC",
          "指定されたフォルダの作業ディレクトリの指定を置き換える" },

      { "OPTION_FORCECHECKIN_PARAM_DESC", "強制チェックインを行う" },

      { "OPTION_FORCECHECKOUT_PARAM_DESC",
          "強制チェックアウトを行う" },

      { "OPTION_HELP_PARAM_DESC", "ヘルプを起動する" },

      { "OPTION_HIDE_DIFF_OUTPUT_PARAM_DESC",
          "差分コマンドの出力を表示しない" },

      { "OPTION_HIDE_LINE_NUMBERS_PARAM_DESC",
          "行番号を表示しない" },

      { "OPTION_IGNORE_CASE_PARAM_DESC",
          "大文字/小文字を区別しない" },

      { "OPTION_LABEL_DATE_PARAM", "date" },

      { "OPTION_LABEL_DATE_PARAM_DESC", "現時点のラベル日付" },

      { "OPTION_LABEL_DESCRIPTION_PARAM", "description" },

      { "OPTION_LABEL_DESCRIPTION_PARAM_DESC", "ラベルの説明" },

      { "OPTION_LABEL_FROZEN_PARAM_DESC", "ラベルを凍結しておく" },

      { "OPTION_LABEL_PROMOTION_PARAM", "promotion" },

      { "OPTION_LABEL_PROMOTION_PARAM_DESC", "プロモーション状態" },

      { "OPTION_LABEL_REVISION_PARAM_DESC",
          "リビジョン ラベルとして使用する" },

      { "OPTION_LABEL_WORKFLOW_PARAM_DESC",
          "ビルド ラベルとして使用する" },

      { "OPTION_MERGE_CONFLICT_PROMPT_PARAM_DESC",
          "マージの競合がない場合にのみマージ結果の保存を確認する" },

      { "OPTION_MERGE_DRYRUN_PARAM_DESC",
          "マージの変更をコミットしない" },

      { "OPTION_MERGE_HOOK_PARAM", "executable" },

      { "OPTION_MERGE_HOOK_PARAM_DESC",
          "指定されたマージ ツールを使用する" },

      { "OPTION_MERGE_NEVER_PROMPT_PARAM_DESC",
          "マージされた結果を常に保存する" },

      { "OPTION_MERGE_ON_CHECKOUT_PARAM_DESC",
          "チェックアウト時にファイルをマージする" },

      { "OPTION_MPX_CACHE_AGENT_THREADS_PARAM", "number" },

      { "OPTION_MPX_CACHE_AGENT_THREADS_PARAM_DESC",
          "MPX Cache Agent で使用するスレッドの数。デフォルト値は3です。" },

      { "OPTION_NEEDINGCHECKIN_PARAM_DESC",
          "すべてのファイルについてチェックインが必要" },

      { "OPTION_NEEDINGCHECKOUT_PARAM_DESC",
          "すべてのファイルについてチェックアウトが必要" },

      { "OPTION_NELLOCK_PARAM_DESC",
          "ファイルを非排他的にロックする" },

      { "OPTION_NETMON_PARAM_DESC", "ネットワークモニタ" },

      { "OPTION_NEWLABEL_PARAM", "label" },

      { "OPTION_NEWLABEL_PARAM_DESC", "新しいラベル名" },

      { "OPTION_NOLOGO_PARAM_DESC",
          "著作権メッセージを表示しない" },

      { "OPTION_PASSWORD_FILE_PARAM", "filename" },

      { "OPTION_PASSWORD_FILE_PARAM_DESC",
          "パスワードをファイルから読み込む" },

      { "OPTION_PASSWORD_PARAM", "password" },

      { "OPTION_PASSWORD_PARAM_DESC",
          "暗号化ファイルに保存されるパスワード" },

      { "OPTION_PERSONAL_CENTRAL_PARAM_DESC",
          "ステータスの格納に集中リポジトリを使用する" },

      { "OPTION_PERSONAL_LIST_PARAM_DESC",
          "個人用オプションとそれらの現在の設定値を一覧表示する" },

      { "OPTION_PERSONAL_PERFOLDER_PARAM_DESC",
          "ステータスをフォルダ単位で格納する" },

      { "OPTION_PERSONAL_REPOSITORY_PARAM", "path" },

      { "OPTION_PERSONAL_REPOSITORY_PARAM_DESC",
          "集中リポジトリに使用するパス" },

      { "OPTION_PROCESS_ACTIVE_PARAM_DESC",
          "アクティブ処理アイテム" },

      { "OPTION_PROCESS_CR_PARAM", "path" },

      { "OPTION_PROCESS_CR_PARAM_DESC",
          "処理アイテムとして使用する変更要求番号の完全パス" },

      { "OPTION_PROCESS_MARK_PARAM_DESC",
          "変更要求解決、タスク終了、要件完了のいずれかのマークを付ける" },

      { "OPTION_PROCESS_REQ_PARAM", "path" },

      { "OPTION_PROCESS_REQ_PARAM_DESC",
          "処理アイテムとして使用する要件番号の完全パス" },

      { "OPTION_PROCESS_TASK_PARAM", "path" },

      { "OPTION_PROCESS_TASK_PARAM_DESC",
          "処理アイテムとして使用するタスク番号の完全パス" },

      { "OPTION_PROJECT_DESCRIPTION_PARAM", "description" },

      { "OPTION_PROJECT_DESCRIPTION_PARAM_DESC",
          "プロジェクトの説明" },

      { "OPTION_PROJECT_KEYWORD_PARAM", "filemask" },

      { "OPTION_PROJECT_KEYWORD_PARAM_DESC",
          "指定されたファイル拡張子についてのキーワード展開を設定する" },

      { "OPTION_PROJECT_KWFILE_PARAM", "filename" },

      { "OPTION_PROJECT_KWFILE_PARAM_DESC",
          "キーワード展開に使用するファイル拡張子を記述したファイルの名前を指定する" },

      { "OPTION_PROJECT_NAME_PARAM", "projectname" },

      { "OPTION_PROJECT_NAME_PARAM_DESC",
          "プロジェクトの名前を指定する" },

      { "OPTION_PROJECT_PARAM", "project" },

      { "OPTION_PROJECT_PARAM_DESC", "\"username:password@host:port/project/view/folder/\"" },

      { "OPTION_PROJECT_ROOT_PARAM", "path" },

      { "OPTION_PROJECT_ROOT_PARAM_DESC",
          "プロジェクトのルート作業ディレクトリを指定する" },

      { "OPTION_PROMPT_FOR_CI_ACTION_PARAM_DESC",
          "ファイル ステータスが「マージ」、「古いリビジョン」、「不明」の場合は、チェックインをするかユーザーに確認する" },

      { "OPTION_PROMPT_FOR_CO_ACTION_PARAM_DESC",
          "変更済みのファイルをチェックアウトするかユーザーに確認する" },

      { "OPTION_PVCS_WHITE_PARAM_DESC",
          "先頭と末尾の空白を無視する" },

      { "OPTION_QUIET_PARAM_DESC",
          "処理状況レポートを表示しない" },

      { "OPTION_READ_ONLY_PARAM_DESC",
          "操作後にファイルを読み取り専用に設定する" },

      { "OPTION_READ_WRITE_PARAM_DESC",
          "操作後にファイルを読み取り/書き込み可能に設定する" },

      { "OPTION_REASON_FILE_PARAM", "filename" },

      { "OPTION_REASON_FILE_PARAM_DESC",
          "チェックインの理由を記述したファイル" },

      { "OPTION_REASON_PARAM", "reason" },

      { "OPTION_REASON_PARAM_DESC", "チェックインの理由" },

      { "OPTION_RECURSE_PARAM_DESC",
          "すべてのサブフォルダに適用する" },

      { "OPTION_ROOT_PATH_PARAM", "directory" },

      { "OPTION_ROOT_PATH_PARAM_DESC",
          "ビューの作業ディレクトリの指定を置き換える" },

      { "OPTION_SENDCONTENTS_PARAM_DESC",
          "MD5 チェックサムではなくファイルの内容を送信する" },

      { "OPTION_SERVER_MODE_PARAM_DESC",
          "サーバー モードをロック、排他的ロック、ロック解除のいずれかに設定する" },

      { "OPTION_SERVER_SPEC_PARAM", "server" },

      { "OPTION_SERVER_SPEC_PARAM_DESC", "\"username:password@host:port\"" },

      { "OPTION_SHORT_LIST_PARAM_DESC", "簡略形式での一覧表示" },

      { "OPTION_SHOWSUBFOLDERS_PARAM_DESC",
          "一覧表示に CylaVan の子フォルダを含める" },

      { "OPTION_SRC_TGT_ENCODING_PARAM", "encoding" },

      { "OPTION_SRC_TGT_ENCODING_PARAM_DESC",
          "ソース ファイルおよびターゲット ファイルに使用するエンコード方式" },

      { "OPTION_STATUS_FILTER_PARAM_DESC",
          "ステータス フィルタ: 例えば、\"CM\" の場合はステータスが \"最新\" または\n \"変更済み\" のファイルにのみコマンドが適用される。\n M=変更済み、C=最新、O=古いリビジョン、N=ビュー外、\n I=作業ファイルなし、G=マージ、U=不明" },

      { "OPTION_STATUSFILTER_PARAM", "filter" },

      { "OPTION_STOP_ON_ERROR_PARAM_DESC",
          "最初のエラー発生時点で実行を停止する（デフォルトでは実行を継続）" },

      { "OPTION_TAB_CONVERT_PARAM", "number" },

      { "OPTION_TAB_CONVERT_PARAM_DESC", "タブ ストップを指定する" },

      { "OPTION_TIMESTAMP_PARAM_DESC",
          "ファイルのタイム スタンプをチェックアウト時刻に設定する" },

      { "OPTION_TIMING_PARAM_DESC", "時間操作" },

      { "OPTION_UNIXDIFF_WHITE_PARAM_DESC",
          "末尾の空白を無視し、その他の連続する空白をすべて同等のものとして扱う" },

      { "OPTION_UNLOCK_PARAM_DESC", "ファイルをロック解除する" },

      { "OPTION_USAGE_ARG_FMT", "{0}{1} {2} : {3}" },

      { "OPTION_USAGE_FMT", "{0}{1} : {2}" },

      { "OPTION_USE_MPX_CACHE_AGENT_PARAM", "[ \"ホスト:ポート\" | autolocate ]" },

      { "OPTION_USE_MPX_CACHE_AGENT_PARAM_DESC",
          "MPX Cache Agent からのチェックアウトを有効にします。特定の Cache Agent を使用する場合は \"ホスト:ポート\" を指定し、ネットワーク上の最も近くの Cache Agent を自動検出する場合は \"autolocate\" を指定します。" },

      { "OPTION_VERBOSE_PARAM_DESC", "詳細出力" },

      { "OPTION_VERSION_DATE_PARAM", "date" },

      { "OPTION_VERSION_DATE_PARAM_DESC", "現在のバージョンの日付" },

      { "OPTION_VERSION_LABEL_PARAM", "label" },

      { "OPTION_VERSION_LABEL_PARAM_DESC", "バージョン ラベル" },

      { "OPTION_VERSION_NUMBER_PARAM", "number" },

      { "OPTION_VERSION_NUMBER_PARAM_DESC", "バージョン番号" },

      { "OPTION_VIEW_BRANCHALL_PARAM_DESC",
          "アイテムの分岐を可能にする。アイテムはすべて初めに分岐する" },

      { "OPTION_VIEW_BRANCHNONE_PARAM_DESC",
          "アイテムの分岐を可能にする。どのアイテムも初めには分岐しない" },

      { "OPTION_VIEW_DERIVE_PARAM_DESC",
          "親のビューからビューを派生させる" },

      { "OPTION_VIEW_DESCRIPTION_PARAM", "description" },

      { "OPTION_VIEW_DESCRIPTION_PARAM_DESC", "ビューの説明" },

      { "OPTION_VIEW_NAME_PARAM", "viewname" },

      { "OPTION_VIEW_NAME_PARAM_DESC", "ビューの名前を指定する" },

      { "OPTION_VIEW_PROMOTIONSTATE_PARAM", "promotion state" },

      { "OPTION_VIEW_PROMOTIONSTATE_PARAM_DESC",
          "ビュー構成のプロモーション状態を指定する" },

      { "OPTION_VIEW_READONLY_PARAM_DESC", "読み取り専用ビュー" },

      { "OPTION_VIEW_ROOT_PARAM", "path" },

      { "OPTION_VIEW_ROOT_PARAM_DESC",
          "ビューのルート作業ディレクトリを指定する" },

      { "OPTION_VIEWDATE_PARAM", "date" },

      { "OPTION_VIEWDATE_PARAM_DESC",
          "ビュー構成の日時を指定する" },

      { "OPTION_VIEWLABEL_PARAM", "label" },

      { "OPTION_VIEWLABEL_PARAM_DESC",
          "ビュー構成のラベルを指定する" },

      { "PERSONAL_OPTIONS_CENTRAL_REPOSITORY", "集中リポジトリ" },

      { "PERSONAL_OPTIONS_CENTRAL_REPOSITORY_MSG", "集中リポジトリ: {0}" },

      { "PERSONAL_OPTIONS_DESCRIPTION",
          "個人用オプション設定コマンド" },

      { "PERSONAL_OPTIONS_NO_OPTIONS_SPECIFIED_ERROR_MSG",
          "オプションは指定されていません。" },

      { "PERSONAL_OPTIONS_PER_FOLDER", "フォルダ単位" },

      { "PERSONAL_OPTIONS_REPOSITORY_SET_MSG",
          "集中リポジトリが設定されました: {0}" },

      { "PERSONAL_OPTIONS_STATUS_METHOD_MSG", "ステータス格納方式: {0}" },

      { "PERSONAL_OPTIONS_STATUS_SET_CENTRAL_MSG",
          "ステータス格納方式が「集中リポジトリ」に設定されました。" },

      { "PERSONAL_OPTIONS_STATUS_SET_FOLDER_MSG",
          "ステータス格納方式が「フォルダ単位」に設定されました。" },

      { "PROCESS_ITEM_BAD_CR_STATE_ERROR_MSG",
          "処理アイテム: 変更要求の状態が正しくありません。プロジェクト プロパティで有効な状態を確認してください。" },

      { "PROCESS_ITEM_BAD_REQUIREMENT_STATE_ERROR_MSG",
          "処理アイテム: 要件の状態が正しくありません。プロジェクト プロパティで有効な状態を確認してください。" },

      { "PROCESS_ITEM_BAD_TASK_STATE_ERROR_MSG",
          "処理アイテム: タスクの状態が正しくありません。プロジェクト プロパティで有効な状態を確認してください。" },

      { "PROCESS_ITEM_CHANGE_REQUEST_DISPLAY", "変更要求" },

      { "PROCESS_ITEM_CHANGE_REQUEST_ITEM_DISPLAY", "変更要求 {0}" },

      { "PROCESS_ITEM_INVALID_PROCESS_ITEM_ERROR_MSG",
          "処理アイテムが不正です: {0}" },

      { "PROCESS_ITEM_INVALID_PROCESS_ITEM_TYPE_ERROR_MSG",
          "処理アイテムが不正です: {0}" },

      { "PROCESS_ITEM_LOCKED_BY_USER_ERROR_MSG",
          "処理アイテムは現在別のユーザーによってロックされています。" },

      { "PROCESS_ITEM_REQUIREMENT_DISPLAY", "要件" },

      { "PROCESS_ITEM_REQUIREMENT_ITEM_DISPLAY", "要件 {0}" },

      { "PROCESS_ITEM_TASK_ITEM_DISPLAY", "タスク {0}" },

      { "REMOVE_FILES_DESCRIPTION", "ファイル削除コマンド" },

      { "REMOVE_FILES_REMOVED_MSG", "{0}: 削除されました。" },

      { "SERVER_MODE_DESCRIPTION",
          "サーバー モードをロック/排他的ロック/ロック解除に設定する" },

      { "SERVER_MODE_EXLOCKED_MSG",
          "現在のサーバー モード: 排他的ロック" },

      { "SERVER_MODE_LOCKED_MSG",
          "現在のサーバー モード: ロック" },

      { "SERVER_MODE_UNLOCKED_MSG",
          "現在のサーバー モード: ロック解除" },

      { "SET_DESCRIPTION_DESCRIPTION", "ファイル説明設定コマンド" },

      { "SET_DESCRIPTION_SET_MSG", "{0}: 説明が設定されました。" },

      { "STCMD_UNCAUGHT_ERROR_MSG", "エラー: {0}" },

      { "STORE_PASSWORD_DESCRIPTION",
          "パスワードを暗号化ファイルに保存するコマンド" },

      { "TIME_OPTION_VALID_DATE_TIME_MSG",
          "日付および時刻の有効な形式:" },

      { "UNABLE_TO_CONNECT_ERROR_MSG",
          "ポート {1} でサーバー {0} に接続できません。" },

      { "UPDATE_STATUS_DESCRIPTION",
          "ファイル ステータス更新コマンド" },

      { "UPDATE_STATUS_UPDATED_MESSAGE",
          "{0}: ステータスは「{1}」（以前は「{2}」）" },

      { "USAGE_CMD_HELP_MSG", " {0} {1} -? - {2}の使用法を表示する" },

      { "USAGE_HELP_MSG",
          " {0} -? - この使用法メッセージを表示する" },

      { "USAGE_VERSION_INFO_MSG",
          " CylaVan {0} コマンドライン インターフェイスの使用法" },

      { "UTILS_PW_TOO_LONG_ERROR_MSG",
          "パスワードが長すぎます：{0} UTF-8 バイト" },

  };

}
