/*
 * Tests 2D overlap between convex polygons, circles, rectangles and line segments, mostly with the
 * separating axis test. Each edge normal is used as an axis, both shapes are projected onto it,
 * and a gap on any axis means no contact. Polygons are flat float arrays with vertex k at indices
 * 2k and 2k+1. Projection helpers return their interval through the static fields mProjectMin and
 * mProjectMax, and rotation returns through mTargetX and mTargetY, so each result must be read
 * before the next such call.
 */
package com.dalretec.gbd.math.collision;

import com.dalretec.gbd.math.MathUtils;

public class CCShapeCollision {
	/**
	 * Last projected interval; every caller copies it into locals straight after each projection,
	 * since the next one overwrites it.
	 */
	public static float mProjectMax = 0, mProjectMin = 0;
	public static float mTargetX = 0, mTargetY = 0;

	public static final float vectDot(float v1x, float v1y, float v2x,
			float v2y) {
		return v1x * v2x + v1y * v2y;
	}

	public static final float vectSub(float v1, float v2) {
		return v1 - v2;
	}

	public static final float vectLength(float vx, float vy) {
		return (float) Math.sqrt(vx * vx + vy * vy);
	}

	/**
	 * Quarter-turn perpendicular, (3, 1) gives (-1, 3); used as an edge normal axis without
	 * normalizing.
	 */
	public static final float vectPerpX(float vx, float vy) {
		return -vy;
	}

	public static final float vectPerpY(float vx, float vy) {
		return vx;
	}

	/**
	 * 两点间距离的平方
	 */
	public static final float disSquare(float x1, float y1, float x2, float y2) {
		return (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2);
	}

	/**
	 * 获得多边形在d轴上的投影区间
	 * 
	 * @param dx
	 *            投影轴x方向
	 * @param dy
	 *            投影轴y方向
	 * @param points
	 *            多边形的点集
	 * @param pointCount
	 *            多边形点集的点数
	 */
	private static final void projectPolygon(float dx, float dy,
			float[] points, int pointCount) {
		// Seeding both ends with vertex 0 lets the else-if below suffice; the loop revisiting
		// vertex 0 changes nothing.
		mProjectMin = mProjectMax = vectDot(dx, dy, points[0], points[1]);
		for (int i = 0; i < pointCount; ++i) {
			final float d = vectDot(dx, dy, points[i << 1], points[(i << 1) + 1]);
			if (d < mProjectMin) {
				mProjectMin = d;
			} else if (d > mProjectMax) {
				mProjectMax = d;
			}
		}
	}

	/**
	 * 获得圆形在d轴上的投影区间
	 */
	private static final void projectCircle(float dx, float dy, float centerX,
			float centerY, float radius) {
		final float k = vectDot(dx, dy, centerX, centerY);
		// The axis is not unit length, so polygon dot products are scaled by its length and the
		// radius must be too. Axis (0, 2), center (1, 3), radius 1 gives k = 6, dd = 2, interval
		// [4, 8].
		final float dd = vectLength(dx, dy);
		mProjectMin = k - radius * dd;
		mProjectMax = k + radius * dd;
	}

	/**
	 * 两个区域间的距离
	 */
	private static final float intervalDistance(float minA, float maxA,
			float minB, float maxB) {
		// A positive result is the gap between the intervals; zero or negative means they touch or
		// overlap. A = [0, 2], B = [3, 5] gives 3 - 2 = 1.
		if (minA < minB)
			return minB - maxA;
		else
			return minA - maxB;
	}

	/**
	 * 多边形碰撞检测
	 */
	public static boolean polygonCollision(float[] points1, int count1,
			float[] points2, int count2) {
		int result = 1;
		int length = count1 + count2;
		float vx, vy, dx, dy, d;
		int i, j;
		// i trails j by one vertex, starting at the last, so the first edge closes the polygon
		// from its last vertex to vertex 0.
		i = count1 - 1;
		for (j = 0; j < length; ++j) {
			// Indices below count1 walk the first polygon's edges and the rest walk the second's,
			// giving count1 + count2 axes.
			if (j < count1) {
				final int x = i << 1;
				vx = vectSub(points1[j << 1], points1[x]);
				vy = vectSub(points1[(j << 1) + 1], points1[x + 1]);
			} else {
				final int x = j - count1;
				// 第二个多边形的第一条边从其最后一个顶点开始
				final int y = i < count1 ? count2 - 1 : i - count1;
				vx = vectSub(points2[x << 1], points2[y << 1]);
				vy = vectSub(points2[(x << 1) + 1], points2[(y << 1) + 1]);
			}
			dx = vectPerpX(vx, vy);
			dy = vectPerpY(vx, vy);
			// 多边形投影到d
			projectPolygon(dx, dy, points1, count1);
			final float minA = mProjectMin;
			final float maxA = mProjectMax;
			projectPolygon(dx, dy, points2, count2);
			final float minB = mProjectMin;
			final float maxB = mProjectMax;
			d = intervalDistance(minA, maxA, minB, maxB);
			// One positive gap proves a separating axis; touching intervals (d = 0) still count as
			// contact.
			if (d > 0) {
				result = 0;
				break;
			}
			i = j;
		}
		return result == 0 ? false : true;
	}

	/**
	 * 多边形圆形形碰撞检测
	 */
	public static boolean polygonCircleCollision(float[] points, int count,
			float centerX, float centerY, float radius) {
		int result = 1;
		int i, j;
		float vx, vy, dx, dy, d;
		i = count - 1;

		// Only the polygon's edge normals are tried here; no axis toward the circle center is
		// added, unlike collidePolygonSphere.
		for (j = 0; j < count; ++j) {
			final int x = j << 1;
			final int y = i << 1;
			vx = vectSub(points[x], points[y]);
			vy = vectSub(points[x + 1], points[y + 1]);

			dx = vectPerpX(vx, vy);
			dy = vectPerpY(vx, vy);

			// 多边形投影到d
			projectPolygon(dx, dy, points, count);
			final float minA = mProjectMin;
			final float maxA = mProjectMax;

			// 圆形投影到d
			projectCircle(dx, dy, centerX, centerY, radius);
			final float minB = mProjectMin;
			final float maxB = mProjectMax;

			d = intervalDistance(minA, maxA, minB, maxB);
			if (d > 0) {
				result = 0;
				break;
			}

			i = j;
		}
		return result == 0 ? false : true;
	}

	/**
	 * 圆疏碰撞检测
	 */
	public static boolean circleCollision(float x1, float y1, float radius1,
			float x2, float y2, float radius2) {
		// Squared distance against squared radius sum avoids a square root; equality counts as
		// touching.
		if ((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2) > ((radius1 + radius2) * (radius1 + radius2))) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 矩形圆形碰撞检测
	 */
	public static boolean rectangleCircleCollision(float x1, float y1,
			float x2, float y2, float x3, float y3, float radius3) {
		// The rectangle spans x1..x2 and y2..y1. The first four tests reject a center outside the
		// rectangle grown by the radius; the last four reject a center in a corner region farther
		// than the radius from that corner. With x 0..10, y1 = 10, y2 = 0, center (-3, 13) and
		// radius 4 passes the grown box, but its squared distance to (0, 10) is 18 > 16, so false.
		if (!(x3 > x1 - radius3)
				|| !(x3 < x2 + radius3)
				|| !(y3 < y1 + radius3)
				|| !(y3 > y2 - radius3)
				|| ((x3 < x1) && (y3 > y1) && (disSquare(x1, y1, x3, y3) > radius3
						* radius3))
				|| ((x3 > x2)
						&& (y3 > y1)
						&& (disSquare(x2, y1, x3, y3) > radius3
								* radius3))
				|| ((x3 < x1)
						&& (y3 < y2)
						&& (disSquare(x1, y2, x3, y3) > radius3
								* radius3))
				|| ((x3 > x2)
						&& (y3 < y2) && (disSquare(x2, y2, x3, y3) > radius3
						* radius3))) {
			return false;
		} else {
			return true;
		}
	}

	private static final void polygonInterval(float dx, float dy,
			float[] points, int count) {
		mProjectMin = mProjectMax = vectDot(points[0], points[1], dx, dy);

		for (int i = 1; i < count; ++i) {
			final int x = i << 1;
			final float d = vectDot(points[x], points[x + 1], dx, dy);

			if (d < mProjectMin) {
				mProjectMin = d;
			} else if (d > mProjectMax) {
				mProjectMax = d;
			}
		}
	}

	private static final void sphereInterval(float dx, float dy, float centerX,
			float centerY, float radius) {
		final float dd = vectLength(dx, dy);
		final float k = vectDot(dx, dy, centerX, centerY);

		mProjectMin = k - radius * dd;
		mProjectMax = k + radius * dd;
	}

	private static final boolean collidePolygonPolygonAxis(float dx, float dy,
			float[] points1, int count1, float[] points2, int count2) {
		polygonInterval(dx, dy, points1, count1);
		float minA = mProjectMin;
		float maxA = mProjectMax;

		polygonInterval(dx, dy, points2, count2);
		float minB = mProjectMin;
		float maxB = mProjectMax;
		// Intervals overlap, touching included, when each starts no later than the other ends.
		return minA <= maxB && minB <= maxA;
	}

	private static final boolean collidePolygonSphereAxis(float dx, float dy,
			float[] points, int count, float centerX, float centerY,
			float radius) {

		polygonInterval(dx, dy, points, count);
		float minA = mProjectMin;
		float maxA = mProjectMax;

		sphereInterval(dx, dy, centerX, centerY, radius);
		float minB = mProjectMin;
		float maxB = mProjectMax;

		return minA <= maxB && minB <= maxA;
	}

	/**
	 * angle 角度 rotation
	 */
	public static final void rotation(float px, float py, float targetX,
			float targetY, float angle) {
		// Turns (targetX, targetY) about the fixed pivot (px, py), passing angle straight to
		// MathUtils.cos and MathUtils.sin.
		mTargetX = MathUtils.cos(angle) * (targetX - px) + MathUtils.sin(angle)
				* (targetY - py) + px;
		mTargetY = -MathUtils.sin(angle) * (targetX - px) + MathUtils.cos(angle)
				* (targetY - py) + py;
	}

	public static final boolean collidePolygonPolygon(float[] verts1,
			int count1, float[] verts2, int count2) {
		int j = count1 - 1;
		float vx, vy;
		// The j = i update keeps j on the previous vertex, starting from count1 - 1, so all count1
		// edges are visited.
		for (int i = 0; i < count1; j = i, i++) {
			vx = vectSub(verts1[i << 1], verts1[j << 1]);
			vy = vectSub(verts1[(i << 1) + 1], verts1[(j << 1) + 1]);
			if (!collidePolygonPolygonAxis(vectPerpX(vx, vy), vectPerpY(vx, vy),
					verts1, count1, verts2, count2)) {
				return false;
			}
		}
		j = count2 - 1;
		for (int i = 0; i < count2; j = i, i++) {
			vx = vectSub(verts2[i << 1], verts2[j << 1]);
			vy = vectSub(verts2[(i << 1) + 1], verts2[(j << 1) + 1]);
			if (!collidePolygonPolygonAxis(vectPerpX(vx, vy), vectPerpY(vx, vy),
					verts1, count1, verts2, count2)) {
				return false;
			}
		}
		return true;
	}

	public static final boolean collidePolygonSphere(float[] verts1,
			int count1, float centerX, float centerY, float radius) {
		int j = count1 - 1;
		float vx, vy;
		for (int i = 0; i < count1; j = i, i++) {

			vx = vectSub(verts1[i << 1], verts1[j << 1]);
			vy = vectSub(verts1[(i << 1) + 1], verts1[(j << 1) + 1]);

			if (!collidePolygonSphereAxis(vectPerpX(vx, vy), vectPerpY(vx, vy),
					verts1, count1, centerX, centerY, radius)) {
				return false;
			}
		}

		// Axes from each vertex to the circle center catch a circle near a corner, which edge
		// normals alone can miss.
		for (int i = 0; i < count1; ++i) {
			vx = vectSub(centerX, verts1[i << 1]);
			vy = vectSub(centerY, verts1[(i << 1) + 1]);

			if (!collidePolygonSphereAxis(vx, vy, verts1, count1, centerX,
					centerY, radius)) {
				return false;
			}
		}

		return true;
	}

	public static final boolean collidePolygonPolygon(float[] verts1,
			int count1, float verts1_px, float verts1_py, float verts1_angle,
			float[] verts2, int count2, float verts2_px, float verts2_py,
			float verts2_angle) {
		// Rotation writes back into the caller's arrays, so they hold the rotated shape afterward;
		// an angle of 0 skips it.
		if (verts1_angle != 0) {
			for (int i = 0; i < count1; ++i) {
				rotation(verts1_px, verts1_py, verts1[i << 1],
						verts1[(i << 1) + 1], verts1_angle);

				verts1[i << 1] = mTargetX;
				verts1[(i << 1) + 1] = mTargetY;
			}
		}

		if (verts2_angle != 0) {
			for (int i = 0; i < count2; ++i) {
				rotation(verts2_px, verts2_py, verts2[i << 1],
						verts2[(i << 1) + 1], verts2_angle);
				verts2[i << 1] = mTargetX;
				verts2[(i << 1) + 1] = mTargetY;
			}
		}
		return collidePolygonPolygon(verts1, count1, verts2, count2);
	}

	/**
	 * 直线与多边型的碰撞
	 */
	public static final boolean collideLineonPolygon(float x1, float y1,
			float x2, float y2, float[] verts1, int count1) {
		// Tests the segment against each edge, the last joining the final vertex to vertex 0, and
		// returns on the first crossing; a segment wholly inside crosses no edge and gives false.
		for (int i = 0; i < count1; ++i) {
			if (i < count1 - 1) {
				if (isLineSegmentCross(x1, y1, x2, y2, verts1[i << 1],
						verts1[(i << 1) + 1], verts1[(i + 1) << 1],
						verts1[((i + 1) << 1) + 1])) {
					return true;
				}
			} else {
				if (isLineSegmentCross(x1, y1, x2, y2, verts1[i << 1],
						verts1[(i << 1) + 1], verts1[0], verts1[1])) {
					return true;
				}
			}

		}
		return false;
	}

	public static final boolean collideLineonPolygon(float x1, float y1,
			float x2, float y2, float[] verts1, int count1, float verts1_px,
			float verts1_py, float verts1_angle) {
		if (verts1_angle != 0) {
			for (int i = 0; i < count1; ++i) {
				rotation(verts1_px, verts1_py, verts1[i << 1],
						verts1[(i << 1) + 1], verts1_angle);

				verts1[i << 1] = mTargetX;
				verts1[(i << 1) + 1] = mTargetY;
			}
		}
		return collideLineonPolygon(x1, y1, x2, y2, verts1, count1);
	}

	/**
	 * 二线段是否相交
	 */
	public static final boolean isLineSegmentCross(float pFirst1X,
			float pFirst1Y, float pFirst2X, float pFirst2Y, float pSecond1X,
			float pSecond1Y, float pSecond2X, float pSecond2Y) {
		// Twice the signed triangle area from the first segment to each end of the second;
		// opposite signs put those ends on opposite sides of its line. The long cast drops
		// fractions, so areas between -1 and 1 become zero.
		long area1 = (long) ((pSecond1Y - pFirst2Y) * pFirst1X
				+ (pFirst1Y - pSecond1Y) * pFirst2X + (pFirst2Y - pFirst1Y)
				* pSecond1X);
		long area2 = (long) ((pSecond2Y - pFirst2Y) * pFirst1X
				+ (pFirst1Y - pSecond2Y) * pFirst2X + (pFirst2Y - pFirst1Y)
				* pSecond2X);
		// XOR of two longs is non-negative when their sign bits match, so both ends on one side
		// rejects; both zero (collinear) falls through.
		if ((area1 ^ area2) >= 0 && !(area1 == 0 && area2 == 0)) {
			return false;
		}
		// Same test with roles swapped: the first segment's ends against the second segment's
		// line.
		area1 = (long) ((pFirst1Y - pSecond2Y) * pSecond1X
				+ (pSecond1Y - pFirst1Y) * pSecond2X + (pSecond2Y - pSecond1Y)
				* pFirst1X);
		area2 = (long) ((pFirst2Y - pSecond2Y) * pSecond1X
				+ (pSecond1Y - pFirst2Y) * pSecond2X + (pSecond2Y - pSecond1Y)
				* pFirst2X);

		return ((area1 ^ area2) < 0 || (area1 == 0 && area2 == 0));

	}

	/**
	 * 线段是否与线段相交
	 */
	public static final boolean collideSegmentonSegment(int a0, int a1, int b0,
			int b1) {
		// One-dimensional overlap of [a0, a1] and [b0, b1]; [0, 5] and [5, 8] share 5 and give
		// true.
		return !(a0 > b1 || a1 < b0);

	}

}
