/*
 * Times one operation as it moves through pending, started, paused and ended, and records the
 * server command events that arrive along the way. The state is never stored; it is derived from
 * which timestamps are non-negative. setOperationState changes those timestamps only for allowed
 * transitions and ignores any other call. addServerCommand files each event as active or idle
 * according to the state at arrival. getTimeValue derives totals from the timestamps and the two
 * event lists.
 */
package com.borland.cylavan.gui.model.action;

import com.cylavan.events.ServerCommandEvent;

import java.util.Vector;

public class OperationStatistics implements IOperationStatistics
{
  /**
   * -1 means "not set". getOperationState checks m_endTime, then m_pauseTime, then m_lastStart,
   * and reports the first one that is non-negative.
   */
  private long m_startTime = -1;
  private long m_lastStart = -1;
  private long m_endTime = -1;
  private long m_pauseTime = -1;
  private long m_totalTime = 0;
  private Vector m_serverCommands = new Vector();
  private Vector m_idleServerCommands = new Vector();

  public OperationStatistics()
  {

  }

  // state tokens: 0 pending, 1 start(ed), 2 pause(d), 3 end
  public void setOperationState( int state )
  {

    switch( state )
    {
      case 1:
        // Starting from pending resets every time field. Resuming from paused only sets a new
        // m_lastStart and keeps the m_totalTime accumulated so far. A start request while started
        // or ended does nothing.
        if( getOperationState() == 0 )
        {
          m_startTime = System.currentTimeMillis();
          m_lastStart = m_startTime;
          m_pauseTime = -1;
          m_endTime = -1;
          m_totalTime = 0;
        }
        else if( getOperationState() == 2 )
        {
          m_lastStart = System.currentTimeMillis();
          m_pauseTime = -1;
        }
        break;

      case 2:
        if( getOperationState() == 1 )
        {
          m_pauseTime = System.currentTimeMillis();
          // Adds the active span since the last start or resume; for example, started at 1000 and
          // paused at 1500 adds 500 to m_totalTime.
          m_totalTime += m_pauseTime - m_lastStart;
          m_lastStart = -1;
        }
        break;

      case 3:
        if( getOperationState() == 1 )
        {
          m_endTime = System.currentTimeMillis();
          m_totalTime += m_endTime - m_lastStart;
          m_lastStart = -1;
        }
        else if( getOperationState() == 2 )
        {
          // Ending while paused takes the pause instant as the end time, so time since the pause
          // is excluded from getOperationTime. The state reads 3 either way because m_endTime is
          // checked first.
          m_endTime = m_pauseTime;
          m_pauseTime = -1;
        }
        break;
    }
  }

  public int getOperationState()
  {
    if( m_endTime >= 0 )
      return 3;
    else if( m_pauseTime >= 0 )
      return 2;
    else if( m_lastStart >= 0 )
      return 1;
    return 0;
  }

  // time tokens: 0 start, 1 end, 2 active total, 3 server, 4 client,
  // 5 paused, 6 idle server, 7 paused minus idle server, 8 overall
  public long getTimeValue( int time )
  {
    switch( time )
    {
      case 0:
        return m_startTime;
      case 1:
        return m_endTime;
      case 2:
        return m_totalTime;
      case 3:
        return getServerTime();
      case 4:
        return getClientTime();
      case 5:
        // Paused time is wall time minus active time; for example, start 1000, end 3000 and total
        // 1500 give 500. Before the end, m_endTime is -1, so any token based on getOperationTime
        // yields -1 minus the start time.
        return getOperationTime() - m_totalTime;
      case 6:
        return getIdleServerTime();
      case 7:
        return getOperationTime() - m_totalTime - getIdleServerTime();
      case 8:
        return getOperationTime();
    }
    return -1;
  }

  public synchronized void addServerCommand( ServerCommandEvent e )
  {
    // Events that arrive while pending or ended are dropped. Events that arrive while paused go to
    // the idle list, count toward token 6 and are subtracted in token 7.
    if( getOperationState() == 1 )
      m_serverCommands.addElement( e );
    else if( getOperationState() == 2 )
      m_idleServerCommands.addElement( e );
  }

  public synchronized ServerCommandEvent[ ] getServerCommands()
  {
    ServerCommandEvent[ ] events = new ServerCommandEvent[ m_serverCommands.size() ];
    m_serverCommands.copyInto( events );
    return events;
  }

  public synchronized ServerCommandEvent[ ] getIdleServerCommands()
  {
    ServerCommandEvent[ ] events = new ServerCommandEvent[ m_idleServerCommands.size() ];
    m_idleServerCommands.copyInto( events );
    return events;
  }

  private synchronized long getServerTime()
  {
    ServerCommandEvent e;
    long serverTime = 0;
    for( int i = 0; i < m_serverCommands.size(); i++ )
    {
      e = (ServerCommandEvent)m_serverCommands.elementAt( i );
      serverTime += e.getCommandTime();
    }
    return serverTime;
  }

  private synchronized long getIdleServerTime()
  {
    ServerCommandEvent e;
    long serverTime = 0;
    for( int i = 0; i < m_idleServerCommands.size(); i++ )
    {
      e = (ServerCommandEvent)m_idleServerCommands.elementAt( i );
      serverTime += e.getCommandTime();
    }
    return serverTime;
  }

  private long getClientTime()
  {
    // Client time is active time minus the command times recorded while started; for example,
    // total 1500 with commands of 400 and 300 gives 800.
    return m_totalTime - getServerTime();
  }

  private long getOperationTime()
  {
    return m_endTime - m_startTime;
  }
}
