/*
 * Declares an empty class with no supertype, constructor or members.
 */
package com.bramelor.tourism.view

class HomeAdsItemView
