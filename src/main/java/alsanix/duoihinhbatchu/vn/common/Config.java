/*
 * Process-wide static state read by adapters and tables: screen size in pixels (0 until assigned),
 * the current Question and CurrentWork, a shared MediaPlayer and a boolean flag that starts true.
 */
package alsanix.duoihinhbatchu.vn.common;

import android.graphics.Bitmap;
import android.media.MediaPlayer;

import evlevia.duoihinhbatchu.vn.model.CurrentWork;
import evlevia.duoihinhbatchu.vn.model.Question;

public class Config {
	public static int screenHeight=0;
	public static int screenWidth=0;
	public static Question question=new Question();
	public static CurrentWork currentWork=new CurrentWork();
	/**
	 * Prefix for question image links; QuestionTable appends "/h" and the question number.
	 */
	public static String HOST_SERVER="https://0000000000000000000000000000000000000000.googledrive.com/host/FOLDER_ID_PLACEHOLDER/";
	public static String API_GET_USER="http://scores.example/game/Index.php";
	public static Bitmap bitmap;
	public static MediaPlayer player= new MediaPlayer();
	public static boolean isPlay=true;
	public static String HOST_SERVER_1="https://1111111111111111111111111111111111111111.googledrive.com/host/FOLDER_ID_PLACEHOLDER_1/";
}
