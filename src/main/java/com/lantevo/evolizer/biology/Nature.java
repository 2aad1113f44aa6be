/*
 * Holds the shared random source and the mutation constants. genesis creates a population in which
 * each organism gets two independent random gene sets.
 */
package com.lantevo.evolizer.biology;

import java.util.List;
import java.util.Random;
import java.util.Vector;

public class Nature {
    /**
     * One unseeded Random shared by every caller, so runs differ from one another.
     */
    private static Random random = new Random();
    
    public static final double nextToRange = 5;
    
    /**
     * Probability that Gene.replicate mutates a value.
     */
    static final double mutationRate = .01;
    /**
     * Largest fraction by which a mutation can scale a value up or down.
     */
    static final double mutationPercent = .1;
    
    public static double random() {
        return random.nextDouble();
    }
    public static double random(double range) {
        return random.nextDouble()*range;
    }
    public static List genesis(int population,Species species) {
        Diploid diploid;
        Species organism;
        Haploid father,mother;
        Genome g = species.getGenome();
        List l = new Vector();
        for (int i=0;i<population;i++) {
            // Each organism is a fresh getNew from the species passed in, so that species instance
            // is never added to the list.
            organism = species.getNew();
            father = g.genesis();
            mother = g.genesis();
            // Both gene sets come from the same Genome, which matches Diploid's assumption that
            // the parents share loci.
            diploid = new Diploid(father,mother);
            organism.setDNA(diploid);
            l.add(organism);
        }
        return l;
    }
    
}
