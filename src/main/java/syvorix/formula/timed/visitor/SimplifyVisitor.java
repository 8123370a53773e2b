/*
 * Simplifies timed formulas by reducing the sugared operators to the core ones. Timed future and
 * globally become timed until, with negation for globally. Next, weak next, until and releases are
 * rebuilt unchanged through a timed CloneVisitor helper. Untimed simplification is inherited from
 * the sugared SimplifyVisitor. After this pass, only core timed operators remain at the nodes
 * handled here.
 */
package syvorix.formula.timed.visitor;

import syvorix.formula.Formula;
import syvorix.formula.timed.TimeConstraint;

public class SimplifyVisitor<AP> extends
                syvorix.formula.sugared.visitor.SimplifyVisitor<AP> implements
                SugaredTimedTraverser<AP, Formula<AP>, Formula<AP>> {

        /**
         * Builds the result nodes. The shared INSTANCE holds a single helper, so every caller of
         * apply uses the same helper.
         */
        private final CloneVisitor<AP> helper = new CloneVisitor<>();
        
        @Override
        public  Formula<AP> timedNext(Formula<AP> value, TimeConstraint i) {
                return helper.timedNext(value, i);
        }

        /**
         * Rewrites F_i v as TRUE U_i v. The unchecked cast adapts the constant TRUE to this
         * proposition type.
         */
        @SuppressWarnings("unchecked")
        @Override
        public  Formula<AP> timedFuture(Formula<AP> value, TimeConstraint i) {
                return helper.timedUntil((Formula<AP>) Formula.TRUE, value, i);
        }

        /**
         * Uses the duality G_i v = not(TRUE U_i not v). Example: G_i p becomes not(TRUE U_i not
         * p), keeping the same constraint i on the until node.
         */
        @SuppressWarnings("unchecked")
        @Override
        public  Formula<AP> timedGlobally(Formula<AP> value, TimeConstraint i) {
                return helper.not(helper.timedUntil((Formula<AP>) Formula.TRUE, helper.not(value), i));
        }
        
        @Override
        public  Formula<AP> timedUntil(Formula<AP> left, Formula<AP> right,
                        TimeConstraint i) {
                return helper.timedUntil(left, right,i);
        }

        @Override
        public  Formula<AP> timedReleases(Formula<AP> left,
                        Formula<AP> right, TimeConstraint i) {
                return helper.timedReleases(left, right, i);
        }

        /**
         * Shared instance typed with Object, which apply casts to the caller's proposition type.
         */
        public final static SimplifyVisitor<Object> INSTANCE = new SimplifyVisitor<>();

        @SuppressWarnings("unchecked")
        public static <AP> Formula<AP> apply(Formula<AP> f) {
                return f.traverse((SimplifyVisitor<AP>) INSTANCE);
        }

        @Override
        public  Formula<AP> timedWeakNext(Formula<AP> value, TimeConstraint i) {
                return helper.timedWeakNext(value, i);
        }

}
