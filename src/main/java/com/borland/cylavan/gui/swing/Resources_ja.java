package com.borland.cylavan.gui.swing;

import com.borland.cylavan.gui.model.action.ActionInfo;

import java.util.ListResourceBundle;

/**
 * Japanese bundle for the base name com.borland.cylavan.gui.swing.Resources.
 * ResourceBundle.getBundle picks this class by its "_ja" suffix for any Japanese locale, for
 * example ja_JP when no Resources_ja_JP class is found. A key missing here is looked up in the
 * parent bundle, the base Resources, and getObject throws MissingResourceException only when no
 * bundle in the chain has it. A value here may be a plain String or an ActionInfo. Callers must
 * read ActionInfo entries with getObject and cast the result, because getString on such a key
 * throws ClassCastException. Values that contain {0}, {1} or "{0, number}" use MessageFormat
 * syntax. If such a value is formatted, a literal apostrophe added to it must be written as two
 * apostrophes, or it starts a quoted section and hides the placeholders that follow.
 */
public class Resources_ja extends ListResourceBundle
{
  /**
   * Supplies the key/value rows that ListResourceBundle reads when it builds its lookup map. Each
   * row is a two-element array: index 0 is the key and index 1 is the value. The order of rows
   * does not matter to lookup, except that a repeated key keeps the value from its last row. For a
   * placeholder value such as the item-loading text, MessageFormat with the arguments 3 and 10
   * yields "(3/10)" at its end, and a number argument such as 1234 is shown with the locale's
   * grouping as "1,234".
   */
  @Override
  public Object[][] getContents()
  {
    // Returns the shared static array itself each time, not a new one. ListResourceBundle caches
    // the map it builds from this array on the first lookup, so changing the array's rows after
    // that point has no effect on the values getObject returns.
    return m_impl;
  }

  //================================================================
  // Data
  //================================================================

  private static final Object[][] m_impl =
  {
    // key  // value
    { ResIDs.ACCESS_GROUPS_LABEL_ACTION, new ActionInfo(
        "\u30B0\u30EB\u30FC\u30D7(&R):", "") },
    { ResIDs.ACCESS_PROHIBITED_ERROR_MSG, "\u30A2\u30AF\u30BB\u30B9\u304C"
        + "\u62D2\u5426\u3055\u308C\u307E\u3057\u305F\u3002 \u3053\u306E"
        + "\u30D3\u30E5\u30FC\u306B\u5BFE\u3059\u308B\u30A2\u30AF\u30BB\u30B9"
        + "\u6A29\u304C\u3042\u308A\u307E\u305B\u3093\u3002" },
    { ResIDs.ACCESS_RIGHTS_DENY_RADIO_ACTION, new ActionInfo(
        "\u7981\u6B62(&D)", "") },
    { ResIDs.ACCESS_RIGHTS_DLG_ADD_BUTTON_ACTION, new ActionInfo(
        "\u8FFD\u52A0(&D)...", "") },
    { ResIDs.ACCESS_RIGHTS_DLG_APPLY_BUTTON_ACTION, new ActionInfo(
        "\u9069\u7528(&A)", "") },
    { ResIDs.ACCESS_RIGHTS_DLG_CATEGORIES_LABEL_ACTION, new ActionInfo(
        "\u30AB\u30C6\u30B4\u30EA(&E):", "") },
    { ResIDs.ACCESS_RIGHTS_DLG_CLEAR_ALL_BUTTON_ACTION, new ActionInfo(
        "\u3059\u3079\u3066\u30AF\u30EA\u30A2(&L)", "") },
    { ResIDs.ACCESS_RIGHTS_DLG_DENIED_ONLY_CONFIRM_MSG,
        "\u3053\u306E\u30A2\u30A4\u30C6\u30E0\u306B\u5BFE\u3059\u308B"
        + "\u7279\u5B9A\u306E\u30E6\u30FC\u30B6\u30FC\u307E\u305F\u306F"
        + "\u30B0\u30EB\u30FC\u30D7\u306E\u30A2\u30AF\u30BB\u30B9\u304C"
        + "\u300C\u7981\u6B62\u300D\u3055\u308C\u307E\u3057\u305F\u3002"
        + "\n\u660E\u793A\u7684\u306B\u30A2\u30AF\u30BB\u30B9\u3092"
        + "\u300C\u8A31\u53EF\u300D\u3055\u308C\u305F\u30E6\u30FC\u30B6"
        + "\u30FC\u304C\u8AB0\u3082\u3044\u306A\u3044\u306E\u3067\u3001 "
        + "\u6240\u6709\u8005\u3068\n\u7279\u6A29\u30E6\u30FC\u30B6"
        + "\u30FC\u306E\u307F\u304C\u3053\u306E\u30A2\u30A4\u30C6\u30E0"
        + "\u306B\u30A2\u30AF\u30BB\u30B9\u3067\u304D\u307E\u3059\u3002"
        + "\n\n\u660E\u793A\u7684\u306B\u30A2\u30AF\u30BB\u30B9\u3092"
        + "\u300C\u7981\u6B62\u300D\u3057\u305F\u30E6\u30FC\u30B6"
        + "\u30FC\u3060\u3051\u3067\u306A\u304F\u3001 \u4ED6\u306E\u3059"
        + "\u3079\u3066\u306E\n\u30E6\u30FC\u30B6\u30FC\u304C\u30A2\u30AF"
        + "\u30BB\u30B9\u3092\u62D2\u5426\u3055\u308C\u307E\u3059\u3002"
        + "\n\n\u3053\u306E\u30EA\u30B9\u30C8\u3092\u73FE\u5728\u306E"
        + "\u72B6\u614B\u3067\u4FDD\u5B58\u3057\u3066\u3088\u308D\u3057"
        + "\u3044\u3067\u3059\u304B?" },
    { ResIDs.ACCESS_RIGHTS_DLG_DENY_RADIO_ACTION, new ActionInfo(
        "\u7981\u6B62(&N)", "") },
    { ResIDs.ACCESS_RIGHTS_DLG_GRANT_RADIO_ACTION, new ActionInfo(
        "\u8A31\u53EF(&G)", "") },
    { ResIDs.ACCESS_RIGHTS_DLG_MOVE_DOWN_BUTTON_ACTION, new ActionInfo(
        "\u4E0B\u3078\u79FB\u52D5(&W)", "") },
    { ResIDs.ACCESS_RIGHTS_DLG_MOVE_UP_BUTTON_ACTION, new ActionInfo(
        "\u4E0A\u306B\u79FB\u52D5(&P)", "") },
    { ResIDs.ACCESS_RIGHTS_DLG_REMOVE_BUTTON_ACTION, new ActionInfo(
        "\u524A\u9664(&M)", "") },
    { ResIDs.ACCESS_RIGHTS_DLG_RESET_BUTTON_ACTION, new ActionInfo(
        "\u30EA\u30BB\u30C3\u30C8(&R)", "") },
    { ResIDs.ACCESS_RIGHTS_DLG_RIGHTS_LABEL_ACTION, new ActionInfo(
        "\u6A29\u5229(&I):", "") },
    { ResIDs.ACCESS_RIGHTS_DLG_SELECT_ALL_BUTTON_ACTION, new ActionInfo(
        "\u3059\u3079\u3066\u9078\u629E(&S)", "") },
    { ResIDs.ACCESS_RIGHTS_DLG_TYPE_BORDER, "\u30BF\u30A4\u30D7" },
    { ResIDs.ACCESS_RIGHTS_DLG_USERS_AND_GROUPS_LABEL_ACTION, new ActionInfo(
        "\u30E6\u30FC\u30B6\u30FC\u3068\u30B0\u30EB\u30FC\u30D7(&U):", "") },
    { ResIDs.ACCESS_RIGHTS_GRANT_RADIO_ACTION, new ActionInfo(
        "\u8A31\u53EF(&G)", "") },
    { ResIDs.ACCESS_RIGHTS_TYPE_BORDER, "\u30BF\u30A4\u30D7" },
    { ResIDs.ACCESS_USERS_LABEL_ACTION, new ActionInfo(
        "\u30E6\u30FC\u30B6\u30FC(&U):", "") },
    { ResIDs.ACTUAL_TITLE_BORDER, "\u5B9F\u969B" },
    { ResIDs.ADD_USER_OR_GROUP_CONFIRM_MSG,
        "\u6B21\u306E\u30E6\u30FC\u30B6\u30FC/\u30B0\u30EB\u30FC\u30D7"
        + "\u3078\u306E\u30A2\u30AF\u30BB\u30B9\u6A29\u306E\u5272\u308A"
        + "\u5F53\u3066" },
    { ResIDs.ADVANCED_VIEW_TYPE_WARNING_MSG,
        "\u30DC\u30FC\u30E9\u30F3\u30C9\u306F\u3001\u30D3\u30E5\u30FC\u306E"
        + "\u8A73\u7D30\u30BF\u30A4\u30D7\u306E\u4F7F\u7528\u3092\u63A8\u5968"
        + "\u3057\u3066\u3044\u307E\u305B\u3093\u3002\u3053\u308C\u3089\u306F"
        + "\u3001\u30D3\u30E5\u30FC\u6BD4\u8F03/\u30DE\u30FC\u30B8 \u30C4\u30FC"
        + "\u30EB\u3092\u4F7F\u7528\u3057\u3066\u3044\u308B\u969B\u306B\u3001"
        + "\u3042\u3044\u307E\u3044\u306A\u30DE\u30FC\u30B8\u72B6\u6CC1\u3092"
        + "\u767A\u751F\u3055\u305B\u308B\u5834\u5408\u304C\u3042\u308B\u304B"
        + "\u3089\u3067\u3059\u3002\n\u30D3\u30E5\u30FC\u306E\u4F5C\u6210\u3092"
        + "\u7D9A\u884C\u3057\u307E\u3059\u304B?" },
    { ResIDs.ALL_DESCENDANTS_TOGGLE_BUTTON_ACTION, new ActionInfo(
        "", "\u3059\u3079\u3066\u306E\u5B50\u5B6B") },
    { ResIDs.ASSOCIATED_QUERY_NOT_FOUND_WARNING_MSG,
        "\u3053\u306E\u30D5\u30A3\u30EB\u30BF\u306B\u95A2\u9023\u4ED8\u3051"
        + "\u3089\u308C\u3066\u3044\u308B\u30AF\u30A8\u30EA\u304C\u898B\u3064"
        + "\u304B\u308A\u307E\u305B\u3093\u3067\u3057\u305F\u3002 \u30AF\u30A8"
        + "\u30EA\u306B\u5BFE\u3059\u308B\u30A2\u30AF\u30BB\u30B9\u6A29\u304C"
        + "\u3042\u308B\u304B\u3069\u3046\u304B\u78BA\u8A8D\u3057\u3066"
        + "\u304F\u3060\u3055\u3044\u3002" },
    { ResIDs.ATTACH_LABEL_DIALOG_REVISION_LABELS_CHECKBOX_ACTION,
        new ActionInfo("\u30EA\u30D3\u30B8\u30E7\u30F3 \u30E9\u30D9\u30EB(&R)",
            "") },
    { ResIDs.ATTACH_LABEL_DIALOG_VIEW_LABELS_CHECKBOX_ACTION, new ActionInfo(
        "\u30D3\u30E5\u30FC \u30E9\u30D9\u30EB(&V)", "") },
    { ResIDs.ATTACH_LABEL_TITLE_BORDER, "\u30E9\u30D9\u30EB"
        + "\u306E\u6DFB\u4ED8" },
    { ResIDs.ATTACH_TO_ITEMS_TITLE_BORDER, "\u30A2\u30A4\u30C6"
        + "\u30E0\u306B\u6DFB\u4ED8" },
    { ResIDs.BACK_WIZARD_BUTTON_ACTION, new ActionInfo(
        "< \u623B\u308B(&B)", "") },
    { ResIDs.BAD_SELECTED_DATE_WARNING_MSG,
        "\u9078\u629E\u3055\u308C\u305F\u65E5\u4ED8\u306F\u30D3\u30E5\u30FC"
        + "\u306E\u4F5C\u6210\u65E5\u3088\u308A\u524D\u3067\u3059\u3002 \n"
        + "\u65E5\u4ED8\u306F\u30D3\u30E5\u30FC\u306E\u4F5C\u6210\u65E5"
        + "\u306B\u30EA\u30BB\u30C3\u30C8\u3055\u308C\u307E\u3059\u3002" },
    { ResIDs.BEHAVIOR_DIALOG_BRANCH_ON_CHANGE_CHECKBOX_ACTION,
        new ActionInfo("\u5909\u66F4\u6642\u306B\u5206\u5C90(&B)", "") },
    { ResIDs.BEHAVIOR_DIALOG_ENTIRE_FOLDER_TREE_CHECKBOX_ACTION,
        new ActionInfo("\u30D5\u30A9\u30EB\u30C0 \u30C4\u30EA\u30FC\u5168\u4F53"
            + "\u306B\u9069\u7528(&A)", "") },
    { ResIDs.BETA_VERSION_EXPIRED_ERROR_MSG,
        "\u3053\u306E\u88FD\u54C1\u306E\u30D9\u30FC\u30BF \u30D0\u30FC\u30B8\u30E7"
        + "\u30F3\u306F\u671F\u9650\u304C\u5207\u308C\u307E\u3057\u305F\u3002" },
    { ResIDs.BLANK_PASSWORD_MIN_LENGTH_STRING,
        "{0, number}\uFF08\u7A7A\u306E\u30D1\u30B9\u30EF\u30FC\u30C9\u3092\u8A31"
            + "\u53EF\uFF09" },
    { ResIDs.BROWSE_ABBREV_BUTTON_ACTION, new ActionInfo("&...", "") },
    { ResIDs.BUG_REPORT_WHERE_TO_SEND,
        "\u4ee5\u4e0b\u306e\u60c5\u5831\u3092 Borland Developer"
            + " Support \u306b\u304a\u9001\u308a\u304f\u3060\u3055"
            + "\u3044\u3002" },
    { ResIDs.CACHE_AGENT_CONNECTED_MSG, "{0}:{1} \u3067 Cache Agent "
        + "\u3092\u4F7F\u7528" },
    { ResIDs.CACHE_AGENT_NOT_CONNECTED_MSG, "\u63A5\u7d9a\u3055\u308C\u3066"
        + "\u3044\u308B Cache Agent "
        + "\u306F\u3042\u308A\u307E\u305B\u3093" },
    { ResIDs.CANCEL_BUTTON_ACTION, new ActionInfo(
        "\u30AD\u30E3\u30F3\u30BB\u30EB", "") },
    { ResIDs.CANCEL_WIZARD_BUTTON_ACTION, new ActionInfo(
        "\u30AD\u30E3\u30F3\u30BB\u30EB", "") },
    { ResIDs.CANCELLED_OPERATION_WARNING_MSG,
        "\u3053\u306E\u64CD\u4F5C\u306F\u5B8C\u4E86\u3059\u308B\u524D\u306B"
            + "\u30AD\u30E3\u30F3\u30BB\u30EB\u3055\u308C\u3001\u8868\u793A"
            + "\u3055\u308C\u3066\u3044\u308B\u30C7\u30FC\u30BF\u306F"
            + "\u4E0D\u5B8C\u5168\u306A\u53EF\u80FD\u6027\u304C\u3042\u308A"
            + "\u307E\u3059\u3002\u3053\u308C\u3088\u308A\u524D\u306B\u884C"
            + "\u3063\u305F\u9078\u629E\u3092\u5143\u306B\u623B\u3059\u304B"
            + "\u3001\u4E00\u5EA6\u5B8C\u5168\u306B\u753B\u9762\u3092\u66F4"
            + "\u65B0\u3057\u3066\u304B\u3089\u4F5C\u696D\u3092\u7D9A\u884C"
            + "\u3059\u308B\u3053\u3068\u3092\u304A\u52E7\u3081\u3057\u307E"
            + "\u3059\u3002" },
    { ResIDs.CHANGE_PASSWORD_DIALOG_CONFIRM_LABEL_ACTION, new ActionInfo(
        "\u78BA\u8A8D:", "") },
    { ResIDs.CHANGE_PASSWORD_DIALOG_PASSWORD_LABEL_ACTION, new ActionInfo(
        "\u30D1\u30B9\u30EF\u30FC\u30C9:", "") },
    { ResIDs.CHANGE_SERVER_PASSWORD_TITLE, "\u30B5\u30FC\u30D0"
        + "\u30FC \u30D1\u30B9\u30EF\u30FC\u30C9\u306E\u5909\u66F4" },
    { ResIDs.CHECK_BOX_TO_BRANCH_WHEN_MODIFIED_NOTE,
        "\u3053\u306E\u30D3\u30E5\u30FC\u3067\u5909\u66F4\u3055\u308C"
            + "\u305F\u3068\u304D\u306B\u30A2\u30A4\u30C6\u30E0\u3092"
            + "\u5206\u5C90\u3055\u305B\u308B\u306B\u306F\u3001\u4E0B"
            + "\u306E\u30C1\u30A7\u30C3\u30AF\u30DC\u30C3\u30AF\u30B9"
            + "\u306B\u30C1\u30A7\u30C3\u30AF\u30DE\u30FC\u30AF\u3092"
            + "\u4ED8\u3051\u3066\u304F\u3060\u3055\u3044\u3002" },
    { ResIDs.CLICK_FINISH_OPEN_PROJECT_NOTE,
        "[\u5B8C\u4E86] \u3092\u30AF\u30EA\u30C3\u30AF\u3057\u3066"
            + "\u30C7\u30D5\u30A9\u30EB\u30C8\u306E\u30D3\u30E5\u30FC"
            + "\u3067\u30D7\u30ED\u30B8\u30A7\u30AF\u30C8\u3092\u958B"
            + "\u304F\u304B\u3001[\u6B21\u3078 >] \u3092\u30AF\u30EA"
            + "\u30C3\u30AF\u3057\u3066\u5225\u306E\u30D3\u30E5\u30FC"
            + "\u3092\u9078\u629E\u3057\u3066\u304F\u3060\u3055\u3044\u3002" },
    { ResIDs.CLICK_FINISH_OPEN_VIEW_NOTE,
        "[\u5B8C\u4E86] \u3092\u30AF\u30EA\u30C3\u30AF\u3059\u308B"
            + "\u3068\u3001\u9078\u629E\u3057\u305F\u30D3\u30E5\u30FC\u304C"
            + "\u958B\u304D\u307E\u3059\u3002" },
    { ResIDs.CLOSE_BUTTON_ACTION, new ActionInfo("\u9589\u3058\u308B", "") },
    { ResIDs.CONFIGURATION_TAB_NAME, "\u69cb\u6210" },
    { ResIDs.CONFIGURATION_TITLE_BORDER, "\u69cb\u6210" },
    { ResIDs.COPY_REVISION_LABELS_LABEL_ACTION, new ActionInfo(
        "\u30E9\u30D9\u30EB:", "") },
    { ResIDs.COPY_REVISION_PROJECT_LABEL_ACTION, new ActionInfo(
        "\u30D7\u30ed\u30B8\u30A7\u30AF\u30C8:", "") },
    { ResIDs.COPY_REVISION_VIEW_LABEL_ACTION, new ActionInfo(
        "\u30D3\u30E5\u30FC:", "") },
    { ResIDs.CREATE_REPORT_FOR_TITLE_BORDER, "\u30EC"
        + "\u30DD\u30FC\u30C8\u4F5C\u6210\u5BFE\u8C61" },
    { ResIDs.CREATING_VIEW_COMPONENT, "\u30D3\u30E5\u30FC "
        + "\u30B3\u30F3\u30DD\u30FC\u30CD\u30F3\u30C8\u306E\u4F5C\u6210" },
    { ResIDs.DELETING_FILTER_W_BAD_PID,
        "\u30BF\u30A4\u30D7 \"{1}\" \u306E\u30D5\u30A3\u30EB\u30BF "
            + "\"{0}\" \u306B\u3001\u8AA4\u3063\u305F\u30D7\u30ED\u30D1"
            + "\u30C6\u30A3 ID "
            + "\u53C2\u7167\u304C\u3042\u308A\u307E\u3059\u3002\u524A"
            + "\u9664\u3057\u307E\u3059\u304B?" },
    { ResIDs.DELETING_LABEL_CONFIRM_MSG,
        "\u30E9\u30D9\u30EB \"{0}\" \u3092\u524A\u9664\u3057\u3066"
            + "\u3088\u308D\u3057\u3044\u3067\u3059\u304B?" },
    { ResIDs.DELETING_LABEL_WARNING_MSG,
        "\u30E9\u30D9\u30EB \"{0}\" \u3092\u524A\u9664\u3059"
            + "\u308B\u3068\u3001\u3053\u306E\u30D3\u30E5\u30FC"
            + "\u5185\u306E\u30A2\u30A4\u30C6\u30E0\u3068\u30D5"
            + "\u30A9\u30EB\u30C0\u304B\u3089\u30E9\u30D9\u30EB"
            + "\u306E\u6DFB\u4ED8\u304C\u89E3\u9664\u3055\u308C"
            + "\u3001\u30E9\u30D9\u30EB\u306F\u30C7\u30FC\u30BF"
            + "\u30D9\u30FC\u30B9\u304B\u3089\u524A\u9664\u3055"
            + "\u308C\u307E\u3059\u3002" },
    { ResIDs.DETACH_LABEL_FOLDER_LOWER_CASE, "\u30D5\u30A9\u30EB"
        + "\u30C0" },
    { ResIDs.DETACH_LABEL_ITEM_LOWER_CASE, "\u30A2\u30A4\u30C6\u30E0" },
    { ResIDs.DETACH_LABEL_LABEL_ACTION, new ActionInfo(
        "\u9078\u629E\u3057\u305F{1}\u3078\u306E\u30E9\u30D9\u30EB {0} "
            + "\u306E\u6DFB\u4ED8\u3092\u89E3\u9664\u3057\u307E\u3059\u304B?",
        "") },
    { ResIDs.DETAILS_TAB_DETAIL, "\u8A73\u7D30" },
    { ResIDs.DETAILS_TAB_HISTORY, "\u5C65\u6B74" },
    { ResIDs.EDIT_LABEL_DIALOG_TITLE, "\u30E9\u30D9\u30EB "
        + "{0} \u306E\u7DE8\u96C6" },
    { ResIDs.ENCRYPTION, "\u6697\u53F7\u5316\u30EC\u30D9\u30EB:" },
    { ResIDs.ENDPOINT_LABEL_ACTION, new ActionInfo(
        "TCP/IP \u30A8\u30F3\u30C9\u30DD\u30A4\u30F3\u30C8(&E):", "") },
    { ResIDs.ERROR_HANDLER_FILE_NOT_FOUND,
        "\u30D5\u30A1\u30A4\u30EB\u304C\u898B\u3064\u304B\u308A\u307E"
            + "\u305B\u3093: {0}" },
    { ResIDs.ERROR_HANDLER_INTERNAL_ERROR,
        "\u30A2\u30D7\u30EA\u30B1\u30FC\u30B7\u30E7\u30F3\u306E\u5185"
            + "\u90E8\u30A8\u30E9\u30FC: {0}" },
    { ResIDs.ERROR_HANDLER_INTERNAL_SERVER_ERROR,
        "CylaVan Server \u306E\u5185\u90E8\u30A8\u30E9\u30FC: {0}" },
    { ResIDs.ERROR_HANDLER_IO_ERROR, "I/O \u30A8\u30E9\u30FC: {0}" },
    { ResIDs.ERROR_HANDLER_NETWORK_PROBLEM,
        "\u30CD\u30C3\u30C8\u30EF\u30FC\u30AF\u969C\u5BB3: {0}" },
    { ResIDs.ERROR_HANDLER_NO_ROUTE_TO_HOST,
        "\u30DB\u30B9\u30C8: {0} \u3078\u306E\u30EB"
            + "\u30FC\u30C8\u304C\u3042\u308A\u307E\u305B\u3093\u3002" },
    { ResIDs.ERROR_HANDLER_REPORT_BUG_BUTTON_ACTION, new ActionInfo(
        "\u30D0\u30B0\u3092\u5831\u544A(&R)...", "") },
    { ResIDs.ERROR_HANDLER_UNABLE_TO_CONNECT,
        "\u30B5\u30FC\u30D0\u30FC\u306B\u63A5\u7d9a\u3067\u304D"
            + "\u307E\u305B\u3093\u3002 \u30B5\u30FC\u30D0\u30FC\u304C"
            + "\u7A3C\u52D5\u3057\u3066\u3044\u308B\u304B\u3069\u3046"
            + "\u304B\u3001\u63A5\u7D9A\u306E\u8A2D\u5B9A\u304C\u6B63"
            + "\u3057\u3044\u304B\u3069\u3046\u304B\u78BA\u8A8D\u3057"
            + "\u3066\u304F\u3060\u3055\u3044\u3002" },
    { ResIDs.ERROR_HANDLER_UNKNOWN_HOST, "\u4E0D\u660E"
        + "\u306A\u30DB\u30B9\u30C8: {0}" },
    { ResIDs.EXPORT_AVAILABLE_FIELDS_LABEL_ACTION, new ActionInfo(
        "\u5229\u7528\u53EF\u80FD\u306A\u30D5\u30A3\u30FC\u30EB\u30C9(&A):",
        "") },
    { ResIDs.EXPORT_DELIMITER_LABEL_ACTION, new ActionInfo(
        "\u533A\u5207\u308A\u8A18\u53F7(&L):", "") },
    { ResIDs.EXPORT_DIALOG_ADD_BUTTON_ACTION, new ActionInfo(
        " \u8FFD\u52A0(&D) -> ",
        "\u9078\u629E\u3057\u305F\u30A2\u30A4\u30C6\u30E0\u3092\u8FFD"
            + "\u52A0\u3057\u307E\u3059\u3002") },
    { ResIDs.EXPORT_DIALOG_ADVANCED_FIELDS_CHECKBOX_ACTION,
        new ActionInfo("\u8A73\u7D30\u30D5\u30A3\u30FC\u30EB\u30C9\u3092\u8868"
            + "\u793A\u3059\u308B(&H)", "") },
    { ResIDs.EXPORT_DIALOG_ALL_ITEMS_RADIO_ACTION, new ActionInfo(
        "\u3059\u3079\u3066\u306E\u30A2\u30A4\u30C6\u30E0(&I)", "") },
    { ResIDs.EXPORT_DIALOG_CURRENT_SELECTION_RADIO_ACTION, new ActionInfo(
        "\u9078\u629E\u3057\u305F\u30A2\u30A4\u30C6\u30E0(&U)", "") },
    { ResIDs.EXPORT_DIALOG_EXPORT_FIELD_NAMES_CHECKBOX_ACTION,
        new ActionInfo("\u30D5\u30A3\u30FC\u30EB\u30C9\u540D\u3092\u30A8\u30AF"
            + "\u30B9\u30DD\u30FC\u30C8\u3059\u308B(&E)", "") },
    { ResIDs.EXPORT_DIALOG_REMOVE_BUTTON_ACTION, new ActionInfo(
        " <- \u524A\u9664(&R) ", "\u9078\u629E\u3057\u305F\u30A2\u30A4"
            + "\u30C6\u30E0\u3092\u9664\u5916\u3057\u307E\u3059\u3002") },
    { ResIDs.EXPORT_DIALOG_REPLACE_EMBEDDED_CARRIAGE_CHECKBOX_ACTION,
        new ActionInfo("\u30C6\u30AD\u30B9\u30C8\u4E2D\u306E\u6539\u884C\u6587"
            + "\u5B57\u3092", "") },
    { ResIDs.EXPORT_ENCODING_LABEL_ACTION, new ActionInfo(
        "\u30A8\u30F3\u30B3\u30FC\u30C9(&N):", "") },
    { ResIDs.EXPORT_FOR_TITLE_BORDER, "\u30A8"
        + "\u30AF\u30B9\u30DD\u30FC\u30C8\u5BFE\u8C61" },
    { ResIDs.EXPORT_OUTPUT_FILE_NAME_LABEL_ACTION, new ActionInfo(
        "\u51FA\u529B\u30D5\u30A1\u30A4\u30EB\u540D(&O):", "") },
    { ResIDs.EXPORT_RETURNS_WITH_SPACES_LABEL_ACTION, new ActionInfo(
        "\u30B9\u30DA\u30FC\u30B9\u306B\u7F6E\u304D\u63DB\u3048\u308B",
        "") },
    { ResIDs.EXPORT_SHOW_THESE_FIELDS_LABEL_ACTION, new ActionInfo(
        "\u4EE5\u4E0B\u306E\u30D5\u30A3\u30FC\u30EB\u30C9\u3092\u3053\u306E"
            + "\u9806\u5E8F\u3067\u8868\u793A(&S):", "") },
    { ResIDs.EXPORT_TEXT_QUALIFIER_LABEL_ACTION, new ActionInfo(
        "\u30C6\u30AD\u30B9\u30C8\u4FEE\u98FE\u5B50(&T):", "") },
    { ResIDs.FILE_CHOOSER_OPEN, "\u958B\u304F" },
    { ResIDs.FILE_CHOOSER_SAVE, "\u4FDD\u5B58" },
    { ResIDs.FILE_CHOOSER_SAVE_AS, "\u540D"
        + "\u524D\u3092\u4ED8\u3051\u3066\u4FDD\u5B58" },
    { ResIDs.FILE_CHOOSER_SELECT_FILE, "\u30D5\u30A1\u30A4\u30EB"
        + "\u306E\u9078\u629E" },
    { ResIDs.FILE_EDITOR_ENCODING_MENU_ACTION, new ActionInfo(
        "\u30A8\u30F3\u30B3\u30FC\u30C9...", "") },
    { ResIDs.FILE_EDITOR_ENCODING_TITLE, "\u30D5\u30A1\u30A4\u30EB"
        + "\u306E\u30A8\u30F3\u30B3\u30FC\u30C9\u306E\u9078\u629E" },
    { ResIDs.FILE_EDITOR_EXIT_MENU_ACTION, new ActionInfo(
        "\u7D42\u4E86(&X)", "") },
    { ResIDs.FILE_EDITOR_FILE_MENU_ACTION, new ActionInfo(
        "\u30D5\u30A1\u30A4\u30EB(&F)", "") },
    { ResIDs.FILE_EDITOR_SAVE_MENU_ACTION, new ActionInfo(
        "\u4FDD\u5B58(&S)", "") },
    { ResIDs.FILE_NAME_MODIFIED_TITLE, "* {0}" },
    { ResIDs.FILTER_WITH_NAME_EXISTS_WARNING_MSG,
        "\u3053\u306E\u540D\u524D\u306E\u30D5\u30A3\u30EB\u30BF\u306F"
            + "\u3059\u3067\u306B\u5B58\u5728\u3057\u307E\u3059\u3002" },
    { ResIDs.FILTERS_TITLE, "\u30D5\u30A3\u30EB\u30BF" },
    { ResIDs.FINISH_WIZARD_BUTTON_ACTION, new ActionInfo(
        "\u5B8C\u4E86(&F)", "") },
    { ResIDs.FIRST_BY_TITLE_BORDER, "\u6700\u521D\u306E\u57FA\u6E96" },
    { ResIDs.FOLDER_LABELS_ATTACH_BUTTON_ACTION, new ActionInfo(
        "\u6DFB\u4ED8(&A)...", "") },
    { ResIDs.FOLDER_LABELS_DETACH_BUTTON_ACTION, new ActionInfo(
        "\u6DFB\u4ED8\u89E3\u9664(&D)...", "") },
    { ResIDs.FOLDER_LABELS_NEW_BUTTON_ACTION, new ActionInfo(
        "\u65B0\u898F\u4F5C\u6210(&N)...", "") },
    { ResIDs.FOLDER_LABELS_PROPERTIES_BUTTON_ACTION, new ActionInfo(
        "\u30D7\u30ED\u30D1\u30C6\u30A3(&P)...", "") },
    { ResIDs.FOLDER_SCOPE_EVERYTHING_IN_SUBTREE_RADIO_ACTION,
        new ActionInfo("\u30D5\u30A9\u30EB\u30C0\u3092\u30EB\u30FC\u30C8\u3068"
            + "\u3059\u308B\u30B5\u30D6\u30C4\u30EA\u30FC\u5185\u306E\u3059"
            + "\u3079\u3066(&S)", "") },
    { ResIDs.FOLDER_SCOPE_FOLDER_AND_ITEMS_RADIO_ACTION,
        new ActionInfo("\u30D5\u30A9\u30EB\u30C0\u3068\u305D\u306E"
            + "\u4E2D\u306E\u30A2\u30A4\u30C6\u30E0(&I)", "") },
    { ResIDs.FOLDER_SCOPE_FOLDER_ONLY_RADIO_ACTION, new ActionInfo(
        "\u30D5\u30A9\u30EB\u30C0\u306E\u307F(&F)", "") },
    { ResIDs.FOREIGN_PASSWORD_NOTE,
        "{0} "
            + "\u306B\u914D\u7F6E\u3055\u308C\u3066\u3044\u308B\u5916\u90E8"
            + "\u30D7\u30ED\u30B8\u30A7\u30AF\u30C8\u306B\u5BFE\u3059\u308B"
            + "\u30D1\u30B9\u30EF\u30FC\u30C9\u3092\u5165\u529B\u3057\u3066"
            + "\u304F\u3060\u3055\u3044\u3002" },
    { ResIDs.FROZEN_CHECK_BOX_ACTION, new ActionInfo(
        "\u51CD\u7D50\u3059\u308B(&Z)", "") },
    { ResIDs.GETTING_CUSTOM_TOOLBARS, "\u30AB\u30B9"
        + "\u30BF\u30E0 \u30C4\u30FC\u30EB\u30D0\u30FC\u3092\u30ED"
        + "\u30FC\u30C9\u3057\u3066\u3044\u307E\u3059" },
    { ResIDs.HISTORY_TABLE_COLUMN_AUTHOR, "\u4F5C\u6210\u8005" },
    { ResIDs.HISTORY_TABLE_COLUMN_BRANCHREV,
        "\u5206\u5C90\u30EA\u30D3\u30B8\u30E7\u30F3" },
    { ResIDs.HISTORY_TABLE_COLUMN_COMMENT, "\u30B3\u30E1\u30F3\u30C8" },
    { ResIDs.HISTORY_TABLE_COLUMN_TIME, "\u6642\u9593" },
    { ResIDs.IPX_SPX_RPC, "IPX/SPX (RPC)" },
    { ResIDs.ITEM_ALREADY_BRANCHED_NOTE,
        "\u3053\u306E\u30A2\u30A4\u30C6\u30E0"
            + "\u306F\u3059\u3067\u306B\u5206\u5C90\u3057\u3066"
            + "\u3044\u307E\u3059\u3002" },
    { ResIDs.ITEM_ATTACHMENTS_ADD_BUTTON_ACTION, new ActionInfo(
        "\u8FFD\u52A0(&D)...", "") },
    { ResIDs.ITEM_ATTACHMENTS_LABEL_ACTION, new ActionInfo(
        "\u6DFB\u4ED8\u30D5\u30A1\u30A4\u30EB(&T):", "") },
    { ResIDs.ITEM_ATTACHMENTS_REMOVE_BUTTON_ACTION, new ActionInfo(
        "\u524A\u9664(&R)", "") },
    { ResIDs.ITEM_ATTACHMENTS_SAVE_AS_BUTTON_ACTION, new ActionInfo(
        "\u540D\u524D\u3092\u4ED8\u3051\u3066\u4FDD\u5B58(&S)...", "") },
    { ResIDs.ITEM_DOESNT_SUPPORT_BRANCHING_NOTE,
        "\u3053\u306E\u30A2\u30A4\u30C6\u30E0\u30AF\u30E9\u30B9"
        + "\u306F\u5206\u5C90\u3092\u30B5\u30DD\u30FC\u30C8\u3057"
        + "\u3066\u3044\u307E\u305B\u3093\u3002" },
    { ResIDs.ITEM_FLOATING_AT_TIP_NOTE, "\u3053\u306E\u30A2\u30A4\u30C6"
        + "\u30E0\u306F\u3001\u5E38\u306B\u30C1\u30C3\u30D7 "
        + "\u30EA\u30D3\u30B8\u30E7\u30F3\u306B\u306A\u308B\u3088\u3046"
        + "\u5909\u52D5\u3057\u307E\u3059\u3002" },
    { ResIDs.ITEM_FROZEN_AT_REVISION_NOTE, "\u3053\u306E\u30A2\u30A4"
        + "\u30C6\u30E0\u306F\u3001\u4EE5\u4E0B\u3067\u6307\u5B9A"
        + "\u3055\u308C\u3066\u3044\u308B\u30EA\u30D3\u30B8\u30E7"
        + "\u30F3\u306B\u56FA\u5B9A\u3055\u308C\u3066\u3044\u307E"
        + "\u3059\u3002" },
    { ResIDs.ITEM_FROZEN_AT_SHARED_REVISION_NOTE,
        "\u3053\u306E\u30A2\u30A4\u30C6\u30E0\u306F\u3001\u4EE5\u4E0B\u3067"
        + "\u8868\u793A\u3055\u308C\u305F\u30EA\u30D3\u30B8\u30E7\u30F3\u3067"
        + "\u51CD\u7D50\u3055\u308C\u3066\u3044\u308B\u30A2\u30A4\u30C6"
        + "\u30E0\u304B\u3089\u5171\u6709\u3055\u308C\u3066\u3044\u307E"
        + "\u3059\u3002" },
    { ResIDs.ITEM_MULTIPLE_ITEMS_SELECTED_NOTE,
        "\u8907\u6570\u306E\u30A2\u30A4\u30C6\u30E0\u304C"
        + "\u9078\u629E\u3055\u308C\u3066\u3044\u307E\u3059\u3002"
        + "\u3053\u308C\u3089\u306E\u30A2\u30A4\u30C6\u30E0\u306F"
        + "\u7570\u306A\u308B\u69CB\u6210\u3092\u6301\u3063\u3066\u3044"
        + "\u308B\u53EF\u80FD\u6027\u304C\u3042\u308A\u307E\u3059\u3002" },
    { ResIDs.LABEL_DESCRIPTION_LABEL_ACTION, new ActionInfo(
        "\u30E9\u30D9\u30EB\u306E\u8AAC\u660E(&D):", "") },
    { ResIDs.LABEL_EDITOR_BUILD_LABEL_CHECK_BOX_ACTION, new ActionInfo(
        "\u30D3\u30EB\u30C9 \u30E9\u30D9\u30EB\u3068\u3057\u3066\u4F7F"
        + "\u7528(&U)", "") },
    { ResIDs.LABEL_EDITOR_COPY_FROM_REVISION_LABEL_CHECK_BOX_ACTION,
        new ActionInfo("\u5225\u306E\u30EA\u30D3\u30B8\u30E7\u30F3 "
        + "\u30E9\u30D9\u30EB\u304B\u3089\u30B3\u30D4\u30FC(&C)", "") },
    { ResIDs.LABEL_EDITOR_FROZEN_CHECK_BOX_ACTION, new ActionInfo(
        "\u51CD\u7D50\u3059\u308B(&Z)", "") },
    { ResIDs.LABEL_EDITOR_LABEL_DESCRIPTION_LABEL_ACTION, new ActionInfo(
        "\u30E9\u30D9\u30EB\u306E\u8AAC\u660E(&D)", "") },
    { ResIDs.LABEL_EDITOR_LABEL_NAME_LABEL_ACTION, new ActionInfo(
        "\u30E9\u30D9\u30EB\u540D(&B):", "") },
    { ResIDs.LABEL_EDITOR_SELECT_BUTTON_ACTION, new ActionInfo(
        "\u9078\u629E(&S)...", "") },
    { ResIDs.LABEL_NAME_LABEL_ACTION, new ActionInfo(
        "\u30E9\u30D9\u30EB\u540D(&N):", "") },
    { ResIDs.LABEL_TABLE_CREATED_BY_COLUMN, "\u4F5C\u6210\u8005" },
    { ResIDs.LABEL_TABLE_CREATED_ON_COLUMN, "\u4F5C\u6210\u65E5\u6642" },
    { ResIDs.LABEL_TABLE_DESCRIPTION_COLUMN, "\u8AAC\u660E" },
    { ResIDs.LABEL_TABLE_NAME_COLUMN, "\u540D\u524D" },
    { ResIDs.LABEL_TABLE_TIME_COLUMN, "\u6642\u9593" },
    { ResIDs.LABEL_TABLE_TYPE_COLUMN, "\u30BF\u30A4\u30D7" },
    { ResIDs.LANGUAGE_TITLE, "\u8A00\u8A9E" },
    { ResIDs.LIGHT_WEIGHT_RPC, "LRPC" },
    { ResIDs.LINK_PROP_DIALOG_FLOAT_SOURCE_BUTTON_ACTION, new ActionInfo(
        "\u5909\u52D5(&F)", "") },
    { ResIDs.LINK_PROP_DIALOG_FLOAT_TARGET_BUTTON_ACTION, new ActionInfo(
        "\u5909\u52D5(&L)", "") },
    { ResIDs.LINK_PROP_DIALOG_PIN_SOURCE_BUTTON_ACTION, new ActionInfo(
        "\u56FA\u5B9A(&P)...", "") },
    { ResIDs.LINK_PROP_DIALOG_PIN_TARGET_BUTTON_ACTION, new ActionInfo(
        "\u56FA\u5B9A(&I)...", "") },
    { ResIDs.LINK_PROPS_COMMENT_LABEL_ACTION, new ActionInfo(
        "\u30B3\u30E1\u30F3\u30C8(&M):", "") },
    { ResIDs.LINK_PROPS_DIALOG_CREATED_BY_FORMAT_LABEL_ACTION,
        new ActionInfo("\u4F5C\u6210\u8005: {0}", "") },
    { ResIDs.LINK_PROPS_DIALOG_CREATED_TIME_FORMAT_LABEL_ACTION,
        new ActionInfo("\u4F5C\u6210\u65E5\u6642: {0}", "") },
    { ResIDs.LINK_PROPS_FOLDER_LABEL_ACTION, new ActionInfo(
        "\u30D5\u30A9\u30EB\u30C0:", "") },
    { ResIDs.LINK_PROPS_ITEM_LABEL_ACTION, new ActionInfo(
        "\u30A2\u30A4\u30C6\u30E0:", "") },
    { ResIDs.LINK_PROPS_ITEM_TYPE_LABEL_ACTION, new ActionInfo(
        "\u30A2\u30A4\u30C6\u30E0 \u30BF\u30A4\u30D7:", "") },
    { ResIDs.LINK_PROPS_VERSION_LABEL_ACTION, new ActionInfo(
        "\u30D0\u30FC\u30B8\u30E7\u30F3:", "") },
    { ResIDs.LINK_PROPS_VIEW_LABEL_ACTION, new ActionInfo(
        "\u30D3\u30E5\u30FC:", "") },
    { ResIDs.LINKED_TO_TARGER_TITLE_BORDER, "\u30EA\u30F3"
        + "\u30AF\u5148\u306E\u30BF\u30FC\u30B2\u30C3\u30C8 \u30A2"
        + "\u30A4\u30C6\u30E0" },
    { ResIDs.LOG_ON_DIALOG_TITLE, "{0} \u306B\u30ed\u30b0\u30aa\u30f3: "
        + "[{1}]" },
    { ResIDs.LOGON_AS_DIALOG_SAVE_AS_DEFAULT_CHECKBOX_ACTION, new ActionInfo(
        "\u3053\u306E\u30B5\u30FC\u30D0\u30FC\u306E\u30C7\u30D5\u30A9\u30EB"
        + "\u30C8\u306E\u30ED\u30B0\u30AA\u30F3\u8A8D\u8A3C\u3068\u3057"
        + "\u3066\u4FDD\u5B58(&D)", "") },
    { ResIDs.LOGON_AS_PASSWORD_LABEL_ACTION, new ActionInfo(
        "\u30D1\u30B9\u30EF\u30FC\u30C9(&P):", "") },
    { ResIDs.LOGON_AS_USER_NAME_LABEL_ACTION, new ActionInfo(
        "\u30E6\u30FC\u30B6\u30FC\u540D(&U):", "") },
    { ResIDs.MAIL_DIALOG_ATTACH_SHORTCUT_CHECKBOX_ACTION, new ActionInfo(
        "\u30A2\u30A4\u30C6\u30E0\u306E\u30B7\u30E7\u30FC\u30C8\u30AB"
        + "\u30C3\u30C8\u3092\u6DFB\u4ED8\u3059\u308B(&M)", "") },
    { ResIDs.MAIL_DIALOG_CC_BUTTON_ACTION, new ActionInfo(
        "&CC:", "") },
    { ResIDs.MAIL_DIALOG_INCLUDE_ATTACHMENTS_CHECKBOX_ACTION, new ActionInfo(
        "\u30A2\u30A4\u30C6\u30E0\u306E\u6DFB\u4ED8\u30D5\u30A1\u30A4"
        + "\u30EB\u3092\u542B\u3081\u308B(&A)", "") },
    { ResIDs.MAIL_DIALOG_SEND_AS_HTML_CHECKBOX_ACTION, new ActionInfo(
        "\u30A2\u30A4\u30C6\u30E0\u3092 HTML \u6DFB\u4ED8\u30D5\u30A1\u30A4"
        + "\u30EB\u3068\u3057\u3066\u9001\u4FE1\u3059\u308B(&H)", "") },
    { ResIDs.MAIL_DIALOG_SEND_COPY_TO_SELF_CHECKBOX_ACTION, new ActionInfo(
        "\u81EA\u5206\u81EA\u8EAB\u306B\u30B3\u30D4\u30FC\u3092\u9001\u4FE1"
        + "\u3059\u308B(&E)", "") },
    { ResIDs.MAIL_DIALOG_TO_BUTTON_ACTION, new ActionInfo(
        "\u5B9B\u5148(&T):", "") },
    { ResIDs.MAIN_BRANCH_OF_ITEM_NOTE, "\u3053\u308C\u306F\u3053\u306E"
        + "\u30A2\u30A4\u30C6\u30E0\u306E\u4E3B\u5206\u5C90\u3067\u3059\u3002" },
    { ResIDs.MODIFY_TAB_NAME, "\u5909\u66F4" },
    { ResIDs.MPX_PROFILE_DLG_CLOSE_BTN_ACTION, new ActionInfo(
        "\u9589\u3058\u308B(&C)", "") },
    { ResIDs.MPX_PROFILE_DLG_DESCRIPTION_COLUMN, "\u8AAC\u660E" },
    { ResIDs.MPX_PROFILE_DLG_MPX_NOTE,
        "MPX \u30D7\u30ED\u30D5\u30A1\u30A4\u30EB\u306F\u3001CylaVan"
        + " \u30AF\u30E9\u30A4\u30A2\u30F3\u30C8\u3092 Message Broker"
        + " \u307E\u305F\u306F Multicast Services"
        + " \u306B\u63A5\u7D9A\u3059\u308B\u305F\u3081\u306E\u4E00\u9023"
        + "\u306E\u30D7\u30ED\u30D1\u30C6\u30A3\u3067\u3059\u3002" },
    { ResIDs.MPX_PROFILE_DLG_MPX_PROFILES_LBL_ACTION, new ActionInfo(
        "MPX \u30D7\u30ED\u30D5\u30A1\u30A4\u30EB:", "") },
    { ResIDs.MPX_PROFILE_DLG_NAME_COLUMN, "\u540D\u524D" },
    { ResIDs.MPX_PROFILE_DLG_PROPERTIES_BTN_ACTION, new ActionInfo(
        "\u30D7\u30ED\u30D1\u30C6\u30A3(&P)...", "") },
    { ResIDs.MPX_PROFILE_DLG_RESTORE_DEFAULT_BTN_ACTION, new ActionInfo(
        "\u30C7\u30D5\u30A9\u30EB\u30C8\u306B\u623B\u3059(&R)", "") },
    { ResIDs.MPX_PROFILE_DLG_SET_BTN_ACTION, new ActionInfo(
        "\u8A2D\u5B9A(&S)", "") },
    { ResIDs.MPX_PROFILE_VIEWER_DLG_CLOSE_BTN_ACTION, new ActionInfo(
        "\u9589\u3058\u308B(&C)", "") },
    { ResIDs.MPX_PROFILE_VIEWER_DLG_DESCRIPTION_LBL_ACTION, new ActionInfo(
        "\u8AAC\u660E:", "") },
    { ResIDs.MPX_PROFILE_VIEWER_DLG_NAME_COLUMN_NAME, "\u540D\u524D" },
    { ResIDs.MPX_PROFILE_VIEWER_DLG_VALUE_COLUMN_NAME, "\u5024" },
    { ResIDs.MPX_PROFILES_DIALOG_TITLE,
        "MPX Message Broker \u306E\u30D7\u30ed\u30D5\u30A1\u30A4\u30EB" },
    { ResIDs.MPX_STATUS_DISABLED, "\u7121\u52B9" },
    { ResIDs.MPX_STATUS_ENABLED, "\u6709\u52B9" },
    { ResIDs.MPX_STATUS_MSG, "MPX \u30B9\u30C6\u30FC\u30BF\u30B9: {0}" },
    { ResIDs.MPX_STATUS_UNAVAILABLE, "\u5229\u7528\u4E0D\u53EF" },
    { ResIDs.NAMED_PIPE_RPC, "\u540D\u524D\u4ED8\u304D\u30D1\u30A4\u30D7 (RPC)" },
    { ResIDs.NETBIOS_OVER_NETBEUI, "NetBIOS over NetBEUI (RPC)" },
    { ResIDs.NEW_CHANGE_REQUESTS,
      "\u65B0\u898F\u5909\u66F4\u8981\u6C42" },
    { ResIDs.NEW_FOLDER_WIZARD_NAME_TITLE,
      "\u65B0\u898F\u30D5\u30A9\u30EB\u30C0 "
          + "\u30A6\u30A3\u30B6\u30FC\u30C9: \u30D5\u30A9\u30EB"
          + "\u30C0\u540D" },
    { ResIDs.NEW_FOLDER_WIZARD_TITLE,
      "\u65B0\u898F\u30D5\u30A9\u30EB\u30C0 "
          + "\u30A6\u30A3\u30B6\u30FC\u30C9: \u89AA\u30D5\u30A9\u30EB"
          + "\u30C0" },
    { ResIDs.NEW_PROJECT_WIZARD_CHILD_TITLE,
      "\u65B0\u898F\u30D7\u30ED\u30B8\u30A7\u30AF\u30C8 "
          + "\u30A6\u30A3\u30B6\u30FC\u30C9: \u5B50\u30D5\u30A9\u30EB"
          + "\u30C0" },
    { ResIDs.NEW_PROJECT_WIZARD_PROJECT_TITLE,
      "\u65B0\u898F\u30D7\u30ED\u30B8\u30A7\u30AF\u30C8 "
          + "\u30A6\u30A3\u30B6\u30FC\u30C9: "
          + "\u30D7\u30ED\u30B8\u30A7\u30AF\u30C8\u540D" },
    { ResIDs.NEW_PROJECT_WIZARD_TITLE,
      "\u65B0\u898F\u30D7\u30ED\u30B8\u30A7\u30AF\u30C8 "
          + "\u30A6\u30A3\u30B6\u30FC\u30C9" },
    { ResIDs.NEW_PROJECT_WIZARD_WORKING_TITLE,
      "\u65B0\u898F\u30D7\u30ED\u30B8\u30A7\u30AF\u30C8 "
          + "\u30A6\u30A3\u30B6\u30FC\u30C9: \u4F5C\u696D"
          + "\u30D5\u30A9\u30EB\u30C0" },
    { ResIDs.NEW_REQUIREMENTS,
      "\u65B0\u898F\u8981\u4EF6" },
    { ResIDs.NEW_TASKS,
      "\u65B0\u898F\u30BF\u30B9\u30AF" },
    { ResIDs.NEW_TOPICS,
      "\u65B0\u898F\u30C8\u30D4\u30C3\u30AF" },
    { ResIDs.NEW_VIEW_WIZARD_CONFIGURATION_TITLE,
      "\u65B0\u898F\u30D3\u30E5\u30FC "
          + "\u30A6\u30A3\u30B6\u30FC\u30C9: \u69CB\u6210" },
    { ResIDs.NEW_VIEW_WIZARD_FOLDER_TITLE,
      "\u65B0\u898F\u30D3\u30E5\u30FC "
          + "\u30A6\u30A3\u30B6\u30FC\u30C9: \u30EB\u30FC\u30C8 "
          + "\u30D5\u30A9\u30EB\u30C0" },
    { ResIDs.NEW_VIEW_WIZARD_TITLE,
      "\u65B0\u898F\u30D3\u30E5\u30FC "
          + "\u30A6\u30A3\u30B6\u30FC\u30C9" },
    { ResIDs.NEW_VIEW_WIZARD_WORKING_TITLE,
      "\u65B0\u898F\u30D3\u30E5\u30FC "
          + "\u30A6\u30A3\u30B6\u30FC\u30C9: \u4F5C\u696D"
          + "\u30D5\u30A9\u30EB\u30C0" },
    { ResIDs.NEXT_WIZARD_BUTTON_ACTION, new ActionInfo(
        "\u6B21\u3078(&N) >", "") },
    { ResIDs.NO_ACCESS_RIGHTS_ERROR_MSG,
        "\u3053\u306E\u64CD\u4F5C\u3092\u5B9F\u884C\u3059\u308B\u305F"
            + "\u3081\u306E\u30A2\u30AF\u30BB\u30B9\u6A29\u304C\u3042\u308A"
            + "\u307E\u305B\u3093\u3002 \u30A2\u30AF\u30BB\u30B9\u3059\u308B"
            + "\u5FC5\u8981\u304C\u3042\u308B\u5834\u5408\u306F\u3001\u7BA1"
            + "\u7406\u8005\u306B\u304A\u554F\u3044\u5408\u308F\u305B\u304F"
            + "\u3060\u3055\u3044\u3002" },
    { ResIDs.NO_ENCRYPTION_RADIO_ACTION, new ActionInfo(
        "\u6697\u53F7\u5316\u306A\u3057(&N)", "") },
    { ResIDs.NO_LABEL_SELECTED_ERROR_MSG,
      "\u30E9\u30D9\u30EB\u304C\u9078\u629E\u3055\u308C\u3066\u3044\u307E"
          + "\u305B\u3093\u3002" },
    { ResIDs.NO_REPORTS_AVAILABLE_ERROR_MSG, "\u5229\u7528\u53ef\u80FD"
        + "\u306A\u30EC\u30DD\u30FC\u30C8\u304C\u3042\u308A\u307E\u305B"
        + "\u3093\u3002" },
    { ResIDs.NO_REPORTS_AVAILABLE_TEXT, "- \u5229\u7528\u4E0D\u53EF"
        + " -" },
    { ResIDs.NO_TEMPLATE_SELECTED_ERROR_MSG, "\u30C6\u30F3\u30D7"
        + "\u30EC\u30FC\u30C8\u304C\u9078\u629E\u3055\u308C\u3066\u3044"
        + "\u307E\u305B\u3093\u3002" },
    { ResIDs.NO_VALID_TYPES_WARNING_MESSAGE, "\u6709\u52B9\u306A"
        + "\u30BF\u30A4\u30D7\u304C\u5B58\u5728\u3057\u307E\u305B\u3093\u3002" },
    { ResIDs.NOTIFICATION_FRAME_CLEAR_ALL_MENU_ACTION, new ActionInfo(
        "\u3059\u3079\u3066\u30AF\u30EA\u30A2(&C)", "") },
    { ResIDs.NOTIFICATION_FRAME_ITEM_COLUMN_NAME, "\u30A2\u30A4\u30C6\u30E0" },
    { ResIDs.NOTIFICATION_FRAME_PROPERTIES_MENU_ACTION, new ActionInfo(
        "\u30D7\u30ED\u30D1\u30C6\u30A3(&P)...", "") },
    { ResIDs.NOTIFICATION_FRAME_REFRESH_MENU_ACTION, new ActionInfo(
        "\u66F4\u65B0(&R)", "") },
    { ResIDs.NOTIFICATION_FRAME_VIEW_MENU_ACTION, new ActionInfo(
        "\u30D3\u30E5\u30FC(&V)", "") },
    { ResIDs.OK, "OK" },
    { ResIDs.OK_BUTTON_ACTION, new ActionInfo(
        "OK", "") },
    { ResIDs.OPEN_PROJECT_WIZARD_SELECT_TITLE,
      "\u30D7\u30ED\u30B8\u30A7\u30AF\u30C8\u3092\u958B"
          + "\u304F: \u30D3\u30E5\u30FC\u306E\u9078\u629E" },
    { ResIDs.OPEN_PROJECT_WIZARD_TITLE,
      "\u30D7\u30ED\u30B8\u30A7\u30AF\u30C8\u3092\u958B"
          + "\u304F" },
    { ResIDs.OPTIONS_TITLE_BORDER, "\u30AA\u30D7\u30B7\u30E7\u30F3" },
    { ResIDs.PASSWORD_AND_CONFIRM_MISMATCH_WARNING_MSG,
        "[\u30D1\u30B9\u30EF\u30FC\u30C9] \u30D5\u30A3\u30FC\u30EB"
            + "\u30C9\u3068 [\u78BA\u8A8D] \u30D5\u30A3\u30FC\u30EB"
            + "\u30C9\u306E\u5185\u5BB9\u304C\u9055\u3044\u307E\u3059\u3002"
            + "\n\u30D1\u30B9\u30EF\u30FC\u30C9\u3092\u518D\u5165\u529B"
            + "\u3057\u3066\u304F\u3060\u3055\u3044\u3002" },
    { ResIDs.PASSWORD_LENGTH_NOTE,
        "\u30D1\u30B9\u30EF\u30FC\u30C9\u306E\u9577\u3055\u306F {0} \uFF5E "
            + "{1, number} \u6587\u5B57\u3067\u306A\u3051\u308C\u3070"
            + "\u306A\u308A\u307E\u305B\u3093\u3002" },
    { ResIDs.PASSWORD_MIN_LENGTH_STRING, "{0, number}" },
    { ResIDs.PASSWORD_STRONG_PASSWORD_NOTE,
        "\u30B5\u30FC\u30D0\u30FC\u3067\u306F\u5805\u7262\u306A\u30D1"
            + "\u30B9\u30EF\u30FC\u30C9\u306E\u4F7F\u7528\u304C\u5F37"
            + "\u5236\u3055\u308C\u3066\u3044\u308B\u5834\u5408\u304C"
            + "\u3042\u308A\u307E\u3059\u3002 \u5805\u7262\u306A"
            + "\u30D1\u30B9\u30EF\u30FC\u30C9\u306F\u3001\u7C21\u5358"
            + "\u306B\u63A8\u6E2C\u3067\u304D\u306A\u3044\u3082\u306E"
            + "\u3067\u306A\u3051\u308C\u3070\u306A\u308A\u307E\u305B"
            + "\u3093\u3002 \u5C11\u306A\u304F\u3068\u3082\u3001\u5927"
            + "\u6587\u5B57\u3001\u5C0F\u6587\u5B57\u3001\u975E\u6587"
            + "\u5B57\u3092\uFF11\u3064\u305A\u3064\u542B\u3093\u3067"
            + "\u3044\u308B\u5FC5\u8981\u304C\u3042\u308A\u307E\u3059"
            + "\u3002 "
            + "\u307E\u305F\u3001\u30E6\u30FC\u30B6\u30FC\u540D\u3068\u540C"
            + "\u3058\u306B\u3059\u308B\u3053\u3068\u306F\u3067\u304D"
            + "\u307E\u305B\u3093\u3002" },
    { ResIDs.PASSWORDS_CASE_SENSITIVE_NOTE,
        "\u30D1\u30B9\u30EF\u30FC\u30C9\u306F\u5927\u6587\u5B57\u3068"
            + "\u5C0F\u6587\u5B57\u304C\u533A\u5225\u3055\u308C\u307E"
            + "\u3059\uFF08\u30E6\u30FC\u30B6\u30FC\u540D\u3067\u306F"
            + "\u533A\u5225\u3055\u308C\u307E\u305B\u3093\uFF09\u3002 "
            + "[\u30D1\u30B9\u30EF\u30FC\u30C9] \u30D5\u30A3\u30FC\u30EB"
            + "\u30C9\u3068 [\u78BA\u8A8D] \u30D5\u30A3\u30FC\u30EB"
            + "\u30C9\u306E\u5185\u5BB9\u304C\u4E00\u81F4\u3059\u308B"
            + "\u5FC5\u8981\u304C\u3042\u308A\u307E\u3059\u3002" },
    { ResIDs.PLAN_TITLE_BORDER, "\u8A08\u753B" },
    { ResIDs.PRIMARY_MAIL_RECIPIENTS_DIALOG_TITLE, "\u30E1\u30FC"
        + "\u30EB\u306E\u4E3B\u306A\u53D7\u4FE1\u8005\u306E\u9078\u629E" },
    { ResIDs.PROCESS_ITEM_DIALOG_LIST_ASSIGNED_TO_ME_RADIO_ACTION,
        new ActionInfo("\u81EA\u5206\u306B\u5272"
            + "\u308A\u5F53\u3066\u3089\u308C\u305F\u3059\u3079"
            + "\u3066\u306E\u8A31\u53EF\u30A2\u30A4\u30C6\u30E0\u3092"
            + "\u4E00\u89A7\u8868\u793A\u3059\u308B(&A)", "") },
    { ResIDs.PROCESS_ITEM_DIALOG_LIST_LINKED_ITEMS_RADIO_ACTION,
        new ActionInfo("\u30EA\u30F3\u30AF\u3055"
            + "\u308C\u305F\u30A2\u30A4\u30C6\u30E0"
            + "\u3092\u73FE\u5728\u306E\u30D3\u30E5\u30FC\u304B\u3089"
            + "\u4E00\u89A7\u8868\u793A\u3059\u308B(&L)",
            "") },
    { ResIDs.PROCESS_ITEM_DIALOG_LIST_PERMITTED_RADIO_ACTION, new ActionInfo(
        "\u3059\u3079\u3066\u306E\u8A31\u53EF\u30A2\u30A4\u30C6"
                + "\u30E0\u3092\u4E00\u89A7\u8868\u793A\u3059\u308B(&P)", "") },
    { ResIDs.PROCESS_ITEM_DIALOG_SELECT_VIEW_ACTION, new ActionInfo(
        "\u51E6\u7406\u30A2\u30A4\u30C6\u30E0\u306B\u5BFE"
            + "\u3057\u3066\u30DE\u30FC\u30B8 \u30D7\u30EC"
            + "\u30D3\u30E5\u30FC\u3092\u4F7F\u7528\u3059"
            + "\u308B(&M)",
            "") },
    { ResIDs.PROCESS_ITEM_DIALOG_TREE_LABEL_ACTION, new ActionInfo(
        "\u30D7\u30ED\u30B8\u30A7\u30AF\u30C8/\u30D3\u30E5"
                + "\u30FC/\u30D5\u30A9\u30EB\u30C0 \u30C4\u30EA\u30FC(&V):", "") },
    { ResIDs.PROGRESS_DIALOG_CANCEL_BUTTON_ACTION, new ActionInfo(
        "\u30AD\u30E3\u30F3\u30BB\u30EB", "") },
    { ResIDs.PROMOTE_TO_DELETED_LABEL_ERROR_MSG, "\u524A"
        + "\u9664\u3055\u308C\u305F\u30E9\u30D9\u30EB {0} "
        + "\u306B\u306F\u30D7\u30ED\u30E2\u30FC\u30C8\u3067"
        + "\u304D\u307E\u305B\u3093\u3002" },
    { ResIDs.PROMOTE_VIEW_LABEL_DIALOG_TITLE,
        "\u30D3\u30E5\u30FC \u30E9\u30D9\u30EB\u306E\u30D7"
        + "\u30ED\u30E2\u30FC\u30C8" },
    { ResIDs.PROMOTER_DIALOG_FROM_PROMOTION_STATE_LABEL_ACTION, new ActionInfo(
        "\u5143\u306E\u30D7\u30ED\u30E2\u30FC\u30B7\u30E7\u30F3"
            + "\u72B6\u614B:", "") },
    { ResIDs.PROMOTER_DIALOG_PROMOTE_VIEW_LABEL_ACTION, new ActionInfo(
        "\u30D7\u30ED\u30E2\u30FC\u30C8\u3059\u308B\u30D3\u30E5"
            + "\u30FC \u30E9\u30D9\u30EB:", "") },
    { ResIDs.PROMOTER_DIALOG_TO_PROMOTION_STATE_LABEL_ACTION, new ActionInfo(
        "\u65B0\u3057\u3044\u30D7\u30ED\u30E2\u30FC\u30B7"
            + "\u30E7\u30F3\u72B6\u614B:", "") },
    { ResIDs.PROMOTION_DIALOG_ACCESS_RIGHTS_BUTTON_ACTION, new ActionInfo(
        "\u30A2\u30AF\u30BB\u30B9\u6A29(&G)...", "") },
    { ResIDs.PROMOTION_DIALOG_ADD_BUTTON_ACTION, new ActionInfo(
        "\u8FFD\u52A0(&A)...", "") },
    { ResIDs.PROMOTION_DIALOG_APPLY_BUTTON_ACTION, new ActionInfo(
        "\u9069\u7528(&L)", "") },
    { ResIDs.PROMOTION_DIALOG_DELETE_BUTTON_ACTION, new ActionInfo(
        "\u524A\u9664(&D)", "") },
    { ResIDs.PROMOTION_DIALOG_EDIT_BUTTON_ACTION, new ActionInfo(
        "\u7DE8\u96C6(&E)...", "") },
    { ResIDs.PROMOTION_DIALOG_MOVE_DOWN_BUTTON_ACTION, new ActionInfo(
        "\u4E0B\u3078\u79FB\u52D5(&W)", "") },
    { ResIDs.PROMOTION_DIALOG_MOVE_UP_BUTTON_ACTION, new ActionInfo(
        "\u4E0A\u3078\u79FB\u52D5(&U)", "") },
    { ResIDs.PROMOTION_DIALOG_PROMOTE_BUTTON_ACTION, new ActionInfo(
        "\u30D7\u30ED\u30E2\u30FC\u30C8(&P)...", "") },
    { ResIDs.PROMOTION_DIALOG_RESET_BUTTON_ACTION, new ActionInfo(
        "\u30ea\u30bb\u30c3\u30c8(&R)", "") },
    { ResIDs.PROMOTION_EDITOR_DESCRIPTION_LABEL_ACTION, new ActionInfo(
        "\u8AAC\u660E(&D):", "") },
    { ResIDs.PROMOTION_EDITOR_DIALOG_TITLE, "\u30D7"
        + "\u30ED\u30E2\u30FC\u30B7\u30E7\u30F3\u72B6\u614B" },
    { ResIDs.PROMOTION_EDITOR_NAME_LABEL_ACTION, new ActionInfo(
        "\u540D\u524D(&N):", "") },
    { ResIDs.PROMOTION_EDITOR_VIEW_LABEL_ACTION, new ActionInfo(
        "\u30D3\u30E5\u30FC \u30E9\u30D9\u30EB(&V):", "") },
    { ResIDs.PROMOTION_STATE_ACCESS_RIGHTS_DIALOG_TITLE, "\u30D7ロ"
        + "\u30E2\u30FC\u30B7\u30E7\u30F3\u72B6\u614B\uFF08{0}\uFF09"
        + "\u306E\u30A2\u30AF\u30BB\u30B9\u6A29" },
    { ResIDs.PROMOTION_STATES_LABEL_ACTION, new ActionInfo(
        "\u30D7ロ"
        + "\u30E2\u30FC\u30B7\u30E7\u30F3\u72B6\u614B"
        + "\uFF08\u6700\u5F8C\u304B\u3089\u6700\u521D\u306E\u9806\u306B"
        + "\u4E00\u89A7\u8868\u793A\uFF09(&S):", "") },
    { ResIDs.PROTOCOL_LABEL_ACTION, new ActionInfo(
        "\u30D7ロ\u30C8\u30B3\u30EB:", "") },
    { ResIDs.REPORT_OUTPUT_FILE_NAME_LABEL_ACTION, new ActionInfo(
        "\u51FA\u529B\u30D5\u30A1\u30A4\u30EB\u540D(&O):", "") },
    { ResIDs.REPORT_TITLE_LABEL_ACTION, new ActionInfo(
        "\u30EC\u30DD\u30FC\u30C8\u306E\u30BF\u30A4\u30C8\u30EB(&R):", "") },
    { ResIDs.REPORTS_AVAILABLE_REPORTS_LABEL_ACTION, new ActionInfo(
        "\u5229\u7528\u53EF\u80FD\u306A\u30EC\u30DD\u30FC\u30C8(&A):", "") },
    { ResIDs.REPORTS_DIALOG_CURRENT_SELECTION_RADIO_ACTION, new ActionInfo(
        "\u9078\u629E\u4E2D\u306E\u3082\u306E(&C)", "") },
    { ResIDs.REPORTS_DIALOG_SELECT_ALL_RADIO_ACTION, new ActionInfo(
        "\u3059\u3079\u3066\u9078\u629E(&S)", "") },
    { ResIDs.RESET_FILTER_CONFIRM_MSG,
      "\u6B21\u306E\u30D5\u30A3\u30EB\u30BF\u3092\u30ea\u30bb"
        + "\u30c3\u30c8\u3057\u3066\u3088\u308D\u3057\u3044\u3067"
        + "\u3059\u304B: {0}?" },
    { ResIDs.REVISION, "\u30EA\u30D3\u30B8\u30E7\u30F3" },
    { ResIDs.REVISION_LABEL_DIALOG_TITLE, "\u30EA\u30D3"
        + "\u30B8\u30E7\u30F3 \u30E9\u30D9\u30EB" },
    { ResIDs.REVISION_TAB_NAME, "\u30EA\u30D3\u30B8\u30E7\u30F3" },
    { ResIDs.RSA_R2_CHAINING_RADIO_ACTION, new ActionInfo(
        "RSA R2 \u30D6\u30ED\u30C3\u30AF\u6697\u53F7\uFF08Cipher"
            + " Block Chaining\uFF09(&B)", "") },
    { ResIDs.RSA_R2_CODEBOOK_RADIO_ACTION, new ActionInfo(
        "RSA R2 \u30D6\u30ED\u30C3\u30AF\u6697\u53F7\uFF08Electronic"
            + " Codebook\uFF09(&2)", "") },
    { ResIDs.RSA_R2_FEEDBACK_RADIO_ACTION, new ActionInfo(
        "RSA R2 \u30D6\u30ED\u30C3\u30AF\u6697\u53F7\uFF08Cipher "
        + "Feedback\uFF09(&F)", "") },
    { ResIDs.RSA_R4_STREAM_CIPHER_RADIO_ACTION, new ActionInfo(
        "RSA R4 \u30b9\u30c8\u30ea\u30fc\u30e0\u6697\u53f7\uFF08\u9ad8"
            + "\u901f\uFF09(&4)", "") },
    { ResIDs.SAVE_BUG_TO_FILE_ACTION, new ActionInfo(
        "\u30D5\u30A1\u30A4\u30EB\u306B\u4FDD\u5B58", "") },
    { ResIDs.SAVE_CURRENT_SETTINGS_TITLE,
      "\u73fe\u5728\u306e\u8A2d\u5b9a\u3092\u4fdd\u5b58" },
    { ResIDs.SECONDARY_MAIL_RECIPIENTS_DIALOG_TITLE,
        "\u30E1\u30FC\u30EB\u306E\u4E8C\u6B21\u7684\u306A\u53D7\u4FE1\u8005\u306E"
            + "\u9078\u629E" },
    { ResIDs.SEL_LANGUAGE_TITLE, new ActionInfo(
        "\u8A00\u8A9E(&L)", "") },
    { ResIDs.SELECT_DATE_DIALOG_TITLE, "\u65E5\u4ED8\u306E\u9078\u629E" },
    { ResIDs.SELECT_FLOATING_OPTION_NOTE, "\u30A2\u30A4\u30C6\u30E0\u3092\u30C1"
        + "\u30C3\u30D7 \u30EA\u30D3\u30B8\u30E7\u30F3\u306B\u623B\u3059\u306B\u306F"
        + "\u3001 \u4EE5\u4E0B\u306E [\u5909\u52D5] \u30AA\u30D7\u30B7\u30E7\u30F3"
        + "\u3092\u9078\u629E\u3057\u3066\u304F\u3060\u3055\u3044\u3002" },
    { ResIDs.SELECT_PROCESS_ITEM_WARNING_MESSAGE, "\u51E6"
        + "\u7406\u30A2\u30A4\u30C6\u30E0\u3092\u9078\u629E\u3057\u3066"
        + "\u304F\u3060\u3055\u3044\u3002" },
    { ResIDs.SELECT_REVISION_LABEL_CLONE_ERROR_MSG, "\u30AF\u30ED"
        + "\u30FC\u30F3\u5143\u306E\u30EA\u30D3\u30B8\u30E7\u30F3 "
        + "\u30E9\u30D9\u30EB\u3092\u9078\u629E\u3057\u3066"
        + "\u304F\u3060\u3055\u3044\u3002" },
    { ResIDs.SELECT_USER_OR_GROUP_WARNING_MSG,
        "\u30E6\u30FC\u30B6\u30FC \u30A2\u30AB\u30A6\u30F3"
            + "\u30C8\u307E\u305F\u306F\u30B0\u30EB\u30FC"
            + "\u30D7 \u30A2\u30AB\u30A6\u30F3\u30C8\u3092"
            + "\u9078\u629E\u3059\u308B\u5FC5\u8981\u304C"
            + "\u3042\u308A\u307E\u3059\u3002" },
    { ResIDs.SELECT_VERSION_DIALOG_TITLE, "\u30D0"
        + "\u30FC\u30B8\u30E7\u30F3\u306E\u9078\u629E" },
    { ResIDs.SELECT_VIEW_TO_FINISH_NOTE, "["
        + "\u5B8C\u4E86] \u3092\u30AF\u30EA\u30C3\u30AF"
        + "\u3059\u308B\u3068\u3001\u9078\u629E"
        + "\u3057\u305F\u30D3\u30E5\u30FC\u304C"
        + "\u958B\u304D\u307E\u3059\u3002" },
    { ResIDs.SELECTED_FILTER_REFERS_TO_BAD_PROPERTY_ERROR_MSG,
        "\u9078\u629E\u3055\u308C\u305F\u30D5\u30A3\u30EB\u30BF"
            + "\u307E\u305F\u306F\u30AF\u30A8\u30EA\u306F\u3001\u5229"
            + "\u7528\u3067\u304D\u306A\u3044\u30A2\u30A4\u30C6\u30E0"
            + "\u306E\u30D7\u30ED\u30D1\u30C6\u30A3\u3092\u53C2\u7167"
            + "\u3057\u3066\u3044\u307E\u3059\u3002\n\u5225\u306E"
            + "\u30D5\u30A3\u30EB\u30BF\u307E\u305F\u306F\u30AF\u30A8"
            + "\u30EA\u3092\u9078\u629E\u3057\u3066\u304F\u3060\u3055"
            + "\u3044\u3002" },
    { ResIDs.SELECTED_SERVER_UNAVAILABLE_ERROR_MSG,
        "\u9078\u629E\u3055\u308C\u305F\u30B5\u30FC\u30D0\u30FC\u306F"
            + "\u5229\u7528\u3067\u304D\u307E\u305B\u3093\u3002" },
    { ResIDs.SEND_MAIL_ADD_TEXT_LABEL_ACTION, new ActionInfo(
        "\u30E1\u30FC\u30EB \u30E1\u30C3\u30BB\u30FC\u30B8\u306B"
            + "\u30C6\u30AD\u30B9\u30C8\u3092\u8FFD\u52A0(&D):", "") },
    { ResIDs.SEND_MAIL_SUBJECT_LABEL_ACTION, new ActionInfo(
        "\u4EF6\u540D:", "") },
    { ResIDs.SERVER_ADDRESS_LABEL_ACTION, new ActionInfo(
        "\u30B5\u30FC\u30D0\u30FC\u306E\u30A2\u30C9\u30EC\u30B9(&A):", "") },
    { ResIDs.SERVER_COMPRESSION, new ActionInfo(
        "\u8EE2\u9001\u30C7\u30FC\u30BF\u3092\u5727\u7E2E"
            + "\u3059\u308B(&P)", "") },
    { ResIDs.SERVER_DESCRIPTION_LABEL_ACTION, new ActionInfo(
        "\u30B5\u30FC\u30D0\u30FC\u306E\u8AAC\u660E(&D):", "") },
    { ResIDs.SERVER_PROP_DLG_MPX_PROFILES_BUTTON_ACTION, new ActionInfo(
        "MPX \u30D7\u30ed\u30D5\u30A1\u30A4\u30EB(&M)...", "") },
    { ResIDs.SHARE_LINK_ACTIVE_NOTE,
        "\u6CE8\u610F: \u30A2\u30A4\u30C6\u30E0\u304C\u5225\u306E\u5834\u6240"
            + "\u304B\u3089\u5171\u6709\u3055\u308C\u3066\u3044\u308B\u5834\u5408"
            + "\u3001\u5171\u6709\u30EA\u30F3\u30AF\u306F\u5909\u52D5\u69CB\u6210"
            + "\u306E\u9593\u3060\u3051\u30A2\u30AF\u30C6\u30A3\u30D6"
            + "\u306B\u306A\u308A\u307E\u3059\u3002" },
    { ResIDs.SHOW_ALL_FILTER_NOT_FOUND_MSG,
        "\u6307\u5B9A\u3055\u308C\u305F\u30A2\u30A4\u30C6\u30E0\u3092"
            + "\u9078\u629E\u3067\u304D\u307E\u305B\u3093\u3067\u3057\u305F"
            + "\u3002 \u305D\u306E\u30A2\u30A4\u30C6\u30E0\u306F\u3001"
            + "\u307E\u3060\u4F7F\u7528\u53EF\u80FD\u304B\u3082\u3057\u308C"
            + "\u307E\u305B\u3093\u304C\u3001\u3059\u3079\u3066\u306E"
            + "\u30A2\u30A4\u30C6\u30E0\u3092\u8868\u793A\u3059\u308B"
            + "\u30D5\u30A3\u30EB\u30BF\u304C\u898B\u3064\u304B\u308A"
            + "\u307E\u305B\u3093\u3067\u3057\u305F\u3002" },
    { ResIDs.SIMPLE_EDITOR_CANNOT_EDIT_TOO_LARGE_WARNING_MSG,
        "\u3053\u306E\u30B5\u30A4\u30BA\u306E\u30D5\u30A1\u30A4\u30EB\u306E"
            + "\u7DE8\u96C6\u306B\u30C7\u30D5\u30A9\u30EB\u30C8\u306E\u30A8\u30C7"
            + "\u30A3\u30BF\u3092\u4F7F\u7528\u3059\u308B\u3068\u3001\u5927\u91CF"
            + "\u306E\u30E1\u30E2\u30EA\u3092\u6D88\u8CBB\u3057\u307E\u3059\u3002"
            + " \u3053\u306E\u30D5\u30A1\u30A4\u30EB\u3092\u7DE8\u96C6\u3059\u308B"
            + "\u306B\u306F\u3001\u500B\u4EBA\u7528\u30AA\u30D7\u30B7\u30E7\u30F3"
            + "\u3067\u4EE3\u66FF\u30A8\u30C7\u30A3\u30BF\u3092\u6307\u5B9A"
            + "\u3059\u308B\u3053\u3068\u3092\u304A\u52E7\u3081\u3057\u307E\u3059"
            + "\u3002\n\n\u7DE8\u96C6\u3092\u7D9A\u3051\u307E\u3059\u304B?" },
    { ResIDs.SIMPLE_EDITOR_FILE_ENCODING_MSG,
        "\u30D5\u30A1\u30A4\u30EB\u306E\u30A8\u30F3\u30B3\u30FC\u30C9:"
            + " {0}" },
    { ResIDs.SORT_AND_GROUP_ADVANCED_FIELDS_CHECKBOX_ACTION, new ActionInfo(
        "\u8A73\u7D30\u30D5\u30A3\u30FC\u30EB\u30C9\u3092\u8868\u793A"
            + "\u3059\u308B(&S)", "") },
    { ResIDs.SORT_AND_GROUP_ASCENDING_RADIO_ACTION, new ActionInfo(
        "\u6607\u9806", "") },
    { ResIDs.SORT_AND_GROUP_CLEAR_ALL_BUTTON_ACTION, new ActionInfo(
        "\u3059\u3079\u3066\u30AF\u30EA\u30A2(&A)", "") },
    { ResIDs.SORT_AND_GROUP_DESCENDING_RADIO_ACTION, new ActionInfo(
        "\u964D\u9806", "") },
    { ResIDs.SORT_AND_GROUP_DIALOG_TITLE, "\u30BD\u30FC"
        + "\u30C8\u3068\u5206\u985E" },
    { ResIDs.SORT_AND_GROUP_GROUP_BY_CHECKBOX_ACTION, new ActionInfo(
        "\u3053\u308C\u3092\u57FA\u6E96\u306B\u5206\u985E"
            + "\u3059\u308B", "") },
    { ResIDs.SORT_AND_GROUP_SORT_OPTIONS_BUTTON_ACTION, new ActionInfo(
        "\u30BD\u30FC\u30C8\u306E\u30AA\u30D7\u30B7\u30E7\u30F3"
            + "...", "") },
    { ResIDs.SORT_NONE_OPTION, "<\u306A\u3057>" },
    { ResIDs.SORT_OPTIONS_AS_TEXT_RADIO_ACTION, new ActionInfo(
        "\u30c6\u30ad\u30b9\u30c8\u3068\u3057\u3066(&T)", "") },
    { ResIDs.SORT_OPTIONS_CASE_SENSITIVE_CHECKBOX_ACTION,
        new ActionInfo("\u5927\u6587\u5B57\u3068\u5C0F\u6587\u5B57\u3092"
            + "\u533A\u5225\u3059\u308B(&C)", "") },
    { ResIDs.SORT_OPTIONS_DIALOG_TITLE,
        "\u30bd\u30fc\u30c8\u306e\u30aa\u30d7\u30b7\u30e7\u30f3" },
    { ResIDs.SORT_OPTIONS_INTERNAL_KEY_RADIO_ACTION,
        new ActionInfo("\u5185\u90E8\u306E\u30AD\u30FC"
            + "\u307E\u305F\u306F\u9806\u5E8F\u3067(&I)", "") },
    { ResIDs.SORT_TITLE_BORDER, "\u30BD\u30FC\u30C8" },
    { ResIDs.SOURCE_ITEM_TITLE_BORDER, "\u30BD\u30FC\u30B9 \u30A2\u30A4\u30C6"
        + "\u30E0" },
    { ResIDs.SPECIFY_LABEL_TO_FREEZE_NOTE, "\u69CB\u6210"
        + "\u3092\u7279\u5B9A\u306E\u30EA\u30D3\u30B8\u30E7"
        + "\u30F3\u306B\u56FA\u5B9A\u3059\u308B\u306B\u306F"
        + "\u3001 \u76EE\u7684\u306E\u30EA\u30D3\u30B8\u30E7"
        + "\u30F3\u306B\u5BFE\u5FDC\u3059\u308B\u30E9\u30D9"
        + "\u30EB\u307E\u305F\u306F \u6642\u523B\u3092\u6307"
        + "\u5B9A\u3057\u307E\u3059\u3002" },
    { ResIDs.STATUS_BAR_QUERY, "\u30af\u30a8\u30ea" },
    { ResIDs.STATUS_BAR_USER_DISPLAY,
        "\u30E6\u30FC\u30B6\u30FC: {0}" },
    { ResIDs.STATUS_DIALOG_AUTO_REFRESH_TITLE,
        "\u81ea\u52d5\u66f4\u65b0" },
    { ResIDs.STATUS_DIALOG_COMPONENT_REFRESH_TITLE,
        "\u30b3\u30f3\u30dd\u30fc\u30cd\u30f3\u30c8\u306e\u66f4\u65b0" },
    { ResIDs.STATUS_DIALOG_DISPLAYING_FILES_TEXT,
        "\u30d5\u30a1\u30a4\u30eb\u306e\u8868\u793a" },
    { ResIDs.STATUS_DIALOG_ITEMS_LOADING_TEXT,
        "\u30a2\u30a4\u30c6\u30e0\u3092\u30ed\u30fc\u30c9\u3057\u3066"
            + "\u3044\u307e\u3059... ({0, number}/{1, number})" },
    { ResIDs.STATUS_DIALOG_REFRESHING_CA_ITEMS_TEXT,
        "Cache Agent \u304b\u3089\u30a2\u30a4\u30c6\u30e0\u3092\u66f4\u65b0" },
    { ResIDs.STATUS_DIALOG_REFRESHING_DISPLAY_TEXT,
        "\u8868\u793A\u306E\u66F4\u65B0" },
    { ResIDs.STATUS_DIALOG_REFRESHING_FILTERS_TEXT,
        "\u30D5\u30A3\u30EB\u30BF\u306E\u66F4\u65B0" },
    { ResIDs.STATUS_DIALOG_REFRESHING_LOCAL_ITEMS_TEXT,
        "\u30ed\u30fc\u30ab\u30eb \u30a2\u30a4\u30c6\u30e0\u306e\u66f4\u65b0" },
    { ResIDs.STATUS_DIALOG_REFRESHING_SERVER_ITEMS_TEXT,
        "\u30b5\u30fc\u30d0\u30fc\u304b\u3089\u30a2\u30a4\u30c6\u30e0"
            + "\u3092\u66f4\u65b0" },
    { ResIDs.STATUS_DIALOG_SELECTING_FILTER_TITLE,
        "\u30d5\u30a3\u30eb\u30bf\u306e\u9078\u629e" },
    { ResIDs.STATUS_DIALOG_SELECTING_FOLDER_TEXT,
        "\u30d5\u30a9\u30eb\u30c0\u306e\u9078\u629e" },
    { ResIDs.STATUS_DIALOG_SELECTING_FOLDER_TITLE,
        "\u30d5\u30a9\u30eb\u30c0\u306e\u9078\u629e" },
    { ResIDs.STATUS_DIALOG_SELECTING_QUERY_TITLE,
        "\u30af\u30a8\u30ea\u306E\u9078\u629E" },
    { ResIDs.STATUS_DIALOG_SORTING_AND_GROUPING_TEXT,
        "\u30bd\u30fc\u30c8\u3068\u5206\u985e" },
    { ResIDs.STATUS_DIALOG_UPDATING_TABLE_ITEMS_TITLE,
        "\u8868\u30a2\u30a4\u30c6\u30e0\u306e\u66f4\u65b0" },
    { ResIDs.STATUS_DIALOG_UPDATING_TREE_DISPLAY_TEXT,
        "\u30c4\u30ea\u30fc\u8868\u793A\u306e\u66f4\u65b0" },
    { ResIDs.STATUS_DIALOG_UPDATING_TREE_ITEMS_TEXT,
        "\u30c4\u30ea\u30fc \u30a2\u30a4\u30c6\u30e0\u306e\u66f4\u65b0" },
    { ResIDs.SUBMIT_BUG_REPORT_TITLE,
      "\u30D0\u30B0 \u30EC\u30DD\u30FC\u30C8\u306E\u9001\u4FE1" },
    { ResIDs.SWITCH_VIEWS_INSTRUCTIONS,
      "\u30D3\u30E5\u30FC\u3092\u5207\u308A\u63DB\u3048\u308B\u306B"
          + "\u306F\u3001\u30D3\u30E5\u30FC\u3092\u9078\u629E\u3057"
          + "\u3066 [OK] \u3092\u30AF\u30EA\u30C3\u30AF\u3057\u307E"
          + "\u3059\u3002" },
    { ResIDs.TASK_NUMBER_VALUE_WARNING_MSG,
      "\u6B63\u3057\u3044\u6B63\u306E\u5024\u3092\u5165\u529B"
          + "\u3057\u3066\u304F\u3060\u3055\u3044\u3002" },
    { ResIDs.TASK_TIME_ACTUAL_FINISH_LABEL_ACTION, new ActionInfo(
        "\u7D42\u4E86(&I):", "") },
    { ResIDs.TASK_TIME_ACTUAL_START_LABEL_ACTION, new ActionInfo(
        "\u958B\u59CB(&T):", "") },
    { ResIDs.TASK_TIME_ACTUAL_WORK_LABEL_ACTION, new ActionInfo(
        "\u4f5c\u696d\u91cf(&O):", "") },
    { ResIDs.TASK_TIME_FINISH_LABEL_ACTION, new ActionInfo(
        "\u7D42\u4E86(&F):", "") },
    { ResIDs.TASK_TIME_START_LABEL_ACTION, new ActionInfo(
        "\u958B\u59CB(&S):", "") },
    { ResIDs.TASK_TIME_VARIANCE_FINISH_LABEL_ACTION, new ActionInfo(
        "\u7D42\u4E86(&N):", "") },
    { ResIDs.TASK_TIME_VARIANCE_START_LABEL_ACTION, new ActionInfo(
        "\u958B\u59CB(&A):", "") },
    { ResIDs.TASK_TIME_VARIANCE_WORK_LABEL_ACTION, new ActionInfo(
        "\u4F5C\u696D\u91cf(&R):", "") },
    { ResIDs.TASK_TIME_WORK_LABELACTION, new ActionInfo(
        "\u4f5c\u696d\u91cf(&W):", "") },
    { ResIDs.TCP_IP_RPC, "TCP/IP (RPC)" },
    { ResIDs.TCP_IP_SOCKETS, "TCP/IP (\u30BD\u30B1\u30C3\u30C8)" },
    { ResIDs.TEXT_IN_FILE_HAS_CHANGED_CONFIRM_MSG,
        "\u30D5\u30A1\u30A4\u30EB {0} \u5185\u306E\u30C6\u30AD\u30B9"
            + "\u30C8\u304C\u5909\u66F4\u3055\u308C\u307E\u3057\u305F"
            + "\u3002\n\n\u5909\u66f4\u3092\u4fdd\u5b58\u3057\u307e\u3059"
            + "\u304b?" },
    { ResIDs.THEN_BY_TITLE_BORDER, "\u6B21\u306E\u57FA\u6E96" },
    { ResIDs.TOOLS_MENU_FILE_COMPARE, new ActionInfo(
        "\u30D5\u30A1\u30A4\u30EB\u306E\u6BD4\u8F03(&F)", "") },
    { ResIDs.UNABLE_TO_RETRIEVE_MPX_PROFILES_ERROR_MSG,
        "\u30b5\u30fc\u30d0\u30fc\u304b\u3089 MPX \u30d7ロ\u30d5\u30a1\u30a4\u30eb\u3092"
            + "\u53d6\u5f97\u3067\u304d\u307e\u305b\u3093\u3002"
            + " \u30b5\u30fc\u30d0\u30fc\u304c MPX \u3092\u30b5\u30dd\u30fc\u30c8\u3057\u3066\u3044"
            + "\u308b\u3053\u3068\u3092\u78ba\u8a8d\u3057\u3066\u304f\u3060\u3055\u3044\u3002" },
    { ResIDs.USER_DEFINED_LOCALE_CHECKBOX, new ActionInfo(
        "\u30E6\u30FC\u30B6\u30FC\u5B9A\u7FA9(&U):", "ユーザー定義言語の選択を有効にします。") },
    { ResIDs.USER_LIST_PICKER_ADD_BUTTON_ACTION, new ActionInfo(
        " \u8ffd\u52a0(&D) -> ",
        "\u9078\u629E\u3057\u305F\u30A2\u30A4\u30C6\u30E0\u3092\u8FFD"
            + "\u52A0\u3057\u307E\u3059\u3002") },
    { ResIDs.USER_LIST_PICKER_REMOVE_BUTTON_ACTION, new ActionInfo(
        " <- \u524A\u9664(&R) ", "\u9078\u629E\u3057\u305F\u30A2\u30A4"
            + "\u30C6\u30E0\u3092\u9664\u5916\u3057\u307E\u3059\u3002" ) },
    { ResIDs.USER_PICKER_AVAILABLE_USERS_LABEL_ACTION, new ActionInfo(
        "\u5229\u7528\u53EF\u80FD\u306A\u30E6\u30FC\u30B6\u30FC(&A):", "") },
    { ResIDs.USER_PICKER_SELECTED_USERS_LABEL_ACTION, new ActionInfo(
        "\u9078\u629E\u3055\u308C\u305F\u30E6\u30FC\u30B6\u30FC(&S):", "") },
    { ResIDs.VARIANCE_TITLE_BORDER, "\u305A\u308C" },
    { ResIDs.VIEW, "\u30D3\u30E5\u30FC" },
    { ResIDs.VIEW_COMPONENT_STATUS_BAR_SELECTION_INFO,
        "{0,number}\u500b\u306e{1}\u3001{2,number}\u500b\u3092\u9078\u629e" },
    { ResIDs.VIEW_CONFIG_CONFIGURATION_AS_OF_RADIO_ACTION, new ActionInfo(
        "\u65E5\u6642\u3092\u6307\u5B9A\u3057\u305F\u69CB\u6210(&O)", "") },
    { ResIDs.VIEW_CONFIG_CURRENT_CONFIGURATION_RADIO_ACTION, new ActionInfo(
        "\u73FE\u5728\u306E\u69CB\u6210(&C)", "") },
    { ResIDs.VIEW_CONFIG_LABELED_CONFIGURATION_RADIO_ACTION, new ActionInfo(
        "\u30E9\u30D9\u30EB\u4ED8\u304D\u306E\u69CB\u6210(&L):", "") },
    { ResIDs.VIEW_CONFIG_PROMOTION_STATE_CONFIG_RADIO_ACTION, new ActionInfo(
        "\u30D7ロ\u30E2\u30FC\u30B7\u30E7\u30F3\u72B6\u614B"
            + "\u306E\u69CB\u6210(&P):", "") },
    { ResIDs.VIEW_DESCRIPTION_SELECTION_LABEL_ACTION, new ActionInfo(
        "\u30D3\u30E5\u30FC\u306E\u8AAC\u660E:", "") },
    { ResIDs.VIEW_DETAIL_INSTRUCTIONS,
      "\u9078\u629E\u3057\u305F\u30D3\u30E5\u30FC\u306E\u8A73"
          + "\u7D30\u304C\u4EE5\u4E0B\u306B\u8868\u793A"
          + "\u3055\u308C\u307E\u3059\u3002" },
    { ResIDs.VIEW_LABEL_DIALOG_TITLE,
      "\u30D3\u30E5\u30FC \u30E9\u30D9\u30EB" },
    { ResIDs.VIEW_LABELS_DIALOG_DELETE_BUTTON_ACTION, new ActionInfo(
        "\u524A\u9664(&D)", "") },
    { ResIDs.VIEW_LABELS_DIALOG_FREEZE_BUTTON_ACTION, new ActionInfo(
        "\u51CD\u7D50(&F)", "") },
    { ResIDs.VIEW_LABELS_DIALOG_NEW_BUTTON_ACTION, new ActionInfo(
        "\u65B0\u898F\u4F5C\u6210(&N)", "") },
    { ResIDs.VIEW_LABELS_DIALOG_PROPERTIES_BUTTON_ACTION, new ActionInfo(
        "\u30D7\u30ED\u30D1\u30C6\u30A3(&P)...", "") },
    { ResIDs.VIEW_LABELS_DIALOG_TITLE, "\u30E9\u30D9\u30EB" },
    { ResIDs.VIEW_LABELS_DIALOG_UNFREEZE_BUTTON_ACTION, new ActionInfo(
        "\u51CD\u7D50\u89e3\u9664(&F)", "") },
    { ResIDs.VIEW_NAME_SELECTION_LABEL_ACTION, new ActionInfo(
        "\u30D3\u30E5\u30FC\u540D:", "") },
    { ResIDs.VIEW_TAB_NAME, "\u30D3\u30E5\u30FC" },
    { ResIDs.VIEW_TREE_LABEL_ACTION, new ActionInfo(
        "\u30D3\u30E5\u30FC \u30C4\u30EA\u30FC((&V):", "") },
    { ResIDs.VIEW_TYPE_ADVANCED_CHECK_ACTION, new ActionInfo(
        "\u8a73\u7d30\u30bf\u30a4\u30d7\u306e\u8868\u793a(&S)", "") },
    { ResIDs.VIEW_TYPE_BRANCH_ALL_FLOAT_DESCRIPTION,
        "\u73FE\u5728\u958B\u3044\u3066\u3044\u308B\u30D3\u30E5\u30FC"
            + "\u306E\u69CB\u6210\u306B\u57FA\u3065\u304D\u307E\u3059"
            + "\u3002 \u65B0\u3057\u3044\u30D3\u30E5\u30FC\u5185\u306E"
            + "\u30A2\u30A4\u30C6\u30E0\u306F\u3059\u3079\u3066\u3001"
            + "\u5909\u66F4\u3092\u52A0\u3048\u3089\u308C\u305F\u6642"
            + "\u70B9\u3067\u5206\u5C90\u3057\u307E\u3059\u3002 "
            + "\u3053\u306E\u5206\u5C90\u52D5\u4F5C\u3092\u65B0\u3057"
            + "\u3044\u30D3\u30E5\u30FC\u5185\u306E\u5404\u30A2\u30A4"
            + "\u30C6\u30E0\u306B\u3064\u3044\u3066\u5F8C\u304B\u3089"
            + "\u500B\u5225\u306B\u5909\u66F4\u3057\u3066\u3001\u5206"
            + "\u5C90\u3057\u306A\u3044\u3088\u3046\u306B\u3059\u308B"
            + "\u3053\u3068\u3082\u3067\u304D\u307E\u3059\u3002 "
            + "\u3053\u306E\u30D3\u30E5\u30FC\u69CB\u6210\u306E\u8A2D"
            + "\u5B9A\u306F\u5909\u52D5\u306B\u306A\u308A\u307E\u3059"
            + "\u3002" },
    { ResIDs.VIEW_TYPE_BRANCH_ALL_FLOAT_DISPLAY,
      "\u3059\u3079\u3066\u5206\u5C90\u3001\u5909\u52D5" },
    { ResIDs.XML_OVER_TCP_IP, "XML over TCP/IP" }
  };
}
