package com.borland.cylavan.gui.model;

import com.borland.cylavan.gui.util.ObjectList;
import com.cylavan.EnumeratedProperty;
import com.cylavan.Permission;
import com.cylavan.PermissionCollection;
import com.cylavan.Property;
import com.cylavan.Server;
import com.cylavan.ServerAdministration;
import com.cylavan.ViewMember;

/**
 * Lists the properties of a type that can be enabled or disabled. These are user-defined
 * properties, enumerated system properties that are restricted or user-modifiable, and, for custom
 * components, system properties other than advanced, calculated or header ones.
 */
public class CustomPropertyModel
{
    private ViewMember.Type m_type = null;
    private Property[] m_props = new Property[0];
    boolean m_enabled;

    public CustomPropertyModel()
    {
    }

    public void initByType( ViewMember.Type type )
    {
        m_type = type;

        // Check input parameter
        if (m_type != null)
        {
            Server s = m_type.getServer();
            ServerAdministration admin = s.getAdministration();
            // Editing is enabled only with the server schema-modify permission, and a null type
            // disables it.
            m_enabled = admin.hasPermissions( new PermissionCollection( Permission.SERVER_MODIFY_SCHEMA ) );
        }
        else
        {
            m_enabled = false;
        }

        // Do a refresh of all types to make sure that the data we're 
        // viewing is updated!
        if (m_type != null)
            m_type.getServer().getTypes().refresh();
        refresh();
    }

    public ViewMember.Type getType()
    {
        return m_type;
    }

    public boolean isEnabled()
    {
        return m_enabled;
    }

    public void refresh()
    {
        if (m_type != null)
        {
            // The type is fetched again by name, so its properties come from the refreshed type
            // collection.
            m_type = (ViewMember.Type) m_type.getServer().getTypes().find( m_type.getName() );
            ObjectList v = new ObjectList();
            Property[] allprops = (Property[]) m_type.getProperties().toArray( new Property[0] );
            for (int i = 0; i < allprops.length; i++)
            {
                Property p = allprops[i];
                boolean add = false;
                // This tests the property's own type, while the check further down tests the
                // model's type.
                boolean isCustom = SDKTypeUtils.isCustomComponent( p.getType() );

                if (p.isUserDefined())
                {
                    // User defined properties should always show up.
                    add = true;
                }
                else if (p instanceof EnumeratedProperty && !isCustom
                         && (p.isRestricted() || p.isUserModifiable()))
                {
                    // Enumerated sysdefs properties may have values
                    // added that can cause them to be constrained.
                    // Need to include them in this list.
                    add = true;
                }

                if (!add)
                {
                    if (SDKTypeUtils.isCustomComponent( m_type ))
                    {
                        // For custom components we include all
                        // system defined properties that aren't
                        // one of the magic 3
                        if (p.isSysDefined())
                        {
                            if (p.isAdvanced() || p.isCalculated() || p.isHeader())
                            {
                                // special properties that we don't allow
                                // modifications to because they are only calculable
                                // and not sane for folks to edit.
                            }
                            else
                            {
                                add = true;
                            }
                        }
                    }
                }

                if (add)
                {
                    v.add( p );
                }
            }
            m_props = new Property[v.size()];
            v.toArray( m_props );
            // Sorted by the display name of each property.
            L10N.sort( m_props, new StringView()
            {
                public String getText( Object o )
                {
                    Property p = (Property) o;
                    return SDKDisplayNames.getPropertyDisplayName( p );
                }
            } );
        }
        else
        {
            m_props = new Property[0];
        }
    }

    public Property[] getProperties()
    {
        return m_props;
    }

    public void enableProperty( Property p, boolean enabled )
    {
        // With no type this does nothing. Otherwise the change is sent at once through update.
        if (m_type != null)
        {
            p.setEnabled( enabled );
            p.update();
        }
    }
}
