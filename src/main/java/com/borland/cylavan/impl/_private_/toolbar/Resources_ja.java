/*
 * Supplies the toolbar message texts that ResourceBundle resolves for the ja locale, using the
 * same five keys as the sibling bundles.
 */
package com.borland.cylavan.impl._private_.toolbar;

import java.util.ListResourceBundle;

public class Resources_ja extends ListResourceBundle
{
    protected Object[][] getContents()
    {
        return m_impl;
    }

    /**
     * Each row pairs a key with its text, and {0} in the FMT entry takes a library name without
     * .dll.
     */
    private static final Object[][] m_impl =
    {
        { "CREDENTIAL_CACHING_SERVICE_UNAVAILABLE",
          "ログオン認証キャッシュサービスが利用できません。CylaVan Toolbar が正常にインストールされていることを確認してください。" },
        { "CREDENTIALS_NOT_FOUND",
          "このワークステーション上にはこのサーバーのログオン認証がキャッシュされていません。" },
        { "NATIVE_LIBRARY_NOT_FOUND_FMT",
          "ネイティブ ライブラリ \"{0}.dll\" が見つかりませんでした。 CylaVan SDK が正しくインストールされているかどうか確認してください。" },
        { "PORT_NUMBER_CANNOT_BE_ZERO",
          "ポート番号に0を指定することはできません。" },
        { "UNKNOWN_ENCRYPTION_ALGORITHM",
          "不明な暗号化アルゴリズムが指定されました。" },
    };
}
