// Stand-in for RxJava 1's rx.functions.Func1 under its obfuscated name.
package h.c;

public interface e_2<T, R> extends rx.functions.Func1<T, R> {
}
