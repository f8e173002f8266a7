/*
 * Shows the pay records held by PayManager as a list, under a header whose title comes from a
 * resource string. onCreateView inflates the layout and binds the annotated list view through
 * ViewMappingUtil. onViewCreated then reads the record list once and attaches the inner adapter,
 * so the mapping must happen before the adapter is set. The adapter turns each record into six
 * text lines and maps the pay and charge status codes to a label and an icon. A system click with
 * action 0 scrolls the list.
 */
package com.evdavan.paytv.ui.pay;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evdavan.paytv.PayManager;
import com.evdavan.sdktv.annotation.ViewMapping;
import com.evdavan.paytv.bean.PayRecord;
import com.evdavan.sdktv.system.ISystemClickListener;
import com.evdavan.sdktv.ui.app.FragmentBase;
import com.evdavan.sdktv.util.ResourceUtil;
import com.evdavan.sdktv.util.ViewMappingUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class FragmentPayRecord extends FragmentBase implements ISystemClickListener{

    @ViewMapping (mapName = "record_list", mapType = "id")
    private ListView mRecordListView;
    private RecordAdapter mAdapter;

    /**
     * Read once in onViewCreated and never refreshed here; the adapter reads it directly, so a
     * null list shows as an empty list.
     */
    private ArrayList<PayRecord> mPayRecordList;

    public static final String RECORD_LIST = "RECORD_LIST";

    @Override
    protected void onArgumentsInit() {

        super.onArgumentsInit();
    }

    @Override
    public View getAppHeaderView() {
        return getAppHeaderViewDefault(ResourceUtil.getResString("pay_trade_record_search"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View root = inflater.inflate(ResourceUtil.getResLayoutId("pay_fragment_list_trade_record"), container, false);
        // Fills this fragment's @ViewMapping fields from root, so mRecordListView is set before
        // onViewCreated uses it.
        ViewMappingUtil.mapView(this, root);

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        mAdapter = new RecordAdapter();
        mPayRecordList = PayManager.getInstance().getPayRecordList();
        mRecordListView.setAdapter(mAdapter);
        // The list view takes no focus itself; onSystemClick scrolls it.
        mRecordListView.setFocusable(false);
    }

    private class RecordAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // A null list counts as zero rows, so the list asks for no items.
            return mPayRecordList == null ? 0 : mPayRecordList.size();
        }

        @Override
        public Object getItem(int position) {
            return mPayRecordList.get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // Reuses a row only when it carries a Holder tag; otherwise it inflates a new row,
            // maps its views into a fresh Holder and tags the row with it.
            if(convertView != null && convertView.getTag() != null){

                holder = (Holder) convertView.getTag();
            }else{

                holder = new Holder();
                convertView = LayoutInflater.from(getActivity()).inflate(ResourceUtil.getResLayoutId("pay_list_trade_item"), null);

                ViewMappingUtil.mapView(holder, convertView);
                convertView.setTag(holder);
            }

            PayRecord payRecord = mPayRecordList.get(position);

            holder.orderNo.setText(String.format("订单编号：%s", payRecord.getOrderNo()));
            holder.makeOrderTime.setText(String.format("生成时间：%s", getStringTime(payRecord.getMakeOrderTime())));
            holder.payGameName.setText(String.format("消费游戏：%s", payRecord.getGameName()));
            // The price is held in hundredths: 1999 becomes 19.99, shown bold in dark grey through
            // the HTML font tag.
            holder.orderPrice.setText(Html.fromHtml("消费金额：" + String.format("<b><font color = '#242424'>%.2f</font></b>", payRecord.getPrice() / 100.0)));
            // An empty or null pay type name falls back to the fixed QR-code label.
            holder.payType.setText("支付方式：" + (TextUtils.isEmpty(payRecord.getPayTypeName()) ? "支付宝二维码" : payRecord.getPayTypeName()));

            // Codes 0 and 3 and any unknown code show the not-paid label and icon, and 2 shows
            // completed. For 1 the charge status decides: only a charge status of 1 counts as
            // completed, and any other value shows pending.
            switch (payRecord.getPayStatus()) {
			case 0:
			case 3:
				holder.payStatus.setText("订单未支付");
				holder.payStatus.setCompoundDrawablesWithIntrinsicBounds(ResourceUtil.getResDrawableId("pay_status_not_pay"), 0, 0, 0);
				break;
			case 1://按充值状态区分
		        if (payRecord.getChargeStatus() == 1) {
		        	holder.payStatus.setText("交易已完成");
		        	holder.payStatus.setCompoundDrawablesWithIntrinsicBounds(ResourceUtil.getResDrawableId("pay_status_payed"), 0, 0, 0);
				}else{
					holder.payStatus.setText("交易待处理");
					holder.payStatus.setCompoundDrawablesWithIntrinsicBounds(ResourceUtil.getResDrawableId("pay_status_remain"), 0, 0, 0);
				}
				break;
			case 2:
				holder.payStatus.setText("交易已完成");
				holder.payStatus.setCompoundDrawablesWithIntrinsicBounds(ResourceUtil.getResDrawableId("pay_status_payed"), 0, 0, 0);
				break;
			default:
				holder.payStatus.setText("订单未支付");
				holder.payStatus.setCompoundDrawablesWithIntrinsicBounds(ResourceUtil.getResDrawableId("pay_status_not_pay"), 0, 0, 0);
				break;
			}

            return convertView;
        }

        private class Holder{
        	@ViewMapping (mapName = "make_order_time", mapType = "id")
        	private TextView makeOrderTime;
        	@ViewMapping (mapName = "order_num", mapType = "id")
        	private TextView orderNo;
        	@ViewMapping (mapName = "order_price", mapType = "id")
        	private TextView orderPrice;
        	@ViewMapping (mapName = "pay_which_game", mapType = "id")
        	private TextView payGameName;
        	@ViewMapping (mapName = "pay_status", mapType = "id")
        	private TextView payStatus;
        	@ViewMapping (mapName = "pay_type", mapType = "id")
        	private TextView payType;
        }
    }

    @Override
    public void onSystemClick(int action) {

        switch (action) {
        case 0:
            // Action 0 scrolls by an offset of 428 adapter positions; other actions are ignored.
            mRecordListView.smoothScrollByOffset(428);
            break;

        default:
            break;
        }
    }

    private String getStringTime(long time){

        // A new formatter on each call, using the default locale and time zone, with a 24-hour
        // year-month-day hour:minute:second pattern.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date(time));
    }

}
