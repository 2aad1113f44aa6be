/*
 * Draws one row per genome locus for a species, sorted by locus name. Each row shows the
 * ecosystem's distribution as 17-pixel-wide cells whose brightness scales with each bucket's count
 * against the row's largest bucket, a white marker at the species' average, the locus name, and
 * that average as a percentage. All of it goes into an offscreen image that is copied to the
 * screen at the end.
 */
package com.lantevo.evolizer.gadget;

import com.lantevo.evolizer.biology.Ecosystem;
import com.lantevo.evolizer.biology.Genome;
import com.lantevo.evolizer.biology.Locus;
import com.lantevo.evolizer.biology.Species;
import com.lantevo.math.RGB;
import com.lantevo.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.VolatileImage;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Dissect extends Component {

	private Genome genome;
	private Species species;
	private Ecosystem ecosystem;
	
	public Dissect(Genome genome, Species species, Ecosystem ecosystem) {
		this.genome = genome;
		this.species = species;
		this.ecosystem = ecosystem;
	}
	
	@Override public void update(Graphics graphics) { paint(graphics); }
	@Override
	public void paint(Graphics graphics) {
		
		VolatileImage image = createVolatileImage(getWidth(), getHeight());
		Graphics2D g = image.createGraphics();

		g.setColor(Color.black);
		g.fillRect(0, 0, getWidth(), getHeight());

		g.setColor(species.getColor());
		g.drawRect(0, 0, getWidth()-1, getHeight()-1);
		
		List loci = genome.getLoci();
		// Sorting works on the list returned by getLoci, so rows come out in alphabetical name
		// order.
		Collections.sort(loci, new Comparator() {
			public int compare(Object o1, Object o2) {
				Locus l1 = (Locus)o1;
				Locus l2 = (Locus)o2;
				return l1.getName().compareTo(l2.getName());
			}
		});
		
		int y = 0;
		for (int i=0; i<loci.size(); i++) {
			Locus locus = (Locus)loci.get(i);
			int[] distribution = ecosystem.getDistribution(species, locus);
			int max = 0;
			for (int j=0; j<distribution.length; j++)
				if (max<distribution[j]) max = distribution[j];
			// Only nonzero buckets are drawn, so max is at least 1 whenever the division runs.
			for (int j=0; j<distribution.length; j++)
				if (distribution[j]!=0) {
					g.setColor(new RGB(species.getColor()).mul((double)distribution[j]/max).getColor());
					g.fillRect(5+j*17, 5+y*16, 16, 13);
				}
			// The average is scaled by the locus maximum to 0..1; an average of 0.5 puts the
			// marker at x 90 and the label at 50.
			double average = ecosystem.getAverage(species, locus)/locus.getMaximum();
			
			g.setColor(Color.white);
			g.drawRect(5+(int)(average*170), 5+y*16, 1, 12);
			
			g.setColor(Color.darkGray);
			g.drawString(locus.getName(), 8, 17+y*16);

			g.setColor(Color.white);
			g.drawString(locus.getName(), 7, 16+y*16);
			g.drawString(""+(int)Util.round(average*100, 1), getWidth()-20, 16+y*16);
			
			y ++;
		}

		graphics.drawImage(image, 0, 0, this);
		
	}
	
}
