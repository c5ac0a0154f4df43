/*
 * Defines an abstract principal (an identified, named object with property values and new, dirty
 * and deleted states) plus a cache-side proxy for it. getProxy wraps a live principal in a
 * WebCachePrincipal bound to a cache context. The proxy forwards identity reads to the wrapped
 * principal and hands each permission check to the context's ArtifactCacheManager, passing itself
 * as the principal being checked. If the context has no manager, every check answers false.
 */
package com.cylavan;

public abstract class Principal
   extends TrackedObject
{
   public abstract int getID();

   public abstract String getName();

   public abstract void setName( String name );

   public abstract Object getValue(Property property);

   public abstract Object setValue(Property property, Object value);

   public abstract void update();

   public abstract Server getServer();

   public abstract boolean isNew();

   public abstract boolean isDirty();

   public abstract boolean isDeleted();

   /**
    * Type and resource data go straight to TrackedObject; subclasses supply both.
    */
   protected Principal(com.cylavan.Type type, TypedResource.TypedResource_Data resourceData)
   {
      super(type, resourceData);
   }

   public static class Type
      extends TrackedObject.Type
   {
      protected Type(Server server, com.cylavan.Type.MetaData metaData)
      {
         super(server, metaData);
      }
   }

   public static class WebCachePrincipal
      extends WebCacheTrackedObject
   {
      /**
       * Package-private, so proxies come from getProxy rather than from outside callers.
       */
      WebCachePrincipal(ArtifactCacheManager.Context cntxt, Principal principal)
      {
         super(cntxt, principal);
      }

      public boolean isDeleted()
      {
         // The cast relies on the wrapped object being the Principal passed to the constructor.
         return ((Principal) m_liveObject).isDeleted();
      }

      public int getID()
      {
         return ((Principal) m_liveObject).getID();
      }

      public String getName()
      {
         return ((Principal) m_liveObject).getName();
      }

      public boolean canAccessContainerForReading(ArtifactCacheManager.Securable retrievable)
      {
         // A missing manager denies access instead of throwing, so callers cannot tell "no
         // manager" apart from "not permitted".
         ArtifactCacheManager manager = m_cntxt.getArtifactCacheManager();
         return null == manager ? false : manager.canAccessContainerForReading(this, retrievable);
      }

      public boolean canAccessForReading(ArtifactCacheManager.Securable securable)
      {
         ArtifactCacheManager manager = m_cntxt.getArtifactCacheManager();
         return null == manager ? false : manager.canAccessForReading(this, securable);
      }

      public boolean canCreateArtifactType(ArtifactCacheManager.SecurableContainer container, com.cylavan.Type.WebCacheType type)
      {
         ArtifactCacheManager manager = m_cntxt.getArtifactCacheManager();
         return null == manager ? false : manager.canCreateArtifactType(this, container, type);
      }

      public boolean hasContainerRight( ArtifactCacheManager.Securable retrievable, Permission right )
      {
         ArtifactCacheManager manager = m_cntxt.getArtifactCacheManager();
         return null == manager ? false : manager.hasContainerRight(this, retrievable, right);
      }

      public boolean hasContainerRights( ArtifactCacheManager.Securable retrievable, PermissionCollection rights )
      {
         ArtifactCacheManager manager = m_cntxt.getArtifactCacheManager();
         return null == manager ? false : manager.hasContainerRights(this, retrievable, rights);
      }

      /**
       * Unlike the Securable overload, this overload checks a right for an artifact type within a
       * container, which applies to items that do not exist yet.
       */
      public boolean hasContainerRight(ArtifactCacheManager.SecurableContainer container, com.cylavan.Type.WebCacheType type, Permission right)
      {
         ArtifactCacheManager manager = m_cntxt.getArtifactCacheManager();
         return null == manager ? false : manager.hasContainerRight(this, container, type, right);
      }

      public boolean hasRight( ArtifactCacheManager.Securable retrievable, Permission right )
      {
         ArtifactCacheManager manager = m_cntxt.getArtifactCacheManager();
         return null == manager ? false : manager.hasRight(this, retrievable, right);
      }

      public boolean hasRights( ArtifactCacheManager.Securable retrievable, PermissionCollection rights )
      {
         ArtifactCacheManager manager = m_cntxt.getArtifactCacheManager();
         return null == manager ? false : manager.hasRights(this, retrievable, rights);
      }
   }

   /**
    * Each call builds a fresh proxy, so two calls with the same context give distinct wrapper
    * objects.
    */
   LiveObject.WebCacheLiveObject getProxy(ArtifactCacheManager.Context cntxt)
   {
      return new WebCachePrincipal(cntxt, this);
   }

   /**
    * Implementations signal an invalid removal, for example in the wrong lifecycle state, with
    * IllegalStateException.
    */
   public abstract void remove() throws IllegalStateException;
}
