/*
 * Holds one fixed x, y point, which the GraphView library reads through its data interface.
 */
package com.renvovia.phutariutilities;

import com.jjoe64.graphview.GraphViewDataInterface;

/**
 * One point of a graph series.
 */
public class GraphViewData implements GraphViewDataInterface {
	private final double x, y;

	public GraphViewData(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}
}
