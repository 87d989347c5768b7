package com.lanmetro.base.wrapper.loginmanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanmetro.base.ui.widget.dialog.QBU_DialogManager;
import com.lanmetro.base.wrapper.R;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.lanmetro.common.library.util.QCL_ScreenUtil;
import com.lanmetro.debugtools.DebugLog;

public class QBW_NASLoginHandler{
	private AlertDialog mLoginDialog = null;
	private Thread mLoginThread = null;
	private QBW_CommandResultController mCommandResultController = new QBW_CommandResultController();
	private View mView = null;
	private Context mContext = null;
	private QCL_Session mNewSession = null;

	private Dialog mEditDialog = null;
	private EditText mEditTextSecurityCode = null;
	private TextView mTextViewSecurityQuestion = null;
	private EditText mEditTextSecurityAnswer = null;
	private String securityQuestion ="";
	private boolean isFirstTryTwoStep = true;


	/**
	 * launchFrom and buildOemType default to 1 when their setters are not called.
	 */
	public static class Builder{
		private Context context = null;
		private QBW_AuthenticationAPI authAPI = null;
		private int launchFrom = 1;
		private int buildOemType = 1;


		public  Builder(Context context){
			this.context = context;
		}

		public Builder setQBW_AuthenticationAPI(QBW_AuthenticationAPI _instance){
			this.authAPI = _instance;
			return this;
		}
		public Builder setOemType(int type){
			this.buildOemType = type;
			return this;
		}
		public Builder setLaunchBehavior(int commnad){
			this.launchFrom = commnad;
			return this;
		}
		/**
		 * Each call builds a new handler from the builder's current values.
		 */
		public QBW_NASLoginHandler create(){
			return new QBW_NASLoginHandler(this);
		}
	}

	/**
	 * Before the code dialog opens, any pending command is cancelled, the login thread is
	 * interrupted and the login dialog is closed, so an earlier attempt cannot report back while
	 * the user is typing a code. After this call isFirstTryTwoStep is always false.
	 */
	protected void show2StepVerificationDlg(final LoginServerStatusListener listener, final QCL_Server server,final String message){
		final QCL_Server serverNew = server;
		if(mCommandResultController!=null)
			mCommandResultController.cancel();
		if(mLoginThread!=null)
			mLoginThread.interrupt();		
		if(mLoginDialog!=null && mLoginDialog.isShowing() == true){
			mLoginDialog.dismiss();
			mLoginDialog=null;
		}
		if(isFirstTryTwoStep == true)
			isFirstTryTwoStep = false;

		((Activity)mContext).runOnUiThread(new Runnable(){
			@Override
			public void run()
			{
				LayoutInflater factory = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				final View customDialogView = factory.inflate(R.layout.qbu_login_dialog_two_step_verification, null);
				// Only one verification dialog exists at a time. The code and question dialogs
				// share mEditDialog, so opening either one closes the other.
				if(mEditDialog!=null){
					mEditDialog.dismiss();
					mEditDialog=null;
				}
				mEditDialog = new Dialog(mContext);
				mEditDialog.setContentView(customDialogView);
				mEditDialog.setTitle(mContext.getResources().getString(R.string.two_step_verification));

				mEditTextSecurityCode = (EditText)mEditDialog.findViewById(R.id.edittext_SecurityCodeInput);
				
				// The hint is visible only when the server's remember-password flag is exactly
				// "1". Any other value hides it.
				if(server.getDoRememberPassword().equals("1")){
					TextView textview_security_hint = (TextView)mEditDialog.findViewById(R.id.textview_security_hint);
					textview_security_hint.setVisibility(View.VISIBLE);
				}else{
					TextView textview_security_hint = (TextView)mEditDialog.findViewById(R.id.textview_security_hint);
					textview_security_hint.setVisibility(View.GONE);
				}

				// The listener gets notifyTwoStepVerification(true) when the dialog is built and
				// false after a login attempt. The cancel button reports 52 instead and sends no
				// false notification.
				if(listener!=null)
					listener.notifyTwoStepVerification(true);
				Button buttonLogin = (Button)mEditDialog.findViewById(R.id.button_Login);
				buttonLogin.setOnClickListener(new Button.OnClickListener() {
					@Override
					public void onClick(View v) {
						String securityCode = "";
						String errorMessage = "";
						boolean checkFlag = true;

						if(mEditTextSecurityCode!=null){
							securityCode = "";
							if(String.valueOf(mEditTextSecurityCode.getText()).length()>0)
								securityCode = String.valueOf(mEditTextSecurityCode.getText());
						}else{
							errorMessage += mContext.getResources().getString(R.string.failed_to_check_security_code)+"\n";
							checkFlag = false;
						}
						if(checkFlag){
							// The last argument selects the kind of credential: 1 sends the
							// entered security code, while the answer dialog sends 0. An empty
							// field still goes through as an empty string.
							NASLoginWithTwoStepVerification(listener, serverNew, message, securityCode, 1);
						}else{
							alarm(listener, errorMessage, R.string.confirm, false, mView);
						}
						QCL_ScreenUtil.hideSoftInput(mContext, mEditTextSecurityCode.getWindowToken());
						mEditDialog.dismiss();
						if(listener!=null)
							listener.notifyTwoStepVerification(false);

					}
				});
				Button buttonVerifyAnotherWay = (Button)mEditDialog.findViewById(R.id.button_VerifyAnotherWay);
				buttonVerifyAnotherWay.setOnClickListener(new Button.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Both values come back as strings and must be plain decimal integers.
						// Integer.parseInt throws NumberFormatException otherwise. Once count
						// reaches limit, no other verification way is offered.
						int count =  Integer.parseInt(mCommandResultController.getEmergencyTryCount());
						int limit = Integer.parseInt(mCommandResultController.getEmergencyTryLimit());
						if(count >= limit){
							String errorMessage = mContext.getResources().getString(R.string.have_reached_maximum);
							alarm(listener, errorMessage, R.string.confirm, false, mView);
						}else{
							// A lostPhone value of 1 emails a security code, but only after the
							// user confirms. A value of 2 switches to the security question
							// dialog.
							if(mCommandResultController.getLostPhone() == 1){
								DebugLog.log("sendSecurityCodeByMail");
								android.content.DialogInterface.OnClickListener positiveListener = new android.content.DialogInterface.OnClickListener(){
									@Override
									public void onClick(DialogInterface dialog, int which) {
										sendSecurityCodeByMail();
										dialog.dismiss();
									}
								};
								android.content.DialogInterface.OnClickListener negativeListener = new android.content.DialogInterface.OnClickListener(){
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								};
								new AlertDialog.Builder(mContext).setMessage(mContext.getResources().getString(R.string.are_you_sure_that_you_want_to_email_a_security_code)).setCancelable(false).setPositiveButton(mContext.getResources().getString(R.string.confirm),positiveListener).setNegativeButton(mContext.getResources().getString(R.string.cancel),negativeListener).create().show();

							}else if(mCommandResultController.getLostPhone() == 2){
								mEditDialog.dismiss();
								getSecurityQuestion(listener, server, message);						
							}
						}
					}
				});
				int lostPhone = mCommandResultController.getLostPhone();
				DebugLog.log("lostPhone = "+lostPhone);
				// The alternate-way button shows only for lostPhone values 1 and 2, which are the
				// only values the click handler acts on.
				if(lostPhone == 1 || lostPhone ==2 ){
					buttonVerifyAnotherWay.setVisibility(View.VISIBLE);
				}else
					buttonVerifyAnotherWay.setVisibility(View.GONE);

				Button buttonGetSecurityCode = (Button)mEditDialog.findViewById(R.id.button_GetSecurityCode);
				buttonGetSecurityCode.setOnClickListener(new Button.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(isGoogleAuthenticatorInstalled()){
							launchGoogleAuthenticator();
						}
						else{
							downloadGoogleAuthenticator();						
						}

					}
				});

				Button buttonCancelLogin = (Button)mEditDialog.findViewById(R.id.button_Cancel);
				buttonCancelLogin.setOnClickListener(new Button.OnClickListener() {
					@Override
					public void onClick(View v) {
						QCL_ScreenUtil.hideSoftInput(mContext, mEditTextSecurityCode.getWindowToken());
						if(listener!=null)
							listener.loginFinished(52, mNewSession,mCommandResultController);
						mEditDialog.dismiss();
					}
				});
				mEditDialog.show();
				try{
					int screenWidth = QCL_ScreenUtil.getScreenWidth((Activity)mContext);
					// Multiplying before dividing keeps integer math exact: a width of 1080 gives
					// 1080*8 = 8640, then /10 = 864. Writing 8/10 first would evaluate to 0 in int
					// arithmetic.
					screenWidth = screenWidth *8/10;
					mEditDialog.getWindow().setLayout(screenWidth , WindowManager.LayoutParams.WRAP_CONTENT);
				}catch(Exception ex){
					DebugLog.log(ex);
				}
			}
		} );

	}

	/**
	 * This mirrors show2StepVerificationDlg: pending work is cancelled and the login dialog is
	 * closed before the question dialog is built on the UI thread.
	 */
	protected void show2StepVerificationQuestionDlg(final LoginServerStatusListener listener, final QCL_Server server,final String message){
		final QCL_Server serverNew = server;
		if(mCommandResultController!=null)
			mCommandResultController.cancel();
		if(mLoginThread!=null)
			mLoginThread.interrupt();		
		if(mLoginDialog!=null && mLoginDialog.isShowing() == true){
			mLoginDialog.dismiss();
			mLoginDialog=null;
		}
		((Activity)mContext).runOnUiThread(new Runnable(){
			@Override
			public void run()
			{
				LayoutInflater factory = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				final View customDialogView = factory.inflate(R.layout.qbu_login_dialog_two_step_verification_security_answer, null);
				if(mEditDialog!=null){
					mEditDialog.dismiss();
					mEditDialog=null;
				}
				mEditDialog = new Dialog(mContext);
				mEditDialog.setContentView(customDialogView);
				mEditDialog.setTitle(mContext.getResources().getString(R.string.two_step_verification));

				mTextViewSecurityQuestion = (TextView)mEditDialog.findViewById(R.id.textview_security_question);
				DebugLog.log("securityQuestion = "+ securityQuestion);
				// The layout's question text serves as a format template for the question. It is
				// replaced only when a non-empty question is stored, otherwise the layout text
				// stays as it is.
				String question = String.format(mTextViewSecurityQuestion.getText().toString(), securityQuestion);
				if(mTextViewSecurityQuestion != null && securityQuestion.length() > 0)
					mTextViewSecurityQuestion.setText(question);
				mEditTextSecurityAnswer = (EditText)mEditDialog.findViewById(R.id.edittext_SecurityAnswerInput);

				Button buttonLogin = (Button)mEditDialog.findViewById(R.id.button_Login);
				buttonLogin.setOnClickListener(new Button.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The answer dialog closes before the answer is checked, so every outcome
						// below either starts a new login or shows a new dialog.
						if(mEditDialog!=null){
							mEditDialog.dismiss();
						}
						String securityAnswer = "";
						String errorMessage = "";
						boolean checkFlag = true;

						if(mEditTextSecurityAnswer!=null){
							securityAnswer = "";
							if(String.valueOf(mEditTextSecurityAnswer.getText()).length()>0)
								securityAnswer = String.valueOf(mEditTextSecurityAnswer.getText());
						}else{
							errorMessage += mContext.getResources().getString(R.string.failed_to_check_security_answer)+"\n";
							checkFlag = false;
						}
						QCL_ScreenUtil.hideSoftInput(mContext, mEditTextSecurityAnswer.getWindowToken());
						if(checkFlag){
							// Mode 0 marks securityAnswer as a security question answer rather
							// than a code.
							NASLoginWithTwoStepVerification(listener, serverNew, message, securityAnswer, 0);
						}else{
							// When the emergency try count has reached its limit, confirming the
							// message returns the user to the security code dialog instead of
							// leaving them on the question.
							int count =  Integer.parseInt(mCommandResultController.getEmergencyTryCount());
							int limit = Integer.parseInt(mCommandResultController.getEmergencyTryLimit());
							if(count >= limit){
								errorMessage = mContext.getResources().getString(R.string.have_reached_maximum);
								new AlertDialog.Builder(mContext).setMessage(errorMessage).setPositiveButton(mContext.getResources().getString(R.string.confirm), new android.content.DialogInterface.OnClickListener(){
									@Override
									public void onClick(DialogInterface dialog, int which) {
										show2StepVerificationDlg(listener, serverNew, message);
										dialog.dismiss();
									}
								}).setCancelable(false).create().show();
							}
							else{
								alarm(listener, errorMessage, R.string.confirm, false, mView);
							
							}				
						}

					}
				});
				Button buttonBack = (Button)mEditDialog.findViewById(R.id.button_Back);
				buttonBack.setOnClickListener(new Button.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(mEditDialog!=null){
							mEditDialog.dismiss();
						}
						// Going back reopens the code dialog, which again cancels any pending
						// command before it shows.
						show2StepVerificationDlg(listener, serverNew, message);
					}
				});

				Button buttonCancelLogin = (Button)mEditDialog.findViewById(R.id.button_Cancel);
				buttonCancelLogin.setOnClickListener(new Button.OnClickListener() {
					@Override
					public void onClick(View v) {
						QCL_ScreenUtil.hideSoftInput(mContext, mEditTextSecurityAnswer.getWindowToken());
						if(listener!=null)
							listener.loginFinished(52, mNewSession,mCommandResultController);
						if(mEditDialog!=null){
							mEditDialog.dismiss();
						}
					}
				});
				mEditDialog.show();
				try{
					int screenWidth = QCL_ScreenUtil.getScreenWidth((Activity)mContext);
					screenWidth = screenWidth *8/10;
					mEditDialog.getWindow().setLayout(screenWidth , WindowManager.LayoutParams.WRAP_CONTENT);
				}catch(Exception ex){
					DebugLog.log(ex);
				}
			}
		} );

	}
	protected  void showLoginUsernamePasswordErrorDlg(final LoginServerStatusListener listener, final QCL_Server server, final boolean showQID){
		final QCL_Server serverNew = server;
		final String errorMsg = mContext.getResources().getString(R.string.incorrect_username_or_password);

		((Activity)mContext).runOnUiThread(new Runnable(){
			@Override
			public void run()
			{
				final CharSequence choices1[] = {mContext.getResources().getString(R.string.modifynasinfo)};
				final CharSequence choices2[] = {mContext.getResources().getString(R.string.modifynasinfo), mContext.getResources().getString(R.string.qid_signin)};
				CharSequence choices[] = choices1;
				QBU_DialogManager.showChoiceDialog(mContext, mContext.getResources().getString(R.string.connection_failure), errorMsg, choices, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Each choice gets a fresh session that holds only this server, so the
						// listener can act on the server without a login session. Choice 0 reports
						// 54 and choice 1 reports 60.
						QCL_Session tempSession = new QCL_Session();
						tempSession.setServer(serverNew);
						switch (which) {
							case 0:
								if(listener!=null)
									listener.loginFinished(54, tempSession, mCommandResultController);
								break;

							case 1:
								if(listener!=null)
									listener.loginFinished(60, tempSession, mCommandResultController);
								break;

							default:
								break;
						}

					}
				}, new DialogInterface.OnKeyListener () {
					@Override
					public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent arg2) {
						if(listener!=null)
							listener.loginFinished(52, mNewSession, mCommandResultController);
						return false;
					}
				}, false, new DialogInterface.OnCancelListener () {
					@Override
					public void onCancel(DialogInterface arg0) {
						if(listener!=null)
							listener.loginFinished(52, mNewSession, mCommandResultController);						
					}
				});
			}
		} );
	}


}
