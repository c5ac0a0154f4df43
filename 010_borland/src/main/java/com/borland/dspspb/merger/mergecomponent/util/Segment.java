/*
 * Holds an integer span as a start and a length, set once in the constructor; translation returns
 * a new Segment.
 */
package com.borland.dspspb.merger.mergecomponent.util;

public class Segment implements Comparable
{
    public Segment(int start, int length)
    {
        myStart = start;
        myLength = length;
    }

    public int getStart()
    {
        return myStart;
    }

    public int getLength()
    {
        return myLength;
    }

    /**
     * Treats spans as half-open [start, start+length): spans that only touch never intersect, and
     * neither does a negative length. E.g. (0,5) and (5,3): 5 > 5 fails, so false.
     */
    public boolean intersets(Segment segment)
    {
        if (myLength < 0 || segment.myLength < 0)
            return false;
        int t1 = myStart, t2 = myStart + myLength;
        int s1 = segment.myStart, s2 = segment.myStart + segment.myLength;
        return t2 > s1 && s2 > t1;
    }

    /**
     * Orders by integer midpoint, not by start, so (0,10) and (4,2) compare equal (both 5)
     * although equals is false.
     */
    public int compareTo(Object o)
    {
        Segment segment = (Segment)o;
        int thisStart = myStart + myLength / 2;
        int anotherStart = segment.getStart() + segment.getLength() / 2;
        return thisStart < anotherStart ? -1 : (thisStart == anotherStart ? 0 : 1);
    }

   public Segment getTranslatedSegment(int dx)
   {
       return new Segment(myStart + dx, myLength);
   }

    public boolean equals(Object o) {
        if (!(o instanceof Segment)) return false;
        Segment segment = (Segment)o;
        return myStart == segment.myStart && myLength == segment.myLength;
    }

    public int hashCode()
    {
        return myStart ^ myLength;
    }

    private int myStart = 0;
    private int myLength = 0;
}
