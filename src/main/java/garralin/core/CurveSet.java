/*
 * Groups four scalar curves so that SkierPose can switch a whole set at once, between its default
 * and tuck curves.
 */
package garralin.core;

final class CurveSet {
    CurveScalar armCurve;
    CurveScalar legCurve;
    CurveScalar poleCurve;
    CurveScalar bodyCurve;
}
