/*
 * Declares a callback for each core timed operator. Each callback receives its already-typed
 * operand values V and the TimeConstraint, and returns an R.
 */
package syvorix.formula.timed.visitor;

import syvorix.formula.timed.TimeConstraint;
import syvorix.formula.visitor.Traverser;

public interface TimedTraverser<AP, R, V> extends Traverser<AP, R, V> {
        public R timedNext(V value, TimeConstraint i);

        public R timedWeakNext(V value, TimeConstraint i);

        /**
         * Binary operators take their operands in left-to-right order.
         */
        public R timedUntil(V left, V right, TimeConstraint i);

        public R timedReleases(V left, V right, TimeConstraint i);

}
