/*
 * Reusable corner buffer that copies two x, y points from each of two float arrays into four
 * corners without allocating.
 */
package dk.lantevik.opengl;

final class QuadScratch
{
  final float[][] corners = new float[4][2];

  public void copyQuad(float[] src0, float[] src1, int offset)
  {
    // offset counts points, so offset 2 reads floats 4 to 7.
    final int index = offset * 2;
    final float[] corner0 = corners[0];
    final float[] corner1 = corners[1];
    final float[] corner2 = corners[2];
    final float[] corner3 = corners[3];
    corner0[0] = src0[index + 0];
    corner0[1] = src0[index + 1];
    corner1[0] = src0[index + 2];
    corner1[1] = src0[index + 3];
    corner2[0] = src1[index + 0];
    corner2[1] = src1[index + 1];
    corner3[0] = src1[index + 2];
    corner3[1] = src1[index + 3];
  }
}
