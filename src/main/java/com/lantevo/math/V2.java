/*
 * Immutable 2-D vector arithmetic. Each operation reads the two final fields and builds a fresh
 * V2, so one instance can be shared freely.
 */
package com.lantevo.math;

/**
 * An immutable 2-D vector; every operation returns a new one.
 */
public class V2 {
    private final double x;
    private final double y;

    public V2(double x,double y) {
        this.x = x;
        this.y = y;
    }

    public double x() {
        return x;
    }

    public double y() {
        return y;
    }

    public V2 add(V2 v) {
        return new V2(x+v.x,y+v.y);
    }

    public V2 sub(V2 v) {
        return new V2(x-v.x,y-v.y);
    }

    public V2 mul(double factor) {
        return new V2(x*factor,y*factor);
    }

    public double length() {
        return Math.sqrt(x*x+y*y);
    }

    /**
     * Same direction, length 1.
     */
    public V2 unit() {
        // Scales by the reciprocal of the length: (3,4) has length 5 and gives (0.6,0.8).
        return mul(1/length());
    }

    public double dist(V2 v) {
        // Length of the difference: (1,1) to (4,5) is sqrt(9+16) = 5.
        return sub(v).length();
    }
}
