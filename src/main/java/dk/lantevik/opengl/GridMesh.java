/*
 * Builds a rectangular grid of quads on a MeshBuffer, two triangles per cell, and lets callers set
 * each cell's corner positions, colours and texture coordinates, then draw a run of cells. In
 * compact mode, neighbouring cells share corner vertices, (cellsAcross+1)*(cellsDown+1) in all.
 * Otherwise each cell owns a private 2x2 block, so the grid is cellsAcross*2 by cellsDown*2
 * vertices. Every per-cell setter maps cell (x, y) to its top-left vertex the same way and reaches
 * the other corners at +1 and +vertsAcross.
 */
package dk.lantevik.opengl;

import java.nio.CharBuffer;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class GridMesh
  extends MeshBuffer
{
  private final int      cellsAcross;
  private final int      cellsDown;
  private final int      vertsDown;
  private final int      vertsAcross;
  private final boolean  compactGrid;
  private final int      indexCount;

  public GridMesh(int aCellsAcross, int aCellsDown, boolean aCompactGrid, boolean textured, boolean staticCoords)
  {
  	this(aCellsAcross, aCellsDown, aCompactGrid, textured, staticCoords, null, false, false, false);
  }
  
  public GridMesh(int aCellsAcross, int aCellsDown, boolean aCompactGrid, boolean textured, boolean staticCoords, MeshOptions aOptions, boolean dynamicPositions, boolean compactVertex, boolean colored)
  {
  	this(aCellsAcross, aCellsDown, aCompactGrid, textured, staticCoords, null, null, aOptions, dynamicPositions, compactVertex, colored);
    if(staticCoords)
    {
      allocateBuffers();
    }
    CharBuffer indexBuffer = getIndexBuffer();
    int currentIndex = 0;
    final int indexRowLength = vertsAcross;
    final int maxCellsDown = cellsDown;
    final int maxCellsAcross = cellsAcross;
    
    // Writes six indices per cell in row-major cell order: triangle TL, TR, BL, then TR, BL, BR.
    // For a compact 2x1 grid (vertsAcross 3), cell (1, 0) gives 1, 2, 4 and 2, 4, 5.
    for(int cellY = 0; cellY < maxCellsDown; ++cellY)
    {
      final int vertY = aCompactGrid ? cellY : cellY * 2;
      for(int cellX = 0; cellX < maxCellsAcross; ++cellX)
      {
        final int vertX = aCompactGrid ? cellX : cellX * 2;
        final char topLeft = (char)((vertY + 0) * indexRowLength + (vertX + 0));
        final char topRight = (char)((vertY + 0) * indexRowLength + (vertX + 1));
        final char bottomLeft = (char)((vertY + 1) * indexRowLength + (vertX + 0));
        final char bottomRight = (char)((vertY + 1) * indexRowLength + (vertX + 1));

        indexBuffer.put(currentIndex++, topLeft);
        indexBuffer.put(currentIndex++, topRight);
        indexBuffer.put(currentIndex++, bottomLeft);

        indexBuffer.put(currentIndex++, topRight);
        indexBuffer.put(currentIndex++, bottomLeft);
        indexBuffer.put(currentIndex++, bottomRight);
      }
    }
  }

  public GridMesh(int aCellsAcross, int aCellsDown, boolean aCompactGrid, boolean textured, boolean staticCoords, CharBuffer aIndexBuffer, FloatBuffer aPositionsBuffer)
  {
  	this(aCellsAcross, aCellsDown, aCompactGrid, textured, staticCoords, aIndexBuffer, aPositionsBuffer, null, false, false, false);
  }
  
  public GridMesh(int aCellsAcross, int aCellsDown, boolean aCompactGrid, boolean textured, boolean staticCoords, CharBuffer aIndexBuffer, FloatBuffer aPositionsBuffer, MeshOptions aOptions, boolean dynamicPositions, boolean compactVertex, boolean colored)
  {
    // The super call receives the vertex count for the chosen layout and the triangle count, two
    // per cell.
    super(false,
          aCompactGrid ? (aCellsDown + 1) * (aCellsAcross + 1) : (aCellsDown * 2) * (aCellsAcross * 2),
          aCellsAcross * aCellsDown * 2,
          textured,
          staticCoords,
          aOptions,
          dynamicPositions,
          compactVertex,
          dynamicPositions,
          colored);
    cellsAcross = aCellsAcross;
    cellsDown = aCellsDown;
    compactGrid = aCompactGrid;
    vertsAcross = aCompactGrid ? aCellsAcross + 1 : aCellsAcross * 2;
    vertsDown = aCompactGrid ? aCellsDown + 1 : aCellsDown * 2;
    // Indices are stored as 16-bit chars, so each axis and the total vertex count must stay below
    // 65536. A compact 255x255 grid has 256*256 = 65536 vertices and is already rejected.
    if(vertsAcross < 0 || vertsAcross >= 65536)
    {
      throw new IllegalArgumentException("mVertsAcross");
    }
    if(vertsDown < 0 || vertsDown >= 65536)
    {
      throw new IllegalArgumentException("mVertsDown");
    }
    if(vertsAcross * vertsDown >= 65536)
    {
      throw new IllegalArgumentException("mVertsAcross * mVertsDown >= 65536");
    }
    if(aIndexBuffer != null)
    {
      setIndexBuffer(aIndexBuffer);
    }
    if(aPositionsBuffer != null)
    {
      setVertexBuffer(aPositionsBuffer);
    }

    initVertices();
    initIndices();
    // Six indices per cell; a 3x5 grid gives 90.
    indexCount = aCellsAcross * aCellsDown * 3 * 2;//6*aCellsACross*aCellsDown
  }
  
  /**
   * colors holds four RGBA arrays in the order top-left, top-right, bottom-left, bottom-right. In
   * compact mode the corners are shared, so this also recolours the touching corners of
   * neighbouring cells.
   */
  public final void setCellColors(int cellX, int cellY, float[][] colors)
  {
    final int vertX = compactGrid ? cellX : cellX * 2;
    final int vertY = compactGrid ? cellY : cellY * 2;

    final float[] 	vertBottomLeft = colors[2];
    final float[] 	vertBottomRight = colors[3];
    final float[]	 vertTopLeft = colors[0];
    final float[] 	vertTopRight = colors[1];

    final int vertIndex = vertY * vertsAcross + vertX;
    	
    super.setColor(vertIndex, vertTopLeft[0], vertTopLeft[1], vertTopLeft[2], vertTopLeft[3]);//top
    super.setColor(vertIndex + 1, vertTopRight[0], vertTopRight[1], vertTopRight[2], vertTopRight[3]);//top + 1

    super.setColor(vertIndex + vertsAcross, vertBottomLeft[0], vertBottomLeft[1], vertBottomLeft[2], vertBottomLeft[3]);//bottom
    super.setColor(vertIndex + vertsAcross + 1, vertBottomRight[0], vertBottomRight[1], vertBottomRight[2], vertBottomRight[3]);
  }

  /**
   * positions holds four x, y pairs in the same corner order as setCellColors, and shares corners
   * with neighbouring cells in the same way in compact mode.
   */
  public final void setCellPositions(int cellX, int cellY, float[][] positions)
  {
    final int vertX = compactGrid ? cellX : cellX * 2;
    final int vertY = compactGrid ? cellY : cellY * 2;
    
    final int vertIndex = vertY * vertsAcross + vertX;
    
    final float[] vertTopLeft = positions[0];
    final float[] vertTopRight = positions[1];
    final float[] vertBottomLeft = positions[2];
    final float[] vertBottomRight = positions[3];
    
    super.setPosition(vertIndex, vertTopLeft[0], vertTopLeft[1]);//top
    super.setPosition(vertIndex + 1, vertTopRight[0], vertTopRight[1]);//top + 1

    super.setPosition(vertIndex + vertsAcross, vertBottomLeft[0], vertBottomLeft[1]);//bottom
    super.setPosition(vertIndex + vertsAcross + 1, vertBottomRight[0], vertBottomRight[1]);
  }

  /**
   * Maps the crop fractions onto cell (0, 0) only, with v running from 0 at the top to cropY at
   * the bottom.
   */
  public final void setFullTexture(Texture aTexture)
  {
    setCellTexCoords(0, 0, 0, aTexture.cropX, aTexture.cropY);
  }
  
  /**
   * The left u is always 0 and right gives the right u; top and bottom give v for the upper and
   * lower vertex rows.
   */
  public final void setCellTexCoords(int cellX, int cellY, float top, float right, float bottom)
  {
    final int vertX = compactGrid ? cellX : cellX * 2;
    final int vertY = compactGrid ? cellY : cellY * 2;
    final int vertIndex = vertY * vertsAcross + vertX;
    super.setTexCoord(vertIndex, 0f, top);
    super.setTexCoord(vertIndex + 1, right, top);
    super.setTexCoord(vertIndex + vertsAcross, 0f, bottom);
    super.setTexCoord(vertIndex + vertsAcross + 1, right, bottom);
  }
  
  /**
   * Both arguments are doubled to match the two triangles each cell adds to the index buffer.
   */
  public final void drawCells(GL10 gl, int startCellIndex, int cellCount)
  {
    super.drawRange(gl, startCellIndex * 2, cellCount * 2);
  }
}
