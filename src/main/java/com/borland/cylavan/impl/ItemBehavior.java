package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.ItemBehaviorImpl;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl.util.Assert;

import java.io.IOException;

/**
 * Contains information about various properties of <code>Item</code> objects:
 * the view configuration, the Branch On Change setting and the branch state.
 *
 * <p>
 * Instances of this object perform no thread synchronization. Applications
 * using this API must synchronize the objects if the application logic
 * requires it.
 */
public final class ItemBehavior extends ItemBehaviorImpl
{
   // ******************************* FIELDS *******************************

   private boolean m_bFixedConfig = false;
   private ViewConfiguration m_ViewConfiguration = null;
   private boolean m_bBranchOnChange = false;
   private int m_nBranchState = BRANCH_STATE_NOT_SUPPORTED;

   // flags sent to the server telling which settings to update

   private boolean m_bUpdateConfig = true;
   private boolean m_bUpdateBranch = true;

   // ***************************** CONSTANTS ******************************

   /** 
    * Indicates that an item can be branched. 
    * @see #getBranchState getBranchState 
    */
   public static final int BRANCH_STATE_BRANCHABLE = 0;
   /** 
    * Indicates that an item has already been branched. 
    * @see #getBranchState getBranchState 
    */
   public static final int BRANCH_STATE_BRANCHED = 1;
   /** 
    * Indicates that an item is a root branch. 
    * @see #getBranchState getBranchState 
    */
   public static final int BRANCH_STATE_ROOT = 2;
   /**
    * Indicates that items cannot be branched.
    * @see #getBranchState getBranchState
    */
   public static final int BRANCH_STATE_NOT_SUPPORTED = 3;

   // **************************** CONSTRUCTORS ****************************
   /**
    * Copies the content of the specified <code>ItemBehavior</code> into
    * a new object of the same class.
    *
    * @param that <code>ItemBehavior</code> object to copy.
    */
   public ItemBehavior(ItemBehavior that)
   {
      if (that == null)
         Assert.nullArgument("ItemBehavior");

      setFrom(that);
   }

   // ************************* PACKAGE METHODS **************************
   /**
    * Copies the settings of the given <code>ItemBehavior</code> into this one.
    */
   void setFrom(ItemBehavior that)
   {
      m_ViewConfiguration = that.getConfig();
      m_bBranchOnChange = that.getBranchOnChange();
      m_bFixedConfig = that.getFixConfig();
      m_nBranchState = that.getBranchState();

      // mark both settings for update
      m_bUpdateConfig = true;
      m_bUpdateBranch = true;
   }
   
   ItemBehavior()
   {
      // defaults set in initialization above
      m_bUpdateConfig = true;
      m_bUpdateBranch = true;
   }

   ItemBehavior(ViewConfiguration vc)
   {
      setConfig(vc);
      m_bUpdateBranch = false;  // only set the view cfg property to update
   }

   ItemBehavior(boolean bBranchOnChange)
   {
      setBranchOnChange(bBranchOnChange);

      // only indicate that we want to update the Branch On Change property
      m_bUpdateConfig = false;
   }

   // **************************** PROPERTIES *****************************

   /**
    * Returns the view configuration.
    * This is the view configuration the item uses.
    *
    * @return  A <code>ViewConfiguration</code> object.
    */
   public ViewConfiguration getConfig()
   {
      return m_ViewConfiguration;
   }

   /**
    * Changes the view configuration. When specifying a not-fixed
    * view configuration, pass <code>null</code>.
    *
    * @param vc The <code>ViewConfiguration</code> for the item to use.
    */
   public void setConfig(ViewConfiguration vc)
   {
      ViewConfiguration imp = null;

      if( vc == null)
         imp = ViewConfiguration.createTip();
      else
         imp = vc;
         
     if( !imp.equals(m_ViewConfiguration) )
     {
        m_ViewConfiguration = imp;
        m_bFixedConfig = !m_ViewConfiguration.isTip();
        m_bUpdateConfig = true;
     }
   }

   /**
    * Makes the view configuration not fixed. This is the same as passing
    * a view configuration of <code>null</code> to <code>setConfig()</code>.
    *
    * @see  #setConfig(ViewConfiguration)
    */
   public void setFloatingConfig()
   {
      setConfig(null);
   }

   /**
    * Sets <code>Branch On Change</code> for this object.
    *
    * @param bBranchOnChange If <code>true</code>, then
    * <code>Branch On Change</code> is switched on for the item.
    *
    * @see #getBranchOnChange
    * @see #getBranchState
    */
   public void setBranchOnChange(boolean bBranchOnChange)
   {
      if( bBranchOnChange != m_bBranchOnChange )
      {
         m_bBranchOnChange = bBranchOnChange;
         m_bUpdateBranch = true;
      }
   }

   /**
    * Retrieves <code>Branch On Change</code> for this item.
    *
    * @return if <code>true</code>, <code>Branch On Change</code> will be turned on
    * for the item.
    *
    * @see #setBranchOnChange
    */
   public boolean getBranchOnChange()
   {
      return m_bBranchOnChange;
   }

   /**
    * Returns the value of the property specifying
    * whether items must use only fixed-view configurations.
    *
    * @return whether the fix-configuration property is <code>true</code>.
    */
   public boolean getFixConfig()
   {
      return m_bFixedConfig;
   }

   /**
    * Returns the branching state of the item.
    *
    * @return One of the following: <code>BRANCH_STATE_BRANCHABLE</code>,
    *   <code>BRANCH_STATE_BRANCHED</code>, <code>BRANCH_STATE_ROOT</code>,
    *   <code>BRANCH_STATE_NOT_SUPPORTED</code>.
    *
    * @see #BRANCH_STATE_BRANCHABLE
    * @see #BRANCH_STATE_BRANCHED
    * @see #BRANCH_STATE_ROOT
    * @see #BRANCH_STATE_NOT_SUPPORTED
    * @see #getBranchOnChange
    */
   public int getBranchState()
   {
      return m_nBranchState;
   }

   // ****************************** METHODS ********************************
   /**
    * Returns a string representation of this instance. The contents of
    * the returned string may be lengthy, depending on the contents of
    * this item.
    *
    * @return A string containing the description of this instance.
    */
   public String toString()
   {
      StringBuffer sb = new StringBuffer(500);
      String lineSep = System.getProperty("line.separator");

      sb.append("  FixConfig: ");
      if( m_bFixedConfig)
         sb.append("true");
      else
         sb.append("false");
      sb.append(lineSep);

      sb.append("  ViewConfiguration: ");
      if(m_ViewConfiguration != null)
      {
        sb.append(m_ViewConfiguration.toString());
      }
      sb.append(lineSep);

      sb.append("  BranchOnChange: ");
      if(m_bBranchOnChange)
         sb.append("true");
      else
         sb.append("false");
      sb.append(lineSep);


      sb.append("  BranchState: ");
      switch( m_nBranchState )
      {
         case BRANCH_STATE_BRANCHABLE:
            sb.append("BRANCH_STATE_BRANCHABLE");
            break;
         case BRANCH_STATE_BRANCHED:
            sb.append("BRANCH_STATE_BRANCHED");
            break;
         case BRANCH_STATE_ROOT:
            sb.append("BRANCH_STATE_ROOT");
            break;
         case BRANCH_STATE_NOT_SUPPORTED:
            sb.append("BRANCH_STATE_NOT_SUPPORTED");
            break;
         default:
            sb.append("UNKNOWN!!!");
            break;
      }

      return sb.toString();
   }

   // ****************************** PROPERTY METHODS *****************************
   /*
    * ***************************************************************
    * serialization / deserialization stuff
    * ***************************************************************
    */
   public void readGuts(Command reader) throws IOException
   {
      m_bFixedConfig = reader.readBoolean();

      // always create the config object and have it populated from
      // the server.
      m_ViewConfiguration = ViewConfiguration.createTip();
      m_ViewConfiguration.readGuts(reader);

      m_bBranchOnChange = reader.readBoolean();
      m_nBranchState = reader.readInt();

      // consume a trailing boolean that is not used
      reader.readBoolean();
   }


   public void writeGuts(Command writer) throws IOException
   {
      writer.writeBoolean(m_bFixedConfig);

      ViewConfiguration writeVC = m_ViewConfiguration == null ? ViewConfiguration.createTip() : m_ViewConfiguration;
      writeVC.writeGuts(writer);
        
      writer.writeBoolean(m_bBranchOnChange);

      boolean bUnused = false;
      writer.writeBoolean( bUnused );
      writer.writeBoolean(m_bUpdateConfig);
      writer.writeBoolean(m_bUpdateBranch);
   }


}
