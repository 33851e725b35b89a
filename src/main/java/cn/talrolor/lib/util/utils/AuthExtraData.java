package cn.talrolor.lib.util.utils;

/**
 * Extra authentication data kept by UserSessionStore as JSON. No caller reads a field of it yet,
 * so it has none.
 */
public class AuthExtraData {
}
