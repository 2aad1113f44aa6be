/*
 * Drives one red creature in a simulation, picking an action on each call to step from what it can
 * see and from state shared by every Whelk. Static fields hold a per-tick head count, a shared
 * list of non-Whelk targets, the berserkers and one berserker target common to all. step refreshes
 * the count, stops if busy, re-rolls the role, finds the nearest fruit, tops up the target list
 * and then runs the lover, fighter or berserker rules. Movement toward a thing stops a little
 * inside five units of it before eating, mating or fighting.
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
import java.util.ListIterator;
import java.util.Vector;

public class Whelk extends Species {


	
	private Thing fruit = null;

	/**
	 * Static, so one list of prey is kept for all Whelks and filled by any of them.
	 */
	private static List targets = new Vector();
	private static List berserkers = new Vector();
	
	private Species currentTarget = null;
	/**
	 * Static, so every berserker chases the same target until it dies.
	 */
	private static Species currentBerserkerTarget = null;
	private int roundsRemainingForCurrentTarget = 0;

	private static final int LOVER = 0;
	private static final int FIGHTER = 1;
	private static final int BERSERKER = 2;

	private static final int BERSERKER_THRESHOLD = 45;
	private static final int WAR_THRESHOLD = 35;
	private static final int PEACE_THRESHOLD = 25;
	private static final int ROUNDS_TO_STAY_ON_TARGET = 40;
	private static final int PEACETIME_MAX_TARGETS = 2;
	private static final int WARTIME_TARGET_RATIO = 10;
	private static final int BERSERKER_RATIO = 10;
	private static final double WARTIME_FIGHTER_PERCENTAGE = .5;
	private static final double PEACETIME_FIGHTER_PERCENTAGE = .1;
	private static final double FEMALE_FIGHTER_PERCENTAGE = .4;
	
	private int occupation = LOVER;

	/**
	 * Keeps the last season so the season only flips when popAll leaves the 25 to 35 band.
	 */
	private boolean isMatingSeason = true;

	/**
	 * Number of step calls counted during the previous tick; census counts the current tick.
	 */
	private static int popAll = 0;
	private static int census = 0;
	private static int lastCensus = 0;
	
	private Whelk spouse = null;
	
	public Whelk(){color = new Color(255,0,0);}
	public Species getNew(){return new Whelk();}


	protected void step(List visible){

		// Must run before the busy check, or busy Whelks would drop out of the head count.
		takeCensus();

		if(isBusy()) return;

		determineOccupation();
		fruit = lookForFruit(visible);
		lookForTargets(visible);

		if(isFighter()) {
			useFighterRules(visible);
		} else if(isBerserker()) {
			useBerserkerRules(visible);
		} else {
			useLoverRules(visible);
		}
	}

	public Object lookAt(){return new Object();}

	private void takeCensus(){
		// The first call with a new time closes the old tick. If 40 Whelks stepped in it, popAll
		// becomes 40 and census restarts at zero.
		if(Species.getTime().getTime() != lastCensus){
			popAll = census;
			census = 0;
			lastCensus = Species.getTime().getTime();

			removeDeadBerserkers();
		}
		census++;
	}

	private void determineOccupation(){

		// A berserker keeps its role until it dies.
		if( isBerserker()) return;

		double fighterChance = WARTIME_FIGHTER_PERCENTAGE;
		if( isMatingSeason()) fighterChance = PEACETIME_FIGHTER_PERCENTAGE;

		if(isMale()){
			occupation = Nature.random() < fighterChance ? FIGHTER : LOVER;
		}

		// Every Whelk that does not pass all four tests takes the else branch, which re-rolls its
		// role. The chance there is fighterChance minus 0.4: 0.1 in wartime and below zero in
		// mating season, so then the roll never gives FIGHTER.
		if(isMale() && isTimeToGoBerserk() && isFighter() && needMoreBerserkers()){
			// The chance grows with the population. With popAll 50 it is 50 / 10 * 0.01 = 0.05.
			if(Nature.random() <= ((double)popAll / (double)BERSERKER_RATIO) * 0.01){
				occupation = BERSERKER;
				berserkers.add(this);
			} else {
				occupation = FIGHTER;
			}
		} else {
			occupation = Nature.random() < fighterChance - FEMALE_FIGHTER_PERCENTAGE ? FIGHTER : LOVER;
		}
	}

	private void useLoverRules(List visible) {

		if(spouse == null){
			// Takes the Whelk that getHitOn returns as a spouse, and keeps it until
			// moveTowardSpouse finds it dead.
			spouse = (Whelk)getHitOn();
		}

		Whelk mateMaybe = lookForMate(visible);

		// Mating is tried only when hunger is above 0.5. Otherwise the order is fruit, then
		// shooting the oldest shared target, then the spouse, then a random walk.
		if (getHunger() > 0.5 && mateMaybe != null) {
			moveAndBonk(mateMaybe);
		} else if (fruit != null) {
			moveAndEat(fruit);
		} else if(targets.size() > 0) {
			shoot((Species) targets.get(0));
		} else if(spouse != null) {
			moveTowardSpouse();
		} else {
			moveAtRandom();
		}
	}

	private void useFighterRules(List visibles){

		if(getHunger() > 0.5 && targets.size() > 0) {
			currentTarget = getCurrentTarget();
			moveAndFight(currentTarget);
		} else if(getHunger() <= 0.5 && fruit != null) {
			moveAndEat(fruit);
		} else {
			moveAtRandom();
		}
	}

	private void useBerserkerRules(List visible) {

		Species target = lookForTarget(visible);

		if(getHunger() <= 0.2 && fruit != null){
			moveAndEat(fruit);
		} else if(!needBerserkerTarget()){
			// A living shared berserker target comes before any nearer prey that the Whelk sees.
			moveAndFight(currentBerserkerTarget);
		} else if(target != null){
			currentBerserkerTarget = target;
			moveAndFight(currentBerserkerTarget);
		} else if(targets.size() > 0){
			currentBerserkerTarget = getCurrentTarget();
			moveAndFight(currentBerserkerTarget);
		} else {
			moveAtRandom();
		}
	}

	private Species getCurrentTarget(){
		Species target = currentTarget;
		if(needTarget() && targets.size() > 0){
			// This is random * size. With 3 targets and a random value of 0.7 the index is 2.1,
			// truncated to 2.
			int index = (int)(Nature.random() / ( 1 / (double)targets.size()));
			target = (Species)targets.get(index);
			currentTarget = target;
			roundsRemainingForCurrentTarget = ROUNDS_TO_STAY_ON_TARGET;
		}
		// The count drops on every call, so a target is kept for 40 calls unless it dies first.
		roundsRemainingForCurrentTarget--;
		return target;
	}

	private boolean needTarget(){
		return !isValidCurrentTarget() || roundsRemainingForCurrentTarget <= 0;
	}

	private boolean needBerserkerTarget(){
		return currentBerserkerTarget == null || currentBerserkerTarget.isDead();
	}

	private boolean isValidCurrentTarget(){
		return currentTarget != null && !currentTarget.isDead();
	}

	private Fruit lookForFruit(List visibles){

		return (Fruit)findNearest(visibles, new Finder(){
			boolean matches(Thing thing) {
				return thing instanceof Fruit;
			}
		});
	}

	private Whelk lookForMate(List visibles){

		return (Whelk)findNearest(visibles, new Finder(){
			boolean matches(Thing thing) {
				if(!(thing instanceof Whelk)) return false;
				Whelk whelk = (Whelk)thing;
				// XOR on the sex flags passes only pairs of opposite sex. The other Whelk must
				// also not be pregnant, dead, busy or already hit on.
				return getSex() ^ whelk.getSex() && !whelk.isPregnant() && !whelk.isDead() && whelk.getHitOn() == null && !whelk.isBusy();
			}
		});
	}

	private Species lookForTarget(List visibles){
		return (Species)findNearest(visibles, new Finder(){
			boolean matches( Thing thing) {
				if(!(thing instanceof Species) || (thing instanceof Whelk)) return false;
				return true;
			}
		});
	}

	private void lookForTargets(List visible){
		removeDeadTargets();
		// At most one target is added per step, so the list grows slowly toward its cap.
		if(targets.size() < getMaxTargetCount()) addTarget(visible);

	}

	private void removeDeadTargets(){
		removeDeadFromList(targets);
	}

	private void removeDeadBerserkers(){
		removeDeadFromList(berserkers);
	}

	private void removeDeadFromList(List list){
		ListIterator li = list.listIterator();
		while(li.hasNext()){
			if(((Species)li.next()).isDead()){
				li.remove();
			}
		}
	}

	private void addTarget(List visibles) {
		for ( int i = 0 ; i < visibles.size() ; i++ ) {
			// Takes the first non-Whelk species in list order, not the nearest one.
			if ( visibles.get(i) instanceof Species && !( visibles.get(i) instanceof Whelk )) {
				targets.add(visibles.get(i));
				return;
			}
		}
	}


	private void magicMove(Thing thing){magicMove(thing.getPosition().sub(getPosition()));}
	private void magicMove(V2 vector){
		double distance = vector.length();
		// Only closes to just inside five units, so a thing within five units leaves the Whelk in
		// place.
		if( distance > 5)
			move(vector, distance - 5 + 0.0001);
	}

	private void moveAndEat(Thing thing){
		magicMove(thing);
		eat(thing);
	}

	private void moveAndBonk(Species species){
		magicMove(species);
		bonk(species);
	}
	
	private void moveAndFight(Species species){
		magicMove(species);
		fight(species);
	}

	private void moveAndShoot(Species species){
		magicMove(species);
		shoot(species);
	}
	
	private void moveAtRandom(){
		move(new V2(Nature.random()*2-1,Nature.random()*2-1), 1000);
	}

	private void moveTowardCenter(){
		magicMove( new V2( Evolizer.getClientHeight(), Evolizer.getClientWidth()));
	}

	private void moveTowardSpouse(){
		if( spouse != null && !spouse.isDead()){
			// The small random offset jitters the path so that partners do not land on exactly the
			// same point.
			move(spouse.getPosition().sub(getPosition()).add(new V2( Nature.random() / 4, Nature.random() / 4 )), 1000);
		} else {
			spouse = null;
			moveAtRandom();
		}
	}

	private boolean isInRange(V2 dist){
		return dist.length() < 5;
	}

	private boolean isFighter(){ return occupation == FIGHTER; }
	private boolean isBerserker() { return occupation == BERSERKER; }
	private boolean isMale(){ return !getSex(); }

	private boolean isMatingSeason(){
		boolean matingSeason = isMatingSeason;
		// The two thresholds give hysteresis. Above 35 it is war, below 25 it is mating season,
		// and in between the last season holds.
		if( popAll > WAR_THRESHOLD ) matingSeason = false;
		if( popAll < PEACE_THRESHOLD ) matingSeason = true;
		isMatingSeason = matingSeason;
		return matingSeason;
	}

	private boolean isTimeToGoBerserk(){ return popAll > BERSERKER_THRESHOLD; }

	/**
	 * With popAll 60 up to 6 berserkers are allowed. The test uses <=, so a seventh can still be
	 * admitted.
	 */
	private boolean needMoreBerserkers(){ return berserkers.size() <= popAll / BERSERKER_RATIO; }

	private int getMaxTargetCount(){
		if( popAll < WAR_THRESHOLD ) return PEACETIME_MAX_TARGETS;
		// In wartime the cap is popAll / 10 - 1. With popAll 40 that is 3 targets.
		return popAll / WARTIME_TARGET_RATIO - 1;
	}

	/**
	 * Subclassed anonymously by the look-for methods. This base version matches anything.
	 */
	private static class Finder {
		boolean matches(Thing thing) { return true; }
	}

	private Thing findNearest(List visibles, Finder finder) {
		Thing nearest = null;
		// Things 10000 or more units away never count as nearest, so the method returns null when
		// nothing closer matches.
		double nearestDistance = 10000;
		for (int i = 0; i < visibles.size(); i++) {
			Thing thing = (Thing) visibles.get(i);
			double distance = thing.getPosition().dist(getPosition());
			if (finder.matches(thing) && distance < nearestDistance) {
				nearest = thing;
				nearestDistance = distance;
			}
		}
		return nearest;
	}

}
