/*
 * Wraps a native federation of clock zones from the udbm library as a mutable Java value. Index 0
 * is the reference clock, and real clocks use indices 1 to size. Most instance methods delegate to
 * the federation and change it in place. The static factories build a fresh single-constraint zone
 * of the same dimension, which callers then combine with and(). Equality, ordering and hashing all
 * come from the federation.
 */
package syvorix.dbm;

import syvorix.dbm.swig.Constraint;
import syvorix.dbm.swig.Federation;
import syvorix.dbm.swig.VarNamesAccessor;

// TODO add documentation on methods.
public final class DBM implements Cloneable, Comparable<DBM> {
	private final Federation fed;
	private final VarNamesAccessor names;
	private final int size;

	static {
		// Loads udbm when the class is initialised; if the library is not on java.library.path,
		// the first use throws UnsatisfiedLinkError.
		System.loadLibrary("udbm");
	}

	private DBM(DBM clone) {
		fed = new Federation(clone.fed);
		names = clone.names;
		size = clone.size;
	}

	/**
	 * Builds a zone holding only c, with other's dimension and shared clock names.
	 */
	private DBM(DBM other, Constraint c) {
		fed = new Federation(other.size + 1, c);
		names = other.names;
		size = other.size;
	}

	/**
	 * Dimension is the clock count plus one for the reference clock, which is why names start at
	 * index 1.
	 */
	public DBM(String... clocks) {
		fed = new Federation(clocks.length + 1);
		fed.setInit();
		names = new VarNamesAccessor();
		size = clocks.length;
		for (int i = 0; i < clocks.length; i++) {
			names.setClockName(i + 1, clocks[i]);
		}
	}

	/**
	 * Pins the clock to exactly value by intersecting with clock <= value and then clock >= value.
	 */
	public void constrain(int clock, int value) {
		and(le(this, clock, value));
		and(ge(this, clock, value));
	}

	public void up() {
		fed.up();
	}

	public void down() {
		fed.down();
	}

	public void reduce(int targetSize) {
		fed.mergeReduce(0, targetSize);
	}

	public void free(int index) {
		assert index >= 0 && index <= size;
		fed.freeClock(index);
	}

	public void zero() {
		fed.setZero();
	}

	public void and(DBM o) {
		fed.andInline(o.fed);
	}

	public void or(DBM o) {
		fed.orInline(o.fed);
	}

	public void add(DBM o) {
		fed.addInline(o.fed);
	}

	public void sub(DBM o) {
		fed.minusInline(o.fed);
	}

	public boolean hasZero() {
		return fed.hasZero();
	}

	public void tightenDown() {
		fed.tightenDown();
	}

	public void tightenUp() {
		fed.tightenUp();
	}

	public void relaxDown() {
		fed.relaxDown();
	}

	public void relaxUp() {
		fed.relaxUp();
	}

	public void relaxAll() {
		fed.relaxAll();
	}

	public void convexHull() {
		fed.convexHull();
	}

	public void predt(DBM o) {
		fed.predt(o.fed);
	}
	
	public void intern() {
		fed.intern();
	}

	/**
	 * Constraint(i, j, c, strict) bounds x_i - x_j by c. For example, ge(d, 1, 3) gives 0 - x1 <=
	 * -3, which means x1 >= 3.
	 */
	public static DBM ge(DBM other, int clock, int value) {
		assert clock >= 1 && clock <= other.size;
		return new DBM(other, new Constraint(0, clock, -value, false));
	}

	public static DBM gt(DBM other, int clock, int value) {
		assert clock >= 1 && clock <= other.size;
		return new DBM(other, new Constraint(0, clock, -value, true));
	}

	/**
	 * le(d, 1, 3) gives x1 - 0 <= 3; lt sets the strict flag instead.
	 */
	public static DBM le(DBM other, int clock, int value) {
		assert clock >= 1 && clock <= other.size;
		return new DBM(other, new Constraint(clock, 0, value, false));
	}

	public static DBM lt(DBM other, int clock, int value) {
		assert clock >= 1 && clock <= other.size;
		return new DBM(other, new Constraint(clock, 0, value, true));
	}

	/**
	 * Bounds c1 - c2 by value, strictly when strict is true.
	 */
	public static DBM cmp(DBM other, int c1, int c2, int value, boolean strict) {
		assert c1 >= 1 && c1 <= other.size;
		assert c2 >= 1 && c2 <= other.size;
		return new DBM(other, new Constraint(c1, c2, value, strict));
	}

	/**
	 * Prints a three-clock zone after a reset and a delay, again after clock 2 is set to 2, and
	 * once more after intersecting with x < 1 and delaying.
	 */
	public static void main(String[] args) {
		DBM dbm = new DBM("x", "y", "z");
		System.out.println(dbm);
		dbm.zero();
		dbm.up();
		System.out.println(dbm);
		dbm.updateValue(2, 2);
		System.out.println(dbm);
		DBM dbm2 = lt(dbm, 1, 1);
		dbm2.and(dbm);
		dbm2.up();
		System.out.println(dbm2);
	}

	public void updateValue(int clock, int value) {
		assert clock >= 0 && clock <= size;
		fed.updateValue(clock, value);
	}

	public void resetValue(int clock) {
		updateValue(clock, 0);
	}

	@Override
	public String toString() {
		return fed.toStr(names);
	}

	@Override
	public DBM clone() {
		return new DBM(this);
	}

	@Override
	public boolean equals(Object other) {
		if (other == null)
			return false;
		if (!(other instanceof DBM))
			return false;
		return equals((DBM) other);
	}

	private boolean equals(DBM o) {
		if (o == this) {
			return true;
		}
		return fed.eq(o.fed);
	}

	/**
	 * Returns 0 when the zones are equal, -1 when fed.le holds, 1 when fed.ge holds, -2 when
	 * neither holds, and -3 for null.
	 */
	@Override
	public int compareTo(DBM other) {
		if (other == null) {
			return -3;
		}
		if (equals(other)) {
			return 0;
		}
		if (fed.le(other.fed)) {
			return -1;
		}
		if (fed.ge(other.fed)) {
			return 1;
		}
		return -2;
	}

	@Override
	public int hashCode() {
		return fed.hash();
	}
}
