// Stand-in for ksoap2's SoapObject (ksoap2 is not served): a SOAP element with its child properties.
package org.ksoap2.serialization;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;
import java.util.ArrayList;

/**
 * An element in a namespace whose children are its properties: a nested SoapObject, or the text of a
 * child that has no elements of its own.
 */
public class SoapObject {
    final String namespace;
    final String name;
    final ArrayList<Object> properties = new ArrayList<>();
    final ArrayList<String> names = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    /** Adds a property (addProperty). */
    public SoapObject addProperty(PropertyInfo property) {
        names.add(property.name);
        properties.add(property.value);
        return this;
    }

    /** The number of properties (getPropertyCount). */
    public int getPropertyCount() {
        return properties.size();
    }

    /** The property at that index (getProperty). */
    public Object getProperty(int index) {
        return properties.get(index);
    }

    void write(XmlSerializer xml) throws IOException {
        xml.setPrefix("", namespace);
        xml.startTag(namespace, name);
        for (int i = 0; i < properties.size(); i++) {
            Object value = properties.get(i);
            if (value instanceof SoapObject) {
                ((SoapObject) value).write(xml);
            } else {
                xml.startTag(namespace, names.get(i));
                if (value != null)
                    xml.text(value.toString());
                xml.endTag(namespace, names.get(i));
            }
        }
        xml.endTag(namespace, name);
    }

    /** Reads the element the parser stands on, up to its end tag. */
    static Object read(XmlPullParser parser) throws IOException, XmlPullParserException {
        SoapObject element = new SoapObject(parser.getNamespace(), parser.getName());
        StringBuilder text = new StringBuilder();
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                element.names.add(parser.getName());
                element.properties.add(read(parser));
            } else if (parser.getEventType() == XmlPullParser.TEXT) {
                text.append(parser.getText());
            }
        }
        // A leaf element gives a String here, where ksoap2 gives a SoapPrimitive whose toString()
        // is the text.
        return element.properties.isEmpty() ? text.toString() : element;
    }
}
