/*
 * Shows the user's cash balance passed in by the caller and lets them file a withdrawal. Three
 * rows each open a dialog from onClick that stores the method, amount or account in a field and
 * echoes it on that row's label. The submit button set up in process reads those three fields,
 * checks each in turn, maps the method to a pay_type code and sends everything through
 * TixianNetHelper. The reply arrives in onSuccessResponse, which reacts only to the tixian action
 * code. The detail link forwards the same balance string to CashDetailActivity.
 */
package com.talririx.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talririx.R;
import com.talririx.base.BaseActivity;
import com.talririx.base.BaseBean;
import com.talririx.common.Utils;
import com.talririx.nethelper.TixianNetHelper;

import java.util.HashMap;

public class CashActivity extends BaseActivity implements View.OnClickListener{

	private TextView detail;
	private TextView total;
	private TextView to_tv,
		money_tv,
		account_tv;
	private View cashdo;
	
	/**
	 * Balance string from the intent, or "0.00" when the extra is rejected; shown in the header
	 * and forwarded to the detail page.
	 */
	private String cash;
	
	/**
	 * Rebuilt on every row click, so each dialog starts without the previous one's title, items,
	 * view or buttons.
	 */
	private AlertDialog.Builder builder;
	/**
	 * Starts at 0, so the first option shows as ticked on first open, and keeps the last tick
	 * across dialogs.
	 */
	private int which2; // 选择支付方式和选中选项
	/**
	 * Stays null until a method dialog is confirmed, even though the first option appears ticked,
	 * so submitting first asks for a method.
	 */
	private String to;
	/**
	 * Points to the input of the most recently opened amount or account dialog; that dialog's
	 * confirm handler reads it.
	 */
	private EditText editText;
	
	private String money;
	private String account;
	
	@Override
	protected void initPageView() {
		Utils.setBackButton(this);
		Utils.setTitle(findViewById(R.id.top_title_tv), "我的现金");
		
		detail = (TextView) findViewById(R.id.cash_detail);
		total = (TextView) findViewById(R.id.cash_total);
		
		RelativeLayout to = (RelativeLayout) findViewById(R.id.cash_to);
		RelativeLayout money = (RelativeLayout) findViewById(R.id.cash_money);
		RelativeLayout account = (RelativeLayout) findViewById(R.id.cash_account);
		
		to.setOnClickListener(this);
		money.setOnClickListener(this);
		account.setOnClickListener(this);
		
		to_tv = (TextView) findViewById(R.id.cash_to_tv);
		money_tv = (TextView) findViewById(R.id.cash_money_tv);
		account_tv = (TextView) findViewById(R.id.cash_account_tv);
		
		// process depends on total, detail and cashdo being found here before it runs.
		cashdo = findViewById(R.id.cash_do);
	}

	@Override
	protected int initPageLayoutID() {
		return R.layout.activity_cash;
	}

	@Override
	protected void process(Bundle savedInstanceState) {
		// 从上个页面接收现金
		cash = getIntent().getStringExtra("cash");
		// Falling back to "0.00" means the header and the detail page never get a missing balance
		// from this page.
		if(!Utils.isNotNull(cash)){
			cash = "0.00";
		}
		total.setText("现金: ¥"+cash);
		
		detail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it = new Intent(CashActivity.this, CashDetailActivity.class);
				it.putExtra("total", cash);
				startActivity(it);
			}
		});
		
		cashdo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Checks run in the order method, amount, account, and only the first missing one
				// is reported; nothing is sent until all three are set.
				if(!Utils.isNotNull(to)){
					Toast.makeText(CashActivity.this, "请选择支付方式", Toast.LENGTH_SHORT).show();
				}else if(!Utils.isNotNull(money)){
					Toast.makeText(CashActivity.this, "请输入金额", Toast.LENGTH_SHORT).show();
				}else if(!Utils.isNotNull(account)){
					Toast.makeText(CashActivity.this, "请输入账号", Toast.LENGTH_SHORT).show();
				}else{
					
					String pt = "";
					HashMap<String, String> hh = new HashMap<String, String>();
					hh.put("cash", money);
					// to is only ever set to one of the two labels, so pt ends up "2" for the
					// first option and "3" for the second.
					if("支付宝".equals(to)){
						pt = "2";
					}else if("微信钱包".equals(to)){
						pt = "3";
					}
					hh.put("pay_type", pt);
					hh.put("recipient_no", account);
					
					// The reply comes back through onSuccessResponse under the tixian action code.
					requestNetData(new TixianNetHelper(CashActivity.this, hh));
				}
			}
		});
	}
	
	@Override
	protected void onSuccessResponse(BaseBean bb) {
		// Other action codes are ignored; error_code "0" means accepted, and anything else shows
		// the server's msg.
		if("tixian".equals(bb.getActionCode())){
			if("0".equals(bb.getError_code())){
				Toast.makeText(this, "提交成功", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(this, bb.getMsg(), Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onClick(View v) {
		
		builder = new AlertDialog.Builder(this);
		
		switch (v.getId()) {
		case R.id.cash_to:
			builder.setTitle("请选择提现方式");
			String[] items = new String[]{"支付宝", "微信钱包"};
			// Ticking an option only records which2; to and the label change only on confirm, so
			// cancelling keeps the earlier choice.
			builder.setSingleChoiceItems(items, which2, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					which2 = which;
				}
			});
			
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Any index other than 0 maps to the second option.
					to = which2==0?"支付宝":"微信钱包"; 
					to_tv.setText(to);
				}
			});
			
			builder.show();
			
			break;

		case R.id.cash_money:
			builder.setTitle("请输入提现金额");
			
			editText = new EditText(this);
			editText.setInputType(InputType.TYPE_CLASS_NUMBER);
			// The previous amount is pre-filled, so reopening the dialog edits it rather than
			// starting empty.
			editText.setText(money);
			builder.setView(editText);
			
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Stored as typed with no numeric check here; this string is sent as the cash
					// field.
					money = editText.getText().toString();
					money_tv.setText(money);
				}
			});
			
			builder.show();
			
			break;
		case R.id.cash_account:
			
			builder.setTitle("请输入账号");
			
			editText = new EditText(this);
			editText.setInputType(InputType.TYPE_CLASS_NUMBER);
			editText.setText(account);
			builder.setView(editText);
			
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					account = editText.getText().toString();
					account_tv.setText(account);
				}
			});
			
			builder.show();
			
			break;
		default:
			break;
		}
	}
}
