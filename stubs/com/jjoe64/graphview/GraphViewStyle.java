// A small replacement for the GraphView 3 API used by BestTimesActivity.
package com.jjoe64.graphview;

import android.graphics.Color;

/**
 * Plain settings LineGraphView reads at its next draw; setters store values and trigger no redraw.
 */
public class GraphViewStyle {
	public enum GridStyle { BOTH, VERTICAL, HORIZONTAL }

	float textSize = 20;
	int gridColor = Color.DKGRAY, horizontalLabelsColor = Color.WHITE, verticalLabelsColor = Color.WHITE;
	GridStyle gridStyle = GridStyle.BOTH;
	int numHorizontalLabels, verticalLabelsWidth = 100, legendWidth = 120;

	public void setTextSize(float textSize) { this.textSize = textSize; }
	public void setGridColor(int gridColor) { this.gridColor = gridColor; }
	public void setGridStyle(GridStyle gridStyle) { this.gridStyle = gridStyle; }
	public void setHorizontalLabelsColor(int color) { horizontalLabelsColor = color; }
	public void setNumHorizontalLabels(int num) { numHorizontalLabels = num; }
	public void setVerticalLabelsColor(int color) { verticalLabelsColor = color; }
	public void setVerticalLabelsWidth(int width) { verticalLabelsWidth = width; }
	public void setLegendWidth(int width) { legendWidth = width; }
}
