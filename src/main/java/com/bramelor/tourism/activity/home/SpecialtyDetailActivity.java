/*
 * Same web detail screen as FoodDetailActivity, with no overrides or additions.
 */
package com.bramelor.tourism.activity.home;

public class SpecialtyDetailActivity extends FoodDetailActivity {


}
