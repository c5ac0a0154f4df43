/*
 * Supplies the Japanese text for this package's error messages as key and message pairs, which
 * ResourceBundle returns when a Japanese locale is chosen. Each entry maps a constant-style key to
 * a message, and most messages carry a {0} slot for the name or ID that was not found or was
 * invalid.
 */
package com.borland.cylavan.impl._private_.url;

import java.util.ListResourceBundle;

/**
 * The _ja suffix in the class name lets ResourceBundle.getBundle pick this bundle for a Japanese
 * locale. A key missing here is looked up in the parent bundle, and MissingResourceException
 * results if no bundle has it.
 */
public class Resources_ja extends ListResourceBundle
{
    /**
     * ListResourceBundle reads these pairs into its own lookup map on first use, and a null key or
     * value in any row makes that load throw NullPointerException.
     */
    protected Object[][] getContents()
    { return m_impl; }
    /**
     * Each row must be exactly a key followed by its message. Row order has no effect on lookup,
     * and if a key appears twice the later row wins. The numbers in {0} and {1} are argument
     * indexes, so in ITEM_NAME_NOT_FOUND the item type fills {0} and the name fills {1}.
     */
    private static final Object[][] m_impl =
        {
            {"FILTER_NOT_FOUND_MSG", "フィルタが見つかりません: {0}"},
            {"FILTER_ID_NOT_FOUND_MSG", "フィルタ ID が見つかりません: {0}"},
            {"LABEL_NOT_FOUND_MSG", "ラベルが見つかりません: {0}"},
            {"LABEL_ID_NOT_FOUND_MSG", "ラベル ID が見つかりません: {0}"},
            {"LINK_NOT_FOUND_MSG", "リンクが見つかりません: {0}"},
            {"LINK_ID_NOT_FOUND_MSG", "リンク ID が見つかりません: {0}"},
            {"PROJECT_NOT_FOUND_MSG", "プロジェクトが見つかりません: {0}"},
            {"PROJECT_ID_NOT_FOUND_MSG", "プロジェクト ID が見つかりません: {0}"},
            {"PROPERTY_NOT_FOUND_MSG", "プロパティが見つかりません: {0}"},
            {"PROPERTY_ID_NOT_FOUND_MSG", "プロパティ ID が見つかりません: {0}"},
            {"QUERY_NOT_FOUND_MSG", "クエリが見つかりません: {0}"},
            {"QUERY_ID_NOT_FOUND_MSG", "クエリ ID が見つかりません: {0}"},
            {"TYPE_NOT_FOUND_MSG", "タイプが見つかりません: {0}"},
            {"TYPE_ID_NOT_FOUND_MSG", "タイプ ID が見つかりません: {0}"},
            {"USER_NOT_FOUND_MSG", "ユーザーが見つかりません: {0}"},
            {"USER_ID_NOT_FOUND_MSG", "ユーザー ID が見つかりません: {0}"},
            {"GROUP_NOT_FOUND_MSG", "グループが見つかりません: {0}"},
            {"GROUP_ID_NOT_FOUND_MSG", "グループ ID が見つかりません: {0}"},
            {"TOO_MANY_VIEW_CONFIG_PARAMS", "ビュー設定パラメータが多すぎます: {0}"},
            {"UNKNOWN_VIEW_CONFIG_TYPE_FMT", "不明なビュー構成タイプ: {0}"},
            {"UNKNOWN_VIEW_CONFIG_LABEL_ID_FMT", "不明なビュー構成ラベル ID: {0}"},
            {"UNKNOWN_VIEW_CONFIG_PROMOTION_STATE_ID_FMT", "不明なビュー構成プロモーション状態 ID: {0}"},
            {"VIEW_NOT_FOUND_MSG", "ビューが見つかりません: {0}"},
            {"VIEW_ID_NOT_FOUND_MSG", "ビュー ID が見つかりません: {0}"},
            {"ITEM_NAME_NOT_FOUND", "タイプ {0} のアイテム（名前={1}）が見つかりません。"},
            {"ITEM_ID_NOT_FOUND", "タイプ {0} のアイテム（ID={1}）が見つかりません。"},
            {"BAD_ITEM_FORMAT", "不正なアイテムの形式です"},
            {"RELATIVE_FOLDER_NOT_IN_HIERARCHY_FMT", "指定された相対フォルダは、アイテムのフォルダ階層内にありません: {0}"},
            {"TRACE_NOT_FOUND_MSG", "トレースが見つかりません: {0}"},
            {"TRACE_ID_NOT_FOUND_MSG", "トレース ID が見つかりません: {0}"},
            {"TRACE_NOT_SUPPORTED", "このサーバーではトレースはサポートされていません: {0}"},
            {"PROMOTION_STATE_NOT_FOUND_MSG", "プロモーション状態が見つかりません: {0}"},
            {"PROMOTION_STATE_ID_NOT_FOUND_MSG", "プロモーション状態 ID が見つかりません: {0}"},
            {"CHANGE_PACKAGE_ID_NOT_FOUND_MSG", "変更パッケージ ID が見つかりません: {0}"},
            {"CHANGE_PACKAGE_NOT_FOUND_MSG", "変更パッケージ  が見つかりません: {0}"},
            {"UNKNOWN_SCHEME_ERROR", "不明なスキーム {0}={1}"},
            {"INVALID_USERINFO_ERROR", "不正なユーザー情報: {0}"},
            {"INVALID_PORT_ERROR", "不正なポート: {0}"},
            {"INVALID_ENCRYPTION_ALG_ERROR", "不正な暗号化アルゴリズム: {0}"},
            {"PORT_MUST_BE_SPECIFIED_ERROR", "ポートが指定されていません。"},
            {"UNABLE_TOLOCATE_SERVER_ERROR", "サーバーが見つかりません: {0}"},
            {"INVALID_SCHEME_ERROR", "不正なスキーム \"{1}:\" の正しい形式は、\"{0}:\" です。"},
            {"URI_MUST_BE_ABSOLUTE_ERROR", "URI は絶対パスでなければなりません。"},
            {"NAME_SCHEME_NOT_SUPPORTED_ERROR", "名前スキームがサポートされていません"},
            {"INVALID_SCOPE_ERROR", "不正なスコープ: {0}"},
            {"INVALID_NAMESPACE_ERROR", "不正なネームスペース: {0}"},
            {"INVALID_URI_CHARACTER_ERROR", "不正な URI 文字: {0}"},
            {"INVALID_ESCAPE_SEQUENCE_ERROR", "不正なエスケープ シーケンス"},
            {"PRIMARY_DESCRIPTOR_NOT_FOUND_FMT", "次のタイプのアイテムのプライマリ ディスクリプタが見つかりません: {0}"},
            {"NO_SCHEME_SPECIFIED_ERROR", "スキームが指定されていません: {0}"},
        };
}
