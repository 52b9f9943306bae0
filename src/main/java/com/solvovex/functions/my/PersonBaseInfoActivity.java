/*
 * Shows one user's profile as fourteen labelled rows plus a row of tag chips, and lets the profile
 * be edited when it belongs to the signed-in user. onCreate reads the username, draws empty rows,
 * then runs GetUserBasicInfoTask; when it succeeds, the server map replaces resultData and the
 * rows and chips are rebuilt. Tapping a row opens a date, city or single-choice picker, or
 * EditContentlActivity for free text. Each confirmed change updates the row and resultData, then
 * sends that one field through GetEditUserTask. The rows in holders share index order with
 * titleArr and titleKey, and the *Value fields seed each picker's starting selection.
 */
package com.solvovex.functions.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvovex.CustomApplication;
import com.solvovex.base.BaseBarTintActivity;
import com.solvovex.http.HttpInterfaces;
import com.solvovex.http.XmlLocalParser;
import com.solvovex.http.model.BaseDataObject;
import com.solvovex.http.model.ResultDataObject;
import com.solvovex.thread.TaskBackgroundListener;
import com.solvovex.thread.TaskRunBackground;
import com.solvovex.util.UtilsToast;
import com.solvovex.util.view.HorizontalFlowLayout;
import com.solvovex.util.view.wheel.ex.UtilDatePicker;
import com.solvovex.util.view.wheel.ex.UtilDoublePicker;
import com.solvovex.util.view.wheel.ex.UtilSinglePicker;
import com.solvovex.util.widget.CustomTopBar;

import java.util.ArrayList;
import java.util.HashMap;

import xrz.solvovex.R;

/**
 * 个人基本信息
 *
 */
public class PersonBaseInfoActivity extends BaseBarTintActivity implements OnClickListener{
    /**
     * The order here matters: resultData must exist before updateUI reads it, and init must bind
     * layout_content first. The first updateUI runs with an empty map, so every row shows the
     * "未设置" marker until the fetch returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_baseinfo);
        resultData = new HashMap<String, String>();
        init();
        // init() finishes the activity when no username was passed
        if (isFinishing()) {
            return;
        }
        updateUI();
        TaskRunBackground.RunTaskWithMsg(context, new GetUserBasicInfoTask(), context.getResources().getString(R.string.message_loading));
    }

    /**
     * The status bar tint is applied each time the activity becomes visible. onDestroy resets it
     * to resource 0 and alpha 0, so it does not carry over to other screens.
     */
    @Override
    protected void onStart() {
        super.onStart();
        tintManager.setStatusBarTintResource(R.drawable.bg_header);//通知栏所需颜色
        tintManager.setStatusBarAlpha(1.0f);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        tintManager.setStatusBarTintResource(0);
        tintManager.setStatusBarAlpha(0.0f);
    }

    /**
     * Top bar with a back button on the left that finishes the activity.
     */
    private CustomTopBar id_topbar;

    /**
     * init reads the "username" extra and calls finish when it is null or empty. It returns before
     * any view is looked up, which is why onCreate checks isFinishing before calling updateUI.
     * Otherwise it sets up the top bar and builds the option lists the pickers show.
     */
    public void init(){
        username = getIntent().getStringExtra("username");
        if(username!=null&&username.length()!=0){

        }else{
            finish();
            return;
        }
        id_topbar = (CustomTopBar) findViewById(R.id.id_topbar);
        id_topbar.setTopbarTitle("个人资料");
        id_topbar.setTopbarTitleTextColor(getResources().getColor(R.color.black));
        id_topbar.setTopbarBackgroundColor(getResources().getColor(R.color.white));
        id_topbar.setTopbarRightLayoutHide();

        id_topbar.setTopbarColor(getResources().getColor(R.color.white));
        id_topbar.setLeftBtn(R.drawable.selector_btn_grey1, R.drawable.img_btn_back);

        id_topbar.setLeftBtnListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        layout_content = (LinearLayout) findViewById(R.id.layout_content);

        horFlow_tags = (HorizontalFlowLayout) findViewById(R.id.horFlow_tags);

        // Gender labels in this order; on save the gender picker maps 男, 女 and 未知 to codes "1",
        // "2" and "3", and anything else to "0".
        ganders = new ArrayList<String>();
        ganders.add("男");
        ganders.add("女");
        ganders.add("未知");
        ganders.add("保密");

        zodiacs = new ArrayList<String>();
        zodiacs.add("白羊座");
        zodiacs.add("金牛座");
        zodiacs.add("双子座");
        zodiacs.add("巨蟹座");
        zodiacs.add("狮子座");
        zodiacs.add("处女座");
        zodiacs.add("天秤座");
        zodiacs.add("天蝎座");
        zodiacs.add("射手座");
        zodiacs.add("摩羯座");
        zodiacs.add("水瓶座");
        zodiacs.add("双鱼座");

        bloodTypes = new ArrayList<String>();
        bloodTypes.add("A型");
        bloodTypes.add("B型");
        bloodTypes.add("AB型");
        bloodTypes.add("O型");
        bloodTypes.add("保密");

        // The ethnic-group list comes from a local XML resource and is passed as is to the nation
        // picker.
        minorities = XmlLocalParser.getInstance(context).getMinoritiesFromXMLRes();

        // The loop runs from 50 to 200 inclusive, giving 151 entries, and "200cm+" makes 152. The
        // default heightValue "170cm" is one of them, so the picker can preselect it.
        heights = new ArrayList<String>();
        for(int height = 50;height<=200;height++){
            heights.add(height+"cm");
        }
        heights.add("200cm+");

        emotions = new ArrayList<String>();
        emotions.add("未婚");
        emotions.add("已婚");
        emotions.add("保密");

        // City data from a local XML resource: keyList holds the parent choices, and dataListMap
        // maps each parent to its child list. When it is null, the address row falls through to
        // the free-text editor.
        citysData = XmlLocalParser.getInstance(context).getCitysFromXMLRes();
    }


    /**
     * Container the profile rows are added to; updateUI empties and refills it.
     */
    LinearLayout layout_content;
    private ArrayList<ViewHolder> holders = new ArrayList<ViewHolder>();

    /**
     * titleArr (display labels) and titleKey (server field names) are parallel arrays. Index i is
     * also the position of that row in holders and the tag stored on its click area, so any entry
     * added or moved must change both arrays together.
     */
    private String[] titleArr = new String[] { "中文名", "外文名", "性别", "民族", "星座",
            "血型", "三围/体重", "身高", "出生日期", "职业", "现居", "院校", "情感状态", "个人爱好" };
    private String[] titleKey = new String[] { "nickname", "english", "gender", "nation", "constellation",
            "blood", "bwh", "height", "birthday", "career", "live", "school", "marry", "hobby" };

    /**
     * Tag strings currently shown as chips; updateTags replaces this array on each call.
     */
    private String[] tags = {};

    /**
     * These keys are display titles, not server field names. Row taps and onActivityResult compare
     * them with titleArr entries to decide which editor a row uses.
     */
    private String nameCKey = "中文名";
    private String nameEKey = "外文名";
    private String ganderKey = "性别";
    private String minoritiesKey = "民族";
    private String zodiacKey = "星座";
    private String bloodKey = "血型";
    private String weightKey = "三围/体重";
    private String heightKey = "身高";
    private String birthDateKey = "出生日期";
    private String jobKey = "职业";
    private String addressKey = "现居";
    private String schoolKey = "院校";
    private String emotionKey = "情感状态";
    private String hobbyKey = "个人爱好";

    /**
     * Last chosen value per field, used to preselect each picker. Of these, only address, height
     * and birthday are refreshed from the fetched profile. heightValue starts at "170cm", so the
     * height picker opens there when no height is known.
     */
    private String nameCValue = "";
    private String nameEValue = "";
    private String ganderValue = "";
    private String minoritiesValue = "";
    private String zodiacValue = "";
    private String bloodValue = "";
    private String weightValue = "";
    private String heightValue = "170cm";
    private String birthDateValue = "";
    private String jobValue = "";
    private String addressValue = "";
    private String schoolValue = "";
    private String emotionValue = "";
    private String hobbyValue = "";

    HorizontalFlowLayout horFlow_tags;

    ArrayList<String> ganders;
    ArrayList<String> zodiacs;
    ArrayList<String> bloodTypes;
    ArrayList<String> minorities;
    ArrayList<String> heights;
    ArrayList<String> emotions;
    XmlLocalParser.XmlParseResultData citysData = null;

    /**
     * Profile fields keyed by server field name. The fetch replaces the whole map with the first
     * map in its data, and each edit also puts its new value here.
     */
    public HashMap<String,String> resultData;
    /**
     * Rebuilds every row from scratch. Clearing holders and the container first keeps repeated
     * calls (the empty first draw, then the fetched data) from adding duplicate rows.
     */
    public void updateUI(){
        holders.clear();
        layout_content.removeAllViews();

        // Translates the stored gender code into a label: "1" gives 男, "2" gives 女 and "3" gives
        // 未知. A missing value or any other code, such as "0", gives 保密.
        if("1".equals(resultData.get("gender"))){
            ganderValue = "男";
        }else if("2".equals(resultData.get("gender"))){
            ganderValue = "女";
        }else if("3".equals(resultData.get("gender"))){
            ganderValue = "未知";
        }else{
            ganderValue = "保密";
        }

        // Inflates one row per title; the holder is appended to holders, so holders.get(i) matches
        // titleArr[i].
        for(int i =0;i<titleArr.length;i++){
            ViewHolder holder = new ViewHolder();
            holder.v_item = LayoutInflater.from(context).inflate(R.layout.layout_item_info, null);
            holder.v_start = holder.v_item.findViewById(R.id.v_start);
            holder.v_end = holder.v_item.findViewById(R.id.v_end);
            holder.iv_pic = (ImageView) holder.v_item.findViewById(R.id.iv_pic);
            holder.tv_title = (TextView) holder.v_item.findViewById(R.id.tv_title);
            holder.layout_content = (LinearLayout) holder.v_item.findViewById(R.id.layout_content);
            holder.tv_content = (TextView) holder.v_item.findViewById(R.id.tv_content);
            holder.tv_status = (TextView) holder.v_item.findViewById(R.id.tv_status);
            holder.iv_end_arrow = (ImageView) holder.v_item.findViewById(R.id.iv_end_arrow);

            layout_content.addView(holder.v_item);
            holders.add(holder);

            // Every row shows its top divider, and only the last row also shows its bottom
            // divider, which closes the list once.
            if(i==titleArr.length-1){
                holder.v_start.setVisibility(View.VISIBLE);
                holder.v_end.setVisibility(View.VISIBLE);
            }else{
                holder.v_start.setVisibility(View.VISIBLE);
                holder.v_end.setVisibility(View.GONE);
            }

            holder.iv_pic.setVisibility(View.GONE);
            holder.tv_title.setText(titleArr[i]);

            // The gender row shows the translated label rather than the raw code; every other row
            // shows the stored server string.
            if("gender".equals(titleKey[i])){
                holder.tv_content.setText(ganderValue);
            }else{
                holder.tv_content.setText(resultData.get(titleKey[i]));
            }

            // The "未设置" (not set) marker appears when the server value is missing or empty. For
            // gender this tests the raw code, not the label.
            if(resultData.get(titleKey[i])!=null&&resultData.get(titleKey[i]).length()>0){
                holder.tv_status.setVisibility(View.GONE);
            }else{
                holder.tv_status.setVisibility(View.VISIBLE);
            }
            holder.tv_status.setText("未设置");

            holder.iv_end_arrow.setVisibility(View.GONE);

            // The row index is kept as the view tag so the click listener can find its row's
            // title, field name and holder.
            holder.layout_content.setTag(i);
            holder.layout_content.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap does nothing unless someone is logged in and the viewed username
                    // equals the logged-in user's.
                    if(!CustomApplication.app.isLogin||!username.equals(CustomApplication.app.loginObj.getUsername())){
                        return ;
                    }
                    // The tapped row's title is matched against the *Key display titles in turn;
                    // the first match picks the editor.
                    final int position_index = (Integer) v.getTag();
                    if(position_index<titleArr.length){
                        if(birthDateKey.equals(titleArr[position_index])){
                            UtilDatePicker datePick = new UtilDatePicker(context);
                            // On confirm, the new birthday is shown and stored, the "未设置" marker
                            // is hidden and the edit request is started. The UI changes before the
                            // server answers.
                            datePick.setOnDatePickedListener(new UtilDatePicker.OnDatePickedListener() {

                                public void onSure(String date_year, String date_month, String date_day) {
                                    // The year, month and day strings from the picker are joined
                                    // with no separator, and the result is also what setDate
                                    // receives the next time the picker opens.
                                    birthDateValue = date_year+date_month+date_day;
                                    resultData.put(birthDateKey, birthDateValue);
                                    holders.get(position_index).tv_content.setText(birthDateValue);
                                    holders.get(position_index).tv_status.setVisibility(View.GONE);
                                    TaskRunBackground.RunTaskWithMsg(context, new GetEditUserTask(titleKey[position_index],birthDateValue), context.getResources().getString(R.string.message_loading));
                                }

                                public void onDismiss() {

                                }

                                public void onCancle() {
                                }
                            });

                            datePick.setDate(birthDateValue);
                            datePick.show();
                        }else if(citysData!=null&&addressKey.equals(titleArr[position_index])){
                            // The picker starts with every parent choice, and with the children of
                            // the first parent as its second column.
                            final UtilDoublePicker citysPicker = new UtilDoublePicker(context, citysData.keyList, citysData.dataListMap.get(citysData.keyList.get(0)));
                            if(addressValue!=null&&addressValue.length()>0){
                                // The address is stored as "parent child" joined by one space (see
                                // onSure below), so a split on space restores both parts. For "A
                                // B", parent "A" is selected, its children are loaded if A is a
                                // known key, and child "B" is selected. A value with fewer than
                                // two parts leaves the picker's default selection.
                                String [] params = addressValue.split(" ");
                                if(params.length>=2){
                                    citysPicker.setParentSelected(params[0]);
                                    if(citysData.keyList!=null&&citysData.keyList.contains(params[0])){
                                        citysPicker.setChildrenList(citysData.dataListMap.get(params[0]));
                                    }
                                    citysPicker.setchildSelected(params[1]);
                                }
                            }else{
                                // An empty address opens the picker with nothing selected.
                                citysPicker.setSelected("", "");
                            }

                            citysPicker.setOnDatePickedListener(new UtilDoublePicker.OnDatePickedListener() {

                                public void onSure(String parent_value, String child_value) {
                                    // The two parts are joined with a single space, the format the
                                    // split above relies on when the picker reopens.
                                    addressValue = parent_value+" "+child_value;
                                    resultData.put(addressKey,addressValue);
                                    holders.get(position_index).tv_content.setText(addressValue);
                                    holders.get(position_index).tv_status.setVisibility(View.GONE);
                                    TaskRunBackground.RunTaskWithMsg(context, new GetEditUserTask(titleKey[position_index],addressValue), context.getResources().getString(R.string.message_loading));
                                }

                                // Choosing a different parent reloads the child column with that
                                // parent's list and clears the child selection.
                                public void onFirstSelected(String parent_value) {
                                    citysPicker.setChildrenList(citysData.dataListMap.get(parent_value));
                                    citysPicker.setSelected(parent_value, "");
                                }

                                public void onSecondSelected(String child_value) {
                                }

                                public void onDismiss() {

                                }

                                public void onCancle() {
                                }
                            });
                            citysPicker.show();
                        }else if(ganderKey.equals(titleArr[position_index])){
                            final UtilSinglePicker ganderSinglePicker = new UtilSinglePicker(context,ganders);
                            ganderSinglePicker.setSelected(ganderValue);
                            ganderSinglePicker.setOnDatePickedListener(new UtilSinglePicker.OnDatePickedListener() {

                                // The row shows the chosen label, but the value sent and stored is
                                // the numeric code, using the same mapping updateUI reverses.
                                public void onSure(String target_value) {
                                    ganderValue = target_value;
                                    holders.get(position_index).tv_content.setText(ganderValue);
                                    holders.get(position_index).tv_status.setVisibility(View.GONE);

                                    String gander = "0";
                                    if(ganderValue.equals("男")){
                                        gander = "1";
                                    }else if(ganderValue.equals("女")){
                                        gander = "2";
                                    }else if(ganderValue.equals("未知")){
                                        gander = "3";
                                    }
                                    resultData.put(ganderKey,gander);
                                    TaskRunBackground.RunTaskWithMsg(context, new GetEditUserTask(titleKey[position_index],gander), context.getResources().getString(R.string.message_loading));
                                }

                                public void onSelected() {

                                }

                                public void onDismiss() {

                                }

                                public void onCancle() {
                                }
                            });
                            ganderSinglePicker.show();
                        }else if(zodiacKey.equals(titleArr[position_index])){
                            // The zodiac picker follows the same pattern as the blood type,
                            // height, nation and marital status pickers below. It preselects the
                            // current value, and on confirm it updates the field, resultData and
                            // the row, then sends that row's server field name with the chosen
                            // label.
                            final UtilSinglePicker ganderSinglePicker = new UtilSinglePicker(context,zodiacs);
                            ganderSinglePicker.setSelected(zodiacValue);
                            ganderSinglePicker.setOnDatePickedListener(new UtilSinglePicker.OnDatePickedListener() {

                                public void onSure(String target_value) {
                                    zodiacValue = target_value;
                                    resultData.put(zodiacKey,zodiacValue);
                                    holders.get(position_index).tv_content.setText(zodiacValue);
                                    holders.get(position_index).tv_status.setVisibility(View.GONE);
                                    TaskRunBackground.RunTaskWithMsg(context, new GetEditUserTask(titleKey[position_index],zodiacValue), context.getResources().getString(R.string.message_loading));
                                }

                                public void onSelected() {

                                }

                                public void onDismiss() {

                                }

                                public void onCancle() {
                                }
                            });
                            ganderSinglePicker.show();
                        }else if(bloodKey.equals(titleArr[position_index])){
                            final UtilSinglePicker ganderSinglePicker = new UtilSinglePicker(context,bloodTypes);
                            ganderSinglePicker.setSelected(bloodValue);
                            ganderSinglePicker.setOnDatePickedListener(new UtilSinglePicker.OnDatePickedListener() {

                                public void onSure(String target_value) {
                                    bloodValue = target_value;
                                    resultData.put(bloodKey,bloodValue);
                                    holders.get(position_index).tv_content.setText(bloodValue);
                                    holders.get(position_index).tv_status.setVisibility(View.GONE);
                                    TaskRunBackground.RunTaskWithMsg(context, new GetEditUserTask(titleKey[position_index],bloodValue), context.getResources().getString(R.string.message_loading));
                                }

                                public void onSelected() {

                                }

                                public void onDismiss() {

                                }

                                public void onCancle() {
                                }
                            });
                            ganderSinglePicker.show();
                        }else if(heightKey.equals(titleArr[position_index])){
                            // Height is sent as the full label, for example "172cm" or "200cm+",
                            // not as a bare number.
                            final UtilSinglePicker ganderSinglePicker = new UtilSinglePicker(context,heights);
                            ganderSinglePicker.setSelected(heightValue);
                            ganderSinglePicker.setOnDatePickedListener(new UtilSinglePicker.OnDatePickedListener() {

                                public void onSure(String target_value) {
                                    heightValue = target_value;
                                    resultData.put(heightKey,heightValue);
                                    holders.get(position_index).tv_content.setText(heightValue);
                                    holders.get(position_index).tv_status.setVisibility(View.GONE);
                                    TaskRunBackground.RunTaskWithMsg(context, new GetEditUserTask(titleKey[position_index],heightValue), context.getResources().getString(R.string.message_loading));
                                }

                                public void onSelected() {

                                }

                                public void onDismiss() {

                                }

                                public void onCancle() {
                                }
                            });
                            ganderSinglePicker.show();
                        }else if(minoritiesKey!=null&&minoritiesKey.equals(titleArr[position_index])){
                            final UtilSinglePicker ganderSinglePicker = new UtilSinglePicker(context,minorities);
                            ganderSinglePicker.setSelected(minoritiesValue);
                            ganderSinglePicker.setOnDatePickedListener(new UtilSinglePicker.OnDatePickedListener() {

                                public void onSure(String target_value) {
                                    minoritiesValue = target_value;
                                    resultData.put(minoritiesKey,minoritiesValue);
                                    holders.get(position_index).tv_content.setText(minoritiesValue);
                                    holders.get(position_index).tv_status.setVisibility(View.GONE);
                                    TaskRunBackground.RunTaskWithMsg(context, new GetEditUserTask(titleKey[position_index],minoritiesValue), context.getResources().getString(R.string.message_loading));
                                }

                                public void onSelected() {

                                }

                                public void onDismiss() {

                                }

                                public void onCancle() {
                                }
                            });
                            ganderSinglePicker.show();
                        }else if(emotionKey.equals(titleArr[position_index])){
                            // Marital status choices are 未婚, 已婚 and 保密, sent as those labels.
                            final UtilSinglePicker ganderSinglePicker = new UtilSinglePicker(context,emotions);
                            ganderSinglePicker.setSelected(emotionValue);
                            ganderSinglePicker.setOnDatePickedListener(new UtilSinglePicker.OnDatePickedListener() {

                                public void onSure(String target_value) {
                                    emotionValue = target_value;
                                    resultData.put(emotionKey,emotionValue);
                                    holders.get(position_index).tv_content.setText(emotionValue);
                                    holders.get(position_index).tv_status.setVisibility(View.GONE);
                                    TaskRunBackground.RunTaskWithMsg(context, new GetEditUserTask(titleKey[position_index],emotionValue), context.getResources().getString(R.string.message_loading));
                                }

                                public void onSelected() {

                                }

                                public void onDismiss() {

                                }

                                public void onCancle() {
                                }
                            });
                            ganderSinglePicker.show();
                        }else{
                            // Every other row opens the free-text editor with request code 17: the
                            // names, measurements/weight, career, school and hobby rows, plus the
                            // address row when city data failed to load. The display title is
                            // passed as the key, and onActivityResult expects that same title back
                            // to find the row.
                            Intent intent = new Intent();
                            intent.setClass(context, EditContentlActivity.class);
                            intent.putExtra("contentKey", titleArr[position_index]);
                            intent.putExtra("contentValue",holders.get(position_index).tv_content.getText().toString()+"");
                            startActivityForResult(intent, 17);
                        }
                    }
                }
            });
        }
    }

    /**
     * The activity is declared as a click listener, but every id falls through to the default
     * branch, so it does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * Only RESULT_OK results are handled; a cancelled editor changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 17:
                    // contentKey is the display title sent out with the request. Matching it
                    // against titleArr finds the row, and titleKey at that index gives the server
                    // field to send. A title that matches no row still goes into resultData, but
                    // no row changes and no request is made.
                    String contentKey = data.getStringExtra("contentKey");
                    String contentValue = data.getStringExtra("contentValue");
                    resultData.put(contentKey,contentValue);
                    for(int i =0;i<titleArr.length;i++){
                        if(contentKey.equals(titleArr[i])){
                            holders.get(i).tv_content.setText(contentValue);
                            holders.get(i).tv_status.setVisibility(View.GONE);
                            TaskRunBackground.RunTaskWithMsg(context, new GetEditUserTask(titleKey[i],contentValue), context.getResources().getString(R.string.message_loading));
                        }
                    }
                    break;
                case 19:
                    // The tag editor returns the whole signature string. When it equals the stored
                    // one, no chips are rebuilt and no request is sent.
                    String tmp_signatures = data.getStringExtra("signatures");
                    if(!tmp_signatures.equals(resultData.get("signature"))){
                        resultData.put("signature", tmp_signatures);
                        updateTags();
                        TaskRunBackground.RunTaskWithMsg(context, new GetEditUserTask("signature",tmp_signatures), context.getResources().getString(R.string.message_loading));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Holds one row's views, so picker and editor callbacks can update a row's text and marker by
     * index without looking views up again.
     */
    public class ViewHolder {
        View v_item;
        View v_start;
        ImageView iv_pic;
        TextView tv_title;
        LinearLayout layout_content;
        TextView tv_content;
        TextView tv_status;
        ImageView iv_end_arrow;
        View v_end;
    }

    /**
     * Rebuilds the tag chips from resultData's "signature", which is split on the full-width comma
     * "，". For example, "x，y" gives two purple chips. A missing or empty signature gives a single
     * grey placeholder chip, "更多标签". The margins are raw pixel values shared by every chip.
     */
    public void updateTags(){
        final ViewGroup.MarginLayoutParams lp =
                new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = 10;
        lp.rightMargin = 10;
        lp.topMargin = 5;
        lp.bottomMargin = 5;

        final String signatures =resultData.get("signature");
        if(signatures!=null&&signatures.length()>0){
            tags = signatures.split("，");
        }else{
            tags = new String[]{"更多标签"};
        }
        horFlow_tags.removeAllViews();
        for (int i=0; i<tags.length; i++) {
            String tag = tags[i];
            TextView view = new TextView(PersonBaseInfoActivity.this);
            if("更多标签".equals(tag)){
                view.setTextColor(0xFF888888);
                view.setBackgroundResource(R.drawable.textview_grey_conners);
            }else{
                view.setTextColor(0xFFFFFFFF);
                view.setBackgroundResource(R.drawable.textview_purple_corners);
            }
            horFlow_tags.addView(view, lp);
            view.setText(tag);
            view.setTag(tag);

            // Every chip opens the same tag editor, so the tag read on the next line has no effect
            // on where the tap leads.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.getTag().toString();
                    // The tap returns early only when a user is logged in and the profile belongs
                    // to someone else. In every other case it opens UserTagsActivity with request
                    // code 19 and the signature string captured when the chips were built.
                    if(CustomApplication.app.isLogin&&!username.equals(CustomApplication.app.loginObj.getUsername())){
                        return ;
                    }
                    Intent intent = new Intent();
                    intent.setClass(context, UserTagsActivity.class);
                    intent.putExtra("signatures", signatures);
                    startActivityForResult(intent, 19);
                }
            });
        }
    }

    /**
     * Set by init from the intent, then used by both tasks for their requests and by the tap
     * handlers to compare with the logged-in user.
     */
    private String username = "";
    /**
     * Fetches the profile. TaskMain makes the request through HttpInterfaces, and OnTaskSuccess
     * applies the result. With no username, dataObj stays null and the user sees the "请求失败" toast.
     */
    public class GetUserBasicInfoTask implements TaskBackgroundListener{
        BaseDataObject dataObj = null;
        @Override
        public boolean TaskMain() {
            HttpInterfaces interfaces = new HttpInterfaces(context);
            if(username!=null&&username.length()>0){
                dataObj = interfaces.basicinfo(username);
            }
            return true;
        }

        @Override
        public boolean OnTaskSuccess() {
            // A status of 1 counts as success and the object is treated as a ResultDataObject. A
            // successful answer with an empty data list changes nothing and shows no toast.
            if(dataObj!=null&&dataObj.getStatus()==1){
                ResultDataObject obj = (ResultDataObject) dataObj;
                if(obj.getData()!=null&&obj.getData().size()>0){
                    resultData = (HashMap<String, String>) obj.getData().get(0);
                    // Address and birthday are taken whenever the server sends them, even as empty
                    // strings, but height only when it is non-empty, so the "170cm" default
                    // survives a blank height.
                    addressValue = resultData.get("live")!=null?resultData.get("live"):addressValue;
                    heightValue = resultData.get("height")!=null&&resultData.get("height").length()>0?resultData.get("height"):heightValue;
                    birthDateValue = resultData.get("birthday")!=null?resultData.get("birthday"):birthDateValue;
                    // The rows are rebuilt before the chips; both read the new resultData.
                    updateUI();
                    updateTags();
                }
            }else{
                if(dataObj!=null){
                    UtilsToast.showToastShort(context, dataObj.getMessage());
                }else{
                    UtilsToast.showToastShort(context, "请求失败");
                }
            }
            return true;
        }

        /**
         * A failure run returns with no message to the user.
         */
        @Override
        public boolean OnTaskFail() {
            return true;
        }
    }

    /**
     * Sends a single field change, named by its server field name. The row and resultData are
     * already updated before this runs, and a failed request only shows a toast, so the screen
     * keeps the new value either way.
     */
    public class GetEditUserTask implements TaskBackgroundListener{
        BaseDataObject dataObj = null;
        String key = "";
        String value = "";
        public GetEditUserTask(String key,String value){
            this.key = key;
            this.value = value;
        }
        @Override
        public boolean TaskMain() {
            HttpInterfaces interfaces = new HttpInterfaces(context);
            if(username!=null&&username.length()>0){
                dataObj = interfaces.edit_user(username, key,value);
            }
            return true;
        }

        @Override
        public boolean OnTaskSuccess() {
            // Success needs no further UI work, since the caller has already shown the new value.
            if(dataObj!=null&&dataObj.getStatus()==1){
                ResultDataObject obj = (ResultDataObject) dataObj;

            }else{
                if(dataObj!=null){
                    UtilsToast.showToastShort(context, dataObj.getMessage());
                }else{
                    UtilsToast.showToastShort(context, "请求失败");
                }
            }
            return true;
        }

        @Override
        public boolean OnTaskFail() {
            return true;
        }
    }
}
