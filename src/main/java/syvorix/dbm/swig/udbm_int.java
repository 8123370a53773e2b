/*
 * Declares no fields or methods; the native entry points live in udbm_intJNI.
 */
package syvorix.dbm.swig;

public class udbm_int {
}
