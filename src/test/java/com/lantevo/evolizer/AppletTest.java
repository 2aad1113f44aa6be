/*
 * Puts an Evolizer in a visible 900 by 600 frame and starts it. The tests check that a Heart fills
 * the applet and that the shared Species clock advances. They also check that stop ends the clock
 * thread and that a later start brings a live clock.
 */
package com.lantevo.evolizer;

import com.lantevo.evolizer.biology.Species;
import com.lantevo.evolizer.biology.Time;

import java.awt.Frame;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class AppletTest {

    private static Evolizer startedApplet() {
        Evolizer applet = new Evolizer();
        Frame frame = new Frame();
        frame.add(applet);
        frame.setSize(900,600);
        frame.setVisible(true);
        // Only start() is called, not init(), so start alone is expected to add the Heart and run
        // the clock.
        applet.start();
        return applet;
    }

    @Test
    void theAppletStartsAMatchThatFillsIt() throws Exception {
        Evolizer applet = startedApplet();
        Heart heart = (Heart)applet.getComponent(0);
        assertEquals(applet.getBounds().getSize(),heart.getBounds().getSize());
        assertTrue(heart.getWidth()>0 && heart.getHeight()>0);
        int start = Species.getTime().getTime();
        Thread.sleep(1000);
        // More than five ticks in one second is the minimum pace accepted.
        assertTrue(Species.getTime().getTime()>start+5);
    }

    @Test
    void aStoppedAppletEndsItsMatchAndTheNextStartBeginsAnother() throws Exception {
        Evolizer applet = startedApplet();
        Time first = Species.getTime();
        applet.stop();
        first.join(5000);
        assertFalse(first.isAlive());
        // After stop, Species still returns the finished clock.
        assertSame(first,Species.getTime());
        applet.start();
        // Restarting must leave exactly one component, not a second Heart beside the first.
        assertEquals(1,applet.getComponentCount());
        assertTrue(Species.getTime().isAlive());
    }
}
