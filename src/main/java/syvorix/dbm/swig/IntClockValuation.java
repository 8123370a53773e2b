/*
 * Owns a native integer clock valuation of a given size, created through udbm_intJNI.
 * setClockValue forwards a clock index and a value to it, and delete or finalize releases it once
 * if owned.
 */
package syvorix.dbm.swig;

public class IntClockValuation {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public IntClockValuation(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(IntClockValuation obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation") protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        udbm_intJNI.delete_IntClockValuation(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public IntClockValuation(int size) {
    this(udbm_intJNI.new_IntClockValuation(size), true);
  }

  /**
   * After delete, this forwards address 0 to native code.
   */
  public void setClockValue(int clock, int value) {
    udbm_intJNI.IntClockValuation_setClockValue(swigCPtr, this, clock, value);
  }

}
