/*
 * Checks inheritance on Actor's genome. A diploid's value is the mean of its two gametes, and
 * miosis takes each locus from one parent gamete. Replication mutates rarely and by at most 10%,
 * and genesis spreads fresh values over the whole range below each maximum. The random cases use
 * loose bounds.
 */
package com.lantevo.evolizer.biology;

import java.util.Iterator;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class GeneticsTest {
    /**
     * An Actor built without DNA; only its genome's loci and maxima are used.
     */
    private Genome genome = new Actor().getGenome();

    @Test
    void aDiploidsValueIsTheMeanOfItsTwoGametes() {
        Locus speed = genome.getLocus("speed");
        Haploid father = new Haploid(genome);
        father.addGene(new Gene(speed,4));
        Haploid mother = new Haploid(genome);
        mother.addGene(new Gene(speed,6));
        // (4+6)/2 = 5.
        assertEquals(5,new Diploid(father,mother).getValue(speed),1e-9);
    }

    @Test
    void miosisTakesEachLocusFromEitherParent() {
        // The father gamete is at .2 and the mother at .8 of each maximum, so a child's fraction
        // shows which parent each locus came from.
        Diploid parent = new Diploid(new Actor(.2).gamete,new Actor(.8).gamete);
        int fromFather = 0;
        int fromMother = 0;
        for (int n=0;n<20;n++) {
            Haploid child = parent.miosis();
            for (Iterator i=genome.getLoci().iterator();i.hasNext();) {
                Locus locus = (Locus)i.next();
                double fraction = child.getValue(locus)/locus.getMaximum();
                // A mutation moves a value by at most 10%.
                if (fraction>=.18 && fraction<=.22) fromFather++;
                else if (fraction>=.72 && fraction<=.88) fromMother++;
            }
        }
        // Every locus must land in one of the two bands. The bands are .2 and .8 widened by 10%
        // mutation. 20 children with 15 loci give 300, so the genome is expected to have 15 loci.
        assertEquals(20*15,fromFather+fromMother);
        assertTrue(fromFather>0 && fromMother>0);
    }

    @Test
    void replicationMutatesOneTimeInAHundredByUpToTenPercent() {
        Locus locus = new Locus("x",10);
        Gene gene = new Gene(locus,5);
        Gene zero = new Gene(locus,0);
        int mutated = 0;
        for (int i=0;i<20000;i++) {
            double value = gene.replicate().getValue();
            // 5 moved by at most 10% stays between 4.5 and 5.5.
            assertTrue(value>=4.5 && value<=5.5);
            if (value!=5) mutated++;
            // A zero gene stays zero, so the mutation scales with the value.
            assertEquals(0,zero.replicate().getValue());
        }
        // About 200 expected.
        assertTrue(mutated>100 && mutated<300,""+mutated);
    }

    @Test
    void genesisGivesEveryLocusAValueBelowItsMaximum() {
        double low = 1;
        double high = 0;
        for (int n=0;n<100;n++) {
            Haploid gamete = genome.genesis();
            for (Iterator i=genome.getLoci().iterator();i.hasNext();) {
                Locus locus = (Locus)i.next();
                double fraction = gamete.getValue(locus)/locus.getMaximum();
                // Every fresh value lies in [0, maximum).
                assertTrue(fraction>=0 && fraction<1);
                low = Math.min(low,fraction);
                high = Math.max(high,fraction);
            }
        }
        // 100 gametes of 15 loci give 1500 values, enough for the extremes to pass below .05 and
        // above .95.
        assertTrue(low<.05 && high>.95);
    }
}
