/*
 * Places an order for a saved pre-list (wishlist) of products. Tapping the send button reads that
 * list's products from the local cart database and posts them to the server with SendingTask. If
 * the server accepts them, that task starts ValidatioTask, which sends the user's typed message to
 * the order URL. On success it opens ValidationActivity and closes this screen. The progress
 * dialog opened in SendingTask.onPreExecute stays up across both requests and is dismissed on
 * whichever path ends the chain.
 */
package com.evbebex.apps.myzappy.user;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evbebex.apps.myzappy.DataBase.CartModel;
import com.evbebex.apps.myzappy.R;
import com.evbebex.apps.myzappy.Utils.AccountUtils;
import com.evbebex.apps.myzappy.Utils.Config;
import com.evbebex.apps.myzappy.Utils.ConnectivityUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SendingCommand extends Activity {

	
	private Button SendButton;
	private ImageButton EraseButton;
	private EditText mEditText;
	private TextView mTextView;
	private CartModel mCartModel;
	private Cursor mCartCursor;
	
	
	/**
	 * Shared by the top-bar delete button, which just closes the screen, and the send button,
	 * which builds and sends the product list.
	 */
	private View.OnClickListener mOnActionBarButtonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v. getId()) {
			case R.id.delete :
				finish();
				break;
			case R.id.valider :
				String Parametre= "";
				mCartModel.open();
				// The "id" extra is the pre-list id; it selects the cart rows here and is sent
				// again as the wishlist parameter in both requests.
				mCartCursor = mCartModel.getPreListProducts(getIntent().getStringExtra("id"));
				try {
					mCartCursor.moveToFirst();
					// Each row adds "id,qty" followed by "p", so products 12×3 and 7×1 give
					// "12,3p7,1p".
					while (!mCartCursor.isAfterLast()) {
						Parametre += mCartCursor.getString(mCartCursor
								.getColumnIndex("id_product"))
								+ ","
								+ mCartCursor.getString(mCartCursor
										.getColumnIndex("qty")) + "p";
						mCartCursor.moveToNext();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					// The request is sent from finally, so it goes out even if reading the cursor
					// threw, carrying whatever rows were joined before the error.
					mCartCursor.close();
					mCartModel.close();
					// drop the trailing "p" separator, if any products were added
					String products = Parametre.length() > 0
							? Parametre.substring(0, Parametre.length() - 1) : "";
					new SendingTask().execute(Config.IPMO_ADD_TOPRELIST_URL
							+ "&customer=" + AccountUtils.GetUserId(SendingCommand.this)
							+ "&wishlist=" +getIntent().getStringExtra("id")
							+ "&products=" + products);
					
					Log.v("tootal param", Parametre);
				}
					
				if (mEditText.getText().toString().length() == 0) {
					mEditText.setText("");
				}
				break;

			default:
				break;
			}
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_command);
		
		mTextView = (TextView) findViewById(R.id.titre);
		mTextView.setText(getIntent().getStringExtra("name"));
		mEditText = (EditText) findViewById(R.id.editText1);
		SendButton = (Button) findViewById(R.id.valider);
		EraseButton= (ImageButton) findViewById(R.id.delete);
		SendButton.setOnClickListener(mOnActionBarButtonClickListener);
		EraseButton.setOnClickListener(mOnActionBarButtonClickListener);
	    
		mCartModel = new CartModel(this);
	}
	
	public void ShutDown(View v){
		finish();
	}
	/**
	 * Raw body of the last server reply, written by both tasks in turn; each task parses it right
	 * after its own request.
	 */
	private String ServerResponce;
	/**
	 * First request: registers the pre-list's products on the server and, if accepted, chains to
	 * the order request.
	 */
	private class SendingTask extends AsyncTask<String, Void, Void> {

		/**
		 * These defaults mean failure unless the reply parses and its "valide" field equals 1.
		 */
		int valide = 0;
		boolean mErreur = false;

		@Override
		protected void onPreExecute() {

			AccountUtils.ShowDialog(SendingCommand.this);
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (!mErreur && valide == 1) {
				String msg = mEditText.getText().toString();
				try {
					// Encoding keeps spaces, "&" and accented characters in the message from
					// breaking the query string. If encoding fails, the raw text is sent.
					msg = URLEncoder.encode(msg, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				new ValidatioTask().execute(Config.IPMO_FAVORIS_ORDER_URL
						+ "&customer=" + AccountUtils.GetUserId(SendingCommand.this)
						+ "&wishlist=" +getIntent().getStringExtra("id")
						+ "&msg=" + msg);
			} else {
				// Only this branch dismisses the dialog; on success it stays open until
				// ValidatioTask finishes.
				AccountUtils.DissmissDialog();
				AccountUtils.showIpmoErreurDialog(SendingCommand.this, "",
						"Probléme de connexion au serveur.");
			}

		}

		@Override
		protected Void doInBackground(String... params) {
			ServerResponce = ConnectivityUtils.readFromUrl(params[0], null);
			try {
				JSONObject mJson = new JSONObject(ServerResponce);
				// The flag arrives as a JSON string and is parsed to an int before comparing it
				// with 1.
				valide = Integer.parseInt(mJson.getString("valide"));
			} catch (JSONException e) {
				mErreur = true;
				e.printStackTrace();
			}

			return null;
		}

	}
	
	
	/**
	 * Second request: submits the order with the user's message, then clears the stored pre-list
	 * id.
	 */
	private class ValidatioTask extends AsyncTask<String, Void, Void> {

		int valide = 0;
		boolean mErreur = false;

		

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// This closes the dialog that SendingTask opened, on both success and failure.
			AccountUtils.DissmissDialog();
			if (!mErreur && valide == 1) {
				Intent   intent = new Intent();
				intent.setClass(SendingCommand.this,ValidationActivity.class);
				intent.putExtra("name", getIntent().getStringExtra("name"));
				startActivity(intent);
				finish();
			} else {
				AccountUtils.showIpmoErreurDialog(SendingCommand.this, "",
						"Probléme de connexion au serveur.");
			}

		}

		@Override
		protected Void doInBackground(String... params) {
			ServerResponce = ConnectivityUtils.readFromUrl(params[0], null);
			try {
				JSONObject mJson = new JSONObject(ServerResponce);
				valide = Integer.parseInt(mJson.getString("valide"));
				if (valide == 1) {
					// Runs on the background thread, and only after the server confirmed the
					// order.
					AccountUtils.removePreListId(SendingCommand.this);
				}

			} catch (JSONException e) {
				mErreur = true;
				e.printStackTrace();
			}

			return null;
		}
	}

}
