/*
 * Keeps a scrolling line chart of each species' population in an offscreen image, one pixel column
 * per plot call. Each call advances the column (or shifts the image left once the right edge is
 * reached), draws a segment per species from its last y in oldY to its new y, then repaints; paint
 * only copies the image.
 */
package com.lantevo.evolizer.gadget;

import com.lantevo.evolizer.biology.Ecosystem;
import com.lantevo.evolizer.biology.Species;
import com.lantevo.util.DoubleMap;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class Census extends Component {

	private Ecosystem ecosystem;
	private BufferedImage bi;
	private DoubleMap oldY = new DoubleMap();
	private int x = -1;
	
	public Census(Ecosystem ecosystem) {
		this.ecosystem = ecosystem;
		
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
			

		// Once at the right edge, the image is redrawn onto itself one pixel to the left, so new
		// columns keep landing at width-2.
		if (x==getWidth()-2) {
			g.drawImage(bi, -1, 0, this);
			g.setColor(Color.black);
			g.fillRect(x, 0, x, getHeight());
		} else x++;
		
		Species[] existingSpecies = ecosystem.getExistingSpecies();
		for (int i=0; i<existingSpecies.length; i++) {
			Species species = existingSpecies[i];
			int bottom = getHeight()-2;
			// A population of 200 maps to the top row and 0 to the bottom: with height 102, bottom
			// is 100 and a population of 50 gives y 75.
			double y = bottom - (bottom*ecosystem.getPopulation(species)/200);
			
			g.setColor(species.getColor());
			g.drawLine(x-1, (int)Math.round(oldY.get(species)), x, (int)Math.round(y));
			oldY.put(species, y);
		}
		
		g.setColor(new Color(128,128,192));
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
