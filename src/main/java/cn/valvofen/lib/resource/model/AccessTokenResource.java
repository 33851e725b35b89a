package cn.valvofen.lib.resource.model;

import androidx.annotation.Keep;

/**
 * Where the resource service puts one file: its id, its object path and the hash it was asked for.
 */
@Keep
public class AccessTokenResource {
    private String resourceId;
    private String resourceUrl;
    private String fileHash;

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public String getFileHash() {
        return fileHash;
    }

    public void setFileHash(String fileHash) {
        this.fileHash = fileHash;
    }

    @Override
    public String toString() {
        return "AccessTokenResource{resourceId='" + resourceId + "', resourceUrl='" + resourceUrl
                + "', fileHash='" + fileHash + "'}";
    }
}
