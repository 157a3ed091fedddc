/*
 * Builds and shows dialogs through AlsariaDialog.Builder: a one-button message or confirm, a
 * two-button choice, and a picker that turns a Chinese text into pinyin. Every show method fills
 * the builder, swaps a null button label for a default one, gives the window the same centre
 * animation and calls show() itself. Button taps go to adapters that dismiss the dialog and then
 * call the caller's listener when one was given. In the pinyin picker one array with a slot per
 * character is shared: option views write the picked reading into it, and the confirm button joins
 * it into the result.
 */
package com.tellevio.android.Utils;

import android.content.Context;
import android.content.DialogInterface;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tellevio.android.R;
import com.tellevio.android.dialog.AlsariaDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义对话框统一
 */
public class DialogUtils
{
    /**
     * A confirm dialog with no custom label and no listener, so its single button shows the
     * default label and only closes the dialog.
     */
    public static AlsariaDialog showMessageDialog(Context context, String title, String content)
    {
        return showConfirmDialog(context, title, content, null, null);
    }

    /**
     * The dialog is already on screen when it is returned; a null positiveListener still leaves a
     * button that dismisses it.
     */
    public static AlsariaDialog showConfirmDialog(Context context, String title, String content, String positiveStr, DialogClickListener positiveListener)
    {
        AlsariaDialog dialog;

        AlsariaDialog.Builder builder = new AlsariaDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(content);
        String positive;

        // Only null falls back to the default label; an empty string is used as given.
        if (positiveStr == null)
        {
            positive = "确定";
        }
        else
        {
            positive = positiveStr;
        }
        builder.setPositiveButton(positive, new DialogClickAdapter(positiveListener));
        dialog = builder.create();
        // The animation style is set before show() is called, so it is in effect when the dialog
        // first appears.
        Window win = dialog.getWindow();
        //设置dialog显示&消失动画
        if(win != null)
        {
            win.setWindowAnimations(R.style.centerInCenterOutStyle);
        }

        dialog.show();

        return dialog;
    }

    /**
     * Each button dismisses the dialog before calling its own listener; either listener may be
     * null, and each null label gets its own default.
     */
    public static AlsariaDialog showTwoButtonDialog(Context context, String title, String content,
                                                   String negativeStr, DialogClickListener negativeListener,
                                                   String positiveStr, DialogClickListener positiveListener)
    {
        AlsariaDialog dialog;

        AlsariaDialog.Builder builder = new AlsariaDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(content);
        String positive;

        if (positiveStr == null)
        {
            positive = "确定";
        }
        else
        {
            positive = positiveStr;
        }
        builder.setPositiveButton(positive, new ConfirmClickAdapter(positiveListener));

        String negative;
        if (negativeStr == null)
        {
            negative = "取消";
        }
        else
        {
            negative = negativeStr;
        }
        builder.setNegativeButton(negative, new CancelClickAdapter(negativeListener));
        dialog = builder.create();
        Window win = dialog.getWindow();
        //设置dialog显示&消失动画
        if(win != null)
        {
            win.setWindowAnimations(R.style.centerInCenterOutStyle);
        }

        dialog.show();

        return dialog;
    }

    public interface DialogClickListener
    {
        void onClick();
    }

    public interface PinYinDialogClickListener
    {
        void onSelect(String newTxt);
    }

    /**
     * 获取所有相关拼音列表
     */
    public static void showPinYinDialog(Context context, String title, String originTxt,
                                        String negativeStr, DialogClickListener negativeListener,
                                        String positiveStr, PinYinDialogClickListener positiveListener)
    {
        // originTxt must be non-null; an empty text returns at once with no dialog, and no dialog
        // handle is ever returned to the caller.
        char[] names = originTxt.toCharArray();
        if(names == null || names.length <= 0)
        {
            return;
        }
        // One slot per character: single-reading characters are filled now, characters without a
        // reading get an empty string, and characters with several readings stay null until the
        // user picks one, which the confirm listener checks.
        final String[] pinYins = new String[names.length];

        //多音字需要选择的拼音
        final SparseArray<String[]> optionListArray = new SparseArray<>();

        // Example: for a three-character text whose middle character has two readings, pinYins
        // ends as [r0, null, r2] and optionListArray maps index 1 to both readings.
        for (int i = 0; i < names.length; i ++)
        {
            // Each character is looked up alone; a non-Chinese character such as a digit comes
            // back as itself in a one-element array and so is kept as it is.
            String[] pinYinArray = PinYinUtils.toPinYinArray(String.valueOf(names[i]));
            if(pinYinArray != null && pinYinArray.length > 0)
            {
                if(pinYinArray.length == 1)
                {
                    //只有一种拼音
                    pinYins[i] = pinYinArray[0];
                }
                else
                {
                    //可选
                    optionListArray.put(i, pinYinArray);
                }
            }
            else
            {
                //无拼音
                pinYins[i] = "";
            }
        }

        AlsariaDialog dialog;

        AlsariaDialog.Builder builder = new AlsariaDialog.Builder(context);
        builder.setTitle(title);

        //可选框
        if(optionListArray != null && optionListArray.size() > 0)
        {
            LinearLayout rootLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_dialog_root, null);
            int optionListSize = optionListArray.size();
            // SparseArray keys come out in ascending order, so the characters appear in the order
            // they occur in the text.
            for(int i = 0; i < optionListSize; i ++)
            {
                final int index = optionListArray.keyAt(i);
                String[] pinYinSelectArray = optionListArray.get(index);
                LinearLayout containLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_dialog_container, null);
                rootLayout.addView(containLayout);
                TextView nameTv = (TextView) LayoutInflater.from(context).inflate(R.layout.view_dialog_name_text, null);
                nameTv.setText(String.valueOf(names[index]));
                containLayout.addView(nameTv);
                // Holds every option view of this one character and is shared by their click
                // listeners, so picking one reading unmarks only this character's other readings.
                final List<TextView> list = new ArrayList<>();
                for(int j = 0, pinYinSelectArraySize = pinYinSelectArray.length; j < pinYinSelectArraySize; j++)
                {
                    //三个一组
                    if(j != 0 && j % 3 == 0)
                    {
                        // Every fourth reading starts a new row, which gets an invisible copy of
                        // the character label so its options line up under the first row's.
                        // Example: five readings give one row with the label and readings 0 to 2,
                        // then one with the hidden label and readings 3 and 4.
                        containLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_dialog_container, null);
                        nameTv = (TextView) LayoutInflater.from(context).inflate(R.layout.view_dialog_name_text, null);
                        nameTv.setText(String.valueOf(names[index]));
                        nameTv.setVisibility(View.INVISIBLE);
                        containLayout.addView(nameTv);
                        rootLayout.addView(containLayout);
                    }
                    final String pinYinItem = pinYinSelectArray[j];
                    TextView pinYinTv = (TextView) LayoutInflater.from(context).inflate(R.layout.view_dialog_name_pin_yin, null);
                    pinYinTv.setText(pinYinItem);
                    if(pinYinTv.getTag() == Boolean.valueOf(true))
                    {
                        //被选中
                        pinYinTv.setBackgroundResource(R.drawable.shape_white_with_theme_color_stroke_and_radius);
                    }
                    else
                    {
                        pinYinTv.setBackgroundResource(R.drawable.shape_white_with_color_aaaaaa_stroke_and_radius);
                    }
                    // i is this character's position in optionListArray, not its index in the
                    // text; the listener maps it back with keyAt.
                    pinYinTv.setOnClickListener(new PinYinItemClickListener(list, pinYinTv, pinYins, optionListArray, i));
                    containLayout.addView(pinYinTv);
                    list.add(pinYinTv);
                    // The params are read after addView because a view inflated with no parent
                    // gets LinearLayout params only when added; the margins are 10 pixels on each
                    // side.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) pinYinTv.getLayoutParams();
                    if(layoutParams != null)
                    {
                        layoutParams.leftMargin = 10;
                        layoutParams.rightMargin = 10;
                        pinYinTv.setLayoutParams(layoutParams);
                    }
                }
            }
            builder.setContentView(rootLayout);
        }


        String positive;

        if (positiveStr == null)
        {
            positive = "确定";
        }
        else
        {
            positive = positiveStr;
        }
        // The listener reads pinYins only when pressed, so it sees every reading picked while the
        // dialog was open.
        builder.setPositiveButton(positive, new PinYinConfirmListener(pinYins, context, positiveListener));

        String negative;
        if (negativeStr == null)
        {
            negative = "取消";
        }
        else
        {
            negative = negativeStr;
        }
        builder.setNegativeButton(negative, new PinYinCancelListener(negativeListener));
        dialog = builder.create();
        Window win = dialog.getWindow();
        //设置dialog显示&消失动画
        if(win != null)
        {
            win.setWindowAnimations(R.style.centerInCenterOutStyle);
        }

        // Unlike the other show methods, this one does not return the dialog.
        dialog.show();
    }

    /** A button that closes the dialog, then tells its listener, if any. */
    private static class DialogClickAdapter implements DialogInterface.OnClickListener
    {
        private final DialogClickListener listener;

        DialogClickAdapter(DialogClickListener listener)
        {
            this.listener = listener;
        }

        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            // Dismissing first means the listener runs with this dialog already closing.
            dialog.dismiss();
            if (listener != null)
            {
                listener.onClick();
            }
        }
    }

    /**
     * Adds no behaviour to DialogClickAdapter; the two buttons of showTwoButtonDialog differ only
     * in the listener they carry.
     */
    private static class ConfirmClickAdapter extends DialogClickAdapter
    {
        ConfirmClickAdapter(DialogClickListener listener)
        {
            super(listener);
        }
    }

    /**
     * Same behaviour as DialogClickAdapter.
     */
    private static class CancelClickAdapter extends DialogClickAdapter
    {
        CancelClickAdapter(DialogClickListener listener)
        {
            super(listener);
        }
    }

    /**
     * Same behaviour as DialogClickAdapter.
     */
    private static class PinYinCancelListener extends DialogClickAdapter
    {
        PinYinCancelListener(DialogClickListener listener)
        {
            super(listener);
        }
    }

    /**
     * Picks one reading of a character with several: the tapped option is marked, the other
     * options of that character are unmarked, and the reading goes into the character's slot.
     */
    private static class PinYinItemClickListener implements View.OnClickListener
    {
        private final List<TextView> options;
        private final TextView option;
        private final String[] pinYins;
        private final SparseArray<String[]> optionListArray;
        private final int position;

        PinYinItemClickListener(List<TextView> options, TextView option, String[] pinYins,
                                SparseArray<String[]> optionListArray, int position)
        {
            this.options = options;
            this.option = option;
            this.pinYins = pinYins;
            this.optionListArray = optionListArray;
            this.position = position;
        }

        @Override
        public void onClick(View v)
        {
            // Every option of this character, the tapped one included, is reset before the tapped
            // one alone is marked, so exactly one holds TRUE.
            for (TextView other : options)
            {
                other.setTag(Boolean.FALSE);
                other.setBackgroundResource(R.drawable.shape_white_with_color_aaaaaa_stroke_and_radius);
            }
            option.setTag(Boolean.TRUE);
            option.setBackgroundResource(R.drawable.shape_white_with_theme_color_stroke_and_radius);
            // A later tap overwrites the slot, so the last pick wins.
            pinYins[optionListArray.keyAt(position)] = option.getText().toString();
        }
    }

    /**
     * Joins the readings into the name's pinyin, in the form toPinYin gives ("zhangsan"), closes
     * the dialog and hands the pinyin to the listener. While a character with several readings
     * has none picked, the dialog stays open and asks for it.
     */
    private static class PinYinConfirmListener implements DialogInterface.OnClickListener
    {
        private final String[] pinYins;
        private final Context context;
        private final PinYinDialogClickListener listener;

        PinYinConfirmListener(String[] pinYins, Context context, PinYinDialogClickListener listener)
        {
            this.pinYins = pinYins;
            this.context = context;
            this.listener = listener;
        }

        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            // The first null slot stops the join with a toast; empty slots from characters without
            // a reading add nothing. Example: ["wang", "", "wu"] gives "wangwu".
            StringBuilder sb = new StringBuilder();
            for (String pinYin : pinYins)
            {
                if (pinYin == null)
                {
                    Toast.makeText(context, "请选择多音字的拼音", Toast.LENGTH_SHORT).show();
                    return;
                }
                sb.append(pinYin);
            }
            // Reached only when every slot is filled; the joined text then goes to the listener,
            // if one was given.
            dialog.dismiss();
            if (listener != null)
            {
                listener.onSelect(sb.toString());
            }
        }
    }
}
