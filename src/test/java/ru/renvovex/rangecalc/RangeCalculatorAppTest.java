/*
 * Checks that the main frame comes up showing the three catalogue bands with the default band
 * selected. It also checks that the Exit menu item asks the application's exit listeners before
 * quitting. A listener that refuses the exit keeps the shared test JVM running while still
 * recording that it was consulted.
 */
package ru.renvovex.rangecalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ru.renvovex.rangecalc.RunningApplication.find;
import static ru.renvovex.rangecalc.RunningApplication.onEdt;

import java.util.EventObject;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JComboBox;
import javax.swing.JMenuItem;

import org.jdesktop.application.Application;
import org.junit.Test;

public class RangeCalculatorAppTest {

    @Test
    public void startsWithTheCatalogueAndTheDefaultBand() throws Exception {
        assertTrue(RunningApplication.view().getFrame().isShowing());
        JComboBox band = find("bandComboBox");
        assertEquals(3, band.getItemCount());
        assertEquals("4.9-6.0 GHz", band.getSelectedItem().toString());
    }

    @Test
    public void exitMenuItemExitsTheApplication() throws Exception {
        // The listener runs on the event thread while the test thread reads the flag, hence an
        // atomic holder.
        AtomicBoolean asked = new AtomicBoolean();
        Application application = RunningApplication.view().getApplication();
        Application.ExitListener refuse = new Application.ExitListener() {
            public boolean canExit(EventObject aEvent) {
                asked.set(true);
                return false; // keeps the test JVM alive
            }

            public void willExit(EventObject aEvent) {
            }
        };
        // Removed in finally, so a failed assertion cannot leave a listener that refuses every
        // later exit.
        application.addExitListener(refuse);
        try {
            JMenuItem exit = find("fileExitMenuItem");
            onEdt(exit::doClick);
            assertTrue(asked.get());
        } finally {
            application.removeExitListener(refuse);
        }
    }
}
