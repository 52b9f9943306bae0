/*
 * Lets the user add a new shipping address or edit an existing one, returning the outcome to the
 * caller through setResult. The "model" extra picks the mode: without it the screen is titled for
 * adding and the delete button is hidden; with it the five fields are prefilled. Saving checks
 * that each field has non-blank text, writes the text into the model and returns RESULT_OK with
 * the model and the "position" extra. Deleting returns RESULT_OK with only the position, so a
 * caller can tell the two outcomes apart by whether "model" is present.
 */
package com.solvovex.functions.my;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvovex.base.BaseBarTintActivity;
import com.solvovex.http.model.AddressObject;
import com.solvovex.util.UtilsToast;
import com.solvovex.util.widget.CustomDialog;
import com.solvovex.util.widget.CustomTopBar;

import xrz.solvovex.R;

/**
 * 添加或编辑地址
 */
public class AddOrEditAddressActivity extends BaseBarTintActivity {

    private CustomTopBar id_topbar;
    private EditText et_name;
    private EditText et_phone;
    private EditText et_area;
    private EditText et_street;
    private EditText et_address;
    private LinearLayout layout_btn_shanchu;
    private TextView tv_shanchu;

    /**
     * Taken from the "position" extra, -1 when absent, and sent back unchanged in both results.
     */
    private int position = 0;
    /**
     * Null means add mode; in edit mode it is the object passed in by the caller.
     */
    AddressObject addressModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addedit_address);

        init();
        updateUI();
    }

    @Override
    protected void onStart() {
        super.onStart();
        tintManager.setStatusBarTintResource(R.drawable.bg_header);
        tintManager.setStatusBarAlpha(1.0f);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        tintManager.setStatusBarTintResource(0);
        tintManager.setStatusBarAlpha(0.0f);
    }

    public void init() {
        id_topbar = (CustomTopBar) findViewById(R.id.id_topbar);

        position = getIntent().getIntExtra("position", -1);
        addressModel = (AddressObject) getIntent().getSerializableExtra("model");

        if (addressModel == null) {
            id_topbar.setTopbarTitle("添加地址");
        } else {
            id_topbar.setTopbarTitle("编辑地址");
        }

        id_topbar.setTopbarTitleTextColor(getResources().getColor(R.color.black));
        id_topbar.setTopbarBackgroundColor(getResources().getColor(R.color.white));
        id_topbar.setTopbarColor(getResources().getColor(R.color.white));
        id_topbar.setRightText("保存");
        id_topbar.setRightTextColor(getResources().getColor(R.color.color_purple));
        id_topbar.setTopbarRightResource(R.drawable.selector_btn_grey1);
        // Save handler; it runs only on click, after the field lookups further down have finished.
        id_topbar.setTopbarRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The model is created before validation, so if a check then fails it stays set
                // and the next save attempt reuses it.
                if (addressModel == null) {
                    addressModel = new AddressObject();
                }


                String name = et_name.getText().toString();
                String phone = et_phone.getText().toString();
                String area= et_area.getText().toString();
                String street = et_street.getText().toString();
                String address = et_address.getText().toString();

                // Fields are checked in screen order and only the first empty one is reported;
                // text made only of spaces counts as empty, for example a name of "  " shows the
                // name message even if the phone is also empty.
                if (name.trim().length() == 0) {
                    UtilsToast.showToastShort(context, "收货人姓名不为空");
                }else if (phone.trim().length() == 0) {
                    UtilsToast.showToastShort(context, "联系电话不为空");
                }else if (area.trim().length() == 0) {
                    UtilsToast.showToastShort(context, "所在地区不为空");
                }else if (street.trim().length() == 0) {
                    UtilsToast.showToastShort(context, "所在街道不为空");
                }else if (address.trim().length() == 0) {
                    UtilsToast.showToastShort(context, "详细地址不为空");
                } else {
                    // The untrimmed text is stored, so leading or trailing spaces the user typed
                    // are kept.
                    addressModel.setName(name);
                    addressModel.setPhone(phone);
                    addressModel.setArea(area);
                    addressModel.setStreet(street);
                    addressModel.setAddress(address);

                    Intent intent = new Intent();
                    intent.setClass(context, AddressListActivity.class);
                    intent.putExtra("model", addressModel);
                    intent.putExtra("position", position);
                    // The result carries the filled model and the original position; finish
                    // returns control to the caller.
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        id_topbar.setLeftBtn(R.drawable.selector_btn_grey1, R.drawable.img_btn_back);
        id_topbar.setLeftBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_area = (EditText) findViewById(R.id.et_area);
        et_street = (EditText) findViewById(R.id.et_street);
        et_address = (EditText) findViewById(R.id.et_address);
        layout_btn_shanchu = (LinearLayout) findViewById(R.id.layout_btn_shanchu);
        tv_shanchu = (TextView) findViewById(R.id.tv_shanchu);

        if (addressModel == null) {
            layout_btn_shanchu.setVisibility(View.GONE);
        } else {
            layout_btn_shanchu.setVisibility(View.VISIBLE);
            // String concatenation turns a null field into the visible text "null" rather than
            // leaving the box empty.
            et_name.setText("" + addressModel.getName());
            et_phone.setText("" + addressModel.getPhone());
            et_area.setText("" + addressModel.getArea());
            et_street.setText("" + addressModel.getStreet());
            et_address.setText("" + addressModel.getAddress());
        }

        // Delete result: RESULT_OK with the position but no "model" extra, the sign by which this
        // outcome differs from a save.
        layout_btn_shanchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, AddressListActivity.class);
                intent.putExtra("position", position);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    public void updateUI() {
    }

    private void showDialogWindow() {
        View pview = LayoutInflater.from(this.context).inflate(R.layout.layout_window_dialog01, null);

        TextView tv_btn01 = (TextView) pview.findViewById(R.id.tv_btn01);
        TextView tv_btn02 = (TextView) pview.findViewById(R.id.tv_btn02);
        TextView tv_cancle = (TextView) pview.findViewById(R.id.tv_cancle);

        final CustomDialog builder = new CustomDialog(this.context, R.style.my_dialog).create(pview, true,
                1, 0.35f, 1);

        builder.show();

        tv_btn01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });

        tv_btn02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });

        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });

        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }

}
