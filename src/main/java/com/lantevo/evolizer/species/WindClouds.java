/*
 * Drives one WindClouds member each simulation step. Members share static state: a society list, a
 * grouping radius around the screen centre and a bulletin board of enemies with fighter counts.
 * `step` runs `_init` first. It then picks exactly one action in fixed priority order: busy, a
 * pending spouse, an ongoing fight, group fighting (only when the society has more than 60
 * members), mating, eating, or drifting toward the centre. Every path ends in `_endMyStep`, which
 * rotates the hunting lists and, on a member's first step, measures its top speed.
 */
package com.lantevo.evolizer.species;

import com.lantevo.evolizer.Evolizer;
import com.lantevo.evolizer.biology.Fruit;
import com.lantevo.evolizer.biology.Species;
import com.lantevo.evolizer.biology.Thing;
import com.lantevo.math.V2;

import java.awt.Color;
import java.util.List;
import java.util.Vector;

public class WindClouds extends Species {
    public WindClouds() {
        color = new Color(0, 255, 255);
    }
    /**
     * @return  a new WindClouds with a numbered name.
     */
    @Override public Species getNew() {
        WindClouds windClouds = new WindClouds();
        count++;
        windClouds.setMyName("WindClouds"+count);
        return windClouds;
    }
    public String getMyName() {
        return myName;
    }
    public void setMyName(String string) {
        myName = string;
    }
    /**
     * @return  new placeholder object.
     */
    public Object lookAt()
    {
        return new Object();
    }    
    /**
     * Main method invoked each step of each Thing.
     * 
     * @param view a <CODE>List</CODE> of Things.
     */
    @Override public void step(List view)
    {
        // The first member stepped in a new time slice also tidies the shared state here; every
        // member registers itself and rebuilds its hunting list.
        _init(view);
        if (this.isBusy())
        {
            // `_endMyStep` must still run on this early exit so the hunting list rotates and a
            // dead member leaves the society.
            _endMyStep(view, null, null);
            return;
        }
        Fruit fruit = lookForFruit(view);
        // Every non-WindClouds Species in view counts as an enemy, whether or not it is close.
        Vector enemySet = _lookForEnemySet(view);
        // A spouse set by another member's proposal takes priority over eating and fighting for
        // this step, and for this step only.
        if(_spouse != null) {
            bonk(_getSpouse());
            _spouse = null;
            _endMyStep(view, null, null);
            return;
        }
                
        // While fighting, keep on if hungry enough and the target lives;
        // otherwise leave the fight.
        if(fightingMode) {
            // Staying in a fight needs hunger strictly above 0.8. At exactly 0.8 the member quits
            // and gives up its slot on the board.
            if(this.getHunger() > _fightingThreshold) {
                if(!this.fightingTarget.isDead()) {
                    _doFight(view);
                    _endMyStep(view, null, null);
                    return;
                }
                else {
                    fightingMode = false;
                    // A dead target has no more fighters to track, so its whole board entry goes
                    // rather than just this member's count.
                    _removeEnemyFromBulletinBoard(fightingTarget);
                    fightingTarget = null;
                }
            }
            else {
                fightingMode = false;
                // Leaving a living target only lowers its fighter count; the entry stays for
                // others who are still fighting.
                _quitFromFighting(fightingTarget);
                fightingTarget = null;
            }
        }
        // If the group has more than 60 members, it responds to the others' fight
        // requests.
        if((mySociety.size() > 60) && (this.getHunger() > _fightingThreshold) && !isBaby)
        {
            // Dead enemies are dropped from the board first, so the closest-enemy search never
            // picks a corpse.
            _filterBulletinBoard(notifiedEnemySet);
            Species enemyOnBulletinBoard = _getClosestEnemyFromBulletinBoard();
            // Reach is 5 plus `maxSpeed`: the member can cover `maxSpeed` and then act from 5
            // away, e.g. `maxSpeed` 7 gives reach 12.
            if(enemyOnBulletinBoard != null && enemyOnBulletinBoard.getPosition().dist(this.getPosition()) <= 5 + this.maxSpeed)
            {
                if(!this.nextTo(enemyOnBulletinBoard))
                    _moveTo(enemyOnBulletinBoard);
                fightingMode = true;
                fightingTarget = enemyOnBulletinBoard;
                // The joiner is counted on the existing entry so that `_quitFromFighting` can
                // later tell when the last fighter leaves.
                _joinInFight(fightingTarget);
                _doFight(view);
                _endMyStep(view, null, null);
                return;
            }
        
            _filterEnemySet(enemySet);
            if(enemySet != null && !isBaby)
            {
                Species enemy = this.lookForEnemy(enemySet);
                if(enemy != null && enemy.getPosition().dist(this.getPosition()) <= 5 + this.maxSpeed)
                {
                    // A newly found enemy is posted with one fighter, this member, so others can
                    // join it on their own steps.
                    _addEnemyIntoBulletinBoard(enemy);

                    if(!this.nextTo(enemy))
                        _moveTo(enemy);
                    this.fightingMode = true;
                    this.fightingTarget = enemy;
                    _doFight(view);
                    _endMyStep(view, null, null);
                    return;
                }
            }
        }
        
        // `threshold` was set to 0.5 by `_init` earlier this step. `_doBonk` returns true both
        // after mating and after just approaching a candidate.
        if(this.getHunger() > WindClouds.threshold && _doBonk())
        {
            _endMyStep(view, null, null);
            return;
        }
        
        if(fruit != null)
        {
            if(_doEat(view, fruit))
            {
                _endMyStep(view,  fruit, null);
            }
            else
            {
                _endMyStep(view,  null, null);
            }
            return;
        }

        // With nothing else to do, the member heads for the shared centre before `_endMyStep` may
        // steer it toward fruit.
        V2 old = getPosition();
        V2 v = center.sub(getPosition());
                
        // Before the speed is known, a move of 100 is requested so the distance covered reveals
        // how far one move can go.
        if(!maxSpeedGetFlag)
            move(v, 100);
        else
        {
            if(v.length() > this.radius)
            {
                // Once speed is known, the member moves only while outside the group radius,
                // stopping 5 short of the centre: 20 away asks for 15.0001.
                move(v, v.length() - 5 + 0.0001);
                // This sum only feeds `maxSpeed` while `maxSpeedGetFlag` is false, so after the
                // first step it has no further effect.
                soFarKnownMaxSpeed += getPosition().dist(old);
            }
        }
        _endMyStep(view, null, null);
    }
    
    private void _filterEnemySet(Vector enemySet) {
        // `i--` after a removal keeps the next element from being skipped when the list shifts
        // left.
        for(int i = 0; i < enemySet.size(); i++) {
            Species species = (Species)enemySet.get(i);
            if(species.isDead())
                enemySet.remove(i--);
        }
    }
    private void _filterBulletinBoard(Vector set) {
        for(int i = 0; i < set.size(); i++) {
            EnemyPair enemyPair = (EnemyPair)set.get(i);
            if(enemyPair.getEnemy().isDead())
                set.remove(i--);
        }
    }
    /**
     * Get the closest enemy on the bulletin board.
     * 
     * @return the closest enemy on the bulletin board.
     * 
     * @see  WindClouds.notifiedEnemySet
     */
    private Species _getClosestEnemyFromBulletinBoard() {
        // The search starts at 1000, so enemies 1000 or more away are never returned and `null`
        // comes back instead.
        double temp = 1000;
        Species enemy = null;
        for(int i = 0; i < notifiedEnemySet.size(); i++) {
            EnemyPair enemyPair = (EnemyPair)notifiedEnemySet.get(i);
            double distance = enemyPair.getEnemy().getPosition().dist(getPosition());
            if(distance < temp) {
                temp   = distance;
                enemy = enemyPair.getEnemy();
            }
        }
        return enemy;
    }
    private void _joinInFight(Species target) {
        // Every entry for the target is incremented, matched by identity.
        for(int i = 0; i < notifiedEnemySet.size(); i++) {
            EnemyPair enemyPair = (EnemyPair)notifiedEnemySet.get(i);
            if(enemyPair.getEnemy() == target)
                enemyPair.setFighterNumber(enemyPair.getFighterNumber() + 1);
        }
    }
    private void _removeEnemyFromBulletinBoard(Species enemy) {
        for(int i = 0; i < notifiedEnemySet.size(); i++) {
            EnemyPair enemyPair = (EnemyPair)notifiedEnemySet.get(i);
            if(enemyPair.getEnemy() == enemy) {
                // Only the first matching entry is removed; `break` avoids indexing a list that
                // has just shrunk.
                notifiedEnemySet.remove(enemyPair);
                break;
            }
        }
    }
    private void _quitFromFighting(Species target) {
        for(int i = 0; i < notifiedEnemySet.size(); i++) {
            EnemyPair enemyPair=(EnemyPair)notifiedEnemySet.get(i);
            if(enemyPair.getEnemy() == target) {
                // An entry with one fighter is the leaving member's own, so it is removed instead
                // of being set to zero.
                if(enemyPair.getFighterNumber() == 1)
                    notifiedEnemySet.remove(enemyPair);
                else
                    enemyPair.setFighterNumber(enemyPair.getFighterNumber() - 1);
                break;
            }
        }
    }
    private void _addEnemyIntoBulletinBoard(Species enemy) {
        // No check for an existing entry is made, so a second finder of the same enemy adds
        // another pair.
        EnemyPair enemyPair = new EnemyPair(enemy, 1);
        notifiedEnemySet.add(enemyPair);
    }
    private void _doFight(List view)  {
        // After one blow the target is checked. A kill clears the fight state and the board entry
        // at once, so the next step does not act on a dead target.
        this.fight(fightingTarget);
        if(this.fightingTarget.isDead()) {
            this.fightingMode = false;
            _removeEnemyFromBulletinBoard(fightingTarget);
            this.fightingTarget = null;
        }
    }
    private boolean _doBonk() {
        // `_huntingList` is sorted fastest first by `_getHuntingList`, so the first accepting
        // candidate within reach is the fastest willing one.
        for(int i = 0; i < _huntingList.size(); i++)
        {
            WindClouds another = (WindClouds)_huntingList.get(i);
            if(_proposeTo(another) &&
                another.getPosition().dist(this.getPosition()) < 5 + maxSpeed
            )
            {
                if(!this.nextTo(another))
                    _moveTo(another);
                // Spouses are set on both sides. The partner then mates back in its own step
                // through the `_spouse` branch, and clears its field afterward.
                _spouse = another;
                another._setSpouse(this);
                this.bonk(another);
                return true;
            }
        }
        if(_huntingList.size() != 0)
        {
            // If nobody accepted or none were in reach, the member closes in on the fastest
            // candidate and still reports the step as used.
            _moveTo((WindClouds)_huntingList.get(0));
            return true;
        }
        return false;
    }
    private boolean _doEat(List view, Fruit fruit)  {
        if(nextTo(fruit))
        {
            eat(fruit);
            return true;
        }
        else
        {
            // A single move may bring the fruit into range, so eating can still happen in the same
            // step.
            _moveTo(fruit);
            if(nextTo(fruit))
            {
                eat(fruit);
                return true;
            }
            else
                return false;
        }
    }
    private boolean _proposeTo(WindClouds another)  {
        return another.considerEngagement(this);
    }
    /**
     * Accepts the suitor if this member's previous-step candidates are now all dead or busy.
     * Otherwise the suitor must be at least as fast as the fastest of them, e.g. a suitor at 6 is
     * turned down when the list head has 8.
     */
    public boolean considerEngagement(WindClouds another) {
        
        _filterLastHuntingList();
        if(_lastHuntingList.size() == 0) return true;
        if(another._getMaxSpeed() >= ((WindClouds)(_lastHuntingList.get(0)))._getMaxSpeed()) {
            return true;
        }
        return false;
    }
    /**
     * Stops 5 short of the target; the extra 0.0001 keeps the result just inside, e.g. 12 away
     * asks for 7.0001.
     */
    private void _moveTo(Thing thing) {
        V2 old = getPosition();
        V2 v = thing.getPosition().sub(old);
        move(v, v.length() - 5 + 0.0001);

        // Until speed is measured, every approach adds to the distance sum, so the first step's
        // total covers all moves in that step.
        if(!maxSpeedGetFlag)
            soFarKnownMaxSpeed += getPosition().dist(old);
    }
    private void _endMyStep(List view, Thing fruit, WindClouds another) {
        
        V2 old = getPosition();
        V2 v;
        
        v = center.sub(getPosition());
        
        // A fruit just eaten is removed from the view so the nearest-fruit lookup below does not
        // pick it again.
        if(fruit != null)
            view.remove(fruit);
        if(another != null)
            view.remove(another);

        Thing nearestFruit = this.lookForFruit(view);
        if(nearestFruit != null)
            v = nearestFruit.getPosition().sub(old);
        
        // Runs once per member on its first step: a move of 100 is requested, and all distance
        // covered this step becomes `maxSpeed`.
        if(!maxSpeedGetFlag) {
            move(v, 100);
            this.maxSpeed = soFarKnownMaxSpeed + old.dist(this.getPosition());
            this.maxSpeedGetFlag = true;
            // The newborn babies will finally become grown ups. 
            WindClouds.isBaby = false;
        }
        // This step's candidates become last step's, which `considerEngagement` uses when others
        // propose; a fresh list is filled by the next `_init`.
        _lastHuntingList = _huntingList;
        _huntingList = new Vector();
        if(isDead()) {
            mySociety.remove(this);
            return;
        }
    }
    private void _filterLastHuntingList() {
        // Drops candidates that have died or become busy since last step; `i--` compensates for
        // the shift.
        for(int i = 0; i < _lastHuntingList.size(); i++) {
            WindClouds another = (WindClouds)_lastHuntingList.get(i);
            if(another.isDead() || another.isBusy()) 
                _lastHuntingList.remove(i--);
        }
    }
    private void _init(List view) {
        
        // The first member to step in a new time slice cleans up the society;
        // every member registers itself and records its view.
        if(Species.getTime().getTime() != lastTime) {
            lastTime = Species.getTime().getTime();
            
            for(int i = 0; i < mySociety.size(); i++)
            {
                WindClouds wc = (WindClouds)mySociety.get(i);
                if(wc == null || wc.isDead())
                    mySociety.remove(i--);
            }
            _adjustGroupingRadius();
            WindClouds.threshold = 0.5;
        }
        // Registration happens on every step, but the `contains` check keeps the society free of
        // duplicates.
        _tryToAddToSociety(this);
        // Keep a copy of the first view seen.
        _copyMyView(view);
        // Candidates are appended to whatever `_huntingList` holds, which `_endMyStep` emptied at
        // the end of the previous step.
        _getHuntingList(view);
    }
    private void _tryToAddToSociety(WindClouds windClouds) {
        if(!mySociety.contains(windClouds))
            mySociety.add(windClouds);
    }
    /**
     * Sets the radius to the number of members within the radius plus 6.
     */
    private void _adjustGroupingRadius() {
        // Counts members within the current radius plus 6 of the centre, and that count becomes
        // the new radius. With radius 0 and three members within 6, the radius becomes 3, so the
        // circle grows as members gather.
        int temp = 0;
        for(int i = 0; i < mySociety.size(); i++)
        {
            WindClouds wc = (WindClouds)mySociety.get(i);
            if(this.center.dist(wc.getPosition()) <= this.radius + 6)
                temp++;
        }
        this.radius = temp;
    }
    /**
     * The best mate among those next to this one.
     */
    private WindClouds _lookForBestMateInCloseRange(List view) {
        Vector mates = new Vector();
        for(int i = 0; i < view.size(); i++)
        {
            if(view.get(i) instanceof WindClouds)
            {
                WindClouds wc = (WindClouds)view.get(i);
                if(!wc.isDead())
                    if(this.nextTo(wc))
                        mates.add(wc);
            }
        }
        return lookForBestMate(mates);
    }
    private WindClouds _lookForBestMateInMovingDistance(List view) {
        Vector mates = new Vector();
        for(int i = 0; i < view.size(); i++)
        {
            if(view.get(i) instanceof WindClouds)
            {
                WindClouds wc = (WindClouds)view.get(i);
                if(!wc.isDead())
                    if(this.maxSpeedGetFlag)
                    {
                    if(wc.getPosition().dist(this.getPosition()) <= 5 + this.maxSpeed )
                        mates.add(wc);
                    }
                    else if(wc.getPosition().dist(this.getPosition()) <= 5 + this.soFarKnownMaxSpeed)
                    mates.add(wc);
            }
        }
        return lookForBestMate(mates);
    }

    private WindClouds lookForMate(List view)  {
        return (WindClouds)findNearest(view, new Finder() {
            boolean matches(Thing t)  {
                if(!(t instanceof WindClouds)) return false;
                WindClouds s = (WindClouds)t;
                return WindClouds.this.getSex() ^ s.getSex();
            }
        });
    }
    
    private WindClouds lookForBestMate(List view) {
        return (WindClouds)findBest(view, new Finder() {
            boolean matches(Thing t) {
                if(! (t instanceof WindClouds)) return false;
                WindClouds s = (WindClouds)t;
                return (WindClouds.this.getSex() ^ s.getSex())
                    && !s.isPregnant()
                    && !s.isDead()
                    && !s.isBusy();
            }
        });
    }
    /**
     * This calculates the best one in this view, ranked by speed.
     */
    private Thing findBest(List view, Finder f) {
        Thing best = null;
        // Any match beats the −999 start, and ranking uses the larger of the measured and
        // accumulated speeds, so members not yet measured still compete.
        double bestRanking = -999.0D;
        for(int i = 0; i < view.size(); i++) {
            Thing thing = (Thing)view.get(i);
            if(f.matches(thing)) {
                double ranking = _max( ((WindClouds)thing).maxSpeed, ((WindClouds)thing).soFarKnownMaxSpeed);
                if(ranking > bestRanking) {
                    best = thing;
                    bestRanking = ranking;
                }
            }
        }
        return best;
    }
    /**
     * The result is never null, though it may be empty.
     */
    private Vector _lookForEnemySet(List view) {
        
        Vector enemies = new Vector();
        for(int i = 0; i < view.size(); i++) {
            Thing t = (Thing)view.get(i);
            if(t instanceof Species && !(t instanceof WindClouds))
                enemies.add(t);
        }
        return enemies;
    }
    
    /**
     * The closest enemy
     */
    private Species lookForEnemy(List view) {
        return (Species)findNearest(view, new Finder() {
            boolean matches(Thing t) {
                if(t instanceof Species && !(t instanceof WindClouds))
                    return true;
                return false;
            }
        });
    }
    private double _max(double n1, double n2) {
        if(n1 > n2) return n1;
        else        return n2;
    }
    private double _getMaxSpeed() {
        return this.maxSpeed;
    }
    private void _copyMyView(List view) {
        if(_myView == null) {
            _myView = new Vector();
            for(int i = 0; i < view.size(); i++) {
                Thing thing = (Thing)view.get(i);
                _myView.add(thing);
            }
        }
    }
    private void _refreshHuntingList(WindClouds another) {
        _huntingList.remove(another);
        for(int i = 0; i < _huntingList.size(); i++)
        {
            WindClouds wc = (WindClouds)_huntingList.get(i);
            if(wc.isDead())
                _huntingList.remove(i--);
        }
    }
    private void _getHuntingList(List view) {
        for(int i = 0; i < view.size(); i++)
        {
            if(view.get(i) instanceof WindClouds)
            {
                WindClouds wc = (WindClouds)view.get(i);
                if( (this.getSex() ^ wc.getSex()) &&
                    !wc.isPregnant() &&
                    !wc.isDead() &&
                    !wc.isBusy() 
                )
                {
                    // The first candidate goes straight in.
                    if(_huntingList.size() == 0)
                    {
                        _huntingList.add(wc);
                        continue;
                    }
                    // Later ones are inserted before the first slower entry, keeping the list
                    // fastest first. A candidate no faster than every listed entry is not added.
                    for(int j = 0; j < _huntingList.size(); j++)
                    {
                        if(((WindClouds)_huntingList.get(j))._getMaxSpeed() < wc._getMaxSpeed())
                        {
                            _huntingList.insertElementAt(wc, j);
                            break;
                        }
                    }
                }
            }
        }
    }
    private WindClouds _getSpouse() {
        return this._spouse;
    }
    private void _setSpouse(WindClouds another) {
        this._spouse = another;
    }

    // Inner Classes
    /**
     * An enemy on the bulletin board and the number of members fighting it.
     */
    private static class EnemyPair {
        /**
         * Shared across members through the static board, which matches entries by identity with
         * this enemy.
         */
        private Species _enemy;
        private int _fighterNumber;
        
        public EnemyPair(Species enemy, int n) {
            _enemy = enemy;
            _fighterNumber = n;
        }
        public Species getEnemy() {
            return _enemy;
        }
        public int getFighterNumber() {
            return _fighterNumber;
        }
        public void setFighterNumber(int i) {
            _fighterNumber = i;
        }
    }
    // The max speed recorded in the current round.
    private double maxSpeed = 0.0d;
    // The max speed current known, especially in the first round.
    private double soFarKnownMaxSpeed = 0.0d;
    /**
     * False until the first `_endMyStep` measures speed; it selects between the measuring and the
     * settled move rules.
     */
    private boolean maxSpeedGetFlag = false;
    // The center vector to settle into.
    private V2 center = new V2(Evolizer.getClientWidth() / 2, Evolizer.getClientHeight() / 2);
    // The vector recording the society member.
    private static Vector mySociety = new Vector();
    // The radius of the society around the center.
    private static double radius = 0.0;
    private boolean fightingMode = false; 
    /**
     * A static list of `EnemyPair`s shared by all members; it is pruned of dead enemies only when
     * a member takes the group-fight path.
     */
    private static Vector notifiedEnemySet = new Vector();
    Species fightingTarget;
    // The name of this WindClouds.
    private String myName;
    
    // The count number of the WindClouds species, which is used as part 
    // of the names of new WindClouds instances.
    private static int count = 0;
    /**
     * Before WindClouds becomes grown-up. Baby does not search the enemy.
     * Only defense. 
     */
    private static boolean isBaby = true;
    // The last time slice seen by the society.
    private static int lastTime = -1;
    /**
     * Set to 0.5 by `_init` at the start of each new time slice, before any step reads it.
     */
    private static double threshold;
    /**
     * Filled only on the first call and never refreshed afterward.
     */
    private Vector _myView;
    private Vector _huntingList = new Vector();
    private Vector _lastHuntingList = new Vector();
    private WindClouds _spouse = null;
    /**
     * Hunger must be above this both to start a group fight and to keep fighting.
     */
    private double _fightingThreshold = 0.8;
    
    abstract class Finder {
        abstract boolean matches(Thing t);
    }
    private Thing findNearest(List view, Finder f) {
        // The closest thing
        Thing best = null;
        // The distance to this
        double bestD = 10000;
        for(int i = 0; i < view.size(); i++)
        {
            Thing thing = (Thing)view.get(i);
            double d = thing.getPosition().dist(this.getPosition());
            if(f.matches(thing) && d < bestD) {
                best = thing;
                bestD = d;
            }
        }

        return best;
    }
    
    /**
     * @param view
     * @return the nearest fruit.
     */
    private Fruit lookForFruit(List view) {
        return (Fruit)findNearest(view, new Finder() {
            boolean matches(Thing t) {
                return t instanceof Fruit;
            }
        });
    }

}
