/*
 * Drives a species that heads for the nearest opposite-sex Kelp when hunger is above .75 and one
 * exists in the list. Otherwise it heads for the nearest fruit, and with no fruit in the list it
 * wanders. Approach and action happen on separate steps: a target under 5 away is acted on, and
 * anything farther is only moved toward.
 */
package com.lantevo.evolizer.species;

import com.lantevo.evolizer.biology.Fruit;
import com.lantevo.evolizer.biology.Nature;
import com.lantevo.evolizer.biology.Species;
import com.lantevo.evolizer.biology.Thing;
import com.lantevo.math.V2;

import java.awt.Color;
import java.util.List;

public final class Kelp extends Species {

  public Kelp() {
    color = new Color(255,255,255);
  }

  public Species getNew() {
    return new Kelp();
  }

  protected void step(List list) {

    Kelp mate = lookForMates(list);

    if (getHunger() > .75 && mate != null) {
        V2 direction = mate.getPosition().sub(getPosition());
        // A target 10 away gives a move of 6, aiming to stop about 4 away so the < 5 test passes
        // on a later step.
        if (direction.length() < 5)
          bonk(mate);
        else
          move(direction, direction.length() - 5 + 1);
    } else {
      Thing fruit = lookForFruit(list);
      if (fruit != null) {
        V2 direction = fruit.getPosition().sub(getPosition());
        if (direction.length() < 5)
          eat(fruit);
        else
          move(direction, direction.length() - 5 + 1);
      } else {
        // Moves 10 along a direction built from two Nature.random() draws, each mapped by * 2 - 1.
        move(new V2(Nature.random() * 2 - 1, Nature.random() * 2 - 1), 10);
      }
    }

  }

  private Thing lookForFruit(List list) {
    Thing fruit = null;
    double distance = -1;
    for (int i=0;i<list.size();i++) {
      if (list.get(i) instanceof Fruit) {
        Thing newFruit = (Thing)list.get(i);
        V2 direction = newFruit.getPosition().sub(getPosition());
        // -1 means no fruit seen yet. Ties keep the earlier fruit, and an empty list returns null.
        if (distance == -1 || direction.length() < distance) {
          fruit = newFruit;
          distance = direction.length();
        }
      }
    }
    return fruit;
  }

  private Kelp lookForMates(List list) {

    Kelp mate = null;
    double distance = -1;
    for (int i=0;i<list.size();i++) {
      if (list.get(i) instanceof Kelp) {
        Kelp newMate = (Kelp)list.get(i);
        // XOR keeps only the opposite sex; pregnancy is not checked.
        if (newMate.getSex() ^ getSex()) {
          V2 direction = newMate.getPosition().sub(getPosition());
          if (distance == -1 || direction.length() < distance) {
            mate = newMate;
            distance = direction.length();
          }
        }
      }
    }
    return mate;
  }
}
