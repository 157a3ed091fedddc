/*
 * Event payload carrying a list of PersonItem entries and a saved flag; the constructor stores
 * both as given and the getters return the same references, so every holder shares one list.
 */
package com.tellevio.android.holiday.bus;

import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.bean.PersonItem;
import com.alsaria.base.util.ClassVerifier;

import java.util.List;

public class EventBusSavePlayPeople {
    private List<PersonItem> persons;
    private boolean saved;

    public EventBusSavePlayPeople(List<PersonItem> persons, boolean saved){
        // References AntilazyLoad when class verification must be prevented
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(AntilazyLoad.class);
        }
        this.persons = persons;
        this.saved = saved;
    }

    public List<PersonItem> getPersons(){
        return persons;
    }

    public boolean getSaved(){
        return saved;
    }
}
