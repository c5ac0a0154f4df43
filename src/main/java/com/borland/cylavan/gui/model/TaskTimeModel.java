/*
 * Buffers edits to a task's planned, actual and variance time values until they are written back
 * to the task. Each getter returns the pending value when one has been set, and otherwise reads
 * the matching property from the task, so the panel shows either the edited value or the stored
 * one. updateTaskTime copies every pending value into the task, checks the planned dates, and then
 * calls setTask to drop the pending values. setTask must be called before any getter, because the
 * fallback reads from the task.
 */
package com.borland.cylavan.gui.model;

import com.cylavan.Property;
import com.cylavan.Task;
import com.borland.cylavan.impl.util.DateTime;

/**
 * Manages data transfer for Task Time panels
 */
public class TaskTimeModel
{

  /**
   * Each of these fields holds a pending edit, and null means no edit. Passing null to a setter
   * therefore discards a pending change; it does not clear the value stored on the task.
   */
  private DateTime m_planStart = null, m_planEnd = null;
  private Double m_planHours = null;

  private DateTime m_actualStart = null, m_actualEnd = null;
  private Double m_actualHours = null;

  private Integer m_varStart = null, m_varEnd = null;
  private Double m_varHours = null;

  private Task m_task = null;


  /**
   * Clears every pending value as well as switching the task, so edits made for one task never
   * carry over to the next. updateTaskTime reuses this call to bring the model back in line with
   * the task after writing.
   */
  public void setTask( Task task )
  {
    m_task = task;
    m_planStart = null;
    m_planEnd = null;
    m_planHours = null;
    m_actualStart = null;
    m_actualEnd = null;
    m_actualHours = null;
    m_varStart = null;
    m_varEnd = null;
    m_varHours = null;
  }

  public Task getTask()
  {
    return m_task;
  }

  public DateTime getPlanStart()
  {
    if( m_planStart != null )
      return m_planStart;
    // With no pending value, the stored estimated start is read from the task property of that
    // name.
    return m_task.getDateTimeValue( findByName( "StTaskEstimatedStart" ) );
  }

  public void setPlanStart( DateTime date )
  {
    m_planStart = date;
  }

  public DateTime getPlanEnd()
  {
    if( m_planEnd != null )
      return m_planEnd;
    return m_task.getDateTimeValue( findByName( "StTaskEstimatedFinish" ) );
  }

  public void setPlanEnd( DateTime date )
  {
    m_planEnd = date;
  }

  public Double getPlanHours()
  {
    if( m_planHours != null )
      return m_planHours;
    // The task gives a primitive double, which is boxed here so the result matches the type of the
    // Double pending field.
    return new Double( m_task.getDoubleValue( findByName( "StTaskEstimatedHours" ) ) );
  }

  public void setPlanHours( Double hours )
  {
    m_planHours = hours;
  }

  public DateTime getActualStart()
  {
    if( m_actualStart != null )
      return m_actualStart;
    return m_task.getDateTimeValue( findByName( "StTaskActualStart" ) );
  }

  public void setActualStart( DateTime date )
  {
    m_actualStart = date;
  }

  public DateTime getActualEnd()
  {
    if( m_actualEnd != null )
      return m_actualEnd;
    return m_task.getDateTimeValue( findByName( "StTaskActualFinish" ) );
  }

  public void setActualEnd( DateTime date )
  {
    m_actualEnd = date;
  }

  public Double getActualHours()
  {
    if( m_actualHours != null )
      return m_actualHours;
    return new Double( m_task.getDoubleValue( findByName( "StTaskActualHours" ) ) );
  }

  public void setActualHours( Double hours )
  {
    m_actualHours = hours;
  }

  public Integer getVarianceStart()
  {
    if( m_varStart != null )
      return m_varStart;
    // The task's primitive int is boxed here so the result matches the type of the Integer pending
    // field.
    return new Integer( m_task.getIntegerValue( findByName( "StTaskEstimatedStartVariance" ) ) );
  }

  public void setVarianceStart( Integer value )
  {
    m_varStart = value;
  }

  public Integer getVarianceEnd()
  {
    if( m_varEnd != null )
      return m_varEnd;
    return new Integer( m_task.getIntegerValue( findByName( "StTaskEstimatedFinishVariance" ) ) );
  }

  public void setVarianceEnd( Integer value )
  {
    m_varEnd = value;
  }

  public Double getVarianceHours()
  {
    if( m_varHours != null )
      return m_varHours;
    return new Double( m_task.getDoubleValue( findByName( "StTaskEstimatedHoursVariance" ) ) );
  }

  public void setVarianceHours( Double hours )
  {
    m_varHours = hours;
  }

  /**
   * Compares the planned start and finish, whether pending or stored, as Java dates. For example,
   * a start on the 5th and a finish on the 3rd reports an error through the handler and returns
   * false. Equal dates pass, since only a start strictly after the finish fails.
   */
  public boolean verifyPlanTime( ErrorHandler handle )
  {
    boolean res = true;
    DateTime startDate = getPlanStart();
    DateTime finDate = getPlanEnd();
    if (startDate.toJavaDate().after(finDate.toJavaDate()) ) {
        handle.handleMessage(null, Res.getString(Res.PLANNED_FINISH_TIME_WARNING_MSG), null, 0, 0, ErrorHandler.ERROR);
       res = false;
    }
    return res;
  }

  /**
   * Writes the pending time values into the task when doChange is set.
   * Throws if the planned start lies after the planned finish.
   * @return true if any value was pending
   */
  public boolean updateTaskTime(boolean doChange)
  {
    // changed records whether any field was pending, whatever doChange is. A call with false
    // therefore reports whether there is anything to save without touching the task.
    boolean changed = false;
    Object val = m_planStart;
    if( val != null )
    {
      if( doChange )
        m_task.setValue( findByName( "StTaskEstimatedStart" ), val );
      changed = true;
    }

    val = m_planEnd;
    if( val != null )
    {
      if( doChange )
        m_task.setValue( findByName( "StTaskEstimatedFinish" ), val );
      changed = true;
    }

    val = m_planHours;
    if( val != null )
    {
      if( doChange )
        m_task.setValue( findByName( "StTaskEstimatedHours" ), val );
      changed = true;
    }

    val = m_actualStart;
    if( val != null )
    {
      if( doChange )
        m_task.setValue( findByName( "StTaskActualStart" ), val );
      changed = true;
    }

    val = m_actualEnd;
    if( val != null )
    {
      if( doChange )
        m_task.setValue( findByName( "StTaskActualFinish" ), val );
      changed = true;
    }

    val = m_actualHours;
    if( val != null )
    {
      if( doChange )
        m_task.setValue( findByName( "StTaskActualHours" ), val );
      changed = true;
    }

    val = m_varStart;
    if( val != null )
    {
      if( doChange )
        m_task.setValue( findByName( "StTaskEstimatedStartVariance" ), val );
      changed = true;
    }

    val = m_varEnd;
    if( val != null )
    {
      if( doChange )
        m_task.setValue( findByName( "StTaskEstimatedFinishVariance" ), val );
      changed = true;
    }

    val = m_varHours;
    if( val != null )
    {
      if( doChange )
        m_task.setValue( findByName( "StTaskEstimatedHoursVariance" ), val );
      changed = true;
    }

    // The date check runs only when writing, and it reads through the getters, which still return
    // the pending values just written. A throw here skips the reset below, so the model keeps its
    // pending values.
    if( doChange )
    {
        DateTime startDate = getPlanStart();
        DateTime finDate = getPlanEnd();
        if (startDate.toJavaDate().after(finDate.toJavaDate())) {
	    throw new BasicClientException(Res.getString(Res.PLANNED_FINISH_TIME_WARNING_MSG));
        }
      // Make sure this model is reset to the same state as the task
      setTask( m_task );
    }
    return changed;
  }


  /**
   * Find a Property based on name.
   * @param name the name of the property
   * @return Property whose name equals the name passed in.  null if not found.
   */
  private Property findByName( String name )
  {
    // Looks up the property in the task type's property list on each call. Every getter and every
    // write relies on m_task having been set.
    return m_task.getType().getProperties().find( name );
  }

}
