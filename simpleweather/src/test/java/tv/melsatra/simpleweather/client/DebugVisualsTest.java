/*
 * Checks the volume outlines drawn in a frame: setup adds two deterrence volumes and a region
 * through host options and turns the DebugVolumes setting on for the whole class, each test reads
 * the box lines of the report, and teardown turns the setting off and removes the volumes by their
 * minimum corners.
 */
package tv.melsatra.simpleweather.client;

import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import tv.melsatra.simpleweather.SimpleWeather;

import static org.junit.jupiter.api.Assertions.*;
import static tv.melsatra.simpleweather.Game.*;

/** The debug view of the weather volumes. */
class DebugVisualsTest {
    @BeforeAll
    static void addVolumes() throws Exception {
        play(1, "deterrence=-5,60,-5,5,70,5,rain;20,60,20,30,70,30,snow", "region=40,60,40,50,70,50,snow");
        SimpleWeather.ClientConfig.DebugVolumes.set(true);
    }

    @AfterAll
    static void removeVolumes() throws Exception {
        SimpleWeather.ClientConfig.DebugVolumes.set(false);
        play(1, "remove-deterrence=-5,60,-5;20,60,20", "remove-region=40,60,40");
    }

    @Test
    void eachVolumeIsABoxHighlightedWhenTheCameraIsInside() throws Exception {
        Map<String, String> report = play(2, "debug-screen=true");
        assertEquals(3, count(report, "boxes drawn"));
        var boxes = String.join("\n", report.keySet());
        // Each box reaches one block past its max corner (5 becomes 6); only the first deterrence,
        // which holds the player at 0.5, 64, 0.5, gets the highlight colour and width 5.
        assertTrue(boxes.contains("box -5 60 -5 to 6 71 6 colour ffaabbff width 5"), boxes);
        assertTrue(boxes.contains("box 20 60 20 to 31 71 31 colour aacccccc width 3"), boxes);
        assertTrue(boxes.contains("box 40 60 40 to 51 71 51 colour aacccccc width 2"), boxes);
    }

    @Test
    void nothingIsDrawnWithTheDebugScreenOrTheSettingOff() throws Exception {
        assertEquals(0, count(play(2), "boxes drawn"));
        SimpleWeather.ClientConfig.DebugVolumes.set(false);
        try {
            assertEquals(0, count(play(2, "debug-screen=true"), "boxes drawn"));
        } finally {
            SimpleWeather.ClientConfig.DebugVolumes.set(true);
        }
    }
}
