/*
 * Holds items in a growable array of which only the first elementCount slots are in use, usable
 * both as a List and as Items. Appending methods call assureArrayLength before writing past
 * elementCount; remove shifts the tail left, and clear nulls slots without shrinking the array.
 */
package com.borland.cylavan.gui.model;

import com.borland.cylavan.impl.Item;
import com.borland.cylavan.impl.Items;

import java.util.AbstractList;
import java.util.List;

public class ItemCollection extends AbstractList implements com.borland.cylavan.impl.Items
{
	protected int elementCount;
	protected Item[] elementData;

    public ItemCollection()
    {
    	super();
    	elementData = new Item[0];
    }

	public ItemCollection( Item i)
    {
    	elementData = new Item[] {i};
    	elementCount = 1;
    }

    public ItemCollection(List items)
    {
		elementCount = items.size();
		elementData = new Item[elementCount];
		items.toArray(elementData);
    }

    public ItemCollection(Item[] items)
    {
    	super();
    	// A null array yields an empty collection.
    	if ( items != null )
    	{
	      elementCount=items.length;
	      elementData = new Item[items.length];
	      System.arraycopy(items,0,elementData,0,elementCount);
    	}
    	else { elementData = new Item[0]; }
    }

    public ItemCollection(ItemCollection items)
    {
    	super();
	  elementCount=items.elementCount;
      elementData = new Item[elementCount];
      System.arraycopy(items.elementData,0,elementData,0,elementCount);
    }

    public ItemCollection( Items items)
    {
    	super();
    	elementCount=items.size();
      elementData = new Item[elementCount];
      for(int i=elementCount-1;i>=0; i--)
      {
      	elementData[i] = items.getAt(i);
      }
    }

	public Item[] toArray(Item[] arr)
	{
		// arr needs at least elementCount slots or arraycopy throws; arr itself is returned.
		System.arraycopy(elementData,0,arr,0,elementCount);
		return arr;
	}

	public Object get(int index)
	{
		// The index is checked against the array length, not elementCount, so a spare slot past
		// the end is returned instead of an exception.
		return elementData[index];
	}

    public Item getAt(int index)
    {
    	return elementData[index];
    }

    public void setAt(int i, Item e)
	{
		// Leaves elementCount unchanged, even when writing past it.
		elementData[i] = e;
	}

    public void setAt(int index, Item[] arr, int iStartIndex, int iCount)
	{
		System.arraycopy(arr, iStartIndex, elementData, index, iCount);
	}

    public int size()
	{
    	return elementCount;
    }

    public boolean add(Object item)
    {
      assureArrayLength(1);
      elementData[elementCount++] = (Item)item;
      return true;
    }

    public Object remove(int index)
    {
      Item result = null;

      // An out-of-range index returns null instead of throwing.
      if ((index >= 0) && (index < elementCount))
      {
        result=elementData[index];

        // With 4 items, removing index 1 moves indices 2 and 3 down one place; removing the last
        // index moves nothing.
        if(index < (elementCount -1))
          System.arraycopy(elementData,index+1,elementData,index,elementCount-index-1);

        elementData[--elementCount]=null;
      }

      return result;
    }

    public void clear()
    {
      while(elementCount>0)
        elementData[--elementCount]=null;
    }

    private void assureArrayLength(int requestedAdditionalLength)
    {
      // Grows only when free slots fall short, and then by at least 10: an empty array becomes 10
      // long on the first add, and length 10 with 7 used becomes 35 for a request of 25.
      if(requestedAdditionalLength>(elementData.length-elementCount))
      {
        if(requestedAdditionalLength < 10)
          requestedAdditionalLength=10;

        Item[] newArr=new Item[elementData.length+requestedAdditionalLength];
        System.arraycopy(elementData,0,newArr,0,elementCount);
        elementData=newArr;
      }
    }

	//---------------------------------------------------------------------

	public void addAll(ItemCollection list)
	{
		if ( list != null )
		{
			int len = list.size();
			assureArrayLength(len);

			System.arraycopy(list.elementData, 0, this.elementData, this.elementCount, len);
			this.elementCount += len;
		}
    }

	public void addAll(Items list)
	{
		if ( list != null )
		{
			int len = list.size();
			assureArrayLength(len);

			// Offsets are taken from the old elementCount, which rises only after the loop.
			for (int i = len-1; i >=0 ; i--)
			{
				this.elementData[this.elementCount + i] = list.getAt(i);
			}

			this.elementCount += len;
		}
    }

	public void addAll(Item[] list)
	{
		if ( list != null )
		{
			int len = list.length;
			assureArrayLength(len);

			System.arraycopy(list, 0, this.elementData, this.elementCount, len);
			this.elementCount += len;
		}
    }

}
