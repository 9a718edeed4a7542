/*
 * Computes an ordinary least-squares line of ys against xs in the constructor, keeping the sums,
 * the slope, the intercept and the fitted value at the first x as public fields.
 */
package app.ui;

import java.util.ArrayList;

import api.oauth.ApiUtils;

/** Least-squares line fit of ys against xs. */
public final class LinearRegression {
    public final int count;
    public final double sumY;
    public final double sumX;
    public double sumXSquared;
    public double sumXY;
    public final double slope;
    public final double intercept;
    public final double firstEstimate;

    /**
     * The two lists are paired by index and both need at least count elements; n = ys.size().
     * Example with points (0,1) and (1,3): n=2, sumX=1, sumY=4, sumXY=3, sumXSquared=1,
     * denominator 2·1−1=1, slope (2·3−1·4)/1=2, intercept (4−1·2)/2=1, firstEstimate 2·0+1=1.
     */
    public LinearRegression(ArrayList<Double> ys, ArrayList<Double> xs) {
        new ArrayList();
        new ArrayList();
        this.count = ys.size();
        double sumY = 0.0;
        for (int i = 0; i < ys.size(); i++) {
            sumY += ys.get(i);
        }
        this.sumY = sumY;
        double sumX = 0.0;
        for (int i = 0; i < xs.size(); i++) {
            sumX += xs.get(i);
        }
        this.sumX = sumX;
        this.sumXSquared = 0.0;
        this.sumXY = 0.0;
        for (int i = 0; i < this.count; i++) {
            this.sumXY = (xs.get(i) * ys.get(i)) + this.sumXY;
            this.sumXSquared = (xs.get(i) * xs.get(i)) + this.sumXSquared;
        }
        double slope = 0.0;
        try {
            double n = this.count;
            // Double division by zero throws nothing, so identical xs or a single point yield an
            // infinite or NaN slope rather than reaching the catch.
            slope = ((this.sumXSquared * n) - (sumX * sumX));
            slope = (n * this.sumXY - (sumX * sumY)) / slope;
        } catch (Exception e) {
        }
        this.slope = slope;
        this.intercept = (sumY - (sumX * slope)) / this.count;
        // Calls xs.get(0), so an empty xs throws here.
        this.firstEstimate = (slope * xs.get(0)) + this.intercept;
        Double lastX = (Double) ApiUtils.fromEnd(1, xs);
        lastX.doubleValue();
    }
}
