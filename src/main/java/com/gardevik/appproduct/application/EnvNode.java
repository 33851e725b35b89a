/*
 * Runs at order 0 in the main process and turns the build's ENV_NAME into two global flags, then
 * sets the H5, API and config domains. "test" sets debug on and test off, "uat" sets debug off and
 * test on, and any other value, including null, turns both off. The H5 and API domains are set to
 * DomainManager's defaults, while the config domain is a fixed host.
 */
package com.gardevik.appproduct.application;

import android.app.Application;
import android.text.TextUtils;

import cn.talrolor.container.annotation.NodeOrder;
import cn.talrolor.container.node.BaseNode;
import cn.talrolor.container.node.NodeService;
import cn.talrolor.lib.util.model.LogModule;
import cn.talrolor.lib.util.log.Logger;
import cn.talrolor.lib.util.utils.DomainManager;
import cn.talrolor.lib.util.utils.EnvConfigUtils;

import com.gardevik.appproduct.android.AppBuildConfig;
import com.sankuai.waimai.router.annotation.RouterService;

@NodeOrder(order = 0)
@RouterService(interfaces = {NodeService.class})
public class EnvNode extends BaseNode {
    @Override
    public void onCreate(Application application, String processName, boolean isMainProcess) {
        super.onCreate(application, processName, isMainProcess);
        if (!isMainProcess) {
            return;
        }
        Logger.log(LogModule.ENV, "EnvNode begin initialization");
        long beginTime = System.currentTimeMillis();

        // TextUtils.equals is null-safe, so a null ENV_NAME falls through to the final branch
        // instead of throwing.
        if (TextUtils.equals(AppBuildConfig.ENV_NAME, "test")) {
            EnvConfigUtils.setDebugStatus(true);
            EnvConfigUtils.setTestStatus(false);
        } else if (TextUtils.equals(AppBuildConfig.ENV_NAME, "uat")) {
            EnvConfigUtils.setDebugStatus(false);
            EnvConfigUtils.setTestStatus(true);
        } else {
            EnvConfigUtils.setDebugStatus(false);
            EnvConfigUtils.setTestStatus(false);
        }

        // The H5 and API domains are reset to their defaults on every start in the main process,
        // and the config domain is always this fixed string, whatever the branch above chose.
        DomainManager.setH5Domain(DomainManager.getDefaultH5Domain());
        DomainManager.setApiDomain(DomainManager.getDefaultApiDomain());
        DomainManager.setConfigDomain("test-config.example");

        long updateTime = System.currentTimeMillis() - beginTime;

        Logger.log(LogModule.ENV, "EnvNode complete initialization, it takes [%s] MS", updateTime);
    }
}
