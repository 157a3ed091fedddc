/*
 * Marker interface shared by the play-people section views.
 */
package com.tellevio.android.holiday.business.chooseplaypeople;

public interface IChoosePlayPeopleView{
}
