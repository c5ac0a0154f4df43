package com.borland.cylavan.gui.util;

/**
 LabelScopes provides the scope flags that tell how a label is applied
 to an item and its contents.
 */
public class LabelScopes
{
    /**
     The ScopeItemOnly flag is for use with item actions that,
     by definition, cannot use content scoping methods.
     <APIAll/>
    */
    public static final int ScopeItemOnly             = 0;
    /**
     The ScopeItemAndContents flag indicates that the Label
     should operate on the item and its revision-linked contents.
     <APIAll/>
    */
    public static final int ScopeItemAndContents      = ScopeItemOnly + 1;
    /**
     The ScopeItemTree flag indicates that the Label
     should operate on the entire item tree under the item used
     as the context.  For instance, operating on a folder with
     this flag set should result in all the items under that
     folder also having this label applied.
     <APIAll/>
    */
    public static final int ScopeItemTree             = ScopeItemAndContents + 1;
};
