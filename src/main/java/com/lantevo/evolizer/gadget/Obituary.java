/*
 * Keeps a scrolling bar chart of one species' births and deaths in an offscreen image, two pixels
 * per plot call. Births rise above a white midline; old-age, killed, starved and exception counts
 * stack below it in gray, red, orange and white. At the right edge the image shifts left by two
 * pixels instead of advancing, and paint only copies the image.
 */
package com.lantevo.evolizer.gadget;

import com.lantevo.evolizer.biology.Ecosystem;
import com.lantevo.evolizer.biology.Species;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class Obituary extends Component {

	private Ecosystem ecosystem;
	private BufferedImage bi;
	private Species species;
	
	/**
	 * Starts at -2 so the first plot, which adds 2, draws at column 0.
	 */
	private int x = -2;
	/**
	 * Pixels per counted event in each bar.
	 */
	private int dy = 5;
	
	public Obituary(Ecosystem ecosystem, Species species) {
		this.ecosystem = ecosystem;
		this.species = species;
	}
	
	public void plot() {
		Graphics2D g;
		if (bi==null) {
			bi = (BufferedImage)createImage(getWidth(), getHeight());
			if (bi==null)
				return;
			g = bi.createGraphics();
			g.setColor(Color.black);
			g.fillRect(0, 0, getWidth(), getHeight());
		} else
			g = bi.createGraphics();
			
		if (x==getWidth()-4) {
			g.drawImage(bi, -2, 0, this);
			g.setColor(Color.black);
			g.fillRect(x, 0, x+1, getHeight());
		} else x+=2;
		
		int position = getHeight()/2;
		
		g.setColor(Color.white);
		g.drawLine(0, position, getWidth(), position);
		
		if (ecosystem.getBorn(species)>0) {
			g.setColor(Color.green);
			g.fillRect(x, position-ecosystem.getBorn(species)*dy, 2, ecosystem.getBorn(species)*dy);
		}
		// Stepping one row below the midline keeps the death bars from covering it: with old 2 and
		// killed 1 at height 100, gray fills rows 51-60 and red fills rows 61-65.
		position ++;
		if (ecosystem.getOld(species)>0) {
			g.setColor(Color.gray);
			g.fillRect(x, position, 2, ecosystem.getOld(species)*dy);
			position += ecosystem.getOld(species)*dy;
		}
		if (ecosystem.getKilled(species)>0) {
			g.setColor(Color.red);
			g.fillRect(x, position, 2, ecosystem.getKilled(species)*dy);
			position += ecosystem.getKilled(species)*dy;
		}
		if (ecosystem.getStarved(species)>0) {
			g.setColor(Color.orange);
			g.fillRect(x, position, 2, ecosystem.getStarved(species)*dy);
			position += ecosystem.getStarved(species)*dy;
		}
		if (ecosystem.getException(species)>0) {
			g.setColor(Color.white);
			g.fillRect(x, position, 2, ecosystem.getException(species)*dy);
			position += ecosystem.getException(species)*dy;
		}

		g.setColor(species.getColor());
		g.drawRect(0, 0, getWidth()-1, getHeight()-1);
		g.dispose();
		
		repaint();
	}
	
	@Override public void update(Graphics graphics) { paint(graphics); }
	@Override
	public void paint(Graphics graphics) {
		if (bi==null) return;
		
		graphics.drawImage(bi, 0, 0, this);
		
	}
	
}
