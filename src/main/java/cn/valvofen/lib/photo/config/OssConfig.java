package cn.valvofen.lib.photo.config;

/**
 * OSS 配置类
 */
public class OssConfig {

    /**
     * OSS 服务地址
     */
    public static final String OSS_HOST = "public-bucket.oss.example";

    /**
     * 配置文件名称
     */
    public static final String CONFIG_FILE_NAME = "common.config";
}
