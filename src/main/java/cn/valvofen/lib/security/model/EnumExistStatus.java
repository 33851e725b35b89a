package cn.valvofen.lib.security.model;

/**
 * Whether a certificate is on the device: EXIST, NOT_EXIST, EXCEPTION (the query failed), UNKNOWN;
 * MORE (exists but with a remark) and NOUNIT (the user left the company) in status results.
 */
public enum EnumExistStatus {
    EXIST, NOT_EXIST, EXCEPTION, UNKNOWN, MORE, NOUNIT
}
