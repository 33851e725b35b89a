/*
 * Carries one file through an upload. The constructor fixes the request settings and the source
 * path. The upload steps then fill in the rest through setters: the file's name, suffix and hash,
 * then the service's AccessTokenResponse, and finally the resource id and URL. srcPath never
 * changes, while targetPath starts equal to it and can be replaced later. Nothing in the class is
 * synchronized.
 */
package cn.valvofen.lib.resource.model;

/**
 * A file to upload and, once uploaded, where it is (the photo code's UploadFile, verify's
 * ResourceInfo).
 */
public class ResourceFile {
    private final String companyId;
    private final String businessType;
    private final OwnerType ownerType;
    private final ResourceType resourceType;
    /** Re-encode the image as JPEG before the upload. */
    private final boolean compress;
    /** Asks the service to replace an earlier file of the same name. */
    private final boolean overwrite;
    private final String srcPath;
    /**
     * Unlike srcPath this field is mutable. Code that needs the caller's original path should read
     * getSrcPath, not this.
     */
    private String targetPath;
    private String suffix;
    private String fileName;
    /**
     * ResourceStore.save uses this value as the preferences key for the record, so it has to be
     * set before a record is saved.
     */
    private String fileHash;
    /**
     * Holds the service's answer for this file, with the storage type, the credentials and the
     * assigned resources. It is null until set.
     */
    private AccessTokenResponse accessTokenResponse;
    /**
     * This field and resourceId stay null until their setters run. getUrl and getResourceUrl both
     * read this same field.
     */
    private String resourceUrl;
    private String resourceId;

    public ResourceFile(String companyId, String businessType, OwnerType ownerType, ResourceType resourceType,
                        boolean compress, String srcPath, boolean overwrite) {
        this.companyId = companyId;
        this.businessType = businessType;
        this.ownerType = ownerType;
        this.resourceType = resourceType;
        this.compress = compress;
        this.srcPath = srcPath;
        // Before setTargetPath is called, the target is the source file itself.
        this.targetPath = srcPath;
        this.overwrite = overwrite;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getBusinessType() {
        return businessType;
    }

    public OwnerType getOwnerType() {
        return ownerType;
    }

    public ResourceType getResourceType() {
        return resourceType;
    }

    public boolean isCompress() {
        return compress;
    }

    public boolean isOverwrite() {
        return overwrite;
    }

    public String getSrcPath() {
        return srcPath;
    }

    public String getTargetPath() {
        return targetPath;
    }

    public void setTargetPath(String targetPath) {
        this.targetPath = targetPath;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileHash() {
        return fileHash;
    }

    public void setFileHash(String fileHash) {
        this.fileHash = fileHash;
    }

    public AccessTokenResponse getAccessTokenResponse() {
        return accessTokenResponse;
    }

    public void setAccessTokenResponse(AccessTokenResponse accessTokenResponse) {
        this.accessTokenResponse = accessTokenResponse;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    /** The uploaded file's URL; null until an upload succeeds. */
    public String getUrl() {
        return resourceUrl;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    @Override
    public String toString() {
        // Prints srcPath, targetPath, fileName, fileHash, resourceType, resourceId and
        // resourceUrl. It leaves out the company, business and owner fields, the two flags, suffix
        // and accessTokenResponse.
        return "ResourceFile{srcPath='" + srcPath + "', targetPath='" + targetPath + "', fileName='" + fileName
                + "', fileHash='" + fileHash + "', resourceType=" + resourceType + ", resourceId='" + resourceId
                + "', resourceUrl='" + resourceUrl + "'}";
    }
}
