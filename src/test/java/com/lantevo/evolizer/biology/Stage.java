package com.lantevo.evolizer.biology;

import com.lantevo.evolizer.Heart;
import com.lantevo.evolizer.gadget.World;
import com.lantevo.math.V2;

/**
 * A Heart with no gadgets and no running clock: each tick is the test's own call to time.step().
 */
class Stage extends Heart {
    Ecosystem ecosystem = new Ecosystem();
    World world = new World();
    Time time = new Time(this);

    Stage() {
        // Makes this Time the clock that Species.getTime() returns for every organism.
        Species.setTime(time);
    }

    public Ecosystem getEcosystem() {
        return ecosystem;
    }

    public World getWorld() {
        return world;
    }

    /**
     * No gadgets to tick and no scores to set.
     */
    public void tic() {
    }

    public void setScores() {
    }

    Actor add(double fraction,double x,double y) {
        Actor actor = new Actor(fraction);
        actor.setPosition(new V2(x,y));
        ecosystem.addThing(actor);
        return actor;
    }
}
