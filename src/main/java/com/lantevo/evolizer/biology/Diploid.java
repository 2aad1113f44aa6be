/*
 * Holds an organism's two gene sets, one from each parent. miosis builds a gamete by taking each
 * locus's gene from the father or the mother with even odds, replicating it with a chance of
 * mutation. getValue expresses a trait as the mean of the two alleles.
 */
package com.lantevo.evolizer.biology;

import java.util.Iterator;

public class Diploid {
    private Genome genome;
    private Haploid father;
    private Haploid mother;

    public Diploid(Haploid father,Haploid mother) {
        // The genome comes from the father alone, so both parents must carry genes for the same
        // loci.
        genome = father.getGenome();
        this.father = father;
        this.mother = mother;
    }

    public Genome getGenome() {
        return genome;
    }

    public Haploid miosis() {
        Haploid gamete = new Haploid(genome);
        for (Iterator i=genome.locusIterator();i.hasNext();) {
            // Each branch calls i.next() exactly once, so every locus is visited once.
            if (Nature.random()<.5)
                gamete.addGene(father.getGene(genome.getLocus((String)i.next())).replicate());
            else
                gamete.addGene(mother.getGene(genome.getLocus((String)i.next())).replicate());
        }
        return gamete;
    }

    public double getValue(Locus locus) {
        return (father.getValue(locus)+mother.getValue(locus))/2;
    }
}
