/*
 * Names the security platforms; SANWEI is its only constant.
 */
package cn.valvofen.lib.security.model;

public enum EnumSecurityPlatform {
    SANWEI
}
