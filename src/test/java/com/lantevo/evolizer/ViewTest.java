/*
 * One View over a fresh Heart is opened for all tests. The tests check that it shows while the
 * clock passes tick 10, and that the first item of the first menu opens an About window that a
 * mouse press disposes. They also check that the running program refuses setAccessible and any
 * change of the security manager. Uncaught throwables from every thread go into one shared list.
 */
package com.lantevo.evolizer;

import com.lantevo.evolizer.biology.Species;

import java.awt.MenuItem;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

/**
 * One View for the whole class: its SecurityManager is process-wide and refuses to be replaced.
 */
class ViewTest {
    /**
     * Filled from other threads and read by the tests, hence the synchronized Vector.
     */
    private static final List errors = new Vector();
    private static View view;

    @BeforeAll
    static void open() {
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public void uncaughtException(Thread thread, Throwable throwable) {
                errors.add(throwable);
            }
        });
        view = new View(new Heart());
        view.go();
    }

    @Test
    void theWindowPaintsWhileTheMatchRuns() throws Exception {
        // Two seconds let the clock tick and the window repaint many times before the checks.
        Thread.sleep(2000);
        assertTrue(view.isShowing());
        assertTrue(Species.getTime().getTime()>10);
        assertEquals(new Vector(),errors);
    }

    @Test
    void helpAboutOpensThePictureAndAPressClosesIt() {
        MenuItem item = view.getMenuBar().getMenu(0).getItem(0);
        // Dispatching the ActionEvent straight to the item runs its listeners without a real
        // click.
        item.dispatchEvent(new ActionEvent(item,ActionEvent.ACTION_PERFORMED,item.getActionCommand()));
        // Index 0 expects the About window to be the only window the view owns at this point.
        Window about = view.getOwnedWindows()[0];
        assertTrue(about instanceof About && about.isShowing());
        // A single press at (10,10) should dispose the window, so it is no longer displayable.
        about.dispatchEvent(new MouseEvent(about,MouseEvent.MOUSE_PRESSED,System.currentTimeMillis(),0,10,10,1,false));
        assertFalse(about.isDisplayable());
    }

    @Test
    void theProgramIsRefusedReflectionAndAnotherSecurityManager() throws Exception {
        Field field = Heart.class.getDeclaredField("time");
        try {
            // The installed security manager is expected to throw here; reaching fail() means
            // access to Heart's time field was allowed.
            field.setAccessible(true);
            fail();
        } catch (SecurityException expected) {
        }
        try {
            // Removing the security manager must be refused in the same way.
            System.setSecurityManager(null);
            fail();
        } catch (SecurityException expected) {
        }
    }
}
