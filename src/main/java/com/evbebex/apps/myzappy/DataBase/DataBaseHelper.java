/*
 * Creates the tables listed in TABLES when the database file is first made. On a version bump it
 * drops each table and recreates it, which loses every stored row. Each DataBaseModel builds its
 * own helper on this same file.
 */
package com.evbebex.apps.myzappy.DataBase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's one SQLite database. A row whose key is already stored replaces the old one, so a
 * second download of the same promotion, favourite or order does not duplicate it.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "myzappy.db";
	/**
	 * Raising this makes onUpgrade run on the next open, which wipes every table.
	 */
	private static final int DATABASE_VERSION = 1;
	/**
	 * Each entry is a table name followed by its column list. onCreate prefixes CREATE TABLE, and
	 * onUpgrade takes the text before the first space as the name, so every entry must begin with
	 * the bare name and a space. The cart key is the pair of pre-list and product, so one product
	 * can sit in several pre-lists.
	 */
	private static final String[] TABLES = {
			"cart (id_wishlist TEXT, id_product TEXT, qty TEXT, price TEXT, titre TEXT, sous_titre TEXT,"
					+ " UNIQUE (id_wishlist, id_product) ON CONFLICT REPLACE)",
			"historique (id_order TEXT UNIQUE ON CONFLICT REPLACE, title TEXT, date_upd TEXT,"
					+ " total_paid_tax_incl TEXT, nb_products TEXT, order_state TEXT, prix_total TEXT)",
			"orders (id_order TEXT, name TEXT, product_quantity TEXT, unit_price_tax_incl TEXT)",
			"favoris (id_favorite_product TEXT UNIQUE ON CONFLICT REPLACE, id_product TEXT, qty TEXT, image TEXT,"
					+ " largeImage TEXT, titre TEXT, description TEXT, sous_titre TEXT, prix_promotion TEXT, prix_orig TEXT)",
			"promo (id_product TEXT UNIQUE ON CONFLICT REPLACE, qty TEXT, temps_restant TEXT, image TEXT,"
					+ " largeImage TEXT, titre TEXT, description TEXT, sous_titre TEXT, prix_promotion TEXT,"
					+ " prix_orig TEXT, phone TEXT, number_stars TEXT, website TEXT, email TEXT, latitude TEXT,"
					+ " longitude TEXT)",
			"gallery (id_product TEXT, large TEXT, medium TEXT)" };

	public DataBaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (String table : TABLES) {
			db.execSQL("CREATE TABLE " + table);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (String table : TABLES) {
			db.execSQL("DROP TABLE IF EXISTS " + table.substring(0, table.indexOf(' ')));
		}
		onCreate(db);
	}
}
