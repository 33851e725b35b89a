package com.gardevik.appproduct.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import cn.talrolor.lib.util.log.Logger;
import cn.talrolor.lib.util.model.LogModule;
import cn.talrolor.lib.webview.component.WebViewController;

import com.gardevik.appproduct.android.R;
import com.gardevik.appproduct.frament.HomeFrament;
import com.gardevik.appproduct.frament.MessageFrament;
import com.gardevik.appproduct.frament.MineFrament;
import com.gardevik.appproduct.model.TabClickEvent;
import com.gardevik.appproduct.model.TabType;
import com.gardevik.appproduct.msg.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * The home screen: the home, message and mine tabs (fragments shown and hidden in one container)
 * over a tab bar whose message tab carries the unread badge. singleTask: a start with extra
 * type "home" comes back through onNewIntent and shows the home tab. The fragments set
 * currentTabType before they leave for a login page; the tab it names is shown on return.
 */
public class HomeActivity extends FragmentActivity implements View.OnClickListener {

    public static TabType currentTabType;

    private HomeFrament homeFragment;
    private MessageFrament messageFragment;
    private MineFrament mineFragment;
    private TabType shownTab;
    private TextView homeTab;
    private TextView msgTab;
    private TextView mineTab;
    private TextView msgBadge;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_activity_home);
        homeTab = findViewById(R.id.home_tab_home);
        msgTab = findViewById(R.id.home_tab_msg);
        mineTab = findViewById(R.id.home_tab_mine);
        msgBadge = findViewById(R.id.home_tab_msg_unread_tv);
        homeTab.setOnClickListener(this);
        msgTab.setOnClickListener(this);
        mineTab.setOnClickListener(this);

        homeFragment = new HomeFrament();
        messageFragment = new MessageFrament();
        mineFragment = new MineFrament();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.home_container, homeFragment)
                .add(R.id.home_container, messageFragment)
                .add(R.id.home_container, mineFragment)
                .hide(messageFragment).hide(mineFragment)
                .commitNow();
        messageFragment.setUserVisibleHint(false);
        mineFragment.setUserVisibleHint(false);
        shownTab = TabType.HOME;
        currentTabType = TabType.HOME;
        updateTabBar();

        EventBus.getDefault().register(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if ("home".equals(intent.getStringExtra("type"))) {
            currentTabType = TabType.HOME;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (currentTabType != null && currentTabType != shownTab) {
            showTab(currentTabType);
        }
    }

    @Override
    public void onClick(View v) {
        TabType tabType = v == msgTab ? TabType.MSG : v == mineTab ? TabType.ME : TabType.HOME;
        Logger.log(LogModule.HOME, "tab click: [%s]", tabType);
        if (tabType != shownTab) {
            showTab(tabType);
        }
        EventBus.getDefault().post(new TabClickEvent(WebViewController.getCurrentEventId(), tabType));
    }

    private void showTab(TabType tabType) {
        Fragment from = fragmentOf(shownTab);
        Fragment to = fragmentOf(tabType);
        if (shownTab == TabType.HOME) {
            homeFragment.stopCarousels(false);
        }
        currentTabType = tabType;
        shownTab = tabType;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(from).show(to).commitNow();
        from.setUserVisibleHint(false);
        to.setUserVisibleHint(true);
        if (tabType == TabType.HOME) {
            homeFragment.reloadData(false);
        } else if (tabType == TabType.MSG) {
            messageFragment.refresh();
        }
        updateTabBar();
    }

    private Fragment fragmentOf(TabType tabType) {
        return tabType == TabType.MSG ? messageFragment : tabType == TabType.ME ? mineFragment : homeFragment;
    }

    private void updateTabBar() {
        homeTab.setSelected(shownTab == TabType.HOME);
        msgTab.setSelected(shownTab == TabType.MSG);
        mineTab.setSelected(shownTab == TabType.ME);
    }

    /**
     * The unread count on the message tab (above 99 as "99+") and on the launcher icon.
     */
    @Subscribe
    public void onReceiveMessageEvent(MessageEvent event) {
        int count = event.getUnreadCount();
        if (count > 0) {
            msgBadge.setText(count > 99 ? "99+" : String.valueOf(count));
            msgBadge.setVisibility(View.VISIBLE);
        } else {
            msgBadge.setVisibility(View.GONE);
        }
        ShortcutBadger.applyCount(this, count);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
