package quatetix.saas.mobileshield.sdk.postinfo.listener;

interface IBaseListener {
    /**
     * 开放接口结果回调错误回调方法
     *
     * @param tips 失败原因提示语
     */
    void onError(String tips);
}
