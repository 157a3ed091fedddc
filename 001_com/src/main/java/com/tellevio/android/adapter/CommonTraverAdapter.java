/*
 * Shows common travelers and, in edit mode, lets the user tick them by tapping rows. Selection is
 * kept as receiver ids in selectedIds; maxSelect picks between single choice, where a tap replaces
 * the selection and redraws every row, and multi choice, where a tap toggles one id up to the
 * limit and updates only the tapped check image. fromPage changes what each row shows: "from_visa"
 * hides the mobile number, "HOTEL" hides the contact and certificate lines, and other values fill
 * in the mobile number. The row inflater comes from casting context to Activity.
 */
package com.tellevio.android.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.alsaria.android.foundation.bean.PersonItem;
import com.alsaria.base.constant.QueryType;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;

import java.util.List;

public class CommonTraverAdapter extends BaseAdapter {

    private List<PersonItem> personList;
    private Context context;
    private boolean  editMode;
    private int leftPadding;
    private String fromPage;
    
    @SuppressLint("UseSparseArrays")
    public List<String> selectedIds;
    /**
     * Scratch reference only: it is reset and reassigned on each getView call, so it always points
     * at the row being bound.
     */
    private ViewHolder holder;
    
    /**
     * 1 means single choice. A larger value is the most ids that can be ticked. With 0 or less,
     * size() >= maxSelect is always true in the multi branch, so no new id can be added.
     */
    private int maxSelect;
    

    @Override
    public int getCount() {
        return personList == null ? 0 : personList.size();
    }

    @Override
    public Object getItem(int position) {
        return personList != null ? personList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    /**
     * 常用旅游人选择界面，增加选择按钮。此方法根据标志设置界面样式
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Both new and recycled rows then read the holder back from the tag, which is why a new
        // row sets its tag before the shared lookup below.
        holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.common_traver_item, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.txt_contact_name);
            holder.mobileText = (TextView) convertView.findViewById(R.id.contact_mobile);
            holder.cardTypeText = (TextView) convertView.findViewById(R.id.card_type);
            holder.checkImage = (ImageView) convertView.findViewById(R.id.imgTraverCheck);
            holder.itemLayout = convertView.findViewById(R.id.item_layout);
            holder.editLayout = convertView.findViewById(R.id.edit_layout);            
            
            holder.travelerInfoLayout = (LinearLayout) convertView.findViewById(R.id.ll_Traver_Info);
            holder.contactTypeLayout = (LinearLayout) convertView.findViewById(R.id.ll_contact_type);
            holder.mobileLabelText = (TextView) convertView.findViewById(R.id.contact_mobile_tv);
            holder.checkLayout = (LinearLayout) convertView.findViewById(R.id.travelCheckLayout);
            convertView.setTag(holder);            
        }
       
        holder = (ViewHolder) convertView.getTag();

        // Outside edit mode the whole check area is hidden and the info block is shifted by
        // leftPadding. In edit mode each bind attaches a listener holding the current position, so
        // a recycled row acts on its new item.
        if (!editMode) { 
            holder.checkLayout.setVisibility(View.GONE);
            holder.checkImage.setVisibility(View.GONE);
            holder.travelerInfoLayout.setPadding(leftPadding, 0, 0, 0);
        } else {
            holder.itemLayout.setOnClickListener(new TravelerItemClickListener(this, position));
        }
       
        PersonItem item = personList.get(position);
        
        holder.nameText.setText(item.getReceiverName());
        if(selectedIds.contains(item.getReceiverId())){
            holder.checkImage.setImageResource(R.drawable.checkbox_pressed);
        }
        else{
            holder.checkImage.setImageResource(R.drawable.checkbox_normal);
        }
         
        // certType is trimmed without a null check, so every item must carry a non-null cert type.
        String certType = item.getCertType();
        /**
         * 根据身份证类型显示相应信息
         */
        if(!StringUtils.isEmpty(certType.trim())){
        	String certTypeN = QueryType.CertTypeName.getName(certType);            
        	if (StringUtils.isEmpty(certTypeN.trim())||StringUtils.isEmpty(item.getCertNo())) {
        		holder.cardTypeText.setVisibility(View.GONE);
        	} else {
        		holder.cardTypeText.setVisibility(View.VISIBLE);
                holder.cardTypeText.setText(certTypeN + ":" + item.getCertNo());
        	}
        }else{
        	
        	if(StringUtils.isEmpty(item.getEmail())){
				holder.cardTypeText.setVisibility(View.GONE);
			}else{
				holder.cardTypeText.setVisibility(View.VISIBLE);
				holder.cardTypeText.setText("电子邮箱:"+item.getEmail());
			}
        }
        
        /**
         * 电子签证前台不显示手机号
         */
        if ("from_visa".equals(fromPage)){			 
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.nameText.getLayoutParams();
			layoutParams.setMargins(0, 6, 0, 6);
			holder.nameText.setLayoutParams(layoutParams);					 
			holder.mobileText.setVisibility(View.GONE);
			holder.mobileLabelText.setVisibility(View.GONE);
        }else if ("HOTEL".equals(fromPage)) {
			holder.contactTypeLayout.setVisibility(View.GONE);
			holder.cardTypeText.setVisibility(View.GONE);
		} else {
			// Only this branch sets the mobile text; the other two hide that view instead.
			holder.mobileText.setText(item.getMobileNumber());
		}
        
        
        return convertView;
    }
    
    public final class ViewHolder {
        public TextView nameText;
        public TextView mobileText;
        public TextView cardTypeText;
        public ImageView checkImage; //编辑状态时显示
        public View itemLayout; 
        public View editLayout;  
        
        public LinearLayout travelerInfoLayout; 
        public LinearLayout contactTypeLayout; 
        public TextView mobileLabelText;
        public LinearLayout checkLayout;//外层大盒子
    }

    
    public void toggleSelection(int position, ImageView imgTraverCheck) {
        PersonItem item = personList.get(position);
        // Single choice always replaces the selection with the tapped id and redraws every row, so
        // the previously checked row loses its tick.
        if(maxSelect == 1) {
            selectedIds.clear();
            selectedIds.add(item.getReceiverId());
            //唤醒数据适配器
            CommonTraverAdapter.this.notifyDataSetChanged();
        }else {
            // Multi choice toggles. Example with maxSelect 3: a tap on an unticked row adds it
            // while fewer than 3 are ticked. At 3, the tap only shows a toast worded for hotel
            // guests or for players, depending on fromPage. Tapping a ticked row removes it. Only
            // the passed image is updated, with no full redraw.
            if (item != null) {
                if(!selectedIds.contains(item.getReceiverId())){
                    if(selectedIds.size()>= maxSelect) {
                        if ("HOTEL".equals(fromPage)) {
                            ToastUtil.showToast(context, R.drawable.face_fail, "已超过需选择的入住人数", 0);
                        }else {
                            ToastUtil.showToast(context, R.drawable.face_fail, "已超过预订的游玩人数", 0);
                        }
                    }else {
                        selectedIds.add(item.getReceiverId());
                        imgTraverCheck.setImageResource(R.drawable.checkbox_pressed);
                    }
                }else{
                    selectedIds.remove(item.getReceiverId());
                    imgTraverCheck.setImageResource(R.drawable.checkbox_normal);
                }
            }
        }
    }
    
    

    /** 编辑状态下点一行即选中或取消这个游玩人 */
    static class TravelerItemClickListener implements View.OnClickListener {
        private final CommonTraverAdapter adapter;
        private final int position;

        TravelerItemClickListener(CommonTraverAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // 从被点的控件往上找到这一行（tag 为 ViewHolder），用它的勾选图
            Object cur = v;
            // Climbs from the tapped view, starting with the view itself, to the first view tagged
            // with a ViewHolder, which is the row root. getParent returns a ViewParent, so the
            // loop also ends once it passes the top of the view tree.
            while (cur instanceof View && !(((View) cur).getTag() instanceof ViewHolder)) {
                cur = ((View) cur).getParent();
            }
            // If no tagged view was found, the click is ignored.
            if (cur instanceof View) {
                adapter.toggleSelection(position, ((ViewHolder) ((View) cur).getTag()).checkImage);
            }
        }
    }
}
