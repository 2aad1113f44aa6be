/*
 * Drives a species that, each step, gathers the nearest opposite-sex Eulerian, the nearest fruit
 * and the nearest non-fruit non-Eulerian from the list. It also counts Eulerians and other
 * non-fruit things within about 25 units, then picks one action. Mating wins when hunger is above
 * .3 and local enemies are fewer than twice the friends plus two. Fighting needs hunger above .75
 * and more than twice as many friends as enemies. Otherwise it goes for fruit. Each Finder is a
 * one-off predicate, and each Behavior approaches its target before acting.
 */
package com.lantevo.evolizer.species;

import com.lantevo.evolizer.biology.Fruit;
import com.lantevo.evolizer.biology.Species;
import com.lantevo.evolizer.biology.Thing;
import com.lantevo.math.V2;

import java.awt.Color;
import java.util.List;

public class Eulerian extends Species {
  public Eulerian() {
    color = new Color(170,0,0);
  }

  public Species getNew() {
    return new Eulerian();
  }

  public void step(List list) {
    Eulerian mate = findMate(list);
    Fruit fruit = findFruit(list);
    Species enemy = findEnemy(list);
    int numberOfEnemies = countEnemies(list);
    int numberOfFriends = countFriends(list);

    // Example: with 1 friend nearby, up to 3 enemies still allow mating, since 3 < 4. The fight
    // test uses the nearest enemy anywhere in the list, while the counts cover only the 25-unit
    // radius. So a distant enemy, with no local enemies and one local friend, still passes 1 > 0.
    if (getHunger() > .3 && mate != null && numberOfEnemies < (2 * numberOfFriends) + 2)
      act(new Bonk(), mate);
    else if (getHunger() > .75 && numberOfFriends > numberOfEnemies * 2 && enemy != null)
      act(new Fight(), enemy);
    else if (fruit != null)
      act(new Eat(), fruit);
  }

  abstract class Finder { abstract boolean matches(Thing thing); };

  private Thing findNearest(List list, Finder finder) {
    Thing nearest = null;
    double minimum = -1;
    for (int i=0;i<list.size();i++) {
      Thing thing = (Thing)list.get(i);
      double distance = thing.getPosition().dist(getPosition());
      // -1 marks that nothing has matched yet. Ties keep the earlier entry, and no match returns
      // null.
      if (finder.matches(thing) && (distance<minimum || minimum == -1.0)) {
        nearest = thing;
        minimum = distance;
      }
    }
    return nearest;
  }

  private int countFriends(List list) {
    int count = 0;
    Finder finder = new Finder() {
      boolean matches(Thing thing) {
        return thing instanceof Eulerian;
      }
    };
    for (int i=0;i<list.size();i++) {
      Thing thing = (Thing)list.get(i);
      double distance = thing.getPosition().dist(getPosition());
      // The 25.0001 bound lets a thing exactly 25 away still count despite the strict comparison.
      if (finder.matches(thing) && distance < 25.0001)
        count++;
    }
    return count;
  }

  private int countEnemies(List list) {
    int count = 0;
    Finder finder = new Finder() {
      boolean matches(Thing thing) {
        return !(thing instanceof Eulerian) && !(thing instanceof Fruit);
      }
    };
    for (int i=0;i<list.size();i++) {
      Thing thing = (Thing)list.get(i);
      double distance = thing.getPosition().dist(getPosition());
      if (finder.matches(thing) && distance < 25.0001)
        count++;
    }
    return count;
  }

  private Fruit findFruit(List list) {
    Finder finder = new Finder() {
      boolean matches(Thing thing) {
        return thing instanceof Fruit;
      }
    };
    return (Fruit)findNearest(list, finder);
  }

  private Eulerian findMate(List list) {
    Finder finder = new Finder() {
      boolean matches(Thing thing) {
        // Opposite sex only; pregnancy is not checked.
        return thing instanceof Eulerian && getSex() ^ ((Eulerian)thing).getSex();
      }
    };
    return (Eulerian)findNearest(list, finder);
  }

  private Species findEnemy(List list) {
    Finder finder = new Finder() {
      boolean matches(Thing thing) {
        return !(thing instanceof Fruit) && !(thing instanceof Eulerian);
      }
    };
    return (Species)findNearest(list, finder);
  }

  private abstract class Behavior {
    abstract void go(Thing thing);
    void moveTo(Thing thing) {
      V2 direction = thing.getPosition().sub(getPosition());
      double distance = direction.length();
      // Closes to just under 5 units: a target 9 away yields a move of 4.0001.
      if (distance > 5)
        move(direction, distance - 5 + .0001);
    }
  }
  private void act(Behavior behavior, Thing thing) { behavior.go(thing); }

  private class Eat extends Behavior {
    void go(Thing thing) {
      moveTo(thing);
      eat(thing);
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
      // Re-checks the type, so a fruit or Eulerian passed in is approached but not fought.
      if (!(thing instanceof Fruit) && !(thing instanceof Eulerian))
        fight((Species)thing);
    }
  }

}
