package com.alsaria.android.ui.wheel;

/**
 * wheel文本展示的adapter
 */
public interface WheelTextAdapter {
    /**
     * Gets items count
     * @return the count of wheel items
     */
    int getItemCount();

    /**
     * 获取特定index的文本
     * 
     * @return the item text
     */
    String getItemText(int index);
    
    /**
     * 获取选中的index
     * 
     * @return the current index
     */
    int getCurrentIndex();
}
