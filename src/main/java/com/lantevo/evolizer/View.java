package com.lantevo.evolizer;

import com.lantevo.util.Util;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.ReflectPermission;
import java.security.Permission;

public class View extends Frame implements ActionListener {
    private Heart heart;

    @SuppressWarnings("LeakingThisInConstructor")
    public View(Heart heart) {
        this.heart = heart;
        
        setTitle("Lantevo Evolizer");
        setResizable(false);
        setBackground(Color.black);
        setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/Art/Evolizer.gif")));
        // Set before show() so that the insets count the menu bar.
        MenuBar menuBar = new MenuBar();
        menuBar.add(new Menu("Help")).add(new MenuItem("About")).addActionListener(this);
        setMenuBar(menuBar);

        setSize(900+getInsets().left+getInsets().right,576+getInsets().top+getInsets().bottom);
        Util.centerWindow(this);
        show();

        // insets are only known once the frame is shown, so size again
        setSize(900+getInsets().left+getInsets().right,576+getInsets().top+getInsets().bottom);
        Util.centerWindow(this);
        add(heart);
        heart.setBounds(getInsets().left, getInsets().top, 900, 576+20+getInsets().top);

        // Closing the frame ends the whole JVM.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent we) {System.exit(0);}
        });
        
        // Installed process-wide: reflection asked for by the program's own classes (the first class
        // on the stack past this manager and java.lang.reflect) and replacing this manager are
        // denied; the JDK's own reflection, and every other check, passes.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
                if (perm instanceof ReflectPermission && askedByProgram())
                    throw new SecurityException();
                else if (perm instanceof java.lang.RuntimePermission && perm.getName().equals("setSecurityManager")) 
                    throw new SecurityException();
            }
            private boolean askedByProgram() {
                Class[] context = getClassContext();
                int i = 0;
                while (context[i]==getClass() || context[i].getName().startsWith("java.lang.reflect.")) i++;
                return context[i].getName().startsWith("com.lantevo.");
            }
        });
    }
    
    public void go() {
    	heart.go();
    }
    
    @Override
    public void update(Graphics g) {
        paint(g);
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        if (ae.getActionCommand().equals("About"))
            new About(this);
    }

}
