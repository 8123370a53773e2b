/*
 * Strips time bounds from a formula by mapping each timed operator to its untimed counterpart. The
 * untimed node is built with the builder inherited from the sugared clone visitor. The
 * TimeConstraint argument is ignored in every timed callback. Sugared timed future and globally
 * become plain future and globally rather than being expanded.
 */
package syvorix.formula.timed.visitor;

import syvorix.formula.Formula;
import syvorix.formula.timed.TimeConstraint;

public class RemoveTimeTraverser<AP>
                extends syvorix.formula.sugared.visitor.CloneVisitor<AP>
                implements SugaredTimedTraverser<AP, Formula<AP>, Formula<AP>> {
  
    
        /**
         * Example: X_i a becomes X a, and the constraint i is gone.
         */
        @Override
        public Formula<AP> timedNext(Formula<AP> v, TimeConstraint i) {
                return next(v);
        }

        @Override
        public Formula<AP> timedWeakNext(Formula<AP> v, TimeConstraint i) {
                return weaknext(v);
        }

        @Override
        public Formula<AP> timedUntil(Formula<AP> left,
                        Formula<AP> right, TimeConstraint i) {
                return until(left, right);
        }

        @Override
        public Formula<AP> timedReleases(Formula<AP> left,
                        Formula<AP> right, TimeConstraint i) {
                return releases(left, right);
        }
        
        @Override
        public Formula<AP> timedFuture(Formula<AP> value, TimeConstraint i) {
                return future(value);
        }

        @Override
        public Formula<AP> timedGlobally(Formula<AP> value, TimeConstraint i) {
                return globally(value);
        }
        

        /**
         * Private and typed with Object; apply is the only way to reach it and casts it to the
         * caller's type.
         */
        private static final RemoveTimeTraverser<Object> INSTANCE = new RemoveTimeTraverser<>();

        /**
         * The unchecked cast relies on erasure; the class declares no fields that depend on AP.
         */
        @SuppressWarnings("unchecked")
        public static <AP> Formula<AP> apply(Formula<AP> f) {
                return f.traverse((RemoveTimeTraverser<AP>) INSTANCE);
        }

        /**
         * Visits nested values with this same visitor, so timed operators below the top level are
         * also untimed.
         */
        @Override
        public Formula<AP> transform(Formula<? extends AP> value) {
                return value.traverse(this);
        }

}
