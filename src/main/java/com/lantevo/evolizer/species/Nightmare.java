/*
 * Drives a species whose step works down a fixed priority list and returns after the first action.
 * An ongoing rival duel comes first, then answering the first entry of getBonkedBy, then starting
 * a duel with another Nightmare when no other species is in view. After that it only eats while
 * isHungry holds, fights when its kind clearly outnumbers others, mates, or finally eats. The
 * rival, attacks and kills fields carry state across steps and are set on the other duellist
 * through duel. Finders select and count list entries, and Behaviors approach a target before
 * acting.
 */
package com.lantevo.evolizer.species;

import com.lantevo.evolizer.biology.Fruit;
import com.lantevo.evolizer.biology.Species;
import com.lantevo.evolizer.biology.Thing;
import com.lantevo.math.V2;

import java.awt.Color;
import java.util.List;

public class Nightmare extends Species {

  /**
   * True when getHunger() is below .67. mateFinder applies it to the partner as well.
   */
  public boolean isHungry() { return getHunger() < .67; }
  private Nightmare rival;
  /**
   * Called on the challenged Nightmare, so both sides point at each other with a fresh attack
   * count.
   */
  private void duel(Nightmare rival) { this.rival = rival; attacks = 0; }
  private double distanceTo(Thing thing) { return getPosition().dist(thing.getPosition()); }
  /**
   * kills grows only when a rival dies during this creature's duel, and it is used to rank mates.
   */
  private long attacks, kills = 0;

  public Nightmare() {
    color = new Color(153,146,218);
  }

  public Species getNew() {
    return new Nightmare();
  }

  protected void step(List list) {
    if (isBusy()) return;

    if (rival != null) {
      // attacks rises after each duel fight, and the duel ends once it passes 5. That gives at
      // most six counted attacks, since the opening blow when a duel starts is not counted.
      if (!rival.isDead()) {
        fight.go(rival);
        attacks++;
        if (rival.isDead()) {
          kills++;
          rival = null;
        } else if (attacks > 5)
          rival = null;
        return;
      } else
        rival = null;
    }

    if (getBonkedBy().size() > 0) {
      bonk.go((Thing)getBonkedBy().get(0));
      return;
    }

    if (enemyFinder.count(list) == 0) {
      // rival becomes null when nothing matches, so the next step skips the duel branch.
      rival = (Nightmare)rivalFinder.nearest(list);
      if (rival != null && enemyFinder.count(list) == 0) {
        rival.duel(this);
        attacks = 0;
        fight.go(rival);
        return;
      }
    }

    Fruit fruit = (Fruit)fruitFinder.nearest(list);

    // Both branches return, so a Nightmare for which isHungry holds never reaches fighting or
    // mating.
    if (isHungry()) // We're still hungry
      if (fruit != null) { // But there is fruit
        eat.go(fruit); // Go eat
        return;
      } else
        return; // Don't do anything else when you're hungry

    Species enemy = (Species)enemyFinder.nearest(list);
    // Example: 2 enemies and 4 Nightmares in the list give 6 < 8, so it attacks the nearest enemy.
    // friendFinder counts every Nightmare in the list.
    if (enemy != null && enemyFinder.count(list)*3 < friendFinder.count(list)*2) {
      fight.go(enemy);
      return;
    }

    // We're not hungry, so reproduction is possible.  Let's see if we are willing.
    if (!getSex()) {
      Nightmare mate = (Nightmare)mateFinder.nearest(list);
      if (mate != null) {
        bonk.go(mate);
        return;
      }
    } else {
      Nightmare mate = null;
      // This sex ranks candidates by kills and breaks ties by the nearer one, while the other sex
      // simply takes the nearest.
      for (int i=0;i<list.size();i++)
        if (mateFinder.matches((Thing)list.get(i))) {
          Nightmare hotty = (Nightmare)list.get(i);
          if (mate == null)
            mate = hotty;
          else if (hotty.kills > mate.kills || (hotty.kills == mate.kills && distanceTo(hotty) < distanceTo(mate)))
            mate = hotty;
        }
      // Only this branch checks its own pregnancy before mating.
      if (mate != null && !isPregnant()) {
        bonk.go(mate);
        return;
      }
    }

    // Were not hungry and there's no one to have sex with, so let's eat
    if (fruit != null) {
      eat.go(fruit); // Go eat
      return;
    }

  }

  abstract class Finder {
    abstract boolean matches(Thing thing); 
    Thing nearest(List list) {
      Thing nearest = null;
      double minimum = -1;
      for (int i=0;i<list.size();i++) {
        Thing thing = (Thing)list.get(i);
        double distance = thing.getPosition().dist(getPosition());
        if (matches(thing) && (distance<minimum || minimum == -1.0)) {
          nearest = thing;
          minimum = distance;
        }
      }
      return nearest;
    }
    int count(List list) {
      int count = 0;
      for (int i=0;i<list.size();i++)
        if (matches((Thing)list.get(i)))
          count++;
      return count;
    }
  }

  private Finder fruitFinder = new Finder(){
    boolean matches(Thing thing) { return thing instanceof Fruit; }
  };
  private Finder mateFinder = new Finder(){
    boolean matches(Thing thing) {
      if (!(thing instanceof Nightmare))
        return false;
      Nightmare hotty = (Nightmare)thing;
      // A partner qualifies only if it is of the opposite sex, not busy, not pregnant and not
      // hungry per isHungry.
      return getSex() ^ hotty.getSex() && !hotty.isBusy() && !hotty.isPregnant() && !hotty.isHungry();
    }
  };
  private Finder enemyFinder = new Finder(){
    boolean matches(Thing thing) { return thing instanceof Species && !(thing instanceof Nightmare); }
  };
  private Finder friendFinder = new Finder(){
    boolean matches(Thing thing) { return thing instanceof Nightmare; }
  };
  private Finder rivalFinder = new Finder(){
    boolean matches(Thing thing) {
      // Only Nightmares with getSex() false seek rivals, and only among others of that same sex
      // that are neither in a duel nor busy.
      if (getSex()) return false;
      if (!(thing instanceof Nightmare)) return false;
      Nightmare nightmare = (Nightmare)thing;
      if (nightmare.getSex()) return false;
      if (nightmare.rival != null) return false;
      if (nightmare.isBusy()) return false;
      return true;
    }
  };

  private abstract class Behavior {
    abstract void go(Thing thing);
    void moveTo(Thing thing) {
      V2 direction = thing.getPosition().sub(getPosition());
      double distance = direction.length();
      if (distance > 5)
        move(direction, distance - 5 + .0001);
    }
  }

  Behavior eat = new Behavior(){
    void go(Thing thing) {
      moveTo(thing);
      eat(thing);
    }
  };
  Behavior bonk = new Behavior(){
    void go(Thing thing) {
      moveTo(thing);
      bonk((Species)thing);
    }
  };
  Behavior fight = new Behavior(){
    void go(Thing thing) {
      moveTo(thing);
      fight(thing);
    }
  };

  public double distance(Thing thing) {
    return getPosition().sub(thing.getPosition()).length();
  }

}
