/*
 * Pairs a server-side draft with an optional local draft for the draft list. It records the
 * draft's origin state and source type, and whether the local copy counts as synchronized.
 * Instances sort by local modification time, newest first.
 */
package com.alsaria.travelnote.bean;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.travelnote.storage.WriteTravelBean;
import com.alsaria.travelnote.storage.WriteTravelModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 旅记草稿列表需要的bean
 */
public class TravelsDraftWrapper implements Comparable<TravelsDraftWrapper> {

    /**
     * Records where a draft came from; makeDraftWrapper sets it, and nothing here derives it.
     */
    public enum State{
        LOCAL,
        SERVER,
        COMBINE
    }

    private TravelsDraft travelsDraft;


    private WriteTravelModel localDraft;

    private boolean isAsync;

    private State state;

    //来源
    private String sourceType;

    /**
     * A single formatter is shared by all instances and used only in compareTo.
     */
    private static SimpleDateFormat SDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    private TravelsDraftWrapper(TravelsDraft travelsDraft,@Nullable WriteTravelModel localDraft,boolean isAsync){
        this.travelsDraft = travelsDraft;
        this.localDraft= localDraft;
        this.isAsync = isAsync;
    }

    public TravelsDraftWrapper(TravelsDraft travelsDraft, @Nullable WriteTravelModel localDraft){
        this(travelsDraft,localDraft,false);
    }

    /**
     * A local draft that is not synchronized gives false. A synchronized one with null content
     * gives true. Otherwise any unsynchronized entry with non-empty text gives false. For example,
     * entries [synced, unsynced with "", unsynced with "hi"] give false, and without the last
     * entry they give true. With no local draft the flag keeps its previous value.
     */
    public void updateAsyncState(){
        if(localDraft==null){
            return;
        }
        isAsync = localDraft.isSynchronize;
        if(!isAsync){
            return;
        }


        if(localDraft.content==null){
            return;
        }

        for(WriteTravelBean writeTravelBean: localDraft.content){
            if(!writeTravelBean.isSynchronize){
                if(!StringUtils.isEmpty(writeTravelBean.content) ){
                    isAsync=false;
                    return;
                }
            }
        }
        isAsync=true;
    }

    public TravelsDraft getTravelsDraft() {
        return travelsDraft;
    }

    public void setTravelsDraft(TravelsDraft travelsDraft) {
        this.travelsDraft = travelsDraft;
    }

    public WriteTravelModel getLocalDraft() {
        return localDraft;
    }

    public void setLocalDraft(WriteTravelModel localDraft) {
        this.localDraft = localDraft;
    }

    public boolean isAsync() {
        return isAsync;
    }

    public void setAsync(boolean async) {
        isAsync = async;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    /**
     * Sets the state, computes the sync flag, then copies the source type. travelsDraft must be
     * non-null because its getSourceType is called.
     */
    public static TravelsDraftWrapper makeDraftWrapper(TravelsDraft travelsDraft,WriteTravelModel localDraft, State state) {
        TravelsDraftWrapper draftWrapper = new TravelsDraftWrapper(travelsDraft,localDraft);
        draftWrapper.setState(state);
        draftWrapper.updateAsyncState();
        draftWrapper.setSourceType(travelsDraft.getSourceType());
        return draftWrapper;
    }

    /**
     * Both wrappers need a non-null local draft. If this draft's time fails to parse, both values
     * stay 0 and the drafts compare as equal. If only the other draft's time fails, it is treated
     * as 0 and sorts after this one.
     */
    @Override
    public int compareTo(@NonNull TravelsDraftWrapper o) {
        long myself = 0;
        long other = 0;
        try {
            myself = SDF.parse(getLocalDraft().lastModifyTime).getTime();
            other = SDF.parse(o.getLocalDraft().lastModifyTime).getTime();

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Sorts descending: if this draft is 10:00 and the other is 11:00, the result is 1, so the
        // newer draft comes first.
        return other > myself ? 1 : (other < myself ? -1 : 0);
    }


}
