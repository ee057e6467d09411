/*
 * Thin base for table classes over one DataBaseHelper. open must be called before getDatabase or
 * any record method, because the helper's database stays null until then; close releases it.
 */
package alsanix.duoihinhbatchu.vn.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DBAdapter {
	private DataBaseHelper dataBaseHelper;

	public DBAdapter(Context context) {
		dataBaseHelper = new DataBaseHelper(context);
	}

	public void open() {
		dataBaseHelper.openDatabase();
	}

	public void close() {
		dataBaseHelper.close();
	}

	public SQLiteDatabase getDatabase() {
		return dataBaseHelper.getDatabase();
	}

	public long insertRecordOfTable(String nameTable, ContentValues contentValues) {
		return dataBaseHelper.getDatabase().insert(nameTable, null, contentValues);
	}

	public int updateRecordOfTable(String nameTable,ContentValues values,
			String whereClauseString) {
		return dataBaseHelper.getDatabase().update(nameTable, values, whereClauseString, null);
	}
	/**
	 * A null where clause updates every row of the table.
	 */
	public int updateRecordOfTable(String nameTable,ContentValues values) {
		return dataBaseHelper.getDatabase().update(nameTable, values, null, null);
	}

	/**
	 * A null whereClause deletes every row.
	 */
	public void deteleRecordOfTable(String nameTable,String whereClauseString) {
		dataBaseHelper.getDatabase().delete(nameTable, whereClauseString, null);
	}
}
