/*
 * Base actor group for skiers that adds a kind tag, integer width and height and a position; init
 * here does nothing, so subclasses reset their own state.
 */
package garralin.core;

public class SkierState extends SortedActorGroup {
    public ObjectKind type;
    public int width;
    public int height;
    public Vector2 position = new Vector2();

    public void init() {
    }
}
