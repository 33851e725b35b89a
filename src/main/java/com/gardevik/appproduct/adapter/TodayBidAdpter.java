/*
 * Lists bid-opening entries from OpenBidBean in item_home_today_bid rows. For each row,
 * onBindViewHolder picks a state badge from the openbid state, shortens the room name and cuts the
 * opening time down to hours and minutes. It writes the shortened room and converted time back
 * into the list's beans, so later binds start from those values. The row's button logs a UMeng
 * click event and opens the bid hall H5 page for that row's bidSectionCode through PageRouter.
 */
package com.gardevik.appproduct.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.talrolor.lib.umeng.UMengManager;
import cn.talrolor.lib.util.date.DateUtils;
import cn.talrolor.lib.util.utils.DomainManager;
import cn.talrolor.lib.util.text.CharSequenceUtils;

import com.gardevik.appproduct.android.R;
import com.gardevik.appproduct.constant.AppConstant;
import com.gardevik.appproduct.frament.BaseFragment;
import com.gardevik.appproduct.model.bean.OpenBidBean;

import java.util.HashMap;
import java.util.List;

@Keep
public class TodayBidAdpter extends RecyclerView.Adapter<TodayBidAdpter.BidHolder> {
    private Activity context;
    /**
     * Held by reference; binding changes the beans in it.
     */
    private List<OpenBidBean.DataBean.ListBean> list;
    private TodayBidItemClickListener mOnItemClickListener;

    public TodayBidAdpter(Activity activity, List<OpenBidBean.DataBean.ListBean> list) {
        this.context = activity;
        this.list = list;

    }

    @NonNull
    @Override
    public TodayBidAdpter.BidHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_today_bid, parent, false);
        return new TodayBidAdpter.BidHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TodayBidAdpter.BidHolder holder, int position) {
        // Any exception ends binding at that step and is only printed. Views set after that step
        // keep what the recycled holder showed before; for example, a null room name stops the row
        // before the title is set.
        try {
            int position_=position;
            OpenBidBean.DataBean.ListBean listBean = list.get(position);
            // Only "0" and "1" are matched. Any other value, including an empty one, shows the
            // ended state, as does a null state.
            if("0".equals(listBean.getOpenbidState())){//带开标
                // The pending and in-progress states share this button text; only the badge
                // colour, drawable and label differ between them.
                holder.item_home_bid_go.setText("去开标大厅");
                holder.item_home_bid_type.setTextColor(Color.parseColor("#FF7300"));
                Resources resources = context.getResources();
                holder.item_home_bid_type.setText("待开标");
                holder.item_home_bid_type.setBackground(resources.getDrawable(R.drawable.app_home_item_bid_icon));
            }else if("1".equals(listBean.getOpenbidState())){//开标中
                holder.item_home_bid_go.setText("去开标大厅");
                holder.item_home_bid_type.setTextColor(Color.parseColor("#47BB27"));
                Resources resources = context.getResources();
                holder.item_home_bid_type.setBackground(resources.getDrawable(R.drawable.app_home_item_bid_icon4));
                holder.item_home_bid_type.setText("开标中");
            }else {//已结束
                // The ended state uses its own button text and its own badge drawable, colour and
                // label.
                holder.item_home_bid_go.setText("查看");
                Resources resources = context.getResources();
                holder.item_home_bid_type.setBackground(resources.getDrawable(R.drawable.app_home_item_bid_icon2));
                holder.item_home_bid_type.setTextColor(Color.parseColor("#627188"));
                holder.item_home_bid_type.setText("开标结束");
            }

            // Odd positions hide bottom_view and even ones show it. Position 1 gives 2 % 2 == 0,
            // so GONE; position 2 gives 3 % 2 == 1, so VISIBLE.
            if((position+1)%2==0){
                holder.bottom_view.setVisibility(View.GONE);
            }else{
                holder.bottom_view.setVisibility(View.VISIBLE);
            }

            // Rooms longer than 7 characters become their first 6 plus "...", so 10 characters
            // become 9, while a 7-character room stays whole. Because the bean is overwritten, a
            // later bind finds 9 characters, cuts back to the same 6 and gives the same text.
            if(listBean.getOpenbidRoom().length()>7){
                String prefix=listBean.getOpenbidRoom().substring(0,6);
                listBean.setOpenbidRoom(prefix+"...");
            }
            holder.item_home_bid_title.setText(listBean.getBidSectionName());
            holder.item_home_bid_address.setText(listBean.getOpenbidRoom());

            // The converted value replaces the bean's time only when it is non-empty; otherwise
            // the raw value stays. Because the bean is overwritten, a later bind passes the
            // converted value through convertTime again.
            String oldtime = DateUtils.convertTime(listBean.getOpenbidTime());
            Log.d("转换后时间",""+oldtime);
            if(!CharSequenceUtils.isEmpty((CharSequence) oldtime)){
                listBean.setOpenbidTime(oldtime);
            }
            // Values longer than 6 characters are taken as "date time", and the first 5 characters
            // after the first space are shown, e.g. "<date> 09:30:00" shows "09:30". A value with
            // no time part after a space is shown whole. A shorter time part throws and is caught.
            String[] timeParts = listBean.getOpenbidTime().split(" ");
            if(listBean.getOpenbidTime().length()>6 && timeParts.length>1){
                String prefix=timeParts[1];
                holder.item_home_bid_time.setText(prefix.substring(0,5));
            }else{
                holder.item_home_bid_time.setText(listBean.getOpenbidTime());
            }

            holder.item_home_bid_go.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                // Clicks for which BaseFragment.isFastDoubleClick() returns true are dropped
                // before any event is logged.
                if (BaseFragment.isFastDoubleClick()){
                    return;
                }
                HashMap<String, String> params = new HashMap<>();
                // Every click sends the same SourcePage value, whatever the row.
                params.put("SourcePage","首页banner");
                UMengManager.getInstance().addClickTypeSuccessNumber("page_my_bid_opening_hall", params);
                    // The section code is read from the list at click time using the bind-time
                    // index, so the page that opens follows whatever bean sits at that index at
                    // that moment.
                    cn.talrolor.lib.webview.component.PageRouter.getInstance()
                        .open(context, DomainManager
                                .getH5Url(AppConstant.PATH_BID_HALL + "?bidSectionCode=" + list.get(position_).getBidSectionCode()));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    //define interface
    public static interface TodayBidItemClickListener {
        void onClick(View view,int position, BidHolder holder, List<OpenBidBean.DataBean> list);
    }

    public void setOnItemClickListener(TodayBidItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Keep
    public static class BidHolder extends RecyclerView.ViewHolder {

        public TextView item_home_bid_title;
        public TextView item_home_bid_address;
        public TextView item_home_bid_time;
        public TextView item_home_bid_type;
        public TextView item_home_bid_go;
        public TextView bottom_view;
        public BidHolder(@NonNull View itemView) {
            super(itemView);
            item_home_bid_title=itemView.findViewById(R.id.item_home_bid_title);
            item_home_bid_address=itemView.findViewById(R.id.item_home_bid_address);
            item_home_bid_time=itemView.findViewById(R.id.item_home_bid_time);
            item_home_bid_type=itemView.findViewById(R.id.item_home_bid_type);
            item_home_bid_go=itemView.findViewById(R.id.item_home_bid_go);
            // bottom_view's id comes from the com.alderel.umplus R class rather than from this
            // app's R.
            bottom_view=itemView.findViewById(com.alderel.umplus.R.id.relativeLayout9);
        }
    }
}
