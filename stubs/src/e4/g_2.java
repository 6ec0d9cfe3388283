// Stand-in for ksoap2's PropertyInfo (ksoap2 is not served): one named value of a SOAP request.
package e4;

public class g_2 {
    String name;
    Object value;

    /** The property's element name. */
    public void d(String name) {
        this.name = name;
    }

    /** The property's value, written as the element's text. */
    public void g(Object value) {
        this.value = value;
    }
}
