package com.borland.dspspb.merger.mergecomponent.converters;

import javax.swing.BoundedRangeModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Controls the coordination of horizontal scrolling across the scroll
 * panes.  When one pane scrolls right, the others are moved so that their
 * right edges line up with it; when it scrolls left, their left edges
 * line up with it.  Only the value is set.
 */
public class
   HorizontalScrollPaneCoordinator
  {
  // The scroller models we're coordinating.
  private BoundedRangeModel[] _models;
  /**
   * Each model's value as of the last coordination. The sign of the difference from it tells
   * whether a pane moved right or left.
   */
  private int[] _lastValues;
  private ChangeListener _modelsChangeListener;
  /**
   * Set to false while this class moves the other models, so the change events it causes do not
   * start another round of coordination.
   */
  private boolean _processChangeEvents = true;

/**
 * The constructor takes the models you want to keep in sync.
 *
 * @param scrollerModels
 *    These are the models that should be synced up for horizontal
 *    panning.
 */
  public
     HorizontalScrollPaneCoordinator(
               BoundedRangeModel[]    scrollerModels
             )
    {
    if (scrollerModels == null)
      {
      throw new NullPointerException( "scroller models are null" );
      }
    _modelsChangeListener = createModelsChangeListener();
    // The models are copied into a new array, so later changes to the caller's array do not alter
    // which models are coordinated.
    _models = new BoundedRangeModel[scrollerModels.length];
    for (int i = 0; i < _models.length; i++)
      {
      _models[i] = scrollerModels[i];
      if (_models[i] == null)
        {
        throw new NullPointerException( "Scroller model at index "+i+" is null" );
        }
      _models[i].addChangeListener( _modelsChangeListener );
      }
    _lastValues = getCurrentModelValues();
    }
  
  /**
   * Detaches the shared listener from every model. After this, scrolling one pane no longer moves
   * the others.
   */
  public void
     dispose()
    {
    for (int i=0; i<_models.length; i++)
      {
      _models[i].removeChangeListener( _modelsChangeListener );
      }
    }

  private ChangeListener
     createModelsChangeListener()
    {
    return new ChangeListener()
      {
      public void
         stateChanged(
                    ChangeEvent     e
                  )
        {
        modelChanged( (BoundedRangeModel)e.getSource() );
        }
      };
    }

  private void
     modelChanged(
               BoundedRangeModel       model
             )
    {
    if (!_processChangeEvents)
      {
      return;
      }
    int     modelPosition = getModelPosition( model );
    if (modelPosition == -1)
      {
      // Unknown model - ignore it.
      return;
      }
    coordinateValuesWith( modelPosition );
    }
  
/**
 * Synchronizes all the scrollers around the scroller at
 * <i>modelPosition</i>.
 *
 * @param modelPosition
 *    The position of the scroller that will push around the others.
 */
  private void
     coordinateValuesWith(
               int                     modelPosition
             )
    {
    // Change events also fire when only extent, minimum or maximum change. If the value itself did
    // not move, nothing is done.
    int     diff = _models[modelPosition].getValue()
                - _lastValues[modelPosition];
    if (diff == 0)
      {
      return;
      }
    _processChangeEvents = false;
    try
      {
      if (diff > 0)
        {
        // Aligns right edges. For example, value 100 with extent 50 gives a right edge of 150, so
        // a model with extent 30 is set to 120.
        int   valuePlusExtent =
                            _models[modelPosition].getValue()
                          + _models[modelPosition].getExtent();
        for (int i=0; i<_models.length; i++)
          {
          if (i != modelPosition)
            {
            _models[i].setValue(
                                 valuePlusExtent
                               - _models[i].getExtent()
                              );
            }
          }
        }
      else
        {
        int   value = _models[modelPosition].getValue();
        for (int i=0; i<_models.length; i++)
          {
          if (i != modelPosition)
            {
            // Aligns left edges: every other model gets the same value.
            _models[i].setValue( value );
            }
          }
        }
      }
    finally
      {
      // The snapshot is re-read from the models after setting them, so the next difference is
      // measured from the values the models actually hold. This runs even if a setValue throws.
      _lastValues = getCurrentModelValues();
      _processChangeEvents = true;
      }
    }

  private int
     getModelPosition(
               BoundedRangeModel       model
             )
    {
    for (int i=0; i<_models.length; i++)
      {
      // Models are matched by identity, not by equals.
      if (_models[i] == model)
        {
        return i;
        }
      }
    return -1;
    }

  private int[]
     getCurrentModelValues()
    {
    int[] result = new int[_models.length];
    for (int i=0; i<_models.length; i++)
      {
      result[i] = _models[i].getValue();
      }
    return result;
    }
  
  }
