/*
 * Displays the shares (references) of one item in a tree. Each share's text is built as project,
 * view path, optional folder path, catalog name and dot notation, and deleted shares are wrapped
 * in a localized pattern. Related shares are drawn bold. The node type marks the share whose item
 * ID equals the context item's ID as the current reference, and all others as other references.
 */
package com.borland.cylavan.gui.view;

import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.cylavan.Share;
import com.cylavan.ViewMember;

/**
 * View for a tree model of references.
 */
public class ReferenceTreeView implements TreeNodeView {

    // private constants
    private static final String EMPTY_STRING = "";
    /**
     * "::" separates project, view path and folder; a backslash ends the folder path before the
     * name.
     */
    private static final String PROJECT_DELIM = "::";
    private static final String FOLDER_DELIM = "\\";
    private static final String COMMA_SPACE = ", ";

    // public constants
    public static final String CURRENT_REF = new String("current-ref");
    public static final String OTHER_REF = new String("other-ref");

    private ViewMember m_itemContext = null;

    /**
     * Constructor requires a ViewMember context object so as to
     * tell the reference of the current item from other references.
     */
    public ReferenceTreeView(ViewMember context) {
        // The context supplies the type passed to the catalog lookup and the ID that identifies
        // the current reference; with a null context getNodeType returns null.
        m_itemContext = context;
    }

    /**
     * @see TreeNodeView#getText(Object)
     */
    public String getText(Object o) {
        // For example, project "P", view path "Main", folder "src" and dot notation "1.2" give
        // "P::Main::src\" followed by the catalog text and ", 1.2"; with an empty folder path the
        // "src\" part is left out.
        if (o != null && o instanceof Share) {
            Share ref = (Share)o;
            StringBuffer result = new StringBuffer();
            result.append(ref.getProjectName());
            result.append(PROJECT_DELIM);
            result.append(ref.getViewPath());
            result.append(PROJECT_DELIM);
            String path = ref.getFolderPath();
            if (path != null && !path.equals(EMPTY_STRING)) {
                result.append(path);
                result.append(FOLDER_DELIM);
            }
            result.append(SDKDisplayNames.getFromCatalog(
                            ref.getObjectID(), m_itemContext.getType(), false));
            result.append(COMMA_SPACE);
            result.append(ref.getDotNotation());
            // A deleted share keeps the same text, passed as the single token of the
            // ITEM_REFERENCE_DELETED pattern.
            if (ref.isDeleted()) {
                return Res.formatKey(Res.ITEM_REFERENCE_DELETED,
                    new Object[]{result.toString()});
            }
            return result.toString();
        }
        return EMPTY_STRING;
    }

    /**
     * @see TreeNodeView#isBold(Object)
     */
    public boolean isBold(Object o) {
        if (o != null && o instanceof Share) {
            Share ref = (Share)o;
            // A share is bold when isRelated returns true.
            return ref.isRelated();
        }
        return false;
    }

    /**
     * @see TreeNodeView#getNodeType(Object)
     */
    public Object getNodeType(Object o) {
        if (o == null || m_itemContext == null || !(o instanceof Share)) return null;
        Share ref = (Share)o;
        // The item ID is read from the share's ITEM_ID property and must be an Integer, because
        // the value is cast before it is compared with the context item's ID.
        int id = ((Integer)ref.getValue(ref.getProperties().ITEM_ID)).intValue();
        return id == m_itemContext.getID() ? CURRENT_REF : OTHER_REF;
    }
}
