/*
 * Starts a real Heart and expects an ecosystem of two different species classes with 50 organisms
 * each. It then waits for the shared clock to pass tick 25 while no uncaught throwable reaches any
 * thread.
 */
package com.lantevo.evolizer;

import com.lantevo.evolizer.biology.Ecosystem;
import com.lantevo.evolizer.biology.Species;

import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class MatchTest {

    @Test
    void aMatchSeedsTwoSpeciesAndItsClockTicksThroughThePlots() throws Exception {
        final List errors = new Vector();
        // Throwables from the clock and other threads would not fail the test by themselves, so
        // the default handler gathers them for the last assertion.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public void uncaughtException(Thread thread, Throwable throwable) {
                errors.add(throwable);
            }
        });
        Heart heart = new Heart();
        heart.go();
        Ecosystem ecosystem = heart.getEcosystem();
        Species[] species = ecosystem.getSpecies();
        assertEquals(2,species.length);
        assertNotEquals(species[0].getClass(),species[1].getClass());
        assertEquals(50,ecosystem.getPopulation(species[0]));
        assertEquals(50,ecosystem.getPopulation(species[1]));
        // Plots run on ticks 1, 11 and 21.
        for (int i=0;i<200 && Species.getTime().getTime()<25;i++) Thread.sleep(50);
        // The wait is capped at 200 sleeps of 50 ms, ten seconds, after which this fails if tick
        // 25 was not reached.
        assertTrue(Species.getTime().getTime()>=25);
        // Comparing with an empty Vector puts every gathered throwable in the failure message.
        assertEquals(new Vector(),errors);
    }
}
