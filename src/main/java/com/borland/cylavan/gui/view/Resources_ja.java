/*
 * Supplies Japanese display strings for dialog titles, tree items, revision labels and query
 * operators as a ListResourceBundle. ResourceBundle.getBundle picks this class for a Japanese
 * locale by its _ja suffix and reads getContents once to build a key lookup. Any key absent here
 * is resolved through the parent bundles of the standard ResourceBundle chain.
 */
package com.borland.cylavan.gui.view;

public class Resources_ja extends java.util.ListResourceBundle
{
    /**
     * Rows are {String key, MessageFormat pattern} pairs. Adjacent arguments join with no
     * separator: for example, "{0}、リビジョン{1}{2}" with "a.txt", "1.2" and "" gives "a.txt、リビジョン1.2".
     * The query operators stay as ASCII AND/NOT/OR. READ_ONLY_STRING opens with an ASCII space
     * before full-width parentheses.
     */
    static private final Object[][] m_impl =
    {
        { ResIDs.BRANCH_REVISION_DISPLAY_STRING, "分岐リビジョン: {0} - {1}" },
        { ResIDs.CR_BASIC_DIALOG_TITLE, "変更要求{0,number}" },
        { ResIDs.CR_REVISION_DIALOG_TITLE, "変更要求{0, number}、リビジョン{1}{2}" },
        { ResIDs.FILE_DIALOG_TITLE, "ファイル {0}" },
        { ResIDs.FILE_REVISION_DIALOG_TITLE, "{0}、リビジョン{1}{2}" },
        { ResIDs.FOLDER_DIALOG_TITLE, "フォルダ {0}" },
        { ResIDs.FOLDER_PROPS_DIALOG_TITLE, "フォルダのプロパティ {0}" },
        { ResIDs.FOLDER_PROPS_ITEM_NAME, "フォルダ" },
        { ResIDs.ITEM_REFERENCE_DELETED, "{0}（削除済み）" },
        { ResIDs.LOCKED_BY_STRING, "{0} - {1} がロック" },
        { ResIDs.NEW_CR_DIALOG_TITLE, "変更要求の新規作成" },
        { ResIDs.NEW_FILE_DIALOG_TITLE, "{0}（ローカル）" },
        { ResIDs.NEW_REQUIREMENT_DIALOG_TITLE, "要件の新規作成" },
        { ResIDs.NEW_TASK_DIALOG_TITLE, "タスクの新規作成" },
        { ResIDs.NEW_TOPIC_DIALOG_TITLE, "トピックの新規作成" },
        { ResIDs.NONREADONLY_REQUIREMENT_DIALOG_TITLE, "要件{0,number}" },
        { ResIDs.NOT_ASSIGNED_TASK_ITEM_DISPLAY, "未割り当て" },
        { ResIDs.QUERY_BOOLEAN_AND, "AND" },
        { ResIDs.QUERY_BOOLEAN_NOT, "NOT" },
        { ResIDs.QUERY_BOOLEAN_OR, "OR" },
        { ResIDs.READ_ONLY_STRING, " （読み取り専用）" },
        { ResIDs.REQUIREMENT_DIALOG_TITLE, "要件{0, number}、リビジョン{1}{2}" },
        { ResIDs.REQUIREMENT_TREE_ITEM_DISPLAY, "{0,number}: {1} [{2}: {3}]" },
        { ResIDs.REVISION_LABEL_DISPLAY_STRING, "{0} {1}" },
        { ResIDs.REVISION_LABEL_NAME_DISPLAY_STRING, "[リビジョン]" },
        { ResIDs.TASK_BASIC_DIALOG_TITLE, "タスク{0, number}" },
        { ResIDs.TASK_DIALOG_TITLE, "タスク{0, number}、リビジョン{1}{2}" },
        { ResIDs.TASK_ITEM_DISPLAY, "{0,number}: {1} [{2}: {3}]" },
        { ResIDs.TOPIC_NUMBER_DIALOG_TITLE, "トピック{0, number}" },
        { ResIDs.TOPIC_REVISION_DIALOG_TITLE, "トピック{0, number}、リビジョン{1}{2}" },
        { ResIDs.TOPIC_TREE_ITEM_DISPLAY, "{0,number}: {1} [{2}: {3}]" },
        { ResIDs.VIEW_LABEL_NAME_DISPLAY_STRING, "[ビュー]" },
    };


    public Object[][] getContents()
    {
        // Returns the one static table that every instance shares.
        return m_impl;
    }
}
