package com.caltalix.cylavan;

import java.util.ListResourceBundle;

/**
 * Japanese version of strings.
 */
public class Resources_ja extends ListResourceBundle
{	
	/**
	 * Returns the list of localized string resources, represented as a two
	 * dimensional array of object pairs. Each pair maps a string resource ID
	 * onto localized value.
	 */
	protected Object[][] getContents()
	{
		// Chosen by ResourceBundle for Japanese locales. Keys absent here fall back to the English
		// table.
		return m_impl;
	}
	
	
	//
	// Members
	//
	
	private static final Object[][] m_impl =
	{
		{ResIDs.INVALID_ENUM_PROPERTY_FMT, "\"{0}\" は列挙タイプのプロパティではありません。"},
		{ResIDs.PROPERTY_CANNOT_CONVERT_VALUE_OF_TYPE_FMT, "\"{0}\" をタイプ {1} からタイプ {2} へ変換できません。"},
		{ResIDs.INVALID_ENUM_CODE_FMT, "{0} はプロパティ \"{1}\" の列挙コードとして不正です。"},
		{ResIDs.INVALID_SERVER_NAME_FMT, "サーバー リストには \"{0}\" に該当するエントリがありません。"},
		{ResIDs.INVALID_PORT_FMT, "指定されたポート番号 \"{0}\" は不正です。"},
		{ResIDs.MISMATCH_REVISION_TIME_FMT, "指定されたリビジョン日時（{0}）は、アイテムのリビジョン日時（{1}）と一致しません。"},
		{ResIDs.MISMATCH_OBJECT_IDS_FMT, "指定されたオブジェクト ID（{0}）は、アイテムのオブジェクト ID（{1}）と一致しません。"},
		{ResIDs.NO_SUCH_QUERY_ID_FMT, "このタイプには、ID が {0} のクエリはありません。"},
		{ResIDs.NO_SUCH_QUERY_NAME_FMT, "このタイプには、\"{0}\" という名前のクエリはありません。"},
		{ResIDs.FILE_TOO_LARGE_FMT, "ファイルのサイズ（{0} バイト）が、CylaVan のリポジトリに対して大きすぎます。"},
		{ResIDs.COMMON_COMMAND_ILLEGAL_ENCODING_ERROR_MSG, "誤った文字エンコードです: {0}"}
	};
}
