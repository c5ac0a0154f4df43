package com.cylavan;

import com.borland.cylavan.impl.Translations;
import com.cylavan.events.ItemUpdateEvent;
import com.cylavan.events.ItemUpdateListener;
import com.cylavan.exceptions.ServerException;
import com.cylavan.util.Assert;
import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.util.Encoding;
import com.borland.cylavan.impl.util.XMLUtils;
import com.cylavan.util.Platform;
import com.cylavan.viewcomparemerge.DefaultActionProperty;
import com.cylavan.viewcomparemerge.DifferenceTypeProperty;
import com.cylavan.viewcomparemerge.IsActionOverriddenProperty;
import com.cylavan.viewcomparemerge.MergeActionProperty;
import com.cylavan.viewcomparemerge.MergeStatusProperty;
import com.borland.cylavan.impl.xml.XMLAttribute;
import com.borland.cylavan.impl.xml.XMLDocument;
import com.borland.cylavan.impl.xml.XMLElement;
import com.borland.cylavan.impl.xml.XMLException;

import java.io.IOException;
import java.util.EventListener;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

/**
 * The Item class is a generic item that can be used to carry complex 
 * and user-defined data of many types. This follows after the premise of being able to define
 * the values for properties that reside local to the item.
 */
public class Item extends ViewMember
{
    private static final String EMPTY_STRING = ""; //$NON-NLS-1$

    // Per property index: whether a value was cached when backupCachedValues() ran.
    private boolean [] m_bHasValue;


    ///////////////////// WEB CACHE PROXY ///////////////////////


    LiveObject.WebCacheLiveObject getProxy(ArtifactCacheManager.Context cntxt)
    {
        // Each call builds a new proxy.
        return new WebCacheItem(cntxt, this);
    }


    /**
     * Proxy for an Item used by the artifact cache. Writes go through JobRunner and need a tip
     * context.
     */
    public static class WebCacheItem extends ViewMember.WebCacheViewMember
    {

        WebCacheItem(ArtifactCacheManager.Context cntxt, Item d)
        {
            super(cntxt, d);
        }

        public static WebCacheItem create(ArtifactCacheManager.Context cntxt, Folder.WebCacheFolder parent, Item.Type.WebCacheItemType webCacheType)
        {
            // Any null argument yields null rather than an exception.
            if((cntxt != null) && (parent != null) && (webCacheType != null))
            {
                // Only a tip configuration can be written; any other context raises
                // ERROR_READ_ONLY_CONFIGURATION.
                if (!cntxt.isTip())
                {
                    throw new ProtocolException.CommandExceptionEx().nwSDKRE("ERROR_READ_ONLY_CONFIGURATION",  //$NON-NLS-1$
                            Res.getString("ERROR_READ_ONLY_CONFIGURATION")); //$NON-NLS-1$
                }
                else
                {
                    Folder serverParent = (Folder)parent.m_liveObject;
                    Item.Type type = (Item.Type)webCacheType.m_type;

                    Item serverItem = JobRunner.create(cntxt.getUserEx(), serverParent, type);

                    WebCacheItem webCacheItem = (WebCacheItem)serverItem.getProxy(cntxt);
                    // The fresh proxy is writable because it wraps the newly created server item.
                    webCacheItem.m_isWritable = true;
                    return webCacheItem;
                }
            }

            return null;
        }

        /**
         * Creates a new item of the same type in parent, or in the source's folder when parent is
         * null. It copies only user-modifiable cached properties and the attachments.
         */
        public WebCacheItem copy(Folder.WebCacheFolder parent, boolean withDependents)
        {
            Item source = (Item)m_liveObject;
            Folder f = source.getParentFolder();
            

            if (parent != null)
            {
                f = (Folder) parent.m_liveObject;
            }

            if (!m_cntxt.isTip())
            {
                throw new ProtocolException.CommandExceptionEx().nwSDKRE("ERROR_READ_ONLY_CONFIGURATION",  //$NON-NLS-1$
                        Res.getString("ERROR_READ_ONLY_CONFIGURATION")); //$NON-NLS-1$
            }


            Item source2 = (Item)m_liveObject;
            Item copy = JobRunner.create(m_cntxt.getUserEx(), f, source2.getType());

            // Only properties already cached on the source are copied; the rest keep the new
            // item's defaults.
            Property [] props = (Property[])source2.getCachedProperties().toArray(new Property[0]);
            for (int i = 0; i < props.length; i++)
            {
                if (props[i].isUserModifiable())
                {
                    copy.setValue(props[i], source2.getValue(props[i]));
                }
            }

            copy.setAttachments(source2.getAttachmentNames(), source2.getAttachmentIDs());


            WebCacheItem newCacheItem = (WebCacheItem)copy.getProxy(m_cntxt);
            newCacheItem.m_isWritable = true;

            if (withDependents)
            {
                // copyTree does nothing at this level, so withDependents has no effect unless a
                // subclass overrides it.
                copyTree(source, copy);
            }
            return newCacheItem;
        }

        void copyTree(Item source, Item destination)
        {
            // no op.
            return;
        }

        public void moveTo(Folder.WebCacheFolder parent)
        {
            if (!m_cntxt.isTip())
            {
                throw new ProtocolException.CommandExceptionEx().nwSDKRE("ERROR_READ_ONLY_CONFIGURATION",  //$NON-NLS-1$
                        Res.getString("ERROR_READ_ONLY_CONFIGURATION")); //$NON-NLS-1$
            }

            ArtifactCacheManager acm = getManager();
            // The proxy now wraps the item returned by the move and is no longer writable.
            m_liveObject = JobRunner.move(m_cntxt.getUserEx(), acm, (Item)this.m_liveObject, (Folder)parent.m_liveObject);
            m_isWritable = false;

        }

        public void moveTo(View.WebCacheView view)
        {
            if (!m_cntxt.isTip())
            {
                throw new ProtocolException.CommandExceptionEx().nwSDKRE("ERROR_READ_ONLY_CONFIGURATION",  //$NON-NLS-1$
                        Res.getString("ERROR_READ_ONLY_CONFIGURATION")); //$NON-NLS-1$
            }

            // Moving to a view means moving into its root folder, as found in the artifact cache
            // for this user.
            Folder folder = ((Folder)getManager().getCache(m_cntxt).findViewMember(m_cntxt.getUserEx(), ((View)view.m_liveObject).getRootFolder()));

            moveTo(new Folder.WebCacheFolder(m_cntxt, folder));
        }

        public Item.WebCacheItem shareTo(Folder.WebCacheFolder parent)
        {
            if (!m_cntxt.isTip())
            {
                throw new ProtocolException.CommandExceptionEx().nwSDKRE("ERROR_READ_ONLY_CONFIGURATION",  //$NON-NLS-1$
                        Res.getString("ERROR_READ_ONLY_CONFIGURATION")); //$NON-NLS-1$
            }

            ArtifactCacheManager acm = getManager();
            // This proxy stays on the source item and stops being writable; the returned proxy
            // wraps the new share.
            Item serverItem = JobRunner.shareTo(m_cntxt.getUserEx(), acm, (Item)this.m_liveObject, (Folder)parent.m_liveObject);
            m_isWritable = false;

            if(serverItem == null)
            {
                return null;
            }
            else
            {
                return (Item.WebCacheItem)serverItem.getProxy(m_cntxt);
            }
        }

        public Item.WebCacheItem getRestoredShare()
        {
            // Only a deleted item whose view is a recycle bin can yield a restored share.
            if (!isDeleted())
            {
                return null;
            }

            //check if this item was originally in the recycle bin.
            View v = ((Item)m_liveObject).getView();
            if (!(v instanceof RecycleBin))
            {
                return null;
            }

            //find the project view with the same id as the recycle bin's view.
            View tcView = v.getProject().findView(v.getID());

            Item.Type type = (Item.Type)m_liveObject.getType();

            ArtifactCache cache = m_cntxt.getArtifactCache();
            if (cache == null)
            {
                return null;
            }

            // Only an already cached view is searched; nothing is loaded here.
            if (!cache.isViewCached(tcView, type))
            {
                return null;
            }

            ViewMember [] anItem = cache.getViewMembers(m_cntxt.getUserEx(), tcView, type, null);
            ViewMember shell = null;
            for (int i = 0; i < anItem.length; i++)
            {
                // The share is matched by root object ID, so any member of the same root in that
                // view counts, and the first match wins.
                if (anItem[i].getRootObjectID() == ((Item)m_liveObject).getRootObjectID())
                {
                    shell = anItem[i];
                    break;
                }
            }

            if (shell == null)
            {
                return null;
            }

            // The returned proxy gets a new Context built from the same guid and user ID.
            return (WebCacheItem)shell.getProxy(new ArtifactCacheManager.Context(m_cntxt.guid, m_cntxt.userID));
        }

        public Trace.WebCacheTrace[] getLinks()
        {
            Trace [] links = JobRunner.queryLinks(m_cntxt.getUserEx(), m_cntxt.getArtifactCacheManager(), (Item)m_liveObject);
            Trace.WebCacheTrace [] proxies = new Trace.WebCacheTrace[links.length];
            // Builds one proxy per link, in the order returned.
            for (int i = 0; i < proxies.length; i++)
            {
                proxies[i] = (Trace.WebCacheTrace)links[i].getProxy(m_cntxt);
            }
            return proxies;
        }

        public Folder.WebCacheFolder getParentFolder()
        {
            return new Folder.WebCacheFolder(m_cntxt, ((Item)m_liveObject).getParentFolder());
        }

        ViewMember.WebCacheViewMember createInstance(final ArtifactCacheManager.Context cntxt, final ViewMember liveObject)
        {
            return new WebCacheItem(cntxt, (Item)liveObject);
        }


    }






    ///////////////////// TYPE ///////////////////////


    /**
     * Item class meta-data. 
     */
    public static class Type extends ViewMember.Type
    {
        public static final String NAME                         = "Item"; //$NON-NLS-1$


        com.cylavan.Type.WebCacheType getProxy(ArtifactCacheManager.Context cntxt)
        {
            return new WebCacheItemType(cntxt, this);
        }


        public static class WebCacheItemType extends ViewMember.Type.WebCacheViewMemberType
        {
            /**
             * True while m_type is a private copy or a type that is not yet saved. Setters switch
             * to such a copy before changing anything.
             */
            boolean m_isWritable;

            WebCacheItemType(ArtifactCacheManager.Context cntxt, Item.Type type)
            {
                super(cntxt, type);
            }

            public static WebCacheItemType fromXml(ArtifactCacheManager.Context cntxt, String typeXml)
            {
                Item.Type type = Item.Type.fromXml(cntxt.getServerEx(), typeXml);
                WebCacheItemType webCacheType;
                if (type instanceof TreeItem.Type)
                {
                    webCacheType = new TreeItem.Type.WebCacheTreeItemType(cntxt, (TreeItem.Type)type);
                }
                else
                {
                    webCacheType = new WebCacheItemType(cntxt, type);
                }
                // A type built from XML is not in the server cache, so it is writable from the
                // start.
                webCacheType.m_isWritable = true;
                return webCacheType;
            }

            public static WebCacheItemType create(ArtifactCacheManager.Context cntxt, String name)
            {
                Item.Type type = new Item.Type(cntxt.getServerEx(), name);
                WebCacheItemType webCacheType = new WebCacheItemType(cntxt, type);
                webCacheType.m_isWritable = true;
                return webCacheType;
            }

            /**
             * The given properties replace the type's list, which Item.Type.setProperties accepts
             * only for a new type.
             */
            public void setProperties(Property.WebCacheProperty [] props)
            {
                com.cylavan.PropertyCollection properties = new com.cylavan.PropertyCollection();
                for (int i = 0; i < props.length; i++)
                {
                    properties.add(props[i].m_property);
                }
                ((Item.Type)m_type).setProperties(properties);
            }

            public boolean isNew()
            {
                return ((Item.Type)m_type).isNew();
            }

            public boolean isEnabled()
            {
                return ((Item.Type)m_type).isEnabled();
            }

            public void setEnabled(boolean newEnabled)
            {
                // Copies first, so the type held in the server cache stays unchanged until
                // update().
                makeWritable();
                ((Item.Type)m_type).setEnabled(newEnabled);
            }

            public void setMetaProperties(Map metaProperties)
            {
                makeWritable();
                ((Item.Type)m_type).setMetaProperties(metaProperties);
            }

            public Map getMetaProperties()
            {
                return ((Item.Type)m_type).getMetaProperties();
            }

            public EnumeratedProperty.WebCacheEnumeratedProperty getStatusProperty()
            {
                EnumeratedProperty prop = ((Item.Type)m_type).getStatusProperty();
                if (prop != null)
                {
                    return (EnumeratedProperty.WebCacheEnumeratedProperty)prop.getProxy(m_cntxt);
                }
                return null;
            }

            public Property.WebCacheProperty getAssignableProperty()
            {
                Property prop = ((Item.Type)m_type).getAssignableProperty();
                if (prop != null)
                {
                    return prop.getProxy(m_cntxt);
                }
                return null;
            }

            public Property.WebCacheProperty getPriorityProperty()
            {
                Property prop = ((Item.Type)m_type).getPriorityProperty();
                if (prop != null)
                {
                    return prop.getProxy(m_cntxt);
                }
                return null;
            }

            public Property.WebCacheProperty getSubTypeProperty()
            {
                Property prop = ((Item.Type)m_type).getSubTypeProperty();
                if (prop != null)
                {
                    return prop.getProxy(m_cntxt);
                }
                return null;
            }

            public TextProperty.WebCacheTextProperty getDescriptionProperty()
            {
                TextProperty prop = ((Item.Type)m_type).getDescriptionProperty();
                if (prop != null)
                {
                    return (TextProperty.WebCacheTextProperty)prop.getProxy(m_cntxt);
                }
                return null;
            }

            public TextProperty.WebCacheTextProperty getSummaryProperty()
            {
                TextProperty prop = ((Item.Type)m_type).getSummaryProperty();
                if (prop != null)
                {
                    return (TextProperty.WebCacheTextProperty)prop.getProxy(m_cntxt);
                }
                return null;
            }

            public void setDisplayName(String newDisplayName)
            {
                makeWritable();
                ((Item.Type)m_type).setDisplayName(newDisplayName);
            }

            public int getID()
            {
                return m_type.getID();
            }

            public void refresh()
            {
                // Only a private copy is discarded; the type is reloaded from the server cache by
                // ID. An unmodified proxy needs nothing.
                if (m_isWritable)
                {
                    m_type = (Item.Type)getManager().getCache(m_cntxt).getServer().getTypes().find(m_type.getID());
                    m_isWritable = false;
                }
            }

            // Switch to a private copy of the server type before the first modification.
            private void makeWritable()
            {
                if (!m_isWritable)
                {
                    m_type = (Item.Type)getManager().getCache(m_cntxt).getServer().getTypes().find(m_type.getID()).copy();
                    m_isWritable = true;
                }
            }

            ArtifactCacheManager getManager()
            {
                ArtifactCacheManager acm = m_cntxt.getArtifactCacheManager();
                if (acm == null)
                {
                    Assert.nullArgument("arm == null"); //$NON-NLS-1$
                }
                return acm;
            }

            public void update()
            {
                // ID -1 means the type is not yet on the server, so it is created from XML. A
                // saved type is sent only when a private copy exists, and the copy is dropped
                // afterwards.
                if (m_type.getID() == -1)
                {
                    m_type = (Item.Type)JobRunner.createType(m_cntxt.getUserEx(), m_cntxt.getArtifactCacheManager(), toXml(), true);
                }
                else if (m_isWritable)
                {
                    ArtifactCacheManager acm = getManager();
                    m_type = (Item.Type)JobRunner.save(m_cntxt.getUserEx(), acm, m_type);
                    m_isWritable = false;
                }
            }

            public String toXml()
            {
                return ((Item.Type)m_type).toXml();
            }
        }


        public Type(final Server server, final String name)
        {
            // ID -1 marks the type as new; isNew tests for it, and update() then creates the type
            // on the server.
            super(server, new com.cylavan.Type.MetaData(-1, name, name));
            server.getSupportedFeatures().verifyIsRelease120Server();
            // Types built here are branchable, which toXml writes as ComponentType 1.
            getNewData().m_branchable = true;

            setDisplayName(name);
        }


        /**
         * Builds a new, unsaved type from a component definition. Returns null for null or empty
         * XML, for a root other than ComponentDefinition, or for a Component lacking ComponentType
         * or ClassDisplayName. Throws IllegalStateException when the server is not logged on, and
         * wraps XML and I/O errors as command exceptions.
         */
        public static Item.Type fromXml(final Server server, final String typeXml)
        {
            if (typeXml != null && typeXml.length() != 0)
            {
                if (!server.isLoggedOn())
                {
                    throw new IllegalStateException(Res.getString("LOGON_REQUIRED"));
                }

                XMLDocument document = null;
                try {
                    // The text is encoded as UTF-8, which matches the encoding toXml declares.
                    document = XMLDocument.build(typeXml.getBytes(Encoding.UTF_8.getPlatformName()), false);
                } catch (IOException e) {
                    throw new ProtocolException.CommandExceptionEx().nwSDKRE(null, e.getMessage(), e);
                } catch (XMLException e) {
                    throw new ProtocolException.CommandExceptionEx().nwSDKRE(null, e.getMessage(), e);
                }

                XMLElement root = document.getRootElement();

                if (!root.getName().equals("ComponentDefinition"))
                {
                    return null;
                }

                XMLElement component = root.getChild("Component");

                if (component == null || ((component.getChild("ComponentType") == null) || (component.getChild("ClassDisplayName")) == null))
                {
                    return null;
                }

                String name = component.getAttributeValue("name");
                String isBranchable = component.getChild("ComponentType").getText();

                String primaryDescriptor = null;
                if (component.getChild("PrimaryDescriptor")!= null)
                {
                    primaryDescriptor = component.getChild("PrimaryDescriptor")!= null ? component.getChild("PrimaryDescriptor").getText() : null;
                }



                XMLElement[] descriptor = component.getChildren("Descriptor");
                Hashtable descriptors = new Hashtable();

                for (int i = 0; i < descriptor.length; i++)
                {
                    // Descriptor names go into a table used as a set, so duplicates collapse.
                    descriptors.put(descriptor[i].getText(), Boolean.TRUE);
                }

                String displayName = component.getChild("ClassDisplayName").getAttributeValue("default");

                // ComponentType "1" gives a plain Item.Type, and any other value gives a
                // TreeItem.Type. toXml writes "1" for branchable types, and the Item.Type
                // constructor sets branchable.
                Item.Type type = (isBranchable.equals("1") ? new Item.Type(server, name) : new TreeItem.Type(server, name));
                type.setDisplayName(displayName);


                XMLElement properties = component.getChild("Properties");

                if (properties == null)
                {
                    // Without a Properties element, the type is returned with no property list
                    // set.
                    return type;
                }

                XMLElement[] propertyElements = properties.getChildren("Property");
                com.cylavan.PropertyCollection newProperties = new com.cylavan.PropertyCollection();

                Property property = null;
                String propName = null;
                for (int i = 0; i < propertyElements.length; i++)
                {
                    property = Property.fromXml(propertyElements[i], type);
                    propName = property.getName();
                    // A property named in PrimaryDescriptor is marked primary. It is also marked
                    // as an ordinary descriptor when a Descriptor element names it too.
                    if (propName.equals(primaryDescriptor))
                    {
                        property.setPrimaryDescriptor();
                    }
                    if (descriptors.containsKey(propName)){
                        property.setDescriptor();
                    }
                    newProperties.add(property);
                }

                type.setProperties(newProperties);
                return type;
            }
            return null;
        }


        public void setProperties(final com.cylavan.PropertyCollection properties)
        {
            // Only a new type can take a property list. A null list is ignored, and a non-null
            // list replaces any earlier one as a whole.
            if(!this.isNew())
                Assert.argIsTrue(false, "!this.isNew()");
            if(properties == null)
                return;
            getServer().getSupportedFeatures().verifyIsRelease120Server();

            this.getNewData().m_newProperties = (Property[])properties.toArray(new Property[0]);
        }

        public com.cylavan.PropertyCollection getProperties()
        {
            if (this.isNew())
            {
                // A new type reports the properties held in its pending data rather than those of
                // the server.
                return new com.cylavan.PropertyCollection(this.getNewData().m_newProperties);
            }
            else
                return super.getProperties();
        }


        /**
         * Writes the pending metadata from getNewData in the layout fromXml reads:
         * ClassDisplayName, ComponentType, then the descriptor elements and the Properties block,
         * both only when new properties are set.
         */
        public String toXml()
        {
            com.cylavan.Type.MetaData src = this.getNewData();

            // "1" marks a branchable type; fromXml maps "1" back to Item.Type.
            String isBranchable = src.m_branchable ? "1" : "0";
            String eol = Platform.getEOL();
            String linefeed = eol;
            //setup the document.
            String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"  standalone=\"no\"?>" + linefeed; //$NON-NLS-1$
            //first, let's get the root definition.
            xml += "<ComponentDefinition version=\"1.1\">" + linefeed;
            //next, all the stuff for the component.
            xml += "<Component name=\"" + XMLUtils.escape(src.getName(), true) + "\">" + linefeed;
            xml += "<ClassDisplayName default=\"" + XMLUtils.escape(src.getDisplayName(), true) + "\"></ClassDisplayName>" + linefeed;
            xml += "<ComponentType>" + isBranchable + "</ComponentType>" + linefeed;

            if (src.m_newProperties != null)
            {
                Property [] props = src.m_newProperties;
                for (int i = 0; i < props.length; i++)
                {
                    // An m_descriptor of TRUE writes PrimaryDescriptor, FALSE writes Descriptor,
                    // and null writes nothing.
                    if (props[i].m_descriptor != null)
                    {
                        if (Boolean.TRUE.equals(props[i].m_descriptor))
                        {
                            xml += "<PrimaryDescriptor>" + props[i].getPropertyData().getInternalName() + "</PrimaryDescriptor>" + linefeed;
                        }
                        else
                        {
                            xml += "<Descriptor>" + props[i].getPropertyData().getInternalName() + "</Descriptor>" + linefeed;
                        }
                    }
                }

                // All descriptor elements come before the Properties block.
                xml += "  <Properties>" + linefeed;

                for (int i = 0; i < props.length; i++)
                {
                    String propXml = props[i].toXml();
                    xml += propXml + linefeed;
                }
                xml += "  </Properties>" + linefeed;
            }

            //next, close the component.
            xml += "</Component>" + linefeed;
            //and finally, close the document.
            xml += "</ComponentDefinition>" + linefeed;

            return xml;
        }

        /**
         * The component definition (as toXml writes it) of a new type called name that carries
         * this type's user-defined properties; a tree type stays a tree type.
         */
        public String cloneComponentDefinition(String name, String displayName)
        {
            Item.Type clone = this instanceof TreeItem.Type ? new TreeItem.Type(getServer(), name) : new Item.Type(getServer(), name);
            clone.setDisplayName(displayName);
            java.util.List custom = new java.util.ArrayList();
            Property[] props = (Property[]) getProperties().toArray(new Property[0]);
            for (int i = 0; i < props.length; i++)
                if (props[i].isUserDefined())
                    custom.add(props[i]);
            clone.setProperties(new com.cylavan.PropertyCollection((Property[]) custom.toArray(new Property[0])));
            return clone.toXml();
        }

        private static final class CmdModifyType extends CmdMacroGlobalServiceCommand
        {
            private com.cylavan.Type.MetaData m_source;
            private com.cylavan.Type.MetaData m_old;

            public boolean isRetrySupported()
            {
                return true;
            }

            public CmdModifyType(Server server, int pid, com.cylavan.Type.MetaData source, com.cylavan.Type.MetaData old)
            {
                super(server, pid);
                m_source = source;
                m_old = old;
            }




            public void push(Command cmd) throws IOException
            {
                m_source.writeGuts(cmd, m_old);
            }

            public void pop(Command cmd) throws IOException
            {
                // no data.
            }




            private static final CommandRoute m_route = new CommandRoute(16777216, 327680, 1166, "PROJ_CMD_MODIFY_CLASS_INFO"); //$NON-NLS-1$
            CommandRoute getCommandRoute() { return m_route; }
        }


        public void update()
        {
            // A new type is created from its XML and takes over the created type's cached data. An
            // existing type sends its pending data together with the current data. The pending
            // data then becomes current, and the server's type cache is marked dirty for this
            // class.
            if (this.isNew())
            {
                String newTypeXml = this.toXml();
                this.setCachedObject(getServer().createType(newTypeXml, true).getCachedObject());
            }
            else
            {
                this.getServer().getSupportedFeatures().verifyIsRelease120Server();
                new CmdModifyType(this.getServer(), this.getClassID(), this.getNewData(),this.getTypeData()).execute();

                // The pending data becomes the cached object before m_newData is cleared, because
                // this line reads the field.
                this.setCachedObject(m_newData);
                this.m_newData.setDirty(false);
                this.m_newData = null;

                getServer().getServerCacheManager().getTypeCache().setCacheDirty(true);
                getServer().getServerCacheManager().getTypeCache().setObjectDirty(this.getClassID());
            }
        }



        protected Type(final Server server, final com.cylavan.Type.MetaData typeData)
        {
            super(server, typeData);
        }

        public Item createItem(final Folder parentFolder)
        {
            return super.createItemEx(parentFolder);
        }


        public Property getAssignableProperty()
        {
            // Returns null unless the primary descriptor is a TextProperty. Otherwise
            // Responsibility is preferred and CreatedUserID is the fallback, which may itself be
            // null.
            if (!(this.getPrimaryDescriptor() instanceof TextProperty))
            {
                return null;
            }
            Property property = super.getProperties().find("Responsibility");
            if (property != null)
            {
                return property;
            }

            return super.getProperties().find("CreatedUserID");
        }

        EnumeratedProperty m_statusProperty = null;
        public EnumeratedProperty getStatusProperty()
        {
            // A server without supportsReleaseTwelveZeroFeatures never reports a status property.
            if (!getServer().getSupportedFeatures().supportsReleaseTwelveZeroFeatures()) {
                return null;
            }  
            com.cylavan.PropertyCollection props = getProperties();
            Property [] propArray = (Property[])props.toArray(new Property[0]);
            // A status property, once found, is kept. When none exists the field stays null, and
            // the search runs again on every call. With several matches, the last one in the
            // collection wins.
            if (m_statusProperty == null)
            {
                for (int i = 0; i < propArray.length; i++)
                {
                    if ((propArray[i] instanceof EnumeratedProperty) && ((EnumeratedProperty)propArray[i]).isStatusProperty())
                    {
                        m_statusProperty = (EnumeratedProperty) propArray[i];
                    }
                }
            }

            return m_statusProperty;

        }

        public Property getPriorityProperty()
        {
            return super.getProperties().find("Priority");
        }

        public Property getSubTypeProperty()
        {
            return null;
        }
        
        public TextProperty getDescriptionProperty()
        {
            Property secondLabel = getSecondaryDescriptor();
            if (secondLabel instanceof TextProperty) {
                return (TextProperty)secondLabel;
            }
            return null;
        }
        
        public TextProperty getSummaryProperty()
        {
            return (TextProperty)this.getPrimaryDescriptor();
        }

        public boolean isNew()
        {
            return this.getID() == -1;
        }

        public boolean isEnabled()
        {
            // A server without these features treats every type as enabled. A pending edit takes
            // precedence over the stored value.
            if (!getServer().getSupportedFeatures().supportsReleaseTwelveZeroFeatures())
                return true;

            this.ensureProperties();
            if (m_newData != null)
            {
                return m_newData.getEnabled();
            }
            return this.getTypeData().getEnabled();
        }

        public void setEnabled(final boolean newEnabled)
        {
            this.getServer().getSupportedFeatures().verifyIsRelease120Server();

            // An unchanged value leaves the pending data untouched and not dirty.
            if (isEnabled() == newEnabled)
                return;

            this.getNewData().setEnabled(newEnabled);
            this.getNewData().setDirty(true);
        }

        public java.util.Map getMetaProperties()
        {
            // A server without these features gets an empty map. Pending data, when present, wins
            // over the stored value.
            if (!this.getServer().getSupportedFeatures().supportsReleaseTwelveZeroFeatures()) {
                return new Hashtable ();
            }  
            if (m_newData != null)
            {
                return (Map)MapProperty.transform(this.getServer(), this.m_newData.getMetaProperties()).clone();
            } else
            {
                return MapProperty.transform(this.getServer(), this.getTypeData().getMetaProperties());
            }
        }

        public void setMetaProperties(java.util.Map metaProperties)
        {
            this.getServer().getSupportedFeatures().verifyIsRelease120Server();

            java.util.Map metaProps = getMetaProperties();

            // An equal map changes nothing and does not mark the type dirty. The comparison is
            // against the current value, including pending edits.
            if (metaProperties.equals(metaProps)) 
            {
                return;
            }

            getNewData().setMetaProperties(MapProperty.toStructuredString(metaProperties));
            this.getNewData().setDirty(true);
        }

        public void setDisplayName(final String newDisplayName)
        {
            this.getServer().getSupportedFeatures().verifyIsRelease120Server();

            // For a saved type an unchanged name is a no-op. A new type always rebuilds its
            // pending translation cache.
            if (!isNew() && this.getDisplayName().equals(newDisplayName))
                return;   

            // A saved type loads its translations before the first change, so the copy below
            // starts from the full set.
            if (!isNew() && !hasCachedTranslations())
            {
                cacheTranslations();
            }

            TranslationCache cache = this.getTypeData().getTranslationCache();

            // A new type may have no translation cache yet; one is seeded from the new name.
            if (isNew() && cache == null)
            {
                cache = new TranslationCache(newDisplayName);
            }

            // The name is applied for the default JVM locale and also set as the display name.
            TranslationCache newCache = cache.copyForModify(Locale.getDefault(), newDisplayName);
            newCache.setDisplayName(newDisplayName);
            getNewData().setTranslationCache(newCache);
            this.getNewData().setDirty(true);


        }

        public void setDisplayNameTranslations(Translations translations)
        {
            this.getServer().getSupportedFeatures().verifyIsRelease120Server();

            Translations currentTranslations = this.getDisplayNameTranslations();

            // Equal translations are a no-op.
            if (currentTranslations != null && currentTranslations.equals(translations))
            {
                return;
            }

            TranslationCache newCache = new TranslationCache(translations);
            if (!hasCachedTranslations())
            {
                cacheTranslations();
            }
            this.getNewData().setTranslationCache(newCache);
        }

        public final static class NewRevisionCommentProperty extends TextProperty
        {
            private final static String STR_EMPTY = ""; //$NON-NLS-1$

            private static final int CLIENTPROP_NEW_REVISION_COMMENT_id = 3207169;
            private static final String CLIENTPROP_NEW_REVISION_COMMENT_method = "getNewRevisionComment"; //$NON-NLS-1$

            public final static String NAME = "NewRevisionComment"; //$NON-NLS-1$

            protected NewRevisionCommentProperty(final Type type)
            {
                super(type,
                        NewRevisionCommentProperty.CLIENTPROP_NEW_REVISION_COMMENT_id,
                        134217728,
                        NewRevisionCommentProperty.NAME,
                        NameUtils.getTranslations("GENERIC_NEW_REVISION_COMMENT"),
                        8,
                        -1,
                        new Variant(NewRevisionCommentProperty.STR_EMPTY));

                // invoke() dispatches on this method name, so it must stay equal to the string
                // tested there.
                this.setMethod(NewRevisionCommentProperty.CLIENTPROP_NEW_REVISION_COMMENT_method);
            }

        }


        public final static class ExternalReferenceProperty extends TextProperty
        {
            public final static String NAME = "ExternalReference"; //$NON-NLS-1$

            ExternalReferenceProperty(final Type type, final Property.MetaData data)
            {
                super(type, data);
            }

        }

        public final static class TeamProperty extends TextProperty
        {
            public final static String NAME = "Team"; //$NON-NLS-1$

            TeamProperty(final Type type, final Property.MetaData data)
            {
                super(type, data);
            }
        }

        public final static class NotificationCountProperty extends IntegerProperty
        {
            public final static String NAME = "NotificationCount"; //$NON-NLS-1$

            protected NotificationCountProperty(final Type type, final Property.MetaData data)
            {
                super(type, data);
            }
        }

        public final static class NotificationIDsProperty extends ObjectArrayProperty
        {
            public final static String NAME = "NotificationIDs"; //$NON-NLS-1$
            protected NotificationIDsProperty(final Type type, final Property.MetaData data)
            {
                super(type, data);
            }
        }

        public final static class TagProperty extends EnumeratedProperty
        {
            public final static String NAME = "Tag"; //$NON-NLS-1$

            protected TagProperty(final Type type, final Property.MetaData data)
            {
                super(type, data);
            }
        }

        public final static class FolderProperty extends TextProperty
        {
            public final static String NAME = "Folder"; //$NON-NLS-1$
            protected FolderProperty(final Type type, final Property.MetaData data)
            {
                super(type, data);
            }
        }



        /**
         * Collection of item properties, extended by the view compare/merge properties.
         */
        public static class PropertyCollection extends ViewMember.Type.PropertyCollection
        {
            public final MergeStatusProperty MERGE_STATUS;
            public final DifferenceTypeProperty DIFFERENCE_TYPE;
            public final MergeActionProperty MERGE_ACTION;
            public final DefaultActionProperty DEFAULT_ACTION;
            public final IsActionOverriddenProperty IS_ACTION_OVERRIDDEN;


            /**
             * The base collection is unlocked only long enough to append the five view
             * compare/merge properties. The finally block relocks it even if one of the
             * constructors throws. The fields are final, so they can only be assigned here.
             */
            protected PropertyCollection(final Item.Type type, final Property [] props)
            {
                super(type, props);
                setReadOnly(false);

                try {
                    MERGE_STATUS = new MergeStatusProperty(type);
                    add(MERGE_STATUS, false);

                    DIFFERENCE_TYPE = new DifferenceTypeProperty(type);
                    add(DIFFERENCE_TYPE, false);

                    MERGE_ACTION = new MergeActionProperty(type);
                    add(MERGE_ACTION, false);

                    DEFAULT_ACTION = new DefaultActionProperty(type);
                    add(DEFAULT_ACTION, false);

                    IS_ACTION_OVERRIDDEN = new IsActionOverriddenProperty(type);
                    add(IS_ACTION_OVERRIDDEN, false);

                } finally 
                {
                    setReadOnly(true);
                }

            }

        }

        /**
         * Every property collection built for this type includes the merge properties above.
         */
        protected com.cylavan.PropertyCollection newPropertyCollection(final Property [] props)
        {
            return new PropertyCollection(this, props);
        }

    }













    /**
     * Copies the <code>Item</code> to a new object.
     *
     * @return A <code>ViewMember</code> representing the created item.
     */
    public ViewMember copy()
    {
        return copyItem(0);	// Don't copy revision data
    }

    //
    // Creates a copy in the same way copy(), but allows to specify
    // whatever to copy the revision data or not
    //
    Item copyItem(int copyFlags)
    {
        // The copy is created in the same parent folder. The flags pass through to copyInto;
        // callers here use 0 to skip revision data and 1 to copy it.
        Item newItem = this.getType().createItemEx(m_parentFolder);
        copyInto( newItem, copyFlags );
        return newItem;
    }

    //
    // `this' is not being copied "whole", but rather some part of it.
    //
    void copyInto(final ViewMember copy, int copyFlags)
    {
        super.copyInto(copy, copyFlags);
        Item file_copy = (Item) copy;
        // The pending move target travels with the copy, so isEqualTo does not differ on that
        // field.
        file_copy.m_folderToMoveTo = m_folderToMoveTo;
    }

    /**
     * Returns true if the values of this <code>Item</code> are the same as the values of the <code>Item</code> passed in.
     *
     * @param other The <code>Item</code> to compare this <code>Item</code> to.
     *
     * @return true if the values of this <code>Item</code> is the same as the values of the other
     *         <code>Item</code>, false otherwise.
     */

    public boolean isEqualTo(Item other)
    {
        if (this == other)
            return true;

        // Identity-level checks run before populate(). Folders are compared by null-ness and ID,
        // not by object identity.
        if (other == null
                || other.getVMID() != this.getVMID()
                || other.m_view.getID() != this.m_view.getID()
                || other.m_bIsNew != this.m_bIsNew
                || other.m_disembodied != this.m_disembodied
                || (other.m_parentFolder == null) != (this.m_parentFolder == null)
                || ((other.m_folderToMoveTo == null) && (this.m_folderToMoveTo != null))
                || ((other.m_folderToMoveTo != null) && (this.m_folderToMoveTo == null))
                || ((other.m_folderToMoveTo != null) && (this.m_folderToMoveTo != null) && (other.m_folderToMoveTo.getID() != this.m_folderToMoveTo.getID()))
                || other.m_bIsFromHistory != this.m_bIsFromHistory
        )
        {
            return false;
        }
        // The check above ensures other.m_parentFolder is non-null whenever this one is.
        if(this.m_parentFolder!=null){
            if(other.m_parentFolder.getItemID() != this.m_parentFolder.getItemID())
            {
                return false;
            }
        }
        // Both sides are populated before the base comparison of values.
        this.populate();
        other.populate();
        return super.isEqualTo(other);
    }

    /**
     * Sets the parent <code>Folder</code>; if the item has no view yet, it takes the folder's view.
     *
     * @param parentFolder The parent folder of the item
     */
    void setParentFolder(final Folder parentFolder)
    {
        m_parentFolder = parentFolder;

        // The view is taken from the folder only when the item has none; an existing view is kept.
        if(m_view==null && m_parentFolder!=null)
        	m_view = m_parentFolder.getView();
    }

    /**
     * Gets the <code>Folder</code> that contains this Item
     *
     * @return The System Folder that contains or is linked to this Item.
     */
    public Folder getParentFolder()
    {
        return super.getParentFolder();
    }

    /**
     * Gets the <code>Folder</code> that contains this Item without trying to retrieve
     * it from the server when the member variable is not set.
     * Useful for temporary disembodied objects like detached items used for
     * command parameters.
     *
     * @return The System Folder associated with this item.
     */
    Folder getParentFolderWithoutRetrieval()
    {
        // Returns the field as set, which may be null.
        return m_parentFolder;
    }

    /**
     * Moves the <code>Item</code> to the specified new <code>Folder</code>.
     *
     * @param newParent The new parent folder of the item
     */
    public void moveTo(Folder newParent)
    {
        if (newParent == null)
        {
            Assert.nullArgument("Folder"); // $NON-NLS-1$
        }
        moveImpl(newParent, true);
    }

    /**
     * Target folder recorded for a transactional move. It is copied with the item and compared by
     * ID in isEqualTo.
     */
    private Folder m_folderToMoveTo;

    void setFolderForTransactionalMove(Folder f)
    {
        m_folderToMoveTo = f;
    }

    Folder getFolderForTransactionalMove()
    {
        return m_folderToMoveTo;
    }

    //
    // Implementation for moveTo() 
    //
    void moveImpl(Folder newParent, boolean notifyEvents)
    {
        // Moves only this item in a single server command, then updates the folder lists, the ID
        // and the view locally. After that it notifies the listeners of the old view and, if they
        // are a different notifier, those of the new view. Both ends must be on the same server,
        // and the item must not be disembodied.
        if (newParent == null)
        {
            Assert.nullArgument("Folder"); // $NON-NLS-1$
        }

        if (!fromSameServer(this, newParent) )
        {
            throw new IllegalArgumentException(Res.getString("MOVE_ITEMS_WITHIN_SAME_SERVER")); //$NON-NLS-1$
        }

        verifyNotDisembodied();
        Item myCopy_forNotify = null;

        // With notifyEvents false no notifier is looked up, so no snapshot copy is made and no
        // event fires.
        ItemEventNotifier notifier = notifyEvents ?
                getView().getItemNotifier(getType(), false) :
                null;

        // Listeners of the target view are looked up separately, so a move into another view
        // reaches them too.
        ItemEventNotifier moved_notifier = notifyEvents ?
						newParent.getView().getItemNotifier(getType(), false) :
						null;

        // The snapshot copy is built only when some listener will receive it.
        if (notifier != null || moved_notifier != null)
        {
            myCopy_forNotify = (Item)copy(); // We have to clone the "old" item before submitting the move command
        }

        // Issue the move command.
        Vector itemsToMove = new Vector();
        itemsToMove.addElement( this ); // Direct move - only this item, no children
        Server server = newParent.getServer();
        View view = newParent.getView();
        // oldFolder is read before setParentFolder replaces the parent, so the item can still be
        // taken out of the old folder's list after the command.
        Folder oldFolder = getParentFolder();
        CmdMoveItems cmdMoveItems = new CmdMoveItems(itemsToMove, newParent);
        cmdMoveItems.execute(server.useConnection(),
                server.getSession().getID(),
                server.getViewSession(view).getID(),
                getType().getClassID());
        // Modify the Item data.
        oldFolder.removeItem(this);
        // Takes the VMID from the move reply. With a server that sends no IDs back, this is the ID
        // that was sent, so the item keeps its ID.
        setVMID(cmdMoveItems.getItemID(0));
        setParentFolder(newParent);
        relocate( newParent.getServer(), newParent.getView() );
        newParent.addItem(this);

        // Notify listeners.
        if( notifier != null )
        {
            notifier.onItemMoved(myCopy_forNotify, this);
        }
        // notify in the new folder (if it is a different listener)
        if (moved_notifier != null && moved_notifier != notifier)
        {
            moved_notifier.onItemMoved(myCopy_forNotify, this);
        }
    }

    private static final class CmdMoveItems extends CommandMacro
    {
        public CmdMoveItems(Vector items, Folder newParent)
        {
            super();
            m_newParent = newParent;
            m_items = items;
            // An empty list is rejected because push takes the repository, view and configuration
            // from the first item.
            if (m_items.size() <= 0)
                Assert.internalError("CmdMoveItems.CmdMoveItems()");
            Server server = m_newParent.getServer();

            // The reply carries new item IDs only for servers at or above the revision tested
            // here; pop reads them only when this is true.
            m_popsIDs = SystemRevisionNumbers.equalOrGreater(server.getRevisionLevel(), server.getCommandAPIRevisionLevel(), (short)100, "1.93");

            m_ids = new int[m_items.size()];
        }

        public int getItemID(int index)
        {
            return m_ids[index];
        }

        public boolean isRetrySupported()
        {
            return isRetrySupportedForEditCommand();
        }

        public void push(Command cmd) throws IOException
        {
            Item firstItem = (Item )m_items.elementAt(0);

            cmd.writeGUID(firstItem.getServer().getRepositoryID());

            cmd.writeInt(firstItem.getView().getViewID());
            firstItem.getView().getConfiguration().writeGuts(cmd);

            cmd.writeInt(m_newParent.getCommandVMID());

            Item [] itemsArray = (Item [])m_items.toArray(new Item[0]);
            cmd.writeInt(itemsArray.length);
            Item oneItem;
            for (int i=0; i < itemsArray.length; i++)
            {
                oneItem = itemsArray[i];
                cmd.writeInt(oneItem.getCommandVMID());
                // Seeds m_ids with the IDs that were sent, so getItemID has a value even when pop
                // reads nothing.
                m_ids[i] = oneItem.getCommandVMID();
            }
        }

        public void pop(Command cmd) throws IOException
        {
            // When m_popsIDs is false nothing is read, so m_ids keeps the command VMIDs written by
            // push and getItemID returns the ID from before the move.
            if (m_popsIDs)
            {
                for (int i=0; i < m_ids.length; i++)
                {
                    m_ids[i] = cmd.readInt();
                }
            }
        }

        private Folder m_newParent;
        private Vector m_items;
        private boolean m_popsIDs;
        private int [] m_ids;

        private static final CommandRoute m_route = new CommandRoute(0x80000000, 0x00080000, 2020, "PROJ_CMD_MOVE_ITEMS"); //$NON-NLS-1$
        CommandRoute getCommandRoute() { return m_route; }
    }

    /**
     * <CODE>isReverseShareRecommended</CODE> returns true if <CODE>reverseShareTo(Folder)</CODE>
     * would be more intuitive choice than <CODE>shareTo(Folder)</CODE>.
     * @param newParent the reversed share parent to check
     * @return true if <CODE>reverseShareTo(-)</CODE> would be a better choice
     */
    public boolean isReverseShareRecommended(Folder newParent)
    {
        // Recommends a reverse share when the target lies on this item's share path. For a target
        // with the same root object as the current folder, the folder's parent share must be the
        // target; otherwise the two views are compared. Items with no parent folder, or on another
        // server, never qualify.
        if (newParent == null)
        {
            Assert.nullArgument("Folder"); // $NON-NLS-1$
        }

        verifyNotDisembodied();

        //check if items are from the same server
        if (! fromSameServer(newParent, this))
        {
            //cannot make a reverse share if the child and parent are not from the same server.
            return false;
        }

        Folder containingFolder = getParentFolder();
        if (containingFolder == null)
        {
            return false;
        }

        if (containingFolder.getRootObjectID() == newParent.getRootObjectID())
        {
            //
            // check that they are really in the same "Share Path"
            //
            if (! isReverseShare(containingFolder, newParent) )
            {
                //they are in different share paths, and thus not suitable for a reverse share.
                return false;
            }
        }
        else if (! isReverseShare(this.getView(), newParent.getView()) )
        {
            //they are in different share paths, and thus not suitable for a reverse share.
            return false;
        }

        return true;
    }

    /**
     * True only when the containing folder has a share whose parent share has newParent's item ID
     * as its VMID. A folder without a share, or a parent-share lookup that throws
     * IllegalStateException, gives false.
     */
    private static boolean isReverseShare(Folder containingFolder, Folder newParent)
    {
        Share s = containingFolder.getShare();
        if (s == null)
        {
            return false;
        }

        try {
            Share containingShare = s.getParentShare();
            return containingShare != null && containingShare.getVMID() == newParent.getItemID();
        }
        catch (IllegalStateException ex)
        {
            return false;
        }
    }

    /**
     * <CODE>smartShareTo</CODE> shares the <code>Item</code> to 
     * the specified new <code>Folder</code> creating
     * reverse share if it is possible (parent folder
     * is the same as the share parent
     * / share itself is contained within specified
     * new parent).
     * This method also may reset the
     * <code>ViewConfiguration</code> if needed.
     * @param newParent
     * @return a new <code>Item</code>
     */
    public Item smartShareTo(Folder newParent)
    {
        if (newParent == null)
        {
            Assert.nullArgument("Folder"); // $NON-NLS-1$
        }

        if (isReverseShareRecommended(newParent))
        {
            return reverseShareTo(newParent);
        }
        else
        {
            // shareTo clones data when the source view is not at tip. In that case the share is
            // returned without the behavior changes below.
            Item newItem = shareTo(newParent);

            //
            // Smart share.
            if (! getView().getConfiguration().isTip())
            {
                return newItem;
            }

            if (newParent.getView().isBranchOnShare())
            {
                // Always reset the pin time: source date or default date.
                ViewMemberBehavior newItemBehavior = newItem.getBehavior();
                ViewMemberBehavior oldItemBehavior = this.getBehavior();

                DateTime pinTime = DateTime.CURRENT_SERVER_TIME;

                // Pin time order: a historical revision pins to its modification time, a pinned
                // source keeps its pin time, and anything else pins to the current server time.
                if (this.isFromHistory())
                {
                    pinTime = this.getModifiedTime();
                }
                else if (oldItemBehavior.isPinned())
                {
                    pinTime = oldItemBehavior.getConfiguration().getTime();
                }
                newItemBehavior.setConfiguration(ViewConfiguration.createFrom(pinTime));
                // Branch on change is set only for branchable items.
                if (newItem.isBranchable())
                {
                    newItemBehavior.setBranchOnChange(true);
                }
                newItem.setBehavior(newItemBehavior, true);
            }
            else if (this.isFromHistory())
            {
                // In a view without branch on share, only a share of a historical revision is
                // pinned.
                ViewMemberBehavior newBehavior = newItem.getBehavior();
                if (newItem.isBranchable())
                {
                    newBehavior.setBranchOnChange(true);
                }
                //Pin the share to the modification time of this historical revision.
                newBehavior.setConfiguration(ViewConfiguration.createFrom(this.getModifiedTime()));
                newItem.setBehavior(newBehavior, true);
            }
            return newItem;
        }
    }

    /**
     * Shares the <code>Item</code> to the specified new <code>Folder</code>.
     *
     * @param newParent The folder to share the <code>Item</code> to.
     *
     * @return A <code>ViewMember</code> representing the shared item.
     */
    public Item shareTo(final Folder newParent)
    {
        if (newParent == null)
        {
            Assert.nullArgument("Folder"); // $NON-NLS-1$
        }

        // A source view not at tip makes the share clone its data.
        boolean isPinnedParent = false;
        if (! getView().getConfiguration().isTip())
        {
            isPinnedParent = true;
        }

        //now, let the base method handle the majority of the functionality.
        return (Item)shareImpl(newParent, /* updateServer:*/ true, /*autoAdd:*/false, /*CloneData*/isPinnedParent, /*isShared:*/false, /*matchFolderContext:*/true);
    }

    //////////////////////////////////////////////////////////////////////////
    //
    // These methods override pure virtual method of ViewMember
    // and define model-specific part of implementation of
    // ViewMember's share(), moveTo() and copyTo() methods.
    //
    //////////////////////////////////////////////////////////////////////////

    /**
     * implementation of the pure virtual method in the base class.
     * Also notifies the listeners of the target view about the added item.
     */
    ViewMember shareImpl(final Folder newParent, final boolean updateServer, final boolean autoAdd, final boolean cloneData, final boolean isShared, final boolean matchFolderContext)
    {
        Item myCopy = (Item)super.shareImpl(newParent, updateServer, autoAdd, cloneData, isShared, matchFolderContext);

        // Listeners of the target view are told about the added item. Replicated data is fetched
        // first, and only when a listener exists.
        ItemEventNotifier notifier = newParent.getView().getItemNotifier(myCopy.getType(), false);
        if (notifier != null)
        {
            myCopy.retrieveReplicatedData();
            notifier.onItemAdded(myCopy);
        }

        return myCopy;
    }

    /**
     * Creates a new shared copy of the <code>Item</code> 
     * preserving a reverse parent share path.
     *
     * @param newParent The folder to reverse share <code>Item</code> to.
     *
     * @return the reverse shared <code>Item</code>.
     */
    public Item reverseShareTo(final Folder newParent)
    {
        return reverseShareTo(newParent, null);
    }

    /**
     * Creates a new shared copy of the <code>Item</code>
     * preserving a reverse parent share path.
     * @param newParent The folder to reverse share <code>Item</code> to.
     * @param primaryViewMember Specifies the primary view.
     * @return the reverse shared <code>Item</code>.
     */
    public Item reverseShareTo(final Folder newParent, final View primaryViewMember)
    {
        //
        // Get the object that references the copy....
        //
        Hashtable viewMems = this.reverseShareToImpl(newParent, primaryViewMember, /*updateServer:*/ false, /*behavior:*/ null, /*isShared*/ false, /*matchFolderContext*/ false, this.getBehavior(), this.getShare());
        // The new item is the first key the returned table enumerates.
        Object nextObject = viewMems.keys().nextElement();

        return (Item)nextObject;
    }

    /**
     * implementation of the pure virtual method in the base class.
     * This is the version that is called to do a reverse share.
     */
    ViewMember reverseShareImpl(final Folder newParent, final boolean updateServer, final boolean adjustContext)
    {
        // A reverse share is added automatically, clones data, and is flagged as shared.
        return shareImpl(newParent, updateServer, /*autoAdd:*/true, /*cloneData:*/true, /*isShared:*/true, adjustContext);
    }

    /**
     * implementation of the pure virtual method in the base class.
     */
    Folder getParentImpl()
    {
        return getParentFolder();
    }
    /**
     * implementation of the pure virtual method in the base class.
     */
    void attach(final ViewMember newItem, final Folder newParent)
    {
        ((Item)newItem).setParentFolder(newParent);
        newParent.addItem((Item)newItem);
    }

    /**
     * implementation of the pure virtual method in the base class.
     */
    void detach(final ViewMember thisMember, final Folder oldParent)
    {
        oldParent.removeItem(((Item)thisMember));
    }

    public void remove()
    {
        removeImpl(true);
    }

    void removeImpl(final boolean notify)
    {
        // An item already marked deleted is left alone, so repeated calls fire no second event.
        if (!isDeleted())
        {
            removeMyself();
            // A disembodied item is in no folder list.
            if (!this.isDisembodied())
            {
                this.getParentFolder().removeItem(this);
            }

            // The item is marked deleted before listeners run, so they see the final state.
            this.markDeleted(true, true);

            if (notify)
            {
                ItemEventNotifier notifier = this.getView().getItemNotifier(this.getType(), false);
                if (notifier != null)
                {
                    notifier.onItemRemoved(this);
                }
            }
        }
    }

    //
    // Returns true if the cached data lacks an index or a value for any of the
    // given properties (or, for client calculated ones, for any of their dependents).
    //
    boolean hasEmptyCacheFor(Property [] propsToCheck)
    {
        // A null argument means every property of the type.
        if (propsToCheck == null)
        {
            com.cylavan.PropertyCollection pc = this.getType().getProperties();
            propsToCheck = (Property[])pc.toArray(new Property[0]);
        }
        ViewMember.ViewMember_Data data = (ViewMember.ViewMember_Data)super.getCachedObject();

        // Missing or empty data counts as incomplete. Full data counts as complete without
        // checking each property.
        if (data == null || data.isEmpty() == true)
        {
            return true;
        }
        if (data.isFull())
        {
            return false;
        }

        for (int i = 0; i < propsToCheck.length; i++)
        {
            Property prop = propsToCheck[i];
            if (!prop.isClientCalculated())
            {
                if (data.hasIndexForPid(prop.getID()) == false)
                {
                    return true;
                }
                if (data.hasValueForPid(prop.getID()) == false)
                {
                    return true;
                }
            }
            else
            {
                // A client calculated property is checked through its dependents, all of which
                // must have an index and a value.
                Property[]deps = prop.getMyDependents();
                for(int d=0;d<deps.length;++d){
                    Property dep = deps[d];
                    if (data.hasIndexForPid(dep.getID()) == false)
                    {
                        return true;
                    }
                    if (data.hasValueForPid(dep.getID()) == false)
                    {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    //////////////////////////////////////////////////////////////////////////
    /**
     * Constructs an <code>Item</code> for the specified <code>Server</code>.
     *
     * @param server The <code>Server</code> associated with this item.
     */
    Item(final String type, final Server server, final View view)
    {
        // A fresh item takes its ID from getNextID and stays new.
        super(server.getTypes().find(type));

        initialize(server.getTypes().find(type), view, server, this.getNextID());
    }

    /**
     * Constructs an <code>Item</code> for the specified <code>Server</code> with predefined id.
     *
     * @param type The java type of <code>Item</code>.
     * @param server The <code>Server</code> associated with this item.
     */
    Item(final String type, final Server server, final View view, final int vmid)
    {
        super(server.getTypes().find(type));

        initialize(server.getTypes().find(type), view, server, vmid);
        // An item built with a known VMID is not new.
        this.setNew(false);
    }

    /**
     * Constructs an <code>Item</code> for a <code>Folder</code>.
     *
     * @param parent The parent <code>Folder</code> of this item.
     */
    protected Item(final String type, final Folder parent)
    {
        // Server and view come from the parent folder.
        super(type, parent.getServer(), parent.getView());

        this.setParentFolder(parent);
    }


    /**
     * @see com.cylavan.ViewMember#invoke(java.lang.String)
     */
    protected Object invoke(String method)
    throws IOException
    {
        // Maps property method names to getters; names not handled here go to the base class.
        if("getParentFolderQualifiedName".equals(method))
            return getParentFolderQualifiedName();
        if("getNewRevisionComment".equals(method))
        {
            return getNewRevisionComment();
        }
        if("getParentFolderName".equals(method))
            return getParentFolderName();
        return super.invoke(method);
    }


    /**
     * True if this item holds a value (cached or edited) for the property.
     */
    public boolean isCachedProperty(Property property)
    {
        return hasValue(property.getCacheIndex());
    }

    /**
     * The properties of this item's type.
     */
    public Type.PropertyCollection getProperties()
    {
        return (Type.PropertyCollection)getType().getProperties();
    }

    /**
     * The item type of this item.
     */
    public Type getType()
    {
        return (Type)super.getType();
    }

    /**
     * Returns the item ID (the universal ID <code>VMID</code>) of an <code>Item</code> object.
     *
     * @return The item ID (the universal ID <code>VMID</code>) of an <code>Item</code> object.
     */
    public int getItemID()
    {
        return(getVMID());
    }

    /**
     * Returns the item ID of an <code>Item</code> object as a string.
     *
     * @return The item ID of an <code>Item</code> object as a string.
     */

    public String toString()
    {
        return(String.valueOf(this.getItemID()));
    }

    /**
     * Gets the collection of displayable properties tied to a particular
     * <code>View</code>. Displayable properties are those that should be made
     * available by clients of the API. The displayable properties you set
     * correspond directly to the properties that should be displayed in the UI.
     *
     * @return A collection containing displayable properties.
     */
    public com.cylavan.PropertyCollection getDisplayableProperties()
    {
        // Computed once per type. While the type has no displayable properties, layout files from
        // the extensions project set them for the type, for each project matched by folder name,
        // and for each view matched below that. Later calls go straight to the view's answer.
        if( this.getType().getDisplayableProperties() == null )
        {
            Server server = this.getServer();
            com.cylavan.PropertyCollection defaultProperties = this.getType().getDefaultDisplayableProperties();

            //
            // check to see if the user has replaced the Layout.xml file.
            //   name of project = StarFlow Extensions. name of folder = Projects
            //
            Project p = server.findProject("StarFlow Extensions"); //$NON-NLS-1$
            // Without that project or its Projects folder, the type's defaults are stored and
            // returned directly, skipping the view lookup at the end.
            if( p == null )
            {
                this.getType().setDisplayableProperties(defaultProperties);
                return defaultProperties;
            }

            Folder rFolder = p.getDefaultView().getRootFolder();
            // Folders are refreshed before subfolders are listed, and files before the layout
            // checkouts.
            rFolder.refreshItems(server.getTypes().FOLDER, null, -1); //$NON-NLS-1$
            Folder f = findFolder(p.getDefaultView().getRootFolder(), "Projects"); //$NON-NLS-1$
            if( f == null )
            {
                this.getType().setDisplayableProperties(defaultProperties);
                return defaultProperties;
            }

            rFolder.refreshItems(server.getTypes().FILE, null, -1); //$NON-NLS-1$
            java.io.File lFile;

            //
            // first check for a global layout override...
            //
            lFile = checkout(f, this.getType());
            //
            // now for the sub projects...
            //
            Folder subRoot = null;
            Project subP;
            View subView;
            java.io.File localFile = null;
            // Each subfolder of Projects is matched to a project by name, and each of its
            // subfolders to a view of that project. Unmatched names are skipped.
            Folder [] subFolders = f.getSubFolders();
            for(int i=0; i < subFolders.length; i++)
            {
                localFile = null;
                subRoot = subFolders[i];
                subP = server.findProject(subRoot.getName());
                if( subP != null )
                {
                    //
                    // check for the layout override at the project level!
                    //
                    localFile = checkout(subRoot, this.getType());
                    if( localFile != null )
                    {
                        subP.setDisplayableProperties(this.getType(), fromLayoutXml(this.getType(), localFile));
                        // The temporary checkout is deleted once parsed.
                        localFile.delete();
                    }

                    //
                    // next we move on down to the views underneath this project
                    //
                    Folder viewRoot;
                    java.io.File viewFile = null;

                    Folder [] subsubFolder = subRoot.getSubFolders();
                    for( int j = 0; j < subsubFolder.length; j++ )
                    {
                        viewFile = null;
                        viewRoot = subsubFolder[j];
                        subView = subP.findView(viewRoot.getName());
                        if( subView != null )
                        {
                            //
                            // check for the layout override at the view level!
                            //
                            viewFile = checkout(viewRoot, this.getType());
                            if( viewFile != null )
                            {
                                subView.setDisplayableProperties(this.getType(), fromLayoutXml(this.getType(), viewFile));
                                viewFile.delete();
                            }
                        }
                    }

                }
            }

            // The global layout is applied to the type last; without one, the defaults are stored.
            if( lFile != null )
            {
                this.getType().setDisplayableProperties(fromLayoutXml(this.getType(), lFile));
                lFile.delete();
            }
            else
            {
                this.getType().setDisplayableProperties(defaultProperties);
            }

        }
        // The view gives the final set for this type, which may be a project or view override set
        // above.
        return this.getView().getDisplayableProperties(this.getType());
    }

    /**
     * Checks out "<type name>.Layout.xml" from folder f into a new temporary file, with the
     * checkout forced. Returns null when the folder has no such file.
     */
    private static java.io.File checkout(Folder f, com.cylavan.Type type)
    {
        ViewMemberCollection files = f.getItems(f.getServer().getTypes().FILE);
        java.io.File localFile = null;
        File file;
        file = (File)files.find(type.getName() + ".Layout.xml", true); //$NON-NLS-1$
        if( file != null )
        {
            try {
                localFile = java.io.File.createTempFile(type.getName(), ".Layout.xml"); //$NON-NLS-1$
                CheckoutManager co = f.getView().createCheckoutManager();
                co.getOptions().setForceCheckout(true);
                co.checkoutTo(file, localFile);
                co.commit();
            }
            catch(IOException e) { }
        }
        return localFile;
    }

    /**
     * Looks only at immediate subfolders and matches names case-insensitively. The first match
     * wins, and the result is null if none matches.
     */
    private static Folder findFolder(Folder root, String matchName)
    {
        Folder theFolder = null;
        Folder [] subFolders = root.getSubFolders();
        for( int i = 0; i < subFolders.length; i++ )
        {
            if( subFolders[i].getName().equalsIgnoreCase(matchName) )
            {
                theFolder = subFolders[i];
                break;
            }
        }
        return theFolder;
    }

    /**
     * Any parse failure is rethrown as a command exception. The result holds every type property
     * named by a property attribute anywhere in the file, each once, and is read-only. Its order
     * follows the table's key set, not the document.
     */
    private static com.cylavan.PropertyCollection fromLayoutXml(com.cylavan.Type theType, java.io.File xmlDoc)
    {
        XMLDocument doc = null;
        try {
            doc = XMLDocument.build(xmlDoc,false);
        }catch(Exception e){
            throw new ProtocolException.CommandExceptionEx().nwSDKRE(null, e.getMessage(), e);
        }
        XMLElement root = doc.getRootElement();
        Hashtable properties = new Hashtable();
        properties = walkDOM(root, theType, properties);
        Property[] propsArray = (Property[])properties.keySet().toArray(new Property[0]);
        com.cylavan.PropertyCollection props = new com.cylavan.PropertyCollection(propsArray);
        props.setReadOnly(true);
        return props;
    }


    /**
     * Visits all elements depth-first, ignoring property names the type does not have. The same
     * table is passed down and returned.
     */
    private static Hashtable walkDOM(XMLElement node, com.cylavan.Type theType, Hashtable properties)
    {
        XMLAttribute [] attrs;

        attrs = node.getAttributes();
        for(int i=0; i < attrs.length; i++)
        {
            if( attrs[i].getName().equals("property") )
            {
                Property p = theType.getProperties().find(attrs[i].getValue());
                if( p != null )
                    properties.put(p, p);
            }
        }

        XMLElement[] kids = node.getChildren();
        for(int i=0; i < kids.length; i++)
        {
            properties = walkDOM(kids[i], theType, properties);
        }
        return properties;
    }





    //////////////////////////////////////////////////////////////////////////
    //
    //                Helper methods for updateMyself()
    //
    //////////////////////////////////////////////////////////////////////////

    void updateMyself(boolean populate, boolean notify)
    {
        // An unsaved item cannot go into a folder that is itself still unsaved; the put command
        // sends the parent folder's VMID.
        if(!this.isDisembodied() && this.isNew() && this.getParentFolder().isNew())
        {
            throw new ProtocolException.CommandExceptionEx().nwSDKRE("CANNOT_CREATE_ITEM_IN_NEW_FOLDER", Res.getString("CANNOT_CREATE_ITEM_IN_NEW_FOLDER"));  //$NON-NLS-1$  //$NON-NLS-2$
        }

        // Captured before the save. The steps after it (adding to the parent's list, choosing an
        // added or a changed event) depend on the state the item had before the server reply was
        // read into it.
        boolean wasNew = this.isNew();

        // Make sure the parent folder has its items of this type loaded
        if(wasNew)
        {
            this.verifyNotDisembodied();
            Folder parentFolder = this.getParentFolder();
            if(!parentFolder.isDisembodied())
            {
                parentFolder.getItems(this.getType());
            }
        }


        // Do not issue a CmdPutItemData command if there's nothing to change
        if(!isDirty())
        {
            // Pending data is discarded here, so an item that is not dirty is never sent, whether
            // new or not.
            m_newData = null;
            return;
        }


        if(this.isDisembodied())
        {
            if (this.isFromHistory())
            {
                // A historical revision that is also disembodied cannot be saved.
                throw new IllegalStateException();
            }
        }


        // Keep the old cached data apart from the copy that gets updated
        ViewMember.ViewMember_Data oldData = (ViewMember.ViewMember_Data)this.getCachedObject();
        // oldData keeps the values from before the save and is marked dirty. The copy becomes the
        // live cache and receives the server reply, and oldData is later handed to onItemChanged
        // as the before state.
        oldData.setDirty(true);
        this.setCachedObject((ViewMember.ViewMember_Data)oldData.copy());

        // Take list of dirty properties
        Property [] dirtyProperties = this.getDirtyProperties();
        String comment = this.unsetDirtyComment();

        // Put (send to server) property changes
        this.putObject(new SharedData(dirtyProperties, comment, null, false), true);

        if(wasNew && !this.getParentFolder().isDisembodied())
        {
            // Only new items are added to the parent's list. Existing ones are already in it, and
            // disembodied parents are skipped.
            this.getParentFolder().addItem(this);
        }

        // Mark clean
        this.markClean();

        // Clears the dirty flag on the copy, which now holds the saved values.
        getCachedObject().setDirty(false);

        // Notify all listeners
        if(notify){
            ItemEventNotifier notifier = this.getView().getItemNotifier(this.getType(),false);
            if( notifier != null )
            {
                if (wasNew)
                {
                    notifier.onItemAdded(this);
                }
                else
                {
                    // copyItem(1) keeps the revision data. The copy is then pointed at oldData, so
                    // listeners receive the values from before the save as the old item.
                    Item changedItem = copyItem(1);	// Copy revision data
                    changedItem.setCachedObject(oldData);
                    notifier.onItemChanged(changedItem, this);
                }
            }

        }
    }
    /**
     * Saves the content values (also those held in map properties) of the dirty
     * properties of all given items in a single call, before their scalar fields are saved.
     */
    static void saveContent(ViewMemberCollection items)
    {
        // Collects content values from the dirty ContentProperty and MapProperty values of every
        // Item in the collection that is not marked for delete, and saves them with one
        // Content.save call. Members that are not Items are skipped.
        Vector contents=null;
        Server s = null;
        for(int j=0,jlen = items.size();j < jlen; ++j){
            if(items.getAt(j) instanceof Item && !items.getAt(j).isMarkedForDelete())
            {
                Property [] properties = items.getAt(j).getDirtyProperties();
                for(int i=0;i<properties.length;++i){
                    if( properties[i] instanceof ContentProperty ){
                        Content con = (Content)items.getAt(j).getDefaultValue(properties[i]);
                        if(con!=null){
                            if(contents==null){
                                contents = new Vector();
                            }
                            contents.add(con);
                            s = items.getAt(j).getServer();
                        }
                    }else if(properties[i] instanceof MapProperty){
                        Object [] objs = ((java.util.Map)items.getAt(j).getDefaultValue(properties[i])).values().toArray();
                        for(int k=0;k<objs.length;++k){
                            if(objs[k] instanceof Content){
                                if(contents==null){
                                    contents = new Vector();
                                }
                                contents.add(objs[k]);
                            }
                        }
                    }
                }
            }
        }
        // The server passed to Content.save is the one recorded from the last item that supplied a
        // ContentProperty value.
        if(contents!=null&&s!=null)
            Content.save(s,contents.toArray());
    }

    /**
     * Saves the content values (also those held in map properties) of the given
     * properties, before the scalar fields are saved.
     */
    void saveContent(Property [] savedProps){
        // Null or empty input saves nothing. Only Content values are saved: the value of a
        // ContentProperty, or any Content among the values of a MapProperty. Null content values
        // are skipped.
        if(savedProps==null||savedProps.length==0) return;
        Server s = getServer();
        Vector contents = null;
        for(int i=0;i<savedProps.length;++i){
            if( savedProps[i] instanceof ContentProperty ){
                Content con = (Content)getDefaultValue(savedProps[i]);
                if(con!=null){
                    if(contents==null){
                        contents = new Vector();
                    }
                    contents.add(con);
                }
            }else if(savedProps[i] instanceof MapProperty){
                Object [] objs = ((java.util.Map)getDefaultValue(savedProps[i])).values().toArray();
                for(int j=0;j<objs.length;++j){
                    if(objs[j] instanceof Content){
                        if(contents==null){
                            contents = new Vector();
                        }
                        contents.add(objs[j]);
                    }
                }
            }
        }
        if(contents!=null)
            Content.save(s,contents.toArray());
    }

    //////////////////////////////////////////////////////////////////////////
    //
    //                Helper methods for putObject()
    //
    //////////////////////////////////////////////////////////////////////////
    /**	Puts <ul>
     *    <li> multiple field info changes to the server.
     *	  <li> location of the revision node
     * </ul>
     * <br>Information is sent only if something really to send.
     */
    CommandMacro putObject(SharedData data, boolean execute)
    {
        // Sends the item only when it is new, has modified properties, or carries a non-empty
        // comment; otherwise nothing is sent. Content values are saved before the item command.
        // With execute false, the built command is returned without running. After it runs, the
        // return value is null.
        Property [] modifiedProps = data.objectProperties;
        String userComment = data.comment;
        if( this.isNew() || (modifiedProps.length > 0) || (userComment != null && userComment.length() > 0) )
        {
            saveContent(modifiedProps);

            Server server = this.getServer();
            CmdPutItemData cmd = new CmdPutItemData(this, modifiedProps, userComment, new TypedResource_Marshaler(), false);
            if(!execute) return cmd;

            cmd.execute(server.useConnection(),
                    server.getSession().getID(),
                    server.getViewSession(this.getView()).getID(),
                    this.getType().getClassID());

        } // else Nothing to save
        return null;
    }



    static private final class CmdPutItemData extends CommandMacro
    {
        public boolean isRetrySupported()
        {
            return isRetrySupportedForEditCommand();
        }

        public CmdPutItemData(Item item, Property [] modifiedProps, String userComment, TypedResource_Marshaler marshaler, boolean forceMarshal)
        {
            m_item = item;
            if (!m_item.isDisembodied())
            {
                // The parent is captured at construction, and push sends this folder's VMID.
                m_parent = m_item.getParentFolder();
            }
            m_unsavedProperties = modifiedProps;
            m_reason = userComment;
            m_marshaler = marshaler;
            m_force = forceMarshal;
            m_properties = m_item.getType().getProperties(); // Need all properties to pop historical
        }

        public void push(Command cmd) throws IOException
        {
            // Field order is fixed: force flag, item VMID, parent VMID, properties, reason,
            // snapshot time, then the constant 1.
            cmd.writeInt(m_force ? 1 : 0);
            cmd.writeInt(m_item.getCommandVMID());
            // Disembodied items have no parent folder.
            if (m_item.isDisembodied())
            {
                cmd.writeInt(-1);
            }
            else
            {
                cmd.writeInt(m_parent.getCommandVMID());
            }
            m_marshaler.writeItemProperties(m_item, m_unsavedProperties, cmd);
            cmd.writeString(m_reason);
            cmd.writeTime(m_item.getSnapshotTime().toOATime());
            cmd.writeInt(1); // Force CR
        }

        public void pop(Command cmd) throws IOException
        {
            // The reply starts with a VMID. It replaces the item's ID only for a new item, because
            // an existing item keeps the ID it was sent with.
            m_newVMID = cmd.readInt();
            if (m_item.isNew())
            {
                m_item.setVMID(m_newVMID);
            }
            double time = cmd.readTime();
            m_marshaler.readItem(m_item, cmd, m_properties);
            m_item.setSnapshotTime(new DateTime(time));
            // A successful save always leaves the item marked as not deleted.
            m_item.markDeleted(false, false);
        }

        private Item m_item;
        private Folder m_parent;
        private Property [] m_unsavedProperties;
        private int m_newVMID;
        private String m_reason;
        private TypedResource_Marshaler m_marshaler;
        private boolean m_force;
        private com.cylavan.PropertyCollection m_properties;

        private final static CommandRoute m_route = new CommandRoute(0x80000000, 0x00080000, 2004, "PROJ_CMD_UPDATE_ITEM"); //$NON-NLS-1$
        CommandRoute getCommandRoute() { return m_route; }
    }

    //////////////////////////////////////////////////////////////////////////
    //
    //     Code "debugging" methods
    //
    //////////////////////////////////////////////////////////////////////////

    public String getDebugString()
    {
        return this.getView().getDebugString(this);
    }

    /**
     * Asks the server for the merge point with item as source and this as target. Both must share
     * repository and type name.
     */
    public MergePoint resolveMergePoint(Item item)
    {
        verifySameTypeAndServer(item);
        MergePoint.Revision otherRev = new MergePoint.Revision(item.getObjectID(), item.getRevisionNumber());
        MergePoint.Revision myRev = new MergePoint.Revision(this.getObjectID(), this.getRevisionNumber());
        CmdMergeResolve cmd = new CmdMergeResolve(getType().getClassID(), otherRev, myRev);
        try {
            cmd.execute(getServer().useConnection(), getServer().getSession().getID(), 0, 0xFFFF);
        } catch(ServerException e)
        {
            throw e;
        }
        return cmd.getMergePoint();
    }

    /**
     * Determine the set of Item revisions that should be compared when performing
     * a merge between this Item's revision and the revision of the Item provided to the
     * method. Both the first change linking the two items (with non-null source and target)
     * and the merge point resolved by the server are considered, and the one with the
     * later source revision is returned.
     *
     * @param otherItem the Item on which to operate.
     * @return An object that identifies the specific source and target Items/Revisions.
     */
    public MergePoint resolveMergePointEx(Item otherItem)
    {
        // Items with different root object IDs are rejected before any server call.
        if (otherItem.getRootObjectID() != this.getRootObjectID())
        {
            throw new ProtocolException.CommandExceptionEx().nwSDKRE("CANNOT_RESOLVE_MERGE_POINT_BETWEEN_UNRELATED_ITEMS", Res.getString("CANNOT_RESOLVE_MERGE_POINT_BETWEEN_UNRELATED_ITEMS"));
        }  

        MergePoint trace_mp = null;
        //try to find a trace.
        ChangeCollection traces = Change.find(this, otherItem);
        if (traces != null && traces.size() > 0)
        {
            // Only the first change with both a source and a target item is used.
            for (int i = 0; i < traces.size(); i++)
            {
                Change t = (Change)traces.get(i);
                Item targetItem = t.getTargetItem();
                if (targetItem == null)
                {
                    continue;
                }
                Item sourceItem = t.getSourceItem();
                if (sourceItem == null)
                {
                    continue;
                }
                MergePoint.Revision sourceRevision = new MergePoint.Revision(sourceItem.getObjectID(), sourceItem.getRevisionNumber());
                MergePoint.Revision targetRevision = new MergePoint.Revision(targetItem.getObjectID(), targetItem.getRevisionNumber());

                trace_mp = new MergePoint(sourceRevision, targetRevision);
                break;
            }
        }

        //
        // now get the merge point from the server.
        //
        MergePoint conflict_mp = resolveMergePoint(otherItem);

        // Either candidate may be missing; when both are, there is no merge point.
        if (trace_mp == null && conflict_mp == null)
        {
            return null;
        }

        if (trace_mp == null)
        {
            return conflict_mp;
        }

        if (conflict_mp == null)
        {
            return trace_mp;
        }


        //
        // prefer the merge point with the later source.
        //
        if (trace_mp.getSource().getObjectID() == conflict_mp.getSource().getObjectID())
        {
            // For the same source object, the trace wins only with a strictly later revision;
            // equal revisions go to the server's answer.
            if (trace_mp.getSource().getRevisionNumber() > conflict_mp.getSource().getRevisionNumber())
            {
                return trace_mp;
            }
        } else if (trace_mp.getSource().getObjectID() > conflict_mp.getSource().getObjectID())
        {
            // For different source objects, the higher object ID counts as later. Example: a trace
            // source object 40 against a server source object 35 returns the trace.
            return trace_mp;
        }

        return conflict_mp;
    }

    private static final class CmdMergeResolve extends CommandMacro
    {
        public boolean isRetrySupported()
        {
            return true;
        }

        public MergePoint getMergePoint()
        {
            return m_result;
        }

        public CmdMergeResolve(int clsid, MergePoint.Revision a, MergePoint.Revision b)
        {
            m_classID = clsid;
            m_source = a;
            m_target = b;
        }

        public void push(Command cmd) throws IOException
        {
            cmd.writeInt(m_classID);
            m_source.writeGuts(cmd);
            m_target.writeGuts(cmd);
        }

        public void pop(Command cmd) throws IOException
        {
            // The reply is two revisions, source then target.
            MergePoint.Revision mrcv0 = CmdMergeHistory.readRevision(cmd);
            MergePoint.Revision mrcv1 = CmdMergeHistory.readRevision(cmd);
            m_result = new MergePoint(mrcv0, mrcv1);
        }

        private MergePoint.Revision m_source;
        private MergePoint.Revision m_target;
        private int m_classID;
        private MergePoint m_result;

        private final static CommandRoute m_route = new CommandRoute(0x01000000, 0x000C0000, 0x0001, "SRVC_CMD_MERGE_RESOLVE"); //$NON-NLS-1$
        CommandRoute getCommandRoute() { return m_route; }
    }


    public MergePoint recordMergePoint(Item item)
    {
        verifySameTypeAndServer(item);
        // Source and target must be different object IDs of the same root. The point is built
        // locally, with item as source and this as target, and returned as sent.
        if (this.getObjectID() == item.getObjectID())
        {
            throw new IllegalArgumentException( Res.getString("CANNOT_RECORD_MERGE_POINT_ON_SAME_BRANCH") ); //$NON-NLS-1$
        }

        if (getRootObjectID() != item.getRootObjectID())
        {
            throw new IllegalArgumentException( Res.getString("CANNOT_RECORD_MERGE_POINT_BETWEEN_UNRELATED_ITEMS") ); //$NON-NLS-1$
        }

        MergePoint mp = new MergePoint(new MergePoint.Revision(item.getObjectID(), item.getRevisionNumber()),
                new MergePoint.Revision(this.getObjectID(), this.getRevisionNumber()));

        CmdMergeRecord cmd = new CmdMergeRecord(getType().getClassID(), mp);
        try {
            cmd.execute(getServer().useConnection(), getServer().getSession().getID(), 0, 0xFFFF);
        } catch(ServerException e)
        {
            throw e;
        }
        return mp;
    }
    private static final class CmdMergeRecord extends CommandMacro
    {
        public boolean isRetrySupported()
        {
            return true;
        }

        public CmdMergeRecord(int clsid, MergePoint mergePoint)
        {
            m_classID = clsid;
            m_point = mergePoint;
        }

        public void push(Command cmd) throws IOException
        {
            cmd.writeInt(m_classID);
            m_point.getSource().writeGuts(cmd);
            m_point.getTarget().writeGuts(cmd);
        }

        public void pop(Command cmd) throws IOException
        {
        }

        private int m_classID;
        private MergePoint m_point;

        private final static CommandRoute m_route = new CommandRoute(0x01000000, 0x000C0000, 0x0002, "SRVC_CMD_MERGE_RECORD"); //$NON-NLS-1$
        CommandRoute getCommandRoute() { return m_route; }
    }

    public void deleteMergePoint(MergePoint mp)
    {
        // Sends the source and target of mp as given; nothing is checked locally.
        CmdMergeDelete cmd = new CmdMergeDelete(getType().getClassID(), mp);
        try {
            cmd.execute(getServer().useConnection(), getServer().getSession().getID(), 0, 0xFFFF);
        } catch(ServerException e)
        {
            throw e;
        }
    }
    private static final class CmdMergeDelete extends CommandMacro
    {
        public boolean isRetrySupported()
        {
            return isRetrySupportedForEditCommand();
        }

        public CmdMergeDelete(int clsid, MergePoint p)
        {
            m_classID = clsid;
            m_point = p;
        }

        public void push(Command cmd) throws IOException
        {
            cmd.writeInt(m_classID);
            m_point.getSource().writeGuts(cmd);
            m_point.getTarget().writeGuts(cmd);
        }

        public void pop(Command cmd) throws IOException
        {
        }

        private int m_classID;
        private MergePoint m_point;

        private final static CommandRoute m_route = new CommandRoute(0x01000000, 0x000C0000, 0x0003, "SRVC_CMD_MERGE_DELETE"); //$NON-NLS-1$
        CommandRoute getCommandRoute() { return m_route; }
    }

    public MergePoint [] getMergeHistory()
    {
        return CmdMergeHistory.getMergeHistory(this);
    }
    private static final class CmdMergeHistory extends CmdMacroGlobalServiceCommand
    {
        public boolean isRetrySupported()
        {
            return true;
        }

        public static MergePoint [] getMergeHistory(Item item)
        {
            MergePoint.Revision rcv = new MergePoint.Revision(item.getObjectID(), item.getRevisionNumber());
            CmdMergeHistory cmd = new CmdMergeHistory(item.getServer(), 0xFFFF, item.getType().getClassID(), rcv);
            cmd.execute();
            return cmd.getMergePoints();
        }

        public CmdMergeHistory(Server server, int pid, int clsid, MergePoint.Revision rcv)
        {
            super(server, pid);
            m_classID = clsid;
            m_revisionID = rcv;
        }

        public MergePoint [] getMergePoints()
        {
            return m_mergePoints;
        }

        public void push(Command cmd) throws IOException
        {
            cmd.writeInt(m_classID);
            m_revisionID.writeGuts(cmd);
        }

        public void pop(Command cmd) throws IOException
        {
            Vector v = new Vector();
            // The reply is a count followed by that many source/target pairs; a count of zero
            // gives an empty array.
            int count = cmd.readInt();
            for(int i = 0; i < count; ++i)
            {
                MergePoint.Revision mrcv0 = readRevision(cmd);
                MergePoint.Revision mrcv1 = readRevision(cmd);
                MergePoint mp = new MergePoint(mrcv0, mrcv1);
                v.addElement(mp);
            }
            m_mergePoints = (MergePoint [])v.toArray(new MergePoint[v.size()]);
        }

        private int m_classID;
        private MergePoint [] m_mergePoints;
        private MergePoint.Revision m_revisionID;

        private final static CommandRoute m_route = new CommandRoute(0x01000000, 0x000C0000, 0x0004, "SRVC_CMD_MERGE_HISTORY"); //$NON-NLS-1$
        CommandRoute getCommandRoute() { return m_route; }

        /**
         * Each revision is two ints: the VMID, then the version.
         */
        static MergePoint.Revision readRevision(Command cmd) throws IOException
        {
            int vmid = cmd.readInt();
            int vers = cmd.readInt();
            return new MergePoint.Revision(vmid, vers);
        }
    }

    private void verifySameTypeAndServer(Item item)
    {
        if (item == null)
        {
            Assert.nullArgument("Item"); //$NON-NLS-1$
        }

        // Servers are compared by repository ID and types by name; getCommonAncestor compares
        // class IDs instead.
        if (!this.getServer().getRepositoryID().equals(item.getServer().getRepositoryID()))
        {
            throw new IllegalArgumentException( Res.getString("ITEMS_FROM_DIFFERENT_SERVERS") ); //$NON-NLS-1$
        }
        if (!this.getType().getName().equals(item.getType().getName()))
        {
            throw new IllegalArgumentException( Res.getString("ITEMS_DIFFERENT_TYPES") ); //$NON-NLS-1$
        }
    }

    /**
     * Gets the name of the System Folder that contains this Item.
     *
     * @return The name of Folder that contains this Item.
     */
    public String getParentFolderName()
    {
        // A disembodied or parentless item gives an empty string, never null.
        return (isDisembodied() || (getParentFolder()==null)) ? "" : getParentFolder().getName();
    }

    /**
     * Gets the path of the System Folder that contains this Item.
     *
     * @return The path of Folder that contains this Item.
     */
    public String getParentFolderPath()
    {
        return (isDisembodied() || (getParentFolder()==null)) ? "" : getParentFolder().getPath();
    }

    /**
     * Gets the folder hierarchy path of the System Folder that contains this Item.
     *
     * @return The folder hierarchy path of Folder that contains this Item.
     */
    public String getParentFolderHierarchy()
    {
        return (isDisembodied() || (getParentFolder()==null)) ? "" : getParentFolder().getFolderHierarchy();
    }

    /**
     * Gets the qualified name of the System Folder that contains this Item.
     *
     * @return The qualified name of Folder that contains this Item.
     */
    public String getParentFolderQualifiedName()
    {
        return (isDisembodied() || (getParentFolder()==null)) ? "" : getParentFolder().getQualifiedName();
    }

    /**
     * Gets the default comment evaluated at the client for a new revision, strictly for the IDE only.
     *
     * @return The default comment evaluated at the client for a new revision.
     */

    public String getNewRevisionComment()
    {

        // Always empty here. It is the value behind the NewRevisionComment property, reached
        // through invoke().
        String newComment = ""; //$NON-NLS-1$

        return newComment;

    }




    /**
     * Associates the Item with a Folder <em>containing</em> it. Affects disembodiment.
     * @param folder - a concrete Folder created on Item Creation to physically house Item
     * within the Folder or <code>null</code> to disassociate the Item with a Folder.
     */
    void makeEmbodied(final Folder folder)
    {
        // A null folder clears the parent but leaves the disembodied flag as it was; only a
        // non-null folder embodies the item.
        this.setParentFolder(folder);
        if (folder != null)
        {
            m_disembodied = false;
        }
    }

    //
    // Fire item changed/removed event
    //
    void fireChangedEvent(Cacheable cacheData)
    {
        // The same cached object means nothing changed, so no event fires. An item without a
        // parent folder fires nothing either.
        if( cacheData == this.getCachedObject() )
        {
            return;
        }

        Item oldItem = null;
        ItemEventNotifier notifier = this.getView().getItemNotifier(getType(), false);

        if ( notifier != null && m_parentFolder!=null)
        {
            Item saveMe = this;
            // The old item carries the revision data and the previous cache, while this item keeps
            // the current one.
            oldItem = saveMe.copyItem(1);	// Copy revision data
            oldItem.setCachedObject(cacheData);
            notifier.onItemChanged(oldItem, saveMe);
        }
    }

    /**
     * Finds a common ancestor of two different items. 
     * This methods relies heavily on saved item histories on both calling and given items;
     * if history of of one of this items was not saved (or it's been reinitialized after some
     * method like getNextRevision()/getPreviousRevision() throws AtLastRevisionOnBranchException),
     * it should be manually populated (like "item.getHistory()").
     * If there is no common ancestor, <CODE>null</CODE> is returned.
     * @param item An item from the history of the calling item.
     * @return An item from the history of the calling item that was a common ancestor of both this and given items.
     * For example if this is based on given item 
     * (given on that continue working with this was created by branching 
     * with this without any further modifications), this method will return given item.
     * Second example:<br>
     * <code>
     * Item i = (someOtherItem.getHistory())[1];<br>
     * if (i.isModifiedSinceBranch()==false)<br>
     * &nbsp;&nbsp;i = i.getNextRevision();<br>
     * Item baseItem=i.getCommonAncestor(someOtherItem);<br>
     * </code>
     */
    public Item getCommonAncestor(Item item)
    {
        // Heavy-loaded part!
        if( this.getType().getClassID() != item.getType().getClassID() )
            throw new IllegalArgumentException( Res.getString("ITEMS_DIFFERENT_TYPES") ); //$NON-NLS-1$

        // Both full histories are loaded before comparing. The class IDs must match, or an
        // IllegalArgumentException is thrown first.
        return this.getCommonAncestor(item, this.getHistory().toArray(), item.getHistory().toArray());
    }

    /**
     * Walks both truncated histories in step from index 0 and returns the last revision the two
     * share before the first difference. Example: [r1, r2, r3] against [r1, r2, r7] yields r2. The
     * result is null when the first entries already differ or either history is empty.
     */
    Item getCommonAncestor(Item item, Object [] thisHistory, Object [] otherHistory)
    {
        // Heavy-loaded part!
        if( this.getType().getClassID() != item.getType().getClassID() )
            throw new IllegalArgumentException( Res.getString("ITEMS_DIFFERENT_TYPES") ); //$NON-NLS-1$

        synchronized(this)
        {
            Vector vThisHistory = getTruncatedHistory(this, thisHistory);
            Vector vItemHistory = getTruncatedHistory(item, otherHistory);

            Object [] aThisHistory = vThisHistory.toArray();
            Object [] aItemHistory = vItemHistory.toArray();

            int thisHistoryLength;
            int itemHistoryLength;
            thisHistoryLength = aThisHistory.length;
            itemHistoryLength = aItemHistory.length;
            // Only the common prefix is compared; entries past the end of the shorter history are
            // never looked at.
            int minLength = thisHistoryLength <= itemHistoryLength ? thisHistoryLength : itemHistoryLength;
            Item mayBe = null;
            for(int i=0;i<minLength;++i)
            {
                Item thisItem = (Item)aThisHistory[i];
                Item otherItem = (Item)aItemHistory[i];
                if(!sameRevisions(thisItem, otherItem))
                    return mayBe;
                mayBe = thisItem;
            }
            return mayBe;
        }
    }


    /**
     * Returns the entries of allItems from the first one that is the same revision as item through
     * to the end, in reverse order, because each kept entry is inserted at index 0. Example:
     * allItems [r5, r4, r3, r2] with item at r4 gives [r2, r3, r4]. If item's revision is not in
     * allItems, the result is empty.
     */
    private static Vector getTruncatedHistory(Item item, Object [] allItems)
    {
        // Heavy-loaded part!
        Item cachedNextItem;
        synchronized(item)
        {
            Vector oTruncedHistory = new Vector();
            Object [] aItemHistory = allItems;
            // Keep the history from the given item's revision on, oldest first
            boolean bItemIsFound = false;
            for(int i=0;i<aItemHistory.length;++i)
            {
                cachedNextItem = (Item)aItemHistory[i];
                if(!bItemIsFound && sameRevisions(item, cachedNextItem))
                    bItemIsFound = true;
                if(bItemIsFound)
                    oTruncedHistory.insertElementAt(cachedNextItem, 0); // Order matters!
            }
            return oTruncedHistory;
        }
    }

    /**
     * Two entries are the same revision when both the object ID and the view version match; the
     * VMID and other fields are not compared.
     */
    private static boolean sameRevisions(Item item1, Item item2)
    {
        return (item1.getObjectID() == item2.getObjectID()) &&
                (item1.getViewVersion() == item2.getViewVersion());
    }

    /**
     * @param shares Views to look for Item shares.
     * If specified shares is <CODE>null</CODE>
     * or has single view with the same id as the calling item then only the traces from the calling view are returned.
     * @return a collection of <CODE>ReadOnly</CODE> traces, connected to this item
     */
    public TraceCollection getSharedTraces(View [] shares)
    {
        // With no views, or only this item's own view, the result is the traces of this view that
        // touch this item by VMID and class ID.
        TraceCollection result = new TraceCollection();
        if(shares==null||shares.length==0||(shares.length==1&&shares[0].getID()==this.getView().getID())){
            Trace [] traces = (Trace[]) this.getView().getTraces().toArray(new Trace[0]);
            for(int ti=0;ti<traces.length;++ti)
            {
                Trace t = traces[ti];
                LinkValue src, dest;
                src = t.getSource();
                dest = t.getTarget();
                if(
                        (src != null && src.getVMID()==this.getVMID() && src.getClassID()==this.getType().getClassID()) ||
                        (dest != null && dest.getVMID()==this.getVMID() && dest.getClassID()==this.getType().getClassID()))
                {
                    result.add(t);
                }
            }
            result.setReadOnly(true);
            return result;
        }
        //
        // ok, we have at least one view that we are shared with.
        // so now we get the traces from all those views that are also connected to this item.
        //
        Trace [] traces;
        LinkValue src, dest;
        // Otherwise, each share of this item that lives in one of the given views contributes that
        // view's traces touching the share.
        Share[] shareList = this.getAllShares();
        Share shareData;
        for(int si=0;si<shareList.length;++si)
        {
            shareData = shareList[si];
            for(int vi=0;vi<shares.length;++vi)
            {
                if(!shares[vi].equals(shareData.getView()))
                    continue;

                // We found the view, which this item is shared with. Get its traces ...
                View oView = shares[vi];
                traces = (Trace[]) oView.getTraces().toArray(new Trace[0]);
                for(int ti=0;ti<traces.length;++ti)
                {
                    Trace t = traces[ti];
                    src = t.getSource();
                    dest = t.getTarget();
                    if(
                            (
                                    (src != null && src.getVMID()==shareData.getVMID() && src.getClassID()==this.getType().getClassID()) ||
                                    (dest != null && dest.getVMID()==shareData.getVMID() && dest.getClassID()==this.getType().getClassID())
                            )
                            )
                    {
                        // Matching ends are rewritten to this item's root object ID, which changes
                        // the LinkValue objects of those traces.
                        if(src != null && src.getVMID() == shareData.getVMID())
                        {
                            src.setROID(this.getRootObjectID());
                        }
                        if(dest != null && dest.getVMID() == shareData.getVMID())
                        {
                            dest.setROID(this.getRootObjectID());
                        }
                        result.add(t);
                    }
                }
            }
        }
        result.setReadOnly(true);
        return result;
    }

    /**
     * Gets the associated top-level change packages.
     * @param views
     * @param isSource
     * @return <code>ReadOnly</code> changepackages.
     */
    public ChangePackageCollection getSharedChangePackages(View [] views, Boolean isSource)
    {
        // isSource TRUE keeps changes where this item is the source, FALSE keeps those where it is
        // the target, and null takes both. The table keeps each package once.
        ChangePackageCollection result = new ChangePackageCollection();
        Hashtable cpTable = new Hashtable();
        Change [] oChanges = null;
        ChangePackage oCP;
        if(views==null||views.length==0||(views.length==1&&views[0].getID()==this.getView().getID())){
            // Add source links..
            if(isSource==null||isSource.equals(Boolean.TRUE)){
                oChanges = (Change []) Change.findSource(this).toArray(new Change[0]);
                for(int i=0;i<oChanges.length;++i){
                    oCP = oChanges[i].getChangePackage();
                    if(oCP!=null)
                        cpTable.put(oCP, Boolean.TRUE);
                }
            }
            if(isSource==null||isSource.equals(Boolean.FALSE)){
                oChanges = (Change []) Change.findTarget(this).toArray(new Change[0]);
                for(int i=0;i<oChanges.length;++i){
                    oCP = oChanges[i].getChangePackage();
                    if(oCP!=null)
                        cpTable.put(oCP, Boolean.TRUE);
                }
            }
            result.addAll(cpTable.keySet().toArray(), false);
            result.setReadOnly(true);
            return result;
        }
        //
        // ok, first add all the views to a table so we get only UNIQUE views added to the result.
        //
        Hashtable shouldLookForChangePackagesInThoseViews = new Hashtable();
        // The views go into a table so the package check below is a lookup.
        for(int i=0;i<views.length;++i)
            shouldLookForChangePackagesInThoseViews.put(views[i], Boolean.TRUE);

        Share[] oItems = this.getAllShares();
        int vi;
        Item aLinkedItem;
        for(int ii=0;ii<oItems.length;++ii)
        {
            Share oShare = oItems[ii];
            for(vi=0;vi<views.length;++vi)
            {
                // For all views ...
                if(!views[vi].equals(oShare.getView()))
                {
                    continue;
                }

                // Shares that cannot be found as items in their view are skipped.
                aLinkedItem = views[vi].findItem(this.getType(), oShare.getVMID());
                if(aLinkedItem == null)
                    continue;

                // Add source links..
                if(isSource==null||isSource.equals(Boolean.TRUE)){
                    oChanges = (Change []) Change.findSource(aLinkedItem).toArray(new Change[0]);
                    for(int i=0;i<oChanges.length;++i){
                        oCP = oChanges[i].getChangePackage();
                        // Only packages whose own view is among the given views are kept.
                        if(oCP!=null&&shouldLookForChangePackagesInThoseViews.containsKey(oCP.getView()))
                            cpTable.put(oCP, Boolean.TRUE);
                    }
                }
                if(isSource==null||isSource.equals(Boolean.FALSE)){
                    oChanges = (Change []) Change.findTarget(aLinkedItem).toArray(new Change[0]);
                    for(int i=0;i<oChanges.length;++i){
                        oCP = oChanges[i].getChangePackage();
                        if(oCP!=null&&shouldLookForChangePackagesInThoseViews.containsKey(oCP.getView()))
                            cpTable.put(oCP, Boolean.TRUE);
                    }
                }
            }
        }
        result.addAll(cpTable.keySet().toArray(), false);
        result.setReadOnly(true);
        return result;
    }



    /**
     * Gets the <CODE>ISecurableContainer</CODE> that contains this <CODE>Item</CODE>.
     *
     * @return The <CODE>ISecurableContainer</CODE> that contains this <CODE>Item</CODE>.
     */
    public ISecurableContainer getParentContainer()
    {
        return getParentFolder();
    }

    //
    // Saves a note which properties have value
    //
    void backupCachedValues()
    {
        // Records, by property index, which properties have a cached value. Only the first call
        // records; later calls keep that snapshot until restoreCachedValues clears it.
        if( m_bHasValue == null )
        {
            final int count = this.getType().getProperties().size();
            m_bHasValue = new boolean[count];
            for(int i=0; i < count; i++)
                m_bHasValue[i] = this.hasValue(i);
        }
    }

    //
    // Removes value in properties, where the value wasn't there
    // Sometimes it could be a good idea to keep the value for
    // those properties as well, add an option to keep them?
    //
    void restoreCachedValues(boolean cleanBackup)
    {
        // Discards values cached since the backup; values present at backup time stay even if they
        // changed. With cleanBackup false, the same snapshot is used again next time.
        if( m_bHasValue != null )
        {
            final int count = this.getType().getProperties().size();
            for(int i=0; i < count; i++)
            {
                if( m_bHasValue[i] == false && this.hasValue(i) == true )
                    this.discardCachedValue(i);
            }
            if( cleanBackup )
                m_bHasValue = null;
        }
    }




    /**
     * Tries to resolve this template item into a concrete instance. This method may be especially
     * useful for parent and or link values which refer to an item that has not been retrieved
     * from a server. <br><br>
     * Note: A concrete item will have a set of ViewMemberRevisions of which at least one
     * entry will describe a particular physical revision of an Item, which exists in a history of
     * revisions for that item. An Item now considered to be a template has no such revision information.
     * @return - this item if it is not disembodied, otherwise a concrete instance of the object,
     * or <code>null</code> if no such concrete instance could be found.
     */
    public Item resolve()
    {
        // Search order: this view, then this project. Only for tip or time-based configurations,
        // it goes on to the project and view of the last view member revision on this server, then
        // the same project and view IDs on every server of the application.
        if(!this.isDisembodied())
            return this;

        Item result = this.getView().findItem((Type)m_type, this.getVMID());
        // Retrieved from the UI supplied view
        if(result!=null)
            return result;

        // Retrieved from the UI supplied project
        Project p = this.getView().getProject();
        result = Application.findItem(p,(Type)m_type, -1, this.getVMID());
        if(result!=null)
            return result;

        result = null;
        ViewConfiguration vc = this.getView().getConfiguration();
        if(!(vc.isTip()||vc.isTimeBased()))
            return null;

        // Have to search for it in other views ...
        ViewMemberRevision [] vmrs = this.getViewMemberRevisions();
        // The last revision entry supplies the project and view IDs; the project is then looked up
        // again by ID on this item's server.
        Project tp = vmrs[vmrs.length-1].getProject();
        int pid = tp.getID();
        int vid = vmrs[vmrs.length-1].getView().getID();
        Server s = p.getServer();
        tp = s.findProject(pid);
        result = Application.findItem(tp,(Type)m_type, vid, this.getVMID());
        if(result!=null)
            return result;

        // Have to search for it on other servers ...
        Server [] allRemoteServers = s.getApplication().getServers();
        for(int i=0;i<allRemoteServers.length;++i){
            tp = allRemoteServers[i].findProject(pid);
            result = Application.findItem(tp,(Type)m_type, vid, this.getVMID());
            if(result!=null)
                return result;
        }
        return null;
    }

    /***************************************************************************
     * Cache of the items of one type; keeps the cached items up to date on
     * MPX item events.
     **************************************************************************/
    static class Item_Cache extends ViewMember.ViewMember_Cache
    {
        public Item_Cache(ItemType_CacheManager mgr, com.cylavan.Type.MetaData data)
        {
            super(mgr, data);
            m_mgr = mgr;
            // Set here, so Modify events update cached properties in place. Other verbs, or a
            // cleared flag, only mark the member dirty.
            m_bHasMpxItemModifyFix = true;
        }

        protected void onChanged(ViewMember foundViewMember, ViewMember newViewMember, EventListener listener )
        {
            // The base handling runs first; an ItemUpdateListener then also gets an
            // ItemUpdateEvent with the old and the new item.
            super.onChanged(foundViewMember,newViewMember,listener);
            if((listener instanceof ItemUpdateListener)&&
                    (foundViewMember instanceof Item)&&
                    (newViewMember instanceof Item)){
                ItemUpdateEvent evt = new ItemUpdateEvent((Item)foundViewMember,(Item)newViewMember);
                ((ItemUpdateListener)listener).itemChanged(evt);
            }
        }

        /**
         * local flag
         */
        public boolean m_bHasMpxItemModifyFix;

        synchronized void handleMPXItemEvent(MPXEvent.MPXItemEvent evt)
        {
            if (evt.getEventVerb().equals("Modify") && m_bHasMpxItemModifyFix)
            {
                OnItemChanged(evt);
            }
            else
            {
                setViewMemberDirty(evt.getItemID());
            }
        }

        private void OnItemChanged(MPXEvent.MPXItemEvent evt)
        {
            int vmid = evt.getItemID();

            // Events for items not in the cache are ignored.
            ViewMember.ViewMember_Data data = (ViewMember.ViewMember_Data) getCached(vmid);
            if (data == null)
            {
                return; // item is out from the refresh lists, nothing to do
            }
            updateCachedProperties(vmid, evt, getViewConfigCacheManager().isReadOnly());
        }
    }



}
