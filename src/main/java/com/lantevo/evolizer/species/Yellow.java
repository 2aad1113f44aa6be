/*
 * Controls a Yellow creature through a one-level decision tree that runs every step. `Finder`
 * objects pick things from the view by type: fruit, opposite-sex non-pregnant Yellows, non-Yellow
 * things, or other Yellows. `Behavior` subclasses first approach the target and then eat, mate or
 * fight in the same step. Each step performs at most one action, and does nothing when no branch
 * applies.
 */
package com.lantevo.evolizer.species;

import com.lantevo.evolizer.biology.Fruit;
import com.lantevo.evolizer.biology.Species;
import com.lantevo.evolizer.biology.Thing;
import com.lantevo.math.V2;

import java.awt.Color;
import java.util.List;
import java.util.Vector;

public class Yellow extends Species {

    public Yellow() {
        this.color = new Color(225,136,47);
    }

    /**
     * @return  a new Yellow.
     */
    @Override public Species getNew() {
        return new Yellow();
    }

    /**
     * Method invoked each step of each Thing.
     *
     * @param view a <CODE>List</CODE> of Things.
     */
    @Override public void step(List view) {
        root.decide(view);
    }

    private abstract class Finder {

        abstract boolean matches(Thing t);

        public Thing nearest(List view) {
            Thing nearest = null;
            // −1 marks "none yet", so the first match is taken whatever its distance, with no
            // distance cap.
            double distance = -1;
            for(int i=0; i<view.size(); i++) {
                Thing thing = (Thing)view.get(i);
                double thenDistance = thing.getPosition().dist(getPosition());
                if( matches(thing) && (distance==-1 || thenDistance<distance) ) {
                    nearest = thing;
                    distance = thenDistance;
                }
            }
            return nearest;
        }

        public int count(List view) {
            int i=0;
            for(int j=0; j<view.size(); j++)
                if( matches((Thing)view.get(j)) )
                    i++;
            return i;
        }

        public List filter(List view) {
            List filt = new Vector();
            for(int i=0; i<view.size(); i++) {
                if( matches((Thing)view.get(i)) )
                    filt.add(view.get(i));
            }
            return filt;
        }

    }

    private Finder fruitFinder = new Finder() {
        public boolean matches(Thing t) {
            return t instanceof Fruit;
        }
    };

    private Finder mateFinder = new Finder() {
        public boolean matches(Thing t) {
            // Matches the opposite sex by XOR of the sex flags, and only partners that are not
            // pregnant.
            return t instanceof Yellow && Yellow.this.getSex() ^ ((Yellow)t).getSex() && !((Yellow)t).isPregnant();
        }
    };

    private Finder enemyFinder = new Finder() {
        public boolean matches(Thing t) {
            // Matches any non-Yellow thing, so fruit in view would also be counted.
            return !(t instanceof Yellow);
        }
    };

    private Finder friendFinder = new Finder() {
        public boolean matches(Thing t) {
            return t instanceof Yellow;
        }
    };

    private abstract class Behavior {

        abstract void go(Thing thing);

        void moveTo(Thing thing) {
            V2 v = thing.getPosition().sub(Yellow.this.getPosition());
            double vLength = v.length();
            // Moves only when farther than 5, stopping just inside 5: 8 away asks for 3.0001. At 5
            // or closer it acts from where it stands.
            if( vLength>5 ) move(v, vLength-5+.0001D);
        }

    }

    private void act(Behavior behavior, Thing thing) {
        behavior.go(thing);
    }

    private class Eat extends Behavior {

        void go(Thing thing) {
            moveTo(thing);
            Yellow.this.eat((Fruit)thing);
        }

    }

    private class Bonk extends Behavior {

        void go(Thing thing) {
            moveTo(thing);
            Yellow.this.bonk((Species)thing);
        }

    }

    private class Fight extends Behavior {

        void go(Thing thing) {
            moveTo(thing);
            Yellow.this.fight((Species)thing);
        }

    }

    private abstract class Decision {
        public abstract void decide(List view);
    }

    private Decision root = new Decision() {
        public void decide(List view) {
            Fruit fruit    = (Fruit)fruitFinder.nearest(view);
            Yellow mate   = (Yellow)mateFinder.nearest(view);

            // Mating comes first, but only when this Yellow is not pregnant, hunger is above 0.67
            // and a mate is visible. Otherwise it eats the nearest fruit.
            if ( !Yellow.this.isPregnant() && Yellow.this.getHunger() > 0.67d && mate != null )
                Yellow.this.act(new Bonk(), mate);
            else if ( fruit != null )
                Yellow.this.act(new Eat(), fruit);
            else if ( enemyFinder.count(view) == 1 ) {
                Yellow.this.act(new Fight(), enemyFinder.nearest(view));
            }
        }
    };

}
