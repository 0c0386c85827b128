/*
 * Builds a 23-cell GridMesh strip that draws a solid disc whose edge fades to transparent. Two
 * 16-point circles are computed, an inner one and a larger outer one. The strip starts at points 7
 * and 8, and its two sides sweep opposite halves to meet at points 0 and 15. Along the way it
 * fills the interior at full opacity and shades the band between the circles from opacity down to
 * zero. Colors and positions are written separately through shared scratch buffers, so
 * buildColoredRing can recolor later.
 */
package dk.lantevik.opengl;

import android.graphics.Color;

import garralin.core.Vector2;

public final class CircleMesh {

    final float[][] innerRing = new float[16][2];
    final float[][] outerRing = new float[16][2];
    Vector2 outerLeft = new Vector2();
    Vector2 innerLeft = new Vector2();
    Vector2 innerRight = new Vector2();
    Vector2 outerRight = new Vector2();
    Vector2 prevOuterLeft = new Vector2();
    Vector2 prevInnerLeft = new Vector2();
    Vector2 prevInnerRight = new Vector2();
    Vector2 prevOuterRight = new Vector2();
    final float[][] colorBuffer = new float[4][4];
    final float[][] vertexBuffer = new float[4][2];
    private final GridMesh mesh;
    private final static int WIDTH = 8;
    /**
     * Cell 0 closes the starting gap, each of the 7 later steps adds 3 cells, and the last cell
     * closes the end gap: 1 + 21 + 1 = 23.
     */
    private final static int CELL_COUNT = WIDTH * 3 - 1;

    public CircleMesh(final int outerColor, final float opacity, final float outerDiameter, final float ringWidth, final MeshOptions meshOptions) {
        // The inner diameter, outerDiameter - ringWidth, would otherwise be zero or negative.
        if (outerDiameter <= ringWidth) {
            throw new IllegalArgumentException(outerDiameter + ":" + ringWidth);
        }
        this.mesh = new GridMesh(CELL_COUNT, 1, false, false, true, meshOptions, true, true, true);
        buildColoredRing(outerColor, opacity);
        buildRings(outerDiameter, ringWidth);
    }

    private void buildRings(final float outerDiameter, final float ringWidth) {
        // The band is centred on outerDiameter with a radius difference of ringWidth: diameter 100
        // and width 10 give radii 45 and 55.
        final float inner = outerDiameter - ringWidth;
        fillCircle(inner, innerRing);
        fillCircle(outerDiameter + ringWidth, outerRing);
        for (int i = 0; i < WIDTH; i++) {
            innerLeft.x = innerRing[WIDTH - i - 1][0];
            innerLeft.y = innerRing[WIDTH - i - 1][1];
            innerRight.x = innerRing[WIDTH + i][0];
            innerRight.y = innerRing[WIDTH + i][1];
            outerLeft.x = outerRing[WIDTH - i - 1][0];
            outerLeft.y = outerRing[WIDTH - i - 1][1];
            outerRight.x = outerRing[WIDTH + i][0];
            outerRight.y = outerRing[WIDTH + i][1];
            if (i == 0) {
                emitQuad(mesh, i, outerLeft, outerRight, innerLeft, innerRight);
            }
            // Cells 3i-2, 3i-1 and 3i join the previous step to this one: i = 1 fills cells 1 to
            // 3, and i = 7 fills cells 19 to 21.
            if (i > 0) {
                emitQuad(mesh, i * 3 - 2, prevOuterLeft, prevInnerLeft, outerLeft, innerLeft);
                // Spans between the left and right inner points, so it covers the disc interior.
                emitQuad(mesh, i * 3 - 1, prevInnerLeft, prevInnerRight, innerLeft, innerRight);
                emitQuad(mesh, i * 3 + 0, prevInnerRight, prevOuterRight, innerRight, outerRight);
            }
            // Copied by value, since the current vectors are overwritten on the next pass.
            prevOuterLeft.set(outerLeft);
            prevInnerLeft.set(innerLeft);
            prevInnerRight.set(innerRight);
            prevOuterRight.set(outerRight);
        }
        // After the loop the current points are indices 0 and 15, so this cell closes the gap
        // between them.
        emitQuad(mesh, CELL_COUNT - 1, innerLeft, innerRight, outerLeft, outerRight);
    }

    /**
     * Must follow the same cell order as buildRings. Band cells get 0 on outer corners and opacity
     * on inner ones, and interior cells get opacity on every corner.
     */
    public void buildColoredRing(final int outerColor, final float opacity) {
        for (int i = 0; i < WIDTH; i++) {
            if (i == 0) {
                emitColoredQuad(mesh, i, outerColor, 0f, 0f, opacity, opacity);
            }
            if (i > 0) {
                emitColoredQuad(mesh, i * 3 - 2, outerColor, 0f, opacity, 0f, opacity);
                emitColoredQuad(mesh, i * 3 - 1, outerColor, opacity, opacity, opacity, opacity);
                emitColoredQuad(mesh, i * 3 + 0, outerColor, opacity, 0f, opacity, 0f);
            }
        }
        emitColoredQuad(mesh, CELL_COUNT - 1, outerColor, opacity, opacity, 0f, 0f);
    }

    private void emitQuad(final GridMesh mesh, final int cellIndex, final Vector2 topLeft, final Vector2 topRight, final Vector2 bottomLeft, final Vector2 bottomRight) {
        vertexBuffer[0][0] = topLeft.x;
        vertexBuffer[0][1] = topLeft.y;
        vertexBuffer[1][0] = topRight.x;
        vertexBuffer[1][1] = topRight.y;
        vertexBuffer[2][0] = bottomLeft.x;
        vertexBuffer[2][1] = bottomLeft.y;
        vertexBuffer[3][0] = bottomRight.x;
        vertexBuffer[3][1] = bottomRight.y;
        mesh.setCellPositions(cellIndex, 0, vertexBuffer);
    }

    private void emitColoredQuad(final GridMesh mesh, final int cellIndex, final int argb, final float top1, final float top2, final float bottom1, final float bottom2) {
        // Each corner's color is premultiplied by its alpha, matching SceneRenderer's GL_ONE,
        // GL_ONE_MINUS_SRC_ALPHA blending: red 255 at alpha 0.5 gives (0.5, 0, 0, 0.5).
        final float red = Color.red(argb) / 255f;
        final float green = Color.green(argb) / 255f;
        final float blue = Color.blue(argb) / 255f;
        colorBuffer[0][0] = red * top1;
        colorBuffer[0][1] = green * top1;
        colorBuffer[0][2] = blue * top1;
        colorBuffer[0][3] = top1;
        colorBuffer[1][0] = red * top2;
        colorBuffer[1][1] = green * top2;
        colorBuffer[1][2] = blue * top2;
        colorBuffer[1][3] = top2;
        colorBuffer[2][0] = red * bottom1;
        colorBuffer[2][1] = green * bottom1;
        colorBuffer[2][2] = blue * bottom1;
        colorBuffer[2][3] = bottom1;
        colorBuffer[3][0] = red * bottom2;
        colorBuffer[3][1] = green * bottom2;
        colorBuffer[3][2] = blue * bottom2;
        colorBuffer[3][3] = bottom2;
        mesh.setCellColors(cellIndex, 0, colorBuffer);
    }

    private static void fillCircle(final float diameter, final float[][] circle) {
        final float radius = diameter / 2f;
        for (int i = 0; i < circle.length; i++) {
            // Points are evenly spaced from angle 0. With 16 points each step is 22.5 degrees, so
            // index 4 lies at about (0, radius).
            final float angle = 6.2831855f * i / circle.length;
            circle[i][0] = (float) (radius * Math.cos(angle));//x
            circle[i][1] = (float) (radius * Math.sin(angle));//y
        }
    }

    public GridMesh getMesh() {
        return mesh;
    }
}
