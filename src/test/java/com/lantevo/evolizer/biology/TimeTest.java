/*
 * Checks that Time.step copes with organisms removed during a tick. The organism after a dead one
 * still ages, and two adjacent fruits with energy under 1 both disappear in the same tick.
 */
package com.lantevo.evolizer.biology;

import com.lantevo.math.V2;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

class TimeTest {

    @Test
    void theOrganismAfterARemovedOneStillEndsItsStep() {
        Stage stage = new Stage();
        Actor dead = stage.add(.5,100,100);
        Actor next = stage.add(.5,300,300);
        // Killed before the tick, so its removal shifts next into its place during the step.
        dead.exception();
        stage.time.step();
        // An age of 1 shows next was not skipped after the shift.
        assertEquals(1,next.getAge());
        assertEquals(1,stage.ecosystem.getException(dead));
        assertEquals(1,stage.ecosystem.getPopulation(next));
    }

    @Test
    void twoEatenFruitsInARowAreBothRemovedInOneTick() {
        Stage stage = new Stage();
        stage.ecosystem.addThing(new Fruit(new V2(10,10),0));
        stage.ecosystem.addThing(new Fruit(new V2(20,20),.5));
        stage.time.step();
        // No fruit under 1 may remain, so removing the first fruit must not skip the one after it.
        for (int i=0;i<stage.ecosystem.thingCount();i++)
            assertFalse(((Fruit)stage.ecosystem.getThing(i)).getEnergy()<1);
    }
}
