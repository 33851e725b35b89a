// Stand-in for the vendor crypto SDK com.alderel.scsk (served by no registry), written from its
// callers in this project; the work is done with the JDK and BouncyCastle.
package com.alderel.scsk;

/** How a certificate is checked against its chain. */
public enum EnumCertVerifyMode {
    WithOcsp
}
