/*
 * Fills doctor rows with name, optional titles and specialty, address, score, avatar and an ask
 * button showing the emergency price. When emergencyState is 1 the button is enabled and shows the
 * fee, and the row is white. Any other state gives a disabled, blank button on the background
 * colour. The button's tag carries the Doctor, so the listener from setAskClickListener can tell
 * which row was tapped.
 */
package com.pribelio.usereasyhin.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bbmm.share.R;
import com.pribelio.common.entity.Doctor;
import com.pribelio.common.utils.ImageLoaderUtils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Function: 医生列表adapter
 */
public class DoctorAdapter extends BaseListAdapter<Doctor> {

	/**
	 * Read only when a holder is created, so it must be set before rows are first inflated. Views
	 * built earlier keep the old listener or none.
	 */
	private View.OnClickListener askClickListener;

	public DoctorAdapter(Context context, List<Doctor> list) {
		super(context, list);
	}

	public void setAskClickListener(View.OnClickListener askClickListener) {
		this.askClickListener = askClickListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DoctorViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_emergency_doctor, null);
			holder = new DoctorViewHolder(convertView, askClickListener);

			convertView.setTag(holder);
		} else {
			holder = (DoctorViewHolder) convertView.getTag();
		}
		Doctor doctor = getItem(position);

		holder.nameText.setText(doctor.getName());

		// A null, empty or whitespace-only value hides the view instead of showing blank text. The
		// same test is used for platform title and specialty.
		if (!TextUtils.isEmpty(doctor.getTitle()) && doctor.getTitle().trim().length() > 0) {
			holder.titleText.setText(doctor.getTitle());
			holder.titleText.setVisibility(View.VISIBLE);
		} else {
			holder.titleText.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(doctor.getPlatformTitle()) && doctor.getPlatformTitle().trim().length() > 0) {
			holder.platformTitleText.setText(doctor.getPlatformTitle());
			holder.platformTitleText.setVisibility(View.VISIBLE);
		} else {
			holder.platformTitleText.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(doctor.getSpecialty()) && doctor.getSpecialty().trim().length() > 0) {
			holder.descText.setText("擅长：" + doctor.getSpecialty());
			holder.descText.setVisibility(View.VISIBLE);
		} else {
			holder.descText.setVisibility(View.GONE);
		}

		holder.addressText.setText(doctor.getAddr());

		if (doctor.getEmergencyState() == 1) {
			holder.askButton.setEnabled(true);
			// The price is in cents: 2500 / 100 = 25.0, which formats as "25.00". The pattern #.00
			// has no forced integer digit, so 50 cents shows as ".50".
			String fee = String.valueOf(new DecimalFormat("#.00").format((double) doctor.getEmergencyPrice() / (double) 100));
			holder.askButton.setText(fee);

			// 将背景设置为白色
			convertView.setBackgroundColor(Color.WHITE);
		} else {
			// Both branches set the text, enabled state and background, so a recycled row never
			// keeps the other doctor's state.
			holder.askButton.setText("");

			holder.askButton.setEnabled(false);
			convertView.setBackgroundColor(ContextCompat.getColor(context, R.color.background));
		}
		holder.askButton.setTag(doctor);

		ImageLoaderUtils.loaderAvatar(doctor.getHeadImg(), holder.avatarImage, R.drawable.ic_default_doctor_big);

		// The score is checked only for null or empty, not for whitespace as the text fields above
		// are.
		if (!TextUtils.isEmpty(doctor.getScore())) {
			holder.gradedText.setText(doctor.getScore());
			holder.gradedText.setVisibility(View.VISIBLE);
		} else {
			holder.gradedText.setVisibility(View.GONE);
		}

		return convertView;
	}

	private static class DoctorViewHolder {
		TextView nameText;
		TextView platformTitleText;
		TextView titleText;
		TextView descText;
		TextView gradedText;
		TextView addressText;
		ImageView avatarImage;
		Button askButton;

		public DoctorViewHolder(View view, View.OnClickListener askClickListener) {
			nameText = (TextView) view.findViewById(R.id.text_name);
			platformTitleText = (TextView) view.findViewById(R.id.text_platform_title);

			titleText = (TextView) view.findViewById(R.id.text_title);
			descText = (TextView) view.findViewById(R.id.text_desc);
			avatarImage = (ImageView) view.findViewById(R.id.img_avatar);
			askButton = (Button) view.findViewById(R.id.button_ask);
			gradedText = (TextView) view.findViewById(R.id.text_graded);
			addressText = (TextView) view.findViewById(R.id.text_address);

			// With a null listener the button gets no click handler.
			if (askClickListener != null) {
				askButton.setOnClickListener(askClickListener);
			}
		}
	}
}
