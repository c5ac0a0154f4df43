package com.borland.cylavan.gui.model;

import com.cylavan.Item;
import com.cylavan.Link;
import com.cylavan.Server;
import com.cylavan.Type;
import com.cylavan.ViewMember;

/**
 *  Static model support for the link properties dialog
 */
public class LinkPropertiesModel
{

	/**
	 * Modify a link's properties.
	 *
	 * @param link        The link to modify.
	 * @param comment     The comment for the link (CRLF separated text)
	 * @param sourceFloat TRUE if the source should be floated.
	 * @param sourcePin   Not null if the source should be pinned.
	 * @param targetFloat TRUE if the target should be floated.
	 * @param targetPin   Not null if the target should be pinned.
	 *
	 * @return TRUE if anything was modified, false otherwise.
	 */
	public static boolean updateLink(Link link, String comment, boolean sourceFloat, ViewMember sourcePin, boolean targetFloat, ViewMember targetPin)
	{
		// Endpoint and comment changes are applied to the link locally. One update() sends them
		// only when something changed.
		boolean updated = false;

		if (endpointChanged(sourceFloat, sourcePin, link.getParentEndpoint()))
		{
			if (sourceFloat)
			{
				link.unpinParent();
				updated = true;
			}
			else
			{
				// When neither floating nor pinned is requested, nothing is applied. A floating
				// endpoint then stays floating and does not count as an update.
				if (sourcePin != null)
				{
					link.pinParent(sourcePin);
					updated = true;
				}
			}
		}

		if (endpointChanged(targetFloat, targetPin, link.getChildEndpoint()))
		{
			if (targetFloat)
			{
				link.unpinChild();
				updated = true;
			}
			else
			{
				if (targetPin != null)
				{
					link.pinChild(targetPin);
					updated = true;
				}
			}
		}

		// Line-ending differences alone do not count as a changed comment.
		if (!SDKDisplayNames.isCRLFEqual(link.getComment(), comment))
		{
			link.setComment(comment);
			updated = true;
		}

		if (updated)
		{
			link.update();
		}

		return updated;
	}

	/**
	 * Determine if an endpoint has changed.
	 *
	 * @param floating If TRUE then the endpoint is floating.
	 * @param pin Not NULL if the endpoint is pinned.
	 * @param endPoint The original endpoint to validate against.
	 * @return TRUE if the specified configuration is no longer valid for the specified endpoint.
	 */
	private static boolean endpointChanged(boolean floating, ViewMember pin, Link.Endpoint endPoint)
	{
		// A floating request counts as a change only when the endpoint is pinned now. A pin
		// request counts when the endpoint floats now, or when the given pin differs in object ID
		// or dot notation. A null pin on a pinned endpoint is no change.
		if (floating)
		{
			if (endPoint.isPinned())
			{
				return true;
			}
		}
		else
		{
			if (!endPoint.isPinned())
			{
				return true;
			}
			else
			{
				if (pin != null && (pin.getObjectID() != endPoint.getObjectID() || !pin.getDotNotation().equals(endPoint.getDotNotation())))
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Return the source history for this link
	 */
	public static IViewMembers getSourceHistory(Link link)
	{
		// The endpoint's history is copied into an Item array to build the returned list.
		Item[] history = (Item[])link.getParentEndpoint().getDisembodiedViewMember().getHistory().toArray(new Item[0]);
		return new ViewMemberList(history);
	}

	/**
	 * Return the target history for this link
	 */
	public static IViewMembers getTargetHistory(Link link)
	{
		Item[] history = (Item[])link.getChildEndpoint().getDisembodiedViewMember().getHistory().toArray(new Item[0]);
		return new ViewMemberList(history);
	}
	
	/**
	 *  Return the source display information string
	 */
	public static String getSourceInfo(Link link, boolean sourceFloat, ViewMember sourcePin)
	{
		if (sourceFloat)
			return Res.getString(Res.LINK_PROPERTIES_FLOATING_VALUE);
		else
		{
			// The requested pin is shown in place of the current endpoint, so an unsaved choice is
			// displayed before updateLink runs.
			if (sourcePin != null)
				return sourcePin.getDotNotation().toString();
			else
				return link.getParentEndpoint().getDotNotation().toString();
		}
	}
	
	/**
	 *  Return the target display information string
	 */
	public static String getTargetInfo(Link link, boolean targetFloat, ViewMember targetPin)
	{
		if (targetFloat)
			return Res.getString(Res.LINK_PROPERTIES_FLOATING_VALUE);
		else
		{
			if (targetPin != null)
				return targetPin.getDotNotation().toString();
			else
				return link.getChildEndpoint().getDotNotation().toString();
		}
	}

	/**
	 * Return the name of the view associated with an endpoint. The refresh
	 * parameter is passed to the SDKDisplayNames interface and is used to
	 * ensure that the opaque object on which this will be invoked is up to
	 * date.
	 *
	 * @param link An opaque object that encapsulates a link.
	 * @param point The endpoint whose view name we want.
	 * @param refresh If TRUE then we will refresh the cache to ensure we have
	 *                the correct data.
	 * @return The name of the associated view.
	 */
	public static String getViewName(Link link, Link.Endpoint point, boolean refresh)
	{
		Server server = link.getServer();
		return SDKDisplayNames.getViewName(server, point.getViewID(), refresh);
	}

	/**
	 * Return the name of the folder associated with an endpoint. The refresh
	 * parameter is passed to the SDKDisplayNames interface and is used to
	 * ensure that the opaque object on which this will be invoked is up to
	 * date.
	 *
	 * @param link An opaque object that encapsulates a link.
	 * @param point The endpoint whose folder name we want.
	 * @param refresh If TRUE then we will refresh the cache to ensure we have
	 *                the correct data.
	 * @return The name of the associated folder.
	 */
	public static String getFolderName(Link link, Link.Endpoint point, boolean refresh)
	{
		Server server = link.getServer();
		Type folderType = server.getTypes().FOLDER;
		return SDKDisplayNames.getFromCatalog(point.getFolderObjectID(), folderType, refresh);
	}

	/**
	 * Return the display name of the endpoint's type.
	 */
	public static String getTypeName(Link.Endpoint point)
	{
		return SDKDisplayNames.getTypeDisplayName(point.getType());
	}

	/**
	 * Return the name of an item.
	 */
	public static String getItemDescriptor(Link link, Link.Endpoint point)
	{
		// The endpoint type is cast through Object to Item.Type. This throws ClassCastException at
		// runtime when it is not an item type.
		return SDKDisplayNames.getItemPrimaryDescriptor(link.getView().getDisembodiedItem((Item.Type)(Object)point.getType(), point.getVMID()));
	}
}
