/*
 * Holds two boolean switches, beifa and showTestPage, that EnvConfigUtils.loadEnvConfig fills from
 * JSON; @Keep keeps the members' names so the parser can find them.
 */
package cn.talrolor.lib.util.utils;

import androidx.annotation.Keep;

@Keep
public class EnvAssetConfig {
    private boolean beifa;
    private boolean showTestPage;

    public boolean isBeifa() {
        return beifa;
    }

    public void setBeifa(boolean beifa) {
        this.beifa = beifa;
    }

    public boolean isShowTestPage() {
        return showTestPage;
    }

    public void setShowTestPage(boolean showTestPage) {
        this.showTestPage = showTestPage;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("EnvAssetConfig{");
        sb.append("beifa=").append(beifa);
        sb.append(", showTestPage=").append(showTestPage);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Returns true for any instance, so loadEnvConfig rejects only a null parse result.
     */
    public boolean isValid() {
        return true;
    }
}
