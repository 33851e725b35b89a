package cn.valvofen.lib.security.model;

/**
 * Settings of one security platform.
 */
public interface SecurityConfiguration {
}
