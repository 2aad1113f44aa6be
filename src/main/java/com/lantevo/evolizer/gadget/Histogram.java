/*
 * Draws a bar chart of one locus's distribution for one species, with each nonzero bucket as a bar
 * in the species color and a dark-gray shadow offset two pixels, plus the locus name and a colored
 * border, all into an offscreen image.
 */
package com.lantevo.evolizer.gadget;

import com.lantevo.evolizer.biology.Ecosystem;
import com.lantevo.evolizer.biology.Locus;
import com.lantevo.evolizer.biology.Species;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.VolatileImage;

public class Histogram extends Component {

	private Ecosystem ecosystem;
	private Species species;
	private Locus locus;

	public Histogram(Species species, Locus locus, Ecosystem ecosystem) {
		this.ecosystem = ecosystem;
		this.species = species;
		this.locus = locus;
	}
	
	@Override public void update(Graphics graphics) { paint(graphics); }
	@Override
	public void paint(Graphics graphics) {
		VolatileImage image = createVolatileImage(getWidth(), getHeight());
		Graphics2D g = image.createGraphics();

		g.setColor(Color.black);
		g.fillRect(0, 0, getWidth(), getHeight());
		
		int[] distribution = ecosystem.getDistribution(species, locus);
		int max = 0;
		for (int j=0; j<distribution.length; j++)
			if (distribution[j]>max) max = distribution[j];

		// With every bucket at zero the bars are skipped, which also avoids dividing by a max of
		// 0.
		if (max!=0) {
			int w = 13;
			int base = getHeight()-3;
			
			for (int j=0; j<distribution.length; j++)
				if (distribution[j]!=0) {
					int x = j*17+5;
					// Bars scale to 90% of the height against the largest bucket: height 100,
					// count 3 and max 6 give h 45, drawn up from base 97.
					int h = (int)((double)distribution[j]/max*getHeight()*0.9);
					g.setColor(Color.darkGray);
					g.fillRect(x+2, base-h-2, w, h);
					g.setColor(species.getColor());
					g.fillRect(x, base-h, w, h);
				}
			
		}
		
		g.setColor(Color.darkGray);
		g.drawString(locus.getName(), 6, 16);
		g.setColor(species.getColor());
		g.drawString(locus.getName(), 5, 15);
		
		g.setColor(species.getColor());
		g.drawRect(0, 0, getWidth()-1, getHeight()-1);
		
		graphics.drawImage(image,0,0,this);
	}
	
}
