/*
 * Shows the user's card list page. Each time the page resumes it requests the user's profile and
 * the card list, both signed over their parameters, and onSuccessResponse routes each reply by
 * action code to the header or the list. A successful list reply is stored in cardBean and becomes
 * the adapter's data, and row taps read that same array to open card details. The search icon
 * sends another CardNetHelper request that carries the text field as merchant_name. The reply
 * handler writes to views that initPageView looks up.
 */
package com.talririx.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talririx.R;
import com.talririx.activity.CardDetailActivity;
import com.talririx.activity.PersonalInfoActivity;
import com.talririx.activity.TopSelectActivity;
import com.talririx.adapter.CardAdapter;
import com.talririx.base.BaseBean;
import com.talririx.base.BaseFragment;
import com.talririx.bean.IndexCard;
import com.talririx.bean.UserInfoBean;
import com.talririx.common.UserHelper;
import com.talririx.common.Utils;
import com.talririx.nethelper.CardNetHelper;
import com.talririx.nethelper.UserInfoNetHelper;
import com.lanvevan.android.tools.ykLog;

import java.util.HashMap;

public class CardFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * Filled only after a successful "major" reply, which also installs this fragment as its row
	 * click listener.
	 */
	private ListView lv;
	private EditText et;
	private ImageView avatar;
	private TextView username;
	/**
	 * Last successful card list reply; onItemClick indexes its data array by row position.
	 */
	private IndexCard cardBean;
	
	/**
	 * Runs on every resume, so the header and list are fetched again each time the page comes back
	 * into view.
	 */
	@Override
	public void onResumePage() {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("token", UserHelper.getInstance(activity).getToken());
		// The sign is computed after the token is added so that it covers every other parameter;
		// it is never part of its own input.
		hashMap.put("sign", Utils.generateSign(hashMap));
		activity.requestNetData(new UserInfoNetHelper(activity, this, hashMap));
				
		HashMap<String, String> cardMap = new HashMap<String, String>();
		// The card request leaves the token out when none is stored, while the profile request
		// above always puts it in, even when it is empty.
		if (Utils.isNotNull(UserHelper.getInstance(activity).getToken())) {
			cardMap.put("token", UserHelper.getInstance(activity).getToken());
		}	
		ykLog.d("card", "token present = " + cardMap.containsKey("token"));
		cardMap.put("sign", Utils.generateSign(cardMap));
		ykLog.d("sign", "sign = " + cardMap.get("sign"));
		activity.requestNetData(new CardNetHelper(activity, this, cardMap));
	
		// The reload above carries no merchant_name, so clearing the box keeps it in step with the
		// unfiltered list; the null check covers a resume before initPageView has run.
		if (et != null) {
			et.setText("");
		}
		

	}

	@Override
	protected void initPageView() {
		// Hides the plain title bar and shows the card header with the avatar and user name
		// instead.
		contentView.findViewById(R.id.top_title_rl).setVisibility(View.GONE);
		contentView.findViewById(R.id.top_card_rl).setVisibility(View.VISIBLE);
		username = (TextView) contentView.findViewById(R.id.top_username);
		avatar = (ImageView) contentView.findViewById(R.id.top_card_avatar);
		
		lv = (ListView) contentView.findViewById(R.id.card_listview);		
		TextView card_tv = (TextView) contentView.findViewById(R.id.top_index_top);
		RelativeLayout rl = (RelativeLayout)contentView.findViewById(R.id.top_card_rl);
		// Tapping the header text opens TopSelectActivity.
		card_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				activity.startActivity(new Intent(activity,TopSelectActivity.class));
				
			}
		});
		ImageView card_search = (ImageView) contentView.findViewById(R.id.card_search);
		
		et = (EditText) contentView.findViewById(R.id.card_et);
		// This fragment's onClick dispatches by view id, and only the search icon is registered
		// for it.
		card_search.setOnClickListener(this);
		

	}

	@Override
	protected void process(Bundle savedInstanceState) {		
		
				
		
	}

	@Override
	public void onSuccessResponse(BaseBean baseBean) {
		// Replies without an action code are ignored; a non-zero error_code also changes nothing
		// on screen.
		if (Utils.isNotNull(baseBean.getActionCode())) {
			if (baseBean.getActionCode().equals("info")) {
				UserInfoBean infoBean = (UserInfoBean) baseBean;
				if (infoBean.getError_code().equals("0")) {
					if (Utils.isNotNull(infoBean.getNickname())) {
						username.setText(infoBean.getNickname());
					} else {
						// Falls back to a fixed placeholder label when the nickname is null or
						// empty.
						username.setText("匿名");
					}
					
					activity.inflateImage(infoBean.getAvatar_url(), avatar,R.drawable.avatarfail);
					
					// Name and avatar become tappable only after a successful profile reply;
					// before that, taps do nothing.
					username.setOnClickListener(onName);
					avatar.setOnClickListener(onName);
				}
			} else if (baseBean.getActionCode().equals("major")) {
				// Kept in a field so that onItemClick can map a row position back to its card; a
				// failed reply leaves the shown list and its bean in place.
				if (baseBean.getError_code().equals("0")) {
					cardBean = (IndexCard) baseBean;
					// Each successful reply builds a new adapter over the fresh array rather than
					// updating the old one.
					lv.setAdapter(new CardAdapter(activity,cardBean.getData()));	
					lv.setOnItemClickListener(this);
				}
				
			} else if (baseBean.getActionCode().equals("collect")) {
			}
		}
	}

	@Override
	public int initPageLayoutID() {
		return R.layout.fragment_card;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity,CardDetailActivity.class);
		// position is the row index in the adapter built from this same array, so the extra names
		// the tapped card's box number.
		intent.putExtra("card_no", cardBean.getData()[position].getCardbox_no());
		activity.startActivity(intent);
		
	}
	
	/**
	 * Shared by the name and avatar views, so either one opens the personal info screen.
	 */
	private View.OnClickListener onName = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			activity.startActivity(new Intent(activity,PersonalInfoActivity.class));
			
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.card_search:
			search();
			break;

		default:
			break;
		}
		
	}

	
	/**
	 * Sends the same kind of request as the list load, adding the search text, and signs it last
	 * so the sign covers both fields.
	 */
	private void search() {
		HashMap<String, String> searchMap = new HashMap<String, String>();
		if (Utils.isNotNull(UserHelper.getInstance(activity).getToken())) {
			searchMap.put("token", UserHelper.getInstance(activity).getToken());
		}		
		// The raw field text is sent as is, so an empty box sends an empty merchant_name.
		searchMap.put("merchant_name", et.getText().toString());
		searchMap.put("sign", Utils.generateSign(searchMap));		
		activity.requestNetData(new CardNetHelper(activity, this, searchMap));
		
		
	}
}
