/*
 * Mutable 3D vector with public float components. Its setters return this for chaining, and equals
 * and hashCode compare the component values.
 */
package garralin.core;

import dk.lantevik.opengl.AllocGuard;

/** This class represents a 3D vector.
 */
public final class Vector3 extends AllocGuard {
  public float x;
  public float y;
  public float z;

  /**
   * Shared instance with public mutable fields; writing to them changes ZERO for every user.
   */
  public static final Vector3 ZERO = new Vector3(0, 0, 0);

  public Vector3()
  {}
  
  public Vector3(Vector3 other)
  {
    set(other);
  }
  
  public Vector3(float x, float y, float z)
  {
    set(x, y, z);
  }
  
  public final Vector3 set(Vector3 other)
  {
    this.x = other.x;
    this.y = other.y;
    this.z = other.z;
    
    return this;
  }

  public final Vector3 set(float x, float y, float z)
  {
    this.x = x;
    this.y = y;
    this.z = z;
    
    return this;
  }

  /** {@inheritDoc} */
  @Override
  public final int hashCode()
  {
    // Combines the bit pattern of each component with multiplier 31, using the same bits equals
    // compares, so equal vectors hash alike.
    final int prime = 31;
    int result = 1;
    result = prime * result + Float.floatToIntBits(x);
    result = prime * result + Float.floatToIntBits(y);
    result = prime * result + Float.floatToIntBits(z);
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
    Vector3 other = (Vector3) obj;
    // Comparing bit patterns instead of using == makes NaN equal to NaN and makes 0.0f differ from
    // -0.0f.
    if (Float.floatToIntBits(x) != Float.floatToIntBits(other.x))
      return false;
    if (Float.floatToIntBits(y) != Float.floatToIntBits(other.y))
      return false;
    if (Float.floatToIntBits(z) != Float.floatToIntBits(other.z))
      return false;
    return true;
  }

  /** {@inheritDoc} */
  @Override
  public final String toString()
  {
    return "Vector3 [x=" + x + ", y=" + y + ", z=" + z + "]";
  }
}
