package com.borland.dspspb.merger.mergecomponent.converters;

import com.borland.dspspb.merger.mergecomponent.util.Segment;

import java.util.Arrays;

/**
 * Maps a vertical pixel offset on one side to the other side by linear interpolation between
 * corresponding boundaries. Outside the outermost boundaries the result is clamped.
 */
public class 
    VerticalOffsetTransformer 
  {
  private int[][]     _coords;
  private int[]       _conversionResult;
  public 
      VerticalOffsetTransformer(
        )
    {
    // Both tables start empty, and convert returns its input unchanged until updateSegments has
    // run.
    _coords = new int[2][0];
    _conversionResult = new int[2];
    }
  // Builds the sorted coordinate tables for both sides from the
  // segment boundaries and the component bounds.
  public void
      updateSegments(
          Segment[][]     segments,
          Segment[]       componentSegments
        )
    {
    // With no segments, only the top and bottom entries remain, so the whole component maps
    // linearly.
    if (segments == null)
      {
      segments = new Segment[2][0];
      }
    // The number of coordinate entries is two per segment
    // and two for the top and bottom of the scrollpane.
    int nSegments = segments[0].length;
    // The segment count comes from side 0, and side 1 must have at least as many. Example: 3
    // segments give 8 entries.
    int nCoords = 2*nSegments+2;
    _coords[0] = new int[nCoords];
    _coords[1] = new int[nCoords];
    // initialize the top and bottom values.
    for (int i=0; i<2; i++)
      {
      _coords[i][0] = componentSegments[i].getStart();
      _coords[i][nCoords-1] = _coords[i][0] + componentSegments[i].getLength();
      }

    // From here, _coords[0] and _coords[1] hold corresponding
    // pixel coordinates on the two sides.
    int segStart  = 0;
    for (int i=0; i<2; i++)
      {
      for (int j=0; j<nSegments; j++)
        {
        segStart = segments[i][j].getStart();
        _coords[i][2*j+1] = segStart;
        // The end is the start plus the length,
        _coords[i][2*j+2] =  segStart + segments[i][j].getLength();
        }
      // Sorting is needed for binarySearch. Entries pair up by rank after sorting, so index k on
      // one side corresponds to index k on the other.
      java.util.Arrays.sort(_coords[i]);
      }
    }
  
  public int
     convert(int value, boolean left)
    {
    int position = (left ? 0 : 1);
    int opposite = (left ? 1 : 0);
    int coordsLen = _coords[0].length;
    if (coordsLen == 0)
      {
      return value;
      }
    // Binary search in the presorted _coords[n] array.
    int index = java.util.Arrays.binarySearch( _coords[position], value );
    if (index >= 0)
      {
      return _coords[opposite][index];
      }
    // If the value does not exist, its negative is the offset
    // to the next higher index (minus one).
    index = -(index + 1);
    // An insertion point of 0 means the value lies above the first entry, so the result is clamped
    // to the top.
    if (index <= 0)
      {
      return _coords[opposite][0];
      }
    if (index >= coordsLen)
      {
      return _coords[opposite][coordsLen-1];
      }
    // This is the standard linear conversion equation:
    // y = ((y2 - y1) / (x2 - x1)) * (x - x1) + y1
    _conversionResult[position] = value;
    double mult=0;
    int srcRange = _coords[position][index]-_coords[position][index-1];
    // A zero-length interval, from coinciding boundaries, leaves mult at 0, so the value maps to
    // the interval's lower end.
    if(srcRange!=0)
      mult=(double)(value-_coords[position][index-1])/(srcRange) ;
    
    // Example: source 100..200, opposite 300..500, value 150 gives mult 0.5 and a result of 400.
    // The cast truncates toward zero.
    return
          _coords[opposite][index-1]
        +(int)(mult*(_coords[opposite][index]-_coords[opposite][index-1]))
        ;        
    }
  }
