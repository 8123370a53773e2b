/*
 * Negates timed operators by swapping each one for its dual: timed next with timed weak next, and
 * timed until with timed releases. The TimeConstraint and the operand order stay unchanged.
 * Operands are passed into the new node exactly as received. Untimed operators are negated by the
 * inherited NegateVisitor.
 */
package syvorix.formula.timed.visitor;

import syvorix.formula.Formula;
import syvorix.formula.timed.TimeConstraint;
import syvorix.formula.timed.TimedNext;
import syvorix.formula.timed.TimedReleases;
import syvorix.formula.timed.TimedUntil;
import syvorix.formula.timed.TimedWeakNext;

public class NegateVisitor<AP> extends syvorix.formula.visitor.NegateVisitor<AP> implements
                TimedTraverser<AP, Formula<AP>, Formula<AP>> {

        /**
         * Example: the negation of X_i a is built here as Y_i a, with the same constraint i.
         */
        @Override
        public Formula<AP> timedNext(Formula<AP> value, TimeConstraint i) {
                return new TimedWeakNext<>(value,i);
        }

        /**
         * Shared instance; NNFVisitor casts it to its own proposition type.
         */
        public final static NegateVisitor<?> INSTANCE = new NegateVisitor<>();

        @Override
        public Formula<AP> timedWeakNext(Formula<AP> value, TimeConstraint i) {
                return new TimedNext<>(value, i);
        }

        /**
         * Example: the negation of a U_i b becomes a R_i b, with left and right kept in place.
         */
        @Override
        public Formula<AP> timedUntil(Formula<AP> left, Formula<AP> right, TimeConstraint i) {
                return new TimedReleases<>(left, right, i);
        }

        @Override
        public Formula<AP> timedReleases(Formula<AP> left, Formula<AP> right, TimeConstraint i) {
                return new TimedUntil<>(left, right, i);
        }


}
