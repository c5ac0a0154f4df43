/*
 * Builds a read-only column of label rows describing a view: its kind and, for a child view, its
 * branch default, its parent's name and its base configuration, with each row laid out by horiz.
 * The text for each row comes from a lookup method that tests the view's flags in a fixed order
 * and falls back to an unknown or none string. Label and promotion-state configurations are shown
 * by name, found by searching the parent view's labels or promotion states for the matching ID.
 */
package com.caltalix.cylavan.gui.dialogs;

import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.Label;
import com.cylavan.PromotionModel;
import com.cylavan.PromotionState;
import com.cylavan.View;
import com.cylavan.ViewConfiguration;
import com.borland.cylavan.impl.util.DateTime;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * ViewTypePanel is a panel in the properties dialog of a view used to display
 * the type of view, Branch, Reference, Non-derived or Root, as well as:
 * Branch-All, Branch-None, Config type (Floating, label, promotion state,
 * time-based), and a child view's parent view, and the base configuration value.
 */
public class ViewTypePanel extends JPanel
{

   private static final String    EMPTY_STRING = "";
   private View                   m_view;

   /**
    Builds the panel; the branch, parent and configuration rows are only
    shown for views that have a parent view.
    */
   public ViewTypePanel(View view)
   {

      m_view = view;
      JLabel info = ButtonFactory.createLabel(Res.getActionInfo(Res.VIEW_TYPE_INFO_LABEL_ACTION));
      JLabel typeLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.VIEW_TYPE_TYPE_LABEL_ACTION));
      JLabel type = new JLabel(getViewType());

      Box vert = Box.createVerticalBox();
      vert.add(horiz(info, null, 0, true));
      vert.add(Box.createVerticalStrut(18));
      vert.add(horiz(typeLabel, type, 6, true));
      if (m_view.getParentView() != null)
      {
         JLabel branchLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.VIEW_TYPE_BRANCH_LABEL_ACTION));
         JLabel branch = new JLabel(getBranchDefault());
         vert.add(Box.createVerticalStrut(12));
         vert.add(horiz(branchLabel, branch, 6, true));

         JLabel parentLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.VIEW_TYPE_PARENT_LABEL_ACTION));
         JLabel parent = new JLabel(m_view.getParentView().getFullName());
         vert.add(Box.createVerticalStrut(12));
         vert.add(horiz(parentLabel, parent, 6, true));

         JLabel configLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.VIEW_TYPE_CONFIG_LABEL_ACTION));
         JLabel configType = new JLabel(getParentConfigType());
         JLabel config = new JLabel(getParentConfig());
         vert.add(Box.createVerticalStrut(12));
         // The configuration type and its value share one box with no gap or glue, and that box
         // becomes the second component of the config row.
         Box h = horiz(configType, config, 0, false);
         vert.add(horiz(configLabel, h, 6, true));
         // Giving the four captions one size lines up the value column; this happens only here
         // because three of the captions exist only for child views.
         UIUtil.makeSameSize(new JComponent[]
         { typeLabel, branchLabel, parentLabel, configLabel });
      }
      setLayout(new BorderLayout());
      add(vert, BorderLayout.NORTH);
   }

   /**
    * A view without a parent is shown as root even when isRoot is false. Otherwise the first true
    * flag wins in the order branch, reference, non-derived, and a reference is split on read-only.
    */
   private String getViewType()
   {
      if (m_view.isRoot() || m_view.getParentView() == null)
      {
         return Res.getString(Res.VIEW_TYPE_ROOT);
      }
      else
      {
         if (m_view.isBranch())
         {
            return Res.getString(Res.VIEW_TYPE_BRANCH);
         }
         else if (m_view.isReference())
         {
            if (m_view.isReadOnly())
            {
               return Res.getString(Res.VIEW_TYPE_RO_REFERENCE);
            }
            else
            {
               return Res.getString(Res.VIEW_TYPE_REFERENCE);
            }
         }
         else if (m_view.isNonDerived())
         {
            return Res.getString(Res.VIEW_TYPE_NON_DERIVED);
         }
         else
         {
            return Res.getString(Res.VIEW_TYPE_UNKNOWN);

         }
      }
   }

   /**
    * Falls back to the unknown text when the view is neither branch-all nor branch-none.
    */
   private String getBranchDefault()
   {
      if (m_view.isBranchAll())
      {
         return Res.getString(Res.VIEW_TYPE_BRANCH_ALL);
      }
      else if (m_view.isBranchNone())
      {
         return Res.getString(Res.VIEW_TYPE_BRANCH_NONE);
      }
      else
      {
         return Res.getString(Res.VIEW_TYPE_BRANCH_UNKNOWN);
      }
   }

   /**
    * Only a reference or branch-on-share view with a base configuration gets a type. The checks
    * run tip, label, promotion state, time, so a configuration matching none of them keeps the
    * none text.
    */
   private String getParentConfigType()
   {
      ViewConfiguration base = m_view.getBaseConfiguration();
      String type = Res.getString(Res.VIEW_TYPE_CONFIG_NONE);
      if ((m_view.isReference() || m_view.isBranchOnShare()) && base != null)
      {
         if (base.isTip())
         {
            type = Res.getString(Res.VIEW_TYPE_CONFIG_FLOATING);
         }
         else if (base.isLabelBased())
         {
            type = Res.getString(Res.VIEW_TYPE_CONFIG_LABEL);
         }
         else if (base.isPromotionStateBased())
         {
            type = Res.getString(Res.VIEW_TYPE_CONFIG_PROMOTION);
         }
         else if (base.isTimeBased())
         {
            type = Res.getString(Res.VIEW_TYPE_CONFIG_TIME);
         }
      }
      return type;
   }

   /**
    * Adds first, then an optional strut-pixel gap and second, then optional trailing glue that
    * pushes the contents left. A null second skips the gap, and a zero strut skips only the gap,
    * e.g. horiz(info, null, 0, true) gives the info label followed by glue.
    */
   private Box horiz(java.awt.Component first, java.awt.Component second, int strut, boolean glue)
   {
      Box box = Box.createHorizontalBox();
      box.add(first);
      if (second != null)
      {
         if (strut > 0)
         {
            box.add(Box.createHorizontalStrut(strut));
         }
         box.add(second);
      }
      if (glue)
      {
         box.add(Box.createHorizontalGlue());
      }
      return box;
   }

   /**
    * Uses the same conditions as getParentConfigType, but a tip configuration matches no branch
    * here and stays an empty string.
    */
   private String getParentConfig()
   {
      ViewConfiguration base = m_view.getBaseConfiguration();
      String cfg = EMPTY_STRING;
      if ((m_view.isReference() || m_view.isBranchOnShare()) && base != null)
      {
         if (base.isLabelBased())
         {
            int id = base.getLabel().getID();
            cfg = findLabelName(id);
         }
         else if (base.isPromotionStateBased())
         {
            int id = base.getPromotionState().getID();
            cfg = findPromotionName(id);
         }
         else if (base.isTimeBased())
         {
            DateTime date = base.getTime();
            cfg = SDKDisplayNames.getTimeDisplay(date);
         }
      }
      return cfg;
   }

   /**
    * Searches the parent's labels by ID and returns the first match's name, or an empty string
    * when there is no parent or no label has that ID.
    */
   private String findLabelName(int labelID)
   {
      View parent = m_view.getParentView();
      if (parent != null)
      {
         Label[] lbls = parent.fetchAllLabels();
         for (int i = 0; i < lbls.length; i++)
         {
            if (lbls[i].getID() == labelID)
            {
               return lbls[i].getName();
            }
         }
      }
      return EMPTY_STRING;
   }

   /**
    * Searches the parent's promotion model by state ID and returns the first match's name, or an
    * empty string when there is no parent or no state matches.
    */
   private String findPromotionName(int promotionID)
   {
      View parent = m_view.getParentView();
      if (parent != null)
      {
         PromotionModel model = parent.getPromotionModel();
         PromotionState[] states = model.getPromotionStates();
         for (int i = 0; i < states.length; i++)
         {
            if (states[i].getID() == promotionID)
            {
               return states[i].getName();
            }
         }
      }
      return EMPTY_STRING;
   }


}

//eof ViewTypePanel.java
