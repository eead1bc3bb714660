/*
 * Shows the signed-in customer's order history as a list. The list comes from the local
 * HistoriqueModel store when it has rows; otherwise it is fetched from the server and stored. The
 * three AsyncTasks share the activity's fields: HistoriqueTask downloads and stores orders,
 * LoadTask turns the stored cursor into list rows, and DeleteTask asks the server to delete the
 * checked orders and then reloads. Each row is a HashMap whose "checked" flag is set by the select
 * buttons and read by the delete action. Tapping a row opens HistoriqueDetailActivity with the
 * order id and a caption.
 */
package com.evbebex.apps.myzappy.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.evbebex.apps.myzappy.Adapters.HistoriqueAdapter;
import com.evbebex.apps.myzappy.DataBase.HistoriqueModel;
import com.evbebex.apps.myzappy.R;
import com.evbebex.apps.myzappy.Utils.AccountUtils;
import com.evbebex.apps.myzappy.Utils.Config;
import com.evbebex.apps.myzappy.Utils.ConnectivityUtils;
import com.evbebex.apps.rsk.widget.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoriqueActivity extends Activity {

    /**
     * Query-string fragment of the checked order ids, rebuilt by the Delete case and appended to
     * the delete URL; with ids 12 and 15 checked it becomes "&ids[]=12&ids[]=15".
     */
    private String IDS = "";
    private TitleBar mTitleBar;
    private ImageButton SelectButton;
    private ImageButton DeselectButton;
    private ImageButton DeleteButton;
    /**
     * Rows behind the list. Each map holds id_order, title, date_upd and prix_total as strings
     * plus a Boolean "checked". The loading tasks replace it; the select and delete handlers read
     * or change it in place.
     */
    private ArrayList<HashMap<String, Object>> mArrayList;
    private ListView mListView;
    private HistoriqueAdapter mAdapter;
    /**
     * Scratch row shared by the LoadTask and HistoriqueTask loops; a fresh map is made for every
     * element, so rows already added are not overwritten.
     */
    private HashMap<String, Object> map;
    private String ServerResponce;
    private ProgressDialog mProgressDialog;
    /**
     * Set by HistoriqueTask when the server reply cannot be parsed; DeleteTask keeps its own field
     * of the same name, which hides this one inside that task.
     */
    private boolean mErreur;
    private HistoriqueModel mHistoriqueModel;
    /**
     * Cursor over the stored orders, taken in onCreate; it is either closed there when empty or
     * read and closed by LoadTask.
     */
    private Cursor mCursor;
    /**
     * One listener serves the title-bar buttons and the three image buttons, dispatching on the
     * clicked view's id.
     */
    private View.OnClickListener mOnActionBarButtonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.SelectAll:
                    // Marks every row checked in place. notifyDataSetChanged redraws the list
                    // because the adapter holds this same list object. The button swap then offers
                    // Deselect instead of Select.
                    for (int i = 0; i < mArrayList.size(); i++) {
                        HashMap<String, Object> item = mArrayList.get(i);
                        item.put("checked", true);
                    }
                    mAdapter.notifyDataSetChanged();
                    SelectButton.setVisibility(View.GONE);
                    DeselectButton.setVisibility(View.VISIBLE);

                    break;

                case R.id.DeselectAll:

                    for (int i = 0; i < mArrayList.size(); i++) {
                        HashMap<String, Object> item = mArrayList.get(i);
                        item.put("checked", false);
                    }
                    mAdapter.notifyDataSetChanged();
                    SelectButton.setVisibility(View.VISIBLE);
                    DeselectButton.setVisibility(View.GONE);
                    break;

                case R.id.Delete:
                    // Reset so ids from an earlier press are not sent again.
                    IDS = "";
                    for (int i = 0; i < mArrayList.size(); i++) {

                        HashMap<String, Object> item = mArrayList.get(i);

                        // The cast needs every row to carry a Boolean "checked"; both loaders put
                        // false for each row, so the key is always present.
                        if ((Boolean) item.get("checked") == true) {

                            IDS = IDS + "&ids[]=" + item.get("id_order");

                        }
                    }

                    Log.v("Data", IDS);
                    // An empty fragment means nothing is checked, so no dialog is shown and no
                    // request is sent.
                    if (IDS.length() > 0) {
                        // construct the dialog
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                HistoriqueActivity.this);
                        // set dialog message
                        alertDialogBuilder
                                .setMessage(
                                        "Souhaitez-vous r\ufffdellement supprimer cette(s) commande(s) ?")
                                .setCancelable(false)
                                .setPositiveButton(
                                        "Ok",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int id) {

                                                dialog.dismiss();

                                                // IDS is read when Ok is pressed, giving for example
                                                // the delete URL + "&customer=" + user id +
                                                // "&ids[]=12&ids[]=15".
                                                new DeleteTask()
                                                        .execute(Config.IPMO_DELETE_ORDER_URL
                                                                + "&customer="
                                                                + AccountUtils
                                                                .GetUserId(HistoriqueActivity.this)
                                                                + IDS);

                                            }
                                        })

                                .setNegativeButton("Annuler",
                                        new DialogInterface.OnClickListener() {

                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int id) {

                                                dialog.dismiss();
                                            }
                                        });

                        // create alert dialog
                        AlertDialog alertDialog = alertDialogBuilder.create();

                        // show it
                        alertDialog.show();
                    }

                    break;
                case R.id.Home:
                    // Goes up to this activity's declared parent in the same task.
                    NavUtils.navigateUpFromSameTask(HistoriqueActivity.this);
                    break;
                case R.id.refresh:
                    // Clears the stored orders and fetches them again from the server.
                    Refresh();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_historique);

        mTitleBar = new TitleBar(this);
        mTitleBar.showTitleBar(true);
        mTitleBar.showRefreshButton(true);
        mTitleBar.setDefinationText("Historique");
        mTitleBar.mBtnHome.setOnClickListener(mOnActionBarButtonClickListener);
        mTitleBar.mBtnRefresh
                .setOnClickListener(mOnActionBarButtonClickListener);

        SelectButton = (ImageButton) findViewById(R.id.SelectAll);
        DeselectButton = (ImageButton) findViewById(R.id.DeselectAll);
        DeleteButton = (ImageButton) findViewById(R.id.Delete);

        // A single non-cancelable dialog is shared by all tasks: shown in onPreExecute and
        // dismissed in onPostExecute.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage("Veuillez patienter s'il vous plait ");

        mHistoriqueModel = new HistoriqueModel(this);
        mListView = (ListView) findViewById(R.id.list);

        mArrayList = new ArrayList<HashMap<String, Object>>();
        // The adapter is not attached to the list here; each task attaches its own adapter in
        // onPostExecute.
        mAdapter = new HistoriqueAdapter(this, mArrayList);

        // Opened here so getItems can query. When LoadTask runs, it closes the model in its
        // finally block.
        mHistoriqueModel.open();

        mCursor = mHistoriqueModel.getItems();

        SelectButton.setOnClickListener(mOnActionBarButtonClickListener);
        DeselectButton.setOnClickListener(mOnActionBarButtonClickListener);
        DeleteButton.setOnClickListener(mOnActionBarButtonClickListener);

        // Chooses the source: with no stored orders the server is asked, which also fills the
        // store; otherwise LoadTask reads the cursor off the UI thread.
        if (mCursor.getCount() == 0) {
            // Aucun historique en local : chargement depuis le serveur
            mCursor.close();

            new HistoriqueTask()
                    .execute(Config.IPMO_ORDERS_URL
                            + "&customer="
                            + AccountUtils
                            .GetUserId(HistoriqueActivity.this));

        } else {
            new LoadTask().execute();
        }

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // position indexes mArrayList, which matches the list on screen because each task
                // builds its adapter from that same list.
                String OrderId = (String) mArrayList.get(position).get("id_order");

                Intent intent = new Intent();
                intent.putExtra("id", OrderId);
                // The caption is the title, three spaces and the update date; the detail screen
                // shows it as its heading.
                intent.putExtra(
                        "name",
                        mArrayList.get(position).get("title")
                                + "   "
                                + mArrayList.get(position).get("date_upd"));
                intent.setClass(HistoriqueActivity.this,
                        HistoriqueDetailActivity.class);

                startActivity(intent);

            }
        });

    }

    public void back(View v) {
        finish();
    }

    /**
     * Stored orders are cleared before the fetch, so HistoriqueTask's inserts replace them instead
     * of adding to them; the model is opened because deleteOrder needs it.
     */
    private void Refresh() {
        mHistoriqueModel.open();
        mHistoriqueModel.deleteOrder();
        new HistoriqueTask().execute(Config.IPMO_ORDERS_URL
                + "&customer="
                + AccountUtils
                .GetUserId(HistoriqueActivity.this));
    }

    /**
     * Sends the delete request and expects a JSON object with an int "valide". A value of 1 clears
     * the local store and reloads from the server. A value of 0 shows an error dialog, and a reply
     * that cannot be parsed shows a connection error. Any other value shows nothing.
     */
    private class DeleteTask extends AsyncTask<String, Void, Void> {

        /**
         * Stays 0 unless the reply sets it, so an unparsed reply never triggers the reload.
         */
        int Valide = 0;
        boolean mErreur = false;

        @Override
        protected void onPreExecute() {
            mProgressDialog.show();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            mProgressDialog.dismiss();

            if (!mErreur) {

                // The local store was cleared in doInBackground, so HistoriqueTask refills it with
                // the orders the server still returns.
                if (Valide == 1) {
                    // Recharger l'historique

                    new HistoriqueTask()
                            .execute(Config.IPMO_ORDERS_URL
                                    + "&customer="
                                    + AccountUtils
                                    .GetUserId(HistoriqueActivity.this));

                }
                if (Valide == 0) {
                    AccountUtils
                            .showIpmoErreurDialog(HistoriqueActivity.this, "",
                                    "La commande n'est pas supprim\ufffde de votre Historique.");
                }

            } else {
                AccountUtils
                        .showIpmoErreurDialog(HistoriqueActivity.this, "",
                                "Probl\ufffdme de connexion au serveur.");
            }

        }

        @Override
        protected Void doInBackground(String... params) {
            String ServerResponce = ConnectivityUtils.readFromUrl(params[0],
                    null);
            Log.v("Inscription data", ServerResponce);
            // Traitement

            try {
                JSONObject jsonObj = new JSONObject(ServerResponce);

                Valide = jsonObj.getInt("valide");

                if (Valide == 1) {

                    // Reopened because an earlier task's finally block may have closed the model.
                    mHistoriqueModel.open();
                    mHistoriqueModel.deleteOrder();

                }

            } catch (JSONException e) {
                mErreur = true;
                e.printStackTrace();
            } finally {
                // Runs on success and on failure, so the model is closed after every request.
                mHistoriqueModel.close();
            }
            return null;

        }

    }

    /**
     * Copies the stored orders from mCursor into list rows on a background thread, then attaches a
     * new adapter on the UI thread.
     */
    private class LoadTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            mProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // A new list, so the adapter built in finally holds only the rows read from the
            // cursor.
            mArrayList = new ArrayList<HashMap<String, Object>>();

            try {

                mCursor.moveToFirst();

                // LoadTask only runs when the cursor has rows, so moveToFirst lands on a row and
                // the loop runs once per stored order.
                while (!mCursor.isAfterLast()) {

                    map = new HashMap<String, Object>();

                    map.put("id_order", mCursor.getString(
                            mCursor
                                    .getColumnIndex("id_order")));
                    map.put("title",
                            mCursor.getString(mCursor
                                    .getColumnIndex("title")));
                    map.put("date_upd",
                            mCursor.getString(mCursor
                                    .getColumnIndex("date_upd")));
                    map.put("prix_total", mCursor.getString(mCursor
                            .getColumnIndex("prix_total")));

                    // Every loaded row starts unchecked, which the Delete case's Boolean cast
                    // relies on.
                    map.put("checked", false);

                    // Ajout de la HashMap
                    mArrayList.add(map);

                    mCursor.moveToNext();
                }

            } catch (Exception e) {
                // Any failure mid-read keeps the rows read so far; finally still builds the
                // adapter from them.
                e.printStackTrace();
            } finally {
                mCursor.close();
                mHistoriqueModel.close();

                // The adapter is only built here; it is attached to the ListView in onPostExecute
                // on the UI thread.
                mAdapter = new HistoriqueAdapter(HistoriqueActivity.this,
                        mArrayList);

            }

            return null;

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            mProgressDialog.dismiss();

            mListView.setAdapter(mAdapter);

        }
    }

    /**
     * Expects a JSON array of orders. Each element is written to the local store first and then
     * added to the list. A missing key or a non-array reply stops the loop with mErreur set, and
     * orders inserted before the failure are removed again, so the next opening asks the server.
     */
    private class HistoriqueTask extends AsyncTask<String, Void, Void> {

        // This run's rows. They become mArrayList only when the whole reply is read, so a failed
        // run leaves mArrayList the list on screen.
        private ArrayList<HashMap<String, Object>> mRows;

        @Override
        protected void onPreExecute() {
            mProgressDialog.show();
        }

        @Override
        protected Void doInBackground(String... params) {

            // Reset on each run so a failure in an earlier run does not hide this run's result.
            mErreur = false;
            mRows = new ArrayList<HashMap<String, Object>>();

            // Opened before the download because each parsed order is inserted straight into the
            // store.
            mHistoriqueModel.open();
            ServerResponce = ConnectivityUtils.readFromUrl(params[0],
                    null);
            Log.v("Favoris data", ServerResponce);
            // Traitement

            try {
                JSONArray jsonArray = new JSONArray(ServerResponce);

                // Each order is stored with seven fields and shown with four. An empty array gives
                // an empty list with no error.
                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject jsonObj = jsonArray.getJSONObject(i);

                    map = new HashMap<String, Object>();

                    mHistoriqueModel.insertItem(
                            jsonObj.getString("id_order"),
                            jsonObj.getString("title"),
                            jsonObj.getString("date_upd"),
                            jsonObj.getString("total_paid_tax_incl"),
                            jsonObj.getString("nb_products"),
                            jsonObj.getString("order_state"),
                            jsonObj.getString("prix_total"));

                    map.put("id_order",
                            jsonObj.getString("id_order"));
                    map.put("title",
                            jsonObj.getString("title"));
                    map.put("date_upd",
                            jsonObj.getString("date_upd"));
                    map.put("prix_total",
                            jsonObj.getString("prix_total"));

                    map.put("checked", false);

                    // Ajout de la HashMap
                    mRows.add(map);

                }

            } catch (JSONException e) {
                mErreur = true;
                mHistoriqueModel.deleteOrder();
                e.printStackTrace();
            } finally {
                mHistoriqueModel.close();

            }

            return null;

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            mProgressDialog.dismiss();

            // On failure only a toast is shown, and the list keeps its previous adapter and rows.
            if (mErreur) {

                Toast.makeText(HistoriqueActivity.this,
                        "Probl?me de connexion au serveur", Toast.LENGTH_SHORT)
                        .show();
            } else {

                // The activity's list now points at this run's rows, so row clicks and the select
                // handlers act on the orders being shown.
                mArrayList = mRows;
                mAdapter = new HistoriqueAdapter(HistoriqueActivity.this,
                        mArrayList);

                mListView.setAdapter(mAdapter);

            }
        }
    }
}
