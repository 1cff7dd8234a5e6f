// Stand-in for RxJava 1's rx.Subscriber under a second obfuscated name (package g).
package g;

public abstract class i<T> extends h.i_2<T> {
}
