// Stand-in for RxJava 1's rx.Producer under its obfuscated name.
package h;

public interface e_2 extends rx.Producer {
}
