/*
 * Lays out and runs one match between two species drawn at random from fifteen candidates. go()
 * creates the Ecosystem, registers both species, creates the Time object, builds the panels and
 * then seeds and starts the run. The ecosystem and time must exist before buildGUI, because
 * Census, Chronometer and both Profiles are built with them. tic() advances the chronometer.
 * setScores() replots the census and both profiles and then starts fresh per-cycle tallies.
 */
package com.lantevo.evolizer;

import com.lantevo.evolizer.biology.Ecosystem;
import com.lantevo.evolizer.biology.Species;
import com.lantevo.evolizer.biology.Time;
import com.lantevo.evolizer.gadget.Census;
import com.lantevo.evolizer.gadget.Chronometer;
import com.lantevo.evolizer.gadget.Profile;
import com.lantevo.evolizer.gadget.Title;
import com.lantevo.evolizer.gadget.World;
import com.lantevo.evolizer.species.Amoeba;
import com.lantevo.evolizer.species.CainAbel;
import com.lantevo.evolizer.species.Congeal;
import com.lantevo.evolizer.species.Cougar;
import com.lantevo.evolizer.species.Darwin;
import com.lantevo.evolizer.species.Eulerian;
import com.lantevo.evolizer.species.Kelp;
import com.lantevo.evolizer.species.Nightmare;
import com.lantevo.evolizer.species.PaleYellow;
import com.lantevo.evolizer.species.Protozoa;
import com.lantevo.evolizer.species.Rat;
import com.lantevo.evolizer.species.SuperKelp;
import com.lantevo.evolizer.species.Trilobite;
import com.lantevo.evolizer.species.Whelk;
import com.lantevo.evolizer.species.Yellow;

import java.awt.Container;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

public class Heart extends Container {
    private Ecosystem ecosystem;
    
    private Title title;
    private World world;
    private Chronometer chronometer;
    private Census census;
    private Profile left;
    private Profile right;
    
    private Time time;
    
    public Ecosystem getEcosystem() {
    	return ecosystem;
    }
    
    public World getWorld() {
        return world;
    }
    
    private void buildGUI(Species leftSpecies, Species rightSpecies) {
        // Drops the panels from any earlier go(), so repeated runs do not stack widgets.
        removeAll();
        
        title = new Title();
        // The title, world and census share a centre column 402 pixels wide starting at x 249. The
        // profiles sit at x 8 and x 655, inside the 900 by 576 area.
        title.setBounds(249,8,402,50);
        add(title);
        
        world = new World();
        world.setBounds(249,62,402,402);
        add(world);
        
        census = new Census(ecosystem);
        census.setBounds(249,468,402,100);
        add(census);
        
        chronometer = new Chronometer(time);
        chronometer.setBounds(520,18,120,30);
        add(chronometer);
        
        left = new Profile(leftSpecies,ecosystem);
        left.setLocation(8,8);
        add(left);

        right = new Profile(rightSpecies,ecosystem);
        right.setLocation(655,8);
        add(right);
    }
    
    public void go() {
        Species left,right;
        ecosystem = new Ecosystem();
        List<Species> list = new Vector<Species>();
        list.add(new Amoeba());
        list.add(new CainAbel());
        list.add(new Congeal());
        list.add(new Cougar());
        list.add(new Darwin());
        list.add(new Eulerian());
        list.add(new Kelp());
        list.add(new Nightmare());
        list.add(new PaleYellow());
        list.add(new Protozoa());
        list.add(new Rat());
        list.add(new SuperKelp());
        list.add(new Trilobite());
        list.add(new Whelk());
        list.add(new Yellow());
        // pick two random species to compete
        Collections.shuffle(list);
        left = list.get(0);
        right = list.get(1);
        ecosystem.addSpecies(left);
        ecosystem.addSpecies(right);
        
        // Time gets this Heart, and it must exist before buildGUI because the Chronometer is built
        // with it.
        time = new Time(this);
        
        buildGUI(left,right);
        
        this.left.setSpecies(left);
        this.right.setSpecies(right);

        // Seeds 50 organisms per registered species plus fruit, so both species must be added
        // first.
        ecosystem.reset();
        // Sets the time on Species before time.start(), so it is in place when the run begins.
        Species.setTime(time);
        time.start();
    }
    
    public void end() {
        // Only valid after go(); before that, time is null.
        time.end();
    }
    
    public void tic() {
        chronometer.step();
    }
    
    public void setScores() {
        census.plot();
        left.plot();
        right.plot();
        // Runs after all three plots, so the next cycle's born and death counts start from zero.
        ecosystem.clearTally();
    }
}
