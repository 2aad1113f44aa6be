/*
 * Stores one Gene per Locus, keyed by the Locus object itself. Locus does not override equals or
 * hashCode, so a lookup must use the same Locus instance the gene was stored under.
 */
package com.lantevo.evolizer.biology;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Haploid {
    private Genome genome;
    private Map genes;
    
    public Haploid(Genome genome) {
        this.genome = genome;
        genes = new HashMap();
    }

    public Genome getGenome() {
        return genome;
    }

    public void addGene(Gene gene) {
        // A second gene for the same Locus replaces the first.
        genes.put(gene.getLocus(),gene);
    }
    
    public Gene getGene(Locus locus) {
        return (Gene)genes.get(locus);
    }
    
    public Iterator genes() {
        return genes.keySet().iterator();
    }
    
    public double getValue(Locus locus) {
        // Fails with a NullPointerException if no gene was added for this locus.
        return getGene(locus).getValue();
    }
}
