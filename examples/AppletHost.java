// Example: stands in for the browser that hosted the Evolizer applet, and does no more than its
// part: a frame that holds the 900 by 576 applet, then init() and start(). Closing the frame ends
// the program.

import com.lantevo.evolizer.Evolizer;

import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class AppletHost {
    public static void main(String[] args) {
        Evolizer applet = new Evolizer();
        Frame frame = new Frame("Lantevo Evolizer");
        frame.add(applet);
        // addNotify creates the native peer, so getInsets returns the real border sizes. Without
        // it the insets read zero and the borders would take part of the 900 by 576.
        frame.addNotify();
        Insets insets = frame.getInsets();
        frame.setSize(900+insets.left+insets.right,576+insets.top+insets.bottom);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent we) {System.exit(0);}
        });
        frame.setVisible(true);
        applet.init();
        applet.start();
    }
}
