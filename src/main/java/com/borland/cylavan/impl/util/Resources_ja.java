/*
 * Supplies Japanese text for message keys as a java.util.ListResourceBundle, which
 * ResourceBundle.getBundle picks for a Japanese locale. On the first lookup, the bundle calls
 * getContents and loads the returned key/value table into its lookup map. Entries whose keys end
 * in _FMT carry numbered placeholders such as {0}, which the caller fills in after fetching the
 * string.
 */
package com.borland.cylavan.impl.util;

import java.util.ListResourceBundle;

/**
 * Keys that are not found here are looked up in the bundle's parent, if getBundle set one.
 */
public class Resources_ja extends ListResourceBundle
{
	/**
	 * Returns the shared static table itself, not a copy. ListResourceBundle reads it only when it
	 * first builds its lookup map.
	 */
	protected Object[][] getContents()
	{
		return m_impl;
	}
	
	/**
	 * Each row is a {key, value} pair. A null key or value makes the bundle's loading throw
	 * NullPointerException, and if a key appears twice the later row wins. Singular and plural
	 * keys map to the same text because Japanese nouns do not change for number.
	 * NOT_A_VALID_DATE_FMT shows argument {0} last, after {1} and {2}, so the display order
	 * differs from the caller's argument order.
	 */
	private static final Object[][] m_impl =
	{
		{"ABBREV_DAY", "日"},
		{"ABBREV_DAYS", "日"},
		{"ABBREV_HOUR", "時間"},
		{"ABBREV_HOURS", "時間"},
		{"ABBREV_MILLISECOND", "ミリ秒"},
		{"ABBREV_MILLISECONDS", "ミリ秒"},
		{"ABBREV_MINUTE", "分"},
		{"ABBREV_MINUTES", "分"},
		{"ABBREV_MONTH", "月"},
		{"ABBREV_MONTHS", "月"},
		{"ABBREV_SECOND", "秒"},
		{"ABBREV_SECONDS", "秒"},
		{"ABBREV_WEEK", "週"},
		{"ABBREV_WEEKS", "週"},
		{"ABBREV_YEAR", "年"},
		{"ABBREV_YEARS", "年"},
		{"ASSERTION_ERROR", "アサーション エラー"},
		{"BUFFER_SIZE_LT_4", "バッファ サイズは、最低 4 バイトなければなりません。"},
		{"CAN_ONLY_MATCH", "現在、パターン \"*\" のみがサポートされています。"},
		{"CANNOT_ADD_TO_UNINITIALIZED_DATE", "初期化されていない日付に追加することはできません。"},
		{"CANNOT_READ_OPTIONS_FILE_FMT", "次のオプション ファイルの読み込み中にエラーが発生しました: \"{0}\"。"},
		{"CANNOT_WRITE_TO_OPTIONS_FILE_FMT", "次のオプション ファイルの書き込み中にエラーが発生しました: \"{0}\"。"},
		{"COMMAND_DESCRIPTION_FMT", "\"{0}\" コマンド: {1}"},
		{"COMMAND_INTERRUPTED_FMT", "コマンドの実行が中断されました: {0}"},
		{"DAY", "日"},
		{"DAYS", "日"},
		{"ERROR_GETTING_MODIFIED_TIME_FMT", "次のファイルの変更時間の取得中にエラーが発生しました: \"{0}\"。"},
		{"ERROR_IN_BASE64_DECODE_FMT", "次の Base64 文字列のデコード中にエラーが発生しました: \"{0}\"。"},
		{"ERROR_LITERAL_FMT", "{1} の実行中にエラーが発生しました。"},
		{"ERROR_RETURN_CODE_FMT", "{1} の実行中にエラー（リターン コード {0}）が発生しました。"},
		{"FILE_TOO_LARGE_FMT", "ファイルのサイズ（{0} バイト）が、CylaVan のリポジトリに対して大きすぎます。"},
		{"GUID_SIZE_MUST_BE_16_FMT", "{0} バイトの GUID は作成できません。16 バイトが想定されています。"},
		{"HOUR", "時間"},
		{"HOURS", "時間"},
		{"INTERNAL_ERROR_FMT", "{0} で予期しない内部エラーが発生しました。 ボーランドのテクニカル サポートまでご連絡ください。"},
		{"INVALID_BASE64_CHARACTER_FMT", "文字列が次の不正な Base64 文字を含んでいます: {0}。"},
		{"INVALID_BASE64_ENCODING", "文字列が適切な Base64 でエンコードされていません。"},
		{"INVALID_BYTE_ARRAY", "バイト配列は、16 バイトちょうどでなくてはなりません。"},
		{"INVALID_DATE_STYLE_FMT", "日付形式 {0} はサポートされていません。"},
		{"INVALID_ISO8601_FORMAT", "文字列は、適切な ISO8601 形式の日付ではありません。"},
		{"INVALID_TIME_STYLE_FMT", "時間形式 {0} はサポートされていません。"},
		{"LEVELS_LT_ZERO", "インデント レベルはゼロ以上でなければなりません: {0}"},
		{"MD5_HAS_32_CHARS", "MD5 の文字列形式は、32文字なくてはなりません。"},
		{"MILLISECOND", "ミリ秒"},
		{"MILLISECONDS", "ミリ秒"},
		{"MINUTE", "分"},
		{"MINUTES", "分"},
		{"MONTH", "月"},
		{"MONTHS", "月"},
		{"NATIVE_LIBRARY_NOT_FOUND_FMT", "ネイティブ ライブラリ \"{0}.dll\" が見つかりませんでした。 CylaVan SDK が正しくインストールされているかどうか確認してください。"},
		{"NON_TEXT_CHARACTERS", "ストリームに、正式な 8859-1 (ASCII) の範囲外の文字が含まれています。"},
		{"NOT_A_VALID_DATE_FMT", "指定された値が、正しく日付を表していません: {1}/{2}/{0}。"},
		{"NULL_ARGUMENT_FMT", "指定された {0} パラメータは null です。"},
		{"NULL_NAMED_ARGUMENT_FMT", "{0} パラメータ \"{1}\" は null です。"},
		{"OPTION_NOT_DEFINED_IN_FILE_FMT", "オプション \"{0}\" は、次のファイル内で定義されていません: {1}。"},
		{"OPTION_NOT_SETTABLE_FMT", "オプション \"{0}\" は読み取り専用オプションなため、設定することはできません。"},
		{"POSTCONDITION_VIOLATED", "事後条件が違反されました。"},
		{"PRECONDITION_VIOLATED", "事前条件が違反されました。"},
		{"READ_AHEAD_LIMIT_LT_0", "先読み制限はゼロ以上でなければなりません..."},
		{"SECOND", "秒"},
		{"SECONDS", "秒"},
		{"STREAM_CLOSED", "入力ストリームは閉じられました。"},
		{"STREAM_IS_NOT_MARKED", "入力ストリームはマークされていません。"},
		{"STREAM_MARK_IS_INVALID", "入力ストリームはマークされましたが、そのマークが正しくありません。"},
		{"UNABLE_TO_FIND_WRAP_FMT", "Java クラスの Win32 COM 実装が見つかりません: {0}"},
		{"UNKNOWN", "詳細不明"},
		{"USING_INI_FILE_FMT", "ini ファイルを使用中: {0}"},
		{"USING_OPTION_FILE_FMT", "オプション ファイルを使用中: {0}"},
		{"WEEK", "週"},
		{"WEEKS", "週"},
		{"YEAR", "年"},
		{"YEARS", "年"},
	};
}
