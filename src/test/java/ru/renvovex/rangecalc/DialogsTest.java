/*
 * Drives the about box and the path visualizer of the running application through the shared
 * RunningApplication helpers. Clicks that open a dialog are queued with EventQueue.invokeLater, so
 * the test thread stays free to poll for the dialog with dialog(...). The visualizer's chart
 * dataset is read on the event thread after each input change. Its first Fresnel zone is then
 * compared with a closed formula. The visualizer is hidden at the end so later tests start without
 * it.
 */
package ru.renvovex.rangecalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static ru.renvovex.rangecalc.RunningApplication.dialog;
import static ru.renvovex.rangecalc.RunningApplication.find;
import static ru.renvovex.rangecalc.RunningApplication.fromEdt;
import static ru.renvovex.rangecalc.RunningApplication.onEdt;
import static ru.renvovex.rangecalc.RunningApplication.select;

import java.awt.EventQueue;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTextField;

import org.jfree.chart.ChartPanel;
import org.jfree.data.xy.IntervalXYDataset;
import org.junit.Test;

public class DialogsTest {

    @Test
    public void aboutBoxShowsTheApplicationAndCloses() throws Exception {
        AbstractButton about = find("aboutMenuItem");
        // If the dialog is modal, doClick would not return until the dialog closes. Queuing the
        // click lets this thread go on and wait for the box.
        EventQueue.invokeLater(about::doClick);
        JDialog box = dialog(d -> "aboutBox".equals(d.getName()));
        assertEquals(RunningApplication.view().getFrame(), box.getOwner());
        assertEquals("Range Calculator", ((JLabel) RunningApplication.find(box, "appTitleLabel")).getText());
        assertEquals("1.0", ((JLabel) RunningApplication.find(box, "appVersionLabel")).getText());
        assertEquals("About: Range Calculator 1.0", box.getTitle());
        // Closing does not block, so invokeAndWait returns after the click is handled and
        // visibility can be checked at once.
        onEdt(((AbstractButton) RunningApplication.find(box, "closeButton"))::doClick);
        assertFalse(box.isVisible());
    }

    @Test
    public void pathVisualizerDrawsTheFresnelZoneForItsInputs() throws Exception {
        // The band is chosen first because the visualizer takes its frequency from it, 5600 MHz
        // here.
        select("bandComboBox", "4.9-6.0 GHz");
        JDialog visualizer = openVisualizer();
        assertEquals("5600 MHz", ((JTextField) RunningApplication.find(visualizer, "frequencyTextField")).getText());
        IntervalXYDataset data = dataset(visualizer);
        // Series 1 is the Fresnel zone. Series 0 is the earth bulge checked further down.
        assertEquals(2, data.getSeriesCount());
        assertEquals("First Fresnel zone", data.getSeriesKey(1));
        // With the default distance of 10000 m, the radius works out to about 11.62 m at 5600 MHz.
        assertFresnelRadius(data, 10000, 5600);

        JSpinner distance = RunningApplication.find(visualizer, "distanceSpinner");
        // The spinner is in kilometres while the dataset's x values are metres, hence 20.0 here
        // and 20000 in the check.
        onEdt(() -> distance.setValue(20.0));
        assertFresnelRadius(dataset(visualizer), 20000, 5600);
        JSpinner height = RunningApplication.find(visualizer, "site1HeightSpinner");
        onEdt(() -> height.setValue(30.0));
        assertEquals(30.0, dataset(visualizer).getYValue(1, 1000), 1e-9); // the zone ends at the second mast
        // At 20 km, 20000 × 20000 / 8 / 6371000 gives about 7.85 m, with the earth's radius in
        // metres.
        assertEquals(20000.0 * 20000 / 8 / 6371000, dataset(visualizer).getEndYValue(0, 500), 0.01); // the earth bulges mid-path

        // The dialog is hidden, not disposed, and reopening it must bring back the same instance
        // with the new main-window frequency.
        onEdt(() -> visualizer.setVisible(false));
        JSpinner frequency = find("frequencySpinner");
        onEdt(() -> frequency.setValue(5000));
        assertEquals(visualizer, openVisualizer());
        assertEquals("5000 MHz", ((JTextField) RunningApplication.find(visualizer, "frequencyTextField")).getText());
        assertFresnelRadius(dataset(visualizer), 20000, 5000);
        onEdt(() -> visualizer.setVisible(false));
    }

    /**
     * The same invokeLater-then-poll pattern as for the about box, finding the visualizer by its
     * component name.
     */
    private static JDialog openVisualizer() throws Exception {
        AbstractButton item = find("pathVisualizerMenuItem");
        EventQueue.invokeLater(item::doClick);
        return dialog(d -> "pathVisualizerFrame".equals(d.getName()));
    }

    /**
     * The dataset is fetched anew on the event thread for each check, so it reflects the chart as
     * it is now.
     */
    private static IntervalXYDataset dataset(JDialog aVisualizer) throws Exception {
        return fromEdt(() -> (IntervalXYDataset) ((ChartPanel) RunningApplication.find(aVisualizer,
                c -> c instanceof ChartPanel)).getChart().getXYPlot().getDataset());
    }

    /**
     * Checks the middle item of series 1: its x must be half the distance, and its y interval must
     * span the radius above and below the centre line.
     */
    private static void assertFresnelRadius(IntervalXYDataset aData, double aDistance, double aFrequency) {
        int middle = aData.getItemCount(1) / 2;
        assertEquals(aDistance / 2, aData.getXValue(1, middle), 1e-6);
        // For 10000 m at 5600 MHz: 5000 × 5000 / (10000 × 5.6) = 446.43, whose square root is
        // 21.13, and × 0.55 gives 11.62 m.
        double radius = 0.55 * Math.sqrt(aDistance / 2 * aDistance / 2 / (aDistance * aFrequency / 1000));
        assertEquals(radius, aData.getEndYValue(1, middle) - aData.getYValue(1, middle), 1e-6);
        assertEquals(radius, aData.getYValue(1, middle) - aData.getStartYValue(1, middle), 1e-6);
    }
}
