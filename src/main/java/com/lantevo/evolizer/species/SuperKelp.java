/*
 * Each step, a SuperKelp finds the nearest opposite-sex SuperKelp and the nearest fruit. If hunger
 * exceeds .67 and a mate exists, it closes in and bonks; otherwise it closes in on the fruit and
 * eats. findNearest does both scans using Finder predicates, and the Behavior subclasses share the
 * approach step before acting.
 */
package com.lantevo.evolizer.species;

import com.lantevo.evolizer.biology.Fruit;
import com.lantevo.evolizer.biology.Species;
import com.lantevo.evolizer.biology.Thing;
import com.lantevo.math.V2;

import java.awt.Color;
import java.util.List;

public class SuperKelp extends Species {
	
	public SuperKelp() {
		color = new Color(228, 137, 239);
	}
	
	public Species getNew() {
		return new SuperKelp();
	}

	public void step(List situation) {
		SuperKelp kelp = findMate(situation);
		Fruit fruit = findFruit(situation);
		if (getHunger()>.67&&kelp!=null) act(new Bonk(),kelp);
		else if (fruit!=null) act(new Eat(),fruit);	
	}
	
	abstract class Finder {
		abstract boolean matches(Thing thing);
	}
	private Thing findNearest(List situation, Finder finder) {
		Thing nearest = null;
		// -1 means no match yet. On a tie, the earlier item in the list is kept.
		double distance = -1;
		for (int i=0; i<situation.size(); i++) {
			Thing thing = (Thing)situation.get(i);
			double testDist = thing.getPosition().dist(getPosition());
			if (finder.matches(thing))
				if (testDist<distance||distance==-1) {
					nearest = thing;
					distance = testDist;
				}
		}
		return nearest;
	}
	private Fruit findFruit(List situation) {
		return (Fruit)findNearest(
			situation,
			new Finder() {
				boolean matches(Thing thing) {
					return thing instanceof Fruit;
				}
			}
		);
	}
	private SuperKelp findMate(List situation) {
		return (SuperKelp)findNearest(
			situation,
			new Finder() {
				boolean matches(Thing thing) {
					// The XOR of the two sexes keeps only the opposite sex, which also rules out
					// this SuperKelp itself.
					return thing instanceof SuperKelp
						&&SuperKelp.this.getSex()^((SuperKelp)thing).getSex();
				}
			}	
		);
	}
	private abstract class Behavior {
		abstract void go(Thing thing);
		void moveTo(Thing thing) {
			V2 dir = thing.getPosition().sub(getPosition());
			double distance = dir.length();
			// Stops about 5 units short: a target 12 away asks for a move of 7.0001.
			if (distance>5)
				move(dir,distance-5+0.0001);
		}
	}
	private void act(Behavior behavior, Thing thing) {
		behavior.go(thing);	
	}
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
	
}
