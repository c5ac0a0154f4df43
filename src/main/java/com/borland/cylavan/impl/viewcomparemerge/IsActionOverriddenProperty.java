package com.borland.cylavan.impl.viewcomparemerge;

import com.borland.cylavan.impl.EnumeratedValue;
import com.borland.cylavan.impl.Item;
import com.borland.cylavan.impl.Translations;
import com.borland.cylavan.impl.Type;
import com.borland.cylavan.impl.View;

/**
 * Reports whether the merge action of an item in a merge preview
 * differs from its default merge action.
 * <p>
 * The value is NO if the action equals the default action, and YES
 * otherwise. If the item is not in a merge preview, the session is a
 * compare session, or no difference exists for the item, the value is null.
 */
public class IsActionOverriddenProperty extends ViewCompareMergeProperty
{
    public static final String NAME = "com.borland.cylavan.viewcomparemerge.IsActionOverridden";

    public static final int ID = 3207429;

    // values
    private static int ID_NO=0;
    /**
     * Instance fields filled in after the super constructor has registered the NO and YES values.
     * calculate returns these exact objects.
     */
    public EnumeratedValue NO_VALUE = null;
    private static int ID_YES=1;
    public EnumeratedValue YES_VALUE = null;

    /**
     * Constructs a IsActionOverriddenProperty
	 * @param baseType is the type the property is created for
     */
    public IsActionOverriddenProperty( Type baseType )
    {
        super( baseType, ID, NAME, ResIDs.IS_ACTION_OVERRIDDEN,
            new EnumeratedValue[] { new EnumeratedValue(ID_NO,Translations.NO),
                                    new EnumeratedValue(ID_YES,Translations.YES) } );

        // Looked up from the values just passed to super, so the fields refer to this property's
        // own value list.
        NO_VALUE = findValue(ID_NO);
        YES_VALUE = findValue(ID_YES);
    }

    /**
     * Calculates the value of this property for the given item.
     */
    protected Object calculate( Item item )
    {
    	ItemDifference diff = getDiffForItem( item );
    	// No difference, no merge preview or a compare session all yield the null value, not NO.
    	if( diff == null )
    		return toValue(null);
    	
		// Actions are compared with equals. Any difference from the default action gives YES.
		return toValue( diff.getAction().equals(diff.getDefaultAction()) ? NO_VALUE : YES_VALUE );
    }

    private ItemDifference getDiffForItem( Item item )
    {
    	ItemDifference diff = null;
    	if( item != null )
    	{
    		View itemView = item.getView();
    		if( itemView instanceof MergePreview )
    		{
    			MergePreview mergePreview = (MergePreview)itemView;
    			Session session = mergePreview.getSession();
    			// A compare session has no merge actions, so no difference is looked up for it.
    			if( session!=null && !session.getMergeType().equals(MergeType.COMPARE) )
    				diff = session.getDifferencesForMergedItem( item );
    		}
    	}
    	return diff;
    }
}
