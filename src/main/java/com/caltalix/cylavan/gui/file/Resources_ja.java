/*
 * Supplies the Japanese text for the file pane and its dialogs as a ListResourceBundle, whose data
 * is a single static table of key/value pairs keyed by ResIDs constants and handed to the bundle
 * machinery through getContents. Each value is either a plain string or an ActionInfo built from
 * two strings. In the ActionInfo entries, the first string is empty for the toolbar keys and the
 * second is empty for the menu and dialog keys. Many strings are java.text.MessageFormat patterns
 * with placeholders such as {0}, {1,number} or choice forms, so the callers must pass arguments in
 * the order those placeholders expect.
 */
package com.caltalix.cylavan.gui.file;

import com.borland.cylavan.gui.model.action.ActionInfo;

import java.util.ListResourceBundle;

/**
 * Japanese resources for the Swing versions of the file pane and related
 * dialogs.
 */
public class Resources_ja extends ListResourceBundle
{
	//
	// ListResourceBundle
	//
	/**
	 * Get the resource collection.
	 */
	@Override
	public Object[][] getContents()
	{
		// Returns the same static array on every call; ListResourceBundle reads it once to build
		// its key lookup. A null key or value in the table makes that load throw
		// NullPointerException. Entries holding ActionInfo must be fetched with getObject, because
		// getString casts to String and would throw ClassCastException. For the skipped-file
		// messages formatted with MessageFormat, the choice branches resolve like this: a count of
		// 1 matches "1#", a count of 3 matches "1<" and reads "3個のファイルが", and a count of 0 falls
		// below every limit, so it takes the first branch.
		return m_impl;
	}

	//
	// Data Members
	//
	private static final Object[][] m_impl =
	{
		{ResIDs.ACTIVE_PROCESS_ITEM_LOCKKED_WARNING,
			"アクティブ処理アイテムは、別のユーザーによりロックされているため、解決/終了/完了としてマークできません。\n" +
			"続行しますか?"},
		{ResIDs.ADD_FILE_OPERATION_NAME, "ファイルの追加"},
		{ResIDs.ADD_FILE_SKIPPED_MESSAGE,
			"{0,choice,1#ファイルが|1<ファイルが}すでにビューに存在するため、{0, choice," +
				"1#1個のファイルが|1<{0,number,integer}個のファイルが}追加されませんでした。"},
		{ResIDs.ADDFILE_CONTEXT_COMPRESSION_LABEL_ACTION, new ActionInfo("圧縮(&C):", "")},
		{ResIDs.ADDFILE_CONTEXT_DELETE_WORKING_FILES_CHECKBOX_ACTION, new ActionInfo(
			"作業ファイルの削除(&W)", "")},
		{ResIDs.ADDFILE_CONTEXT_EOL_CONVERSION_CHECKBOX_ACTION, new ActionInfo(
			"EOL の変換を実行する（CR-LF）(&M)", "")},
		{ResIDs.ADDFILE_CONTEXT_EXCLUSIVE_RADIO_ACTION, new ActionInfo("排他的(&E)", "")},
		{ResIDs.ADDFILE_CONTEXT_FILE_DESCRIPTION_BORDER, new ActionInfo(
			"ファイルの説明(&F):", "")},
		{ResIDs.ADDFILE_CONTEXT_LINK_AND_PIN_PROCESS_CHECKBOX_ACTION, new ActionInfo(
			"処理アイテムをリンクおよび固定する(&D)", "")},
		{ResIDs.ADDFILE_CONTEXT_MARK_PROCESS_FINISHED_CHECKBOX_ACTION, new ActionInfo(
			"選択した処理アイテムを解決/終了/完了としてマークする(&X)", "")},
		{ResIDs.ADDFILE_CONTEXT_MY_LOCK_STATUS_BORDER, "ロック ステータス:"},
		{ResIDs.ADDFILE_CONTEXT_NON_EXCLUSIVE_RADIO_ACTION, new ActionInfo("非排他的(&N)", "")},
		{ResIDs.ADDFILE_CONTEXT_OVERRIDE_STORAGE_CHECKBOX_ACTION, new ActionInfo(
			"現在の保存オプションをオーバーライドする(&O)", "")},
		{ResIDs.ADDFILE_CONTEXT_PROMPT_FOR_DESCRIPTION_CHECKBOX_ACTION, new ActionInfo(
			"各ファイルの説明の入力を要求する(&P)", "")},
		{ResIDs.ADDFILE_CONTEXT_SELECT_BUTTON_ACTION, new ActionInfo("選択(&T)...", "")},
		{ResIDs.ADDFILE_CONTEXT_STORE_REVISIONS_AS_DELTAS_CHECKBOX_ACTION, new ActionInfo(
			"リビジョンを差分として保存する(&S)", "")},
		{ResIDs.ADDFILE_CONTEXT_UNLOCKED_RADIO_ACTION, new ActionInfo("ロック解除(&U)", "")},
		{ResIDs.ADVANCED_BUTTON_ACTION, new ActionInfo("詳細(&A)...", "")},
		{ResIDs.ADVANCED_OPTIONS_DIALOG_TITLE, "詳細オプション"},
		{ResIDs.ADVANCED_REVISION_LABEL_ACTION, new ActionInfo("リビジョン ラベル(&R):", "")},
		{ResIDs.CAEUPDATE_STATUS_CHECKING_FILE_HISTORY_TITLE, "ファイルの履歴をチェック中"},
		{ResIDs.CAEUPDATE_STATUS_END_DELIMITER_LABEL_ACTION, new ActionInfo("終了区切り記号:",
			"")},
		{ResIDs.CAEUPDATE_STATUS_FULL_HISTORY_CHECKBOX_ACTION, new ActionInfo(
			"必要であれば全履歴をチェックする", "")},
		{ResIDs.CAEUPDATE_STATUS_OPERATION_NAME, "CAE 更新ステータス"},
		{ResIDs.CAEUPDATE_STATUS_SKIPPED_MSG, "{0,choice,1#ファイルが|1<ファイルが}見つからないか、またはビューに追加できなかったため、{0," +
			" choice,1#1個のファイルが|1<{0,number,integer}個のファイルが}処理されませんでした。"},
		{ResIDs.CAEUPDATE_STATUS_START_DELIMITER_LABEL_ACTION, new ActionInfo("開始区切り記号:",
			"")},
		{ResIDs.CANCEL, "キャンセル"},
		{ResIDs.CANT_EXECUTE_DIFF_ERR, "指定された比較ユーティリティを実行できません。"},
		{ResIDs.CHECK_IN_OPERATION_NAME, "チェックイン"},
		{ResIDs.CHECKIN_CONTEXT_COMMENT_BORDER, "コメント:"},
		{ResIDs.CHECKIN_CONTEXT_COMPARE_BUTTON_ACTION, new ActionInfo("比較(&C)...", "")},
		{ResIDs.CHECKIN_CONTEXT_COMPRESSION_LABEL_ACTION, new ActionInfo("圧縮(&M):", "")},
		{ResIDs.CHECKIN_CONTEXT_CRS_LINKED_LABEL_ACTION, new ActionInfo("このビューにリンクされた変更要求(&H):", "")},
		{ResIDs.CHECKIN_CONTEXT_DELETE_WORKING_FILES_CHECKBOX_ACTION, new ActionInfo(
			"作業ファイルを削除する(&W)", "")},
		{ResIDs.CHECKIN_CONTEXT_EOL_CONVERSION_CHECKBOX_ACTION, new ActionInfo(
			"EOL の変換を実行する（CR-LF）(&M)", "")},
		{ResIDs.CHECKIN_CONTEXT_EXCLUSIVE_RADIO_ACTION, new ActionInfo("排他的(&E)", "")},
		{ResIDs.CHECKIN_CONTEXT_FILE_STATUS_MISSING_WARNING_MSG, "ファイルのステータスが見つかりません。"},
		{ResIDs.CHECKIN_CONTEXT_FORCE_CHECKBOX_ACTION, new ActionInfo("強制的にチェックイン(&F)",
			"")},
		{ResIDs.CHECKIN_CONTEXT_HIDE_CRS_BUTTON_ACTION, new ActionInfo("変更要求を非表示(&R)",
			"")},
		{ResIDs.CHECKIN_CONTEXT_KEEP_CURRENT_RADIO_ACTION, new ActionInfo("現在の状態を維持(&K)", "")},
		{ResIDs.CHECKIN_CONTEXT_LINK_PROCESS_CHECKBOX_ACTION, new ActionInfo(
			"処理アイテムをリンクおよび固定する(&D)", "")},
		{ResIDs.CHECKIN_CONTEXT_MARK_CRS_FIXED_CHECKBOX_ACTION, new ActionInfo(
			"選択した変更要求を解決済みとしてマークする(&A)", "")},
		{ResIDs.CHECKIN_CONTEXT_MARK_PROCESS_FIXED_CHECKBOX_ACTION, new ActionInfo(
			"選択した処理アイテムを解決/終了/完了としてマークする(&X)", "")},
		{ResIDs.CHECKIN_CONTEXT_MOVE_LABEL_CHECKBOX_ACTION, new ActionInfo(
			"ラベルが前のリビジョンにすでに割り当てられている場合は、ラベルを移動する(&V)", "")},
		{ResIDs.CHECKIN_CONTEXT_MY_LOCK_STATUS_BORDER, "ロック ステータス:"},
		{ResIDs.CHECKIN_CONTEXT_NON_EXCLUSIVE_RADIO_ACTION, new ActionInfo("非排他的(&N)", "")},
		{ResIDs.CHECKIN_CONTEXT_OVERRIDE_STORAGE_CHECKBOX_ACTION, new ActionInfo(
			"現在の保存オプションをオーバーライドする(&O)", "")},
		{ResIDs.CHECKIN_CONTEXT_PROMPT_FOR_COMMENT_CHECKBOX_ACTION, new ActionInfo(
			"ファイルごとにコメント（チェックインの理由）の入力を要求する(&P)", "")},
		{ResIDs.CHECKIN_CONTEXT_REASON_REQUIRED_WARNING_MSG,
			"このプロジェクトでは、ファイルをチェックインする理由を入力する必要があります。"},
		{ResIDs.CHECKIN_CONTEXT_REASON_TOO_LONG_WARNING_MSG, "この操作によって少なくとも1つの新規ファイルが追加されるので、理由フィールドに入力できるのは{0}文字までです。"},
		{ResIDs.CHECKIN_CONTEXT_SELECT_BUTTON_ACTION, new ActionInfo("選択(&T)...", "")},
		{ResIDs.CHECKIN_CONTEXT_SHOW_CRS_BUTTON_ACTION, new ActionInfo("変更要求を表示(&R)", "")},
		{ResIDs.CHECKIN_CONTEXT_STORE_DELTAS_CHECKBOX_ACTION, new ActionInfo(
			"リビジョンを差分として保存する(&S)", "")},
		{ResIDs.CHECKIN_CONTEXT_TEMPORARY_FILTER, "一時"},
		{ResIDs.CHECKIN_CONTEXT_UNLOCK_RADIO_ACTION, new ActionInfo("ロック解除(&U)", "")},
		{ResIDs.CHECKOUT_ALL_DESCENDANTS_CONFIRM,
			"すべての子孫フォルダからすべてのファイルをチェックアウトするように選択しました。" +
				" 続行してよろしいですか?"},
		{ResIDs.CHECKOUT_ALL_DESCENDANTS_TITLE, "すべての子孫を{0}"},
		{ResIDs.CHECKOUT_ALTERNATE_LOCATION_INVALID_ERROR_MSG, "指定された代替場所は有効なディレクトリではありません。"},
		{ResIDs.CHECKOUT_ALTERNATE_PATH_IS_EMPTY_ERROR_MSG, "代替パスが指定されていません。"},
		{ResIDs.CHECKOUT_CONTEXT_AS_OF, "次の時点:"},
		{ResIDs.CHECKOUT_CONTEXT_BROWSE_BUTTON_ACTION, new ActionInfo("...", "")},
		{ResIDs.CHECKOUT_CONTEXT_CR_RADIO_ACTION, new ActionInfo("CR(&R)", "")},
		{ResIDs.CHECKOUT_CONTEXT_CRLF_RADIO_ACTION, new ActionInfo("CR-LF(&C)", "")},
		{ResIDs.CHECKOUT_CONTEXT_CURRENT_REVISION, "最新リビジョン"},
		{ResIDs.CHECKOUT_CONTEXT_DEFAULT_CHECKBOX_ACTION, new ActionInfo(
			"作業ファイルのデフォルトの場所(&D)", "")},
		{ResIDs.CHECKOUT_CONTEXT_EOL_CONVERSION_BORDER, "EOL の変換"},
		{ResIDs.CHECKOUT_CONTEXT_EXCLUSIVE_RADIO_ACTION, new ActionInfo("排他的(&E)", "")},
		{ResIDs.CHECKOUT_CONTEXT_FORCE_CHECKOUT_CHECKBOX_ACTION, new ActionInfo(
			"チェックアウトを強制(&F)", "")},
		{ResIDs.CHECKOUT_CONTEXT_INCLUDE_INVISIBLE_FILES_ACTION, new ActionInfo(
			"不可視フォルダ内のファイルを含める(&I)", "")},
		{ResIDs.CHECKOUT_CONTEXT_KEEP_CURRENT_RADIO_ACTION, new ActionInfo("現在の状態を維持(&K)", "")},
		{ResIDs.CHECKOUT_CONTEXT_LABEL, "ラベル:"},
		{ResIDs.CHECKOUT_CONTEXT_LF_RADIO_ACTION, new ActionInfo("LF(&L)", "")},
		{ResIDs.CHECKOUT_CONTEXT_LOCK_STATUS_LABEL, "ロック ステータス:"},
		{ResIDs.CHECKOUT_CONTEXT_MARK_PROCESS_OPEN_CHECKBOX_ACTION, new ActionInfo(
			"選択中の処理アイテムを対応開始/処理中/承認とマークする(&P)", "")},
		{ResIDs.CHECKOUT_CONTEXT_MERGE_ENC_LABEL, "ファイルのデフォルト エンコード:"},
		{ResIDs.CHECKOUT_CONTEXT_MERGE_OPTIONS_BORDER, "マージ オプション"},
		{ResIDs.CHECKOUT_CONTEXT_NON_EXCLUSIVE_RADIO_ACTION, new ActionInfo("非排他的(&N)", "")},
		{ResIDs.CHECKOUT_CONTEXT_NONE_RADIO_ACTION, new ActionInfo("なし(&N)", "")},
		{ResIDs.CHECKOUT_CONTEXT_PROMOTION_STATE, "プロモーション状態:"},
		{ResIDs.CHECKOUT_CONTEXT_PROMPT_FOR_ENC_ACTION, new ActionInfo(
			"ファイルのエンコードの入力を要求する", "")},
		{ResIDs.CHECKOUT_CONTEXT_REFERENCE_BY_BORDER, "基準"},
		{ResIDs.CHECKOUT_CONTEXT_SELECT_DIRECTORY_TITLE, "ディレクトリの選択"},
		{ResIDs.CHECKOUT_CONTEXT_TO_CHECKBOX_ACTION, new ActionInfo("その他(&O):", "")},
		{ResIDs.CHECKOUT_CONTEXT_TO_LOCATION_BORDER, "チェックアウトの場所"},
		{ResIDs.CHECKOUT_CONTEXT_UNLOCKED_RADIO_ACTION, new ActionInfo("ロック解除(&U)", "")},
		{ResIDs.CHECKOUT_FILE_ENCODING_LABEL, new ActionInfo("ファイルのエンコード(&E):", "")},
		{ResIDs.CHECKOUT_MISSING_FILE_QUESTION,
			"{0} のローカルコピーがありません。\n最新バージョンをチェックアウトしますか?"},
		{ResIDs.CHECKOUT_OPERATION_NAME, "チェックアウト"},
		{ResIDs.CHECKOUT_OUTOFDATE_FILE_QUESTION,
			"ファイル {0} は旧バージョンです。\n最新バージョンをチェックアウトしますか?"},
		{ResIDs.CHECKOUT_SKIPPED_MESSAGE,
			"{0,choice,1#ファイルが|1<ファイルが}ビューに追加できなかったため、{0, choice," +
				"1#1個のファイルが|1<{0,number,integer}個のファイルが}チェックアウトされませんでした。"},
		{ResIDs.CLOSE_BUTTON_ACTION, new ActionInfo("閉じる", "")},
		{ResIDs.CONVERT_ARCHIVE_ERROR_MSG, "{0}\n\n{1}"},
		{ResIDs.CONVERT_ARCHIVE_SKIPPED_MESSAGE,
			"{0,choice,1#ファイルが|1<ファイルが}見つからないか、またはビューに追加できなかったため、{0," +
				" choice,1#1個のファイルが|1<{0,number,integer}個のファイルが}処理されませんでした。"},
		{ResIDs.DIFF_CANNOT_FIND_FILE_WARNING_MSG, "指定されたファイルが見つかりません。"},
		{ResIDs.DIFF_LOCAL_FILE_TITLE, "{0}（ローカル）"},
		{ResIDs.EMAIL_DIFF_EMAIL_CHANGE_REQUEST_NAME, "変更要求#{0,number}"},
		{ResIDs.EMAIL_DIFF_EMAIL_FILE_NAME, "{0} :"},
		{ResIDs.EMAIL_DIFF_EMAIL_TASK_NAME, "タスク#{0,number}"},
		{ResIDs.EMAIL_DIFF_EMAIL_TOPIC_NAME, "トピック#{0,number}"},
		{ResIDs.EMAIL_DIFF_EMAIL_TYPE_NAME, "{0} {1}"},
		{ResIDs.EMAIL_DIFF_SUBJECT, "{2} が CylaVan プロジェクト {1} から送信した {0}"},
		{ResIDs.EMAIL_DIFF_SUBJECT_PLURAL, "{2} が CylaVan プロジェクト {1} から送信した {0}"},
		{ResIDs.EMAIL_DIFFS_OPERATION_NAME, "ファイルの差分を電子メールで送信"},
		{ResIDs.FILE_ACTION_ADD_FILES_MENU_ACTION, new ActionInfo("ファイルの追加(&I)...", "")},
		{ResIDs.FILE_ACTION_ADD_FILES_TOOLBAR_ACTION, new ActionInfo("", "ファイルの追加")},
		{ResIDs.FILE_ACTION_CHECK_IN_MENU_ACTION, new ActionInfo("チェックイン(&N)...", "")},
		{ResIDs.FILE_ACTION_CHECK_OUT_ALL_MENU_ACTION, new ActionInfo("すべてチェックアウト(&O)...",
			"")},
		{ResIDs.FILE_ACTION_CHECK_OUT_MENU_ACTION, new ActionInfo("チェックアウト(&H)...", "")},
		{ResIDs.FILE_ACTION_CHECKIN_TOOLBAR_ACTION, new ActionInfo("", "チェックイン")},
		{ResIDs.FILE_ACTION_CHECKIN_UNLOCK_TOOLBAR_ACTION, new ActionInfo("", "チェックインしてロック解除")},
		{ResIDs.FILE_ACTION_CHECKOUT_LOCK_TOOLBAR_ACTION, new ActionInfo("", "チェックアウトしてロック")},
		{ResIDs.FILE_ACTION_CHECKOUT_TOOLBAR_ACTION, new ActionInfo("", "チェックアウト")},
		{ResIDs.FILE_ACTION_COMPARE_CONTENTS_MENU_ACTION, new ActionInfo("内容の比較(&T)", "")},
		{ResIDs.FILE_ACTION_COMPARE_CONTENTS_TOOLBAR_ACTION, new ActionInfo("", "内容の比較")},
		{ResIDs.FILE_ACTION_CONVERT_ARCHIVE_MENU_ACTION, new ActionInfo(
			"アーカイブの変換(&O)...", "")},
		{ResIDs.FILE_ACTION_EDIT_MENU_ACTION, new ActionInfo("編集(&E)", "")},
		{ResIDs.FILE_ACTION_LOCK_UNLOCK_MENU_ACTION, new ActionInfo("ロック/ロック解除(&U)...", "")},
		{ResIDs.FILE_ACTION_OPEN_MENU_ACTION, new ActionInfo("開く(&O)", "")},
		{ResIDs.FILE_ACTION_UPDATE_STATUS_MENU_ACTION, new ActionInfo("ステータスの更新(&S)", "")},
		{ResIDs.FILE_CANNOT_EDIT_TOO_LARGE_WARNING_MSG,
			"このサイズのファイルの編集にデフォルトのエディタを使用すると、大量のメモリを消費します。" +
				"このファイルを編集するには、個人用オプションで代替エディタを指定することをお勧めします。\n\n編集を続けますか?"},
		{ResIDs.FILE_ILLEGAL_CHARS_ERROR_MSG, "ファイル名: {0}、次の文字を含むことはできません: " +
			"{1}。"},
		{ResIDs.FILE_METHOD_COMMENT, "コメント（チェックインの理由）"},
		{ResIDs.FILE_METHOD_DESCRIPTION, "説明"},
		{ResIDs.FILE_METHOD_DESCRIPTION_LABEL_ACTION, new ActionInfo("{0}", "")},
		{ResIDs.FILE_METHOD_DIFF_LOCAL_FULL_NAME, "{0} (リビジョン: {1})"},
		{ResIDs.FILE_METHOD_DIFF_LOCAL_NAME, "{0}（ローカル）"},
		{ResIDs.FILE_METHOD_DIFF_REMOTE_NAME, "{0} (リビジョン: {1})"},
		{ResIDs.FILE_METHOD_EXCLUSIVE_LOCK_REQUIRED_WARNING_MSG,
			"チェックインする前にファイルを排他的にロックする必要があります。"},
		{ResIDs.FILE_METHOD_FILE_ALREADY_CURRENT_WARNING_MSG,
			"このファイルはすでに最新の状態であるため、チェックインされませんでした。"},
		{ResIDs.FILE_METHOD_FILE_COMMENT_TITLE, "ファイルのコメント"},
		{ResIDs.FILE_METHOD_FILE_DESCRIPTION_TITLE, "ファイルの説明"},
		{ResIDs.FILE_METHOD_FILE_HAS_CHANGED_WARNING_MSG,
			"ファイル: {0}\n\n... が変更されました。 チェックアウトを続行すると変更が失われる場合があります。" +
				"\n\nこのファイルをチェックアウトしてよろしいですか?"},
		{ResIDs.FILE_METHOD_FILE_MUST_MERGE_WARNING_MSG,
			"ファイル: {0}\n\n... はマージが必要です。 ただちにマージしますか?\n\n[いいえ] をクリックすると、ファイルに対するこの処理は中止されます。"},
		{ResIDs.FILE_METHOD_FILE_NAME_LABEL_ACTION, new ActionInfo("ファイル名: {0}", "")},
		{ResIDs.FILE_METHOD_FILE_NOT_PRESENT_WARNING_MSG,
			"このファイルはローカル ワークステーション上に存在していないので、チェックインされませんでした。"},
		{ResIDs.FILE_METHOD_FILE_OUT_OF_DATE_WARNING_MSG,
			"このファイルは古いバージョンであるため、チェックインされませんでした。"},
		{ResIDs.FILE_METHOD_FILE_VERSION_NOT_FOUND_WARNING_MSG, "要求されたバージョンのファイルが見つかりません。"},
		{ResIDs.FILE_METHOD_FILES_ARE_IDENTICAL_CONFIRM_MSG, "ファイルは同じものです。そ"
			+ "れでも表示しますか?"},
		{ResIDs.FILE_METHOD_LINKING_REQUIRED_WARNING_MSG,
			"処理ルールにより、選択されたファイルに処理アイテムをリンクする必要があります。"},
		{ResIDs.FILE_METHOD_MERGE_CONFLICTS_FOUND_WARNING_MSG, "マージの競合が見つかりました。"},
		{ResIDs.FILE_METHOD_MERGE_FROM_TITLE, "{0} からマージ"},
		{ResIDs.FILE_METHOD_MERGE_NEITHER_CHANGED, "ソースとターゲットの内容はどちらも変更されていません。"},
		{ResIDs.FILE_METHOD_MERGE_NO_CONFLICTS_FOUND_WARNING_MSG, "マージの競合が見つかりませんでした。"},
		{ResIDs.FILE_METHOD_MERGE_ON_CHECKIN_WARNING_MSG,
			"\nチェックイン時のファイルのマージはサポートされていません。\nファイルをマージするには、ファイルのチェックアウト操作を使用してください。\nマージが完了したら、" +
				"生成される変更済みの ファイル リビジョンを\nチェックインできます。"},
		{ResIDs.FILE_METHOD_MERGE_RESULTS_LABEL_ACTION, new ActionInfo("マージ結果: ", "")},
		{ResIDs.FILE_METHOD_MERGE_SOURCE_CHANGED, "ソースの内容のみが変更されました。"},
		{ResIDs.FILE_METHOD_MERGE_SOURCE_TARGET_CHANGED, "ソースとターゲットの両方の内容が変更されました。"},
		{ResIDs.FILE_METHOD_MERGE_UTILITY_EXITED_WARNING_MSG,
			"マージ ユーティリティ {0} が {1,number} で終了しました。 ファイルを保存しますか?"},
		{ResIDs.FILE_METHOD_MERGED_RESULTS_TITLE, "バイナリ ファイルのマージ結果"},
		{ResIDs.FILE_METHOD_REASON_REQUIRED_WARNING_MSG, "このプロジェクトでは、ファイルをチェックインする理由を入力する必要があります。"},
		{ResIDs.FILE_METHOD_REQUIRED_BY_PROCESS_SETTINGS_WARNING_MSG,
			"{0} これはプロジェクトの処理ルールの設定により必要です。"},
		{ResIDs.FILE_METHOD_SAVE_MERGED_FILE_CONFIRM_MSG, "ファイルを保存しますか?"},
		{ResIDs.FILE_METHOD_SELECT_PROCESS_ITEM_MSG, "処理アイテムを選択してください。"},
		{ResIDs.FILE_METHOD_SOURCE_CONTENTS_CHECKBOX_ACTION, new ActionInfo(
			"ソースの内容を使用する(&S)", "")},
		{ResIDs.FILE_METHOD_SOURCE_LABEL_ACTION, new ActionInfo("ソース: ", "")},
		{ResIDs.FILE_METHOD_STATUS_LABEL_ACTION, new ActionInfo("ステータス: {0}", "")},
		{ResIDs.FILE_METHOD_TARGET_CHANGED, "ターゲットの内容だけが変更されました。"},
		{ResIDs.FILE_METHOD_TARGET_CONTENTS_LABEL_ACTION, new ActionInfo(
			"ターゲットの内容を使用する(&T)", "")},
		{ResIDs.FILE_METHOD_TARGET_LABEL_ACTION, new ActionInfo("ターゲット: ", "")},
		{ResIDs.FILE_METHOD_UNKNOWN_STATUS_WARNING_MSG,
			"ステータスが「不明」のファイルについては、チェックイン\n操作を検証できません。 " +
				"まずファイルをチェックアウトするか、\n変更内容に問題がないことが明らかな場合は、\n強制チェックインを使用してください。"},
		{ResIDs.FIND_ITEM_DISPLAY_NAME, "検索..."},
		{ResIDs.FIND_OPERATION_NAME, "検索..."},
		{ResIDs.LOCK_SKIPPED_MESSAGE,
			"{0,choice,1#ファイルが|1<ファイルが}見つからないか、またはビューに追加できなかったため、{0, choice," +
				"1#1個のファイルが|1<{0,number,integer}個のファイルが}ロックされませんでした。"},
		{ResIDs.MERGE_ENCODING_REVISION_LABEL, "（リビジョン{0}）"},
		{ResIDs.MERGE_ENCODING_SELECT_TITLE, "ファイルのエンコードの選択"},
		{ResIDs.NO, "いいえ"},
		{ResIDs.OK, "OK"},
		{ResIDs.OPEN_EDIT_CANNOT_EXECUTE_EDITOR_ERROR_MSG, "指定されたエディタを実行できません。"},
		{ResIDs.PROCESS_ITEM_PROJECT_PROCESS_MODEL_MSG,
			"選択されている処理アイテムは、拡張処理モデルをサポートしていないプロジェクトからのものです。" +
				"拡張処理モデルをサポートしている最新ビューまたはプロジェクトから、" +
				"処理アイテムを選択してください。"},
		{ResIDs.SEARCH_STRING_NOT_FOUND_MESSAGE, "\"{0}\" が見つかりません。"},
		{ResIDs.SELECT_PROCESS_ITEM_TITLE, "処理アイテムの選択"},
		{ResIDs.SHOW_CHECKOUT_STATS_CHECKBOX, new ActionInfo(
			"チェックアウトの統計情報を表示(&S)", "")},
		{ResIDs.UPDATE_STATUS_OPERATION, "ステータスの更新"},
		{ResIDs.UPDATE_STATUS_OPERATION_NAME, "ステータスをクライアントに移動"},
		{ResIDs.UPDATE_STATUS_SKIPPED_MESSAGE,
			"{0,choice,1#ファイルが|1<ファイルが}見つからないか、またはビューに追加できなかったため、{0, choice," +
				"1#1個のファイル|1<{0,number,integer}個のファイル}のステータス情報が更新されませんでした。"},
		{ResIDs.UPDATE_STATUS_SKIPPED_MSG,
			"{0,choice,1#ファイルが|1<ファイルが}ビューに追加できなかったため、{0, " +
				"choice,1#1個のファイルが|1<{0,number,integer}個のファイルが}処理されませんでした。"},
		{ResIDs.VISUAL_MERGE_TITLE, "Visual Merge"},
		{ResIDs.YES, "はい"}
	};
}
