/*
 * Tests that GenotypeVisualizer draws each gene's low bits, highest first, as green (1) or red (0)
 * cells, sizes itself to fit them, and redraws after setAll and setValues. The shared paint helper
 * renders any component onto a white RGB image so pixels can be read back, and PlotPanelTest
 * reuses it.
 */
package GUI.Utils.components;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

import org.junit.jupiter.api.Test;

class GenotypeVisualizerTest {

    static BufferedImage paint(JComponent c, int width, int height) {
        // The component gets the image's size first, since a new component has zero size and would
        // paint nothing.
        c.setSize(width, height);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height);
        c.paint(g);
        g.dispose();
        return image;
    }

    // Checks each cell's colour and the black bar after it, from the left; null stands for a gene bar.
    private static void assertCells(BufferedImage image, Color... cells) {
        // Cells start 3 px in and take 8 px with their bar, and gene bars take 3 px, so genes of 4
        // and 2 bits give 3 + 6 * 8 + 3 = 54, the preferred width.
        int x = 3;
        for (Color cell : cells) {
            if (cell == null) {
                assertEquals(Color.BLACK, new Color(image.getRGB(x + 1, 10)), "gene bar at " + x);
                x += 3;
                continue;
            }
            assertEquals(cell, new Color(image.getRGB(x + 2, 10)), "cell at " + x);
            assertEquals(Color.BLACK, new Color(image.getRGB(x + 6, 10)), "bar after " + x);
            x += 8;
        }
    }

    @Test
    void showsGenesHighBitFirst() {
        // Bits above a gene's length are not drawn.
        GenotypeVisualizer v = new GenotypeVisualizer(new int[] {0b1010, 0b101}, new int[] {4, 2}, 2);

        assertEquals(new Dimension(54, 22), v.getPreferredSize());
        Color g = Color.GREEN, r = Color.RED;
        // 0b1010 reads 1, 0, 1, 0, and the low bits 01 of the second gene read red, green.
        assertCells(paint(v, 54, 22), g, r, g, r, null, r, g);
    }

    @Test
    void setAllResizesAndSetValuesRecolours() {
        GenotypeVisualizer v = new GenotypeVisualizer(new int[] {0b1010, 0b01}, new int[] {4, 2}, 2);

        v.setAll(new int[] {0b110, 0b1, 0b0}, new int[] {3, 1, 1}, 3);
        assertEquals(new Dimension(49, 22), v.getPreferredSize());
        Color g = Color.GREEN, r = Color.RED;
        assertCells(paint(v, 49, 22), g, g, r, null, g, null, r);

        // setValues keeps the lengths 3, 1, 1, so the size stays 49 x 22.
        v.setValues(new int[] {0b001, 0b0, 0b1});
        assertEquals(new Dimension(49, 22), v.getPreferredSize());
        assertCells(paint(v, 49, 22), r, r, g, null, r, null, g);
    }
}
