/*
 * Empty marker object that RecipeListItem.getList inserts into its mixed list after every twelve
 * recipes.
 */
package com.lanvivo.mjay.thestove.list_items;

public class AdListItem {
}
