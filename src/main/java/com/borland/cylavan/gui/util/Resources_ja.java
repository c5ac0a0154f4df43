/*
 * Japanese error, warning and info texts for the utility package, served by ListResourceBundle
 * from the static table that getContents returns.
 */
package com.borland.cylavan.gui.util;

import java.util.ListResourceBundle;

public class Resources_ja extends ListResourceBundle
{
    @Override
    public Object[][] getContents()
    {
        return m_impl;
    }

    /**
     * Arguments are bound by index, so this translation keeps {0} as the number and {1} {2} after
     * the colon, as in the other locales.
     */
    private static final Object[][] m_impl =
    {
        {ResIDs.CALL_INTERRUPTED_WARNING_MSG, "呼び出しが中断されました: {0}"},
        {ResIDs.CAN_NOT_EXECUTE_EDITOR_ERROR_MSG, "指定されたエディタを実行できません。"},
        {ResIDs.CANNOT_EXECUTE_CMD_ERROR_MSG, "{0} を実行できません。"},
        {ResIDs.ERROR_EXECUTING_CMD_ERROR_MSG, "エラー [{0,number}] 次のコマンドの実行時: {1} {2}"},
        {ResIDs.LAUNCH_PATH_EMPTY_ERROR_MSG, "個人用オプションの [次のアプリケーションで開く] にパスが設定されていません。"},
        {ResIDs.LAUNCH_PATH_REQUIRED_INFO_MSG, "個人用オプションの [次のアプリケーションで開く] にデフォルトブラウザのパスを入力してください。"},
        {ResIDs.SPECIFIED_FILE_CANNOT_BE_OPENED_ERROR_MSG, "指定されたファイルには拡張子がないので、開くことができません。"}
    };
    

}
