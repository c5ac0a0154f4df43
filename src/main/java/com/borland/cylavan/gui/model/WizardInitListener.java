package com.borland.cylavan.gui.model;

/**
 * This interface is used to customize wizard panels when a new context is
 * provided.  Often, the default model for a Wizard needs to be changed or the
 * user inteface needs to changed in order to support the changes in the model.
 * This class provides the necessary hooks to support this initialization.
 */
public interface WizardInitListener {

    /**
     * This method should used to perform customized initialization of a 
     * user interface component before it is displayed.
     *  
     * @param context - the initialization context.
     */
    void initialize(Object context);
    
}
