package com.borland.cylavan.admintool.model;

/**
 * A single string property value.
 */
public interface TextProperty 
{
    /**
     * Gets the string value of the property.
     * @return String the property string value.
     */
    public String getText();
    
    
    /**
     * Sets the string value for the property.
     * @param text String the string value for the property.
     */
    public void setText(String text);

}
