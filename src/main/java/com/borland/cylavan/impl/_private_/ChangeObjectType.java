/*
 * Defines the type for change objects and gives it three read-only text properties, each computed
 * from a Change: the display name of its item type, its source version and its target version.
 * ensureProperties appends these after the base properties. getProperty builds specialised classes
 * for the "Action" and "ChangeType" property data, so both hooks shape the properties a change
 * carries.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.BaseObject;
import com.borland.cylavan.impl.Change;
import com.borland.cylavan.impl.Property;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.TextProperty;
import com.borland.cylavan.impl.Type;
import com.borland.cylavan.impl._private_.names.NameUtils;
import com.borland.cylavan.impl._private_.vts.pickle.Variant;
import com.borland.cylavan.impl.util.DotNotation;

/**
 * Represents the "Change" object type.
 *
 * <br><b>Platforms:</b>  All
 */
public class ChangeObjectType extends Type
{
	// Class Members
	public static final int PROPID_ITEM_TYPE = 3145730;

	public static final int PROPID_SOURCE_VERSION = 3145731;

	public static final int PROPID_TARGET_VERSION = 3145732;

	// Instance Members

	// Instance Methods
	/*package*/ChangeObjectType(Server server, Type_Data data)
	{
		super(server, data);
	}

	protected boolean ensureProperties()
	{
		// The three computed properties are added only when the base call returns true, and that
		// result is passed back unchanged.
		if (super.ensureProperties())
		{
			addProperty(newItemTypeProperty());
			addProperty(newSourceVersionProperty());
			addProperty(newTargetVersionProperty());
			return true;
		}
		return false;
	}

	protected Property getProperty(Property_Data data)
	{
		String internalName = data.getInternalName();
		// "Action" uses ChangeActionProperty, whose values are the merge actions other than IGNORE
		// and NEEDS_REVIEW, ordered by sort order; any name other than "Action" or "ChangeType"
		// falls back to the base type.
		if (internalName.equals("Action"))
		{
			return new ChangeActionProperty(this, data);
		}
		else if (internalName.equals("ChangeType"))
			return new ChangeTypeProperty(this, data);
		else
			return super.getProperty(data);
	}

	private TextProperty newItemTypeProperty()
	{
		return new TextProperty(
				this,
				PROPID_ITEM_TYPE,
				0,
				"ItemType",
				NameUtils.getTranslations("CHANGE_ITEM_TYPE"),
				8,
				-1,
				new Variant(""))
		{
			protected Object calculate(BaseObject object)
			{
				// A change with no item type yields an empty string rather than null.
				Type type = ((Change) object).getItemType();
				String displayName = (type != null) ? type.getDisplayName() : "";
				return toValue(displayName);
			}
		};

	}

	private TextProperty newSourceVersionProperty()
	{
		return new TextProperty(
				this,
				PROPID_SOURCE_VERSION,
				0,
				"SourceVersion",
				NameUtils.getTranslations("CHANGE_SOURCE_VERSION"),
				8,
				-1,
				new Variant(""))
		{
			protected Object calculate(BaseObject object)
			{
				DotNotation sourceVersion = ((Change) object).getSourceVersion();
				// A missing version becomes an empty string; otherwise the value is the
				// DotNotation's toString text.
				String displayName = (sourceVersion != null) ? sourceVersion.toString() : "";
				return toValue(displayName);
			}
		};
	}

	private TextProperty newTargetVersionProperty()
	{
		return new TextProperty(
				this,
				PROPID_TARGET_VERSION,
				0,
				"TargetVersion",
				NameUtils.getTranslations("CHANGE_TARGET_VERSION"),
				8,
				-1,
				new Variant(""))
		{
			protected Object calculate(BaseObject object)
			{
				DotNotation targetVersion = ((Change) object).getTargetVersion();
				String displayName = (targetVersion != null) ? targetVersion.toString() : "";
				return toValue(displayName);
			}
		};

	}

}
