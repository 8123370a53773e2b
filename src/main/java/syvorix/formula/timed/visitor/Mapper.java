/*
 * Converts a formula over propositions of type From into one over type To, using the map that the
 * constructor hands to the inherited Mapper. The timed methods here only rebuild each timed node
 * around operands that are already of type To, keeping its TimeConstraint. Proposition renaming
 * happens in the inherited code. Only TimedTraverser is implemented, not the sugared variant, so
 * timed future and globally have no callback in this class.
 */
package syvorix.formula.timed.visitor;

import java.util.Map;

import syvorix.formula.Formula;
import syvorix.formula.timed.TimeConstraint;
import syvorix.formula.timed.TimedNext;
import syvorix.formula.timed.TimedReleases;
import syvorix.formula.timed.TimedUntil;
import syvorix.formula.timed.TimedWeakNext;

public class Mapper<From, To> extends syvorix.formula.visitor.Mapper<From, To> implements
                TimedTraverser<From, Formula<To>, Formula<To>> {

        /**
         * The map is state held by each instance, so there is no shared INSTANCE here.
         */
        public Mapper(Map<From, To> map) {
                super(map);
        }

        @Override
        public Formula<To> timedNext(Formula<To> v, TimeConstraint i) {
                return new TimedNext<>(v, i);
        }

        /**
         * Builds a new Mapper for every call because each call can use a different map. Example:
         * with map {p→q}, a U_i p comes back as a U_i q if a is not in the map, provided the
         * inherited code handles unmapped names that way.
         */
        public static <From, To> Formula<To> apply(Map<From, To> map,
                        Formula<From> formula) {
                return formula.traverse(new Mapper<>(map));
        }
        
        @Override
        public Formula<To> timedUntil(Formula<To> left, Formula<To> right,
                        TimeConstraint i) {
                return new TimedUntil<>(left, right, i);
        }

        @Override
        public Formula<To> timedReleases(Formula<To> left, Formula<To> right,
                        TimeConstraint i) {
                return new TimedReleases<>(left, right, i);
        }
        
        @Override
        public Formula<To> timedWeakNext(Formula<To> v, TimeConstraint i) {
                return new TimedWeakNext<>(v, i);
        }


}
