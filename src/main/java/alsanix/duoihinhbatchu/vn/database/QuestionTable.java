/*
 * Stores the game's questions, each keyed by number_question, with the answer text and a
 * normalised form in answer_sytem. getQuestion looks up the number held by CurrentWorkTable and
 * builds a Question whose image link is Config.HOST_SERVER plus "/h" and the number. readFile
 * loads answers from the questionfull.txt asset, one line per question numbered from 1, and bodau
 * turns each answer into its normalised form. updateAll recomputes that form for stored rows.
 * Methods open and close the database themselves, except getSumRow, which needs it already open.
 */
package alsanix.duoihinhbatchu.vn.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import alsanix.duoihinhbatchu.vn.common.Config;

import evlevia.duoihinhbatchu.vn.model.Question;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public class QuestionTable extends DBAdapter {
	public static  String TABLE_NAME = "question";
	public static  String NUMBER_QUESTION_COLUM = "number_question";
	public static  String ANSWER_COLUM = "answer";
	public static  String ANSWER_SYSTEM_COLUM = "answer_sytem";

	public QuestionTable(Context context) {
		super(context);
		mContext = context;
	}

	private Context mContext;

	private CurrentWorkTable currentWork;

	public void insert(ContentValues values) {
		this.open();
		this.insertRecordOfTable(TABLE_NAME, values);
		this.close();
	}

	public void update(ContentValues values, String whereClause) {
		this.open();
		this.updateRecordOfTable(TABLE_NAME, values, whereClause);
		this.close();
	}
	/**
	 * Counts rows by reading the whole table; the caller must have opened the database.
	 */
	int  getSumRow()
	{
		Cursor cursor=getDatabase().rawQuery("select * from "+ TABLE_NAME, null);
		int sum=cursor.getCount();
		cursor.close();
		return sum;
	}
	public Question getQuestion()
	{
		this.open();
		Question question=null;
		 currentWork=new CurrentWorkTable(mContext);
		// Opens a separate helper on the same file to read the progress record.
		int questionFuture=currentWork.getCurrentWork().CurrentAnswer;
		// A number above the row count, for example 301 with 300 rows, leaves question null, and
		// null is returned.
		if(questionFuture<=getSumRow())
		{
			question=new Question();
			Cursor cursor=getDatabase().rawQuery("select * from "+ QuestionTable.TABLE_NAME +" where "+ QuestionTable.NUMBER_QUESTION_COLUM +"=?", new String[]{String.valueOf(questionFuture)});
			cursor.moveToFirst();
				// Columns are read by position: 0 is the number, 1 the answer, 3 the normalised
				// answer; column 2 is not read.
				question.NumberQuestion=cursor.getInt(0);
				question.Answer=cursor.getString(1);
				question.AnswerSystem=cursor.getString(3);
				// Example: question 12 gives HOST_SERVER + "/h12".
				question.LinkImageQuestion=Config.HOST_SERVER+"/h"+cursor.getInt(0);
			cursor.close();
		}
		this.close();
		return question;
	}
	public ArrayList<Question> getAll() {
		
		this.open();
		ArrayList<Question> arrQuestion = new ArrayList<Question>();
		Cursor cursor = getDatabase().query(TABLE_NAME, null, null, null, null,
				null, null);
		// An empty table skips the loop and returns an empty list.
		boolean isSuccess = cursor.moveToFirst();
		if (isSuccess) {
			do {
				Question question=new Question();
	
				question.NumberQuestion=cursor.getInt(0);
				question.Answer=cursor.getString(1);
				question.AnswerSystem=cursor.getString(3);
				question.LinkImageQuestion=Config.HOST_SERVER+"/h"+cursor.getInt(0);
				arrQuestion.add(question);
				// Each answer is also appended to questionfull.txt on external storage, so every
				// call to getAll appends the answers again.
				writeFile(question.Answer);
				
			} while (cursor.moveToNext());
			
		}
		cursor.close();
		this.close();
		return arrQuestion;
	}
	public void updateAll()
	{
		this.open();
		ArrayList<Question> arrQuestion=getAll();
		// getAll closes the database, so reopen it before updating
		this.open();
		for(int i=0;i<arrQuestion.size();i++)
		{
			Question question=arrQuestion.get(i);
			ContentValues values=new ContentValues();
			// Unlike in readFile, the result is stored without uppercasing.
			String answerSytem=bodau(question.Answer.trim());
			values.put(ANSWER_SYSTEM_COLUM,answerSytem);
			           
			// The row is matched by its number, which is built into the where clause.
			getDatabase().update(TABLE_NAME, values, NUMBER_QUESTION_COLUM+"="+question.NumberQuestion,null);
		}
		
		this.close();
	}
	// strips Vietnamese diacritics and joins the remaining characters with "_", skipping spaces
	String bodau(String str)
	{
		// Row 0 lists the plain letters. Each later row k holds the accented forms that map to the
		// letter at index k - 1, so row 1's á becomes 'a' and row 12's Đ becomes 'D'.
		String[] VietnameseSigns = new String[]
				{
				    "aAeEoOuUiIdDyY",

				    "áàạảãâấầậẩẫăắằặẳẵ",

				    "ÁÀẠẢÃÂẤẦẬẨẪĂẮẰẶẲẴ",

				    "éèẹẻẽêếềệểễ",

				    "ÉÈẸẺẼÊẾỀỆỂỄ",

				    "óòọỏõôốồộổỗơớờợởỡ",

				    "ÓÒỌỎÕÔỐỒỘỔỖƠỚỜỢỞỠ",

				    "úùụủũưứừựửữ",

				    "ÚÙỤỦŨƯỨỪỰỬỮ",

				    "íìịỉĩ",

				    "ÍÌỊỈĨ",
				    
				    "đ",
				    "Đ", 
				    "ýỳỵỷỹ",
				    "ÝỲỴỶỸ"

				};
		char []dataNew=VietnameseSigns[0].toCharArray();
		for(int i=1;i<VietnameseSigns.length;i++)
		{
			char[] dataOld=VietnameseSigns[i].toCharArray();
			for(int j=0;j<dataOld.length;j++)
			{
				str=str.replace(dataOld[j], dataNew[i-1]);
			}
		}
		// Expects a non-empty string, since the first character is taken unconditionally. Example:
		// "Bà ba" becomes "Ba ba" above and then "B_a_b_a": the first character is kept and each
		// later non-space character is prefixed with "_".
		char []s=str.toCharArray();
		String result=String.valueOf(s[0]);
		for(int i=1;i<str.toCharArray().length;i++)
		{
			if(!String.valueOf(s[i]).equals(" ")){
				result+="_"+s[i];
			}
			
		}
			
		return result;
	}
	/**
	 * Opens and closes the database itself, so readFile must reopen it before updating.
	 */
	public boolean Exists(String searchItem) {
		this.open();
		String[] columns = { NUMBER_QUESTION_COLUM };
		String selection = NUMBER_QUESTION_COLUM + " =?";
		String[] selectionArgs = { searchItem };
		String limit = "1";

		Cursor cursor = getDatabase().query(TABLE_NAME, columns, selection,
				selectionArgs, null, null, null, limit);
		boolean exists = (cursor.getCount() > 0);
		cursor.close();
		this.close();
		return exists;
	}

	public void readFile() {
		BufferedReader reader;
		try {
			reader = new BufferedReader(new InputStreamReader(mContext
							.getAssets().open("questionfull.txt")));
			String line;
			int i=1;
			// Line i of the asset belongs to question i: an existing number is updated, otherwise
			// a new row is inserted with only the two answer columns set.
			while ((line = reader.readLine()) != null) {
				ContentValues values = new ContentValues();
				String an=bodau(line.trim()); 
				values.put(ANSWER_COLUM, line.trim());
				// Stored uppercased, so "Bà ba" gives "B_A_B_A".
				values.put(ANSWER_SYSTEM_COLUM, an.toUpperCase());
				
				if (Exists(String.valueOf(i))) {
					this.open();
					getDatabase().update(TABLE_NAME, values, NUMBER_QUESTION_COLUM+"="+i, null);
					this.close();
					Log.v("Updateeeeeeeeeeeeee", line);
				} else {
					insert(values);
					Log.v("insertttttttttt", line);
				}
				i++;
			}
			reader.close();

		} catch (IOException e) {

			e.printStackTrace();
		}

	}
	void writeFile(String content)
	{
		// Appends to the file, creating it first if it is missing; failures are only printed.
		File file=new File("/sdcard/questionfull.txt");
		  try {
			file.createNewFile();
			  FileOutputStream  outputStream = new FileOutputStream(file,true); 
			 OutputStreamWriter outputStreamWriter=new OutputStreamWriter(outputStream);
			 outputStreamWriter.append(content+"\n");
			 outputStreamWriter.close();
			  outputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		  
	}
}
