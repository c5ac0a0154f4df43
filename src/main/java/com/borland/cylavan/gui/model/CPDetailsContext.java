package com.borland.cylavan.gui.model;

import com.borland.cylavan.gui.model.action.ActionInfo;
import com.borland.cylavan.gui.view.IconInfo;
import com.cylavan.ChangePackage;
import com.cylavan.Property;

/**
 * A context from which you can get and set change package details.
 */
public abstract class CPDetailsContext
{
   /**
    * Fixed identifier strings; each panel's getID must stay unique within one context.
    */
   public static final String CHANGES = "Changes";
   public static final String CHANGED_ITEMS = "Changed Items";
   public static final String REPLAYS = "Replays";

   /**
    * Show details for the specified detailsID.
    */
   public abstract boolean showDetails(String detailsID);

   /**
    * Returns the DetailsPanel for the detailsID that is currently being shown.
    * Or null if no details are currently being shown.
    */
   public abstract CPDetailsContext.DetailsPanel getShownDetails();

   /**
    * Get all "DetailsPanels" that this context support.
    */
   public abstract CPDetailsContext.DetailsPanel[] getDetailsPanels();

   /**
    * Some DetailsPanels need to display information pertaining to multiple
    * change packages.  If a DetailsPanel implements
    * this interface then that information will be given it.
    */
   public interface MultiChangePackageSupport
   {
      /**
       * Only panels that implement this interface get the full set of change packages in addition
       * to the single one passed to setChangePackage.
       */
      void setChangePackages(ChangePackage[] changePackages);
   }

   /**
    * A context may hold several panels of one kind, so getID, not the type, tells them apart.
    */
   public interface DetailsPanel
         extends
            FocusContainer
   {
      /**
       * The contextID is important because a context can have multiple panels of
       * the same type and two panels cannot have the same id.
       */
      public String getID();

      /**
       * Title, toolbar icon and action info describe how the panel is presented; the toolbar icon
       * and action info carry no null rule here.
       */
      public String getTitle();

      public IconInfo getToolbarIcon();

      public ActionInfo getActionInfo();


      /**
       * After calling this method the panel should be displaying the correct
       * cp and item data
       */
      public void setChangePackage(ChangePackage cp, Property[] returnProps, boolean showCommas);

      /**
       * Get the ChangePackage currently being displayed by the view, else null.
       */
      public ChangePackage getChangePackage();

      /**
       * Return a tool panel container instance for this viewer panel if it
       * has additional tools.
       */
      public ToolItems getToolItems();

      /**
       * This gets called when one of the component becomes the "current" component.
       * I.E. the one that is visible atop others in a card panel.
       */
      public void onComponentSetCurrent();

      /**
       * Called when a frame is closing to ask a frame if closing that frame should
       * proceed.
       */
      public String canFrameClose();

      /**
       * While a frame is closing save away any user settings.
       */
      public void saveUserSettings();

      /**
       * Get the item viewer that is currently used for the panel or null if not.
       */
      public ItemViewer getCurrentItemViewer();

      /**
       * Get all item viewers that exist for this details panel.
       */
      public ItemViewer[] getAllItemViewers();
   }
}
