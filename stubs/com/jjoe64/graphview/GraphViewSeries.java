// A small replacement for the GraphView 3 API used by BestTimesActivity.
package com.jjoe64.graphview;

/**
 * LineGraphView reads these name, style and points at each draw.
 */
public class GraphViewSeries {
	final String name;
	final GraphViewSeriesStyle style;
	final GraphViewDataInterface[] values;

	public GraphViewSeries(String name, GraphViewSeriesStyle style, GraphViewDataInterface[] values) {
		this.name = name;
		this.style = style;
		this.values = values;
	}

	public static class GraphViewSeriesStyle {
		public int color;
		public int thickness;

		public GraphViewSeriesStyle(int color, int thickness) {
			this.color = color;
			this.thickness = thickness;
		}
	}
}
