/*
 * Runs the simulation as an applet on a fixed 900 by 576 black panel. Each start() builds a fresh
 * Heart sized to the panel and starts it, and stop() removes and ends it. main runs a new Heart
 * inside a standalone View frame instead.
 */
package com.lantevo.evolizer;

import com.lantevo.util.Log;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;

@SuppressWarnings("LeakingThisInConstructor")
public class Evolizer extends Applet {
    private Heart heart;
    
    public Evolizer() {
        Log.print("Lantevo Evolizer");
        // With no layout manager, the child's setBounds call alone decides where Heart sits.
        setLayout(null);
        setBackground(Color.black);
        setSize(900,576);

    }

    @Override
    public void start() {
        heart = new Heart();
        add(heart);
        heart.setBounds(0,0,getWidth(),getHeight());
        heart.go();

    }

    @Override
    public void stop() {
        remove(heart);
        heart.end();
    }

    @Override
    public void update(Graphics g) {
        paint(g);
    }

    public static int getClientWidth() {
    	// A fixed 400 by 400 area, used by Fruit to pick random positions.
    	return 400;
    }

    public static int getClientHeight() {
    	return 400;
    }
    
    public static void main(String[] args) {
    	Log.print("Lantevo Evolizer");
    	new View(new Heart()).go();
    }
}
