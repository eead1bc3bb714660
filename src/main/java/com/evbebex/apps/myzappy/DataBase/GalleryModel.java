/*
 * Wraps the gallery table, which has no unique key, so one product id can hold many image rows;
 * getCategory returns all of them and deleteCategory removes all of them.
 */
package com.evbebex.apps.myzappy.DataBase;

import android.content.Context;
import android.database.Cursor;

/**
 * The gallery images of each promotion, one row per image.
 */
public class GalleryModel extends DataBaseModel {

	public GalleryModel(Context context) {
		super(context, "gallery", "id_product", "large", "medium");
	}

	public long insertCategory(String id_product, String large, String medium) {
		return insert(id_product, large, medium);
	}

	public Cursor getCategory(String id_product) {
		return query("id_product = ?", id_product);
	}

	public void deleteCategory(String id_product) {
		delete("id_product = ?", id_product);
	}
}
