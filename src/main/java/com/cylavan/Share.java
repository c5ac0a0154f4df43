package com.cylavan;

import com.cylavan.util.Assert;
import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.util.DotNotation;

public class Share extends TypedResource
{
   private Share m_parent = null;
   private Share[] m_children = new Share[0];


   protected Share(com.cylavan.Type type)
   {
      super(type);
   }

   protected String getRefName()
   {
      // A Share has no reference name or ID of its own, so reaching either of these is reported as
      // an internal error.
      Assert.internalError("Share.getRefName()");
      return null;
   }

   public int getRefID()
   {
      Assert.internalError("Share.getRefID()");
      return -1;
   }

   // Public
   public int getID()
   {
      // Shares have no single ID. getRefID is overridden here so that the base version, which
      // calls getID, is not used.
      throw new UnsupportedOperationException();
   }

   /**
    * @return the folder path in which the resource is contained.
    */
   public String getFolderPath()
   {
      return (String) getValue(getType().getProperties().find("Folder Path"));
   }

   /**
    * @return true if this is a view-deleted shared item.
    */
   public boolean isViewDeleted()
   {
      // Example: flags 0x11 make isViewDeleted and isRelated true and isDeleted false.
      return ((getFlags() & Share.RefFlags.VIEW_DELETED) != 0);
   }

   /**
    * @return true if the item referenced by this shared item is deleted.
    */
   public boolean isDeleted()
   {
      return ((getFlags() & Share.RefFlags.ITEM_DELETED) != 0);
   }

   /**
    * @return true if the item referenced by this shared item has a related item.
    */
   public boolean isRelated()
   {
      return ((getFlags() & Share.RefFlags.HAS_REVISION) != 0);
   }

   /**
    * @return the view path of the shared item.
    */
   public String getViewPath()
   {
      return (String) getValue(getType().getProperties().find("View Path"));
   }

   /**
    * @return the containing project id.
    */
   public int getProjectID()
   {
      return ((Integer) getValue(getType().getProperties().find("Project ID"))).intValue();
   }

   /**
    * @return the number of derived shared items for this resource.
    */
   public int getDerivedCount()
   {
      return ((Integer) getValue(getType().getProperties().find("Derived Count"))).intValue();
   }

   /**
    * @return the object ID of this reference item.
    */
   public int getObjectID()
   {
      return ((Integer) getValue(getType().getProperties().find("Item Object ID"))).intValue();
   }

   /**
    * @return the name of the containing project.
    */
   public String getProjectName()
   {
      return (String) getValue(getType().getProperties().find("Project Name"));
   }

   /**
    * @return the revision number of this shared item.
    */
   public String getDotNotation()
   {
      return (String) getValue(getType().getProperties().find("Item Revision"));
   }

   /**
    * @return the item ID of the referenced item.
    */
   public int getVMID()
   {
      return ((Integer) getValue(getType().getProperties().find("Item ID"))).intValue();
   }

   /**
    * @return the containing view id of the shared item.
    */
   public int getViewID()
   {
      return ((Integer) getValue(getType().getProperties().find("View ID"))).intValue();
   }

   public Type.PropertyCollection getProperties()
   {
      return (Type.PropertyCollection) getType().getProperties();
   }

   public Project getProject()
   {
      return getServer().findProject(getProjectID());
   }

   /**
    * @return the sharedItem's properties as a string.
    */
   /**
    * The view of this share, looked up in its project on this share's server; null if not found.
    */
   public View getView()
   {
      Project project = getServer().findProject(getProjectID());
      return project == null ? null : project.findView(getViewID());
   }

   public String toString()
   {
      String valuesAsString = "Share Properties:";

      Property[] props = (Property[]) getType().getProperties().toArray(new Property[0]);
      for (int i = 0; i < props.length; i++)
         valuesAsString = valuesAsString + "\n\t" + props[i].getName() + ": " + getValue(props[i]);

      // The flag tests are listed after the raw property values.
      valuesAsString = valuesAsString + "\n\tisViewDeleted() = " + new Boolean(isViewDeleted());
      valuesAsString = valuesAsString + "\n\tisDeleted() = " + new Boolean(isDeleted());
      valuesAsString = valuesAsString + "\n\tisRelated() = " + new Boolean(isRelated());

      return valuesAsString;
   }

   /**
    * @return the created time of the item.
    */
   public DateTime getCreatedTime()
   {
      return getDateTimeValue(getType().getProperties().find("CreatedTime"));
   }

   /**
    * @return the user id of the user that created the item.
    */
   public int getCreatedUserID()
   {
      return ((Integer) getValue(getType().getProperties().find("CreatedUserID"))).intValue();
   }

   /**
    * @return the modified time of the item.
    */
   public DateTime getModifiedTime()
   {
      return getDateTimeValue(getType().getProperties().find("ModifiedTime"));
   }

   /**
    * @return the user id of the user that made the last modification to the item.
    */
   public int getModifiedUserID()
   {
      return ((Integer) getValue(getType().getProperties().find("ModifiedUserID"))).intValue();
   }

   /**
    * @return the deleted time of the item.
    */
   public DateTime getDeletedTime()
   {
      return getDateTimeValue(getType().getProperties().find("DeletedTime"));
   }

   /**
    * Gets the share from which this reference occurs.
    * @return Value will be null if this is a root reference, else the parent share.
    * @exception IllegalStateException if no children array is attached to this instance.
    */
   public Share getParentShare()
   {
      // m_children starts as an empty array, so it is null only after setChildren(null); that
      // marks a tree that was never built.
      if (m_children == null) // impl detail
         throw new IllegalStateException(Res.getString("INVALID_ITEM_REFERENCE_TREE"));
      return m_parent;
   }

   /**
    * Sets the parent reference.
    */
   void setParent(Share parent)
   {
      m_parent = parent;
   }

   /**
    * Gets the shares which are children of this share.
    * Compare to <code>getParentShare</code>.
    * @return Value will be an empty array if this reference has no children, else the array of
    *         instances that are children of this instance.
    * @exception IllegalStateException if no children array is attached to this instance.
    */
   public Share[] getChildShares()
   {
      if (m_children == null) // impl detail
         throw new IllegalStateException(Res.getString("INVALID_ITEM_REFERENCE_TREE"));
      // The internal array is returned, not a copy.
      return m_children;
   }

   /**
    * Sets the array of children of this reference.
    */
   void setChildren(Share[] children)
   {
      m_children = children;
   }

   /**
    * Returns true if this is the first reference of its branch.
    * This api returns true if either:
    *
    * 1. <code>getParentShare</code> is null, in which case this
    *    is a root reference, or
    * 2. this share's dot-notation is not on the same branch as the
    *    common ancestor of its own and its parent's dot-notations.
    *
    * Returns false if the parent share can not be determined.
    */
   public boolean isFirstOfItsBranch()
   {
      try
      {
         Share parent = getParentShare();
         // No parent means a root reference, which always starts its branch.
         if (parent == null) // true if first in view, false otherwise
            return true;

         DotNotation thisItemDotNotation = new DotNotation(getDotNotation());
         DotNotation commonAncestor = thisItemDotNotation.getCommonAncestor(new DotNotation(parent.getDotNotation()));
         // A revision that is not on the common ancestor's branch was made on a branch below the
         // parent.
         return !thisItemDotNotation.isOnSameBranchAs(commonAncestor);
      }
      catch (IllegalStateException isx)
      {
         // Without a tree the answer is false rather than an exception.
         return false;
      }
   }

   int getFlags()
   {
      // Callers mask this with the RefFlags bits; other bits are ignored.
      return ((Integer) getValue(getType().getProperties().find("Flags"))).intValue();
   }

   /**
    * Constants for interpreting <code>getFlags</code>.
    */
   interface RefFlags
   {
      /**
       * If this flag is set, then the ref has been deleted from this view.
       */
      int VIEW_DELETED = 0x1;
      /**
       * If this flag is set, then the item is deleted in the repository.
       */
      int ITEM_DELETED = 0x2;
      /**
       * If this flag is set, then item has a related item.
       */
      int HAS_REVISION = 0x10;
   }

    /**
     * The server-defined type of Share objects.
     */
    public static final class Type extends TypedResource.Type
    {
        public Type(Server server, com.cylavan.Type.MetaData metaData)
        {
            super(server, metaData);
        }

        protected com.cylavan.PropertyCollection newPropertyCollection(Property[] properties)
        {
            return new PropertyCollection(this, properties);
        }

        public static final class PropertyCollection extends com.cylavan.PropertyCollection
        {
            public final Property ITEM_ID = find("Item ID");

            protected PropertyCollection(Share.Type type, Property[] properties)
            {
                super(type, properties);
            }
        }
    }

    /**
     * Web cache proxy of a Share.
     */
    public static class WebCacheShare
    {
        final ArtifactCacheManager.Context m_cntxt;
        final Share m_share;

        WebCacheShare(ArtifactCacheManager.Context cntxt, Share object)
        {
            m_cntxt = cntxt;
            m_share = object;
        }

        Share getShare()
        {
            return m_share;
        }

        public int getID()
        {
            return m_share.getID();
        }
    }
}
