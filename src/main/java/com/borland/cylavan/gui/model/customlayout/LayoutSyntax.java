/*
 * String constants for the element names, attribute names and fixed attribute values of the XML
 * dialog layout format. Classes in this package use them when reading and writing layouts, for
 * example PropertyListControl when it handles property children. The class holds no state and,
 * being package-private, is visible only inside this package.
 */
package com.borland.cylavan.gui.model.customlayout;

class LayoutSyntax
{
    // common to all dialogs
    public static final String DLGXML_ELEM_PropertyDialog = "propertyDialog";
    /**
     * Under the propertyDialog root these nest as form, then propertySheet, then propertyPage, as
     * in the built-in default layout that RendererUtils builds.
     */
    public static final String DLGXML_ELEM_Form = "form";
    public static final String DLGXML_ELEM_PropertySheet = "propertySheet";
    public static final String DLGXML_ELEM_PropertyPage = "propertyPage";


    // Control types (names of xml elements)
    public static final String DLGXML_ELEM_Control_Checkbox = "checkbox";
    /**
     * A dateTime control uses the show-date and show-time attributes below; a date control shows
     * only the date.
     */
    public static final String DLGXML_ELEM_Control_DateTime = "dateTime";   // show date, show time
    public static final String DLGXML_ELEM_Control_Date = "date";           // show date

    public static final String DLGXML_ELEM_Control_DropList = "droplist";
    public static final String DLGXML_ELEM_Control_Edit = "edit";

    public static final String DLGXML_ELEM_Control_Image = "image";
    public static final String DLGXML_ELEM_Control_Label = "label";
    public static final String DLGXML_ELEM_Control_Listbox = "listbox";

    public static final String DLGXML_ELEM_Control_RadioSet = "radioset";
    public static final String DLGXML_ELEM_Control_RadioButton = "radio";
    public static final String DLGXML_ELEM_Control_Static = "static";

    /**
     * Button and item-data controls below are plain element names; none of them has its own
     * attribute constant here except userList.
     */
    public static final String DLGXML_ELEM_Control_ButtonBrowseFolder = "browseFolderButton";
    public static final String DLGXML_ELEM_Control_ButtonBrowseFile = "browseFileButton";
    public static final String DLGXML_ELEM_Control_ButtonExecute = "runCommandButton";
    public static final String DLGXML_ELEM_Control_Attachments = "attachments";
    public static final String DLGXML_ELEM_Control_ItemHistory = "itemHistory";
    public static final String DLGXML_ELEM_Control_ItemLabels = "itemLabels";
    public static final String DLGXML_ELEM_Control_ItemLinks = "itemLinks";
    public static final String DLGXML_ELEM_Control_ItemReferences = "itemReferences";
    /**
     * A propertyList element is read and written by PropertyListControl, and its children are
     * property elements.
     */
    public static final String DLGXML_ELEM_Control_Properties = "propertyList";
    public static final String DLGXML_ELEM_Control_TaskTime = "taskTime";
    public static final String DLGXML_ELEM_Control_TaskWork = "taskWork";
    public static final String DLGXML_ELEM_Control_TaskDependencies = "taskDependencies";
    public static final String DLGXML_ELEM_Control_UserList = "userList";

    public static final String DLGXML_ELEM_Control_Group = "controlGroup";


    /**
     * Inside a propertyList, PropertyListControl keeps only children with this name and reads each
     * one's name attribute; other children are ignored.
     */
    public static final String DLGXML_ELEM_Property = "property";

    // attributes

    public static final String DLGXML_ATTR_PropertyDialog_Type = "item-type";
    /**
     * The default layout writes the item type name into item-type and the text 1.0 into version.
     */
    public static final String DLGXML_ATTR_PropertyDialog_Version = "version";

    /**
     * sizable takes the yes/no boolean values defined at the end of this class, as in
     * sizable="yes".
     */
    public static final String DLGXML_ATTR_Form_Sizable = "sizable";

    public static final String DLGXML_ATTR_Label_Control = "control";
    public static final String DLGXML_ATTR_Image_ImageData = "";
    public static final String DLGXML_ATTR_DropList_DroppedHeight = "heightEx";
    /**
     * checked and unchecked carry the values a checkbox stores for its two states.
     */
    public static final String DLGXML_ATTR_Checkbox_CheckedValue = "checked";
    public static final String DLGXML_ATTR_Checkbox_UncheckedValue = "unchecked";
    public static final String DLGXML_ATTR_DateTime_ShowDate = "show-date";
    public static final String DLGXML_ATTR_DateTime_ShowTime = "show-time";
    public static final String DLGXML_ATTR_RadioButton_Value = "value";
    /**
     * lengthProperty names the property a userList control uses for its count.
     */
    public static final String DLGXML_ATTR_UserList_CountProperty = "lengthProperty";

    // generic attributes
    public static final String DLGXML_ATTR_Name = "name";
    /**
     * The generic attributes below can appear on any control, for example tabindex="1" on the
     * default property list.
     */
    public static final String DLGXML_ATTR_TabIndex = "tabindex";
    public static final String DLGXML_ATTR_Caption = "caption";
    public static final String DLGXML_ATTR_AccessKey = "accesskey";
    public static final String DLGXML_ATTR_Property = "property";

    /**
     * The default layout writes the geometry attributes as decimal integers, such as top="6" and
     * width="331".
     */
    public static final String DLGXML_ATTR_Top = "top";
    public static final String DLGXML_ATTR_Left = "left";
    public static final String DLGXML_ATTR_Width = "width";
    public static final String DLGXML_ATTR_Height = "height";

    public static final String DLGXML_ATTR_HorzAlign = "h-align";      // values left / center / right
    public static final String DLGXML_ATTR_VertAlign = "v-align";      // values top / middle / bottom
    public static final String DLGXML_ATTR_TextAlign = "text-align";   // values left / center / right

    public static final String DLGXML_ATTR_MultiLine = "multi-line";
    public static final String DLGXML_ATTR_Sort = "sort";
    public static final String DLGXML_ATTR_Visibility = "visibility";
    /**
     * The default layout uses the literal value none for auto-move and auto-size, which has no
     * constant below; the other three values do.
     */
    public static final String DLGXML_ATTR_AutoMove = "auto-move"; // none / horizontal / vertical / both
    public static final String DLGXML_ATTR_AutoSize = "auto-size"; // none / horizontal / vertical / both
    /**
     * The Help constant maps to the XML attribute tooltip, not help.
     */
    public static final String DLGXML_ATTR_Help = "tooltip";

    // Horizontal aligmnents
    public static final String DLGXML_ATTR_VAL_HorzAlignLeft = "left";
    /**
     * Horizontal and text alignment use the same three strings, so a value alone does not tell
     * which attribute it came from.
     */
    public static final String DLGXML_ATTR_VAL_HorzAlignCenter = "center";
    public static final String DLGXML_ATTR_VAL_HorzAlignRight = "right";

    // Vertical alignments
    public static final String DLGXML_ATTR_VAL_VertAlignTop = "top";
    public static final String DLGXML_ATTR_VAL_VertAlignMiddle = "middle";
    public static final String DLGXML_ATTR_VAL_VertAlignBottom = "bottom";

    // Text alignments
    public static final String DLGXML_ATTR_VAL_TextAlignLeft = "left";
    public static final String DLGXML_ATTR_VAL_TextAlignCenter = "center";
    public static final String DLGXML_ATTR_VAL_TextAlignRight = "right";

    // Auto move
    public static final String DLGXML_ATTR_VAL_AutoMoveBoth = "both";
    /**
     * Auto-move and auto-size share the same value strings.
     */
    public static final String DLGXML_ATTR_VAL_AutoMoveHorz = "horizontal";
    public static final String DLGXML_ATTR_VAL_AutoMoveVert = "vertical";

    // Auto size
    public static final String DLGXML_ATTR_VAL_AutoSizeBoth = "both";
    public static final String DLGXML_ATTR_VAL_AutoSizeHorz = "horizontal";
    public static final String DLGXML_ATTR_VAL_AutoSizeVert = "vertical";

    /**
     * Booleans are written as yes and no, not true and false, so a parser checking for "true"
     * would not match them.
     */
    public static final String DLGXML_ATTR_VAL_BoolTrue = "yes";
    public static final String DLGXML_ATTR_VAL_BoolFalse = "no";

    public static final String DLGXML_ELEM_Behavior = "behavior";


}
