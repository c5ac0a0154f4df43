/*
 * Supplies the Japanese text for the view compare/merge screens as a list-backed resource bundle:
 * one static table pairs each ResIDs key with either a plain string or an ActionInfo object, and
 * getContents hands that table to the ListResourceBundle machinery, which turns it into a lookup
 * map the first time a key is requested. Many strings are java.text.MessageFormat patterns whose
 * placeholders ({0}, {1}, or {0, number} in the loading-progress text) stay in the stored value,
 * so any substitution happens wherever the text is used rather than here. Nothing else in the
 * class holds state, and the table is built once when the class is initialised.
 */
package com.borland.cylavan.gui.vcm;

import com.borland.cylavan.gui.model.action.ActionInfo;

import java.util.ListResourceBundle;

/**
 * ResourceBundle.getBundle picks this class by its _ja suffix when the requested locale is
 * Japanese and the base name is com.borland.cylavan.gui.vcm.Resources. A key missing from this
 * table is looked up in the parent bundle chain, so an entry left out here shows the text from a
 * less specific bundle instead of failing, as long as some bundle in the chain has it. Because the
 * values are mixed, keys mapped to ActionInfo must be read with getObject; calling getString on
 * them makes ResourceBundle throw a ClassCastException. Plain-string keys work with either call.
 */
public class Resources_ja extends ListResourceBundle {
    private static final Object[][] m_impl = new Object[][] { 
        { ResIDs.FILES_LINKED_TO_LINKED_PI, "選択されているリンク済み {0} にリンクされているファイル" },
        { ResIDs.FILES_LINKED_TO_TYPE, "選択されている{0}にリンクされているファイル" },
        { ResIDs.FILE_CONTENT_IN_ANGLES, "<ファイルの内容>" },
        { ResIDs.SELECTED_TYPE, "選択されている{0}" },
        { ResIDs.SELECTED_TYPE_IN_VIEW, "ビュー内の選択されているリンク済み{0}" },
        { ResIDs.REVISION_LABEL_CHECKBOX, "リビジョン ラベルを持つアイテムのみ比較する:" },
        { ResIDs.BEGIN_COMPARE_MERGE_OPTS, "比較/マージの開始オプション" },
        { ResIDs.TARGET_LABEL, "ターゲット:" },
        { ResIDs.SOURCE_LABEL, "ソース:" },
        { ResIDs.TARGET_IN_ANGLES, "<ターゲット>" },
        { ResIDs.SOURCE_IN_ANGLES, "<ソース>" },
        { ResIDs.MERGED_LABEL, "マージ済み:" },
        { ResIDs.MERGED_IN_ANGLES, "<マージ済み>" },
        { ResIDs.REVISION_LABEL, "リビジョン ラベル" },
        { ResIDs.BTN_IDOK, "OK" },
        { ResIDs.BTN_IDCANCEL, "キャンセル" },
        { ResIDs.BTN_VIEW_IN_BROWSER, "ブラウザに表示" },
        { ResIDs.BTN_IDCLOSE, new ActionInfo("閉じる(&C)", "") },
        { ResIDs.CHANGES_IN_SESSION_UPDATED, "このセッションにおける変更がサーバーへ更新されました" },
 
        { ResIDs.COMPARING_VIEWS_PROGRESS, "ビューを比較しています" },
        { ResIDs.FINDING_SCOPE_PROGRESS, "範囲内でアイテムを検索しています" },

        { ResIDs.TREAT_FILE_NAMES_CS_ACTION, new ActionInfo("ファイル名の大文字/小文字を区別する", "") }, 
        { ResIDs.MATCH_FILES_BY_NAME_ACTION, new ActionInfo("名前でフォルダやファイルを照合する", "") }, 
        { ResIDs.INCLUDE_SUBFOLDERS_ACTION, new ActionInfo("サブフォルダ", "") }, 
        { ResIDs.AUTO_MERGE_FILES_ACTION, new ActionInfo("ファイルの自動マージ", "") }, 
        { ResIDs.AUTO_MERGE_PROPERTIES_ACTION, new ActionInfo("プロパティの自動マージ", "") }, 
        { ResIDs.BREAK_LOCKS_AUTO_ACTION, new ActionInfo("自動的にロックを強制解除", "") }, 
        { ResIDs.FIND_FLOATING_CHILD_SHARES_ACTION, new ActionInfo("子の変動共有の検索", "") }, 
        { ResIDs.FIX_FLOATING_CHILD_SHARES_ACTION, new ActionInfo("子の変動共有を固定", "") }, 
        { ResIDs.LOCK_SOURCE_FOR_DIFF_ACTION, new ActionInfo("差分確認のためにソースをロック", "") }, 
        { ResIDs.LOCK_TARGET_FOR_DIFF_ACTION, new ActionInfo("差分確認のためにターゲットをロック", "") }, 
        { ResIDs.IGNORE_MERGE_POINTS_ACTION, new ActionInfo("マージ ポイントを無視する", "") }, 
        { ResIDs.BOTH_ACTION, new ActionInfo("両方", "") }, 
        { ResIDs.USE_SOURCE, new ActionInfo("ソースを使用(&S)", "") }, 
        { ResIDs.USE_TARGET, new ActionInfo("ターゲットを使用(&T)", "") }, 
        { ResIDs.MERGE_ITEM, new ActionInfo("マージ(&M)...", "") }, 
        { ResIDs.EDIT_MERGED_PROPERTIES, new ActionInfo("マージされたプロパティを編集(&E)...", "") }, 

        // Labels
        { ResIDs.LABEL_ACTION_VIEW_PRE_COMMIT, new ActionInfo("コミット前ビュー ラベル(&V):", "") }, 
        { ResIDs.LABEL_ACTION_VIEW_POST_COMMIT, new ActionInfo("コミット後ビュー ラベル(&I):", "") }, 
        { ResIDs.LABEL_ACTION_REVISION_PRE_COMMIT, new ActionInfo("コミット前リビジョン ラベル(&R):", "") }, 
        { ResIDs.LABEL_ACTION_REVISION_POST_COMMIT, new ActionInfo("コミット後リビジョン ラベル(&E):", "") }, 
        { ResIDs.LABEL_ERROR_VIEW_PRE_COMMIT, "コミット前ビュー ラベルはすでに存在しています。" }, 
        { ResIDs.LABEL_ERROR_VIEW_POST_COMMIT, "コミット後ビュー ラベルはすでに存在しています。" }, 
        { ResIDs.LABEL_ERROR_REVISION_PRE_COMMIT, "コミット前リビジョン ラベルはすでに存在しています。" }, 
        { ResIDs.LABEL_ERROR_REVISION_POST_COMMIT, "コミット後リビジョン ラベルはすでに存在しています。" }, 

        // Progress Dialog
        { ResIDs.STATUS_DIALOG_REFRESHING_TREES, "ツリーを更新しています" }, 
        { ResIDs.STATUS_DIALOG_REFRESHING_TABLE, "テーブルを更新しています" }, 
        { ResIDs.STATUS_DIALOG_FILTERING_ITEMS, "アイテムをフィルタリングしています" }, 
        { ResIDs.STATUS_DIALOG_REFRESH_COMPARE, "比較パースペクティブを更新しています" }, 
        { ResIDs.STATUS_DIALOG_FETCHING_PROPERTIES, "プロパティをフェッチしています" }, 
        { ResIDs.STATUS_DIALOG_COMPARE_PERSPECTIVE, "比較パースペクティブを配置しています" }, 
        { ResIDs.STATUS_DIALOG_ITEMS_LOADING_TEXT, "アイテムをロードしています... ({0, number}/{1, number})" }, 

        // Resolve Merge Dialog
        { ResIDs.RESOLVE_MERGE_DLG_TITLE, "{0} に対する解決/マージ プロパティ: {1}" }, 

        // Ambiguous Folder dialog
        { ResIDs.NO_FOLDER_SELECTED_ERROR_MSG, "フォルダ ツリーからフォルダを選択してください。" }, 
        { ResIDs.AMBIGUOUS_FOLDER_DIALOG_TITLE, "一致するフォルダの選択" }, 

        // Merger
        { ResIDs.START_W_MERGE_PERSPECTIVE_ACTION, new ActionInfo("現在のマージ パースペクティブで開始", "") }, 
        { ResIDs.VIEW_SOURCE_PROPERTIES, new ActionInfo("ソース プロパティを表示(&V)...", "") }, 
        { ResIDs.VIEW_TARGET_PROPERTIES, new ActionInfo("ターゲット プロパティを表示(&P)...", "") }, 

        // Type Names
        { ResIDs.TYPE_FILES, "ファイル" },
        { ResIDs.TYPE_FOLDERS, "フォルダ" },
        { ResIDs.TYPE_FILES_CAP, "ファイル" },
        { ResIDs.TYPE_FOLDERS_CAP, "フォルダ" },
        { ResIDs.TYPE_CHANGE_REQUESTS , "変更要求" },
        { ResIDs.TYPE_REQUIREMENTS, "要件" },
        { ResIDs.TYPE_TASKS, "タスク" },
        { ResIDs.TYPE_TOPICS, "トピック" },
        { ResIDs.TYPE_CHANGE_REQUESTS_CAP, "変更要求" },
        { ResIDs.TYPE_REQUIREMENTS_CAP, "要件" },
        { ResIDs.TYPE_TASKS_CAP, "タスク" },
        { ResIDs.TYPE_TOPICS_CAP, "トピック" },

        { ResIDs.VCM_COMPARE_COLUMN_TYPE, "タイプ" }, 
        { ResIDs.VCM_COMPARE_COLUMN_DESCRIPTION, "説明" }, 
        { ResIDs.VCM_COMPARE_COLUMN_DIFFERENCE_TYPE, "差分タイプ" }, 
        { ResIDs.VCM_COMPARE_COLUMN_ACTION, "アクション" }, 
        { ResIDs.VCM_COMPARE_COLUMN_VERSION, "バージョン" }, 
        { ResIDs.VCM_COMPARE_COLUMN_PARENT, "親" }, 
        { ResIDs.VCM_COMPARE_UNCHANGED, "<変更なし>" }, 
        { ResIDs.VCM_COMPARE_SHOW_ALL_TYPES, "<すべてのタイプを表示>" }, 
        { ResIDs.VCM_COMPARE_SHOW_TYPE, "タイプを表示: {0}" }, 
        { ResIDs.VCM_COMPARE_SHOW_ALL_ITEMS, "<すべてのアイテムを表示>" }, 
        { ResIDs.VCM_COMPARE_SHOW_CHANGED_ITEMS, "<差分のあるアイテムを表示>" }, 
        { ResIDs.VCM_COMPARE_SHOW_UPDATE_ITEMS, "<更新のあるアイテムを表示>" }, 
        { ResIDs.VCM_COMPARE_SHOW_UNRESOLVED_ITEMS, "<未解決のアイテムを表示>" }, 
        { ResIDs.VCM_COMPARE_SHOW_ITEMS, "アイテムを表示: {0}" }, 
        { ResIDs.VCM_COMPARE_IGNORE_FORMAT, "[{0}]" }, 
        { ResIDs.VCM_WIZARD_TITLE_SELECT_CONFIG, "構成の選択" }, 
        { ResIDs.VCM_WIZARD_TITLE_SELECT_SOURCE_CONFIG, "ソース構成の選択" }, 
        { ResIDs.VCM_WIZARD_TITLE_SELECT_TARGET_CONFIG, "ターゲット構成の選択" }, 
        { ResIDs.VCM_WIZARD_TITLE_SELECT_SOURCE_VIEW, "ソース ビューの選択" }, 
        { ResIDs.VCM_WIZARD_TITLE_SELECT_TARGET_VIEW, "ターゲット ビューの選択" }, 
        { ResIDs.VCM_WIZARD_TITLE_SET_OPTIONS, "オプションの設定" }, 
        { ResIDs.VCM_WIZARD_TITLE_SELECT_VIEW, "ビューの選択" }, 
        { ResIDs.VCM_WIZARD_TITLE_INCLUDE, "含めるアイテム" }, 
        { ResIDs.VCM_WIZARD_TITLE_INCLUDE_SELECTED, "アイテムの選択" }, 

        // Resolve/MergePropertiesPanel column headers
        { ResIDs.VCM_DETAILS_PROPERTY_COLUMN, "プロパティ" }, 
        { ResIDs.VCM_DETAILS_SOURCE_COLUMN, "ソース" }, 
        { ResIDs.VCM_DETAILS_TARGET_COLUMN, "ターゲット" }, 
        { ResIDs.VCM_DETAILS_MERGED_COLUMN, "マージ済み" }, 

        { ResIDs.VCM_UNRESOLVED, "<未解決>" }, 
        { ResIDs.VCM_SCOPE_INCLUDE_FILES_LINKED, "選択されている{0}にリンクされているファイルを含む" }, 
        { ResIDs.VCM_SCOPE_INCLUDE_SUBFOLDERS, "サブフォルダを含める" }, 
        { ResIDs.VCM_SCOPE_INCLUDE_TYPES_IN_FOLDER, "フォルダ内のタイプを含む" }, 
        { ResIDs.VCM_SCOPE_INCLUDE_TYPES_IN_VIEW, "ビュー内のタイプを含む" }, 
        { ResIDs.VCM_SCOPE_INCLUDE_SELECTED, "選択されている{0}を含む" }, 
        { ResIDs.VCM_SCOPE_YES, "はい" }, 
        { ResIDs.VCM_SCOPE_NO, "いいえ" }, 

        // Tool Tips
        { ResIDs.VCM_TOOLTIP_COMMON, "共通" }, 
        { ResIDs.VCM_TOOLTIP_SOURCE, "ソース" }, 
        { ResIDs.VCM_TOOLTIP_TARGET, "ターゲット" }, 
        { ResIDs.VCM_TOOLTIP_RESOLVE_MERGE, "解決/マージ..." }, 
        { ResIDs.VCM_TOOLTIP_USE_SOURCE, "ソースを使用({0})" }, 
        { ResIDs.VCM_TOOLTIP_USE_TARGET_SKIP, "ターゲットを使用 (無視)" }, 
        { ResIDs.VCM_TOOLTIP_PROPERTIES, "プロパティ..." }, 
        { ResIDs.VCM_TOOLTIP_RESTORE_ACTION, "復元するアクション: {0}" }, 
        { ResIDs.VCM_TOOLTIP_SKIP_ACTION, "無視するアクション: {0}" }, 

        // Scope Selection
        { ResIDs.VCM_WIZARD_TITLE, "ビュー比較/マージ ウィザード" }, 
        { ResIDs.VCM_WIZARD_TITLE_FORMAT, "{0}: {1}" }, 
        { ResIDs.VCM_WIZARD_HINT_COMPARE_ONLY, "比較のみ: あるビューから別のビューへの変更を比較" }, 
        { ResIDs.VCM_WIZARD_HINT_PROMOTE, "プロモート: 子のビューからその親へ、変更を比較またはマージします" }, 
        { ResIDs.VCM_WIZARD_HINT_REBASE, "再ベース: 親のビューからその子へ、変更を比較またはマージします" }, 
        { ResIDs.VCM_WIZARD_HINT_REPLICATE, "複製: あるビューから別のビューへの変更を比較またはマージ" }, 
        { ResIDs.VCM_WIZARD_TYPE_COMPARE_ONLY, "比較のみ" }, 
        { ResIDs.VCM_WIZARD_TYPE_PROMOTE, "プロモート" }, 
        { ResIDs.VCM_WIZARD_TYPE_REBASE, "再ベース" }, 
        { ResIDs.VCM_WIZARD_TYPE_REPLICATE, "複製" }, 
        { ResIDs.VCM_WIZARD_CHOOSE_THE_TYPE, "比較/マージのタイプを選択してください:" }, 
        { ResIDs.VCM_WIZARD_SOURCE, "ソース" }, 
        { ResIDs.VCM_WIZARD_SOURCE_OF_MERGE, "マージのソース" }, 
        { ResIDs.VCM_WIZARD_PICK_DERIVED_VIEW, "{0}となる派生ビューを選択してください。" }, 
        { ResIDs.VCM_WIZARD_TARGET, "ターゲット" }, 
        { ResIDs.VCM_WIZARD_TARGET_OF_MERGE, "マージのターゲット" }, 
        { ResIDs.VCM_WIZARD_SOURCE_VIEW_CONFIG, "{0} に対するソース ビュー構成" }, 
        { ResIDs.VCM_WIZARD_TARGET_VIEW_CONFIG, "{0} に対するターゲット ビュー構成" }, 
        { ResIDs.VCM_WIZARD_PICK_A_VIEW_SOURCE, "ソースとなるビューを選択してください。" }, 
        { ResIDs.VCM_WIZARD_PICK_A_VIEW_TARGET, "ターゲットとなるビューを選択してください。" }, 
        { ResIDs.VCM_WIZARD_PICK_A_VIEW_DERIVED, "{1}となる {0} から派生するビューを選択してください。" }, 
        { ResIDs.VCM_WIZARD_PICK_A_VIEW_OTHER, "{1}となる {0} 以外のビューを選択してください。" }, 
        { ResIDs.VCM_WIZARD_ITEM_TYPE_NOTE, "このセッションの間に比較するアイテムの種類を制限します。" }, 
        { ResIDs.VCM_WIZARD_CONFIG_NOTE, "このビューを、特定の構成に制限します。指定した構成を使用すると、現在のビューにおける変更からビュー比較/マージを分離することができます。" }, 
        { ResIDs.VCM_WIZARD_OPTIONS_NOTE, "このセッションを制御するために使用するオプションを選択してください。" }, 
        { ResIDs.VCM_WIZARD_SOURCE_AND_TARGET_OF_MERGE, "ソースとターゲット (比較のみ)" }, 
        { ResIDs.VCM_WIZARD_WELCOME_MSG, "ビュー比較/マージ ウィザードへようこそ。" }, 
        { ResIDs.VCM_WIZARD_PROCESS_ITEMS_MERGE, "処理アイテム" }, 
        { ResIDs.VCM_WIZARD_USE_CURRENT_VIEW, "次のために現在のビュー ({0}) を使用:" }, 

        // Session Summary & Differences
        { ResIDs.VCM_SESSION_SUMMARY_TITLE, "VCM セッション要約" }, 
        { ResIDs.VCM_SESSION_DIFFERENCES_TITLE, "VCM セッションの差分" }, 

        // Title Bar
        { ResIDs.VCM_TITLE_MERGE_TEXT_PROPERTY, "マージ テキスト プロパティ - {0} for {1}: {2}" }, 
        { ResIDs.VCM_FILE_DIFF_TGT_MRG, "ファイル比較: ターゲット、マージ済み" }, 
        { ResIDs.VCM_FILE_DIFF_SRC_TGT, "ファイル比較: ソース、ターゲット" }, 
        { ResIDs.VCM_TITLE_COMMIT_CHANGES, "変更を {0} へコミット" }, 

        // Misc
        { ResIDs.VCM_UPDATE_REPORT, "サーバー更新レポート" }, 
        { ResIDs.VCM_DELETE_SESSION, "ビュー比較/マージ セッションをローカル マシンから削除しますか?" }, 
        { ResIDs.VCM_COMMIT_ERROR_PROMPT, "このビュー比較/マージ セッションを再起動しますか?\n\n[いいえ] を押すとセッションが終了します（推奨）。\n[キャンセル] を押すとセッションが継続されます。\n[はい] を押すと、セッションが再起動されます。" },
        { ResIDs.VCM_COMMIT_ERROR_TITLE, "変更コミット時にエラーが発生しました" },
        { ResIDs.VCM_COMMITTING_CHANGES, "変更を {0} へコミットしています" }, 
        { ResIDs.COMMIT_LOCK_EXISTS, "{1} は、{0} によりロックされています。ロックを解除し、作業を続行しますか?" },
        { ResIDs.COMMENT_AND_PI_NOT_NEEDED, 
"ファイルが1つもチェックインされておらず、またプロパティも変更されていないため、コメントや処理アイテムは使用されません。"},
{ ResIDs.COMMENT_NOT_NEEDED,
"ファイルが1つもチェックインされておらず、またプロパティも変更されていないため、コメントは使用されません。"},
        { ResIDs.INCLUDE_ITEMS_OF_TYPE, "含めるアイテム:" }, 
        { ResIDs.GENERATE_REPORT_BUTTON, "レポートを生成" }, 
        { ResIDs.CLOSE_SESSION_BUTTON, "セッションを閉じる" }, 
        { ResIDs.VIEW_MERGE_COMPLETED_TITLE, "ビュー マージの完了" }, 
 
        { ResIDs.USING_SOURCE_IN_ANGLES, "<ソースを使用>" }, 
        { ResIDs.USING_TARGET_IN_ANGLES, "<ターゲットを使用>" }, 

    };
    
    /**
     * This override is the only hook ListResourceBundle needs. handleGetObject and getKeys both
     * come from the base class, which calls this method lazily and keeps the resulting map, so no
     * other lookup method is written here.
     */
    @Override
    public Object[][] getContents()
    {
        // The same static array is returned on every call without copying. The base class reads it
        // once and builds its own map, so changing the array after the first lookup would not
        // alter the text that lookups return. Code that calls getContents directly does share the
        // live table, though.
        return m_impl;
    }
}
