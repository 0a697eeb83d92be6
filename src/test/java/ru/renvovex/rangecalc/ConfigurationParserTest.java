/*
 * Checks that ConfigurationParser turns the catalogue resource shipped with the program into a
 * Configuration with the expected limits, bands and devices. It also checks that malformed text
 * raises a ParseException that points at the place where parsing stopped. A parser is built over
 * an input stream and configuration() is called once to get the result or the exception. The
 * running application is needed before any parsing, so it is started once for the class.
 */
package ru.renvovex.rangecalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import ru.renvovex.rangecalc.Configuration.Band;
import ru.renvovex.rangecalc.Configuration.Device;
import ru.renvovex.rangecalc.configuration.ConfigurationParser;
import ru.renvovex.rangecalc.configuration.ParseException;

public class ConfigurationParserTest {

    @BeforeClass
    public static void start() throws Exception {
        RunningApplication.view(); // band names are localised through the application's resources
    }

    @Test
    public void parsesTheShippedCatalogue() throws Exception {
        // The name has no leading slash, so Class.getResourceAsStream resolves it against
        // RangeCalculatorApp's package.
        Configuration configuration = new ConfigurationParser(RangeCalculatorApp.class.getResourceAsStream(
                "resources/RangeCalculator.data")).configuration();

        // For doubles, the third argument of assertEquals is the allowed difference, and zero
        // demands the exact value.
        assertEquals(1, configuration.getPowerRestrLo(), 0);
        assertEquals(1000, configuration.getPowerRestrHi(), 0);
        assertEquals(0, configuration.getFeederRestrLo(), 0);
        assertEquals(30, configuration.getFeederRestrHi(), 0);
        // The short guard interval starts switched off but stays switchable, so the two flags are
        // independent settings.
        assertFalse(configuration.getDefaultShortGIState());
        assertTrue(configuration.getShortGIControlEnabled());

        Vector<Band> bands = configuration.getBands();
        assertEquals(3, bands.size());
        Band band = bands.get(0);
        assertEquals("2.3-2.5 GHz", band.getName());
        assertEquals(2300, band.getStartFrequency()); // written in GHz
        assertEquals(2500, band.getStopFrequency());
        assertEquals(2400, band.getCentralFrequency());
        assertFalse(band.isDefault());
        assertEquals(3400, bands.get(1).getStartFrequency()); // written in MHz

        // The first band is not the default, and the third one is, so the default is not simply
        // the first band read.
        band = configuration.getDefaultBand();
        assertEquals(bands.get(2), band);
        assertEquals(5600, band.getCentralFrequency());
        assertEquals(5, band.getAllDevices().size());
        assertEquals(4, band.getDevices().size()); // all but the complementary one

        // getDevices(int) takes a group index, which is the value getDeviceGroup returns further
        // down.
        Device device = band.getDevices(0).get(0);
        assertEquals("R5000-Omxb/5.300.2x500.2x23", device.getName());
        assertTrue(device.isMIMOEnabled());
        // The bandwidth is kept as text, so it is compared as a string, not as a number.
        assertEquals("5", device.getBandwidth());
        assertEquals(300, device.getMaxSpeed());
        assertEquals(500, device.getTransmitterPower());
        assertEquals(23, device.getAntennaGain());
        assertFalse(device.isComplementary());

        // A complementary device still appears in its group's list, even though getDevices()
        // without an argument leaves it out.
        device = band.getDevices(0).get(2);
        assertEquals("R5000-Smn/5.300.2x63", device.getName());
        assertEquals(63, device.getTransmitterPower());
        assertEquals(0, device.getAntennaGain()); // external antenna
        assertTrue(device.isComplementary());

        device = band.getDevices(1).get(1);
        assertEquals("R5000-Lxb/5.24.63", device.getName());
        assertFalse(device.isMIMOEnabled());
        assertEquals(24, device.getMaxSpeed());
        // getDeviceGroup maps a device back to the index that getDevices(int) found it under.
        assertEquals(1, band.getDeviceGroup(device));
        assertEquals("35", bands.get(1).getDevices(1).get(0).getBandwidth());
    }

    /**
     * Each case gives the input and the 1-based line and column where the parser must report the
     * failure.
     */
    @Test
    public void malformedInputNamesWhereItStopped() {
        assertStopsAt("PowerRestriction: 1 - 1000;\nShortGIControl: maybe;", 2, 17);
        assertStopsAt("PowerRestriction: 1 ~ 1000;", 1, 21); // a character that no token takes
        // Column 27 is where the final semicolon sits, so the error is reported at the last
        // character of the input.
        assertStopsAt("PowerRestriction: 1 - 1000;", 1, 27); // no band
        // Counting from the two leading spaces, column 28 is the extra dot before the trailing 7.
        assertStopsAt("\"5 GHz\": 4.9 GHz .. 6 GHz:\n  R5000-Om/5.300.2x500.2x23.7;", 2, 28);
    }

    /**
     * Encodes the input as US-ASCII, so the byte stream gives one byte per character.
     */
    private static void assertStopsAt(String aInput, int aLine, int aColumn) {
        try {
            new ConfigurationParser(new ByteArrayInputStream(aInput.getBytes(StandardCharsets.US_ASCII))).configuration();
            // fail throws an AssertionError, which the catch below does not take, so a successful
            // parse fails the test.
            fail("parsed " + aInput);
        } catch (ParseException e) {
            // currentToken.next is the token that was read but not accepted, so its position is
            // where parsing stopped.
            assertEquals(aLine, e.currentToken.next.beginLine);
            assertEquals(aColumn, e.currentToken.next.beginColumn);
            // The message shown to users must name the same position as the token.
            assertTrue(e.getMessage(), e.getMessage().contains("line " + aLine + ", column " + aColumn));
        }
    }
}
