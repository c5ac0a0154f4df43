package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Item;
import com.borland.cylavan.impl.LinkEndpoint;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.View;
import com.borland.cylavan.impl.util.DateTime;

/**
 * These hooks are protected, so only subclasses and classes in this package can reach them; public
 * callers cannot alter a link through this type.
 */
public abstract class LinkBase
{
	// Code using the public API should treat links as unmodifiable objects. But code inside the API needs to be able to alter links, for example to add new links.
	// This duality of status is managed through the access to things inside a link object that are not part of the public API. This class exports the methods that code inside the API needs
	// to control the Link;
	//
	protected abstract void setParentEndpoint(LinkEndpoint endpoint);

	protected abstract void setChildEndpoint(LinkEndpoint endpoint);

	protected abstract void setID(int id);

	protected abstract void setCreatedUserID(int userID);

	protected abstract void setCreatedTime(DateTime time);

	/**
	 * The update flags come in getter/setter pairs, so internal code can both mark a flag and
	 * later test it on the same link.
	 */
	protected abstract boolean getUpdateComment();

	protected abstract void setUpdateComment(boolean flag);

	protected abstract boolean getUpdateParentPin();

	protected abstract void setUpdateParentPin(boolean flag);

	protected abstract boolean getUpdateChildPin();

	protected abstract void setUpdateChildPin(boolean flag);

	// Some of these are needed by the methods implementing linking and deleting as well
	//
	protected abstract int getParentFolderID(Item aDeletedElement);

	protected abstract Item getParentItem();

	protected abstract Item getChildItem();

	protected abstract int getFirstParentRevision();

	protected abstract int getFirstChildRevision();

	protected abstract void setParentFolderItemID(int id);

	protected abstract boolean getUpdateExistingLink();

	protected abstract void setUpdateExistingLink(boolean flag);

	// The public properties of a link, which Link overrides.

	public abstract LinkEndpoint getParentEndpoint();

	public abstract LinkEndpoint getChildEndpoint();

	public abstract int getID();

	public abstract DateTime getCreatedTime();

	public abstract int getCreatedUserID();

	public abstract View getView();

	public abstract Server getServer();

	public abstract String getComment();

	public abstract void setComment(String comment);
}
