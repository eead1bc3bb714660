/*
 * Wraps the favoris table through DataBaseModel. insertItem's arguments must follow the
 * constructor's column order, because insert pairs values with columns by index.
 */
package com.evbebex.apps.myzappy.DataBase;

import android.content.Context;
import android.database.Cursor;

/**
 * The customer's favourites as last downloaded.
 */
public class FavorisModel extends DataBaseModel {

	public FavorisModel(Context context) {
		super(context, "favoris", "id_favorite_product", "id_product", "qty", "image", "largeImage",
				"titre", "description", "sous_titre", "prix_promotion", "prix_orig");
	}

	public long insertItem(String id_favorite_product, String id_product, String qty, String image,
			String largeImage, String titre, String description, String sous_titre,
			String prix_promotion, String prix_orig) {
		return insert(id_favorite_product, id_product, qty, image, largeImage, titre, description,
				sous_titre, prix_promotion, prix_orig);
	}

	public Cursor getAllItems() {
		// A null selection matches every row.
		return query(null);
	}

	/**
	 * Only id_favorite_product is unique, so several rows may share a product id; the cursor
	 * starts on the first of them.
	 */
	public Cursor getItem(String id_product) {
		return query("id_product = ?", id_product);
	}

	public void deleteData() {
		delete(null);
	}
}
