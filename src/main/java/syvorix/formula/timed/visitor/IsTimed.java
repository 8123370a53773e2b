package syvorix.formula.timed.visitor;

import syvorix.formula.Formula;
import syvorix.formula.timed.TimeConstraint;
import syvorix.formula.visitor.IsExtended;

/**
 * Answers whether a formula contains any timed operator. Every timed callback returns true without
 * looking at its operands or its constraint, so a timed node anywhere marks the formula as timed.
 * Nodes that are not timed are handled by the inherited IsExtended logic. Callers use the shared
 * stateless INSTANCE through apply.
 */
public class IsTimed extends IsExtended implements
                SugaredTimedTraverser<Object, Boolean, Boolean> {


        /**
         * Operand results are ignored: the timed node alone decides the answer.
         */
        @Override
        public Boolean timedNext(Boolean value, TimeConstraint i) {
                return true;
        }

        @Override
        public Boolean timedWeakNext(Boolean value, TimeConstraint i) {
                return true;
        }

        @Override
        public Boolean timedUntil(Boolean left, Boolean right, TimeConstraint i) {
                return true;
        }

        @Override
        public Boolean timedReleases(Boolean left, Boolean right, TimeConstraint i) {
                return true;
        }
        
        @Override
        public Boolean timedFuture(Boolean value, TimeConstraint i) {
                return true;
        }

        @Override
        public Boolean timedGlobally(Boolean value, TimeConstraint i) {
                return true;
        }
        

        /**
         * Shared and stateless, so one instance serves every formula whatever its proposition
         * type.
         */
        public final static IsTimed INSTANCE = new IsTimed();

        /**
         * Erases the proposition type, since the visitor only produces Boolean results.
         */
        public static <AP> Boolean apply(Formula<AP> formula) {
                return formula.traverse(INSTANCE);
        }

}
