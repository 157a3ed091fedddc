/*
 * Maps the short activity names used by callers to the activity classes of the travel-note module.
 * resolveClass checks the name against each known name in turn and returns the matching class, or
 * null when nothing matches. getName supplies the fixed identifier "travelnote" for this locator.
 */
package com.alsaria.travelnote;

import com.alsaria.android.archmage.runtime.ClassLocator;

public final class TravelNoteRouter implements ClassLocator {

    /**
     * Matching is exact and case-sensitive: "TravelDetailActivity" resolves, but
     * "traveldetailactivity" returns null. Because equals is called on the literal, a null
     * className matches nothing. Adding an activity needs a new branch here.
     */
    @Override
    public Class<?> resolveClass(final String className) {
        if ("TravelsCorrelateActivity".equals(className)) {
            return com.alsaria.travelnote.correlate.activity.TravelsCorrelateActivity.class;
        }
        if ("TravelDraftActivity".equals(className)) {
            return com.alsaria.travelnote.draft.activity.TravelDraftActivity.class;
        }
        if ("EditTravelActivity".equals(className)) {
            return com.alsaria.travelnote.fuck.activity.EditTravelActivity.class;
        }
        if ("MineOfflineTravelActivity".equals(className)) {
            return com.alsaria.travelnote.fuck.activity.MineOfflineTravelActivity.class;
        }
        if ("MineTravelActivity".equals(className)) {
            return com.alsaria.travelnote.fuck.activity.MineTravelActivity.class;
        }
        if ("TravelActivity750".equals(className)) {
            return com.alsaria.travelnote.fuck.activity.TravelActivity750.class;
        }
        if ("TravelDetailActivity".equals(className)) {
            return com.alsaria.travelnote.fuck.activity.TravelDetailActivity.class;
        }
        if ("TravelDetailInfoActivity".equals(className)) {
            return com.alsaria.travelnote.fuck.activity.TravelDetailInfoActivity.class;
        }
        // The keys keep the "Detaili" spelling, so callers must pass it exactly as written.
        if ("TravelDetailiInfoCommentActivity".equals(className)) {
            return com.alsaria.travelnote.fuck.activity.TravelDetailiInfoCommentActivity.class;
        }
        if ("TravelDetailiInfoCommentFragmentActivity".equals(className)) {
            return com.alsaria.travelnote.fuck.activity.TravelDetailiInfoCommentFragmentActivity.class;
        }
        if ("TravelDetailiInfoPersonalHomePageActivity".equals(className)) {
            return com.alsaria.travelnote.fuck.activity.TravelDetailiInfoPersonalHomePageActivity.class;
        }
        if ("ChapterActivity".equals(className)) {
            return com.alsaria.travelnote.travel.activity.ChapterActivity.class;
        }
        if ("TravelBucketActivity".equals(className)) {
            return com.alsaria.travelnote.travel.activity.TravelBucketActivity.class;
        }
        if ("WriteTravelActivity".equals(className)) {
            return com.alsaria.travelnote.travel.activity.WriteTravelActivity.class;
        }
        // Unknown names yield null, so callers must handle a missing class.
        return null;
    }

    @Override
    public String getName() {
        return "travelnote";
    }
    
}
