/*
 * Pushes negations inward, driven by the timed clone visitor. Every node except not is copied as
 * is. A not node hands its operand to NegateVisitor, which returns the dual form, so the not node
 * itself is not copied. The transform override makes nested parts go through this same visitor, so
 * the rewrite reaches every depth.
 */
package syvorix.formula.timed.visitor;

import syvorix.formula.Formula;

public class NNFVisitor<AP> extends CloneVisitor<AP> {

        /**
         * The raw shared NegateVisitor is cast to this call's proposition type. The cast is
         * unchecked at run time because of generic erasure.
         */
        @SuppressWarnings("unchecked")
        @Override
        public Formula<AP> not(Formula<AP> formula) {
                return formula.traverse((NegateVisitor<AP>) NegateVisitor.INSTANCE);
        }
        

        /**
         * One shared instance with a wildcard type; apply casts it for each caller.
         */
        public final static NNFVisitor<?> INSTANCE = new NNFVisitor<>();

        @SuppressWarnings("unchecked")
        public static <AP> Formula<AP> apply(Formula<AP> f) {
                return f.traverse((NNFVisitor<AP>) INSTANCE);
        }

        /**
         * Visits the value with this visitor again instead of copying it, so inner parts are also
         * normalised.
         */
        @Override
        public Formula<AP> transform(Formula<? extends AP> value) {
                return value.traverse(this);
        }

        

}
