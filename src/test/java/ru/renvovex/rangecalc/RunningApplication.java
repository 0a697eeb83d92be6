/*
 * Starts the program once per JVM through its main method and waits until the main frame shows,
 * keeping the view for every test class. Calls into Swing go through invokeAndWait on the event
 * thread; fromEdt also returns a value and rethrows the call's exception on the test thread.
 * waitFor polls a condition on the event thread until it holds or 30 s pass, and dialog and
 * waitForTasks are built on it. find searches a window's component tree, menus included. select
 * and calculate act on the main frame's controls by component name.
 */
package ru.renvovex.rangecalc;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JMenu;

/**
 * The program, started once for all tests as its users start it, and ways to reach into its windows.
 */
final class RunningApplication {

    private static RangeCalculatorView view;

    /**
     * Synchronized, so concurrent first calls start the program only once.
     */
    static synchronized RangeCalculatorView view() throws Exception {
        if (view == null) {
            // main is followed by polling for a showing "mainFrame" instead of assuming the window
            // exists once it returns.
            RangeCalculatorApp.main(new String[0]);
            waitFor(() -> {
                for (Frame frame : Frame.getFrames()) {
                    if ("mainFrame".equals(frame.getName()) && frame.isShowing()) {
                        return frame;
                    }
                }
                return null;
            });
            view = fromEdt(() -> (RangeCalculatorView) RangeCalculatorApp.getApplication().getMainView());
        }
        return view;
    }

    /**
     * Checked and runtime exceptions from the call are caught on the event thread and rethrown
     * here as they are, instead of wrapped by invokeAndWait.
     */
    static <T> T fromEdt(Callable<T> aCall) throws Exception {
        AtomicReference<T> result = new AtomicReference<T>();
        AtomicReference<Exception> failure = new AtomicReference<Exception>();
        EventQueue.invokeAndWait(() -> {
            try {
                result.set(aCall.call());
            } catch (Exception e) {
                failure.set(e);
            }
        });
        if (failure.get() != null) {
            throw failure.get();
        }
        return result.get();
    }

    static void onEdt(Runnable aRun) throws Exception {
        EventQueue.invokeAndWait(aRun);
    }

    /** Waits up to 30 s for a value that is not null (or not false). */
    static <T> T waitFor(Supplier<T> aValue) throws Exception {
        // With a deadline of 30000 ms and 50 ms sleeps, about 600 attempts are made before timing
        // out.
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            T value = fromEdt(aValue::get);
            // Boolean.FALSE counts as not ready, so boolean conditions can be polled the same way
            // as values.
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
        }
        throw new AssertionError("timed out");
    }

    /** Waits until the background tasks (calculate, export, print) are done and their results shown. */
    static void waitForTasks() throws Exception {
        waitFor(() -> RangeCalculatorApp.getApplication().getContext().getTaskService().getTasks().isEmpty());
        // The empty runnable returns only after the events already queued have run, such as a
        // finished task's updates of the view.
        onEdt(() -> { });
    }

    @SuppressWarnings("unchecked")
    static <T extends Component> T find(Container aRoot, Predicate<Component> aWhich) {
        // The search is depth-first and returns the first match in component order.
        for (Component child : aRoot.getComponents()) {
            if (aWhich.test(child)) {
                return (T) child;
            }
            if (child instanceof Container) {
                // A JMenu keeps its items in its popup menu, not among its children, so the search
                // goes there instead.
                T found = find(child instanceof JMenu ? ((JMenu) child).getPopupMenu() : (Container) child, aWhich);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static <T extends Component> T find(Container aRoot, String aName) {
        return find(aRoot, (Component c) -> aName.equals(c.getName()));
    }

    static <T extends Component> T find(String aName) throws Exception {
        // The content pane's parent also holds the menu bar, so menu items are found by name too.
        return find(view().getFrame().getContentPane().getParent(), aName);
    }

    static JDialog dialog(Predicate<JDialog> aWhich) throws Exception {
        return waitFor(() -> {
            for (Window window : Window.getWindows()) {
                // Only showing dialogs count, so hidden or disposed ones from earlier tests are
                // skipped.
                if (window instanceof JDialog && window.isShowing() && aWhich.test((JDialog) window)) {
                    return (JDialog) window;
                }
            }
            return null;
        });
    }

    /** Selects the item of a combo box that reads as aText, as a user picking it. */
    static void select(String aComboBox, String aText) throws Exception {
        JComboBox box = find(aComboBox);
        onEdt(() -> {
            for (int i = 0; i < box.getItemCount(); i++) {
                if (box.getItemAt(i).toString().equals(aText)) {
                    // setSelectedIndex fires the combo's listeners just as a user's pick does.
                    box.setSelectedIndex(i);
                    return;
                }
            }
            // Thrown on the event thread, it reaches the test wrapped by invokeAndWait.
            throw new AssertionError(aText + " is not in " + aComboBox);
        });
    }

    /** Clicks Calculate and waits for the calculation. */
    static void calculate() throws Exception {
        javax.swing.JButton calculate = find("calculateButton");
        onEdt(calculate::doClick);
        // The click only starts the calculation task, so the results are read only after waiting
        // for it.
        waitForTasks();
    }
}
