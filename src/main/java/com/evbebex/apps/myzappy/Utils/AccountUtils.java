/*
 * Keeps the signed-in user ids, the selected pre-list id and name, and an integer flag in the
 * private preferences file named by Config.PREFS_NAME. Each getter and setter opens that file
 * again, and each setter writes it with commit. Total and TotalPrice read the same per-row cart
 * quantities through CartModel for one pre-list and return the sum as a string. ShowDialog keeps
 * its progress dialog in a static field that DissmissDialog later closes, so the two must be
 * called in that order.
 */
package com.evbebex.apps.myzappy.Utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.evbebex.apps.myzappy.DataBase.CartModel;

public class AccountUtils {
    /**
     * Set by ShowDialog and read by DissmissDialog; it holds only the most recently shown dialog,
     * so a second ShowDialog replaces the reference to the first.
     */
    static ProgressDialog mProgressDialog;
    public static String GetUserId(Context mContext){
        SharedPreferences mPrefs = mContext.getSharedPreferences(Config.PREFS_NAME, mContext.MODE_PRIVATE);
        // Returns null when nothing has been stored under "User_Id".
        String UserId = mPrefs.getString("User_Id",null);
        return UserId;
    }
    public static String GetUserId2(Context mContext){
        SharedPreferences mPrefs = mContext.getSharedPreferences(Config.PREFS_NAME, mContext.MODE_PRIVATE);
        String UserId = mPrefs.getString("User_Id2",null);
        return UserId;
    }
    public static String GetPreListId(Context mContext){
        SharedPreferences mPrefs = mContext.getSharedPreferences(Config.PREFS_NAME, mContext.MODE_PRIVATE);
        // Unlike the other getters, this one returns the empty string, not null, when the key is
        // unset.
        String PreListId = mPrefs.getString("PreList_Id", "");
        return PreListId;
    }
    public static String GetPreListName(Context mContext){
        SharedPreferences mPrefs = mContext.getSharedPreferences(Config.PREFS_NAME, mContext.MODE_PRIVATE);
        String PreListName = mPrefs.getString("PreList_Name",null);
        return PreListName;
    }
    public static  void setApplicationIsLeaft(Context mContext, Integer Value){
        SharedPreferences mPrefs = mContext.getSharedPreferences(Config.PREFS_NAME, mContext.MODE_PRIVATE);
        SharedPreferences.Editor editor = mPrefs.edit();
        // putInt unboxes the Integer, so passing null throws a NullPointerException.
        editor.putInt("isLeft",Value);
        editor.commit();
    }
    public static int GetApplicationIsLeaft(Context mContext){
        SharedPreferences mPrefs = mContext.getSharedPreferences(Config.PREFS_NAME, mContext.MODE_PRIVATE);
        // Returns 0 when the flag has never been written.
        int Value = mPrefs.getInt("isLeft",0);
        return Value;
    }
    public static  void setPreListId(Context mContext,String PreList_Id){
        SharedPreferences mPrefs = mContext.getSharedPreferences(Config.PREFS_NAME, mContext.MODE_PRIVATE);
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putString("PreList_Id",PreList_Id);
        // commit writes synchronously, so a read that follows sees the new value.
        editor.commit();
    }
    public static  void setPreListName(Context mContext,String PreList_Name){
        SharedPreferences mPrefs = mContext.getSharedPreferences(Config.PREFS_NAME, mContext.MODE_PRIVATE);
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putString("PreList_Name",PreList_Name);
        editor.commit();
    }
    public static void removePreListId(Context mContext){
        SharedPreferences mPrefs = mContext.getSharedPreferences(Config.PREFS_NAME, mContext.MODE_PRIVATE);
        SharedPreferences.Editor editor = mPrefs.edit();
        // Storing null through putString removes the key, so GetPreListId then falls back to "".
        editor.putString("PreList_Id",null);
        editor.commit();
    }
    /**
     * Clears the pre-list id, "User_Id2" and "Remembered" in one commit; "User_Id" and
     * "PreList_Name" keep their stored values.
     */
    public static void LogOut(Context mContext){
        SharedPreferences mPrefs = mContext.getSharedPreferences(Config.PREFS_NAME, mContext.MODE_PRIVATE);
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putString("PreList_Id",null);
        editor.putString("User_Id2",null);
        editor.putString("Remembered",null);
        editor.commit();
    }
    public static void ShowDialog(Context mContext){
        mProgressDialog = new ProgressDialog(mContext);
        // Not cancelable, so the back key does not close it; it stays until DissmissDialog runs.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage("Chargement en cours... ");
        mProgressDialog.show();
    }
    public  static void DissmissDialog(){
        // Needs an earlier ShowDialog; if none ran, mProgressDialog is null and this call throws.
        mProgressDialog.dismiss();
    }
    public static String Total(Context mContext,String PreList_id){
        CartModel mCart = new CartModel(mContext);
        mCart.open();
        Cursor mCursor = mCart.getQuantities(PreList_id);
        int i =0;
        String Total;
        try {
            mCursor.moveToFirst();
            // Sums the "qty" column across rows, so rows with "2" and "3" give 5, returned as "5";
            // a row that fails to parse ends the loop, and the sum so far is returned.
            while (!mCursor.isAfterLast()) {
                i = i + Integer.parseInt(mCursor.getString(mCursor.getColumnIndex("qty")));
                mCursor.moveToNext();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        finally {
            // Kept in finally so a string is still built and the cursor and database are closed
            // even after an exception.
            Total = Integer.toString(i);
            mCursor.close();
            mCart.close();
        }
        return Total;
    }
    public static String TotalPrice(Context mContext,String PreList_id){
        CartModel mCart = new CartModel(mContext);
        mCart.open();
        Cursor mCursor = mCart.getQuantities(PreList_id);
        double i =0;
        String Total;
        try {
            mCursor.moveToFirst();
            while (!mCursor.isAfterLast()) {
                // Adds qty times price for each row; for example, 2 × 1.25 plus 1 × 3.10 gives
                // 5.6.
                i = i + Double.parseDouble(mCursor.getString(mCursor.getColumnIndex("qty")))*Double.parseDouble(mCursor.getString(mCursor.getColumnIndex("price")));
                mCursor.moveToNext();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        finally {
            // Rounds to two decimals: 5.6049 becomes 560.49, rounds to 560, then becomes 5.6;
            // Double.toString drops trailing zeros, so the result prints "5.6", not "5.60".
            Total = Double.toString(Math.round(i * 100.0) / 100.0);
            mCursor.close();
            mCart.close();
        }
        return Total;
    }
    /**
     * Shows an alert that cannot be cancelled, whose only "Ok" button dismisses it.
     */
    public static void showIpmoErreurDialog(Context mContext,String Title,String Message){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
        alertDialogBuilder.setTitle(Title);
        alertDialogBuilder
                .setMessage(Message)
                .setCancelable(false)
                .setPositiveButton("Ok",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
}
