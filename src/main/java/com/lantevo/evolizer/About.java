/*
 * Shows a 300 by 400 window, centred by Util.centerWindow, that draws one image loaded from a
 * classpath resource at its top-left corner. The window shows itself from the constructor and
 * disposes itself on the first mouse press anywhere inside it.
 */
package com.lantevo.evolizer;

import com.lantevo.util.Util;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public class About extends Window implements MouseListener {
    private Image image;

    @SuppressWarnings("LeakingThisInConstructor")
    public About(Window parent) {
        super(parent);
        this.buildGUI();
    }

    private void buildGUI() {
        image = Toolkit.getDefaultToolkit().getImage(getClass().getResource("/Art/Evolizer.jpg"));
        setSize(300,400);
        Util.centerWindow(this);
        addMouseListener(this);
        show();
    }

    @Override
    public void update(Graphics g) {
        // Calls paint directly so AWT's default background clear before painting is skipped.
        paint(g);
    }
    
    @Override
    public void paint(Graphics g) {
        if (image!=null)
            g.drawImage(image,0,0,this);
    }

    @Override
    public void mouseEntered(MouseEvent event) {}
    @Override
    public void mouseExited(MouseEvent event) {}
    @Override
    public void mousePressed(MouseEvent event) {
        // Any press closes the window. The other mouse callbacks are empty because the interface
        // requires them.
        dispose();
    }
    @Override
    public void mouseReleased(MouseEvent event) {}
    @Override
    public void mouseClicked(MouseEvent event) {}
}
