package com.alsaria.travelnote.draft.event;

/**
 * Posted on the EventBus when the user's travel-note drafts may have changed (a note saved,
 * bound to an order, or its editor left), so that the draft list reloads.
 */
public class DraftChangedEvent {
}
