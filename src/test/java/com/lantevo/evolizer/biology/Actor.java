package com.lantevo.evolizer.biology;

import com.lantevo.math.V2;

import java.util.Iterator;
import java.util.List;

/**
 * Test organism: every gene at one fraction of its locus maximum, and a step that moves along
 * heading, eats food, fights enemy and bonks partner when the test has set them.
 */
class Actor extends Species {
    V2 heading;
    Thing food;
    Species enemy;
    Species partner;
    Haploid gamete;

    Actor() {
    }

    /**
     * Both gametes are the same Haploid, so every gene equals the fraction of its locus maximum.
     * Fractions outside 0 to 1 are allowed.
     */
    Actor(double fraction) {
        gamete = new Haploid(getGenome());
        for (Iterator i=getGenome().getLoci().iterator();i.hasNext();) {
            Locus locus = (Locus)i.next();
            gamete.addGene(new Gene(locus,locus.getMaximum()*fraction));
        }
        setDNA(new Diploid(gamete,gamete));
    }

    public Species getNew() {
        return new Actor();
    }

    protected void step(List things) {
        if (heading!=null) {
            // A second move of 100 in the same step shows that movement stops at the speed already
            // used.
            move(heading,100);
            move(heading,100);
        }
        if (food!=null) eat(food);
        if (enemy!=null) fight(enemy);
        if (partner!=null) bonk(partner);
    }
}
