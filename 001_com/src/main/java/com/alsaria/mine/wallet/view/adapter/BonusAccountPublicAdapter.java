/*
 * Fills a ListView with bonus records of one kind, income, refund or payout, from a list shared
 * with the caller. Each row reuses a cached ViewHolder2 and sets its title, money, time, order
 * number and product name from the record at that position, with "无" shown when a value is
 * missing.
 */
package com.alsaria.mine.wallet.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.mine.R;
import com.tellevio.android.model.BonusAccountPublicData;

import java.util.List;

public class BonusAccountPublicAdapter extends BaseAdapter{
	
    /**
     * The caller's list itself, not a copy; changes to it show on the next refresh.
     */
    List<BonusAccountPublicData> items;
   private Context context;
   /**
    * 0 selects income rows, 1 refund rows, and any other value payout rows.
    */
   private int kind;

   /**
    * Caches the row's view lookups so findViewById runs only when a row is first inflated.
    */
   class ViewHolder2{
	   TextView titleName;//title名字
	   TextView moneyText;//金额
	   TextView timeText;//时间
	   RelativeLayout shouruLayout;//是否显示收入布局
	   TextView shouruTypeText;//收入名字
	   TextView payMoneyText;//支出 为订单号
	   TextView refundMoneyText;//退款 为product_name
   }
    
    public BonusAccountPublicAdapter(Context context, List<BonusAccountPublicData> datas, int kind) {
        this.context = context;
        items=datas;
        this.kind=kind;
    }

    /**
     * A null list counts as 0 rows, so getView is not asked for rows that don't exist.
     */
    @Override
    public int getCount() {
        int size=0;
        if(items!=null){
        	size=items.size();
        	
        }
		return size;
        
    }

    /**
     * Returns null when the list is null; an out-of-range index still throws from List.get.
     */
    @Override
    public Object getItem(int arg0) {
        Object obj = null;
        if(items!=null){
        	obj=items.get(arg0);
        }
        return obj;
    }
    

    /**
     * Every row reports id 0, so ids cannot tell rows apart.
     */
    @Override
    public long getItemId(int pos) {
        return 0;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
       ViewHolder2 viewHolder2;
       // Inflates and binds a holder only for new rows; recycled rows take their holder back from
       // the tag.
       if(convertView==null){
    	  viewHolder2=new ViewHolder2();
    	  // Inflating with a null parent drops the layout params of the XML root.
    	  convertView=LayoutInflater.from(context).inflate(R.layout.bonus_account_public_jilu_item, null);
    	  viewHolder2.titleName=(TextView)convertView.findViewById(R.id.bonus_account_title_name_sritem);
    	  viewHolder2.moneyText=(TextView)convertView.findViewById(R.id.bonus_account_title_money_sritem);
    	  viewHolder2.timeText=(TextView)convertView.findViewById(R.id.bonus_account_timename_sritem);
    	  viewHolder2.shouruLayout=(RelativeLayout)convertView.findViewById(R.id.bonus_account_shouru_type_sritem);
    	  viewHolder2.shouruTypeText=(TextView)convertView.findViewById(R.id.bonus_account_shouru_typename_sritem);
    	  
    	  viewHolder2.payMoneyText=(TextView)convertView.findViewById(R.id.paymoneyTv_jibiTV_sritem);
    	  viewHolder2.refundMoneyText=(TextView)convertView.findViewById(R.id.refundmoney_Tv_name_sritem);
    	  // Storing the holder as the tag is what lets the else branch below find it.
    	  convertView.setTag(viewHolder2);
    	  
       }else {
		viewHolder2=(ViewHolder2)convertView.getTag();
	}
       
       //收入
       if (kind==0) {
    	   viewHolder2.titleName.setText("奖金收入金额");
    	   // Only income rows show the source section, filled from getComeFrom.
    	   viewHolder2.shouruLayout.setVisibility(View.VISIBLE);
    	   viewHolder2.shouruTypeText.setText(items.get(pos).getComeFrom());
	}
       else if(1==kind)//退款
       {
    	   viewHolder2.titleName.setText("奖金退款金额");
    	   viewHolder2.shouruLayout.setVisibility(View.GONE);
       }
       else//支出
       {
    	   viewHolder2.titleName.setText("奖金支出金额");
    	   viewHolder2.shouruLayout.setVisibility(View.GONE);
    	   
       }
       viewHolder2.moneyText.setText(items.get(pos).getBonusYuan());
       viewHolder2.timeText.setText(items.get(pos).getCreateDate());
       // A null or empty order number shows "无"; setting text in both cases keeps a recycled row
       // from keeping the previous number.
       if (items.get(pos).getOrderId()!=null && !"".equals(items.get(pos).getOrderId()) ) {
    	   viewHolder2.payMoneyText.setText(items.get(pos).getOrderId());
		}else
		{
			viewHolder2.payMoneyText.setText("无");
		}
       
       // Same rule for the product name: null or empty shows "无".
       if (items.get(pos).getProductName()!=null && !"".equals(items.get(pos).getProductName()) ) {
    	   viewHolder2.refundMoneyText.setText(items.get(pos).getProductName());
		}else
		{
			viewHolder2.refundMoneyText.setText("无");
		}

      return convertView;
    }
}
