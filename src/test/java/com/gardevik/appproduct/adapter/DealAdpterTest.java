/*
 * Builds an activity under Robolectric, binds deal rows through DealAdpter and checks the company
 * line. Its text comes from the deal's company name. A holder reused for another deal must set the
 * line's visibility again rather than keep the previous row's.
 */
package com.gardevik.appproduct.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.gardevik.appproduct.model.bean.DealBean;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DealAdpterTest {

    @Test
    public void aTradeRowShowsItsTenderingCompany() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DealBean.DataBeanX.DataBean deal = new DealBean.DataBeanX.DataBean();
        deal.setDataTitle("市政道路维修工程施工招标公告");
        deal.setCompanyName("市政工程管理处");
        DealAdpter adapter = new DealAdpter(activity, Collections.singletonList(deal));
        // A bare FrameLayout is the parent the holder's views are inflated against, and view type
        // 0 is passed.
        DealAdpter.DealHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals("市政工程管理处", holder.projectUnit.getText().toString());
    }

    @Test
    public void aRecycledRowShowsTheCompanyLineAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DealBean.DataBeanX.DataBean without = new DealBean.DataBeanX.DataBean();
        without.setDataTitle("绿化养护服务采购公告");
        DealBean.DataBeanX.DataBean with = new DealBean.DataBeanX.DataBean();
        with.setDataTitle("市政道路维修工程施工招标公告");
        with.setCompanyName("市政工程管理处");
        DealAdpter adapter = new DealAdpter(activity, Arrays.asList(without, with));
        DealAdpter.DealHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        // Binding one holder first to the deal without a company and then to the one with it
        // mimics recycling. The second check catches a row that stays GONE after once being
        // hidden.
        adapter.onBindViewHolder(holder, 0);
        assertEquals(View.GONE, holder.projectUnitLayout.getVisibility());
        adapter.onBindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, holder.projectUnitLayout.getVisibility());
    }
}
