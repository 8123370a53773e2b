/*
 * Rebuilds timed formulas node by node, so a traversal yields a structurally equal copy. Each
 * timed method wraps the operand formulas it receives in a fresh node of the same operator and
 * passes the same TimeConstraint object on unchanged. The sugared future and globally forms are
 * kept as they are rather than rewritten. Untimed operators come from the inherited clone visitor.
 * NNFVisitor and SimplifyVisitor reuse these builders.
 */
package syvorix.formula.timed.visitor;

import syvorix.formula.Formula;
import syvorix.formula.timed.TimeConstraint;
import syvorix.formula.timed.TimedFuture;
import syvorix.formula.timed.TimedGlobally;
import syvorix.formula.timed.TimedNext;
import syvorix.formula.timed.TimedReleases;
import syvorix.formula.timed.TimedUntil;
import syvorix.formula.timed.TimedWeakNext;

public class CloneVisitor<AP> extends syvorix.formula.visitor.CloneVisitor<AP> implements
                SugaredTimedTraverser<AP, Formula<AP>, Formula<AP>> {

        /**
         * Left and right keep their order for the binary operators below, so a copy of a U_i b is
         * never b U_i a.
         */
        @Override
        public Formula<AP> timedNext(Formula<AP> v, TimeConstraint i) {
                return new TimedNext<>(v, i);
        }

        @Override
        public Formula<AP> timedFuture(Formula<AP> v, TimeConstraint i) {
                return new TimedFuture<>(v, i);
        }

        @Override
        public Formula<AP> timedGlobally(Formula<AP> v, TimeConstraint i) {
                return new TimedGlobally<>(v, i);
        }

        @Override
        public Formula<AP> timedUntil(Formula<AP> left, Formula<AP> right,
                        TimeConstraint i) {
                return new TimedUntil<>(left, right, i);
        }

        @Override
        public Formula<AP> timedReleases(Formula<AP> left, Formula<AP> right,
                        TimeConstraint i) {
                return new TimedReleases<>(left, right, i);
        }

        @Override
        public Formula<AP> timedWeakNext(Formula<AP> v, TimeConstraint i) {
                return new TimedWeakNext<>(v, i);
        }


}
