/*
 * Each step, a trilobite measures its own speed once, drops a dead spouse, then either eats the
 * nearest fruit or bonks its spouse. Pairs form through proposals. A trilobite whose getSex() is
 * false and has no spouse proposes to opposite-sex trilobites, fastest first. The one proposed to
 * keeps whichever suitor is faster and divorces the one it drops. Both sides record the pair in
 * their spouse fields.
 */
package com.lantevo.evolizer.species;

import com.lantevo.evolizer.biology.Fruit;
import com.lantevo.evolizer.biology.Haploid;
import com.lantevo.evolizer.biology.Species;
import com.lantevo.evolizer.biology.Thing;
import com.lantevo.math.V2;

import java.awt.Color;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

public class Trilobite extends Species {

	private List proposals;
	private Trilobite spouse;
	
	private double speed;
	private double speedWeight = 0.65;
	private double hungerThreshold;
	private double stepsToFood;
	private double stepsToEnemy;
	/**
	 * Running sum of hunger, increased by the current hunger at the end of every step.
	 */
	private double hungerHistory;
	private double hungerWeight = 1;
	
	public Trilobite() {
		color = new Color(139 , 176 , 197);
	}
	
	public Species getNew() {
		return new Trilobite();
	}
	
	/**
	 * The empty body means the base class's gene handling is not run for trilobites.
	 */
	protected void setGenes(Haploid haploid) {
	}
	
	public void step(List situation) {
		getStats(situation);
		
		if (spouse!=null&&spouse.isDead())
			spouse = null;
		
		if (!getSex()) {
			if (spouse==null)
				hitOn(situation);
			// Eats instead of bonking when single, when the spouse is already pregnant, or when
			// hunger is under .4.
			if (spouse==null||spouse.isPregnant()||getHunger()<.4) {
				Fruit fruit = findFruit(situation);
				if (fruit!=null) act(new Eat(),fruit);
			} else
				act(new Bonk(),spouse);
		} else {
			// Same as the other branch, but checks this trilobite's own pregnancy instead of the
			// spouse's.
			if (spouse==null||isPregnant()||getHunger()<.4) {
				Fruit fruit = findFruit(situation);
				if (fruit!=null) act(new Eat(),fruit);
			} else
				act(new Bonk(),spouse);
		}
		
		
		hungerHistory += getHunger();
	}
	
	private Thing findNearest(List situation, Finder finder) {
		Thing nearest = null;
		double distance = -1;
		for (int i=0; i<situation.size(); i++) {
			Thing thing = (Thing)situation.get(i);
			double testDist = thing.getPosition().dist(getPosition());
			if (finder.matches(thing)) {
				if (testDist<distance||distance==-1) {
					nearest = thing;
					distance = testDist;
				}
			}
		}
		return nearest;
	}
	abstract class Finder {
		abstract boolean matches(Thing thing);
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
	private Trilobite findMate(List situation) {
		return (Trilobite)findNearest(
			situation,
			new Finder() {
				boolean matches(Thing thing) {
					return thing instanceof Trilobite
						&&Trilobite.this.getSex()^((Trilobite)thing).getSex();
				}
			}	
		);
	}
	private Species findEnemy(List situation) {
		return (Species)findNearest(
			situation,
			new Finder() {
				boolean matches(Thing thing) {
					return thing instanceof Species
						&&!(thing instanceof Trilobite);
				}
			}
				
		);
	}
	
	private void act(Behavior behavior, Thing thing) {
		behavior.go(thing);	
	}
	private abstract class Behavior {
		abstract void go(Thing thing);
		void moveTo(Thing thing) {
			V2 dir = thing.getPosition().sub(getPosition());
			double distance = dir.length();
			if (distance>5)
				move(dir,distance-5+0.0001);
		}
	}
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
			fight((Species)thing);	
		}
	}
	
	private double beauty(Trilobite trilobite) {
		// A partner is rated only by that partner's speed; the argument is not used.
		return speed;
	}
	private boolean propose(Trilobite suitor) {
		if (spouse==null) {
			spouse = suitor;
			return true;
		} else {
			// Only a strictly faster suitor wins, and a tie keeps the current spouse. The dropped
			// spouse's link is cleared, so it proposes again on its next step.
			if (spouse.beauty(this)<suitor.beauty(this)) {
				spouse.divorce();
				spouse= suitor;
				return true;
			} else return false;	
		}	
	}
	private void divorce() {
		spouse = null;	
	}
	private List getProspects(List situation) {
		List prospects = new Vector();
		for (int i=0; i<situation.size(); i++) {
			if (situation.get(i) instanceof Trilobite) {
				Trilobite trilobite = (Trilobite)situation.get(i);
				if (getSex()^trilobite.getSex())
					prospects.add(trilobite);
			}
		}
		return prospects;
	}
	private void hitOn(List situation) {
		List prospects = getProspects(situation);
		// Sorts prospects by descending speed, so the fastest opposite-sex trilobite is asked
		// first.
		Collections.sort(
			prospects,
			new Comparator() {
				public int compare(Object o1, Object o2) {
					double beauty1 = ((Trilobite)o1).beauty(Trilobite.this);
					double beauty2 = ((Trilobite)o2).beauty(Trilobite.this);
					if (beauty1<beauty2) return 1;
					else if (beauty1>beauty2) return -1;
					else return 0;
				}
			}
		);
		for (int i=0; i<prospects.size(); i++) {
			Trilobite prospect = (Trilobite)prospects.get(i);
			// Stops at the first acceptance. If every prospect refuses, spouse stays null and the
			// proposals repeat on the next step.
			if (prospect.propose(this)) {
				spouse = prospect;
				break;	
			}	
		}
	}
	
	private boolean nearTo(Thing thing) {
		return nearTo(thing,1.0);	
	}
	private boolean nearTo(Thing thing, double multiplier) {
		// Near means within speed times multiplier plus 5, e.g. under 15 for speed 10 and
		// multiplier 1.
		return getPosition().dist(thing.getPosition())<speed*multiplier+5;	
	}
	
	private void getStats(List situation) { // experimental code for stat gathering
		// On the first step, probes speed with a move of 100 along +y and records the displacement
		// actually covered. If that comes out 0, the probe runs again on the next step.
		if (speed==0) {
			V2 oldPosition = getPosition();
			move(new V2(0,1),100);
			speed = getPosition().sub(oldPosition).length();
		}
	}

}
