/*
 * Holds every living Thing, both organisms and fruit, in one list, the species prototypes
 * competing, and counts per species name. population tracks current numbers. born, starved,
 * killed, old and exception count only the current cycle, and clearTally replaces them. reset
 * seeds each species and the fruit. Methods that touch things or population are synchronized on
 * the ecosystem. addSpecies, the species getters and the per-cycle getters are not.
 */
package com.lantevo.evolizer.biology;

import com.lantevo.util.TallyMap;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

public class Ecosystem {
    /**
     * Mixed Species organisms and Fruit, accessed by index.
     */
    private List things;
    /**
     * One prototype per competing species. Lookups elsewhere use its name or its class.
     */
    private List species;
    /**
     * A name is appended each time its count reaches zero, so it can appear more than once if the
     * species is later added back.
     */
    private List extinct;
    
    private TallyMap population;
    private TallyMap born; // of this cycle.
    private TallyMap starved; // of this cycle.
    private TallyMap killed; // of this cycle.
    private TallyMap old; // of this cycle.
    private TallyMap exception; // of this cycle.
    
    public Ecosystem() {
        things = new Vector<Thing>();
        species = new Vector<Species>();
        extinct = new Vector<String>();
        population = new TallyMap();
        this.clearTally();
    }
    
    public synchronized int thingCount() {
        return things.size();
    }
    
    public synchronized void addThing(Thing thing) {
        things.add(thing);
        // Only organisms are counted; adding fruit leaves every tally unchanged.
        if (thing instanceof Species) {
            Species species = (Species)thing;
            born.increment(species.getName());
            population.increment(species.getName());
        }
    }
    
    public synchronized Thing getThing(int i) {
        return (Thing)things.get(i);
    }
    
    /**
     * An organism is tallied by its cause of death; with any other diedOf code it is removed
     * without being tallied. A species is listed as extinct when its count drops to zero.
     */
    public synchronized void removeThing(int i) {
        if (getThing(i) instanceof Species) {
            Species species = (Species)getThing(i);
            switch (species.diedOf()) {
                case Species.STARVATION:
                    starved.increment(species.getName());
                    break;
                case Species.OLDAGE:
                    old.increment(species.getName());
                    break;
                case Species.WOUNDS:
                    killed.increment(species.getName());
                    break;
                case Species.EXCEPTION:
                    exception.increment(species.getName());
                    break;
            }
            // The population count drops for any cause of death, even a code with no tally.
            if (population.decrement(species.getName())==0) {
                extinct.add(species.getName());
            }
        }
        // Removing by index shifts every later thing down one place, so callers looping over
        // indices must account for this.
        things.remove(i);
    }
    
    public int speciesCount() {
        return species.size();
    }
    
    public void addSpecies(Species species) {
        this.species.add(species);
    }
    
    public Species getSpecies(int i) {
        return (Species)species.get(i);
    }
    
    public Species[] getSpecies() {
        return (Species[])species.toArray(new Species[0]);
    }

    /**
     * Builds a fresh array of prototypes whose current population is above zero.
     */
    public Species[] getExistingSpecies() {
        List l = new Vector();
        for (int i=0;i<speciesCount();i++)
            if (getPopulation(getSpecies(i))>0)
                l.add(getSpecies(i));
        return (Species[])l.toArray(new Species[0]);
        
    }
    
    public synchronized long getPopulation(Species species) {
        return population.getTally(species.getName());
    }
    
    public synchronized double getAverage(Species species,Locus locus) {
        double total = 0.0;
        double count = 0.0;
        for (int i=0;i<thingCount();i++) {
            // Matches on the exact class, so an instance of a subclass is not counted. With no
            // matches, 0.0/0.0 returns NaN.
            if (getThing(i).getClass().equals(species.getClass())) {
                total += ((Species)things.get(i)).getValue(locus);
                count += 1.0;
            }
        }
        return total/count;
    }
    
    public synchronized int[] getDistribution(Species species,Locus locus) {
        int i,j;
        int[] array = new int[11];
        for (i=0;i<thingCount();i++) {
            if (things.get(i).getClass().equals(species.getClass())) {
                // Bucket is value/maximum*10, truncated. With maximum 2.0, a value of 0.75 gives
                // 3.75, which becomes 3. A value at the maximum, or mutated above it, lands in
                // bucket 10, and a negative value is clamped to 0.
                j = (int)(((Species)things.get(i)).getValue(locus)/locus.getMaximum()*10);
                if (j>10) j = 10;
                else if (j<0) j = 0;
                array[j]++;
            }
        }
        return array;
    }

    /**
     * Replaces the per-cycle maps rather than clearing them. population is left alone.
     */
    public void clearTally() {
        born = new TallyMap();
        starved = new TallyMap();
        killed = new TallyMap();
        old = new TallyMap();
        exception = new TallyMap();        
    }
    
    public int getBorn(Species species) {
        return (int)born.getTally(species.getName());    	
    }
    
    public int getStarved(Species species) {
        return (int)starved.getTally(species.getName());
    }
    
    public int getKilled(Species species) {
        return (int)killed.getTally(species.getName());
    }
    
    public int getOld(Species species) {
        return (int)old.getTally(species.getName());
    }
    
    public int getException(Species species) {
        return (int)exception.getTally(species.getName());
    }
    
    public synchronized void reset() {
        int i;
        // Only population is rebuilt. things is appended to, not cleared, so a second reset adds
        // to what already exists.
        population = new TallyMap();
        for (i=0;i<species.size();i++) {
            // Passes a fresh instance from the prototype to genesis, which makes another getNew
            // for each of the 50 organisms.
            things.addAll(Nature.genesis(50,((Species)species.get(i)).getNew()));
            // genesis output goes straight into things, bypassing addThing, so the count of 50 is
            // set here and born is not incremented.
            population.increment(((Species)species.get(i)).getName(),50L);
        }
        for (i=0;i<500;i++) things.add(new Fruit());
        // Mixes organisms and fruit into random list order.
        Collections.shuffle(things);
    }
}
