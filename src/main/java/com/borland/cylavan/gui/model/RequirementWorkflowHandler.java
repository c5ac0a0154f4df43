/*
 * Requirement workflow: setup and property changes do nothing, and only a property named exactly
 * Name is required.
 */
package com.borland.cylavan.gui.model;

import com.cylavan.Property;

public class RequirementWorkflowHandler extends WorkflowHandler 
{
  @Override
  public void initializeProperties()
  {
  }
  
  @Override
  protected void processPropertyChange(Property prop, Object value)
  {
  }

  @Override
  public boolean isRequired(Property prop)
  {
    if ("Name".equals(prop.getName())) //$NON-NLS-1$
    {
      return true; 
    } 
    return false;
  }
}
