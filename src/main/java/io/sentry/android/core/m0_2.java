/*
 * Implements a finite decay animation: a value starts with a per-component velocity and slows
 * along a fling spline. The first constructor builds a SpringSolver from the environment's config.
 * It then computes, up front, the resting target, the final value, the total duration and the
 * finished-state vector. valueAt and vectorAt evaluate the animation at a play time and return
 * these cached results once isFinishedFromNanos reports the end. The solver kept in state holds
 * lazily created target, velocity and value buffers, which are reused by later calls on the same
 * instance.
 */
package io.sentry.android.core;

import animation.Animation;
import animation.Environment;
import animation.Vector;
import animation.VectorConverter;
import animation.Vectors;
import checks.Checks;
import decay.DecayConfig;
import fling.FlingCalculator;
import fling.FlingConstants;
import fling.FlingInfo;
import fling.Spline;
import app.functions.OneArgFunction;
import io.sentry.android.core.internal.util.s_2;
import java.util.concurrent.ConcurrentLinkedDeque;
import ranges.Ranges;
import solver.SpringSolver;

public final class m0_2 implements Animation {
    /**
     * Vector returned by vectorAt once finished, computed in the first constructor by solving at
     * the full duration.
     */
    public final Object currentVector;
    public long durationNanos;
    /**
     * Holds a copy of the starting velocity vector, which valueAt and vectorAt read as each
     * component's velocity.
     */
    public final Object endVector;
    /**
     * Converted resting target, returned by valueAt and getFinalValue.
     */
    public final Object finalValue;
    /**
     * A SpringSolver from the first constructor, or the s_2 passed to the second.
     */
    public final Object state;
    public Object startVector;
    public Object initialValue;
    public Object typeConverter;

    /**
     * Order matters: the target and final value are derived before the duration, and the duration
     * before currentVector, because each step feeds the next.
     */
    public m0_2(final Environment environment, final VectorConverter vectorConverter, final Object initialValue, final Vector vector) {
        DecayConfig config = environment.config;
        SpringSolver solver = new SpringSolver();
        solver.config = config;
        this.state = solver;
        this.typeConverter = vectorConverter;
        this.initialValue = initialValue;
        Vector invoke = (Vector) vectorConverter.convertToVector.invoke(initialValue);
        this.startVector = invoke;
        this.endVector = Vectors.copy(vector);
        // Reuses a target buffer already on the solver and creates one shaped like the start
        // vector only when absent.
        if ((Vector) solver.targetVector == null) {
            solver.targetVector = invoke.newVector();
        }
        Vector target = (Vector) solver.targetVector;
        if (target == null) {
            Checks.throwUninitialized("targetVector");
            throw null;
        }
        final int size = target.getSize();
        for (int i = 0; i < size; i++) {
            Vector targetVector = (Vector) solver.targetVector;
            if (targetVector == null) {
                Checks.throwUninitialized("targetVector");
                throw null;
            }
            float startValue = invoke.get(i);
            float velocity = vector.get(i);
            // Fling distance is exp(rate / (rate - 1) * deceleration) * friction *
            // physicalCoefficient, so a zero-length distance comes only from a vanishing
            // exponential, and signum(0) keeps a zero-velocity component at its start.
            FlingCalculator calculator = (FlingCalculator) ((DecayConfig) solver.config).calculator;
            double deceleration = calculator.splineDeceleration(velocity);
            double rate = FlingConstants.DECELERATION_RATE;
            float scale = calculator.friction * calculator.physicalCoefficient;
            float distance = (float) (Math.exp(rate / (rate - 1.0) * deceleration) * scale);
            // target lies the signed fling distance away from the start value
            targetVector.set(i, Math.signum(velocity) * distance + startValue);
        }
        Vector targetVector = (Vector) solver.targetVector;
        if (targetVector == null) {
            Checks.throwUninitialized("targetVector");
            throw null;
        }
        // Converts the full target vector back to the caller's value type once, so valueAt can
        // return it unchanged after the end.
        this.finalValue = vectorConverter.convertFromVector.invoke(targetVector);
        final SpringSolver springSolver = (SpringSolver) this.state;
        Vector start = (Vector) this.startVector;
        if ((Vector) springSolver.velocityVector == null) {
            springSolver.velocityVector = start.newVector();
        }
        Vector velocityVector = (Vector) springSolver.velocityVector;
        if (velocityVector == null) {
            Checks.throwUninitialized("velocityVector");
            throw null;
        }
        final int size2 = velocityVector.getSize();
        // Starts at zero, so an empty vector yields a zero duration; otherwise the slowest
        // component sets it.
        long j = 0L;
        for (int i2 = 0; i2 < size2; i2++) {
            float velocity = vector.get(i2);
            // duration of the longest fling in milliseconds, stored as nanoseconds
            j = Math.max(j, (long) (Math.exp(((FlingCalculator) ((DecayConfig) springSolver.config).calculator).splineDeceleration(velocity) / (FlingConstants.DECELERATION_RATE - 1.0)) * 1000.0) * 1000000L);
        }
        this.durationNanos = j;
        // For example, if exp(deceleration / (rate - 1)) is 0.5004, the duration is 500 ms after
        // truncation, that is 500,000,000 ns, and solve is run at that time.
        this.currentVector = Vectors.copy(((SpringSolver) this.state).solve(j, (Vector) this.startVector, vector));
        final int size3 = ((Vector) this.currentVector).getSize();
        for (int i3 = 0; i3 < size3; i3++) {
            final Vector currentVector = (Vector) this.currentVector;
            float value = currentVector.get(i3);
            currentVector.set(i3, Ranges.coerceIn(value, -0.0F, 0.0F));
        }
    }

    /**
     * Builds an instance whose vector fields hold empty ConcurrentLinkedDeque objects and whose
     * converter, start and initial value are null, with zero duration.
     */
    public m0_2(final s_2 state) {
        this.typeConverter = null;
        this.startVector = null;
        this.initialValue = null;
        this.endVector = new ConcurrentLinkedDeque<>();
        this.currentVector = new ConcurrentLinkedDeque<>();
        this.finalValue = new ConcurrentLinkedDeque<>();
        this.durationNanos = 0L;
        this.state = state;
    }

    @Override
    public boolean isInfinite() {
        return false;
    }

    @Override
    public Object valueAt(final long n) {
        // Before the end, each component is recomputed from the fling spline; after it, the cached
        // finalValue is returned without touching the solver.
        if (!isFinishedFromNanos(n)) {
            final OneArgFunction convertFromVector = ((VectorConverter) this.typeConverter).convertFromVector;
            final SpringSolver state = (SpringSolver) this.state;
            Vector valueVector = (Vector) state.valueVector;
            Vector start = (Vector) this.startVector;
            if (valueVector == null) {
                state.valueVector = start.newVector();
            }
            Vector values = (Vector) state.valueVector;
            if (values == null) {
                Checks.throwUninitialized("valueVector");
                throw null;
            }
            final int size = values.getSize();
            for (int i = 0; i < size; ++i) {
                Vector current = (Vector) state.valueVector;
                if (current == null) {
                    Checks.throwUninitialized("valueVector");
                    throw null;
                }
                float startValue = start.get(i);
                float velocity = ((Vector) this.endVector).get(i);
                DecayConfig config = (DecayConfig) state.config;
                // Integer division truncates, so 1,999,999 ns counts as 1 ms.
                long playTimeMillis = n / 1000000L;
                FlingInfo info = ((FlingCalculator) config.calculator).flingInfo(velocity);
                long duration = info.duration;
                // For example, 250 ms into a 1000 ms fling gives progress 0.25; a zero duration
                // jumps straight to progress 1.
                float progress = duration > 0L ? (float) playTimeMillis / duration : 1.0F;
                // Position is start plus the signed fling distance scaled by the spline's distance
                // fraction at that progress.
                current.set(i, Math.signum(info.initialVelocity) * info.distance * Spline.at(progress).distanceCoefficient + startValue);
            }
            Vector result = (Vector) state.valueVector;
            if (result == null) {
                Checks.throwUninitialized("valueVector");
                throw null;
            }
            return convertFromVector.invoke(result);
        }
        return this.finalValue;
    }

    @Override
    public long getDurationNanos() {
        return this.durationNanos;
    }

    @Override
    public VectorConverter getSpec() {
        return (VectorConverter) this.typeConverter;
    }

    @Override
    public Object getFinalValue() {
        return this.finalValue;
    }

    @Override
    public Vector vectorAt(final long n) {
        // Before the end, delegates to the solver with the cached start and velocity vectors;
        // afterwards returns the precomputed currentVector.
        if (!isFinishedFromNanos(n)) {
            Vector start = (Vector) this.startVector;
            Vector velocity = (Vector) this.endVector;
            return ((SpringSolver) this.state).solve(n, start, velocity);
        }
        return (Vector) this.currentVector;
    }
}
