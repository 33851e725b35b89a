// Stand-in for the vendor crypto SDK com.alderel.scsk (served by no registry), written from its
// callers in this project; the work is done with the JDK and BouncyCastle.
package com.alderel.scsk;

/** Certificate fields that AlderelSecKit.certDetailWithCert reads. */
public enum EnumCertDetailNo {
    EnumCertDetailNoVERSION,
    EnumCertDetailNoSN,
    EnumCertDetailNoSignAlgo,
    EnumCertDetailNoIssuerC,
    EnumCertDetailNoIssuerO,
    EnumCertDetailNoIssuerOU,
    EnumCertDetailNoIssuerST,
    EnumCertDetailNoIssuerCN,
    EnumCertDetailNoIssuerL,
    EnumCertDetailNoIssuerE,
    EnumCertDetailNoNotBefore,
    EnumCertDetailNoNotAfter,
    EnumCertDetailNoSubjectC,
    EnumCertDetailNoSubjectO,
    EnumCertDetailNoSubjectOU,
    EnumCertDetailNoSubjectST,
    EnumCertDetailNoSubjectCN,
    EnumCertDetailNoSubjectL,
    EnumCertDetailNoSubjectE
}
