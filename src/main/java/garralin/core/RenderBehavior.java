package garralin.core;

import dk.lantevik.opengl.DrawableBitmap;
import dk.lantevik.opengl.Texture;

/**
 * Draws the rider while on screen: the board turned along the skier's direction and the body
 * parts placed by SkierPose (the tuck pose in the air, drawn larger the longer the jump), or the
 * fallen body while the rider is down. A blue rider (a ghost) uses the blue parts.
 */
public class RenderBehavior extends PhaseSystem {
    /**
     * In the air the rider grows to 1 + JUMP_GROWTH over JUMP_RISE ms.
     */
    private static final float JUMP_GROWTH = 0.3f, JUMP_RISE = 300f;

    private final SkierPose pose = new SkierPose();
    private final boolean blue;
    private final Texture board;
    private final Texture fallen;
    /**
     * SkierPose's offsets are pixels of the 480-wide art; this turns them into model units.
     */
    private final float unitsPerPixel;

    public RenderBehavior() {
        this(false);
    }

    RenderBehavior(boolean blue) {
        priority = UpdatePhase.DRAW.ordinal();
        this.blue = blue;
        board = DrawableRegistry.getTexture(DrawableId.snowboard);
        fallen = DrawableRegistry.getTexture(blue ? DrawableId.blueFallenBody : DrawableId.fallenBody);
        unitsPerPixel = dk.lantevik.opengl.GameState.screenInfo.viewWidth / 480f;
    }

    @Override
    public final void updateSystem(float deltaTime, SkierState state) {
        Skier skier = (Skier) state;
        if (!skier.isOnScreen()) {
            return;
        }
        int z = (int) skier.position.y - GameState.camera.getTop();
        float direction = (float) Math.toDegrees(Math.atan2(skier.direction.y, skier.direction.x));
        if (skier.isFallen()) {
            draw(fallen, skier.position.x, skier.position.y, 0.5f, 0.5f, direction, false, 1f, z);
            return;
        }
        float size = 1f + JUMP_GROWTH * Math.min(1f, skier.jumpTime / JUMP_RISE);
        draw(board, skier.position.x, skier.position.y, 0.5f, 0.5f, direction, false, size, z);
        pose.updatePose(skier, skier.mode == SkierMode.JUMPING);
        drawPart(pose.body, skier, size, z + 1);
        drawPart(pose.leftUpperArm, skier, size, z + 2);
        drawPart(pose.rightUpperArm, skier, size, z + 2);
        drawPart(pose.leftLowerArm, skier, size, z + 2);
        drawPart(pose.rightLowerArm, skier, size, z + 2);
    }

    /**
     * A part's joint (its pivot fractions scaleX, scaleY of the image) goes to the pose's pivot
     * offset from the rider, and the image turns about it by the part's angle (its scale field).
     */
    private void drawPart(BodyPart part, Skier skier, float size, int z) {
        float x = skier.position.x + part.pivot.x * unitsPerPixel * size;
        float y = skier.position.y + part.pivot.y * unitsPerPixel * size;
        draw(blue ? part.blueImage : part.image, x, y, part.scaleX, part.scaleY, part.angle, part.flipped, size, z);
    }

    private static void draw(Texture texture, float jointX, float jointY, float pivotX, float pivotY, float degrees,
            boolean flipped, float size, int z) {
        DrawableBitmap bitmap = (DrawableBitmap) dk.lantevik.opengl.GameState.pools.spritePool.acquire();
        bitmap.setTexture(texture);
        bitmap.setScale(size);
        bitmap.setPivot(pivotX, pivotY);
        bitmap.setRotation(degrees);
        bitmap.setFlips(flipped, false);
        dk.lantevik.opengl.GameState.drawQueue.add(bitmap, jointX - pivotX * texture.widthInModel * size,
                jointY - pivotY * texture.heightInModel * size, z, true);
    }

    @Override
    public final void update() {
    }
}
