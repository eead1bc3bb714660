/*
 * Wraps the promo table. Its sixteen columns are listed in the constructor in the same order as
 * insertItem's parameters, and DataBaseModel.insert pairs them by index. Adding a column therefore
 * means changing both lists and the table in DataBaseHelper together.
 */
package com.evbebex.apps.myzappy.DataBase;

import android.content.Context;
import android.database.Cursor;

/**
 * The promotions as last downloaded.
 */
public class ModelPromo extends DataBaseModel {

	public ModelPromo(Context context) {
		super(context, "promo", "id_product", "qty", "temps_restant", "image", "largeImage", "titre",
				"description", "sous_titre", "prix_promotion", "prix_orig", "phone", "number_stars",
				"website", "email", "latitude", "longitude");
	}

	public long insertItem(String id_product, String qty, String temps_restant, String image,
			String largeImage, String titre, String description, String sous_titre,
			String prix_promotion, String prix_orig, String phone, String number_stars,
			String website, String email, String latitude, String longitude) {
		return insert(id_product, qty, temps_restant, image, largeImage, titre, description,
				sous_titre, prix_promotion, prix_orig, phone, number_stars, website, email, latitude,
				longitude);
	}

	public Cursor getAllItems() {
		return query(null);
	}

	/**
	 * id_product is unique in promo, so the cursor holds at most one row.
	 */
	public Cursor getItem(String id_product) {
		return query("id_product = ?", id_product);
	}

	/**
	 * A null selection deletes every promotion.
	 */
	public void deleteData() {
		delete(null);
	}
}
