/*
 * Supplies a per-device key that stays stable across runs, resolved once and cached in a static
 * field. Resolution follows the same order as the uuid in CommonRequestParams but uses its own
 * "device_key" storage name: shared preferences, a file needing external storage permission, the
 * telephony device id, and finally a generated UUID-shaped string. The generated key mixes device
 * properties with the current time, so it is unique per first generation rather than reproducible
 * from the device alone.
 */
package com.alsaria.android.foundation.network;

import android.Manifest;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.alsaria.android.foundation.framework.component.ComponentManager2;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.FileUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.UUID;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 设备 key，首次获取时解析并缓存
 */
public final class DeviceKeyProvider {
    /**
     * Non-empty once resolved; get then returns it without locking.
     */
    private static String key = null;

    public static String get(Context context) {
        return !StringUtils.isEmpty(key) ? key : resolveDeviceKey(context);
    }

    /**
     * 获取设备号
     * @param context 上下文
     * @return 返回对应的设备号
     */
    private static String resolveDeviceKey(Context context) {
        synchronized (DeviceKeyProvider.class) {
            if (context == null) {
                context = ComponentManager2.getInstance().getApplication();
            }

            // Checked again under the lock so concurrent first calls resolve and store a single
            // key.
            if (!StringUtils.isEmpty(key)) {
                return key;
            }

            String udid = SharedPrefsUtil.getString2(context, "device_key");
            if (!StringUtils.isEmpty(udid)) {
                key = udid;
                return key;
            }

            if (EasyPermissions.hasPermissions(context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                udid = FileUtils.readTextFile(context, "device_key");
                if (!StringUtils.isEmpty(udid)) {
                    SharedPrefsUtil.putString(context, "device_key", udid);
                    key = udid;
                    return key;
                }
            }

            if (EasyPermissions.hasPermissions(context, Manifest.permission.READ_PHONE_STATE)) {
                TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
                udid = tm.getDeviceId();
                // Device ids that are empty or contain thirteen zeros in a row fall through to key
                // generation.
                if (!StringUtils.isEmpty(udid) && !udid.contains("0000000000000")) {
                    SharedPrefsUtil.putString(context, "device_key", udid);
                    if (EasyPermissions.hasPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        FileUtils.writeTextFileOverwrite(context, "device_key", udid);
                    }

                    key = udid;
                    return key;
                }
            }

            udid = generateKey();
            SharedPrefsUtil.putString(context, "device_key", udid);
            if (EasyPermissions.hasPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                FileUtils.writeTextFileOverwrite(context, "device_key", udid);
            }

            key = udid;
            return key;
        }
    }

    private static String generateKey() {
        String manufacturer = DisplayUtils.getManufacturer();
        String deviceName = DisplayUtils.getDeviceName();
        String sysVersion = DisplayUtils.getSystemVersion();
        String screenDensity = String.valueOf(DisplayUtils.getScreenDensity());
        String currentTimeMillis = String.valueOf(System.currentTimeMillis());
        // Each of the five parts is the absolute value of a String hash written in decimal, which
        // parseUuid then reads as hexadecimal; the time part makes two generations on the same
        // device differ.
        UUID uuid = parseUuid(String.valueOf(Math.abs(manufacturer.hashCode())).concat("-").concat(String.valueOf(Math.abs(deviceName.hashCode()))).concat("-").concat(String.valueOf(Math.abs(sysVersion.hashCode()))).concat("-").concat(String.valueOf(Math.abs(screenDensity.hashCode()))).concat("-").concat(String.valueOf(Math.abs(currentTimeMillis.hashCode()))));
        return uuid.toString();
    }

    /**
     * The platform's reading of a UUID string: each of the five parts is hexadecimal of any length,
     * shifted into place (the host JVM's UUID.fromString refuses strings longer than 36 chars).
     */
    private static UUID parseUuid(String name) {
        String[] parts = name.split("-");
        if (parts.length != 5) {
            throw new IllegalArgumentException("Invalid UUID string: " + name);
        }
        // Example: "12-34-56-78-9a" gives most = 0x12<<32 | 0x34<<16 | 0x56 and least = 0x78<<48 |
        // 0x9a; a part wider than its slot overlaps neighbouring bits through the OR instead of
        // being rejected.
        long most = (Long.parseLong(parts[0], 16) << 32) | (Long.parseLong(parts[1], 16) << 16) | Long.parseLong(parts[2], 16);
        long least = (Long.parseLong(parts[3], 16) << 48) | Long.parseLong(parts[4], 16);
        return new UUID(most, least);
    }
}
