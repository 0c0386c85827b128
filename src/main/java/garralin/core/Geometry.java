/*
 * Static 2D geometry helpers over raw floats, Vector2 and Point2: direction angles and signed
 * turns between directions, orientation tests, segment and line intersection, and reflection of a
 * vector. reflect works in a static scratch vector instead of allocating.
 */
package garralin.core;

public final class Geometry
{
  private static Vector2 scratch = new Vector2();
  private static Helper helper = new Helper();
  
  /**
   * The angle in radians runs from (x1,y1) toward (x2,y2), in (-π, π]. It is acos of the
   * normalised x, negated when y is negative. Example: (0,0) to (0,-1) gives -π/2. Coincident
   * points give NaN.
   */
  public static float directionAngle(
      final float x1, final float y1, final float x2, final float y2)
  {
    float px = x2 - x1;
    float py = y2 - y1;

    final float mag = (float) Math.sqrt(px * px + py * py);
    if (mag > 0.0f)
    {
      float angle = (float) Math.acos(px / mag);
      if (py < 0.0f)
      {
        angle = -angle;
      }
      return angle;
    }
    return Float.NaN;
  }
  
  /**
   * Squared distance from P to segment AB. r is the projection of AP onto AB as a fraction of AB's
   * length, clamped to the endpoints. Example: A(0,0), B(2,0), P(1,1) gives r = 0.5, closest point
   * (1,0) and result 1. A zero-length segment falls back to the distance to A.
   */
  private static float pointSegmentDistanceSq(float ax, float ay, float bx, float by,
      float px, float py)
  {
    float vpx = px - ax;
    float vpy = py - ay;
    float vbx = bx - ax;
    float vby = by - ay;
    
    float len = vbx * vbx + vby * vby;
    
    if (len == 0.0f) {
      return vpx * vpx + vpy * vpy;
    }
    
    float r = (vpx * vbx + vpy * vby) / len;
    
    float sx;
    float sy;
    
    if (r < 0.0f) {
      sx = ax;
      sy = ay;
    } else if (r >= 1.0f) {
      sx = bx;
      sy = by;
    } else {
      sx = ax + r * vbx;
      sy = ay + r * vby;
    }

    float dx = px - sx;
    float dy = py - sy;

    return dx * dx + dy * dy;
  }
  
  /**
   * Signed turn from direction AB to direction CD, wrapped into (-π, π]. Example: AB at 170° and
   * CD at -170° give a raw -340°, which is ≤ -180°, so 360° × round(340/360) is added, giving 20°.
   * NaN from a zero-length segment passes through.
   */
  public static float angleBetween(final float ax, final float ay, final float bx, final float by,
      final float cx, final float cy, final float dx, final float dy)
  {
    float radian = directionAngle(cx, cy, dx, dy) - directionAngle(ax, ay, bx, by);

    if(radian > (float) Math.PI) {
      radian -= 2 * (float) Math.PI * Math.ceil((radian - (float) Math.PI) / (2 * (float) Math.PI));
    }
    else if(radian <= -(float) Math.PI) {
      radian += 2 * (float) Math.PI * Math.round(-radian / (2 * (float) Math.PI));
    }
    
    return radian;
  }

  public static boolean isCounterClockwise(Vector2 a, Vector2 b, Vector2 c)
  {
    final float x1 = b.x - a.x;
    final float y1 = b.y - a.y;
    final float x2 = c.x - a.x;
    final float y2 = c.y - a.y;
    // A positive cross product means C lies counter-clockwise of AB. When the points are
    // collinear, the result is true unless C is behind A relative to B on some axis. Example:
    // A(0,0), B(1,0) gives true for C(2,0) and false for C(-1,0).
    return x1 * y2 > y1 * x2 || (!(x1 * y2 < y1 * x2) && !(x1 * x2 < 0 || y1 * y2 < 0));
  }

  public static boolean isCounterClockwise(Point2 a, Point2 b, Point2 c)
  {
    final float x1 = b.x - a.x;
    final float y1 = b.y - a.y;
    final float x2 = c.x - a.x;
    final float y2 = c.y - a.y;
    return x1 * y2 > y1 * x2 || (!(x1 * y2 < y1 * x2) && !(x1 * x2 < 0 || y1 * y2 < 0));
  }
  
  /**
   * Tests if segment U and V intersect. 
   * If the segments are parallel, they intersect if at least one of the endpoints lies
   * on the opposite segment.
   * 
   * Else, the segments intersect if both r and s are in range 0 <= r <= 1, 0 <= s <= 1.
   */
  public static boolean segmentsIntersect(
      float sx, float sy, float ex, float ey,
      float bx, float by, float ax, float ay)
  {
    // The first segment runs S to E as v, the second runs B to A as u; vcu is their cross product
    // and is zero when they are parallel.
    float vx = ex - sx;
    float vy = ey - sy;
    float ux = ax - bx;
    float uy = ay - by;
    
    final float vcu = vy * ux - vx * uy;
    
    // Parallel segments count as intersecting only when B or A lies exactly on SE, or S lies
    // exactly on BA. The squared distance is compared with exactly zero, so a near touch returns
    // false.
    if (vcu == 0.0f) {
      // Parallel (degenerate)
      final float dist0 = Math.min(
              Geometry.pointSegmentDistanceSq(sx, sy, ex, ey, bx, by),
              Geometry.pointSegmentDistanceSq(sx, sy, ex, ey, ax, ay));
      final float dist1 = Math.min(
              Geometry.pointSegmentDistanceSq(bx, by, ax, ay, sx, sy), dist0);
      
      return 0.0f == dist1;
    } else {
      float wx = sx - bx;
      float wy = sy - by;
      
      // Example: S(0,0), E(2,0), B(1,-1), A(1,1) give vcu = -4 and w = (-1,1), so s = r = 0.5 and
      // the segments cross.
      float s = (vy * wx - vx * wy) / vcu;
      float r = (uy * wx - ux * wy) / vcu;
      
      // Do line segments intersect?
      return 0.0f <= r && r <= 1.0f && 0.0f <= s && s <= 1.0f;
    }
  }
  
  /**
   * Intersects the infinite lines through u,v and s,t, writes u + r·(v − u) into result and
   * returns it; parallel lines throw. Example: u(0,0), v(2,0), s(1,-1), t(1,1) give ucv = 4, r =
   * 0.5 and result (1,0).
   */
  public static Point2 lineIntersection(final Point2 u, final Point2 v, final Point2 s, final Point2 t, Point2 result)
  {
    final float sx = u.x;
    final float sy = u.y;
    final float ex = v.x;
    final float ey = v.y;

    final float bx = s.x;
    final float by = s.y;
    final float ax = t.x;
    final float ay = t.y;

    float vx = ex - sx;
    float vy = ey - sy;
    float ux = ax - bx;
    float uy = ay - by;

    final float ucv = (uy * vx - ux * vy);

    if (ucv == 0.0f) {
      throw new IllegalArgumentException("Parallel lines");
    } else {
      float wx = sx - bx;
      float wy = sy - by;

      float r = -(wx * uy - wy * ux) / ucv;
      result.setXY(sx, sy).translate(r * vx, r * vy);
    }
    return result;
  }
  
  /**
   * True when line p1p2 is exactly parallel to line p3p4, whether or not the lines coincide.
   */
  public static boolean areCollinear(Point2 p1, Point2 p2, Point2 p3, Point2 p4)
  {
    return (p2.y - p1.y) * (p4.x - p3.x) - (p2.x - p1.x) * (p4.y - p3.y) == 0;
  }
  
  /**
   * d is the unit perpendicular of normal. Both branches yield v − 2(v·d)d, so the component along
   * normal is kept and the one across it is flipped. Example: normal (0,1) gives d = (1,0), and v
   * (3,4) becomes (-3,4). A zero normal leaves v unchanged.
   */
  public static void reflect(Vector2 v, Vector2 normal)
  {
    scratch.set(normal);
    scratch.perpendicular();
    scratch.normalize();
    final Vector2 direction = scratch;
    
    final float x = v.x;
    final float y = v.y;
    
    scratch.set(direction);
    float mag = -(x * scratch.x + scratch.y * y);

    if(mag < 0) {
      mag *= -1;
      scratch.negate();
    }
    
    v.set(x + scratch.x * 2 * mag, y + scratch.y * 2 * mag);
  }
}
