/*
 * Builds and shows confirmation dialogs with one or two buttons, plus a dialog where the user
 * picks a reading for each character of a name that has more than one pinyin reading. Each button
 * listener runs the caller's callback before dismissing the dialog, then reports the click to the
 * analytics helper. The pinyin dialog looks up readings for each character. It fills a result
 * array directly for characters with zero or one reading and builds rows of selectable views for
 * the rest. Its confirm button joins the array into one string for ResultCallback.
 */
package com.alsaria.android.foundation.uikit.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alsaria.android.foundation.R;
import com.alsaria.android.foundation.utils.PinyinUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers that build an AlsariaDialog with the center-in/center-out window animation and
 * show it before returning.
 */
public class ConfirmDialogHelper {

    /**
     * Passes null for both label and callback, so the single button shows the default label and
     * only closes the dialog. Touching outside cancels it, and no dismiss listener is attached.
     */
    public static AlsariaDialog showDialog(Context context, String title,
                                          String content) {
        return showDialog(context, title, content, null, null);
    }

    public static AlsariaDialog showDialog(Context context, String title,
                                          String content, String name, final ActionCallback callback) {
        // Always allows cancelling by touching outside and attaches no dismiss listener.
        return showDialog(context, title, content, name, true, callback, null);
    }

    public static AlsariaDialog showDialog(Context context, String title,
                                          String content, String name, boolean canTouchCancel, final ActionCallback callback, DialogInterface.OnDismissListener listener) {
        AlsariaDialog.Builder builder = new AlsariaDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(content);
        // Only null falls back to the built-in default label; an empty string is used as given.
        builder.setPositiveButton(name == null ? "确定" : name,
                new DialogInterface.OnClickListener() {

                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        // The callback runs while the dialog is still showing; dismiss comes after
                        // it, and the click is tracked last.
                        if (callback != null) {
                            callback.onAction();
                        }
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
        AlsariaDialog dialog = builder.create();
        // getWindow may return null, in which case the dialog still shows, only without the custom
        // window animation.
        Window window = dialog.getWindow();
        if (window != null)
            window.setWindowAnimations(R.style.centerInCenterOutStyle);

        // The dismiss listener is set only when one is given, so passing null leaves the dialog's
        // listener untouched.
        dialog.setCanceledOnTouchOutside(canTouchCancel);
        if (listener != null) {
            dialog.setOnDismissListener(listener);
        }

        dialog.show();

        return dialog;
    }

    /**
     * In the two-button variant each button has its own callback and default label. Cancelling on
     * an outside touch is not set here, so it stays at whatever the created dialog uses.
     */
    public static AlsariaDialog showDialog(Context context, String title,
                                          String content, String cancelName, final ActionCallback cancelCallback,
                                          String enterName, final ActionCallback enterCallback) {
        AlsariaDialog.Builder builder = new AlsariaDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(content);
        builder.setPositiveButton(enterName == null ? "确定" : enterName,
                new DialogInterface.OnClickListener() {

                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        if (enterCallback != null) {
                            enterCallback.onAction();
                        }
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });

        // The negative button follows the same order as the positive one: optional callback, then
        // dismiss, then tracking.
        builder.setNegativeButton(cancelName == null ? "取消" : cancelName,
                new DialogInterface.OnClickListener() {

                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        if (cancelCallback != null) {
                            cancelCallback.onAction();
                        }
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
        AlsariaDialog dialog = builder.create();
        Window window = dialog.getWindow();
        if (window != null)
            window.setWindowAnimations(R.style.centerInCenterOutStyle);
        dialog.show();

        return dialog;
    }

    /**
     * Requires a non-null name; an empty name returns without showing anything. Unlike showDialog,
     * this returns nothing, so callers cannot keep a handle to the dialog.
     */
    public static void showPinyinDialog(final Context context, String title, String name, String cancelName, final ActionCallback cancelCallback,
                                        String enterName, final ResultCallback resultCallback) {

        // Each UTF-16 char is looked up on its own, so result has exactly one slot per char.
        char[] chars = name.toCharArray();
        if (chars == null || chars.length <= 0) return;
        // result holds one reading per character in name order. Entries for characters with
        // several readings start as null and are filled when a reading is selected below.
        final String[] result = new String[chars.length];
        final SparseArray<String[]> multiChoices = new SparseArray<String[]>();

        for (int i = 0, len = chars.length; i < len; i++) {

            String[] ps = PinyinUtils.toPinyinArray(String.valueOf(chars[i]));
            // A character with no reading contributes an empty string and one with a single
            // reading is filled in now. One with several readings is stored in multiChoices under
            // its index, for the user to choose.
            if (ps == null || ps.length <= 0) {
                result[i] = "";
            } else if (ps.length == 1) {
                result[i] = ps[0];
            } else {
                multiChoices.put(i, ps);
            }
        }

        AlsariaDialog.Builder builder = new AlsariaDialog.Builder(context);
        builder.setTitle(title);
        // Custom content is built only when some character has several readings; otherwise the
        // dialog shows just the title and the two buttons.
        if (multiChoices.size() > 0) {
            View rootView = LayoutInflater.from(context).inflate(R.layout.view_dialog_root, null);
            LinearLayout root = (LinearLayout) rootView.findViewById(R.id.root_view);
            for (int j = 0, size = multiChoices.size(); j < size; j++) {

                // keyAt(j) is the character's position in name, so chars[key] is the character
                // shown at the start of its row and result[key] is where its choice is stored.
                int key = multiChoices.keyAt(j);
                String[] pyArrays = multiChoices.get(key);

                LinearLayout container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_dialog_container, null);
                root.addView(container);

                TextView nameTextView = (TextView) LayoutInflater.from(context).inflate(R.layout.view_dialog_name_text, null);
                nameTextView.setText(String.valueOf(chars[key]));
                container.addView(nameTextView);

                // choiceViews collects only this character's reading views, so selecting one
                // clears the others in the same group but not other characters' groups.
                final List<View> choiceViews = new ArrayList<View>();
                for (int i = 0, len = pyArrays.length; i < len; i++) {
                    // at most three choices per row; extra rows get an invisible name for alignment
                    if (i != 0 && i % 3 == 0) {

                        // For five readings, indices 0–2 go in the first row and 3–4 in a second
                        // row that starts with the invisible copy of the character.
                        container = (LinearLayout) LayoutInflater.from(context)
                                .inflate(R.layout.view_dialog_container, null);
                        TextView cloneTextView = (TextView) LayoutInflater.from(context).inflate(R.layout.view_dialog_name_text, null);
                        cloneTextView.setText(String.valueOf(chars[key]));
                        cloneTextView.setVisibility(View.INVISIBLE);
                        container.addView(cloneTextView);
                        root.addView(container);
                    }

                    String pinyin = pyArrays[i];
                    final TextView pinyinView = (TextView) LayoutInflater.from(context).inflate(R.layout.view_dialog_name_pin_yin, null);
                    pinyinView.setText(pinyin);

                    // A freshly inflated view gets the selected look only if its tag is the
                    // Boolean.TRUE instance; otherwise it gets the grey unselected look.
                    Object tag = pinyinView.getTag();
                    if (tag == Boolean.TRUE) {
                        pinyinView.setBackgroundResource(R.drawable.shape_white_with_theme_color_stroke_and_radius);
                        pinyinView.setTextColor(Color.WHITE);
                    } else {
                        pinyinView.setBackgroundResource(R.drawable.shape_with_color_aaaaaa_stroke_and_radius);
                        pinyinView.setTextColor(Color.parseColor("#666666"));
                    }

                    // finalJ captures this character's group index for the click listener;
                    // keyAt(finalJ) maps it back to the slot in result.
                    final int finalJ = j;
                    pinyinView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            // Clears the tag and restores the grey style on every view in this
                            // group, including the tapped one, before the tapped view is marked
                            // selected and its text stored.
                            if (choiceViews != null && choiceViews.size() > 0) {
                                for (int size = choiceViews.size(), k = 0; k < size; k++) {
                                    View view = choiceViews.get(k);
                                    if (view != null) {
                                        view.setTag(null);
                                        view.setBackgroundResource(R.drawable.shape_with_color_aaaaaa_stroke_and_radius);
                                        if (view instanceof TextView)
                                            ((TextView) view).setTextColor(Color.parseColor("#666666"));
                                    }
                                }
                            }
                            pinyinView.setTag(Boolean.TRUE);
                            pinyinView.setBackgroundResource(R.drawable.shape_white_with_theme_color_stroke_and_radius);
                            result[multiChoices.keyAt(finalJ)] = pinyinView.getText().toString();
                            pinyinView.setTextColor(Color.WHITE);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });

                    // From the second reading on, the first reading's view is marked selected and
                    // its text written to result. Each multi-reading character therefore starts
                    // with its first reading chosen: with readings a and b, result[key] is a until
                    // the user taps b.
                    if (choiceViews.size() > 0) {

                        TextView tv = (TextView) choiceViews.get(0);
                        tv.setTag(Boolean.TRUE);
                        tv.setBackgroundResource(R.drawable.shape_white_with_theme_color_stroke_and_radius);
                        result[multiChoices.keyAt(j)] = tv.getText().toString();
                        tv.setTextColor(Color.WHITE);
                    }

                    container.addView(pinyinView);
                    choiceViews.add(pinyinView);
                    // The layout params are read after addView because the view was inflated
                    // without a parent and only gets LinearLayout params from the container. The
                    // margins are raw pixels.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) pinyinView.getLayoutParams();
                    if (params != null) {

                        params.leftMargin = 10;
                        params.rightMargin = 10;
                        pinyinView.setLayoutParams(params);
                    }
                }

            }
            builder.setContentView(rootView);
        }

        // Readings are joined without a separator in name order. For a three-character name whose
        // middle character has no reading, the callback receives the first and third readings run
        // together.
        builder.setPositiveButtonWithColor(enterName == null ? "确定" : enterName, "", new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                if (result != null && result.length > 0) {
                    StringBuilder builder = new StringBuilder();
                    for (String name : result) {
                        // A null entry shows a toast and returns before dismiss, leaving the
                        // dialog open so the user can still choose.
                        if (name == null) {
                            Toast.makeText(context, "请选择多音字!", Toast.LENGTH_SHORT).show();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            return;
                        }
                        builder.append(name);
                    }
                    String rn = builder.toString();

                    if (resultCallback != null) {
                        resultCallback.onResult(rn);
                    }
                    dialog.dismiss();
                }
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);

            }
        });

        builder.setNegativeButtonWithColor(cancelName == null ? "取消" : cancelName, "",
                new DialogInterface.OnClickListener() {

                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        if (cancelCallback != null) {
                            cancelCallback.onAction();
                        }
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });

        AlsariaDialog dialog = builder.create();
        Window window = dialog.getWindow();
        if (window != null)
            window.setWindowAnimations(R.style.centerInCenterOutStyle);
        dialog.show();

    }

    public interface ResultCallback {
        void onResult(String result);
    }

    public interface ActionCallback {
        void onAction();
    }
}
