/*
 * Textured sprite entity that draws its texture once per frame through the shared draw queue. Its
 * size comes from the texture, position is centred on the given point, and anchor marks the bottom
 * centre, which also serves as the depth. translate moves position and anchor together.
 */
package garralin.core;

import dk.lantevik.opengl.DrawableBitmap;
import dk.lantevik.opengl.Texture;

public final class SpriteObject extends Entity {
    public Vector2 anchor = new Vector2();
    Texture sprite;
    int fixedZ;

    public SpriteObject(float x, float y, ObjectType type, DrawableId drawableId, int fixedZ) {
        this.sprite = DrawableRegistry.getTexture(drawableId);
        this.width = this.sprite.widthInModel;
        this.height = this.sprite.heightInModel;
        // A sprite at (100, 200) with a 20 by 40 texture gets position (90, 180) and anchor (100,
        // 220).
        this.position.set(x - this.width / 2.0F, y - this.height / 2.0F);
        this.anchor.set(x, this.height / 2.0F + y);
        this.type = type;
        this.layer = 0;
        this.fixedZ = fixedZ;
    }

    public SpriteObject(float x, float y, ObjectType type, DrawableId drawableId) {
        this(x, y, type, drawableId, -1);
    }

    @Override
    public final void onFrame(int frame) {
        // layer holds the last frame drawn, so a sprite is queued at most once per frame number.
        if(frame != this.layer) {
            this.layer = frame;
            DrawableBitmap bitmap = (DrawableBitmap)dk.lantevik.opengl.GameState.pools.spritePool.acquire();
            bitmap.setTexture(this.sprite);
            // A fixedZ of -1 means the draw order follows the anchor's height on screen.
            int zOrder = this.fixedZ == -1 ? (int)this.anchor.y - GameState.camera.getTop() : this.fixedZ;
            dk.lantevik.opengl.GameState.drawQueue.add(bitmap, this.position.x, this.position.y, zOrder, true);
        }
    }

    @Override
    public final void translate(float dx, float dy) {
        super.translate(dx, dy);
        // The anchor must move along with position, or its depth and draw order would drift from
        // the drawn sprite.
        this.anchor.add(dx, dy);
    }

    @Override
    public final float getDepth() {
        // Sorting by the bottom centre places sprites lower on screen in front.
        return this.anchor.y;
    }
}
