package com.gardevik.appproduct.frament;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.talrolor.lib.network.net.request.RequestConfig;
import cn.talrolor.lib.network.net.request.RequestCallback;
import cn.talrolor.lib.network.net.model.BodyHolder;
import cn.talrolor.lib.network.net.model.BodyType;
import cn.talrolor.lib.network.net.model.HttpMethod;
import cn.talrolor.lib.network.net.model.NetworkResult;
import cn.talrolor.lib.umeng.UMengManager;
import cn.talrolor.lib.util.date.DateUtils;
import cn.talrolor.lib.util.model.LogModule;
import cn.talrolor.lib.util.log.Logger;
import cn.talrolor.lib.util.utils.DomainManager;
import cn.talrolor.lib.util.utils.EnvConfigUtils;
import cn.talrolor.lib.util.utils.JsonUtil;
import cn.talrolor.lib.util.utils.UserSessionStore;
import cn.talrolor.lib.util.text.CharSequenceUtils;
import cn.talrolor.lib.util.toast.ToastUtils;
import cn.talrolor.lib.webview.component.PageRouter;
import cn.talrolor.lib.util.textview.BlodTextview;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gardevik.appproduct.constant.AppConstant;
import com.gardevik.appproduct.model.bean.MessageHomeBean;
import com.gardevik.appproduct.msg.MessageEvent;
import com.alderel.umplus.R;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Message tab. It shows the newest entry and the unread count for the assistant, to-do and
 * supervision sections, filled from MessageEvent posts.
 */
public class MessageFrament extends BaseFragment implements View.OnClickListener{
    // 小秘书提醒
    private ImageView secretaryIcon;
    private BlodTextview secretaryTitle;
    private TextView secretaryDate;
    private TextView secretaryContent;
    private TextView secretaryUnreadText;
    // 待办通知
    private ImageView backlogIcon;
    private BlodTextview backlogTitle;
    private TextView backlogDate;
    private TextView backlogContent;
    private TextView backlogUnreadText;
    private TextView superviseDate;
    private TextView superviseContent;
    private TextView superviseUnreadText;
   private LinearLayout secretaryLayout;
   private LinearLayout backlogLayout;
    private LinearLayout reminderLayout;

    @Override
    protected int getContentView() {
        return com.gardevik.appproduct.android.R.layout.app_fragment_msg;
    }

    @Override
    protected void initView(View rootView) {
        // Registration runs only when the view is first inflated. Unregistration happens in
        // onDestroyView.
        EventBus.getDefault().register(this);
        // These ids come from com.alderel.umplus.R while the layout comes from the app's own R. The
        // same ids are matched in onClick, so renaming them means changing both places.
        secretaryLayout = rootView.findViewById(R.id.relativeLayout17);
        backlogLayout = rootView.findViewById(R.id.tvcertinstinumber);
        reminderLayout = rootView.findViewById(R.id.textView17);
        backlogIcon = rootView.findViewById(com.gardevik.appproduct.android.R.id.item_msg_icon);
        backlogTitle = rootView.findViewById(com.gardevik.appproduct.android.R.id.item_msg_notice_title);
        backlogDate = rootView.findViewById(com.gardevik.appproduct.android.R.id.item_msg_notice_date);
        backlogContent = rootView.findViewById(com.gardevik.appproduct.android.R.id.item_msg_notice_content);
        backlogUnreadText = rootView.findViewById(com.gardevik.appproduct.android.R.id.item_msg_notice_unread_tv);
        secretaryIcon = rootView.findViewById(com.gardevik.appproduct.android.R.id.item_msg_help_icon);
        secretaryTitle = rootView.findViewById(com.gardevik.appproduct.android.R.id.item_msg_title);
        secretaryDate = rootView.findViewById(com.gardevik.appproduct.android.R.id.item_msg_help_date);
        secretaryContent = rootView.findViewById(com.gardevik.appproduct.android.R.id.item_msg_help_content);
        secretaryUnreadText = rootView.findViewById(com.gardevik.appproduct.android.R.id.item_msg_help_unread_tv);
        superviseDate = rootView.findViewById(com.gardevik.appproduct.android.R.id.item_new_msg_notice_date);
        superviseContent = rootView.findViewById(com.gardevik.appproduct.android.R.id.item_new_msg_notice_content);
        superviseUnreadText = rootView.findViewById(com.gardevik.appproduct.android.R.id.item_new_msg_notice_unread_tv);

        reminderLayout.setOnClickListener(this);
        secretaryLayout.setOnClickListener(this);
        backlogLayout.setOnClickListener(this);
    }



    @Override
    protected void initData() {
        // Outside debug and test builds this method does nothing, so the reminder row keeps its
        // layout default.
        if (EnvConfigUtils.isDebugStatus() || EnvConfigUtils.isTestStatus()) {
            loadUserInfo();
        }
    }

    @Override
    public void onClick(View v) {
        // Does not call super.onClick and applies the shared 300 ms throttle itself.
        if (isFastDoubleClick()) {
            return;
        }
        HashMap<String, String> myEvent = new HashMap<>();

        switch (v.getId()) {
            // 小秘书
            case R.id.relativeLayout17:
                myEvent.put("ContentType", "小秘书");
                myEvent.put("SourcePage", "消息");
                UMengManager.getInstance().addClickTypeSuccessNumber("page_message",myEvent);
                // Every branch logs the same page_message event, told apart only by ContentType,
                // before opening its H5 page.
                PageRouter.getInstance().open(getActivity(), DomainManager.getH5Url("/message/list?title="+"小秘书"));
                break;
            case R.id.textView17:
                myEvent.put("ContentType", "消息提醒");
                myEvent.put("SourcePage", "消息");
                UMengManager.getInstance().addClickTypeSuccessNumber("page_message",myEvent);
                PageRouter.getInstance().open(getActivity(), DomainManager.getH5Url("/expertMsg/list?title="+"消息提醒"));
                break;
            // 待办
            case R.id.tvcertinstinumber:
                myEvent.put("ContentType", "待办通知");
                myEvent.put("SourcePage", "消息");
                UMengManager.getInstance().addClickTypeSuccessNumber("page_message",myEvent);
                PageRouter.getInstance().open(getActivity(), DomainManager.getH5Url("/message/list?title="+"项目待办通知"));
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // initData is also called from onHiddenChanged and onResume, so a single appearance can
        // fire several user-info requests, each showing a loading indicator.
        if (isVisibleToUser) {//可见
            initData();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initData();
        }
    }

    public void refresh() {

    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    private void loadUserInfo() {
        // userId is appended to the query as is. The request is a GET with an empty JSON body.
        String messageUrl = DomainManager.getApiUrl(AppConstant.USERCOMMON + "?userId=" +UserSessionStore.getUserId());
        Logger.log(LogModule.HOME, "我的信息返回接口:%s", messageUrl+"::");
        new RequestConfig.Builder()
                .url(messageUrl)
                .method(HttpMethod.HttpGet)
                .body(BodyHolder.create(BodyType.JSON, ""))
                .tag("goUserInfo")
                .showLoading(true)
                .listener(new RequestCallback() {
                    @Override
                    public void onDidCompleted(@NonNull RequestConfig config, @NonNull NetworkResult networkResult) {
                        super.onDidCompleted(config, networkResult);
                        try {
                            Logger.log(LogModule.HOME, "我的信息返回数据:%s", networkResult.getBody()+"");
                            // Skips everything if the fragment was detached before the response
                            // arrived.
                            if (networkResult.isSuccess() && getActivity()!=null ) {
                                JSONObject parseObject = JSON.parseObject(networkResult.getBody());
                                if (parseObject != null) {
                                    JSONObject resultObject = parseObject.getJSONObject("data");
                                    if (resultObject != null) {
                                        String telephone = resultObject.getString("telephone");
                                        String loginSys = resultObject.getString("loginSys");
                                        String roleType = resultObject.getString("roleType");
                                        // Stores the whole data object; the BaseFragment getters
                                        // read these fields from it.
                                        UserSessionStore.setUserInfo(resultObject.toString());
                                        // A missing roleType or loginSys is stored as the text
                                        // "null", not as an empty value.
                                        UserSessionStore.setUserRole(""+roleType);
                                        UserSessionStore.setLoginSysCode(""+loginSys);
                                        // The reminder row shows for loginSys "ZJ" with roleType
                                        // "PBZJ", or for any role when loginSys is "JG".
                                        if ((TextUtils.equals(loginSys,"ZJ") && TextUtils.equals(roleType,"PBZJ")) ||  TextUtils.equals(loginSys,"JG") ) {
                                            reminderLayout.setVisibility(View.VISIBLE);
                                        } else {
                                            reminderLayout.setVisibility(View.GONE);
                                        }
                                        if (!CharSequenceUtils.isEmpty(telephone)) {
                                            UserSessionStore.setUserPhone(telephone);
                                        } else {
                                            UserSessionStore.setUserPhone("");
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Any exception in the block, including from the view updates, ends
                            // here and shows the failure toast.
                            ToastUtils.show(getActivity(), "获取用户数据失败", false);
						}
					}
				}).build().execute();
	}

    @Subscribe
    public void onReceiveMessageEvent(MessageEvent event) {
        try {
            Logger.log(LogModule.HOME, "消息接口数据[%s]", ":"+event.toString());
            if (event.getData() != null) {
                JSONObject jsonObject = JSON.parseObject(event.getData());
                JSONArray secretaryList = jsonObject.getJSONArray("secretaryList");
                JSONArray backlogList = jsonObject.getJSONArray("backlogList");
                JSONArray superviseList = jsonObject.getJSONArray("superviseMsgList");
                // Only the first entry of each list is shown. An empty or absent list shows the
                // "暂无消息" placeholder and hides the badge.
                if (backlogList!=null && backlogList.size()>0) {
                    String msgStr = backlogList.getString(0);
                    if (msgStr != null) {
                        MessageHomeBean bean = JsonUtil.parseObject(msgStr, MessageHomeBean.class);
                        backlogContent.setText(bean.getMeaagseInfo());//内容
                        backlogDate.setText(DateUtils.formatDate(bean.getCreateDate()));
                        // If backlogNum is absent, unboxing it throws NullPointerException. The
                        // outer catch swallows it, so the secretary and supervise sections keep
                        // their previous text.
                        Integer unReadBacklogNum = jsonObject.getInteger("backlogNum");
                        if (unReadBacklogNum != 0) {
                            // Counts above 99 display as "99", so 150 shows "99". The secretary
                            // and supervise counts have no such cap.
                            if (unReadBacklogNum > 99) {
                                backlogUnreadText.setText("99");
                            } else {
                                backlogUnreadText.setText("" + unReadBacklogNum);
                            }
                            backlogUnreadText.setVisibility(View.VISIBLE);
                        } else {
                            // INVISIBLE keeps the badge's space so the row layout does not shift.
                            backlogUnreadText.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        backlogUnreadText.setVisibility(View.INVISIBLE);
                        backlogContent.setText("暂无消息");
                        backlogDate.setText("");
                    }
                } else {
                    backlogUnreadText.setVisibility(View.INVISIBLE);
                    backlogContent.setText("暂无消息");
                    backlogDate.setText("");

                }
                if (secretaryList!=null && secretaryList.size()>0) {
                    String msgStr = secretaryList.getString(0);
                    if (msgStr != null) {
                        MessageHomeBean bean = JsonUtil.parseObject(msgStr, MessageHomeBean.class);
                        secretaryContent.setText(bean.getMeaagseInfo());//内容
                        secretaryDate.setText(DateUtils.formatDate(bean.getCreateDate()));
                        // Assigning to int unboxes immediately, so a missing secretaryNum throws
                        // here and skips the supervise section.
                        int secretaryNum = jsonObject.getInteger("secretaryNum");//小秘书未读总数
                        if (secretaryNum != 0) {
                            secretaryUnreadText.setText("" + secretaryNum);
                            secretaryUnreadText.setVisibility(View.VISIBLE);
                        } else {
                            secretaryUnreadText.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        secretaryUnreadText.setVisibility(View.INVISIBLE);
                        secretaryContent.setText("暂无消息");//内容
                        secretaryDate.setText("");//时间
                    }
                } else {
                    secretaryUnreadText.setVisibility(View.INVISIBLE);
                    secretaryContent.setText("暂无消息");//内容
                    secretaryDate.setText("");//时间
                }
                // The supervise section is filled only when the stored login system code is "JG".
                // That code is set by loadUserInfo, which runs only in debug and test builds;
                // otherwise this section always shows the placeholder.
                if (superviseList!=null && superviseList.size()>0 && TextUtils.equals(UserSessionStore.getLoginSysCode(),"JG") ) {
                    String msgStr = superviseList.getString(0);
                    if (msgStr != null) {
                        MessageHomeBean bean = JsonUtil.parseObject(msgStr, MessageHomeBean.class);
                        superviseContent.setText(bean.getMeaagseInfo());//内容
                        superviseDate.setText(DateUtils.formatDate(bean.getCreateDate()));
                        Integer superviseMsgNum = jsonObject.getInteger("superviseMsgNum");
                        if (superviseMsgNum != 0) {
                            superviseUnreadText.setText("" + superviseMsgNum);
                            superviseUnreadText.setVisibility(View.VISIBLE);
                        } else {
                            superviseUnreadText.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        superviseUnreadText.setVisibility(View.INVISIBLE);
                        superviseContent.setText("暂无消息");
                        superviseDate.setText("");
                    }
                } else {
                    superviseUnreadText.setVisibility(View.INVISIBLE);
                    superviseContent.setText("暂无消息");
                    superviseDate.setText("");
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops event delivery once the view is torn down.
        EventBus.getDefault().unregister(this);
    }
}
