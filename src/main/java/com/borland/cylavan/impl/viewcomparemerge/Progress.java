/*
 * Tracks completed and remaining units of work for a long operation and derives a percent complete
 * and a time estimate from them. Work comes in two sizes: a plain unit weighs 1 and a weighted
 * unit weighs 6. Callers add remaining work with the matching increment method before marking it
 * done with the matching set method.
 */
package com.borland.cylavan.impl.viewcomparemerge;

import com.borland.cylavan.impl.util.DateTime;

public final class Progress 
{
    private static final int weight = 6;

    private final long m_startedAt = DateTime.now().toJavaMsec();
    private int m_totalWeightedUnitsOfWork = 0;
    private int m_totalUnitsOfWork = 0;
    private int m_remainingUnitsOfWork = 0;

    private String m_description = "";

    Progress()
    {
    }

    /**
     * A description of the step in progress; empty when none was given.
     */
    public String getDescription()
    {
        return m_description;
    }

    int getTotalWeightedUnitsOfWorkCompleted()
    {
        return m_totalWeightedUnitsOfWork;
    }    

    public int getTotalUnitsOfWorkCompleted()
    {
        return m_totalUnitsOfWork;
    }

    void setOneWorkUnitDone()
    {
        // The total unit count goes up by one per step whatever its weight, while the weighted
        // total and the remaining count move by the weight.
        m_totalWeightedUnitsOfWork += 1; m_totalUnitsOfWork += 1; m_remainingUnitsOfWork -= 1;
    }

    void setWeightedWorkUnitsDone()
    {
        m_totalWeightedUnitsOfWork += weight; m_remainingUnitsOfWork -= weight; m_totalUnitsOfWork += 1;
    }

    public int getRemainingUnitsOfWork()
    {
        return m_remainingUnitsOfWork;
    }

    void incrementWeightedRemainingUnitsOfWork()
    {
        this.incrementRemainingUnitsOfWork(weight);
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

    public long getEstimatedTimeRemaining()
    {
        // Scales elapsed time by total weight over completed weight. For example, 6 done, 18
        // remaining and 10 s elapsed give 24*10/6 - 10 = 30 s. With nothing done, the divisor
        // becomes 1.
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

        // For example, 6 done and 18 remaining give 100*(1-18/24) = 25; the cast truncates.
        return (int) (100 * (1 - (ruw/d)));
    }
}
