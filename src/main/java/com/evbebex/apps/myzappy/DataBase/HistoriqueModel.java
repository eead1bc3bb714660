/*
 * Wraps the historique table through DataBaseModel. insertItem's arguments must keep the order of
 * the constructor's column list, because insert pairs values with columns by index. getItems
 * passes a null selection to return every order.
 */
package com.evbebex.apps.myzappy.DataBase;

import android.content.Context;
import android.database.Cursor;

/**
 * The customer's orders as last downloaded.
 */
public class HistoriqueModel extends DataBaseModel {

	public HistoriqueModel(Context context) {
		super(context, "historique", "id_order", "title", "date_upd", "total_paid_tax_incl",
				"nb_products", "order_state", "prix_total");
	}

	public long insertItem(String id_order, String title, String date_upd,
			String total_paid_tax_incl, String nb_products, String order_state, String prix_total) {
		return insert(id_order, title, date_upd, total_paid_tax_incl, nb_products, order_state,
				prix_total);
	}

	public Cursor getItems() {
		return query(null);
	}

	/** Removes every stored order. */
	public void deleteOrder() {
		delete(null);
	}
}
