/*
 * Supplies the Japanese text for the menu and action entries of this package through the standard
 * ResourceBundle lookup. getContents hands ListResourceBundle a static table in which each row
 * pairs a ResIDs constant with its localized value. Nearly every value is an ActionInfo built from
 * a label and a second string, and HELP_ABOUT_ACTION is the only entry whose second string is
 * non-empty. One row, VCM_ITEM_COMPARE_NO_DIFF, holds a plain String instead of an ActionInfo.
 * Callers therefore need to know which value type a key carries before casting the result of
 * getObject.
 */
package com.caltalix.cylavan.gui.menus;

import com.borland.cylavan.gui.model.action.ActionInfo;

import java.util.ListResourceBundle;

/**
 * A locale-specific resource bundle for this package.  "_ja" is the ISO 639
 * two-letter code for Japanese.
 *
 */
public class Resources_ja extends ListResourceBundle
{
    /**
     * Provides a flat list of the resources contained in this bundle, keyed by
     * the constants defined in {@link ResIDs}.
     */
    public Object[][] getContents()
    {
        // Returns the shared static array itself rather than a copy. ListResourceBundle reads this
        // array once, on the first lookup or key listing, and caches the pairs, so changing the
        // array after that point has no effect on later lookups. ListResourceBundle casts each key
        // to String, so every ResIDs constant used here must be a String.
        return m_impl;
    }

    /**
     * Each row is a key and a value, and a null in either position makes ListResourceBundle throw
     * a NullPointerException when it loads the table. Rows are listed by key name, but their order
     * does not affect lookup. If a key appeared twice, the later row would replace the earlier
     * one. A key missing here is looked up in the parent bundle, if getBundle linked one.
     * Identical labels, such as the close label used by both PROJECT_CLOSE_ACTION and
     * VCM_SESSION_CLOSE, are separate entries, so each can be changed on its own.
     * VCM_ITEM_COMPARE_NO_DIFF maps to a String, so it must be read with getString or cast to
     * String; casting it to ActionInfo would fail with a ClassCastException.
     */
    final static private Object[][] m_impl =
    {
        { ResIDs.HELP_ABOUT_ACTION, new ActionInfo("バージョン情報(&A)", "CylaVan のバージョン情報") },
        { ResIDs.HELP_MENU, new ActionInfo("ヘルプ(&H)", "") },
        { ResIDs.HELP_TOPICS_ACTION, new ActionInfo("ヘルプ トピック(&H)", "") },
        { ResIDs.PROJECT_ACCESS_RIGHTS_ACTION, new ActionInfo("アクセス権(&G)...", "") },
        { ResIDs.PROJECT_CLOSE_ACTION, new ActionInfo("閉じる(&C)", "") },
        { ResIDs.PROJECT_CONNECTION_PROPERTIES_MENU_ACTION , new ActionInfo("接続のプロパティ(&N)...", "") },
        { ResIDs.PROJECT_DELETE_ACTION, new ActionInfo("削除(&D)", "") },
        { ResIDs.PROJECT_EXIT_ACTION, new ActionInfo("終了(&X)", "") },
        { ResIDs.PROJECT_LOG_OFF_ACTION, new ActionInfo("ログオフ(&L)", "") },
        { ResIDs.PROJECT_MENU, new ActionInfo("プロジェクト(&P)", "") },
        { ResIDs.PROJECT_NEW_ACTION, new ActionInfo("新規作成(&W)...", "") },
        { ResIDs.PROJECT_OPEN_ACTION, new ActionInfo("開く(&O)...", "") },
        { ResIDs.PROJECT_OPEN_SHORTCUT_ACTION, new ActionInfo("ショートカットを開く(&H)...", "") },
        { ResIDs.PROJECT_PROPERTIES_ACTION, new ActionInfo("プロパティ(&P)...", "") },
        { ResIDs.PROJECT_RECENT_PROJECT_MENU, new ActionInfo("最近開いたプロジェクト(&R)", "") },
        { ResIDs.PROJECT_SAVE_SHORTCUT_AS_ACTION, new ActionInfo("名前を付けてショートカットを保存(&A)...", "") },
        { ResIDs.TOOLS_CONVERT_TO_NATIVE_ACTION, new ActionInfo("ネイティブ形式に変換(&C)...", "") },
        { ResIDs.TOOLS_MENU, new ActionInfo("ツール(&T)", "") },
        { ResIDs.TOOLS_MENU_FILE_COMPARE, new ActionInfo("ファイルの比較(&F)", "") },
        { ResIDs.TOOLS_MY_ACCOUNT_ACTION, new ActionInfo("自分のアカウント(&M)...", "") },
        { ResIDs.TOOLS_PERSONAL_OPTIONS_ACTION, new ActionInfo("個人用オプション(&P)...", "") },
        { ResIDs.TOOLS_SERVER_ADMIN_ACTION, new ActionInfo("サーバー管理(&A)...", "") },
        { ResIDs.TYPE_MENU_AUDIT , new ActionInfo("監査(&A)", "") },
        { ResIDs.TYPE_MENU_CHANGEREQUEST, new ActionInfo("変更要求(&C)", "") },
        { ResIDs.TYPE_MENU_FILE, new ActionInfo("ファイル(&I)", "") },
        { ResIDs.TYPE_MENU_FOLDER, new ActionInfo("フォルダ(&O)", "") },
        { ResIDs.TYPE_MENU_REQUIREMENT, new ActionInfo("要件(&R)", "") },
        { ResIDs.TYPE_MENU_TASK, new ActionInfo("タスク(&A)", "") },
        { ResIDs.TYPE_MENU_TOPIC, new ActionInfo("トピック(&O)", "") },
        { ResIDs.VCM_ITEM_COMPARE_NO_DIFF, "選択されているアイテムとの差分はありません。アイテムのプロパティを表示しますか?" },
        { ResIDs.VCM_ITEM_COMPARE_PROPERTIES, new ActionInfo("プロパティの比較(&C)...", "") },
        { ResIDs.VCM_ITEM_MENU, new ActionInfo("差分(&D)", "") },
        { ResIDs.VCM_ITEM_MERGE_CONTENT, new ActionInfo("ファイル内容のマージ(&M)", "") },
        { ResIDs.VCM_ITEM_NEXT_CHANGED, new ActionInfo("次の変更されたアイテムを検索(&C)", "") },
        { ResIDs.VCM_ITEM_NEXT_LOCKED, new ActionInfo("次のロックされたアイテムを検索(&L)", "") },
        { ResIDs.VCM_ITEM_NEXT_UNRESOLVED, new ActionInfo("次の未解決のアイテムを検索(&U)", "") },
        { ResIDs.VCM_ITEM_PREVIOUS_CHANGED, new ActionInfo("前の変更されたアイテムを検索(&H)", "") },
        { ResIDs.VCM_ITEM_PREVIOUS_LOCKED, new ActionInfo("前のロックされたアイテムを検索(&O)", "") },
        { ResIDs.VCM_ITEM_PREVIOUS_UNRESOLVED, new ActionInfo("前の未解決のアイテムを検索(&V)", "") },
        { ResIDs.VCM_ITEM_PROPERTIES, new ActionInfo("プロパティ(&P)...", "") },
        { ResIDs.VCM_SESSION_CLOSE, new ActionInfo("閉じる(&C)", "") },
        { ResIDs.VCM_SESSION_COMMIT, new ActionInfo("変更をコミット(&C)...", "") },
        { ResIDs.VCM_SESSION_COMPARE, new ActionInfo("比較パースペクティブ(&P)", "") },
        { ResIDs.VCM_SESSION_DELETE, new ActionInfo("削除(&D)...", "") },
        { ResIDs.VCM_SESSION_DIFFERENCES, new ActionInfo("差分をレポート(&R)...", "") },
        { ResIDs.VCM_SESSION_EXPORT, new ActionInfo("エクスポート(&E)...", "") },
        { ResIDs.VCM_SESSION_MENU, new ActionInfo("VCM セッション(&V)", "") },
        { ResIDs.VCM_SESSION_MERGE, new ActionInfo("マージ パースペクティブ(&M)", "") },
        { ResIDs.VCM_SESSION_SAVE, new ActionInfo("保存(&S)", "") },
        { ResIDs.VCM_SESSION_SAVE_AS, new ActionInfo("名前を付けて保存(&A)...", "") },
        { ResIDs.VCM_SESSION_SUMMARY, new ActionInfo("要約(&S)...", "") },
        { ResIDs.VCM_SESSION_TEST, new ActionInfo("テスト パースペクティブ(&T)", "") },
        { ResIDs.VCM_SESSION_WORKING_FOLDER, new ActionInfo(  "作業フォルダ(&W)...", "") },
        { ResIDs.VIEW_ACCESS_RIGHTS_ACTION, new ActionInfo("アクセス権(&G)...", "") },
        { ResIDs.VIEW_COMPARE_MERGE_ACTION, new ActionInfo("比較/マージ(&C)...", "") },
        { ResIDs.VIEW_COMPARE_MERGE_ITEMS_ACTION, new ActionInfo("ビュー比較/マージ(&V)...", "") },
        { ResIDs.VIEW_DELETE_ACTION, new ActionInfo("削除(&D)", "") },
        { ResIDs.VIEW_LABELS_ACTION, new ActionInfo("ラベル(&B)...", "") },
        { ResIDs.VIEW_MANAGER_ACTION, new ActionInfo("ビュー マネージャ(&M)", "") },
        { ResIDs.VIEW_MENU, new ActionInfo("ビュー(&V)", "") },
        { ResIDs.VIEW_NEW_ACTION, new ActionInfo("新規作成(&W)...", "") },
        { ResIDs.VIEW_PROMOTION_ACTION, new ActionInfo("プロモーション(&R)...", "") },
        { ResIDs.VIEW_PROPERTIES_ACTION, new ActionInfo("プロパティ(&P)...", "") },
        { ResIDs.VIEW_SELECT_CONFIGURATION_ACTION, new ActionInfo("構成の選択(&O)...", "") },
        { ResIDs.VIEW_SELECT_VIEW_ACTION, new ActionInfo("ビューの選択(&S)...", "") },
        { ResIDs.WINDOW_ARRANGE_ICONS_ACTION, new ActionInfo("アイコンの整列(&A)", "") },
        { ResIDs.WINDOW_CASCADE_ACTION, new ActionInfo("重ねて表示(&C)", "") },
        { ResIDs.WINDOW_COMPONENT_REFRESH_ACTION, new ActionInfo("コンポーネントの更新(&C)", "") },
        { ResIDs.WINDOW_COMPONENT_REFRESH_COLLAPSE_ACTION, new ActionInfo("コンポーネントの更新/折りたたみ(&M)", "") },
        { ResIDs.WINDOW_FOREIGN_REFRESH_ACTION, new ActionInfo("外部更新(&O)", "") },
        { ResIDs.WINDOW_MENU, new ActionInfo("ウィンドウ(&W)", "") },
        { ResIDs.WINDOW_REFRESH_ACTION, new ActionInfo("更新(&E)", "") },
        { ResIDs.WINDOW_TILE_HORIZONTALLY_ACTION, new ActionInfo("上下に並べて表示(&H)", "") },
        { ResIDs.WINDOW_TILE_VERTICALLY_ACTION, new ActionInfo("左右に並べて表示(&V)", "") }
    };
}
