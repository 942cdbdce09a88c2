/*
 * Inherits FoodDetailActivity's web detail screen without adding or overriding anything.
 */
package com.bramelor.tourism.activity.home;

public class HotelDetailActivity extends FoodDetailActivity {
}
