/*
 * Keeps the traveller list in the shared static AppState.personItems, keyed by receiverId. Saving
 * replaces the first entry with the same id or appends a new one. Removing drops the first match,
 * and lookup returns the first match or null. Every method scans the list linearly from the start.
 */
package com.alsaria.route.order.group.signorder.person2;

import com.alsaria.android.foundation.bean.PersonItem;
import com.alsaria.android.foundation.business.AppState;

public class PersonListStore {

    public static String currentTimestamp(){
        // Milliseconds since the epoch, as a decimal string.
        return String.valueOf(System.currentTimeMillis());
    }

    public static void savePerson(PersonItem personItem){
        int size = AppState.personItems.size();
        int pos = -1;
        for(int i=0; i<size; i++){
            PersonItem person = AppState.personItems.get(i);
            // The stored entry's id is compared with equals, so each stored item needs a non-null
            // receiverId.
            if(person.getReceiverId().equals(personItem.getReceiverId())){
                pos = i;
                break;
            }
        }
        // pos stays -1 when no id matched, which means append rather than replace.
        if(pos > -1){
            AppState.personItems.set(pos, personItem);
        } else {
            AppState.personItems.add(personItem);
        }
    }

    public static void removePerson(PersonItem personItem){
        int size = AppState.personItems.size();
        int pos = -1;
        for(int i = 0; i < size; i++){
            PersonItem person;
            person = AppState.personItems.get(i);
            if(person.getReceiverId().equals(personItem.getReceiverId())) {
                pos = i;
                break;
            }
        }
        if(pos > -1){
            AppState.personItems.remove(pos);
        }
    }

    public static PersonItem findPerson(String receiverId){
        PersonItem personItem = null;
        int size = AppState.personItems.size();
        for(int i = 0; i < size; i++) {
            PersonItem person;
            person = AppState.personItems.get(i);
            if(person.getReceiverId().equals(receiverId)) {
                personItem = person;
                break;
            }
        }
        // Stays null when no entry has the given id.
        return personItem;
    }

    public static void clearPersons(){
        AppState.personItems.clear();
    }

}
