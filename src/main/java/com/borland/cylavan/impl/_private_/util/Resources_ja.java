/*
 * Gives the Japanese texts for this package's messages, chosen by ResourceBundle.getBundle for a
 * Japanese locale.
 */
package com.borland.cylavan.impl._private_.util;

import java.util.ListResourceBundle;

public class Resources_ja extends ListResourceBundle {
    protected Object[][] getContents() {
        return m_impl;
    }

    /**
     * The Japanese literals sit directly in the source, so javac must read this file in the
     * encoding it was saved in, or the messages come out garbled.
     */
    final static private Object[][] m_impl = {
        { "BUFFER_SIZE_LT_4", "バッファ サイズは、最低 4 バイトなければなりません。" },
        { "MILLISECONDS_OUT_OF_OLE_RANGE", "指定された値をミリ秒から OLE time に変換すると値が範囲を超えてしまうため、変換できません。" },
        { "MILLISECONDS_OUT_OF_TICKS_RANGE", "指定された値をミリ秒から tick に変換すると値が範囲を超えてしまうため、変換できません。" },
        { "NATIVE_LIBRARY_NOT_FOUND_FMT", "ネイティブ ライブラリ \"{0}.dll\" が見つかりませんでした。CylaVan SDK が正常にインストールされているかどうか確認してください。" },
        { "OLE_DATE_OUT_OF_RANGE", "指定された値は範囲を超えているため、OLD time としては正しくありません。" },
        { "TICKS_OUT_OF_OLE_RANGE", "指定された値を tick から OLE time に変換すると値が範囲を超えてしまうため、変換できません。" },
        { "TICKS_OUT_OF_RANGE", "指定された値は範囲を超えているため、tick の数としては正しくありません。" },
        { "UNABLE_TO_FIND_WRAP_FMT", "Java クラスの Win32 COM 実装が見つかりません: {0}" },
    };
}
