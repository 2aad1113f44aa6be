package com.lantevo.util;

import java.util.HashMap;
import java.util.Map;

/**
 * A double per key; a key never put gives 0.
 */
public class DoubleMap {
    private Map values = new HashMap();

    public double get(Object key) {
        Double value = (Double)values.get(key);
        // An absent key reads as 0, so it cannot be told from a stored 0.
        return value==null ? 0 : value.doubleValue();
    }

    public void put(Object key,double value) {
        values.put(key,Double.valueOf(value));
    }
}
