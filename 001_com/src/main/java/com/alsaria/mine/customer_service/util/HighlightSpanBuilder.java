package com.alsaria.mine.customer_service.util;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.alsaria.mine.customer_service.ui.widget.NoUnderlineClickableSpan;

/**
 * 高亮Span构建器
 * <p>
 * 职责：
 * 1. 封装 SpannableString 的构造逻辑
 * 2. 统一处理 ClickableSpan 和 ForegroundColorSpan
 */
public class HighlightSpanBuilder {
    
    /**
     * 构建带高亮和点击事件的 SpannableString
     * 
     * @param text 完整文本
     * @param startIndex 高亮起始位置
     * @param endIndex 高亮结束位置
     * @param clickableSpan 点击事件处理
     * @return 构建好的 SpannableString
     */
    public static SpannableString highlightText(
        String text,
        int startIndex,
        int endIndex,
        NoUnderlineClickableSpan clickableSpan
    ) {
        // startIndex and endIndex must satisfy 0 <= start <= end <= text.length(), or setSpan
        // throws. Both spans cover the same range and are exclusive, so text inserted at either
        // edge is neither clickable nor colored.
        SpannableString spannableString = new SpannableString(text);
        
        // 设置点击事件
        spannableString.setSpan(
            clickableSpan,
            startIndex,
            endIndex,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        
        // 设置高亮颜色
        spannableString.setSpan(
            new ForegroundColorSpan(Color.parseColor("#2E8DDB")),
            startIndex,
            endIndex,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        
        return spannableString;
    }
}
