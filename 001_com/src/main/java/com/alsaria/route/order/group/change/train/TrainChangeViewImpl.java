/*
 * Empty model implementation for the presenter; it declares no members.
 */
package com.alsaria.route.order.group.change.train;

public class TrainChangeViewImpl implements TrainChangeContract.TrainChangeView {
}
