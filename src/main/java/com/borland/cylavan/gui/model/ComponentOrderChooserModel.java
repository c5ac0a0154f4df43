package com.borland.cylavan.gui.model;

/**
 * A model used to display the order in which components appear
 * in the tabs for Star Team.
 *
 */
public class ComponentOrderChooserModel extends AbstractListChooserModel
{

    public ComponentOrderChooserModel()
    {
    }

    public void initFromSpec( String order )
    {
        String[] all = ExtraPersonalOptions.getAllTabbedComponents();
        String[] names = ExtraPersonalOptions.parseComponentOrder( order );

        // All tabbed components are loaded first, and then the saved names are selected one by
        // one, so the selection keeps the saved order.
        initFromArray( all );

        // Restore current order values
        for (int i = 0; i < names.length; i++)
        {
            addToSelection( names[i] );
        }
    }

    public String getSelectedComponentOrder()
    {
        return ExtraPersonalOptions.encodeComponentOrder( getSelected() );
    }


    /**
     * Does not support display of advanced options in the StringView
     */
    public boolean supportsAdvanced()
    {
        return false;
    }

    /**
     * No option is treated as advanced.
     */
    protected boolean isAdvanced( Object o )
    {
        return false;
    }

    public StringView getStringView()
    {
        return new StringView()
        {
            public String getText( Object o )
            {
                // Items are component names, and the text shown is the tab name for that
                // component.
                String name = o.toString();
                return SDKDisplayNames.getComponentTabName( name );
            }
        };
    }
}
