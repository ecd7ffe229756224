package com.norsalia.zt.client.common.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norsalia.zt.client.activity.mainpage.user.model.MessageModel;
import com.norsalia.zt.client.main.R;

public class UserSendDialog extends Dialog implements View.OnClickListener{

	private Context mContext;
	private LayoutInflater mInflater;
	private View dialogView;
	private Button okBtn,cancelBtn;
	private ToDoSendListener toDoSendListener;
	private CancelReturnListener cancelListener;
	private EditText express_company;
	private EditText express_number;
	private String express_company_str; 	//快递公司
	private String express_number_str;		//快递单号
	private MessageModel messageModel;
	View contentView;
	TextView popTxt;
	PopupWindow popupWindow;
	
	public UserSendDialog(Context context, int theme) {
		super(context, theme);
		this.mContext = context;
		
		initView();
	}
	
	@SuppressLint("InflateParams")
	private void initView(){
		mInflater = LayoutInflater.from(mContext);
		// The layout is inflated with a null parent because setContentView attaches it on the next
		// line.
		dialogView = mInflater.inflate(R.layout.user_send_dialog, null);
		setContentView(dialogView);
		// Dialog.findViewById works here only because setContentView ran just above; calling it
		// earlier would return null.
		okBtn = (Button) findViewById(R.id.okBtn);
		okBtn.setOnClickListener(this);
		cancelBtn = (Button) findViewById(R.id.cancelBtn);
		cancelBtn.setClickable(true);
		cancelBtn.setOnClickListener(this);
		
		express_company = (EditText)dialogView.findViewById(R.id.express_company);		//快递公司
		express_number = (EditText)dialogView.findViewById(R.id.express_numbers);		//快递单号
	}

	public MessageModel getMessageModel() {
		return messageModel;
	}

	public void setMessageModel(MessageModel messageModel) {
		this.messageModel = messageModel;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.okBtn:
				// The text is read at click time, so an empty field gives an empty string rather
				// than null, and no check is made before the listener gets it.
				express_company_str = express_company.getText().toString();
				express_number_str = express_number.getText().toString();
				if (toDoSendListener != null) {
					toDoSendListener.toSendResult(express_company_str,express_number_str);
				}	
				break;
			case R.id.cancelBtn:
				// The dialog closes before the cancel listener runs, so the listener sees it
				// already dismissed.
				dismiss();
				if (cancelListener != null) {
					cancelListener.doCloseDialog();
				}
				break;
		}
	}
	
	public interface ToDoSendListener{
		void toSendResult(String express_company_str, String express_number_str);
	}

	public CancelReturnListener getCancelListener() {
		return cancelListener;
	}

	public void setCancelListener(CancelReturnListener cancelListener) {
		this.cancelListener = cancelListener;
	}

	public interface CancelReturnListener{
		void doCloseDialog();
	}

	public ToDoSendListener getToDoSendListener() {
		return toDoSendListener;
	}

	public void setToDoSendListener(ToDoSendListener toDoSendListener) {
		this.toDoSendListener = toDoSendListener;
	}
}
