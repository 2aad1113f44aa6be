/*
 * Steers a CainAbel each step. It refreshes the head count and the shared fertile list, and a
 * first-step measurement may use up the turn. After that the creature eats, mates, or falls back
 * to chill, which sends a male after the nearest listed female. Each creature's tribe is fixed at
 * birth and taken from the first parent, and within this class it sets only the color.
 * Nearest-item searches go through findNearest with a Finder predicate, and the do* helpers close
 * in on a target before calling the inherited action.
 */
package com.lantevo.evolizer.species;

import com.lantevo.evolizer.Evolizer;
import com.lantevo.evolizer.biology.Fruit;
import com.lantevo.evolizer.biology.Nature;
import com.lantevo.evolizer.biology.Species;
import com.lantevo.evolizer.biology.Thing;
import com.lantevo.math.V2;

import java.awt.Color;
import java.util.List;
import java.util.Vector;

public final class CainAbel extends Species {
	private static final int CAIN = 1;
	private static final int ABEL = 2;
	
	/**
	 * Keeps a per-tick head count: the first CainAbel stepping in a new tick copies cntAll into
	 * popAll, so popAll is the number that stepped in the previous tick, and 0 during the first
	 * tick.
	 */
	private static int lastTime = -1;
	private static int cntAll = 0;
	private static int popAll = -1;
	
	private int tribe;

	public CainAbel() {
		tribe = Nature.random()<0.5?CAIN:ABEL;
		setColor();
	}
	
	private void setColor() {
		color = (tribe==CAIN)?(new Color(123,145,167)):(new Color(17,190,89));
	}

	public Species getNew() { return new CainAbel(); }
	
	/**
	 * makerA must be a CainAbel, otherwise the cast throws ClassCastException.
	 */
	protected Species getNew( Species makerA, Species makerB ) {
		CainAbel ca = new CainAbel();
		ca.tribe = ((CainAbel)makerA).tribe;
		ca.setColor();
		return ca;
	}
	
	private double maxSpeed = 0.0;
	private double viewRange = 10;
	private boolean chilling = false;
	
	protected void step(List list) {
		
		// Counting runs before getStats, so a creature whose turn is used up still counts.
		getPop();
		if ( getStats(list) )return;
		
		// A female re-adds herself only while alive and not pregnant, so she appears at most once
		// and drops out once she stops qualifying.
		if ( fertile.indexOf(this)!=-1 ) fertile.remove(fertile.indexOf(this));
		if ( getSex() && !isDead() && !isPregnant() ) fertile.add(this);

		Fruit fruit = lookForFruit(list);
		CainAbel mate = lookForMate(list);

		// A pregnant creature only eats or chills. Otherwise, hunger above 0.2 with a mate in view
		// means mating, and below 0.2 with fruit in view means eating. Hunger of exactly 0.2, or
		// no match, falls through to chill.
		if ( isPregnant() ) if ( fruit!=null ) doEat(fruit); else {
			chill();
		} else if ( getHunger() > 0.2 &&  mate != null ) doBonk(mate);
		else if ( getHunger() < 0.2 && fruit !=null ) doEat(fruit);
		else chill();

	}
	
	public Object lookAt() { return new Object(); }
	
	
	/**
	 * Shared by every CainAbel, so a male can find each fertile female that has stepped.
	 */
	static Vector fertile = new Vector();

	/**
	 * The index steps back after each removal so the element that shifts into the slot is not
	 * skipped.
	 */
	private void removeDead(List l) {
		for (int i=0; i<l.size(); i++) if (((Species)l.get(i)).isDead()) l.remove(i--);
	}
	
	/**
	 * Does nothing for females. A male bonks the nearest listed fertile female that is closer than
	 * 1000, whether or not she is in view.
	 */
	private void chill() {
		if ( !getSex() ) {
			CainAbel closest = null;
			double distance = 1000;
			for ( int i=0; i<fertile.size(); i++ ) {
				CainAbel next = (CainAbel)(fertile.get(i));
				if ( next.getPosition().dist(getPosition())<distance ) {
					closest = next;
					distance = next.getPosition().dist(getPosition());
				}
			}
			if ( closest!=null ) doBonk(closest);
		}
	}
	
	double neuton(double x) {
		while( Math.abs(f(x))>0.00001 ) x = x - f(x)/g(x);
		return x;
	}

	double f(double t) {
		double r = getPosition().sub(center).length();
		double u = maxSpeed;
		double s = viewRange;
		return	(t*Math.pow(Math.sin(t/2),2)*4*s*r)/Math.PI+(t*t*s*s)/(Math.PI*Math.PI)+Math.pow(Math.sin(t/2),2)*4*r*r-u*u;
	}
	
	double g(double t) {
		double r = getPosition().sub(center).length();
		double u = maxSpeed;
		double s = viewRange;
		return	(4*s*r*Math.pow(Math.sin(t/2),2))/Math.PI+(4*s*r*t*Math.sin(t/2)*Math.cos(t/2))/Math.PI+(2*s*s*t)/(Math.PI*Math.PI)+4*r*r*Math.sin(t/2)*Math.cos(t/2);
	}
	
	V2 center;
	
	boolean outside() {
		return getPosition().x()<viewRange/2 || getPosition().y()<viewRange/2 || getPosition().x()>Evolizer.getClientWidth()-viewRange/2 || getPosition().y()>Evolizer.getClientHeight()-viewRange/2;
	}

	private static class Finder {
		boolean matches(Thing th) { return true; }
	}
	
	/**
	 * Nothing at 10000 or farther is returned, on equal distances the earlier item wins, and the
	 * result is null when nothing matches.
	 */
	private Thing findNearest(List list, Finder f) {
		Thing nearest = null;
		double distance = 10000;
		for ( int i=0; i<list.size(); i++ ) {
			Thing th = (Thing)list.get(i);
			double d = th.getPosition().dist(getPosition());
			if ( !f.matches(th) ) continue;
			if ( d<distance ) {
				nearest = th;
				distance = d;
			}
		}
		return nearest;
	}
	
	private Fruit lookForFruit(List list) {
		return (Fruit)findNearest(list,new Finder() {
			boolean matches(Thing th) {
				return (th instanceof Fruit);
			}
		});
	}
	
	private CainAbel lookForMate(List list) {
		return (CainAbel)findNearest(list,new Finder() {
			boolean matches(Thing th) {
				if ( !(th instanceof CainAbel) ) return false;
				CainAbel mate = (CainAbel)th;
				return ( ( getSex() ^ mate.getSex() ) && !mate.isPregnant() && !mate.isDead() && mate.getHitOn() == null && !mate.isBusy() );
			}
		});
	}

	//	ACTIONS
	
	private void doMove(Thing th) {
		// Requests d-5+0.0001 so the creature ends just inside 5 units of the target: a target 12
		// away gives a 7.0001 move, and at 5 or closer there is no move.
		chilling = false;
		V2 v = th.getPosition().sub(getPosition());
		double d = v.length();
		if ( d > 5 ) move(v,d-5+0.0001);
	}

	private void doMove(V2 v) {
		V2 w = v.sub(getPosition());
		double d = w.length();
		if ( d > 5 ) move(w,d-5+0.0001);
	}

	private void doEat(Thing th) { doMove(th); eat(th); }
	private void doBonk(Species sp) { doMove(sp); bonk(sp); }
	private void doFight(Species sp) { doMove(sp); fight(sp); }
	private void doShoot(Species sp) { doMove(sp); shoot(sp); }

	
	private void getPop() {
		if ( getTime().getTime() != lastTime ) {
			popAll = cntAll;
			cntAll = 0;
			lastTime = getTime().getTime();
			removeDead(fertile);
		}
		cntAll += 1;
	}
	
	private boolean getStats(List list) {
		boolean borrow = false;
		// On the first step maxSpeed is 0, so a 100-unit move along currPos is requested and the
		// distance from currPos to the new position becomes maxSpeed. Returning true then ends
		// step for that turn.
		if ( maxSpeed == 0 ) {
			V2 currPos = getPosition();
			move(currPos,100);
			maxSpeed = currPos.dist(getPosition());
			borrow = true;
		}
		// viewRange grows to the farthest thing seen so far and never shrinks.
		for ( int i = 0; i<list.size(); i++ ) {
			double dist = ((Thing)list.get(i)).getPosition().dist(getPosition());
			if ( dist > viewRange ) viewRange = dist;
		}
		return borrow;
	}

}
