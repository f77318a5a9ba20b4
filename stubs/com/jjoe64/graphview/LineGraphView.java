// A small replacement for the GraphView 3 API used by BestTimesActivity.
package com.jjoe64.graphview;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * Draws each series as joined segments, scaling both axes to the lowest and highest x and y over
 * all points. With no points the axes become 0..n-1 by 0..1, and a flat range is widened: x by
 * one, y to include zero, so y=5 gives 0..10. Unless set, vertical labels are five even steps from
 * max to min. The horizontal label count comes from the style, else the first series' length, at
 * least two.
 */
public class LineGraphView extends View {
	private final String title;
	private final GraphViewStyle style = new GraphViewStyle();
	private final List<GraphViewSeries> series = new ArrayList<GraphViewSeries>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String[] verticalLabels;
	private boolean drawDataPoints, showLegend;
	private float dataPointsRadius = 10;

	public LineGraphView(Context context, String title) {
		super(context);
		this.title = title == null ? "" : title;
	}

	public GraphViewStyle getGraphViewStyle() { return style; }
	public void setVerticalLabels(String[] labels) { verticalLabels = labels; invalidate(); }
	public void addSeries(GraphViewSeries s) { series.add(s); invalidate(); }
	public void setDrawDataPoints(boolean draw) { drawDataPoints = draw; invalidate(); }
	public void setDataPointsRadius(float radius) { dataPointsRadius = radius; invalidate(); }
	public void setShowLegend(boolean show) { showLegend = show; invalidate(); }

	private static String format(double v) {
		return v == Math.rint(v) ? String.valueOf((long) v) : String.format("%.2f", v);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float ts = style.textSize, l = style.verticalLabelsWidth, t = title.isEmpty() ? ts : ts*2.5f;
		float r = getWidth() - ts, b = getHeight() - ts*2, w = r - l, h = b - t;
		double minX = Double.MAX_VALUE, maxX = -minX, minY = minX, maxY = maxX;
		for (GraphViewSeries s : series) {
			for (GraphViewDataInterface d : s.values) {
				minX = Math.min(minX, d.getX()); maxX = Math.max(maxX, d.getX());
				minY = Math.min(minY, d.getY()); maxY = Math.max(maxY, d.getY());
			}
		}
		int n = Math.max(2, style.numHorizontalLabels > 0 ? style.numHorizontalLabels : series.isEmpty() ? 5 : series.get(0).values.length);
		if (minX > maxX) { minX = minY = 0; maxX = n - 1; maxY = 1; }
		if (minX == maxX) maxX = minX + 1;
		if (minY == maxY) { minY = Math.min(0, minY); maxY = Math.max(0, maxY*2); if (minY == maxY) maxY = 1; }
		String[] vl = verticalLabels;
		if (vl == null) {
			vl = new String[5];
			for (int i = 0; i < 5; i++) vl[i] = format(maxY - (maxY - minY)*i/4);
		}
		paint.setTextSize(ts);
		paint.setStrokeWidth(1);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextAlign(Paint.Align.RIGHT);
		for (int i = 0; i < vl.length; i++) {
			float y = t + (vl.length > 1 ? h*i/(vl.length - 1) : 0);
			if (style.gridStyle != GraphViewStyle.GridStyle.VERTICAL) {
				paint.setColor(style.gridColor);
				canvas.drawLine(l, y, r, y, paint);
			}
			paint.setColor(style.verticalLabelsColor);
			canvas.drawText(vl[i], l - ts/4, y + ts/3, paint);
		}
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < n; i++) {
			float x = l + w*i/(n - 1);
			if (style.gridStyle != GraphViewStyle.GridStyle.HORIZONTAL) {
				paint.setColor(style.gridColor);
				canvas.drawLine(x, t, x, b, paint);
			}
			paint.setColor(style.horizontalLabelsColor);
			canvas.drawText(format(minX + (maxX - minX)*i/(n - 1)), x, b + ts*1.5f, paint);
		}
		canvas.drawText(title, getWidth()/2f, ts*1.5f, paint);
		for (GraphViewSeries s : series) {
			paint.setColor(s.style.color);
			paint.setStrokeWidth(s.style.thickness);
			float px = 0, py = 0;
			for (int i = 0; i < s.values.length; i++) {
				float x = (float) (l + w*(s.values[i].getX() - minX)/(maxX - minX));
				float y = (float) (b - h*(s.values[i].getY() - minY)/(maxY - minY));
				if (i > 0) canvas.drawLine(px, py, x, y, paint);
				if (drawDataPoints) canvas.drawCircle(x, y, dataPointsRadius, paint);
				px = x; py = y;
			}
		}
		if (showLegend && !series.isEmpty()) {
			float lw = style.legendWidth, lx = r - lw - ts/2, rh = ts*1.5f;
			paint.setColor(Color.argb(180, 100, 100, 100));
			canvas.drawRect(lx, t + ts/2, lx + lw, t + ts/2 + rh*series.size() + ts/2, paint);
			paint.setTextAlign(Paint.Align.LEFT);
			for (int i = 0; i < series.size(); i++) {
				float y = t + ts + rh*i;
				paint.setColor(series.get(i).style.color);
				canvas.drawRect(lx + ts/2, y + ts/4, lx + ts, y + ts*3/4, paint);
				canvas.drawText(series.get(i).name, lx + ts*1.5f, y + ts, paint);
			}
		}
	}
}
