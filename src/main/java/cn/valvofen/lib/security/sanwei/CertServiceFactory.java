/*
 * Picks a CertService by CA type: "10002" yields BjcaCertService, and any other value, null
 * included, yields DefaultCertService.
 */
package cn.valvofen.lib.security.sanwei;

public class CertServiceFactory {

    public static CertService createCertService(String cAType, String companyId, String companyKey) {
        if("10002".equals(cAType)){
            return new BjcaCertService(companyId, companyKey);
        }else {
            return new DefaultCertService(companyId, companyKey);
        }
    }

}
