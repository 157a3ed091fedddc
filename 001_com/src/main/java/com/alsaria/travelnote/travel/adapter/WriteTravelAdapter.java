/*
 * Drives the editable travel note list. Each WriteTravelBean row is a chapter title, a body text
 * field or a photo with remove and location controls, chosen by a type of 1, 2 or 3. updateItems
 * copies a new list into the adapter's own list. bindItem wires each row's controls to a
 * TravelEditCallback, to ChapterActivity for title editing, and to a confirm dialog for photo
 * removal. setCallback must be called before the user interacts, because the listeners call the
 * callback without a null check. Body edits pass through ContentTextWatcher, which rejects
 * characters TravelUtils does not accept as XML and otherwise reports the new text with the row
 * position.
 */
package com.alsaria.travelnote.travel.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.DateUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.travelnote.R;
import com.alsaria.travelnote.dialog.IndexedConfirmDialog;
import com.alsaria.travelnote.fuck.utils.TravelUtils;
import com.alsaria.travelnote.storage.WriteTravelBean;
import com.alsaria.travelnote.travel.activity.ChapterActivity;
import com.alsaria.travelnote.travel.callback.TravelEditCallback;
import com.alsaria.travelnote.travel.text.SuppressibleTextWatcher;
import com.alsaria.travelnote.travel.text.TravelDialogUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 文游编辑内容列表适配器
 *
 */
public class WriteTravelAdapter extends RecyclerView.Adapter<WriteTravelAdapter.MyViewHolder> {

    /**
     * The adapter's own list: updateItems copies into it, and photo removal changes it in place.
     */
    private List<WriteTravelBean> items;
    private TravelEditCallback callback;
    private Activity activity;

    /**
     * Holds the most recent delete dialog; each accepted tap on the remove button creates a new
     * one.
     */
    private IndexedConfirmDialog dialog;

    public void updateItems(List<WriteTravelBean> list){

        // Copying means later changes to the caller's list do not reach the adapter. A null list
        // makes addAll throw.
        if(!this.items.isEmpty()) {
            this.items.clear();
        }
        this.items.addAll(list);
        // A full refresh, since every position may have changed.
        notifyDataSetChanged();
    }

    public WriteTravelAdapter(Activity activity){

        this.activity = activity;
        this.items = new ArrayList<>();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        //编辑框类型,图片
        public ImageView itemImage;
        //遮盖文字
        public TextView coverText;
        //标题
        public TextView chapterTitle;
        //地址
        public TextView addressText;
        //编辑框正文
        public EditText contentEdit;
        //删除图片按钮
        public ImageView removeImage;

        public MyViewHolder(View itemView) {
            super(itemView);
            itemImage= (ImageView) itemView.findViewById(R.id.img_travel_item);
            coverText= (TextView) itemView.findViewById(R.id.txt_cover);
            chapterTitle= (TextView) itemView.findViewById(R.id.txt_chapter_title);
            addressText= (TextView) itemView.findViewById(R.id.txt_add_address);
            contentEdit= (EditText) itemView.findViewById(R.id.et_travel_content);
            removeImage= (ImageView) itemView.findViewById(R.id.img_travel_remove);
        }

    }

    public void bindItem(final MyViewHolder viewHolder, final int position) {
        // Non-recyclable holders keep their own views and listeners. Together with getItemViewType
        // returning the position, a holder is never shared between two positions.
        viewHolder.setIsRecyclable(false);
        final WriteTravelBean bean = items.get(position);

        ImageView img = viewHolder.itemImage;
        TextView txtCover = viewHolder.coverText;
        TextView txtTitle = viewHolder.chapterTitle;
        EditText etEdit = viewHolder.contentEdit;
        ImageView img_remove = viewHolder.removeImage;

        // Each row's position is stored as a tag keyed by that view's own id, so the listeners can
        // read back which row they belong to. The value is the position at bind time.
        img.setTag(R.id.img_travel_item,position);
        etEdit.setTag(R.id.et_travel_content,position);
        txtTitle.setTag(R.id.txt_chapter_title, position);
        viewHolder.addressText.setTag(R.id.txt_add_address,position);

        txtCover.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                String path = "";
                // Tapping a photo row's cover hands its content to onImageRemoved. When the
                // content is empty, the tap is only tracked.
                if (!StringUtils.isEmpty(bean.content)) {
                    path = bean.content;
                }
                if (!StringUtils.isEmpty(path)) {
                    callback.onImageRemoved(path);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        etEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus reports the tagged row position to the callback with true; losing
                // focus reports nothing.
                if(hasFocus){
                    callback.onViewClicked(v,(Integer) v.getTag(R.id.et_travel_content),true);
                }
            }
        });

        // A new watcher is added on every bind, carrying the row position read back from the tag
        // set above.
        etEdit.addTextChangedListener(new ContentTextWatcher(etEdit,(Integer) etEdit.getTag(R.id.et_travel_content)));

        // Type 1 shows only the title. Type 2 shows the edit field. Type 3 shows the image, cover
        // and address, and loads the image from IMAGE_URL_PREFIX plus the content.
        if (bean.type == 1) {
            txtTitle.setVisibility(View.VISIBLE);
            txtTitle.setText(bean.content);
            img.setVisibility(View.GONE);
            etEdit.setVisibility(View.GONE);
            txtCover.setVisibility(View.GONE);
            viewHolder.addressText.setVisibility(View.GONE);
        }else if(bean.type == 2){
            etEdit.setVisibility(View.VISIBLE);
            etEdit.setText(bean.content);
            img.setVisibility(View.GONE);
            txtCover.setVisibility(View.GONE);
            viewHolder.addressText.setVisibility(View.GONE);
        }else if(bean.type == 3){
            txtTitle.setVisibility(View.GONE);
            etEdit.setVisibility(View.GONE);
            img.setVisibility(View.VISIBLE);
            txtCover.setVisibility(View.VISIBLE);
            viewHolder.addressText.setVisibility(View.VISIBLE);
            String url = TravelDialogUtils.IMAGE_URL_PREFIX+bean.content;
            Glide.with(activity).load(url).diskCacheStrategy(DiskCacheStrategy.RESULT).placeholder(R.drawable.travel_edit_add_pic).crossFade().into(img);
        }

        // The first row never shows an edit field, whatever its type.
        if (position == 0) {
            etEdit.setVisibility(View.GONE);
        }

        //获取标题
        txtTitle.setText(bean.content);
        // Opens ChapterActivity with request code 3, putting the row position as "chapterPosition"
        // and the current title text as "content" inside a "bundle" extra. The result returns to
        // the activity's onActivityResult, not to this adapter.
        txtTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                Intent intent = new Intent(activity, ChapterActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("chapterPosition", position);
                bundle.putString("content", txtTitle.getText().toString());
                intent.putExtra("bundle", bundle);
                activity.startActivityForResult(intent, 3);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        //地点拍摄点击
        viewHolder.addressText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Reports the tagged row position so the callback can pick a location for that
                // photo.
                callback.onPositionChanged( ((Integer) v.getTag(R.id.txt_add_address)).intValue() );
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The remove button appears only on photo rows that have an image.
        if (bean.type == 3 && !StringUtils.isEmpty(bean.content)) {
            img_remove.setVisibility(View.VISIBLE);
        }else {
            img_remove.setVisibility(View.GONE);
        }

        // An empty dest_name leaves the address view's existing text in place.
        if (!StringUtils.isEmpty(bean.dest_name)) {
            viewHolder.addressText.setText(bean.dest_name);
        }
        /**
         * 照片删除
         */
        img_remove.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                // Repeated fast taps are tracked but do not open another dialog.
                if(DateUtils.isFastClick()){
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                showDeleteDialog(position);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    private void showDeleteDialog(final int position) {

        // The dialog passes the captured position back to onConfirm.
        dialog = new IndexedConfirmDialog(activity,"你确认要删除此张照片吗？",position) {
            @Override
            protected void onConfirm(int position) {
                if(!items.isEmpty() && items.get(position) != null) {
                    items.remove(position);
                    items.remove(position);
                    notifyDataSetChanged();
                    // The cast holds because items is always the ArrayList created in the
                    // constructor.
                    callback.onImagesSubmitted( (ArrayList<WriteTravelBean>) items);
                }
            }
        };
        // Sized through TravelDialogUtils with a factor of 0.7 before it is shown.
        TravelDialogUtils.setDialogWidth(dialog,0.7,activity);
        dialog.show();
    }

    class ContentTextWatcher extends SuppressibleTextWatcher {

        /**
         * Snapshot of the whole text taken before each change, restored when the change is
         * rejected.
         */
        String previousText2;
        EditText editText;
        /**
         * Set to true before the old text is restored, so a watcher call caused by that restore
         * skips the check. The next call that gets past the check clears it.
         */
        boolean ignoreChange = false;
        int position;

        public ContentTextWatcher(EditText editText, int position) {
            this.editText = editText;
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            super.beforeTextChanged(s, start, count, after);
            previousText2 = s.toString();
        }

        @Override
        public void onTextEdited(Editable s) {
            int cursorStart =  editText.getSelectionStart();
            // Checks the character just before the cursor, which is the last one typed. For
            // example, typing X at the end of "ab" gives "abX" with the cursor at 3, so index 2 is
            // checked. Only indices from 1 upward are tested.
            int cursorStartResume = cursorStart - 1;
            // 光标前的字符不合法时恢复到修改前的内容
            if (!ignoreChange && cursorStartResume > 0 && !TravelUtils.isValidXmlChar(s.charAt(cursorStartResume))) {

                ignoreChange = true;

                ToastUtils.showToast(activity, R.drawable.comm_failure, "当前不支持输入表情符号", 0);
                // Restoring the snapshot undoes the whole change, so any other text entered in the
                // same change is lost. The cursor is then moved to the end of the text.
                editText.setText(previousText2);

                CharSequence text = editText.getText();
                if (text instanceof Spannable) {
                    Spannable spanText = (Spannable)text;
                    Selection.setSelection(spanText, text.length());
                }
                return;
            }
            ignoreChange = false;
            // Accepted text goes to the callback with the row position fixed when the watcher was
            // created.
            callback.onImageAdded(s.toString(),position);

        }
    }



    public void setCallback(TravelEditCallback callback){
        this.callback = callback;
    }

    public WriteTravelAdapter.MyViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, whatever the view type.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_write_travel, parent, false);
        WriteTravelAdapter.MyViewHolder holder = new WriteTravelAdapter.MyViewHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null || items.size() == 0 ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets its own view type, so a holder is never reused at another position.
        // buildViewHolder ignores the type.
        return position;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        bindItem(holder,position);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }
}
