// Stand-in for ksoap2's SoapSerializationEnvelope (ksoap2 is not served): a SOAP 1.1 envelope's request and reply.
package org.ksoap2.serialization;

import android.util.Xml;

import org.ksoap2.SoapEnvelope;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;

public class SoapSerializationEnvelope extends SoapEnvelope {
    static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    /** .NET style (dotNet): the request's properties are in the method's namespace, as written. */
    public boolean dotNet;
    Object bodyOut;
    Object bodyIn;

    /** The SOAP version; the envelope is written as SOAP 1.1. */
    public SoapSerializationEnvelope(int version) {
    }

    /** The object the request's body holds (setOutputSoapObject). */
    public void setOutputSoapObject(Object request) {
        bodyOut = request;
    }

    /** The first property of the reply's body element (getResponse). */
    public Object getResponse() {
        return bodyIn instanceof SoapObject && ((SoapObject) bodyIn).getPropertyCount() > 0 ? ((SoapObject) bodyIn).getProperty(0) : null;
    }

    public String toXml() throws IOException {
        XmlSerializer xml = Xml.newSerializer();
        StringWriter out = new StringWriter();
        xml.setOutput(out);
        xml.startDocument("utf-8", null);
        xml.setPrefix("soap", ENV);
        xml.startTag(ENV, "Envelope");
        xml.startTag(ENV, "Body");
        ((SoapObject) bodyOut).write(xml);
        xml.endTag(ENV, "Body");
        xml.endTag(ENV, "Envelope");
        xml.endDocument();
        return out.toString();
    }

    /** Reads a reply envelope: bodyIn is the body's first element. */
    public void parse(InputStream in) throws IOException, XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(in, null);
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equals("Body")) {
                parser.nextTag();
                bodyIn = SoapObject.read(parser);
                return;
            }
        }
    }
}
