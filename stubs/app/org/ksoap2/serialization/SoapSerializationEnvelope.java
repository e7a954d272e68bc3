// Stand-in for ksoap2's SoapSerializationEnvelope, which no registry here serves.
// The app only names it as a field type and never calls it.
package org.ksoap2.serialization;

public class SoapSerializationEnvelope {
}
