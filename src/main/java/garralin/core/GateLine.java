/*
 * Blocking line stretched between the anchors of two sprite posts, tagged GATE_LINE, which keeps
 * references to both posts.
 */
package garralin.core;

public final class GateLine extends BlockingLine {
    public SpriteObject leftPost;
    public SpriteObject rightPost;

    public GateLine(SpriteObject leftPost, SpriteObject rightPost) {
        // The anchor coordinates are copied as floats when the line is built. Moving a post later
        // does not move the line unless the line is translated too.
        super(leftPost.anchor.x, leftPost.anchor.y, rightPost.anchor.x, rightPost.anchor.y, ObjectType.GATE_LINE);
        this.leftPost = leftPost;
        this.rightPost = rightPost;
    }
}
