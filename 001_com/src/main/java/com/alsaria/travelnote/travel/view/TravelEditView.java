package com.alsaria.travelnote.travel.view;

import com.alsaria.travelnote.storage.EditTripModel;
import com.alsaria.travelnote.storage.WriteTravelBean;

import java.util.ArrayList;

/**
 * The note editor as WriteTravelPresenter tells it what the server answered: the note to edit
 * loaded, the note saved under its server id, a taken photo uploaded.
 */
public interface TravelEditView {
    void onTravelLoaded(EditTripModel.EditTripInfo travel);

    void onTravelSaved(String travelId, ArrayList<WriteTravelBean> content);

    void onImageUploaded(String imageUrl);
}
