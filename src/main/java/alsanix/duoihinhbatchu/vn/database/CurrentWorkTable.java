/*
 * Reads and updates the single progress record in the currentWork table: ruby count, current
 * question number and suggestion string. Each method opens the database, does one operation and
 * closes it again, so callers need no prior open.
 */
package alsanix.duoihinhbatchu.vn.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import evlevia.duoihinhbatchu.vn.model.CurrentWork;

public class CurrentWorkTable extends DBAdapter {

	private static final String TABLE_NAME = "currentWork";

	public CurrentWorkTable(Context context) {
		super(context);
	}

	public void insert(ContentValues values) {
		this.open();
		this.insertRecordOfTable(TABLE_NAME, values);
		this.close();
	}

	/**
	 * There is no where clause, so the new value is written to every row; this assumes the table
	 * holds one record.
	 */
	public void updateRuby(int ruby) {
		this.open();
		ContentValues values = new ContentValues();
		values.put("ruby", ruby);
		this.updateRecordOfTable(TABLE_NAME, values);
		this.close();
	}

	public void updateSuggest(String sugges) {
		this.open();
		ContentValues values = new ContentValues();
		values.put("suggest", sugges);
		Log.v("êwewew", sugges);
		this.updateRecordOfTable(TABLE_NAME, values);
		this.close();
	}

	public void updateCurrentQuestion(int currentAnswer) {
		this.open();
		ContentValues values = new ContentValues();
		values.put("current_answer", currentAnswer);
		this.updateRecordOfTable(TABLE_NAME, values);
		this.close();
	}

	/**
	 * Reads columns by position, so the table's columns must be in the order ruby, current_answer,
	 * suggest. Precondition: the table holds at least one row, and only the first row is read.
	 */
	public CurrentWork getCurrentWork() {
		this.open();
		CurrentWork currentWork = new CurrentWork();
		Cursor cursor = getDatabase().query(TABLE_NAME, null, null, null, null,
				null, null);
		cursor.moveToFirst();
		currentWork.Ruby = cursor.getInt(0);
		currentWork.CurrentAnswer = cursor.getInt(1);
		currentWork.CharSuggest = cursor.getString(2);
		Log.v("sssssss", currentWork.Ruby + " " + currentWork.CurrentAnswer
				+ " " + currentWork.CharSuggest);
		cursor.close();
		this.close();
		return currentWork;
	}
}
