package com.cyralin.eastfirst.business.eastlive.view.widge;

/**
 * EastNewsPrefs under the name FavoriteActivity calls it by.
 */
public class PrefsHelper extends EastNewsPrefs {
}
