package com.lantevo.evolizer.species;

import com.lantevo.evolizer.biology.Fruit;
import com.lantevo.evolizer.biology.Nature;
import com.lantevo.evolizer.biology.Species;
import com.lantevo.evolizer.biology.Thing;
import com.lantevo.math.V2;

import java.awt.Color;
import java.util.List;

/**
 * Each instance belongs to one of two tribes held in a boolean. Counters and the "loose" mode are
 * static, so every Protozoa in the run shares them.
 */
public final class Protozoa extends 
    Species
   {

	private static int lastTime = -1;
	private boolean tribe;
	private static boolean retribe = false; // flag for if we need to reassign tribes randomly.

	private static int cntAll = -1;
 	private static int cntTrue = -1;
 	private static int cntFalse = -1;

	private static int popAll = -1;
	private static int popTrue = -1;
	private static int popFalse = -1;
	
	private static boolean loose=false;
	
	public Protozoa() {
		super();
		tribe = Nature.random() > .5;
		color = new Color(121, 197, 46);
	}
	public Species getNew() {
		return new Protozoa();
	}
	/**
	 * The first Protozoa stepped in a new tick rolls the previous tick's counts into pop* and
	 * resets cnt*. So pop* always describe the last completed tick.
	 */
	protected void step(List situation) {
		
// Only run this code if TIME has changed!
		if (Species.getTime().getTime() != lastTime) {
			retribe = false; // we don't want this to stay here... just for counts purposes.
			popAll = cntAll;
			popTrue = cntTrue;
			popFalse = cntFalse;
			cntAll = 0;
			cntTrue = 0;
			cntFalse = 0;
			// If either tribe counted zero last tick, every Protozoa stepped this tick rerolls its
			// tribe, which splits the population roughly in half again.
			if (popTrue == 0 || popFalse == 0) retribe = true;  // When all of one tribe dies off, assume all
			lastTime = Species.getTime().getTime();				// Protozoa are now one tribe	

		}
		// This runs before the isBusy check, so busy instances are still retribed and counted.
		if (retribe) tribe = (Nature.random() > .5); //and re-assign at random
		
		cntAll++;
		if (tribe) {
			cntTrue++;
		} else {
			cntFalse++;
		}

		if (isBusy()) return;
		
		// Once 50 are counted within one tick, loose latches true for the rest of the run. Nothing
		// here sets it back to false.
		if (cntAll>=50||loose) // we are now open to fight for mates across tribal lines
		{
			loose=true;
			Species p = getHitOn(); // i got hit on!
			Protozoa m = lookForMates(situation); // i have eyes for someone!
			Species temp = lookForOthers(situation); 
			Thing f = lookForFruit(situation); // let's go eat it!
			Protozoa enemy = lookForRival(situation); // another tribe... attack! :D			

			// A pending advance wins over every other choice. Feeding then comes first, and other
			// species rank ahead of rivals.
			if (p != null && !isPregnant()) {
				
				bonk(p);
			} else if (getHunger() > .4 && temp != null) { // no matter what you do... you get hungry.
				V2 dir = temp.getPosition().sub(getPosition());			// if not horny, let's go hungry...
				// Closes in to about 4 units from the target. Example: at distance 12 it moves 8.
				if (dir.length() >= 5) {
					move(dir, dir.length()-5+1);
				}
				fight(temp);
			} else if (getHunger() > .4 && enemy != null) { // no matter what you do... you get hungry.
				V2 dir = enemy.getPosition().sub(getPosition());			// if not horny, let's go hungry...
				if (dir.length() >= 5) {
					move(dir, dir.length()-5+1);
				}
				fight(enemy);
			} else if (getHunger()>.2 && m != null && !isPregnant()) { // PROTOZOA ONLY!!!
				V2 dir = m.getPosition().sub(getPosition());
				if (dir.length() >= 5) {
					move(dir, dir.length()-5+1);
				}
				bonk(m);
			} else if (f != null) {
				V2 dir = f.getPosition().sub(getPosition());
				if (dir.length() >= 5) {
					move(dir, dir.length()-5+1);
				}
				eat(f);
			} 
			
		} else {
			// This cast is safe because lookForFruit only returns Fruit instances or null.
			Fruit f = (Fruit)lookForFruit(situation);
			Protozoa protozoa = lookForMates(situation);
			if (getHunger()>.67&&protozoa!=null) { // priority of hunger and matching
				V2 dir = protozoa.getPosition().sub(getPosition());
				if (dir.length() >= 5) {
					move(dir, dir.length()-5+1);
				}
				bonk(protozoa);
			} else if (f!=null) {
				V2 dir = f.getPosition().sub(getPosition());
				if (dir.length() >= 5) {
					move(dir, dir.length()-5+1);
				}
				eat(f);
			}
		}
	}
	public Object lookAt() {
		return new Object();
	}


	/**
	 * Nearest Fruit in the situation, or null. d of -1 marks "none found yet", and ties keep the
	 * first one.
	 */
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
	private Protozoa lookForMates(List situation) {
		Protozoa p=null;
		double d=-1;

		for (int i=0; i<situation.size(); i++) {

			if ((situation.get(i) instanceof Protozoa)) {
				Protozoa testP = (Protozoa) situation.get(i);

				// Needs the opposite sex, a mate that is not pregnant or dead, and the same tribe.
				// Tribe is waived while last tick's population was under 20.
				if (
					(testP.getSex()^this.getSex())&&
					!testP.isPregnant()&&
					( (testP.tribe == this.tribe) || (popAll<20) )// This says if popAll<20... then go wild :D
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

	/**
	 * Nearest living non-Protozoa Species.
	 */
	private Species lookForOthers(List situation) {
		Species p=null;
		double d=-1;

		for (int i=0; i<situation.size(); i++) {

			if ((situation.get(i) instanceof Species)) {
				Species testP = (Species) situation.get(i);

				if (
					(testP instanceof Species)&&(!(testP instanceof Protozoa))&&!testP.isDead()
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

	/**
	 * Nearest living Protozoa of the other tribe. It may be pregnant.
	 */
	private Protozoa lookForRival(List situation) {
		Protozoa p=null;
		double d=-1;

		for (int i=0; i<situation.size(); i++) {

			if ((situation.get(i) instanceof Protozoa)) {
				Protozoa testP = (Protozoa) situation.get(i);

				if (
					((testP.tribe^this.tribe)&&!testP.isDead())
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

}
