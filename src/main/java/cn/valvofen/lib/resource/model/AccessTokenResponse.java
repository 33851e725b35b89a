package cn.valvofen.lib.resource.model;

import androidx.annotation.Keep;

import java.util.List;

/**
 * The resource service's answer to an upload request: the storage to use (Aliyun OSS with STS
 * credentials, or the service's own token upload) and the resources it assigned.
 */
@Keep
public class AccessTokenResponse {

    /** ossType of Aliyun OSS; any other type is the service's own token upload. */
    public static final int OSS_TYPE_ALI = 2;

    private int ossType;
    private List<AccessTokenResource> resources;
    private LocalOSSResult localOSSResult;
    private AliOSSResult aliOSSResult;

    public int getOssType() {
        return ossType;
    }

    public void setOssType(int ossType) {
        this.ossType = ossType;
    }

    public List<AccessTokenResource> getResources() {
        return resources;
    }

    public void setResources(List<AccessTokenResource> resources) {
        this.resources = resources;
    }

    public LocalOSSResult getLocalOSSResult() {
        return localOSSResult;
    }

    public void setLocalOSSResult(LocalOSSResult localOSSResult) {
        this.localOSSResult = localOSSResult;
    }

    public AliOSSResult getAliOSSResult() {
        return aliOSSResult;
    }

    public void setAliOSSResult(AliOSSResult aliOSSResult) {
        this.aliOSSResult = aliOSSResult;
    }

    @Override
    public String toString() {
        return "AccessTokenResponse{ossType=" + ossType + ", resources=" + resources + '}';
    }

    /**
     * The service's own storage: the token to upload with and the root of the file URLs.
     */
    @Keep
    public static class LocalOSSResult {
        private String securityToken;
        private String rootUrl;

        public String getSecurityToken() {
            return securityToken;
        }

        public void setSecurityToken(String securityToken) {
            this.securityToken = securityToken;
        }

        public String getRootUrl() {
            return rootUrl;
        }

        public void setRootUrl(String rootUrl) {
            this.rootUrl = rootUrl;
        }
    }

    /**
     * Aliyun OSS: STS credentials, the endpoint (rootUrl) and the bucket.
     */
    @Keep
    public static class AliOSSResult {
        private String accessKeyId;
        private String accessKeySecret;
        private String securityToken;
        private String rootUrl;
        private String bucketName;

        public String getAccessKeyId() {
            return accessKeyId;
        }

        public void setAccessKeyId(String accessKeyId) {
            this.accessKeyId = accessKeyId;
        }

        public String getAccessKeySecret() {
            return accessKeySecret;
        }

        public void setAccessKeySecret(String accessKeySecret) {
            this.accessKeySecret = accessKeySecret;
        }

        public String getSecurityToken() {
            return securityToken;
        }

        public void setSecurityToken(String securityToken) {
            this.securityToken = securityToken;
        }

        public String getRootUrl() {
            return rootUrl;
        }

        public void setRootUrl(String rootUrl) {
            this.rootUrl = rootUrl;
        }

        public String getBucketName() {
            return bucketName;
        }

        public void setBucketName(String bucketName) {
            this.bucketName = bucketName;
        }
    }
}
