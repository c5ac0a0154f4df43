package com.cylavan.events;

import java.util.EventListener;

/**
 * Receives checkin events from a checkin manager.
 * @see CheckinEvent
 * @see CheckinManager
 */
public interface CheckinListener extends EventListener
{

  /**
   * dispatched when a new file starts to be checked in
   * @param event the current checkin event
   */
  void startFile(CheckinEvent event);
   
  /**
   * Notify progress about the current file checkin operation.
   * 
   * @param event the current checkin event
   */
  void notifyProgress(CheckinEvent event);

}
