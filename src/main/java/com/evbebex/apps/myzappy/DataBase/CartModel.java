package com.evbebex.apps.myzappy.DataBase;

import android.content.Context;
import android.database.Cursor;

/**
 * The products of each pre-list, kept on the device until the order is sent.
 */
public class CartModel extends DataBaseModel {

	public CartModel(Context context) {
		super(context, "cart", "id_wishlist", "id_product", "qty", "price", "titre", "sous_titre");
	}

	/** Stores the product in the pre-list; a product already there is replaced. */
	public long insertProduct(String preListId, String productId, String qty, String price,
			String titre, String sousTitre) {
		return insert(preListId, productId, qty, price, titre, sousTitre);
	}

	public Cursor getProduct(String productId, String preListId) {
		return query("id_product = ? AND id_wishlist = ?", productId, preListId);
	}

	public Cursor getQuantities(String preListId) {
		return getPreListProducts(preListId);
	}

	public Cursor getPreListProducts(String preListId) {
		return query("id_wishlist = ?", preListId);
	}
}
