/*
 * Collects card details for paying an order handed over by the previous screen, then posts them to
 * the pay URL through Connect. Typing the card number makes a TextWatcher store it in bank_no and
 * show or hide the name and identity rows by its first six digits. The next-step button runs
 * isNext, and only if that passes does NextStep build a PayParams and send it behind a progress
 * dialog. Success closes this screen and, when they are still set, the order and face-to-pay
 * screens as well.
 */
package com.br.bravotec.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.br.bravotec.R;
import com.br.bravotec.appconfig.AppConfig;
import com.br.bravotec.appconfig.WebSite;
import com.br.bravotec.entity.PayParams;
import com.br.bravotec.entity.RequestParam;
import com.br.bravotec.util.Connect;
import com.br.bravotec.util.NetWorkUtil;

public class YBPayActivity extends BaseActivity implements View.OnClickListener
{
	private TextView text_title;
	private TextView text_orderNum, text_money, text_bank;
	private EditText edit_bank_num, edit_identity, edit_time, edit_cvv,
			edit_phone, edit_name;
	private RelativeLayout rela_identity, rela_name;
	private View view_line1, view_line2;

	private String order_sn;
	/**
	 * Six-digit card number prefixes; a number starting with any of them needs name and identity,
	 * both on screen and in validation and the request.
	 */
	private String[] isbank = new String[] { "622155", "622157", "622156",
			"528020", "526855", "531659" };
	/**
	 * Trimmed card number, rewritten by the watcher on every edit; NextStep and isNext read this
	 * rather than the text box.
	 */
	private String bank_no;
	private String card_no = "PINGANCREDIT";

	ProgressDialog pb;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ybpay);

		// Shown by NextStep and dismissed only in the response callbacks; setCancelable(false)
		// stops a back press from hiding it mid-request.
		pb = new ProgressDialog(this);
		pb.setMessage("正在提交订单，请稍等...");
		pb.setCancelable(false);

		initView();
		// Order matters: SetMyListener attaches the watcher to edit_bank_num, which initView looks
		// up.
		SetMyListener();
	}

	void initView()
	{
		text_title = (TextView) findViewById(R.id.head_text_title);
		text_title.setText(getResources().getString(R.string.ybpay_title));

		text_orderNum = (TextView) findViewById(R.id.text_ordernum);
		text_money = (TextView) findViewById(R.id.text_money);
		text_bank = (TextView) findViewById(R.id.text_bank);
		// 上个页面 向本页面传入 订单号 SN;
		order_sn = getIntent().getStringExtra("sn");
		// 订单号;
		text_orderNum.setText(order_sn);
		// 需支付的钱数;
		text_money.setText(getIntent().getStringExtra("money"));

		view_line1 = findViewById(R.id.view_line_identity);
		view_line2 = findViewById(R.id.view_line_name);

		edit_name = (EditText) findViewById(R.id.edit_name);

		edit_identity = (EditText) findViewById(R.id.edit_identity);

		edit_phone = (EditText) findViewById(R.id.edit_phone);

		edit_time = (EditText) findViewById(R.id.edit_time);

		edit_cvv = (EditText) findViewById(R.id.edit_cvv);

		edit_bank_num = (EditText) findViewById(R.id.edit_bank_num);

		rela_identity = (RelativeLayout) findViewById(R.id.rela_identity);
		rela_name = (RelativeLayout) findViewById(R.id.rela_name);
	}

	void SetMyListener()
	{
		findViewById(R.id.head_img_left).setOnClickListener(this);
		findViewById(R.id.nextstep).setOnClickListener(this);
		// 对edit显示的文本进行监测
		edit_bank_num.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				bank_no = s.toString().trim();
				// Rows are toggled only once six characters exist, so below that the last shown or
				// hidden state stays; a number whose first six digits match an isbank entry shows
				// both rows, any other prefix hides them.
				if (bank_no.length() >= 6)
				{
					String bank_sub = bank_no.substring(0, 6);
					// 判断是否为平安银行;
					if (isBank(bank_sub))
					{
						// 需要输入 姓名 和 身份证 号;
						rela_name.setVisibility(View.VISIBLE);
						rela_identity.setVisibility(View.VISIBLE);
						view_line1.setVisibility(View.VISIBLE);
						view_line2.setVisibility(View.VISIBLE);
					}
					else
					//不是平安银行 姓名和身份证不用输入;
					{
						rela_name.setVisibility(View.GONE);
						rela_identity.setVisibility(View.GONE);
						view_line1.setVisibility(View.GONE);
						view_line2.setVisibility(View.GONE);
					}
				}
			}
		});

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.head_img_left:
			finish();
			break;
		case R.id.nextstep:
			NextStep();
			break;
		}
	}

	// 下一步 方法;
	private void NextStep()
	{
		// 对输入框的内容进行验证;
		if (isNext())
		{
			pb.show();
			final PayParams info_params = new PayParams();
			info_params.setOrder_sn(order_sn);
			// Falls back to order type "1" when the caller passed no order_type extra.
			info_params.setOrder_type(getIntent().getExtras().getString("order_type", "1"));
			info_params.setCredit_no(bank_no);
			info_params.setCredit_year(edit_time.getText().toString().trim());
			// 信用卡 安全码;
			info_params.setCredit_cvv(edit_cvv.getText().toString().trim());
			// 手机号
			info_params.setMobile(edit_phone.getText().toString().trim());
			// Name and identity go into the request only for matching-prefix cards, matching what
			// the watcher shows and isNext requires.
			if (isBank(bank_no))
			{
				info_params.setCard_no(edit_identity.getText().toString().trim());
				info_params.setCard_name(edit_name.getText().toString().trim());
			}
			RequestParam param = new RequestParam(WebSite.PayFtfUrl, info_params, this, 19, AppConfig.PFID);
			Connect.getInstance().httpUtil(param, new Connect.OnResponseListener()
			{
				@Override
				public void onSuccess(Object result)
				{

					BaseActivity.ShowToast(YBPayActivity.this, result.toString());
					// The server result is toasted as text before this screen and any open
					// OrderActivity or FaceToPayActivity, held in their static activity fields,
					// are finished.
					YBPayActivity.this.finish();
					pb.dismiss();
					// 如果 order 或者faceToPayActivity不为空 就在这两页都销毁掉;
					if (OrderActivity.activity != null)
					{
						OrderActivity.activity.finish();
					}
					if (FaceToPayActivity.activity != null)
					{
						FaceToPayActivity.activity.finish();
					}

				}

				@Override
				public void onFailure(String message)
				{
					// Failure leaves the screen open so the user can correct input and submit
					// again.
					BaseActivity.ShowToast(YBPayActivity.this, message);
					pb.dismiss();
				}
			});

		}

	}

	/**
	 * Checks in fixed order and toasts only the first problem: card number, name and identity for
	 * matching-prefix cards, phone, expiry, CVV, then network. Expiry must be exactly four
	 * characters after trimming, so "1225" passes and "12/25" fails.
	 */
	private Boolean isNext()
	{
		Boolean b;
		if (edit_bank_num.getText().toString().trim().equals(""))
		{
			ShowToast(this, "请输入正确银行卡号");
			b = false;
		}
		else if (isBank(bank_no)
				&& edit_name.getText().toString().trim().equals(""))
		{
			ShowToast(this, "请输入正确姓名");
			b = false;
		}
		else if (isBank(bank_no)
				&& edit_identity.getText().toString().trim().equals(""))
		{
			ShowToast(this, "请输入正确身份证号");
			b = false;
		}
		else if (edit_phone.getText().toString().trim().equals(""))
		{
			ShowToast(this, "请输入正确手机号");
			b = false;
		}
		else if (edit_time.getText().toString().trim().equals("")
				|| edit_time.getText().toString().trim().length() != 4)
		{
			ShowToast(this, "请输入正确有效期");
			b = false;
		}
		else if (edit_cvv.getText().toString().trim().equals(""))
		{
			ShowToast(this, "请输入正确CVV2码");
			b = false;
		}
		else
		{
			if (NetWorkUtil.isNetworkConnected(YBPayActivity.this))
			{
				b = true;
			}
			else
			{
				ShowToast(this, "网络没有连接");
				b = false;
			}
		}
		return b;
	}

	// 判断是否为平安银行 (按卡号前缀);
	private Boolean isBank(String bank_no)
	{
		// startsWith makes the full number and its first six digits give the same answer.
		Boolean is = false;
		for (int i = 0; i < isbank.length; i++)
		{
			if (bank_no.startsWith(isbank[i]))
			{
				is = true;
				break;
			}

		}
		return is;
	}

}
