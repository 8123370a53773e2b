/*
 * Tests the DBM zone wrapper and the Federation bindings beneath it through printed constraint
 * text. It covers the output of main, delay, past, free and update, union, hull, difference,
 * inclusion order, predecessors avoiding a bad zone, equality across different splits, and
 * valuations with extrapolation. Clock 1 is x and clock 2 is y in these calls.
 */
package syvorix.dbm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

import syvorix.dbm.swig.DoubleClockValuation;
import syvorix.dbm.swig.Federation;
import syvorix.dbm.swig.IntVector;

class DBMTest {

	@Test
	void workedExample() {
		// stdout is swapped for a buffer and put back in finally, so a failing main does not leave
		// output redirected.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		try {
			System.setOut(new PrintStream(printed));
			DBM.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		assertEquals(String.join(System.lineSeparator(), "true", "(x==z && y==z)", "(y==2 && x==z)", "(y>=2 && x==z && y-z<=2 && z-y<-1)", ""), printed.toString());
	}

	@Test
	void delayPastFreeAndUpdate() {
		DBM dbm = new DBM("x", "y");
		dbm.zero();
		dbm.updateValue(1, 3);
		assertEquals("(x==3 && y==0)", dbm.toString());
		dbm.up();
		// up lets time pass, keeping only the difference x - y == 3.
		assertEquals("(x-y==3)", dbm.toString());
		// ge and le build constraint zones over base's clocks; anding them with dbm keeps the
		// delayed zone where 2 <= y <= 4.
		DBM past = DBM.ge(dbm, 2, 2);
		past.and(DBM.le(dbm, 2, 4));
		past.and(dbm);
		assertEquals("(y>=2 && x-y==3 && y<=4)", past.toString());
		// down adds every earlier time, dropping the lower bound on y.
		past.down();
		assertEquals("(x-y==3 && y<=4)", past.toString());
		// free removes every constraint on x.
		past.free(1);
		assertEquals("(y<=4)", past.toString());
		assertTrue(past.hasZero());
		DBM fixed = new DBM("x", "y");
		// constrain on a fresh DBM fixes y to the given value.
		fixed.constrain(2, 4);
		assertEquals("(y==4)", fixed.toString());
	}

	@Test
	void unionIntersectionDifference() {
		DBM base = new DBM("x");
		DBM low = DBM.le(base, 1, 2);
		DBM high = DBM.gt(base, 1, 5);
		DBM both = low.clone();
		// or keeps the two parts apart, while add below takes their hull, which here covers every
		// value.
		both.or(high);
		assertEquals("(x<=2) || (x>5)", both.toString());
		DBM hull = low.clone();
		hull.add(high);
		assertEquals("true", hull.toString());
		DBM middle = hull.clone();
		// The hull minus both parts leaves the gap between them, 2 < x <= 5.
		middle.sub(both);
		assertEquals("(x>2 && x<=5)", middle.toString());
		middle.and(low);
		assertEquals("false", middle.toString());
		assertEquals(0, both.compareTo(both.clone()));
		// By these cases, compareTo returns 0 for equal, -1 for contained, 1 for contains, -2 for
		// incomparable and -3 for null.
		assertEquals(-1, low.compareTo(both));
		assertEquals(1, both.compareTo(high));
		assertEquals(-2, low.compareTo(DBM.ge(base, 1, 1)));
		assertEquals(-3, low.compareTo(null));
	}

	@Test
	void predecessorsAvoidingBad() {
		DBM base = new DBM("x");
		DBM goal = DBM.ge(base, 1, 5);
		goal.and(DBM.le(base, 1, 6));
		DBM bad = DBM.ge(base, 1, 2);
		bad.and(DBM.le(base, 1, 3));
		// predt keeps the times from which goal x in [5, 6] can be reached by delay without
		// passing through bad x in [2, 3], which gives (3, 6].
		goal.predt(bad);
		assertEquals("(x>3 && x<=6)", goal.toString());
	}

	@Test
	void equalityAndHash() {
		DBM base = new DBM("x", "y");
		DBM split = DBM.le(base, 1, 2);
		DBM rest = DBM.gt(base, 1, 2);
		rest.and(DBM.le(base, 1, 4));
		split.or(rest);
		DBM whole = DBM.le(base, 1, 4);
		// Equality compares the sets of valuations, so two pieces covering x <= 4 equal one zone,
		// before and after reduce.
		assertEquals(whole, split);
		split.reduce(0);
		assertEquals(whole, split);
		DBM copy = whole.clone();
		assertEquals(whole, copy);
		assertEquals(whole.hashCode(), copy.hashCode());
	}

	@Test
	void valuationsAndExtrapolation() {
		Federation fed = new Federation(2);
		fed.setInit();
		// The two dimensions are the reference clock and x; by the checks below, the constraint
		// keeps x strictly below 3.
		fed.andInline(new Federation(2, new syvorix.dbm.swig.Constraint(1, 0, 3, true)));
		DoubleClockValuation inside = new DoubleClockValuation(2);
		inside.setClockValue(1, 2.5);
		assertTrue(fed.containsDoubleValuation(inside));
		inside.setClockValue(1, 3.0);
		assertFalse(fed.containsDoubleValuation(inside));
		IntVector max = new IntVector(2);
		max.setElement(1, 2);
		// Extrapolating with a maximum of 2 for x widens the zone above that bound, so x = 3.0 is
		// then included, still as one zone.
		fed.myExtrapolateMaxBounds(max);
		assertTrue(fed.containsDoubleValuation(inside));
		assertEquals(1, fed.size());
	}
}
