// Stand-in for an HTTP header (cz.msebera's httpclient Header) under its obfuscated name.
package c.a.a.a;

public final class e_2 {
    private final String name;
    private final String value;

    public e_2(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
