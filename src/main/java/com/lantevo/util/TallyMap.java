/*
 * Counts per key, stored as Long in a HashMap. Both increments and decrement go through
 * increment(key,amount), which reads the current tally, adds to it, stores it back and returns it.
 */
package com.lantevo.util;

import java.util.HashMap;
import java.util.Map;

/**
 * A count per key; a key never counted has a tally of 0.
 */
public class TallyMap {
    private Map tallies = new HashMap();

    public long getTally(Object key) {
        Long tally = (Long)tallies.get(key);
        return tally==null ? 0 : tally.longValue();
    }

    public long increment(Object key,long amount) {
        // An absent key reads as 0, so decrementing a new key stores -1.
        long tally = getTally(key)+amount;
        tallies.put(key,Long.valueOf(tally));
        return tally;
    }

    public long increment(Object key) {
        return increment(key,1);
    }

    public long decrement(Object key) {
        return increment(key,-1);
    }
}
