package garralin.core;

import dk.lantevik.opengl.AllocGuard;

/**
 * Mutable vector. Most operations change this instance and return it for chaining.
 */
public final class Vector2 extends AllocGuard
{
  /**
   * Shared instance with public fields, so any write changes it for every user.
   */
  public static final Vector2 ZERO = new Vector2(0,0);

  public float x;
  public float y;

  /**
   * Holds b - a, the step from a to b.
   */
  public Vector2(Point2 a, Point2 b)
  {
    setToDifference(a, b);
  }

  public Vector2()
  {
  }
  
  /**
   * Instantiates the vector with a specific x,y.
   * @param x
   * @param y
   */
  public Vector2(final float x, final float y)
  {
    set(x, y);
  }

  public Vector2(Vector2 v)
  {
    set(v);
  }

  //-------------------------------------------------------------------------
  // Public Methods
  //-------------------------------------------------------------------------

  /**
   * Adds the given vector to this instance.
   * 
   * @param v
   *          The vector to add.
   */
  public final Vector2 add(final Vector2 v)
  {
    this.x += v.x;
    this.y += v.y;
    return this;
  }

  /**
   * add scalar.
   */  
  public final void add(final float dx, final float dy)
  {
    this.x += dx;
    this.y += dy;
  }  
  
  /**
   * Add a scaled vector
   * @param v
   */
  public final Vector2 addScaled(float scale, Vector2 v)
  {
    this.x += (v.x * scale);
    this.y += (v.y * scale);

    return this;
  }
  
  /**
   * Subtracts the given vector to this instance.
   * 
   * @return This vector
   */
  public final Vector2 subtract(final Vector2 v)
  {
    this.x -= v.x;
    this.y -= v.y;
    
    return this;
  }

  /**
   * Scales the vector
   */
  public final void scale(final float scale)
  {
    this.x *= scale;
    this.y *= scale;
  }
  
  /**
   * A zero vector stays zero because normalize leaves it unchanged.
   */
  public final void scaleToLength(final float length)
  {
    this.normalize();
    this.scale(length);
  }
  
  public final Vector2 set(final Vector2 v)
  {
    // copy
    x = v.x;
    y = v.y;
    return this;
  }

  public final Vector2 setToDifference(Point2 a, Point2 b)
  {
    x = b.x - a.x;
    y = b.y - a.y;
    return this;
  }
  
  public final Vector2 set(float x, float y)
  {
    this.x = x;
    this.y = y;
    return this;
  }
  
  /**
   * @return the magnitude of this vector.
   */
  public final float length()
  {
    return (float) Math.sqrt(lengthSquared());
  }
  
  /**
   * @return the magnitude of this vector squared.
   */
  public final float lengthSquared()
  {
    return this.x * this.x + this.y * this.y;
  }
  
  public final float distanceSquared(Vector2 v)
  {
    final float dx = this.x - v.x;
    final float dy = this.y - v.y;
    return dx * dx + dy * dy;
  }

  /**
   * Calculates the distance between this vector and the given vector.
   * 
   * @param v The vector used to calculate the distance.
   * @return The distance between the two vectors.
   */
  public final float distance(Vector2 v)
  {
    final float dx = this.x - v.x;
    final float dy = this.y - v.y;
    return (float) Math.sqrt(dx * dx + dy * dy);
  }

  /**
   * Normalizes this vector in place to a length of 1.
   */
  public final float normalize()
  {
    // Returns the length before scaling. A zero vector is left as is and returns 0.
    float len = length();
    if (len != 0) {
      this.x /= len;
      this.y /= len;
    }

    return len;
  }
  
  public final Vector2 zero()
  {
    return set(0.f, 0.f);
  }
  
  /**
   * Negates this vector in place.
   */
  public final void negate()
  {
    this.y = -this.y;
    this.x = -this.x;
  }
  
  /** {@inheritDoc} */
  @Override
  public final int hashCode()
  {
    final int prime = 31;
    int result = 1;
    // floatToIntBits keeps this consistent with equals: 0.0 and -0.0 differ, and NaN equals NaN.
    result = prime * result + Float.floatToIntBits(x);
    result = prime * result + Float.floatToIntBits(y);
    return result;
  }

  /** {@inheritDoc} */
  @Override
  public final boolean equals(Object obj)
  {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    Vector2 other = (Vector2) obj;
    if (Float.floatToIntBits(x) != Float.floatToIntBits(other.x))
      return false;
    if (Float.floatToIntBits(y) != Float.floatToIntBits(other.y))
      return false;
    return true;
  }

  /** {@inheritDoc} */
  @Override
  public final String toString()
  {
    return "Vector2 [x=" + x + ", y=" + y + "]";
  }

  /**
   * Generate the vector perpendicular to this vector.
   */
  public final Vector2 perpendicular()
  {
    // Magnitude of the perpendicular
    // vector must be equal to the magnitude
    // of this vector.
    final float tmp = this.y;
    // Rotates 90 degrees clockwise, (x,y) to (y,-x), keeping the length. For example, (1,0)
    // becomes (0,-1).
    this.y = -this.x;
    this.x = tmp;
    return this;
  }
  
  public final float angleTo(Vector2 v)
  {
    // Signed angle from this to v in (-pi, pi]. NaN if either vector is zero.
    return Geometry.angleBetween(0, 0, x, y, 0, 0, v.x, v.y);
  }
}
