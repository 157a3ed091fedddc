package com.alsaria.route.order.group.base.dialog;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Desc : dialog 弹框视图处理抽象类
 */
public abstract class ViewConvertListener implements Parcelable {

    /**
     * Fills in the dialog's views through the holder; called with the dialog that owns them.
     */
    protected abstract void convert(ViewHolder holder, final BaseNiceDialog dialog);

    protected ViewConvertListener(Parcel in) {
    }

    public ViewConvertListener() {
    }

    /**
     * Nothing is written to or read from the parcel. A listener restored from it is always an
     * anonymous instance whose convert does nothing.
     */
    public static final Creator<ViewConvertListener> CREATOR = new Creator<ViewConvertListener>() {

        /**
         * Create a new instance of the Parcelable class, instantiating it
         * from the given Parcel whose data had previously been written by
         * {@link Parcelable#writeToParcel Parcelable.writeToParcel()}.
         *
         * @param in The Parcel to read the object's data from.
         * @return Returns a new instance of the Parcelable class.
         */
        @Override
        public ViewConvertListener createFromParcel(Parcel in) {
            return createListener(in);
        }

        /**
         * Create a new array of the Parcelable class.
         *
         * @param size Size of the array.
         * @return Returns an array of the Parcelable class, with every entry
         * initialized to null.
         */
        @Override
        public ViewConvertListener[] newArray(int size) {
            return newListenerArray(size);
        }

        public ViewConvertListener createListener(Parcel in) {
            // The subclass is needed because ViewConvertListener is abstract and cannot be created
            // directly.
            return new ViewConvertListener(in) {
                @Override
                protected void convert(ViewHolder holder, final BaseNiceDialog dialog) {

                }
            };
        }

        public ViewConvertListener[] newListenerArray(int size) {
            return new ViewConvertListener[size];
        }
    };

    /**
     * Describe the kinds of special objects contained in this Parcelable's
     * marshaled representation.
     *
     * @return a bitmask indicating the set of special object types marshalled
     * by the Parcelable.
     */
    @Override
    public int describeContents() {
        // No file descriptors are held, so the bitmask is always zero.
        return 0;
    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest  The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     *              May be 0 or {@link #PARCELABLE_WRITE_RETURN_VALUE}.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
