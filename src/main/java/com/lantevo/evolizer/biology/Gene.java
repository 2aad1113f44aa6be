/*
 * A value at one Locus. replicate copies it, with a chance of mutation.
 */
package com.lantevo.evolizer.biology;

public class Gene {
    private Locus locus;
    private double value;

    public Gene(Locus locus,double value) {
        this.locus = locus;
        this.value = value;
    }

    public Locus getLocus() {
        return locus;
    }

    public double getValue() {
        return value;
    }

    public Gene replicate() {
        double newValue = value;
        if (Nature.random()<Nature.mutationRate)
            newValue = value*(1+(1-2*Nature.random())*Nature.mutationPercent);
        return new Gene(locus,newValue);
    }
}
