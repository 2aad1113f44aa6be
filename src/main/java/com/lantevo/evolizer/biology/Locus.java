/*
 * A named trait with an upper bound. genesis draws a starting gene uniformly in [0, maximum).
 */
package com.lantevo.evolizer.biology;

public class Locus {
    private String name;
    private double maximum;

    public Locus(String name,double maximum) {
        this.name = name;
        this.maximum = maximum;
    }

    public String getName() {
        return name;
    }

    public double getMaximum() {
        return maximum;
    }

    Gene genesis() {
        return new Gene(this,Nature.random(maximum));
    }
}
