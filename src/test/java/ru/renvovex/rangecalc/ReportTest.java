/*
 * Checks the report that the export and print buttons produce from a calculated link. Before each
 * test, one link is calculated, and a log handler collects every record from RangeCalculatorView's
 * logger; tests then require that none were logged. Export is driven through its file chooser, and
 * the resulting PDF's first page is read back and searched for the link's details and results.
 * Printing is confirmed in the print dialog. Editing a power without pressing Enter must take away
 * both outputs.
 */
package ru.renvovex.rangecalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static ru.renvovex.rangecalc.RunningApplication.calculate;
import static ru.renvovex.rangecalc.RunningApplication.dialog;
import static ru.renvovex.rangecalc.RunningApplication.find;
import static ru.renvovex.rangecalc.RunningApplication.onEdt;
import static ru.renvovex.rangecalc.RunningApplication.select;
import static ru.renvovex.rangecalc.RunningApplication.waitForTasks;

import java.awt.Component;
import java.awt.EventQueue;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

public class ReportTest {

    /**
     * Every record that reaches the handler counts as an error, whatever its level.
     */
    private final List<LogRecord> errors = new ArrayList<LogRecord>();
    private final Handler errorHandler = new Handler() {
        public void publish(LogRecord aRecord) {
            errors.add(aRecord);
        }

        public void flush() {
        }

        public void close() {
        }
    };

    @Before
    public void calculateALink() throws Exception {
        // The handler is attached per test and removed in @After, so each test counts only its own
        // records.
        Logger.getLogger(RangeCalculatorView.class.getName()).addHandler(errorHandler);
        select("bandComboBox", "4.9-6.0 GHz");
        select("device0ComboBox", "R5000-Oxb/5.54.100.23");
        select("device1ComboBox", "R5000-Lxb/5.24.63");
        // A finished calculation is what makes export and print available.
        calculate();
    }

    @After
    public void stopWatchingErrors() {
        Logger.getLogger(RangeCalculatorView.class.getName()).removeHandler(errorHandler);
    }

    @Test
    public void exportWritesTheReportAsPdf() throws Exception {
        // Absolute, so the chooser does not resolve it against its own directory. The old file is
        // deleted so a stale report cannot pass.
        File pdf = new File("target/report-test.pdf").getAbsoluteFile();
        pdf.delete();
        AbstractButton export = find("exportButton");
        // The file chooser dialog would block doClick, so the click is queued and the dialog is
        // found by polling.
        EventQueue.invokeLater(export::doClick);
        // Finds the showing dialog that holds a JFileChooser, then the chooser inside it.
        JFileChooser chooser = RunningApplication.find(dialog(d -> RunningApplication.find(d, isFileChooser) != null), isFileChooser);
        onEdt(() -> {
            chooser.setSelectedFile(pdf);
            chooser.approveSelection();
        });
        // Export runs as a background task, so the file is read only after all tasks are done.
        waitForTasks();

        String text = new PdfTextExtractor(new PdfReader(pdf.getPath())).getTextFromPage(1);
        JTable table = find("resultsTable");
        // Table values are included, so the report must carry the calculated distances, not only
        // the link's description.
        for (String expected : new String[] {"4.9-6.0 GHz", "R5000-Oxb/5.54.100.23", "R5000-Lxb/5.24.63",
                "Site 0 -> Site 1", table.getValueAt(0, 3).toString(), table.getValueAt(7, 1).toString()}) {
            assertTrue(expected + " in " + text, text.contains(expected));
        }
        // Passing the records as the message shows what was logged when the check fails.
        assertEquals(errors.toString(), 0, errors.size());
    }

    @Test
    public void printSendsTheReportToThePrinterPickedInTheDialog() throws Exception {
        AbstractButton print = find("printButton");
        // Unlike export, the click returns on its own, and the print dialog is then found by
        // polling.
        onEdt(print::doClick);
        // The print dialog is recognised by a button labelled "Print".
        Predicate<Component> isPrintButton = c -> c instanceof JButton && "Print".equals(((JButton) c).getText());
        JButton confirm = RunningApplication.find(dialog(d -> RunningApplication.find(d, isPrintButton) != null), isPrintButton);
        onEdt(confirm::doClick);
        waitForTasks();
        assertEquals(errors.toString(), 0, errors.size());
    }

    @Test
    public void aPowerTypedWithoutEnterTakesTheResultsFromExportAndPrint() throws Exception {
        AbstractButton export = find("exportButton"), print = find("printButton");
        JRadioButton dBm = find("powerUnitsDBMRadioButton"), mW = find("powerUnitsMWRadioButton");
        onEdt(dBm::doClick); // the same power in other units
        onEdt(mW::doClick);
        // Converting to dBm and back keeps the results valid, so both outputs stay enabled.
        assertTrue(export.isEnabled() && print.isEnabled());
        JTextField power0 = find("power0TextField");
        // Only the text changes and no Enter is pressed, yet the results no longer match the
        // input, so both outputs are withdrawn.
        onEdt(() -> power0.setText("10"));
        assertFalse(export.isEnabled() || print.isEnabled());
    }

    private static final Predicate<Component> isFileChooser = c -> c instanceof JFileChooser;
}
