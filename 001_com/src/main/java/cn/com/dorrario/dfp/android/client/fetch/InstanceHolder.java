/*
 * Holds the single BlockingFingerprintClient, created when this class first loads.
 */
package cn.com.dorrario.dfp.android.client.fetch;

class InstanceHolder {
    static final BlockingFingerprintClient instance = new BlockingFingerprintClient();
}
