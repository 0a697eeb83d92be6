package ru.renvovex.rangecalc;

import java.awt.Window;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;
import org.jdesktop.application.SingleFrameApplication;

import ru.renvovex.rangecalc.configuration.ConfigurationParser;
import ru.renvovex.rangecalc.configuration.ParseException;

/**
 * The main class of the application.
 */
public class RangeCalculatorApp extends SingleFrameApplication {

    /**
     * At startup create and show the main frame of the application.
     */
    @Override protected void startup() {
        ResourceMap resourceMap = getContext().getResourceMap();
        ConfigurationParser parser = new ConfigurationParser(resourceMap.getClassLoader().
                getResourceAsStream(resourceMap.getResourcesDir() + "RangeCalculator.data"));

        Configuration configuration;
        try {
            configuration = parser.configuration();

            show(new RangeCalculatorView(this, configuration));
        } catch (ParseException ex) {
            Logger.getLogger(RangeCalculatorApp.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * This method is to initialize the specified window by injecting resources.
     * Windows shown in our application come fully initialized from the GUI
     * builder, so this additional configuration is not needed.
     */
    @Override protected void configureWindow(Window root) {
    }

    /**
     * A convenient static getter for the application instance.
     * @return the instance of RangeCalculatorApp
     */
    public static RangeCalculatorApp getApplication() {
        return Application.getInstance(RangeCalculatorApp.class);
    }

    /**
     * Main method launching the application.
     */
    public static void main(String[] args) {
        launch(RangeCalculatorApp.class, args);
    }
}
