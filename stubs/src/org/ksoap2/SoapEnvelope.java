// Stand-in for ksoap2's SoapEnvelope (ksoap2 is not served): the SOAP version constants.
package org.ksoap2;

public class SoapEnvelope {
    /** SOAP 1.1. */
    public static final int VER11 = 110;
}
