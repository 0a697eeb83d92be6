/*
 * Shows a modal dialog that plots a radio path between two sites: the bulge of the Earth along the
 * path and a Fresnel band around the straight line joining the two antenna heights. The
 * constructor builds the Swing form, reads the spinners into the distance and height fields
 * through gatherInputData, computes both series with getEarthCurvature and getFresnelZone, and
 * gives them to a JFreeChart interval dataset drawn as filled bands. After that, a change in any
 * of the three spinners, or a new value passed to setFrequency, runs processNewData, which repeats
 * the same read-and-compute steps and swaps the dataset into the existing plot. gatherInputData
 * must run before either series method, because both read distance and height, and the Fresnel
 * radius also reads the frequency field.
 */
package ru.renvovex.rangecalc;

import java.awt.Color;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jdesktop.application.ResourceMap;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.DeviationRenderer;
import org.jfree.data.xy.DefaultIntervalXYDataset;

/**
 * Modal dialog that keeps one chart for its whole life and replaces only that chart's dataset when
 * the inputs change.
 */
public class PathVisualizerView extends javax.swing.JDialog {

    /** Creates new form PathVisualizerView */
    public PathVisualizerView(java.awt.Frame aParent, int aFrequency) {
        // Passing true makes the dialog modal, so it blocks input to the parent frame while it is
        // open.
        super(aParent, true);
        // Builds the spinners, labels and panels first, because every step below reads them or
        // attaches to them.
        initComponents();
        
        frequency = aFrequency;
        // The frequency is shown in a read-only field with the MHz suffix taken from the
        // application-wide resource map.
        frequencyTextField.setText(Integer.toString(frequency) + ' ' + RangeCalculatorApp.getInstance().getContext().getResourceMap().getString("MHz"));
        
        // Replaces the gap-only GroupLayout from initComponents, which has no group for the
        // ChartPanel added below.
        chartPanel.setLayout(new javax.swing.OverlayLayout(chartPanel));
        ResourceMap resourceMap = RangeCalculatorApp.getInstance().getContext().getResourceMap(PathVisualizerView.class);
        DefaultIntervalXYDataset dataSet = new DefaultIntervalXYDataset();
        
        // Must run before the two series calls: until now distance and height hold only their
        // initializers (40 km, 50 m and 40 m), not the spinner values (10 km, 10 m and 10 m).
        gatherInputData();
        
        // Series 0 is the Earth bulge and series 1 is the Fresnel band, and the renderer colours
        // below are keyed by these indices.
        dataSet.addSeries(resourceMap.getString("graphEarthDataset.text"), getEarthCurvature());
        dataSet.addSeries(resourceMap.getString("graphFresnelDataset.text"), getFresnelZone());
        
        // The three true flags turn on the legend, tooltips and URLs; both series share one axis
        // pair, with distance in metres on X and height in metres on Y.
        chart = ChartFactory.createXYLineChart(
            resourceMap.getString("graphTitle.text"),
            resourceMap.getString("graphXAxis.text"),
            resourceMap.getString("graphYAxis.text"),
            dataSet, PlotOrientation.VERTICAL, true, true, true);
 
        XYPlot plot = chart.getXYPlot();
        // DeviationRenderer draws each series' y row as a line and fills the area between its yLow
        // and yHigh rows, which is how both series appear as shaded bands.
        DeviationRenderer renderer = new DeviationRenderer(true, true);
        // Point markers are turned off per series, so each of the 1001 samples is drawn only as
        // part of the line.
        renderer.setSeriesShapesVisible(0, false);
        renderer.setSeriesShapesVisible(1, false);
        renderer.setSeriesShapesVisible(2, false);
        // Blue marks the Earth series and red the Fresnel series, and each fill paint matches its
        // line.
        renderer.setSeriesPaint(0, Color.BLUE);
        renderer.setSeriesPaint(1, Color.RED);
        renderer.setSeriesPaint(2, Color.BLUE);
        renderer.setSeriesFillPaint(0, Color.BLUE);
        renderer.setSeriesFillPaint(1, Color.RED);
        renderer.setSeriesFillPaint(2, Color.BLUE);
        // Fill alpha 0.35 keeps lines and the other band visible where the two bands overlap.
        renderer.setAlpha(0.35f);
        plot.setRenderer(renderer);
        
        chartPanel.add(new ChartPanel(chart));
        
        // One listener is shared by all three spinners, and each value change recomputes both
        // series from scratch.
        ChangeListener changeListener = new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                processNewData();
            }
        };
        
        distanceSpinner.addChangeListener(changeListener);
        site0HeightSpinner.addChangeListener(changeListener);
        site1HeightSpinner.addChangeListener(changeListener);
    }
    
    /**
     * Rebuilds the whole dataset instead of editing the old one: it refreshes the inputs,
     * regenerates both series and calls setDataset on the existing plot, which keeps the same
     * renderer and axes.
     */
    private void processNewData() {
        gatherInputData();            
        ResourceMap resourceMap = RangeCalculatorApp.
                getInstance().getContext().getResourceMap(PathVisualizerView.class);
        
        DefaultIntervalXYDataset dataSet = new DefaultIntervalXYDataset();
        dataSet.addSeries(resourceMap.getString("graphEarthDataset.text"), getEarthCurvature());
        dataSet.addSeries(resourceMap.getString("graphFresnelDataset.text"), getFresnelZone());
        
        XYPlot plot = chart.getXYPlot();
        plot.setDataset(dataSet);    
    }
    
    /**
     * Fills an x row with evenly spaced distances from 0 to distance inclusive. With 1001 slots
     * and a distance of 10000 m the step is 10000 / 1000 = 10 m, so slot 0 holds 0 and slot 1000
     * holds 10000. The same values go into x, xLow and xHigh, so no horizontal interval is drawn.
     */
    private void fillDistance(double[] aDistance) {
        for(int i=0; i<aDistance.length; i++)
            aDistance[i] = i * (distance / (aDistance.length - 1));
    }
    
    // Ряды данных: 0-2 - дистанция (точка, нижняя и верхняя), 3 - значение, 4 - нижняя граница, 5 - верхняя граница
    private double[][] getEarthCurvature() {
        // Holds discretization + 1 samples so both ends of the path get a point; all six rows must
        // keep the same length, because one column index is one sample.
        double[][] result = new double[6][discretization+1];
        
        fillDistance(result[0]);
        fillDistance(result[1]);
        fillDistance(result[2]);

        // The spacing matches fillDistance because discretization equals the row length minus one.
        double iDistanceWeight = distance / discretization;
        double halfDistance = distance/2;
        
        for(int i=0; i<result[3].length; i++) {
            double iDistance = i * iDistanceWeight;
            double iCenterDistance;
            // iCenterDistance is the distance to the nearer end, so halfDistance - iCenterDistance
            // is the offset from the midpoint and has the same value on both halves of the path.
            if(iDistance <= halfDistance) {
                iCenterDistance = iDistance;
            }
            else {
                iCenterDistance = distance-iDistance;
            }
            
            // Line and lower bound stay at zero, so the band is filled from the baseline up to the
            // value in row 5.
            result[3][i] = 0;
            result[4][i] = 0;
            // Height of a circle of Earth radius centred on the midpoint: at the midpoint the
            // offset is 0 and the value is earthRadius itself, and at the ends the offset is
            // halfDistance and the value is smallest.
            result[5][i] = 
                Math.sqrt(Math.pow(earthRadius, 2)-Math.pow(halfDistance-iCenterDistance, 2));
        }
        
        // -----------------------------
        // Делаем нулевой точкой минимум
        // -----------------------------
        double minHeight = earthRadius;

        // Ищем минимум
        for(int i=0; i<result[3].length; i++) {
            // Every row-5 value is at most earthRadius, so starting from earthRadius finds the
            // true minimum, which lies at the two ends.
            if(result[5][i] < minHeight) {
                minHeight = result[5][i];
            }
        }
        
        // Сдвигаем все точки так, чтоб минимум находился в нуле
        for(int i=0; i<result[3].length; i++) {
            // After the shift both ends are 0 and the midpoint holds earthRadius -
            // sqrt(earthRadius^2 - halfDistance^2). For 40 km, halfDistance is 20000 m and the
            // bulge is about 31.4 m; for 10 km it is about 1.96 m.
            result[5][i] -= minHeight;
            result[5][i] += result[3][i];
        }
        
        return result;
    }
    
    /**
     * Row 3 is the straight line from height[0] at distance 0 to height[1] at the far end, and
     * rows 4 and 5 lie one radius below and above it, so the red band surrounds that line.
     */
    private double[][] getFresnelZone() {
        double[][] result = new double[6][discretization+1];
        double iDistance;
                
        fillDistance(result[0]);
        fillDistance(result[1]);
        fillDistance(result[2]);
        
        // Вычисляем функции центра зоны Френеля, верхней
        // и нижней границ зоны
        double iDistanceWeight = distance / discretization;
        // Height step per sample; with heights of 10 m and 40 m it is 30 / 1000 = 0.03 m, which
        // reaches exactly height[1] at sample 1000.
        double iHeightWeight = (height[1]-height[0]) / discretization;
        for(int i=0; i<result[3].length; i++) {
            // Distance of this sample from site 0 in metres, equal to the x value that
            // fillDistance put in row 0.
            iDistance = i * iDistanceWeight;
            
            // По высоте - линейное распеределение, от первой вышки до второй
            result[3][i] = height[0] + iHeightWeight*i;
            
            // ---------------
            // Зона Френеля 
            // ---------------
            // Частота переводится из мегагерц в гигагерцы.
            double iFresnelRadius = 0.55* 
                    Math.sqrt((iDistance*(distance-iDistance)) / 
                              ((distance * frequency / 1000)));
            
            // The radius is 0 at both ends, where iDistance * (distance - iDistance) is 0, and
            // largest at the midpoint. Example: with a distance of 10000 m and 5000 MHz, at 5000 m
            // the ratio is 2.5e7 / 50000 = 500, its square root is about 22.36, and times 0.55
            // this gives about 12.3 m, so the band spans the line ± 12.3 m. Because distance is a
            // double, the division stays in floating point even though frequency is an int.
            result[4][i] = result[3][i] - iFresnelRadius;
            result[5][i] = result[3][i] + iFresnelRadius;
        }
        
        return result;
    }
    
    // Получает все данные из полей ввода.
    private void gatherInputData() {
        // The spinner is in kilometres (1 to 1000) and the value is stored in metres, so 10
        // becomes 10000. The Double casts rely on the spinner models being built with double
        // values.
        distance = (Double)distanceSpinner.getModel().getValue()*1000;
        // Heights are in metres, with a minimum of 0 and no maximum.
        height[0] = (Double)site0HeightSpinner.getModel().getValue();
        height[1] = (Double)site1HeightSpinner.getModel().getValue();
    }
    
    /**
     * Public way to change the frequency while the dialog is shown. An unchanged value returns at
     * once without recomputing; otherwise the label is updated and both series are rebuilt from
     * the current spinner values.
     */
    public void setFrequency(int aFrequency) {
        if(frequency == aFrequency)
            return;
        
        frequency = aFrequency;
        frequencyTextField.setText(Integer.toString(frequency) + ' ' + RangeCalculatorApp.getInstance().getContext().getResourceMap().getString("MHz"));
        processNewData();
    }
    
    /**
     * Created once in the constructor; processNewData only replaces its dataset.
     */
    private final JFreeChart chart;
    /**
     * Overwritten by gatherInputData before its first use, and every series method reads it.
     */
    private double distance = 40000; // в метрах
    private double[] height = { 50, 40 }; // тоже в метрах - нулевой элемент - высота первой вышки, первый - второй
    /**
     * In MHz, as shown in frequencyTextField; getFresnelZone divides it by 1000.
     */
    private int frequency;
    /**
     * Number of intervals along the path; each series row holds one more sample than this.
     */
    private final static int discretization = 1000;
    /**
     * In metres, like distance and the heights, so the bulge comes out in metres.
     */
    private static final double earthRadius = 6371000;

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */

    private void initComponents() {
        sitePanel = new javax.swing.JPanel();
        site0Panel = new javax.swing.JPanel();
        site0HeightSpinner = new javax.swing.JSpinner();
        site0HeightLabel = new javax.swing.JLabel();
        site1Panel = new javax.swing.JPanel();
        site1HeightSpinner = new javax.swing.JSpinner();
        site1HeightLabel = new javax.swing.JLabel();
        chartPanel = new javax.swing.JPanel();
        frequencyTextField = new javax.swing.JTextField();
        frequencyLabel = new javax.swing.JLabel();
        distanceSpinner = new javax.swing.JSpinner();
        distanceLabel = new javax.swing.JLabel();

        // Closing disposes of the dialog instead of only hiding it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(ru.renvovex.rangecalc.RangeCalculatorApp.class).getContext().getResourceMap(PathVisualizerView.class);
        setTitle(resourceMap.getString("pathVisualizerFrame.title")); // NOI18N
        setName("pathVisualizerFrame"); // NOI18N

        sitePanel.setName("sitePanel"); // NOI18N
        sitePanel.setLayout(new java.awt.GridLayout(1, 0));

        site0Panel.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("site0Panel.border.title"))); // NOI18N
        site0Panel.setName("site0Panel"); // NOI18N

        // The height spinner starts at 10 m with a step of 1 m, a minimum of 0 and no maximum
        // (null); Double values keep the casts in gatherInputData valid.
        site0HeightSpinner.setModel(new javax.swing.SpinnerNumberModel(Double.valueOf(10.0), Double.valueOf(0.0d), null, Double.valueOf(1.0d)));
        site0HeightSpinner.setName("site0HeightSpinner"); // NOI18N

        site0HeightLabel.setText(resourceMap.getString("site0HeightLabel.text")); // NOI18N
        site0HeightLabel.setName("site0HeightLabel"); // NOI18N

        javax.swing.GroupLayout site0PanelLayout = new javax.swing.GroupLayout(site0Panel);
        site0Panel.setLayout(site0PanelLayout);
        site0PanelLayout.setHorizontalGroup(
            site0PanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(site0PanelLayout.createSequentialGroup()
                .addGap(79, 79, 79)
                .addComponent(site0HeightLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(site0HeightSpinner, javax.swing.GroupLayout.DEFAULT_SIZE, 65, Short.MAX_VALUE)
                .addGap(94, 94, 94))
        );
        site0PanelLayout.setVerticalGroup(
            site0PanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(site0PanelLayout.createSequentialGroup()
                .addGroup(site0PanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(site0HeightLabel)
                    .addComponent(site0HeightSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        sitePanel.add(site0Panel);

        site1Panel.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("site1Panel.border.title"))); // NOI18N
        site1Panel.setName("site1Panel"); // NOI18N

        site1HeightSpinner.setModel(new javax.swing.SpinnerNumberModel(Double.valueOf(10.0), Double.valueOf(0.0d), null, Double.valueOf(1.0d)));
        site1HeightSpinner.setName("site1HeightSpinner"); // NOI18N

        site1HeightLabel.setText(resourceMap.getString("site1HeightLabel.text")); // NOI18N
        site1HeightLabel.setName("site1HeightLabel"); // NOI18N

        javax.swing.GroupLayout site1PanelLayout = new javax.swing.GroupLayout(site1Panel);
        site1Panel.setLayout(site1PanelLayout);
        site1PanelLayout.setHorizontalGroup(
            site1PanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(site1PanelLayout.createSequentialGroup()
                .addGap(74, 74, 74)
                .addComponent(site1HeightLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(site1HeightSpinner, javax.swing.GroupLayout.DEFAULT_SIZE, 65, Short.MAX_VALUE)
                .addGap(99, 99, 99))
        );
        site1PanelLayout.setVerticalGroup(
            site1PanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(site1PanelLayout.createSequentialGroup()
                .addGroup(site1PanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(site1HeightLabel)
                    .addComponent(site1HeightSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        sitePanel.add(site1Panel);

        chartPanel.setName("chartPanel"); // NOI18N

        javax.swing.GroupLayout chartPanelLayout = new javax.swing.GroupLayout(chartPanel);
        chartPanel.setLayout(chartPanelLayout);
        // Gap-only groups give the chart area an initial preferred size of 666 by 283 before any
        // chart exists.
        chartPanelLayout.setHorizontalGroup(
            chartPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 666, Short.MAX_VALUE)
        );
        chartPanelLayout.setVerticalGroup(
            chartPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 283, Short.MAX_VALUE)
        );

        // Read-only, because the frequency changes only through the constructor and setFrequency.
        frequencyTextField.setEditable(false);
        frequencyTextField.setName("frequencyTextField"); // NOI18N

        frequencyLabel.setText(resourceMap.getString("frequencyLabel.text")); // NOI18N
        frequencyLabel.setName("frequencyLabel"); // NOI18N

        // Distance in kilometres: starts at 10, with a range of 1 to 1000 and a step of 1.
        distanceSpinner.setModel(new javax.swing.SpinnerNumberModel(10.0d, 1.0d, 1000.0d, 1.0d));
        distanceSpinner.setName("distanceSpinner"); // NOI18N

        distanceLabel.setText(resourceMap.getString("distanceLabel.text")); // NOI18N
        distanceLabel.setName("distanceLabel"); // NOI18N

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addGroup(javax.swing.GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(chartPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(javax.swing.GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(sitePanel, javax.swing.GroupLayout.DEFAULT_SIZE, 666, Short.MAX_VALUE))
                    .addGroup(javax.swing.GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                        .addGap(190, 190, 190)
                        .addComponent(frequencyLabel)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(frequencyTextField, javax.swing.GroupLayout.DEFAULT_SIZE, 68, Short.MAX_VALUE)
                        .addGap(29, 29, 29)
                        .addComponent(distanceLabel)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(distanceSpinner, javax.swing.GroupLayout.DEFAULT_SIZE, 68, Short.MAX_VALUE)
                        .addGap(189, 189, 189)))
                .addContainerGap())
        );
        // From top to bottom: the frequency and distance row, the site panel fixed at 56 pixels,
        // then the chart area, which takes all extra height.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(distanceSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(distanceLabel)
                    .addComponent(frequencyLabel)
                    .addComponent(frequencyTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(sitePanel, javax.swing.GroupLayout.PREFERRED_SIZE, 56, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(chartPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        // Sizes the dialog from the preferred sizes above; this runs before the constructor adds
        // the chart.
        pack();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel chartPanel;
    private javax.swing.JLabel distanceLabel;
    private javax.swing.JSpinner distanceSpinner;
    private javax.swing.JLabel frequencyLabel;
    private javax.swing.JTextField frequencyTextField;
    private javax.swing.JLabel site0HeightLabel;
    private javax.swing.JSpinner site0HeightSpinner;
    private javax.swing.JPanel site0Panel;
    private javax.swing.JLabel site1HeightLabel;
    private javax.swing.JSpinner site1HeightSpinner;
    private javax.swing.JPanel site1Panel;
    private javax.swing.JPanel sitePanel;
    // End of variables declaration//GEN-END:variables
}
