/*
 * Builds the main window of a radio link range calculator. The user picks a band, path type,
 * bandwidth and frequency, and for each of two sites a device, power, antenna gain and feeder
 * loss; the calculate action turns these into eight rows of bitrate against worst, mean and
 * optimal range per site. Combo box actions chain band to site 0 device to site 1 device and
 * bandwidth, locking gain and feeder loss for devices with integrated antennas. Any input edit
 * clears a shared validity flag that gates export and print, which fill a JasperReports report in
 * background tasks that the status bar follows.
 */
package ru.renvovex.rangecalc;

import java.awt.EventQueue;
import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.DefaultTableModel;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRTableModelDataSource;
import net.sf.jasperreports.engine.export.FontKey;
import net.sf.jasperreports.engine.export.JRPdfExporter;
import net.sf.jasperreports.engine.export.JRPrintServiceExporter;
import net.sf.jasperreports.engine.export.JRPrintServiceExporterParameter;
import net.sf.jasperreports.engine.export.PdfFont;
import net.sf.jasperreports.engine.util.JRProperties;

import org.jdesktop.application.Action;
import org.jdesktop.application.FrameView;
import org.jdesktop.application.ResourceMap;
import org.jdesktop.application.SingleFrameApplication;
import org.jdesktop.application.Task;
import org.jdesktop.application.TaskMonitor;
import org.jdesktop.swingx.JXTable;

import ru.renvovex.SwingExtensions.ColumnGroup;
import ru.renvovex.SwingExtensions.GroupableTableHeader;
import ru.renvovex.rangecalc.Configuration.Band;
import ru.renvovex.rangecalc.Configuration.Device;

/**
 * Owns every widget plus the shared state the actions read and write: the validity flag, the power
 * unit setting, the per-field power cache and the remembered gain and short GI choices that are
 * restored when a lock is lifted.
 */
public class RangeCalculatorView extends FrameView {

    /**
     * The two display units for the power fields; the choice is saved as a Boolean under the key
     * PowerInDBM in the application's local storage and read back by the constructor.
     */
    private enum PowerUnits {mW, dBm}

    /**
     * Gain combo box entry pairing a label with a numeric gain; toString returns only the label,
     * so the box shows text while the calculation reads value directly.
     */
    private static class NamedDouble {

        public String name;
        public double value;

        NamedDouble(String aName, double aValue) {
            name = aName;
            value = aValue;
        }

        public @Override
        String toString() {
            return name;
        }
    }

    /**
     * Bandwidth combo box entry whose equality and hash use only value, never the label, so an
     * entry built for a new list equals the old selection with the same value; this is what lets
     * the bandwidth choice survive a device change.
     */
    private static class NamedInteger {

        public String name;
        public int value;

        NamedInteger(String aName, int aValue) {
            name = aName;
            value = aValue;
        }

        public @Override
        String toString() {
            return name;
        }

        /**
         * Kept consistent with equals so entries with equal values also hash alike.
         */
        public @Override
        int hashCode() {
            return value;
        }

        public @Override
        boolean equals(Object to) {
            if (to == this) {
                return true;
            }
            if (!(to instanceof NamedInteger)) {
                return false;
            }
            NamedInteger t = (NamedInteger) to;
            return value == t.value;
        }
    }

    /**
     * One row of a rate table: a bitrate and the receiver sensitivity in dBm used in the link
     * budget. The fields stay mutable because the calculation scales them in place for 5 and 10
     * MHz.
     */
    private static class BasicDataRow {

        public double bitrate;
        public int sensitivity;

        BasicDataRow(double aBitrate, int aSensitivity) {
            bitrate = aBitrate;
            sensitivity = aSensitivity;
        }
    }

    /**
     * Order matters here: widgets must exist before anything touches them, lists are filled and
     * the band action is run once before the invalidation listeners attach, and the status bar
     * timers and task monitor are set up last.
     */
    public RangeCalculatorView(SingleFrameApplication aApplication, Configuration aConfiguration) {
        super(aApplication);
        cfg = aConfiguration;

        initComponents();

        // A missing or unreadable preference leaves this null, which falls back to mW; an
        // IOException is only logged and startup continues.
        Boolean powerInDBM = null;
        try {
            powerInDBM = (Boolean) getContext().getLocalStorage().load("PowerInDBM");
        } catch (IOException ex) {
            Logger.getLogger(RangeCalculatorView.class.getName()).log(Level.SEVERE, null, ex);
        }
        setPowerUnits(powerInDBM == null
                ? PowerUnits.mW
                : powerInDBM
                ? PowerUnits.dBm
                : PowerUnits.mW);
        // Syncs the radio buttons with the restored units; setSelected does not fire their action
        // listeners, so no field conversion runs at this point.
        switch (getPowerUnits()) {
            case mW:
                powerUnitsMWRadioButton.setSelected(true);
                break;
            case dBm:
                powerUnitsDBMRadioButton.setSelected(true);
                break;
        }

        // Short GI starts from the configured default and is shown or hidden as the configuration
        // says.
        shortGICheckBox.setSelected(cfg.getDefaultShortGIState());
        shortGICheckBox.setVisible(cfg.getShortGIControlEnabled());
        // Both feeder loss spinners are bounded by the configured range in 0.5 steps and start at
        // its low end; 1.5 is set just before the band action runs, and that action may still
        // override it for integrated antenna devices.
        feederLoss0Spinner.setModel(new SpinnerNumberModel(cfg.getFeederRestrLo(), cfg.getFeederRestrLo(), cfg.getFeederRestrHi(), 0.5d));
        feederLoss1Spinner.setModel(new SpinnerNumberModel(cfg.getFeederRestrLo(), cfg.getFeederRestrLo(), cfg.getFeederRestrHi(), 0.5d));

        // Replace the generated table with a read-only JXTable.

        resultsTable = new JXTable();
        // Eight rows, one per rate, by seven columns: bitrate, then three range columns for site 0
        // and three for site 1. No cell is editable, and the captions given here are replaced from
        // resources further down.
        resultsTable.setModel(new DefaultTableModel(
                new String[]{"Bitrate", "Worst", "Mean", "Optimal", "Worst", "Mean", "Optimal"},
                8) {

            public @Override
            boolean isCellEditable(int rowIndex, int columnIndex) {
                return false;
            }
        });
        resultsTable.setName("resultsTable");
        resultsScrollPane.setViewportView(resultsTable);

        ResourceMap resourceMap = getResourceMap();
        // Collects each distinct nonzero integrated antenna gain across all bands' devices into
        // gainData, kept ascending by insertion: the inner loop stops at the first entry not
        // smaller than the gain, and an equal entry sets k to -1 so nothing is inserted. Gains 14,
        // 9, 14 give the list 9 then 14, each labelled with the number plus the
        // antennaGainIntegrated text.
        Vector<NamedDouble> gainData = new Vector<NamedDouble>();
        int k;
        String gainText = resourceMap.getString("antennaGainIntegrated.text");
        for (Configuration.Band band : cfg.getBands()) {
            for (Configuration.Device device : band.getAllDevices()) {
                if (device.getAntennaGain() == 0) {
                    continue;
                }
                for (k = 0; k < gainData.size(); k++) {
                    if (gainData.get(k).value < device.getAntennaGain()) {
                        continue;
                    }
                    if (gainData.get(k).value == device.getAntennaGain()) {
                        k = -1;
                    }
                    break;
                }
                // When every existing entry is smaller the loop ends with k equal to the list
                // size, so the insert appends at the end; -1 marks a duplicate.
                if (k >= 0) {
                    gainData.insertElementAt(new NamedDouble(Integer.toString(device.getAntennaGain()) + ' ' + gainText, device.getAntennaGain()), k);
                }
            }
        }

        String gt;
        Double gv;
        int defaultSelection = 0;
        int i = 0;
        // Appends the selectable gains from resource keys antennaGain0, antennaGain1 and so on up
        // to the first missing text key; each text key needs a matching .gain value. The last
        // entry whose gain is exactly 0 becomes the default selection, or index 0 if none is.
        while (true) {
            gt = resourceMap.getString("antennaGain" + i + ".text");
            if (gt == null) {
                break;
            }
            gv = resourceMap.getDouble("antennaGain" + i + ".gain");
            gainData.add(new NamedDouble(gt, gv));
            if (gv == 0d) {
                defaultSelection = gainData.size() - 1;
            }
            i++;
        }

        // Both gain boxes are built from the same entry list and start at the same default.
        antennaGain0ComboBox.setModel(new DefaultComboBoxModel(gainData));
        antennaGain0ComboBox.setSelectedIndex(defaultSelection);
        antennaGain1ComboBox.setModel(new DefaultComboBoxModel(gainData));
        antennaGain1ComboBox.setSelectedIndex(defaultSelection);

        // The selected index of this box, 0, 1 or 2 in this order, is passed as pt to the Ly loss
        // functions, so these three entries must stay in the order of their switch cases.
        pathTypeComboBox.setModel(new DefaultComboBoxModel(
                new String[]{
                    resourceMap.getString("pathType.LOS.text"),
                    resourceMap.getString("pathType.NearLOS.text"),
                    resourceMap.getString("pathType.NLOS.text")
                }));

        // The configured default band is selected before the action is attached, so the selection
        // itself does not start the cascade.
        bandComboBox.setModel(new DefaultComboBoxModel(cfg.getBands()));
        bandComboBox.setSelectedItem(cfg.getDefaultBand());

        // Attaches the cascade: the band action calls device 0's action, which calls device 1's
        // and the bandwidth action. Each of them first clears the results validity.
        bandComboBox.setAction(bandChangedAction);
        device0ComboBox.setAction(device0ChangedAction);
        device1ComboBox.setAction(device1ChangedAction);
        bandwidthComboBox.setAction(bandwidthChangedAction);

        // Default feeder loss for sites with external antennas; the device actions replace it with
        // 0.5 and lock the spinner when a device has its own antenna.
        feederLoss0Spinner.setValue(1.5);
        feederLoss1Spinner.setValue(1.5);

        // Runs the band cascade once by hand to fill the device, bandwidth, power, gain, feeder
        // loss and frequency controls; the actions accept a null event.
        bandChangedAction.actionPerformed(null);

        // Once we've initialized all GUI components and their default data, enable invalidation command:

        ActionListener clearValidityActionListener = new ActionListener() {

            public void actionPerformed(ActionEvent aEvent) {
                clearResultsValidity();
            }
        };
        ChangeListener clearValidityChangeListener = new ChangeListener() {

            public void stateChanged(ChangeEvent e) {
                clearResultsValidity();
            }
        };
        DocumentListener clearValidityDocumentListener = new DocumentListener() {

            public void insertUpdate(DocumentEvent e) {
                clearResultsValidity();
            }

            public void removeUpdate(DocumentEvent e) {
                clearResultsValidity();
            }

            public void changedUpdate(DocumentEvent e) {
                clearResultsValidity();
            }
        };
        // Every input feeding the calculation that has no action of its own invalidates the
        // results when touched. The power field listeners also fire on programmatic setText, which
        // textFieldSwitch has to undo.
        pathTypeComboBox.addActionListener(clearValidityActionListener);
        shortGICheckBox.addActionListener(clearValidityActionListener);
        frequencySpinner.addChangeListener(clearValidityChangeListener);
        power0TextField.getDocument().addDocumentListener(clearValidityDocumentListener);
        power1TextField.getDocument().addDocumentListener(clearValidityDocumentListener);
        antennaGain0ComboBox.addActionListener(clearValidityActionListener);
        antennaGain1ComboBox.addActionListener(clearValidityActionListener);
        feederLoss0Spinner.addChangeListener(clearValidityChangeListener);
        feederLoss1Spinner.addChangeListener(clearValidityChangeListener);

        // Column captions come from resultsTableHeader0 to resultsTableHeader6, replacing the
        // placeholder names given to the model.
        for (int column = 0; column < resultsTable.getColumnModel().getColumnCount(); column++) {
            resultsTable.getColumnModel().getColumn(column).setHeaderValue(resourceMap.getString("resultsTableHeader" + column + ".text"));
        }
        ColumnGroup sg;
        GroupableTableHeader gth;
        // Builds a two-level header: columns 1 to 3 under group 0 and columns 4 to 6 under group
        // 1, matching the site index the calculation uses when it writes column s times 3 plus j.
        gth = new GroupableTableHeader(resultsTable.getColumnModel());
        sg = new ColumnGroup(resourceMap.getString("resultsTableHeaderGroup0.text"));
        sg.add(resultsTable.getColumnModel().getColumn(1));
        sg.add(resultsTable.getColumnModel().getColumn(2));
        sg.add(resultsTable.getColumnModel().getColumn(3));
        gth.addColumnGroup(sg);
        sg = new ColumnGroup(resourceMap.getString("resultsTableHeaderGroup1.text"));
        sg.add(resultsTable.getColumnModel().getColumn(4));
        sg.add(resultsTable.getColumnModel().getColumn(5));
        sg.add(resultsTable.getColumnModel().getColumn(6));
        gth.addColumnGroup(sg);
        resultsTable.setTableHeader(gth);

        // currentValidity starts false, so setResultsValidity(false) would return early without
        // touching the actions; export and print are disabled directly to match that starting
        // state.
        getApplication().getContext().getActionMap(RangeCalculatorView.class, this).get("export").setEnabled(false);
        getApplication().getContext().getActionMap(RangeCalculatorView.class, this).get("print").setEnabled(false);

        // status bar initialization - message timeout, idle icon and busy animation, etc

        messageTimer = new Timer(resourceMap.getInteger("StatusBar.messageTimeout"), new ActionListener() {

            public void actionPerformed(ActionEvent aEvent) {
                statusMessageLabel.setText("");
            }
        });
        // One-shot timer: each status message restarts it, so the text clears once the timeout
        // passes after the latest message.
        messageTimer.setRepeats(false);
        // Fills every slot of busyIcons from StatusBar.busyIcons[0] through
        // StatusBar.busyIcons[14].
        for (int iconIndex = 0; iconIndex < busyIcons.length; iconIndex++) {
            busyIcons[iconIndex] = resourceMap.getIcon("StatusBar.busyIcons[" + iconIndex + "]");
        }
        busyIconTimer = new Timer(resourceMap.getInteger("StatusBar.busyAnimationRate"), new ActionListener() {

            public void actionPerformed(ActionEvent aEvent) {
                // Advances through the frames and wraps, so after index 14 the next frame is index
                // 0.
                busyIconIndex = (busyIconIndex + 1) % busyIcons.length;
                statusAnimationLabel.setIcon(busyIcons[busyIconIndex]);
            }
        });
        idleIcon = resourceMap.getIcon("StatusBar.idleIcon");
        statusAnimationLabel.setIcon(idleIcon);
        progressBar.setVisible(false);

        // connecting action tasks to status bar via TaskMonitor
        TaskMonitor taskMonitor = new TaskMonitor(getApplication().getContext());
        // Follows the foreground task: started shows the first busy frame and an indeterminate
        // bar, progress switches the bar to a determinate value, message shows the text and
        // restarts the clear timer, and done restores the idle icon and hides and resets the bar.
        taskMonitor.addPropertyChangeListener(new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent aEvent) {
                String propertyName = aEvent.getPropertyName();
                if ("started".equals(propertyName)) {
                    // Leaves a running animation alone when another task starts, so the frame
                    // sequence does not jump back to the first icon.
                    if (!busyIconTimer.isRunning()) {
                        statusAnimationLabel.setIcon(busyIcons[0]);
                        busyIconIndex = 0;
                        busyIconTimer.start();
                    }
                    progressBar.setVisible(true);
                    progressBar.setIndeterminate(true);
                } else if ("done".equals(propertyName)) {
                    busyIconTimer.stop();
                    statusAnimationLabel.setIcon(idleIcon);
                    progressBar.setVisible(false);
                    progressBar.setValue(0);
                } else if ("message".equals(propertyName)) {
                    String text = (String) (aEvent.getNewValue());
                    statusMessageLabel.setText((text == null) ? "" : text);
                    messageTimer.restart();
                } else if ("progress".equals(propertyName)) {
                    progressBar.setVisible(true);
                    progressBar.setIndeterminate(false);
                    progressBar.setValue((Integer) (aEvent.getNewValue()));
                }
            }
        });
    }

    /**
     * Collects the report parameters: a logo image, title and current date, each input label's
     * visible text paired with the current selection or field text, and the column and group
     * captions. Rows come from the results table model through JRTableModelDataSource. A
     * JRException is logged and null is returned so both callers stop quietly.
     */
    private JasperPrint fillReport() {

        ResourceMap resourceMap = getResourceMap();

        try {
            HashMap<String, Object> rp = new HashMap<String, Object>();

            // getResourceAWTImage waits until the image is fully loaded, so the report never
            // receives a partly read logo.
            rp.put("RenvoVexLogo", getResourceAWTImage("logo.jpg"));

            rp.put("ReportTitle", "Range Calculator Report");
            rp.put("ReportDate", new Date().toString());

            rp.put("BandLabel", bandLabel.getText());
            rp.put("BandValue", bandComboBox.getSelectedItem().toString());
            rp.put("PathTypeLabel", pathTypeLabel.getText());
            rp.put("PathTypeValue", pathTypeComboBox.getSelectedItem().toString());
            rp.put("BandwidthLabel", bandwidthLabel.getText());
            rp.put("BandwidthValue", bandwidthComboBox.getSelectedItem().toString());
            // Filled only when the configuration enables the control and the box is ticked;
            // otherwise the parameter is an empty string.
            rp.put("ShortGIValue", cfg.getShortGIControlEnabled() && shortGICheckBox.isSelected() ? "ShortGI" : "");

            rp.put("Site0Label", site0Label.getText());
            rp.put("Site1Label", site1Label.getText());
            rp.put("DeviceLabel", deviceLabel.getText());
            rp.put("Device0Value", device0ComboBox.getSelectedItem().toString());
            rp.put("Device1Value", device1ComboBox.getSelectedItem().toString());
            rp.put("PowerLabel", powerLabel.getText());
            rp.put("Power0Value", power0TextField.getText());
            rp.put("Power1Value", power1TextField.getText());
            rp.put("AntennaGainLabel", antennaGainLabel.getText());
            rp.put("AntennaGain0Value", antennaGain0ComboBox.getSelectedItem().toString());
            rp.put("AntennaGain1Value", antennaGain1ComboBox.getSelectedItem().toString());
            rp.put("FeederLossLabel", feederLossLabel.getText());
            rp.put("FeederLoss0Value", feederLoss0Spinner.getValue().toString());
            rp.put("FeederLoss1Value", feederLoss1Spinner.getValue().toString());

            // Captions are looked up from resources again rather than read from the table columns;
            // there are exactly two group captions, matching the two column groups.
            for (int i = 0; i < resultsTable.getColumnModel().getColumnCount(); i++) {
                rp.put("TableHeader" + i + "Value", resourceMap.getString("resultsTableHeader" + i + ".text"));
            }
            for (int i = 0; i < 2; i++) {
                rp.put("TableHeaderGroup" + i + "Value", resourceMap.getString("resultsTableHeaderGroup" + i + ".text"));
            }

            // Report.jasper is read from the view's resources directory; the table model supplies
            // one record per row with its seven columns.
            return JasperFillManager.fillReport(
                    getResourceAsStream("Report.jasper"),
                    rp,
                    new JRTableModelDataSource(resultsTable.getModel()));
        } catch (JRException e) {
            Logger.getLogger(RangeCalculatorView.class.getName()).log(Level.SEVERE, null, e);
            return null;
        }
    }

    /**
     * Fills the report and writes it as a PDF to the given path; it runs inside the export task,
     * away from the event thread. A null report or any JRException ends it after logging, with no
     * file written by this method.
     */
    private void exportReport(String aReportFileName) {

        ResourceMap resourceMap = getResourceMap();

        try {
            JasperPrint print = fillReport();
            if (print == null) {
                return;
            }

            JRPdfExporter exporter = new JRPdfExporter();
            exporter.setParameter(JRExporterParameter.JASPER_PRINT, print);
            exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, aReportFileName);

            // Add cyrillic font support ( TTF )

            String oneJarScheme = "onejar:";

            // Resolves the bundled font's URL; when running from a one-jar bundle the URL starts
            // with onejar:, which is stripped so the property receives the rest of the address.
            String fontResource = resourceMap.getClassLoader().getResource(resourceMap.getResourcesDir() + "trebuc.ttf").toExternalForm();
            if (fontResource.startsWith(oneJarScheme)) {
                fontResource = fontResource.substring(oneJarScheme.length());
            }

            // Sets a global JasperReports property naming the font file, then maps the AWT font
            // Trebuchet MS, neither bold nor italic, to that PDF font with Cp1251 encoding and
            // embedding on, so report text in that font is written with that encoding.
            JRProperties.setProperty("net.sf.jasperreports.export.pdf.font.Trebuchet", fontResource);
            HashMap<FontKey, Object> fontMap = new HashMap<FontKey, Object>();
            fontMap.put(
                    new FontKey("Trebuchet MS", false, false),
                    new PdfFont("Trebuchet", "Cp1251", true));
            exporter.setParameter(JRExporterParameter.FONT_MAP, fontMap);

            exporter.exportReport();

        } catch (JRException e) {
            Logger.getLogger(RangeCalculatorView.class.getName()).log(Level.SEVERE, null, e);
        }
    }

    /**
     * Fills the report, registers the bundled TrueType font with the local graphics environment so
     * the print renderer can find it, then prints through JRPrintServiceExporter, which shows the
     * print dialog but no page setup dialog. A font failure is only logged and printing goes on.
     */
    private void printReport() {

        try {
            JasperPrint print = fillReport();
            if (print == null) {
                return;
            }

            // Register the TTF font so the printed report can use it

            try {
                GraphicsEnvironment.getLocalGraphicsEnvironment().registerFont(Font.createFont(Font.TRUETYPE_FONT, getResourceAsStream("trebuc.ttf")));
            } catch (FontFormatException ex) {
                Logger.getLogger(RangeCalculatorView.class.getName()).log(Level.SEVERE, null, ex);
            } catch (IOException ex) {
                Logger.getLogger(RangeCalculatorView.class.getName()).log(Level.SEVERE, null, ex);
            }

            JRPrintServiceExporter exporter = new JRPrintServiceExporter();
            exporter.setParameter(JRExporterParameter.JASPER_PRINT, print);
            exporter.setParameter(JRPrintServiceExporterParameter.DISPLAY_PAGE_DIALOG, Boolean.FALSE);
            exporter.setParameter(JRPrintServiceExporterParameter.DISPLAY_PRINT_DIALOG, Boolean.TRUE);

            exporter.exportReport();
        } catch (JRException e) {
            Logger.getLogger(RangeCalculatorView.class.getName()).log(Level.SEVERE, null, e);
        }
    }

    /**
     * Single place that keeps the flag, the export and print actions and the table in step; the
     * early return keeps repeated calls cheap, since each keystroke in a power field lands here.
     * Disabling the table also clears any selection.
     */
    private void setResultsValidity(boolean aValid) {
        if (aValid == currentValidity) {
            return;
        }
        currentValidity = aValid;

        getApplication().getContext().getActionMap(RangeCalculatorView.class, this).get("export").setEnabled(aValid);
        getApplication().getContext().getActionMap(RangeCalculatorView.class, this).get("print").setEnabled(aValid);

        resultsTable.clearSelection();
        resultsTable.setEnabled(aValid);
    }

    private void clearResultsValidity() {
        setResultsValidity(false);
    }

    /**
     * Asks for the target PDF on the event thread, suggesting RangeCalculatorReport.pdf;
     * cancelling ends here. The fill and export then run as a background Task whose message the
     * status bar shows.
     */
    @Action
    public void export() {
        ResourceMap resourceMap = getResourceMap();

        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setMultiSelectionEnabled(false);
        fileChooser.setFileFilter(new FileNameExtensionFilter("PDF document", "pdf"));
        fileChooser.setSelectedFile(new File("RangeCalculatorReport.pdf"));
        if (fileChooser.showSaveDialog(null) != JFileChooser.APPROVE_OPTION) {
            return;
        }

        final String fileName = fileChooser.getSelectedFile().getAbsolutePath();

        Task exportTask = new Task(getApplication()) {

            @Override
            protected Object doInBackground() throws Exception {
                setMessage(resourceMap.getString("exporting.text"));
                exportReport(fileName);
                return null;
            }
        };
        getApplication().getContext().getTaskService().execute(exportTask);
    }

    /**
     * Same pattern as export without a file choice; the print dialog comes up from within the
     * background task.
     */
    @Action
    public void print() {
        ResourceMap resourceMap = getResourceMap();

        Task printTask = new Task(getApplication()) {

            @Override
            protected Object doInBackground() throws Exception {
                setMessage(resourceMap.getString("printing.text"));
                printReport();
                return null;
            }
        };
        getApplication().getContext().getTaskService().execute(printTask);
    }

    @Action
    public void exit() {
        getApplication().exit();
    }

    /**
     * The dialog is held only through a weak reference, so it may be collected when not shown; it
     * is rebuilt and centred on the main frame whenever the reference is missing or empty.
     */
    @Action
    public void showAboutBox() {
        if (aboutBox == null || aboutBox.get() == null) {
            JFrame mainFrame = RangeCalculatorApp.getApplication().getMainFrame();
            aboutBox = new WeakReference<JDialog>(new RangeCalculatorAboutBox(mainFrame));
            aboutBox.get().setLocationRelativeTo(mainFrame);
        }
        aboutBox.get().setVisible(true);
    }

    /**
     * Returns a Task that the application framework runs off the event thread; the work itself is
     * calculateAction, which hands its results back to the event thread.
     */
    @Action
    public Task calculate() {
        final ResourceMap resourceMap = getResourceMap();

        return new Task(getApplication()) {

            @Override
            protected Object doInBackground() throws Exception {
                setMessage(resourceMap.getString("calculating.text"));
                calculateAction.actionPerformed(null);
                return null;
            }
        };
    }

    /**
     * Reuses the window while the weak reference still holds it, pushing the spinner's current
     * frequency into it; otherwise creates it with that frequency and centres it on the main
     * frame.
     */
    @Action
    public void showPathVisualizerWindow() {
        if (pathVisualizer == null || pathVisualizer.get() == null) {
            JFrame mainFrame = RangeCalculatorApp.getApplication().getMainFrame();
            pathVisualizer = new WeakReference<PathVisualizerView>(new PathVisualizerView(mainFrame, (Integer) frequencySpinner.getModel().getValue()));
            pathVisualizer.get().setLocationRelativeTo(mainFrame);
        } else {
            pathVisualizer.get().setFrequency((Integer) frequencySpinner.getModel().getValue());
        }
        pathVisualizer.get().setVisible(true);
    }

    /**
     * Opens a file from the resource map's resources directory through its class loader; the class
     * loader returns null when the file is absent.
     */
    private InputStream getResourceAsStream(String aFileName) {
        ResourceMap resourceMap = getResourceMap();
        return resourceMap.getClassLoader().getResourceAsStream(resourceMap.getResourcesDir() + aFileName);
    }

    /**
     * Toolkit.createImage loads asynchronously, so a MediaTracker on a throwaway Panel blocks
     * until image 0 has finished; an interrupt is logged and the possibly incomplete image is
     * returned.
     */
    private Image getResourceAWTImage(String aFileName) {
        ResourceMap resourceMap = getResourceMap();
        Image image = Toolkit.getDefaultToolkit().createImage(
                resourceMap.getClassLoader().getResource(resourceMap.getResourcesDir() + aFileName));
        MediaTracker tracker = new MediaTracker(new Panel());
        tracker.addImage(image, 0);
        try {
            tracker.waitForID(0);
        } catch (InterruptedException e) {
            Logger.getLogger(RangeCalculatorView.class.getName()).log(Level.SEVERE, null, e);
        }
        return image;
    }

    /**
     * Holds one power value in both units. Milliwatt input gives dBm rounded to a whole number, 63
     * mW to 17.99 to 18; dBm input gives milliwatts rounded to two decimals, 18 dBm to 63.0957 to
     * 63.1. Because that round trip loses precision, instances are cached per field so the value
     * first entered survives unit switches.
     */
    private class PowerEquation {

        private double mw;
        private double dbm;

        public PowerEquation(PowerUnits aUnits, double aPower) {
            switch (aUnits) {
                case mW:
                    mw = aPower;
                    dbm = Math.round(Math.log10(aPower) * 10d);
                    break;
                case dBm:
                    mw = Math.round(Math.pow(10d, aPower / 10d) * 100d) / 100d;
                    dbm = aPower;
                    break;
            }
        }

        /**
         * Reads the live unit setting, so the same instance yields a different number after the
         * user switches units.
         */
        public double getUserPower() {
            return getPowerUnits() == PowerUnits.mW ? mw : dbm;
        }

        /**
         * Lets textFieldSwitch compare against the units the field text was written in before the
         * switch.
         */
        public double getUserPower(PowerUnits aUnits) {
            return aUnits == PowerUnits.mW ? mw : dbm;
        }

        /**
         * The calculation and the range check work in milliwatts only.
         */
        public double getPower() {
            return mw;
        }
    }
    /**
     * Per-field cache of the last conversion for the two power fields; an entry is reused only
     * while the field's text still equals its value in the units being compared, and replaced
     * otherwise.
     */
    private HashMap<JTextField, PowerEquation> textFieldPowerEquation = new HashMap<JTextField, PowerEquation>(2);

    /**
     * Source of bands, devices, feeder and power limits and short GI defaults; assigned once in
     * the constructor before any widget setup.
     */
    Configuration cfg;

    /**
     * Device defaults are in mW; the exact value is cached and the field shows it in the current
     * units, so 63 mW appears as 18.0 in dBm yet still computes as 63.
     */
    private void textFieldSetPower(JTextField aField, double aPower) {
        PowerEquation pe = new PowerEquation(PowerUnits.mW, aPower);
        textFieldPowerEquation.put(aField, pe);
        aField.setText(Double.toString(pe.getUserPower()));
    }

    /**
     * If the text still equals the cached value in the current units, the cached exact mW is
     * returned; otherwise the typed number is new input in the current units. In dBm, 18.0 left as
     * shown returns 63, while 17 gives 50.12. Text that is not a number throws
     * NumberFormatException, which the calculation catches.
     */
    private double textFieldGetPower(JTextField aField) {
        double userPower = Double.parseDouble(aField.getText()); // Wrapped
        PowerEquation pe = textFieldPowerEquation.get(aField);
        if (pe == null || pe.getUserPower() != userPower) {
            textFieldPowerEquation.put(aField, pe = new PowerEquation(getPowerUnits(), userPower));
        }
        return pe.getPower();
    }

    /**
     * Runs right after the unit flag flips, so the field text is still in the previous units; the
     * cache is checked against those and rebuilt from the text if it was edited, then the field is
     * rewritten in the new units. 100 typed in mW shows 20.0 in dBm and 100.0 again after
     * switching back.
     */
    private void textFieldSwitch(JTextField aField) {
        PowerUnits userUnits = getPowerUnits() == PowerUnits.mW ? PowerUnits.dBm : PowerUnits.mW;
        double userPower = Double.parseDouble(aField.getText());
        PowerEquation pe = textFieldPowerEquation.get(aField);
        if (pe == null || pe.getUserPower(userUnits) != userPower) {
            textFieldPowerEquation.put(aField, pe = new PowerEquation(userUnits, userPower));
        }
        boolean validity = currentValidity; // the same power in other units leaves the results valid
        // setText fires document events whose listener clears validity; restoring the saved flag
        // afterwards undoes that.
        aField.setText(Double.toString(pe.getUserPower()));
        setResultsValidity(validity);
    }

    private PowerUnits getPowerUnits() {
        return powerUnits;
    }

    /**
     * Changes only the flag and the power label caption; converting the field values is left to
     * textFieldSwitch, which depends on the flag already holding the new units.
     */
    private void setPowerUnits(PowerUnits aUnits) {
        if (powerUnits == aUnits) {
            return;
        }
        powerUnits = aUnits;

        ResourceMap resourceMap = getResourceMap();
        powerLabel.setText(resourceMap.getString(powerUnits == PowerUnits.mW ? "powerLabelMW.text" : "powerLabelDBM.text"));
    }
    /**
     * Starts at mW, which is also what a missing saved preference resolves to.
     */
    private PowerUnits powerUnits = PowerUnits.mW;
    /**
     * True only between a finished calculation and the next input change; starts false.
     */
    private boolean currentValidity;
    /**
     * Gain choice a box held before a device with an integrated antenna locked it, put back when a
     * device without one is selected.
     */
    private Object antennaGain0ComboBoxNonStrictItem;
    private Object antennaGain1ComboBoxNonStrictItem;
    /**
     * Short GI tick saved when the bandwidth leaves 40 MHz and restored when it returns there.
     */
    private boolean shortGINonStrictState;
    /**
     * Held weakly like the about box, so a closed window can be collected and is then recreated on
     * the next request.
     */
    private WeakReference<PathVisualizerView> pathVisualizer;
    private WeakReference<JDialog> aboutBox;
    /**
     * Rebuilds device 0's list for the new band and keeps an alike device when the band has one;
     * the labelled block's break ends the search at the first match. Device 0's action then
     * rebuilds device 1's list, after which an alike device 1 is sought within the group of
     * whichever device 1 is now selected. The frequency spinner is reset last to the band's
     * central frequency within its start and stop, step 1.
     */
    private final AbstractAction bandChangedAction = new AbstractAction() {

        public void actionPerformed(ActionEvent aEvent) {
            setResultsValidity(false);
            Band b = (Band) bandComboBox.getSelectedItem();
            Device d0 = (Device) device0ComboBox.getSelectedItem();
            Device d1 = (Device) device1ComboBox.getSelectedItem();
            // When no alike device turns up, the new model's own initial selection stands, which
            // is its first device.
            device0ComboBox.setModel(new DefaultComboBoxModel(b.getDevices()));
            find0:
            if (d0 != null) {
                for (Device device : b.getDevices()) {
                    if (device.alike(d0)) {
                        device0ComboBox.setSelectedItem(device);
                        break find0;
                    }
                }
            }
            device0ChangedAction.actionPerformed(aEvent);
            find1:
            if (d1 != null) {
                for (Device device : b.getDevices(b.getDeviceGroup((Device) device1ComboBox.getSelectedItem()))) {
                    if (device.alike(d1)) {
                        device1ComboBox.setSelectedItem(device);
                        break find1;
                    }
                }
            }
            frequencySpinner.setModel(new SpinnerNumberModel(b.getCentralFrequency(), b.getStartFrequency(), b.getStopFrequency(), 1));
        }
    };
    /**
     * Device 1 may only come from device 0's group; the previous device 1 is kept when the new
     * list contains it. Device 0 alone then decides the bandwidth list, its default power, and
     * whether site 0's gain and feeder loss are locked.
     */
    private final AbstractAction device0ChangedAction = new AbstractAction() {

        public void actionPerformed(ActionEvent aEvent) {
            setResultsValidity(false);
            Band b = (Band) bandComboBox.getSelectedItem();
            Device d0 = (Device) device0ComboBox.getSelectedItem();
            Device d1 = (Device) device1ComboBox.getSelectedItem();
            Vector devices = b.getDevices(b.getDeviceGroup(d0));
            device1ComboBox.setModel(new DefaultComboBoxModel(devices));
            if (devices.contains(d1)) {
                device1ComboBox.setSelectedItem(d1);
            }
            device1ChangedAction.actionPerformed(aEvent);

            // The megahertz suffix comes from the application-level resource map, not this view's.
            String MHz = RangeCalculatorApp.getInstance().getContext().getResourceMap().getString("MHz");

            // Save current bandwidth selection
            NamedInteger selectedBandwidth = (NamedInteger) bandwidthComboBox.getSelectedItem();
            // With nothing selected yet, value 20 is used, and since matching is by value only, 20
            // MHz is preferred whenever listed. Devices whose bandwidth is "35" get 3.5 to 30 MHz,
            // others 5, 10 and 20; MIMO devices add 40 in both cases. The 3.5 entry carries value
            // 3, the key the calculation maps to its 3.5 MHz table.
            if (selectedBandwidth == null) {
                selectedBandwidth = new NamedInteger("twenty megahertz", 20);
            }
            // Update bandwidth list content
            bandwidthComboBox.setModel(new DefaultComboBoxModel(
                    d0.getBandwidth().equals("35")
                    ? (d0.isMIMOEnabled()
                    ? new NamedInteger[]{new NamedInteger("3.5 " + MHz, 3), new NamedInteger("5 " + MHz, 5), new NamedInteger("7 " + MHz, 7), new NamedInteger("10 " + MHz, 10), new NamedInteger("14 " + MHz, 14), new NamedInteger("15 " + MHz, 15), new NamedInteger("20 " + MHz, 20), new NamedInteger("28 " + MHz, 28), new NamedInteger("30 " + MHz, 30), new NamedInteger("40 " + MHz, 40)}
                    : new NamedInteger[]{new NamedInteger("3.5 " + MHz, 3), new NamedInteger("5 " + MHz, 5), new NamedInteger("7 " + MHz, 7), new NamedInteger("10 " + MHz, 10), new NamedInteger("14 " + MHz, 14), new NamedInteger("15 " + MHz, 15), new NamedInteger("20 " + MHz, 20), new NamedInteger("28 " + MHz, 28), new NamedInteger("30 " + MHz, 30)})
                    : (d0.isMIMOEnabled()
                    ? new NamedInteger[]{new NamedInteger("5 " + MHz, 5), new NamedInteger("10 " + MHz, 10), new NamedInteger("20 " + MHz, 20), new NamedInteger("40 " + MHz, 40)}
                    : new NamedInteger[]{new NamedInteger("5 " + MHz, 5), new NamedInteger("10 " + MHz, 10), new NamedInteger("20 " + MHz, 20)})));

            // Reselect previous bandwidth if possible
            for (int i = 0; i < bandwidthComboBox.getModel().getSize(); i++) {
                // Matching is by NamedInteger.value; if the old value is absent the model's first
                // entry stays selected, so going from a 40 MHz MIMO device to a non-MIMO one falls
                // back to 5 MHz.
                if (bandwidthComboBox.getModel().getElementAt(i).equals(selectedBandwidth)) {
                    bandwidthComboBox.setSelectedIndex(i);
                    break;
                }
            }
            bandwidthChangedAction.actionPerformed(aEvent); // Updates short GI state

            // Any power the user typed for site 0 is replaced by the new device's default.
            textFieldSetPower(power0TextField, d0.getTransmitterPower());
            // A nonzero device gain marks an integrated antenna: the current free choice is saved
            // while the box is still enabled, the entry equal to the device gain is selected, and
            // the box is locked.
            if (d0.getAntennaGain() != 0) {
                // Remember combo box selection
                if (antennaGain0ComboBox.isEnabled()) {
                    antennaGain0ComboBoxNonStrictItem = antennaGain0ComboBox.getSelectedItem();
                }
                if (antennaGain1ComboBox.isEnabled()) {
                    antennaGain1ComboBoxNonStrictItem = antennaGain1ComboBox.getSelectedItem();
                }
                DefaultComboBoxModel m = (DefaultComboBoxModel) antennaGain0ComboBox.getModel();
                for (int i = 0; i < m.getSize(); i++) {
                    if (((NamedDouble) m.getElementAt(i)).value == d0.getAntennaGain()) {
                        antennaGain0ComboBox.setSelectedIndex(i);
                        break;
                    }
                }
                antennaGain0ComboBox.setEnabled(false);
            } else if (!antennaGain0ComboBox.isEnabled()) {
                antennaGain0ComboBox.setEnabled(true);
                if (antennaGain0ComboBoxNonStrictItem != null) {
                    antennaGain0ComboBox.setSelectedItem(antennaGain0ComboBoxNonStrictItem);
                }
            }
            // An integrated antenna fixes feeder loss at 0.5 and locks the spinner; leaving such a
            // device resets it to 1.5 and unlocks it, while an already enabled spinner keeps the
            // user's value.
            if (d0.getAntennaGain() == 0) {
                if (!feederLoss0Spinner.isEnabled()) {
                    feederLoss0Spinner.setValue(1.5d);
                    feederLoss0Spinner.setEnabled(true);
                }
            } else {
                feederLoss0Spinner.setValue(0.5d);
                feederLoss0Spinner.setEnabled(false);
            }
        }
    };
    /**
     * Site 1 counterpart of device 0's power, gain and feeder loss handling, driven by device 1's
     * selection alone.
     */
    private final AbstractAction device1ChangedAction = new AbstractAction() {

        public void actionPerformed(ActionEvent aEvent) {
            setResultsValidity(false);
            Device d = (Device) device1ComboBox.getSelectedItem();
            textFieldSetPower(power1TextField, d.getTransmitterPower());
            if (d.getAntennaGain() != 0) {
                // Remember combo box selection
                if (antennaGain1ComboBox.isEnabled()) {
                    antennaGain1ComboBoxNonStrictItem = antennaGain1ComboBox.getSelectedItem();
                }
                DefaultComboBoxModel m = (DefaultComboBoxModel) antennaGain1ComboBox.getModel();
                for (int i = 0; i < m.getSize(); i++) {
                    if (((NamedDouble) m.getElementAt(i)).value == d.getAntennaGain()) {
                        antennaGain1ComboBox.setSelectedIndex(i);
                        break;
                    }
                }
                antennaGain1ComboBox.setEnabled(false);
            } else if (!antennaGain1ComboBox.isEnabled()) {
                antennaGain1ComboBox.setEnabled(true);
                if (antennaGain1ComboBoxNonStrictItem != null) {
                    antennaGain1ComboBox.setSelectedItem(antennaGain1ComboBoxNonStrictItem);
                }
            }
            if (d.getAntennaGain() == 0) {
                if (!feederLoss1Spinner.isEnabled()) {
                    feederLoss1Spinner.setValue(1.5d);
                    feederLoss1Spinner.setEnabled(true);
                }
            } else {
                feederLoss1Spinner.setValue(0.5d);
                feederLoss1Spinner.setEnabled(false);
            }
        }
    };
    /**
     * Short GI only applies at 40 MHz: leaving 40 saves the tick, clears it and disables the box;
     * returning to 40 re-enables it and restores the saved tick. The enabled state guards both
     * branches, so repeated calls with the same bandwidth change nothing.
     */
    private final AbstractAction bandwidthChangedAction = new AbstractAction() {

        public void actionPerformed(ActionEvent aEvent) {
            setResultsValidity(false);
            if (((NamedInteger) bandwidthComboBox.getSelectedItem()).value == 40) {
                if (!shortGICheckBox.isEnabled()) {
                    shortGICheckBox.setEnabled(true);
                    shortGICheckBox.setSelected(shortGINonStrictState);
                }
            } else if (shortGICheckBox.isEnabled()) {
                shortGINonStrictState = shortGICheckBox.isSelected();
                shortGICheckBox.setSelected(false);
                shortGICheckBox.setEnabled(false);
            }
        }
    };
    /**
     * Runs inside the background task. It picks and scales a rate table, reads and checks both
     * powers, feeder losses and gains, computes each site's budget per rate, then steps outward in
     * 100 m increments until each loss model exceeds that budget. Invalid input returns early
     * after focusing the field and queueing an error dialog; results reach the table on the event
     * thread, which also marks them valid.
     */
    private final AbstractAction calculateAction = new AbstractAction("Calculate") {

        public void actionPerformed(ActionEvent aEvent) {
            final ResourceMap resourceMap = getResourceMap();
            final String data[][];

            // 20 MHz mode *************************************************
            BasicDataRow[] basicData_20Mhz = new BasicDataRow[]{
                new BasicDataRow(6d, -90),
                new BasicDataRow(9d, -89),
                new BasicDataRow(12d, -87),
                new BasicDataRow(18d, -84),
                new BasicDataRow(24d, -81),
                new BasicDataRow(36d, -78),
                new BasicDataRow(48d, -73),
                new BasicDataRow(54d, -69)
            };
            // 20 MHz MIMO mode *************************************************
            BasicDataRow[] basicData_20Mhz_MIMO = new BasicDataRow[]{
                new BasicDataRow(13d, -95),
                new BasicDataRow(26d, -91),
                new BasicDataRow(39d, -87),
                new BasicDataRow(52d, -83),
                new BasicDataRow(78d, -80),
                new BasicDataRow(104d, -76),
                new BasicDataRow(117d, -75),
                new BasicDataRow(130d, -74)
            };
            // Data for 40 MHz Mode *****************************************************************
            BasicDataRow[] basicData_40Mhz_MIMO = new BasicDataRow[]{
                new BasicDataRow(27d, -92),
                new BasicDataRow(54d, -88),
                new BasicDataRow(81d, -84),
                new BasicDataRow(108d, -80),
                new BasicDataRow(162d, -77),
                new BasicDataRow(216d, -73),
                new BasicDataRow(243d, -72),
                new BasicDataRow(270d, -71)
            };
            // Data for 40 MHz Short GI Mode ********************************************************
            BasicDataRow[] basicData_40Mhz_MIMO_SGI = new BasicDataRow[]{
                new BasicDataRow(30d, -92),
                new BasicDataRow(60d, -88),
                new BasicDataRow(90d, -84),
                new BasicDataRow(120d, -80),
                new BasicDataRow(180d, -77),
                new BasicDataRow(240d, -73),
                new BasicDataRow(270d, -72),
                new BasicDataRow(300d, -71)
            };
            // Data for 35/40 MHz Mode *************************************************
            BasicDataRow[] basicData_35_40Mhz_MIMO = new BasicDataRow[]{
                new BasicDataRow(30d, -87),
                new BasicDataRow(60d, -84),
                new BasicDataRow(90d, -81),
                new BasicDataRow(120d, -79),
                new BasicDataRow(180d, -76),
                new BasicDataRow(240d, -71),
                new BasicDataRow(270d, -69),
                new BasicDataRow(300d, -67)
            };
            // Data for 35/30 MHz Mode *************************************************
            BasicDataRow[] basicData_35_30Mhz_MIMO = new BasicDataRow[]{
                new BasicDataRow(19d, -88),
                new BasicDataRow(39d, -85),
                new BasicDataRow(58d, -82),
                new BasicDataRow(78d, -80),
                new BasicDataRow(117d, -77),
                new BasicDataRow(156d, -72),
                new BasicDataRow(175d, -70),
                new BasicDataRow(195d, -68)
            };

            // Data for 35/28 MHz Mode *************************************************
            BasicDataRow[] basicData_35_28Mhz_MIMO = new BasicDataRow[]{
                new BasicDataRow(18d, -89),
                new BasicDataRow(36d, -86),
                new BasicDataRow(54d, -82),
                new BasicDataRow(72d, -80),
                new BasicDataRow(109d, -77),
                new BasicDataRow(145d, -72),
                new BasicDataRow(163d, -71),
                new BasicDataRow(182d, -69)
            };

            // Data for 35/20 MHz Mode *************************************************
            BasicDataRow[] basicData_35_20Mhz_MIMO = new BasicDataRow[]{
                new BasicDataRow(13d, -90),
                new BasicDataRow(26d, -87),
                new BasicDataRow(39d, -83),
                new BasicDataRow(52d, -81),
                new BasicDataRow(78d, -78),
                new BasicDataRow(104d, -73),
                new BasicDataRow(117d, -72),
                new BasicDataRow(130d, -70)
            };

            // Data for 35/15 MHz Mode *************************************************
            BasicDataRow[] basicData_35_15Mhz_MIMO = new BasicDataRow[]{
                new BasicDataRow(9d, -91),
                new BasicDataRow(19d, -88),
                new BasicDataRow(29d, -85),
                new BasicDataRow(39d, -83),
                new BasicDataRow(58d, -80),
                new BasicDataRow(78d, -75),
                new BasicDataRow(87d, -73),
                new BasicDataRow(97d, -71)
            };

            // Data for 35/14 MHz Mode *************************************************
            BasicDataRow[] basicData_35_14Mhz_MIMO = new BasicDataRow[]{
                new BasicDataRow(9d, -92),
                new BasicDataRow(18d, -89),
                new BasicDataRow(27d, -86),
                new BasicDataRow(36d, -84),
                new BasicDataRow(54d, -81),
                new BasicDataRow(72d, -76),
                new BasicDataRow(81d, -74),
                new BasicDataRow(91d, -72)
            };

            // Data for 35/10 MHz Mode *************************************************
            BasicDataRow[] basicData_35_10Mhz_MIMO = new BasicDataRow[]{
                new BasicDataRow(6d, -93),
                new BasicDataRow(13d, -90),
                new BasicDataRow(19d, -87),
                new BasicDataRow(26d, -85),
                new BasicDataRow(39d, -82),
                new BasicDataRow(52d, -77),
                new BasicDataRow(58d, -75),
                new BasicDataRow(65d, -73)
            };
            // Data for 35/7 MHz Mode *************************************************
            BasicDataRow[] basicData_35_7Mhz_MIMO = new BasicDataRow[]{
                new BasicDataRow(4d, -94),
                new BasicDataRow(9d, -91),
                new BasicDataRow(13d, -88),
                new BasicDataRow(18d, -86),
                new BasicDataRow(27d, -83),
                new BasicDataRow(36d, -78),
                new BasicDataRow(40d, -76),
                new BasicDataRow(45d, -74)
            };
            // Data for 35/5 MHz Mode *************************************************
            BasicDataRow[] basicData_35_5Mhz_MIMO = new BasicDataRow[]{
                new BasicDataRow(3d, -96),
                new BasicDataRow(6d, -93),
                new BasicDataRow(9d, -90),
                new BasicDataRow(13d, -88),
                new BasicDataRow(19d, -85),
                new BasicDataRow(26d, -80),
                new BasicDataRow(29d, -78),
                new BasicDataRow(32d, -73)
            };
            // Data for 35/3.5 MHz Mode *************************************************
            BasicDataRow[] basicData_35_3x5Mhz_MIMO = new BasicDataRow[]{
                new BasicDataRow(2d, -97),
                new BasicDataRow(4d, -95),
                new BasicDataRow(6d, -91),
                new BasicDataRow(9d, -89),
                new BasicDataRow(13d, -86),
                new BasicDataRow(18d, -82),
                new BasicDataRow(20d, -80),
                new BasicDataRow(22d, -73)
            };

            BasicDataRow[] basicData;
            double bitrateMod;
            int sensitivityMod;

            final Device[] device = new Device[]{
                (Device) device0ComboBox.getSelectedItem(),
                (Device) device1ComboBox.getSelectedItem()
            };

            // Holds the NamedInteger value, so 3 here stands for the 3.5 MHz entry.
            int bandwidth = ((NamedInteger) bandwidthComboBox.getSelectedItem()).value;
            // Devices reporting "35" have a table for every listed bandwidth and need no scaling.
            if (device[0].getBandwidth().equals("35")) {
                switch (bandwidth) {
                    case 3:
                        basicData = basicData_35_3x5Mhz_MIMO;
                        break;
                    case 5:
                        basicData = basicData_35_5Mhz_MIMO;
                        break;
                    case 7:
                        basicData = basicData_35_7Mhz_MIMO;
                        break;
                    case 10:
                        basicData = basicData_35_10Mhz_MIMO;
                        break;
                    case 14:
                        basicData = basicData_35_14Mhz_MIMO;
                        break;
                    case 15:
                        basicData = basicData_35_15Mhz_MIMO;
                        break;
                    case 20:
                        basicData = basicData_35_20Mhz_MIMO;
                        break;
                    case 28:
                        basicData = basicData_35_28Mhz_MIMO;
                        break;
                    case 30:
                        basicData = basicData_35_30Mhz_MIMO;
                        break;
                    case 40:
                        basicData = basicData_35_40Mhz_MIMO;
                        break;
                    default:
                        throw new IllegalArgumentException("Unexpected bandwidth value: " + bandwidth);
                }
                bitrateMod = 1d;
                sensitivityMod = 0;
            } else {
                // Other devices share the 20 MHz tables for 5, 10 and 20 MHz and scale them below.
                switch (bandwidth) {
                    case 5:
                    case 10:
                    case 20:
                        basicData = device[0].isMIMOEnabled() ? basicData_20Mhz_MIMO : basicData_20Mhz;
                        break;
                    case 40:
                        if (device[0].isMIMOEnabled()) {
                            // At 40 MHz a MIMO device uses the short GI table when the box is
                            // ticked; a non-MIMO device throws, and the bandwidth list offers 40
                            // to MIMO devices only.
                            basicData = shortGICheckBox.isSelected() ? basicData_40Mhz_MIMO_SGI : basicData_40Mhz_MIMO;
                        } else {
                            throw new IllegalArgumentException("40 Mhz bandwidth allowed for MIMO configurations only.");
                        }
                        break;
                    default:
                        throw new IllegalArgumentException("Unexpected bandwidth value: " + bandwidth);
                }
                // Narrower channels scale the 20 MHz rates down and lower the sensitivity
                // threshold: at 10 MHz the non-MIMO first row of 6 at -90 becomes 3.0 at -93,
                // adding 3 dB to that row's budget.
                switch (bandwidth) {
                    case 5:
                        bitrateMod = 0.25d;
                        sensitivityMod = -6;
                        break;
                    case 10:
                        bitrateMod = 0.5d;
                        sensitivityMod = -3;
                        break;
                    case 20:
                        bitrateMod = 1d;
                        sensitivityMod = 0;
                        break;
                    case 40:
                        bitrateMod = 1d;
                        sensitivityMod = 0;
                        break;
                    default:
                        throw new IllegalArgumentException("Unexpected bandwidth value: " + bandwidth);
                }
            }
            // The tables are allocated anew on each call, so this in-place scaling never compounds
            // across runs.
            if (bitrateMod != 1d || sensitivityMod != 0) {
                for (BasicDataRow i : basicData) {
                    i.bitrate *= bitrateMod;
                    i.sensitivity += sensitivityMod;
                }
            }

            // Reads both power fields in mW through the cache, so values shown in dBm still
            // compute with the exact milliwatts they came from.
            double pwr[] = new double[2];
            for (int i = 0; i < 2; i++) {
                final JTextField field;
                switch (i) {
                    case 0:
                        field = power0TextField;
                        break;
                    case 1:
                        field = power1TextField;
                        break;
                    default:
                        field = null;
                }
                try {
                    pwr[i] = textFieldGetPower(field); // Wrapped to mW
                    // The limits are compared in mW; for the message they are converted into the
                    // units currently shown, and the unit caption is borrowed from the matching
                    // radio button.
                    if (pwr[i] < cfg.getPowerRestrLo() || pwr[i] > cfg.getPowerRestrHi()) {
                        PowerEquation powerRestrLo = new PowerEquation(PowerUnits.mW, cfg.getPowerRestrLo());
                        PowerEquation powerRestrHi = new PowerEquation(PowerUnits.mW, cfg.getPowerRestrHi());
                        throw new NumberFormatException(
                                "Power value must be within "
                                + powerRestrLo.getUserPower(getPowerUnits())
                                + "..."
                                + powerRestrHi.getUserPower(getPowerUnits())
                                + ' '
                                + resourceMap.getString(getPowerUnits() == PowerUnits.mW ? "powerUnitsMWRadioButton.text" : "powerUnitsDBMRadioButton.text")
                                + " range, including.");
                    }
                } catch (final NumberFormatException e) {
                    // Parse failures and out-of-range values both land here; focus moves to the
                    // field and the dialog is queued onto the event thread, since this code runs
                    // in the background task. The table is left as it was and the results stay
                    // invalid.
                    field.requestFocus();
                    EventQueue.invokeLater(new Runnable() {

                        public void run() {
                            JOptionPane.showMessageDialog(field, e);
                        }
                    });
                    return;
                }
            }

            // Spinner models hold Double values, so each reading unboxes straight into the loss
            // array.
            final double ftl[] = new double[]{
                (Double) feederLoss0Spinner.getValue(),
                (Double) feederLoss1Spinner.getValue()};

            // The gain boxes are editable: a picked entry arrives as NamedDouble, a typed value as
            // a String that must parse as a number.
            double ant[] = new double[2];
            Object ai = antennaGain0ComboBox.getSelectedItem();
            if (ai instanceof NamedDouble) {
                ant[0] = ((NamedDouble) ai).value;
            } else {
                try {
                    ant[0] = Double.parseDouble((String) ai);
                } catch (final NumberFormatException e) {
                    // Same early exit as for power: focus the box, queue the message dialog,
                    // return with results unchanged.
                    antennaGain0ComboBox.requestFocus();
                    EventQueue.invokeLater(new Runnable() {

                        public void run() {
                            JOptionPane.showMessageDialog(antennaGain0ComboBox, e);
                        }
                    });
                    return;
                }
            }
            ai = antennaGain1ComboBox.getSelectedItem();
            if (ai instanceof NamedDouble) {
                ant[1] = ((NamedDouble) ai).value;
            } else {
                try {
                    ant[1] = Double.parseDouble((String) ai);
                } catch (final NumberFormatException e) {
                    antennaGain1ComboBox.requestFocus();
                    EventQueue.invokeLater(new Runnable() {

                        public void run() {
                            JOptionPane.showMessageDialog(antennaGain1ComboBox, e);
                        }
                    });
                    return;
                }
            }

            // Budget per direction: site s transmit power in dBm, minus both feeder losses, plus
            // both antenna gains, minus the rate's sensitivity. With 100 mW, which is 20 dBm, 1.5
            // dB loss per side, zero gains and sensitivity -90, this gives 20 - 3 + 90 = 107 dB.
            double fpa[][] = new double[2][8]; // Full Path Attenuation
            int s, ns;
            for (s = 0; s < 2; s++) {
                // ns is the other site, whose gain and feeder loss share the same path.
                ns = s == 0 ? 1 : 0;
                for (int i = 0; i < 8; i++) {
                    double p = i > 5 && pwr[s] == 63d ? 30d : pwr[s]; // two highest rates use 30 mW when power is 63 mW
                    fpa[s][i] = 10d * Math.log10(p) - ftl[s] + ant[s] + ant[ns] - ftl[ns] - basicData[i].sensitivity;
                }
            }

            // The spinner model holds an Integer frequency, passed to the Ly functions as f; pt is
            // the path type index.
            final int f = (Integer) frequencySpinner.getModel().getValue();
            final int pt = pathTypeComboBox.getSelectedIndex();

            data = new String[8][7]; // 8 lines(rate) of 1+3+3 cells(zones)
            for (int i = 0; i < 8; i++) {
                // First column shows the row's possibly scaled bitrate with the speed suffix from
                // resources.
                data[i][0] = Double.toString(basicData[i].bitrate) + ' ' + resourceMap.getString("resultsTableSpeedMark.text");
                for (s = 0; s < 2; s++) {
                    // A rate faster than the site's device supports leaves all three of its cells
                    // null, which show as blank.
                    if (device[s].getMaxSpeed() < basicData[i].bitrate) {
                        continue; // leave data cell empty
                    }
                    for (int j = 1; j < 4; j++) { // do three iterations for every speed zones
                        double l = .1d; // 100 meters initial hypothetical range
                        // Steps outward until the model loss at l exceeds the budget, then records
                        // the previous step rounded to 0.1; the rounding also absorbs drift from
                        // adding 0.1 repeatedly. With budget 107, f 2400, pt 0 and Ly50, the loss
                        // is 106.37 at 1.1 and 107.58 at 1.2, so the cell reads 1.1. A budget
                        // below the loss at 0.1 gives 0.0.
                        while (true) {
                            double L;
                            // j picks the model for each range column: Ly90 for the first, Ly50
                            // for the second, Ly30 for the third. Ly90 adds a margin to Ly50 and
                            // Ly30 subtracts one, so the first column holds the shortest range.
                            switch (j) {
                                case 1:
                                    L = Ly90(l, f, pt);
                                    break;
                                case 2:
                                    L = Ly50(l, f, pt);
                                    break;
                                case 3:
                                    L = Ly30(l, f, pt);
                                    break;
                                default:
                                    throw new NullPointerException();
                            }
                            if (fpa[s][i] < L) {
                                // Column s times 3 plus j places site 0 in columns 1 to 3 and site
                                // 1 in columns 4 to 6, under the matching header groups.
                                data[i][s * 3 + j] = Double.toString(Math.round((l - .1d) * 10d) / 10d) + ' ' + resourceMap.getString("resultsTableDistanceMark.text");
                                break;
                            }
                            l += .1d; // 100 meters step
                        }
                    }
                }
            }
            // Table model changes happen on the event thread; every cell is written, nulls
            // included, so values from an earlier run are cleared, and only then does validity
            // turn true and enable export and print.
            EventQueue.invokeLater(new Runnable() {

                public void run() {
                    for (int ir = 0; ir < 8; ir++) {
                        for (int ic = 0; ic < 7; ic++) {
                            resultsTable.getModel().setValueAt(data[ir][ic], ir, ic);
                        }
                    }
                    setResultsValidity(true);
                }
            });
        }
    };

    // Calculations implementation

    static final private double c1 = 0.0033333333333333335d;
    static final private double ha = 50d, hb = 50d;

    static double Lx90(double d, double f, int pt) {
        switch (pt) {
            case 0:
                return 20d * Math.log10(1256.6370614359173d * f * c1) + 44.769999999999996d * Math.log10(d / .1d) + 6d * Math.log10(f / 2000d) - 10.8d * Math.log10(25d) + 1.28d * (7.067d + 5.455d * Math.pow(d, .2d));
            case 1:
                return 20d * Math.log10(1256.6370614359173d * f * c1) + 40.169999999999995d * Math.log10(d / .1d) + 6d * Math.log10(f / 2000d) - 10.8d * Math.log10(25d) + 1.28d * (4.407d + 8.49d * Math.pow(d, .2d));
            case 2:
                return 20d * Math.log10(1256.6370614359173d * f * c1) + 37.5d * Math.log10(d / .1d) + 6d * Math.log10(f / 2000d) - 20d * Math.log10(25d) + 1.28d * (3.98d + 6.54d * Math.pow(d, .2d));
        }
        throw new IllegalArgumentException("Unexpected path type value: " + pt);
    }

    static double Lx30(double d, double f, int pt) {
        switch (pt) {
            case 0:
                return 20d * Math.log10(1256.6370614359173d * f * c1) + 44.769999999999996d * Math.log10(d / .1d) + 6d * Math.log10(f / 2000d) - 10.8d * Math.log10(25d) - .525d * (7.067d + 5.455d * Math.pow(d, .2d));
            case 1:
                return 20d * Math.log10(1256.6370614359173d * f * c1) + 40.169999999999995d * Math.log10(d / .1d) + 6d * Math.log10(f / 2000d) - 10.8d * Math.log10(25d) - .525d * (4.407d + 8.49d * Math.pow(d, .2d));
            case 2:
                return 20d * Math.log10(1256.6370614359173d * f * c1) + 37.5d * Math.log10(d / .1d) + 6d * Math.log10(f / 2000d) - 20d * Math.log10(25d) - .535d * (3.98d + 6.54d * Math.pow(d, .2d));
        }
        throw new IllegalArgumentException("Unexpected path type value: " + pt);
    }

    static double Lx50(double d, double f, int pt) {
        switch (pt) {
            case 0:
                return 20d * Math.log10(1256.6370614359173d * f * c1) + 44.769999999999996d * Math.log10(d / .1d) + 6d * Math.log10(f / 2000d) - 10.8d * Math.log10(25d);
            case 1:
                return 20d * Math.log10(1256.6370614359173d * f * c1) + 40.169999999999995d * Math.log10(d / .1d) + 6d * Math.log10(f / 2000d) - 10.8d * Math.log10(25d);
            case 2:
                return 20d * Math.log10(1256.6370614359173d * f * c1) + 37.5d * Math.log10(d / .1d) + 6d * Math.log10(f / 2000d) - 20d * Math.log10(25d);
        }
        throw new IllegalArgumentException("Unexpected path type value: " + pt);
    }

    // Free space loss
    static double FSL(double d, int f) {
        // Loss in dB with d in kilometres and f in megahertz: at d 1 and f 2400 it is 32.442 + 0 +
        // 67.60 = 100.05. The other loss models build on it.
        return 32.442d + 20d * Math.log10(d) + 20d * Math.log10(f);
    }

    static double L90(double d, int f, int pt) {
        switch (pt) {
            case 0:
                return 9d * Math.log10(10d * d) + 1.28d * (4d + 6.5d * Math.pow(d, .2d)) + FSL(d, f);
            case 1:
                return 11d * Math.log10(10d * d) + 1.28d * (4.5d + 8.5d * Math.pow(d, .2d)) + FSL(d, f);
            case 2:
                return 25d * Math.log10(10d * d) + 1.28d * (7d + 5.5d * Math.pow(d, .2d)) + FSL(d, f);
        }
        throw new IllegalArgumentException("Unexpected path type value: " + pt);
    }

    static double L50(double d, int f, int pt) {
        switch (pt) {
            case 0:
                return 9d * Math.log10(10d * d) + FSL(d, f);
            case 1:
                return 11d * Math.log10(10d * d) + FSL(d, f);
            case 2:
                return 25d * Math.log10(10d * d) + FSL(d, f);
        }
        throw new IllegalArgumentException("Unexpected path type value: " + pt);
    }

    static double L10(double d, int f, int pt) {
        switch (pt) {
            case 0:
                return 3d + FSL(d, f);
            case 1:
                return 6d + FSL(d, f);
            case 2:
                return 25d * Math.log10(10d * d) - (7d + 4d * Math.pow(d, .2d)) + FSL(d, f);
        }
        throw new IllegalArgumentException("Unexpected path type value: " + pt);
    }

    /**
     * Ly50 plus 1.28 times a term that grows with d to the power 0.2, whose constants depend on
     * pt. For pt 0 at d 1 and f 2400 the term is 4 + 6.5 = 10.5, giving 105.05 + 13.44 = 118.49.
     * Any pt other than 0, 1 or 2 throws.
     */
    static double Ly90(double d, int f, int pt) {
        switch (pt) {
            case 0:
                return 5d + 12d * Math.log10(d) + 1.28d * (4d + 6.5d * Math.pow(d, .2d)) + FSL(d, f);
            case 1:
                return 12d + 18d * Math.log10(d) + 1.28d * (4.5d + 8.5d * Math.pow(d, .2d)) + FSL(d, f);
            case 2:
                return 25d + 25d * Math.log10(d) + 1.28d * (7d + 5.5d * Math.pow(d, .2d)) + FSL(d, f);
        }
        throw new IllegalArgumentException("Unexpected path type value: " + pt);
    }

    /**
     * Adds a path-type offset and log-distance slope to free-space loss: 5 + 12 log d for pt 0, 12
     * + 18 log d for pt 1, 25 + 25 log d for pt 2. At d 1 and f 2400 these give 105.05, 112.05 and
     * 125.05. Any other pt throws.
     */
    static double Ly50(double d, int f, int pt) {
        switch (pt) {
            case 0:
                return 5d + 12d * Math.log10(d) + FSL(d, f);
            case 1:
                return 12d + 18d * Math.log10(d) + FSL(d, f);
            case 2:
                return 25d + 25d * Math.log10(d) + FSL(d, f);
        }
        throw new IllegalArgumentException("Unexpected path type value: " + pt);
    }

    /**
     * Ly50 minus 0.525 times the same positive term Ly90 adds, so for a given pt, distance and
     * frequency Ly30 stays below Ly50, which stays below Ly90. For pt 0 at d 1 and f 2400: 105.05
     * - 5.51 = 99.53.
     */
    static double Ly30(double d, int f, int pt) {
        switch (pt) {
            case 0:
                return 5d + 12d * Math.log10(d) - .525d * (4d + 6.5d * Math.pow(d, .2d)) + FSL(d, f);
            case 1:
                return 12d + 18d * Math.log10(d) - .525d * (4.5d + 8.5d * Math.pow(d, .2d)) + FSL(d, f);
            case 2:
                return 25d + 25d * Math.log10(d) - .525d * (7d + 5.5d * Math.pow(d, .2d)) + FSL(d, f);
        }
        throw new IllegalArgumentException("Unexpected path type value: " + pt);
    }
    /**
     * Clears the status message once the configured timeout passes; set up in the constructor.
     */
    private final Timer messageTimer;
    /**
     * Drives the busy animation while a task runs, stopped by the task monitor's done event.
     */
    private final Timer busyIconTimer;

    // Status bar implementation

    private final Icon idleIcon;
    /**
     * Fifteen animation frames, all loaded from resources in the constructor.
     */
    private final Icon[] busyIcons = new Icon[15];
    /**
     * Index of the frame on screen; reset to 0 whenever the animation starts.
     */
    private int busyIconIndex = 0;

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        mainPanel = new javax.swing.JPanel();
        bandLabel = new javax.swing.JLabel();
        bandComboBox = new javax.swing.JComboBox();
        device0ComboBox = new javax.swing.JComboBox();
        deviceLabel = new javax.swing.JLabel();
        device1ComboBox = new javax.swing.JComboBox();
        site0Label = new javax.swing.JLabel();
        site1Label = new javax.swing.JLabel();
        bandwidthLabel = new javax.swing.JLabel();
        bandwidthComboBox = new javax.swing.JComboBox();
        powerLabel = new javax.swing.JLabel();
        power0TextField = new javax.swing.JTextField();
        power1TextField = new javax.swing.JTextField();
        antennaGainLabel = new javax.swing.JLabel();
        feederLossLabel = new javax.swing.JLabel();
        pathTypeLabel = new javax.swing.JLabel();
        pathTypeComboBox = new javax.swing.JComboBox();
        shortGICheckBox = new javax.swing.JCheckBox();
        antennaGain0ComboBox = new javax.swing.JComboBox();
        antennaGain1ComboBox = new javax.swing.JComboBox();
        exportButton = new javax.swing.JButton();
        calculateButton = new javax.swing.JButton();
        resultsScrollPane = new javax.swing.JScrollPane();
        // Placeholder table; the constructor replaces it with a read-only JXTable before anything
        // else uses it.
        resultsTable = new javax.swing.JTable();
        separator = new javax.swing.JSeparator();
        feederLoss0Spinner = new javax.swing.JSpinner();
        feederLoss1Spinner = new javax.swing.JSpinner();
        printButton = new javax.swing.JButton();
        frequencySpinner = new javax.swing.JSpinner();
        frequencyLabel = new javax.swing.JLabel();
        powerUnitsLabel = new javax.swing.JLabel();
        powerUnitsMWRadioButton = new javax.swing.JRadioButton();
        powerUnitsDBMRadioButton = new javax.swing.JRadioButton();
        menuBar = new javax.swing.JMenuBar();
        javax.swing.JMenu fileMenu = new javax.swing.JMenu();
        fileExportMenuItem = new javax.swing.JMenuItem();
        filePrintMenuItem = new javax.swing.JMenuItem();
        fileExitSeparator = new javax.swing.JSeparator();
        javax.swing.JMenuItem fileExitMenuItem = new javax.swing.JMenuItem();
        linkMenu = new javax.swing.JMenu();
        calculateMenuItem = new javax.swing.JMenuItem();
        pathVisualizerMenuItem = new javax.swing.JMenuItem();
        javax.swing.JMenu helpMenu = new javax.swing.JMenu();
        javax.swing.JMenuItem aboutMenuItem = new javax.swing.JMenuItem();
        statusPanel = new javax.swing.JPanel();
        javax.swing.JSeparator statusPanelSeparator = new javax.swing.JSeparator();
        statusMessageLabel = new javax.swing.JLabel();
        statusAnimationLabel = new javax.swing.JLabel();
        progressBar = new javax.swing.JProgressBar();
        powerUnitsButtonGroup = new javax.swing.ButtonGroup();

        mainPanel.setName("mainPanel"); // NOI18N

        // Captions come from the resource map of this view class, looked up through the
        // application instance.
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(ru.renvovex.rangecalc.RangeCalculatorApp.class).getContext().getResourceMap(RangeCalculatorView.class);
        bandLabel.setText(resourceMap.getString("bandLabel.text")); // NOI18N
        bandLabel.setName("bandLabel"); // NOI18N

        bandComboBox.setName("bandComboBox"); // NOI18N

        device0ComboBox.setName("device0ComboBox"); // NOI18N

        deviceLabel.setText(resourceMap.getString("deviceLabel.text")); // NOI18N
        deviceLabel.setName("deviceLabel"); // NOI18N

        device1ComboBox.setName("device1ComboBox"); // NOI18N

        site0Label.setText(resourceMap.getString("site0Label.text")); // NOI18N
        site0Label.setName("site0Label"); // NOI18N

        site1Label.setText(resourceMap.getString("site1Label.text")); // NOI18N
        site1Label.setName("site1Label"); // NOI18N

        bandwidthLabel.setText(resourceMap.getString("bandwidthLabel.text")); // NOI18N
        bandwidthLabel.setName("bandwidthLabel"); // NOI18N

        bandwidthComboBox.setName("bandwidthComboBox"); // NOI18N

        powerLabel.setText(resourceMap.getString("powerLabel.text")); // NOI18N
        powerLabel.setName("powerLabel"); // NOI18N

        power0TextField.setName("power0TextField"); // NOI18N

        power1TextField.setName("power1TextField"); // NOI18N

        antennaGainLabel.setText(resourceMap.getString("antennaGainLabel.text")); // NOI18N
        antennaGainLabel.setName("antennaGainLabel"); // NOI18N

        feederLossLabel.setText(resourceMap.getString("feederLossLabel.text")); // NOI18N
        feederLossLabel.setName("feederLossLabel"); // NOI18N

        pathTypeLabel.setText(resourceMap.getString("pathTypeLabel.text")); // NOI18N
        pathTypeLabel.setName("pathTypeLabel"); // NOI18N

        pathTypeComboBox.setName("pathTypeComboBox"); // NOI18N

        shortGICheckBox.setText(resourceMap.getString("shortGICheckBox.text")); // NOI18N
        shortGICheckBox.setName("shortGICheckBox"); // NOI18N

        // Editable so the user can type a gain that is not in the list; the calculation then
        // receives a String and parses it.
        antennaGain0ComboBox.setEditable(true);
        antennaGain0ComboBox.setName("antennaGain0ComboBox"); // NOI18N

        antennaGain1ComboBox.setEditable(true);
        antennaGain1ComboBox.setName("antennaGain1ComboBox"); // NOI18N

        // The framework action map binds each button and menu item to the @Action method of the
        // same name, so export, print and calculate share enabled state between button and menu.
        javax.swing.ActionMap actionMap = org.jdesktop.application.Application.getInstance(ru.renvovex.rangecalc.RangeCalculatorApp.class).getContext().getActionMap(RangeCalculatorView.class, this);
        exportButton.setAction(actionMap.get("export")); // NOI18N
        exportButton.setName("exportButton"); // NOI18N

        calculateButton.setAction(actionMap.get("calculate")); // NOI18N
        calculateButton.setName("calculateButton"); // NOI18N

        resultsScrollPane.setName("resultsScrollPane"); // NOI18N

        // Placeholder rows and captions, superseded by the model installed on the JXTable in the
        // constructor.
        resultsTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null, null, null, null},
                {null, null, null, null, null, null, null},
                {null, null, null, null, null, null, null},
                {null, null, null, null, null, null, null},
                {null, null, null, null, null, null, null},
                {null, null, null, null, null, null, null},
                {null, null, null, null, null, null, null},
                {null, null, null, null, null, null, null}
            },
            new String [] {
                "Bitrate", "Worst", "Mean", "Optimal", "Worst", "Mean", "Optimal"
            }
        ) {
            boolean[] canEdit = new boolean [] {
                false, false, false, false, false, false, false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        resultsTable.setName("resultsTable"); // NOI18N
        resultsScrollPane.setViewportView(resultsTable);

        separator.setOrientation(javax.swing.SwingConstants.VERTICAL);
        separator.setName("separator"); // NOI18N

        // Both feeder loss models are placeholders; the constructor installs models bounded by the
        // configured limits.
        feederLoss0Spinner.setModel(new javax.swing.SpinnerNumberModel(Double.valueOf(0.0d), Double.valueOf(0.0d), Double.valueOf(30.0d), Double.valueOf(0.5d)));
        feederLoss0Spinner.setName("feederLoss0Spinner"); // NOI18N

        feederLoss1Spinner.setModel(new javax.swing.SpinnerNumberModel(Double.valueOf(0.0d), Double.valueOf(0.0d), Double.valueOf(30.0d), Double.valueOf(0.5d)));
        feederLoss1Spinner.setName("feederLoss1Spinner"); // NOI18N

        printButton.setAction(actionMap.get("print")); // NOI18N
        printButton.setName("printButton"); // NOI18N

        frequencySpinner.setName("frequencySpinner"); // NOI18N

        frequencyLabel.setText(resourceMap.getString("frequencyLabel.text")); // NOI18N
        frequencyLabel.setName("frequencyLabel"); // NOI18N

        powerUnitsLabel.setText(resourceMap.getString("powerUnitsLabel.text")); // NOI18N
        powerUnitsLabel.setName("powerUnitsLabel"); // NOI18N

        // The button group makes the two unit choices mutually exclusive.
        powerUnitsButtonGroup.add(powerUnitsMWRadioButton);
        powerUnitsMWRadioButton.setText(resourceMap.getString("powerUnitsMWRadioButton.text")); // NOI18N
        powerUnitsMWRadioButton.setName("powerUnitsMWRadioButton"); // NOI18N
        // Routes clicks to the unit handlers, which convert both power fields and save the
        // preference.
        powerUnitsMWRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                powerUnitsMWRadioButtonActionPerformed(evt);
            }
        });

        powerUnitsButtonGroup.add(powerUnitsDBMRadioButton);
        powerUnitsDBMRadioButton.setText(resourceMap.getString("powerUnitsDBMRadioButton.text")); // NOI18N
        powerUnitsDBMRadioButton.setName("powerUnitsDBMRadioButton"); // NOI18N
        powerUnitsDBMRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                powerUnitsDBMRadioButtonActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout mainPanelLayout = new javax.swing.GroupLayout(mainPanel);
        mainPanel.setLayout(mainPanelLayout);
        mainPanelLayout.setHorizontalGroup(
            mainPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, mainPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(mainPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(resultsScrollPane, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 499, Short.MAX_VALUE)
                    .addGroup(javax.swing.GroupLayout.Alignment.LEADING, mainPanelLayout.createSequentialGroup()
                        .addGroup(mainPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(bandwidthLabel)
                            .addComponent(pathTypeLabel)
                            .addComponent(bandLabel)
                            .addComponent(frequencyLabel))
                        .addGap(20, 20, 20)
                        .addGroup(mainPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(frequencySpinner, javax.swing.GroupLayout.DEFAULT_SIZE, 424, Short.MAX_VALUE)
                            .addGroup(mainPanelLayout.createSequentialGroup()
                                .addComponent(bandwidthComboBox, 0, 353, Short.MAX_VALUE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(shortGICheckBox))
                            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, mainPanelLayout.createSequentialGroup()
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(bandComboBox, 0, 424, Short.MAX_VALUE))
                            .addComponent(pathTypeComboBox, javax.swing.GroupLayout.Alignment.TRAILING, 0, 424, Short.MAX_VALUE)))
                    .addGroup(javax.swing.GroupLayout.Alignment.LEADING, mainPanelLayout.createSequentialGroup()
                        .addGroup(mainPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(antennaGainLabel)
                            .addComponent(feederLossLabel)
                            .addComponent(powerLabel)
                            .addComponent(deviceLabel)
                            .addComponent(powerUnitsLabel))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(mainPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, mainPanelLayout.createSequentialGroup()
                                .addComponent(powerUnitsMWRadioButton)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(powerUnitsDBMRadioButton)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 69, Short.MAX_VALUE)
                                .addComponent(printButton)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(exportButton)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(calculateButton))
                            .addGroup(mainPanelLayout.createSequentialGroup()
                                .addGroup(mainPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addGroup(mainPanelLayout.createSequentialGroup()
                                        .addComponent(site0Label)
                                        .addGap(130, 130, 130))
                                    .addGroup(mainPanelLayout.createSequentialGroup()
                                        .addComponent(device0ComboBox, 0, 200, Short.MAX_VALUE)
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED))
                                    .addGroup(mainPanelLayout.createSequentialGroup()
                                        .addComponent(power0TextField, javax.swing.GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED))
                                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, mainPanelLayout.createSequentialGroup()
                                        .addGroup(mainPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                                            .addComponent(feederLoss0Spinner, javax.swing.GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
                                            .addComponent(antennaGain0ComboBox, 0, 200, Short.MAX_VALUE))
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)))
                                .addGap(6, 6, 6)
                                .addComponent(separator, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(mainPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(antennaGain1ComboBox, 0, 186, Short.MAX_VALUE)
                                    .addComponent(power1TextField, javax.swing.GroupLayout.DEFAULT_SIZE, 186, Short.MAX_VALUE)
                                    .addComponent(site1Label)
                                    .addComponent(device1ComboBox, javax.swing.GroupLayout.Alignment.TRAILING, 0, 186, Short.MAX_VALUE)
                                    .addComponent(feederLoss1Spinner, javax.swing.GroupLayout.DEFAULT_SIZE, 186, Short.MAX_VALUE))))))
                .addContainerGap())
        );

        // Gives print, export and calculate the same width.
        mainPanelLayout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {calculateButton, exportButton, printButton});

        mainPanelLayout.setVerticalGroup(
            mainPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(mainPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(mainPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(bandLabel)
                    .addComponent(bandComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(mainPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(pathTypeLabel)
                    .addComponent(pathTypeComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(mainPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(bandwidthLabel)
                    .addComponent(shortGICheckBox)
                    .addComponent(bandwidthComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(mainPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(frequencySpinner, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(frequencyLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(mainPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(mainPanelLayout.createSequentialGroup()
                        .addGroup(mainPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(site0Label)
                            .addComponent(site1Label))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(mainPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addGroup(mainPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                .addComponent(deviceLabel)
                                .addComponent(device0ComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                            .addComponent(device1ComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(mainPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(mainPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                .addComponent(powerLabel)
                                .addComponent(power0TextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                            .addComponent(power1TextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(mainPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addGroup(mainPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                .addComponent(antennaGainLabel)
                                .addComponent(antennaGain0ComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                            .addComponent(antennaGain1ComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(mainPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(mainPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                .addComponent(feederLossLabel)
                                .addComponent(feederLoss0Spinner, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                            .addComponent(feederLoss1Spinner, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(mainPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(calculateButton)
                            .addComponent(exportButton)
                            .addComponent(printButton)
                            .addComponent(powerUnitsLabel)
                            .addComponent(powerUnitsMWRadioButton)
                            .addComponent(powerUnitsDBMRadioButton)))
                    .addComponent(separator, javax.swing.GroupLayout.PREFERRED_SIZE, 116, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(resultsScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 188, Short.MAX_VALUE)
                .addContainerGap())
        );

        menuBar.setName("menuBar"); // NOI18N

        fileMenu.setText(resourceMap.getString("fileMenu.text")); // NOI18N
        fileMenu.setName("fileMenu"); // NOI18N

        fileExportMenuItem.setAction(actionMap.get("export")); // NOI18N
        fileExportMenuItem.setName("fileExportMenuItem"); // NOI18N
        fileMenu.add(fileExportMenuItem);

        filePrintMenuItem.setAction(actionMap.get("print")); // NOI18N
        filePrintMenuItem.setName("filePrintMenuItem"); // NOI18N
        fileMenu.add(filePrintMenuItem);

        fileExitSeparator.setName("fileExitSeparator"); // NOI18N
        fileMenu.add(fileExitSeparator);

        fileExitMenuItem.setAction(actionMap.get("exit")); // NOI18N
        fileExitMenuItem.setName("fileExitMenuItem"); // NOI18N
        fileMenu.add(fileExitMenuItem);

        menuBar.add(fileMenu);

        linkMenu.setText(resourceMap.getString("linkMenu.text")); // NOI18N
        linkMenu.setName("linkMenu"); // NOI18N

        calculateMenuItem.setAction(actionMap.get("calculate")); // NOI18N
        calculateMenuItem.setName("calculateMenuItem"); // NOI18N
        linkMenu.add(calculateMenuItem);

        pathVisualizerMenuItem.setAction(actionMap.get("showPathVisualizerWindow")); // NOI18N
        pathVisualizerMenuItem.setName("pathVisualizerMenuItem"); // NOI18N
        linkMenu.add(pathVisualizerMenuItem);

        menuBar.add(linkMenu);

        helpMenu.setText(resourceMap.getString("helpMenu.text")); // NOI18N
        helpMenu.setName("helpMenu"); // NOI18N

        aboutMenuItem.setAction(actionMap.get("showAboutBox")); // NOI18N
        aboutMenuItem.setName("aboutMenuItem"); // NOI18N
        helpMenu.add(aboutMenuItem);

        menuBar.add(helpMenu);

        statusPanel.setName("statusPanel"); // NOI18N

        statusPanelSeparator.setName("statusPanelSeparator"); // NOI18N

        statusMessageLabel.setName("statusMessageLabel"); // NOI18N

        statusAnimationLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        statusAnimationLabel.setName("statusAnimationLabel"); // NOI18N

        progressBar.setName("progressBar"); // NOI18N

        javax.swing.GroupLayout statusPanelLayout = new javax.swing.GroupLayout(statusPanel);
        statusPanel.setLayout(statusPanelLayout);
        statusPanelLayout.setHorizontalGroup(
            statusPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(statusPanelSeparator, javax.swing.GroupLayout.DEFAULT_SIZE, 519, Short.MAX_VALUE)
            .addGroup(statusPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(statusMessageLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 349, Short.MAX_VALUE)
                .addComponent(progressBar, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(statusAnimationLabel)
                .addContainerGap())
        );
        statusPanelLayout.setVerticalGroup(
            statusPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(statusPanelLayout.createSequentialGroup()
                .addComponent(statusPanelSeparator, javax.swing.GroupLayout.PREFERRED_SIZE, 2, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(statusPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(statusMessageLabel)
                    .addComponent(statusAnimationLabel)
                    .addComponent(progressBar, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(3, 3, 3))
        );

        // Hands the main panel, menu bar and status panel to FrameView, which places them in the
        // application's frame.
        setComponent(mainPanel);
        setMenuBar(menuBar);
        setStatusBar(statusPanel);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Does nothing if mW is already active; otherwise the flag must change before both fields are
     * converted, since textFieldSwitch treats their text as being in the opposite units. The
     * choice is then saved as false under PowerInDBM for the next start, and a save failure is
     * only logged.
     */
    private void powerUnitsMWRadioButtonActionPerformed(ActionEvent aEvent) {//GEN-FIRST:event_powerUnitsMWRadioButtonActionPerformed
        if (getPowerUnits() == PowerUnits.mW) {
            return;
        }
        setPowerUnits(PowerUnits.mW);
        textFieldSwitch(power0TextField);
        textFieldSwitch(power1TextField);
        try {
            getContext().getLocalStorage().save(Boolean.FALSE, "PowerInDBM");
        } catch (IOException ex) {
            Logger.getLogger(RangeCalculatorView.class.getName()).log(Level.SEVERE, null, ex);
        }
}//GEN-LAST:event_powerUnitsMWRadioButtonActionPerformed

    /**
     * dBm counterpart: same order of flag change, field conversion and save, storing true under
     * PowerInDBM.
     */
    private void powerUnitsDBMRadioButtonActionPerformed(ActionEvent aEvent) {//GEN-FIRST:event_powerUnitsDBMRadioButtonActionPerformed
        if (getPowerUnits() == PowerUnits.dBm) {
            return;
        }
        setPowerUnits(PowerUnits.dBm);
        textFieldSwitch(power0TextField);
        textFieldSwitch(power1TextField);
        try {
            getContext().getLocalStorage().save(Boolean.TRUE, "PowerInDBM");
        } catch (IOException ex) {
            Logger.getLogger(RangeCalculatorView.class.getName()).log(Level.SEVERE, null, ex);
        }
}//GEN-LAST:event_powerUnitsDBMRadioButtonActionPerformed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JComboBox antennaGain0ComboBox;
    private javax.swing.JComboBox antennaGain1ComboBox;
    private javax.swing.JLabel antennaGainLabel;
    private javax.swing.JComboBox bandComboBox;
    private javax.swing.JLabel bandLabel;
    private javax.swing.JComboBox bandwidthComboBox;
    private javax.swing.JLabel bandwidthLabel;
    private javax.swing.JButton calculateButton;
    private javax.swing.JMenuItem calculateMenuItem;
    private javax.swing.JComboBox device0ComboBox;
    private javax.swing.JComboBox device1ComboBox;
    private javax.swing.JLabel deviceLabel;
    private javax.swing.JButton exportButton;
    private javax.swing.JSpinner feederLoss0Spinner;
    private javax.swing.JSpinner feederLoss1Spinner;
    private javax.swing.JLabel feederLossLabel;
    private javax.swing.JSeparator fileExitSeparator;
    private javax.swing.JMenuItem fileExportMenuItem;
    private javax.swing.JLabel frequencyLabel;
    private javax.swing.JSpinner frequencySpinner;
    private javax.swing.JMenuItem filePrintMenuItem;
    private javax.swing.JMenu linkMenu;
    private javax.swing.JPanel mainPanel;
    private javax.swing.JMenuBar menuBar;
    private javax.swing.JComboBox pathTypeComboBox;
    private javax.swing.JLabel pathTypeLabel;
    private javax.swing.JMenuItem pathVisualizerMenuItem;
    private javax.swing.JTextField power0TextField;
    private javax.swing.JTextField power1TextField;
    private javax.swing.JLabel powerLabel;
    private javax.swing.ButtonGroup powerUnitsButtonGroup;
    private javax.swing.JRadioButton powerUnitsDBMRadioButton;
    private javax.swing.JLabel powerUnitsLabel;
    private javax.swing.JRadioButton powerUnitsMWRadioButton;
    private javax.swing.JButton printButton;
    private javax.swing.JProgressBar progressBar;
    private javax.swing.JScrollPane resultsScrollPane;
    /**
     * Declared as a plain JTable but holds the JXTable installed by the constructor.
     */
    private javax.swing.JTable resultsTable;
    private javax.swing.JSeparator separator;
    private javax.swing.JCheckBox shortGICheckBox;
    private javax.swing.JLabel site0Label;
    private javax.swing.JLabel site1Label;
    private javax.swing.JLabel statusAnimationLabel;
    private javax.swing.JLabel statusMessageLabel;
    private javax.swing.JPanel statusPanel;
    // End of variables declaration//GEN-END:variables
}
