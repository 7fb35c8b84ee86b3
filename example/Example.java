/*
 * Builds a window with a bit-cell genotype strip above a plot of two fitness lines, each filled
 * with five fixed points, and ends the program when the window closes.
 */
import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JFrame;

import GUI.Utils.components.GenotypeVisualizer;
import GUI.Utils.components.PlotPanel;

public class Example {

    public static void main(String[] args) {
        GenotypeVisualizer genotype = new GenotypeVisualizer(new int[] {0b1010, 0b01, 0b110}, new int[] {4, 2, 3}, 3);

        PlotPanel plot = new PlotPanel("Generation", "Fitness");
        // These flags ask for red marks on the highest points and a Best label on them, as
        // PlotPanelTest checks.
        plot.addLine("best", Color.BLUE, true, Color.RED, true);
        plot.addLine("mean", Color.GRAY);
        double[] best = {2, 5, 4, 7, 7};
        double[] mean = {1, 2.5, 3, 3.5, 5};
        for (int i = 0; i < best.length; i++) {
            plot.addPoint("best", best[i]);
            plot.addPoint("mean", mean[i]);
        }

        JFrame frame = new JFrame("Example");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.add(genotype, BorderLayout.NORTH);
        frame.add(plot, BorderLayout.CENTER);
        frame.setSize(600, 500);
        frame.setVisible(true);
    }
}
