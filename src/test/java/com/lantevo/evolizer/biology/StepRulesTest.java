/*
 * Places real species on a Stage with the DNA of a .5 Actor and steps the clock by hand to check
 * their own step() rules. CainAbel males seek distant females, and Protozoa reroll tribes once
 * after one dies out. A Whelk lover joins its spouse. WindClouds choose the fastest suitor, refuse
 * slower ones, and return to food once the partner dies. Protozoa's tribe field is read and set by
 * reflection.
 */
package com.lantevo.evolizer.biology;

import com.lantevo.evolizer.species.CainAbel;
import com.lantevo.evolizer.species.Protozoa;
import com.lantevo.evolizer.species.Whelk;
import com.lantevo.evolizer.species.WindClouds;
import com.lantevo.math.V2;

import java.lang.reflect.Field;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The species' own step() rules, run by Time against what each organism sees.
 */
class StepRulesTest {

    private static Species place(Stage stage,Species species,boolean sex,double x,double y) {
        // Every species gets the same gene values, and sex and position are set directly
        // afterwards.
        species.setDNA(new Actor(.5).dna);
        species.sex = sex;
        species.setPosition(new V2(x,y));
        stage.ecosystem.addThing(species);
        return species;
    }

    /**
     * A WindClouds with the given speed, measured on a first tick against a fruit of its own.
     */
    private static Species cloud(Stage stage,boolean sex,double speed,int i) {
        // Clouds stand 200 apart along x = 1000+200i. Each has a 500 fruit 40 to its right for its
        // first tick.
        Species cloud = place(stage,new WindClouds(),sex,1000+200*i,1000);
        // Set after placing, since the copied DNA puts every gene at .5.
        cloud.speed = speed;
        stage.ecosystem.addThing(new Fruit(new V2(1040+200*i,1000),500));
        return cloud;
    }

    @Test
    void aCainAbelMaleGoesToAFertileFemaleOutOfItsSight() {
        Stage stage = new Stage();
        Species female = place(stage,new CainAbel(),Species.FEMALE,100,100);
        Species male = place(stage,new CainAbel(),Species.MALE,300,100);
        // The first step comes before measuring; the second should close the gap by 5, the full
        // speed at .5.
        stage.time.step();
        double before = male.getPosition().dist(female.getPosition());
        stage.time.step();
        assertEquals(before-5,male.getPosition().dist(female.getPosition()),.001);
    }

    @Test
    void everyProtozoaRerollsItsTribeOnceAfterATribeDiesOut() throws Exception {
        Stage stage = new Stage();
        Field tribe = Protozoa.class.getDeclaredField("tribe");
        tribe.setAccessible(true);
        // A second species, so that no win sets the clock back.
        stage.add(.5,5000,5000);
        Species[] protozoa = new Species[40];
        for (int i=0;i<protozoa.length;i++) {
            // Sexes alternate, 10 apart from x 1000 to 1390. viewRange 0 keeps each from seeing
            // the others.
            protozoa[i] = place(stage,new Protozoa(),i%2==0,1000+i*10,1000);
            protozoa[i].viewRange = 0;
            // Every one starts with tribe true.
            tribe.setBoolean(protozoa[i],true);
        }
        stage.time.step();
        stage.time.step();
        String after = "";
        for (int i=0;i<protozoa.length;i++) after += tribe.getBoolean(protozoa[i])?"t":"f";
        // indexOf and lastIndexOf differ only when at least two entries are 'f'.
        assertTrue(after.indexOf('f')!=after.lastIndexOf('f'),after);
        stage.time.step();
        String later = "";
        for (int i=0;i<protozoa.length;i++) later += tribe.getBoolean(protozoa[i])?"t":"f";
        // A third step must change nothing, so the reroll happens once.
        assertEquals(after,later);
    }

    @Test
    void aLoverWhelkWithNothingElseToDoGoesToItsSpouse() {
        Stage stage = new Stage();
        Species male = place(stage,new Whelk(),Species.MALE,100,100);
        // 8 apart, close enough to meet in a single step.
        Species female = place(stage,new Whelk(),Species.FEMALE,108,100);
        // The female is put at 40% of her maximum energy before the step.
        female.energy = female.maxEnergy*.4;
        stage.time.step();
        // After one step the two are expected less than 1 apart.
        assertTrue(female.getPosition().dist(male.getPosition())<1);
    }

    @Test
    void aWindCloudsProposesToTheFastestPartnerItSees() {
        Stage stage = new Stage();
        Species female = cloud(stage,Species.FEMALE,5,0);
        Species slow = cloud(stage,Species.MALE,2,1);
        Species fast = cloud(stage,Species.MALE,9,2);
        stage.time.step();
        // Both suitors are put at 40% of their maximum energy.
        slow.energy = slow.maxEnergy*.4;
        fast.energy = fast.maxEnergy*.4;
        // All three are gathered 4 apart, so each sees both males.
        female.setPosition(new V2(2000,2000));
        slow.setPosition(new V2(2004,2000));
        fast.setPosition(new V2(2000,2004));
        stage.time.step();
        // Only the faster suitor (speed 9) ends up bonking.
        assertEquals(Species.BONKING,fast.doing);
        assertNotEquals(Species.BONKING,slow.doing);
    }

    @Test
    void aWindCloudsRefusesASuitorSlowerThanOneItHuntedLastStep() {
        Stage stage = new Stage();
        // Speed 0 for the female, with the fast male placed nearer than the slow one on the first
        // tick.
        Species female = cloud(stage,Species.FEMALE,0,0);
        Species fast = cloud(stage,Species.MALE,9,1);
        Species slow = cloud(stage,Species.MALE,2,2);
        stage.time.step();
        // Female and fast male are put at 40% of their maximum energy before the regroup.
        female.energy = female.maxEnergy*.4;
        fast.energy = fast.maxEnergy*.4;
        female.setPosition(new V2(2000,2000));
        fast.setPosition(new V2(2004,2000));
        slow.setPosition(new V2(2000,2004));
        stage.time.step();
        stage.time.step();
        // Two more steps with both suitors beside her must leave her with no embryo.
        assertNull(female.embryo);
    }

    @Test
    void aWindCloudsWhosePartnerDiedGoesBackToEating() {
        Stage stage = new Stage();
        Species male = cloud(stage,Species.MALE,5,0);
        Species female = cloud(stage,Species.FEMALE,5,1);
        stage.time.step();
        // Male and female are put 4 apart so that one step is enough to mate.
        male.setPosition(new V2(2000,2000));
        female.setPosition(new V2(2004,2000));
        stage.time.step();
        assertTrue(female.isPregnant());
        // exception() ends the male while she is pregnant.
        male.exception();
        // A fruit 2 from her position at x 2004.
        stage.ecosystem.addThing(new Fruit(new V2(2006,2000),500));
        double before = female.energy;
        // After 14 steps her energy must exceed the value before, so she went back to eating.
        for (int i=0;i<14;i++) stage.time.step();
        assertTrue(female.energy>before);
    }
}
