package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.ViewMemberBehaviorImpl;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl.util.Assert;

import java.io.IOException;

/**
 * A <code>ViewMemberBehavior</code> object is associated with a {@link ViewMember}
 * and encapsulates information about that view member that is relevant to
 * server-side group processing, where more than one view member may be
 * affected simultaneously.  For example, to perform a <i>commit</i>
 * operation, a client sends a command to the server containing information
 * about every view member that will be affected by the requested
 * changes.  The server processes the changes, updating all the view
 * member behaviors and returning them to the client.  The client caches
 * them locally.
 *
 * <p>Behaviors provide a way to share information between a client
 * application and the CylaVan server without having to fetch it
 * from the server interactively.  For example, if a client stores
 * a folder's <i>branchState</i> as a behavior, the information is
 * immediately available when needed, avoiding network access and
 * minimizing the number of commands sent to the server.
 */
public class ViewMemberBehavior extends ViewMemberBehaviorImpl
{
    /**
     * Indicates that the associated view member is eligible for branching
     * if a branch operation were to be performed.
     */
    public static final int BRANCH_STATE_BRANCHABLE = 0;
    /**
     * Indicates that the associated view member has been branched.
     */
    public static final int BRANCH_STATE_BRANCHED = 1;
    /**
     * Indicates that the associated view member is the root member of a
     * set of branches.
     */
    public static final int BRANCH_STATE_ROOT = 2;
    /**
     * Indicates that the associated view member does not support branching.
     */
    public static final int BRANCH_STATE_NOT_SUPPORTED = 3;

    ////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////
    //
    // data members

    private boolean m_bFixedConfig = false;
    /**
     * Null until set; a null config is written to the stream as a tip configuration.
     */
    private ViewConfiguration m_ViewConfiguration = null;
    private boolean m_bBranchOnChange = false;
    /**
     * Defaults to not supported. It is filled only from another behavior or by readGuts; no public
     * setter exists.
     */
    private int m_nBranchState = BRANCH_STATE_NOT_SUPPORTED;

    /**
     * Both update flags start true, so a behavior built without arguments asks the server to apply
     * its config and its branchOnChange.
     */
    private boolean m_bUpdateConfig = true;
    private boolean m_bUpdateBranch = true;

    ////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////
    //
    // constructors/finalizers

    /** 
     * Copies attribute values as constructor argument
     */
    public ViewMemberBehavior(ViewMemberBehavior other)
    {
      // Only the Assert call depends on this test; setFrom runs in every case.
      if(other == null)
        Assert.nullArgument("ViewMemberBehavior");
        setFrom(other);
    }

    /**
     * Copies the values but not the other behavior's update flags: both are forced true, so a copy
     * always sends its config and branch setting.
     */
    void setFrom(ViewMemberBehavior other)
    {
        m_ViewConfiguration = other.getConfig();
        m_bBranchOnChange = other.getBranchOnChange();
        m_bFixedConfig = other.getFixConfig();
        m_nBranchState = other.getBranchState();
        m_bUpdateConfig = true;
        m_bUpdateBranch = true;
    }
    
    ViewMemberBehavior()
    {
        m_bUpdateConfig = true;
        m_bUpdateBranch = true;
    }

    /**
     * Only the config is marked for update. Clearing the branch flag keeps the default
     * branchOnChange of false from being sent as a change.
     */
    ViewMemberBehavior(ViewConfiguration config)
    {
        setConfig(config);
        m_bUpdateBranch = false;
    }

    /**
     * Only the branch setting is marked for update. The branch flag is already true from its
     * initializer, so it stays true even when branchOnChange is false and setBranchOnChange
     * changes nothing.
     */
    ViewMemberBehavior(boolean branchOnChange)
    {
        setBranchOnChange(branchOnChange);
        m_bUpdateConfig = false;
    }

    ////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////
    //
    // public methods

    /**
     * The <i>config</i> property is the {@link ViewConfiguration configuration}
     * of the associated view member.
     */
    public ViewConfiguration getConfig()
    {
      return m_ViewConfiguration;
    }
    /**
     * Set the <i>config</i> property. If this property is <code>null</code>,
     * the assumption is it is a FLOATING configuration
     * @param config
     */
    public void setConfig(ViewConfiguration config)
    {
      // if not set, set to a floating configuration
      if (config == null)
        config = ViewConfiguration.createTip();
      // The first call on a new behavior always passes this test, because the field is still null.
      // Setting an equal config leaves the update flag alone.
      if (!config.equals(m_ViewConfiguration))
      {
        m_ViewConfiguration = config;
        // the config is fixed IFF it is not a floating configuration
        m_bFixedConfig = !m_ViewConfiguration.isTip();
        // since this is just the caching mechanism, we need set the property
        // that indicates that the value should be sent to the server on the
        // next commit.
        m_bUpdateConfig = true;
      }
    }
    /**
     * Set this configuration to a floating configuration.
     */
    public void setFloatingConfig()
    {
    	// Same as setConfig(null): the config becomes a tip, fixConfig becomes false, and the
    	// config is marked for update if it changed.
    	setConfig(null);
    }

    /**
     * The <i>branchOnChange</i> property signals that the associated view member
     * should be branched if it must be changed in a commit operation, provided
     * the associated type supports it.
     *
     * @see ViewMember#setLocked
     */
    public boolean getBranchOnChange()
    {
      return m_bBranchOnChange;
    }
    public void setBranchOnChange(boolean branchOnChange)
    {
      if(branchOnChange != m_bBranchOnChange)
      {
        m_bBranchOnChange = branchOnChange;
        m_bUpdateBranch = true;
      }
    }

    /**
     * The <i>fixConfig</i> property indicates whether the associated view
     * member is the target of a fixed configuration when included in a
     * commit operation.
     */
    public boolean getFixConfig()
    {
      return m_bFixedConfig;
    }

    /**
     * The <i>branchState</i> property is one of:
     *
     * @see #BRANCH_STATE_BRANCHABLE
     * @see #BRANCH_STATE_BRANCHED
     * @see #BRANCH_STATE_ROOT
     * @see #BRANCH_STATE_NOT_SUPPORTED
     */
    public int getBranchState()
    {
      return m_nBranchState;
    }

    ////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////

    public String toString()
    {
        StringBuffer buf = new StringBuffer(500);
        String cr = System.getProperty("line.separator");
        buf.append("  FixConfig: ");
        if (m_bFixedConfig == true)
            buf.append("true");
        else
            buf.append("false");
        buf.append(cr);
        buf.append("  ViewConfiguration: ");
        // A null config prints the label with no value.
        if (m_ViewConfiguration != null)
            buf.append(m_ViewConfiguration.toString());
        buf.append(cr);
        buf.append("  BranchOnChange: ");
        if (m_bBranchOnChange == true)
            buf.append("true");
        else
            buf.append("false");
        buf.append(cr);
        buf.append("  BranchState: ");
        switch (m_nBranchState)
        {
            case BRANCH_STATE_BRANCHABLE:
                buf.append("BRANCH_STATE_BRANCHABLE");
                break;
            case BRANCH_STATE_BRANCHED:
                buf.append("BRANCH_STATE_BRANCHED");
                break;
            case BRANCH_STATE_ROOT:
                buf.append("BRANCH_STATE_ROOT");
                break;
            case BRANCH_STATE_NOT_SUPPORTED:
                buf.append("BRANCH_STATE_NOT_SUPPORTED");
                break;
            // Covers branch states read from the server that match none of the four constants.
            default:
                buf.append("UNKNOWN!!!");
        }
        return buf.toString();

    }

    ////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////
    //
    // Command Encodable methods

    /**
     * On the client side, a ViewMemberBehavior is created locally, and qualifies
     * itself with the {@link ViewMember View MemberID (VMID)} of the associated
     * view member.  This VMID is sent as an element of the command's data
     * stream, so the server can resolve the behavior to the actual view member,
     * which is then populated with this information.
     *
     * <p>For operations that impact many view members, it is possible to add the
     * associated view member's behaviors to the command's stream.  The server
     * resolves these behaviors with the items to which they relate, populates
     * them based on the success of the operation, and returns them to the client.
     */
    protected void readGuts(Command cmd) throws IOException
    {
        // The fields must be read in the order the server writes them. The final boolean is read
        // only to keep the stream aligned and is then dropped.
        m_bFixedConfig = cmd.readBoolean();
        // A tip instance is created first so that readGuts can fill it in from the stream.
        m_ViewConfiguration = ViewConfiguration.createTip();
        m_ViewConfiguration.readGuts(cmd);
        m_bBranchOnChange = cmd.readBoolean();
        m_nBranchState = cmd.readInt();
        cmd.readBoolean();
    }

    /**
     * The branch state is never sent. A false boolean is written in its place, followed by the two
     * update flags. The server reads the flags in that order.
     */
    public void writeGuts(Command cmd) throws IOException
    {
        // The VMID is not written here.

        cmd.writeBoolean(m_bFixedConfig);
        (m_ViewConfiguration == null ?
         ViewConfiguration.createTip() : m_ViewConfiguration
        ).writeGuts(cmd);
        cmd.writeBoolean(m_bBranchOnChange);

        // We never write branch state.
        cmd.writeBoolean(false);
        // utility flags
        cmd.writeBoolean(m_bUpdateConfig);
        cmd.writeBoolean(m_bUpdateBranch);
    }
}
