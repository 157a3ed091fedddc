package com.alsaria.android.main.model;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

/**
 * The campaign red point reply: data.list holds one count per message box; a count above 0 means
 * unread messages.
 */
public class MessageBoxRedPoint extends BaseModel {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private List<ListEntity> list;

        public List<ListEntity> getList() {
            return list;
        }

        public static class ListEntity {
            private int count;

            public int getCount() {
                return count;
            }
        }
    }
}
