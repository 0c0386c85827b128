/*
 * Builds a ribbon that follows a series of points, using a compact grid three cells wide. It has
 * one cell row per segment and a joining row between consecutive segments. addPoint appends a
 * point and writes four vertex columns for the new segment: outer edge, inner edge, inner edge,
 * outer edge. Columns 0 and 2 form borders that fade to transparent outward, and the middle cell
 * takes its vertices from those two. draw renders only the rows that points have filled, and reset
 * starts the trail over.
 */
package dk.lantevik.opengl;

import android.graphics.Color;

import garralin.core.Point2;

import javax.microedition.khronos.opengles.GL10;

public final class TrailMesh
  extends GridMesh
{
  private final float[][]       tempVerts;
  private final int             maxPoints;
  private final boolean         textured;
  /**
   * Holds x, y pairs of accepted points; pointLengths holds the running texture v at each point.
   */
  private final float[]         points;
  private final float[]         pointLengths;
  private final float[][][]     segmentVerts;
  private final QuadScratch     scratch              = new QuadScratch();
  private int                   startIndex;
  private int                   pointCount           = 0;
  private float                 textureScale         = 10f;
  private float                 startWidth           = 10f;
  private float                 endWidth             = 2f;

  public TrailMesh(int aMaxPoints, int aColor, float aAlpha, boolean aTextured, MeshOptions options, boolean dynamicPositions, boolean compactVertex, boolean colored)
  {
    super(3,
          (aMaxPoints - 1) * 2 - 1,
          true,
          aTextured,
          true,
          options,
          dynamicPositions,
          compactVertex,
          colored);
    textured = aTextured;
    maxPoints = aMaxPoints;
    points = new float[maxPoints * 2];
    pointLengths = new float[maxPoints];
    // One entry per segment, with eight floats (four x, y points across) for its start and eight
    // for its end.
    segmentVerts = new float[maxPoints - 1][2][8];
    tempVerts = new float[4][4];
    buildOutline(aColor, aAlpha);
  }

  public TrailMesh(int aMaxPoints, int aColor, float aAlpha, int aStartWidth, int aEndWidth, boolean aTextured, MeshOptions options, boolean dynamicPositions, boolean compactVertex, boolean colored)
  {
    this(aMaxPoints, aColor, aAlpha, aTextured, options, dynamicPositions, compactVertex, colored);
    startWidth = aStartWidth;
    endWidth = aEndWidth;
  }

  /**
   * Recolours every border black; the previous colour is not kept.
   */
  public void drawBlackOutline(float aAlpha)
  {
    buildOutline(Color.BLACK, aAlpha);
  }

  private void buildOutline(int aColor, float aAlpha)
  {
    final int rowCount = (maxPoints - 1) * 2 - 1;
    // Cell column 2 is opaque on its left (inner) side and transparent on its right; column 0 is
    // the mirror image. Only even rows are set, but the shared compact vertices carry the colours
    // into the joining rows. Colours are premultiplied by alpha.
    fillColors(tempVerts, aColor, aAlpha, 0, aAlpha, 0);
    for (int i = 0; i < rowCount; i += 2)
    {
      setCellColors(2, i, tempVerts);
    }
    fillColors(tempVerts, aColor, 0, aAlpha, 0, aAlpha);
    for (int i = 0; i < rowCount; i += 2)
    {
      setCellColors(0, i, tempVerts);
    }
  }

  private static void fillColors(float[][] cellColors, int color, float topLeftAlpha, float topRightAlpha, float bottomLeftAlpha, float bottomRightAlpha)
  {
    final float colorRed = Color.red(color) / 255f;
    final float colorGreen = Color.green(color) / 255f;
    final float colorBlue = Color.blue(color) / 255f;

    cellColors[0][0] = colorRed * topLeftAlpha;
    cellColors[0][1] = colorGreen * topLeftAlpha;
    cellColors[0][2] = colorBlue * topLeftAlpha;
    cellColors[0][3] = topLeftAlpha;
    cellColors[1][0] = colorRed * topRightAlpha;
    cellColors[1][1] = colorGreen * topRightAlpha;
    cellColors[1][2] = colorBlue * topRightAlpha;
    cellColors[1][3] = topRightAlpha;
    cellColors[2][0] = colorRed * bottomLeftAlpha;
    cellColors[2][1] = colorGreen * bottomLeftAlpha;
    cellColors[2][2] = colorBlue * bottomLeftAlpha;
    cellColors[2][3] = bottomLeftAlpha;
    cellColors[3][0] = colorRed * bottomRightAlpha;
    cellColors[3][1] = colorGreen * bottomRightAlpha;
    cellColors[3][2] = colorBlue * bottomRightAlpha;
    cellColors[3][3] = bottomRightAlpha;
  }

  public void addPoint(Point2 aPoint)
  {
    final float pointX = aPoint.x;
    final float pointY = aPoint.y;
    // Points beyond maxPoints are ignored. The first point writes no geometry, since a segment
    // needs two points.
    if(pointCount < maxPoints)
    {
      float prevLen = 0f;
      if(pointCount - 1 >= 0)
      {
        // With the default widths 10 and 2, halfWidth is 4.5 and halfWidth2 is 5.5, so the outer
        // edges sit 5.5/4.5 times as far from the centre line as the inner ones.
        final float halfWidth = (startWidth - endWidth / 2f) / 2f;
        final float halfWidth2 = endWidth / 2f + halfWidth;
        final float x = pointX - points[(pointCount - 1) * 2];
        final float y = pointY - points[(pointCount - 1) * 2 + 1];
        final float length = (float)Math.sqrt(x * x + y * y);
        // Offset perpendicular to the segment, scaled to the inner half width
        final float scalar = (length != 0f ? 1f / length : 0f) * halfWidth;
        // (y, -x) is the segment direction turned through a right angle. A zero-length segment
        // gives scalar 0, so all four points fall on the point itself.
        final float rx = y * scalar;
        final float ry = scalar * -x;
        final int idx = pointCount - 1;
        final int vertIdx = (pointCount - 1) * 2;
        final float prevX = points[vertIdx + 0];
        final float prevY = points[vertIdx + 1];
        float[][] segment = segmentVerts[idx];
        float[] vec4 = segment[0];
        vec4[2] = prevX - rx;
        vec4[3] = prevY - ry;
        vec4[4] = prevX + rx;
        vec4[5] = prevY + ry;
        vec4 = segment[1];
        vec4[2] = pointX - rx;
        vec4[3] = pointY - ry;
        vec4[4] = pointX + rx;
        vec4[5] = pointY + ry;
        // Outer edge vertices, pushed further out by the end width
        final float frac = halfWidth2 / halfWidth;
        final float hx = rx * frac;
        final float hy = ry * frac;
        vec4 = segment[0];
        vec4[0] = prevX - hx;
        vec4[1] = prevY - hy;
        vec4[6] = prevX + hx;
        vec4[7] = prevY + hy;
        vec4 = segment[1];
        vec4[0] = pointX - hx;
        vec4[1] = pointY - hy;
        vec4[6] = hx + pointX;
        vec4[7] = hy + pointY;
        // v grows by length divided by textureScale, so with the default scale of 10 a segment of
        // length 25 advances it by 2.5.
        prevLen = pointLengths[pointCount - 1] + (length / textureScale);
        // Offset 0 takes the outer and inner left points for cell 0, and offset 2 takes the inner
        // and outer right points for cell 2. Cell 1 spans the two inner columns that these cells
        // share.
        scratch.copyQuad(segmentVerts[pointCount - 1][0], segmentVerts[pointCount - 1][1], 0);
        setCellPositions(0, (pointCount - 1) * 2, scratch.corners);
        if(textured)
        {
          setCellTexCoords(0, (pointCount - 1) * 2, pointLengths[pointCount - 1], 1f, prevLen);
        }
        scratch.copyQuad(segmentVerts[pointCount - 1][0], segmentVerts[pointCount - 1][1], 2);
        setCellPositions(2, (pointCount - 1) * 2, scratch.corners);
        if(textured)
        {
          setCellTexCoords(2, (pointCount - 1) * 2, pointLengths[pointCount - 1], 1f, prevLen);
        }
      }
      pointLengths[pointCount] = prevLen;
      points[pointCount * 2] = pointX;
      points[pointCount * 2 + 1] = pointY;
      pointCount++;
    }
  }

  /**
   * Vertex data is kept; later addPoint calls overwrite it row by row, and draw covers only the
   * points added since the reset.
   */
  public void reset()
  {
    pointCount = 0;
    startIndex = 0;
  }

  @Override
  public void draw(GL10 gl, boolean positionsChanged)
  {
    if(startIndex < pointCount - 1)
    {
      prepareDraw(gl, positionsChanged);
      // Each point before startIndex skips two cell rows of three cells. With 3 points and
      // startIndex 0, cellCount is (2*2-1)*3 = 9 cells.
      final int firstIndex = startIndex * 3 * 2;
      final int cellCount = ((pointCount - 1 - startIndex) * 2 - 1) * 3;
      drawCells(gl, firstIndex, cellCount);
      finishDraw();
    }
  }
}
