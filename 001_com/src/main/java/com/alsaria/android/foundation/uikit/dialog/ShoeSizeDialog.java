/*
 * Lets the user pick a shoe size from two grids in a sheet-style dialog. One grid lists adult
 * European sizes 32 to 49; the other lists children's sizes 14 to 31, each paired with a label
 * from sizeLabels. onCreate sets the layout, sizes the window, enables cancel on an outside touch
 * and attaches the two adapters and their click handlers. Both adapters compare each item's number
 * with selectedSize to decide which item is highlighted. A tap passes the size to
 * SizeSelectListener and then dismisses the dialog. The size is derived from the grid position by
 * a fixed offset both in getView and in the click handlers, so the two must stay in step.
 */
package com.alsaria.android.foundation.uikit.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.alsaria.android.foundation.R;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 用于选择鞋码的dialog
 */
public class ShoeSizeDialog extends Dialog {

    /**
     * Used for inflating the item views and for the Activity cast in setupWindow, so it must be an
     * Activity.
     */
    private Context context;
    private SizeSelectListener sizeListener;
    private GridView commonSizeGrid;
    private GridView childSizeGrid;
    /**
     * Compared as a string with each item's number, for example "40". Null means no item is
     * highlighted. The adapters read it while binding views.
     */
    private String selectedSize;

    /**
     * 儿童鞋码大小对对应的语言表达方式
     */
    private String[] sizeLabels = {
            "83-89mm", "90-95mm", "96-102mm", "103-108mm", "109-115mm", "116-122mm",
            "123-129mm", "130-135mm", "136-142mm", "143-149mm", "150-154", "155-161",
            "162-168mm", "169-175mm", "176-182mm", "183-188mm", "189-195mm", "196-203mm"
    };


    public ShoeSizeDialog(Context context) {
        super(context, R.style.ActionSheetDialogStyle);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before initViews, because findViewById only finds views once
        // the layout is set.
        setContentView(R.layout.shoe_size_dialog);
        setupWindow();
        setCanceledOnTouchOutside(true);
        initViews();
    }

    /**
     * 设置dialog对window
     */
    private void setupWindow() {
        // The cast requires the dialog's context to be an Activity; any other Context throws
        // ClassCastException here.
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.x = 0;
        params.y = height;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Height is four fifths of the screen: a 2000-pixel screen gives 2000 * 4 / 5 = 1600.
        // Multiplying before dividing keeps integer precision.
        params.height = height * 4 / 5;
        // Hands the edited params back so the window applies the new position and size.
        this.onWindowAttributesChanged(params);
    }

    private void initViews() {
        commonSizeGrid = (GridView) findViewById(R.id.common_size_gridview);
        commonSizeGrid.setAdapter(new CommonSizeAdapter(context));
        childSizeGrid = (GridView) findViewById(R.id.child_size_gridview);
        childSizeGrid.setAdapter(new ChildSizeAdapter(context));

        findViewById(R.id.ic_close).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ShoeSizeDialog.this.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        commonSizeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 maps to size 32 and position 17 to size 49. No label exists for adult
                // sizes, so cnSize is passed as null.
                String size = position + 32 + "";
                if (sizeListener != null) {
                    sizeListener.onSizeSelected(size, null);
                }
                // The listener runs before dismiss, so it is called while the dialog is still
                // showing.
                ShoeSizeDialog.this.dismiss();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        childSizeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 maps to size 14. The same unshifted position indexes sizeLabels, so
                // the number and the label stay aligned.
                String size = position + 14 + "";
                String cnSize = sizeLabels[position];
                if (sizeListener != null) {
                    sizeListener.onSizeSelected(size, cnSize);
                }
                ShoeSizeDialog.this.dismiss();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }

    /**
     * 用于展示欧码(32-49码)的项
     */
    class CommonSizeAdapter extends BaseAdapter {

        private Context context;

        public CommonSizeAdapter(Context context) {
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CommonViewHolder holder = null;
            // position is shifted in place to the European size, so from here on it holds the size
            // rather than the grid index.
            position += 32;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.shoe_size_dialog_common_item, parent, false);
                holder = new CommonViewHolder();
                holder.sizeText = (TextView) convertView.findViewById(R.id.shoe_size_tv);
                holder.itemLayout = convertView.findViewById(R.id.shoe_item_layout);
                convertView.setTag(holder);
                // The width only serves to derive the row height; the item itself is laid out
                // MATCH_PARENT wide. Example: on a 1080-pixel screen, if the 30 dp and 40 dp
                // deductions come to 90 and 120 pixels, width = (1080 - 90 - 120) / 6 = 145 and
                // height = 145 * 36 / 51 = 102 in integer math.
                int width = (DisplayUtils.getScreenWidth(ShoeSizeDialog.this.context) - DisplayUtils.dpToPx(10 * 3) - DisplayUtils.dpToPx(40)) / 6;
                //保持控件比例尺寸为36*51
                int height = width * 36 / 51;
                // Layout params are set only when a view is inflated, so a recycled view keeps the
                // height computed when it was first created.
                convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
            } else {
                holder = (CommonViewHolder) convertView.getTag();
            }
            // Every bind sets both the background and the text color, because a recycled view may
            // still carry the highlighted look of another size.
            holder.sizeText.setText(position + "");
            //判断该view是否被选中
            if (selectedSize == null || !selectedSize.equals(position + "")) {
                holder.itemLayout.setBackground(ShoeSizeDialog.this.context.getResources().getDrawable(R.drawable.shoe_size_dialog_gridview_bg));
                holder.sizeText.setTextColor(Color.parseColor("#222222"));
            } else {
                holder.itemLayout.setBackground(ShoeSizeDialog.this.context.getResources().getDrawable(R.drawable.shoe_size_dialog_gridview_checked_bg));
                holder.sizeText.setTextColor(Color.parseColor("#ff8800"));
            }

            return convertView;
        }

        @Override
        public int getCount() {
            // Eighteen items cover sizes 32 through 49, which matches the offset of 32 used in
            // getView and in the click handler.
            return 18;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class CommonViewHolder {
            View itemLayout;
            TextView sizeText;
        }
    }

    /**
     * 儿童鞋码大小GridView的Adapter(14-31码)
     */
    class ChildSizeAdapter extends BaseAdapter {

        private Context context;

        public ChildSizeAdapter(Context context) {
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ChildViewHolder holder = null;
            // realPosition is the displayed size, while the unshifted position indexes sizeLabels.
            int realPosition = position + 14;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.shoe_size_dialog_common_item, parent, false);
                holder = new ChildViewHolder();
                holder.sizeText = (TextView) convertView.findViewById(R.id.shoe_size_tv);
                holder.itemLayout = convertView.findViewById(R.id.shoe_item_layout);
                holder.sizeCnText = (TextView) convertView.findViewById(R.id.shoe_size_cn_tv);
                // The label view is made visible only here, because the adult grid inflates the
                // same item layout and leaves its label untouched.
                holder.sizeCnText.setVisibility(View.VISIBLE);
                convertView.setTag(holder);
                // This grid has four columns. Example: on a 1080-pixel screen, if the 30 dp and 24
                // dp deductions come to 90 and 72 pixels, width = (1080 - 90 - 72) / 4 = 229 and
                // height = 229 * 54 / 80 = 154.
                int width = (DisplayUtils.getScreenWidth(ShoeSizeDialog.this.context) - DisplayUtils.dpToPx(10 * 3) - DisplayUtils.dpToPx(24)) / 4;
                //保持(80*54)的尺寸比例
                int height = width * 54 / 80;
                convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
            } else {
                holder = (ChildViewHolder) convertView.getTag();
            }
            holder.sizeText.setText(realPosition + "");
            holder.sizeCnText.setText(sizeLabels[position]);
            // Same highlight rule as the adult adapter, but the label's text color and background
            // are restyled as well.
            if (selectedSize == null || !selectedSize.equals(realPosition + "")) {
                holder.itemLayout.setBackground(ShoeSizeDialog.this.context.getResources().getDrawable(R.drawable.shoe_size_dialog_gridview_bg));
                holder.sizeText.setTextColor(Color.parseColor("#222222"));
                holder.sizeCnText.setTextColor(Color.parseColor("#222222"));
                holder.sizeCnText.setBackground(ShoeSizeDialog.this.context.getResources().getDrawable(R.drawable.traveller_abroad_info_bg));
            } else {
                holder.itemLayout.setBackground(ShoeSizeDialog.this.context.getResources().getDrawable(R.drawable.shoe_size_dialog_gridview_checked_bg));
                holder.sizeText.setTextColor(Color.parseColor("#ff8800"));
                holder.sizeCnText.setTextColor(Color.parseColor("#ff8800"));
                holder.sizeCnText.setBackground(ShoeSizeDialog.this.context.getResources().getDrawable(R.drawable.traveller_abroad_info_checked_bg));
            }
            return convertView;
        }

        @Override
        public int getCount() {
            // The count is tied to sizeLabels, so each label added there adds one more size after
            // 31.
            return sizeLabels.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class ChildViewHolder {
            /**
             * 欧洲鞋码
             */
            TextView sizeText;
            /**
             * 中文鞋码
             */
            TextView sizeCnText;
            /**
             * 显示是否被选中的容器view
             */
            View itemLayout;
        }
    }

    /**
     * 设置已经选中的鞋子尺码
     */
    public void setSelectedSize(String size) {
        // Only stores the value; the adapters read it whenever they bind a view.
        this.selectedSize = size;
    }


    /**
     * Optional; without a listener, a tap on a size only dismisses the dialog.
     */
    public void setSizeListener(SizeSelectListener sizeListener) {
        this.sizeListener = sizeListener;
    }

    /**
     * 当用户点击了一款鞋码的回调
     */
    public interface SizeSelectListener {
        /**
         * @param euroSize 欧码
         * @param cnSize   中文码 只有在儿童码的情况下才会被传递，否则为空
         */
        void onSizeSelected(String euroSize, String cnSize);
    }
}
