/*
 * Holds the parameters for a picture selection request: an action type, the owner, a business code
 * and a resource type. It also checks that the required ones are present. The owner and resource
 * types arrive as ints and their setters turn them into enum values, so isValid sees only the
 * converted values. Callers set the fields and then call isValid before using the request.
 */
package cn.valvofen.lib.photo.model;

import androidx.annotation.Keep;

import cn.talrolor.lib.util.text.StringUtils;
import cn.valvofen.lib.resource.model.OwnerType;
import cn.valvofen.lib.resource.model.ResourceType;

/**
 * 选择图片的传入参数
 */
@Keep
public class SelectPictureJSParameter {
    /**
     * 0 默认的扩展方式;1 拍照；2 选照
     */
    public static final int TYPE_DEFAULT      = 0;
    /**
     * Values for actionType. The field stays at TYPE_DEFAULT (0) when setActionType is never
     * called.
     */
    public static final int TYPE_TAKE_PHOTO   = 1;
    public static final int TYPE_SELECT_PHOTO = 2;

    /**
     * {@link #TYPE_DEFAULT}, {@link #TYPE_TAKE_PHOTO}, {@link #TYPE_SELECT_PHOTO}
     */
    private int actionType;

    /**
     * 资源拥有者类型:{@link OwnerType}
     */
    private OwnerType ownerType;

    /**
     * 资源拥有者ID，这里为用户编号
     */
    private String userId;

    /**
     * 资源拥有者ID，这里为机构编号
     */
    private String companyId;

    /**
     * 业务标识,为资源管理子项目内业务类型编码
     */
    private String businessType;

    /**
     * {@link ResourceType}
     */
    private ResourceType resourceType;

    /**
     * 是否合法
     *
     * @return 如果合法,则返回true
     */
    public boolean isValid() {
        // Checks run in this order and stop at the first missing value: ownerType, userId,
        // companyId (for department owners only), businessType, then resourceType.
        if (ownerType == null) {
            return false;
        }
        if (StringUtils.isEmpty(userId)) {
            return false;
        }
        // companyId is required only for department owners. For example, ownerType DEPARTMENT with
        // companyId "" returns false here, while any other owner type with the same empty
        // companyId goes on to the businessType check.
        if (ownerType == OwnerType.DEPARTMENT && StringUtils.isEmpty(companyId)) {
            return false;
        }
        if (StringUtils.isEmpty(businessType)) {
            return false;
        }
        return resourceType != null;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public OwnerType getOwnerType() {
        return ownerType;
    }

    /**
     * 资源拥有者类型
     *
     * @param type {@link OwnerType}
     */
    public void setOwnerType(int type) {
        // Stores the enum returned by OwnerType.fromValue rather than the raw int, so getOwnerType
        // returns whatever that lookup yields.
        this.ownerType = OwnerType.fromValue(type);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public ResourceType getResourceType() {
        return resourceType;
    }

    /**
     * 设置资源类型
     *
     * @param type {@link ResourceType}
     */
    public void setResourceType(int type) {
        this.resourceType = ResourceType.fromValue(type);
    }

    @Override
    public String toString() {
        return new StringBuffer("SelectPictureJSParameter{")
                .append("actionType=").append(actionType)
                .append(", ownerType=").append(ownerType)
                .append(", userId='").append(userId).append('\'')
                .append(", companyId='").append(companyId).append('\'')
                .append(", businessType='").append(businessType).append('\'')
                .append(", resourceType=").append(resourceType)
                .append('}').toString();
    }
}
