package garralin.core;

import dk.lantevik.opengl.AllocGuard;

/**
 * Mutable 2D point whose mutating methods change this instance and return it for chaining.
 */
public final class Point2 extends AllocGuard {

    /**
     * This is one shared mutable instance, so changing it changes it for every user.
     */
    public static final Point2 ZERO = new Point2(0f, 0f);
    
    public float x;
    
    public float y;

    /** Default constructor */
    public Point2() {
    }
    
    /** 
     * Initializes a point with the given coordinates.
     * 
     * @param x
     * @param y
     */
    public Point2(float x, float y) {
        setXY(x, y);
    }

    /** 
     * Initializes the point as a copy of another point.
     *
     * @param point    the point to copy
     */
    public Point2(Point2 point) {
        set(point);
    }

    /**
     * Adds a vector to the point, i.e. moving the point along the vector.
     *
     * @return the moved point, not a new instance.
     */
    public final Point2 add(Vector2 vector) {
        x += vector.x;
        y += vector.y;
        return this;
    }

    /**
     * Translates the point by a given displacement.
     *
     * @param dx the x coordinate displacement
     * @param dy the y coordinate displacement
     */
    public final void translate(float dx, float dy) {
        x += dx;
        y += dy;
    }
    
    /**
     * Adds a scalar mutliple of a vector to this point.
     * 
     * @return the moved point, not a new instance.
     */
    public final Point2 addScaled(float scalar, Vector2 vector) {
        x += vector.x * scalar;
        y += vector.y * scalar;
        return this;
    }

    /**
     * Subtracts a vector from this point.
     * @return the moved point, not a new instance.
     */
    public final Point2 subtractPosition(Vector2 other) {
        x -= other.x;
        y -= other.y;
        return this;
    }

    /**
     * Subtracts the coordinates of another point from this point.
     * @return the moved point, not a new instance.
     */
    public final Point2 subtract(Point2 other) {
        x -= other.x;
        y -= other.y;
        return this;
    }

    /** 
     * Modifies this point to the same coordinates as the given one.
     * 
     * @param point the point to copy
     * @return same point with coordinates of given point.
     */
    public final Point2 set(Point2 point) {
        x = point.x;
        y = point.y;
        return this;
    }
    
    /**
     * Sets this point to the specified coordinates.
     * 
     * @param x the x coordinate
     * @param y the y coordinate
     * @return this point
     */
    public final Point2 setXY(float x, float y) {
        this.x = x;
        this.y = y;
        return this;
    }
    
    /**
     * Sets coordinates to 0,0
     */
    public final Point2 setZero() {
        setXY(0f, 0f);
        return this;
    }
    
    /** 
     * Calculates the squared distance between two points.
     * 
     * @param other the other point
     * @return the squared distance, same as <code>(point distance)^2</code>
     */
    public final float distanceSquared(Point2 other) {
        // Skips the square root; for example, (0,0) to (3,4) gives 25.
        final float difX = x - other.x;
        final float difY = y - other.y;
        return (difX * difX) + (difY * difY);
    }

    @Override
    public final int hashCode() {
        final int prime = 31;
        int result = 1;
        // Hashing the bit patterns keeps hashCode consistent with equals, which compares the same
        // bits.
        result = prime * result + Float.floatToIntBits(x);
        result = prime * result + Float.floatToIntBits(y);
        return result;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Point2 other = (Point2) obj;
        // Comparing bits makes NaN equal to NaN and 0.0 unequal to -0.0.
        if (Float.floatToIntBits(x) != Float.floatToIntBits(other.x))
            return false;
        if (Float.floatToIntBits(y) != Float.floatToIntBits(other.y))
            return false;
        return true;
    }

    @Override
    public final String toString() {
        return "Point2 [x=" + x + ", y=" + y + "]";
    }
    
    /**
     * Rotates the point around the origo by <code>angle</code>.
     * 
     * @param angle the angle to rotate by, in radians
     * 
     * @return the rotated point, not a new instance.
     */
    public final Point2 rotate(final float angle) {

        // Both old coordinates are kept because x changes before y is computed. The turn is
        // counterclockwise with y up, so (1,0) by pi/2 gives about (0,1).
        final float oldX = x;
        final float oldY = y;
        x = (float) ((oldX * Math.cos(angle)) - (oldY * Math.sin(angle)));
        y = (float) ((oldX * Math.sin(angle)) + (oldY * Math.cos(angle)));

        return this;
    }

    /**
     * Rotates the point around another point
     */
    public final Point2 rotateAround(final float angle, final Point2 origo) {
        // Shifts to origo, rotates, then shifts back. For example, (2,1) around (1,1) by pi/2
        // gives about (1,2).
        final float oldX = x - origo.x;
        final float oldY = y - origo.y;
        final float newX = (float) ((oldX * Math.cos(angle)) - (oldY * Math.sin(angle)));
        final float newY = (float) ((oldX * Math.sin(angle)) + (oldY * Math.cos(angle)));
        x = newX + origo.x;
        y = newY + origo.y;

        return this;
    }
}
