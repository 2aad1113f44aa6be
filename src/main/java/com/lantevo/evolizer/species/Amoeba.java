/*
 * Steers one Amoeba per simulation step, and every Amoeba shares state through static fields. Each
 * step first updates the per-tick head counts and keeps the shared females list current. It then
 * probes the visible list for a mate, prey, fruit and a marked target, plus the nearest listed
 * female, and acts on the first case that applies. Hunting runs through the shared targets list:
 * lookForOthers marks non-Amoeba creatures while needTarget allows it, and lookForTarget chases
 * whichever marked one is in view.
 */
package com.lantevo.evolizer.species;

import com.lantevo.evolizer.biology.Fruit;
import com.lantevo.evolizer.biology.Nature;
import com.lantevo.evolizer.biology.Species;
import com.lantevo.evolizer.biology.Thing;
import com.lantevo.math.V2;

import java.awt.Color;
import java.util.List;
import java.util.Vector;

public final class Amoeba extends Species {
	/**
	 * Holds the tick whose counts are being gathered. The first Amoeba to step in a new tick
	 * copies cntAll and cntFemale into popAll and popFemale and resets them, so popAll is the
	 * previous tick's count. Example: if 12 stepped at tick 7, popAll is 12 throughout tick 8, and
	 * during the very first tick it is -1.
	 */
	private static int lastTime = -1;
	private static int cntAll = -1;
	private static int cntFemale = -1;
	private static int popAll = -1;
	private static int popFemale = -1;

	private static Color speciesColor = new Color((int)(255*Nature.random()),(int)(255*Nature.random()),(int)(255*Nature.random()));
	/**
	 * Holds non-Amoeba creatures marked for hunting and is shared by every Amoeba; lookForOthers
	 * fills it and needTarget drops its dead entries.
	 */
	private static List targets = new Vector();
	/**
	 * Holds living, non-pregnant female Amoebas that reached the control stage of step, so a male
	 * can find females outside its own view.
	 */
	private static List females = new Vector();

	public Amoeba() {
		color = new Color(70,88,172);
	}

	public Species getNew() { return new Amoeba(); }
	
	/**
	 * Both parents are ignored, so the offspring is a fresh default Amoeba.
	 */
	protected Species getNew( Species makerA, Species makerB ) {
		return getNew();
	}

	protected void step(List list) {
	// Population Reports
		if ( getTime().getTime()!=lastTime ) {
			// Dead females are dropped once per tick, by the first Amoeba that steps in that tick.
			removeDead(females);
			popAll = cntAll;
			cntAll = 0;
			popFemale = cntFemale;
			cntFemale = 0;
			lastTime = getTime().getTime();
		}
		// Counting happens before the busy check, so busy Amoebas still count toward popAll.
		cntAll += 1;
		if ( getSex() ) cntFemale += 1;

	//  Control Logic
		if ( isBusy() ) return;

		// Each Amoeba removes itself and re-adds itself only while eligible, so it appears at most
		// once, and a female leaves the list at her next non-busy step after turning pregnant or
		// dying.
		if ( females.indexOf(this)!=-1 ) females.remove(females.indexOf(this));
		if ( getSex() && !isDead() && !isPregnant() ) females.add(this);
		
		// All probes run before any action, and lookForOthers marks targets as a side effect ahead
		// of lookForTarget, so fresh marks can be chased in the same step.
		Species bonk = getHitOn();
		Amoeba mate = lookForMates(list);
		Species eat = lookForOthers(list);
		Thing oasis = lookForFruit(list);
		Species hunt = lookForTarget(list);
		Species mBonk = lookForFemales();


	// Actions

		if ( bonk!=null && !isPregnant() ) bonk(bonk);
		else if ( popAll < 20 && getHunger() > 0.4 && !getSex() && mBonk !=null && mBonk.getPosition().dist(getPosition())<30 ) {
			// This branch is reached only by a male when fewer than 20 Amoebas stepped last tick,
			// hunger is above 0.4 and the nearest listed female is under 30 away. The loop finds
			// that same female again, so closestMate is not null here.
			Species closestMate = null;
			double closestDistance = -1;
			for ( int i=0; i<females.size(); i++ ) 
				if ( ((Thing)females.get(i)).getPosition().dist(getPosition()) < closestDistance || closestDistance==-1 ) {
					closestMate = (Species)females.get(i);
					closestDistance = ((Thing)females.get(i)).getPosition().dist(getPosition());
				}
			V2 direction = closestMate.getPosition().sub(getPosition());
			// The requested move is length-4 and ends about 4 units short: a female 20 away gives
			// a 16-unit move, and at under 5 units there is no move.
			if ( direction.length()>=5) move(direction,direction.length()-5+1);
			bonk(closestMate);
		}
		else if ( hunt!=null ) {
			// A marked target in view outranks eating, mating and fruit.
			V2 direction = hunt.getPosition().sub(getPosition());
			if ( direction.length()>=5) move(direction,direction.length()-5+1);
			fight(hunt);
		}
		else if ( getHunger()>0.75 && eat!=null ) {
			V2 direction = eat.getPosition().sub(getPosition());
			if ( direction.length()>=5) move(direction,direction.length()-5+1);
			fight(eat);
		}
		else if ( getHunger() > 0.5 && mate!=null && !isPregnant() ) {
			V2 direction = mate.getPosition().sub(getPosition());
			if ( direction.length()>=5) move(direction,direction.length()-5+1);
			bonk(mate);
		}
		else if ( oasis!=null ) {
			// Fruit is the fallback; with no fruit in view either, the step does nothing.
			V2 direction = oasis.getPosition().sub(getPosition());
			if ( direction.length()>=5) move(direction,direction.length()-5+1);
			eat(oasis);
		}
	}
	
	public Object lookAt() { return new Object(); }

	/**
	 * Uses -1 to mean no best yet, and on equal distances the earlier item wins. Returns null when
	 * no Fruit is in view.
	 */
	private Thing lookForFruit(List list) {
		Thing thing = null;
		double min = -1;
		for ( int i=0; i<list.size(); i++) if (list.get(i) instanceof Fruit){
			Thing current = (Thing)list.get(i);
			V2 v = current.getPosition().sub(getPosition());
			if ( min==-1 || v.length()<min ) {
				min = v.length();
				thing = current;
			}
		}
		return thing;
	}
	
	private Amoeba lookForMates(List list) {
		Amoeba otherAmoeba=null;
		double min = -1;
		for ( int i=0; i < list.size(); i++ ) {
			if ( list.get(i) instanceof Amoeba ) {
				Amoeba current = (Amoeba)list.get(i);
				if ( ( current.getSex() ^ getSex() ) && !current.isPregnant() && !current.isDead() ) {
					V2 vector = current.getPosition().sub(getPosition());
					if ( min==-1 || vector.length()<min ) {
						otherAmoeba = current;
						min = vector.length();
					}
				}
			}
		}			
		return otherAmoeba;
	}

	/**
	 * Scans the shared list rather than the visible one, so the result may be out of view; returns
	 * null when the list is empty.
	 */
	private Amoeba lookForFemales() {
		Amoeba nearest=null;
		double min = -1;

		for ( int i=0; i<females.size(); i++ ) {
			if ( ( ((Thing)females.get(i)).getPosition().dist(getPosition()) < min ) || min==-1 ) {
				nearest = (Amoeba)(females.get(i));
				min = ((Thing)females.get(i)).getPosition().dist(getPosition());
			}
		}

		return nearest;
	}
	
	private Species lookForOthers(List list) {
		Species otherSpecies=null;
		double min = -1;
		for ( int i=0; i < list.size(); i++ ) {
			if ( list.get(i) instanceof Species ) {
				Species current = (Species)list.get(i);
				if ( !(current instanceof Amoeba) && !current.isDead() ) {
					// needTarget is rechecked for each candidate, so marking stops once the quota
					// is met, but a creature already marked can be added again.
					if ( needTarget() ) targets.add(current);
					V2 vector = current.getPosition().sub(getPosition());
					if ( min==-1 || vector.length()<min ) {
						otherSpecies = current;
						min = vector.length();
					}
				}
			}
		}			
		return otherSpecies;
	}

	private boolean needTarget() {
		for (int i=0; i<targets.size(); i++) if (((Species)targets.get(i)).isDead()) targets.remove(i--);
		// Integer division sets the quota: popAll 45 allows 2 targets, and anything below 20,
		// including -1, allows none.
		return (popAll/20)>targets.size();
	}

	/**
	 * Matches targets against visible items by reference and keeps the nearest one; returns null
	 * if no marked target is in view.
	 */
	private Species lookForTarget(List list) {
		Species nearest=null;
		double min = -1;
		
		for ( int i=0; i<list.size(); i++ ) {
			for ( int j=0; j<targets.size(); j++ ) {
				double dist = ((Thing)targets.get(j)).getPosition().dist(getPosition());
				if ( list.get(i)==targets.get(j) && (dist<min||min==-1) ) {
					min = dist;
					nearest = (Species)targets.get(j);
				}
			}
		}
		
		return nearest;
	}

	/**
	 * The index steps back after each removal so the element that slides into the freed slot is
	 * still checked.
	 */
	private void removeDead(List l) {
		for (int i=0; i<l.size(); i++) if (((Species)l.get(i)).isDead()) l.remove(i--);
	}

}
