package com.borland.cylavan.gui.model;

import com.cylavan.Link;
import com.cylavan.ViewMember;

/**
 * An interface for objects supporting access to a selected Link
 */
public interface ILinkContainer
{
    /**
     * The same selection comes both as raw links and wrapped in LinkWrapper.
     */
    Link[] getSelectedLinks();
    LinkWrapper[] getSelectedWrappedLinks();
    void refresh();

    /**
     * The toolbar selection has changed to the 'View Links for Item' option.
     * The item passed in is the source item to acquire links for.
     *
     * @param item
     */
    void viewLinksForItem(final ViewMember item);
}
