/*
 * A food item holding an energy store that eat reduces. It is drawn as a 2 by 2 green square
 * centred on its position.
 */
package com.lantevo.evolizer.biology;

import com.lantevo.evolizer.Evolizer;
import com.lantevo.math.V2;

import java.awt.Color;
import java.awt.Graphics;

public class Fruit extends Thing {
    private static final Color color = new Color(48,96,48);
    
    private double energy;
    
    Fruit() {
        // Position is uniform over the 400 by 400 client area. Energy is uniform in [300, 1000).
        this(new V2(Nature.random()*Evolizer.getClientWidth(),Nature.random()*Evolizer.getClientHeight()),Nature.random()*700+300);
    }
    
    Fruit(V2 pos,double energy) {
        super(pos);
        this.energy = energy;
    }
    
    double getEnergy() {
        return energy;
    }
    
    void eat(double energy) {
        // Nothing here keeps energy from going below zero.
        this.energy -= energy;
    }
    
    @Override
    public void paint(Graphics g) {
        g.setColor(color);
        // The offset of 1 centres the 2-pixel square on the position.
        g.fillRect(Math.round((float)getPosition().x()-1),Math.round((float)getPosition().y()-1),2,2);
    }
}
