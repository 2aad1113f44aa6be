/*
 * Models a creature whose traits come from its diploid DNA and whose actions (moving, close
 * fighting, shooting, eating and mating) change it and other creatures in a shared world. The
 * clock calls doStep with the things the creature sees, and the subclass's step chooses actions.
 * Every action first checks that this creature is the one the clock is stepping now. Actions spend
 * energy through burn and add busy steps, and endStep later clears per-step state, heals and ages
 * the creature. Death is a flag plus a cause code that the clock reads to remove the creature.
 * setDNA must run before the first step, since every trait stays zero until then.
 */
package com.lantevo.evolizer.biology;

import com.lantevo.evolizer.Evolizer;
import com.lantevo.math.V2;

import java.awt.Color;
import java.awt.Graphics;
import java.util.List;
import java.util.Vector;

public abstract class Species extends Thing {
	
	/**
	 * Position at the start of the current step, kept so paint can draw the trail of the last
	 * move.
	 */
	public V2 oldPosition;
	
	double energy;
	private double hitPoints;
	/**
	 * Distance already travelled this step; move caps it at speed, and endStep resets it.
	 */
	double moved;
	/**
	 * Remaining busy steps; endStep lowers it by one each step. An action is refused only while it
	 * exceeds 1, so a creature at exactly 1 can still act.
	 */
	double stepsBusy;
	public int doing;
	/**
	 * Fraction of maximum energy left, e.g. 500 of 2000 gives 0.25; maxEnergy grows during
	 * pregnancy, so the same energy reads lower then.
	 */
	protected final double getHunger(){
		return energy/maxEnergy;
	}
	public final double getHealth() {
		return hitPoints/maxHitPoints;
	}
	protected final boolean isBusy(){
		return stepsBusy>1;
	}
	/**
	 * Offspring carried by a female between mating and birth; a non-null value means pregnant.
	 */
	Species embryo = null;
	protected final boolean isPregnant(){
		return embryo!=null;
	}
	int pregnancyDuration = 0;
	/**
	 * Partners that asked to mate with this creature during the current step; endStep replaces it
	 * with an empty list.
	 */
	private List bonkedBy;
	protected final List getBonkedBy() {
		return bonkedBy;
	}
	/**
	 * Returns the first partner that asked to mate this step, or null if none did.
	 */
	protected Species getHitOn() {
		if (bonkedBy.size()==0) return null;
		return (Species)bonkedBy.get(0);
	}
	private int age = 0;
	protected final int getAge(){
		return age;
	}
	private boolean isDead = false;
	public final boolean isDead() {
		return isDead;
	}
	/**
	 * Cause of death as one of STARVATION, OLDAGE, WOUNDS or EXCEPTION; stays 0 while alive.
	 */
	private int diedOf = 0;

	Diploid dna;
	
	boolean sex;

    double speed;
    double closeAttack;
    double closeDamage;
    double closeArmor;
    double closeRate;
    double farRange;
    double farAttack;
    double farDamage;
    double farArmor;
    double farRate;
    double maxHitPoints;
    double maxEnergy;
    double energyEfficiency;
	double viewRange;
	double bonkRate;
	public Color color;

	public final int diedOf() {
		return diedOf;
	}
	protected final boolean getSex() {
		return sex;
	}
	
	public final Color getColor() {
		return color;
	}
	protected abstract void step(List things);
	public abstract Species getNew();
	
	protected void setGenes(Haploid haploid){
	}
	/**
	 * Builds the offspring object for a mating; in bonk the first argument is the father and the
	 * second the mother, and this default ignores both.
	 */
	protected Species getNew(Species first, Species second){
		return getNew();
	}
	public Species() {
		// Places the new creature at a random point within the client area; its traits stay zero
		// until setDNA is called.
		super(new V2(Nature.random()*Evolizer.getClientWidth(), Nature.random()*Evolizer.getClientHeight()));
		bonkedBy = new Vector();
		moved = 0;
		stepsBusy = 0;
		doing = NOTHING;
	}
	
	private static ThreadLocal times = new ThreadLocal();
	/**
	 * Clock shared by every creature; each action compares this creature against the clock's
	 * current one.
	 */
	private static Time time = null;
	public static Time getTime() {
		return time;
	}
	public static void setTime(Time time) {
		Species.time = time;
	}

	/**
	 * Static, so it is shared by all subclasses, and the first getGenome call fixes the loci for
	 * every species.
	 */
	private static Genome genome;
	private static final int lifeExpectancy = 1000;
	private static final int gestationPeriod = 50;
	protected static final boolean MALE = false;
	protected static final boolean FEMALE = true;

	public static final int NOTHING = 0;
	public static final int EATING = 1;
	public static final int BONKING = 2;
	public static final int FIGHTING = 3;
	public static final int SHOOTING = 4;

	/**
	 * Cause-of-death codes returned by diedOf.
	 */
	public static final int STARVATION = 1;
	public static final int OLDAGE = 2;
	public static final int WOUNDS = 3;
	public static final int EXCEPTION = 4;

	/**
	 * Derives the traits from the DNA, picks sex at random with even odds, and starts at full
	 * energy and health; bonk calls this on an embryo before it is born.
	 */
	public final void setDNA(Diploid dna) {
		this.dna = dna;
		setTraits();
		sex = Nature.random()>0.5;
		energy = maxEnergy;
		hitPoints = maxHitPoints;
	}
	public final double getValue(Locus locus) {
		return dna.getValue(locus);
	}
	/**
	 * Reads each trait by its locus name from the genome the DNA reports, so these names must
	 * match the ones added in getGenome.
	 */
	private void setTraits() {
		Genome genome = dna.getGenome();
		speed = dna.getValue(genome.getLocus("speed"));
		closeAttack = dna.getValue(genome.getLocus("closeAttack"));
		closeDamage = dna.getValue(genome.getLocus("closeDamage"));
		closeArmor = dna.getValue(genome.getLocus("closeArmor"));
		closeRate = dna.getValue(genome.getLocus("closeRate"));
		farRange = dna.getValue(genome.getLocus("farRange"));
		farAttack = dna.getValue(genome.getLocus("farAttack"));
		farDamage = dna.getValue(genome.getLocus("farDamage"));
		farArmor = dna.getValue(genome.getLocus("farArmor"));
		farRate = dna.getValue(genome.getLocus("farRate"));
		maxHitPoints = dna.getValue(genome.getLocus("maxHitPoints"));
		maxEnergy = dna.getValue(genome.getLocus("maxEnergy"));
		energyEfficiency = dna.getValue(genome.getLocus("energyEfficiency"));
		viewRange = dna.getValue(genome.getLocus("viewRange"));
		bonkRate = dna.getValue(genome.getLocus("bonkRate"));
	}
	
	protected boolean nextTo(Thing thing){
		return getPosition().dist(thing.getPosition())<Nature.nextToRange;
	}
	/**
	 * Tests the square box first, then accepts anything whose x and y offsets sum below viewRange,
	 * since that sum is never less than the straight distance; only the remaining cases need dist.
	 * With viewRange 100, an offset of (30, 40) passes on its sum of 70.
	 */
	boolean sees(Thing thing) {
		if(Math.abs(getPosition().x()-thing.getPosition().x())>viewRange) return false;
		if(Math.abs(getPosition().y()-thing.getPosition().y())>viewRange) return false;
		if(Math.abs(getPosition().x()-thing.getPosition().x())+Math.abs(getPosition().y()-thing.getPosition().y())<viewRange) return true;
		if(getPosition().dist(thing.getPosition())<=viewRange) return true;
		return false;
	}
	protected final void move(V2 direction, double amount){
		// Only the creature whose turn it is may move. The distance is clamped to the speed left
		// this step, and one energy is burned per unit moved; with speed 10 and moved 7, a request
		// of 5 goes 3.
		if (!Species.getTime().isCurrent(this)) return;
		if (direction.length()==0) return;
		if (amount>speed-moved) amount = speed-moved;
		else if (amount<0) amount = 0;
		setPosition(getPosition().add(direction.unit().mul(amount)));
		moved+=amount;
		burn(amount);
	}
	protected final void fight(Thing thing){
		if (!Species.getTime().isCurrent(this)) return;
		if (isBusy()) return;
		if (!nextTo(thing)) return;
		if (!(thing instanceof Species)) return;
		// Adds 12 divided by the close rate to the busy steps, so a rate of 3 adds 4, and costs 7
		// energy whether or not the blow lands.
		stepsBusy += 12/closeRate;
		doing = FIGHTING;
		burn(7);
		Species targ = (Species)thing;
		double hit = Nature.random();
		double dam = Nature.random()*closeDamage;
		// A roll above 0.95 always hits, and one at or below 0.05 never does. Between them the
		// roll must beat (3 minus attack plus target armor)/10, so equal attack and armor need a
		// roll above 0.3, about a 70% chance.
		if (hit>0.95 || (hit>(3-(closeAttack-targ.closeArmor))/10 && hit>0.05))
			targ.damaged(dam);
	}
	protected final boolean shoot(Thing thing){
		if (!Species.getTime().isCurrent(this)) return false;
		if (isBusy()) return false;
		// Busy time and 4 energy are charged before the target and range checks, so a shot at a
		// non-creature or beyond farRange still costs them and returns false.
		stepsBusy += 12/farRate;
		doing = SHOOTING;
		burn(4);
		if (!(thing instanceof Species)) return false;
		if (getPosition().dist(thing.getPosition())>farRange) return false;
		Species targ = (Species)thing;
		double hit = Nature.random();
		// Same rule as close combat but with base 7, so equal attack and armor need a roll above
		// 0.7, roughly a 30% chance.
		if (hit>0.95 || (hit>(7-(farAttack-targ.farArmor))/10 && hit>0.05))
			targ.damaged(Nature.random()*farDamage);
		return true;
	}
	protected final void eat(Thing thing){
		if (!Species.getTime().isCurrent(this)) return;
		if (isBusy()) return;
		if (!nextTo(thing)) return;
		Fruit fruit = (Fruit)thing;
		// Energy gained is the fruit's energy times efficiency, capped at the room left. When
		// capped, only the fruit energy needed to fill up is taken, e.g. 100 room at efficiency 2
		// takes 50 from the fruit.
		if (fruit.getEnergy()*energyEfficiency>maxEnergy-energy){
			fruit.eat((maxEnergy-energy)/energyEfficiency);
			energy = maxEnergy;
		} else {
			energy+=fruit.getEnergy()*energyEfficiency;
			fruit.eat(fruit.getEnergy());
		}
		stepsBusy++;
		doing = EATING;
	}
	protected final void bonk(Species animal) {
		if (!Species.getTime().isCurrent(this)) return;
		if (isBusy()) return; //only works when active
		if (!nextTo(animal)) return;
		if (!(this.getClass().equals(animal.getClass()))) return;
		if (sex==animal.sex) return;
		// Mating takes two calls in one step: a call that finds no request from the partner leaves
		// one on the partner and costs one busy step. The mating happens when the partner then
		// calls bonk back while that request is still recorded.
		if (!bonkedBy.contains(animal)) {
			animal.bonked(this);
			stepsBusy++;
			return;
		}
		stepsBusy+=12/bonkRate;
		// The partner's share is reduced by one because its own earlier request already added one
		// busy step, which at exactly 1 did not yet count as busy.
		animal.stepsBusy+=12/animal.bonkRate-1;
		doing = BONKING;
		animal.doing = BONKING;
		burn(15);
		animal.burn(15);
		// The female carries the embryo. A female already pregnant still pays the busy time and
		// energy but gains no second embryo. The mother's maxEnergy rises by the embryo's so she
		// can hold its energy, and birth takes that back.
		if (sex==Species.FEMALE) {
			if (embryo!=null) return;
			pregnancyDuration = 0;
			embryo = getNew(animal, this);
			embryo.setDNA(new Diploid(animal.dna.miosis(), dna.miosis()));
			maxEnergy += embryo.maxEnergy;
		}else{
			if (animal.embryo!=null) return;
			animal.pregnancyDuration = 0;
			animal.embryo = getNew(this, animal);
			animal.embryo.setDNA(new Diploid(dna.miosis(), animal.dna.miosis()));
			animal.maxEnergy += animal.embryo.maxEnergy;
		}
	}
	/**
	 * Builds the shared genome on first use; each locus name here must match a name read in
	 * setTraits.
	 */
	public final Genome getGenome(){
		if (genome==null){
			genome = new Genome();
			genome.addLocus(new Locus("speed", 10.0));
			genome.addLocus(new Locus("closeAttack", 10.0));
			genome.addLocus(new Locus("closeDamage", 50.0));
			genome.addLocus(new Locus("closeArmor", 10.0));
			genome.addLocus(new Locus("closeRate", 3.0));
			genome.addLocus(new Locus("farRange", 100.0));
			genome.addLocus(new Locus("farAttack", 10.0));
			genome.addLocus(new Locus("farDamage", 20.0));
			genome.addLocus(new Locus("farArmor", 10.0));
			genome.addLocus(new Locus("farRate", 6.0));
			genome.addLocus(new Locus("maxHitPoints", 100.0));
			genome.addLocus(new Locus("maxEnergy", 2000.0));
			genome.addLocus(new Locus("energyEfficiency", 1.0));
			genome.addLocus(new Locus("viewRange", 100.0));
			genome.addLocus(new Locus("bonkRate", 2.0));
		}
		return genome;
	}

	/**
	 * Runs one turn: records the start position, lets the subclass act on what it sees, advances
	 * any pregnancy and charges 3 energy of upkeep; returns the newborn or null.
	 */
	Species doStep(Vector sees){
		oldPosition = getPosition();
		Species child = null;
		step(sees);
		if (embryo!=null){
			pregnancyDuration++;
			// Birth comes on the 51st step after mating, the first count above gestationPeriod.
			// The child's energy is half the mother's, capped at the child's maximum, and is taken
			// from her, e.g. a mother at 1200 with a child max of 2000 leaves 600 each.
			if (pregnancyDuration>gestationPeriod) {
				embryo.setPosition(new V2(getPosition().x(), getPosition().y()));
				child = embryo;
				child.energy = Math.min(child.maxEnergy, energy/2d);
				energy-=child.energy;
				maxEnergy-=child.maxEnergy;
				embryo = null;
			}
		}
		burn(3);
		return child;
	}
	
	private void bonked(Species animal) {
		bonkedBy.add(animal);
	}
	/**
	 * Dropping to zero or below marks death by wounds; health is not clamped at zero.
	 */
	private void damaged(double damage){
		hitPoints -= damage;
		if (hitPoints<=0) {
			isDead = true;
			diedOf = WOUNDS;
		}
	}
	/**
	 * Any deduction that leaves zero or less marks starvation, including the upkeep charged in
	 * doStep.
	 */
	private void burn(double energy){
		this.energy -= energy;
		if (this.energy<=0) {
			isDead = true;
			diedOf = STARVATION;
		}
	}
	void exception() {
		isDead = true;
		diedOf = EXCEPTION;
	}
	/**
	 * Called once per step after every creature has acted. It resets movement, lowers busy steps
	 * (showing idle once none remain), clears mating requests, heals 1 point up to the maximum and
	 * ages the creature; age 1001 exceeds lifeExpectancy and means death of old age.
	 */
	void endStep(){
		moved = 0;
		if (stepsBusy>0) stepsBusy--;
		if (stepsBusy<0) stepsBusy = 0;
		if (stepsBusy==0) doing = NOTHING;
		bonkedBy = new Vector();
		if (hitPoints>0) hitPoints++;
		if (hitPoints>maxHitPoints) hitPoints = maxHitPoints;
		age++;
		if (age>lifeExpectancy) {
			isDead = true;
			diedOf = OLDAGE;
		}
	}
	public final String getName() {
		// Simple class name, the text after the last dot.
		return getClass().getName().substring(getClass().getName().lastIndexOf(".")+1);
	}

	/**
	 * Draws a trail from the step's start and a 2x2 centre coloured by activity: black idle, green
	 * eating, cyan mating, red fighting, yellow shooting. Four species-coloured bars then surround
	 * the centre.
	 */
	public void paint(Graphics g) {
		if (oldPosition!=null) {
			g.setColor(getColor());
			g.drawLine((int)oldPosition.x(), (int)oldPosition.y(), (int)getPosition().x(), (int)getPosition().y());
		}
		switch(doing) {
			case Species.NOTHING: g.setColor(new Color(0, 0, 0)); break;
			case Species.EATING: g.setColor(new Color(0, 255, 0)); break;
			case Species.BONKING: g.setColor(new Color(0, 255, 255)); break;
			case Species.FIGHTING: g.setColor(new Color(255, 0, 0)); break;
			case Species.SHOOTING: g.setColor(new Color(255,255,0)); break;
		}

		g.fillRect(Math.round((float)getPosition().x()-1), Math.round((float)getPosition().y()-1), 2, 2);
		g.setColor(getColor());
		g.fillRect(Math.round((float)getPosition().x()+1), Math.round((float)getPosition().y()-1), 1, 2);
		g.fillRect(Math.round((float)getPosition().x()-2), Math.round((float)getPosition().y()-1), 1, 2);
		g.fillRect(Math.round((float)getPosition().x()-1), Math.round((float)getPosition().y()+1), 2, 1);
		g.fillRect(Math.round((float)getPosition().x()-1), Math.round((float)getPosition().y()-2), 2, 1);
	}
}
