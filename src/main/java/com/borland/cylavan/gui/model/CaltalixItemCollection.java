package com.borland.cylavan.gui.model;

import com.caltalix.cylavan.Item;
import com.caltalix.cylavan.Items;
import com.cylavan.ViewMemberCollection;

import java.util.AbstractList;
import java.util.List;

/**
 * Array-backed list of Items. elementData may be longer than elementCount, and only the first
 * elementCount slots are items.
 */
public class CaltalixItemCollection extends AbstractList implements Items
{
    protected int elementCount;

    protected Item[] elementData;

    /**
     * Constructs a new empty CaltalixItemCollection instance.
     */
    public CaltalixItemCollection()
    {
        super();
        this.elementData = new Item[0];
    }

    /**
     * Constructs a new CaltalixItemCollection instance containing a single Item.
     */
    public CaltalixItemCollection(Item fol)
    {
        super();
        this.elementData = new Item[1];
        elementData[0] = fol;
        this.elementCount = 1;
    }

    /**
     * Constructs a new CaltalixItemCollection instance containing the contents of the input List.
     */
    public CaltalixItemCollection(List folds)
    {
        // Every element of folds must be an Item, or toArray throws ArrayStoreException.
        super();
        this.elementCount = folds.size();
        this.elementData = new Item[elementCount];
        folds.toArray(elementData);
    }

    /**
     * Constructs a new CaltalixItemCollection instance containing a copy of the input Item[] array.
     */
    public CaltalixItemCollection(Item[] folds)
    {
        super();
        // A null array gives an empty collection.
        if (folds != null)
        {
            this.elementCount = folds.length;
            this.elementData = new Item[folds.length];
            System.arraycopy(folds, 0, elementData, 0, elementCount);
        }
        else
        {
            this.elementData = new Item[0];
        }
    }

    /**
     * Constructs a new CaltalixItemCollection instance containing a copy of the supplied CaltalixItemCollection.
     *
     * @param sfc The supplied CaltalixItemCollection.
     */
    public CaltalixItemCollection(CaltalixItemCollection sfc)
    {
        super();
        this.elementCount = sfc.elementCount;
        this.elementData = new Item[elementCount];
        System.arraycopy(sfc.elementData, 0, elementData, 0, elementCount);
    }

    /**
     * Constructs a new CaltalixItemCollection instance containing a copy of the supplied Items instance.
     *
     * @param items The supplied Items instance.
     */
    public CaltalixItemCollection(Items items)
    {
        super();
        this.elementCount = items.size();
        this.elementData = new Item[elementCount];

        // Copies in the same order as items.getAt, filled from the last index down.
        for (int r = this.elementCount - 1; r >= 0; --r)
        {
            this.elementData[r] = items.getAt(r);
        }
    }

    /**
     * Constructs a new CaltalixItemCollection instance containing a copy of the contents of the supplied SDK
     * view members instance.
     *
     * @param items The supplied SDK ViewMember instances.
     */
    public CaltalixItemCollection(ViewMemberCollection items)
    {
        this(new ItemsWrapper(items));
    }

    /**
     * The caller's array must hold at least size() elements. Unlike the Collection overload, a
     * short array is not replaced by a new one.
     */
    public Item[] toArray(Item[] array)
    {
        System.arraycopy(elementData, 0, array, 0, elementCount);
        return array;
    }

    @Override
    public Object get(int at)
    {
        return elementData[at];
    }

    @Override
    public Item getAt(int at)
    {
        return elementData[at];
    }

    /**
     * Does not change size. The index only has to fit the backing array.
     */
    public void setAt(int at, Item folder)
    {
        this.elementData[at] = folder;
    }

    public void setAt(int at, Item[] folder, int start, int length)
    {
        System.arraycopy(folder, start, elementData, at, length);
    }

    @Override
    public int size()
    {
        return elementCount;
    }

    @Override
    public boolean add(Object folder)
    {
        assureArrayLength(1);
        elementData[elementCount++] = (Item) folder;
        return true;
    }

    /**
     * An out-of-range index returns null instead of throwing. Later elements shift down by one and
     * the freed last slot is cleared.
     */
    @Override
    public Object remove(int at)
    {
        Item fol = null;
        if ((at < 0) || (at >= elementCount))
            ;
        else
        {
            fol = elementData[at]; // return this
            if (at < (elementCount - 1)) // shift by 1
            {
                System.arraycopy(elementData, at + 1, elementData, at, elementCount - at - 1);
            }
            elementData[--elementCount] = null;
        }
        return fol;
    }

    /**
     * Nulls each slot so removed items are not kept alive. Capacity is kept.
     */
    @Override
    public void clear()
    {
        while (elementCount > 0)
        {
            elementData[--elementCount] = null;
        }
    }

    /**
     * Grows only when fewer than add slots are free, and by at least 10. E.g. length 10, count 8,
     * add 5 gives length 20.
     */
    private void assureArrayLength(int add)
    {
        if (add > (elementData.length - elementCount))
        {
            if (add < 10)
            {
                add = 10;
            }
            Item[] tmp = new Item[elementData.length + add];
            System.arraycopy(elementData, 0, tmp, 0, elementCount);
            elementData = tmp;
        }
    }

    public void addAll(Items items)
    {
        if (items != null)
        {
            int choice = items.size();
            assureArrayLength(choice);

            // Fills back to front after growing. elementCount is raised only after all items are
            // copied.
            for (int i = choice - 1; i >= 0; i--)
            {
                elementData[elementCount + i] = items.getAt(i);
            }
            elementCount += choice;
        }
    }

    public void addAll(Item[] items)
    {
        if (items != null)
        {
            int choice = items.length;
            assureArrayLength(choice);
            System.arraycopy(items, 0, elementData, elementCount, choice);
            elementCount += choice;
        }
    }
}
