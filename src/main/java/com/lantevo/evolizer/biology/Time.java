/*
 * Runs the simulation loop on its own thread, advancing the heart's ecosystem about every 40 ms
 * until ended or until one species class remains. Each step lets every creature act on what it
 * sees, then adds fruit. A second pass ends the step for each creature and removes dead creatures
 * and fruit below 1 energy. The clock marks the acting creature so that Species actions apply only
 * during that creature's turn. Once a single class is left, it logs the winner, stops the loop,
 * and then calls heart.go.
 */
package com.lantevo.evolizer.biology;

import com.lantevo.evolizer.Heart;
import com.lantevo.util.Log;

import java.util.Hashtable;
import java.util.Vector;

public class Time extends Thread {

	private Heart heart;
	private int time = 0;
	private volatile boolean isRunning;
	private Species current;
	private boolean winner = false;
	
	public Time(Heart heart){
		this.heart = heart;
		isRunning = true;
	}

	public int getTime() {
		return time;
	}
	public boolean isCurrent(Species species){
		return current==species;
	}
	public void step() {
		time++;
		
		// The view holds every other thing this creature sees; current is set before doStep so the
		// creature's own actions pass isCurrent.
		for (int i=0; i<heart.getEcosystem().thingCount(); i++){
			if (heart.getEcosystem().getThing(i) instanceof Species) {
				Species animal = (Species)heart.getEcosystem().getThing(i);
				Vector view = new Vector();
				for (int j=0; j<heart.getEcosystem().thingCount(); j++){
					if (j!=i) {
						Thing thing = heart.getEcosystem().getThing(j);
						if (animal.sees(thing)) view.add(thing); 
					}
				}
				current = animal;
				Species child = null;
				try {
					child = current.doStep(view);
				} catch (RuntimeException ex) {
					current.exception();
					ex.printStackTrace();
				}
				if (child!=null) heart.getEcosystem().addThing(child);
			}
		}
		
		// fruitRate is 2, so two fruit are added each step.
		for (int i=0; i<fruitRate; i++) heart.getEcosystem().addThing(new Fruit());

		for (int i=0; i<heart.getEcosystem().thingCount(); i++){
			if (heart.getEcosystem().getThing(i) instanceof Species) {
				Species species = (Species)heart.getEcosystem().getThing(i);
				species.endStep();
				// Removing at index i shifts later entries down, so i steps back to reach the next
				// thing in this pass.
				if (species.isDead()) heart.getEcosystem().removeThing(i--);
			} else if (heart.getEcosystem().getThing(i) instanceof Fruit){
				if (((Fruit)heart.getEcosystem().getThing(i)).getEnergy()<1) {
					heart.getEcosystem().removeThing(i--);
				}
			}
		}
		heart.getWorld().setEcosystem(heart.getEcosystem());
		
		heart.tic();

		// Collects creature class names and stops once two are found; exactly one means a winner,
		// while none leaves the run going.
		Hashtable classes = new Hashtable();
		for (int i=0; i<heart.getEcosystem().thingCount(); i++){
			if (heart.getEcosystem().getThing(i) instanceof Species)
				classes.put(heart.getEcosystem().getThing(i).getClass().getName(), "");
			if (classes.size()>1) break;
		}
		if (!winner && classes.size()==1){
			for (int i=0; i<heart.getEcosystem().thingCount(); i++){
				if (heart.getEcosystem().getThing(i) instanceof Species) { 
					Log.print(((Species)heart.getEcosystem().getThing(i)).getName()+" wins ["+time);
					break;
				}
			}
			winner = true;
			isRunning = false;
			time = 0;
		}

		// Scores refresh on steps 1, 11, 21 and so on.
		if (time%10==1) heart.setScores();

	}
	public void end(){
		isRunning = false;
	}

	private static long start = 0;
	private static final double fruitRate = 2;
	
	public void run() {
		while (isRunning) {
			step();
			try {
				// Sleeps whatever is left of a 40 ms slot counted from the end of the previous
				// sleep, so slow steps run back to back.
				long sleep = 40-(System.currentTimeMillis()-start);
				if (sleep>0) sleep(sleep);
				start = System.currentTimeMillis();
			} catch (InterruptedException e) {
				// An interruption stops the loop.
				isRunning = false;
			}
		}
		if (winner) heart.go();
	}
	
}
