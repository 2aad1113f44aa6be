/*
 * Steps Actors on a Stage one tick at a time to check Species rules. An action counts only inside
 * the organism's own step, eating stops at free capacity, and moving stops at the speed not yet
 * used. Mating needs a bonk from both sides, and birth comes on the 51st step and splits the
 * mother's energy. Starvation, old age after 1000 steps, and death by fighting are checked too. At
 * fraction .5 each step costs 3 energy.
 */
package com.lantevo.evolizer.biology;

import com.lantevo.math.V2;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SpeciesTest {

    @Test
    void anActionOutsideTheOrganismsOwnStepDoesNothing() {
        Stage stage = new Stage();
        Actor actor = stage.add(.5,100,100);
        actor.energy = 500;
        Fruit fruit = new Fruit(new V2(100,100),400);
        // Called by the test and not from the Actor's step, so neither energy changes.
        actor.eat(fruit);
        assertEquals(500,actor.energy);
        assertEquals(400,fruit.getEnergy());
    }

    @Test
    void eatingIsCappedAtTheFreeCapacity() {
        Stage stage = new Stage();
        Actor full = stage.add(.5,100,100);
        Actor hungry = stage.add(.5,300,300);
        // maxEnergy 1000 at energyEfficiency .5; each step costs 3 besides.
        full.energy = 900;
        full.food = new Fruit(new V2(100,100),400);
        hungry.energy = 900;
        hungry.food = new Fruit(new V2(300,300),100);
        stage.ecosystem.addThing(hungry.food);
        stage.time.step();
        // full gains 100 up to its cap of 1000 and then pays 3, giving 997. Its fruit falls from
        // 400 to 200. hungry gains 50 from a 100 fruit: 900+50-3 = 947.
        assertEquals(997,full.energy,1e-9);
        assertEquals(200,((Fruit)full.food).getEnergy(),1e-9);
        assertEquals(947,hungry.energy,1e-9);
        // The emptied fruit must be gone from the ecosystem; full's fruit was never added.
        for (int i=0;i<stage.ecosystem.thingCount();i++)
            assertFalse(stage.ecosystem.getThing(i)==hungry.food);
    }

    @Test
    void movingIsCappedAtTheSpeedNotYetUsed() {
        Stage stage = new Stage();
        Actor actor = stage.add(.5,100,100);
        actor.heading = new V2(1,0);
        stage.time.step();
        // step moves twice by 100, but x ends at 105. Speed at .5 allows 5 per step, and the
        // second move has none left.
        assertEquals(105,actor.getPosition().x(),1e-9);
        stage.time.step();
        // Speed is renewed each step, so two steps reach 110.
        assertEquals(110,actor.getPosition().x(),1e-9);
    }

    @Test
    void matingTakesTwoBonksAndTheMotherGivesBirthOnThe51stStep() {
        Stage stage = new Stage();
        Actor father = stage.add(.5,100,100);
        Actor mother = stage.add(.5,102,100);
        father.sex = Species.MALE;
        mother.sex = Species.FEMALE;
        father.partner = mother;
        stage.time.step();
        // One bonk, from the father alone, is not enough.
        assertFalse(mother.isPregnant());

        mother.partner = father;
        stage.time.step();
        // Once the mother bonks back, only she becomes pregnant.
        assertTrue(mother.isPregnant());
        assertFalse(father.isPregnant());
        // Carrying the embryo raises the mother's maxEnergy by the embryo's own maxEnergy.
        assertEquals(1000+mother.embryo.maxEnergy,mother.maxEnergy,1e-9);

        father.partner = null;
        mother.partner = null;
        // The step that started the pregnancy counts as 1. The loop adds each step until the
        // birth, 51 in all.
        int steps = 1;
        double energy = 0;
        while (mother.isPregnant()) {
            energy = mother.energy;
            stage.time.step();
            steps++;
        }
        assertEquals(51,steps);
        // After the birth her maxEnergy returns to 1000.
        assertEquals(1000,mother.maxEnergy,1e-9);
        Actor child = null;
        for (int i=0;i<stage.ecosystem.thingCount();i++)
            if (stage.ecosystem.getThing(i) instanceof Actor && stage.ecosystem.getThing(i)!=father && stage.ecosystem.getThing(i)!=mother)
                child = (Actor)stage.ecosystem.getThing(i);
        // Both burn the 3 of their step after the birth.
        assertEquals(energy/2-3,child.energy,1e-9);
        // energy holds the mother's value just before the birth step, and mother and child each
        // get half of it.
        assertEquals(energy/2-3,mother.energy,1e-9);
        // Father, mother and child make 3.
        assertEquals(3,stage.ecosystem.getPopulation(child));
    }

    @Test
    void anOrganismWithoutEnergyStarvesAndItsSpeciesGoesExtinct() {
        Stage stage = new Stage();
        Actor actor = stage.add(.5,100,100);
        stage.ecosystem.addSpecies(actor);
        // 2 is less than the step cost of 3.
        actor.energy = 2;
        stage.time.step();
        assertEquals(Species.STARVATION,actor.diedOf());
        assertEquals(1,stage.ecosystem.getStarved(actor));
        // The Actor is also registered as a species, so its only organism dying leaves no existing
        // species.
        assertEquals(0,stage.ecosystem.getExistingSpecies().length);
    }

    @Test
    void anOrganismDiesOfOldAgeAfter1000Steps() {
        Stage stage = new Stage();
        Actor actor = stage.add(.5,100,100);
        // 10000 energy outlasts 1000 steps at 3 each, so only age can end it.
        actor.maxEnergy = actor.energy = 10000;
        for (int i=0;i<1000;i++) stage.time.step();
        // Still alive after exactly 1000 steps; death comes on step 1001.
        assertFalse(actor.isDead());
        stage.time.step();
        assertEquals(Species.OLDAGE,actor.diedOf());
        assertEquals(1,stage.ecosystem.getOld(actor));
    }

    @Test
    void aStrongFighterKillsAWeakOne() {
        Stage stage = new Stage();
        // closeAttack 10 against closeArmor 1 hits unless the roll is 0.05 or less.
        Actor fighter = stage.add(1,100,100);
        Actor victim = stage.add(.1,102,100);
        fighter.enemy = victim;
        stage.time.step();
        // The fight starts in the first step.
        assertEquals(Species.FIGHTING,fighter.doing);
        // 12/closeRate 3 = 4 busy steps, one already counted down.
        assertEquals(3,fighter.stepsBusy,1e-9);
        // The victim gets up to 60 steps to die of its wounds.
        for (int i=0;i<60 && !victim.isDead();i++) stage.time.step();
        assertEquals(Species.WOUNDS,victim.diedOf());
        assertEquals(1,stage.ecosystem.getKilled(victim));
    }
}
