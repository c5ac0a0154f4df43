/*
 * Supplies the localized report strings that ResourceBundle selects for the ja locale: the view
 * compare/merge reporting code asks for a key, and this table returns the text. One static
 * two-column table of keys and values is the whole of its state, and getContents hands it to the
 * ListResourceBundle machinery. Lookup is by key, never by position, so the order of rows has no
 * effect on the results.
 */
package com.borland.cylavan.impl.viewcomparemerge.vcmreporting;

import java.util.ListResourceBundle;

/**
 * ResourceBundle.getBundle finds this class through its base name plus the _ja suffix and creates
 * it reflectively, so the class must stay public and keep its implicit public no-argument
 * constructor. A key missing here is looked up next in the parent bundle of the same family, if
 * there is one. If no bundle in the chain has the key, getString throws MissingResourceException.
 * Renaming the class or moving it out of this package would stop it being found for the ja locale.
 * Lookups would then silently fall back to the parent or default bundle.
 */
public class Resources_ja extends ListResourceBundle
{
  /**
   * ListResourceBundle calls this when the first key is looked up and copies every row into a hash
   * map, which it keeps for all later lookups. Each row must be a two-element array whose first
   * element is a String key and whose second is a non-null value. A null key or value causes a
   * NullPointerException when the map is built, and a non-String key causes a ClassCastException.
   * If two rows share a key, the later row overwrites the earlier one in the map, so only its
   * value is ever returned.
   */
  protected Object[][] getContents()
  {
    // Returns the same static array instance on every call, with no copy made. Every bundle
    // instance of this class therefore reads one shared table. Anything that writes into the
    // returned array changes the strings for all of them. Because the base class copies the rows
    // into its own map on first use, a change made after that point would not show up in lookups
    // already served by that map.
    return m_impl;
  }
  
  /**
   * Values containing {0}, {1} or {0, number} use java.text.MessageFormat placeholder syntax.
   * Every key ending in _FMT holds at least one placeholder, and OVERRIDE_NUMBER is the only other
   * key that does. For example, ITEM_IDENTITY_FMT formatted with "a.txt" and 42 gives "a.txt
   * (42)", and KEY_AND_VALUE_FMT with "x" and "y" gives "x: y". The number style in
   * OVERRIDE_NUMBER formats an argument of 1234 as "1,234" with locale grouping. Some values carry
   * their own leading or trailing separators, such as the space before the dots in ELLIPSIS, the
   * ", " that starts FOLDER_WITH_COMMA, and the ": " that ends FOLDER_FIRST_CAPITAL and
   * LINKED_TO_PI. Keep that spacing when editing a value. DELETED and DELETED_FIRST_CAPITAL hold
   * identical strings.
   */
  private static final Object[][] m_impl =
  {
    {
      "ACTION",
      "\u30A2\u30AF\u30B7\u30E7\u30F3"
    },
    
    {
      "AUTO_BREAK_LOCKS",
      "\u30ED\u30C3\u30AF\u306E\u81EA\u52D5\u5F37\u5236\u89E3\u9664"
    },
    
    {
      "AUTO_MERGE_FILES",
      "\u30D5\u30A1\u30A4\u30EB\u306E\u81EA\u52D5\u30DE\u30FC\u30B8"
    },
    
    {
      "AUTO_MERGE_PROPERTIES",
      "\u30D7\u30ED\u30D1\u30C6\u30A3\u306E\u81EA\u52D5\u30DE\u30FC\u30B8"
    },
    
    {
      "CASE_SENSITIVE_FILENAMES",
      "\u30D5\u30A1\u30A4\u30EB\u540D\u306E\u5927\u6587\u5B57/\u5C0F\u6587\u5B57\u3092\u533A\u5225\u3059\u308B"
    },
    
    {
      "CHANGE_PACKAGE_INFORMATION",
      "\u5909\u66F4\u30D1\u30C3\u30B1\u30FC\u30B8:"
    },
    
    {
      "CHANGES",
      "\u5909\u66F4"
    },
    
    {
      "COMMON_REPORT_HEADING",
      "CylaVan \u30D3\u30E5\u30FC\u6BD4\u8F03/\u30DE\u30FC\u30B8"
    },
    
    {
      "COMPARISON_ACTION_OVERRIDES",
      "\u6BD4\u8F03\u52D5\u4F5C\u306E\u30AA\u30FC\u30D0\u30FC\u30E9\u30A4\u30C9:"
    },
    
    {
      "CONFLICTS",
      "\u7AF6\u5408"
    },
    
    {
      "DEFAULT_COMMENT",
      "\u30C7\u30D5\u30A9\u30EB\u30C8 \u30B3\u30E1\u30F3\u30C8"
    },
    
    {
      "DELETED",
      "\u524A\u9664"
    },
    
    {
      "DELETED_AND_SHARED",
      "\u524A\u9664\u3057\u3001\u30BD\u30FC\u30B9 \u30A2\u30A4\u30C6\u30E0\u304B\u3089\u5171\u6709"
    },
    
    {
      "DELETED_FIRST_CAPITAL",
      "\u524A\u9664"
    },
    
    {
      "DELETED_REVERSE_SHARE",
      "\u524A\u9664\u3057\u3001\u30EA\u30D0\u30FC\u30B9\u5171\u6709\u306B\u3088\u308B\u7F6E\u63DB"
    },
    
    {
      "DIFF_DOC_TITLE",
      "CylaVan \u30D3\u30E5\u30FC\u6BD4\u8F03/\u30DE\u30FC\u30B8\u5DEE\u5206\u30EC\u30DD\u30FC\u30C8"
    },
    
    {
      "DIFF_REPORT_FAILED_FMT",
      "\u5DEE\u5206\u30EC\u30DD\u30FC\u30C8\u751F\u6210\u306B\u5931\u6557\u3057\u307E\u3057\u305F: {0}"
    },
    
    {
      "DIFF_REPORT_HEADING",
      "\u5DEE\u5206\u30EC\u30DD\u30FC\u30C8"
    },
    
    {
      "DIFFERENCE",
      "\u5DEE\u5206"
    },
    
    {
      "DIFFERENCES_BY_ACTION",
      "\u30A2\u30AF\u30B7\u30E7\u30F3\u5225\u5DEE\u5206:"
    },
    
    {
      "DIFFERENCES_BY_TYPE",
      "\u30BF\u30A4\u30D7\u5225\u5DEE\u5206:"
    },
    
    {
      "DIFFERENCES_SECTION_TITLE",
      "\u30BD\u30FC\u30B9 \u30D3\u30E5\u30FC/\u30BF\u30FC\u30B2\u30C3\u30C8 \u30D3\u30E5\u30FC\u9593\u306E\u5DEE\u5206"
    },
    
    {
      "DIFFS_BY_SOURCE_FOLDER_FMT",
      "\u30BD\u30FC\u30B9 \u30D5\u30A9\u30EB\u30C0\u5225\u3001{0}\u306E\u5DEE\u5206"
    },
    
    {
      "ELLIPSIS",
      " ..."
    },
    
    {
      "__END_OF_REPORT__",
      "--\u30EC\u30DD\u30FC\u30C8\u7D42\u4E86--"
    },
    
    {
      "ERROR_POP_SOURCE_PROPS_FMT",
      "\u30BD\u30FC\u30B9 \u30D3\u30E5\u30FC \u30D7\u30ED\u30D1\u30C6\u30A3\u8A2D\u5B9A\u30A8\u30E9\u30FC: {0}"
    },
    
    {
      "ERROR_POP_TARGET_PROPS_FMT",
      "\u30BF\u30FC\u30B2\u30C3\u30C8 \u30D3\u30E5\u30FC \u30D7\u30ED\u30D1\u30C6\u30A3\u8A2D\u5B9A\u30A8\u30E9\u30FC: {0}"
    },
    
    {
      "EXCLUDED_PROPS_FOR_MERGE",
      "\u30DE\u30FC\u30B8\u304B\u3089\u9664\u5916\u3059\u308B\u30D7\u30ED\u30D1\u30C6\u30A3:"
    },
    
    {
      "FIX_FLOATING_CHILD_SHARES",
      "\u5B50\u306E\u5909\u52D5\u5171\u6709\u3092\u56FA\u5B9A"
    },
    
    {
      "FLOATING",
      "\u5909\u52D5"
    },
    
    {
      "FOLDER",
      "\u30D5\u30A9\u30EB\u30C0"
    },
    
    {
      "FOLDER_FIRST_CAPITAL",
      "\u30D5\u30A9\u30EB\u30C0: "
    },
    
    {
      "FOLDER_WITH_COMMA",
      ", \u30D5\u30A9\u30EB\u30C0 "
    },
    
    {
      "IGNORE_MERGE_POINTS",
      "\u30DE\u30FC\u30B8 \u30DD\u30A4\u30F3\u30C8\u3092\u7121\u8996\u3059\u308B"
    },
    
    {
      "IGNORED",
      "\u7121\u8996"
    },
    
    {
      "ITEM_DELETED_FMT",
      "{0} (\u524A\u9664\u6E08\u307F)"
    },
    
    {
      "ITEM_IDENTITY_FMT",
      "{0} ({1})"
    },
    
    {
      "ITEMS_IN_MOVED_FOLDER_FMT",
      "\u79FB\u52D5\u3057\u305F\u30D5\u30A9\u30EB\u30C0 {0} \u306B\u542B\u307E\u308C\u308B\u30A2\u30A4\u30C6\u30E0:"
    },
    
    {
      "ITEMS_WITH_CONFLICTS",
      "\u7AF6\u5408\u304C\u3042\u308B\u30A2\u30A4\u30C6\u30E0:"
    },
    
    {
      "KEY_AND_VALUE_FMT",
      "{0}: {1}"
    },
    
    {
      "LABEL_ID_FMT",
      "\u30E9\u30D9\u30EB ID: {0}"
    },
    
    {
      "LABEL_NAME_FMT",
      "\u30E9\u30D9\u30EB: {0}"
    },
    
    {
      "LINKED_TO_PI",
      "\u30D7\u30ED\u30BB\u30B9 \u30A2\u30A4\u30C6\u30E0\u3078\u306E\u30EA\u30F3\u30AF: "
    },
    
    {
      "LOCK_SOURCE_ITEMS",
      "\u5DEE\u5206\u306E\u3042\u308B\u30BD\u30FC\u30B9 \u30A2\u30A4\u30C6\u30E0\u3092\u30ED\u30C3\u30AF"
    },
    
    {
      "LOCK_TARGET_ITEMS",
      "\u5DEE\u5206\u306E\u3042\u308B\u30BF\u30FC\u30B2\u30C3\u30C8 \u30A2\u30A4\u30C6\u30E0\u3092\u30ED\u30C3\u30AF"
    },
    
    {
      "MARKED_RESOLVED",
      "\u30BD\u30FC\u30B9 \u30A2\u30A4\u30C6\u30E0\u306B\u89E3\u6C7A\u30DE\u30FC\u30AF\u3092\u3064\u3051\u308B"
    },
    
    {
      "MATCH_FILES_BY_NAME",
      "\u30D5\u30A1\u30A4\u30EB\u540D\u3067\u7167\u5408\u3059\u308B"
    },
    
    {
      "MERGE_ACTION_CHANGES_EXCLUDED_FMT",
      "\u4E00\u90E8\u306E\u5909\u66F4\u30D7\u30ED\u30D1\u30C6\u30A3\u304C\u9664\u5916\u3055\u308C\u3066\u3044\u307E\u3059 = {0}"
    },
    
    {
      "MERGE_ACTION_CONDITIONS",
      "\u6761\u4EF6:"
    },
    
    {
      "MERGE_ACTION_FMT",
      "\u30DE\u30FC\u30B8 \u30A2\u30AF\u30B7\u30E7\u30F3: {0}"
    },
    
    {
      "MERGE_ACTION_ITEM_DELETED_IN_SOURCE_FMT",
      "\u30A2\u30A4\u30C6\u30E0\u306F\u30BD\u30FC\u30B9 \u30D3\u30E5\u30FC\u306B\u304A\u3044\u3066\u524A\u9664\u3055\u308C\u307E\u3057\u305F = {0}"
    },
    
    {
      "MERGE_ACTION_ITEM_DELETED_IN_TARGET_FMT",
      "\u30A2\u30A4\u30C6\u30E0\u306F\u30BF\u30FC\u30B2\u30C3\u30C8 \u30D3\u30E5\u30FC\u306B\u304A\u3044\u3066\u524A\u9664\u3055\u308C\u307E\u3057\u305F = {0}"
    },
    
    {
      "MERGE_ACTION_ITEM_IS_BINARY_FILE_FMT",
      "\u30A2\u30A4\u30C6\u30E0\u306F\u30D0\u30A4\u30CA\u30EA \u30D5\u30A1\u30A4\u30EB\u3067\u3059 = {0}"
    },
    
    {
      "MERGE_ACTION_ITEM_MODIFIED_IN_SOURCE_FMT",
      "\u30A2\u30A4\u30C6\u30E0\u306F\u30BD\u30FC\u30B9 \u30D3\u30E5\u30FC\u306B\u304A\u3044\u3066\u5909\u66F4\u3055\u308C\u307E\u3057\u305F = {0}"
    },
    
    {
      "MERGE_ACTION_ITEM_MODIFIED_IN_TARGET_FMT",
      "\u30A2\u30A4\u30C6\u30E0\u306F\u30BF\u30FC\u30B2\u30C3\u30C8 \u30D3\u30E5\u30FC\u306B\u304A\u3044\u3066\u5909\u66F4\u3055\u308C\u307E\u3057\u305F = {0}"
    },
    
    {
      "MERGE_ACTION_ITEM_MOVED_IN_SOURCE_FMT",
      "\u30A2\u30A4\u30C6\u30E0\u306F\u30BD\u30FC\u30B9 \u30D3\u30E5\u30FC\u306B\u304A\u3044\u3066\u79FB\u52D5\u3055\u308C\u307E\u3057\u305F = {0}"
    },
    
    {
      "MERGE_ACTION_ITEM_MOVED_IN_TARGET_FMT",
      "\u30A2\u30A4\u30C6\u30E0\u306F\u30BF\u30FC\u30B2\u30C3\u30C8 \u30D3\u30E5\u30FC\u306B\u304A\u3044\u3066\u79FB\u52D5\u3055\u308C\u307E\u3057\u305F = {0}"
    },
    
    {
      "MERGE_ACTION_ITEM_PRESENT_IN_SOURCE_FMT",
      "\u30A2\u30A4\u30C6\u30E0\u306F\u30BD\u30FC\u30B9 \u30D3\u30E5\u30FC\u306B\u5B58\u5728\u3057\u307E\u3059 = {0}"
    },
    
    {
      "MERGE_ACTION_ITEM_PRESENT_IN_TARGET_FMT",
      "\u30A2\u30A4\u30C6\u30E0\u306F\u30BF\u30FC\u30B2\u30C3\u30C8 \u30D3\u30E5\u30FC\u306B\u5B58\u5728\u3057\u307E\u3059 = {0}"
    },
    
    {
      "MERGE_ACTION_ITEMS_HAVE_SAME_CONTENT_FMT",
      "\u3053\u308C\u3089\u30A2\u30A4\u30C6\u30E0\u306F\u540C\u3058\u5185\u5BB9\u3067\u3059 = {0}"
    },
    
    {
      "MERGE_ACTION_ITEMS_IN_DIFFERENT_BRANCHES_FMT",
      "\u3053\u308C\u3089\u30A2\u30A4\u30C6\u30E0\u306F\u5225\u306E\u5206\u5C90\u4E0A\u306B\u5B58\u5728\u3057\u307E\u3059 = {0}"
    },
    
    {
      "MERGE_ACTION_PARENT_FOLDER_DELETED_IN_TARGET_FMT",
      "\u89AA\u306E\u30D5\u30A9\u30EB\u30C0\u306F\u30BF\u30FC\u30B2\u30C3\u30C8 \u30D3\u30E5\u30FC\u306B\u304A\u3044\u3066\u524A\u9664\u3055\u308C\u307E\u3057\u305F = {0}"
    },
    
    {
      "MERGE_ACTION_SOURCE_IS_CHILD_SHARE_OF_TARGET_FMT",
      "\u30BD\u30FC\u30B9 \u30A2\u30A4\u30C6\u30E0\u306F\u3001\u30BF\u30FC\u30B2\u30C3\u30C8 \u30A2\u30A4\u30C6\u30E0\u306E\u5B50\u5171\u6709\u3067\u3059 = {0}"
    },
    
    {
      "MERGE_ACTION_SOURCE_IS_FLOATING_FMT",
      "\u30BD\u30FC\u30B9 \u30A2\u30A4\u30C6\u30E0\u306F\u5909\u52D5\u3067\u3059 = {0}"
    },
    
    {
      "MERGE_ACTION_SOURCE_ITEM_ON_ROOT_BRANCH_FMT",
      "\u30BD\u30FC\u30B9 \u30A2\u30A4\u30C6\u30E0\u306F\u3001\u5171\u6709\u30C4\u30EA\u30FC\u306E\u30EB\u30FC\u30C8\u5206\u5C90\u4E0A\u306B\u3042\u308A\u307E\u3059 = {0}"
    },
    
    {
      "MERGE_ACTION_TARGET_IS_CHILD_SHARE_OF_SOURCE_FMT",
      "\u30BF\u30FC\u30B2\u30C3\u30C8 \u30A2\u30A4\u30C6\u30E0\u306F\u3001\u30BD\u30FC\u30B9 \u30A2\u30A4\u30C6\u30E0\u306E\u5B50\u5171\u6709\u3067\u3059 = {0}"
    },
    
    {
      "MERGE_ACTION_TARGET_IS_FLOATING_FMT",
      "\u30BF\u30FC\u30B2\u30C3\u30C8 \u30A2\u30A4\u30C6\u30E0\u306F\u5909\u52D5\u3067\u3059 = {0}"
    },
    
    {
      "MERGE_ACTION_TARGET_ITEM_ON_ROOT_BRANCH_FMT",
      "\u30BF\u30FC\u30B2\u30C3\u30C8 \u30A2\u30A4\u30C6\u30E0\u306F\u3001\u5171\u6709\u30C4\u30EA\u30FC\u306E\u30EB\u30FC\u30C8\u5206\u5C90\u4E0A\u306B\u3042\u308A\u307E\u3059 = {0}"
    },
    
    {
      "MERGE_DIFFERENCE_TYPE_FMT",
      "\u5DEE\u5206\u30BF\u30A4\u30D7: {0}"
    },
    
    {
      "MERGE_ITEM_TYPE_FMT",
      "\u30A2\u30A4\u30C6\u30E0 \u30BF\u30A4\u30D7\u540D: {0}"
    },
    
    {
      "MERGE_POINT_CREATED",
      "(\u30DE\u30FC\u30B8 \u30DD\u30A4\u30F3\u30C8\u304C\u4F5C\u6210\u3055\u308C\u307E\u3057\u305F)"
    },
    
    {
      "MERGE_TYPE",
      "\u30DE\u30FC\u30B8 \u30BF\u30A4\u30D7"
    },
    
    {
      "MERGE_TYPE_FMT",
      "\u30DE\u30FC\u30B8 \u30BF\u30A4\u30D7: {0}"
    },
    
    {
      "MERGED",
      "\u30BD\u30FC\u30B9 \u30A2\u30A4\u30C6\u30E0\u3068\u30DE\u30FC\u30B8"
    },
    
    {
      "MOVED",
      "\u79FB\u52D5"
    },
    
    {
      "MOVED_AND_MERGED",
      "\u79FB\u52D5\u3057\u3001\u30BD\u30FC\u30B9 \u30A2\u30A4\u30C6\u30E0\u3068\u30DE\u30FC\u30B8"
    },
    
    {
      "MOVED_AND_OVERWRITTEN",
      "\u79FB\u52D5\u3057\u3066\u30BD\u30FC\u30B9 \u30A2\u30A4\u30C6\u30E0\u306E\u5185\u5BB9\u3067\u4E0A\u66F8\u304D"
    },
    
    {
      "MOVED_AND_REPINNED_FMT",
      "\u79FB\u52D5\u3057\u3001\u6B21\u306E\u69CB\u6210\u306B\u518D\u56FA\u5B9A: {0}"
    },
    
    {
      "_NO_MATCH_",
      "<\u4E00\u81F4\u306A\u3057>"
    },
    
    {
      "NO_SOURCE_DIFFS_FOUND",
      "<\u5DEE\u5206\u306E\u3042\u308B\u30BD\u30FC\u30B9 \u30A2\u30A4\u30C6\u30E0\u306F\u3042\u308A\u307E\u305B\u3093\u3067\u3057\u305F\u3002>"
    },
    
    {
      "NO_TARGET_DIFFS_FOUND",
      "<\u30BF\u30FC\u30B2\u30C3\u30C8 \u30D3\u30E5\u30FC\u306E\u66F4\u65B0\u306F\u3042\u308A\u307E\u305B\u3093\u3067\u3057\u305F\u3002>"
    },
    
    {
      "NON_TIP_REVISION",
      "(\u30C1\u30C3\u30D7 \u30EA\u30D3\u30B8\u30E7\u30F3\u4EE5\u5916\u3088\u308A)"
    },
    
    {
      "_NONE_",
      "<\u306A\u3057>"
    },
    
    {
      "OVERRIDE_NUMBER",
      "\u30AA\u30FC\u30D0\u30FC\u30E9\u30A4\u30C9 #{0, number}"
    },
    
    {
      "OVERVIEW_SECTION_TITLE",
      "VCM \u30BB\u30C3\u30B7\u30E7\u30F3\u6982\u8981"
    },
    
    {
      "OVERWRITTEN",
      "\u30BD\u30FC\u30B9 \u30A2\u30A4\u30C6\u30E0\u306E\u5185\u5BB9\u3067\u4E0A\u66F8\u304D"
    },
    
    {
      "POST_COMMIT_REV_LABEL",
      "\u30B3\u30DF\u30C3\u30C8\u5F8C\u30EA\u30D3\u30B8\u30E7\u30F3 \u30E9\u30D9\u30EB"
    },
    
    {
      "POST_COMMIT_VIEW_LABEL",
      "\u30B3\u30DF\u30C3\u30C8\u5F8C\u30D3\u30E5\u30FC \u30E9\u30D9\u30EB"
    },
    
    {
      "PRE_COMMIT_REV_LABEL",
      "\u30B3\u30DF\u30C3\u30C8\u524D\u30EA\u30D3\u30B8\u30E7\u30F3 \u30E9\u30D9\u30EB"
    },
    
    {
      "PRE_COMMIT_VIEW_LABEL",
      "\u30B3\u30DF\u30C3\u30C8\u524D\u30D3\u30E5\u30FC \u30E9\u30D9\u30EB"
    },
    
    {
      "PROCESS_TASK_NOTES",
      "\u4EE5\u4E0B\u306E\u30BB\u30C3\u30B7\u30E7\u30F3\u306B\u304A\u3044\u3066\u3001\u30D3\u30E5\u30FC\u6BD4\u8F03\u30DE\u30FC\u30B8\u306B\u3088\u3063\u3066\u884C\u308F\u308C\u308B\u5909\u66F4\u306B\u3064\u3044\u3066: "
    },
    
    {
      "PROJECT",
      "\u30D7\u30ED\u30B8\u30A7\u30AF\u30C8"
    },
    
    {
      "PROMOTION_STATE_ID_FMT",
      "\u30D7\u30ED\u30E2\u30FC\u30B7\u30E7\u30F3\u72B6\u614B ID: {0}"
    },
    
    {
      "PROMOTION_STATE_NAME_FMT",
      "\u30D7\u30ED\u30E2\u30FC\u30B7\u30E7\u30F3\u72B6\u614B: {0}"
    },
    
    {
      "REPINNED_TO_CONFIG_FMT",
      "\u6B21\u306E\u69CB\u6210\u306B\u518D\u56FA\u5B9A: {0}"
    },
    
    {
      "REVERSE_SHARED",
      "\u30BD\u30FC\u30B9 \u30D3\u30E5\u30FC\u304B\u3089\u30EA\u30D0\u30FC\u30B9\u5171\u6709"
    },
    
    {
      "ROOT_VIEW",
      "\u30EB\u30FC\u30C8 \u30D3\u30E5\u30FC"
    },
    
    {
      "ROOT_VIEW_FMT",
      "{0} (\u30EB\u30FC\u30C8 \u30D3\u30E5\u30FC)"
    },
    
    {
      "SCOPE",
      "\u7BC4\u56F2"
    },
    
    {
      "SEE_ALSO_ITEM_DIFF_FMT",
      "; {0} \u3082\u53C2\u7167\u3002"
    },
    
    {
      "SHARED",
      "\u30BD\u30FC\u30B9 \u30A2\u30A4\u30C6\u30E0\u304B\u3089\u5171\u6709"
    },
    
    {
      "SOURCE",
      "\u30BD\u30FC\u30B9"
    },
    
    {
      "SOURCE_DIFFS_IGNORED",
      "\u7121\u8996\u3055\u308C\u305F\u30BD\u30FC\u30B9\u5DEE\u5206"
    },
    
    {
      "SOURCE_FOLDER",
      "\u30BD\u30FC\u30B9 \u30D5\u30A9\u30EB\u30C0:"
    },
    
    {
      "SOURCE_VIEW",
      "\u30BD\u30FC\u30B9 \u30D3\u30E5\u30FC"
    },
    
    {
      "SOURCE_VIEW_CONFIG",
      "\u30BD\u30FC\u30B9 \u30D3\u30E5\u30FC\u306E\u69CB\u6210"
    },
    
    {
      "CYLAVAN_SERVER",
      "CylaVan Server"
    },
    
    {
      "SUMMARY_DOC_TITLE",
      "CylaVan \u30D3\u30E5\u30FC\u6BD4\u8F03/\u30DE\u30FC\u30B8 \u30BB\u30C3\u30B7\u30E7\u30F3\u306E\u8981\u7D04"
    },
    
    {
      "SUMMARY_OF_ALL_DIFFERENCES",
      "\u5168\u5DEE\u5206\u306E\u8981\u7D04:"
    },
    
    {
      "SUMMARY_REPORT_FAILED_FMT",
      "\u8981\u7D04\u30EC\u30DD\u30FC\u30C8\u751F\u6210\u306B\u5931\u6557\u3057\u307E\u3057\u305F: {0}"
    },
    
    {
      "SUMMARY_SECTION_TITLE",
      "\u5DEE\u5206\u306E\u8981\u7D04"
    },
    
    {
      "TARGET",
      "\u30BF\u30FC\u30B2\u30C3\u30C8"
    },
    
    {
      "TARGET_ITEM_UPDATE_TYPES",
      "\u30BF\u30FC\u30B2\u30C3\u30C8 \u30A2\u30A4\u30C6\u30E0\u306E\u66F4\u65B0\u30BF\u30A4\u30D7:"
    },
    
    {
      "TARGET_ITEM_UPDATES",
      "\u30BF\u30FC\u30B2\u30C3\u30C8 \u30A2\u30A4\u30C6\u30E0\u306E\u66F4\u65B0"
    },
    
    {
      "TARGET_VIEW",
      "\u30BF\u30FC\u30B2\u30C3\u30C8 \u30D3\u30E5\u30FC"
    },
    
    {
      "TARGET_VIEW_CONFIG",
      "\u30BF\u30FC\u30B2\u30C3\u30C8 \u30D3\u30E5\u30FC\u306E\u69CB\u6210"
    },
    
    {
      "TIMESTAMP_FMT",
      "\u30BF\u30A4\u30E0\u30B9\u30BF\u30F3\u30D7: {0}"
    },
    
    {
      "TIP",
      "\u30D2\u30F3\u30C8"
    },
    
    {
      "TOTAL_ITEM_DIFFERENCES",
      "\u5DEE\u5206\u306E\u7DCF\u6570"
    },
    
    {
      "TOTAL_TARGET_ITEM_UPDATES",
      "\u30BF\u30FC\u30B2\u30C3\u30C8 \u30A2\u30A4\u30C6\u30E0\u306E\u66F4\u65B0\u306E\u7DCF\u6570"
    },
    
    {
      "TOTAL_UNRESOLVED_CONFLICTS",
      "\u672A\u89E3\u6C7A\u7AF6\u5408\u306E\u7DCF\u6570"
    },
    
    {
      "UNMATCHED_TARGET_ITEMS",
      "\u4E0D\u4E00\u81F4\u30BF\u30FC\u30B2\u30C3\u30C8 \u30A2\u30A4\u30C6\u30E0"
    },
    
    {
      "UNRESOLVED_FILE_AND_PROPERTY_MERGE",
      "\u672A\u89E3\u6C7A\u306E\u30D5\u30A1\u30A4\u30EB\u304A\u3088\u3073\u30D7\u30ED\u30D1\u30C6\u30A3\u306E\u30DE\u30FC\u30B8"
    },
    
    {
      "UNRESOLVED_FILE_MERGE",
      "\u672A\u89E3\u6C7A\u306E\u30D5\u30A1\u30A4\u30EB \u30DE\u30FC\u30B8"
    },
    
    {
      "UNRESOLVED_FILE_MERGES",
      "\u672A\u89E3\u6C7A\u306E\u30D5\u30A1\u30A4\u30EB \u30DE\u30FC\u30B8\uFF08\u8907\u6570\u3042\u308A\uFF09"
    },
    
    {
      "UNRESOLVED_PROP_MERGE",
      "\u672A\u89E3\u6C7A\u306E\u30D7\u30ED\u30D1\u30C6\u30A3 \u30DE\u30FC\u30B8"
    },
    
    {
      "UNRESOLVED_PROPERTY_MERGES",
      "\u672A\u89E3\u6C7A\u306E\u30D7\u30ED\u30D1\u30C6\u30A3 \u30DE\u30FC\u30B8\uFF08\u8907\u6570\u3042\u308A\uFF09"
    },
    
    {
      "UPDATE_DOC_TITLE",
      "CylaVan \u30D3\u30E5\u30FC\u6BD4\u8F03/\u30DE\u30FC\u30B8\u66F4\u65B0\u30EC\u30DD\u30FC\u30C8"
    },
    
    {
      "UPDATE_REPORT_FAILED_FMT",
      "\u66F4\u65B0\u30EC\u30DD\u30FC\u30C8\u751F\u6210\u306B\u5931\u6557\u3057\u307E\u3057\u305F: {0}"
    },
    
    {
      "UPDATE_REPORT_HEADING",
      "\u66F4\u65B0\u30EC\u30DD\u30FC\u30C8"
    },
    
    {
      "UPDATED",
      "\u66F4\u65B0"
    },
    
    {
      "UPDATED_WITH_ACTION_FMT",
      "\u6B21\u306E\u30A2\u30AF\u30B7\u30E7\u30F3\u3067\u66F4\u65B0\u3055\u308C\u307E\u3057\u305F: {0}"
    },
    
    {
      "UPDATES_BY_FOLDER_FMT",
      "\u30D5\u30A9\u30EB\u30C0\u5225\u3001{0}\u306E\u66F4\u65B0"
    },
    
    {
      "UPDATES_SECTION_TITLE_FMT",
      "\u30D3\u30E5\u30FC {0} \u3078\u306E\u66F4\u65B0"
    },
    
    {
      "VCM_APPLICATION_OPTIONS",
      "VCM \u30A2\u30D7\u30EA\u30B1\u30FC\u30B7\u30E7\u30F3 \u30AA\u30D7\u30B7\u30E7\u30F3:"
    },
    
    {
      "VCM_SESSION_OPTIONS",
      "VCM \u30BB\u30C3\u30B7\u30E7\u30F3 \u30AA\u30D7\u30B7\u30E7\u30F3:"
    },
    
    {
      "VCM_SESSION_PARAMETERS",
      "VCM \u30BB\u30C3\u30B7\u30E7\u30F3 \u30D1\u30E9\u30E1\u30FC\u30BF:"
    }
  };
}
