/*
 * Carries the participant list from before and after an edit as two PersonItem lists, so a
 * receiver can compare them; both are kept as given and exposed only through getters.
 */
package com.tellevio.android.holiday.bus;

import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.bean.PersonItem;
import com.alsaria.base.util.ClassVerifier;

import java.util.List;

public class EventBusUpdatePlayPeople {

	private List<PersonItem> oldPeople;
	private List<PersonItem> newPeople;

	public List<PersonItem> getOldPeople() {
		return oldPeople;
	}

	public List<PersonItem> getNewPeople() {
		return newPeople;
	}

	public EventBusUpdatePlayPeople(List<PersonItem> oldPeople, List<PersonItem> newPeople) {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
		this.oldPeople = oldPeople;
		this.newPeople = newPeople;
	}
}
