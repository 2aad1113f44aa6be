package com.lantevo.util;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;

public class Util {
    /**
     * Puts the window in the middle of the screen.
     */
    public static void centerWindow(Window window) {
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        // Integer halves. A window larger than the screen gets a negative position.
        window.setLocation((screen.width-window.getWidth())/2,(screen.height-window.getHeight())/2);
    }

    /**
     * Nearest multiple of step, e.g. 3.46 to 0.1 gives 3.5.
     */
    public static double round(double value,double step) {
        // The result is a double, so it can carry binary error.
        return Math.round(value/step)*step;
    }
}
