/*
 * Tests PlotPanel by painting it at 500 x 500 and checking pixel colours at computed point
 * positions, together with the strings it draws, read from Swing's debug-graphics log. The cases
 * cover a shared y scale across lines, best-point marks, clearing a line, growth of the x range,
 * empty or flat data, and reset.
 */
package GUI.Utils.components;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.swing.DebugGraphics;

import org.junit.jupiter.api.Test;

/**
 * Paints a 500x500 panel: the plot area is 400 px high from y = 20 and runs from x = 48 to 475, so
 * point i of a line lands at x = 48 + round(i * 427 / widthSize).
 */
class PlotPanelTest {

    /**
     * Group 1 is the drawn text and group 2 its baseline y; the x coordinate is ignored.
     */
    private static final Pattern STRING = Pattern.compile("Drawing string: \"(.*)\" at: java.awt.Point\\[x=-?\\d+,y=(-?\\d+)\\]");

    private BufferedImage image;

    // Paints the panel and returns each string drawn, as "text@baseline y".
    private List<String> paint(PlotPanel panel) {
        // The log stream is static, so each paint replaces it with a fresh buffer and strings from
        // earlier paints are not mixed in.
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        DebugGraphics.setLogStream(new PrintStream(log));
        // LOG_OPTION sends every drawString through the log in painting order, which the tests
        // index into.
        panel.setDebugGraphicsOptions(DebugGraphics.LOG_OPTION);
        this.image = GenotypeVisualizerTest.paint(panel, 500, 500);
        return log.toString().lines().map(STRING::matcher).filter(Matcher::find)
                .map(m -> m.group(1) + "@" + m.group(2)).collect(Collectors.toList());
    }

    private Color at(int x, int y) {
        return new Color(this.image.getRGB(x, y));
    }

    @Test
    void plotsLinesOnOneScale() {
        PlotPanel panel = new PlotPanel(10, 100, 5, "gen", "fit");
        panel.addLine("a", Color.BLUE);
        panel.addLine("b", Color.RED);
        panel.addPoint("a", 0);
        panel.addPoint("a", 10);
        for (int i = 0; i < 3; i++)
            panel.addPoint("b", 5);

        List<String> strings = paint(panel);

        // The y scale spans 0 to 10 over both lines, so 0 sits at y 420, 10 at 20 and 5 at 220,
        // and point 1 lands at 48 + round(427 / 10) = 91.
        assertEquals(Color.BLUE, at(48, 420));
        assertEquals(Color.BLUE, at(91, 20));
        assertEquals(Color.RED, at(48, 220));
        // 112 lies on the flat segment between points 1 and 2 of b.
        assertEquals(Color.RED, at(112, 220));
        assertEquals(Color.RED, at(133, 220));
        assertEquals(Color.LIGHT_GRAY, at(300, 41));
        // 19 guide lines labelled from the bottom up, the top edge labelled maxY.
        assertEquals("0.0@425", strings.get(0));
        assertEquals("0.5@404", strings.get(1));
        assertEquals("10.0@25", strings.get(19));
        // 21 x labels from 100 by 10 / 20 * 5, rounded half down.
        assertTrue(strings.get(20).startsWith("100@"));
        assertTrue(strings.get(21).startsWith("102@"));
        assertTrue(strings.get(40).startsWith("150@"));
        // The first x label's baseline minus the plot bottom gives the text offset that the axis
        // titles also use.
        int textHeight = Integer.parseInt(strings.get(20).split("@")[1]) - 420;
        assertTrue(strings.contains("gen@" + (435 + textHeight)));
        assertTrue(strings.contains("fit@" + (20 + textHeight)));
    }

    @Test
    void marksEveryBestPoint() {
        PlotPanel panel = new PlotPanel("x", "y");
        panel.addLine("high", Color.BLUE, true, Color.RED, true);
        panel.addLine("low", Color.BLUE, false, Color.GREEN, false);
        panel.addLine("plain", Color.ORANGE);
        for (double y : new double[] {1, 5, 5})
            panel.addPoint("high", y);
        for (double y : new double[] {3, 2})
            panel.addPoint("low", y);
        panel.addPoint("plain", 5);

        List<String> strings = paint(panel);

        // y = 420 - 100 * (value - 1)
        assertEquals(Color.BLUE, at(48, 420));
        // Both points tied at the maximum 5 are marked, and only the line with the label flag
        // draws Best, with its baseline 5 px below the point.
        assertEquals(Color.RED, at(91, 20));
        assertEquals(Color.RED, at(133, 20));
        assertEquals(Color.BLUE, at(48, 220));
        // The low line marks its minimum, 2, in green.
        assertEquals(Color.GREEN, at(91, 320));
        assertEquals(Color.ORANGE, at(48, 20));
        assertEquals(List.of("Best@25", "Best@25"), strings.stream().filter(s -> s.startsWith("Best")).collect(Collectors.toList()));
    }

    @Test
    void clearedLineMarksItsNewBest() {
        PlotPanel panel = new PlotPanel("x", "y");
        panel.addLine("b", Color.BLUE, true, Color.RED, true);
        for (double y : new double[] {1, 5, 3})
            panel.addPoint("b", y);
        panel.clearLine("b");
        panel.addPoint("b", 2);
        panel.addPoint("b", 4);

        List<String> strings = paint(panel);

        // The scale still spans the cleared values 1 and 5, so 2 maps to 420 - 100 = 320 and 4 to
        // 120, and 4 is now marked as best.
        assertEquals(Color.BLUE, at(48, 320));
        assertEquals(Color.RED, at(91, 120));
        assertTrue(strings.contains("Best@125"));
    }

    @Test
    void growsTheXRange() {
        PlotPanel doubling = new PlotPanel("x", "y");
        PlotPanel stepping = new PlotPanel(10, 5, 0, 1, "x", "y");
        doubling.addLine("a", Color.BLUE);
        stepping.addLine("a", Color.BLUE);
        for (int i = 0; i <= 10; i++) {
            doubling.addPoint("a", i);
            stepping.addPoint("a", i);
        }

        // The 11th point (x = 10) sits on the right edge without growing the range.
        assertTrue(paint(doubling).get(40).startsWith("10@"));
        assertEquals(Color.BLUE, at(475, 20));

        doubling.addPoint("a", 11);
        stepping.addPoint("a", 11);

        assertTrue(paint(doubling).get(40).startsWith("20@"));
        // Value 10 at x = 10 of 20: y = 420 - round(400 * 10 / 11).
        assertEquals(Color.BLUE, at(48 + 214, 420 - 364));
        // The stepping panel grows from 10 by 5 to 15, which puts x = 10 at 48 + round(10 * 427 /
        // 15) = 285.
        assertTrue(paint(stepping).get(40).startsWith("15@"));
        assertEquals(Color.BLUE, at(48 + 285, 420 - 364));
    }

    @Test
    void emptyAndFlatPlotsHaveOneMidLine() {
        PlotPanel panel = new PlotPanel("x", "y");

        List<String> strings = paint(panel);
        // With no data there is one guide line, at y 210 and labelled 0.0, and no guide at 41.
        assertEquals("0.0@215", strings.get(0));
        assertEquals(Color.LIGHT_GRAY, at(295, 210));
        assertNotEquals(Color.LIGHT_GRAY, at(295, 41));

        panel.addLine("a", Color.BLUE);
        panel.addPoint("a", 3);
        panel.addPoint("a", 3);

        strings = paint(panel);
        // A flat line gets the same single guide, labelled with its value, so index 1 is already
        // an x label.
        assertEquals("3.0@215", strings.get(0));
        assertTrue(strings.get(1).startsWith("0@"));
        assertEquals(Color.BLUE, at(70, 207));
    }

    @Test
    void clearLineAndReset() {
        PlotPanel panel = new PlotPanel("x", "y");
        panel.addLine("a", Color.BLUE);
        panel.addLine("b", Color.RED);
        for (int i = 0; i <= 11; i++) {
            panel.addPoint("a", 0);
            panel.addPoint("b", 10);
        }

        panel.clearLine("a");
        paint(panel);
        assertNotEquals(Color.BLUE, at(48, 420));
        assertEquals(Color.RED, at(48, 20));

        panel.reset();
        List<String> strings = paint(panel);
        assertNotEquals(Color.RED, at(48, 20));
        assertEquals("0.0@215", strings.get(0));
        // Reset keeps the x range grown to 20: index 21 is the last of 21 x labels after one y
        // label.
        assertTrue(strings.get(21).startsWith("20@"));

        panel.addLine("b", Color.RED);
        panel.addPoint("b", 1);
        panel.addPoint("b", 2);
        paint(panel);
        assertEquals(Color.RED, at(48, 420));
        // Point 1 lands at 48 + round(427 / 20) = 69 in the kept range.
        assertEquals(Color.RED, at(69, 20));
    }
}
