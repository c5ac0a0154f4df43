/*
 * Read-only settings for an export: which items, the output path, the fields, and the quoting,
 * delimiter, line-break and encoding options.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.IViewMembers;
import com.cylavan.Property;

public interface ExportContext
{
    public IViewMembers getSelectedItems();
 
    public String getOutputPath();
    
    public Property[] getFields();
    
    public boolean exportFields();
    
    public boolean replaceCarriageReturns();

    public String getQuoteString();
    
    public String getDelimiter();
    
    public String getEncoding();
}
