package com.mobile.common.util;

import android.content.Context;
import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

/**
 * The outline of a finger stroke drawn over a picture: the stroke's points, kept inside the
 * picture, thinned to the corners that shape it (points that lie within a few dp of the line
 * between their neighbours go), and closed by repeating the first corner at the end. The outline
 * is valid when no two of its sides cross.
 */
public class RectangleUtil {
	/** How far (dp) a point may lie off the straight line and still be dropped. */
	private static final float TOLERANCE_DP = 8;

	private final List<Point> perimeter;
	private final boolean polygonValid;

	public RectangleUtil(Context context, List<Point> points, int width, int height) {
		float tolerance = TOLERANCE_DP * context.getResources().getDisplayMetrics().density;
		List<Point> inside = new ArrayList<Point>();
		for (Point p : points) {
			inside.add(new Point(clamp(p.x, width), clamp(p.y, height)));
		}
		List<Point> corners = new ArrayList<Point>();
		if (!inside.isEmpty()) {
			corners.add(inside.get(0));
			simplify(inside, 0, inside.size() - 1, tolerance, corners);
			if (corners.size() > 1 && corners.get(0).equals(corners.get(corners.size() - 1))) {
				corners.remove(corners.size() - 1);
			}
		}
		polygonValid = !crosses(corners);
		perimeter = new ArrayList<Point>(corners);
		if (corners.size() > 1) {
			perimeter.add(new Point(corners.get(0)));
		}
	}

	private static int clamp(int value, int size) {
		return Math.max(0, Math.min(value, Math.max(0, size - 1)));
	}

	/** Adds the kept points after first, up to and with last (Douglas-Peucker). */
	private static void simplify(List<Point> points, int first, int last, float tolerance, List<Point> out) {
		if (last <= first) {
			return;
		}
		int farthest = -1;
		double max = tolerance;
		for (int i = first + 1; i < last; i++) {
			double d = distance(points.get(i), points.get(first), points.get(last));
			if (d > max) {
				max = d;
				farthest = i;
			}
		}
		if (farthest < 0) {
			out.add(points.get(last));
		} else {
			simplify(points, first, farthest, tolerance, out);
			simplify(points, farthest, last, tolerance, out);
		}
	}

	/** Distance from p to the segment a-b. */
	private static double distance(Point p, Point a, Point b) {
		double dx = b.x - a.x;
		double dy = b.y - a.y;
		double length = dx * dx + dy * dy;
		double t = length == 0 ? 0 : Math.max(0, Math.min(1, ((p.x - a.x) * dx + (p.y - a.y) * dy) / length));
		return Math.hypot(p.x - (a.x + t * dx), p.y - (a.y + t * dy));
	}

	/** Whether two sides of the closed outline, not next to each other, cross. */
	private static boolean crosses(List<Point> corners) {
		for (int i = 0; i + 1 < corners.size(); i++) {
			for (int j = i + 2; j < corners.size(); j++) {
				if (intersect(corners.get(i), corners.get(i + 1), corners.get(j), corners.get((j + 1) % corners.size()))) {
					return true;
				}
			}
		}
		return false;
	}

	private static long cross(Point o, Point a, Point b) {
		return (long) (a.x - o.x) * (b.y - o.y) - (long) (a.y - o.y) * (b.x - o.x);
	}

	private static boolean intersect(Point a, Point b, Point c, Point d) {
		long d1 = cross(c, d, a);
		long d2 = cross(c, d, b);
		long d3 = cross(a, b, c);
		long d4 = cross(a, b, d);
		return ((d1 > 0 && d2 < 0) || (d1 < 0 && d2 > 0)) && ((d3 > 0 && d4 < 0) || (d3 < 0 && d4 > 0));
	}

	/** The closed outline: its corners, then the first again. */
	public List<Point> getPerimeterArea() {
		return perimeter;
	}

	/** False when sides of the outline cross. */
	public boolean getPolygonValid() {
		return polygonValid;
	}
}
