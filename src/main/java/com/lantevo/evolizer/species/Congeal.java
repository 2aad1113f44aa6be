/*
 * Steers a Congeal each step by ranking eating, mating and fighting on pregnancy, pending bonks,
 * hunger, and the number of Congeals versus other species in view. Finder subclasses pair a match
 * predicate with nearest and count scans over the visible list. Behavior subclasses close in on a
 * target and then call the inherited action, and act only dispatches to one of them.
 */
package com.lantevo.evolizer.species;

import com.lantevo.evolizer.biology.Fruit;
import com.lantevo.evolizer.biology.Species;
import com.lantevo.evolizer.biology.Thing;
import com.lantevo.math.V2;

import java.awt.Color;
import java.util.List;

public final class Congeal extends Species {
	
	public Congeal() {
		color = new Color(135,164,91);
	}

	public Species getNew() { return new Congeal(); }
	
	protected void step(List list) {
		// All lookups run before the busy check, and a busy Congeal does nothing else.
		Congeal mate = (Congeal)mateFinder.nearest(list);
		Fruit fruit = (Fruit)fruitFinder.nearest(list);
		Species enemy = (Species)enemyFinder.nearest(list);

		if ( isBusy() ) return;

		// Pregnancy sends it to fruit first. A pending bonk is answered by bonking the earliest
		// entry in getBonkedBy.
		if ( isPregnant() && fruit!=null ) act(new Eat(),fruit);
		else if ( getBonkedBy().size() > 0 ) act(new Bonk(),(Species)getBonkedBy().get(0));
		else if ( getHunger() < 0.67 && fruit != null ) act(new Eat(),fruit);
		else if ( enemy != null ) {
			// It fights only when Congeals outnumber other species more than threefold and hunger
			// is above 0.67. For example, 2 enemies and 7 Congeals gives 6 < 7, a fight, while 2
			// and 6 does not.
			if ( enemyFinder.count(list)*3 < friendFinder.count(list) && getHunger() > 0.67) 
				act(new Fight(),enemy);
			else if ( mate!=null && getHunger() > 0.67 ) act(new Bonk(),mate);
			else if ( fruit != null ) act(new Eat(),fruit);
		} else if ( mate!=null && getHunger() > 0.67 ) act(new Bonk(),mate);
		else if ( fruit != null ) act(new Eat(),fruit);
	}
	
	/////////////////////////////////////////////////////////////////
	//                                                             //
	//   I N N E R   C L A S S E S                                 //
	//                                                             //
	/////////////////////////////////////////////////////////////////
	
	abstract class Finder {
		abstract boolean matches( Thing th );
		
		/**
		 * Uses -1 to mean no best yet, and on equal distances the earlier item wins. Returns null
		 * if nothing matches.
		 */
		Thing nearest( List list ) {
			Thing near = null;
			double nearestDist = -1;
			for ( int i = 0; i<list.size(); i++) {
				Thing th = (Thing)list.get(i);
				double distance = th.getPosition().dist(getPosition());
				if ( matches(th) && ( distance < nearestDist || nearestDist == -1 ) ) {
					near = th;
					nearestDist = distance;
				}
			}
			return near;
		}
		
		int count( List list ) {
			int count = 0;
			for (int i=0; i<list.size(); i++) if ( this.matches((Thing)list.get(i)) ) count++;
			return count;
		}
	}
	
	private Finder fruitFinder = new Finder() {
		boolean matches( Thing th ) { return th instanceof Fruit; }
	};
	
	private Finder mateFinder = new Finder() {
		boolean matches( Thing th ) {
			if ( !(th instanceof Congeal) ) return false;
			Congeal mate = (Congeal)th;
			// XOR on the sexes keeps only the opposite sex.
			return ( ( getSex() ^ mate.getSex() ) && !mate.isBusy() && !mate.isPregnant() );
		}
	};

	private Finder enemyFinder = new Finder() {
		// Any non-Congeal species counts as an enemy here, which feeds the ratio test in step.
		boolean matches( Thing th ) { return th instanceof Species && !(th instanceof Congeal); }
	};

	private Finder friendFinder = new Finder() {
		boolean matches( Thing th ) { return th instanceof Congeal; }
	};

	private abstract class Behavior {
		abstract void go( Thing th );
		/**
		 * The requested move stops just inside 5 units of the target: 12 away gives 7.0001, and at
		 * 5 or less there is no move.
		 */
		void moveTo(Thing th) {
			V2 v = th.getPosition().sub(getPosition());
			double d = v.length();
			if ( d > 5 ) move(v,d-5+0.0001);
		}
	}

	private void act( Behavior behavior, Thing th ) { behavior.go(th); }

	private class Eat extends Behavior {
		void go( Thing th ) { moveTo(th); eat(th); }
	}

	private class Bonk extends Behavior {
		/**
		 * The cast requires a Species target, which every Bonk call in step passes.
		 */
		void go( Thing th ) { moveTo(th); bonk((Species)th); }
	}

	private class Fight extends Behavior {
		void go( Thing th ) { moveTo(th); fight(th); }
	}

	///////////////////////////////////////////////////////////////
	//                                                           //
	//   H E L P E R   F U N C T I O N   S E C T I O N           //
	//                                                           //
	///////////////////////////////////////////////////////////////

	public double distance(Thing b) {
		return getPosition().sub(b.getPosition()).length();
	}
	
	
}
