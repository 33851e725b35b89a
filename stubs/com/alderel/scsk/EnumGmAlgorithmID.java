// Stand-in for the vendor crypto SDK com.alderel.scsk (served by no registry), written from its
// callers in this project; the work is done with the JDK and BouncyCastle.
package com.alderel.scsk;

/** Digest algorithms. */
public enum EnumGmAlgorithmID {
    SHA1("SHA-1"),
    SHA256("SHA-256");

    final String jcaName;

    EnumGmAlgorithmID(String jcaName) {
        this.jcaName = jcaName;
    }
}
