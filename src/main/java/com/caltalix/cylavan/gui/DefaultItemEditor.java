/*
 * Provides static entry points for editing items, project properties and view properties. Item
 * editing is delegated to EditUtils for either a Frame or a Dialog parent. Property editing opens
 * a dialog centred on the parent over the unwrapped project or view. It then applies the values
 * only if the user confirmed.
 */
package com.caltalix.cylavan.gui;

import com.caltalix.cylavan.Items;
import com.caltalix.cylavan.Project;
import com.caltalix.cylavan.View;
import com.caltalix.cylavan.gui.basic.EditUtils;
import com.caltalix.cylavan.gui.basic.WrapUtils;
import com.caltalix.cylavan.gui.dialogs.ProjectPropertiesDialog;
import com.caltalix.cylavan.gui.dialogs.ViewPropertiesDialog;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;

public class DefaultItemEditor {
    
    /**
     * The Frame and Dialog overloads differ only in the owner window passed through; startingIndx
     * selects which of the items is shown first.
     */
    public static void editItems(Frame f, Items items, int startingIndx, boolean historicItem) {
        EditUtils.editItems(f, items, startingIndx, historicItem);
    }

    public static void editItems(Dialog d, Items items, int startingIndx, boolean historicItem) {
        EditUtils.editItems(d, items, startingIndx, historicItem);
    }
        
    public static boolean editProjectProperties(Component parent, Project project) {
        // The dialog works on the unwrapped object that WrapUtils returns, not on the Project
        // wrapper passed in.
        ProjectPropertiesDialog d = ProjectPropertiesDialog.create(parent, Res.getString(Res.PROJECT_PROPERTIES_TITLE), WrapUtils.unwrapProject(project));
        d.setLocationRelativeTo(parent);
        d.setVisible(true);
        // Values are written back only after an OK. The method returns whatever doUpdateOfValues
        // reports, so an OK can still yield false; a cancel returns false without updating
        // anything.
        if(d.isOK()) {
        	return d.doUpdateOfValues(true);
        } else {
        	return false;
        }
    }
    
    public static boolean editViewProperties(Component parent, View view) {
        // Same flow as editProjectProperties, applied to a view and its properties dialog.
        ViewPropertiesDialog d = ViewPropertiesDialog.create(parent, Res.getString(Res.VIEW_PROPERTIES_TITLE), WrapUtils.unwrapView(view));
        d.setLocationRelativeTo(parent);
        d.setVisible(true);
        if(d.isOK()) {
        	return d.doUpdateOfValues(true);
        } else {
        	return false;
        }
    }
    
}
