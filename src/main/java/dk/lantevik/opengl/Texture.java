package dk.lantevik.opengl;

/**
 * Texture record that is reused across loads; reset returns it to the unloaded state.
 */
public final class Texture
	extends AllocGuard
{
	public int resource;
	
	/** Texture width in model space. */
	public float widthInModel;

	/** Texture height in model space. */
	public float heightInModel;

	/** Fraction of allocated texture that contains image data. */
	public float cropX;

	/** Fraction of allocated texture that contains image data. */
	public float cropY;

	public boolean loaded;

	/** GL texture name. */
	public int glName;

	/** Set true if the the texture is tiled. */
	public boolean tiled;
	
	public TextureSource source;
	
	/** Mesh used for drawing the texture. */
	public GridMesh mesh;

	int	croppedWidth;
	int croppedHeight;
	
	/** GL crop state for the current texture. */
	public int cropKey;

  public boolean ready;

	/**
	 * New and recycled textures both go through the same reset.
	 */
	public Texture() {
		super();
		reset();
	}
	
	public void reset() {
		// -1 marks no resource and no GL name.
		resource = -1;
		widthInModel = 0f;
		heightInModel = 0f;
		croppedWidth = 0;
		croppedHeight = 0;
		cropX = 1f;
		cropY = 1f;
		loaded = false;
		tiled = false;
		glName = -1;
		mesh = null;
		// 0 tells GlStateCache.setCrop that no crop has been sent.
		cropKey = 0;
		ready = false;
		source = null;
	}
	
	  @Override
	  public String toString()
	  {
	    return "Texture [widthInModel=" + widthInModel
	        + ", heightInModel=" + heightInModel
	        + ", widthCroppedTexture=" + croppedWidth
	        + ", heightCroppedTexture=" + croppedHeight
	        + ", cropx=" + cropX
	        + ", cropy=" + cropY
	        + ", loaded=" + loaded
	        + ", name=" + glName
	        + ", resource=" + resource
	        + ", tiled=" + tiled
	        + "]";
	  }
}
