/*
 * Renders every deal notice in the list as a card showing title, project code, company, publish
 * date, tender type and notice type. Tapping a card opens a detail page in the web container.
 * onBindViewHolder hides each labelled line whose source text is null or empty, and it reduces the
 * publish timestamp to its date part. The tap builds a detail URL from DomainManager's H5 base for
 * AppConstant.DETAIL, adds the item's identifiers as query parameters, and hands the URL to
 * PageRouter. Rapid repeat taps are ignored through BaseFragment.isFastDoubleClick.
 */
package com.gardevik.appproduct.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.talrolor.lib.util.utils.DomainManager;
import cn.talrolor.lib.util.text.CharSequenceUtils;
import cn.talrolor.lib.webview.component.PageRouter;

import com.gardevik.appproduct.android.R;
import com.gardevik.appproduct.constant.AppConstant;
import com.gardevik.appproduct.frament.BaseFragment;
import com.gardevik.appproduct.model.bean.DealBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@Keep
public class DealAdpter extends RecyclerView.Adapter<DealAdpter.DealHolder> {
    private Activity context;
    private List<DealBean.DataBeanX.DataBean> list;
    private DealItemClickListener mOnItemClickListener;

    public DealAdpter(Activity context, List<DealBean.DataBeanX.DataBean> list) {
        this.context = context;
        this.list = list;

    }

    @Override
    @NonNull
    public DealHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_deal, viewGroup, false);
        DealHolder dealHolder = new DealHolder(view);
        return dealHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final DealHolder holder, final int position) {

        // Texts are set unconditionally; only the wrapping layouts below decide whether each line
        // is seen.
        holder.title.setText(list.get(position).getDataTitle());
        holder.projectId.setText(list.get(position).getProjectCode());
        holder.projectUnit.setText(list.get(position).getCompanyName());
        // Each line's layout is set in both branches because holders are recycled. A skipped
        // branch would keep the visibility from whichever item the holder showed before. The null
        // check runs before isEmpty is called.
        if (list.get(position).getProjectCode() == null || CharSequenceUtils.isEmpty((CharSequence) list.get(position).getProjectCode())) {
            holder.projectIdLayout.setVisibility(View.GONE);
        } else {
            holder.projectIdLayout.setVisibility(View.VISIBLE);
        }
        if (list.get(position).getCompanyName() == null || CharSequenceUtils.isEmpty((CharSequence) list.get(position).getCompanyName())) {
            holder.projectUnitLayout.setVisibility(View.GONE);
        } else {
            holder.projectUnitLayout.setVisibility(View.VISIBLE);
        }
        // The publish-time line uses the same empty test as the date conversion below, so the line
        // is visible exactly when a conversion is attempted.
        if (list.get(position).getPublishTime() == null || CharSequenceUtils.isEmpty((CharSequence) list.get(position).getPublishTime())) {
            holder.projectTimeLayout.setVisibility(View.GONE);
        } else {
            holder.projectTimeLayout.setVisibility(View.VISIBLE);
        }
        if (list.get(position).getPublishTime() != null && !CharSequenceUtils.isEmpty((CharSequence) list.get(position).getPublishTime())) {
            // Parsing needs the stamp to match the full date-and-time pattern exactly.
            // Reformatting with the date-only pattern then drops the hours, minutes and seconds.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置要和传入String格式一致
            Date date = null;
            try {
                date = formatter.parse(list.get(position).getPublishTime());
                SimpleDateFormat sim = new SimpleDateFormat("yyyy-MM-dd");// 设置你想要转换的格式
                String time = sim.format(date);
                holder.time.setText(time);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Unlike the three lines above, the tender view is made visible for every item, even when
        // its text is null or empty.
        holder.tender.setVisibility(View.VISIBLE);
        holder.tender.setText(list.get(position).getTenderTypeName());
        holder.notice.setText(list.get(position).getNoticeType());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 忽略快速重复点击
                if (BaseFragment.isFastDoubleClick()) {
                    return;
                }
                // The item is read at tap time through the captured position. The query carries
                // dataId, noticeType, the tender type name as title, and dataType, plus the fixed
                // values detailType=3 and code=0.
                PageRouter.getInstance().openUrl(context, DomainManager.getH5Url(AppConstant.DETAIL) + "?dataId=" + list.get(position).getDataId() + "&noticeType=" + list.get(position).getNoticeType() + "&title=" + list.get(position).getTenderTypeName() + "&detailType=3&dataType=" + list.get(position).getDataType() + "&code=" + 0);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Not capped, so every item in the list gets a card.
        return list.size();
    }

    public static class DealHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView projectId;
        public TextView projectUnit;
        public TextView time;
        public TextView bottomView;
        /**
         * Each layout wraps one labelled line of the card, and that line is hidden as a whole when
         * its text is missing.
         */
        public LinearLayout projectIdLayout, projectTimeLayout, projectUnitLayout;
        public TextView tender, notice, tenderType;


        public DealHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.item_home_deal_project_title);
            projectId = (TextView) itemView.findViewById(R.id.item_home_deal_project_id);
            projectUnit = (TextView) itemView.findViewById(R.id.item_home_deal_project_unit);
            time = (TextView) itemView.findViewById(R.id.item_home_deal_project_time);
            projectIdLayout = itemView.findViewById(R.id.item_home_deal_project_id_ll);
            projectTimeLayout = itemView.findViewById(R.id.item_home_deal_project_time_ll);
            projectUnitLayout = itemView.findViewById(R.id.item_home_deal_project_unit_ll);
            bottomView = (TextView) itemView.findViewById(com.alderel.umplus.R.id.relativeLayout9);

            tender = (TextView) itemView.findViewById(R.id.item_home_deal_tender);
            notice = (TextView) itemView.findViewById(R.id.item_home_deal_notice);
            tenderType = (TextView) itemView.findViewById(R.id.item_home_deal_tender_type);
        }
    }

    /**
     * RecyclerView的监听器
     */
    public interface DealItemClickListener {
        /**
         * Takes the tapped view, its position, the holder and the full list.
         */
        void onClick(View v, int position, DealHolder holder, List<DealBean.DataBeanX.DataBean> list);
    }

    /**
     * 设置RecyclerView的监听器
     */
    public void setOnItemClickListener(DealItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
