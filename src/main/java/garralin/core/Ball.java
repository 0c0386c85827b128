/*
 * Round game entity whose size and drawn box come from a base radius plus a fixed margin of 5,
 * with the square of that size kept alongside it. The constructor fixes every value, and onFrame
 * does nothing.
 */
package garralin.core;

public final class Ball extends Entity {
    public float size;
    public float sizeSquared;

    public Ball(float x, float y, float baseRadius, ObjectType type) {
        this.position.set(x, y);
        this.type = type;
        // The width and height set below are both the diameter, 2 × size. For example, a
        // baseRadius of 20 gives size 25, a 50 by 50 box and sizeSquared 625.
        float size = 5.0F + baseRadius;
        this.width = 2.0F * size;
        this.height = 2.0F * size;
        this.size = size;
        this.sizeSquared = size * size;
    }

    @Override
    public final void onFrame(int frame) {
    }

    public final int getRadius() {
        // Truncates size minus 14 to an int. A baseRadius of 20 gives 25 − 14 = 11; a size under
        // 14 gives zero or a negative number.
        return (int)(this.size - 14.0F);
    }
}
