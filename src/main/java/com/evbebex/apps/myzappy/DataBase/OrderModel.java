package com.evbebex.apps.myzappy.DataBase;

import android.content.Context;
import android.database.Cursor;

/**
 * The lines of each order whose details were opened.
 */
public class OrderModel extends DataBaseModel {

	public OrderModel(Context context) {
		super(context, "orders", "id_order", "name", "product_quantity", "unit_price_tax_incl");
	}

	public long insertItem(String id_order, String name, String product_quantity,
			String unit_price_tax_incl) {
		return insert(id_order, name, product_quantity, unit_price_tax_incl);
	}

	public Cursor getOrder(String id_order) {
		return query("id_order = ?", id_order);
	}

	/** Removes the stored lines of one order. */
	public void deleteOrder(String id_order) {
		delete("id_order = ?", id_order);
	}
}
