/*
 * Holds one drawable piece of the skier: a pair of textures, the scale that maps each texture onto
 * the part's size, and pose values that other code writes. Both constructors load the textures
 * from DrawableRegistry by id; the second then replaces the computed scale.
 */
package garralin.core;

import dk.lantevik.opengl.Texture;

/**
 * A drawable part. SkierPose rewrites pivot, angle and flipped every frame.
 */
public final class BodyPart {
    public float angle;
    public final Point2 pivot = new Point2();
    public boolean flipped = false;
    final Point2 size;
    public final Texture image;
    public final Texture blueImage;
    public float scaleX;
    public float scaleY;
    public final Point2 center;

    public BodyPart(DrawableId imageId, DrawableId blueImageId, Point2 size, Point2 textureSize) {
        this.size = size;
        this.image = DrawableRegistry.getTexture(imageId);
        this.blueImage = DrawableRegistry.getTexture(blueImageId);
        // Each scale is the part size divided by the texture size. For the body, 8/16 gives scaleX
        // 0.5 and 22/24 gives about 0.917 for scaleY.
        this.scaleX = size.x / textureSize.x;
        this.scaleY = size.y / textureSize.y;
        // center comes from half the texture size with size applied through Point2.subtract.
        this.center = (new Point2(textureSize.x / 2.0F, textureSize.y / 2.0F)).subtract(size);
    }

    public BodyPart(DrawableId imageId, DrawableId blueImageId, Point2 size, Point2 textureSize, Point2 scaleOverride) {
        this(imageId, blueImageId, size, textureSize);
        // The override replaces both ratios from the chained constructor, so the lower arms use
        // fixed factors such as 0.15 instead of size over texture size.
        this.scaleX = scaleOverride.x;
        this.scaleY = scaleOverride.y;
    }
}
