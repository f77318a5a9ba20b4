// A small replacement for the GraphView 3 API used by BestTimesActivity.
package com.jjoe64.graphview;

public interface GraphViewDataInterface {
	double getX();
	double getY();
}
