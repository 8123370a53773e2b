package syvorix.formula.timed.visitor;

import syvorix.formula.timed.TimeConstraint;

/**
 * Adds the sugared timed future and globally operators to the core timed callbacks.
 * SimplifyVisitor rewrites these two operators into timed until.
 */
public interface SugaredTimedTraverser<AP, R, V> extends
                TimedTraverser<AP, R, V> {

        public R timedFuture(V value, TimeConstraint i);

        public R timedGlobally(V value, TimeConstraint i);

}
