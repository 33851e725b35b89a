package cn.talrolor.lib.network.net.model;

/**
 * Outcome of a request, as NetRequest and the handlers set it.
 */
public enum ResultCode {
    Success, Canceled, Interrupt, JSONInValid, NoNetWork, NoResponse, ParamsError, Timeout
}
