/*
 * Checks Ecosystem bookkeeping: reset seeding, birth tallies that clear per cycle while
 * populations persist, the gene distribution in eleven buckets, and averages over one exact class.
 * The organisms are Actors whose every gene sits at a chosen fraction of its locus maximum.
 */
package com.lantevo.evolizer.biology;

import com.lantevo.evolizer.species.Kelp;
import com.lantevo.evolizer.species.Rat;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

class EcosystemTest {

    @Test
    void resetSeedsFiftyOfEachSpeciesAndFiveHundredFruit() {
        Ecosystem ecosystem = new Ecosystem();
        Kelp kelp = new Kelp();
        Rat rat = new Rat();
        ecosystem.addSpecies(kelp);
        ecosystem.addSpecies(rat);
        ecosystem.reset();
        // 600 is 50 Kelp, 50 Rat and 500 fruit.
        assertEquals(600,ecosystem.thingCount());
        assertEquals(50,ecosystem.getPopulation(kelp));
        assertEquals(50,ecosystem.getPopulation(rat));
        assertEquals(0,ecosystem.getBorn(kelp));
        int fruit = 0;
        for (int i=0;i<ecosystem.thingCount();i++)
            if (ecosystem.getThing(i) instanceof Fruit) fruit++;
        assertEquals(500,fruit);
    }

    @Test
    void birthsAreTalliedPerCycleAndThePopulationAcrossCycles() {
        Ecosystem ecosystem = new Ecosystem();
        Actor actor = new Actor(.5);
        ecosystem.addThing(actor);
        ecosystem.addThing(new Actor(.5));
        // Each addThing counts as a birth. Two different Actor instances give 2 under either one,
        // so the tallies are kept per species and not per instance.
        assertEquals(2,ecosystem.getBorn(actor));
        ecosystem.clearTally();
        assertEquals(0,ecosystem.getBorn(actor));
        assertEquals(2,ecosystem.getPopulation(actor));
    }

    @Test
    void theDistributionHasElevenBucketsAndClampsOutOfRangeValues() {
        Ecosystem ecosystem = new Ecosystem();
        double[] fractions = {.37,.99,1,1.5,-.2};
        for (int i=0;i<fractions.length;i++) ecosystem.addThing(new Actor(fractions[i]));
        Actor actor = (Actor)ecosystem.getThing(0);
        int[] distribution = ecosystem.getDistribution(actor,actor.getGenome().getLocus("speed"));
        // Buckets are tenths of the maximum, clamped at both ends: -.2 goes to 0, .37 to 3, .99 to
        // 9, and both 1 and 1.5 to 10.
        assertArrayEquals(new int[] {1,0,0,1,0,0,0,0,0,1,2},distribution);
    }

    @Test
    void theAverageCountsOnlyTheExactClass() {
        Ecosystem ecosystem = new Ecosystem();
        Actor actor = new Actor(.2);
        ecosystem.addThing(actor);
        ecosystem.addThing(new Actor(.4));
        ecosystem.addThing(new Actor(1) {});
        // The anonymous subclass at fraction 1 is left out, so the mean is of .2 and .4, that is
        // .3 of the speed maximum. That gives 3 with a maximum of 10.
        assertEquals(3,ecosystem.getAverage(actor,actor.getGenome().getLocus("speed")),1e-9);
    }
}
