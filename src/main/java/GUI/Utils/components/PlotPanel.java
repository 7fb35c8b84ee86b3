/*
 * Plots named series of y values against their point index, with a shared y range, labelled guide
 * lines and axes. addPoint widens the common min/max and the shared x span (widthSize) before
 * storing the point and asking for a repaint. paintComponent derives a plot box from the panel
 * size and then draws guide lines, axes and each series in that order, so the data lies over the
 * grid. A series can also mark its best (highest or lowest) value wherever it occurs. Series must
 * be registered with addLine before points are added to them.
 */
package GUI.Utils.components;

import java.awt.Color;
import java.awt.Graphics;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.JPanel;

public class PlotPanel extends JPanel {

    /**
     * Number of x steps the horizontal axis spans; it can grow but never shrinks, and reset keeps
     * it as it is.
     */
    private int widthSize;
    /**
     * Amount added to widthSize when a series outgrows it; -1 means double instead.
     */
    private int widthIncrement;

    /**
     * Number of vertical guide lines minus one, so 21 lines are drawn.
     */
    private int verticalDivisions;

    private static class Point {
        final double x,y;

        public Point(double x, double y) {
            this.x = x;
            this.y = y;
        }
    }

    /**
     * One series: its points use their insertion index as x. The best-point fields are only used
     * when it is built with the four-argument constructor.
     */
    private static class Line {
        private LinkedList<Point> points;
        private LinkedList<Point> bestPoints;
        /**
         * First point reaching the extreme, because ties use a strict comparison; drawLine still
         * highlights every point equal to it.
         */
        private Point bestPoint;
        private boolean showBest;
        private boolean showBestText;
        private boolean highBest;
        private Color bestColor;
        private final Color color;

        public Line(Color color) {
            this.points = new LinkedList<>();
            this.color = color;
            this.showBest = false;
        }

        public Line(Color color, boolean highBest, Color bestColor, boolean showBestText) {
            this.points = new LinkedList<>();
            this.color = color;
            this.bestColor = bestColor;
            this.highBest = highBest;
            this.showBestText = showBestText;

            this.showBest = true;
        }

        public int getPointCount() {
            return this.points.size();
        }

        public void addPoint(double y) {
            int x = this.points.size();
            Point p = new Point(x, y);
            this.points.add(p);

            if(showBest) {
                if(highBest) {
                    if (bestPoint == null)
                        bestPoint = p;
                    else {
                        if (p.y > bestPoint.y)
                            bestPoint = p;
                    }
                } else {
                    if (bestPoint == null)
                        bestPoint = p;
                    else {
                        if (p.y < bestPoint.y)
                            bestPoint = p;
                    }
                }
            }
        }

        public void clearLine() {
            this.points.clear();
            this.bestPoint = null;
        }

        /**
         * Maps each point to pixels: x = widthMargin + x*(linesWidth-widthMargin)/widthSize, and y
         * is flipped so minY lands at the bottom edge. Example: widthSize 10, linesWidth 570,
         * widthMargin 57, x=4 gives 57 + round(205.2) = 262.
         */
        private void drawLine(Graphics g, double maxY, double minY, int widthSize, int linesHeight, int linesWidth, int heightMargin, int widthMargin) {
            if(showBest)
                bestPoints = new LinkedList<>();
            Iterator<Point> it = points.iterator();
            if(it.hasNext()) {


                Point point = it.next();
                int x1 = widthMargin + (int) Math.round(point.x * ((double) (linesWidth - widthMargin) / widthSize));
                int y1 = heightMargin + linesHeight - (int) Math.round(linesHeight * ((point.y - minY) / (maxY - minY)));
                // With a flat range the division above is 0/0, so the y value is replaced by a
                // fixed mid-height position.
                if(maxY == minY)
                    y1 = (int)(0.99*(linesHeight+heightMargin)/2);

                g.setColor(color);
                g.fillOval(x1-2, y1-2, 5, 5);

                // Best positions are gathered in pixel units during this pass and rebuilt on each
                // paint.
                if(showBest && point.y == bestPoint.y)
                    bestPoints.add(new Point(x1, y1));

                while (it.hasNext()) {
                    point = it.next();
                    int x2 = widthMargin + (int) Math.round(point.x * ((double) (linesWidth - widthMargin) / widthSize));
                    int y2 = heightMargin + linesHeight - (int) Math.round(linesHeight * ((point.y - minY) / (maxY - minY)));
                    if(maxY == minY)
                        y2 = (int)(0.99*(linesHeight+heightMargin)/2);

                    g.setColor(color);
                    g.drawLine(x1, y1, x2, y2);

                    g.fillOval(x2-2, y2-2, 5, 5);

                    if(showBest && point.y == bestPoint.y)
                        bestPoints.add(new Point(x2, y2));

                    x1 = x2;
                    y1 = y2;
                }

                if(showBest)
                    drawBest(g);
            }

        }

        private void drawBest(Graphics g) {
            for(Point p : bestPoints) {
                g.setColor(bestColor);
                g.fillOval((int)p.x-3, (int)p.y-3, 7, 7);
                if(showBestText)
                    g.drawString("Best", (int) p.x+5, (int) p.y+5);
            }
        }
    }

    /**
     * Series by name; adding a line under an existing name replaces it.
     */
    private HashMap<String, Line> lines;

    private int firstX;

    /**
     * Set only by addPoint and cleared by reset; it selects the single "0.0" guide in
     * drawGuideLines.
     */
    private boolean noData = true;

    /**
     * Start at the int extremes so the first addPoint sets both to its y.
     */
    private double maxY;
    private double minY;

    private String xTitle;
    private String yTitle;
    private int incrementX;

    public PlotPanel(int initialSize, int sizeIncrement, int initialX, int xIncrement, String xTitle, String yTitle) {
        super();

        init(initialSize, sizeIncrement, initialX, xIncrement, xTitle, yTitle);
    }

    public PlotPanel(int initialSize, int initialX, int xIncrement, String xTitle, String yTitle) {
        super();

        init(initialSize, -1, initialX, xIncrement, xTitle, yTitle);
    }

    public PlotPanel(String xTitle, String yTitle) {
        super();

        init(10, -1, 0, 1, xTitle, yTitle);
    }

    /**
     * Shared by the constructors and reset; it replaces the series map, so reset drops every
     * registered line.
     */
    private void init(int size, int sizeIncrement, int initialX, int xIncrement, String xTitle, String yTitle) {
        this.lines = new HashMap<>();

        this.widthSize = size;
        this.widthIncrement = sizeIncrement;

        this.verticalDivisions = 20;

        this.firstX = initialX;
        this.incrementX = xIncrement;

        this.maxY = Integer.MIN_VALUE;
        this.minY = Integer.MAX_VALUE;

        this.xTitle = xTitle;
        this.yTitle = yTitle;
    }

    public void addLine(String line, Color color) {
        lines.put(line, new Line(color));
    }

    public void addLine(String line) {
        addLine(line, Color.BLACK);
    }

    public void addLine(String line, Color color, boolean highBest, Color bestColor, boolean showBestText) {
        lines.put(line, new Line(color, highBest, bestColor, showBestText));
    }

    /**
     * Widens the range before the series lookup, and widthSize grows only when this series already
     * has more points than widthSize. Example: widthSize 10, 11 points stored (x 0..10, the last
     * on the right edge); the next add doubles it to 20.
     */
    public void addPoint(String line, double y) {
        noData = false;

        Line l = lines.get(line);

        if (y > maxY)
            maxY = y;

        if (y < minY)
            minY = y;

        if (widthSize < l.getPointCount()){
            if(widthIncrement == -1)
                widthSize *= 2;
            else
                widthSize += widthIncrement;
        }

        l.addPoint(y);

        this.repaint();
    }

    /**
     * Empties one series; the shared y range and widthSize keep their values.
     */
    public void clearLine(String line) {
        lines.get(line).clearLine();

        this.repaint();
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);

        // Plot box is 80% of height and 95% of width, with margins of 5% and 10% of that box.
        // Example: 600x500 panel gives 400, 570, 20, 57.
        int linesHeight = (int) Math.round(this.getHeight() * 0.8);
        int linesWidth = (int) Math.round(this.getWidth() * 0.95);

        int heightMargin = (int) Math.round(linesHeight * 0.05);
        int widthMargin = (int) Math.round(linesWidth * 0.1);

        drawGuideLines(g, linesHeight, linesWidth, heightMargin, widthMargin);

        drawAxis(g, linesHeight, linesWidth, heightMargin, widthMargin);

        for (Line l : lines.values())
            l.drawLine(g, maxY, minY, widthSize, linesHeight, linesWidth, heightMargin, widthMargin);
    }

    private void drawAxis(Graphics g, int linesHeight, int linesWidth, int heightMargin, int widthMargin) {
        g.setColor(Color.black);
        g.drawLine(widthMargin, heightMargin, widthMargin, linesHeight + heightMargin);
        g.drawLine(widthMargin, linesHeight + heightMargin, linesWidth, linesHeight + heightMargin);

        int xWidth = g.getFontMetrics().stringWidth(xTitle);
        int txtHeight = g.getFontMetrics().getHeight();
        g.drawString(xTitle, linesWidth-xWidth, linesHeight + heightMargin + txtHeight + 15);

        g.drawString(yTitle, 10, txtHeight+heightMargin);
    }

    /**
     * Draws horizontal guides with y labels, then vertical guides with x labels.
     */
    private void drawGuideLines(Graphics g, int linesHeight, int linesWidth, int heightMargin, int widthMargin) {
        if(maxY == minY || noData) {
            NumberFormat formatter = new DecimalFormat("#0.0");
            formatter.setRoundingMode(RoundingMode.HALF_DOWN);
            g.setColor(Color.LIGHT_GRAY);
            // A flat range or no data gives one centred guide, labelled 0.0 or the single y value.
            g.drawLine(widthMargin, (int) Math.round((linesHeight-heightMargin) / 2.) + heightMargin, linesWidth, (int) Math.round((linesHeight-heightMargin) / 2.) + heightMargin);
            g.setColor(Color.BLACK);
            g.drawLine(widthMargin - 5, (int) Math.round((linesHeight-heightMargin) / 2.) + heightMargin, widthMargin + 5, (int) Math.round((linesHeight-heightMargin) / 2.) + heightMargin);
            String txt;

            if(noData)
                txt = formatter.format(0);
            else
                txt = formatter.format(minY);

            g.drawString(txt, widthMargin-g.getFontMetrics().stringWidth(txt)-10, (int)Math.round((linesHeight-heightMargin) / 2.) + heightMargin + 5);
        } else {
            // About one guide per 20 px. Example: linesHeight 400, heightMargin 20 gives
            // round(380/20) = 19 divisions of about 21 px.
            int horizontalDivisions = (int) Math.round((linesHeight - heightMargin) / 20.);
            double stepSize = (double) linesHeight / horizontalDivisions;
            double stepY = (maxY - minY) / horizontalDivisions;
            double val = minY;

            NumberFormat formatter = new DecimalFormat("#0.0");
            formatter.setRoundingMode(RoundingMode.HALF_DOWN);

            for (int i = 0; i < horizontalDivisions; i++) {
                g.setColor(Color.LIGHT_GRAY);
                g.drawLine(widthMargin, (int) Math.round(stepSize * i) + heightMargin, linesWidth, (int) Math.round(stepSize * i) + heightMargin);
                g.setColor(Color.BLACK);
                g.drawLine(widthMargin - 5, (int) Math.round(stepSize * i) + heightMargin, widthMargin + 5, (int) Math.round(stepSize * i) + heightMargin);
                String txt = formatter.format(val);
                // Lines are drawn from the top down, but labels are placed from the bottom up, so
                // label i shows minY + i*stepY.
                g.drawString(txt, widthMargin - g.getFontMetrics().stringWidth(txt) - 10, (int) Math.round(stepSize * (horizontalDivisions - i) + heightMargin) + 5);

                val += stepY;
            }

            // After the loop, val has reached maxY, which labels the top edge.
            String txt = formatter.format(val);
            g.drawString(txt, widthMargin - g.getFontMetrics().stringWidth(txt) - 10, heightMargin + 5);
        }

        // The 20 steps split the x span; each label is firstX + i*widthSize/20*incrementX. With
        // widthSize 10, incrementX 1, firstX 0, the labels go 0, 0.5, 1 and so on, and "#0" with
        // HALF_DOWN prints 0.5 as 0.
        double stepSize = (double) (linesWidth - widthMargin) / verticalDivisions;
        double stepX = (double)widthSize / verticalDivisions * incrementX;
        double val = firstX;

        NumberFormat formatter = new DecimalFormat("#0");
        formatter.setRoundingMode(RoundingMode.HALF_DOWN);

        // The loop is inclusive, so the last label marks the right edge, which is where x equals
        // widthSize.
        for (int i = 0; i <= verticalDivisions; i++) {
            int xpos = widthMargin + (int) Math.round(i * stepSize);
            g.setColor(Color.LIGHT_GRAY);
            g.drawLine(xpos, heightMargin, xpos, linesHeight + heightMargin);
            g.setColor(Color.BLACK);
            g.drawLine(xpos, heightMargin + linesHeight - 5, xpos, heightMargin + linesHeight + 5);
            String txt = formatter.format(val);
            g.drawString(txt, (int)Math.round(stepSize * i + widthMargin) - (int)(g.getFontMetrics().stringWidth(txt)/2.), linesHeight + heightMargin + g.getFontMetrics().getHeight());

            val += stepX;
        }
    }

    /**
     * init does not touch noData, so it is reset here; series must be added again afterwards.
     */
    public void reset() {
        init(this.widthSize, this.widthIncrement, this.firstX, this.incrementX, xTitle, yTitle);
        this.noData = true;
        this.repaint();
    }
}
