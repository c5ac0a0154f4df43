/*
 * Provides the Japanese message texts, chosen by ResourceBundle for Japanese locales through the
 * _ja suffix, and it shares its keys with the German and French bundles. Keys missing here fall
 * back to the parent bundle. Values keep the {0} and {1} placeholders in the order the caller
 * supplies arguments. For example, "タイプ {0} のアイテム（ID={1}）が見つかりません。" with "Task" and 5 places both
 * values inside the full-width parentheses.
 */
package com.borland.cylavan.url;

import java.util.ListResourceBundle;

/**
 * Extends ListResourceBundle, so lookups and the key set come from the inherited implementation
 * over the rows below.
 */
public class Resources_ja extends ListResourceBundle
{   
	/**
	 * The method returns rows of two elements each, with a String key taken from ResIDs first and
	 * then the Japanese text.
	 */
	public Object[][] getContents()
	{
		// The same static array is returned on every call. Changing its rows changes what every
		// lookup through this bundle returns.
		return m_impl;
	}

    //  Contents
	//
	private static final Object[][] m_impl =
	{
    	{ ResIDs.FILTER_ID_NOT_FOUND_MSG,					"フィルタ ID が見つかりません: {0}" },
    	{ ResIDs.FILTER_NOT_FOUND_MSG,						"フィルタが見つかりません: {0}" },
    	{ ResIDs.GROUP_ID_NOT_FOUND_MSG,					"グループ ID が見つかりません: {0}" },
        { ResIDs.GROUP_NOT_FOUND_MSG,						"グループが見つかりません: {0}" },
        { ResIDs.INVALID_ENCRYPTION_ALG_ERROR,				"不正な暗号化アルゴリズムです: {0}" },
        { ResIDs.INVALID_ESCAPE_SEQUENCE_ERROR,				"不正なエスケープ シーケンスです。" },
        { ResIDs.INVALID_NAMESPACE_ERROR,					"不正なネームスペースです: {0}" },
        { ResIDs.INVALID_PORT_ERROR,						"不正なポートです: {0}" },
        { ResIDs.INVALID_SCHEME_ERROR,						"不正なスキーム \"{1}:\" の正しい形式は、\"{0}:\" です。" },
        { ResIDs.INVALID_SCOPE_ERROR,						"不正なスコープです: {0}" },
        { ResIDs.INVALID_URI_CHARACTER_ERROR,				"不正な URI 文字です: {0}" },
        { ResIDs.INVALID_USERINFO_ERROR,					"不正なユーザー情報です: {0}" },
        { ResIDs.ITEM_ID_NOT_FOUND,							"タイプ {0} のアイテム（ID={1}）が見つかりません。" },
        { ResIDs.ITEM_NAME_NOT_FOUND,						"タイプ {0} のアイテム（名前={1}）が見つかりません。" },
    	{ ResIDs.LABEL_ID_NOT_FOUND_MSG,					"ラベル ID が見つかりません: {0}" },
        { ResIDs.LABEL_NOT_FOUND_MSG,						"ラベルが見つかりません: {0}" },
        { ResIDs.NO_SCHEME_SPECIFIED_ERROR,					"スキームが指定されていません: {0}" },
        { ResIDs.PORT_MUST_BE_SPECIFIED_ERROR,				"ポートが指定されていません。" },
    	{ ResIDs.PROJECT_ID_NOT_FOUND_MSG,					"プロジェクト ID が見つかりません: {0}" },
    	{ ResIDs.PROJECT_NOT_FOUND_MSG,						"プロジェクトが見つかりません: {0}" },
    	{ ResIDs.PROMOTION_STATE_ID_NOT_FOUND_MSG,			"プロモーション状態 ID が見つかりません: {0}" },
    	{ ResIDs.PROMOTION_STATE_NOT_FOUND_MSG,				"プロモーション状態が見つかりません: {0}" },
    	{ ResIDs.PROPERTY_ID_NOT_FOUND_MSG,					"プロパティ ID が見つかりません: {0}" },
        { ResIDs.PROPERTY_NOT_FOUND_MSG,					"プロパティが見つかりません: {0}" },
    	{ ResIDs.QUERY_ID_NOT_FOUND_MSG,					"クエリ ID が見つかりません: {0}" },
    	{ ResIDs.QUERY_NOT_FOUND_MSG,						"クエリが見つかりません: {0}" },
        { ResIDs.TOO_MANY_VIEW_CONFIG_PARAMS,				"ビュー設定パラメータが多すぎます: {0}" },
    	{ ResIDs.TYPE_ID_NOT_FOUND_MSG,						"タイプ ID が見つかりません: {0}" },
        { ResIDs.TYPE_NOT_FOUND_MSG,						"タイプが見つかりません: {0}" },
        { ResIDs.UNABLE_TOLOCATE_SERVER_ERROR,				"サーバーが見つかりません: {0}" },
        { ResIDs.UNKNOWN_SCHEME_ERROR,						"不明なスキーム {0}={1}" },
        { ResIDs.URI_MUST_BE_ABSOLUTE_ERROR,				"URI は絶対パスでなければなりません。" },
    	{ ResIDs.USER_ID_NOT_FOUND_MSG,						"ユーザー ID が見つかりません: {0}" },
    	{ ResIDs.USER_NOT_FOUND_MSG,						"ユーザーが見つかりません: {0}" },
    	{ ResIDs.VIEW_ID_NOT_FOUND_MSG,						"ビュー ID が見つかりません: {0}" },
    	{ ResIDs.VIEW_NOT_FOUND_MSG,						"ビューが見つかりません: {0}" },
    	    	
	};
}
