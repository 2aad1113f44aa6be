/*
 * Defines a species whose step defers to the root decision, which takes one action per call. If it
 * is not pregnant and its hunger exceeds .67, it mates with the nearest opposite-sex PaleYellow
 * that is not pregnant. Otherwise it approaches and eats the nearest fruit, or else fights if
 * exactly one non-PaleYellow thing is in the list. Finder subclasses test, locate and count list
 * entries, and Behavior subclasses move within reach of a target and then act.
 */
package com.lantevo.evolizer.species;

import com.lantevo.evolizer.biology.Fruit;
import com.lantevo.evolizer.biology.Species;
import com.lantevo.evolizer.biology.Thing;
import com.lantevo.math.V2;

import java.awt.Color;
import java.util.List;
import java.util.Vector;

public class PaleYellow extends Species {

  public PaleYellow() {
    color = new Color( 230, 235, 158);
  }

  public Species getNew() {
    return new PaleYellow();
  }

  public void step(List list) {
    root.decide(list);
  }

  private abstract class Behavior {
    abstract void go(Thing thing);
    /**
     * Moves only when farther than 5, by distance - 5 + .0001. A target 8 away gives 3.0001,
     * aiming to stop just inside 5 units.
     */
    void moveTo(Thing thing) {
      V2 direction = thing.getPosition().sub(getPosition());
      double distance = direction.length();
      if (distance > 5)
        move(direction, distance - 5 + .0001);
    }
  }
  private void act(Behavior behavior, Thing thing) { behavior.go(thing); }

  private class Eat extends Behavior {
    void go(Thing thing) {
      moveTo(thing);
      eat((Fruit)thing);
    }
  }

  private class Bonk extends Behavior {
    void go(Thing thing) {
      moveTo(thing);
      bonk((Species)thing);
    }
  }

  private class Fight extends Behavior {
    void go(Thing thing) {
      moveTo(thing);
      fight((Species) thing);
    }
  }

  private abstract class Finder {
    abstract boolean matches(Thing thing);
    public Thing nearest(List list) {
      Thing nearest = null;
      // -1 is the no-match-yet marker. The first match replaces it and later matches only when
      // strictly closer, so null comes back for an empty or matchless list.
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
    public int count(List list) {
      int count = 0;
      for (int i=0;i<list.size();i++)
        if (matches((Thing)list.get(i)))
          count++;
      return count;
    }
    /**
     * Returns a new Vector of matching entries in list order, leaving the input list as it was.
     */
    public List filter(List list) {
      List newList = new Vector();
      for (int i=0;i<list.size();i++)
        if (matches((Thing)list.get(i)))
          newList.add(list.get(i));
      return newList;
    }
  }

  private Finder fruitFinder = new Finder(){
    public boolean matches(Thing thing) {
      return thing instanceof Fruit;
    }
  };
  private Finder mateFinder = new Finder(){
    public boolean matches(Thing thing) {
      // XOR requires the opposite sex, which also excludes this instance itself.
      return thing instanceof PaleYellow && getSex() ^ ((PaleYellow)thing).getSex() && !((PaleYellow)thing).isPregnant();
    }
  };
  private Finder enemyFinder = new Finder(){
    public boolean matches(Thing thing) {
      // Fruit also counts as an enemy here.
      return !(thing instanceof PaleYellow);
    }
  };
  private Finder friendFinder = new Finder(){
    public boolean matches(Thing thing) {
      return thing instanceof PaleYellow;
    }
  };

  private abstract class Decision {
    public abstract void decide(List list);
  }

  private Decision root = new Decision(){

    public void decide(List list) {
      Fruit fruit = (Fruit)fruitFinder.nearest(list);
      PaleYellow mate = (PaleYellow)mateFinder.nearest(list);
      // The fight branch is reached only when fruit is null, so no Fruit is in the list and the
      // count covers other creatures alone. With two or more of them, the step does nothing.
      if (!isPregnant() && getHunger() > .67 && mate != null)
        act(new Bonk(), mate);
      else if (fruit != null)
        act(new Eat(), fruit);
      else if (enemyFinder.count(list) == 1)
        act(new Fight(), enemyFinder.nearest(list));
    }
  };

}
