// Stand-in for ksoap2's PropertyInfo (ksoap2 is not served): one named value of a SOAP request.
package org.ksoap2.serialization;

public class PropertyInfo {
    String name;
    Object value;

    /** The property's element name. */
    public void setName(String name) {
        this.name = name;
    }

    /** The property's value, written as the element's text. */
    public void setValue(Object value) {
        this.value = value;
    }
}
