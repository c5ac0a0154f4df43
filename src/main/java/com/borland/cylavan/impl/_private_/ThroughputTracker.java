/*
 * Accumulates total bytes, total milliseconds and call count for each key, and derives throughput
 * and average time from them. track and getStat synchronize on the table. A key that was never
 * tracked reports zero from every getter.
 */
package com.borland.cylavan.impl._private_;

import java.util.Hashtable;

/**
 * This class keeps track of network throughput statistics, per operation key.
 */
public class ThroughputTracker {
    public static final String PING = "ping";
    public static final String FETCH = "fetch";
    public static final String MINI_FETCH = "mini";

    private class Stat {
        public long totalBytes  = 0;
        public long totalMsec   = 0;
        public long count = 0;
    }

    Hashtable m_stats = new Hashtable();

    /**
     * The first call for a key creates its Stat, and later calls add to the same counters.
     */
    public void track(String key, long totalBytes, long totalMsec) {
        synchronized (m_stats) {
            Stat stat = (Stat)m_stats.get(key);
            if (stat==null) {
                stat = new Stat();
                m_stats.put(key, stat);
            }
            stat.totalBytes += totalBytes;
            stat.totalMsec += totalMsec;
            ++stat.count;
        }
    }

    /**
     * For example, 5000 bytes over 200 ms gives 25.0; zero total time returns 0.0 instead of
     * dividing by zero.
     */
    public double getBytesPerMsec(String key) {
        Stat stat = getStat(key);
        if (stat == null || stat.totalMsec==0) return 0.0;
        return (double) stat.totalBytes / stat.totalMsec;
    }

    /**
     * Average milliseconds per tracked call; for example, 200 ms over 4 calls gives 50.0.
     */
    public double getAverageTime(String key) {
        Stat stat = getStat(key);
        if (stat == null || stat.count==0) return 0.0;
        return (double) stat.totalMsec / stat.count;
    }

    public long getTotalBytes(String key) {
        Stat stat = getStat(key);
        if (stat==null) return 0;
        return stat.totalBytes;
    }

    public long getTotalTime(String key) {
        Stat stat = getStat(key);
        if (stat==null) return 0;
        return stat.totalMsec;
    }

    public long getCount(String key) {
        Stat stat = getStat(key);
        if (stat==null) return 0;
        return stat.count;
    }

    private Stat getStat(final String key) {
        final Stat stat;
        synchronized (m_stats) {
            stat = (Stat)m_stats.get(key);
        }
        return stat;
    }
}
