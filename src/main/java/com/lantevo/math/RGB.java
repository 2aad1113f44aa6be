package com.lantevo.math;

import java.awt.Color;

/**
 * A colour whose channels can be scaled, e.g. mul(.5) halves each of red, green and blue.
 */
public class RGB {
    private final double red;
    private final double green;
    private final double blue;

    public RGB(Color color) {
        this(color.getRed(),color.getGreen(),color.getBlue());
    }

    private RGB(double red,double green,double blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    public RGB mul(double factor) {
        return new RGB(red*factor,green*factor,blue*factor);
    }

    public Color getColor() {
        // Color takes only 0 to 255 per channel, so a scaled colour must round back into that
        // range. For example, 200 times .5 gives 100.
        return new Color((int)Math.round(red),(int)Math.round(green),(int)Math.round(blue));
    }
}
