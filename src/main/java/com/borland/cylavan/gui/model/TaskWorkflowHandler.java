package com.borland.cylavan.gui.model;

import com.cylavan.EnumeratedProperty;
import com.cylavan.EnumeratedValue;
import com.cylavan.Property;
import com.cylavan.Task;
import com.cylavan.Type;

import java.util.Vector;

/**
 * Workflow rules for Task
 */
public class TaskWorkflowHandler extends WorkflowHandler
{
  
  
  public void initializeProperties()
  {
  }

  
  /**
   * Appends status codes beyond the six built-in ones, keeping the built-in entries first. An
   * empty input means the current status is unknown, and every value of StTaskStatus is then
   * allowed. Example: 4 built-ins plus 2 custom codes give a 6-element array.
   */
  private Integer[] includeCustomizedEnums( Integer[] result )
  {
    Vector customEnums = new Vector();
    // With no item set, the input comes back unchanged.
    if( m_item != null )
    {
      Type type = m_item.getType();
      // The cast requires StTaskStatus to be an enumerated property on the item's type.
      EnumeratedProperty p = (EnumeratedProperty)type.getProperties().find("StTaskStatus");
      EnumeratedValue[] evs = p.getAllValues();
      boolean addAll = result.length == 0;
      for(int i=0;i<evs.length;i++)
      {
        EnumeratedValue ev = evs[i];
        int id = ev.getCode();
        if( addAll || 
          ( id != Task.Status.PENDING.getID() && 
            id != Task.Status.READY_TO_START.getID() && 
            id != Task.Status.IN_PROGRESS.getID() && 
            id != Task.Status.FINISHED.getID() && 
            id != Task.Status.CLOSED.getID() && 
            id != Task.Status.HOLD.getID() ) )
        {
          customEnums.add( new Integer( id ) );
        }
      }
      
      // Append customized values to result
      if( customEnums.size() > 0 )
      {
        Integer[] newResult = new Integer[result.length+customEnums.size()];
        for(int i=0;i<result.length;i++)
          newResult[i] = result[i];
        for(int i=0;i<customEnums.size();i++)
          newResult[result.length+i] = (Integer)customEnums.get(i);
        result = newResult;
      }
    } 
    return result;     
  }  
  
  /** 
   * @see com.borland.cylavan.gui.model.WorkflowHandler#processPropertyChange(Property, Object)
   * @param prop      The property being changed (might not be changed yet)
   * @param value     The new value of the property
   */
   protected void processPropertyChange( Property prop, Object value )
   {
      // A status change recomputes which statuses may be chosen next.
      if( prop.getName().equals( "StTaskStatus" ) )
      {
        if( value instanceof Integer )
        {
          int val = ((Integer)value).intValue();
          Integer[] limits = getRestrictedStatus( val );
          limitValues( prop, limits );  
        } 
      }
      else if( prop.getName().equals( "WorkRecCount" ) )
      {
        // If we have a status of pending or ready to start, and a work record is being added, change the status to in progress
        if( value instanceof Integer && m_item instanceof Task )
        {
          Task t = (Task)m_item;
          int status = t.getStatus().getID();
          int val = ((Integer)value).intValue();
          // Uses the task's current stored status. Only a positive count moves a pending or
          // ready-to-start task to in progress.
          if( val > 0 && ( status == Task.Status.PENDING.getID() || status == Task.Status.READY_TO_START.getID() ) )
          {
            this.propertyChanged( m_item.getType().getProperties().find( "StTaskStatus" ), new Integer( Task.Status.IN_PROGRESS.getID() ) );
          }
        }
      }
   }
  
  /**
   * @see com.borland.cylavan.gui.model.WorkflowHandler#isRequired(Property)
   * @param prop      The property being checked
   * @return boolean  True if required
   */
   public boolean isRequired( Property prop )
   {
     // Task name is always required
       if( "StTaskName".equals( prop.getName() ) )
         return true;

       // handle percent complete.
       if ( prop.getName().equals( "StTaskPercentComplete" ) )
       {
           // Percent complete must lie in 0..100 inclusive. For example, 100 passes and 101
           // throws. The check throws rather than returning false, so the caller sees the message.
           int pcValue = m_item.getIntegerValue(prop);
           if ( pcValue < 0 || pcValue > 100 )
           {
               // Throw Exception
               Object[] params =  {  new Integer( 0 ),  new Integer( 100 )  };
               throw new BasicClientException(Res.formatKey( Res.TASK_PERCENT_COMPLETE_WARNING_MESSAGE, params ));
           }
       }
       else if( prop.getName().equals( "StTaskDuration" ) )
       {
           // Only negative durations throw, so 0.0 is accepted.
           double pcValue = m_item.getDoubleValue(prop);
           if ( pcValue < 0.0 )
           {
               // Throw Exception
               throw new BasicClientException(Res.getString( Res.TASK_PROP_DURATION_WARNING_MSG ));
           }
       }

       // Apart from the name, no task property is required. The checks above only validate values.
       return false;
   }
  

  /**
   * Method to return the array of valid task status values, based on the current task status
   *
   * @param    stat  the current task status
   * @return   array of valid task status values
   */
  private Integer[] getRestrictedStatus( int stat )
  {
    // From pending or ready to start, all six statuses are allowed. From in progress or hold, all
    // but ready to start are allowed. From finished or closed, only pending, in progress, finished
    // and closed are allowed. Any other status yields an empty list, which includeCustomizedEnums
    // widens to every value.
    Integer[] result;
    if( stat == Task.Status.PENDING.getID() || stat == Task.Status.READY_TO_START.getID() )
    {
      result = new Integer[6];
      result[0] = new Integer( Task.Status.PENDING.getID() );
      result[1] = new Integer( Task.Status.READY_TO_START.getID() );
      result[2] = new Integer( Task.Status.IN_PROGRESS.getID() );
      result[3] = new Integer( Task.Status.FINISHED.getID() );
      result[4] = new Integer( Task.Status.CLOSED.getID() );
      result[5] = new Integer( Task.Status.HOLD.getID() );
    } 
    else if( stat == Task.Status.IN_PROGRESS.getID() || stat == Task.Status.HOLD.getID() )
    {
      result = new Integer[5];
      result[0] = new Integer( Task.Status.PENDING.getID() );
      result[1] = new Integer( Task.Status.IN_PROGRESS.getID() );
      result[2] = new Integer( Task.Status.FINISHED.getID() );
      result[3] = new Integer( Task.Status.CLOSED.getID() );
      result[4] = new Integer( Task.Status.HOLD.getID() );
    }
    else if( stat == Task.Status.FINISHED.getID() || stat == Task.Status.CLOSED.getID() )
    {
      result = new Integer[4];
      result[0] = new Integer( Task.Status.PENDING.getID() );
      result[1] = new Integer( Task.Status.IN_PROGRESS.getID() );
      result[2] = new Integer( Task.Status.FINISHED.getID() );
      result[3] = new Integer( Task.Status.CLOSED.getID() );
    }
    else
    {
      result = new Integer[0];
    }
    return includeCustomizedEnums( result );
  }
    
  
}
