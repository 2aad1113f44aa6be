package com.lantevo.evolizer;

import com.lantevo.evolizer.biology.Species;

import java.awt.Frame;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class AppletTest {

    @Test
    void theAppletStartsAMatchThatFillsIt() throws Exception {
        Evolizer applet = new Evolizer();
        Frame frame = new Frame();
        frame.add(applet);
        frame.setSize(900,600);
        frame.setVisible(true);
        applet.start();
        Heart heart = (Heart)applet.getComponent(0);
        assertEquals(applet.getBounds().getSize(),heart.getBounds().getSize());
        assertTrue(heart.getWidth()>0 && heart.getHeight()>0);
        int start = Species.getTime().getTime();
        Thread.sleep(1000);
        assertTrue(Species.getTime().getTime()>start+5);
    }
}
