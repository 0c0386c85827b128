/*
 * Player skier state: speed and heading, facing direction, jump time, ski tip points, fallen and
 * finished flags, and a mode. init returns all of these to a standing start at SKIING. Each update
 * first checks the finish line and clears the per-frame jump time and ski tips, then runs the
 * child actors through super.update. setSpeed and addHeading keep speed equal to the heading's
 * length.
 */
package garralin.core;

public class Skier extends SkierState {
    public float speed;
    public float jumpTime;
    public boolean fallen;
    public boolean finished;
    public SkierMode mode = SkierMode.SKIING;
    public final Vector2 direction = new Vector2();
    public final Vector2 heading = new Vector2();
    public final Vector2 leftSkiTip = new Vector2();
    public final Vector2 rightSkiTip = new Vector2();

    public Skier() {
        this.type = ObjectKind.PLAYER;
    }

    public final boolean isFallen() {
        return this.fallen;
    }

    public final void setFallen(boolean fallen) {
        this.fallen = fallen;
    }

    public final boolean hasFinished() {
        return this.finished;
    }

    @Override
    public final void init() {
        super.init();
        // A unit direction (1, 0) gives SkierPose an angle of 90 degrees.
        this.direction.set(1.0F, 0.0F);
        this.heading.zero();
        this.speed = 0.0F;
        this.leftSkiTip.zero();
        this.rightSkiTip.zero();
        this.fallen = false;
        this.finished = false;
        this.mode = SkierMode.SKIING;
    }

    public final void setMode(SkierMode mode) {
        this.mode = mode;
    }

    @Override
    public final void update(float delta, Actor entity) {
        // Reaching the finish line (finishY holds its y) sets finished. Only init clears it.
        if(this.position.y >= GameState.slope.finishY) {
            this.finished = true;
        }

        // These values are cleared before the child actors run, so anything they write here lasts
        // only for the current frame.
        this.jumpTime = 0.0F;
        this.leftSkiTip.zero();
        this.rightSkiTip.zero();
        super.update(delta, entity);
    }

    public final boolean isOnScreen() {
        // Counts as on screen unless more than 50 units above the camera top or more than 100
        // units below its bottom. With top 400, a y of 360 gives 410, so the skier is still on
        // screen.
        return !(this.position.y + 50.0F < GameState.camera.getTop()) && !(this.position.y - 100.0F > GameState.camera.getBottom());
    }

    public final void setSpeed(float newSpeed) {
        // Scales heading by newSpeed/speed, which keeps its direction and gives it a length of
        // newSpeed, provided speed already equals that length.
        this.heading.scale(newSpeed / this.speed);
        this.speed = newSpeed;
    }

    public final void addHeading(Vector2 delta) {
        this.heading.add(delta);
        // Recomputes speed from the summed heading, so the two stay consistent.
        this.speed = this.heading.length();
    }
}
