/*
 * Wraps a native clock-name table held as a handle through udbm_intJNI; setClockName stores a name
 * for a clock index.
 */
package syvorix.dbm.swig;

/**
 * Native table of clock names, held by handle and freed once only when owned.
 */
public class VarNamesAccessor {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public VarNamesAccessor(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(VarNamesAccessor obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation") protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // Only an owning wrapper frees the native table, and the handle is zeroed either way, so later
    // calls and finalize do nothing.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        udbm_intJNI.delete_VarNamesAccessor(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public VarNamesAccessor() {
    this(udbm_intJNI.new_VarNamesAccessor(), true);
  }

  public void setClockName(int clock, String name) {
    udbm_intJNI.VarNamesAccessor_setClockName(swigCPtr, this, clock, name);
  }

}
