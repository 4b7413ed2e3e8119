/* Stub: a named marker object, as kotlinx.coroutines.internal.Symbol. */
package symbols;

public final class NamedMarker {
    public final int id;
    public final String name;

    public NamedMarker(int id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String toString() {
        return "<" + name + ">";
    }
}
