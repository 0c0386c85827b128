/*
 * ActorGroup whose update hands the delta on to the base update after multiplying it by 1.0, which
 * leaves its value unchanged.
 */
package garralin.core;

final class ScaledUpdate extends ActorGroup {
    @Override
    public final void update(float delta, Actor entity) {
        super.update(1.0F * delta, entity);
    }
}
