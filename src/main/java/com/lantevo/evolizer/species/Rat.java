/*
 * Picks one action per tick for a rat, and shares state among all rats through static fields. The
 * first rat to step in a new tick moves last tick's counts into popAll and popFemale and resets
 * the counters. Each rat then counts itself and, unless busy, refreshes its entry in the shared
 * females list. It then scans the situation and takes the first branch that matches, in a fixed
 * priority order.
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

public final class Rat extends
    Species {

	private static int lastTime = -1;

	private static int cntAll = -1;
 	private static int cntFemale = -1;

	private static int popAll = -1;
	private static int popFemale = -1;
	
	/**
	 * Set for about one rat in ten. A passive rat skips the target branch and never moves toward
	 * or fights non-rats when starving.
	 */
	private boolean m_passive;
	private static Color speciesColor = new Color((int)(255*Nature.random()),(int)(255*Nature.random()),(int)(255*Nature.random()));
	
	public Rat() {
		super();
		color = new Color(128, 128, 128);
		m_passive=(Nature.random()<0.1);
	}
	public Species getNew() {
		return new Rat();
	}
	
	/**
	 * Ignores both parents, so the child is a fresh Rat that draws its own passive flag.
	 */
	protected Species getNew(Species p1, Species p2) {
		return getNew();
	}
	
	/**
	 * Non-rat species marked for attack, shared by all rats. lookForOthers adds to it while
	 * needTarget allows, and needTarget prunes dead entries.
	 */
	private static List targets = new Vector();
	private static List females = new Vector();
	protected void step(List situation) {
		
// Only run this code if TIME has changed!
		if (Species.getTime().getTime() != lastTime) {
			// Runs once per tick, for whichever rat steps first. popAll then holds the previous
			// tick's headcount, and it is -1 before any tick has been counted.
			removeDead(females);
			popAll = cntAll;
			cntAll = 0;
			
			popFemale = cntFemale;
			cntFemale = 0;
			
			lastTime = Species.getTime().getTime();

		}
		
		cntAll++;
		
		if (getSex())
			cntFemale++;

		// The counts above run before this return, so busy rats still count toward the next
		// popAll.
		if (isBusy()) return;
		
			// Removing before re-adding keeps at most one entry per rat. The entry drops out once
			// the rat is pregnant or dead, or once getSex() is false.
			if (females.indexOf(this)!=-1)
				females.remove(females.indexOf(this));
			if (getSex() && !isDead() && !isPregnant())
				females.add(this);
			
			Species p = getHitOn(); // i got hit on!
			Rat m = lookForMates(situation); // i have eyes for someone!
			Species temp = lookForOthers(situation); 
			Thing f = lookForFruit(situation); // let's go eat it!
			Species t = lookForTarget(situation);
			lookForFemales();
						
			// With no fruit, the vector (100,100) has a length of about 141, so the within-5 test
			// below fails.
			V2 distToFood = (f == null ? new V2(100, 100) : f.getPosition().sub(getPosition())); 
			
			// The branches in order are: accept a suitor, eat fruit within 5 when hunger is below
			// .5, attack a shared target, fight a non-rat above .75 hunger, mate above .5,
			// otherwise fetch fruit below .75.
			if (p != null && !isPregnant()) 
				bonk(p);
			else if (f != null && getHunger()<.5&&distToFood.length()<5)
				eat(f);
			else if (t != null && !m_passive){ 
				V2 dir = t.getPosition().sub(getPosition());
				if (dir.length() >= 5) {
					// Asks for a step of the distance minus 4, e.g. 8 for a target 12 away.
					move(dir, dir.length()-5+1);
				}
				fight(t);
			} else if ((getHunger() > 0.75) && (temp != null)){
				V2 dir = temp.getPosition().sub(getPosition());			
				if (!m_passive&&dir.length() >= 5) {
					move(dir, dir.length()-5+1);
					fight(temp);
				}
			} else if (getHunger() > 0.5 && m != null && !isPregnant()) {
				V2 dir = m.getPosition().sub(getPosition());
				if (dir.length() >= 5) {
					move(dir, dir.length()-5+1);
				}
				bonk(m);
			} else if (f != null && getHunger() < 0.75) {
				V2 dir = f.getPosition().sub(getPosition());			// not so hungry? go get food instead!
				if (dir.length() >= 5) {
					move(dir, dir.length()-5+1);
				}
				eat(f);
			} 
	}
	public Object lookAt() {
		return new Object();
	}


	private Thing lookForFruit(List situation) {
		Thing f=null;
		double d=-1;
		for (int i=0; i<situation.size(); i++) {
			if (situation.get(i) instanceof Fruit) {
				Thing testFruit = (Thing)situation.get(i);
				V2 dist = testFruit.getPosition().sub(getPosition());
				if (d==-1||dist.length()<d) {
					f = testFruit;
					d=dist.length();
				}
			}
		}
		return f;
	}
	private Rat lookForMates(List situation) {
		Rat p=null;
		double d=-1;

		for (int i=0; i<situation.size(); i++) {

			if ((situation.get(i) instanceof Rat)) {
				Rat testP = (Rat) situation.get(i);

				if (
					(testP.getSex()^this.getSex())&&
					!testP.isPregnant()
					&& !testP.isDead()
					)
				{
					V2 dist = testP.getPosition().sub(getPosition());
					if (d==-1||dist.length()<d) {
						p=testP;
						d=dist.length();
					}
				}
			}
		}
		return p;
	}

	private Rat lookForFemales(){
		Rat fem = null;
		double minDist = -1;
		for(int i = 0 ; i < females.size(); i++){
			if(((Thing)females.get(i)).getPosition().dist(getPosition()) < minDist || minDist == -1){
				fem = (Rat) females.get(i);
				minDist = ((Thing)females.get(i)).getPosition().dist(getPosition());
			}
		}
		return fem;
	}
	
	private Species lookForOthers(List situation) {
		Species p=null;
		double d=-1;

		for (int i=0; i<situation.size(); i++) {

			if ((situation.get(i) instanceof Species)) {
				Species testP = (Species) situation.get(i);

				if (
					(!(testP instanceof Rat))&&!testP.isDead()
					) 
				{
					if (needTarget())
						targets.add(testP);
					V2 dist = testP.getPosition().sub(getPosition());
					if (d==-1||dist.length()<d) {
						p=testP;
						d=dist.length();
					}
				}
			}
		}
		return p;
	}
	private boolean needTarget(){
		for (int i=0; i<targets.size(); i++) {
			if (((Species)targets.get(i)).isDead()) {
				// Stepping i back rechecks the element that shifted into slot i.
				targets.remove(i);
				i--;
			}
		}
		// Integer division allows one target per 20 rats from last tick. A popAll of 45 allows 2,
		// and any popAll below 20, including the initial -1, allows none.
		return popAll/20 > targets.size();
	}
	// shared targets: every rat picks the one with the lowest hash code below its own
	private Species lookForTarget(List situation){
		// The outer loop only repeats the same scan, so situation matters only in that an empty
		// list returns null. Because d starts at this rat's own hash code, the rat with the lowest
		// hash code finds no target.
		Species t=null;
		double d=hashCode();
		for (int i=0; i<situation.size(); i++) {
			for (int j=0; j<targets.size(); j++){
				((Thing)targets.get(j)).getPosition().dist(getPosition());
				if (targets.get(j) instanceof Species){
					Species testT = (Species) targets.get(j);
					double dh = testT.hashCode();
					if (dh < d){
						t = testT;
						d = dh;
					}
				}
			}			
		}
		return t;
	}
	private void removeDead(List situation){
		for (int i=0; i<situation.size(); i++) {
			if(((Species)situation.get(i)).isDead()){
				situation.remove(i);
				i--;
			}
		}
	}
}
