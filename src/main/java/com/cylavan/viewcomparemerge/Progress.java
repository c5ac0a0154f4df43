package com.cylavan.viewcomparemerge;

import com.borland.cylavan.impl.util.DateTime;

/**
 * A weighted unit adds weight (6) to the weighted total and the remaining count, but only 1 to the
 * plain unit count.
 */
public final class Progress 
{
    private static final int weight = 6;

    private final long m_startedAt = DateTime.now().toJavaMsec();
    private int m_totalWeightedUnitsOfWork = 0;
    private int m_totalUnitsOfWork = 0;
    private int m_remainingUnitsOfWork = 0;
    private String m_description = null;
    private boolean m_inTransaction = false;

    Progress()
    {
    }

    int getTotalWeightedUnitsOfWorkCompleted()
    {
        return m_totalWeightedUnitsOfWork;
    }    

    /**
     * The text of the step now running, as shown beside the percentage.
     */
    public String getDescription()
    {
        return m_description;
    }

    void setDescription(String description)
    {
        m_description = description;
    }

    /**
     * Marks whether the commit now running is inside a server transaction.
     */
    void setInTransaction(boolean inTransaction)
    {
        m_inTransaction = inTransaction;
    }

    /**
     * n weighted units are done: each counts once in the weighted total and leaves the remaining
     * count.
     */
    void setWorkUnitsDone(int n)
    {
        m_totalWeightedUnitsOfWork += n; m_remainingUnitsOfWork -= n; m_totalUnitsOfWork += 1;
    }

    /**
     * The items counted for the compare each weigh weight units.
     */
    void weightTheCompare()
    {
        m_remainingUnitsOfWork *= weight;
    }

    public int getRemainingUnitsOfWork()
    {
        return m_remainingUnitsOfWork;
    }

    void incrementRemainingUnitsOfWork(int w)
    {
        m_remainingUnitsOfWork += w;
    }
    void incrementRemainingUnitsOfWork()
    {
        this.incrementRemainingUnitsOfWork(1);
    }

    public long getTotalTimeSpent()
    {
        return DateTime.now().toJavaMsec() - m_startedAt;
    }

    /**
     * Linear extrapolation: elapsed * (done + remaining) / done - elapsed. With done 6, remaining
     * 18 and 10 s spent: 10*24/6 - 10 = 30 s. With nothing done, the divisor becomes 1.
     */
    public long getEstimatedTimeRemaining()
    {
        double w = getTotalWeightedUnitsOfWorkCompleted() + getRemainingUnitsOfWork();
        double x = getTotalWeightedUnitsOfWorkCompleted();
        if(x == 0) x = 1;
        return (long) (w * getTotalTimeSpent() / x) - getTotalTimeSpent();
    }

    public int getEstimatedPercentComplete()
    {
        double wcu = getTotalWeightedUnitsOfWorkCompleted();
        double ruw = getRemainingUnitsOfWork();
        double d = wcu + ruw;
        if(d == 0) {
            return 0;
        }

        // With done 6 and remaining 18: 100*(1 - 18/24) = 25. Returns 0 when no work has been
        // recorded.
        return (int) (100 * (1 - (ruw/d)));
    }
}
