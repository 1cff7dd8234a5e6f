// Stand-in for RxJava 1's rx.functions.Action1 under its obfuscated name.
package h.c;

public interface b_2<T> extends rx.functions.Action1<T> {
}
