package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Change;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.Type;
import com.borland.cylavan.impl.View;
import com.borland.cylavan.impl.ViewMember;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl.viewcomparemerge.ItemDifference;

import java.io.IOException;

/**
 * Implementation class for ChangePackage objects.
 *
 * <br><b>Platforms:</b>  All
 */
public abstract class ChangePackageImpl extends ViewMember
{
	// Instance Members
	/**
	 * Creates a ChangePackage instance for the supplied view.
	 * This constructor is for locally constructed items.
	 *
	 * <br><b>Platforms:</b>  All
	 *
	 * @undocumented
	 */
	public ChangePackageImpl(View view)
	{
		// Looks up the type by the name "ChangePackage" on the view's server, so that server must
		// know this type.
		super(view.getServer().typeForName("ChangePackage"));
	}

	/**
	 * Like the first constructor, except that the caller also provides
	 * a TypedResource_Data object.
	 */

	protected ChangePackageImpl(View view, TypedResource_Data data)
	{
		super(view.getServer().typeForName("ChangePackage"), data);
	}

    /**
     * Used when the caller already has the type.
     */
    protected ChangePackageImpl(Type type, View view)
    {
        super(type, view);
    }

    protected ChangePackageImpl(String name, Server server, View view) {
        super(name, server, view);
    }

    /**
	 * This function is responsible for adding change objects. Implementation classes must override.
	 * <br><b>Platforms:</b>  All
	 */
	protected abstract Change addChange(Command command, double version, int viewType) throws IOException;

	/**
	 * Builds a change from a compare/merge difference rather than from a server command.
	 */
	protected abstract Change addChange(ItemDifference myChange, boolean undelete);
}
