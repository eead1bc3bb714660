/*
 * Holds the name of the preferences file and the web-service endpoint URLs. Each URL is built
 * once, when the class initializes, by joining the base URL, a script name, and the store query
 * parameter with BOUTIQUE_ID. Because these are non-final statics that are evaluated in textual
 * order, changing IPMO_MAIN_URL or BOUTIQUE_ID at run time does not change URLs that have already
 * been built. The two event URLs use a different query key, and the city-zone URL has no store
 * parameter.
 */
package com.evbebex.apps.myzappy.Utils;

public class Config {
    /**
     * Name of the preferences file that AccountUtils opens in private mode; renaming it makes all
     * previously stored values unreachable.
     */
    public static final String PREFS_NAME = "MyPrefsFile";
    /**
     * Store id appended to most endpoints; it is kept as a String so it joins the URLs directly.
     */
    public static String BOUTIQUE_ID = "8";
    public static String IPMO_MAIN_URL = "https://shop-api.example/web/";
    /**
     * Starts the query string, so each script URL gets exactly one "?": base + "ws_auth.php" +
     * "?boutique=" + "8".
     */
    public static String BOUTIQUE_PARAMS = "?boutique=";
    /**
     * Static fields initialize from top to bottom, and these URLs name IPMO_MAIN_URL,
     * BOUTIQUE_PARAMS and BOUTIQUE_ID directly, so moving any of them above those three would not
     * compile.
     */
    public static String IPMO_ENREGISTREMENT_URL = IPMO_MAIN_URL+"ws_enregistrement.php"+BOUTIQUE_PARAMS+BOUTIQUE_ID;
    public static String IPMO_ADD_PRODUCT_URL = IPMO_MAIN_URL+"ws_wishlist_add_product.php"+BOUTIQUE_PARAMS+BOUTIQUE_ID;
    public static String IPMO_UPDATE_PRODUCT_URL = IPMO_MAIN_URL+"ws_wishlist_update_product.php"+BOUTIQUE_PARAMS+BOUTIQUE_ID;
    public static String IPMO_DELETE_PRODUCT_URL = IPMO_MAIN_URL+"ws_wishlist_delete_product.php"+BOUTIQUE_PARAMS+BOUTIQUE_ID;
    public static String IPMO_INFOPRESS_URL = IPMO_MAIN_URL+"ws_info_pres.php"+BOUTIQUE_PARAMS+BOUTIQUE_ID;
    public static String IPMO_INFO_URL = IPMO_MAIN_URL+"ws_info.php"+BOUTIQUE_PARAMS+BOUTIQUE_ID;
    public static String IPMO_LOGIN_URL = IPMO_MAIN_URL+"ws_auth.php"+BOUTIQUE_PARAMS+BOUTIQUE_ID;
    public static String IPMO_CATEGORIES_URL = IPMO_MAIN_URL+"ws_category.php"+BOUTIQUE_PARAMS+BOUTIQUE_ID;
    public static String IPMO_NOUVEAUTES_URL = IPMO_MAIN_URL +"ws_nouveaux_produits.php"+BOUTIQUE_PARAMS+BOUTIQUE_ID;
    public static String IPMO_PROMOTIONS_URL = IPMO_MAIN_URL+"ws_promo_dev.php"+BOUTIQUE_PARAMS+BOUTIQUE_ID;
    public static String IPMO_PRODUCT_CATEGORY_URL = IPMO_MAIN_URL+"ws_product_category_dev.php"+BOUTIQUE_PARAMS+BOUTIQUE_ID;
    public static String IPMO_SCAN_URL = IPMO_MAIN_URL+"ws_scan_code.php"+BOUTIQUE_PARAMS+BOUTIQUE_ID;
    public static String IPMO_PRELIST_LIST_URL = IPMO_MAIN_URL+"ws_list_wishlist.php"+BOUTIQUE_PARAMS+BOUTIQUE_ID;
    public static String IPMO_PRELIST_DETAILS_URL = IPMO_MAIN_URL+"ws_detail_wishlist.php"+BOUTIQUE_PARAMS+BOUTIQUE_ID;
    public static String IPMO_PRELIST_ADD_URL = IPMO_MAIN_URL+"ws_add_wishlist.php"+BOUTIQUE_PARAMS+BOUTIQUE_ID;
    public static String IPMO_PRELIST_DELETE_URL = IPMO_MAIN_URL+"ws_delete_wishlist.php"+BOUTIQUE_PARAMS+BOUTIQUE_ID;
    public static String IPMO_FAVORIS_URL = IPMO_MAIN_URL+"ws_products_fav.php"+BOUTIQUE_PARAMS+BOUTIQUE_ID;
    public static String IPMO_FAVORIS_ORDER_URL = IPMO_MAIN_URL+"ws_wishlist_to_order.php"+BOUTIQUE_PARAMS+BOUTIQUE_ID;
    public static String IPMO_ORDERS_URL = IPMO_MAIN_URL+"ws_orders.php"+BOUTIQUE_PARAMS+BOUTIQUE_ID;
    public static String IPMO_ORDERS_DETAIL_URL = IPMO_MAIN_URL+"ws_order_details.php"+BOUTIQUE_PARAMS+BOUTIQUE_ID;
    public static String IPMO_RANDOM_PUB_URL = IPMO_MAIN_URL+"ws_rand_splash.php"+BOUTIQUE_PARAMS+BOUTIQUE_ID;
    public static String IPMO_PERDU_URL = IPMO_MAIN_URL+"ws_perdu.php"+BOUTIQUE_PARAMS+BOUTIQUE_ID;
    public static String IPMO_DELETE_FAVORIS_URL = IPMO_MAIN_URL+"ws_products_fav_delete.php"+BOUTIQUE_PARAMS+BOUTIQUE_ID;
    public static String IPMO_DELETE_ORDER_URL = IPMO_MAIN_URL+"ws_cancel_order.php"+BOUTIQUE_PARAMS+BOUTIQUE_ID;
    public static String IPMO_USER_PRODUCTS_URL = IPMO_MAIN_URL+"ws_customer_products_in_prelist.php"+BOUTIQUE_PARAMS+BOUTIQUE_ID;
    public static String IPMO_ADD_TOPRELIST_URL = IPMO_MAIN_URL+"ws_wishlist_add_productlist.php"+BOUTIQUE_PARAMS+BOUTIQUE_ID;
    public static String IPMO_RECETTES_URL = IPMO_MAIN_URL+"ws_recette.php"+BOUTIQUE_PARAMS+BOUTIQUE_ID;
    public static String IPMO_HASPROMO_URL = IPMO_MAIN_URL+"ws_haspromo.php"+BOUTIQUE_PARAMS+BOUTIQUE_ID;
    /**
     * Uses "?id_boutique=" rather than BOUTIQUE_PARAMS, so here and in IPMO_EVENTLIST_URL the
     * store id goes under a different query key.
     */
    public static String IPMO_EVENTS_URL= IPMO_MAIN_URL+"ws_event_categorie.php?id_boutique="+BOUTIQUE_ID;
    public static String IPMO_EVENTLIST_URL= IPMO_MAIN_URL+"ws_event_dev.php?id_boutique="+BOUTIQUE_ID;
    /**
     * Carries no store parameter, so any query a caller appends must begin with "?".
     */
    public static String IPMO_VILLE_ZONE_URL= IPMO_MAIN_URL+"ws_get_ville_zone.php";
}
