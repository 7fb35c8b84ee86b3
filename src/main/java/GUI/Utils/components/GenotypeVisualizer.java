/*
 * Draws a row of coloured bit cells for a set of integers, one group per value, with the width of
 * each group set by its entry in lengths. Each value's lowest lengths[i] bits are shown from the
 * most significant down: green for a set bit, red for a clear one. Black bars separate the cells
 * and the groups. The constructor and setAll fix the component's size from lengths and N, so the
 * arrays must hold at least N entries before the first paint.
 */
package GUI.Utils.components;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

public class GenotypeVisualizer extends JComponent {

    /**
     * Bit patterns, read per group; entry i is drawn using only its lowest lengths[i] bits.
     */
    private int[] values;

    /**
     * Number of bit cells drawn for each group.
     */
    private int[] lengths;

    /**
     * Number of groups drawn; the arrays are read only up to index N-1.
     */
    private int N;

    public GenotypeVisualizer() {
        super();
    }

    public GenotypeVisualizer(int[] values, int[] lengths, int N) {
        super();
        this.values = values;
        this.lengths = lengths;
        this.N = N;

        int minWidth = 0;

        for(int i = 0; i < N; i++)
            minWidth += lengths[i];

        // Each cell is 5 px plus a 3 px bar (8 px); 3 px go between groups and 3 px to the leading
        // bar. For lengths {4,2}: 6*8 + 3*1 + 3 = 54.
        minWidth = minWidth*8 + 3*(N-1) + 3;

        Dimension dim = new Dimension(minWidth, 22);
        this.setMinimumSize(dim);
        this.setPreferredSize(dim);
        this.setMaximumSize(dim);
    }

    /**
     * Same sizing as the constructor, then a repaint so the new sizes and bits appear.
     */
    public void setAll(int[] values, int[] lengths, int N) {
        this.values = values;
        this.lengths = lengths;
        this.N = N;

        int minWidth = 0;

        for(int i = 0; i < N; i++)
            minWidth += lengths[i];

        minWidth = minWidth*8 + 3*(N-1) + 3;

        Dimension dim = new Dimension(minWidth, 22);
        this.setMinimumSize(dim);
        this.setPreferredSize(dim);
        this.setMaximumSize(dim);

        this.repaint();
    }

    /**
     * Keeps the current lengths and size, so the new array needs at least N entries.
     */
    public void setValues(int[] values) {
        this.values = values;

        this.repaint();
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);

        // Starts after the 3 px leading bar drawn on the next line.
        int currX = 3;

        g.fillRect(0, 1, 3, 20);

        for(int i = 0; i < N; i++) {
            for(int j = lengths[i]-1; j >= 0; j--) {
                // test is 0 exactly when bit j of values[i] is set
                int mask = ~(1 << j);
                int test = ~(values[i] | mask);

                if(test == 0)
                    g.setColor(Color.GREEN);
                else
                    g.setColor(Color.RED);

                g.fillRect(currX, 1, 5, 20);
                currX += 5;
                g.setColor(Color.BLACK);
                g.fillRect(currX, 1, 3, 20);
                currX += 3;
            }
            // Adds the extra 3 px gap between groups but not after the last one, which matches the
            // 3*(N-1) term in the width formula.
            if(i != N-1) {
                g.setColor(Color.BLACK);
                g.fillRect(currX, 1, 3, 20);
                currX += 3;
            }
        }

        g.setColor(Color.BLACK);
        // currX now equals the computed width, so the outline spans exactly the drawn cells.
        g.drawRect(0, 0, currX, 21);
    }
}
