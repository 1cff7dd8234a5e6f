// Stand-in for RxJava 1's rx.Observer under its obfuscated name.
package h;

public interface d_2<T> extends rx.Observer<T> {
}
