package dk.lantevik.opengl;

/**
 * Config chooser for the given r,g,b,a sizes, with a 16-bit depth buffer
 * when requested and no stencil buffer.
 */
@SuppressWarnings("RedundantFieldInitialization")
public final class RgbConfigChooser extends ComponentSizeChooser {

    final GLSurfaceView owner;

    public RgbConfigChooser(final GLSurfaceView owner, final int r, final int g, final int b, final int a, final boolean needDepth) {
        // The superclass gets 4 for each colour, and then r, g and b overwrite those fields.
        // Alpha, depth (16 or 0) and a zero stencil pass through unchanged.
        super(owner, 4, 4, 4, a, needDepth ? 16 : 0, 0);
        this.owner = owner;
        this.mRedSize = r;
        this.mGreenSize = g;
        this.mBlueSize = b;
    }
}
