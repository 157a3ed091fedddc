package com.alsaria.base.tinker;

import android.os.Environment;
import android.os.StatFs;

/**
 * Whether the device can take a patch now.
 */
public final class TinkerUtils {
    /** too little free space for the patch's merge */
    public static final int ERROR_PATCH_ROM_SPACE = -21;
    /** too small a memory class for the merge */
    public static final int ERROR_PATCH_MEMORY_LIMIT = -22;
    private static final int MIN_MEMORY_CLASS_MB = 45;

    private TinkerUtils() {
    }

    /** 0 while the data partition has romSpace bytes free and the app's memory class is large enough, else the error. */
    public static int checkPatchCondition(long romSpace, int memoryClassMb) {
        if (new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes() < romSpace) {
            return ERROR_PATCH_ROM_SPACE;
        }
        if (memoryClassMb < MIN_MEMORY_CLASS_MB) {
            return ERROR_PATCH_MEMORY_LIMIT;
        }
        return 0;
    }
}
