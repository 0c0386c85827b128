/*
 * Computes a 2D skier figure from the skier's direction of travel. The travel angle, in degrees
 * from −90 to 90, indexes vector curves for hip and arm-centre offsets and scalar curve sets for
 * limb angles, with a tuck set that holds constant values. updatePose writes pivots and angles
 * into five BodyPart objects that other code draws. All working points are fields reused on every
 * call.
 */
package garralin.core;

public final class SkierPose {
    /**
     * Keys are (angle in degrees, x, y); sampling returns the interpolated offset for that angle.
     */
    public CurveVector leftArmCenterCurve = new CurveVector(new float[][]{{-90.0F, -8.0F, 0.0F}, {-40.0F, -4.0F, 2.0F}, {0.0F, -3.0F, 2.0F}, {40.0F, 2.0F, 2.0F}, {90.0F, 6.0F, 2.0F}});
    public CurveVector rightArmCenterCurve = new CurveVector(new float[][]{{-90.0F, -6.0F, 2.0F}, {-30.0F, -2.0F, 2.0F}, {0.0F, 0.0F, 2.0F}, {40.0F, 2.0F, 3.0F}, {90.0F, 4.0F, 3.0F}});
    public CurveVector hipCurve = new CurveVector(new float[][]{{-90.0F, 0.0F, -18.0F}, {0.0F, 0.0F, -12.0F}, {90.0F, 0.0F, -18.0F}});
    /**
     * Each default curve varies with the angle. Each tuck curve has equal values at both ends, so
     * tucking gives a fixed limb angle at any heading in range.
     */
    CurveSet defaultCurves;
    CurveSet tuckCurves;
    public final BodyPart body;
    public final BodyPart leftUpperArm;
    public final BodyPart rightUpperArm;
    public final BodyPart leftLowerArm;
    public final BodyPart rightLowerArm;
    public final Point2 leftHandOffset;
    public final Point2 rightHandOffset;
    Vector2 rightShoulderOffset;
    Vector2 leftShoulderOffset;
    Vector2 leftElbowOffset;
    Vector2 rightElbowOffset;
    public Point2 leftHand;
    public Point2 rightHand;
    public Point2 hip;
    public Point2 leftArmCenter;
    public Point2 rightArmCenter;
    public Point2 leftUpperArmPivot;
    public Point2 rightUpperArmPivot;
    public Point2 leftLowerArmPivot;
    public Point2 rightLowerArmPivot;

    public SkierPose() {
        CurveSet defaults = new CurveSet();
        defaults.armCurve = new CurveScalar(new float[][]{{-90.0F, 10.0F}, {0.0F, -10.0F}, {40.0F, -10.0F}, {90.0F, 0.0F}});
        defaults.legCurve = new CurveScalar(new float[][]{{-90.0F, 70.0F}, {0.0F, 30.0F}, {40.0F, 0.0F}, {90.0F, -10.0F}});
        defaults.poleCurve = new CurveScalar(new float[][]{{-90.0F, 15.0F}, {40.0F, 0.0F}, {90.0F, -18.0F}});
        defaults.bodyCurve = new CurveScalar(new float[][]{{-90.0F, 50.0F}, {0.0F, 40.0F}, {40.0F, 20.0F}, {90.0F, -48.0F}});
        this.defaultCurves = defaults;
        CurveSet tucks = new CurveSet();
        tucks.armCurve = new CurveScalar(new float[][]{{-90.0F, -80.0F}, {90.0F, -80.0F}});
        tucks.legCurve = new CurveScalar(new float[][]{{-90.0F, -100.0F}, {90.0F, -100.0F}});
        tucks.poleCurve = new CurveScalar(new float[][]{{-90.0F, 80.0F}, {90.0F, 80.0F}});
        tucks.bodyCurve = new CurveScalar(new float[][]{{-90.0F, 150.0F}, {90.0F, 150.0F}});
        this.tuckCurves = tucks;
        this.body = new BodyPart(DrawableId.body, DrawableId.blueBody, new Point2(8.0F, 22.0F), new Point2(16.0F, 24.0F));
        this.leftUpperArm = new BodyPart(DrawableId.armLeftUpper, DrawableId.blueArmLeftUpper, new Point2(2.0F, 2.0F), new Point2(10.0F, 8.0F));
        this.rightUpperArm = new BodyPart(DrawableId.armRightUpper, DrawableId.blueArmRightUpper, new Point2(8.5F, 2.5F), new Point2(10.0F, 8.0F));
        this.leftLowerArm = new BodyPart(DrawableId.armLeftLower, DrawableId.blueArmLeftLower, new Point2(1.0F, 0.5F), new Point2(10.0F, 12.0F), new Point2(0.15F, 0.15F));
        this.rightLowerArm = new BodyPart(DrawableId.armRightLower, DrawableId.blueArmRightLower, new Point2(2.0F, 0.0F), new Point2(4.0F, 12.0F), new Point2(0.5F, 0.15F));
        this.leftHandOffset = new Point2(2.0F, 1.0F);
        this.rightHandOffset = new Point2(2.0F, -1.0F);
        // Joint offsets are built once from each part's size and a fixed point, and each pose adds
        // them to the current pivot.
        this.rightShoulderOffset = new Vector2(this.body.size, new Point2(3.0F, 9.0F));
        this.leftShoulderOffset = new Vector2(this.body.size, new Point2(12.0F, 8.0F));
        this.leftElbowOffset = new Vector2(this.leftUpperArm.size, new Point2(8.5F, 6.5F));
        this.rightElbowOffset = new Vector2(this.rightUpperArm.size, new Point2(2.5F, 7.5F));
        this.leftHand = new Point2();
        this.rightHand = new Point2();
        this.hip = new Point2();
        this.leftArmCenter = new Point2();
        this.rightArmCenter = new Point2();
        this.leftUpperArmPivot = new Point2();
        this.rightUpperArmPivot = new Point2();
        this.leftLowerArmPivot = new Point2();
        this.rightLowerArmPivot = new Point2();
    }

    // Places every body part from the skier's direction of travel; tucked selects the tuck curves.
    public final void updatePose(Skier skier, boolean tucked) {
        Vector2 direction = skier.direction;
        CurveSet curves;
        if (tucked) {
            curves = this.tuckCurves;
        } else {
            curves = this.defaultCurves;
        }
        // handSpread is 10 times speedFactor of the direction. The left hand moves forward along
        // the direction by this amount and the right hand back.
        float handSpread = 20.0F * MovementBehavior.speedFactor(direction) / 2.0F;
        // Expects direction.x within [-1, 1], or acos gives NaN. The result is π/2 - acos(x): x = 0
        // gives 0, x = 1 gives π/2, which is 90 degrees.
        float angle = -((float)Math.acos(direction.x) - 1.5707964F);
        // 57.29578 converts radians to degrees. With direction.x = 0.5, acos gives π/3, angle is
        // π/6 and angleDeg is 30.
        float angleDeg = 57.29578F * angle;
        // The left hand turns an extra π/6, or 30 degrees, beyond the right hand.
        this.leftHand.set(this.leftHandOffset).rotate(-angle - 0.5235988F);
        this.leftHand.addScaled(handSpread, direction);
        this.rightHand.set(this.rightHandOffset).rotate(-angle);
        this.rightHand.addScaled(-handSpread, direction);
        // At 30 degrees, the hip curve blends (0, −12) and (90, −18) with weights 2/3 and 1/3,
        // giving a hip of (0, −14). hipCurve returns its shared vector, which is added at once.
        this.hip.setZero().add(this.hipCurve.sample(angleDeg));
        // The arm centres use the hip before the lean rotation below, so they do not follow the
        // body's lean.
        this.leftArmCenter.setXY((this.leftHand.x + this.hip.x) / 2.0F, (this.leftHand.y + this.hip.y) / 2.0F).add(this.leftArmCenterCurve.sample(angleDeg));
        this.rightArmCenter.setXY((this.rightHand.x + this.hip.x) / 2.0F, (this.rightHand.y + this.hip.y) / 2.0F).add(this.rightArmCenterCurve.sample(angleDeg));
        this.leftUpperArmPivot.set(this.hip).add(this.leftShoulderOffset);
        this.rightUpperArmPivot.set(this.hip).add(this.rightShoulderOffset);
        // The lean is a quarter of the angle, capped at 0.349 rad (20 degrees), and keeps the
        // angle's sign. The cap applies from 80 degrees on; at 30 degrees the lean is 7.5 degrees.
        float clampedAngle = (angle < 0.0F ? -1.0F : 1.0F) * Math.min(Math.abs(angle * 0.25F), 0.34906584F);
        this.hip.rotate(clampedAngle);
        this.leftUpperArmPivot.rotate(clampedAngle);
        this.rightUpperArmPivot.rotate(clampedAngle);
        // The pole curve drives the right upper arm, and below the leg and body curves drive the
        // left and right lower arms.
        float armAngle = curves.armCurve.valueAt(angleDeg);
        float poleAngle = curves.poleCurve.valueAt(angleDeg);
        this.leftLowerArmPivot.set(this.leftUpperArmPivot).add(this.leftElbowOffset);
        this.rightLowerArmPivot.set(this.rightUpperArmPivot).add(this.rightElbowOffset);
        // Lower pivots start from the rotated upper pivots plus the elbow offsets, then turn about
        // those upper pivots. 0.017453292 converts degrees to radians.
        this.leftLowerArmPivot.rotateAround(armAngle * 0.017453292F, this.leftUpperArmPivot);
        this.rightLowerArmPivot.rotateAround(poleAngle * 0.017453292F, this.rightUpperArmPivot);
        // The body texture is flipped at or below 29 degrees, so at 30 it is not flipped. The
        // body's angle is a quarter of the travel angle.
        this.body.flipped = !(angleDeg > 29.0F);
        this.body.pivot.set(this.hip);
        this.body.angle = angleDeg * 0.25F;
        this.leftUpperArm.pivot.set(this.leftUpperArmPivot);
        this.leftUpperArm.angle = armAngle;
        this.rightUpperArm.pivot.set(this.rightUpperArmPivot);
        this.rightUpperArm.angle = poleAngle;
        this.leftLowerArm.pivot.set(this.leftLowerArmPivot);
        this.leftLowerArm.angle = curves.legCurve.valueAt(angleDeg);
        this.rightLowerArm.pivot.set(this.rightLowerArmPivot);
        this.rightLowerArm.angle = curves.bodyCurve.valueAt(angleDeg);
    }
}
