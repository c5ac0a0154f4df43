/*
 * A workflow handler for topics that does no initialization and no change processing, and treats
 * only the Title property as required.
 */
package com.borland.cylavan.gui.model;

import com.cylavan.Property;

public class TopicWorkflowHandler extends WorkflowHandler
{


  public void initializeProperties()
  {
  }

  protected void processPropertyChange( Property prop, Object value )
  {
  }


  public boolean isRequired( final Property prop )
  {
     if( "Title".equals( prop.getName() ) )
     {
       return true;
     }
    return false;
  }


}
