package com.garlator.dyrz.utils;

import com.garlator.dyrz.config.DYErrMacro;

import java.lang.reflect.Field;
import java.util.Locale;

/** Turns the service's error answers into the SDK's codes (config.DYErrMacro). */
public class Utils {

    private static final String[] VERIFY_INFO = {
            "信息不匹配",           // 5000
            "姓名与身份证号不匹配",   // 5001
            "未查到数据",           // 5002
            "用户无照片",           // 5003
            "银行卡与手机号不匹配",   // 5004
            "银行卡无效",           // 5005
            "手机号无效",           // 5006
            "人脸比对不一致",        // 5007
            "未认证",              // 5008
            "认证失败",             // 5009
            "检测到多张人脸",        // 5010
            "相似度过低",           // 5011
            "保存失败",             // 5012
            "未通过核验",           // 5013
            "身份证号格式错误",      // 5014
            "身份证号无效",          // 5015
            "无查询结果",           // 5016
            "人脸检测失败",          // 5017
    };

    /**
     * The platform (7000-7024) or interface (6000-6006) code that the service's error_code names,
     * given as the code itself or as its name (e.g. "SYS_TOKEN_INVALID" or "sys.token.invalid");
     * any other error is sys_other_err.
     */
    public static String getServerErrCode(String serverErrCode) {
        String name = serverErrCode == null ? ""
                : serverErrCode.trim().toLowerCase(Locale.ROOT).replace('.', '_').replace('-', '_');
        for (Field field : DYErrMacro.class.getFields()) {
            if (!field.getName().startsWith("sys_") && !field.getName().startsWith("interface_")) {
                continue;
            }
            try {
                String code = (String) field.get(null);
                if (field.getName().equals(name) || code.equals(name)) {
                    return code;
                }
            } catch (IllegalAccessException ignored) {
            }
        }
        return DYErrMacro.sys_other_err;
    }

    /** A verify value other than 1 (pass): n becomes code 5000 + n, else 5009 (auth failed). */
    public static String getVerifyErrCode(int verify) {
        if (verify >= 0 && verify < VERIFY_INFO.length) {
            return String.valueOf(5000 + verify);
        }
        return DYErrMacro.auth_verify_auth_err;
    }

    public static String getVerifyErrInfo(int verify) {
        return VERIFY_INFO[Integer.parseInt(getVerifyErrCode(verify)) - 5000];
    }
}
