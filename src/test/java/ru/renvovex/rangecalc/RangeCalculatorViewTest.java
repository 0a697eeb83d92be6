/*
 * Exercises the main view through its combo boxes, fields and results table, acting the way a user
 * would through RunningApplication. All test classes share one running view. Before each test, a
 * known link is restored: the 5 GHz band, the same device at both sites, LOS and 20 MHz.
 * Calculations go through calculate(), which waits for the background task before the table is
 * read. The propagation functions Ly30, Ly50, Ly90 and FSL are also called directly as static
 * methods to check their ordering and their inputs.
 */
package ru.renvovex.rangecalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static ru.renvovex.rangecalc.RunningApplication.calculate;
import static ru.renvovex.rangecalc.RunningApplication.dialog;
import static ru.renvovex.rangecalc.RunningApplication.find;
import static ru.renvovex.rangecalc.RunningApplication.fromEdt;
import static ru.renvovex.rangecalc.RunningApplication.onEdt;
import static ru.renvovex.rangecalc.RunningApplication.select;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

public class RangeCalculatorViewTest {

    /**
     * The texts must match the band combo's items exactly, since select compares each item's
     * toString.
     */
    private static final String BAND5 = "4.9-6.0 GHz", BAND35 = "3.4-3.7 GHz";

    /**
     * Each test leaves the shared view changed, so the link is reset before every test, band first
     * because it refills the other lists.
     */
    @Before
    public void defaultLink() throws Exception {
        select("bandComboBox", BAND5);
        select("device0ComboBox", "R5000-Omxb/5.300.2x500.2x23");
        select("device1ComboBox", "R5000-Omxb/5.300.2x500.2x23");
        select("pathTypeComboBox", "LOS");
        select("bandwidthComboBox", "20 MHz");
    }

    @Test
    public void choosingBandAndDevicesUpdatesWhatDependsOnThem() throws Exception {
        assertEquals("[R5000-Omxb/5.300.2x500.2x23, R5000-Lmn/5.300.2x500, R5000-Oxb/5.54.100.23, R5000-Lxb/5.24.63]",
                items("device0ComboBox").toString());
        // Site 1 offers the group of site 0's device, including the complementary device that site
        // 0's list leaves out.
        assertEquals("[R5000-Omxb/5.300.2x500.2x23, R5000-Lmn/5.300.2x500, R5000-Smn/5.300.2x63]",
                items("device1ComboBox").toString());
        // The frequency follows the band's central frequency, 5600 MHz for this band.
        assertEquals(5600, ((JSpinner) find("frequencySpinner")).getValue());

        // integrated antenna: gain and feeder loss locked
        JComboBox gain0 = find("antennaGain0ComboBox");
        JSpinner feeder0 = find("feederLoss0Spinner");
        assertEquals("23 dBi (integrated)", gain0.getSelectedItem().toString());
        assertFalse(gain0.isEnabled());
        assertFalse(feeder0.isEnabled());
        // A device with an integrated antenna fixes the feeder loss at 0.5, and choosing an
        // external one sets it to 1.5 and unlocks it.
        assertEquals(0.5, feeder0.getValue());

        select("device0ComboBox", "R5000-Lmn/5.300.2x500"); // external antenna
        assertTrue(gain0.isEnabled());
        assertTrue(feeder0.isEnabled());
        assertEquals(1.5, feeder0.getValue());
        // The power field takes the newly chosen device's transmitter power, in mW here.
        assertEquals("500.0", ((JTextField) find("power0TextField")).getText());

        select("device0ComboBox", "R5000-Oxb/5.54.100.23"); // another group
        // Picking a device from another group narrows site 1 to that group.
        assertEquals("[R5000-Oxb/5.54.100.23, R5000-Lxb/5.24.63]", items("device1ComboBox").toString());
        assertEquals("100.0", ((JTextField) find("power0TextField")).getText());

        select("bandComboBox", BAND35);
        // Changing band moves the frequency to the new band's central frequency and reloads the
        // device lists.
        assertEquals(3550, ((JSpinner) find("frequencySpinner")).getValue());
        assertEquals("[R5000-Omxb/35.300.2x500.2x18, R5000-Lmn/35.300.2x500, R5000-Lxb/35.54.500]",
                items("device0ComboBox").toString());
    }

    @Test
    public void bandwidthListsFollowTheDeviceAndShortGIFollowsFortyMegahertz() throws Exception {
        // The bandwidth list depends on site 0's device, and short GI can be switched only at 40
        // MHz.
        assertEquals("[5 MHz, 10 MHz, 20 MHz, 40 MHz]", items("bandwidthComboBox").toString());
        JCheckBox shortGI = find("shortGICheckBox");
        assertFalse(shortGI.isEnabled());
        select("bandwidthComboBox", "40 MHz");
        assertTrue(shortGI.isEnabled());
        select("bandwidthComboBox", "20 MHz");
        assertFalse(shortGI.isEnabled());

        select("device0ComboBox", "R5000-Oxb/5.54.100.23");
        // This device lacks 40 MHz, so that entry drops out.
        assertEquals("[5 MHz, 10 MHz, 20 MHz]", items("bandwidthComboBox").toString());

        select("bandComboBox", BAND35);
        assertEquals("[3.5 MHz, 5 MHz, 7 MHz, 10 MHz, 14 MHz, 15 MHz, 20 MHz, 28 MHz, 30 MHz, 40 MHz]",
                items("bandwidthComboBox").toString());
        select("device0ComboBox", "R5000-Lxb/35.54.500");
        assertEquals("[3.5 MHz, 5 MHz, 7 MHz, 10 MHz, 14 MHz, 15 MHz, 20 MHz, 28 MHz, 30 MHz]",
                items("bandwidthComboBox").toString());
    }

    @Test
    public void bandwidthChoosesTheRateTable() throws Exception {
        // Row 0, column 0 of the results is the lowest rate for the chosen bandwidth and device.
        assertFirstRate("13.0 Mbit/s"); // 20 MHz MIMO
        select("bandwidthComboBox", "5 MHz");
        assertFirstRate("3.25 Mbit/s"); // a quarter of the rate
        select("bandwidthComboBox", "40 MHz");
        assertFirstRate("27.0 Mbit/s");
        // The check box is enabled at this point because 40 MHz was just selected.
        onEdt(((JCheckBox) find("shortGICheckBox"))::doClick);
        // The short guard interval raises 27.0 Mbit/s by 10/9, to 30.0.
        assertFirstRate("30.0 Mbit/s");
        select("device0ComboBox", "R5000-Oxb/5.54.100.23");
        select("bandwidthComboBox", "20 MHz");
        assertFirstRate("6.0 Mbit/s"); // not MIMO
        select("bandComboBox", BAND35);
        select("bandwidthComboBox", "3.5 MHz");
        // The 3.5 MHz rate table of the other band gives 2.0 Mbit/s.
        assertFirstRate("2.0 Mbit/s");
    }

    @Test
    public void calculateFillsTheTableWithThePropagationModelsDistances() throws Exception {
        calculate();
        JTable table = find("resultsTable");
        // 500 mW, 23 dBi and 0.5 dB of feeder on both sides, -95 dBm sensitivity at 13 Mbit/s
        double budget = 10 * Math.log10(500) - 0.5 + 23 + 23 - 0.5 + 95;
        // The budget is 26.99 + 140 ≈ 166.99 dB. Columns 1 to 3 hold the site 0 to site 1
        // distances per zone, and columns 4 to 6 hold the reverse direction.
        for (int zone = 1; zone < 4; zone++) {
            // A distance must be the farthest one within the budget at 0.1 km steps: its loss
            // fits, and the loss 0.1 km further does not.
            double distance = Double.parseDouble(table.getValueAt(0, zone).toString().replace(" km", ""));
            double reached = loss(zone, distance), beyond = loss(zone, distance + 0.1);
            assertTrue(zone + ": " + distance, reached <= budget && budget < beyond);
            assertEquals(table.getValueAt(0, zone), table.getValueAt(0, zone + 3)); // a symmetric link
        }
        assertTrue(loss(1, 5) > loss(2, 5) && loss(2, 5) > loss(3, 5)); // worst, mean, optimal

        // a device of 24 Mbit/s at most leaves its faster rates empty
        select("device0ComboBox", "R5000-Oxb/5.54.100.23");
        select("device1ComboBox", "R5000-Lxb/5.24.63");
        calculate();
        // Row 4 holds the 24 Mbit/s rate, the highest the site 1 device in this link reaches.
        assertEquals("24.0 Mbit/s", table.getValueAt(4, 0));
        assertTrue(table.getValueAt(4, 4) != null && table.getValueAt(5, 1) != null);
        // The two directions are bounded separately: for this pair, column 4 stops at row 4 while
        // column 1 still has a distance at row 5.
        assertNull(table.getValueAt(5, 4));
        assertTrue(table.isEnabled());
    }

    /** The path loss of the worst, mean and optimal zone. */
    private interface Zone {
        /**
         * Distance in kilometres, frequency in MHz, and path type 0, 1 or 2 for LOS, near LOS and
         * NLOS.
         */
        double loss(double aDistance, int aFrequency, int aPathType);
    }

    /**
     * The order worst, mean, optimal matches result columns 1 to 3, which is why loss indexes with
     * aZone - 1.
     */
    private static final Zone[] zones = {RangeCalculatorView::Ly90, RangeCalculatorView::Ly50, RangeCalculatorView::Ly30};

    private static double loss(int aZone, double aDistance) {
        // The frequency is 5600 and the path type 0 because the @Before link is LOS on the 5 GHz
        // band.
        return zones[aZone - 1].loss(aDistance, 5600, 0);
    }

    @Test
    public void calculateRefusesPowerOutOfRangeOrNotANumber() throws Exception {
        // One power outside the allowed range and one that is not a number; both must be refused
        // with a message.
        for (String power : new String[] {"1500", "five hundred"}) {
            select("bandComboBox", BAND35); // invalidates the last results
            select("bandComboBox", BAND5);
            JTextField power0 = find("power0TextField");
            JTable table = find("resultsTable");
            onEdt(() -> {
                power0.setText(power);
                // The marker is written through the model so the test can tell whether a refused
                // calculation touched the table.
                table.getModel().setValueAt("unfilled", 0, 1);
            });
            calculate();
            // The error message is the showing dialog whose first content component is a
            // JOptionPane.
            JDialog message = dialog(d -> d.getContentPane().getComponent(0) instanceof JOptionPane);
            String text = ((JOptionPane) message.getContentPane().getComponent(0)).getMessage().toString();
            // Disposed before the assertions, so a failing check does not leave a dialog open for
            // the next test.
            onEdt(message::dispose);
            // The range comes from the catalogue's power limits, 1 to 1000 mW.
            assertTrue(text, text.contains(power.equals("1500") ? "within 1.0...1000.0 mW" : "five hundred"));
            assertEquals("unfilled", table.getValueAt(0, 1));
            // The export action stays disabled, since the band change earlier invalidated the
            // results.
            assertFalse(RunningApplication.view().getContext().getActionMap(RunningApplication.view()).get("export").isEnabled());
        }
    }

    @Test
    public void powerUnitsConvertBothFieldsAndAreKept() throws Exception {
        // The 63 mW device makes the two fields convert to different dBm values.
        select("device1ComboBox", "R5000-Smn/5.300.2x63");
        JRadioButton dBm = find("powerUnitsDBMRadioButton"), mW = find("powerUnitsMWRadioButton");
        JTextField power0 = find("power0TextField"), power1 = find("power1TextField");
        // 10 × log10(500) = 26.99 shows as 27.0, and 10 × log10(63) = 17.99 shows as 18.0.
        onEdt(dBm::doClick);
        try {
            assertEquals("27.0", power0.getText());
            assertEquals("18.0", power1.getText());
            // The unit choice is saved in the application's local storage under "PowerInDBM".
            assertEquals(Boolean.TRUE, RunningApplication.view().getContext().getLocalStorage().load("PowerInDBM"));
            // the next start shows dBm again
            RangeCalculatorView next = fromEdt(() -> new RangeCalculatorView(RangeCalculatorApp.getApplication(),
                    RunningApplication.view().cfg));
            // A view built anew from the same configuration reads the stored choice and starts in
            // dBm.
            assertTrue(((JRadioButton) RunningApplication.find(next.getComponent(), "powerUnitsDBMRadioButton")).isSelected());
        } finally {
            // Switching back to mW in finally leaves the shared view in the units the other tests
            // expect.
            onEdt(mW::doClick);
        }
        assertEquals("500.0", power0.getText()); // the value typed in mW comes back as it was
        assertEquals("63.0", power1.getText());
        // Going back to mW also overwrites the stored choice with false.
        assertEquals(Boolean.FALSE, RunningApplication.view().getContext().getLocalStorage().load("PowerInDBM"));
    }

    @Test
    public void propagationModelCoversEachPathTypeAndRefusesAnOtherOne() {
        double los = RangeCalculatorView.Ly50(10, 5600, 0);
        double nearLos = RangeCalculatorView.Ly50(10, 5600, 1);
        double nlos = RangeCalculatorView.Ly50(10, 5600, 2);
        // Loss grows from LOS through near LOS to NLOS at the same 10 km and 5600 MHz.
        assertTrue(los < nearLos && nearLos < nlos);
        // For LOS, the mean zone is free-space loss plus 17 dB.
        assertEquals(RangeCalculatorView.FSL(10, 5600) + 17, los, 1e-9);
        // For each path type, the optimal zone loses less than the mean and the worst loses more.
        for (int pathType = 0; pathType < 3; pathType++) {
            assertTrue(RangeCalculatorView.Ly30(10, 5600, pathType) < RangeCalculatorView.Ly50(10, 5600, pathType));
            assertTrue(RangeCalculatorView.Ly90(10, 5600, pathType) > RangeCalculatorView.Ly50(10, 5600, pathType));
        }
        // Each of the three functions must reject path type 3 with the same message.
        for (Zone zone : zones) {
            try {
                zone.loss(10, 5600, 3);
                fail("path type 3 accepted");
            } catch (IllegalArgumentException e) {
                assertEquals("Unexpected path type value: 3", e.getMessage());
            }
        }
    }

    /**
     * Recalculates first, so the table reflects the current selections.
     */
    private static void assertFirstRate(String aRate) throws Exception {
        calculate();
        assertEquals(aRate, ((JTable) find("resultsTable")).getValueAt(0, 0));
    }

    private static List<String> items(String aComboBox) throws Exception {
        JComboBox box = find(aComboBox);
        List<String> items = new ArrayList<String>();
        for (int i = 0; i < box.getItemCount(); i++) {
            // Items are read by their toString, the same text that select matches, and the list's
            // toString gives the bracketed form compared above.
            items.add(box.getItemAt(i).toString());
        }
        return items;
    }
}
