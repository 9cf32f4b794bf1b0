/* Stand-in for the support library's nullable annotation under its shrunk name. */
package android.support.a;

public @interface z {
}
