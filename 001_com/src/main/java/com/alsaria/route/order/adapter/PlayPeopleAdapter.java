/*
 * Shows a list of travellers as rows in a LinearLayout, one row per PersonItem. Each row can be
 * ticked, up to a maximum count, or opened for inline editing and saved to the server. addPersons
 * and addPerson append to the persons list and build each row through getView. Row buttons go to
 * an ItemClickListener, and PersonTextWatcher writes typed text straight into the PersonItem at
 * that row's list index. The rows share editingHolder, which allows one open row at a time, and
 * selectedCount, which is reported to the fragment. Required-field rules built from
 * ClientCheckPerson gate ticking, and validatePerson gates saving.
 */
package com.alsaria.route.order.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.android.foundation.bean.PersonItem;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.uikit.dialog.CommLoadingDialog;
import com.alsaria.android.foundation.uikit.dialog.ConfirmDialogHelper;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.PinyinUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.ui.DateSelectListener;
import com.alsaria.route.R;
import com.alsaria.route.bean.ClientCheckPerson;
import com.alsaria.base.bean.ProvinceCityModel;
import com.alsaria.base.bean.ProvinceCityModel.CityItem;
import com.alsaria.route.common.CERT_TYPE;
import com.alsaria.route.common.CityPickerPopup;
import com.alsaria.route.order.fragment.HolidayChoosePlayPeopleAbroadLocalFragment;
import com.alsaria.route.order.view.CertificateTypeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 游玩人列表操作
 *
 */

public class PlayPeopleAdapter {
    /**
     * Host activity, used for inflating rows, building dialogs, showing toasts and the finishing
     * check in showLoading.
     */
    private Activity context = null;
    private LayoutInflater inflater = null;
    /**
     * Backing list for all rows. ViewHolder2.position, the listeners and the text watchers all
     * store indexes into it, so removing or reordering entries would shift the index a row still
     * holds.
     */
    private List<PersonItem> persons = new ArrayList<PersonItem>();
    /**
     * Rows are added as direct children. findChildIndex finds them again through the ViewHolder2
     * stored as each row's tag.
     */
    private LinearLayout container = null;
    /**
     * Gets the new ticked count after every tick or untick.
     */
    private HolidayChoosePlayPeopleAbroadLocalFragment playPeopleFragment;

    /**
     * When the constructor gets null here, requiredFlags stays null and isValid accepts every
     * person.
     */
    private List<ClientCheckPerson> checkPersons;// 已选条件规则，目前是用于判断必填项 如果任一个个性化规则设置为非必填，
    // 则表示非必填
    private int maxCount = 0x7FFFFFFF;
    /**
     * Recounted from the isCheck flags at the start of each left-button click, then moved by one
     * when a row is ticked or unticked.
     */
    private int selectedCount = 0;

    /**
     * Index 0 is paired with gender code "M" and index 1 with "F" in the gender dialog and in
     * getView.
     */
    private String[] genders = new String[]{"男", "女"};

    /**
     * One picker shared by all rows. Each certificate-type click rebinds it with that row's
     * current type and a listener for that row.
     */
    private CertificateTypeView certTypePicker = null;

    /**
     * Null unless rules were passed to the constructor. Otherwise it is built once there by
     * buildRequiredFlags.
     */
    private RequiredFlags requiredFlags;

    /**
     * Holder of the one row currently open for editing, or null. The edit, cancel and save paths
     * and refreshPersonView keep it up to date.
     */
    private ViewHolder2 editingHolder = null;
    public CommLoadingDialog loadingDialog;

    /**
     * Reassigned on every getView call. The name focus listeners read this field when they fire,
     * not when they are attached.
     */
    private ViewHolder2 holder;

    /**
     * Required flags are built only when a rule list is given. The inflater and the certificate
     * picker both come from the activity.
     */
    public PlayPeopleAdapter(Activity context, LinearLayout container,
                             List<ClientCheckPerson> checkPersons,
                             HolidayChoosePlayPeopleAbroadLocalFragment playPeopleFragment) {
        this.context = context;

        if (checkPersons != null) {
            this.checkPersons = checkPersons;
            buildRequiredFlags();
        }

        this.container = container;
        inflater = context.getLayoutInflater();

        certTypePicker = new CertificateTypeView(context);
        this.playPeopleFragment = playPeopleFragment;

    }

    /**
     * Only checked at the next tick, so persons that are already ticked stay ticked even if the
     * new limit is lower.
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * Appends to persons before building views, because addPersonViews works out each new row's
     * index from the list's new size. Returns false for null or empty input and changes nothing.
     */
    public boolean addPersons(List<PersonItem> ps) {
        if (ps != null && ps.size() > 0) {
            persons.addAll(ps);
            addPersonViews(ps);
            return true;
        }

        return false;
    }

    /**
     * Returns false for null. Otherwise the person is added at the end of the list, while its row
     * goes to the top of the container.
     */
    public boolean addPerson(PersonItem p) {
        if (p != null) {
            persons.add(p);
            addPersonView(p);
            return true;
        }

        return false;
    }

    public List<PersonItem> getPersons() {
        return persons;
    }

    /**
     * Throws IndexOutOfBoundsException when pos is outside the list.
     */
    public PersonItem getPerson(int pos) {
        return persons.get(pos);
    }

    /**
     * Assumes ps has already been appended to persons. For example, with 3 existing persons and 2
     * new ones, the rows are built for indexes 3 and 4 and added at the bottom.
     */
    public void addPersonViews(List<PersonItem> ps) {
        for (int i = 0; i < ps.size(); i++) {
            View view = getView(persons.size() - ps.size() + i, null, container, false);
            container.addView(view);
        }
    }

    public void addPersonView(PersonItem p) {
        // indexOf matches with equals, so an equal person already in the list would give that
        // earlier index instead.
        int pos = persons.indexOf(p);
        View view = getView(pos, null, container, false);
        // Inserted at child index 0, so the newest single person appears first even though its
        // list index is the last one.
        container.addView(view, 0);
    }

    /**
     * Rebuilds the row in edit mode and swaps it in at the child index of the row built for that
     * person. Nothing happens when no such row exists.
     */
    private void refreshPersonView(PersonItem p) {
        int pos = persons.indexOf(p);
        View view = getView(pos, null, container, true);
        int index = findChildIndex(pos);
        if (index >= 0) {
            Object old = container.getChildAt(index).getTag();
            container.removeView(container.getChildAt(index));
            container.addView(view, index);
            // Keeps editingHolder pointing at the replacement row, so a later edit or cancel acts
            // on the row that is actually shown.
            if (editingHolder != null && editingHolder == old) {
                editingHolder = (ViewHolder2) view.getTag();
            }
        }
    }

    /**
     * Linear scan over the container's children. Returns the first child whose ViewHolder2
     * position equals pos, or -1 when there is none.
     */
    private int findChildIndex(int pos) {
        for (int i = 0; i < container.getChildCount(); i++) {
            Object tag = container.getChildAt(i).getTag();
            if (tag instanceof ViewHolder2 && ((ViewHolder2) tag).position == pos)
                return i;
        }
        return -1;
    }

    /**
     * Builds one row for persons[pos]. It inflates the layout and collects the views into a
     * ViewHolder2, attaches click, focus and text listeners bound to pos, fills the fields from
     * the person, and shows them according to certificate type and isEdit. parent is not used when
     * inflating.
     */
    public View getView(int pos, View convertView,
                        ViewGroup parent, boolean isEdit) {
        holder = null;
        PersonItem currentPerson = null;

        // Each call from this class passes null, so a fresh row and holder are built every time.
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.holiday_abroad_local_play_people_group, null);

            holder = new ViewHolder2();

            holder.leftButton = convertView.findViewById(R.id.left);
            holder.infoLayout = convertView
                    .findViewById(R.id.play_people_infor);
            holder.editButton = convertView
                    .findViewById(R.id.edit_play_people);
            holder.operateLayout = convertView
                    .findViewById(R.id.operate_layout);
            holder.saveButton = convertView
                    .findViewById(R.id.save_play_people);
            holder.cancelButton = convertView
                    .findViewById(R.id.cancel_play_people);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.certificateView = (TextView) convertView
                    .findViewById(R.id.certificate);
            holder.labelView = (TextView) convertView.findViewById(R.id.label);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.is_check);
            holder.childView = convertView.findViewById(R.id.child);
            holder.nameEdit = (EditText) convertView.findViewById(R.id.play_people_name);

            holder.lastNameLayout = (LinearLayout) convertView.findViewById(R.id
                    .llLastName);
            holder.lastNameEdit = (EditText) convertView.findViewById(R.id
                    .edtLastName);
            // On gaining focus with an empty last name, fills the last name from the pinyin of the
            // first Chinese character of the space-free receiver name, asking the user to choose
            // when that character has more than one reading.
            holder.lastNameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v,
                                          boolean hasFocus) {
                    final PersonItem currentItem = persons.get(pos);
                    if (currentItem != null) {
                        // Spaces are removed first, so the surname is the first non-space
                        // character.
                        final String itemName = currentItem.getReceiverName().replaceAll(" ", "");
                        if (hasFocus && //获权焦点
                                StringUtils.isEmpty(currentItem.getLastName()) &&
                                StringUtils.isChinese(itemName)) {
                            hideKeyboard(holder.lastNameEdit);
                            // Only one character is examined here, so the SparseArray holds at
                            // most key 0.
                            final char[] words = itemName.substring(0, 1).toCharArray();
                            // Keyed by character index within the examined text, holding that
                            // character's readings when there is more than one.
                            SparseArray<String[]> chars = new SparseArray<String[]>();
                            for (int i = 0, total = words.length; i < total; i++) {
                                String word = String.valueOf(words[i]);
                                if (StringUtils.isChinese(word)) {
                                    String[] pinyin = PinyinUtils.toPinyinArray(word);
                                    if (pinyin != null && pinyin.length > 1) {
                                        chars.put(i, pinyin);
                                    }
                                }
                            }
                            // With no multi-reading character the pinyin is written directly. The
                            // row is rebuilt in edit mode so the new value appears in the field.
                            if (chars.size() == 0) {
                                currentItem.setLastName(PinyinUtils.toPinyin(itemName.substring(0, 1)));
                                persons.set(pos, currentItem);
                                refreshPersonView(currentItem);
                            } else {
                                //有因字而异的多音字，需要用户选择
                                ConfirmDialogHelper.showPinyinDialog(context,
                                        "选择拼音姓",
                                        itemName.substring(0, 1),
                                        "手动输入",
                                        new ConfirmDialogHelper.ActionCallback() {
                                            @Override
                                            public void onAction() {
                                            }
                                        },
                                        "确定",
                                        new ConfirmDialogHelper.ResultCallback() {
                                            @Override
                                            public void onResult(String selected) {
                                                // The chosen reading replaces the last name and the
                                                // row is rebuilt in edit mode to show it.
                                                currentItem.setLastName(selected);
                                                persons.set(pos, currentItem);
                                                refreshPersonView(currentItem);
                                            }
                                        }
                                );
                            }
                        }
                    }
                }
            });

            holder.firstNameLayout = (LinearLayout) convertView.findViewById(R.id
                    .llFirstName);
            holder.firstNameEdit = (EditText) convertView.findViewById(R.id
                    .edtFirstName);
            // Same flow as the last-name listener, but for every character after the first. It
            // also needs at least two characters; for a three-character name, characters 1 and 2
            // form the given name.
            holder.firstNameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v,
                                          boolean hasFocus) {
                    final PersonItem currentItem = persons.get(pos);
                    if (currentItem != null) {
                        final String itemName = currentItem.getReceiverName().replaceAll(" ", "");
                        if (hasFocus && //获权焦点
                                StringUtils.isEmpty(currentItem.getFirstName()) &&
                                StringUtils.isChinese(itemName)
                                && itemName.length() > 1) {
                            hideKeyboard(holder.firstNameEdit);
                            final char[] words = itemName.substring(1).toCharArray();
                            SparseArray<String[]> chars = new SparseArray<String[]>();
                            // The SparseArray keys here are offsets within the given-name text, so
                            // key 0 is the second character of the full name.
                            for (int i = 0, total = words.length; i < total; i++) {
                                String word = String.valueOf(words[i]);
                                if (StringUtils.isChinese(word)) {
                                    String[] pinyin = PinyinUtils.toPinyinArray(word);
                                    if (pinyin != null && pinyin.length > 1) {
                                        chars.put(i, pinyin);
                                    }
                                }
                            }
                            if (chars.size() == 0) {
                                currentItem.setFirstName(PinyinUtils.toPinyin(itemName.substring(1)));
                                persons.set(pos, currentItem);
                                refreshPersonView(currentItem);
                            } else {
                                //有因字而异的多音字，需要用户选择
                                ConfirmDialogHelper.showPinyinDialog(context,
                                        "选择拼音名",
                                        itemName.substring(1),
                                        "手动输入",
                                        new ConfirmDialogHelper.ActionCallback() {
                                            @Override
                                            public void onAction() {
                                            }
                                        },
                                        "确定",
                                        new ConfirmDialogHelper.ResultCallback() {
                                            @Override
                                            public void onResult(String selected) {
                                                // The chosen reading replaces the first name and the
                                                // row is rebuilt in edit mode to show it.
                                                currentItem.setFirstName(selected);
                                                persons.set(pos, currentItem);
                                                refreshPersonView(currentItem);
                                            }
                                        }
                                );
                            }
                        }
                    }
                }
            });

            holder.emailEdit = (EditText) convertView.findViewById(R.id.edtEmail);
            holder.phoneEdit = (EditText) convertView.findViewById(R.id.play_people_phone);
            holder.certNoLayout = (LinearLayout) convertView.findViewById(R.id.ll_certificate_NO);
            holder.certTypeView = (TextView) convertView.findViewById(R.id.certificate_type);
            holder.certNoEdit = (EditText) convertView.findViewById(R.id.certificate_number);

            holder.validityLayout = (LinearLayout) convertView.findViewById(R.id.ll_validity_and_issue);
            holder.validityView = (TextView) convertView.findViewById(R.id.txt_validity);
            holder.issuedView = (TextView) convertView.findViewById(R.id.txt_issued_place);

            holder.birthdayView = (TextView) convertView.findViewById(R.id.play_people_births);
            holder.genderView = (TextView) convertView
                    .findViewById(R.id.play_people_gender);
            holder.genderBirthLayout = convertView
                    .findViewById(R.id.gender_birth_layout);
            holder.divider = convertView.findViewById(R.id.line);
            // Links the row to its list index, which findChildIndex and refreshHolderText rely on.
            holder.position = pos;
            currentPerson = getPerson(pos);
            // setEditMode writes the visibility state into this person, so it must be set before
            // setEditMode is called.
            holder.person = currentPerson;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }
        // Sets edit or read-only visibility before the fields are filled.
        setEditMode(holder, isEdit);
        // One listener per row, holding this holder and pos. It is shared by every clickable view
        // in the row.
        ItemClickListener clickListener = new ItemClickListener(holder, pos);
        holder.nameView.setText(currentPerson.getReceiverName());
        String t = currentPerson.getCertType();
        String ct = CERT_TYPE.getCnName(currentPerson.getCertType());
        String certNo = currentPerson.getCertNo();

        // The summary line is "<type name> : <number>", or just "<type name> : " with no number.
        // When the type has no display name, the summary text is left as inflated.
        if (!TextUtils.isEmpty(ct)) {
            if (TextUtils.isEmpty(certNo))
                holder.certificateView.setText(ct + " : ");
            else
                holder.certificateView.setText(ct + " : " + certNo);
        }

        // Unfocusable so that taps go to the left button's handler. That handler alone toggles the
        // tick and counts it.
        holder.checkBox.setFocusable(false);
        holder.checkBox.setChecked(false);
        if (currentPerson.isCheck)
            holder.checkBox.setChecked(true);

        holder.leftButton.setOnClickListener(clickListener);
        holder.saveButton.setOnClickListener(clickListener);
        holder.cancelButton.setOnClickListener(clickListener);
        holder.editButton.setOnClickListener(clickListener);

        // Each field is filled before its watcher is attached, so setting the initial text does
        // not write back into the person.
        holder.phoneEdit.setText(currentPerson.getMobileNumber());
        holder.phoneEdit.addTextChangedListener(new PersonTextWatcher(holder.phoneEdit, pos));
        holder.firstNameEdit.setText(currentPerson.getFirstName());
        holder.firstNameEdit.addTextChangedListener(new PersonTextWatcher(holder.firstNameEdit, pos));
        holder.lastNameEdit.setText(currentPerson.getLastName());
        holder.lastNameEdit.addTextChangedListener(new PersonTextWatcher(holder.lastNameEdit, pos));
        holder.emailEdit.setText(currentPerson.getEmail());
        holder.emailEdit.addTextChangedListener(new PersonTextWatcher(holder.emailEdit, pos));
        // The certificate-number row is always shown, whatever the type.
        holder.certNoLayout.setVisibility(View.VISIBLE);
        holder.certNoEdit.setText(certNo);
        holder.certNoEdit.addTextChangedListener(new PersonTextWatcher(holder.certNoEdit, pos));
        holder.certTypeView.setText(CERT_TYPE.getCnName(ct));
        holder.certTypeView.setOnClickListener(clickListener);

        holder.nameEdit.setText(currentPerson.getReceiverName());
        holder.nameEdit.addTextChangedListener(new PersonTextWatcher(holder.nameEdit,
                pos));

        // "HUIXIANG" and "TAIBAOZHENG" show gender and birthday and leave the validity row as
        // inflated. Any other non-empty type except "ID_CARD" also shows gender and birthday but
        // hides validity. Empty or "ID_CARD" hides both.
        if (!TextUtils.isEmpty(t) && ("HUIXIANG".equals(t) || "TAIBAOZHENG".equals(t))) {
            holder.genderBirthLayout.setVisibility(View.VISIBLE);
        } else {
            holder.validityLayout.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(t) && !"ID_CARD".equals(t)) {
                holder.genderBirthLayout.setVisibility(View.VISIBLE);
            } else {
                holder.genderBirthLayout.setVisibility(View.GONE);
            }
        }

        // Split last and first name fields are hidden only for "ID_CARD". They are shown for every
        // other type, including an empty one.
        if (("ID_CARD").equals(t)) {
            holder.firstNameLayout.setVisibility(View.GONE);
            holder.lastNameLayout.setVisibility(View.GONE);
        } else {
            holder.firstNameLayout.setVisibility(View.VISIBLE);
            holder.lastNameLayout.setVisibility(View.VISIBLE);
        }

        holder.validityView.setText(currentPerson.getValidatity());
        holder.validityView.setOnClickListener(clickListener);
        holder.issuedView.setText(currentPerson.getIssued());
        holder.issuedView.setOnClickListener(clickListener);

        holder.birthdayView.setText(currentPerson.getBirthday());
        holder.birthdayView.setOnClickListener(clickListener);
        // An empty gender shows blank. "M" shows the first entry of genders, and any other
        // non-empty code shows the second.
        if (TextUtils.isEmpty(currentPerson.getReceiverGender())) {
            holder.genderView.setText("");
        } else {
            holder.genderView
                    .setText("M".equals(currentPerson.getReceiverGender()) ? "男"
                            : "女");
        }

        holder.genderView.setOnClickListener(clickListener);
        return convertView;
    }

    /**
     * 设置编辑模式
     *
     * @param isedit true：编辑模式 ， false:非编辑模式
     */
    private void setEditMode(ViewHolder2 holder, boolean isedit) {
        // Switches a row between the read-only summary (info layout and edit button) and the
        // editing form (child view, label and the save/cancel bar), and records the state on the
        // row's person through setCurrentVisible.
        if (isedit) {
            holder.infoLayout.setVisibility(View.GONE);
            holder.editButton.setVisibility(View.GONE);
            holder.operateLayout.setVisibility(View.VISIBLE);
            holder.labelView.setVisibility(View.VISIBLE);
            holder.childView.setVisibility(View.VISIBLE);
            holder.person.setCurrentVisible(true);
        } else {
            holder.infoLayout.setVisibility(View.VISIBLE);
            holder.editButton.setVisibility(View.VISIBLE);
            holder.childView.setVisibility(View.GONE);
            holder.operateLayout.setVisibility(View.GONE);
            holder.labelView.setVisibility(View.GONE);
            holder.person.setCurrentVisible(false);
        }
    }

    /**
     * Rewrites only the summary name and certificate text from the current PersonItem. The form
     * fields are left as they are. Because the watchers have already written typed text into the
     * person, the summary shows the edits even after cancel.
     */
    private void refreshHolderText(ViewHolder2 holder) {
        PersonItem currentPerson = persons.get(holder.position);
        holder.nameView.setText(currentPerson.getReceiverName());
        String ct = CERT_TYPE.getCnName(currentPerson.getCertType());
        String certNo = currentPerson.getCertNo();
        if (!TextUtils.isEmpty(ct)) {
            if (!TextUtils.isEmpty(certNo))
                holder.certificateView.setText(ct + " : " + certNo);
            else
                holder.certificateView.setText(ct + " : ");
        }
    }

    /**
     * Views of one row plus its list index and person. It is stored as the row's tag so a row can
     * be found and updated later.
     */
    public class ViewHolder2 {
        public View leftButton = null;
        public View infoLayout = null;
        public View editButton = null;
        public View saveButton = null;
        public View cancelButton = null;
        public View operateLayout = null;
        public TextView nameView = null;
        public TextView certificateView = null;
        public TextView labelView = null;
        public CheckBox checkBox = null;
        public View childView = null;

        public EditText nameEdit = null;
        public EditText phoneEdit = null;
        public EditText emailEdit = null;
        public EditText firstNameEdit;
        public EditText lastNameEdit;
        public LinearLayout certNoLayout = null;
        public TextView certTypeView = null;
        public EditText certNoEdit = null;

        public LinearLayout validityLayout = null;
        public TextView validityView = null;
        public TextView issuedView = null;

        public LinearLayout firstNameLayout;
        public LinearLayout lastNameLayout;

        public TextView genderView = null;
        public TextView birthdayView = null;
        public View genderBirthLayout = null;

        public View divider = null;

        public int position = 0;
        public PersonItem person = null;
    }

    /**
     * Handles every clickable view in one row, dispatching by view id. The person is looked up
     * once when the listener is created, so it is the list entry at that time.
     */
    public class ItemClickListener implements View.OnClickListener {
        private ViewHolder2 holder = null;
        private int position = 0;
        private PersonItem person = null;
        private Dialog dateDialog = null;
        private AlertDialog alertDialog = null;

        public ItemClickListener(ViewHolder2 h, int p) {
            holder = h;
            position = p;
            person = getPerson(p);
        }

        /**
         * Checks the required-field rules before a person may be ticked, showing a toast for the
         * first missing field. The order is name, then certificate type, then certificate number,
         * then mobile.
         */
        private boolean isValid() {
            if (requiredFlags == null)
                return true;
            if (requiredFlags.nameRequired
                    && TextUtils.isEmpty(person.getReceiverName())) {
                ToastUtils.showToast(context,
                        R.drawable.comm_face_fail, "请填写游玩人姓名！", 1);
                return false;
            }

            if (requiredFlags.certRequired) {
                if (TextUtils.isEmpty(person.getCertType())) {
                    ToastUtils.showToast(context,
                            R.drawable.comm_face_fail, "请选择证件类型！", 1);
                    return false;
                } else if (TextUtils.isEmpty(person.getCertNo())) {
                    ToastUtils.showToast(context,
                            R.drawable.comm_face_fail, "请填写证件号！", 1);
                    return false;
                }
            }

            if (requiredFlags.mobileRequired
                    && TextUtils.isEmpty(person.getMobileNumber())) {
                ToastUtils.showToast(context,
                        R.drawable.comm_face_fail, "请填写手机号！", 1);
                return false;
            }

            return true;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View b) {


            // Tick toggle. The count is rebuilt from the isCheck flags first. For example, with
            // maxCount 2 and two persons already ticked, tapping an unticked row skips the tick
            // branch and shows the over-limit toast.
            if (b.getId() == R.id.left) {
                selectedCount = 0;
                for (PersonItem p : persons) {
                    if (p.isCheck)
                        ++selectedCount;
                }

                boolean checked = holder.checkBox.isChecked();
                // A tick needs all three: the row is unticked, there is room under maxCount, and
                // the required fields pass. isValid shows its own toast when it fails.
                if (!checked && selectedCount < maxCount && isValid()) {
                    holder.checkBox.setChecked(true);
                    person.isCheck = true;
                    // checkTime records when the person was ticked.
                    person.checkTime = System.currentTimeMillis();
                    ++selectedCount;
                    playPeopleFragment.updateCount(selectedCount);
                } else {
                    // Unticking is always allowed and skips validation. An unticked row that fails
                    // only isValid gets just the toast isValid already showed.
                    if (checked) {
                        holder.checkBox.setChecked(false);
                        person.isCheck = false;
                        --selectedCount;
                        playPeopleFragment.updateCount(selectedCount);
                    } else if (selectedCount >= maxCount) {
                        ToastUtils.showToast(context,
                                R.drawable.comm_face_fail, "已超过预订的游玩人数", 1);
                    }
                }
            } else if (b.getId() == R.id.edit_play_people) {
                // 同一时间只允许一个游玩人处于编辑状态
                if (holder.childView.getVisibility() == View.GONE) {
                    // If this row was closed, it opens, and the previously open row is closed with
                    // its summary refreshed. setEditMode below runs in both cases.
                    holder.childView.setVisibility(View.VISIBLE);
                    if (editingHolder != null) {
                        editingHolder.childView.setVisibility(View.GONE);
                        refreshHolderText(editingHolder);
                        setEditMode(editingHolder, false);
                    }
                    editingHolder = holder;
                }
                setEditMode(holder, true);
            } else if (b.getId() == R.id.save_play_people) {
                // savePerson decides whether the row leaves edit mode. It does so only when the
                // person is not logged in or when the server reports success with no message of
                // its own.
                savePerson(person, holder);
            } else if (b.getId() == R.id.cancel_play_people) {
                // Closes the row without reverting anything, since the watchers have already
                // written edits into the person.
                holder.childView.setVisibility(View.GONE);
                editingHolder = null;
                refreshHolderText(holder);
                setEditMode(holder, false);
            } else if (b.getId() == R.id.certificate_type) {
                // The picker's click listener receives the chosen type string as the clicked
                // view's tag. It updates the person, the type label and the field visibility right
                // away.
                certTypePicker.bind(person.getCertType(),
                        new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                String type = (String) v.getTag();
                                person.setCertType(type);
                                ((TextView) b).setText(CERT_TYPE.getCnName(type));
                                holder.certNoLayout.setVisibility(View.VISIBLE);
                                if (("ID_CARD").equals(type)) {
                                    holder.genderBirthLayout.setVisibility(View.GONE);
                                    holder.firstNameLayout.setVisibility(View.GONE);
                                    holder.lastNameLayout.setVisibility(View.GONE);
                                } else {
                                    holder.genderBirthLayout.setVisibility(View.VISIBLE);
                                    holder.firstNameLayout.setVisibility(View.VISIBLE);
                                    holder.lastNameLayout.setVisibility(View.VISIBLE);
                                }
                                // Validity is hidden for any type other than "TAIBAOZHENG" and
                                // "HUIXIANG". For those two it is left in its current state rather
                                // than shown.
                                if (!"TAIBAOZHENG".equals(type) && !"HUIXIANG".equals(type)) {
                                    holder.validityLayout.setVisibility(View.GONE);
                                }
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                certTypePicker.showAtBottom(b);
            } else if (b.getId() == R.id.txt_validity) {
                // Date picker for validity, opening on today's date. BirthdayPickerListener
                // decides by the target view's id whether the result goes to validity or to
                // birthday.
                dateDialog = new DatePickerDialog(context,
                        AlertDialog.THEME_HOLO_LIGHT,
                        new BirthdayPickerListener(holder.validityView, position),
                        Calendar.getInstance().get(Calendar.YEAR), Calendar
                        .getInstance().get(Calendar.MONTH), Calendar
                        .getInstance().get(Calendar.DATE)) {
                    // Keeps the soft keyboard hidden while the date dialog is shown.
                    protected void onCreate(Bundle savedInstanceState) {
                        super.onCreate(savedInstanceState);
                        getWindow()
                                .setSoftInputMode(
                                        WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                    }
                };
                dateDialog.show();
            } else if (b.getId() == R.id.txt_issued_place) {
                hideKeyboard(b);
                // The person is stored as the view's tag so that showCityPicker can write the
                // chosen place back into it.
                holder.issuedView.setTag(person);
                chooseCity(holder.issuedView, holder.issuedView);
            } else if (b.getId() == R.id.play_people_births) {
                dateDialog = new DatePickerDialog(context,
                        AlertDialog.THEME_HOLO_LIGHT,
                        new BirthdayPickerListener(holder.birthdayView, position),
                        Calendar.getInstance().get(Calendar.YEAR), Calendar
                        .getInstance().get(Calendar.MONTH), Calendar
                        .getInstance().get(Calendar.DATE)) {
                    protected void onCreate(Bundle savedInstanceState) {
                        super.onCreate(savedInstanceState);
                        getWindow()
                                .setSoftInputMode(
                                        WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                    }
                };
                dateDialog.show();
            } else if (b.getId() == R.id.play_people_gender) {
                // Preselects index 0 for "M" and index 1 for anything else, including an empty
                // gender.
                alertDialog = new AlertDialog.Builder(context)
                        .setTitle("性别")
                        .setSingleChoiceItems(
                                genders,
                                "M".equals(person.getReceiverGender()) ? 0
                                        : 1,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        holder.genderView.setText(genders[which]);
                                        // Index 0 is stored as "M" and index 1 as "F", matching
                                        // the genders array.
                                        person.setReceiverGender(which == 0 ? "M" : "F");
                                        dialog.dismiss();
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                    }
                                }).create();
                alertDialog.show();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(b);
        }
    }

    /**
     * Each flag starts true and is cleared as soon as any rule does not require it. For example,
     * with two rules where only the second lacks the mobile flag, mobileRequired becomes false
     * while the others stay as the rules set them.
     */
    private void buildRequiredFlags() {
        requiredFlags = new RequiredFlags();

        for (ClientCheckPerson p : checkPersons) {
            if (!p.isFullNameFlag() && requiredFlags.nameRequired)
                requiredFlags.nameRequired = false;

            // The certificate requirement is dropped only when a rule sets none of the six
            // certificate flags.
            if (!p.isIdFlag() && !p.isPassFlag() && !p.isPassportFlag()
                    && !p.isTwPassFlag() && !p.isHkResidentFlag()
                    && !p.isTwResidentFlag() && requiredFlags.certRequired)
                requiredFlags.certRequired = false;

            if (!p.isMobileFlag() && requiredFlags.mobileRequired)
                requiredFlags.mobileRequired = false;

            // Stops scanning once all three flags are false, since nothing can set them back to
            // true.
            if (!requiredFlags.nameRequired && !requiredFlags.certRequired
                    && !requiredFlags.mobileRequired)
                break;
        }
    }

    /**
     * 保存游玩人记录
     *
     * @param person
     */
    public void savePerson(final PersonItem person, final ViewHolder2 holder) {
        // Validation failures show their own toast and leave the row open for editing.
        if (!validatePerson(person))
            return;
        // A person who is not logged in cannot be saved remotely, so the row just returns to
        // read-only with the local edits kept in the PersonItem.
        if (!UserManager.isLoggedIn(context)) {
            editingHolder = null;
            refreshHolderText(holder);
            setEditMode(holder, false);
            return;
        }
        showLoading(true);
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("receiverId", person.getReceiverId());
        params.addParam("receiverName", person.getReceiverName());
        params.addParam("lastName", person.getLastName());
        params.addParam("firstName", person.getFirstName());
        params.addParam("certNo", person.getCertNo());
        params.addParam("certType", person.getCertType());
        params.addParam("mobileNumber", person.getMobileNumber());
        params.addParam("receiverGender", person.getReceiverGender());
        // Validity and issued place are sent only when present. The other fields are always sent,
        // even when empty.
        if (!StringUtils.isEmpty(person.getValidatity()))
            params.addParam("validatity", person.getValidatity());
        if (!StringUtils.isEmpty(person.getIssued()))
            params.addParam("issued", person.getIssued());
        params.addParam("birthday", person.getBirthday());
        params.addParam("email", person.getEmail());

        String peopleType = person.getPeopleType();
        // Any people type other than "ADULT" or "CHILD", including an empty one, is replaced by
        // "ADULT" both in the request and on the person itself.
        if (TextUtils.isEmpty(peopleType)
                || (!"ADULT".equals(peopleType) && !"CHILD"
                .equals(peopleType))) {
            peopleType = "ADULT";
            person.setPeopleType("ADULT");
        }
        params.addParam("peopleType", peopleType);
        ApiProvider.post(context, Urls.UrlEnum.MINE_CONTACT_UPDATE, params,
                new ApiCallback() {

                    @Override
                    public void onSuccess(String response) {
                        // Dismisses the loading dialog started above before reading the response.
                        dismissLoading();
                        BaseModel result = JsonUtils.fromJson(response,
                                BaseModel.class);
                        // A null parse result shows no toast. A code other than 1 shows the
                        // server's message with the fail icon. Code 1 with an empty message gets a
                        // default success text, and the row leaves edit mode.
                        if (result != null) {
                            int drawable = R.drawable.comm_face_success;
                            if (result.getCode() != 1) {
                                drawable = R.drawable.comm_face_fail;
                            } else if (TextUtils.isEmpty(result.getMessage())) {
                                result.setMessage("保存游玩人信息成功");
                                editingHolder = null;
                                refreshHolderText(holder);
                                setEditMode(holder, false);
                            }
                            ToastUtils.showToast(context,
                                    drawable, result.getMessage(), 1);

                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Throwable error) {
                        // Network failure keeps the row open so the user can retry.
                        dismissLoading();
                        ToastUtils.showToast(context,
                                R.drawable.comm_face_fail, "保存失败", 1);
                    }
                });
    }

    /**
     * Checks a person before saving and shows a toast naming the problem. The order is: phone
     * format when a phone is given, then name present, then certificate type and number either
     * both given or both absent. A given "ID_CARD" number must also pass the ID-card check, while
     * other types require both gender and birthday.
     */
    private boolean validatePerson(PersonItem person) {
        String phoneNumber = person.getMobileNumber();
        if (!TextUtils.isEmpty(phoneNumber)
                && !StringUtils.isValidMobile(phoneNumber)) {
            ToastUtils.showToast(context,
                    R.drawable.comm_face_fail, "请填写正确的手机号！", 1);
            return false;
        }
        final String receiverName = person.getReceiverName();
        String certType = person.getCertType();
        String certNo = person.getCertNo();
        if (StringUtils.isEmpty(receiverName)) {
            ToastUtils.showToast(context,
                    R.drawable.comm_face_fail, "请填写游玩人姓名！", 1);
            return false;
        }
        // A certificate type without a number, and a number without a type, are each rejected.
        // Having neither passes.
        if (!TextUtils.isEmpty(certType) && TextUtils.isEmpty(certNo)) {
            ToastUtils.showToast(context,
                    R.drawable.comm_face_fail, "需要填写" + receiverName + "的证件号码！", 1);
            return false;
        }
        if (TextUtils.isEmpty(certType) && !TextUtils.isEmpty(certNo)) {
            ToastUtils.showToast(context,
                    R.drawable.comm_face_fail, "需要填写" + receiverName + "的证件类型！", 1);
            return false;
        }
        if (!TextUtils.isEmpty(certType) && !TextUtils.isEmpty(certNo)) {
            if (certType.equals("ID_CARD")) {
                if (!StringUtils.isValidIdCard(certNo)) {
                    ToastUtils.showToast(context,
                            R.drawable.comm_face_fail, "需要填写" + receiverName + "正确的身份证号！", 1);
                    return false;
                }
            } else {
                // Gender and birthday are only required when a certificate other than "ID_CARD" is
                // fully filled in.
                final String birthday = person.getBirthday();
                if (TextUtils.isEmpty(person.getReceiverGender())) {
                    ToastUtils.showToast(context,
                            R.drawable.comm_face_fail, "需要填写" + receiverName + "的性别！", 1);
                    return false;
                } else if (TextUtils.isEmpty(birthday)) {
                    ToastUtils.showToast(context,
                            R.drawable.comm_face_fail, "需要填写" + receiverName + "的出生日期！", 1);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Which fields must be filled before a person can be ticked. Every flag defaults to true and
     * is relaxed by buildRequiredFlags.
     */
    public class RequiredFlags {
        public boolean nameRequired = true;
        public boolean certRequired = true;
        public boolean mobileRequired = true;
    }

    /**
     * One watcher class for every text field in a row. afterTextChanged picks the PersonItem
     * setter from the edit's view id.
     */
    public class PersonTextWatcher implements TextWatcher {
        private EditText editText = null;
        private int position = 0;

        private PersonTextWatcher(EditText e, int pos) {
            editText = e;
            position = pos;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The person is looked up by index on each change, so the write always goes to the
            // current list entry at that position.
            PersonItem currPerson = getPerson(position);
            String text = editText.getText().toString();
            if (editText.getId() == R.id.play_people_name) {
                currPerson.setReceiverName(text);
            } else if (editText.getId() == R.id.play_people_phone) {
                currPerson.setMobileNumber(text);
            } else if (editText.getId() == R.id.certificate_number) {
                currPerson.setCertNo(text);
            } else if (editText.getId() == R.id.edtEmail) {
                currPerson.setEmail(text);
            } else if (editText.getId() == R.id.edtLastName) {
                currPerson.setLastName(text);
            } else if (editText.getId() == R.id.edtFirstName) {
                currPerson.setFirstName(text);
            }
        }
    }

    /**
     * Despite its name, it is used for both the birthday and the validity date; onDateSet tells
     * them apart by the target view's id.
     */
    private class BirthdayPickerListener implements
            DatePickerDialog.OnDateSetListener {
        private TextView dateText = null;
        private PersonItem person = null;

        private BirthdayPickerListener(TextView t, int pos) {
            dateText = t;
            person = getPerson(pos);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // monthOfYear is zero-based, hence the +1. For month index 2 and day 5, the first
            // branch below gives "Y-03-05"; for month index 2 and day 15, the second gives
            // "Y-03-15".
            String datestr = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
            if (monthOfYear < 9 && dayOfMonth < 10)
                datestr = year + "-0" + (monthOfYear + 1) + "-0" + dayOfMonth;
            else if (monthOfYear < 9 && dayOfMonth >= 10)
                datestr = year + "-0" + (monthOfYear + 1) + "-" + dayOfMonth;
            dateText.setText(datestr);
            // The same string is shown in the view and stored on the person, as validity or as
            // birthday.
            if (dateText.getId() == R.id.txt_validity)
                person.setValidatity(datestr);
            else
                person.setBirthday(datestr);
        }
    }

    /**
     * Does nothing when there is no dialog or it is not showing, so it can be called after
     * requests that never showed one.
     */
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.stopLoading();
            loadingDialog.dismiss();
        }
    }

    /**
     * The dialog is created once and reused. Its animation starts on every call, but show is
     * skipped when it is already visible or the activity is finishing, so a dialog is never shown
     * for a closing activity.
     */
    public void showLoading(boolean touchCanDismiss) {
        if (loadingDialog == null) {
            loadingDialog = new CommLoadingDialog(context);
        }
        loadingDialog.setCanceledOnTouchOutside(touchCanDismiss);
        loadingDialog.startLoading();
        if (loadingDialog.isShowing())
            return;
        if (context == null || context.isFinishing())
            return;
        loadingDialog.show();
    }

    // 请求省市数据，成功后弹出选择器
    private void chooseCity(final View anchor, final TextView citySelectedView) {
        // Province and city data are requested through the cached request path. A non-null
        // response opens the picker, and a failure only logs and dismisses loading.
        ApiProvider.requestWithCache(context, Urls.UrlEnum.HOLIDAY_ORDER_ADDRESS_CITY, null,
                new ApiCallback() {
                    @Override
                    public void onSuccess(String response) {
                        dismissLoading();
                        if (response != null) {
                            showCityPicker(response, anchor, citySelectedView);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode,
                                          Throwable error) {
                        error.printStackTrace();
                        dismissLoading();
                    }
                });
    }

    /**
     * Turns the province and city JSON into two parallel arrays: provinceSelected[i] is a province
     * and citySelected[i] holds its cities. These feed the CityPickerPopup. The picker is shown
     * only when the tree parsed.
     */
    private void showCityPicker(String response, final View anchor, final TextView citySelectedView) {
        CityItem provinceSelected[] = null;
        CityItem citySelected[][] = null;
        ProvinceCityModel data = JsonUtils.fromJson(response, ProvinceCityModel.class);
        if (data != null && data.getData() != null) {
            List<CityItem> items = data.getData().getTree();
            if (items != null) {
                // A null province entry leaves its slot null, and a province with a null city list
                // leaves citySelected[i] null.
                provinceSelected = new CityItem[items.size()];
                citySelected = new CityItem[items.size()][];
                for (int i = 0; i < items.size(); i++) {
                    CityItem item = items.get(i);
                    if (item != null) {
                        provinceSelected[i] = item;
                        List<CityItem> cits = item.getList();
                        if (cits != null) {
                            CityItem itemss[] = new CityItem[cits.size()];
                            for (int j = 0; j < cits.size(); j++) {
                                itemss[j] = cits.get(j);
                            }
                            citySelected[i] = itemss;
                        }
                    }
                }
            }
        } else if (data != null && !StringUtils.isEmpty(data.getMessage())) {
            ToastUtils.showToast(context,
                    R.drawable.comm_face_fail, data.getMessage(), 1);
        }
        if (provinceSelected != null && citySelected != null) {
            final CityItem[] finalProvinceSelected = provinceSelected;
            final CityItem[][] finalCitySelected = citySelected;
            CityPickerPopup mPicker = new CityPickerPopup(context, anchor, provinceSelected, citySelected);
            final CityPickerPopup picker = mPicker;
            mPicker.setCallback(new DateSelectListener() {
                @Override
                public void onDateSelected() {
                    // Indexes are -1 when nothing is selected. The selected province's and city's
                    // keys are read from the arrays, and the display names come from the picker's
                    // getSelectedCity and getSelectedDistrict.
                    int provinceIndex = picker.getSelectedProvinceIndex();
                    int cityIndex = picker.getSelectedCityIndex();
                    String provinceCode = "";
                    String cityCode = "";
                    String provinceName = "";
                    String cityName = "";
                    // Without a selected province nothing changes.
                    if (-1 != provinceIndex) {
                        provinceCode = String.valueOf(finalProvinceSelected[picker.getSelectedProvinceIndex()].getKey());
                        if (-1 != cityIndex) {
                            cityCode = String.valueOf(finalCitySelected[picker.getSelectedProvinceIndex()][picker.getSelectedCityIndex()].getKey());
                        }
                        provinceName = picker.getSelectedCity();
                        cityName = picker.getSelectedDistrict();
                        String desc = "";
                        // The text is the two names joined only when both are non-empty. Otherwise
                        // an empty string is shown and stored.
                        if (!StringUtils.isEmpty(provinceName) && !StringUtils.isEmpty(cityName)) {
                            desc = provinceName + cityName;
                        }
                        citySelectedView.setText(desc);
                        // The tag was set to the person before chooseCity was called, so the
                        // chosen place is stored as that person's issued place.
                        Object tag = citySelectedView.getTag();
                        if (tag instanceof PersonItem) {
                            ((PersonItem) tag).setIssued(desc);
                        }
                    }
                }
            });
            mPicker.show();
        }
    }

    //隐藏键盘
    private void hideKeyboard(View view) {
        // Hides the soft keyboard attached to the given view's window.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

}
