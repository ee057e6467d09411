/*
 * Renders each row of a ranked player list. The position gives the rank, and the User supplies the
 * name, the score text and the profile id that the ProfilePictureView loads a picture for. Sizes
 * come from Config.screenWidth, so that value must be set before rows are shown.
 */
package alsanix.duoihinhbatchu.vn.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import alsanix.duoihinhbatchu.vn.common.Config;

import evlevia.duoihinhbatchu.vn.R;
import evlevia.duoihinhbatchu.vn.model.User;

import com.facebook.widget.ProfilePictureView;

import java.util.ArrayList;

public class ListUserAdapter extends ArrayAdapter<User> {
	ArrayList<User> users = new ArrayList<User>();
	Activity activity;

	public ListUserAdapter(Activity context, ArrayList<User> users) {
		super(context, R.layout.item_list_user, users);
		activity = context;
		this.users = users;

	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflated afresh on each call; convertView is ignored.
		View view = activity.getLayoutInflater().inflate(
				R.layout.item_list_user, null);
		TextView tvHang = (TextView) view.findViewById(R.id.tvHang);
		TextView tvNguoiChoi = (TextView) view.findViewById(R.id.tvNguoiChoi);
		TextView tvCapDo = (TextView) view.findViewById(R.id.tvCapdo);

		ProfilePictureView pictureView = (ProfilePictureView) view
		.findViewById(R.id.profilePicture); 
		User user = users.get(position);
		// Rank is one-based: position 0 shows "1".
		tvHang.setText(position + 1 + "");
		tvNguoiChoi.setText(user.Name);
		tvCapDo.setText(user.Score);
		pictureView.setProfileId(user.Id);
		int width_50=(int) Math.round(Config.screenWidth * 0.15625);
		int width_55=(int) Math.round(Config.screenWidth * 0.171875);
		//set size Layout
		int size_width_imgue=(int) Math.round(Config.screenWidth * 0.125);
		int size_Text_Size_Normal=(int) Math.round(Config.screenWidth * 0.04375);
		pictureView.getLayoutParams().width = size_width_imgue;
		pictureView.getLayoutParams().height = size_width_imgue;
		tvHang.setTextSize(TypedValue.COMPLEX_UNIT_PX, size_Text_Size_Normal);
		tvNguoiChoi.setTextSize(TypedValue.COMPLEX_UNIT_PX, size_Text_Size_Normal);
		tvCapDo.setTextSize(TypedValue.COMPLEX_UNIT_PX, size_Text_Size_Normal);
		tvHang.getLayoutParams().width=size_width_imgue;
		tvCapDo.getLayoutParams().width=width_55;
		return view;
	}

}
