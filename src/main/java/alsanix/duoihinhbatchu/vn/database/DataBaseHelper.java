/*
 * Ships a prebuilt SQLite file from the app's assets. The constructor copies it into the app's
 * databases directory the first time, which it detects by failing to open the file read-only.
 * openDatabase then opens that copy for reading and writing. The SQLiteOpenHelper callbacks stay
 * empty because the schema comes with the asset, not from code.
 */
package alsanix.duoihinhbatchu.vn.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DataBaseHelper extends SQLiteOpenHelper {

	private SQLiteDatabase myDataBase;
	private static String DB_NAME = "databasedapanimages.sqlite";
	private String DB_PATH = "";
	private final Context myContext;

	public DataBaseHelper(Context context) {
		super(context, DB_NAME, null, 1);
		myContext = context;
		DB_PATH = "/data/data/" + myContext.getPackageName() + "/databases/";
		try {
			// Only IOException is caught here; a failed copy raises Error from createDatabase, and
			// that escapes the constructor.
			this.createDatabase();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * Closes the database opened by openDatabase as well as any the superclass opened, such as the
	 * one getReadableDatabase creates.
	 */
	@Override
	public synchronized void close() {

		if (myDataBase != null) {
			myDataBase.close();
		}

		super.close();

	}

	public void createDatabase() throws IOException {

		boolean isDbExist = false;

		isDbExist = checkDatabaseExist();

		if (isDbExist == false) {
			// Creates the databases directory and an empty file so the FileOutputStream can be
			// opened; copyDatabase then overwrites it, once that empty database is closed.
			this.getReadableDatabase();
			this.close();

			try {
				this.copyDatabase();

			} catch (IOException e) {

				throw new Error("Error copying database");

			}

		}

	}

	/**
	 * The file counts as existing only if it opens as a database; a missing or unreadable file
	 * counts as absent and triggers a fresh copy.
	 */
	private boolean checkDatabaseExist() {

		boolean isDbExist = false;
		SQLiteDatabase checkDB = null;
		try {
			String myPath = DB_PATH + DB_NAME;

			checkDB = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);

		} catch (SQLiteException e) {
			Log.v("Connect", "error open data");
		}

		if (checkDB != null) {

			isDbExist = true;

			checkDB.close();

		}

		return isDbExist;

	}

	private void copyDatabase() throws IOException {

		InputStream ipStream = myContext.getAssets().open(DB_NAME);
		String strOutFileName = DB_PATH + DB_NAME;

		OutputStream opStream = new FileOutputStream(strOutFileName);

		byte []buffer=new byte[1024];

		int length;
		// Copies in 1024-byte chunks until read reports the end of the stream.
		while ((length = ipStream.read(buffer)) > 0) {

			opStream.write(buffer, 0, length);

		}

		opStream.flush();
		opStream.close();
		ipStream.close();

	}

	public void openDatabase() {

		String myPath = DB_PATH + DB_NAME;

		// Without OPEN_READONLY the flags open the file read-write; the new handle replaces any
		// earlier one in myDataBase.
		myDataBase = SQLiteDatabase.openDatabase(myPath, null,
				SQLiteDatabase.NO_LOCALIZED_COLLATORS);

	}

	public SQLiteDatabase getDatabase() {

		return myDataBase;
		

	}
}
