/*
 * Turns Chinese characters into lowercase pinyin without tone marks, writing ü as "v", through
 * pinyin4j. toPinYinArray gives every distinct reading of one character so a caller can offer a
 * choice, while toPinYin converts a whole text, taking the first reading of each Chinese character
 * and copying other characters unchanged. A character counts as Chinese only when it lies between
 * U+4E00 and U+9FA5; anything outside that range, such as a surrogate pair, is treated as other
 * text.
 */
package com.tellevio.android.Utils;

import com.alsaria.android.foundation.utils.StringUtils;

import java.util.ArrayList;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinYinUtils
{
    /**
     * 从汉字中取拼音
     * @param name 汉字
     * @return 拼音数组
     */
    public static String[] toPinYinArray(String name)
    {
        String[] pinYinStringArray = null;
        // Null or empty input returns null.
        if(StringUtils.isEmpty(name))
        {
            return pinYinStringArray;
        }

        // 创建输出格式的对象
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        // 设置大小写
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        // 设置声调类型
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // 设置"Ü"的格式
        format.setVCharType(HanyuPinyinVCharType.WITH_V);

        // Only the first character after trimming is looked at; the rest of name is ignored.
        char[] charArray = name.trim().toCharArray();
        if(charArray != null)
        {
            if(charArray.length > 0 && Character.toString(charArray[0]).matches("[\u4E00-\u9FA5]+"))
            {
                try
                {
                    // If pinyin4j gives null for the character, removeDuplicates returns null and
                    // so does this method.
                    return removeDuplicates(PinyinHelper.toHanyuPinyinStringArray(charArray[0], format));
                }
                catch (BadHanyuPinyinOutputFormatCombination badHanyuPinyinOutputFormatCombination)
                {
                    badHanyuPinyinOutputFormatCombination.printStackTrace();
                }
            }
            //非汉字或转换失败
            pinYinStringArray = new String[] {name};
        }

        // For a non-Chinese first character, a whitespace-only name or a failed conversion this is
        // the whole untrimmed input in a one-element array, e.g. " ab" gives [" ab"].
        return pinYinStringArray;
    }

    /**
     * 去除拼音重复项
     */
    private static String[] removeDuplicates(String[] pinYinStringArray)
    {
        // Keeps the first copy of each reading in its original order; null or empty input gives
        // null. Dropping tones can make readings equal, e.g. "zhong1" and "zhong4" both become
        // "zhong", so ["zhong", "zhong"] becomes ["zhong"].
        String[] result = null;

        if(pinYinStringArray != null && pinYinStringArray.length > 0)
        {
            ArrayList<String> tmpArrayList = new ArrayList<>();
            for(int i = 0; i < pinYinStringArray.length; i++)
            {
                if(!tmpArrayList.contains(pinYinStringArray[i]))
                {
                    tmpArrayList.add(pinYinStringArray[i]);
                }
            }
            result = new String[tmpArrayList.size()];
            for(int i = 0, size = tmpArrayList.size(); i < size; i ++)
            {
                result[i] = tmpArrayList.get(i);
            }
        }

        return result;
    }

    /**
     * 汉字转成拼音，其他字符保留
     */
    public static String toPinYin(String chineseStr)
    {
        // Null or empty input returns null, not an empty string.
        String result = null;
        if(StringUtils.isEmpty(chineseStr))
        {
            return result;
        }

        // 创建输出格式的对象
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        // 设置大小写
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        // 设置声调类型
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // 设置"Ü"的格式
        format.setVCharType(HanyuPinyinVCharType.WITH_V);

        // Leading and trailing whitespace is dropped; inner spaces, digits and Latin letters are
        // copied as they are. Example: "李 a1" becomes "li a1".
        char[] charArray = chineseStr.trim().toCharArray();
        StringBuffer pinyinStr = new StringBuffer("");
        if(charArray != null)
        {
            for (char item : charArray)
            {
                if (Character.toString(item).matches("[\u4E00-\u9FA5]+"))
                {
                    try
                    {
                        String[] pinYinStringArray = PinyinHelper.toHanyuPinyinStringArray(item, format);
                        // A Chinese character with no reading, or whose conversion throws, adds
                        // nothing and so disappears from the result.
                        if(pinYinStringArray != null && pinYinStringArray.length > 0)
                        {
                            // Only the first reading is used, so a character with several readings
                            // always gets the one pinyin4j lists first.
                            pinyinStr.append(pinYinStringArray[0]);
                        }
                    }
                    catch (BadHanyuPinyinOutputFormatCombination badHanyuPinyinOutputFormatCombination)
                    {
                        badHanyuPinyinOutputFormatCombination.printStackTrace();
                    }
                }
                else
                {
                    pinyinStr.append(item);
                }
            }
            result = pinyinStr.toString();
        }
        return result;
    }
}
