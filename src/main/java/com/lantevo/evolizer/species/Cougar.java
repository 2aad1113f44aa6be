/*
 * Steers a Cougar each step through Decision objects: step hands the visible list to anorexia,
 * which passes it on to grow. Decisions query Finder objects, each a match predicate with nearest
 * and count scans over the list. They act through Behavior objects that close in on a target and
 * then call the inherited eat, bonk or fight. Finders and behaviors are per-instance inner
 * objects, so each predicate compares against this Cougar's own sex and position.
 */
package com.lantevo.evolizer.species;

import com.lantevo.evolizer.biology.Fruit;
import com.lantevo.evolizer.biology.Haploid;
import com.lantevo.evolizer.biology.Species;
import com.lantevo.evolizer.biology.Thing;
import com.lantevo.math.V2;

import java.awt.Color;
import java.util.List;
import java.util.Vector;

public final class Cougar extends Species {
	private boolean colorSet;
	
	public Cougar() {
		colorSet = false;
		color = new Color(232,216,104);
	}
	
	private static int range(int x, int min, int max) {
		return (x<min?min:(x>max?max:x));
	}
	
	private void fur() {
		if (colorSet) return;
		
		colorSet = true;
	}

	public Species getNew() { return new Cougar(); }
	
	protected void setGenes(Haploid gamete) {
	}

	/**
	 * Every step goes through anorexia, which defers straight to grow.
	 */
	protected void step(List list) {
	//  Control Logic
		anorexia.decide(list);
	}
	
	/////////////////////////////////////////////////////////////////
	//                                                             //
	//   I N N E R   C L A S S E S                                 //
	//                                                             //
	/////////////////////////////////////////////////////////////////

	private abstract class Finder {
		abstract boolean matches( Thing th );
		
		/**
		 * Uses -1 to mean no best yet, and on equal distances the earlier item wins. Returns null
		 * when nothing in the list matches.
		 */
		public Thing nearest( List list ) {
			Thing near = null;
			double nearestDist = -1;
			for ( int i = 0; i<list.size(); i++) {
				Thing th = (Thing)list.get(i);
				double distance = th.getPosition().dist(getPosition());
				if ( matches(th) && ( nearestDist == -1 || distance < nearestDist ) ) {
					near = th;
					nearestDist = distance;
				}
			}
			return near;
		}
		
		/**
		 * Counts every matching entry, so an object listed twice counts twice.
		 */
		public int count( List list ) {
			int count = 0;
			for (int i=0; i<list.size(); i++) if ( this.matches((Thing)list.get(i)) ) count++;
			return count;
		}

		public List filter( List list ) {
			List filtered = new Vector();
			for (int i=0; i<list.size(); i++) if ( this.matches((Thing)list.get(i)) ) filtered.add(list.get(i));
			return filtered;
		}
	}
	
	private Finder fruit = new Finder() {
		public boolean matches( Thing th ) { return th instanceof Fruit; }
	};
	
	/**
	 * Matches only a Cougar of the opposite sex that is not pregnant, judged from this Cougar's
	 * own sex.
	 */
	private Finder mate = new Finder() {
		public boolean matches( Thing th ) {
			if ( !(th instanceof Cougar) ) return false;
			Cougar cat = (Cougar)th;
			if ( getSex() == cat.getSex() ) return false;
			if ( cat.isPregnant() ) return false;
			return true;
		}
	};

	private Finder friend = new Finder() {
		public boolean matches( Thing th ) { return th instanceof Cougar; }
	};

	private Finder enemy = new Finder() {
		public boolean matches( Thing th ) { return th instanceof Species && !(th instanceof Cougar); }
	};

	private Finder rival = new Finder() {
		public boolean matches( Thing th ) { return th instanceof Cougar; }
	};

	private abstract class Behavior {
		public abstract void go( Thing th );
		/**
		 * The requested move ends just inside 5 units of the target: 12 away gives a 7.0001 move,
		 * and at 5 or closer there is no move.
		 */
		protected void moveTo(Thing th) {
			V2 v = th.getPosition().sub(getPosition());
			double d = v.length();
			if ( d > 5 ) move(v,d-5+0.0001);
		}
	}
	
	private Behavior eat = new Behavior() {
		public void go( Thing th ) { moveTo(th); eat(th); }
	};

	private Behavior bonk = new Behavior() {
		// The cast requires a Species, which the mate finder guarantees by returning only Cougars.
		public void go( Thing th ) { moveTo(th); bonk((Species)th); }
	};

	private Behavior fight = new Behavior() {
		public void go( Thing th ) { moveTo(th); fight(th); }
	};

	/**
	 * A strategy object: decide reads the visible list and triggers at most one behavior.
	 */
	private abstract class Decision {
		public abstract void decide( List list );
	}
	
	private Decision faction = new Decision() {
		public void decide(List list) {
			if ( enemy.count(list) == 0 ) grow.decide(list);
			else if ( friend.count(list)>8 && (double)friend.count(list)/(double)enemy.count(list) > 2 ) grow.decide(list);
			else grow.decide(list);
		}
	};

	private Decision anorexia = new Decision() {
		public void decide(List list) {
			grow.decide(list);
		}
	};
	
	/**
	 * Both lookups run on every call, even though at most one result is used.
	 */
	private Decision grow = new Decision() {
		public void decide(List list) {
			Fruit nFruit = (Fruit)fruit.nearest(list);
			Cougar nMate = (Cougar)mate.nearest(list);

			// Hunger above 0.67 with an eligible mate in view means mating; otherwise it eats the
			// nearest fruit, and with neither it stays idle this step.
			if ( getHunger() > 0.67 && nMate != null ) bonk.go(nMate);
			else if ( nFruit != null ) eat.go(nFruit);
		}
	};

	private Decision suicide = new Decision() {
		public void decide(List list) {
			Fruit nFruit = (Fruit)fruit.nearest(list);
			Species nEnemy = (Species)enemy.nearest(list);

			if ( nEnemy != null ) fight.go(nEnemy);
			else if ( nFruit != null ) eat.go(nFruit);
		}
	};

	private Decision cleanse = new Decision() {
		public void decide(List list) {
			Fruit nFruit = (Fruit)fruit.nearest(list);
			Cougar nMate = (Cougar)mate.nearest(list);
			Species nEnemy = (Species)enemy.nearest(list);

			if ( getHunger() > 0.67 && nEnemy != null ) fight.go(nEnemy);
			else if ( getHunger() > 0.67 && nMate != null && !isPregnant() ) bonk.go(nMate);
			else if ( nFruit != null ) eat.go(nFruit);
		}
	};

	private Decision weed = new Decision() {
		public void decide(List list) {
			Fruit nFruit = (Fruit)fruit.nearest(list);
			Cougar nMate = (Cougar)mate.nearest(list);
			Cougar nRival = (Cougar)rival.nearest(list);

			if ( getHunger() > 0.67 && nRival != null ) fight.go(nRival);
			else if ( getHunger() > 0.67 && nMate != null ) bonk.go(nMate);
			else if ( nFruit != null ) eat.go(nFruit);
		}
	};

}
