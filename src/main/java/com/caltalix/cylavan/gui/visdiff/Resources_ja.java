/*
 * Supplies Japanese labels, messages and icon descriptors for the visual diff GUI through Java's
 * ResourceBundle lookup. ListResourceBundle reads the key/value pairs by calling getContents,
 * which returns the one static table built when the class initializes. The bundle holds no other
 * state and needs no particular call order. Values come in three kinds: Strings for titles,
 * options and messages; ActionInfo objects with two string arguments for menus and actions; and
 * IconStrip objects for toolbar images. Each icon row passes a path beginning with '/' into this
 * package's directory, followed by the same numbers 1, 1, 0, 0.
 */
package com.caltalix.cylavan.gui.visdiff;

import com.borland.cylavan.gui.model.action.ActionInfo;
import com.caltalix.cylavan.gui.utility.IconStrip;

import java.util.ListResourceBundle;

/**
 * Japanese bundle for this package. ResourceBundle.getBundle picks this class by its _ja suffix
 * for Japanese locales when the base name is com.caltalix.cylavan.gui.visdiff.Resources. Keys not
 * listed here are looked up in the parent bundle chain.
 */
public class Resources_ja extends ListResourceBundle
{
    /**
     * Each row is a key/value pair, and ListResourceBundle requires the first element to be a
     * non-null String key and the second a non-null value. Text is written as backslash-u escapes,
     * which the compiler turns into characters before parsing, so the source stays ASCII whatever
     * encoding compiles it. Every Menu and _menubar row gives ActionInfo its text first and ""
     * second. Every _toolbar row passes "" first and either "" or text second. The two strings
     * containing {0} carry a placeholder that a formatting caller must fill, and the \n in each
     * SOURCECHANGE prompt splits that message over two lines.
     */
    static private final Object[][] m_impl = {
            {ResIDs.ApplicationName, "Visual Diff"},
            {ResIDs.BTN_FIND_NEXT, "\u6b21\u3092\u691c\u7d22"},
            {ResIDs.BTN_IDCANCEL, "\u30ad\u30e3\u30f3\u30bb\u30eb"},
            {ResIDs.BTN_IDNO, "\u3044\u3044\u3048"},
            {ResIDs.BTN_IDOK, "OK"},
            {ResIDs.BTN_IDYES, "\u306f\u3044"},
            {ResIDs.ENCODING_FORMAT_DEFAULT_STRING, "\u30b7\u30b9\u30c6\u30e0 \u30c7\u30d5\u30a9\u30eb\u30c8: {0}"},
            {ResIDs.ENCODING_LABEL, "\u30a8\u30f3\u30b3\u30fc\u30c9\u3092\u9078\u629e :"},
            {ResIDs.ENCODING_PICKER_DIALOG_TITLE, "\u30d5\u30a1\u30a4\u30eb\u306e\u30a8\u30f3\u30b3\u30fc\u30c9"},
            {ResIDs.ENCODING_SOURCE_TITLE, new ActionInfo("\u30bd\u30fc\u30b9\u306e\u30a8\u30f3\u30b3\u30fc\u30c9:", "")},
            {ResIDs.ENCODING_TARGET_TITLE, new ActionInfo("\u30bf\u30fc\u30b2\u30c3\u30c8\u306e\u30a8\u30f3\u30b3\u30fc\u30c9:", "")},
            {ResIDs.FILETYPE_CPP, "C/C++ \u30bd\u30fc\u30b9"},
            {ResIDs.FILETYPE_DEF, "\u30e2\u30b8\u30e5\u30fc\u30eb\u306e\u5b9a\u7fa9"},
            {ResIDs.FILETYPE_HEADER, "\u30d8\u30c3\u30c0\u30fc \u30d5\u30a1\u30a4\u30eb"},
            {ResIDs.FILETYPE_JAVA, "Java \u30d5\u30a1\u30a4\u30eb"},
            {ResIDs.FILETYPE_RESOURCES, "\u30ea\u30bd\u30fc\u30b9"},
            {ResIDs.FILETYPE_TXT, "\u30c6\u30ad\u30b9\u30c8 \u30d5\u30a1\u30a4\u30eb"},
            {ResIDs.FILETYPE_VB, "Visual Basic"},
            {ResIDs.FILETYPE_WEB, "Web \u30d5\u30a1\u30a4\u30eb"},
            {ResIDs.FIND_DIALOG_TITLE, "\u30c6\u30ad\u30b9\u30c8\u306e\u691c\u7d22"},
            {ResIDs.FIND_DIRECTION_DOWN, "\u4e0b\u3078"},
            {ResIDs.FIND_DIRECTION_LABEL, "\u65b9\u5411"},
            {ResIDs.FIND_DIRECTION_UP, "\u4e0a\u3078"},
            {ResIDs.FIND_ENTRY_LABEL, "\u691c\u7d22\u3059\u308b\u6587\u5b57\u5217:"},
            {ResIDs.FIND_MATCH_CASE, "\u5927\u6587\u5b57\u3068\u5c0f\u6587\u5b57\u3092\u533a\u5225\u3059\u308b"},
            {ResIDs.FIND_NOT_FOUND, "\u6307\u5b9a\u3055\u308c\u305f\u30c6\u30ad\u30b9\u30c8\u304c\u898b\u3064\u304b\u308a\u307e\u305b\u3093\u3067\u3057\u305f\u3002"},
            {ResIDs.MenuEdit, new ActionInfo("\u7de8\u96c6(&E)", "")},
            {ResIDs.MenuFile, new ActionInfo("\u30d5\u30a1\u30a4\u30eb(&F)", "")},
            {ResIDs.MenuHelp, new ActionInfo("\u30d8\u30eb\u30d7(&H)", "")},
            {ResIDs.MenuLookNFeel, new ActionInfo("\u30eb\u30c3\u30af && \u30d5\u30a3\u30fc\u30eb(&L)", "")},
            {ResIDs.MenuSearch, new ActionInfo("\u691c\u7d22(&S)", "")},
            {ResIDs.MenuTheme, new ActionInfo("\u30e1\u30bf\u30eb \u30c6\u30fc\u30de(&T)", "")},
            {ResIDs.MenuUserInterface, new ActionInfo("\u30e6\u30fc\u30b6\u30fc \u30a4\u30f3\u30bf\u30fc\u30d5\u30a7\u30a4\u30b9(&U)", "")},
            {ResIDs.MenuWindow, new ActionInfo("\u30a6\u30a3\u30f3\u30c9\u30a6(&W)", "")},
            {ResIDs.OPT_COLOR_DEFAULTS, "\u30c7\u30d5\u30a9\u30eb\u30c8\u306e\u914d\u8272"},
            {ResIDs.OPT_COLOR_LABEL, "\u8272\u3092\u8a2d\u5b9a:"},
            {ResIDs.OPT_COLOR_PICKER_TITLE, "\u8272\u306e\u9078\u629e"},
            {ResIDs.OPT_COLOR_SAMPLE, "------- \u30b5\u30f3\u30d7\u30eb\u30c6\u30ad\u30b9\u30c8 -------"},
            {ResIDs.OPT_COLOR_SELECT, "\u8272\u306e\u9078\u629e..."},
            {ResIDs.OPT_COLOR_TYPE_DELETE, "\u524a\u9664\u3055\u308c\u305f\u30c6\u30ad\u30b9\u30c8"},
            {ResIDs.OPT_COLOR_TYPE_INSERT, "\u633f\u5165\u3055\u308c\u305f\u30c6\u30ad\u30b9\u30c8"},
            {ResIDs.OPT_COLOR_TYPE_MATCH, "\u4e00\u81f4\u3057\u305f\u30c6\u30ad\u30b9\u30c8"},
            {ResIDs.OPT_COLOR_TYPE_MOVE, "\u79fb\u52d5\u3057\u305f\u30c6\u30ad\u30b9\u30c8"},
            {ResIDs.OPT_COLOR_TYPE_REPLACE, "\u7f6e\u63db\u3055\u308c\u305f\u30c6\u30ad\u30b9\u30c8"},
            {ResIDs.OPT_COMP_CASE, "\u5927\u6587\u5b57\u3068\u5c0f\u6587\u5b57\u3092\u533a\u5225\u3057\u306a\u3044"},
            {ResIDs.OPT_COMP_EOL, "\u6539\u884c\u3092\u7121\u8996\u3059\u308b"},
            {ResIDs.OPT_COMP_WHITESPACE, "\u7a7a\u767d\u3092\u7121\u8996\u3059\u308b"},
            {ResIDs.OPT_COMP_WS_DIFF_B, "Unix diff -b \u30b9\u30bf\u30a4\u30eb"},
            {ResIDs.OPT_COMP_WS_NONE, "\u7121\u8996\u3057\u306a\u3044"},
            {ResIDs.OPT_COMP_WS_PVCS, "PVCS \u30b9\u30bf\u30a4\u30eb"},
            {ResIDs.OPT_COMP_WS_VSS, "VSS \u30b9\u30bf\u30a4\u30eb"},
            {ResIDs.OPT_DISP_DIFFS_ONLY, "\u4e0d\u4e00\u81f4\u306e\u307f\u3092\u8868\u793a"},
            {ResIDs.OPT_DISP_FONT, "\u30d5\u30a9\u30f3\u30c8..."},
            {ResIDs.OPT_DISP_LINE_NUMBERS, "\u884c\u756a\u53f7\u3092\u8868\u793a"},
            {ResIDs.OPT_DISP_SHOW_STATUSBAR, "\u30b9\u30c6\u30fc\u30bf\u30b9 \u30d0\u30fc\u3092\u8868\u793a"},
            {ResIDs.OPT_DISP_SHOW_TOOLBAR, "\u30c4\u30fc\u30eb\u30d0\u30fc\u3092\u8868\u793a"},
            {ResIDs.OPT_DISP_TAB_LABEL, "\u30bf\u30d6 \u30b5\u30a4\u30ba:"},
            {ResIDs.OPT_TAB_COLOR, "\u8272"},
            {ResIDs.OPT_TAB_COLOR_DES, "\u30ab\u30e9\u30fc \u30aa\u30d7\u30b7\u30e7\u30f3\u306e\u8a2d\u5b9a"},
            {ResIDs.OPT_TAB_COMPARE, "\u6bd4\u8f03"},
            {ResIDs.OPT_TAB_COMPARE_DES, "\u6bd4\u8f03\u30aa\u30d7\u30b7\u30e7\u30f3\u306e\u8a2d\u5b9a"},
            {ResIDs.OPT_TAB_DISPLAY, "\u8868\u793a"},
            {ResIDs.OPT_TAB_DISPLAY_DES, "\u8868\u793a\u30aa\u30d7\u30b7\u30e7\u30f3\u306e\u8a2d\u5b9a"},
            {ResIDs.OPT_Title, "\u30aa\u30d7\u30b7\u30e7\u30f3"},
            {ResIDs.SHOW_ENCODING_LABEL, "\u30a8\u30f3\u30b3\u30fc\u30c9: {0}"},
            {ResIDs.SOURCECHANGE_PROMPT_MANY, "\u30bd\u30fc\u30b9 \u30d5\u30a1\u30a4\u30eb\u304c\u5909\u66f4\u3055\u308c\u307e\u3057\u305f\u3002\n\u518d\u30ed\u30fc\u30c9\u3057\u307e\u3059\u304b?"},
            {ResIDs.SOURCECHANGE_PROMPT_SINGLE, "\u30bd\u30fc\u30b9 \u30d5\u30a1\u30a4\u30eb\u304c\u5909\u66f4\u3055\u308c\u307e\u3057\u305f\u3002\n\u518d\u30ed\u30fc\u30c9\u3057\u307e\u3059\u304b?"},
            {ResIDs.STATUS_DONE, "\u5b8c\u4e86"},
            {ResIDs.STATUS_OPENING, "\u30d5\u30a1\u30a4\u30eb\u3092\u958b\u3044\u3066\u3044\u307e\u3059..."},
            {ResIDs.act_ApplicationExit_menubar, new ActionInfo("\u7d42\u4e86(&X)", "")},
            {ResIDs.act_ApplicationExit_toolbar, new ActionInfo("", "")},
            {ResIDs.act_Copy_menubar, new ActionInfo("\u30b3\u30d4\u30fc(&C)", "")},
            {ResIDs.act_Copy_toolbar, new ActionInfo("", "\u30b3\u30d4\u30fc")},
            {ResIDs.act_Copy_toolbar_icon, new IconStrip("/com/caltalix/cylavan/gui/visdiff/ic_copy.gif", 1, 1, 0, 0)},
            {ResIDs.act_DiffOnly_menubar, new ActionInfo("\u4e0d\u4e00\u81f4\u306e\u307f(&D)", "")},
            {ResIDs.act_DiffOnly_toolbar, new ActionInfo("", "\u4e0d\u4e00\u81f4\u306e\u307f")},
            {ResIDs.act_DiffOnly_toolbar_icon, new IconStrip("/com/caltalix/cylavan/gui/visdiff/ic_diffonlyon.gif", 1, 1, 0, 0)},
            {ResIDs.act_DiffOnly_toolbar_selicon, new IconStrip("/com/caltalix/cylavan/gui/visdiff/ic_diffonlyon.gif", 1, 1, 0, 0)},
            {ResIDs.act_FileChart_menubar, new ActionInfo("\u30b0\u30e9\u30d5(&C)", "")},
            {ResIDs.act_FileChart_toolbar, new ActionInfo("", "\u30b0\u30e9\u30d5")},
            {ResIDs.act_FileChart_toolbar_icon, new IconStrip("/com/caltalix/cylavan/gui/visdiff/ic_chart.gif", 1, 1, 0, 0)},
            {ResIDs.act_FileClose_menubar, new ActionInfo("\u9589\u3058\u308b(&C)", "")},
            {ResIDs.act_FileClose_toolbar, new ActionInfo("", "")},
            {ResIDs.act_FileFolders_menubar, new ActionInfo("\u30d5\u30a9\u30eb\u30c0\u3092\u958b\u304f(&E)", "")},
            {ResIDs.act_FileFolders_toolbar, new ActionInfo("", "")},
            {ResIDs.act_FileMerge_menubar, new ActionInfo("\u30d5\u30a1\u30a4\u30eb\u306e\u30de\u30fc\u30b8(&M)...", "")},
            {ResIDs.act_FileMerge_toolbar, new ActionInfo("", "\u30de\u30fc\u30b8")},
            {ResIDs.act_FileMerge_toolbar_icon, new IconStrip("/com/caltalix/cylavan/gui/visdiff/ic_merge.gif", 1, 1, 0, 0)},
            {ResIDs.act_FileOpen_menubar, new ActionInfo("\u30d5\u30a1\u30a4\u30eb\u3092\u958b\u304f(&O)...", "")},
            {ResIDs.act_FileOpen_toolbar, new ActionInfo("", "\u958b\u304f")},
            {ResIDs.act_FileOpen_toolbar_icon, new IconStrip("/com/caltalix/cylavan/gui/visdiff/ic_open.gif", 1, 1, 0, 0)},
            {ResIDs.act_FilePrint_menubar, new ActionInfo("\u5370\u5237(&P)...", "")},
            {ResIDs.act_FilePrint_toolbar, new ActionInfo("", "\u5370\u5237")},
            {ResIDs.act_FilePrint_toolbar_icon, new IconStrip("/com/caltalix/cylavan/gui/visdiff/ic_print.gif", 1, 1, 0, 0)},
            {ResIDs.act_FilePrintPageSetup_menubar, new ActionInfo("\u5370\u5237\u306e\u8a2d\u5b9a(&R)...", "")},
            {ResIDs.act_FilePrintPageSetup_toolbar, new ActionInfo("", "")},
            {ResIDs.act_FileReload_menubar, new ActionInfo("\u518d\u30ed\u30fc\u30c9(&R)", "")},
            {ResIDs.act_FileReload_toolbar, new ActionInfo("", "\u518d\u30ed\u30fc\u30c9")},
            {ResIDs.act_FileReload_toolbar_icon, new IconStrip("/com/caltalix/cylavan/gui/visdiff/ic_reload.gif", 1, 1, 0, 0)},
            {ResIDs.act_Find_menubar, new ActionInfo("\u691c\u7d22(&F)", "")},
            {ResIDs.act_Find_toolbar, new ActionInfo("", "\u691c\u7d22")},
            {ResIDs.act_Find_toolbar_icon, new IconStrip("/com/caltalix/cylavan/gui/visdiff/ic_find.gif", 1, 1, 0, 0)},
            {ResIDs.act_FindDiffNext_menubar, new ActionInfo("\u6b21\u306e\u4e0d\u4e00\u81f4(&N)", "")},
            {ResIDs.act_FindDiffNext_toolbar, new ActionInfo("", "\u6b21\u306e\u4e0d\u4e00\u81f4")},
            {ResIDs.act_FindDiffNext_toolbar_icon, new IconStrip("/com/caltalix/cylavan/gui/visdiff/ic_diffnext.gif", 1, 1, 0, 0)},
            {ResIDs.act_FindDiffPrev_menubar, new ActionInfo("\u524d\u306e\u4e0d\u4e00\u81f4(&P)", "")},
            {ResIDs.act_FindDiffPrev_toolbar, new ActionInfo("", "\u524d\u306e\u4e0d\u4e00\u81f4")},
            {ResIDs.act_FindDiffPrev_toolbar_icon, new IconStrip("/com/caltalix/cylavan/gui/visdiff/ic_diffprev.gif", 1, 1, 0, 0)},
            {ResIDs.act_FindMatchNext_menubar, new ActionInfo("\u6b21\u306e\u4e00\u81f4(&E)", "")},
            {ResIDs.act_FindMatchNext_toolbar, new ActionInfo("", "\u6b21\u306e\u4e00\u81f4")},
            {ResIDs.act_FindMatchNext_toolbar_icon, new IconStrip("/com/caltalix/cylavan/gui/visdiff/ic_matchnext.gif", 1, 1, 0, 0)},
            {ResIDs.act_FindMatchPrev_menubar, new ActionInfo("\u524d\u306e\u4e00\u81f4(&R)", "")},
            {ResIDs.act_FindMatchPrev_toolbar, new ActionInfo("", "\u524d\u306e\u4e00\u81f4")},
            {ResIDs.act_FindMatchPrev_toolbar_icon, new IconStrip("/com/caltalix/cylavan/gui/visdiff/ic_matchprev.gif", 1, 1, 0, 0)},
            {ResIDs.act_FindNext_menubar, new ActionInfo("\u6b21\u3092\u691c\u7d22(&X)", "")},
            {ResIDs.act_FindNext_toolbar, new ActionInfo("", "")},
            {ResIDs.act_Help_menubar, new ActionInfo("\u30d8\u30eb\u30d7 \u30c8\u30d4\u30c3\u30af(&H)", "")},
            {ResIDs.act_Help_toolbar, new ActionInfo("", "")},
            {ResIDs.act_HelpAbout_menubar, new ActionInfo("Visual Diff \u306e\u30d0\u30fc\u30b8\u30e7\u30f3\u60c5\u5831(&A)...", "")},
            {ResIDs.act_HelpAbout_toolbar, new ActionInfo("", "")},
            {ResIDs.act_Options_menubar, new ActionInfo("\u30aa\u30d7\u30b7\u30e7\u30f3(&O)...", "")},
            {ResIDs.act_Options_toolbar, new ActionInfo("", "")},
            {ResIDs.act_SelectAll_menubar, new ActionInfo("\u3059\u3079\u3066\u9078\u629e(&L)", "")},
            {ResIDs.act_SelectAll_toolbar, new ActionInfo("", "\u3059\u3079\u3066\u9078\u629e")},
            {ResIDs.act_SetEncoding_menubar, new ActionInfo("\u30a8\u30f3\u30b3\u30fc\u30c9(&E)...", "")},
            {ResIDs.act_SetEncoding_toolbar, new ActionInfo("", "")},
            {ResIDs.act_SetLocale_menubar, new ActionInfo("\u30ed\u30b1\u30fc\u30eb\u306e\u8a2d\u5b9a(&S)...", "")},
            {ResIDs.act_SetLocale_toolbar, new ActionInfo("", "\u30ed\u30b1\u30fc\u30eb\u306e\u8a2d\u5b9a...")},
            {ResIDs.act_SplitHoriz_menubar, new ActionInfo("\u4e0a\u4e0b\u306b\u5206\u5272(&H)", "")},
            {ResIDs.act_SplitHoriz_toolbar, new ActionInfo("", "\u4e0a\u4e0b\u306b\u5206\u5272")},
            {ResIDs.act_SplitHoriz_toolbar_icon, new IconStrip("/com/caltalix/cylavan/gui/visdiff/ic_splithoriz.gif", 1, 1, 0, 0)},
            {ResIDs.act_SplitNone_menubar, new ActionInfo("\u4e00\u7dd2\u306b\u8868\u793a(&T)", "")},
            {ResIDs.act_SplitNone_toolbar, new ActionInfo("", "\u4e00\u7dd2\u306b\u8868\u793a")},
            {ResIDs.act_SplitNone_toolbar_icon, new IconStrip("/com/caltalix/cylavan/gui/visdiff/ic_splitnone.gif", 1, 1, 0, 0)},
            {ResIDs.act_SplitVert_menubar, new ActionInfo("\u5de6\u53f3\u306b\u5206\u5272(&V)", "")},
            {ResIDs.act_SplitVert_toolbar, new ActionInfo("", "\u5de6\u53f3\u306b\u5206\u5272")},
            {ResIDs.act_SplitVert_toolbar_icon, new IconStrip("/com/caltalix/cylavan/gui/visdiff/ic_splitvert.gif", 1, 1, 0, 0)},
            {ResIDs.act_SwitchPanes_menubar, new ActionInfo("\u30da\u30a4\u30f3\u306e\u5207\u308a\u66ff\u3048(&S)", "")},
            {ResIDs.act_SwitchPanes_toolbar, new ActionInfo("", "\u30da\u30a4\u30f3\u306e\u5207\u308a\u66ff\u3048")},
            {ResIDs.act_SwitchPanes_toolbar_icon, new IconStrip("/com/caltalix/cylavan/gui/visdiff/ic_swap.gif", 1, 1, 0, 0)}
            };

    /**
     * ListResourceBundle calls this to build its key lookup, and ResourceBundle.getObject(key)
     * then returns the stored object as is. Many values here are ActionInfo or IconStrip rather
     * than String, so fetching them with getString throws ClassCastException; read them with
     * getObject and cast instead. A key missing from this table falls through to the parent
     * bundle, and a key found nowhere in the chain makes getObject throw MissingResourceException.
     */
    @Override
    public Object[][] getContents()
    {
      // Returns the same static array on every call rather than building a new one. The ActionInfo
      // and IconStrip instances inside it were created once during class initialization, so every
      // reader that obtains them from this bundle gets those same objects.
      return m_impl;
    }
}
