/*
 * Input-validated panel that offers a default path or, when selected, an alternate one. It can
 * enable its child controls and be given a folder and a view model.
 */
package com.borland.cylavan.gui.model;

import com.cylavan.Folder;

public interface IWorkingFolderPanel extends InputValidator
{
    boolean isAlternateSelected();

    /**
     * @return return null if no server default
     */
    String getAlternate();

    String getDefaultPath();

    void enableChildren(boolean enable);

    void setFolder(Folder folder);

    void setModelForUpdate(ViewModel viewModel);
}
