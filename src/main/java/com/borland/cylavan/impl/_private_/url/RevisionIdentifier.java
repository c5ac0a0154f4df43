/*
 * Names one way of selecting a revision: a label, a promotion state, a date, a version number or a
 * dot-notation string. Each constructor sets exactly one of these and leaves the rest null or -1,
 * so the is...Based tests tell a caller which getter holds the value. The useID flag only takes
 * effect for label- and promotion-based identifiers.
 */
package com.borland.cylavan.impl._private_.url;

import com.borland.cylavan.impl.Label;
import com.borland.cylavan.impl.PromotionState;
import com.borland.cylavan.impl.util.DateTime;

public class RevisionIdentifier
{
    private Label m_label;
    private PromotionState m_state;
    private DateTime m_date;
    private boolean m_useID;
    private String m_dotNotation;
    /**
     * A value of -1 means no version. So new RevisionIdentifier(-1) reports false from
     * isVersionBased and from every other is...Based test.
     */
    private int m_version;

    public RevisionIdentifier(Label label, boolean useID)
    {
        m_label = null;
        m_state = null;
        m_date = null;
        m_useID = false;
        m_dotNotation = null;
        m_version = -1;
        m_label = label;
        m_useID = useID;
    }

    public RevisionIdentifier(PromotionState state, boolean useID)
    {
        m_label = null;
        m_state = null;
        m_date = null;
        m_useID = false;
        m_dotNotation = null;
        m_version = -1;
        m_state = state;
        m_useID = useID;
    }

    public RevisionIdentifier(DateTime date)
    {
        m_label = null;
        m_state = null;
        m_date = null;
        m_useID = false;
        m_dotNotation = null;
        m_version = -1;
        m_date = date;
        m_useID = false;
    }

    public RevisionIdentifier(int version)
    {
        m_label = null;
        m_state = null;
        m_date = null;
        m_useID = false;
        m_dotNotation = null;
        m_version = -1;
        m_version = version;
        m_useID = false;
    }

    /**
     * Passing null here, or to any of the object-typed constructors, gives an identifier for which
     * every is...Based test returns false.
     */
    public RevisionIdentifier(String dotNotation)
    {
        m_label = null;
        m_state = null;
        m_date = null;
        m_useID = false;
        m_dotNotation = null;
        m_version = -1;
        m_dotNotation = dotNotation;
        m_useID = false;
    }

    public boolean isLabelBased()
    {
        return m_label != null;
    }

    public boolean isPromotionBased()
    {
        return m_state != null;
    }

    public boolean isDateBased()
    {
        return m_date != null;
    }

    public boolean isVersionBased()
    {
        return m_version != -1;
    }

    public boolean isDotNotationBased()
    {
        return m_dotNotation != null;
    }

    public Label getLabel()
    {
        return m_label;
    }

    public PromotionState getPromotionState()
    {
        return m_state;
    }

    public DateTime getDate()
    {
        return m_date;
    }

    public int getVersion()
    {
        return m_version;
    }

    public String getDotNotation()
    {
        return m_dotNotation;
    }

    public boolean useID()
    {
        // A date-, version- or dot-notation-based identifier always returns false here. A label
        // built with useID true returns true.
        return !isLabelBased() && !isPromotionBased() ? false : m_useID;
    }

    public void setID(boolean useID)
    {
        // For date-, version- and dot-notation-based identifiers this call does nothing, so their
        // useID stays false.
        if(isLabelBased() || isPromotionBased())
            m_useID = useID;
    }
}
