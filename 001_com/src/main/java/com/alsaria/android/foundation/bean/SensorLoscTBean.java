package com.alsaria.android.foundation.bean;

/**
 * Camel-case counterpart of SensorLoscBean; the sample shows utmTerm may be null.
 */
public class SensorLoscTBean {

    /**
     * utmSource : HWGUANGGAO
     * utmMedium : HWKuaiDi
     * utmCampaign : standard_040202
     * utmContent :
     * utmTerm : null
     */

    public String utmSource;
    public String utmMedium;
    public String utmCampaign;
    public String utmContent;
    public String utmTerm;
}
