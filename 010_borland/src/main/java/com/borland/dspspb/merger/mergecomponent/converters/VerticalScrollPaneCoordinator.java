/*
 * Keeps the vertical scroll positions of a row of side-by-side merge panes aligned. One shared
 * listener on every model reacts when a pane scrolls and, through coordinateValuesWith, moves the
 * other panes so that their visible middles show matching content. Each neighbouring pair i and
 * i+1 has its own VerticalOffsetTransformer that maps offsets between the two panes, and
 * updateRanges fills those transformers with segment boundaries. The _processChangeEvents flag
 * blocks the listener while the coordinator moves models itself, so one scroll does not set off a
 * chain of re-coordination.
 */
package com.borland.dspspb.merger.mergecomponent.converters;

import com.borland.dspspb.merger.mergecomponent.MergeRange;
import com.borland.dspspb.merger.mergecomponent.util.MergeComponentHelper;
import com.borland.dspspb.merger.mergecomponent.util.Segment;

import java.util.LinkedList;

import javax.swing.BoundedRangeModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class
    VerticalScrollPaneCoordinator
  {
  // The scroller models we're coordinating.
  private BoundedRangeModel[]       _scrollerModels;

  /**
   * One listener instance is shared by every model, so dispose can remove that same instance from
   * each of them.
   */
  private ChangeListener                 _modelsChangeListener;

  // Used to convert scroller models vertical
  // offsets between components.
  private VerticalOffsetTransformer[]       _verticalConverters;
  
  /**
   * Changed through setCoordinatingScrollPanes; when false, user scrolling moves only the pane
   * that was scrolled.
   */
  private boolean                       _coordinatingScrollPanes   = true;
  /**
   * Cleared while coordinateValuesWith sets the other models, so the change events those calls
   * fire are ignored instead of re-coordinating around a pane that is being moved.
   */
  private boolean                       _processChangeEvents       = true;

  private int                           _mergeComponentCount;

	public 
	    VerticalScrollPaneCoordinator(
	  			BoundedRangeModel[] 	scrollerModels,
	  			int                     type
  			)
		{
		if (scrollerModels == null)
		  {
		  throw new NullPointerException( "scroller models are null" );
		  }
		// The pane count comes from the type, not from the array length: the array must hold at
		// least that many models, and any extra entries are not listened to.
		_mergeComponentCount = MergeComponentHelper.getMergeComponentCount( type );
		createConverters();
		_modelsChangeListener = createModelsChangeListener();
		_scrollerModels = new BoundedRangeModel[MergeComponentHelper.getMergeComponentCount( type )];
		for (int i = 0; i < _scrollerModels.length; i++)
		  {
		  _scrollerModels[i] = scrollerModels[i];
		  if (_scrollerModels[i] == null)
		    {
		    throw new NullPointerException( "Scroller model at index "+i+" is null" );
		    }
		  _scrollerModels[i].addChangeListener( _modelsChangeListener );
		  }
		}
	
  /**
   * Detaches the shared listener; after this, no scrolling is coordinated.
   */
  public void
      dispose()
    {
    for (int i=0; i<_scrollerModels.length; i++)
      {
      _scrollerModels[i].removeChangeListener( _modelsChangeListener );
      }
    }
  
  private ChangeListener
		  createModelsChangeListener()
	  {
	  return new ChangeListener()
	    {
	    public void
	        stateChanged(
	                  ChangeEvent        e
                  )
	      {
	      modelChanged( (BoundedRangeModel)e.getSource() );
	      }
	    };
	  }

  public boolean
      isCoordinatingScrollPanes()
    {
    return _coordinatingScrollPanes;
    }

  public void
      setCoordinatingScrollPanes(
            boolean                  coordinatingScrollPanes
          )
    {
    _coordinatingScrollPanes = coordinatingScrollPanes;
    }

  public void
      resetVerticalPosition()
    {
    // Each setValue notifies the shared listener, so while coordination is on, the other panes may
    // be realigned around the model just reset.
    for (int i=0; i<_scrollerModels.length; i++)
      {
      _scrollerModels[i].setValue( 0 );
      }
    }

  private void
     modelChanged(
           BoundedRangeModel       model
         )
    {
    if (!_coordinatingScrollPanes)
      {
      return;
      }
    if (!_processChangeEvents)
      {
      return;
      }
    // Models are matched by identity, and -1 covers an event from a model that was not registered
    // in the constructor.
    int     modelPosition = getModelPosition( model );
    if (modelPosition == -1)
      {
      // Unknown model - ignore it.
      return;
      }
    coordinateValuesWith( modelPosition );
    }
  
  private int
      getModelPosition(
              BoundedRangeModel     model
            )
    {
    // Scans the whole array, so if the same model appears twice, the last index wins.
    int result = -1;
    for (int i =0; i < _scrollerModels.length; i++)
      {
      if (_scrollerModels[i] == model)
        {
        result = i;
        }
      }
    
    return result;
    }
  
  /**
   * Synchronizes all the scrollers around the scroller at
   * <i>scrollPanePosition</i>.
   *
   * @param scrollPanePosition
   *    The position of the scroller that will push around the others.
   */
  public void
      coordinateValuesWith(
            int                       scrollPanePosition
          )
    {
    // Public so that callers can realign directly; unlike the listener path, it does not check
    // _coordinatingScrollPanes.
    BoundedRangeModel   model = _scrollerModels[ scrollPanePosition ];
    // Use the middle of the visible area as the reference point.
    int value = model.getValue() + ( model.getExtent()/2);
    // Example with three panes, where pane 1 is scrolled to value 100 with extent 40: values[1] is
    // 120, values[0] is converter 0 mapping 120 from its right side, and values[2] is converter 1
    // mapping 120 from its left side.
    int[] values = new int[ _mergeComponentCount ];
    values[ scrollPanePosition ] = value;
    // Transform the value into the scroller model values.
    
    // Transform the values on the left side
    for ( int i = scrollPanePosition - 1 ; i >= 0; --i )
      {
      // Converter i maps between pane i (left) and pane i+1 (right); each step converts the
      // neighbour already computed, so the values chain outwards from the scrolled pane.
      values[ i ] = _verticalConverters[ i ].convert( values[ i + 1 ], false );
      }
    // Transform the values on the right side.
    for ( int i = scrollPanePosition + 1; i < _mergeComponentCount; ++i )
      {
      values[ i ] = _verticalConverters[ i - 1 ].convert( values[ i - 1 ], true );
      }
    
    _processChangeEvents = false;
    try
      {
      // Now set the values of the scroller models to be offset
      // by 1/2 their extent.
      for (int i=0; i<_scrollerModels.length; i++)
        {
        if (i != scrollPanePosition)
          {
          // Subtracting half the extent puts the mapped point at the middle of each pane's view; a
          // pane with extent 60 and mapped value 130 gets value 100.
          _scrollerModels[i].setValue( values[ i ] - ( _scrollerModels[i].getExtent()/2) );
          }
        }
      }
    finally
      {
      // Restored in finally, so an exception from a model never leaves the listener disabled.
      _processChangeEvents = true;
      }
    }

  // Recalculates the converters' coordinates from the
  // non-crosslink ranges between neighbouring components.
  public void
      updateRanges(
            MergeRange[][][]      ranges,
            Segment[]             componentSegments
          )
    {
    // Expects one entry per neighbouring pair; anything else is replaced by empty ranges, so each
    // converter then maps only the two component bounds linearly.
    if (ranges == null || ranges.length != _mergeComponentCount - 1)
      {
      ranges = new MergeRange[ _mergeComponentCount - 1 ][2][0];
      }
    for ( int i = 0; i < ranges.length; ++i )
      {
      Segment[][] segments = new Segment[2][];
      // Each pair entry holds the ranges for its left side (j=0) and right side (j=1); the
      // transformer sizes both coordinate tables from the left side's count, so both sides must
      // yield the same number of non-crosslink segments.
      for (int j = 0; j < ranges[i].length; ++j)
        {
        LinkedList segmentList = new LinkedList();
        for (int k = 0; k < ranges[i][j].length; ++k)
          {
          MergeRange range = ranges[i][j][k];
          // Crosslink ranges are left out, so they add no anchor points to the mapping.
          if (!range.isCrossLinkRange())
            {
            segmentList.add(
                      range.getSegment()
                    );
            }
          }
        segments[j] = (Segment[])segmentList.toArray( new Segment[ segmentList.size() ] );
        }
      _verticalConverters[i].updateSegments(
                    segments,
                    new Segment[]
                    {
                    componentSegments[i],
                    componentSegments[i+1]
                    }
                  );
      }
    }

  private void
     createConverters()
    {
    _verticalConverters = new VerticalOffsetTransformer[_mergeComponentCount];
    for (int i =0;i< _verticalConverters.length; ++i)
      {
      _verticalConverters[i] = new VerticalOffsetTransformer();
      }
    }

  public void
      syncVerticalScroll(
            int                         sourcePosition,
            int                         targetPosition,
            Segment                     sourceSegment,
            Segment                     targetSegment
          )
    {
    BoundedRangeModel sourceModel = _scrollerModels[ sourcePosition ];
    BoundedRangeModel targetModel = _scrollerModels[ targetPosition ];
    // Worked case: source value 100 with extent 200 gives a visible middle of 200, and a source
    // segment starting at 250 with length 20 has its middle at 260, so sdiff is 60.
    int sval = sourceModel.getValue() + sourceModel.getExtent() / 2;
    int soffset = sourceSegment.getStart() + sourceSegment.getLength() / 2;
    int sdiff = soffset - sval;
    // Place the target segment's middle at the same distance
    // from the target's visible middle.
    int toffset = targetSegment.getStart() + targetSegment.getLength() / 2;
    int tdiff = sdiff;
    // A target segment at 500 with length 40 has its middle at 520, so tval is 460; with target
    // extent 100 the value set is 410, which puts the segment middle 60 below the visible middle,
    // as on the source side.
    int tval = toffset - tdiff;
    // This setValue is not wrapped in the _processChangeEvents guard, so if the value changes
    // while coordination is on, the listener then realigns the remaining panes around the target.
    targetModel.setValue(
          tval
          -targetModel.getExtent()/2
        );
    }
  }
