package garralin.core;

import java.util.ArrayList;

/**
 * Handles collisions for the player's skier against slope objects once per frame. Outside Race
 * mode it also handles contact between skiers, which starts only after a countdown.
 */
public final class TrackCollider extends Actor {

    Vector2 velocity = new Vector2();
    Vector2 scratchVector = new Vector2();

    private boolean onPebbles;
    private boolean onIce;
    private boolean onDrop;
    private boolean onForest;

    /**
     * Countdown until skier-to-skier contact is switched on. update subtracts delta from it, so it
     * uses the same units as delta.
     */
    private float timeLeft = 10000f;

    public boolean contactOn = false;

    private final boolean isBoarderCross;

    boolean blocked;

    private boolean warned = false;

    public TrackCollider(GameMode mode) {
        // Every mode other than Race is treated as boarder cross here.
        isBoarderCross = mode != GameMode.Race;
    }

    /**
     * Clears blocked and the four surface flags on every call, so the surface state comes only
     * from the objects returned for this movement.
     */
    public final void handleCollisions(Skier skier, Vector2 movement) {
        blocked = false;
        Skier tmpSkier;
        ArrayList results = GameState.slope.queryEntities(movement, skier.position);

        onIce = false;
        onDrop = false;
        onPebbles = false;
        onForest = false;

        int i = 0;
        // The scan stops at the first object that blocks the skier, so later objects in the list
        // are not examined this frame.
        while (!blocked && results != null && i < results.size()) {
            Entity obj = (Entity) results.get(i);
            if (obj.type.equals(ObjectType.BLOCKING_CIRCLE)) {
                Ball circle = (Ball) obj;

                // A cheap squared-distance test runs before the square-root distance test.
                final boolean possibleCollision = skier.position.distanceSquared(circle.position) < circle.sizeSquared;
                if (possibleCollision) {
                    final boolean collision = skier.position.distance(circle.position) < circle.getRadius();
                    if (collision) {
                        // Above maxSpeed the skier is steered around the circle and blocked.
                        // Between maxSpeed/1.5 and maxSpeed the speed is capped at maxSpeed/1.5.
                        // At lower speeds nothing changes.
                        if (skier.speed > Config.maxSpeed) {
                            CollisionResponse.INSTANCE.steerSkier(circle.position.x, circle.position.y, movement, circle.getRadius());
                            blocked = true;
                        } else if (skier.speed > Config.maxSpeed / 1.5f) {
                            skier.setSpeed(Config.maxSpeed / 1.5f);
                        }
                    } else {
                        if (GameState.skier.speed > Config.maxSpeed * 2) {
                            CollisionResponse.INSTANCE.emitNearHit(skier, (int) circle.position.x, (int) circle.position.y);
                        }
                    }
                }
            } else if (obj.type.equals(ObjectType.BLOCKING_LINE) ||
                    obj.type.equals(ObjectType.BLOCKING_LINE_ONLY_LEFT) ||
                    obj.type.equals(ObjectType.BLOCKING_LINE_NOT_SLOW)) {
                BlockingLine line = (BlockingLine) obj;
                if (line.collides(skier.position, movement, skier.speed)) {
                    CollisionResponse.INSTANCE.bounceSkier(skier, movement, line);
                    blocked = true;
                }
            } else if (obj.type.equals(ObjectType.GATE_LINE)) {
                final GateLine gateObj = (GateLine) obj;
                final RaceState rank = GameState.raceState;
                // blocking marks a gate as passed, so each gate counts at most once, and only
                // while the race is not finished.
                if (!gateObj.blocking && gateObj.collides(movement, skier.position, -1)) {
                    if (!GameState.raceState.finished) {
                        gateObj.blocking = true;
                        PoleEffect crossEffect = GameState.poolRegistry.obtain(PoleEffect.class);
                        crossEffect.start(gateObj);
                        GameState.slope.add(crossEffect);
                        SoundEffects.playNoLoop(SoundEffects.gateSound);
                        rank.gatesPassed++;
                    }
                }
            } else if (obj.type.equals(ObjectType.POLYGON)) {
                final PolygonObject polyObj = (PolygonObject) obj;
                if (polyObj.contains(skier.position)) {
                    if (polyObj.surface == SurfaceType.ICE) {
                        onIce = true;
                    } else if (polyObj.surface == SurfaceType.PEBBLES) {
                        onPebbles = true;
                    } else if (polyObj.surface == SurfaceType.DROP) {
                        onDrop = true;
                    } else if (polyObj.surface == SurfaceType.FOREST) {
                        onForest = true;
                    }
                }
            }
            i++;
        }

        // When polygons overlap, forest wins over drop, drop over ice, and ice over pebbles. surfaceCode
        // holds the current surface code (1 snow, 2 ice, 3 pebbles, 5 drop, 6 forest), and physics
        // is rewritten only when that code changes.
        if (onForest) {
            // On the first forest frame the physics is reset to snow. On later frames speed is
            // capped at half of maxSpeed.
            if (GameState.raceState.surfaceCode != 6) {
                setNormalSurface();
                GameState.raceState.surfaceCode = 6;
            } else {
                if (skier.speed > Config.maxSpeed / 2f) {
                    skier.setSpeed(Config.maxSpeed / 2f);
                }
            }
        } else if (onDrop) {
            if (GameState.raceState.surfaceCode != 5) {
                // resetPhysics must run before surfaceCode becomes 5, because it checks for 5 to play
                // the landing sound when the skier leaves a drop.
                resetPhysics();
                GameState.raceState.surfaceCode = 5;
                // During a drop only slopePull acts, since edgeGrip and both frictions are zero.
                // Sound effects stay paused until resetPhysics resumes them.
                PhysicsParams.slopePull = 0.00066f;
                PhysicsParams.sideFriction = 0.0f;
                PhysicsParams.edgeGrip = 0.0f;
                PhysicsParams.friction = 0.0f;

                SoundController.pauseEffects();

                SoundEffects.playNoLoop(SoundEffects.startingDropSound);
            }
        } else if (onIce) {
            if (GameState.raceState.surfaceCode != 2) {
                resetPhysics();
                GameState.raceState.surfaceCode = 2;

                PhysicsParams.sideFriction = 0f;
                PhysicsParams.edgeGrip = 0.00015f;
                PhysicsParams.friction = 0.00008f;

                SoundController.setCurrentSound(SoundEffects.iceSound);
            }
        } else if (onPebbles) {
            if (GameState.raceState.surfaceCode != 3) {
                resetPhysics();
                // Pebbles build on the snow defaults: side friction becomes 2.5E-5 + 0.00055 =
                // 5.75E-4, and edgeGrip becomes 0.42E-3 * 3 = 1.26E-3.
                PhysicsParams.sideFriction += 0.00055f;
                PhysicsParams.edgeGrip *= 3f;
                GameState.raceState.surfaceCode = 3;

                SoundController.setCurrentSound(SoundEffects.pebblesSound);
            }
        } else if (GameState.raceState.surfaceCode != 1) {
            setNormalSurface();
        }

        if (isBoarderCross) {
            int j, k;
            Skier inner;
            Skier[] skiers = GameState.skiers;
            // Insertion sort of the skiers by their y position.
            for (int a = 1; a < skiers.length; a++) {
                j = a - 1;
                tmpSkier = skiers[a];
                float key = tmpSkier.position.y;
                // The strict comparison keeps skiers with equal y in their previous order.
                while (j >= 0 && skiers[j].position.y > key) {
                    skiers[j + 1] = skiers[j];
                    j = j - 1;
                }
                k = j + 1;
                skiers[k] = tmpSkier;
            }

            // Skiers closer than 20 units collide. The squared value avoids a square root.
            float minDistsq = 20f * 20f;

            // After the ascending sort by y, rank is skiers.length - a. For example, with 4 skiers
            // the one at index 3 gets 1. SpeedHud shows this rank in boarder cross.
            for (int a = 0; a < skiers.length; a++) {
                tmpSkier = skiers[a];
                if (GameState.skier == tmpSkier) {
                    final RaceState rank = GameState.raceState;
                    if (!rank.finished)
                        rank.rank = skiers.length - a;
                }

                // Applies only after the countdown has set contactOn, and only to pairs in which
                // neither skier has fallen and the first has not finished. A random one of the two
                // is sent off track.
                if (!tmpSkier.fallen && !tmpSkier.finished && contactOn) {
                    // Starting at a + 1 checks each pair only once.
                    for (int b = a + 1; b < skiers.length; b++) {
                        inner = skiers[b];
                        if (!inner.fallen) {
                            final float distsq = tmpSkier.position.distanceSquared(inner.position);
                            if (distsq < minDistsq) {
                                if (XorShiftRandom.DEFAULT.nextBoolean()) {
                                    handleOffTrack(tmpSkier);
                                } else {
                                    handleOffTrack(inner);
                                }
                            }
                        }
                    }
                }
            }
        }

        int y = 0;

        Entity obj = null;
        // Consumes the objects that nextEntity reports for the skier's y. Any type other than a finish
        // marker or a gate line throws.
        while ((obj = GameState.slope.nextEntity(skier.position.y)) != null) {
            if (obj.type.equals(ObjectType.FINISH_MARKER)) {
                if (!GameState.raceState.finished) {
                    SoundEffects.playNoLoop(SoundEffects.finishSound);

                    CollisionResponse.brakeSkier();

                    GameState.raceState.finish();

                    // The run-out after the line is the rider's own: no more tilt steering and
                    // no pull down the slope, so FinishBehavior brings the rider to a stop.
                    GameState.skier.removeAllOfType(TiltControl.class);
                    GameState.skier.removeAllOfType(SteeringBehavior.class);
                    GameState.skier.removeAllOfType(GravityBehavior.class);
                }
            } else if (obj.type.equals(ObjectType.GATE_LINE)) {
                GateLine gateObj = (GateLine) obj;
                // A gate that is still unpassed here was missed, so gatesMissed counts missed gates.
                if (!gateObj.blocking) {
                    GameState.raceState.gatesMissed++;

                    y = (int) gateObj.position.y;
                    gateObj.blocking = true;
                    y = y - GameState.camera.getTop() + 1;
                    ExclamationBurst.emitExclamations(gateObj.position, gateObj.start, y, GameState.particles);
                    SoundEffects.playNoLoop(SoundEffects.missedGateSound);

                    if (isBoarderCross) {
                        final int distance = GameState.raceState.gatesMissed;
                        final SpeedHud hud = GameState.hud;

                        // The first two misses only warn: distance 1 leaves 1 gate
                        // (penaltyOneMore), and distance 2 leaves 0 (penaltyNoMore). From the
                        // third miss on, each miss gets a penalty.
                        if (distance > 2) {
                            CollisionResponse.knockDownSkier();
                            hud.showMessage(hud.renderer.missedGatePenalty);
                        } else {
                            int gatesLeft = 2 - distance;

                            if (gatesLeft == 0)
                                hud.showMessage(hud.renderer.penaltyNoMore);
                            else if (gatesLeft == 1)
                                hud.showMessage(hud.renderer.penaltyOneMore);
                        }
                    }
                }
            } else {
                throw new RuntimeException("error");
            }
        }
    }


    /**
     * For the player's skier this reports and draws text. For any other skier it resets its
     * TapeBehavior components and emits stars.
     */
    private static void handleOffTrack(Skier victim) {
        if (victim == GameState.skier) {
            CollisionResponse.knockDownSkier();
            CollisionResponse.emitCrash(victim, (int) victim.position.x, (int) victim.position.y);
            if (GameState.recorder != null)
                GameState.recorder.markFinished();
        } else {
            final Object[] array = victim.getActors().getArray();
            for (int i = 0; i < victim.getActors().getCount(); i++) {
                if (array[i] instanceof TapeBehavior) {
                    ((TapeBehavior) array[i]).reset();
                }
            }
            StarBurst.emitStars(victim.position.x, victim.position.y, (int) victim.position.y, GameState.particles);
        }
    }

    private static void setNormalSurface() {
        resetPhysics();

        GameState.raceState.surfaceCode = 1;
        SoundController.setCurrentSound(SoundEffects.snowSound);
    }

    /**
     * Leaving a drop (surfaceCode 5) plays the landing sound and resumes the effects paused when the
     * drop began. The values below are the snow physics.
     */
    private static void resetPhysics() {
        if (GameState.raceState.surfaceCode == 5) {
            SoundEffects.playNoLoop(SoundEffects.landingSound);
            SoundController.resumeEffects();
        }

        PhysicsParams.edgeGrip = 0.42E-3f;
        PhysicsParams.friction = 0.285E-3f;
        PhysicsParams.sideFriction = 2.5E-5f;
        PhysicsParams.slopePull = 1.1E-4f;
    }

    @Override
    public final void update() {
    }

    @Override
    public final void update(float delta, Actor parent) {
        // The countdown runs only in boarder cross. Starting from 10000, the warning appears once
        // after 8250 of delta, and contact is enabled when the time left goes below 0.
        if (isBoarderCross) {
            if (!contactOn) {
                timeLeft -= delta;

                if (timeLeft < 1750f && !warned) {
                    warned = true;
                    final SpeedHud hud = GameState.hud;

                    hud.showMessage(hud.renderer.collisionsActivating);
                }
                if (timeLeft < 0f) {
                    final SpeedHud hud = GameState.hud;
                    contactOn = true;

                    hud.showMessage(hud.renderer.collisionsOn);
                }
            }
        }
    }
}
