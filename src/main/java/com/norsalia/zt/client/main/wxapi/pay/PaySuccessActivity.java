/*
 * Shows the result page either for a completed payment or, when launched with flag "0", for an
 * order awaiting review, and fills in the consignee details fetched from the server. onCreate
 * reads the pay order code and the flag from the intent, builds the base and local views, then
 * starts GetOrderDetailInfo with an XML request. On the flag "0" path the request uses the
 * intent's pay order code; otherwise it uses the order value held in the static
 * XFJYUtils.payModel. The task fetches and parses the reply off the main thread, and onPostExecute
 * hands a non-null model to setOrderDetailInfo. The same flag also picks the title, image, button
 * text, status text and the button's target screen.
 */
package com.norsalia.zt.client.main.wxapi.pay;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsalia.zt.client.activity.mainpage.shopping.MyOrderListActivity;
import com.norsalia.zt.client.activity.mainpage.shopping.WaitingAppriseActivity_NEW;
import com.norsalia.zt.client.activity.mainpage.shopping.analysis.GetOrderDetailInfoAnalysis;
import com.norsalia.zt.client.activity.mainpage.shopping.model.ShoppingOrderDetailModel;
import com.norsalia.zt.client.common.BaseActivity;
import com.norsalia.zt.client.common.CommonApplication;
import com.norsalia.zt.client.common.XFJYUtils;
import com.norsalia.zt.client.common.XmlUtils;
import com.norsalia.zt.client.main.R;
import com.norsalia.zt.client.model.HeadModel;

import java.io.IOException;
import java.util.HashMap;

/**
 * @Title:PaySuccessActivity
 * @Description:第三方支付成功页面
 */

public class PaySuccessActivity extends BaseActivity implements View.OnClickListener {

    private String payordercode;
    private ImageView payImg; // 支付成功的图片
    private TextView titleRight; // 标题右边的文字
    private TextView payButton;// 查看订单按钮
    private TextView userPhoneText,receiveUserName,receiveAddressTxt;//用户联系方式
    private TextView tranStateTxt;    //交易状态

    private CommonApplication app;
    //评价模块传入的标识
	private String flag = ""; 
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is null when the launcher did not set "payordercode"; WXPayEntryActivity sets it
        // before opening this page.
        payordercode = getIntent().getStringExtra("payordercode");
        //评价模块传入的标识
        flag =  getIntent().getExtras().getString("flag");
        
        // The layout must be set before initBaseView and initView, because both look up views in
        // it.
        setContentView(R.layout.pay_success_activity);
        this.setClickListener(this);
        initBaseView();
        initView();
        
        // Any flag other than "0", including a missing one, takes the payment path and its request
        // built from payModel.
        if (flag != null && flag.equals("0")) {
        //订单状态为待评价
		
        new GetOrderDetailInfo().execute(getOrderDetailRequestStrForPayOrderCode());
            }else{
            //支付成功时获取订单信息
            new GetOrderDetailInfo().execute(getOrderDetailRequestStr());
            }
    }


    /**
     * @Title: initView
     * @Description:初始化视图<br>
     */
    private void initView() {
    	//因为评价用到的是这个界面所以要判断从哪个Activity传过来的
    	if (flag != null && flag.equals("0")) {
    		//订单状态为待评价
        setTitleText("交易完成");
            }else{
        setTitleText("支付成功");
            }
        // The application is kept so that onKeyDown can reach its refresh handler.
        app = (CommonApplication) getApplication();

        payImg = (ImageView) findViewById(R.id.success_img);
        titleRight = (TextView) findViewById(R.id.title_right_text);
        titleRight.setVisibility(View.INVISIBLE);

        payButton = (TextView) findViewById(R.id.review_order);
        payButton.setOnClickListener(this);
        
        userPhoneText = (TextView)findViewById(R.id.user_number);
        receiveAddressTxt = (TextView)findViewById(R.id.receive_address);
        receiveUserName = (TextView)findViewById(R.id.receive_name);
		tranStateTxt = (TextView)findViewById(R.id.
				pay_state);

        
        //判断订单状态
        if (flag != null && flag.equals("0")) {
        	// Only the review path changes the image and button text; the payment path keeps the
        	// defaults from the layout.
        	payImg.setBackgroundResource(R.drawable.trade_success);
        	payButton.setText("去评价");
        }
    }
    /**
     * 获取订单的地址及其联系人和联系方式的XML字符串报文
     */
      private String getOrderDetailRequestStr(){
    	  // The string stays empty when payModel or its order value is null, so the task is then
    	  // started with an empty request.
    	  String requestStr = "";
          if(XFJYUtils.payModel != null && XFJYUtils.payModel.getOrderValue() != null){
              HeadModel headModel = new HeadModel(XFJYUtils.COMMENT_MODULAY,XFJYUtils.ORDER_DETAIL_INFO);
              HashMap<String, Object> map = new HashMap<String, Object>();
              map.put("userkey", CommonApplication.USER_KEY);
              map.put("ordercode", XFJYUtils.payModel.getOrderValue());
              map.put("goodskey", "");
              requestStr = XmlUtils.createXML(headModel, map, true, true,null, null);
          }
          return requestStr;
      }

    /**
     * 获取订单的地址及其联系人和联系方式的XML字符串报文
     */
    private String getOrderDetailRequestStrForPayOrderCode() {
        // This builds the same request as getOrderDetailRequestStr, but keyed by the intent's pay
        // order code, which may be null.
        HeadModel headModel = new HeadModel(XFJYUtils.COMMENT_MODULAY, XFJYUtils.ORDER_DETAIL_INFO);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("userkey", CommonApplication.USER_KEY);
        map.put("ordercode", payordercode);
        map.put("goodskey", "");
        String requestStr = XmlUtils.createXML(headModel, map, true, true, null, null);
        return requestStr;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.review_order:
                // With flag "0" the button opens the waiting-review screen, passing flag "0"
                // through the animated start. Otherwise it opens the order list with intentflag 0.
                // Both branches finish this page.
                if (flag != null && flag.equals("0")) {
                	Intent intent = new Intent(PaySuccessActivity.this,
							WaitingAppriseActivity_NEW.class);
					intent.putExtra("flag", "0");
                	CommonApplication.startActvityWithAnim(PaySuccessActivity.this, intent);
            		finish();
        	       }else{
                Intent intent = new Intent(PaySuccessActivity.this,
                        MyOrderListActivity.class);
                intent.putExtra("intentflag", 0);
                startActivity(intent);
                finish();
               }
                break;
        }
    }
    
    /**
   	 * 加载订单的地址及其联系人信息
   	 */
   	public void setOrderDetailInfo(ShoppingOrderDetailModel shoppingOrderDetailModel){
   		// A null model leaves every field showing its layout text.
   		if(shoppingOrderDetailModel != null){
   			String receiveNameStr = shoppingOrderDetailModel.getConsigneename();
   	    	String receiveAddressStr =shoppingOrderDetailModel.getConsigneeaddress(); 
   	    	String userPhone = shoppingOrderDetailModel.getConsigneetel();
   	    	userPhoneText.setText(userPhone);
   	    	receiveAddressTxt.setText(receiveAddressStr);
   	    	receiveUserName.setText(receiveNameStr);
   	    	
   	    	//交易状态设置
   	    	if (flag != null && flag.equals("0")) {
        		tranStateTxt.setText("待评价");
        	}else{
        		tranStateTxt.setText("已支付");
        	}
   		}
   	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On Back, if the application holds a refresh handler, an empty message 0 is sent to it
        // before the default back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && app != null && app.getRefreshOrderHandler() != null) {
            app.getRefreshOrderHandler().sendEmptyMessage(0);
        }
        return super.onKeyDown(keyCode, event);
    }
    
    /**
	 * 获取用户地址信息信息
	 */
	class GetOrderDetailInfo extends AsyncTask<String, Void, ShoppingOrderDetailModel>{
		
		@Override
		protected ShoppingOrderDetailModel doInBackground(String... params) {
			
			// The model stays null when the request throws IOException, and onPostExecute then
			// skips the update.
			ShoppingOrderDetailModel shoppingOrderDetailModel = null;
			
			try {
				// This runs on the background thread: params[0] is the XML request built in
				// onCreate, and the reply string is parsed by GetOrderDetailInfoAnalysis into the
				// detail model.
				String res = CommonApplication.getInfo(params[0], 6);
				GetOrderDetailInfoAnalysis getOrderDetailInfoAnalysis = new GetOrderDetailInfoAnalysis(res);
				shoppingOrderDetailModel = getOrderDetailInfoAnalysis.GetOrderDetail();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return shoppingOrderDetailModel;
		}
		
		@Override
		protected void onPostExecute(
				ShoppingOrderDetailModel shoppingOrderDetailModel) {
			super.onPostExecute(shoppingOrderDetailModel);
			
			if(shoppingOrderDetailModel != null){
				setOrderDetailInfo(shoppingOrderDetailModel);
			}
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}
}
