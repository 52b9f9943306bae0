/*
 * Final step of the phone flow: collects a password twice, checks it locally, then sends one of
 * three requests depending on intType. For 7 or 8 it calls change_password with the mobile number
 * and the code saved by the previous step, and only finishes the activity on success. For 9 it
 * calls third_register with the openid, nickname, avatar and site held on LoginAndRegisterActivity
 * plus bindType "2"; any other value calls register. Both registration paths mark the app as
 * logged in, keep the first returned LoginBaseObject, pass its token and user id to initRongCloud,
 * then leave according to fromTo: 0 finishes the activity, 1 first opens SolvovexMainActivity with
 * FLAG_ACTIVITY_CLEAR_TOP, and any other value stays on screen.
 */
package com.solvovex.functions.my.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.solvovex.CustomApplication;
import com.solvovex.base.fragment.BaseBarTintFragment;
import com.solvovex.functions.my.LoginAndRegisterActivity;
import com.solvovex.http.HttpInterfaces;
import com.solvovex.http.model.BaseDataObject;
import com.solvovex.http.model.LoginBaseObject;
import com.solvovex.http.model.RegisterObject;
import com.solvovex.thread.TaskBackgroundListener;
import com.solvovex.thread.TaskRunBackground;
import com.solvovex.util.UtilsToast;

import xrz.solvovex.SolvovexMainActivity;
import xrz.solvovex.R;

/**
 * 注册界面Fragment
 */
public class RegisterThirdFragment extends BaseBarTintFragment {

    private View contentView;
    private int intType = 0;
    private int fromTo = 0;

    private EditText et_pwd;

    private EditText et_pwd_again;

    private Button btn_next;

    private CheckBox ck_show_pwd;

    private String pwd = "";

    private String cpwd = "";

    private String bindType = "2";

    /**
     * Stored in the arguments Bundle so the values survive Android re-creating the fragment
     * through the empty constructor; onCreateView reads them back.
     */
    public RegisterThirdFragment(int intType, int fromTo) {
        Bundle args = new Bundle();
        args.putInt("intType", intType);
        args.putInt("fromTo", fromTo);
        setArguments(args);
    }

    public RegisterThirdFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // getArguments() must be non-null, so the two-argument constructor (or setArguments) has
        // to be used before the fragment is shown.
        intType = getArguments().getInt("intType");
        fromTo = getArguments().getInt("fromTo");
        contentView = inflater.inflate(R.layout.fragment_register3, null);
        init();
        return contentView;
    }

    public void init() {
        et_pwd = (EditText) contentView.findViewById(R.id.et_pwd);
        et_pwd_again = (EditText) contentView.findViewById(R.id.et_pwd_again);

        btn_next = (Button) contentView.findViewById(R.id.btn_next);
        ck_show_pwd = (CheckBox) contentView.findViewById(R.id.ck_show_pwd);
        ck_show_pwd
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The box is read directly instead of using isChecked; checked shows both
                        // fields as plain text, unchecked masks both.
                        if (ck_show_pwd.isChecked()) {
                            et_pwd.setTransformationMethod(HideReturnsTransformationMethod
                                    .getInstance());
                            et_pwd_again.setTransformationMethod(HideReturnsTransformationMethod
                                    .getInstance());
                        } else {
                            et_pwd.setTransformationMethod(PasswordTransformationMethod
                                    .getInstance());
                            et_pwd_again.setTransformationMethod(PasswordTransformationMethod
                                    .getInstance());
                        }
                        // Focus goes back to et_pwd whichever field was active, and only et_pwd's
                        // selection is moved below; et_pwd_again's cursor is left where it is.
                        et_pwd.requestFocus();
                        et_pwd.postInvalidate();
                        // 切换后将EditText光标置于末尾
                        CharSequence charSequence = et_pwd.getText();
                        // An EditText's text is normally an Editable, which is Spannable; the
                        // check just guards the cast.
                        if (charSequence instanceof Spannable) {
                            Spannable spanText = (Spannable) charSequence;
                            Selection.setSelection(spanText, charSequence.length());
                        }
                    }
                });
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order: empty, then length 6-20 for each field, then exact
                // match, so only the first failing rule gets a toast. For example, "abc123" and
                // "abc124" both pass the length rule and get the mismatch toast. Lengths are
                // measured on trimmed text, but the match and the values sent use the raw text, so
                // "abcdef " counts as 6 characters yet is sent with its trailing space.
                if (et_pwd.getText().toString().trim().length() == 0
                        || et_pwd_again.getText().toString().trim().length() == 0) {
                    UtilsToast.showToastShort(context, "请输入密码");
                } else if (et_pwd.getText().toString().trim().length() < 6
                        || et_pwd_again.getText().toString().trim().length() < 6
                        || et_pwd.getText().toString().trim().length() > 20
                        || et_pwd_again.getText().toString().trim().length() > 20) {
                    UtilsToast.showToastShort(context, "请输入6-20位密码");
                } else if (!et_pwd.getText().toString()
                        .equals(et_pwd_again.getText().toString())) {
                    UtilsToast.showToastShort(context, "两次密码输入不一致");
                } else {
                    pwd = et_pwd.getText().toString();
                    cpwd = et_pwd_again.getText().toString();
                    // 7 or 8 goes to change_password, 9 goes to third_register, and every other
                    // value goes to the plain register request.
                    if (intType == 7 || intType == 8) {
                        TaskRunBackground.RunTaskWithMsg(context,
                                new ForgetPwdChangePwdTask(), getResources().getString(
                                        R.string.message_loading));
                    } else if (intType == 9) {
                        //第三方注册
                        TaskRunBackground.RunTaskWithMsg(context,
                                new RegisterLoginThirdTask(), getResources().getString(
                                        R.string.message_loading));
                    } else {
                        TaskRunBackground.RunTaskWithMsg(context,
                                new RegisterTask(), getResources().getString(
                                        R.string.message_loading));
                    }

                }
            }
        });

        et_pwd.addTextChangedListener(new OnTextChangeListener());
        et_pwd_again.addTextChangedListener(new OnTextChangeListener());

        et_pwd.requestFocus();
    }

    // =============================================内部类===========================================
    class RegisterTask implements TaskBackgroundListener {
        /**
         * Sends the mobile number, the code accepted in the previous step, both password copies
         * and the device type.
         */
        BaseDataObject dataObj = null;

        @Override
        public boolean TaskMain() {
            HttpInterfaces gsonInterfaces = new HttpInterfaces(context);
            dataObj = gsonInterfaces.register(LoginAndRegisterActivity.mobileNo,
                    LoginAndRegisterActivity.code, pwd, cpwd, LoginAndRegisterActivity.deviceType);
            return true;
        }

        @Override
        public boolean OnTaskSuccess() {
            if (dataObj == null || dataObj.getStatus() != 1) {
                if (dataObj != null) {
                    UtilsToast.showToastShort(context, dataObj.getMessage());
                } else {
                    UtilsToast.showToastShort(context, "注册失败");
                }
            } else {
                // On status 1 the result is cast to RegisterObject, so register must return that
                // subtype for a successful response; only the first element of its data list is
                // kept as loginObj.
                RegisterObject regObj = (RegisterObject) dataObj;
                CustomApplication.app.isLogin = true;
                if (regObj.getData() != null
                        && regObj.getData().size() > 0) {
                    CustomApplication.app.loginObj = (LoginBaseObject) regObj.getData().get(0);
                }
                // Keeps the mobile number under USER_NAME in preferences; the third-party path
                // does not store it.
                CustomApplication.app.preferencesUtil.setValue(
                        "USER_NAME",
                        LoginAndRegisterActivity.mobileNo);
                UtilsToast.showToastShort(context, "注册成功");

                // The token and user id come from whatever CustomApplication.app.loginObj holds at
                // this point.
                CustomApplication.app.initRongCloud(context, CustomApplication.app.loginObj.getToken(),
                        CustomApplication.app.loginObj.getUserid());

                // fromTo 0 only closes the activity; 1 first opens SolvovexMainActivity, and
                // CLEAR_TOP removes activities above an existing instance of it; other values
                // leave the activity open.
                if (fromTo == 0) {
                    context.finish();
                } else if (fromTo == 1) {
                    Intent intent = new Intent();
                    intent.setClass(context, SolvovexMainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    context.finish();
                }
            }
            return true;
        }

        @Override
        public boolean OnTaskFail() {
            return true;
        }
    }

    class ForgetPwdChangePwdTask implements TaskBackgroundListener {
        BaseDataObject dataObj = null;

        @Override
        public boolean TaskMain() {
            HttpInterfaces gsonInterfaces = new HttpInterfaces(context);
            dataObj = gsonInterfaces.change_password(LoginAndRegisterActivity.mobileNo,
                    LoginAndRegisterActivity.code, pwd, cpwd);
            return true;
        }

        @Override
        public boolean OnTaskSuccess() {
            // Success only shows a toast and finishes the activity; nothing is logged in, so the
            // user must sign in with the new password afterwards.
            if (dataObj == null || dataObj.getStatus() != 1) {
                if (dataObj != null) {
                    UtilsToast.showToastShort(context, dataObj.getMessage());
                } else {
                    UtilsToast.showToastShort(context, "登录失败");
                }
            } else {
                UtilsToast.showToastShort(context, "修改成功，请登录~");
                context.finish();
            }
            return true;
        }

        @Override
        public boolean OnTaskFail() {
            return true;
        }
    }

    /**
     * 第三方登录
     */
    public class RegisterLoginThirdTask implements TaskBackgroundListener {
        BaseDataObject dataObj = null;

        @Override
        public boolean TaskMain() {
            HttpInterfaces gsonInterfaces = new HttpInterfaces(context);
            // bindType is always "2", and the third-party fields must already be set on
            // LoginAndRegisterActivity; the mobile number, code, passwords and device type are the
            // same ones the plain path sends.
            dataObj = gsonInterfaces.third_register(LoginAndRegisterActivity.openid,
                    LoginAndRegisterActivity.nickname, LoginAndRegisterActivity.avatar,
                    LoginAndRegisterActivity.site, bindType, LoginAndRegisterActivity.mobileNo,
                    pwd, cpwd, LoginAndRegisterActivity.code, LoginAndRegisterActivity.deviceType);
            return true;
        }

        @Override
        public boolean OnTaskSuccess() {
            if (dataObj == null || dataObj.getStatus() != 1) {
                if (dataObj != null) {
                    UtilsToast.showToastShort(context, dataObj.getMessage());
                } else {
                    UtilsToast.showToastShort(context, "登录失败");
                }
            } else {
                // Same handling as RegisterTask: cast to RegisterObject, first data element kept
                // as loginObj, then initRongCloud with its token and user id. Unlike RegisterTask,
                // USER_NAME is not saved.
                RegisterObject regObj = (RegisterObject) dataObj;
                CustomApplication.app.isLogin = true;
                if (regObj.getData() != null
                        && regObj.getData().size() > 0) {
                    CustomApplication.app.loginObj = (LoginBaseObject) regObj.getData().get(0);
                }
                UtilsToast.showToastShort(context, "登录成功");

                CustomApplication.app.initRongCloud(context, CustomApplication.app.loginObj.getToken(),
                        CustomApplication.app.loginObj.getUserid());

                if (fromTo == 0) {
                    // Only this path sets SolvovexMainActivity.IsClicked, and only when fromTo is
                    // 0.
                    SolvovexMainActivity.IsClicked = true;
                    context.finish();
                } else if (fromTo == 1) {
                    Intent intent = new Intent();
                    intent.setClass(context, SolvovexMainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    context.finish();
                }
            }
            return true;
        }

        @Override
        public boolean OnTaskFail() {
            return true;
        }
    }


    /**
     * One instance is attached to each password field, and both instances look at both fields, so
     * the state always reflects the pair.
     */
    class OnTextChangeListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // The background changes when either field has non-blank text, so typing only in the
            // confirmation field also switches it; the click handler still applies the full
            // checks.
            if (et_pwd.getText().toString().trim().length() > 0
                    || et_pwd_again.getText().toString().trim().length() > 0) {
                btn_next.setBackground(getResources().getDrawable(
                        R.drawable.selector_btn_grey2));
            } else {
                btn_next.setBackground(getResources().getDrawable(
                        R.drawable.selector_btn_login));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
