/*
 * Registration screen that checks the username, nickname, email and password locally, then asks
 * ActionManager to register. Fields are checked when they lose focus, and name, nickname and email
 * also go to server validation once their local check passes; all checks run again when the
 * register button is pressed. captureLengths must run before checkUserName, checkNickName and
 * checkPassword because they read its cached lengths. A successful registration saves the user as
 * type "1", opens UserAccountActivity and records "registerSuccess" in config, while a failed one
 * shows the server message.
 */
package com.veldania.priritor.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.c.b.RequestStatus;
import com.veldania.priritor.R;
import com.veldania.priritor.bases.RightSwipeActivity;
import com.veldania.priritor.module.User;
import com.veldania.priritor.net.ActionManager;
import com.veldania.priritor.net.GroupCreateCallback;
import com.veldania.priritor.ui.ToastHelper;
import com.veldania.priritor.utils.AppConfigManager;
import com.veldania.priritor.utils.InputValidator;
import com.veldania.priritor.utils.UserManager;

/**
 * 账号注册
 */
public class RegisterActivity extends RightSwipeActivity implements View.OnClickListener,View.OnFocusChangeListener,
        GroupCreateCallback {
	/** 同意条款 */
    private CheckBox agreeCheck;
    /** 用户协议 */
    private TextView agreementView;
    
    /** 用户名 */
    private EditText userNameEdit;
    /** 交友名称 */
    private EditText nickNameEdit;
    /** E-mail */
    private EditText emailEdit;
    /** 密码 */
    private EditText passwordEdit;
    /** 确认密码 */
    private EditText confirmEdit;
    
    /** 注册按钮 */
    private Button submitButton;
    
	/**
	 * Created once in onCreate and shown while the register request runs; both reply callbacks
	 * dismiss it.
	 */
	private ProgressDialog progressDialog;

    private ActionManager actionManager;

    /** EditText长度 */
    private int userNameLength;
    /**
     * Trimmed lengths cached by captureLengths; the name checks use them only to tell empty from
     * filled, while the password check also uses its length for the allowed range.
     */
    private int nickNameLength;
    private int passwordLength;

    /** 密码相关Boolean值 */
    private Boolean passwordEmpty;// 密码为空
    private Boolean passwordLengthOk;// 密码长度

    /**
     * Must be called before the check methods, since otherwise they judge lengths from an earlier
     * snapshot.
     */
    private void captureLengths() {
        userNameLength = userNameEdit.getText().toString().trim().length();
        nickNameLength = nickNameEdit.getText().toString().trim().length();
        passwordLength = passwordEdit.getText().toString().trim().length();
    }

    /**
     * 判断EditText是否全部填写
     *
     * @return true 全部已填写
     */
    private boolean allFieldsFilled() {
        // Values are trimmed, so a field holding only spaces counts as empty.
        String username = userNameEdit.getText().toString().trim();
        String nickname = nickNameEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        String confirm = confirmEdit.getText().toString().trim();
        String email = emailEdit.getText().toString().trim();
        return !TextUtils.isEmpty(username) && !TextUtils.isEmpty(nickname) && !TextUtils.isEmpty(password)
                && !TextUtils.isEmpty(confirm) && !TextUtils.isEmpty(email);
    }

    
    /**
     * 验证登录名
     *
     * @return true 验证通过
     */
    private boolean checkUserName() {
    	// The username must measure 2 to 20 by InputValidator.getCharLength, inclusive; one
    	// character shows the range toast, and an empty field shows the empty toast instead.
    	boolean flag = false;
    	if (userNameLength != 0) {
    		if (InputValidator.getCharLength(userNameEdit.getText().toString().trim()) < 2 || InputValidator.getCharLength(userNameEdit.getText().toString().trim()) > 20) {
    			showToast(R.string.sy_cas_reg_alert_showMsg_userName);
    		} else {
				flag = true;
			}
    	} else {
    		showToast(R.string.sy_cas_reg_alert_title_userNameEmpty);
    	}
		return flag;
	}
    
    
    /**
     * 验证交友名称
     * @return true 验证通过
     */
    private boolean checkNickName() {
    	boolean flag = false;
    	
    	if (nickNameLength != 0) {
    		// The nickname needs 4 to 20 by getCharLength and must then pass isValidName; each
    		// failure shows its own toast.
    		if (InputValidator.getCharLength(nickNameEdit.getText().toString().trim()) < 4 || InputValidator.getCharLength(nickNameEdit.getText().toString().trim()) > 20) {
				showToast(R.string.sy_cas_reg_alert_showMsg_nickName);
			} else {
				
				if (InputValidator.isValidName(nickNameEdit.getText().toString().trim())) {
					flag = true;
				} else {
					showToast(R.string.sy_cas_reg_alert_nickName_specialChar);
				}
			}
		} else {
			showToast(R.string.sy_cas_reg_alert_title_nickNameEmpty);
		}
    	
    	return flag;
	}


    /**
     * 验证E-mail
     *
     * @return true 验证通过
     */
    private boolean checkEmail() {
    	boolean flag = false;
        // An empty email shows the empty toast; a filled one must pass InputValidator.isEmail.
        if (emailEdit.getText().toString().trim().length() != 0) {
            if (InputValidator.isEmail(emailEdit.getText().toString().trim())) {// email
                flag = true; // 符合规则
            } else {
                showToast(R.string.sy_cas_reg_alert_title_emailBad);
            }
        } else {
            showToast(R.string.sy_cas_reg_alert_title_emailEmpty);
        }
        return flag;
    }

    /**
     * 密码验证
     *
     * @return true或false
     */
    private boolean checkPassword() {
    	boolean flag = false;
        if (passwordLength != 0) {
            passwordEmpty = false;

            // Uses the plain trimmed character count, 6 to 14 inclusive; "abc12" has 5 and is
            // rejected with the range toast.
            if (passwordLength < 6 || passwordLength > 14) {
                passwordLengthOk = false;
                showToast(R.string.sy_cas_reg_alert_showMsg_password);
            } else {
                passwordLengthOk = true;
            }
            flag = passwordLengthOk;
        } else {
            passwordEmpty = true;
            showToast(R.string.sy_cas_reg_alert_title_passwordEmpty);
            flag = passwordEmpty;
        }
        return flag;
    }

    public void showToast(int resId) {
    	// Duration 0 is passed to ToastHelper for every message shown here.
    	ToastHelper.makeText(this, getResources().getString(resId), 0).show();
    }
    
    @Override
	public void onRequestFailed(String key, RequestStatus error) {
    	// Any failed request closes the dialog, but only the "register" key shows the server
    	// message, so failed field validations stay silent.
    	if (progressDialog != null) {
			progressDialog.dismiss();
		}
    	if ("register".equals(key)) {
    		ToastHelper.makeText(this, error.msg, 0).show();
    	}
    }

    public String getStringRes(int id) {
        return getResources().getString(id);
    }

    @Override
    public void onBackPressed() {
    	// Leaving this screen always opens LoginActivity after closing the dialog.
    	if (progressDialog != null) {
			progressDialog.dismiss();
		}
        finish();
        overridePendingTransition(2130968595, 2130968597);
        startActivity(new Intent(this, LoginActivity.class));
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gotoAgreement:
                startActivity(new Intent(getApplicationContext(),UserAgreementActivity.class));
                overridePendingTransition(R.anim.zoom_exit, R.anim.zoom_enter);
                break;
            case R.id.register:
                // Checks run in a fixed order, agreement, username, nickname, email, password,
                // then matching passwords, and the first failure stops with its toast.
                if (allFieldsFilled()) {
                    captureLengths();


                    // 没有同意服务条款的时候提示
                    if (!agreeCheck.isChecked()) {
                        showToast(R.string.sy_cas_reg_alert_title_agreementNone);
                        break;
                    }

                    // 用户名、邮箱、交友名称、密码 等规范验证
                    if (!checkUserName())
                        break;
                    if (!checkNickName())
                        break;
                    if (!checkEmail())
                        break;
                    if (!checkPassword())
                        break;

                    
                    
                    // 确认两次密码输入是否相同
                    if (!passwordEdit.getText().toString().trim().equals(confirmEdit.getText().toString().trim())) {
                        showToast(R.string.sy_cas_reg_alert_title_passwordNotMatch);
                    } else {


                        //此方法由网络请求完成跳转
                        String username = userNameEdit.getText().toString().trim();
                        String nickname = nickNameEdit.getText().toString().trim();
                        String password  = passwordEdit.getText().toString().trim();
                        String email = emailEdit.getText().toString().trim();

                        // The dialog stays up until registerSuccess or onRequestFailed dismisses
                        // it.
                        progressDialog.setMessage(getStringRes(R.string.sy_cas_reg_alert_tip_progress));
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.show();
                        actionManager.register(username, password, email, nickname);
                    }
                }else{
                    showToast(R.string.sy_cas_reg_alert_title_0);
                }
                
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register);

        // configManager is inherited and filled here when the base class left it null, because
        // registerSuccess writes to it.
        if (configManager == null) {
			configManager = AppConfigManager.getInstance();
		}
        
        actionManager = new ActionManager(this);
        
        progressDialog = new ProgressDialog(this);
        
        agreementView = ((TextView) findView(R.id.gotoAgreement));
        userNameEdit = ((EditText) findView(R.id.registerUsername));
        nickNameEdit = ((EditText) findView(R.id.registerNick));
        passwordEdit = ((EditText) findView(R.id.registerPassword));
        confirmEdit = ((EditText) findView(R.id.registerConfirm));
        emailEdit = ((EditText) findView(R.id.registerEmail));
        agreeCheck = ((CheckBox) findView(R.id.registerAgreement));
        submitButton = ((Button) findView(R.id.register));

        agreementView.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        userNameEdit.setOnFocusChangeListener(this);
        nickNameEdit.setOnFocusChangeListener(this);
        passwordEdit.setOnFocusChangeListener(this);
        confirmEdit.setOnFocusChangeListener(this);
        emailEdit.setOnFocusChangeListener(this);
        emailEdit.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        agreeCheck.setOnFocusChangeListener(this);
        // The agreement box starts ticked, so the agreement toast appears only when the user
        // unticks it.
        agreeCheck.setChecked(true);

        ((TextView) findViewById(R.id.myTitle)).setText(getStringRes(R.string.sy_cas_reg_info_regPriritor));

    }

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		 // Lengths are refreshed on every focus change, gaining or losing, but checks run only
		 // when a field loses focus; the confirm field and checkbox have no case and do nothing.
		 captureLengths();
	     
		 
	     switch (v.getId()) {
			case R.id.registerUsername:
				if (!hasFocus && checkUserName()) {
					actionManager.validateName(userNameEdit.getText().toString().trim());
				}
				break;
			case R.id.registerNick:
				if (!hasFocus && checkNickName()) {
					actionManager.validateNick(nickNameEdit.getText().toString().trim());
				}
				break;
			case R.id.registerEmail:
				if (!hasFocus && checkEmail()) {
					actionManager.validateEmail(emailEdit.getText().toString().trim());
				}
				break;
			case R.id.registerPassword:
				if (!hasFocus) {
					checkPassword();
				}
				break;
			default:
				break;
			}
	}


	public void registerSuccess(User result) {
		
		// The dialog closes first; a null result leaves the user on this screen with nothing
		// saved.
		progressDialog.dismiss();
		if (result != null) {
			result.setUserType("1");
			UserManager.getInstance().saveUser(result);
			Intent intent = new Intent();
			intent.setClass(this, UserAccountActivity.class);
			this.startActivity(intent);
			overridePendingTransition(R.anim.zoom_exit, R.anim.zoom_enter);
			this.finish();
			configManager.putBoolean("registerSuccess", true);
		}
	
	}


	public void registerValidateEmailSuccess(Boolean result) {
		
	
	}


	public void registerValidateNameSuccess(Boolean result) {
		
		
	}


	public void registerValidateNickSuccess(Boolean result) {
		
		
	}
}
